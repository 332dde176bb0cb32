/*
 * Shows a paged, pull-to-refresh list of reservations fetched for the signed-in user, and opens a
 * detail screen when a row is tapped. A reload (the refresh gesture or the retry text) sets
 * pageNum to 1 and calls httpGetFailForLCS with type 1, which clears the list before adding rows.
 * The adapter's load-more callback raises pageNum and calls it with type 2, which appends. setInfo
 * flattens each server response into string maps in pcancellist, the list the adapter was built
 * with. On failure an error or no-network tip is shown, and a failed load-more steps pageNum back.
 */
package com.zallero.eva.ui.fragment.mine;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetFailForLCSBean;
import com.zallero.eva.ui.activity.mine.ReservationDetailsActivity;
import com.zallero.eva.ui.adapter.ProcessCancelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ProcessCancel extends BaseFragment implements View.OnClickListener {

    private ProcessCancelAdapter processCancelAdapter;
    /**
     * Rows shared with the adapter, one map per item under upper-case keys; the item click reads
     * "ID" and "ORIGINALTIME" back by position.
     */
    private List<Map<String, String>> pcancellist = new ArrayList<>();
    /**
     * Page to request next: 1 after any reload, raised by one per load-more and lowered again when
     * that load-more fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private SwipeRefreshLayout srl_fpc;
    private RecyclerView rv_process_cancel;
    private LinearLayout noNetTip, errorTip;
    private TextView requestText;

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_cancel, container, false);
    }

    @Override
    public void initView(View view) {
        rv_process_cancel = view.findViewById(R.id.rv_process_cancel);
        srl_fpc = view.findViewById(R.id.srl_fpc);
        noNetTip =view.findViewById(R.id.noNetTip);
        errorTip = view.findViewById(R.id.errorTip);
        requestText =view.findViewById(R.id.requestText);
        initrecyclerview();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        httpGetFailForLCS(1);
    }

    @Override
    public void setListener() {
        srl_fpc.setOnRefreshListener(new Refresh());
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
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

    private void initrecyclerview() {
        rv_process_cancel.setHasFixedSize(true);
        rv_process_cancel.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives pcancellist itself, so rows that setInfo adds are the ones it
        // displays.
        processCancelAdapter = new ProcessCancelAdapter(getActivity(), pcancellist);
        processCancelAdapter.bindToRecyclerView(rv_process_cancel);
        processCancelAdapter.disableLoadMoreIfNotFullPage();
        // Reaching the end of the list calls LoadMore, which raises pageNum and fetches with type
        // 2.
        processCancelAdapter.setOnLoadMoreListener(new LoadMore(), rv_process_cancel);
        processCancelAdapter.setOnItemChildClickListener(new CancelAdapterClick());
    }

    /**
     * TYPE 1 replaces the list (first load or reload); TYPE 2 appends the next page.
     */
    private void httpGetFailForLCS(final int TYPE) {
        User user = User.getCurrentUser(getActivity());
        // With no signed-in user nothing is sent, and the spinner is stopped so a pull-to-refresh
        // does not hang.
        if (user == null) {
            srl_fpc.setRefreshing(false);
            return;
        }
        // Records which page this request asked for, so each response can be compared with pageNum
        // when it arrives.
        final int requestPage = pageNum;
        PostRequest request = OkHttpUtils.post("https://backend.example/vcReserveController/getFailForLCS")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("anchorid", user.getId())
                .params("pageNum", pageNum)
                .params("pageSize", pageSize);
        request.execute(new DialogCallback<BaseBean<GetFailForLCSBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseBean<GetFailForLCSBean> data, Call call, Response response) {
                // A load-more answer that arrives after a reload is dropped. For example, page 3
                // is requested, the user refreshes so pageNum becomes 1, and the page-3 rows are
                // ignored instead of being appended to the fresh list.
                if (TYPE == 2 && requestPage != pageNum) return;
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                // Clearing here, not when the refresh starts, keeps the old rows on screen until
                // the new ones arrive.
                if (TYPE == 1) {
                    pcancellist.clear();
                }
                setInfo(data.getData(), TYPE);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A stale load-more leaves the page number that a reload reset alone.
                if (TYPE == 2 && requestPage != pageNum) return;
                srl_fpc.setRefreshing(false);
                if (TYPE == 2) {
                    // Undoes LoadMore's increment so the next attempt asks for the same page. For
                    // example, page 2 fails, pageNum drops back to 1, and the retry raises it to 2
                    // again.
                    pageNum--;
                    processCancelAdapter.loadMoreFail();
                }
                // A non-null response means the server answered, so the error tip is shown; a null
                // response is treated as no connection.
                if (response != null) {
                    errorTip.setVisibility(View.VISIBLE);
                    // When the error message is "4002", the stored user is cleared, so later calls
                    // stop at the user check.
                    if ("4002".equals(e.getMessage())) {
                        User.clearUser(context);
                    }
                }else {
                    noNetTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setInfo(GetFailForLCSBean data, int type) {
        for (int i = 0; i < data.getList().size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("NOTE1", data.getList().get(i).getNote1());
            map.put("NOTE2", data.getList().get(i).getNote2());
            map.put("NOTE3", data.getList().get(i).getNote3());
            map.put("RESERVEQUESSION", data.getList().get(i).getReserveQuession());
            map.put("ID", data.getList().get(i).getId());
            map.put("COUNT", data.getList().get(i).getCount());
            map.put("RESERVESTATUS", data.getList().get(i).getReserveStatus());
            map.put("CREATEAT", data.getList().get(i).getCreateAt());
            map.put("UPDATEAT", data.getList().get(i).getUpdateAt());
            map.put("ORIGINALTIME", data.getList().get(i).getOriginalTime());
            // Modified time and leaving message are copied only when a leaving message exists.
            // Otherwise both hold the literal string "NULL", never null.
            if (data.getList().get(i).getLeavingMessage() != null) {
                map.put("MODIFIEDTIME", data.getList().get(i).getModifiedTime());
                map.put("LEAVINGMESSAGE", data.getList().get(i).getLeavingMessage());
            } else {
                map.put("MODIFIEDTIME", "NULL");
                map.put("LEAVINGMESSAGE", "NULL");
            }

            pcancellist.add(map);
        }

        // Type 1 stops the spinner and turns load-more back on, since the retry text turns it off
        // before reloading. Type 2 re-enables swipe refresh. Both hand the same list back to the
        // adapter.
        switch (type) {
            case 1:
                processCancelAdapter.setNewData(pcancellist);
                srl_fpc.setRefreshing(false);
                processCancelAdapter.setEnableLoadMore(true);
                // When the server reports no further page, loading more is ended so LoadMore is
                // not triggered again.
                if (!data.isHasNextPage()) {
                    processCancelAdapter.loadMoreEnd();
                }
                break;
            case 2:
                processCancelAdapter.setNewData(pcancellist);
                srl_fpc.setEnabled(true);
                if (!data.isHasNextPage()) {
                    processCancelAdapter.loadMoreEnd();
                }
                break;
        }

        // Set after the data arrives, so an empty result shows the empty layout.
        processCancelAdapter.setEmptyView(R.layout.include_empty_layout);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorTip:
                break;
            case R.id.noNetTip:
                break;
            // Only the retry text reloads; the tip containers do nothing when tapped. Load-more is
            // turned off first so a type-2 request cannot start while the page-1 reload runs.
            case R.id.requestText:
                processCancelAdapter.setEnableLoadMore(false);
                pageNum=1;
                httpGetFailForLCS(1);
                break;
        }
    }

    private class Refresh implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Resetting pageNum before the call makes the request ask for page 1 and marks any
            // pending load-more as stale.
            pageNum = 1;
            httpGetFailForLCS(1);
        }
    }

    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            pageNum++;
            httpGetFailForLCS(2);
        }
    }

    private class CancelAdapterClick implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.ll_apc:
                    // position indexes pcancellist directly, so it relies on the adapter showing
                    // that list in the same order.
                    ReservationDetailsActivity.startActivity(getActivity(), pcancellist.get(position).get("ID"), pcancellist.get(position).get("ORIGINALTIME"), "PCANCEL");
                    break;
            }
        }
    }
}
