/*
 * Shows the signed-in user's appointment messages (msgType 2) as a paged list with pull-to-refresh
 * and load-more. On start, initData gets a fresh token and stores the user; with no user it opens
 * the login screen instead. getMessageList then posts for page pageNum, five items at a time. Page
 * 1 replaces the list and later pages append to it. onRefresh resets to page 1, and
 * onLoadMoreRequested asks for the current pageNum. Both go through getMessageList, which drops
 * any response whose page no longer matches pageNum.
 */
package com.zallero.eva.ui.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.MessageListbean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 预约消息列表
 */
public class OrderMsgListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MsgListAdapter mAdapter;
    /**
     * One-based number of the next page to request. It goes up only after a page with a non-null
     * list arrives, and onRefresh sets it back to 1.
     */
    private int pageNum = 1;
    private int pageSize = 5;
    private List<MessageListbean.ListBean> datas = new ArrayList<>();
    /**
     * Stays null until the token callback succeeds, so onRefresh and onLoadMoreRequested check it
     * before making a request.
     */
    private User user;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_order_msg_list, true, "预约消息");
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.rv_order_msg_list);
        mSwipeRefreshLayout = findViewById(R.id.order_swipe_layout);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(manager);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new MsgListAdapter(datas);
        mRecyclerView.setAdapter(mAdapter);
        // After this, the adapter calls onLoadMoreRequested when the list scrolls to its footer.
        mAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list request needs the access token and user id, so the first fetch waits for the
        // token refresh.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                OrderMsgListActivity.this.user = user;
                getMessageList(user);
            }

            @Override
            public void onNoUser() {
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void getMessageList(User user) {
        // Keeps the page this request was made for, so the callbacks can tell whether it is still
        // current.
        final int requestPage = pageNum;
        OkHttpUtils.post("https://api.msgcenter.example/vcGtMsgLogController/vcGtMsgList")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("msgType", 2)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<BaseBean<MessageListbean>>() {
                    @Override
                    public void onSuccess(BaseBean<MessageListbean> data, Call call, Response response) {
                        // Drops late responses. For example, if a page-3 load is in flight and a
                        // refresh sets pageNum to 1, the page-3 reply finds 3 != 1 and is ignored.
                        if (requestPage != pageNum) return;
                        // A page-1 reply replaces the list instead of appending to it, so a
                        // refresh does not duplicate rows.
                        if (pageNum == 1) {
                            datas.clear();
                            mAdapter.setNewData(datas);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        List<MessageListbean.ListBean> list = data.getData().getList();
                        if (list != null) {
                            datas.addAll(list);
                            mAdapter.setNewData(datas);
                            // When the server reports no next page, load-more is ended so no
                            // further pages are requested.
                            if (!data.getData().isHasNextPage()) {
                                mAdapter.loadMoreEnd(true);
                            }
                            // With five items per page, a successful page 1 moves pageNum to 2,
                            // and the next load-more asks for page 2.
                            pageNum++;
                        } else {
                            // On a null list pageNum stays unchanged, so the next load-more asks
                            // for the same page again.
                            mAdapter.loadMoreComplete();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (requestPage != pageNum) return;
                        Utils.errorCallBack(context, response, e);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Marks the footer as failed and turns load-more back on, since onRefresh
                        // turned it off before requesting.
                        mAdapter.loadMoreFail();
                        mAdapter.setEnableLoadMore(true);
                    }
                });
    }


    @Override
    public void getBundleExtras(Bundle extras) {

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
        // A pull before the token has arrived only stops the spinner.
        if (user == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Turns off load-more during the reset so a footer load cannot request a page alongside
        // the new page 1.
        mAdapter.setEnableLoadMore(false);
        pageNum = 1;
        getMessageList(user);
    }

    @Override
    public void onLoadMoreRequested() {
        // Stops any pull-to-refresh spinner, so the two loading indicators are not shown together.
        mSwipeRefreshLayout.setRefreshing(false);
        if (user == null) {
            // With no user yet, the footer shows failure rather than waiting for a request that is
            // never sent.
            mAdapter.loadMoreFail();
            return;
        }
        getMessageList(user);
    }

    private class MsgListAdapter extends BaseQuickAdapter<MessageListbean.ListBean, BaseViewHolder> {

        public MsgListAdapter(@Nullable List<MessageListbean.ListBean> data) {
            super(R.layout.item_message_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageListbean.ListBean item) {
            helper.setText(R.id.tv_sys_msg_item_title, item.getGtTitle());
            helper.setText(R.id.tv_sys_msg_item_content, item.getMsgAppText());
            // The time view is filled from note1.
            helper.setText(R.id.tv_sys_msg_item_time, item.getNote1());
        }
    }
}
