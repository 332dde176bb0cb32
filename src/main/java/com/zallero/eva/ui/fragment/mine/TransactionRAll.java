/*
 * Shows a paged list of the current user's transaction records, requested with form parameters and
 * queryType 0, in a pull-to-refresh RecyclerView with load-more. requestTransDetail takes a type:
 * 1 reloads from page one and replaces the list, and 2 fetches the next page and appends to it.
 * makeShowInfo flattens each response into string maps stored in alllist, the list the adapter was
 * built on. Callers set pageNum before each request, and each request captures it, so a load-more
 * response that arrives after a reload has reset the page is discarded.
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
import okhttp3.Response;

public class TransactionRAll extends BaseFragment implements View.OnClickListener {
    private RecyclerView rv_transaction_all;
    private SwipeRefreshLayout srl_fta;
    private LinearLayout noNetTip, errorTip;
    private TextView requestText;
    private TransactionRAllAdapter transactionRAllAdapter;

    /**
     * Rows as key-value maps built in makeShowInfo. The adapter holds this list from construction,
     * and the code clears it or appends to it in place.
     */
    private List<Map<String, String>> alllist = new ArrayList<>();
    /**
     * One-based page sent as pageNum; 1 for reloads, incremented by LoadMore, stepped back when a
     * load-more fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Never reassigned, so every request sends queryType "0".
     */
    private int queryType = 0;

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_all, container, false);
    }

    @Override
    public void initView(View rootView) {

        rv_transaction_all = (RecyclerView) rootView.findViewById(R.id.rv_transaction_all);
        srl_fta = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_fta);
        noNetTip = (LinearLayout) rootView.findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) rootView.findViewById(R.id.errorTip);
        requestText = (TextView) rootView.findViewById(R.id.requestText);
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

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    /**
     * Creates the adapter over alllist and wires load-more paging and child clicks; load-more
     * stays off while the rows do not fill the screen.
     */
    private void initrecycleriew() {
        rv_transaction_all.setHasFixedSize(true);
        rv_transaction_all.setLayoutManager(new LinearLayoutManager(getActivity()));

        transactionRAllAdapter = new TransactionRAllAdapter(getActivity(), alllist);
        transactionRAllAdapter.bindToRecyclerView(rv_transaction_all);
        transactionRAllAdapter.disableLoadMoreIfNotFullPage();
        transactionRAllAdapter.setOnLoadMoreListener(new LoadMore(), rv_transaction_all);
        transactionRAllAdapter.setOnItemChildClickListener(new DoingAdapterClick());
    }

    private void requestTransDetail(final int type) {
        final User mCUser = User.getCurrentUser(getActivity());
        // Without a signed-in user nothing is sent and only the refresh spinner is stopped.
        if (mCUser == null) {
            srl_fta.setRefreshing(false);
            return;
        }
        // The page this request asks for, compared with pageNum in the callbacks. Example: a
        // load-more for page 3 is pending when the user pulls to refresh and pageNum becomes 1.
        // When the page-3 response returns, 3 != 1, so it is dropped instead of being appended to
        // the new first page.
        final int requestPage = pageNum;
        OkHttpUtils.post("https://api.app-service.example/mine/transDetail")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", mCUser.getAccessToken())
                .params("userid", mCUser.getId())
                .params("queryType", queryType + "")
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(new DialogCallback<BaseBean<TransDetailBean>>(getActivity()) {

                    @Override
                    public void onSuccess(BaseBean<TransDetailBean> bean, Call call, Response response) {
                        // Only load-more responses can be dropped as stale; reload responses are
                        // always applied.
                        if (type == 2 && requestPage != pageNum) return;
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);

                        // A reload empties alllist before the new rows are added; a load-more
                        // keeps the existing rows.
                        switch (type) {
                            case 1:
                                alllist.clear();
                                break;
                            case 2:
                                break;
                        }
                        makeShowInfo(bean.getData(), type);
                        transactionRAllAdapter.setEmptyView(R.layout.include_empty_layout);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A stale load-more leaves the page number that a reload reset alone.
                        if (type == 2 && requestPage != pageNum) return;
                        srl_fta.setRefreshing(false);
                        // A failed load-more steps the page back, e.g. from 3 to 2, so the next
                        // scroll asks for page 3 again, and it shows the adapter's load-failed
                        // footer.
                        if (type == 2) {
                            pageNum--;
                            transactionRAllAdapter.loadMoreFail();
                        }
                        // A server response shows the error tip; message "4003" also clears the
                        // stored user and opens LoginActivity, and any other message is toasted. A
                        // null response shows only the no-network tip.
                        if (response != null) {
                            errorTip.setVisibility(View.VISIBLE);
                            String message = e.getMessage();
                            if ("4003".equals(message)) {
                                User.clearUser(context);
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                ToastUtils.showShort(message);
                            }
                        } else {
                            noNetTip.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    /**
     * Appends one map per record to alllist, then pushes the list to the adapter and updates the
     * loading widgets for the given type.
     */
    private void makeShowInfo(TransDetailBean data, int type) {
        for (int i = 0; i < data.getList().size(); i++) {
            Map<String, String> mapHis = new HashMap<>();
            mapHis.put("TRANSID", (data.getList().get(i).getTransId()));
            mapHis.put("TRANSTYPE", (data.getList().get(i).getTransType()));
            // A missing amount is stored as "--" and a missing name as the text "NULL", so these
            // two keys always hold a non-null value.
            mapHis.put("TRANSMONEY", data.getList().get(i).getTransMoney() == null ? "--" : data.getList().get(i).getTransMoney());
            mapHis.put("TRANSDATESTRING", (data.getList().get(i).getTransDateString()));
            mapHis.put("TRANSTATUS", (data.getList().get(i).getTranStatus()));
            if (data.getList().get(i).getTransName() != null) {
                mapHis.put("TRANSNAME", (data.getList().get(i).getTransName()));
            } else {
                mapHis.put("TRANSNAME", "NULL");
            }
            alllist.add(mapHis);
        }
        // Both branches hand alllist to setNewData. A reload also stops the spinner and turns
        // load-more on, and either branch ends load-more when isHasNextPage is false.
        switch (type) {
            case 1:
                transactionRAllAdapter.setNewData(alllist);
                srl_fta.setRefreshing(false);
                transactionRAllAdapter.setEnableLoadMore(true);
                if (!data.isHasNextPage()) {
                    transactionRAllAdapter.loadMoreEnd();
                }
                break;
            case 2:
                transactionRAllAdapter.setNewData(alllist);
                // Pull-to-refresh is re-enabled after a load-more page has been applied.
                srl_fta.setEnabled(true);

                if (!data.isHasNextPage()) {
                    transactionRAllAdapter.loadMoreEnd();
                }
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noNetTip:
            case R.id.errorTip:
                break;
            case R.id.requestText:
                // The retry text reloads page one, with load-more switched off until makeShowInfo
                // turns it back on.
                transactionRAllAdapter.setEnableLoadMore(false);
                pageNum = 1;
                requestTransDetail(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page one and replaces the list.
        pageNum = 1;
        requestTransDetail(1);
    }


    private class DoingAdapterClick implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        }
    }

    private class Refresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A pull-down resets to page one and reloads.
            pageNum = 1;
            requestTransDetail(1);
        }
    }

    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // The page is advanced before the request so requestTransDetail captures the new
            // value, e.g. 1 becomes 2.
            pageNum++;
            requestTransDetail(2);
        }
    }


}
