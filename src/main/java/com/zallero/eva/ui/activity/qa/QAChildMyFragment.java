/*
 * Shows the signed-in user's own questions as a paged list with pull-to-refresh, load-more and a
 * retry link. Each fetch goes through answeredList, which POSTs a JSON page request of 18 rows and
 * handles the reply in one callback. onResume, onRefresh and the retry link reset pageNum to 1 and
 * set isRefresh before calling it, and onLoadMoreRequested advances pageNum. The isRefresh flag
 * then tells the callback whether to replace or append. answeredList is the adapter's backing
 * list, so every change to it is followed by an adapter update. Rows open the question detail, and
 * head images open an expert's home page.
 */
package com.zallero.eva.ui.activity.qa;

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
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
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
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The fragment itself serves as the load-more, swipe-refresh and click listener, so all three
 * paging triggers share pageNum, isRefresh and answeredList.
 */
public class QAChildMyFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    /**
     * Intent extra key under which the tapped row's question id is passed to
     * QuesAskDetailActivity.
     */
    public static final String QUESTION_ID = "QUESTION_ID";
    private TextView requestText;
    private LinearLayout noNetTip, errorTip;
    private RecyclerView answeredRecycle;
    private SwipeRefreshLayout answeredSwipeLayout;
    private QAChildMyFragment.AnsweredAdapter answeredAdapter;
    /**
     * The adapter receives this same list instance, so clear and addAll on it change what the
     * adapter shows.
     */
    private ArrayList<AnswerSquareNewBean.ListBean> answeredList = new ArrayList<>();

    /**
     * 1-based page index sent as pageNum; a failed load-more steps it back so the same page is
     * asked for again.
     */
    private int pageNum = 1;
    /**
     * Rows per request; with 18 per page, page 3 asks for rows 37 to 54.
     */
    private int pageSize = 18;
    /**
     * Set before each request and read in the callback: true replaces the list, false appends to
     * it.
     */
    private boolean isRefresh = true;

    String token, userid;

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_answered, container, false);
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initView(View view) {
        answeredSwipeLayout = view.findViewById(R.id.answeredSwipeLayout);
        answeredRecycle = view.findViewById(R.id.answered_recycle);
        answeredRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        noNetTip = view.findViewById(R.id.noNetTip);
        errorTip = view.findViewById(R.id.errorTip);
        requestText = view.findViewById(R.id.requestText);
        answeredAdapter = new QAChildMyFragment.AnsweredAdapter(answeredList);
        answeredAdapter.bindToRecyclerView(answeredRecycle);
        // Lets the adapter switch load-more off when the rows do not fill the RecyclerView.
        answeredAdapter.disableLoadMoreIfNotFullPage();

        // answeredList reads token and userid from these fields. answeredList also sets them from
        // the stored user, and they change when this callback succeeds.
        TokenManager.refreshToken(getActivity(), new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                userid = user.getId();
                token = user.getAccessToken();
            }

            @Override
            public void onFailed() {
                LogUtils.a("xxx");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Load-more is switched off until the refresh reply arrives, so a later page cannot be
        // requested while page 1 is being replaced.
        answeredAdapter.setEnableLoadMore(false);
        isRefresh = true;
        pageNum = 1;
        answeredList();
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // answeredList is also called from onResume, so a single showing of the fragment can issue
        // two page-1 requests.
        answeredList();
    }

    @Override
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);

        // Load-more is tied to answeredRecycle, and the adapter calls onLoadMoreRequested when the
        // list is scrolled to its end.
        answeredAdapter.setOnLoadMoreListener(this, answeredRecycle);
        answeredSwipeLayout.setOnRefreshListener(this);
        //item点击事件
        answeredAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), QuesAskDetailActivity.class);
                // The numeric question id is turned into a String by concatenation before being
                // put in the extra.
                intent.putExtra(QUESTION_ID, "" + answeredList.get(position).getQuestionId());
                startActivity(intent);
            }
        });
        answeredAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping either head needs a stored user; without one, the login screen opens and
                // nothing else happens.
                if (User.getCurrentUser(context) == null) {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_head://问问主
                        try {
                            // Only an asker whose isEvaExpert is 1 opens PlannerHomeActivity, with
                            // the financialId passed as text. Any exception is shown as a toast of
                            // its message.
                            if (answeredList.get(position).getIsEvaExpert() == 1) {
                                PlannerHomeActivity.startActivity(context, answeredList.get(position).getFinancialId() + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort(e.getMessage());
                        }

                        break;
                    case R.id.iv_head_ask:
                        try {
                            // Uses the first answer only; a null or empty answers list throws, and
                            // the catch below turns that into a toast.
                            if (answeredList.get(position).getAnswers().get(0).getIsEvaExpert() == 1) {
                                PlannerHomeActivity.startActivity(context, answeredList.get(position).getAnswers().get(0).getFinancialId() + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort(e.getMessage());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 我的问答--我的提问列表
     */
    private void answeredList() {
        // The token and userid fields are taken again from the stored user on every call. With no
        // stored user and no earlier value, userid is sent as the text "null".
        if (User.getCurrentUser(getActivity()) != null) {
            User user = User.getCurrentUser(getActivity());
            token = user.getAccessToken();
            userid = user.getId();
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageNum);//页码
        map.put("pageSize", "" + pageSize);//每页条数
        map.put("userid", "" + userid);//用户id
        // The type value is fixed at "1", so this list holds only the user's own questions.
        map.put("type", "1");//类型:1:我的提问


        // Every value in the body is a String, for example
        // {"pageNum":"2","pageSize":"18","userid":"…","type":"1"}.
        JSONObject jsonObject = new JSONObject(map);
        LogUtil.e("请求参数===" + jsonObject.toString());
        PostRequest postRequest = OkHttpUtils.post("https://api.example/question/mylist")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", token);
        postRequest.upJson(jsonObject)
                .execute(new JsonCallback<BaseBean<AnswerSquareNewBean>>() {

                    @Override
                    public void onSuccess(BaseBean<AnswerSquareNewBean> beanBaseBean, Call call, Response response) {
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);

                        AnswerSquareNewBean answerSquareNewBean = beanBaseBean.getData();
                        List<AnswerSquareNewBean.ListBean> infoList = answerSquareNewBean.getList();
                        // A refresh reply replaces the whole list. A null page is treated as
                        // empty, so the list is cleared and the empty layout shows.
                        if (isRefresh) {//下拉刷新
                            answeredList.clear();
                            if (infoList != null) {
                                answeredList.addAll(infoList);
                            }
                            // The list is passed back as itself after clear and addAll, so the
                            // adapter redraws from the new contents.
                            answeredAdapter.setNewData(answeredList);
                            answeredSwipeLayout.setRefreshing(false);
                            // Turns load-more back on after onRefresh, onResume or the retry link
                            // switched it off before the request.
                            answeredAdapter.setEnableLoadMore(true);
                        } else {//上拉加载
                            // An empty or null page ends paging. For example, with 36 rows in all,
                            // the page-3 request returns nothing and loadMoreEnd is called.
                            if (infoList == null || infoList.size() == 0) {
                                answeredAdapter.loadMoreEnd();
                            } else {
                                answeredList.addAll(infoList);
                                answeredAdapter.notifyDataSetChanged();
                                answeredAdapter.loadMoreComplete();
                            }
                            // Pull-to-refresh was switched off in onLoadMoreRequested so both
                            // could not run together; it is turned back on once the page is
                            // handled.
                            answeredSwipeLayout.setEnabled(true);
                        }
                        // Set on every success, so the empty layout appears whenever answeredList
                        // ends up with no rows.
                        answeredAdapter.setEmptyView(R.layout.include_empty_layout);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only a load-more rolls back: if page 3 fails, pageNum goes back to 2,
                        // and the next scroll increments it to 3 again.
                        if (!isRefresh) {
                            pageNum--;
                        }
                        Utils.endFailedLoad(isRefresh, answeredSwipeLayout, answeredAdapter);
                        // A non-null response means the server answered, and the exception message
                        // is treated as its code or text. "4003" clears the stored user and opens
                        // login, and anything else shows errorTip and toasts the message.
                        if (response != null) {
                            String errorMsg = e.getMessage();
                            if ("4003".equals(errorMsg)) {
                                User.clearUser(context);
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                errorTip.setVisibility(View.VISIBLE);
                                ToastUtils.showShort(errorMsg);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                            noNetTip.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }


    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh stays disabled until the load-more reply has been handled, so a refresh
        // cannot reset pageNum in the middle of the load.
        answeredSwipeLayout.setEnabled(false);
        isRefresh = false;
        pageNum++;
        answeredList();
    }

    @Override
    public void onRefresh() {
        // Same reset as onResume: page 1 in replace mode, with load-more off until the reply
        // re-enables it.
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
            case R.id.noNetTip:
                break;
            case R.id.requestText:
                // Only requestText triggers a reload; taps on errorTip and noNetTip fall into
                // cases that do nothing.
                answeredAdapter.setEnableLoadMore(false);
                isRefresh = true;
                pageNum = 1;
                answeredList();
                break;
        }
    }

    /**
     * An inner class, so convert can use the fragment's getActivity for popups. Rows are built
     * from item_qa_child_fragment.
     */
    class AnsweredAdapter extends BaseQuickAdapter<AnswerSquareNewBean.ListBean, BaseViewHolder> {

        public AnsweredAdapter(@Nullable List<AnswerSquareNewBean.ListBean> data) {
            super(R.layout.item_qa_child_fragment, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AnswerSquareNewBean.ListBean item) {
            // Concatenating with "" shows null content or names as the text "null" instead of
            // failing.
            helper.setText(R.id.tv_content, "" + item.getQuestionContent())
                    .setText(R.id.tv_date, item.getCreateShowTime())
                    .setText(R.id.tv_name, "" + item.getUserName());
            // The image is cleared when there is no URL, because RecyclerView reuses row views and
            // a reused row would otherwise keep the previous user's picture.
            if (!StringUtils.isEmpty(item.getUserHeadUrl())) {
                ImageLoader.loadWithCircle(context, item.getUserHeadUrl(), (ImageView) helper.getView(R.id.iv_head));
            } else {
                helper.setImageDrawable(R.id.iv_head, null);
            }
            // The five answer views are shown or hidden together. This is set on every bind so
            // that reused rows do not keep the state of an earlier item.
            if (item.getAnswers() != null && item.getAnswers().size() > 0) {
                helper.getView(R.id.iv_head_ask).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_ask_content).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_name_ask).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_name_job).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_more).setVisibility(View.VISIBLE);
                // Only the first answer is shown in full, and tv_more carries the count: three
                // answers give "查看更多3个回答".
                helper.setText(R.id.tv_name_ask, item.getAnswers().get(0).getFinancialName())
                        .setText(R.id.tv_name_job, item.getAnswers().get(0).getFinancialPosition())
                        .setText(R.id.tv_more, "查看更多" + item.getAnswers().size() + "个回答")
                        .setText(R.id.tv_ask_content, item.getAnswers().get(0).getAnswerContent());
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


            // The listener is set again on each bind, so it always refers to the current item.
            helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A one-entry menu with the 举报 item, built from item_morepopup_adapter.
                    // Choosing it opens a second list of seven report reasons, and picking any
                    // reason only shows the "举报已提交" toast.
                    CenterListPopupView morePopup = new CenterListPopupView(getActivity())
                            .bindItemLayout(R.layout.item_morepopup_adapter) //绑定已有布局
                            .setStringData("", new String[]{"举报"}, new int[]{R.mipmap.icon_more_jb})
                            .setOnSelectListener(new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // The width cap keeps a 20dp margin on each side: on a 1080px
                                    // screen at density 3, the popup is at most 1080 − 120 = 960px
                                    // wide.
                                    new XPopup.Builder(getActivity())
                                            .maxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40))
                                            .asCenterList("", new String[]{"垃圾广告营销", "嘲讽/不友善内容", "侮辱谩骂骚扰", "淫秽色情信息", "违法有害信息", "内容涉嫌抄袭/盗用", "其他"}, new OnSelectListener() {
                                                @Override
                                                public void onSelect(int position, String text) {
                                                    ToastUtils.showShort("举报已提交");
                                                }
                                            })
                                            .show();
                                }
                            });
                    // The menu closes on an outside tap and does not move for the keyboard; it
                    // takes the same width cap as the reason list.
                    new XPopup.Builder(getActivity())
                            .maxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40))
                            .dismissOnTouchOutside(true)
                            .moveUpToKeyboard(false)
                            .asCustom(morePopup)
                            .show();
                }
            });


        }

    }
}
