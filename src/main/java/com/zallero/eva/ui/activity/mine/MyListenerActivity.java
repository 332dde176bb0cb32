/*
 * Loads the user's answer-history records from a paged POST endpoint, turns each record into a
 * string map, and shows the rows in a RecyclerView with pull-to-refresh and load-more. Each load
 * goes from refreshToken to TokenManager, then to httpAnswerHistory and then to setInfo, with Type
 * 1 replacing the rows and Type 2 appending one page. pageNum, refreshGen and mylistenerlist are
 * shared by those steps and by the Refresh and LoadMore listeners. refreshGen lets a load-more
 * response that arrives after a newer pull-to-refresh be dropped without touching the list or
 * pageNum.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.AnswerHistoryBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.MyListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的听眾
 */
public class MyListenerActivity extends BaseActivity {
    /**
     * Keys under which setInfo stores each record's fields in a row map. They are public, so code
     * outside this class can read rows by the same names.
     */
    public static final String EARN = "EARN";
    public static final String STARTTIMESTRING = "STARTTIMESTRING";
    public static final String USERID = "USERID";
    public static final String HEADURL = "HEADURL";
    public static final String USERNAME = "USERNAME";
    public static final String MOBPHONE = "MOBPHONE";
    public static final String ADVISORYTIME = "ADVISORYTIME";
    private RecyclerView rv_mylistener;
    private MyListenerAdapter myListenerAdapter;
    /**
     * Backing rows, passed to the adapter at construction and again through setNewData. A Type 1
     * success clears them and setInfo appends to them.
     */
    private List<Map<String, String>> mylistenerlist = new ArrayList<>();
    private SwipeRefreshLayout srl_amlr;
    /**
     * One-based page number read when the request is built. LoadMore raises it before the request,
     * and every load-more failure path lowers it again. For example, if the page 3 request fails,
     * pageNum drops back to 2, so the next load-more asks for page 3 again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Counts pull-to-refreshes. Load-more callbacks compare it with the value they captured. For
     * example, a load-more starts at gen 0 and the user then refreshes (gen 1). The late response
     * sees 0 != 1 and returns without changing anything.
     */
    private int refreshGen = 0;


    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_mylistener, true, getString(R.string.my_listener));
    }


    @Override
    public void initView() {
        rv_mylistener = (RecyclerView) findViewById(R.id.rv_mylistener);
        srl_amlr = (SwipeRefreshLayout) findViewById(R.id.srl_amlr);
        initrecyclerview();

    }

    @Override
    public void setListener() {
        srl_amlr.setOnRefreshListener(new Refresh());

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the initial pageNum of 1, so the first page replaces the empty list.
        refreshToken(1);
    }

    /**
     * Type 1 replaces the list (first load or pull-to-refresh) and Type 2 appends the next page.
     * The token is refreshed before every request so the call carries a current access token. If
     * that fails, the swipe spinner is stopped, a load-more is marked failed and no request is sent.
     */
    private void refreshToken(final int Type) {
        // Captured before the token call. Only Type 2 checks it, so refresh results always apply.
        final int gen = refreshGen;
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // A stale load-more is skipped before any request. The refresh already reset
                // pageNum, so running the failure branch here would lower the new value.
                if (Type == 2 && gen != refreshGen) return;
                httpAnswerHistory(Type, user);
            }

            @Override
            public void onFailed() {
                if (Type == 2 && gen != refreshGen) return;
                srl_amlr.setRefreshing(false);
                if (Type == 2) {
                    // Undoes the increment made in LoadMore.onLoadMoreRequested.
                    pageNum--;
                    myListenerAdapter.loadMoreFail();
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

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyListenerActivity.class));
    }

    private void initrecyclerview() {
        rv_mylistener.setLayoutManager(new LinearLayoutManager(this));
        rv_mylistener.setHasFixedSize(true);
        myListenerAdapter = new MyListenerAdapter(this, mylistenerlist);
        myListenerAdapter.bindToRecyclerView(rv_mylistener);
        myListenerAdapter.setOnLoadMoreListener(new LoadMore(), rv_mylistener);
        // Runs while the list is still empty, before any response has arrived.
        myListenerAdapter.disableLoadMoreIfNotFullPage();
    }

    private class Refresh implements  SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A refresh restarts from page 1. Raising refreshGen invalidates any load-more still
            // in flight.
            pageNum = 1;
            refreshGen++;
            refreshToken(1);
        }
    }

    private class LoadMore implements  BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Incremented before the request is sent; the failure paths undo it.
            pageNum++;
            refreshToken(2);
        }
    }

    private void httpAnswerHistory(final int Type, User user) {
        // Captured again at request time, so a refresh that happens during the HTTP call also
        // invalidates this load-more.
        final int gen = refreshGen;
        // Each call sends a fresh timestamp and a random UUID header. Authorization uses the token
        // just returned by TokenManager, and pageNum is read here, at build time.
        PostRequest postRequest = OkHttpUtils.post("https://api.service.example/advisory/answerHistory").headers("X-Version", "1.0").headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills())).headers("X-ReqId", String.valueOf(UUID.randomUUID())).headers("Authorization", user.getAccessToken()).headers("Accept", "application/json;charset=UTF-8")
                .params("userid", user.getId())
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
        ;
        postRequest.execute(new DialogCallback<BaseBean<AnswerHistoryBean>>(this) {
            @Override
            public void onSuccess(BaseBean<AnswerHistoryBean> bean, Call call, Response response) {
                if (Type == 2 && gen != refreshGen) return;
                // With null data the list stays as it is; the spinner is stopped and the empty
                // view is attached.
                if (bean.getData() != null) {
                    // Only Type 1 clears the list, and only after a successful response. Old rows
                    // therefore stay visible when a refresh fails.
                    switch (Type){
                        case 1:
                            mylistenerlist.clear();
                            break;
                    }
                    setInfo(bean.getData(),Type);
                    myListenerAdapter.setEmptyView(R.layout.include_empty_layout);
                } else {
                    srl_amlr.setRefreshing(false);
                    myListenerAdapter.setEmptyView(R.layout.include_empty_layout);
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                if (Type == 2 && gen != refreshGen) return;
                srl_amlr.setRefreshing(false);
                if (Type == 2) {
                    pageNum--;
                    myListenerAdapter.loadMoreFail();
                }
                if (response != null) {
                    String errorMessage = e.getMessage();
                    // When the exception message is exactly "4003", the stored user is cleared and
                    // LoginActivity is opened. Any other message is shown as a toast.
                    if ("4003".equals(errorMessage)) {
                        User.clearUser(context);
                        gotoActivity(LoginActivity.class);
                    } else {
                       ToastUtils.showShort(errorMessage);
                    }
                } else {
                    // A null response means no server reply was received, so a generic
                    // network-error string is shown.
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }



    /**
     * Copies each item into a map keyed by the constants above and appends it to mylistenerlist.
     * type has the same meaning as Type in httpAnswerHistory. Any exception, such as a null list,
     * is caught and printed, and rows added by this call are removed again.
     */
    private void setInfo(AnswerHistoryBean bean, int type) {
        // Remembers the row count before appending, so the catch block removes only this call's
        // rows. For Type 1 the list was just cleared, so start is 0 and a failure leaves the list
        // empty.
        int start = mylistenerlist.size();
        try {
            for (int j = 0; j < bean.getList().size();j++){
                Map<String, String> map = new HashMap<>();
                map.put(USERID, bean.getList().get(j).getUserid());
                map.put(HEADURL, bean.getList().get(j).getHeadUrl());
                map.put(USERNAME, bean.getList().get(j).getUserName());
                map.put(MOBPHONE, bean.getList().get(j).getMobphone());
                map.put(ADVISORYTIME, bean.getList().get(j).getAdvisoryTime());
                map.put(EARN, bean.getList().get(j).getEarn());
                map.put(STARTTIMESTRING, bean.getList().get(j).getStartTimeString());
                mylistenerlist.add(map);
            }

            // Both cases hand the list to the adapter again and call loadMoreEnd when the server
            // reports no further page. Type 1 also stops the spinner and turns load-more back on.
            switch (type){
                case 1:
                    myListenerAdapter.setNewData(mylistenerlist);
                    srl_amlr.setRefreshing(false);
                    myListenerAdapter.setEnableLoadMore(true);
                    if (!bean.isHasNextPage()) {
                        myListenerAdapter.loadMoreEnd();
                    }
                    break;
                case 2:
                    myListenerAdapter.setNewData(mylistenerlist);
                    srl_amlr.setEnabled(true);
                    if (!bean.isHasNextPage()) {
                        myListenerAdapter.loadMoreEnd();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Example: with 20 rows, page 3 fails while reading its fourth item. start is 20, so
            // rows 20 to 22 are removed and the first 20 stay.
            mylistenerlist.subList(start, mylistenerlist.size()).clear();
            myListenerAdapter.notifyDataSetChanged();
            srl_amlr.setRefreshing(false);
            if (type == 2) {
                pageNum--;
                myListenerAdapter.loadMoreFail();
            }
        }
    }
}
