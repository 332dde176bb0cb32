/*
 * Shows a paged list of chat contacts from the server and, when one is tapped, sends the share
 * payload from the launch intent to that contact. startActivity packs a type, a UMShareBean and a
 * dynamic id into the intent, getBundleExtras reads them back, and the row click in
 * PlannerListAdapter passes them to ShareToEvaManager.sendToEva. The initial load,
 * pull-to-refresh, the retry text and load-more each first get a User through
 * TokenManager.refreshToken and then call getPlannerLists. These callers share pageNum and the
 * lists field; refresh and retry reset pageNum to 1 so the next response replaces the rows instead
 * of appending to them.
 */
package com.zallero.eva.ui.activity.planner;

import android.content.Context;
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
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.zallero.eva.R;
import com.zallero.eva.bean.ImChatListBean;
import com.zallero.eva.common.manager.ShareToEvaManager;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.EmptyViewUtils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class IMChatListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private PlannerListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;
    /**
     * pageSize is sent unchanged with every request; pageNum is the next page to ask for and
     * advances only after a non-empty successful page.
     */
    private int pageSize = 20;
    private int pageNum = 1;

    /**
     * The adapter is built on this same instance, so clearing it or adding to it changes what the
     * RecyclerView shows.
     */
    private List<ImChatListBean.ListBean> lists = new ArrayList<>();
    private String type;
    private UMShareBean shareBean;
    private String dynamicId;

    /**
     * The three extra keys must match the ones read in getBundleExtras, and shareBean is read back
     * with getSerializable, so it has to travel as a Serializable.
     */
    public static void startActivity(Context context, String type, UMShareBean shareBean, String dynamicId) {
        Intent intent = new Intent(context, IMChatListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("shareBean", shareBean);
        intent.putExtra("dynamicId", dynamicId);
        context.startActivity(intent);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        type = extras.getString("type");
        shareBean = (UMShareBean) extras.getSerializable("shareBean");
        dynamicId = extras.getString("dynamicId");
    }


    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_imchat_list, true, "选择好友");
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout = findViewById(R.id.swip_activity_imchat_list);
        mRecyclerView = findViewById(R.id.rv_planner_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(IMChatListActivity.this));
        noNetTip = findViewById(R.id.noNetTip);
        errorTip = findViewById(R.id.errorTip);
        requestText = findViewById(R.id.requestText);
    }

    @Override
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Load-more is tied to mRecyclerView, so scrolling to the end of the list calls
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Row taps are handled by the listener set in PlannerListAdapter.convert; this
        // adapter-level listener does nothing.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mAdapter = new PlannerListAdapter(lists);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Keeps the load-more footer from firing when the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        // The first page is requested only after a token is obtained; on failure nothing is
        // fetched and the list stays empty.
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

    private void getPlannerLists(User user) {
        // Both callbacks drop their result if pageNum has moved on; for example, if a refresh
        // resets pageNum from 3 to 1 while page 3 is in flight, the page 3 response is ignored
        // rather than appended to the new page 1.
        final int requestPage = pageNum;
        PostRequest request = OkHttpUtils.post("https://api.planner-app.example/vcImChat/list")
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json")
                .params("userid", user.getId())
                .params("type", user.getUsertype())
                .params("pageNum", pageNum + "")
                .params("pageSize", pageSize + "");
        request.execute(new DialogCallback<BaseBean<ImChatListBean>>(this) {
            @Override
            public void onSuccess(BaseBean<ImChatListBean> bean, Call call, Response response) {
                if (requestPage != pageNum) return;
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                // Page 1 is a fresh load, so the old rows are removed before the new ones are
                // added.
                if (pageNum == 1) {
                    lists.clear();
                    mAdapter.notifyDataSetChanged();
                }
                ImChatListBean data = bean.getData();
                List<ImChatListBean.ListBean> mLists = data.getList();
                // The empty view shows only while the adapter has no rows, so on later pages an
                // empty response just ends load-more, and pageNum stays the same.
                if (mLists == null || mLists.size() == 0) {
                    mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context, "您还没有联系过保险顾问", "高颜值的保险顾问在等着您呢"));
                    //条目不足时也要更新adapter
                    mAdapter.loadMoreEnd();
                } else {
                    lists.addAll(mLists);
                    mAdapter.setNewData(lists);
                    if (!data.isHasNextPage()) {
                        mAdapter.loadMoreEnd(true);
                    }
                    // Because pageNum advances only here, an empty or failed response leaves the
                    // same page to be requested next time.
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
                // After any error load-more is switched off, so the footer does not keep
                // requesting the failing page.
                mAdapter.setEnableLoadMore(false);
                // A non-null response means the server answered, and the exception message is
                // shown; a null response is treated as no network and shows noNetTip.
                if (response != null) {
                    String message = e.getMessage();
                    // When the message is the string 4003, the stored user is cleared and
                    // LoginActivity is opened instead of showing a toast.
                    if ("4003".equals(message)) {
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context, "您还没有联系过保险顾问", "高颜值的保险顾问在等着您呢"));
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
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void onRefresh() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // Load-more is disabled while page 1 reloads so scrolling does not start another
                // request, and resetting pageNum makes the response replace the list.
                mAdapter.setEnableLoadMore(false);
                pageNum = 1;
                getPlannerLists(user);
            }

            @Override
            public void onFailed() {
                // Without a token nothing is fetched, so the spinner is stopped here.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorTip:
                break;
            case R.id.noNetTip:
                break;
            // The retry text reloads from page 1, the same way as pull-to-refresh.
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
                // Stops any pull-to-refresh spinner, then requests the page at the current
                // pageNum.
                mSwipeRefreshLayout.setRefreshing(false);
                getPlannerLists(user);
            }

            @Override
            public void onFailed() {
                // Puts the footer into its failed state so load-more can be tried again.
                mAdapter.loadMoreFail();
            }
        });

    }

    /**
     * Binds each contact's nickname and head picture, and gives each row a click listener that
     * marks its check box and sends the share.
     */
    private class PlannerListAdapter extends BaseQuickAdapter<ImChatListBean.ListBean, BaseViewHolder> {

        public PlannerListAdapter(@Nullable List<ImChatListBean.ListBean> data) {
            super(R.layout.item_im_chat_planner_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImChatListBean.ListBean item) {
            helper.setText(R.id.tv_planner_name, item.getNickname());
            ImageLoader.loadHeadPic(context, item.getHeadurl(), (ImageView) helper.getView(R.id.imv_head_pic));
            // The listener is set again on each bind, so it captures the item currently shown in
            // this row.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped row's check box background changes; rows marked earlier keep
                    // their checked image.
                    helper.getView(R.id.imv_chebox).setBackgroundResource(R.drawable.ic_planner_checked);
                    // The launch type picks the share type passed to sendToEva; any type that does
                    // not match, including null, falls through to the string 4.
                    if (ShareToEvaManager.TYPE_DYNAMIC.equals(type)) {
                        ShareToEvaManager.sendToEva(IMChatListActivity.this, shareBean, ShareToEvaManager.TYPE_DYNAMIC, item.getUserid(), dynamicId);
                    } else if (ShareToEvaManager.TYPE_PLANNER_HOME.equals(type)) {
                        ShareToEvaManager.sendToEva(IMChatListActivity.this, shareBean, ShareToEvaManager.TYPE_PLANNER_HOME, item.getUserid(), dynamicId);
                    } else if (ShareToEvaManager.TYPE_QUESTION_ANSWER.equals(type)) {
                        ShareToEvaManager.sendToEva(IMChatListActivity.this, shareBean, ShareToEvaManager.TYPE_QUESTION_ANSWER, item.getUserid(), dynamicId);
                    } else {
                        ShareToEvaManager.sendToEva(IMChatListActivity.this, shareBean, "4", item.getUserid(), dynamicId);
                    }
                }
            });

        }
    }
}
