/*
 * Shows a paged, pull-to-refresh list of unanswered questions and lets the user follow or unfollow
 * each one. The first load waits for TokenManager.refreshToken to succeed, because the list
 * request carries the user id that the refresh returns; if the refresh fails, nothing is loaded.
 * Refresh, retry and load-more set the shared pageNum and isRefresh fields before calling
 * unAnsweredList(), and its callback reads them to replace rows or append them. A follow tap
 * refreshes the token again; addConcern then posts to the follow or the unfollow endpoint and
 * flips the row's concern flag locally on success.
 */
package com.zallero.eva.ui.fragment.squarefrags;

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
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.AnswerSquareBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UnAnsweredFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        View.OnClickListener {


    private SwipeRefreshLayout unAnsweredSwipeLayout;
    private RecyclerView unAnsweredRecycle;
    /**
     * Rows behind the adapter, and the list addConcern indexes by position. Refresh clears it and
     * load-more appends to it.
     */
    private ArrayList<AnswerSquareBean.ListBean> questionList = new ArrayList<>();
    private UnAnsweredAdapter unAnsweredAdapter;
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean isRefresh = true;
    /**
     * User id sent with every list request. It stays empty until the first token refresh succeeds,
     * and each follow tap updates it.
     */
    private String useId = "";
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_un_answered,container,false);
    }

    @Override
    public void initView(View view) {
        unAnsweredSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.unAnsweredSwipeLayout);
        unAnsweredRecycle = (RecyclerView) view.findViewById(R.id.unAnsweredRecycle);
        unAnsweredRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        noNetTip = (LinearLayout)view.findViewById(R.id.noNetTip);
        errorTip = (LinearLayout)view.findViewById(R.id.errorTip);
        requestText = (TextView)view.findViewById(R.id.requestText);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        unAnsweredAdapter = new UnAnsweredAdapter(questionList);
        unAnsweredAdapter.bindToRecyclerView(unAnsweredRecycle);
        unAnsweredAdapter.disableLoadMoreIfNotFullPage();
        // onSuccess stores the user id and only then requests page 1. onFailed does nothing, so no
        // list request is sent.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                useId = user.getId();
                unAnsweredList();
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        unAnsweredSwipeLayout.setOnRefreshListener(this);
        unAnsweredAdapter.setOnLoadMoreListener(this, unAnsweredRecycle);
        unAnsweredAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.followTv:

                        // Each follow tap refreshes the token first, so addConcern gets a user
                        // whose access token goes into the Authorization header. position is final
                        // so the callback can use it after the tap handler returns.
                        TokenManager.refreshToken(context, new TokenCallback() {
                            @Override
                            public void onSuccess(User user) {
                                addConcern(user, position);
                                useId = user.getId();
                            }

                            @Override
                            public void onFailed() {

                            }
                        });

                        break;
                }
            }
        });

    }


    /**
     * 提问广场未回答的信息
     */
    private void unAnsweredList() {
        Map<String, Object> dto = new HashMap<>();
        // This list sends questionStatus 2 together with userid. userid is an empty string if a
        // pull-to-refresh or retry runs before any token refresh has succeeded.
        dto.put("questionStatus", "2");
        dto.put("pageNum", "" + pageNum);
        dto.put("pageSize", "" + pageSize);
        dto.put("userid", useId);
        JSONObject jsonObject = new JSONObject(dto);
        OkHttpUtils.post("https://api.qa-square.example/question/answerSquare")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .upJson(jsonObject)
                .execute(new JsonCallback<BaseBean<AnswerSquareBean>>() {
                    @Override
                    public void onSuccess(BaseBean<AnswerSquareBean> data, Call call, Response response) {
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);
                        List<AnswerSquareBean.ListBean> tempList = data.getData().getList();
                        // Refresh replaces the rows, stops the spinner and turns load-more back
                        // on. Load-more appends a non-empty page, or calls loadMoreEnd on a null
                        // or empty one, and then turns pull-to-refresh back on. With pageSize 10,
                        // a full page 2 grows the list from 10 rows to 20.
                        if (isRefresh) {
                            questionList.clear();
                            if (tempList != null) {
                                questionList.addAll(tempList);
                            }
                            unAnsweredAdapter.setNewData(questionList);
                            unAnsweredSwipeLayout.setRefreshing(false);
                            unAnsweredAdapter.setEnableLoadMore(true);
                        } else {
                            if (tempList == null || tempList.size() == 0) {
                                unAnsweredAdapter.loadMoreEnd();//加载结束
                            } else {
                                questionList.addAll(tempList);
                                unAnsweredAdapter.notifyDataSetChanged();//数据刷新
                                unAnsweredAdapter.loadMoreComplete();//本次加载结束
                            }
                            unAnsweredSwipeLayout.setEnabled(true);
                        }
                        // Set after every success so that an empty result shows the empty layout.
                        unAnsweredAdapter.setEmptyView(R.layout.include_empty_layout);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed load-more undoes its increment: if page 2 fails, pageNum goes
                        // back to 1 and the next load-more asks for 2 again.
                        if (!isRefresh) {
                            pageNum--;
                        }
                        Utils.endFailedLoad(isRefresh, unAnsweredSwipeLayout, unAnsweredAdapter);
                        // A non-null response carries the server code in the exception message.
                        // Code 4003 removes the stored user and opens login; any other code shows
                        // the error tip and a toast. A null response shows the no-network tip.
                        if (response != null) {
                            String code = e.getMessage();
                            if ("4003".equals(code)) {
                                User.clearUser(context);
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                errorTip.setVisibility(View.VISIBLE);
                                ToastUtils.showShort(code);
                            }
                        }else {
                            ToastUtils.showShort(R.string.eva_net_error);
                            noNetTip.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }


    /**
     * 添加或取消问题关注
     */
    private void addConcern(User user, final int position) {

        Map<String, Object> dto = new HashMap<>();
        // Reads the row at the tapped position from questionList as it is when the token refresh
        // completes.
        dto.put("questionId", questionList.get(position).getQuestionId());
        dto.put("userid", user.getId());
        JSONObject jsonObject = new JSONObject(dto);
        // A concern value of "0" means the question is not followed, so the follow endpoint is
        // used. Any other value, including null, uses the unfollow endpoint.
        OkHttpUtils.post("0".equals(questionList.get(position).getConcern())
                        ? "https://api.qa-square.example/question/concernQuestion"
                        : "https://api.qa-square.example/question/cancelConcernQuestion")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .upJson(jsonObject)
                .execute(new JsonCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> data, Call call, Response response) {
                        // Flips the local flag with the same rule that chose the endpoint, then
                        // redraws only that row; the list is not reloaded from the server.
                        if ("0".equals(questionList.get(position).getConcern())) {
                            questionList.get(position).setConcern("1");
                        } else {
                            questionList.get(position).setConcern("0");
                        }
                        unAnsweredAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Same error split as the list request, but with no tip views and no page
                        // rollback, because this call changes no paging state.
                        if (response!=null){
                            String code = e.getMessage();
                            if ("4003".equals(code)) {
                                User.clearUser(context);
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                ToastUtils.showShort(code);
                            }
                        }else {
                            ToastUtils.showShort(R.string.eva_net_error);
                        }
                    }
                });
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void onRefresh() {
        // Load-more stays off until the reload succeeds. pageNum goes back to 1 so the reload
        // starts from the first page.
        unAnsweredAdapter.setEnableLoadMore(false);
        isRefresh = true;
        pageNum = 1;
        unAnsweredList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh stays off while the page loads, and the success callback turns it back
        // on.
        unAnsweredSwipeLayout.setEnabled(false);
        isRefresh = false;
        pageNum++;
        unAnsweredList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorTip:

                break;

            case R.id.noNetTip: {

            }
            break;

            case R.id.requestText: {
                // The retry text repeats the full reload from page 1.
                unAnsweredAdapter.setEnableLoadMore(false);
                isRefresh = true;
                pageNum = 1;
                unAnsweredList();
            }
            break;

        }
    }

    class UnAnsweredAdapter extends BaseQuickAdapter<AnswerSquareBean.ListBean, BaseViewHolder> {

        public UnAnsweredAdapter(@Nullable List<AnswerSquareBean.ListBean> data) {
            super(R.layout.item_unanswered_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AnswerSquareBean.ListBean mItem) {

            // Registers followTv as a child click target, so its taps go to onItemChildClick.
            helper.setText(R.id.questionContentTv, mItem.getQuestionContent())
                    .setText(R.id.valueTv, "问题价值" + mItem.getRewardPrice() + "V币")
                    .addOnClickListener(R.id.followTv);
            TextView followTv = (TextView) helper.getView(R.id.followTv);
            ImageView followIcon = (ImageView) helper.getView(R.id.followIcon);
            LinearLayout followLinear = (LinearLayout) helper.getView(R.id.followLinear);
            // Only "1" gives the followed style. Any other value, including "0" or null, gives the
            // follow prompt, and after one toggle addConcern leaves the flag as "0" or "1".
            if ("1".equals(mItem.getConcern())) {
                followTv.setText("已关注");
                followTv.setTextColor(getResources().getColor(R.color.default_form_text_color));
                followLinear.setBackgroundResource(R.drawable.bg_select_uncheck);
                followIcon.setImageResource(R.mipmap.ic_concerned);
            } else {
                followTv.setText("关注问题");
                followTv.setTextColor(getResources().getColor(R.color.red_select));
                followLinear.setBackgroundResource(R.drawable.bg_free_time);
                followIcon.setImageResource(R.mipmap.ic_addfollow);
            }

        }
    }
}
