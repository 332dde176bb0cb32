/*
 * Shows a paged list of questions from the question/userAnswer endpoint (queryType "2"), with
 * pull-to-refresh and load-more. Every request first passes through TokenManager.refreshToken,
 * whose success callback posts the page for that user. The isRefresh flag and pageNum, set by
 * onRefresh, onLoadMoreRequested or the retry text, decide whether a response replaces or extends
 * watchedQuestions. Failures go through restoreAfterFailure, which rolls back a load-more page and
 * hands the widget cleanup to Utils.endFailedLoad. Tapping a row opens the question detail, and
 * tapping the avatar opens either the current user's own planner settings or another planner's
 * home page.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.MyQuestionUserBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.mine.SetPlannerActivity;
import com.zallero.eva.ui.activity.square.QADetailActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class WatchedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,View.OnClickListener {
    private SwipeRefreshLayout watchedSwipeLayout;
    private RecyclerView watchedRecycleView;
    private WatchedAdapter watchedAdapter;
    /**
     * The adapter holds this same list instance, so adding to or clearing it changes the rows
     * directly, and the click listeners can index it by adapter position.
     */
    private ArrayList<MyQuestionUserBean.ListBean> watchedQuestions = new ArrayList<>();
    private String questionStatus = "0";
    /**
     * The page sent in the request body, starting at 1. A refresh resets it to 1, a load-more
     * increments it before sending, and a failed load-more decrements it again.
     */
    private int pageNum = 1;
    /**
     * Rows requested per page.
     */
    private int pageSize = 10;
    /**
     * Shown when a request fails without any HTTP response.
     */
    private LinearLayout noNetTip;
    /**
     * Shown when the server answers with an error other than "4003".
     */
    private LinearLayout errorTip;
    /**
     * Tapping this text reloads the list from page 1.
     */
    private TextView requestText;
    /**
     * True means the next response replaces watchedQuestions; false means it is appended.
     * onRefresh, onLoadMoreRequested and the retry text set it before each request.
     */
    private boolean isRefresh = true;

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_watched, container, false);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initView(View view) {
        watchedSwipeLayout = view.findViewById(R.id.watchedSwipeLayout);//刷新控件

        watchedRecycleView = view.findViewById(R.id.watchedRecycleView);//rv控件

        watchedRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));


        noNetTip = view.findViewById(R.id.noNetTip);
        errorTip = view.findViewById(R.id.errorTip);
        requestText = view.findViewById(R.id.requestText);

    }

    @Override
    public void getBundleExtras(Bundle bundle) {

    }

    @Override
    public void initData(Bundle bundle) {
        // The adapter is given watchedQuestions itself, so the click listeners can index
        // watchedQuestions with the adapter position.
        watchedAdapter = new WatchedAdapter(watchedQuestions);
        watchedAdapter.bindToRecyclerView(watchedRecycleView);
        // Keeps load-more from triggering while the first rows do not fill the RecyclerView.
        watchedAdapter.disableLoadMoreIfNotFullPage();
        // The first load uses the field defaults, isRefresh true and pageNum 1, so it behaves like
        // a refresh.
        refreshToken();
    }

    /**
     * Every load goes through here so that watchedList receives a User carrying a current access
     * token.
     */
    private void refreshToken() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                watchedList(user);
            }

            @Override
            public void onFailed() {
                // A failed token refresh gets the same cleanup as a failed request, so a load-more
                // that already advanced pageNum is rolled back.
                restoreAfterFailure();
            }
        });
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void setListener() {

        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);

        watchedSwipeLayout.setOnRefreshListener(this);
        watchedAdapter.setOnLoadMoreListener(this, watchedRecycleView);
        watchedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), QADetailActivity.class);
                // Position indexes watchedQuestions directly, which works because the adapter's
                // data is this list.
                intent.putExtra("QUESTION_ID", watchedQuestions.get(position).getQuestionId());
                startActivity(intent);
            }
        });
        watchedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the avatar is registered as a child click in convert, so it is the only id
                // handled here.
                if (view.getId() == R.id.plannerIcon1Img) {

                    try {
                        // If the row's planner is the logged-in user, open their own planner
                        // settings instead of a public home page.
                        if (watchedQuestions.get(position).getFinancialPlannerId().equals(User.getCurrentUser(context).getId())) {
                            SetPlannerActivity.startActivity(context);
                        } else {
                            PlannerHomeActivity.startActivity(context, watchedQuestions.get(position).getFinancialPlannerId() + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlannerHomeActivity.startActivity(context, watchedQuestions.get(position).getFinancialPlannerId() + "");
                    }
                }
            }
        });
    }

    /**
     * Binds each row's planner name, planner position and question text, and loads the avatar as a
     * circle.
     */
    class WatchedAdapter extends BaseQuickAdapter<MyQuestionUserBean.ListBean, BaseViewHolder> {
        public WatchedAdapter(@Nullable List<MyQuestionUserBean.ListBean> data) {
            super(R.layout.item_watched_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyQuestionUserBean.ListBean item) {

            helper.setText(R.id.plannerName1Tv, item.getFinancialName())
                    .setText(R.id.plannerMsg1Tv, item.getFinancialPosition())
                    .setText(R.id.questionContent1Tv, item.getQuestionContent());
            ImageLoader.loadWithCircle(context, item.getHeadurl(), (ImageView) helper.getView(R.id.plannerIcon1Img));
            // Registers the avatar so its taps reach onItemChildClick instead of the row click.
            helper.addOnClickListener(R.id.plannerIcon1Img);
        }


    }

    /**
     * Builds the JSON body from a string map, so every value is sent as a string. For example, the
     * second page gives queryType "2", pageNum "2" and pageSize "10".
     */
    private void watchedList(User user) {
        Map<String, String> map = new HashMap<>();
        map.put("queryType", "2");
        map.put("userid", user.getId());
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        JSONObject jsonObject = new JSONObject(map);
        PostRequest request = OkHttpUtils.post("https://api.example/question/userAnswer")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .upJson(jsonObject);
        request.execute(new JsonCallback<BaseBean<MyQuestionUserBean>>() {
            @Override
            public void onSuccess(BaseBean<MyQuestionUserBean> bean, Call call, Response response) {
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                List<MyQuestionUserBean.ListBean> list = bean.getData().getList();
                // An empty refresh clears the rows already shown and ends load-more.
                if (isRefresh) {//下拉刷新
                    if (list == null || list.size() == 0) {
                        watchedQuestions.clear();
                        watchedAdapter.notifyDataSetChanged();
                        watchedAdapter.loadMoreEnd();
                    } else {
                        watchedQuestions.clear();
                        watchedQuestions.addAll(list);
                        // setNewData receives the same list that was just refilled.
                        watchedAdapter.setNewData(watchedQuestions);
                    }
                    // Ends the pull spinner and re-enables the load-more that onRefresh disabled.
                    watchedSwipeLayout.setRefreshing(false);
                    watchedAdapter.setEnableLoadMore(true);
                } else {
                    if (list == null || list.size() == 0) {
                        // An empty load-more page ends paging, and pageNum keeps its incremented
                        // value.
                        watchedAdapter.loadMoreEnd();
                    } else {
                        watchedQuestions.addAll(list);
                        watchedAdapter.notifyDataSetChanged();
                        watchedAdapter.loadMoreComplete();
                    }
                    // Re-enables the swipe gesture that onLoadMoreRequested disabled.
                    watchedSwipeLayout.setEnabled(true);
                }
                // After any success, the adapter shows this layout whenever the list has no rows.
                watchedAdapter.setEmptyView(R.layout.include_empty_layout);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Cleanup runs before the error is classified, so page rollback and spinner
                // handling happen for every error.
                restoreAfterFailure();
                if (response != null) {
                    // The exception message carries the server's code or text. "4003" clears the
                    // stored user and opens login, and any other text is toasted and the error tip
                    // is shown.
                    String flag = e.getMessage();
                    if("4003".equals(flag)){
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }else{
                        errorTip.setVisibility(View.VISIBLE);
                        ToastUtils.showShort(flag);
                    }
                } else { //网络断开连接
                    ToastUtils.showShort(R.string.eva_net_error);
                    noNetTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * For example, if loading page 3 fails, onLoadMoreRequested had moved pageNum from 2 to 3, and
     * this moves it back to 2, so the next load-more asks for page 3 again.
     */
    private void restoreAfterFailure() {
        if (!isRefresh) {
            pageNum--;
        }
        Utils.endFailedLoad(isRefresh, watchedSwipeLayout, watchedAdapter);
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off for the duration of the refresh, and the refresh branch of
        // onSuccess turns it back on.
        watchedAdapter.setEnableLoadMore(false);
        isRefresh = true;
        pageNum = 1;
        refreshToken();
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe is disabled during load-more so a refresh cannot overlap it, and the load-more
        // branch of onSuccess re-enables it.
        watchedSwipeLayout.setEnabled(false);
        isRefresh = false;
        pageNum++;
        refreshToken();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.errorTip:

                break;
            case R.id.noNetTip:

                break;
            // Repeats the onRefresh steps without the swipe spinner.
            case R.id.requestText:
                watchedAdapter.setEnableLoadMore(false);
                isRefresh = true;
                pageNum = 1;
                refreshToken();
                break;
        }
    }
}
