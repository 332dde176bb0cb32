/*
 * Shows one summary row per message category for the signed-in user and opens that category's list
 * on tap. initData first asks TokenManager for a current user. Only on success does getLatestMsg
 * post the user's id and access token, and the reply replaces the contents of datas, the list the
 * adapter was built on. A pull to refresh reruns the same path, and each outcome of that path
 * turns the refresh spinner off. MessageCenterAdapter fills each row's title, icon and preview
 * text from the row's msgType.
 */
package com.zallero.eva.ui.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.LatestMessageBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MessageCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place rather than replaced,
     * so the adapter and the click handler both index the same rows.
     */
    private List<LatestMessageBean> datas = new ArrayList<>();
    private MessageCenterAdapter mAdapter;

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_message_center,true,"消息中心");
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.rv_message_center);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSwipeRefreshLayout = findViewById(R.id.swip_layout_message_center);
        initAdapter();
    }

    private void initAdapter() {

        mAdapter = new MessageCenterAdapter(datas);
        mRecyclerView.setAdapter(mAdapter);
        // The position indexes datas, which is the adapter's own list, so it names the tapped row.
        // Its msgType string is turned into the int that MessageListActivity reads as its
        // MessageType extra; for example "2" opens the list for type 2.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //跳转
            MessageListActivity.startActivity(this, StringUtils.getIntFromString(datas.get(position).getMsgType()));
        });
    }

    @Override
    public void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The request is sent only after TokenManager yields a user, so it carries a current
        // access token. With no user the screen hands over to login, and on failure it only stops
        // the spinner.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                getLatestMsg(user);
            }

            @Override
            public void onNoUser() {
                mSwipeRefreshLayout.setRefreshing(false);
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onFailed() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Posts the user id with the token in the Authorization header. The reply's data list replaces
     * datas whole, and a null list is treated as empty, so the screen clears rather than keeping
     * old rows.
     */
    private void getLatestMsg(User user) {
        String url = "https://api.msgcenter.example/vcGtMsgLogController/getLatestMsg";
        PostRequest request = OkHttpUtils.post(url)
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId());
        request.execute(new JsonCallback<BaseBean<List<LatestMessageBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<LatestMessageBean>> bean, Call call, Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                List<LatestMessageBean> tempDatas = bean.getData();
                if (tempDatas == null) {
                    tempDatas = new ArrayList<>();
                }
                datas.clear();
                datas.addAll(tempDatas);
                mAdapter.setNewData(datas);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                mSwipeRefreshLayout.setRefreshing(false);
                Utils.errorCallBack(context, response, e);
            }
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
        // Shows the spinner explicitly and reruns initData, so a refresh goes through the same
        // token check as the first load; each callback there turns the spinner back off.
        mSwipeRefreshLayout.setRefreshing(true);
        initData(null);
    }

    private class MessageCenterAdapter extends BaseQuickAdapter<LatestMessageBean,BaseViewHolder>{

        public MessageCenterAdapter(@Nullable List<LatestMessageBean> data) {
            super(R.layout.item_latest_message_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LatestMessageBean item) {
            String contentStr = item.getMsgAppText();
            String date = item.getNote1();
            helper.setText(R.id.tv_message_time, TextUtils.isEmpty(date) ? "" : date);
            ImageView ivIcon = helper.getView(R.id.iv_icon);
            // Sets the system-message title and icon before the switch, so a msgType outside "1"
            // to "4" still shows them instead of whatever a recycled view last held.
            helper.setText(R.id.tv_message_title,"系统消息");
            ivIcon.setBackgroundResource(R.mipmap.icon_message_system);
            switch (item.getMsgType()){
                case "1":
                    helper.setText(R.id.tv_message_title,"系统消息");
                    ivIcon.setBackgroundResource(R.mipmap.icon_message_system);
                    // Each known type swaps in its own title and icon and, when the preview text
                    // is empty, a per-type placeholder. The default case keeps the system look and
                    // leaves an empty preview blank.
                    contentStr = TextUtils.isEmpty(contentStr) ? "暂无系统消息" : contentStr;
                    break;
                case "2":
                    helper.setText(R.id.tv_message_title,"预约回复");
                    ivIcon.setBackgroundResource(R.mipmap.icon_message_reserve);
                    contentStr = TextUtils.isEmpty(contentStr) ? "暂无预约回复" : contentStr;
                    break;
                case "3":
                    helper.setText(R.id.tv_message_title,"活动通知");
                    ivIcon.setBackgroundResource(R.mipmap.icon_message_ansy);
                    contentStr = TextUtils.isEmpty(contentStr) ? "暂无活动通知" : contentStr;
                    break;
                case "4":
                    helper.setText(R.id.tv_message_title,"优惠券到期提醒");
                    ivIcon.setBackgroundResource(R.mipmap.icon_message_card);
                    contentStr = TextUtils.isEmpty(contentStr) ? "暂无优惠券" : contentStr;
                    break;

                default:
                    break;
            }
            helper.setText(R.id.tv_message_content, TextUtils.isEmpty(contentStr) ? "" : contentStr);

        }
    }
}
