/*
 * Shows the signed-in user's consultation history as a paged list with pull-to-refresh, load-more
 * and a follow toggle on each row. initData sets up the adapter over historylist and asks for page
 * 1. Refresh, the retry text and load-more all go through httpHistory, which posts the current
 * pageNum and passes the response to setInfo. setInfo turns each record into a string map keyed by
 * the constants below, appends it to historylist and hands that list to the adapter. Tapping a
 * row's follow control posts the flipped status through starthttp and redraws just that row on
 * success.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.AdvisoryHistoryBean;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.CompletedAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

//我的咨询
public class MyAdviceActivity extends BaseActivity {
    private RecyclerView rv_completed;
    private SwipeRefreshLayout srl_fcd;

    private CompletedAdapter adapter;// 历史记录
    private LinearLayout noNetTip, errorTip;
    private TextView requestText;

    /**
     * Backing rows for the list; each map holds one history record's values as strings, under the
     * key constants declared below.
     */
    private List<Map<String, String>> historylist = new ArrayList<>();

    /**
     * One-based page to request next; the refresh paths reset it to 1, load-more increments it
     * before requesting, and a failed load-more steps it back.
     */
    private int pageNum =1;
    private int pageSize = 10;
    //自定义返回值key  对应value是 AdvisoryHistoryBean里的变量
    public static final String ANCHORID = "ANCHORID";//主播id
    public static final String HEADURL = "HEADURL";//主播头像url
    public static final String ANCHORNAME = "ANCHORNAME";//主播姓名
    public static final String COMPANY = "COMPANY";//公司
    public static final String POSITION = "POSITION";//职位
    public static final String ATTENTSTATUS = "ATTENTSTATUS";//是否被关注 1已关注
    public static final String START_DT = "START_DT";//咨询开始时间
    public static final String ADVISORYTIME = "ADVISORYTIME";//创建时间（未开始为创建时间）
    public static final String CONSUME = "CONSUME";//消耗魔法值/每钟
    public static final String STARTTIMESTRING ="STARTTIMESTRING";//已进行多长时间

    /**
     * Opens this screen with no extras, so getBundleExtras has nothing to read.
     */
    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, MyAdviceActivity.class));
    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.fragment_completed, true, getString(R.string.my_advice));
    }

    @Override
    public void initView() {
        rv_completed = (RecyclerView) findViewById(R.id.rv_completed);
        srl_fcd = (SwipeRefreshLayout) findViewById(R.id.srl_fcd);
        noNetTip = (LinearLayout) findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) findViewById(R.id.errorTip);
        requestText = (TextView) findViewById(R.id.requestText);
    }

    @Override
    public void setListener() {
        MyAiClick myaic = new MyAiClick();
        // noNetTip and errorTip share the listener, but its switch does nothing for them; only
        // requestText starts a reload.
        srl_fcd.setOnRefreshListener(new Refresh()); //下拉刷新
        noNetTip.setOnClickListener(myaic);
        errorTip.setOnClickListener(myaic);
        requestText.setOnClickListener(myaic);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter must exist before httpHistory runs, because its callbacks call adapter
        // methods.
        initrecyclerview();
        httpHistory(1);
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    private void initrecyclerview() {
        rv_completed.setLayoutManager(new LinearLayoutManager(this));
        rv_completed.setHasFixedSize(true);

        adapter = new CompletedAdapter(historylist, this);
        adapter.bindToRecyclerView(rv_completed);
        adapter.setOnLoadMoreListener(new LoadMore(), rv_completed);  //加载更多 事件监听
        // Keeps load-more from firing while the loaded rows do not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemChildClickListener(new childClick());
    }

    private void starthttp(final String status, final int position) {
        // Sends a follow-status change for the anchor in row position, with status being the value
        // the row should hold afterwards. With no signed-in user it opens login instead and sends
        // nothing.
        final User currUser = User.getCurrentUser(this);
        if (currUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", currUser.getId());
        // position must be a valid index into historylist; the anchor id comes from that row's
        // map.
        map.put("attenid", historylist.get(position).get(ANCHORID));
        map.put("status", status);
        JSONObject jsonObject = new JSONObject(map);
        OkHttpUtils.post("https://api.app.example/attent/postAttent")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Content-Type", "application/json")
                .headers("Authorization", currUser.getAccessToken())
                .params(map)
                .execute(new JsonCallback<BaseBean<String>>() {

                    @Override
                    public void onSuccess(BaseBean<String> n, Call call, Response response) {
                        // Only the tapped row's stored status changes and only that item is
                        // redrawn, so the other rows are left as they are.
                        historylist.get(position).put(ATTENTSTATUS, status);
                        adapter.notifyItemChanged(position);//更新单条数据
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A 4003 message clears the stored user and opens login; any other message
                        // is shown as a toast, and a null response shows nothing.
                        if (response != null) {
                            String message = e.getMessage();
                            if ("4003".equals(message)) {
                                User.clearUser(context);
                                gotoActivity(LoginActivity.class);
                            } else {
                                ToastUtils.showShort(message);
                            }
                        }
                    }
                });
    }

    //Type 1 刷新 2 加载更多
    private void httpHistory(final int Type) {
        // Type 1 replaces the list with page 1, and type 2 appends the page in pageNum. With no
        // signed-in user nothing is requested.
        final User currUser = User.getCurrentUser(this);
        if (currUser == null) {
            return;
        }
        // Records which page this request asks for, so the callbacks can drop a load-more reply
        // that a newer refresh has overtaken. Example: load-more sends page 3, then the user
        // refreshes and pageNum becomes 1. When page 3 arrives, 3 != 1, so it is ignored.
        final int requestPage = pageNum;
        OkHttpUtils.post("https://api.app.example/advisory/history")
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                .headers("X-ReqId", String.valueOf(UUID.randomUUID()))
                .headers("Authorization", currUser.getAccessToken())
                .headers("Accept", "application/json;charset=UTF-8")
                .params("userid", currUser.getId())//当前登录用户id
                .params("pageNum", pageNum)//分页页数
                .params("pageSize", pageSize)//每页展示条数
                .execute(new DialogCallback<BaseBean<AdvisoryHistoryBean>>(this) {

                    @Override
                    public void onSuccess(BaseBean<AdvisoryHistoryBean> n, Call call, Response response) {
                        // Only load-more replies are checked; refresh replies are always applied.
                        if (Type == 2 && requestPage != pageNum) return;
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);
                        // A refresh clears the old rows before setInfo appends page 1.
                        if (Type == 1){
                            historylist.clear();
                        }
                        setInfo(n.getData(), Type);
                        // The empty view is set only after a successful reply, so the placeholder
                        // does not show while the first load is pending.
                        adapter.setEmptyView(R.layout.include_empty_layout);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (Type == 2 && requestPage != pageNum) return;
                        srl_fcd.setRefreshing(false);
                        // Undoes the increment made in LoadMore so the next load-more asks for the
                        // same page again; for example pageNum goes 2 to 3 for the request and
                        // back to 2 on failure.
                        if (Type == 2) {
                            pageNum--;
                            adapter.loadMoreFail();
                        }
                        // A non-null response means the server answered, so errorTip is shown and
                        // 4003 is handled as in starthttp. A null response is treated as no
                        // network and shows noNetTip.
                        if (response != null) {
                            errorTip.setVisibility(View.VISIBLE);
                            String message = e.getMessage();
                            if ("4003".equals(message)) {
                                User.clearUser(context);
                                gotoActivity(LoginActivity.class);
                            } else {
                                ToastUtils.showShort(message);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                            noNetTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 把接口返回的记录转成列表数据并刷新列表
     */
    private void setInfo(AdvisoryHistoryBean bean, int Type) {
        // Adds one map per record in bean.getList() to historylist, then pushes the whole list to
        // the adapter. A null list adds nothing and leaves the spinner and load-more state
        // untouched. Any exception, including one from a null bean, is printed and not passed on.
        try {
            if (bean.getList() != null) {
                for (int i = 0; i < bean.getList().size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put(ANCHORID, bean.getList().get(i).getAnchorid());
                    map.put(HEADURL, bean.getList().get(i).getHeadUrl());
                    map.put(ANCHORNAME, bean.getList().get(i).getAnchorName());
                    map.put(COMPANY, bean.getList().get(i).getCompany());
                    map.put(POSITION, bean.getList().get(i).getPosition());
                    map.put(ATTENTSTATUS, bean.getList().get(i).getAttentStatus());
                    map.put(START_DT, bean.getList().get(i).getStart_dt());
                    map.put(ADVISORYTIME, bean.getList().get(i).getAdvisoryTime());
                    map.put(CONSUME,bean.getList().get(i).getConsume());
                    map.put(STARTTIMESTRING,bean.getList().get(i).getStartTimeString());

                    historylist.add(map);
                }
                // Type 1 also stops the refresh spinner and turns load-more back on, after the
                // retry path turned it off. Both types call loadMoreEnd when the server reports no
                // next page, so no further page is requested.
                switch (Type) {
                    case 1:
                            adapter.setNewData(historylist);
                            srl_fcd.setRefreshing(false);// 刷新结束
                            adapter.setEnableLoadMore(true);
                        if (!bean.isHasNextPage()) {
                            adapter.loadMoreEnd();
                        }
                           break;
                    case 2:
                            adapter.setNewData(historylist);
                        // Turns pull-to-refresh back on after a page is appended.
                        srl_fcd.setEnabled(true);
                        if (!bean.isHasNextPage()) {
                            adapter.loadMoreEnd();
                        }
                            break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private class MyAiClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.errorTip:
                case R.id.noNetTip:
                    break;
                case R.id.requestText://重新请求
                    // Load-more stays off until a page-1 reply turns it back on in setInfo, so a
                    // load-more cannot run alongside this reload.
                    adapter.setEnableLoadMore(false);// 刷新的时候，禁止加载更多
                    pageNum = 1;
                    httpHistory(1);
                    break;
            }
        }
    }

    //下拉刷新
    private class Refresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A pull restarts from page 1; the reply replaces the list.
            pageNum = 1;
            httpHistory(1);
        }
     }
    //加载更多
    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Advances before the request; httpHistory sends the new value, and onError rolls it
            // back if the load fails.
            pageNum++;
            httpHistory(2);
        }
    }

    //布局内容点击效果
    private class childClick implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.tv_attention:
                    // Flips the stored status: "1" becomes "2" and any other value becomes "1".
                    // The row changes only after starthttp gets a success.
                    String status = historylist.get(position).get(ATTENTSTATUS).equals("1") ? "2" : "1";
                    starthttp(status, position);
                    break;
            }

        }
    }
}
