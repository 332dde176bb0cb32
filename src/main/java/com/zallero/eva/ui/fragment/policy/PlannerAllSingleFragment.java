/*
 * Lists policies from the policy/policyList endpoint (status "0", identity "2") five at a time,
 * with pull-to-refresh and load-more, and lets the user pay for a policy through a confirmation
 * dialog. Each request first passes through TokenManager.refreshToken. pageNum is the next page to
 * fetch: it advances only after a page with rows arrives, and it is reset to 1 by the initial
 * load, refresh, retry and the payment event. Each response compares the page it was sent for with
 * the current pageNum and is dropped if they differ. A successful payment opens the success screen
 * and posts POLICY_PAY_SUCCESS on EventBus, and this fragment receives that event and reloads from
 * page 1.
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

public class PlannerAllSingleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private SingleListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows requested per page.
     */
    private int pageSize = 5;
    /**
     * The next page to request. Only a successful response with rows advances it.
     */
    private int pageNum = 1;
    /**
     * The adapter holds this same list, and the click handlers index it by position.
     */
    private List<PolicyListBean.ListBean> lists = new ArrayList<>();
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the parent is null, the root view's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_planner_all_single, null);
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
    public void getBundleExtras(Bundle bundle) {

    }

    @Override
    public void initData(Bundle bundle) {
        mAdapter = new SingleListAdapter(lists);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // Load-more stays off while the first page is reloading.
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
        // Captures the page this request asks for. Both callbacks compare it with pageNum and drop
        // stale responses. For example, if two requests for page 2 are sent, the first success
        // moves pageNum to 3, and the second then sees 2 ≠ 3 and is ignored instead of appending
        // the rows twice.
        final int requestPage = pageNum;
        PostRequest postRequest = OkHttpUtils.post("https://api.example/policy/policyList")
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json")
                .params("pageNum", pageNum + "")
                .params("pageSize", pageSize + "")
                .params("status", "0")
                .params("identity", "2");
        postRequest.execute(new DialogCallback<BaseBean<PolicyListBean>>(getActivity()) {

            @Override
            public void onSuccess(BaseBean<PolicyListBean> bean, Call call, Response response) {
                if (requestPage != pageNum) return;

                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                // Page 1 replaces the list instead of extending it.
                if (pageNum == 1) {
                    lists.clear();
                }

                PolicyListBean policyListBean = bean.getData();
                List<PolicyListBean.ListBean> list = policyListBean.getList();
                // An empty page keeps the rows already shown, shows the error tip and ends
                // load-more.
                if (list == null || list.size() == 0) {
                    mAdapter.setNewData(lists);
                    errorTip.setVisibility(View.VISIBLE);
                    mAdapter.loadMoreEnd();
                } else {

                    lists.addAll(list);
                    mAdapter.setNewData(lists);
                    if (!policyListBean.isHasNextPage()) {
                        // The server reports no further page, so paging stops, and true hides the
                        // load-more footer.
                        mAdapter.loadMoreEnd(true);
                    }
                    // Advances only when rows arrived. For example, page 1 with five rows sets
                    // pageNum to 2 for the next load-more.
                    pageNum++;
                    mAdapter.loadMoreComplete();
                }

                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors from stale requests are ignored in the same way.
                if (requestPage != pageNum) return;
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                // After an error, load-more stays off until a reload from page 1.
                mAdapter.setEnableLoadMore(false);
                if (response != null) {
                    String flag = e.getMessage();
                    if("4003".equals(flag)){
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }else{
                        errorTip.setVisibility(View.VISIBLE);
                        ToastUtils.showShort(flag);
                    }
                } else { //网络断开连接
                    ToastUtils.showShort(R.string.eva_net_error);
                    noNetTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        // Reloads from page 1 after a payment made through payMoney, so the paid policy's new
        // state is fetched.
        if (EventConstants.POLICY_PAY_SUCCESS == eventCenter.getEventCode()) {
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

    @Override
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
                    Intent intent = new Intent(getActivity(), PurchaseDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the tapped policy bean as a Serializable "extra", with type "1".
                    bundle.putSerializable("extra", lists.get(position));
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
        );

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child view that the adapter registers opens the payment confirmation for
                // that row.
                showDialog(adapter, view, position);
            }
        });
    }

    @Override
    public void onRefresh() {

        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                mAdapter.setEnableLoadMore(false);
                pageNum = 1;
                getPolicyLists(user);
            }

            @Override
            public void onFailed() {
                // Stops the spinner even though no request was sent.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.errorTip:

                break;
            case R.id.noNetTip:

                break;
            // Retry reloads from page 1, the same as a refresh but without the spinner.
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
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNum is not changed here, because the last success already advanced it to the next
        // page.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // Stops any pull spinner so it does not show alongside the load-more footer.
                mSwipeRefreshLayout.setRefreshing(false);
                getPolicyLists(user);
            }

            @Override
            public void onFailed() {
                // Shows the adapter's load-failed footer when no token could be obtained.
                mAdapter.loadMoreFail();
            }
        });

    }


    /**
     * Asks for confirmation with the row's payment amount. Confirm refreshes the token and then
     * calls payMoney, while cancel, back or an outside tap only dismiss the dialog.
     */
    private void showDialog(BaseQuickAdapter adapter, View view, int position) {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage("确认支付" + lists.get(position).getAnchorPay() + " ？");
        alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        payMoney(user, adapter, view, position);
                    }

                    @Override
                    public void onFailed() {

                    }
                });

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setCancelable(true);
        Dialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void payMoney(User user, BaseQuickAdapter adapter, View view, int position) {
        // Pays for the order number of the row at position, read when the request is built.
        PostRequest postRequest = OkHttpUtils.post("https://api.example/policy/payOut")
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json")
                .params("orderno", lists.get(position).getOrderno());
        postRequest.execute(new DialogCallback<BaseBean<String>>(getActivity()) {
            @Override
            public void onSuccess(BaseBean<String> bean, Call call, Response response) {
                context.startActivity(new Intent(context, PaySuccessActivity.class));
                // This event reaches onEventComing and reloads the list from page 1.
                EventBus.getDefault().post(new EventCenter<>(EventConstants.POLICY_PAY_SUCCESS));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Uses the same error handling as the list load, except that no tip view is shown.
                if (response != null) {
                    String flag = e.getMessage();
                    if("4003".equals(flag)){
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }else{
                        ToastUtils.showShort(flag);
                    }
                } else { //网络断开连接
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }

}
