/*
 * Shows the current user's transaction records in a pull-to-refresh RecyclerView, fetched one page
 * at a time from the transDetail endpoint with queryType 2. A pull refresh, a tap on the retry
 * text and each onResume set pageNum to 1 and call requestTransDetail(1). The adapter's load-more
 * callback raises pageNum and calls requestTransDetail(2). Each successful reply is flattened by
 * makeShowInfo into string maps in alllist, which is then handed back to TransactionRAllAdapter,
 * and the load-more state is set from hasNextPage. A failure shows the error or no-network tip,
 * and a failed load-more puts pageNum back.
 */
package com.zallero.eva.ui.fragment.mine;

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
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.TransDetailBean;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.TransactionRAllAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TransactionREorn extends BaseFragment implements View.OnClickListener{

    private SwipeRefreshLayout srl_fta;
    private RecyclerView rv_transaction_all;
    /**
     * Rows gathered across pages. The list is cleared only when a refresh reply succeeds, so
     * load-more replies add to the end of what is already there.
     */
    private List<Map<String, String>> alllist = new ArrayList<>();
    /**
     * Status tips. errorTip shows when the server answered with an error, noNetTip shows when
     * there was no response, and any successful reply hides both.
     */
    private LinearLayout noNetTip,errorTip;
    private TransactionRAllAdapter transactionRAllAdapter;

    /**
     * pageNum is reset to 1 for a pull refresh, a retry or a resume, and each load more raises it by one.
     * For example, after a refresh, two load-mores request page 3 of 10 rows.
     */
    private int pageNum = 1, pageSize = 10;
    /**
     * Sent as a string in the queryType parameter of every request. TransactionRPay sends 1 here
     * instead.
     */
    private int queryType = 2;
    private TextView requestText;

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_all, container, false);
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void initView(View view) {
        rv_transaction_all = view.findViewById(R.id.rv_transaction_all);
        srl_fta = view.findViewById(R.id.srl_fta);
        noNetTip = view.findViewById(R.id.noNetTip);
        errorTip = view.findViewById(R.id.errorTip);
        requestText = view.findViewById(R.id.requestText);
        // Runs after the views are found because it binds the adapter to rv_transaction_all.
        initrecycleriew();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        srl_fta.setOnRefreshListener(new Refresh());
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
    }

    private void initrecycleriew() {
        rv_transaction_all.setHasFixedSize(true);
        rv_transaction_all.setLayoutManager(new LinearLayoutManager(getActivity()));
        transactionRAllAdapter = new TransactionRAllAdapter(getActivity(), alllist);
        transactionRAllAdapter.bindToRecyclerView(rv_transaction_all);
        transactionRAllAdapter.disableLoadMoreIfNotFullPage();
        // Load-more events go to LoadMore, which advances pageNum before it requests the next
        // page.
        transactionRAllAdapter.setOnLoadMoreListener(new LoadMore(), rv_transaction_all);
        transactionRAllAdapter.setOnItemChildClickListener(new DoingAdapterClick());
    }

    /**
     * @Descripe： 获取交易明细列表(1-刷新 2-加载更多)
     */
    private void requestTransDetail(final int type) {
        // With no stored user, no request is made. Only the refresh spinner is stopped, and
        // pageNum keeps whatever value the caller set.
        User currentUser = User.getCurrentUser(getActivity());
        if (currentUser == null) {
            srl_fta.setRefreshing(false);
            return;
        }
        // Records the page this request asks for. The callbacks can then tell whether a later
        // refresh or load-more has changed pageNum while this request was in flight.
        final int requestPage = pageNum;
        // Posts the user id, the access token, queryType and the paging values. pageNum and
        // pageSize go as ints, while queryType is first turned into a string.
        OkHttpUtils.post("https://api.service.example/mine/transDetail").headers("Content-Type", "application/json").headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", currentUser.getAccessToken()).params("userid", currentUser.getId())
                .params("queryType", queryType + "").params("pageNum", pageNum).params("pageSize", pageSize)
                .execute(new DialogCallback<BaseBean<TransDetailBean>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseBean<TransDetailBean> bean, Call call, okhttp3.Response response) {
                        // A load-more reply is dropped if pageNum has moved on since the request.
                        // For example, if a refresh reset pageNum to 1 while page 3 was loading,
                        // the old page 3 rows are not added to the reloaded list.
                        if (type == 2 && requestPage != pageNum) return;
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);
                        switch (type) {
                            case 1://刷新
                                // Only a refresh empties the list before the new page is added. A
                                // load-more keeps the earlier pages.
                                alllist.clear();
                                break;
                        }
                        makeShowInfo(bean.getData(), type);
                        // Set on every successful reply, so a first page with no records shows
                        // include_empty_layout.
                        transactionRAllAdapter.setEmptyView(R.layout.include_empty_layout);
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        // A stale load-more leaves the page number that a reload reset alone.
                        if (type == 2 && requestPage != pageNum) return;
                        // Stops the spinner whichever request type failed.
                        srl_fta.setRefreshing(false);
                        if (type == 2) {
                            // Undoes the increment made in LoadMore, so the next load-more asks
                            // for the same page again. For example, if page 3 fails, pageNum goes
                            // back to 2, and the retry raises it to 3 again.
                            pageNum--;
                            transactionRAllAdapter.loadMoreFail();
                        }
                        // A non-null response means the server answered, so the error tip is
                        // shown. A null response is treated as no connection.
                        if (response != null) {
                            errorTip.setVisibility(View.VISIBLE);
                            String message = e.getMessage();
                            if ("4003".equals(message)) {//Token失效跳转登录
                                User.clearUser(context);
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                ToastUtils.showShort(message);
                            }
                        } else {//断网连接
                            noNetTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * @Descripe：整理数据
     */
    private void makeShowInfo(TransDetailBean details,int type) {
        // Copies each record into a map under fixed upper-case keys. A null amount becomes "--"
        // and a null name becomes the text "NULL". All other fields are stored as they come, nulls
        // included.
        for (int i = 0; i < details.getList().size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("TRANSID", details.getList().get(i).getTransId());
            map.put("TRANSTYPE", details.getList().get(i).getTransType());
            map.put("TRANSMONEY", details.getList().get(i).getTransMoney() == null ? "--" : (details.getList().get(i).getTransMoney()));
            map.put("TRANSDATESTRING", details.getList().get(i).getTransDateString());
            map.put("TRANSTATUS", details.getList().get(i).getTranStatus());
            if (details.getList().get(i).getTransName() != null) {
                map.put("TRANSNAME", details.getList().get(i).getTransName());
            } else {
                map.put("TRANSNAME", "NULL");
            }
            alllist.add(map);
        }
        switch (type) {
            case 1://刷新
                // Hands alllist back to the adapter and turns load-more back on, since the retry
                // text turns it off before refreshing. When the reply says there is no next page,
                // loadMoreEnd marks the list as complete right away.
                transactionRAllAdapter.setNewData(alllist);
                srl_fta.setRefreshing(false);
                transactionRAllAdapter.setEnableLoadMore(true);
                if (!details.isHasNextPage()) {
                    transactionRAllAdapter.loadMoreEnd();
                }
                break;
            case 2://加载更多
                transactionRAllAdapter.setNewData(alllist);
                // Turns pull-to-refresh back on after a page has been added. As in the refresh
                // case, a missing next page ends load-more.
                srl_fta.setEnabled(true);
                if (!details.isHasNextPage()) {
                    transactionRAllAdapter.loadMoreEnd();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.errorTip:

                break;
            case R.id.noNetTip:

                break;
            case R.id.requestText:
                // Turns load-more off so it cannot fire while the list is reloaded from page 1.
                // The refresh branch of makeShowInfo turns it back on.
                transactionRAllAdapter.setEnableLoadMore(false);
                pageNum = 1;
                requestTransDetail(1);
                break;
        }
    }

    /**
     * @Descripe：列表点击事件
     */
    private class DoingAdapterClick implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

        }
    }

    /**
     * @Descripe：刷新功能
     */
    private class Refresh implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Starts again from the first page. The reply clears alllist before the new rows are
            // added.
            pageNum = 1;
            requestTransDetail(1);
        }
    }

    /**
     * @Descripe：加载更多
     */
    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            // Raised before the request, because requestTransDetail reads pageNum and captures it.
            // onError lowers it again if the request fails.
            pageNum++;
            requestTransDetail(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes. When the reply arrives, it replaces any
        // pages loaded earlier.
        pageNum = 1;
        requestTransDetail(1);
    }
}
