/*
 * Shows a paged list of policies fetched with status "0" and identity "1". It uses the same
 * token-then-request flow and pageNum bookkeeping as the pending-payment list, but has no payment
 * or event handling. Page 1 is reloaded on every onResume, so the list is fetched again each time
 * the fragment resumes. An empty result, or a server error other than "4003", shows an empty view
 * built by EmptyViewUtils instead of the errorTip layout.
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

public class UserAllPolicyFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private PolicyListAdapter mAdapter;
    /**
     * Number of rows per request, sent as pageSize on every request.
     */
    private int pageSize = 5;
    /**
     * Number of the next page to request, starting at 1. Changing it while a request is pending
     * makes that reply be ignored.
     */
    private int pageNum = 1;
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;
    /**
     * Rows accumulated across pages and shared with the adapter. Item clicks index it by position.
     */
    private List<PolicyListBean.ListBean> lists = new ArrayList<>();

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_policy_user_all, container, false);
    }

    @Override
    public void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swip_fragment_policy_all);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_policy_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noNetTip = view.findViewById(R.id.noNetTip);
        errorTip = view.findViewById(R.id.errorTip);
        requestText = view.findViewById(R.id.requestText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume dereferences mAdapter, so initData must have created it before the first
        // resume. A failed token refresh sends no request.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                mAdapter.setEnableLoadMore(false);
                pageNum = 1;
                getPolicyLists(user);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // No load starts here; the first fetch comes from onResume.
        mAdapter = new PolicyListAdapter(lists);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();

    }

    private void getPolicyLists(User user) {
        // The page number is captured when the request is sent. Both callbacks drop a reply whose
        // page no longer equals pageNum, for example a page-2 load-more answered after a refresh
        // has reset pageNum to 1.
        final int requestPage = pageNum;
        PostRequest request = OkHttpUtils.post("https://api.example/policy/policyList")
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json")
                .params("pageNum", "" + pageNum)
                .params("pageSize", "" + pageSize)
                .params("status", "0")
                .params("identity", "1");
        request.execute(new DialogCallback<BaseBean<PolicyListBean>>(getActivity()) {


            @Override
            public void onSuccess(BaseBean<PolicyListBean> bean, Call call, Response response) {
                if (requestPage != pageNum) return;
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                // A page-1 reply replaces the rows, and later pages append to them.
                if (pageNum == 1) {
                    lists.clear();
                }
                PolicyListBean body = bean.getData();
                List<PolicyListBean.ListBean> list = body.getList();
                // For an empty page, the adapter gets whatever lists holds, which is nothing after
                // a page-1 clear. The empty view is set, saying there are no records yet and
                // suggesting adding a purchase from the top-right corner, and load-more is ended.
                if (list.size() == 0) {
                    mAdapter.setNewData(lists);
                    mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context, "您还没有相关的记录", "点击右上角添加购买记录吧"));
                    mAdapter.loadMoreComplete();
                    mAdapter.loadMoreEnd();
                } else {
                    lists.addAll(list);
                    mAdapter.setNewData(lists);
                    // loadMoreComplete runs before loadMoreEnd(true), so on the last page the end
                    // state is the last footer state set.
                    mAdapter.loadMoreComplete();
                    if (!body.isHasNextPage()) {
                        mAdapter.loadMoreEnd(true);
                    }
                    // Example: page 1 returning 5 rows with hasNextPage true leaves 5 rows in
                    // lists and pageNum at 2.
                    pageNum++;
                }

                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (requestPage != pageNum) return;
                // Both indicators stop, and load-more stays off until a later reload enables it.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                mAdapter.setEnableLoadMore(false);
                // A non-null response is a reply from the server. "4003" clears the stored user
                // and opens LoginActivity, and any other message sets the same empty view as an
                // empty page and is toasted. A null response shows the network toast and noNetTip.
                if (response != null) {
                    String msg = e.getMessage();
                    if ("4003".equals(msg)) {
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context, "您还没有相关的记录", "点击右上角添加购买记录吧"));
                        ToastUtils.showShort(msg);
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
        // Opens the details screen for the tapped row with type "2", unlike the "1" that the
        // pending-payment list sends.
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
    public void onEventComing(EventCenter t) {
    }

    /**
     * Returns false; onEventComing is empty because this list handles no events.
     */
    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onRefresh() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // pageNum is reset before the request so that page 1 is captured and any pending
                // load-more reply is discarded. If the token refresh fails nothing is sent, so the
                // spinner is stopped.
                mAdapter.setEnableLoadMore(false);
                pageNum = 1;
                getPolicyLists(user);
            }

            @Override
            public void onFailed() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // Requests the current pageNum, which is the next page, after stopping the swipe
                // spinner. If the token refresh fails, the footer is set to its failed state.
                mSwipeRefreshLayout.setRefreshing(false);
                getPolicyLists(user);
            }

            @Override
            public void onFailed() {
                mAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only requestText triggers a reload from page 1; any other view id matches no case.
        switch (v.getId()) {
            case R.id.requestText:
                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        mAdapter.setEnableLoadMore(false);
                        pageNum = 1;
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
    public void getBundleExtras(Bundle bundle) {
    }
}
