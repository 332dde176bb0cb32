/*
 * Lists the messages of one category page by page, opens a message's target on tap and reports the
 * category as read. The category number arrives as the MessageType extra written by startActivity,
 * and getBundleExtras turns it into the toolbar title and the empty-view text. getMessageList runs
 * on first load, on pull to refresh and on load-more; it refreshes the token and then asks for
 * page pageNum. pageNum, datas and setRemark are the state these calls share. After a successful
 * page, setMessageReaded tells the server the category is read, and this repeats on later pages
 * until that call succeeds.
 */
package com.zallero.eva.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.MessageListbean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.EmptyViewUtils;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.SplashActivity;
import com.zallero.eva.ui.activity.company.CompanyInfoActivity;
import com.zallero.eva.ui.activity.company.CompanyListActivity;
import com.zallero.eva.ui.activity.discount.DisCountListActivity;
import com.zallero.eva.ui.activity.eva.ReservationConsultationPlannerlActivity;
import com.zallero.eva.ui.activity.mine.AnsweredActivity;
import com.zallero.eva.ui.activity.mine.MyAnswerActivity;
import com.zallero.eva.ui.activity.mine.MyQuestionActivity;
import com.zallero.eva.ui.activity.mine.ReceiveDetailActivity;
import com.zallero.eva.ui.activity.mine.ReservationDetailsActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MessageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Next page to request, counted from 1. It only moves forward after a page arrives, and
     * onRefresh resets it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private List<MessageListbean.ListBean> datas = new ArrayList<>();
    private MsgListAdapter mAdapter;
    private int MessageType = 1;
    private String tittleName = "消息";
    private String emptyMessage;

    /**
     * Titles for MessageType 1 to 4, indexed from 0.
     */
    private String[] ALL_MESSAGE_TYPE = new String[]{"系统消息", "预约回复", "问答消息", "优惠券"};

    /**
     * Stays false until the server confirms the mark-read call, so each successful page load
     * retries that call until then.
     */
    private boolean setRemark = false;    //是否置为已读



    @Override
    public void getBundleExtras(Bundle extras) {
        MessageType = extras.getInt("MessageType", 1);
        // Only types 1 to 4 get a title from the array. For example, MessageType 2 picks index 1,
        // while 0 or 5 keep the default title, which then also forms the empty-view text.
        if (MessageType >= 1 && MessageType <= ALL_MESSAGE_TYPE.length) {
            tittleName = ALL_MESSAGE_TYPE[MessageType - 1];
        }
        emptyMessage = "暂无" + tittleName;
    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_ansy_msg_list,true,tittleName);
    }

    /**
     * Stores the type under the MessageType key that getBundleExtras reads; getBundleExtras falls
     * back to 1 if the key is absent.
     */
    public static void startActivity(Context context,int MessageType){
        Intent intent = new Intent(context,MessageListActivity.class);
        intent.putExtra("MessageType",MessageType);
        context.startActivity(intent);
    }
    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_ansy_msg_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ansy_swipe_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();

    }

    private void initAdapter() {
        mAdapter = new MsgListAdapter(datas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //跳转
            if (TextUtils.isEmpty(datas.get(position).getGtContentstate())) return;
            switch (datas.get(position).getGtContentstate()) {
                // Opens the URL with whichever app handles ACTION_VIEW for it.
                case "0":   //打开链接
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(datas.get(position).getGtTranscontent());
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
                case "1":   //预约信息
                    ReservationConsultationPlannerlActivity.startActivity(this, "NOTIFICATION", "",
                            datas.get(position).getGtTranscontent(), "");
                    break;
                case "2":
                    ReservationDetailsActivity.startActivity(this, datas.get(position).getGtTranscontent(), "", "NOTIFICATION");
                    break;
                // States 3, 4 and 5 parse gtTranscontent with Long.parseLong, so it must hold a
                // decimal number; anything else throws NumberFormatException inside the click
                // handler.
                case "3":
                    Intent intent1 = new Intent(MessageListActivity.this, ReceiveDetailActivity.class);
                    intent1.putExtra("ID", Long.parseLong(datas.get(position).getGtTranscontent()));
                    startActivity(intent1);
                    break;
                case "4":
                    //transContent  对应后台的questionId
                    Intent intent3 = new Intent(MessageListActivity.this, AnsweredActivity.class);
                    intent3.putExtra("questionId", Long.parseLong(datas.get(position).getGtTranscontent()));
                    intent3.putExtra("questionStatus", "2");
                    startActivity(intent3);
                    break;
                case "5":
                    Intent intent4 = new Intent(MessageListActivity.this, ReceiveDetailActivity.class);
                    intent4.putExtra("ID", Long.parseLong(datas.get(position).getGtTranscontent()));
                    startActivity(intent4);
                    break;
                case "6":   //我的回答
                    MyAnswerActivity.startActivity(context, 0);

                    break;
                case "7":   //我的问题
                    MyQuestionActivity.startActivity(context);
                    break;
                // States from 100 up move to app screens and ignore gtTranscontent, except 105 and
                // 106, which pass it to CompanyInfoActivity and as the tittle extra of
                // DisCountListActivity.
                case "100":
                    HomeActivity.startActivity(this, 0);
                    break;
                case "101":
                    gotoActivity(SplashActivity.class);
                    break;
                case "102":
                    HomeActivity.startActivity(this, 1);
                    break;
                case "103":
                    gotoActivity(CompanyListActivity.class);
                    break;
                case "104":
                    HomeActivity.startActivity(this, 2);
                    break;
                case "105": //保险公司详情
                    CompanyInfoActivity.startActivity(this,datas.get(position).getGtTranscontent());
                    break;
                case "106": //优惠卷

                    Intent intent2 = new Intent(context, DisCountListActivity.class);
                    intent2.putExtra("tittle", datas.get(position).getGtTranscontent());
                    startActivity(intent2);
                    break;
            }
        });
    }

    @Override
    public void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getMessageList();
    }

    private void getMessageList() {
        // The page number is captured before the token round trip so the reply can be checked
        // against pageNum. If a refresh resets pageNum to 1 while page 3 is loading, requestPage 3
        // no longer matches, and that reply is dropped instead of being appended to the fresh
        // list.
        final int requestPage = pageNum;
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                String url = "https://api.msgcenter.example/vcGtMsgLogController/vcGtMsgList";
                PostRequest request = OkHttpUtils.post(url)
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .params("userid", user.getId())
                        .params("msgType", MessageType)//1系统通知 2预约回复 3问答消息 4优惠卷
                        .params("pageNum", requestPage)
                        .params("pageSize", pageSize);
                request.execute(new DialogCallback<BaseBean<MessageListbean>>(MessageListActivity.this) {
                    @Override
                    public void onSuccess(BaseBean<MessageListbean> bean, Call call, Response response) {
                        if (requestPage != pageNum) return;
                        // Page 1 replaces the list and later pages append. pageNum is raised only
                        // here, on success, so after a failure the next load-more asks for the
                        // same page again. A first load leaves pageNum at 2, and a successful page
                        // 2 leaves it at 3.
                        if (requestPage == 1) {
                            datas.clear();
                        }
                        List<MessageListbean.ListBean> tempDatas = bean.getData().getList();
                        if (tempDatas == null) {
                            tempDatas = new ArrayList<>();
                        }
                        pageNum++;
                        datas.addAll(tempDatas);
                        mAdapter.setNewData(datas);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // hasNextPage decides whether the adapter keeps offering load-more or
                        // shows the end of the list.
                        if (bean.getData().isHasNextPage()) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }

                        if (!setRemark) {
                            //调用接口将置为已读
                            setMessageReaded(MessageType);
                        }
                        // The empty view is set only when no rows remain, and this check runs on
                        // both success and error.
                        if (datas.isEmpty()) {
                            //空界面
                            mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context,emptyMessage,""));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Marking load-more as failed lets the adapter offer the same page again,
                        // since pageNum was not advanced.
                        mAdapter.loadMoreFail();
                        Utils.errorCallBack(context, response, e);
                        if (datas.isEmpty()){
                            //空界面
                            mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context,emptyMessage,""));
                        }
                    }
                });
            }

            @Override
            public void onNoUser() {
                // With no signed-in user the request is never sent and the login screen is opened.
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onFailed() {
                // A failed token refresh is handled like a failed request: spinner off, load-more
                // marked failed, and the empty view set if nothing is shown.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreFail();
                if (datas.isEmpty()) {
                    mAdapter.setEmptyView(EmptyViewUtils.getEmptyDefaultView(context, emptyMessage, ""));
                }
            }
        });


    }

    /**
     * Posts the user id and category to the mark-read endpoint after its own token refresh. Only a
     * successful reply sets setRemark, and a failed token refresh is ignored, leaving the next
     * successful page to try again.
     */
    private void setMessageReaded(int type) {
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                String url = "https://api.msgcenter.example/vcGtMsgLogController/remarkReaded";
                PostRequest request = OkHttpUtils.post(url)
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .params("userid", user.getId())
                        .params("msgType", type);
                request.execute(new JsonCallback<BaseBean<Object>>() {
                    @Override
                    public void onSuccess(BaseBean bean, Call call, Response response) {
                        setRemark = true;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Utils.errorCallBack(context, response, e);
                    }
                });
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

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next successful reply clear datas, and makes any reply
        // still pending for a later page stale.
        pageNum = 1;
        getMessageList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for pageNum, which already points past the last page received.
        getMessageList();
    }

    private class MsgListAdapter extends BaseQuickAdapter<MessageListbean.ListBean, BaseViewHolder> {

        public MsgListAdapter(@Nullable List<MessageListbean.ListBean> data) {
            super(R.layout.item_message_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageListbean.ListBean item) {
            // note1 is shown as the time, as on the center screen.
            helper.setText(R.id.tv_sys_msg_item_title, item.getGtTitle());
            helper.setText(R.id.tv_sys_msg_item_content, item.getMsgAppText());
            helper.setText(R.id.tv_sys_msg_item_time, item.getNote1());
        }
    }

}
