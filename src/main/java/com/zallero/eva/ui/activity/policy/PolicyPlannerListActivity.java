/*
 * Shows the signed-in user's insurance advisors as a paged list and returns the tapped one to the
 * calling screen. There are four ways to load: first open, pull to refresh, the retry text and
 * scrolling to the end. Each first gets a User from TokenManager.refreshToken and then calls
 * getPlannerLists, which posts the page number, page size and user id and fills the shared lists
 * field. The pageNum field is the page cursor for every path: resets set it to 1, and only a
 * non-empty successful page moves it forward.
 */
package com.zallero.eva.ui.activity.policy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.PolicyPlannerListBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.EmptyViewUtils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的保险顾问
 */
public class PolicyPlannerListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;
    private int pageSize = 20;
    /**
     * Next page to request, starting at 1. Page 1 is also the signal in getPlannerLists to replace
     * the rows instead of appending to them.
     */
    private int pageNum = 1;
    private PlannerListAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initData; every response adds to this same instance,
     * and page 1 clears it.
     */
    private List<PolicyPlannerListBean.ListBean> lists = new ArrayList<>();

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_policy_planner_list, true, "我的保险顾问");
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_activity_policy_planner_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_planner_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        noNetTip = (LinearLayout) findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) findViewById(R.id.errorTip);
        requestText = (TextView) findViewById(R.id.requestText);
    }

    @Override
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // mAdapter is only created in initData, so this line needs initData to have run before
        // setListener.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    @Override
    public void initData(Bundle mSavedInstanceState) {
        mAdapter = new PlannerListAdapter(lists);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Keeps load-more from firing while the rows do not fill the screen, so a short first page
        // does not start a second request by itself.
        mAdapter.disableLoadMoreIfNotFullPage();
        // The first page is requested only once a User comes back; on token failure nothing is
        // loaded and the list stays empty.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                getPlannerLists(user);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 获取保险顾问
     *
     * @param user
     */
    private void getPlannerLists(User user) {
        // Records which page this request asks for, so a late response can be checked against the
        // current cursor.
        final int requestPage = pageNum;
        OkHttpUtils.post("https://api.example/anchor/getAnchors")
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json")
                .params("pageNum", pageNum + "")
                .params("pageSize", pageSize + "")
                .params("userid", user.getId())
                .execute(new DialogCallback<BaseBean<PolicyPlannerListBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<PolicyPlannerListBean> baseBean, Call call, Response response) {
                        // Drops a reply whose page no longer matches the cursor. If page 2 is in
                        // flight (pageNum 2) and a refresh resets pageNum to 1, the page-2 reply
                        // sees 2 != 1 and is ignored instead of being appended to the fresh list.
                        if (requestPage != pageNum) return;
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);
                        // Page 1 replaces the rows, so a refresh or retry does not append to stale
                        // ones.
                        if (pageNum == 1) {
                            lists.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        PolicyPlannerListBean listBean = baseBean.getData();
                        List<PolicyPlannerListBean.ListBean> beanList = listBean.getList();
                        // A null or empty page shows the empty view and ends paging; pageNum is
                        // not advanced, so a later load asks for the same page again.
                        if (beanList == null || beanList.size() == 0) {
                            mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context, "您还没有联系过保险顾问",
                                    "高颜值的保险顾问在等着您呢"));
                            mAdapter.loadMoreEnd();
                        } else {
                            lists.addAll(beanList);
                            mAdapter.setNewData(lists);
                            // Stops further load-more requests once the server reports no next
                            // page; the true argument hides the end footer.
                            if (!listBean.isHasNextPage()) {
                                mAdapter.loadMoreEnd(true);
                            }
                            // Advances the cursor only after rows arrive: a first page of 20 moves
                            // pageNum from 1 to 2, so the next load-more asks for page 2.
                            pageNum++;
                            mAdapter.loadMoreComplete();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (requestPage != pageNum) return;
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                        // After an error that is not stale, load-more is switched off so scrolling
                        // does not repeat the failing request.
                        mAdapter.setEnableLoadMore(false);
                        // A non-null response means the server answered. A null one is treated as
                        // no network, which shows a toast and the noNetTip panel.
                        if (response != null) {
                            String message = e.getMessage();
                            // An error message of "4003" clears the stored user and opens
                            // LoginActivity; any other message shows the empty view and the
                            // message as a toast.
                            if ("4003".equals(message)) {
                                User.clearUser(context);
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context,
                                        "您还没有联系过保险顾问",
                                        "高颜值的保险顾问在等着您呢"));
                                ToastUtils.showShort(message);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                            noNetTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void onEventComing(EventCenter mEventCenter) {

    }

    @Override
    public void onRefresh() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // Load-more is switched off before the reset so a page load cannot run alongside
                // the page-1 request; the cursor then returns to 1.
                mAdapter.setEnableLoadMore(false);
                pageNum = 1;
                getPlannerLists(user);
            }

            @Override
            public void onFailed() {
                // Without a User no request is sent, so the spinner has to be stopped here.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the retry text reloads; it repeats the refresh sequence from page 1.
            case R.id.requestText:
                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        mAdapter.setEnableLoadMore(false);
                        pageNum = 1;
                        getPlannerLists(user);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // Stops any pull-to-refresh spinner, then fetches the page the cursor points at.
                mSwipeRefreshLayout.setRefreshing(false);
                getPlannerLists(user);
            }

            @Override
            public void onFailed() {
                // A token failure marks the load-more footer as failed instead of leaving it
                // spinning.
                mAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Binds each advisor to an item_policy_planner row and turns a row tap into this screen's
     * result.
     */
    private class PlannerListAdapter extends BaseQuickAdapter<PolicyPlannerListBean.ListBean, BaseViewHolder> {

        public PlannerListAdapter(@Nullable List<PolicyPlannerListBean.ListBean> data) {
            super(R.layout.item_policy_planner, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final PolicyPlannerListBean.ListBean item) {
            helper.setText(R.id.tv_planner_name, item.getAnchorName())
                    .setText(R.id.tv_company, item.getCompany())
                    .setText(R.id.tv_job, String.valueOf(item.getPosition()));
            ImageLoader.loadHeadPic(context,item.getAnchorDescrip(), (ImageView) helper.getView(R.id.imv_head_pic));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the row's check mark as checked just before the screen closes.
                    helper.getView(R.id.cb).setBackgroundResource(R.drawable.ic_planner_checked);
                    Intent intent = new Intent();
                    intent.putExtra("anchorId",item.getUserid());
                    intent.putExtra("anchorName",item.getAnchorName());
                    // The caller receives result code PLANNER_LISTS_AC with the extras "anchorId"
                    // and "anchorName", and this screen then closes.
                    setResult(PolicyAddActivity.PLANNER_LISTS_AC,intent);
                    finish();
                }
            });
        }
    }
}
