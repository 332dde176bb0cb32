/*
 * Shows the current user's questions and their answers in a paged, pull-to-refresh RecyclerView,
 * with each row showing a question and its first answer. Refresh, resume, retry and tab taps all
 * set isRefresh to true and pageNum to 1 before calling answeredList. Load-more sets isRefresh to
 * false and raises pageNum. The response handler reads that shared pair to decide whether to
 * replace answeredList or append to it. For a user of type "2", answeredList adds a header with
 * two tabs, and the checked tab sets QuesType, which is sent as "type". With no current user, the
 * list is cleared and a login/register empty view is shown instead of making a request.
 */
package com.zallero.eva.ui.activity.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zallero.eva.R;
import com.zallero.eva.bean.AnswerSquareNewBean;
import com.zallero.eva.bean.QAHeadTypeEntity;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.EmptyViewUtils;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.activity.user.register.RegisterStepOneActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 已回答
 */
@SuppressWarnings({"unchecked", "ConstantConditions"})

public class QAChildMy2Fragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout answeredSwipeLayout;
    private RecyclerView answeredRecycle;
    // Backing list handed to answeredAdapter. It is cleared for a first page and appended to for
    // later pages, and item clicks index into it by adapter position.
    private ArrayList<AnswerSquareNewBean.ListBean> answeredList = new ArrayList<>();
    private AnsweredAdapter answeredAdapter;
    // 1-based page index sent as "pageNum". It is raised before a load-more and lowered again if
    // that load fails, so the next attempt asks for the same page.
    private int pageNum = 1;
    // Rows requested per page, sent as "pageSize".
    private int pageSize = 18;
    // True when the next response should replace the list, false when it should be appended. Each
    // caller sets it just before calling answeredList.
    private boolean isRefresh = true;
    private LinearLayout noNetTip, errorTip, emptyTip;
    // Intent extra key under which the tapped row's question id is passed to
    // QuesAskDetailActivity.
    public static final String QUESTION_ID = "QUESTION_ID";
    private TextView requestText;
    String token, userid;
    // Starts as "1" and is overwritten from the user returned by the token refresh in initView.
    String userType = "1";

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_answered, container, false);
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    // Finds the views and attaches the adapter to the RecyclerView before any data arrives. The
    // token refresh here sets QuesType from the user type: "2" gives "2", and any other type gives
    // "1".
    @Override
    public void initView(View view) {
        answeredSwipeLayout = view.findViewById(R.id.answeredSwipeLayout);
        answeredRecycle = view.findViewById(R.id.answered_recycle);
        answeredRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        noNetTip = view.findViewById(R.id.noNetTip);
        errorTip = view.findViewById(R.id.errorTip);
        emptyTip = view.findViewById(R.id.emptyTip);
        requestText = view.findViewById(R.id.requestText);
        answeredAdapter = new AnsweredAdapter(answeredList);
        answeredAdapter.bindToRecyclerView(answeredRecycle);
        // Keeps load-more from firing while the rows do not fill the screen.
        answeredAdapter.disableLoadMoreIfNotFullPage();
        TokenManager.refreshToken(getActivity(), new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                userType = user.getUsertype();
                if ("2".equals(userType)) {
                    QuesType = "2";
                } else {
                    QuesType = "1";
                }
            }

            @Override
            public void onFailed() {
                LogUtils.a("xxx");
            }
        });

    }

    // Every resume reloads page 1. When the "send" preference flag is set, the reload runs
    // directly without recomputing QuesType.
    @Override
    public void onResume() {
        super.onResume();
        if (Boolean.valueOf(SPUtils.getInstance().getBoolean("send", false))) {
            answeredAdapter.setEnableLoadMore(false);
            isRefresh = true;
            pageNum = 1;
            answeredList();
            // The flag is cleared after the reload, so the next resume takes the normal branch.
            SPUtils.getInstance().put("send", false);

        } else {
            // Every resume path reloads page 1. For a logged-in user, QuesType is first set again
            // from the stored user type and the checked header tab.
            if (User.getCurrentUser(getActivity()) == null) {
                answeredAdapter.setEnableLoadMore(false);
                isRefresh = true;
                pageNum = 1;
                answeredList();
            } else {
                answeredAdapter.setEnableLoadMore(false);
                isRefresh = true;
                pageNum = 1;
                if ("2".equals(User.getCurrentUser(getActivity()).getUsertype())) {
                    // For type "2", QuesType follows the header tabs: an empty tab list or a
                    // checked first tab gives "2", otherwise "1". For example, after the user taps
                    // "我的提问", list.get(0).isCheck() is false, so QuesType becomes "1".
                    QuesType = (list.isEmpty() || list.get(0).isCheck()) ? "2" : "1";
                } else {
                    QuesType = "1";
                }
                answeredList();
            }
        }

    }

    // First load, using the initial values isRefresh true and pageNum 1.
    @Override
    public void initData(Bundle savedInstanceState) {
        answeredList();
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    // Wires retry views, load-more, pull-to-refresh, row taps and the child views registered in
    // AnsweredAdapter.convert.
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
                Intent intent = new Intent(getActivity(), QuesAskDetailActivity.class);
                // Each extra is turned into a String by prefixing "", so a null field arrives as
                // the text "null".
                intent.putExtra(QUESTION_ID, "" + answeredList.get(position).getQuestionId());
                intent.putExtra("name", "" + answeredList.get(position).getUserName());
                intent.putExtra("id", "" + answeredList.get(position).getUserid());
                intent.putExtra("isEvaExpert", "" + answeredList.get(position).getIsEvaExpert());
                intent.putExtra("img", "" + answeredList.get(position).getUserHeadUrl());
                intent.putExtra("content", "" + answeredList.get(position).getQuestionContent());
                intent.putExtra("date", "" + answeredList.get(position).getCreateShowTime());
                startActivity(intent);
            }
        });
        answeredAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks require a current user. Without one, the login screen opens and no
                // other action runs.
                if (User.getCurrentUser(context) == null) {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_head_ask:
                        try {
                            // Opens the planner page of the first answer's author only when that
                            // author's isEvaExpert is 1. If the answers list is empty or null, the
                            // exception is caught and its message is shown in a toast.
                            if (answeredList.get(position).getAnswers().get(0).getIsEvaExpert() == 1) {
                                PlannerHomeActivity.startActivity(context, answeredList.get(position).getAnswers().get(0).getAnswerUserid() + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort(e.getMessage());
                        }
                        break;
                    case R.id.iv_head:
                        //跳转到理财师页面
                        try {
                            // Same rule for the question's own author: the planner page opens only
                            // when isEvaExpert is 1.
                            if (answeredList.get(position).getIsEvaExpert() == 1) {
                                PlannerHomeActivity.startActivity(context, answeredList.get(position).getUserid() + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort(e.getMessage());
                        }
                        break;
                    case R.id.iv_more:
                        // A one-entry "举报" menu. Choosing it opens a second list of report
                        // reasons, and picking any reason shows the toast "举报已提交".
                        CenterListPopupView showNativePop = new CenterListPopupView(getActivity())
                                .bindItemLayout(R.layout.item_morepopup_adapter)
                                .setStringData("", new String[]{"举报"}, new int[]{R.mipmap.icon_more_jb})
                                .setOnSelectListener(new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        //举报
                                        new XPopup.Builder(getActivity()).maxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40)).
                                                asCenterList("", new String[]{"垃圾广告营销", "嘲讽/不友善内容", "侮辱诽谤骚扰", "淫秽色情信息", "违法有害信息", "内容涉嫌抄袭/盗用", "其他"}, new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                ToastUtils.showShort("举报已提交");
                                            }
                                        })
                                                .show();
                                    }
                                });

                        // The popups here are capped at the screen width minus 40dp, and this one
                        // closes on an outside touch.
                        new XPopup.Builder(getActivity()).maxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40))
                                .dismissOnTouchOutside(true)
                                .moveUpToKeyboard(false)
                                .asCustom(showNativePop).show();

                        break;
                }
            }
        });
    }

    // Tab header view. It is inflated only while the adapter has no header, so later loads keep
    // the same header and its tab state.
    View head;

    // Binds one question row. The answer area uses only getAnswers().get(0), and the total count
    // appears in the "查看更多…个回答" text.
    class AnsweredAdapter extends BaseQuickAdapter<AnswerSquareNewBean.ListBean, BaseViewHolder> {

        public AnsweredAdapter(@Nullable List<AnswerSquareNewBean.ListBean> data) {
            super(R.layout.item_qa_child_fragment, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AnswerSquareNewBean.ListBean item) {
            // The content and name are prefixed with "" so a null value shows as the text "null".
            // The date is set as-is.
            helper.setText(R.id.tv_content, "" + item.getQuestionContent())
                    .setText(R.id.tv_date, item.getCreateShowTime())
                    .setText(R.id.tv_name, "" + item.getUserName());
            // Rows are recycled, so the avatar is cleared when there is no URL. Otherwise a
            // previous row's image would remain.
            if (!StringUtils.isEmpty(item.getUserHeadUrl())) {
                ImageLoader.loadWithCircle(context, item.getUserHeadUrl(), (ImageView) helper.getView(R.id.iv_head));
            } else {
                helper.setImageDrawable(R.id.iv_head, null);
            }

            // All five answer views are shown or hidden together, depending on whether there is at
            // least one answer.
            if (item.getAnswers() != null && item.getAnswers().size() > 0) {
                helper.getView(R.id.iv_head_ask).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_ask_content).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_name_ask).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_name_job).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_more).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_name_ask, item.getAnswers().get(0).getFinancialName())
                        .setText(R.id.tv_name_job, item.getAnswers().get(0).getFinancialPosition())
                        .setText(R.id.tv_more, "查看更多" + item.getAnswerTotalSize() + "个回答")
                        .setText(R.id.tv_ask_content, item.getAnswers().get(0).getAnswerContent());
                // The answerer's avatar is cleared the same way when its URL is empty.
                if (!StringUtils.isEmpty(item.getAnswers().get(0).getAnswerUserImgUrl())) {
                    ImageLoader.loadWithCircle(context, item.getAnswers().get(0).getAnswerUserImgUrl(), (ImageView) helper.getView(R.id.iv_head_ask));
                } else {
                    helper.setImageDrawable(R.id.iv_head_ask, null);
                }
            } else {
                helper.getView(R.id.iv_head_ask).setVisibility(View.GONE);
                helper.getView(R.id.tv_ask_content).setVisibility(View.GONE);
                helper.getView(R.id.tv_name_ask).setVisibility(View.GONE);
                helper.getView(R.id.tv_name_job).setVisibility(View.GONE);
                helper.getView(R.id.tv_more).setVisibility(View.GONE);
            }

            // These ids are the ones delivered to the child-click listener set in setListener.
            helper.addOnClickListener(R.id.iv_head);
            helper.addOnClickListener(R.id.iv_head_ask);
            helper.addOnClickListener(R.id.iv_more);


        }
    }

    // Header tab items. They are shared by HeadTypeAdapter taps, which change the checked tab, and
    // onResume, which reads whether the first tab is checked.
    private List<QAHeadTypeEntity> list = new ArrayList<>();
    // Tab labels in display order. The first label is matched by name to choose QuesType "2".
    private String[] type = new String[]{"向我提的问题", "我的提问"};
    // Value sent as "type": "2" for the first tab, "1" otherwise. initView, onResume and tab taps
    // all set it.
    String QuesType;

    // Loads the page given by pageNum. The request is built inside the token refresh success
    // callback, so the user id and access token come from the user returned there.
    private void answeredList() {

        if (User.getCurrentUser(getActivity()) == null) {
            // With no user, the data is cleared and the login empty view is shown. No request is
            // made, and pageNum and isRefresh keep whatever the caller set.
            answeredAdapter.setNewData(null);
            answeredAdapter.setEmptyView(getAttentLoginView());
            answeredAdapter.notifyDataSetChanged();
        } else {
            TokenManager.refreshToken(getActivity(), new TokenCallback() {
                @Override
                public void onSuccess(User user) {

                    if ("2".equals(user.getUsertype())) {
                        // The header is added only for type "2" and only once. Later calls skip
                        // this block and keep the user's tab choice.
                        if (answeredAdapter.getHeaderViewsCount() <= 0) {
                            head = getLayoutInflater().inflate(R.layout.head_que_tag, null);
                            RecyclerView recyclerView = head.findViewById(R.id.recycler);
                            FragmentActivity context = getActivity();
                            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
                            layoutManager2.setOrientation(layoutManager2.HORIZONTAL);
                            recyclerView.setLayoutManager(layoutManager2);
                            // The tab list is rebuilt from type with every tab unchecked, then the
                            // first tab is checked, so a new header always starts on "向我提的问题".
                            list.clear();
                            for (int i = 0; i < type.length; i++) {
                                QAHeadTypeEntity qaType = new QAHeadTypeEntity();
                                qaType.setName(type[i]);
                                list.add(qaType);
                                list.get(i).setCheck(false);
                            }
                            list.get(0).setCheck(true);
                            HeadTypeAdapter qaHeadAdapter = new HeadTypeAdapter(R.layout.tv3);
                            qaHeadAdapter.setNewData(list);
                            recyclerView.setAdapter(qaHeadAdapter);
                            answeredAdapter.addHeaderView(head);
                        }
                    }

                    // The JSON body carries four String values, for example pageNum "1", pageSize
                    // "18", the user id and type "2".
                    Map<String, String> map = new HashMap<>();
                    map.put("pageNum", pageNum + "");
                    map.put("pageSize", pageSize + "");
                    map.put("userid", user.getId() + "");
                    map.put("type", QuesType);
                    JSONObject json = new JSONObject(map);
                    LogUtil.e("请求参数===" + json.toString());


                    // The access token of the refreshed user is sent as the Authorization header.
                    PostRequest request = OkHttpUtils
                            .post("https://service.example/question/mylist")
                            .headers("Content-Type", "application/json")
                            .headers("Accept", "application/json;charset=UTF-8")
                            .headers("Authorization", user.getAccessToken())
                            .upJson(json);

                    request.execute(new JsonCallback<BaseBean<AnswerSquareNewBean>>() {


                        @Override
                        public void onSuccess(BaseBean<AnswerSquareNewBean> baseData, Call call, Response response) {
                            // A reply clears both error tips left over from an earlier failure.
                            errorTip.setVisibility(View.GONE);
                            noNetTip.setVisibility(View.GONE);
                            // The isRefresh branch below decides between a first page and a
                            // later page.
                            List<AnswerSquareNewBean.ListBean> list = baseData.getData().getList();
                            if (isRefresh){
                                answeredList.clear();
                                if (list != null) {
                                    answeredList.addAll(list);
                                }
                                // Removes the empty-result footer from an earlier load before the
                                // new rows are shown.
                                answeredAdapter.removeAllFooterView();
                                answeredAdapter.setNewData(answeredList);
                                answeredSwipeLayout.setRefreshing(false);
                                // Callers disable load-more before a first-page load, and it is
                                // switched back on here once rows are in place.
                                answeredAdapter.setEnableLoadMore(true);
                                if (list == null || list.size() == 0) {
                                    View emptyView = getLayoutInflater().inflate(R.layout.item_empty_qa_,
                                            (ViewGroup) answeredRecycle.getParent(), false);
                                    TextView mTvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
                                    ImageView mImageView = emptyView.findViewById(R.id.iv_img);
                                    mImageView.setImageResource(R.drawable.icon_qa_empty);
                                    mTvDesc.setText("还没有回答");
                                    // The empty message is added as a footer rather than an empty
                                    // view, and loadMoreEnd stops further page requests.
                                    answeredAdapter.setFooterView(emptyView);
                                    answeredAdapter.loadMoreEnd();
                                }
                            }else{
                                // An empty later page is taken as the end and loading stops; the
                                // "还没有回答" footer is only for an empty first page. A non-empty
                                // page is appended and marked complete.
                                if (list == null || list.size() == 0) {
                                    answeredAdapter.loadMoreEnd();
                                }else {
                                    answeredList.addAll(list);
                                    answeredAdapter.notifyDataSetChanged();
                                    answeredAdapter.loadMoreComplete();
                                }
                                // Pull-to-refresh was disabled in onLoadMoreRequested and is
                                // turned back on once the page is handled.
                                answeredSwipeLayout.setEnabled(true);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // When a later page fails, pageNum is stepped back and the adapter is
                            // told the load failed. For example, a failed page 3 leaves pageNum at
                            // 2, and the next load-more raises it to 3 again.
                            answeredSwipeLayout.setRefreshing(false);
                            answeredSwipeLayout.setEnabled(true);
                            if (!isRefresh) {
                                pageNum--;
                                answeredAdapter.loadMoreFail();
                            }
                            // A non-null response means the server replied. The message "4003"
                            // clears the stored user and opens login, while any other message
                            // shows errorTip. A null response shows a network toast and noNetTip.
                            if (response != null) {
                                if ("4003".equals(e.getMessage())) {
                                    User.clearUser(context);
                                    context.startActivity(new Intent(context, LoginActivity.class));
                                } else {
                                    errorTip.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showShort(R.string.eva_net_error);
                                noNetTip.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    // When the token refresh fails, the same cleanup runs as in onError, and
                    // errorTip is shown.
                    LogUtils.a("xxx");
                    answeredSwipeLayout.setRefreshing(false);
                    answeredSwipeLayout.setEnabled(true);
                    errorTip.setVisibility(View.VISIBLE);
                    if (!isRefresh) {
                        pageNum--;
                        answeredAdapter.loadMoreFail();
                    }
                }
            });

        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while a later page loads, so both cannot run at once. The
        // success and error paths turn it back on.
        answeredSwipeLayout.setEnabled(false);
        isRefresh = false;
        pageNum++;
        answeredList();
    }

    @Override
    public void onRefresh() {
        // Disables load-more so it cannot fire while page 1 is reloading. The success path turns
        // it back on.
        answeredAdapter.setEnableLoadMore(false);
        isRefresh = true;
        pageNum = 1;
        answeredList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorTip:
            case R.id.noNetTip:
                break;
            // Tapping requestText reloads from page 1, the same as a pull refresh.
            case R.id.requestText:
                answeredAdapter.setEnableLoadMore(false);
                isRefresh = true;
                pageNum = 1;
                answeredList();
                break;
        }
    }


    // Cached login/register empty view, built once by getAttentLoginView.
    private View emptyView;

    /**
     * 未登录时的空视图
     */
    private View getAttentLoginView() {
        // Created on first use and reused afterwards, so repeated loads without a user do not
        // inflate it again.
        if (emptyView == null) {
            emptyView = EmptyViewUtils.getQALoginView(context, new EmptyViewUtils.LoginClickListener() {
                @Override
                public void login() {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

                @Override
                public void regist() {
                    context.startActivity(new Intent(context, RegisterStepOneActivity.class));
                }
            });
        }
        return emptyView;
    }

    // Draws the header tabs. The checked tab uses the colour brarivio_FE4742 and the others use
    // hui66. A tap switches the list between the two question types.
    public class HeadTypeAdapter extends BaseQuickAdapter<QAHeadTypeEntity, BaseViewHolder> {

        public HeadTypeAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, QAHeadTypeEntity item) {
            helper.setText(R.id.tv, item.getName());
            if (item.isCheck()) {
                helper.setTextColor(R.id.tv, getResources().getColor(R.color.brarivio_FE4742));
            } else {
                helper.setTextColor(R.id.tv, getResources().getColor(R.color.hui66));
            }
            helper.getView(R.id.tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: every tab is unchecked, the tapped one is checked and the
                    // tabs are redrawn. Page 1 is then reloaded with QuesType chosen by the tab's
                    // name, so tapping "我的提问" sends type "1".
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                    }
                    item.setCheck(true);
                    notifyDataSetChanged();
                    helper.setTextColor(R.id.tv, getResources().getColor(R.color.brarivio_FE4742));
                    pageNum = 1;
                    isRefresh = true;
                    if ("向我提的问题".equals(item.getName())) {
                        QuesType = "2";
                    } else {
                        QuesType = "1";
                    }
                    answeredAdapter.setEnableLoadMore(false);
                    answeredList();
                }
            });
        }
    }
}
