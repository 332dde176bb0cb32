/*
 * Lists the questions an anchor has answered, one page at a time, using the anchor id from the
 * ANCHORID extra. initAnsersList posts to ansersList with type 1 to replace the list from page 1
 * (first load, pull to refresh, retry text) or type 2 to append the next page (load-more). setInfo
 * turns each answer into a map of string fields in answerlist, which backs AnswerAlreadyAdapter.
 * pageNum is shared state: refresh and retry reset it to 1, load-more increments it before
 * requesting, and a failed load-more decrements it. Tapping a row opens the question detail for
 * logged-in users.
 */
package com.zallero.eva.ui.activity.eva;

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
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.AnsersListBean;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.square.QADetailActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.AnswerAlreadyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 已回答问题列表
 */
public class PlannerAnswerActivity extends BaseActivity {
    private SwipeRefreshLayout srl_fay;
    private RecyclerView rv_answeralready ;
    private AnswerAlreadyAdapter answerAlreadyAdapter;
    private List<Map<String,String>> answerlist=new ArrayList<>();
    /**
     * pageSize is sent as a string, and pageNum holds the page of the latest request.
     */
    private String pageSize="10";
    private LinearLayout noNetTip,errorTip;
    private TextView requestText;
    private static final String ANCHORID="ANCHORID";
    public static final String QUESTIONID="questionId";
    public static final String QUESTIONCONTENT="questionContent";
    public static final String QUESTIONPRICE="questionPrice";
    public static final String LOOKPRICE="lookPrice";
    public static final String LOOKERCOUNT="lookerCount";
    private String anchorid="";
    private int pageNum=1;
    /**
     * getInfo reads the anchor id back from this ANCHORID extra; when the extra is absent,
     * getStringExtra gives null.
     */
    public static void startActivity(Context context,String anchorid) {
        Intent intent=new Intent(context,PlannerAnswerActivity.class);
        intent.putExtra(ANCHORID, anchorid);
        context.startActivity(intent);
    }
    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.fragment_answeralready, true, (String) getText(R.string.planner_answer));
    }

    @Override
    public void initView() {
        srl_fay=findViewById(R.id.srl_fay);
        rv_answeralready=findViewById(R.id.rv_answeralready);
        noNetTip=findViewById(R.id.noNetTip);
        errorTip=findViewById(R.id.errorTip);
        requestText=findViewById(R.id.requestText);
        // initrecyclerview builds and binds the adapter that the request fired from initData will
        // fill.
        getInfo();
        initrecyclerview();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        getInfo();
        // First load: type 1, page 1.
        initAnsersList(1);
    }

    @Override
    public void setListener() {
        PlannerAnswerActivity.PAClick paClick=new PlannerAnswerActivity.PAClick();
        // Both error tips and the retry text share one listener, but only requestText triggers a
        // reload.
        srl_fay.setOnRefreshListener(new Refresh());
        noNetTip.setOnClickListener(paClick);
        errorTip.setOnClickListener(paClick);
        requestText.setOnClickListener(paClick);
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
    private void getInfo(){
        Intent intent=getIntent();
        anchorid=intent.getStringExtra(ANCHORID);
    }
    private void initrecyclerview() {
        rv_answeralready.setLayoutManager(new LinearLayoutManager(this));
        answerAlreadyAdapter=new AnswerAlreadyAdapter(answerlist,this);
        answerAlreadyAdapter.bindToRecyclerView(rv_answeralready);
        answerAlreadyAdapter.disableLoadMoreIfNotFullPage();
        answerAlreadyAdapter.setOnItemClickListener(new AnswerAdapterClick());
        // Load-more requests from the bound RecyclerView go to LoadMore, which asks for the next
        // page.
        answerAlreadyAdapter.setOnLoadMoreListener(new LoadMore(), rv_answeralready);
    }
    private class AnswerAdapterClick implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the detail screen only when Utils.UserLogin returns true, passing the row's
            // question id under "QUESTION_ID".
            if (Utils.UserLogin(PlannerAnswerActivity.this)){
                Intent intent=new Intent(PlannerAnswerActivity.this, QADetailActivity.class);
                intent.putExtra("QUESTION_ID",answerlist.get(position).get(QUESTIONID));
                startActivity(intent);
            }
        }
    }
    private void initAnsersList(final int Type) {
        final User user = User.getCurrentUser(this);
        // Records the page this call asks for, so a late reply can be compared against the current
        // pageNum.
        final int requestPage = pageNum;
        // Each request carries the current time in milliseconds and a fresh random UUID; a
        // logged-out user is sent as an empty userid.
        PostRequest listPostRequest = OkHttpUtils.post("https://api.example/anchor/ansersList")
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                .headers("X-ReqId", String.valueOf(UUID.randomUUID()))
                .headers("Accept", "application/json;charset=UTF-8")
                .params("userid", user == null ? "" : user.getId())
                .params("anchorid", anchorid)
                .params("pageNum", pageNum+"")
                .params("pageSize", pageSize);
        listPostRequest
                .execute(new DialogCallback<BaseBean<AnsersListBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<AnsersListBean> ansersListBeanBaseBean, Call call, Response response) {
                        // A load-more reply is dropped if pageNum has moved since it was sent. For
                        // example, load-more asks for page 3, then a pull to refresh sets pageNum
                        // to 1; the page-3 reply sees 3 != 1 and is ignored, so it cannot append
                        // to the fresh list. Type 1 replies are not checked.
                        if (Type == 2 && requestPage != pageNum) return;
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);
                        // A refresh clears the old rows even when the reply has no data.
                        if (Type == 1) {
                            answerlist.clear();
                            answerAlreadyAdapter.notifyDataSetChanged();
                        }
                        if (ansersListBeanBaseBean.getData() != null) {
                            setInfo(ansersListBeanBaseBean.getData(), Type);
                            // The empty layout is set after rows are added, so the adapter shows
                            // it only when no rows came back.
                            answerAlreadyAdapter.setEmptyView(R.layout.include_empty_layout);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (Type == 2 && requestPage != pageNum) return;
                        // A non-null response means the server answered: the error tip is shown,
                        // and message "4003" clears the stored user and opens the login screen,
                        // while any other message is shown as a toast. The no-network tip is shown
                        // only when there is no response.
                        srl_fay.setRefreshing(false);
                        if (Type == 2) {
                            // Undoes LoadMore's increment so the same page is asked for again. For
                            // example, pageNum goes from 2 to 3 for the request; the request fails
                            // and pageNum returns to 2, so the next load-more asks for 3 again.
                            pageNum--;
                            answerAlreadyAdapter.loadMoreFail();
                        }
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
                            noNetTip.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * Appends one map per answer with the question id, content, price, look price and looker
     * count, all as strings, then hands the whole list to the adapter.
     */
    private void setInfo(AnsersListBean data, int type) {
        Map<String, String> stringStringMap;
        for (int i = 0; i < data.getList().size(); i++) {
            stringStringMap = new HashMap<>();
            stringStringMap.put(QUESTIONID, data.getList().get(i).getQuestionId());
            stringStringMap.put(QUESTIONCONTENT, data.getList().get(i).getQuestionContent());
            stringStringMap.put(QUESTIONPRICE, data.getList().get(i).getQuestionPrice());
            stringStringMap.put(LOOKERCOUNT, data.getList().get(i).getLookerCount());
            stringStringMap.put(LOOKPRICE, data.getList().get(i).getLookPrice());
            answerlist.add(stringStringMap);
        }
        switch (type){
            // The refresh path stops the spinner and turns load-more back on, because the retry
            // text turns it off before reloading.
            case 1:
                answerAlreadyAdapter.setNewData(answerlist);
                srl_fay.setRefreshing(false);
                answerAlreadyAdapter.setEnableLoadMore(true);
                break;
            case 2:
                // The load-more path hands over the grown list and re-enables the pull-to-refresh
                // gesture.
                answerAlreadyAdapter.setNewData(answerlist);
                srl_fay.setEnabled(true);
                break;
        }
        // After setNewData, which resets the load-more state.
        if (!data.isHasNextPage()) {
            answerAlreadyAdapter.loadMoreEnd();
        }
    }
    private class Refresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Resets pageNum before the request, so page 1 is asked for and any later load-more
            // replies for older pages are dropped.
            pageNum=1;
            initAnsersList(1);
        }
    }
    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener{

        @Override
        public void onLoadMoreRequested() {
            // Increments before the request so that it asks for the next page; onError undoes this
            // if the request fails.
            pageNum++;
            initAnsersList(2);
        }
    }
    private class PAClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.errorTip:
                break;
                case R.id.noNetTip:
                break;
                case R.id.requestText:
                    // Load-more stays off while page 1 reloads; setInfo's type 1 branch turns it
                    // back on.
                    answerAlreadyAdapter.setEnableLoadMore(false);
                    pageNum=1;
                    initAnsersList(1);
                break;
            }
        }

    }
}
