/*
 * Shows a paged list of questions the signed-in user has received, loaded from a JSON POST
 * endpoint into a pull-to-refresh RecyclerView with load-more paging. Resuming, pulling down,
 * tapping the retry text and scrolling to the end each set pageNum and isRefresh first, then go
 * through refreshToken. Only a successful token refresh sends the list request, using the id and
 * access token of the user it returns. The shared receivedList backs the adapter: a refresh
 * replaces its contents and a load-more appends to it. Failures at either step go through
 * restoreLoadState, so the page counter and loading widgets match the last page actually shown.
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
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.MyQuestionFinancialBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.mine.ReceiveDetailActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ReceivedQuestionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private SwipeRefreshLayout receivedSwipeLayout;
    private RecyclerView receiveRecycler;
    private LinearLayout noNetTip, errorTip;
    private TextView requestText;
    /**
     * Backing list handed to the adapter in initData and again through setNewData, so the rows
     * shown and the positions read by the item click listener come from this same list.
     */
    private ArrayList<MyQuestionFinancialBean.ListBean> receivedList = new ArrayList<>();
    private ReceiveQuestionAdapter adapter;
    /**
     * One-based page number sent as pageNumber; reset to 1 for a refresh, incremented for a
     * load-more and decremented again if that load-more fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * True for a first-page reload, false for a load-more; the response and failure handlers read
     * it to choose between replacing and appending, and between keeping or undoing the page
     * increment.
     */
    private boolean isRefresh = true;

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_received_question, container, false);
    }

    @Override
    public void initView(View rootView) {
        receivedSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.receivedSwipeLayout);
        receiveRecycler = (RecyclerView) rootView.findViewById(R.id.receiveRecycler);
        receiveRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        noNetTip = (LinearLayout) rootView.findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) rootView.findViewById(R.id.errorTip);
        requestText = (TextView) rootView.findViewById(R.id.requestText);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new ReceiveQuestionAdapter(receivedList);
        adapter.bindToRecyclerView(receiveRecycler);
        // Load-more stays off while the rows do not fill the screen, so a short list does not
        // request a second page straight away.
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page one; load-more is switched off first so a scroll cannot start a
        // next-page request while the first page is in flight, and the refresh success path turns
        // it back on.
        adapter.setEnableLoadMore(false);
        isRefresh = true;
        pageNum = 1;
        refreshToken();
    }

    /**
     * If the token refresh fails, no request is sent and the pending refresh or load-more is undone.
     */
    private void refreshToken() {
        // The list request is sent only from onSuccess, so it always carries the user and access
        // token passed to that callback.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                receivedQuestionList(user);
            }

            @Override
            public void onFailed() {
                restoreLoadState();
            }
        });
    }

    /**
     * Shared by token failure and request failure. For a load-more the page counter is stepped
     * back, e.g. a failed request for page 3 leaves pageNum at 2 so the next scroll asks for page
     * 3 again; a refresh keeps pageNum at 1. The loading widgets are then reset through
     * Utils.endFailedLoad according to which kind of load was pending.
     */
    private void restoreLoadState() {
        if (!isRefresh) {
            pageNum--;
        }
        Utils.endFailedLoad(isRefresh, receivedSwipeLayout, adapter);
    }

    @Override
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        receivedSwipeLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, receiveRecycler);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose questionStatus is "5" ignore taps; every other row opens
                // ReceiveDetailActivity with its questionId as the long extra "ID".
                if ("5".equals(receivedList.get(position).getQuestionStatus()))
                    return;
                long questionId = receivedList.get(position).getQuestionId();
                Intent intent = new Intent(getActivity(), ReceiveDetailActivity.class);
                intent.putExtra("ID", questionId);
                startActivity(intent);
            }
        });
    }

    private void receivedQuestionList(User user) {
        // The body is built as a map and serialized by JSONObject; queryType is fixed at "1" and
        // pageNumber carries pageNum as it stood when the token refresh succeeded.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("queryType", "1");
        map.put("userid", user.getId());
        map.put("pageSize", pageSize);
        map.put("pageNumber", pageNum);
        JSONObject jsonObject = new JSONObject(map);
        OkHttpUtils.post("https://api.app-service.example/question/finacialAnswer")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .upJson(jsonObject)
                .execute(new JsonCallback<BaseBean<MyQuestionFinancialBean>>() {
                    @Override
                    public void onSuccess(BaseBean<MyQuestionFinancialBean> bean, Call call, Response response) {
                        // Any earlier error or no-network tip is hidden once a page arrives.
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);
                        List<MyQuestionFinancialBean.ListBean> newDataList = bean.getData().getList();
                        // A refresh replaces the whole list, and a null list from the server
                        // leaves it empty. It also stops the spinner and re-enables the load-more
                        // that the caller switched off.
                        if (isRefresh) {
                            receivedList.clear();
                            if (newDataList != null)
                                receivedList.addAll(newDataList);
                            adapter.setNewData(receivedList);
                            receivedSwipeLayout.setRefreshing(false);
                            adapter.setEnableLoadMore(true);
                        } else {
                            // For a load-more, a null or empty page means there is nothing
                            // further, so the footer is set to its end state instead of appending.
                            // Either way pull-to-refresh, disabled by onLoadMoreRequested, is
                            // turned back on.
                            if (newDataList != null && newDataList.size() != 0) {
                                receivedList.addAll(newDataList);
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                            receivedSwipeLayout.setEnabled(true);
                        }
                        // The empty layout is set after the data, so the adapter shows it only
                        // when the list holds no rows.
                        adapter.setEmptyView(R.layout.include_empty_layout);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Page and loading state are restored before any message is shown.
                        restoreLoadState();
                        if (response != null) {
                            String message = e.getMessage();
                            // A server response whose message is "4003" clears the stored user and
                            // opens LoginActivity; other server errors show the error tip and
                            // toast the message.
                            if ("4003".equals(message)) {
                                User.clearUser(context);
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                errorTip.setVisibility(View.VISIBLE);
                                ToastUtils.showShort(message);
                            }
                        } else {
                            // A null response is treated as no network: a generic network toast
                            // plus the no-network tip.
                            ToastUtils.showShort(R.string.eva_net_error);
                            noNetTip.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    @Override
    public void onRefresh() {
        adapter.setEnableLoadMore(false);
        isRefresh = true;
        pageNum = 1;
        refreshToken();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled during a load-more so a refresh cannot reset pageNum while
        // the next page is being fetched. For example, after page 1 has loaded this request asks
        // for page 2.
        receivedSwipeLayout.setEnabled(false);
        isRefresh = false;
        pageNum++;
        refreshToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noNetTip:
            case R.id.errorTip:
                break;
            // Only the retry text reloads, resetting to page one exactly as onRefresh does.
            case R.id.requestText:
                adapter.setEnableLoadMore(false);
                isRefresh = true;
                pageNum = 1;
                refreshToken();
                break;
            default:
                break;
        }
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    /**
     * Binds each ListBean into receive_question_item_layout.
     */
    class ReceiveQuestionAdapter extends BaseQuickAdapter<MyQuestionFinancialBean.ListBean, BaseViewHolder> {

        public ReceiveQuestionAdapter(@Nullable List<MyQuestionFinancialBean.ListBean> data) {
            super(R.layout.receive_question_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyQuestionFinancialBean.ListBean item) {
            // String concatenation turns the content and reward price into text whatever their
            // type, so both can be passed to setText.
            helper
                    .setText(R.id.questionContent3Tv, "" + item.getQuestionContent())
                    .setText(R.id.questionPriceTv, "" + item.getRewardPrice());
            // Items of questionType "2" get a blank status label, and all other items get the
            // fixed label literal.
            if ("2".equals(item.getQuestionType())) {
                helper.setText(R.id.questionStatusTv, "");
            } else {
                helper.setText(R.id.questionStatusTv, "抢答题");
            }
            if ("5".equals(item.getQuestionStatus())) {

            } else if ("1".equals(item.getQuestionStatus())) {

            } else if ("3".equals(item.getQuestionStatus())) {

            }
        }
    }

}
