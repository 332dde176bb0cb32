/*
 * Shows the signed-in user's remarks as a paged list with pull-to-refresh, load-more and a retry
 * button. initView binds the views and sets up the adapter, setListener wires refresh and retry,
 * and initData loads the first page. Every load goes through httpmyRemark, which refreshes the
 * token and then posts pageNum and pageSize. On success SetInfo turns each remark into a string
 * map in myasslist, the list the adapter was built with. showView then switches between the list,
 * the no-network layout and the empty layout, and pageNum is the paging state that every trigger
 * changes before it calls httpmyRemark.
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
import com.ab.base.common.constant.AppConstants;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.MyRemarkBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.MyAssessmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public class MyAssessmentActivity extends BaseActivity {

    private RecyclerView rv_myassessment;
    /**
     * Backing list for the adapter. SetInfo appends to it and hands the same list back through
     * setNewData, and type 1 responses clear it first.
     */
    private List<Map<String, String>> myasslist = new ArrayList<>();
    private MyAssessmentAdapter myassadapter;
    private SwipeRefreshLayout srl_amat;
    private LinearLayout ll_nonetlayoutamt;
    private TextView requestText;
    private LinearLayout ll_emptylayoutamt;

    /**
     * Keys under which SetInfo stores each remark's fields in a row map.
     */
    public static final String HEADURL = "HEADURL";
    public static final String NICKNAME = "NICKNAME";
    public static final String CONTENT = "CONTENT";
    public static final String THUMSNUM = "THUMSNUM";
    public static final String CREATESTRING = "CREATESTRING";
    /**
     * pageNum is the page the next request asks for. Refresh and retry set it to 1 and load-more
     * adds 1. pageSize stays fixed at 10.
     */
    private int pageNum = 1, pageSize = 10;

    private void initrecyclerview(){
        rv_myassessment.setLayoutManager(new LinearLayoutManager(this));
        myassadapter = new MyAssessmentAdapter(myasslist);

        // The adapter is bound to the RecyclerView before the load-more calls, because both of
        // them take that view.
        myassadapter.bindToRecyclerView(rv_myassessment);
        myassadapter.disableLoadMoreIfNotFullPage();
        myassadapter.setOnLoadMoreListener(new LoadMore(),rv_myassessment);
        myassadapter.setOnItemClickListener(new MyAssRclick());
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_myassessment, true, getString(R.string.my_assessment));
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initView() {
        rv_myassessment = (RecyclerView) findViewById(R.id.rv_myassessment);
        srl_amat = (SwipeRefreshLayout) findViewById(R.id.srl_amat);
        // This only needs rv_myassessment, so it can run before the remaining views are looked up.
        initrecyclerview();
        ll_nonetlayoutamt = (LinearLayout) findViewById(R.id.ll_nonetlayoutamt);
        ll_emptylayoutamt = (LinearLayout) findViewById(R.id.ll_emptylayoutamt);
        requestText = (TextView) findViewById(R.id.requestText);
    }

    @Override
    public void setListener() {
        MAClick maclick = new MAClick();
        srl_amat.setOnRefreshListener(new Refresh());
        requestText.setOnClickListener(maclick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // pageNum is still 1 from its field initializer, so this loads the first page and replaces
        // the rows.
        httpmyRemark(1);
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // A failed request in this file never lowers pageNum again, so the next load-more
            // skips ahead until a refresh or retry resets it to 1.
            pageNum = pageNum + 1;
            httpmyRemark(2);
        }
    }

    private class Refresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            pageNum = 1;
            httpmyRemark(1);
        }
    }

    public static void startActivity(Context context){
        Intent intent = new Intent(context,MyAssessmentActivity.class);
        context.startActivity(intent);
    }

    /**
     * type 1 replaces the rows (first load, pull to refresh, retry) and type 2 appends the next
     * page. The token is refreshed first, but the page asked for is pageNum at the time of this
     * call.
     */
    private void httpmyRemark(int type) {
        // The page is captured before the asynchronous token refresh so that onSuccess can tell
        // whether a newer trigger has changed pageNum. For example, a load-more captures 3, then a
        // refresh sets pageNum to 1, and the late page-3 reply is dropped.
        final int requestPage = pageNum;
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // Each request carries the current time in milliseconds and a fresh random UUID as
                // headers, plus the refreshed user's token and id.
                PostRequest postRequest = OkHttpUtils.post("https://backend.example/anchor/myRemark")
                        .headers("X-Version", "1.0")
                        .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                        .headers("X-ReqId", String.valueOf(UUID.randomUUID()))
                        .headers("Authorization",user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params("userid",user.getId());

                postRequest.params("pageNum",requestPage)
                        .params("pageSize",pageSize)
                        .execute(new DialogCallback<BaseBean<MyRemarkBean>>(MyAssessmentActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<MyRemarkBean> bean, Call call, Response response) {
                                // A stale load-more reply is ignored. Type 1 replies are never
                                // checked, so they always replace the rows.
                                if (type == 2 && requestPage != pageNum) return;
                                if (type == 1){
                                    myasslist.clear();
                                }
                                // With no data the empty layout is shown. For type 1 the rows were
                                // already cleared just above.
                                if (bean.getData()!=null){
                                    SetInfo(bean.getData(),type);
                                    myassadapter.setEmptyView(R.layout.include_empty_layout);
                                }else {
                                    showView(2);
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // A response with the message "4003" clears the stored user and
                                // opens login, any other message is shown as a toast, and no
                                // response gets the network-error toast. Every branch ends on the
                                // no-network layout, even for a failed load-more.
                                if (response != null) {
                                    String msg = e.getMessage();
                                    if ("4003".equals(msg)) {
                                        User.clearUser(MyAssessmentActivity.this.context);
                                        gotoActivity(LoginActivity.class);
                                    } else {
                                        ToastUtils.showShort(msg);
                                    }
                                }else {
                                    ToastUtils.showShort(R.string.eva_net_error);
                                }
                                showView(1);
                            }
                        });
            }

            @Override
            public void onFailed() {
               // A token refresh failure shows the no-network layout, and the retry button there
               // reloads page 1.
               showView(1);
            }

            @Override
            public void onNoUser() {
                // With no stored user, the login screen is opened instead of making any request.
                startActivity(new Intent(context, LoginActivity.class));
            }
        });
    }

    private class MAClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.requestText){
                pageNum = 1;
                httpmyRemark(1);
            }
        }
    }

    /**
     * 0 shows the list, 1 the no-network layout and 2 the empty layout. Any other value changes
     * nothing.
     */
    private void showView(int stauts){
        switch (stauts){
            case 0:
                srl_amat.setVisibility(View.VISIBLE);
                ll_nonetlayoutamt.setVisibility(View.GONE);
                ll_emptylayoutamt.setVisibility(View.GONE);
                break;
            case 1:
                srl_amat.setVisibility(View.GONE);
                ll_nonetlayoutamt.setVisibility(View.VISIBLE);
                ll_emptylayoutamt.setVisibility(View.GONE);
                break;
            case 2:
                srl_amat.setVisibility(View.GONE);
                ll_nonetlayoutamt.setVisibility(View.GONE);
                ll_emptylayoutamt.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void SetInfo(MyRemarkBean data,int type) {
        try {
            // Each remark becomes its own map, so the adapter reads rows by the key constants
            // above.
            for (int i = 0; i < data.getList().size(); i++) {
                Map<String,String> map = new HashMap<>();
                map.put(HEADURL, data.getList().get(i).getHeadUrl());
                map.put(NICKNAME, data.getList().get(i).getNickName());
                map.put(CONTENT, data.getList().get(i).getContent());
                map.put(THUMSNUM, data.getList().get(i).getThumsNum());
                map.put(CREATESTRING, data.getList().get(i).getCreateString());
                // Marks only the last row of this page, not of the whole list. With a page of 10,
                // index 9 gets TRUE and indexes 0 to 8 get FALSE.
                map.put(AppConstants.THEEND,i == data.getList().size()-1? AppConstants.TRUE : AppConstants.FALSE);
                myasslist.add(map);
            }
            switch (type){
                case 1:
                    // After a reload the spinner stops and load-more is turned back on.
                    // loadMoreEnd follows when the server reports no next page.
                    myassadapter.setNewData(myasslist);
                    srl_amat.setRefreshing(false);
                    myassadapter.setEnableLoadMore(true);
                    if (!data.isHasNextPage()){
                        myassadapter.loadMoreEnd();
                    }
                    break;
                case 2:
                    myassadapter.setNewData(myasslist);
                    srl_amat.setEnabled(true);
                    if (!data.isHasNextPage()){
                        myassadapter.loadMoreEnd();
                    }
                    break;
            }
            // The layout depends on the whole accumulated list, so a load-more that returns no
            // rows still keeps the list visible.
            if (myasslist.size() > 0){
               showView(0);
            }else {
                showView(2);
            }
        }catch (Exception e){
            // Any exception stops the remaining steps here, so the spinner, the load-more state
            // and the layout keep whatever they were showing.
            e.printStackTrace();
        }
    }

    /**
     * Row taps are registered but do nothing.
     */
    public class MyAssRclick implements BaseQuickAdapter.OnItemClickListener{

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    }
}
