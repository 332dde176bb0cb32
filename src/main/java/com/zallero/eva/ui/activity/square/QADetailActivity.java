/*
 * Shows one question with its answers. From here the user can pay to unlock hidden answers, share
 * the question, ask an answering planner a new question, or open that planner's page. initData
 * reads the question id, builds the adapter over answeredList and fetches the detail. The reply
 * sets ifFree and fills answeredList. The adapter reads ifFree on every bind to decide whether the
 * answer text or the pay prompt shows, so lookPay sets ifFree to "0" and re-binds to reveal
 * answers. setListener registers on qaDetailAdapter, so initData must already have created it.
 */
package com.zallero.eva.ui.activity.square;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.GetRequest;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.CenterToastUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.hedgehog.ratingbar.RatingBar;
import com.umeng.socialize.UMShareAPI;
import com.zallero.eva.R;
import com.zallero.eva.bean.QuestionDetailBean;
import com.zallero.eva.common.manager.ShareToEvaManager;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.dynamic.util.UmShareUtil;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.mine.SetPlannerActivity;
import com.zallero.eva.ui.activity.planner.IMChatListActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * describe:问答详情
 */

public class QADetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImg, commitOrShareImg;
    private TextView questionDetailTv, questionMsgTv;
    private RecyclerView qadetailAnswerRecycle;
    private QaDetailAdapter qaDetailAdapter;
    private LinearLayout plannersLinear;
    private ImageView detailPlannerIcon1, detailPlannerIcon2, detailPlannerIcon3, moshaImg;
    private TextView plannersMsgTv, watchTv;
    /**
     * Backing list for qaDetailAdapter. The detail reply fills it, and the child-click handler
     * reads it by position, so those positions match the adapter rows.
     */
    private ArrayList<QuestionDetailBean.VcQuestionAnswerVosBean> answeredList = new ArrayList<>();
    private long questionId = -1;
    /**
     * After a successful onlooker payment this is set to "0", which convert treats the same as
     * "1". An empty value from the server is stored as "2".
     */
    private String ifFree = "1";//问题详情中的答案是显示1--显示，2--不显示
    /**
     * Intent extra keys under which the tapped answer's planner id and name are passed to
     * AskQuestionActivity.
     */
    public static final String PLANNERID = "PLANNERID";
    public static final String PLANNERNAME = "PLANNERNAME";
    private String plannerId = "", plannerName = "";

    @Override
    public void bindLayout() {
        setContentView(R.layout.activity_qadetail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so that a share started from getHttpShareInfo can
        // finish and reach its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    private void getHttpShareInfo() {
        // The question id is sent as a string. The callback opens IMChatListActivity with the
        // built share bean, the question-answer share type and the same question id.
        UmShareUtil.shareQuestion(this, questionId + "", new UmShareUtil.ShareEVACallBack() {
            @Override
            public void callBack(UMShareBean umShareBean) {
                IMChatListActivity.startActivity(context, ShareToEvaManager.TYPE_QUESTION_ANSWER, umShareBean, questionId + "");
            }
        });
    }
    @Override
    public void initView() {
        backImg = findViewById(R.id.backImg);
        commitOrShareImg = findViewById(R.id.commitOrShareImg);
        questionDetailTv = findViewById(R.id.questionDetailTv);
        questionMsgTv = findViewById(R.id.questionMsgTv);
        qadetailAnswerRecycle = findViewById(R.id.qadetailAnswerRecycle);
        qadetailAnswerRecycle.setLayoutManager(new LinearLayoutManager(this));
        plannersLinear = findViewById(R.id.plannersLinear);
        detailPlannerIcon1 = findViewById(R.id.detailPlannerIcon1);
        detailPlannerIcon2 = findViewById(R.id.detailPlannerIcon2);
        detailPlannerIcon3 = findViewById(R.id.detailPlannerIcon3);
        plannersMsgTv = findViewById(R.id.plannersMsgTv);
        moshaImg = findViewById(R.id.moshaImg);
        watchTv = findViewById(R.id.watchTv);
        // Sets the layout that CenterToastUtils.show() displays later, after a successful payment.
        CenterToastUtils.setView(R.layout.toast_pay_ok);
    }

    @Override
    public void setListener() {
        backImg.setOnClickListener(this);
        commitOrShareImg.setOnClickListener(this);
        watchTv.setOnClickListener(this);
        // Handles child clicks from answer rows. The view ids match the addOnClickListener calls
        // in convert, and position indexes answeredList.
        qaDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.gotoAskTv://去提问
                        // Asking needs a logged-in user. The tapped answer's planner id and name
                        // go to AskQuestionActivity under PLANNERID and PLANNERNAME.
                        if (User.getCurrentUser(context) == null) {
                            startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            Intent intent = new Intent(QADetailActivity.this, AskQuestionActivity.class);
                            intent.putExtra(PLANNERID, answeredList.get(position).getFinancialPlannerId());
                            intent.putExtra(PLANNERNAME, answeredList.get(position).getAnchorName());
                            startActivity(intent);
                        }
                        break;
                    case R.id.watchTv://需要支付才能看
                        showDialog();
                        break;
                    case R.id.plannerHeadImg2://专家信息

                        try {
                            // Tapping your own answer's avatar opens your planner settings. Any
                            // other planner opens their planner home, except the id
                            // "baoxianxiazhuanjia001", which opens nothing.
                            if (answeredList.get(position).getFinancialPlannerId().equals(User.getCurrentUser(context).getId())) {
                                SetPlannerActivity.startActivity(QADetailActivity.this);
                            } else {
                                if (!answeredList.get(position).getFinancialPlannerId().equals("baoxianxiazhuanjia001")) {
                                    PlannerHomeActivity.startActivity(QADetailActivity.this, answeredList.get(position).getFinancialPlannerId() + "");
                                }
                            }
                        } catch (Exception e) {
                            // With no logged-in user, getCurrentUser returns null (the other
                            // branches check for that), so getId throws and control lands here.
                            // This branch repeats the other-planner path.
                            e.printStackTrace();
                            if (!answeredList.get(position).getFinancialPlannerId().equals("baoxianxiazhuanjia001")) {
                                PlannerHomeActivity.startActivity(QADetailActivity.this, answeredList.get(position).getFinancialPlannerId() + "");
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The value is -1 when the extra is missing. The static startActivity below writes it
        // under the same key.
        questionId = getIntent().getLongExtra("QUESTION_ID", -1);
        qaDetailAdapter = new QaDetailAdapter(answeredList);
        qaDetailAdapter.bindToRecyclerView(qadetailAnswerRecycle);
        qaDetailAdapter.disableLoadMoreIfNotFullPage();
        try {
            // This is the only place the detail request is sent. Because the reply appends to
            // answeredList, a second call would duplicate rows.
            questionDetail();
        } catch (Exception e) {
        }

    }

    /**
     * Entry point for other screens. initData reads the id back under the same "QUESTION_ID" key.
     */
    public static void startActivity(Context context, long questionId) {
        Intent intent = new Intent(context, QADetailActivity.class);
        intent.putExtra("QUESTION_ID", questionId);
        context.startActivity(intent);
    }


    private void questionDetail() {
        Map<String, Long> params = new HashMap<>();
        params.put("questionId", questionId);
        // A guest sends an empty userid rather than leaving the parameter out.
        String useridq = "";
        if (User.getCurrentUser(QADetailActivity.this) != null) {
            useridq = User.getCurrentUser(QADetailActivity.this).getId();
        }

        GetRequest request = OkHttpUtils.get("https://api.qa-app.example/question/queDetail")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .params("questionId", questionId)
                .params("userid", useridq);

        request.execute(new DialogCallback<BaseBean<QuestionDetailBean>>(QADetailActivity.this) {
            @Override
            public void onSuccess(BaseBean<QuestionDetailBean> baseBean, Call call, Response response) {
                QuestionDetailBean questionDetailBean = baseBean.getData();
                ifFree = questionDetailBean.getIfOnlookerFree();
                // An empty ifOnlookerFree is treated as "2", the hidden state, so the answers stay
                // behind the pay prompt.
                if (TextUtils.isEmpty(ifFree)) {
                    ifFree = "2";
                }
                questionDetailTv.setText(questionDetailBean.getQuestionContent());
                questionMsgTv.setText(questionDetailBean.getOnLookers() + "人已围观");
                // Answers are added only when the list is non-empty and its first entry is
                // non-null. Otherwise the RecyclerView keeps its layout visibility.
                if (questionDetailBean.getVcQuestionAnswerVos() != null && !questionDetailBean.getVcQuestionAnswerVos().isEmpty() && questionDetailBean.getVcQuestionAnswerVos().get(0) != null) {
                    answeredList.addAll(questionDetailBean.getVcQuestionAnswerVos());
                    // This re-runs convert for each row using the ifFree value just read.
                    qaDetailAdapter.notifyDataSetChanged();
                    qadetailAnswerRecycle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // If a response is present, a message of "4003" clears the stored user and opens
                // login, and any other message is toasted. If there is no response, the generic
                // network-error toast is shown.
                if (response != null) {
                    String message = e.getMessage();
                    if ("4003".equals(message)) {
                        User.clearUser(context);
                        gotoActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showShort(message);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }

    /**
     * 需要支付才能看
     */
    private void lookPay(User user) {
        // The body is sent as JSON: the user id as a string, the question id, and a fixed
        // onlookerPrice of "10". The refreshed access token goes in the Authorization header.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", user.getId() + "");
        map.put("questionId", questionId);
        map.put("onlookerPrice", "10");
        JSONObject json = new JSONObject(map);
        PostRequest request = OkHttpUtils.post("https://api.qa-app.example/question/onlookerpay")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .upJson(json);
        request.execute(new DialogCallback<BaseBean<String>>(QADetailActivity.this) {
            @Override
            public void onSuccess(BaseBean<String> baseBean, Call call, Response response) {
                // On success the planners strip is hidden and the answer list shown. ifFree
                // becomes "0", so the following notifyDataSetChanged re-binds every row with the
                // answer text visible and the pay prompt and mosaic gone.
                CenterToastUtils.show();
                plannersLinear.setVisibility(View.GONE);
                qadetailAnswerRecycle.setVisibility(View.VISIBLE);
                ifFree = "0";
                qaDetailAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Same handling as the detail request: "4003" logs the user out and opens login,
                // other messages are toasted, and no response means a network error.
                if (response != null) {
                    String message = e.getMessage();
                    if ("4003".equals(message)) {
                        User.clearUser(context);
                        gotoActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showShort(message);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }

    /**
     * Pay flow entry, reached from the header watchTv or a row's watchTv. Guests are sent to
     * login, and logged-in users get a confirm dialog.
     */
    private void showDialog() {
        if (User.getCurrentUser(QADetailActivity.this) == null) { //未登录点击跳转到登陆页面
            gotoActivity(LoginActivity.class);
        } else {
            // 自定义弹窗
            final LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.dialog_confirm_pay, null);
            TextView cancelView = dialogView.findViewById(R.id.cancelTv);
            TextView confirmView = dialogView.findViewById(R.id.confirmTv);
            final Dialog dialog = new Dialog(context, R.style.BottomDialog);
            dialog.show();
            dialog.setContentView(dialogView);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token is refreshed first, and lookPay receives the user it returns. If
                    // the refresh fails, nothing is paid and no message is shown.
                    TokenManager.refreshToken(context, new TokenCallback() {
                        @Override
                        public void onSuccess(User user) {
                            lookPay(user);
                        }

                        @Override
                        public void onFailed() {

                        }
                    });

                    // The dialog is dismissed right away, before the token refresh or the payment
                    // reply arrives.
                    dialog.dismiss();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // Header clicks: back closes the screen, the share icon starts a share, and watchTv opens
        // the same pay dialog as a row's watchTv.
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.commitOrShareImg:
                getHttpShareInfo();
                break;
            case R.id.watchTv:
                showDialog();
                break;
        }
    }

    /**
     * Binds one answer row. Each bind reads the activity's ifFree, so changing ifFree and
     * notifying re-renders the visibility of every row.
     */
    class QaDetailAdapter extends BaseQuickAdapter<QuestionDetailBean.VcQuestionAnswerVosBean, BaseViewHolder> {

        public QaDetailAdapter(@Nullable List<QuestionDetailBean.VcQuestionAnswerVosBean> data) {
            super(R.layout.item_qadetail_answerlist, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final QuestionDetailBean.VcQuestionAnswerVosBean item) {
            // Holders are never reused, so views hidden or line limits set for one row are not
            // carried to another. This matters because convert only hides the pay prompt and never
            // shows it again.
            helper.setIsRecyclable(false);
            ImageLoader.loadWithCircle(context, item.getJobPic(), (ImageView) helper.getView(R.id.plannerHeadImg2));
            helper.setText(R.id.plannerName3Tv, item.getAnchorName() + "")
                    .setText(R.id.plannerMsg3Tv, item.getPosition())
                    .setText(R.id.answerContentTv, item.getAnswerContent() + "")
                    .addOnClickListener(R.id.plannerHeadImg2).addOnClickListener(R.id.gotoAskTv).addOnClickListener(R.id.watchTv);

            // The ask button is hidden for the id "baoxianxiazhuanjia001", matching the avatar
            // click that opens no planner page for that id.
            if ((item.getFinancialPlannerId() + "").equals("baoxianxiazhuanjia001")) {
                helper.setVisible(R.id.gotoAskTv, false);
            } else {
                helper.setVisible(R.id.gotoAskTv, true);
            }
            final LinearLayout evaluateLinear = helper.getView(R.id.evaluateLinear2);
            RatingBar ratingBar = helper.getView(R.id.ratingBar2);
            final TextView answerContentTv = helper.getView(R.id.answerContentTv);
            TextView watchView = helper.getView(R.id.watchTv);
            ImageView moshaView = helper.getView(R.id.moshaImg1);
            if (TextUtils.isEmpty(ifFree)) {
                ifFree = "2";
            }
            // Only "1" and "0" reveal the text. For "2" or any other value, the row keeps the
            // layout's own visibility for watchTv, moshaImg1 and answerContentTv.
            if (ifFree.equals("1") || ifFree.equals("0")) {
                watchView.setVisibility(View.GONE);
                moshaView.setVisibility(View.GONE);
                answerContentTv.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(item.getAnswerEvaluate())) {
                evaluateLinear.setVisibility(View.GONE);
            } else {
                evaluateLinear.setVisibility(View.VISIBLE);
                // answerEvaluate must parse as a number. The score is halved for the star count,
                // so "9" shows 4.5 stars.
                ratingBar.setStar(Float.parseFloat(item.getAnswerEvaluate()) / 2);//评分折半显示为星数
            }
            // The line count is known only after the TextView is laid out, so the check is posted
            // to run after layout.
            answerContentTv.post(new Runnable() {
                @Override
                public void run() {
                    // Only rows longer than three lines get the expand toggle. ifOpen "1" means
                    // collapsed to 3 lines, and any other value means expanded to at most 100.
                    if (answerContentTv.getLineCount() > 3) {
                        helper.getView(R.id.scanAllTv).setVisibility(View.VISIBLE);
                        if (item.getIfOpen().equals("1")) {//展示最大3行
                            answerContentTv.setMaxLines(3);
                            helper.setText(R.id.scanAllTv, "查看全文");
                        } else {
                            answerContentTv.setMaxLines(100);
                            helper.setText(R.id.scanAllTv, "收起");
                        }
                        helper.getView(R.id.scanAllTv).setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(View v) {
                                LogUtil.e("****getLineCount==" + answerContentTv.getLineCount());
                                if (item.getIfOpen().equals("1")) {
                                    answerContentTv.setMaxLines(100);
                                    helper.setText(R.id.scanAllTv, "收起");
                                    // The new state is written to the item, so it survives a later
                                    // re-bind of this row.
                                    item.setIfOpen("2");
                                } else {
                                    answerContentTv.setMaxLines(3);
                                    helper.setText(R.id.scanAllTv, "查看全文");
                                    item.setIfOpen("1");
                                }
                            }
                        });
                    } else {
                        helper.getView(R.id.scanAllTv).setVisibility(View.GONE);
                    }
                }
            });

        }

    }

    /**
     * Reports that this screen uses no event bus; onEventComing is left empty accordingly.
     */
    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

}
