/*
 * Lists, page by page, the questions the signed-in user follows. It lets the user unfollow a row
 * or open a finished question's detail. Every load goes through refreshToken, whose fresh User
 * feeds concernedList; this covers the first load, pull-to-refresh, retry and load-more. The
 * fields isRefresh and pageNum are set before that call and decide whether the response replaces
 * or extends concernList. The adapter renders concernList itself, so each change to that list is
 * followed by a notify or setNewData call. Unfollowing also refreshes the token first, then posts
 * cancelConcern and drops the row.
 */
package com.zallero.eva.ui.fragment.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.blankj.utilcode.util.CenterToastUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.MyQuestionUserBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.square.QADetailActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.widget.sliderecycleview.ConcernRecyclerView;
import com.zallero.eva.ui.widget.sliderecycleview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ConcernFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private SwipeRefreshLayout concernSwipeLayout;
    private ConcernRecyclerView concernRecycleView;
    private TextView requestText;
    private LinearLayout noNetTip, errorTip;
    /**
     * Page asked for by the next concernedList call. It starts at 1, is reset to 1 by every
     * refresh and is raised by one per load-more.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * True while the pending load is a full reload, false for a load-more. It is read when the
     * response or failure arrives, so it must be set before refreshToken is called.
     */
    private boolean isRefresh = true;
    /**
     * The adapter is built on this same list object, so changes here show up after a notify call.
     */
    private ArrayList<MyQuestionUserBean.ListBean> concernList = new ArrayList<>();
    private ConcernAdapter concernAdapter;

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_concern, container, false);
    }

    @Override
    public void initView(View view) {
        concernSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.concernSwipeLayout);
        concernRecycleView = (ConcernRecyclerView) view.findViewById(R.id.concernRecycleView);
        concernRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noNetTip = (LinearLayout) view.findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) view.findViewById(R.id.errorTip);
        requestText = (TextView) view.findViewById(R.id.requestText);
        // Set once here; cancelConcern's success path later calls CenterToastUtils.show() without
        // passing a view.
        CenterToastUtils.setView(R.layout.toast_cancel_concern_ok);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        concernAdapter = new ConcernAdapter(concernList);
        concernAdapter.bindToRecyclerView(concernRecycleView);
        // Called while the list is still empty, before any page has arrived.
        concernAdapter.disableLoadMoreIfNotFullPage();
        //先刷新token
        refreshToken();
    }

    /**
     * The token refresh must succeed before concernedList can put the returned User's access token
     * in the Authorization header.
     */
    private void refreshToken() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User data) {
                concernedList(data);
            }

            @Override
            public void onFailed() {
                // TokenManager has already told the user why.
                onListRequestFailed();
            }
        });
    }

    /**
     * Only a load-more moved pageNum forward, so only it is rolled back; a refresh already set
     * pageNum to 1. Example: load-more raises 2 to 3, the request fails, and pageNum returns to 2.
     */
    private void onListRequestFailed() {
        if (!isRefresh) {
            pageNum--;
        }
        // isRefresh tells Utils.endFailedLoad which of the two kinds of load just ended.
        Utils.endFailedLoad(isRefresh, concernSwipeLayout, concernAdapter);
    }

    @Override
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        concernSwipeLayout.setOnRefreshListener(this);
        concernAdapter.setOnLoadMoreListener(this, concernRecycleView);
        // Plain row taps do nothing here; addSpecialClick refreshes the token and then cancels the
        // follow at that position.
        concernRecycleView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void addSpecialClick(final int position) {

                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User data) {
                        cancelConcern(data, position);
                    }

                    @Override
                    public void onFailed() {

                    }
                });

            }
        });
        concernAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.onLookTv:
                        // Only "2" and "4" rows may open the detail screen; the others show plain
                        // labels. Child click ids stay on a reused row holder, so this check is
                        // needed even though convert registers onLookTv only for "2" and "4".
                        if (!("2".equals(concernList.get(position).getQuestionStatus()) || "4".equals(concernList.get(position).getQuestionStatus()))) {
                            return;
                        }
                        // Opens the question detail with its id; the IF_FREE extra is the constant
                        // "2" from this screen.
                        Intent intent = new Intent(getActivity(), QADetailActivity.class);
                        intent.putExtra("QUESTION_ID", concernList.get(position).getQuestionId());
                        intent.putExtra("IF_FREE", "2");
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 用户关注的问题列表
     */
    private void concernedList(final User data) {
        // Paging values go into the JSON body as strings, e.g. pageNum 2 and pageSize 10 become
        // "2" and "10".
        Map<String, Object> map = new HashMap<>();
        map.put("queryType", "3");
        map.put("userid", data.getId());
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        JSONObject param = new JSONObject(map);
        PostRequest request = OkHttpUtils.post("https://api.qa-app.example/question/userAnswer")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", data.getAccessToken())
                .upJson(param);
        request.execute(new JsonCallback<BaseBean<MyQuestionUserBean>>() {
            @Override
            public void onSuccess(BaseBean<MyQuestionUserBean> MyQuestionUserBeanBaseBean, Call call, Response response) {
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                // A null list and an empty list are handled the same way below.
                List<MyQuestionUserBean.ListBean> ownerQuestionList = MyQuestionUserBeanBaseBean.getData().getList();
                // On refresh, a non-empty page replaces the old rows. An empty page clears the old
                // rows and marks load-more as finished.
                if (isRefresh) {
                    if (ownerQuestionList == null || ownerQuestionList.size() == 0) {
                        concernList.clear();
                        concernAdapter.setNewData(concernList);
                        concernAdapter.loadMoreEnd();
                    } else {
                        concernList.clear();
                        concernList.addAll(ownerQuestionList);
                        concernAdapter.setNewData(concernList);
                    }
                    // Ends the pull spinner and turns load-more back on, which onRefresh and the
                    // retry text switched off before the request.
                    concernSwipeLayout.setRefreshing(false);
                    concernAdapter.setEnableLoadMore(true);
                } else {
                    if (ownerQuestionList == null || ownerQuestionList.size() == 0) {
                        // An empty follow-up page ends paging; the rows already shown stay.
                        concernAdapter.loadMoreEnd();
                    } else {
                        concernList.addAll(ownerQuestionList);
                        concernAdapter.notifyDataSetChanged();
                        concernAdapter.loadMoreComplete();
                    }
                    // Turns pull-to-refresh back on, which onLoadMoreRequested switched off.
                    concernSwipeLayout.setEnabled(true);
                }
                // The empty layout is attached only after a successful response, so no empty view
                // is set while the first page is still loading.
                concernAdapter.setEmptyView(R.layout.include_empty_layout);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Paging state is rolled back first. A null response shows the no-network tip; a
                // "4003" message clears the stored user and opens the login screen; any other
                // message is toasted with the error tip shown.
                onListRequestFailed();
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

    /**
     * 用户取消关注问题
     */
    private void cancelConcern(User data, final int position) {
        Map<String, Object> map = new HashMap<>();
        // The row is read when the cancel starts, so position must still index concernList at that
        // moment.
        final MyQuestionUserBean.ListBean item = concernList.get(position);
        map.put("questionId", item.getQuestionId());
        map.put("userid", data.getId());
        JSONObject param = new JSONObject(map);
        PostRequest request = OkHttpUtils.post("https://api.qa-app.example/question/cancelConcernQuestion")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", data.getAccessToken())
                .upJson(param);
        request.execute(new JsonCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean, Call call, Response response) {
                CenterToastUtils.show();
                // Removes the item captured at tap time, wherever it now sits in the list.
                concernList.remove(item);
                // The adapter shares concernList, so a full notify is enough to drop the removed
                // row from view.
                concernAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the row stays in place; the branches match the list request's error
                // handling, but no tip view is shown.
                if (response == null) {
                    ToastUtils.showShort(R.string.eva_net_error);
                } else {
                    String message = e.getMessage();
                    if ("4003".equals(message)){
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }else {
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
     * Binds one followed question per row from item_concern_layout. The look button's text, colors
     * and click registration depend on the question status.
     */
    class ConcernAdapter extends BaseQuickAdapter<MyQuestionUserBean.ListBean, BaseViewHolder> {

        public ConcernAdapter(@Nullable List<MyQuestionUserBean.ListBean> data) {
            super(R.layout.item_concern_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyQuestionUserBean.ListBean item) {
            // Values are joined to strings, so a null content or reward shows as "null"; e.g.
            // reward 20 gives "问题价值20V币".
            helper.setText(R.id.questionContent2Tv, "" + item.getQuestionContent())
                    .setText(R.id.rewardPrice1Tv, "问题价值" + item.getRewardPrice() + "V币")
                    .addOnClickListener(R.id.cancelConcernTv);
            TextView onlookTv = helper.getView(R.id.onLookTv);
            // Every branch sets text, text color and background, because a recycled row may still
            // carry the previous status's styling.
            if ("5".equals(item.getQuestionStatus())) {//已过期
                onlookTv.setText("已过期");
                onlookTv.setBackgroundColor(Color.WHITE);
                onlookTv.setTextColor(getActivity().getResources().getColor(R.color.default_form_text_color));
            } else if ("1".equals(item.getQuestionStatus())) {
                // Example: followOverTime 5 shows "5小时后过期".
                onlookTv.setText(item.getFollowOverTime() + "小时后过期");
                onlookTv.setTextColor(getActivity().getResources().getColor(R.color.default_form_text_color));
                onlookTv.setBackgroundColor(Color.WHITE);
            } else if ("2".equals(item.getQuestionStatus()) || "4".equals(item.getQuestionStatus())) {
                onlookTv.setText("10V币围观");
                onlookTv.setTextColor(getActivity().getResources().getColor(R.color.for_one));
                onlookTv.setBackgroundResource(R.drawable.askdetail_button);
                // Only these two statuses register the look button as a child click target.
                helper.addOnClickListener(R.id.onLookTv);
            } else {
                // Reached by every status not matched above, including null.
                onlookTv.setText("待采纳");
                onlookTv.setBackgroundColor(Color.WHITE);
                onlookTv.setTextColor(getActivity().getResources().getColor(R.color.default_form_text_color));
            }
        }
    }


    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onRefresh() {
        concernAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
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
        concernSwipeLayout.setEnabled(false);
        isRefresh = false;
        // Increased before the request. A failed request rolls it back, so the next load-more
        // asks for the same page again.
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
                concernAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
                isRefresh = true;
                pageNum = 1;
                refreshToken();
                break;
        }
    }
}
