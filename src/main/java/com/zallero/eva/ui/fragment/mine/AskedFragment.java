/*
 * Shows the signed-in user's own questions as a paged list with pull-to-refresh and load-more.
 * Every fetch first goes through TokenManager.refreshToken. Its callback supplies the User whose
 * id and access token are posted to the question endpoint, together with the status filter and
 * page. The isRefresh and pageNum fields are shared state: callers set them before a request, the
 * response handler reads isRefresh to replace or append rows, and a failed page load rolls pageNum
 * back. The nested adapter draws each row by its question status code, and status-filter changes
 * arrive as an event that restarts from the first page.
 */
package com.zallero.eva.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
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
import com.zallero.eva.ui.activity.mine.AnsweredActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 已提问
 * </pre>
 */
public class AskedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private RecyclerView askedRecycleView;
    private SwipeRefreshLayout askedSwipeLayout;
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;
    /**
     * Backing list for the adapter. The adapter is built on this list, and setNewData hands the
     * same list back to it, so the response handler edits this list and then notifies the adapter.
     */
    private ArrayList<MyQuestionUserBean.ListBean> askedList = new ArrayList<>();
    private AskedAdapter askedAdapter;
    /**
     * Status filter sent with every request; it starts at "0" and is replaced by the data of a
     * STATE_TO_ASKFRAGMENT event.
     */
    private String questionStatus = "0";
    public static final String QUESTIONSTATUS = "questionStatus";
    /**
     * One-based page index sent as pageNum. A refresh resets it to 1, and load-more increments it
     * before the request is made.
     */
    private int pageNum = 1;
    /**
     * Rows per page, sent as pageSize.
     */
    private int pageSize = 10;
    /**
     * True when the pending request should replace the list, false when it should append another
     * page; the success handler and onRequestFailed both read it.
     */
    private boolean isRefresh = true;
    /**
     * Intent extra key that carries the tapped row's question id to AnsweredActivity.
     */
    public static final String QUESTIONID = "questionId";

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.fragment_asked, viewGroup, false);

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        // Returning true routes events to onEventComing, which handles status-filter changes.
        return true;

    }

    @Override
    public void initView(View view) {
        askedSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.askedSwipeLayout);
        askedRecycleView = (RecyclerView) view.findViewById(R.id.askedRecycleView);
        askedRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noNetTip = (LinearLayout) view.findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) view.findViewById(R.id.errorTip);
        requestText = (TextView) view.findViewById(R.id.requestText);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        askedAdapter = new AskedAdapter(askedList);
        askedAdapter.bindToRecyclerView(askedRecycleView);
        // Turns load-more off while the rows shown do not fill the screen, so a short list does
        // not request a second page at once.
        askedAdapter.disableLoadMoreIfNotFullPage();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from page 1, so coming back from AnsweredActivity or a planner
        // page reloads the list.
        isRefresh = true;
        pageNum = 1;
        refreshToken();
    }

    /**
     * Shared failure path for token errors and request errors.
     */
    private void onRequestFailed() {
        // A failed load-more steps pageNum back, so the next attempt asks for the same page. For
        // example, page 3 fails, pageNum returns to 2, and the next load-more raises it to 3
        // again. A failed refresh leaves pageNum at 1.
        if (!isRefresh) {
            pageNum--;
        }
        // Passes isRefresh with the swipe layout and adapter, so the helper can tell a failed
        // refresh from a failed page load.
        Utils.endFailedLoad(isRefresh, askedSwipeLayout, askedAdapter);
    }

    private void refreshToken() {
        // Every request path goes through here. The list request runs only after a User is
        // returned, so a token failure never reaches requestAskedList.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                requestAskedList(user);
            }

            @Override
            public void onFailed() {
                // TokenManager has already told the user why.
                onRequestFailed();
            }
        });
    }

    @Override
    public void setListener() {
        // Uses askedAdapter, so setListener relies on initData having created the adapter first.
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        askedSwipeLayout.setOnRefreshListener(this);
        askedAdapter.setOnLoadMoreListener(this, askedRecycleView);
        askedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent(context, AnsweredActivity.class);
                // A row whose status is empty or null opens nothing.
                String indexStatus = askedList.get(i).getQuestionStatus();
                LogUtil.e("indexStatus==" + indexStatus);
                if (TextUtils.isEmpty(indexStatus)) {
                    return;
                }
                intent.putExtra(QUESTIONID, askedList.get(i).getQuestionId());
                startActivity(intent);
            }
        });
        askedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()) {
                    // Only avatars registered with addOnClickListener in convert reach this case.
                    // The planner id comes from getFinancialPlannerId, falls back to getPlannerId,
                    // and a row with neither shows a toast instead.
                    case R.id.plannerIcon3://头像
                        String plannId;
                        if (!TextUtils.isEmpty(askedList.get(i).getFinancialPlannerId())) {
                            plannId = askedList.get(i).getFinancialPlannerId();
                        } else if (!TextUtils.isEmpty(askedList.get(i).getPlannerId())) {
                            plannId = askedList.get(i).getPlannerId();
                        } else {
                            ToastUtils.showShortSafe("暂无该保险顾问详细信息");
                            return;
                        }
                        // This one fixed id opens no home page, and the tap is ignored.
                        if (plannId.equals("baoxianxiazhuanjia001")) {
                            return;
                        }
                        PlannerHomeActivity.startActivity(context, plannId);
                        break;
                }
            }
        });
    }

    private void requestAskedList(User user) {
        Map<String, String> map = new HashMap<>();
        map.put("queryType", "1");//提问查询
        map.put("questionStatus", questionStatus);
        map.put("userid", user.getId());
        // Page numbers go out as strings, so page 2 is sent as "2"; the JSONObject built from this
        // map holds only string values.
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        JSONObject jsonObject = new JSONObject(map);
        // The access token from the refreshed User is sent as the Authorization header.
        OkHttpUtils.post("https://api.service.example/question/userAnswer")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .upJson(jsonObject)
                .execute(new JsonCallback<BaseBean<MyQuestionUserBean>>() {

                    @Override
                    public void onSuccess(BaseBean<MyQuestionUserBean> myQuestionUserBeanBaseBean, Call call, Response response) {
                        // Any successful answer hides both the error tip and the no-network tip.
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);
                        List<MyQuestionUserBean.ListBean> lists = myQuestionUserBeanBaseBean.getData().getList();
                        // isRefresh picks replace versus append. A refresh with rows replaces the
                        // list. An empty or null first page clears the list and ends load-more.
                        if (isRefresh) {
                            if (lists == null || lists.size() == 0) {
                                askedList.clear();
                                askedAdapter.notifyDataSetChanged();
                                askedAdapter.loadMoreEnd();
                            } else {
                                askedList.clear();
                                askedList.addAll(lists);
                                askedAdapter.setNewData(askedList);
                            }
                            // Ending a refresh stops the spinner and turns load-more back on.
                            // onRefresh and the retry text turn load-more off while the first page
                            // loads.
                            askedSwipeLayout.setRefreshing(false);
                            askedAdapter.setEnableLoadMore(true);
                        } else {
                            if (lists == null || lists.size() == 0) {
                                // An empty or null later page means there are no more pages, and
                                // loadMoreEnd stops further page requests.
                                askedAdapter.loadMoreEnd();
                            } else {
                                askedList.addAll(lists);
                                askedAdapter.notifyDataSetChanged();
                                askedAdapter.loadMoreComplete();
                            }
                            // onLoadMoreRequested turned pull-to-refresh off so it cannot run
                            // during a page load; it comes back on once the page has arrived.
                            askedSwipeLayout.setEnabled(true);
                        }
                        // The adapter shows this layout whenever askedList is empty.
                        askedAdapter.setEmptyView(R.layout.include_empty_layout);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The pageNum rollback and indicator reset happen first; the branches
                        // below only choose which tip and message to show.
                        onRequestFailed();
                        // A non-null response means the server answered, and the exception message
                        // is taken as its code. The message "4003" clears the stored user and
                        // opens LoginActivity. Any other message shows errorTip and is shown as a
                        // toast. A null response shows the network-error toast and noNetTip.
                        if (response != null) {
                            String code = e.getMessage();
                            if ("4003".equals(code)) {
                                User.clearUser(context);
                                context.startActivity(new Intent(context, LoginActivity.class));//重新登录
                            } else {
                                errorTip.setVisibility(View.VISIBLE);
                                ToastUtils.showShort(code);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                            noNetTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == EventConstants.STATE_TO_ASKFRAGMENT) {
            // The event data's string form becomes the new status filter.
            questionStatus = eventCenter.getData().toString();
            // Emptying the list before the request clears the screen at once, so rows of the old
            // status are not shown while the new status loads.
            askedList.clear();
            askedAdapter.notifyDataSetChanged();
            isRefresh = true;
            pageNum = 1;
            refreshToken();
        }

    }

    @Override
    public void onRefresh() {
        // Load-more is switched off during a refresh, so the two modes cannot overlap on isRefresh
        // and pageNum.
        askedAdapter.setEnableLoadMore(false);
        isRefresh = true;
        pageNum = 1;
        refreshToken();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is switched off during a page load for the same reason; the success
        // handler turns it back on.
        askedSwipeLayout.setEnabled(false);
        isRefresh = false;
        pageNum++;
        refreshToken();
    }

    class AskedAdapter extends BaseQuickAdapter<MyQuestionUserBean.ListBean, BaseViewHolder> {

        public AskedAdapter(@Nullable List<MyQuestionUserBean.ListBean> data) {
            super(R.layout.item_asked_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyQuestionUserBean.ListBean item) {
            // Prefixing with "" turns each value into text by string concatenation.
            helper.setText(R.id.askedContentTv, "" + item.getQuestionContent())
                    .setText(R.id.questionPrice2Tv, "" + item.getRewardPrice());
            RelativeLayout plannerHeadRelatitve = helper.getView(R.id.plannerHeadListRelative);
            ImageView plannerIcon1 = helper.getView(R.id.plannerIcon1);
            ImageView plannerIcon2 = helper.getView(R.id.plannerIcon2);
            ImageView plannerIcon3 = helper.getView(R.id.plannerIcon3);
            TextView askedTimeTv = helper.getView(R.id.askedTimeTv);

            // Each status branch sets the visibility of the header views it uses, because row
            // views are reused from one item to the next.
            if ("1".equals(item.getQuestionStatus())) {//待回答
                askedTimeTv.setVisibility(View.GONE);
                plannerIcon2.setVisibility(View.GONE);
                // parseInt needs getOverdueTime to be a decimal integer string. Values at or below
                // 0, such as "0" or "-2", show the expired text, while "5" shows five hours left.
                int overdueTime = Integer.parseInt(item.getOverdueTime());
                if (overdueTime <= 0) {
                    helper.setText(R.id.lookerNumberTv, "已过期");

                } else {
                    helper.setText(R.id.lookerNumberTv, overdueTime + "小时后过期");

                }
                helper.setText(R.id.questionStatus3Tv, "待回答");
                // Question type "1" shows the answer count instead of a planner header.
                if ("1".equals(item.getQuestionType())) {
                    plannerHeadRelatitve.setVisibility(View.GONE);
                    helper.setText(R.id.plannerMsgTv, item.getAnswerNumber() + "人抢答");
                } else {
                    helper.setText(R.id.plannerMsgTv, item.getFinancialName() + "  " + item.getFinancialPosition());
                    plannerHeadRelatitve.setVisibility(View.VISIBLE);
                    ImageLoader.loadWithCircle(context, item.getPictureUrl(), plannerIcon3);
                    // The avatar click that reaches onItemChildClick is registered only in
                    // branches that show a single planner.
                    helper.addOnClickListener(R.id.plannerIcon3);
                }
            } else if ("2".equals(item.getQuestionStatus())) {//已回答
                plannerHeadRelatitve.setVisibility(View.VISIBLE);
                plannerIcon2.setVisibility(View.GONE);
                askedTimeTv.setVisibility(View.VISIBLE);
                helper.setText(R.id.askedTimeTv, "" + item.getCreateTime())
                        .setText(R.id.lookerNumberTv, item.getOnlookerNumber() + "人已围观")
                        .setText(R.id.plannerMsgTv, item.getFinancialName() + "  " + item.getFinancialPosition())
                        .setText(R.id.questionStatus3Tv, "已回答");
                ImageLoader.loadWithCircle(context, item.getPictureUrl(), plannerIcon3);
                helper.addOnClickListener(R.id.plannerIcon3);
            } else if ("3".equals(item.getQuestionStatus())) {//待采纳
                askedTimeTv.setVisibility(View.GONE);
                // Same rule for adoption time: 0 or less shows the adopted text, and a positive
                // count shows the hours left until the system adopts.
                int overdueTimeAdopt = Integer.parseInt(item.getOverdueTimeAdopt());
                if (overdueTimeAdopt <= 0) {
                    helper.setText(R.id.lookerNumberTv, "已采纳");
                } else {
                    helper.setText(R.id.lookerNumberTv, overdueTimeAdopt + "小时后系统自动采纳");
                }
                helper.setText(R.id.questionStatus3Tv, "待采纳");
                plannerHeadRelatitve.setVisibility(View.GONE);
                helper.setText(R.id.plannerMsgTv, item.getAnswerNumber() + "人已抢答");
            } else if ("4".equals(item.getQuestionStatus())) {//已采纳
                askedTimeTv.setVisibility(View.VISIBLE);
                plannerIcon2.setVisibility(View.GONE);
                helper.setText(R.id.askedTimeTv, "" + item.getCreateTime())
                        .setText(R.id.lookerNumberTv, item.getOnlookerNumber() + "人已围观")
                        .setText(R.id.questionStatus3Tv, "已采纳");
                // A non-empty adopter count other than "1", such as "3", shows the name with the
                // count and the second avatar, and registers no avatar click. An empty count or
                // "1" shows a single planner with a clickable avatar.
                if (!TextUtils.isEmpty(item.getAdopterFinaNumber())&&!"1".equals(item.getAdopterFinaNumber())) {
                    plannerHeadRelatitve.setVisibility(View.VISIBLE);
                    plannerIcon2.setVisibility(View.VISIBLE);
                    ImageLoader.loadWithCircle(context, item.getPictureUrl(), plannerIcon3);
                    helper.setText(R.id.plannerMsgTv, item.getFinancialName() + "等" + item.getAdopterFinaNumber() + "人");

                } else {
                    plannerHeadRelatitve.setVisibility(View.VISIBLE);
                    plannerIcon2.setVisibility(View.GONE);
                    helper.setText(R.id.plannerMsgTv, item.getFinancialName() + "  " + item.getFinancialPosition());
                    ImageLoader.loadWithCircle(context, item.getPictureUrl(), plannerIcon3);
                    helper.addOnClickListener(R.id.plannerIcon3);
                }
            } else if ("5".equals(item.getQuestionStatus())) {//已过期
                askedTimeTv.setVisibility(View.GONE);
                plannerIcon2.setVisibility(View.GONE);
                // For expired questions askedTimeTv stays hidden, so the creation time goes into
                // lookerNumberTv.
                helper.setText(R.id.lookerNumberTv, "" + item.getCreateTime())
                        .setText(R.id.questionStatus3Tv, "已过期");
                if ("1".equals(item.getQuestionType())) {
                    plannerHeadRelatitve.setVisibility(View.GONE);
                    helper.setText(R.id.plannerMsgTv, item.getAnswerNumber() + "人抢答");
                } else {
                    helper.setText(R.id.plannerMsgTv, item.getFinancialName() + "  " + item.getFinancialPosition());
                    plannerHeadRelatitve.setVisibility(View.VISIBLE);
                    ImageLoader.loadWithCircle(context, item.getPictureUrl(), plannerIcon3);
                    helper.addOnClickListener(R.id.plannerIcon3);
                }
            }

        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.errorTip:
            case R.id.noNetTip:
                break;
            case R.id.requestText:
                // The retry text repeats onRefresh: load-more off, refresh mode, page 1, then a
                // new token request.
                askedAdapter.setEnableLoadMore(false);
                isRefresh = true;
                pageNum = 1;
                refreshToken();
                break;
        }
    }
}
