/*
 * Shows the user's system messages (msgType 1) after a token refresh, in one request of up to ten
 * items. Each successful reply replaces the whole adapter list with the server's list, with no
 * appending. A failed request with a server response reads a code from the exception message. Code
 * "4002" clears the stored user, and any other code is shown as a toast. With no response at all,
 * a network-error toast is shown. setMessageReaded posts a mark-read call for the same message
 * type and ignores its outcome.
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
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.MessageListbean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 系统消息列表
 */
public class SysMsgListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MsgListAdapter mAdapter;
    /**
     * Sent as pageNum and pageSize with each list request.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * The empty list given to the adapter when it is created.
     */
    private List<MessageListbean.ListBean> datas = new ArrayList<>();

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_sys_msg_list, true, "系统消息");
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.rv_sys_msg_list);
        mSwipeRefreshLayout = findViewById(R.id.sys_swipe_layout);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(manager);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new MsgListAdapter(datas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list request needs the access token and user id from this callback, so the fetch
        // starts only on success.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                getMessageList(user);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Asks the server to mark this user's system messages (msgType 1) as read. Neither callback
     * acts on the result.
     */
    private void setMessageReaded(User user) {
        OkHttpUtils.post("https://api.msgcenter.example/vcGtMsgLogController/remarkReaded")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("msgType", 1)
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data, Call call, Response response) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }
                });
    }

    private void getMessageList(User user) {
        OkHttpUtils.post("https://api.msgcenter.example/vcGtMsgLogController/vcGtMsgList")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("msgType", 1)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(new DialogCallback<BaseBean<MessageListbean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<MessageListbean> data, Call call, Response response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The reply's list is handed straight to the adapter, replacing whatever
                        // was shown before.
                        List<MessageListbean.ListBean> list = data.getData().getList();
                        mAdapter.setNewData(list);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A non-null response means the server answered, and the exception message
                        // holds its result code. A null response is treated as a network failure.
                        if (response != null) {
                            String code = e.getMessage();
                            // Only this code clears the stored user, and it shows no toast.
                            if ("4002".equals(code)) {
                                User.clearUser(context);
                            } else {
                                ToastUtils.showShort(code);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                        }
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

    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Uses the same item layout and view ids as the appointment message list.
     */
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
