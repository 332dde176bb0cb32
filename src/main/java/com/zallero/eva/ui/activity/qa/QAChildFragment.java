/*
 * Shows a paged list of questions, each with its first answer, loaded by posting pageNum and
 * pageSize as JSON and shown through the inner AnsweredAdapter. Pull-to-refresh, load-more, the
 * retry text and a "send" preference flag all set isRefresh and pageNum first, then call
 * answeredList(). The response callback then either replaces or extends the shared answeredList.
 * Row taps open the question detail for a logged-in user, or login otherwise. Avatar taps open a
 * planner home page for expert authors, and the more icon opens a report popup.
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

//问答广场（子fragment）
public class QAChildFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Intent extra key under which the tapped question's id is passed to QuesAskDetailActivity.
     */
    public static final String QUESTION_ID = "QUESTION_ID";
    /**
     * Backing list shared by the adapter and both click listeners, which read it by adapter
     * position, so it has to stay the same list the adapter shows.
     */
    private ArrayList<AnswerSquareNewBean.ListBean> answeredList = new ArrayList<>();
    private RecyclerView answeredRecycle;
    private SwipeRefreshLayout answeredSwipeLayout;
    /**
     * 1-based page index: reset to 1 for every refresh, incremented before each load-more request
     * and stepped back when that request fails, so a retry asks for the same page again.
     */
    private int pageNum = 1;
    private int pageSize = 18;
    private AnsweredAdapter answeredAdapter;
    /**
     * Tells onSuccess how to merge the response: true replaces the whole list, false appends a
     * page; every caller sets it just before requesting.
     */
    private boolean isRefresh = true;
    /**
     * noNetTip appears when a request fails with no response, errorTip when the server answered
     * with an error, and a successful response hides both.
     */
    private LinearLayout noNetTip, errorTip;
    private TextView requestText;


    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_answered, container, false);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initView(View view) {
        // Views found here are used later by setListener and the request callbacks, so initView
        // must run before either of them.
        answeredSwipeLayout = view.findViewById(R.id.answeredSwipeLayout);
        answeredRecycle = view.findViewById(R.id.answered_recycle);
        //设置布局管理器
        answeredRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));

        noNetTip = view.findViewById(R.id.noNetTip);
        errorTip = view.findViewById(R.id.errorTip);
        requestText = view.findViewById(R.id.requestText);

        //创建adapter，并指定数据集
        answeredAdapter = new AnsweredAdapter(answeredList);
        //绑定到RecyclerView
        answeredAdapter.bindToRecyclerView(answeredRecycle);
        //数据不满一页时，不启动上拉加载
        answeredAdapter.disableLoadMoreIfNotFullPage();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The "send" flag in SharedPreferences triggers a reload of page 1 as a refresh; load-more
        // is switched off until that response re-enables it.
        if (Boolean.valueOf(SPUtils.getInstance().getBoolean("send", false))) {
            answeredAdapter.setEnableLoadMore(false);
            isRefresh = true;
            pageNum = 1;
            answeredList();
            // The flag is cleared right after the request starts, so later resumes do not reload
            // again until something sets it once more.
            SPUtils.getInstance().put("send", false);
        }
    }

    /**
     * The first load relies on the field defaults, pageNum 1 and isRefresh true, so the first
     * response replaces the empty list.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //获取数据
        answeredList();
    }

    @Override
    public void setListener() {
        // All three tip views route to onClick, but only requestText starts a reload there.
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        answeredAdapter.setOnLoadMoreListener(this, answeredRecycle);
        //设置刷新与加载更多监听
        answeredSwipeLayout.setOnRefreshListener(this);
        answeredAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guests are sent to login instead of the detail screen.
                if (User.getCurrentUser(getActivity()) != null) {
                    Intent intent = new Intent(getActivity(), QuesAskDetailActivity.class);
                    // Each extra is built by prefixing "", which turns numbers into strings and a
                    // null field into the literal text "null".
                    intent.putExtra(QUESTION_ID, "" + answeredList.get(position).getQuestionId());
                    intent.putExtra("name", "" + answeredList.get(position).getUserName());
                    intent.putExtra("id", "" + answeredList.get(position).getUserid());
                    intent.putExtra("isEvaExpert", "" + answeredList.get(position).getIsEvaExpert());
                    intent.putExtra("img", "" +answeredList.get(position).getUserHeadUrl());
                    intent.putExtra("content", "" + answeredList.get(position).getQuestionContent());
                    intent.putExtra("date", "" + answeredList.get(position).getCreateShowTime());

                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        answeredAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child-view taps also need a logged-in user, checked once before the switch.
                if (User.getCurrentUser(context) == null) {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_head_ask:
                        try {
                            // Avatar of the first answer's author: the planner home page opens
                            // only when isEvaExpert equals 1. A null or empty answers list throws
                            // here, and the catch turns that into a toast of the exception
                            // message.
                            if (answeredList.get(position).getAnswers().get(0).getIsEvaExpert() == 1){
                                PlannerHomeActivity.startActivity(context, answeredList.get(position).getAnswers().get(0).getAnswerUserid() + "");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtils.showShort( e.getMessage());
                        }
                        break;
                    case R.id.iv_head:
                        try {
                            // Avatar of the question's author, with the same rule that only
                            // isEvaExpert == 1 opens the planner home page.
                            if (answeredList.get(position).getIsEvaExpert() == 1){
                                PlannerHomeActivity.startActivity(context, answeredList.get(position).getUserid() + "");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtils.showShort( e.getMessage());
                        }
                        break;
                    case R.id.iv_more:
                        // The more icon builds a one-item list popup. Picking that item opens a
                        // second list of report reasons, and picking a reason only shows a
                        // confirmation toast; no request is sent.
                        CenterListPopupView centerListPopupView = new CenterListPopupView(getActivity())
                                .bindItemLayout(R.layout.item_morepopup_adapter)
                                .setStringData("", new String[]{"举报"}, new int[]{R.mipmap.icon_more_jb})
                                .setOnSelectListener(new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Popup width is the screen width minus 40dp, e.g. a
                                        // 1080px screen at density 3 gives 1080 - 120 = 960px.
                                        new XPopup.Builder(getActivity())
                                                .maxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40))
                                                .asCenterList("", new String[]{"垃圾广告营销", "嘲讽/不友善内容", "侮辱谩骂骚扰", "淫秽色情信息", "违法有害信息", "内容涉嫌抄袭/盗用","其他"}, new OnSelectListener() {
                                                    @Override
                                                    public void onSelect(int position, String text) {
                                                        ToastUtils.showShort("举报已提交");
                                                    }
                                                })
                                                .show();
                                    }
                                });
                        // The outer popup uses the same width cap and is shown by wrapping the
                        // prepared list view with asCustom.
                        XPopup.Builder builderup = new XPopup.Builder(getActivity())

                                .maxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40))
                                .dismissOnTouchOutside(true).moveUpToKeyboard(false) ;   // 是否移动到软键盘上面，默认为true

                        builderup.asCustom(centerListPopupView)
                                .show();
                        break;
                }
            }
        });
    }

    /**
     * Binds each ListBean to one item_qa_child_fragment row: the question with its author, plus an
     * optional first-answer block.
     */
    class AnsweredAdapter extends BaseQuickAdapter<AnswerSquareNewBean.ListBean, BaseViewHolder> {

        public AnsweredAdapter(@Nullable List<AnswerSquareNewBean.ListBean> data) {
            super(R.layout.item_qa_child_fragment, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AnswerSquareNewBean.ListBean item) {
            // The "" prefix shows a null content or name as "null". The date is set as is.
            helper.setText(R.id.tv_content,  "" +item.getQuestionContent())
                    .setText(R.id.tv_date, item.getCreateShowTime())
                    .setText(R.id.tv_name,  "" +item.getUserName());
            // An empty URL clears the image, so a recycled row does not keep the previous row's
            // avatar.
            if (!StringUtils.isEmpty(item.getUserHeadUrl())) {
                ImageLoader.loadWithCircle(context, item.getUserHeadUrl(), (ImageView) helper.getView(R.id.iv_head));
            } else {
                helper.setImageDrawable(R.id.iv_head, null);
            }

            // The answer block appears only when there is at least one answer, and only the first
            // answer is shown. tv_more shows the total count, e.g. a total of 5 gives "查看更多5个回答".
            // GONE rather than INVISIBLE lets rows without answers collapse.
            if (item.getAnswers() != null && item.getAnswers().size() > 0) {
                helper.getView(R.id.iv_head_ask).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_ask_content).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_name_ask).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_name_job).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_more).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_name_ask, item.getAnswers().get(0).getFinancialName())
                        .setText(R.id.tv_name_job, item.getAnswers().get(0).getFinancialPosition())
                        .setText(R.id.tv_more, "查看更多" + item.getAnswerTotalSize() + "个回答")
                        .setText(R.id.tv_ask_content, item.getAnswers().get(0).getAnswerContent())
                ;
                // Same clearing of the avatar as for the question author, for the answer author's
                // image.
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
            //设置点击子控件点击事件 要在setOnItemChildClickListener方法中进行实现
            helper.addOnClickListener(R.id.iv_head);
            // Registering these ids makes taps on them reach onItemChildClick instead of the row's
            // item click.
            helper.addOnClickListener(R.id.iv_head_ask);
            helper.addOnClickListener(R.id.iv_more);
        }
    }

    /**
     * Sends the current pageNum and pageSize as JSON string values, e.g. pageNum "2" and pageSize
     * "18", then lets the callback merge the result according to isRefresh.
     */
    private void answeredList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        JSONObject jsonObject = new JSONObject(map);
        LogUtil.e("请求参数===" + jsonObject.toString());
        PostRequest<BaseBean<AnswerSquareNewBean>> request = OkHttpUtils.<BaseBean<AnswerSquareNewBean>>post("https://api.qa-service.example/question/square")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .upJson(jsonObject);

        request.execute(new JsonCallback<BaseBean<AnswerSquareNewBean>>() {
            @Override
            public void onSuccess(BaseBean<AnswerSquareNewBean> bean, Call call, Response response) {
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                // The page list may be null: the refresh branch treats that as empty, and the
                // load-more branch treats it as the end.
                List<AnswerSquareNewBean.ListBean> list = bean.getData().getList();
                // On refresh the list is replaced, the spinner stops, and load-more is turned back
                // on after onRefresh, onResume or the retry text turned it off.
                if (isRefresh) {
                    answeredList.clear();
                    if (list != null) {
                        answeredList.addAll(list);
                    }
                    answeredAdapter.setNewData(answeredList);
                    answeredSwipeLayout.setRefreshing(false);
                    answeredAdapter.setEnableLoadMore(true);
                } else {
                    // An empty page calls loadMoreEnd to mark that no more data remains; otherwise
                    // the rows are appended and loading is completed. In both cases
                    // pull-to-refresh, disabled by onLoadMoreRequested, is enabled again.
                    if (list == null || list.size() == 0) {
                        answeredAdapter.loadMoreEnd();
                    } else {
                        answeredList.addAll(list);
                        answeredAdapter.notifyDataSetChanged();
                        answeredAdapter.loadMoreComplete();
                    }
                    answeredSwipeLayout.setEnabled(true);
                }
                //setEmptyView如果不填充Emptyview就为空白
                answeredAdapter.setEmptyView(R.layout.include_empty_layout);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Undoes the increment from onLoadMoreRequested, so the failed page is requested
                // again; a failed refresh leaves pageNum at 1.
                if (!isRefresh) {
                    pageNum--;
                }
                Utils.endFailedLoad(isRefresh, answeredSwipeLayout, answeredAdapter);
                // A non-null response means the server replied. The message "4003" clears the
                // stored user and opens login, and any other message shows errorTip plus a toast.
                // With no response the network error text and noNetTip are shown.
                if (response != null) {
                    String error = e.getMessage();
                    if ("4003".equals(error)) {
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        errorTip.setVisibility(View.VISIBLE);
                        ToastUtils.showShort(error);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                    noNetTip.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Pull-to-refresh is disabled during load-more, so a refresh cannot start and flip isRefresh
     * before this page's response arrives.
     */
    @Override
    public void onLoadMoreRequested() {
        //上啦加载更多
        answeredSwipeLayout.setEnabled(false);
        isRefresh = false;
        pageNum++;
        answeredList();
    }

    /**
     * Load-more is disabled during a refresh for the same reason; onSuccess turns it back on when
     * the first page arrives.
     */
    @Override
    public void onRefresh() {
        //  下拉刷新
        answeredAdapter.setEnableLoadMore(false);
        isRefresh = true;
        pageNum = 1;
        answeredList();
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void onEventComing(EventCenter center) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on errorTip and noNetTip do nothing here; only requestText triggers a reload.
            case R.id.errorTip:

                break;
            case R.id.noNetTip:

                break;
            case R.id.requestText:
                // Same reset as onRefresh: reload from page 1 and replace the list.
                answeredAdapter.setEnableLoadMore(false);
                isRefresh = true;
                pageNum = 1;
                answeredList();
                break;
        }

    }


}
