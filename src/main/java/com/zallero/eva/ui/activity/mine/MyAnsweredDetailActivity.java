/*
 * Shows one question with its first answer: the question text and reward, the answer text, the
 * planner's name, company, photo and rating, and status or onlooker lines that depend on the
 * question type. initData reads QUESTION_ID and QUESTION_TYPE from the intent, refreshes the token
 * through TokenManager and, with the user it returns, fetches the detail. setData then fills the
 * views and records the planner id that the photo click uses. Until that reply arrives plannerId
 * is empty and tapping the photo does nothing.
 */
package com.zallero.eva.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.hedgehog.ratingbar.RatingBar;
import com.zallero.eva.R;
import com.zallero.eva.bean.QuestionDetailBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import okhttp3.Call;
import okhttp3.Response;

//传入QUESTION_ID 和QUESTION_TYPE;
public class MyAnsweredDetailActivity extends BaseActivity {
    private TextView questionContent5Tv;//提问内容
    private TextView questionMsg2Tv;//围观情况
    private TextView questionTimeTv;//时间
    private TextView questionPrice1Tv;//问题金额
    private TextView questionStatus1Tv;//问题状态
    private TextView plannerMsg2Tv;//策划师介绍
    private TextView plannerCompany2Tv;//策划师公司和职位
    private TextView answerContent1Tv;//回答内容
    private TextView scanAll1Tv;//查看全文
    private ImageView plannerIcon3Img;//策划师头像
    private RatingBar answeredRating;//我回答过的评价
    private LinearLayout evaluateLinear;//如果没评论 隐藏评价布局
    /**
     * Filled in setData from the first answer; while empty, the photo click is ignored.
     */
    private String plannerId = "";//从接口获取
    /**
     * -1 when the intent carries no QUESTION_ID; the request sends it unchanged.
     */
    private long questionId = -1;//intent获取
    /**
     * "2" selects the onlooker layout in setData; any other value, including the default "1", uses
     * the adoption-status layout.
     */
    private String questionType = "";//问题类型
    @Override
    public void initData(Bundle savedInstanceState) {
        questionId = getIntent().getLongExtra("QUESTION_ID",-1);
        questionType = getIntent().getStringExtra("QUESTION_TYPE");
        if (TextUtils.isEmpty(questionType)){
            questionType = "1";
        }
        //开始查问题详情
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                try {
                    questionDetail(user);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_my_answered_detail, true,  "问答详情", "分享");
    }

    @Override
    public void initView() {
        questionContent5Tv = (TextView) findViewById(R.id.questionContent5Tv);
        questionMsg2Tv = (TextView) findViewById(R.id.questionMsg2Tv);
        questionTimeTv = (TextView) findViewById(R.id.questionTimeTv);
        questionPrice1Tv = (TextView) findViewById(R.id.questionPrice1Tv);
        questionStatus1Tv = (TextView) findViewById(R.id.questionStatus1Tv);
        plannerMsg2Tv = (TextView) findViewById(R.id.plannerMsg2Tv);
        plannerCompany2Tv = (TextView) findViewById(R.id.plannerCompany2Tv);
        answerContent1Tv = (TextView) findViewById(R.id.answerContent1Tv);
        scanAll1Tv = (TextView) findViewById(R.id.scanAll1Tv);
        // Hidden until setData decides whether the answer needs an expand control.
        scanAll1Tv.setVisibility(View.GONE);
        plannerIcon3Img = (ImageView) findViewById(R.id.plannerIcon3Img);
        answeredRating = (RatingBar) findViewById(R.id.answeredRating);
        evaluateLinear = (LinearLayout) findViewById(R.id.evaluateLinear);
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void setListener() {
        plannerIcon3Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until setData has supplied a planner id.
                if (TextUtils.isEmpty(plannerId)) {
                    return;
                }
                try {
                    User currentUser = User.getCurrentUser(context);
                    // For the user's own answer this opens planner settings. Otherwise it opens
                    // that planner's home page, except for one fixed id, which opens nothing. If
                    // reading the current user throws, the catch applies the same home-page rule.
                    if (plannerId.equals(currentUser.getId())) {
                        SetPlannerActivity.startActivity(MyAnsweredDetailActivity.this);
                    } else {
                        if (!plannerId.equals("baoxianxiazhuanjia001")) {
                            PlannerHomeActivity.startActivity(MyAnsweredDetailActivity.this, plannerId);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (!plannerId.equals("baoxianxiazhuanjia001")) {
                        PlannerHomeActivity.startActivity(MyAnsweredDetailActivity.this, plannerId);
                    }
                }
            }
        });
    }

    private void questionDetail(User user) {
        // Sends questionId and the user id with the user's token. On success setData renders the
        // result. On error, a 4003 message clears the user and opens login, other server messages
        // are toasted, and a null response shows the network-error text.
        OkHttpUtils.get("https://api.app.example/question/queDetail")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("questionId", questionId)
                .params("userId", user.getId())
                .execute(new DialogCallback<BaseBean<QuestionDetailBean>>(this) {

                    @Override
                    public void onSuccess(BaseBean<QuestionDetailBean> n, Call call, Response response) {
                        setData(n.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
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

    private void setData(QuestionDetailBean bean){
        // The question text and reward are shown even when there is no answer; every later field
        // needs a non-null first answer.
        questionContent5Tv.setText("" + bean.getQuestionContent());
        questionPrice1Tv.setText("" + bean.getRewardPrice());
        if (bean.getVcQuestionAnswerVos() == null || bean.getVcQuestionAnswerVos().isEmpty())return;
        if (bean.getVcQuestionAnswerVos().get(0) == null)return;
        QuestionDetailBean.VcQuestionAnswerVosBean answerVosBean = bean.getVcQuestionAnswerVos().get(0);//回答的内容在list 索引0
        String answerStatus = answerVosBean.getAnswerStatus();
        this.plannerId = answerVosBean.getFinancialPlannerId();
        //是否被采纳 围观情况
        if (questionType.equals("2")){
            questionStatus1Tv.setText("");
            questionTimeTv.setText(bean.getCreateTime() + " ");
            questionMsg2Tv.setText(bean.getOnLookers() + "人已围观");
        }else {
            if (answerStatus.equals("2")) {
                evaluateLinear.setVisibility(View.GONE);
                questionTimeTv.setText(bean.getOverdueTimeAdopt() + "小时后自动采纳");
                questionStatus1Tv.setText("未采纳");
            } else if (answerStatus.equals("1")) {
                questionMsg2Tv.setText(bean.getOnLookers() + "人已围观");
                questionTimeTv.setText(bean.getCreateTime() + " ");
                questionStatus1Tv.setText("已采纳");//问答状态 是否被采纳
            }
        }
        answerContent1Tv.setText("" + answerVosBean.getAnswerContent());//回答内容
        plannerMsg2Tv.setText("" + answerVosBean.getAnchorName());//策划师介绍
        plannerCompany2Tv.setText(answerVosBean.getCompany() + " | " + answerVosBean.getPosition());//策划师公司和职位
        ImageLoader.loadWithCircle(this, answerVosBean.getJobPic(), plannerIcon3Img);//策划师头像
        if (TextUtils.isEmpty(answerVosBean.getAnswerEvaluate())) {
            evaluateLinear.setVisibility(View.GONE);
        } else {
            evaluateLinear.setVisibility(View.VISIBLE);
            // The evaluation string is parsed as a float and halved for the star bar, so "8" shows
            // 4 stars; a non-numeric value throws NumberFormatException.
            answeredRating.setStar(Float.parseFloat(answerVosBean.getAnswerEvaluate())/2);//回答的评价
        }
        // Posted to the view's queue so the check runs after the answer text set above has been
        // applied; Utils.judgeFull decides whether the expand control appears.
        answerContent1Tv.post(new Runnable() {
            @Override
            public void run() {
                if (Utils.judgeFull(answerContent1Tv)) {
                    scanAll1Tv.setVisibility(View.VISIBLE);
                    scanAll1Tv.setText("查看全文");
                    scanAll1Tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // At exactly 3 lines the text expands to at most 100 lines; any other
                            // line count collapses it back to 3.
                            if (answerContent1Tv.getLineCount() == 3) {
                                answerContent1Tv.setMaxLines(100);
                                scanAll1Tv.setText("收起");
                            } else {
                                answerContent1Tv.setMaxLines(3);
                                scanAll1Tv.setText("查看全文");
                            }
                        }
                    });
                } else {
                    scanAll1Tv.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    public boolean useEventBus() {
        return false;
    }
}
