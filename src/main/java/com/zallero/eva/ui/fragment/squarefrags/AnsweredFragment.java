/*
 * Shows a paged, pull-to-refresh list of answered questions from the question square, and opens a
 * detail or planner screen when the user taps a row. initData binds the adapter to answeredList
 * and sends the first request. onRefresh, the requestText retry and onLoadMoreRequested each set
 * pageNum and isRefresh before calling answeredList(), and its callback reads those same fields to
 * decide whether to replace rows or append them. Click handlers read answeredList by adapter
 * position, so the list must match the adapter's rows. A failed request either sends the user to
 * login on code 4003 or shows the error tip or the no-network tip.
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
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.AnswerSquareBean;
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

public class AnsweredFragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Intent extra key that carries the clicked row's question id to QADetailActivity.
     */
    public static final String QUESTION_ID = "QUESTION_ID";

    /**
     * The request callback reads this when the response arrives: true replaces the list and false
     * appends a page. Refresh, retry and load-more each set it before sending a request.
     */
    private boolean isRefresh = true;
    /**
     * Page index that starts at 1 and is sent as a string. Refresh resets it to 1 and load-more
     * increments it before the request, so the first load-more asks for page 2.
     */
    private int pageNum = 1;
    private int pageSize = 18;
    private SwipeRefreshLayout answeredSwipeLayout;
    private RecyclerView answeredRecycle;
    /**
     * Rows behind the adapter, and the list the click handlers index by position. Refresh clears
     * and refills it, and load-more appends to it.
     */
    private ArrayList<AnswerSquareBean.ListBean> answeredList = new ArrayList<>();
    private AnsweredAdapter answeredAdapter;
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_answered,container,false);
    }

    @Override
    public void initView(View view) {
        answeredSwipeLayout = view.findViewById(R.id.answeredSwipeLayout);
        answeredRecycle = view.findViewById(R.id.answered_recycle);
        answeredRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        noNetTip = (LinearLayout)view.findViewById(R.id.noNetTip);
        errorTip = (LinearLayout)view.findViewById(R.id.errorTip);
        requestText = (TextView)view.findViewById(R.id.requestText);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Built on answeredList so that the positions reported by the adapter's click callbacks
        // point at the same rows.
        answeredAdapter = new AnsweredAdapter(answeredList);
        answeredAdapter.bindToRecyclerView(answeredRecycle);
        // Stops the load-more footer from firing when the first rows do not fill the screen, which
        // is a BaseQuickAdapter rule.
        answeredAdapter.disableLoadMoreIfNotFullPage();
        // The first load uses the field defaults: page 1 in refresh mode.
        answeredList();
    }

    @Override
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        answeredAdapter.setOnLoadMoreListener(this, answeredRecycle);
        answeredSwipeLayout.setOnRefreshListener(this);
        answeredAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(),QADetailActivity.class);
                // Passes the question id and the raw onlooker-free value, which is the same value
                // the adapter uses to choose the row's price label.
                intent.putExtra(QUESTION_ID,answeredList.get(position).getQuestionId());
                intent.putExtra("IF_FREE",answeredList.get(position).getIfOnlookerFree());
                startActivity(intent);
            }
        });

        answeredAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Avatar taps need a signed-in user; without one the login screen opens and
                // nothing else happens.
                if (User.getCurrentUser(context) == null) {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                switch (view.getId()) {
                    case R.id.plannerIcon1: {
                       try{
                           // When the row's planner is the current user, the user's own planner
                           // settings open instead of a public planner page.
                           if ((answeredList.get(position).getFinancialPlannerId()).equals(User.getCurrentUser(context).getId())){
                               SetPlannerActivity.startActivity(context);
                           }else {
                               // One fixed planner id matches here and gets no navigation; every
                               // other id opens that planner's home page.
                               if (answeredList.get(position).getFinancialPlannerId().equals("baoxianxiazhuanjia001")){

                               }else {
                                   PlannerHomeActivity.startActivity(context, "" + answeredList.get(position).getFinancialPlannerId());
                               }
                           }
                       }catch (Exception e){
                           e.printStackTrace();
                           if (StringUtils.isEmpty(answeredList.get(position).getFinancialPlannerId())){

                           }else {
                               if (answeredList.get(position).getFinancialPlannerId().equals("baoxianxiazhuanjia001")){

                               }else {
                                   PlannerHomeActivity.startActivity(context, "" + answeredList.get(position).getFinancialPlannerId());
                               }
                           }
                       }
                    }
                    break;

                }
            }
        });
    }

    /**
     * 提问广场回答过的广场信息
     */
    private void answeredList() {

        // Every body field is a string. This list sends questionStatus 1 and no user id or token,
        // so it loads without sign-in.
        Map<String, Object> dto = new HashMap<>();
        dto.put("questionStatus", "1");
        dto.put("pageNum", "" + pageNum);
        dto.put("pageSize", "" + pageSize);

        JSONObject jsonObject = new JSONObject(dto);
        LogUtil.e("请求参数===" + jsonObject.toString());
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
                        // Refresh path: clears and refills answeredList, stops the spinner and
                        // turns load-more back on, because onRefresh switched it off before the
                        // request.
                        if (isRefresh) {
                            answeredList.clear();
                            if (tempList != null) {
                                answeredList.addAll(tempList);
                            }
                            answeredAdapter.setNewData(answeredList);
                            answeredSwipeLayout.setRefreshing(false);
                            answeredAdapter.setEnableLoadMore(true);
                        } else {
                            // Load-more path: a null or empty page calls loadMoreEnd so the
                            // adapter stops asking; otherwise the rows are appended and the footer
                            // is reset. With pageSize 18, a page 3 of 5 rows grows the list from
                            // 36 to 41, and the next load-more asks for page 4.
                            if (tempList == null || tempList.size() == 0) {
                                answeredAdapter.loadMoreEnd();//加载结束
                            } else {
                                answeredList.addAll(tempList);
                                answeredAdapter.notifyDataSetChanged();//数据刷新
                                answeredAdapter.loadMoreComplete();//本次加载结束
                            }
                            // onLoadMoreRequested disabled pull-to-refresh; it is enabled again
                            // once the page has been handled.
                            answeredSwipeLayout.setEnabled(true);
                        }
                        // Set after every success so that an empty result shows the empty layout
                        // instead of a blank list.
                        answeredAdapter.setEmptyView(R.layout.include_empty_layout);
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed load-more undoes its page increment so the next try asks for
                        // the same page. For example, page 3 fails, pageNum goes back to 2, and
                        // the next load-more asks for 3 again.
                        if (!isRefresh) {
                            pageNum--;
                        }
                        Utils.endFailedLoad(isRefresh, answeredSwipeLayout, answeredAdapter);
                        // A non-null response means the server replied, and its error code is the
                        // exception message. Code 4003 removes the stored user and opens login;
                        // any other code shows the error tip and toasts the code. A null response
                        // is treated as no network.
                        if (response!=null){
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


    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Turns pull-to-refresh off while a page loads so that a reload and a page fetch do not
        // overlap. The success callback turns it back on.
        answeredSwipeLayout.setEnabled(false);
        isRefresh = false;
        pageNum++;
        answeredList();
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until the reload succeeds, and the refresh branch of the callback
        // turns it back on.
        answeredAdapter.setEnableLoadMore(false);
        isRefresh = true;
        pageNum = 1;
        answeredList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorTip:

                break;

            case R.id.noNetTip: {

            }
            break;

            // The retry text runs the same full reload from page 1 as pull-to-refresh.
            case R.id.requestText: {
                answeredAdapter.setEnableLoadMore(false);
                isRefresh = true;
                pageNum = 1;
                answeredList();
            }
            break;

        }
    }


    class AnsweredAdapter extends BaseQuickAdapter<AnswerSquareBean.ListBean, BaseViewHolder> {

        public AnsweredAdapter(@Nullable List<AnswerSquareBean.ListBean> data) {
            super(R.layout.item_answered_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AnswerSquareBean.ListBean mItem) {
            // Concatenating with an empty string shows a null name or question as the text "null"
            // instead of passing null to setText.
            helper.setText(R.id.nameTv, "" + mItem.getFinancialName())
                    .setText(R.id.companyPositionTv, mItem.getFinancialPosition())
                    .setText(R.id.questionContent, "" + mItem.getQuestionContent())
                    .setText(R.id.valueTv, mItem.getOnlookerNumber() + "人已围观");

            // The onlooker-free value is a numeric string. 0 gives the already-watched style, 1
            // the limited-time-free style, and 2 a fixed 10-coin label. Any other number is shown
            // as that many V coins, so 5 gives a 5-coin label.
            if (Integer.parseInt(mItem.getIfOnlookerFree()) == 0) {
                helper.setText(R.id.stateTv, "已围观");
                helper.setTextColor(R.id.stateTv, getResources().getColor(R.color.default_form_text_color));
                helper.setBackgroundRes(R.id.stateTv, R.drawable.bg_select_uncheck);
            } else if (Integer.parseInt(mItem.getIfOnlookerFree()) == 1) {
                helper.setText(R.id.stateTv, "限时免费");
                helper.setTextColor(R.id.stateTv, getResources().getColor(R.color.red_select));
                helper.setBackgroundRes(R.id.stateTv, R.drawable.bg_free_time);
            } else if (Integer.parseInt(mItem.getIfOnlookerFree()) == 2) {
                helper.setText(R.id.stateTv, "10V币围观");
                helper.setTextColor(R.id.stateTv, getResources().getColor(R.color.for_one));
                helper.setBackgroundRes(R.id.stateTv, R.drawable.bg_for_one);
            } else {
                helper.setText(R.id.stateTv, mItem.getIfOnlookerFree() + "V币围观");
                helper.setTextColor(R.id.stateTv, getResources().getColor(R.color.for_one));
                helper.setBackgroundRes(R.id.stateTv, R.drawable.bg_for_one);
            }
            ImageLoader.loadWithCircle(context, mItem.getPictureUrl(), (ImageView) helper.getView(R.id.plannerIcon1));
            // Registers the avatar as a child click target, so its taps go to onItemChildClick
            // instead of the row click.
            helper.addOnClickListener(R.id.plannerIcon1);

        }
    }

}
