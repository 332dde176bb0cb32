/*
 * Loads the user's policy records page by page from the policyList endpoint, sending status "1"
 * and identity "1", and shows them in a pull-to-refresh list that loads more rows on scroll.
 * Resume, pull-to-refresh and a tap on the retry text each get a User from
 * TokenManager.refreshToken, set pageNum back to 1 and call getPolicyLists. Scrolling to the end
 * calls getPolicyLists with the current pageNum and does not reset it. All these paths share
 * pageNum, the next page to request, and lists, which the adapter displays. initView and initData
 * must run before onResume and setListener, because those methods use the views and mAdapter.
 */
package com.zallero.eva.ui.fragment.policy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.PolicyListBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.EmptyViewUtils;
import com.zallero.eva.ui.activity.policy.PurchaseDetailsActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.PolicyListAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户端待审核的保单
 */
public class UserAuditPolicyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private PolicyListAdapter mAdapter;
    /**
     * Records requested per page, sent as the pageSize parameter.
     */
    private int pageSize = 5;
    /**
     * Next page to request, starting at 1. It is raised only after a non-empty page arrives, so
     * after two pages of 5 records it is 3.
     */
    private int pageNum = 1;
    /**
     * The one list the adapter displays and the item click handler reads, so its order matches the
     * rows on screen.
     */
    private List<PolicyListBean.ListBean> lists = new ArrayList<>();
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_policy_user_audit, container, false);
    }

    @Override
    public void initView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swip_fragment_policy_all);
        mRecyclerView = view.findViewById(R.id.rv_policy_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noNetTip = view.findViewById(R.id.noNetTip);
        errorTip = view.findViewById(R.id.errorTip);
        requestText = view.findViewById(R.id.requestText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, including on return from PurchaseDetailsActivity.
        // Load-more is switched off first so it cannot fire during the reset. If the token fails,
        // nothing happens and the old rows stay.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                mAdapter.setEnableLoadMore(false);
                pageNum =1;
              getPolicyLists(user);
            }

            @Override
            public void onFailed() {

            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every setNewData call below passes this same lists instance, so clearing or appending to
        // lists is what the adapter shows next.
        mAdapter = new PolicyListAdapter(lists);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
    }

    private void getPolicyLists( User user) {
        // Captures the page this request is for. Both callbacks drop their result if pageNum has
        // moved since then. For example, if a refresh resets pageNum from 3 to 1 while a page-3
        // request is in flight, the late page-3 reply is ignored and is not appended to the fresh
        // list.
        final int requestPage = pageNum;
        PostRequest<BaseBean<PolicyListBean>> request = OkHttpUtils.<BaseBean<PolicyListBean>>post("https://api.example/policy/policyList")
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json")
                .params("pageNum", pageNum + "")
                .params("pageSize", pageSize + "")
                .params("status", "1")
                .params("identity", "1");
        request.execute(new DialogCallback<BaseBean<PolicyListBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseBean<PolicyListBean> bean, Call call, Response response) {
                if (requestPage != pageNum) return;
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                // Only page 1 replaces the list; later pages are appended to it.
                if (pageNum == 1) {
                    lists.clear();
                }
                PolicyListBean data = bean.getData();
                List<PolicyListBean.ListBean> list = data.getList();
                // An empty or missing page ends paging without raising pageNum. On page 1 the list
                // was just cleared, so the empty view shows; on a later page the earlier rows
                // remain.
                if (list == null || list.size() == 0) {
                    mAdapter.setNewData(lists);
                    mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context, "您还没有相关的记录", "点击右上角添加购买记录吧"));
                    mAdapter.loadMoreEnd();
                } else {
                    lists.addAll(list);
                    mAdapter.setNewData(lists);
                    // When hasNextPage is false, load-more is ended for this list, though pageNum
                    // is still raised below.
                    if (!data.isHasNextPage()) {
                        mAdapter.loadMoreEnd(true);
                    }
                    pageNum++;
                    mAdapter.loadMoreComplete();
                }
                // Stops the pull-to-refresh spinner whichever branch ran above.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (requestPage != pageNum) return;
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                // Load-more is switched off after any error, so scrolling does not keep requesting
                // the failed page.
                mAdapter.setEnableLoadMore(false);
                // A null response is handled as a network failure and shows the no-network tip.
                // When a response exists, the exception message decides the handling.
                if (response != null) {
                    String message = e.getMessage();
                    // For the message "4003", the saved user is cleared and LoginActivity is
                    // started. Any other message is shown as a toast over the empty view.
                    if ("4003".equals(message)) {
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context, "您还没有相关的记录", "点击右上角添加购买记录吧"));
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
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // position indexes lists directly, which matches the rows because lists is the adapter's
        // data. The record goes to PurchaseDetailsActivity as the "extra" serializable, with type
        // "2".
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), PurchaseDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra", lists.get(position));
            bundle.putString("type", "2");
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1. If the token cannot be obtained, the spinner is
        // stopped here, because no request runs whose callback would stop it.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                mAdapter.setEnableLoadMore(false);
                pageNum =1;
                getPolicyLists(user);
            }

            @Override
            public void onFailed() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // errorTip and noNetTip are given this listener in setListener, but their taps do nothing;
        // only requestText triggers a reload.
        switch (v.getId()) {
            case R.id.errorTip:
            case R.id.noNetTip:
                break;
            case R.id.requestText:
                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        mAdapter.setEnableLoadMore(false);
                        pageNum =1;
                        getPolicyLists(user);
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
        // Continues from the current pageNum without resetting it. The refresh spinner is stopped
        // so only the load-more indicator shows. If the token fails, load-more is marked as failed
        // so the user can retry it.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                mSwipeRefreshLayout.setRefreshing(false);
                getPolicyLists(user);
            }
            @Override
            public void onFailed() {
                mAdapter.loadMoreFail();
            }
        });

    }
}
