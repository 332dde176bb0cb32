/*
 * Shows a paged list of policies fetched with status "2" and identity "2", and lets the user pay
 * for one of them from its row. Every load first goes through TokenManager.refreshToken, and the
 * returned User supplies the Authorization header for getPolicyLists or payMoney. The pageNum
 * field is shared by all loaders. Start-up, refresh, retry and the payment event reset it to 1,
 * load-more leaves it as is, and a successful non-empty page increments it. A confirmed payment
 * posts POLICY_PAY_SUCCESS on EventBus, and onEventComing answers that by reloading from page 1.
 */
package com.zallero.eva.ui.fragment.policy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.ab.base.common.constant.EventConstants;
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
import com.zallero.eva.ui.activity.pay.PaySuccessActivity;
import com.zallero.eva.ui.activity.policy.PurchaseDetailsActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.SingleListAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PlannerPendingPaymentFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private SingleListAdapter mAdapter;
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;
    /**
     * Number of rows asked for per request, sent unchanged as the pageSize parameter for every
     * page.
     */
    private int pageSize = 5;
    /**
     * Number of the next page to request, starting at 1. Response callbacks compare it with the
     * page they asked for, so a change made while a request is in flight makes that response be
     * ignored.
     */
    private int pageNum = 1;
    /**
     * Backing list shared with the adapter. Rows accumulate here across pages and are handed back
     * through setNewData, and the click handlers index it by adapter position.
     */
    private List<PolicyListBean.ListBean> lists = new ArrayList<>();

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_planner_pending_payment, null);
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
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is created here, so setListener and the other handlers that dereference
        // mAdapter need initData to have run first.
        mAdapter = new SingleListAdapter(lists);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Keeps the load-more footer from showing while the list is shorter than one screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        // First load: load-more is disabled while page 1 is fetched. A failed token refresh does
        // nothing, so no request is sent.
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

    private void getPolicyLists(User user) {
        // The page number is captured when the request is sent, and both callbacks drop their
        // result if pageNum has changed since. Example: a load-more for page 3 is in flight, a
        // pull-to-refresh sets pageNum to 1, and the late page-3 reply sees 3 != 1 and returns
        // without touching the list.
        final int requestPage = pageNum;
        PostRequest request = OkHttpUtils.post("https://api.example/policy/policyList")
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json")
                .params("pageNum", "" + pageNum)
                .params("pageSize", "" + pageSize)
                .params("status", "2")
                .params("identity", "2");
        // The fixed status and identity values select which policies are listed, and
        // DialogCallback ties the request to the host activity.
        request.execute(new DialogCallback<BaseBean<PolicyListBean>>(getActivity()) {

            @Override
            public void onSuccess(BaseBean<PolicyListBean> bean, Call call, Response response) {
                if (requestPage != pageNum) return;
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                // A page-1 reply replaces the accumulated rows, and later pages append to them.
                if (pageNum == 1) {
                    lists.clear();
                }
                PolicyListBean body = bean.getData();
                List<PolicyListBean.ListBean> list = body.getList();
                // A null or empty page is treated as no data.
                if (list != null && list.size() != 0) {
                    lists.addAll(list);
                    mAdapter.setNewData(lists);
                    // loadMoreEnd(true) marks the last page without leaving an end footer visible.
                    if (!body.isHasNextPage()) {
                        mAdapter.loadMoreEnd(true);
                    }
                    // pageNum advances only after rows have arrived. Example: page 1 with 5 rows
                    // and hasNextPage true leaves lists at 5 rows and pageNum at 2, so the next
                    // load-more asks for page 2.
                    pageNum++;
                    mAdapter.loadMoreComplete();
                } else {
                    // With no rows, the adapter still gets lists, which is empty after a page-1
                    // clear and unchanged otherwise. errorTip is shown and load-more is ended, so
                    // no further page is requested.
                    mAdapter.setNewData(lists);
                    errorTip.setVisibility(View.VISIBLE);
                    mAdapter.loadMoreEnd();
                }

                // This runs after both branches, so the pull-to-refresh spinner stops after every
                // reply for the current page.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (requestPage != pageNum) return;
                // Both the refresh spinner and the load-more footer are stopped on every failure
                // of the current page. Load-more stays off until a successful reload calls
                // setNewData.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                mAdapter.setEnableLoadMore(false);
                // A non-null response is handled as a failure reported by the server. A message of
                // "4003" clears the stored user and opens LoginActivity, and any other message
                // shows errorTip and is toasted. A null response is handled as a network failure.
                if (response != null) {
                    String msg = e.getMessage();
                    if ("4003".equals(msg)) {
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        errorTip.setVisibility(View.VISIBLE);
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
        // The two tip containers and requestText all report to onClick, but only the requestText
        // id is handled there.
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Opens the details screen for the tapped row with type "1". The position indexes lists,
        // which is the same list the adapter receives through setNewData.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), PurchaseDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra", lists.get(position));
            bundle.putString("type", "1");
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // Clicks on child views inside a row open the payment confirmation dialog for that row.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showDialog(adapter, view, position);
            }
        });
    }

    /**
     * Asks the user to confirm paying the row's anchorPay amount in V coins. Confirming refreshes
     * the token and then calls payMoney. The negative button or a tap outside just closes the
     * dialog. payMoney reads lists at the same position again, so that position must still point
     * to the same row when the token refresh returns.
     */
    private void showDialog(BaseQuickAdapter adapter, View v, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认支付" + lists.get(position).getAnchorPay() + "V币 ？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        payMoney(user, adapter, v, position);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts the row's orderno to the payOut endpoint. On success it opens PaySuccessActivity and
     * posts POLICY_PAY_SUCCESS, which onEventComing in this fragment turns into a reload of the
     * list from page 1.
     */
    private void payMoney(User user, BaseQuickAdapter adapter, View v, int position) {
        PostRequest request = OkHttpUtils.post("https://api.example/policy/payOut")
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json")
                .params("orderno", lists.get(position).getOrderno());
        request.execute(new DialogCallback<BaseBean<String>>(getActivity()) {
            @Override
            public void onSuccess(BaseBean<String> bean, Call call, Response response) {
                context.startActivity(new Intent(context, PaySuccessActivity.class));
                EventBus.getDefault().post(new EventCenter<>(EventConstants.POLICY_PAY_SUCCESS));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures follow the same rules as the list request, but only toasts are shown
                // here and the list and tip views are left unchanged.
                if (response != null) {
                    String msg = e.getMessage();
                    if ("4003".equals(msg)) {
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(msg);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }

    @Override
    public void onEventComing(EventCenter t) {
        // Only POLICY_PAY_SUCCESS is handled. It reloads from page 1 the same way a
        // pull-to-refresh does, without the spinner handling on token failure.
        if (EventConstants.POLICY_PAY_SUCCESS == t.getEventCode()) {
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
    }

    /**
     * Returns true, because onEventComing depends on receiving the POLICY_PAY_SUCCESS events that
     * payMoney posts.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onRefresh() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // Load-more is switched off and pageNum is reset before the request. That way
                // getPolicyLists captures page 1, and any load-more reply still in flight is
                // discarded.
                mAdapter.setEnableLoadMore(false);
                pageNum = 1;
                getPolicyLists(user);
            }

            @Override
            public void onFailed() {
                // Without a token no request is sent, so the spinner is stopped here.
                mSwipeRefreshLayout.setRefreshing(false);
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
    public void onLoadMoreRequested() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                mSwipeRefreshLayout.setRefreshing(false);
                getPolicyLists(user);
            }

            @Override
            public void onFailed() {
                // Without a token no request is sent, so the footer is put into its failed state
                // instead of being left in its loading state.
                mAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void getBundleExtras(Bundle bundle) {
    }
}
