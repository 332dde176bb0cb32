/*
 * Lists, page by page, the questions the signed-in user has answered, with each row's adoption
 * state, and opens a question's detail on tap. refreshToken gets a fresh User, and
 * answeredQuestionList then posts the page request. isRefresh and pageNum decide whether
 * answerList is replaced or extended. The first page is requested in onResume, so every return to
 * this fragment reloads from page 1. A failed token refresh also shows the error tip.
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
import com.ab.base.common.util.ok.request.PostRequest;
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

public class MyAnswerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private SwipeRefreshLayout answeredSwipeLayout;
    private RecyclerView myAnswerRecycler;
    private LinearLayout noNetTip, errorTip;
    /**
     * The adapter is built on this same list object, so changes here show up after a notify call.
     */
    private ArrayList<MyQuestionFinancialBean.ListBean> answerList = new ArrayList<>();
    private MyAnswerAdapter adapter;
    public static final String QUESTION_TYPE = "QUESTION_TYPE";
    public static final String QUESTION_ID = "QUESTION_ID";
    /**
     * Page asked for next; reset to 1 by every refresh and raised by one per load-more.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Set before each request and read when its response or failure arrives.
     */
    private boolean isRefresh = true;
    private TextView requestText;

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_answer, container, false);
    }

    @Override
    public void initView(View view) {
        answeredSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.answeredSwipeLayout);
        myAnswerRecycler = (RecyclerView) view.findViewById(R.id.myAnswerRecycler);
        myAnswerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        noNetTip = (LinearLayout) view.findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) view.findViewById(R.id.errorTip);
        requestText = (TextView) view.findViewById(R.id.requestText);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new MyAnswerAdapter(answerList);
        adapter.bindToRecyclerView(myAnswerRecycler);
        // Load-more stays off until rows fill the screen; the list is empty here, and onResume
        // makes the first request.
        adapter.disableLoadMoreIfNotFullPage();

    }

    /**
     * Each load goes through here so answeredQuestionList gets a current access token for its
     * Authorization header.
     */
    private void refreshToken() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User data) {
                answeredQuestionList(data);
            }

            @Override
            public void onFailed() {
                // A failed token refresh ends the load like a failed request and also shows the
                // error tip.
                endFailedRequest();
                errorTip.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only load-more has advanced pageNum, so only it is rolled back; e.g. 3 back to 2.
     */
    private void endFailedRequest() {
        if (!isRefresh) {
            pageNum--;
        }
        Utils.endFailedLoad(isRefresh, answeredSwipeLayout, adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, e.g. after returning from the detail screen. Pages appended
        // earlier are dropped and page 1 is loaded again.
        adapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        isRefresh = true;
        pageNum = 1;
        refreshToken();
    }

    @Override
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);

        answeredSwipeLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, myAnswerRecycler);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ReceiveDetailActivity.class);
                // Passes the tapped row's question id under the "ID" extra.
                intent.putExtra("ID", answerList.get(position).getQuestionId());
                startActivity(intent);
            }
        });
    }

    /**
     * 我回答的 有回答权的问题
     */
    private void answeredQuestionList(User data) {
        Map<String, Object> map = new HashMap<>();
        map.put("queryType", "2");
        map.put("userid", data.getId());
        // Page values go in as numbers under "pageSize" and "pageNumber", e.g. 10 and 1, not as
        // strings.
        map.put("pageSize", pageSize);
        map.put("pageNumber", pageNum);
        JSONObject param = new JSONObject(map);
        PostRequest request = OkHttpUtils.post("https://api.qa-app.example/question/finacialAnswer")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", data.getAccessToken())
                .upJson(param);
        request.execute(new JsonCallback<BaseBean<MyQuestionFinancialBean>>() {
            @Override
            public void onSuccess(BaseBean<MyQuestionFinancialBean> MyQuestionFinancialBeanBaseBean, Call call, Response response) {
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                List<MyQuestionFinancialBean.ListBean> ownerQuestionList = MyQuestionFinancialBeanBaseBean.getData().getList();
                // On refresh, an empty page clears the old rows and marks load-more as finished.
                // A non-empty page replaces them.
                if (isRefresh) {
                    if (ownerQuestionList == null || ownerQuestionList.size() == 0) {
                        answerList.clear();
                        // The list the adapter holds is cleared in place, so a notify is enough to
                        // show no rows before load-more is ended.
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreEnd();
                    } else {
                        answerList.clear();
                        answerList.addAll(ownerQuestionList);
                        adapter.setNewData(answerList);
                    }
                    // Ends the pull spinner and turns load-more back on, which onResume, onRefresh
                    // or the retry text switched off.
                    answeredSwipeLayout.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                } else {
                    if (ownerQuestionList == null || ownerQuestionList.size() == 0) {
                        // An empty follow-up page ends paging; the rows already shown stay.
                        adapter.loadMoreEnd();
                    } else {
                        answerList.addAll(ownerQuestionList);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }
                    // Turns pull-to-refresh back on, which onLoadMoreRequested switched off.
                    answeredSwipeLayout.setEnabled(true);
                }
                // Attached only after a successful response, so no empty view is set while the
                // first page is loading.
                adapter.setEmptyView(R.layout.include_empty_layout);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Paging state is rolled back first. A null response shows the no-network tip; a
                // "4003" message clears the stored user and opens login; any other message is
                // toasted with the error tip shown.
                endFailedRequest();
                if (response == null) {
                    ToastUtils.showShort(R.string.eva_net_error);
                    noNetTip.setVisibility(View.VISIBLE);
                } else {
                    String message = e.getMessage();
                    if ("4003".equals(message)){
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }else {
                        errorTip.setVisibility(View.VISIBLE);
                        ToastUtils.showShort(message);
                    }
                }
            }
        });
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    /**
     * Binds one answered question per row from receive_question_item_layout, showing content,
     * reward, an adoption label and sometimes the creation time.
     */
    class MyAnswerAdapter extends BaseQuickAdapter<MyQuestionFinancialBean.ListBean, BaseViewHolder> {

        public MyAnswerAdapter(@Nullable List<MyQuestionFinancialBean.ListBean> data) {
            super(R.layout.receive_question_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyQuestionFinancialBean.ListBean item) {
            helper.setText(R.id.questionContent3Tv, "" + item.getQuestionContent())
                    .setText(R.id.questionPriceTv, "" + item.getRewardPrice());

            TextView askTimeTv = helper.getView(R.id.askTimeTv);
            String answerStatus = item.getAnswerStatus();

            // The order of checks matters: questionType "2" wins over every status. For example, a
            // type "2" question with status "3" shows its create time and a blank label. Otherwise
            // status "3" shows awaiting adoption, answerStatus "1" shows adopted, and anything
            // else shows not adopted.
            if ("2".equals(item.getQuestionType())) {
                helper.setText(R.id.questionStatusTv, "");
                // Each branch sets askTimeTv's visibility, because a recycled row keeps the
                // previous row's state.
                askTimeTv.setVisibility(View.VISIBLE);
                askTimeTv.setText(""+item.getCreateTime());
            } else if ("3".equals(item.getQuestionStatus())) {
                helper.setText(R.id.questionStatusTv, "待采纳");
                askTimeTv.setVisibility(View.GONE);
            } else if ("1".equals(answerStatus)) {
                helper.setText(R.id.questionStatusTv, "已采纳");
                askTimeTv.setVisibility(View.VISIBLE);
                askTimeTv.setText(""+item.getCreateTime());
            } else {
                helper.setText(R.id.questionStatusTv, "未采纳");
                askTimeTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onRefresh() {
        adapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        // The response handler reads isRefresh, so it is set before the token refresh starts the
        // request.
        isRefresh = true;
        pageNum = 1;
        refreshToken();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off until the page arrives, so a refresh cannot reset pageNum while a
        // load-more is pending.
        answeredSwipeLayout.setEnabled(false);
        isRefresh = false;
        // Increased before the request and rolled back on failure.
        pageNum++;
        refreshToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorTip:
            case R.id.noNetTip:

                break;
            case R.id.requestText:
                // The retry text repeats onRefresh's steps without the pull gesture.
                adapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
                isRefresh = true;
                pageNum = 1;
                refreshToken();
                break;
        }
    }


}
