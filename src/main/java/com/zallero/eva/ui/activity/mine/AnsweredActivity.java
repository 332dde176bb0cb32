/*
 * Shows the detail of one question, chosen by the "questionId" intent extra, and lets the asker
 * adopt and rate answers. initData binds the answer adapter and refreshes the token, and only then
 * does questionDetail run; its reply picks a layout by questionStatus ("1" pending, "2" answered,
 * "3"/"4" awaiting adoption or adopted, anything else expired). The page shows the question and
 * then either one answer or an AdoptAdapter list over answerList. Shared fields tie the steps
 * together: questionDetail, the row clicks and the detail setters fill answerId,
 * financialPlannerId, plannerId and questionStatus, and the rating bar fills answerEvaluate,
 * before adopt and evaluate read them. Every request first gets a fresh user from TokenManager.
 */
package com.zallero.eva.ui.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hedgehog.ratingbar.RatingBar;
import com.zallero.eva.R;
import com.zallero.eva.bean.QuestionDetailBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/*已回答*/
public class AnsweredActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views for the question header and the single-answer block; setOverDueData and
     * setAnsweredData fill the answer views from the first answer only.
     */
    private TextView detailQuestionContent2Tv, detailQuestionTimeTv, detailQuestionMsg2Tv, detailQuestionPrice2Tv,
            questionStatus2Tv, detailPlannerNameTv, plannerCompanyTv, detailPlannerTimeTv, detailPlannerAnswerTv, scanAllTv;
    private LinearLayout unAnswerLinear, unAnsweredHideLinear;
    private ImageView detailPlannerIconImg, ifAnsweredImg;
    private RatingBar answeredRatingBar,//答案星星
            detailRatingBar;//提交 评分
    private TextView ifOverdue;//是否过期
    /**
     * Backing list of adoptAdapter, which is built over this same instance; row positions passed
     * to click handlers index into it.
     */
    private ArrayList<QuestionDetailBean.VcQuestionAnswerVosBean> answerList = new ArrayList<>();
    /**
     * Answer whose adopt button was last tapped; the confirm handler reads its planner id after
     * the dialog closes.
     */
    private QuestionDetailBean.VcQuestionAnswerVosBean adoptItem = null;
    private AdoptAdapter adoptAdapter;
    private RelativeLayout adoptRelative;//问题答案列表
    private RecyclerView waitAdoptRv;
    private LinearLayout errorTip, noNetTip;
    private TextView requestText;
    private LinearLayout commentLinear;//评价
    private TextView commitEvaluateTv;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_answered, true, "问答详情");
    }

    @Override
    public void initView() {

        detailQuestionContent2Tv = findViewById(R.id.detailQuestionContent2Tv);
        detailQuestionTimeTv = findViewById(R.id.detailQuestionTimeTv);
        detailQuestionMsg2Tv = findViewById(R.id.detailQuestionMsg2Tv);
        detailQuestionPrice2Tv = findViewById(R.id.detailQuestionPrice2Tv);
        questionStatus2Tv = findViewById(R.id.questionStatus2Tv);

        unAnswerLinear = findViewById(R.id.unAnswerLinear);
        unAnsweredHideLinear = findViewById(R.id.unAnsweredHideLinear);

        detailPlannerIconImg = findViewById(R.id.detailPlannerIconImg);
        detailPlannerNameTv = findViewById(R.id.detailPlannerNameTv);
        plannerCompanyTv = findViewById(R.id.plannerCompanyTv);
        ifAnsweredImg = findViewById(R.id.ifAnsweredImg);
        detailPlannerAnswerTv = findViewById(R.id.detailPlannerAnswerTv);
        scanAllTv = findViewById(R.id.scanAllTv);
        detailPlannerTimeTv = findViewById(R.id.detailPlannerTimeTv);
        answeredRatingBar = findViewById(R.id.answeredRatingBar);
        ifOverdue = findViewById(R.id.ifOverdue);

        adoptRelative = findViewById(R.id.adoptRelative);
        waitAdoptRv = findViewById(R.id.waitAdoptRv);
        // initData binds adoptAdapter to this RecyclerView, so it must already be found and given
        // a layout manager here.
        waitAdoptRv.setLayoutManager(new LinearLayoutManager(this));

        noNetTip = findViewById(R.id.noNetTip);
        errorTip = findViewById(R.id.errorTip);
        requestText = findViewById(R.id.requestText);

        commentLinear = findViewById(R.id.commentLinear);
        commitEvaluateTv = findViewById(R.id.commitEvaluateTv);
        detailRatingBar = findViewById(R.id.detailRatingBar);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // -1 is the default when the extra is absent, and it doubles as the "no question" marker
        // tested just below.
        questionId = getIntent().getLongExtra("questionId", -1);
        if (questionId == -1) {
            ToastUtils.showShortSafe("数据异常，请刷新列表后重试");
            finish();
        }
        LogUtil.e("接收**ID**" + questionId);

        // Passing answerList itself means that any later change to answerList changes the
        // adapter's data too, and notifyDataSetChanged then redraws it.
        adoptAdapter = new AdoptAdapter(answerList);
        adoptAdapter.bindToRecyclerView(waitAdoptRv);
        adoptAdapter.disableLoadMoreIfNotFullPage();
        // Nothing loads until the token refresh calls back, so the page stays empty if the refresh
        // fails.
        refreshToken();
    }

    private void refreshToken() {
        // On success the detail request is started with the refreshed user; an exception thrown
        // while building it is caught and dropped, and onFailed does nothing, so either case
        // leaves the views as they were.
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
    public void setListener() {
        commitEvaluateTv.setOnClickListener(this);
        detailPlannerIconImg.setOnClickListener(this);
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        // The submit button stays hidden until a star count is picked; the count is kept in
        // answerEvaluate for evaluate. setAnsweredData and setAdoptData later install an
        // equivalent listener on the same bar.
        detailRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                answerEvaluate = RatingCount;
                commitEvaluateTv.setVisibility(View.VISIBLE);
            }
        });

        // Only adoptTv and adoptPlannerImg fire here, since convert registers just those two child
        // ids.
        adoptAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.adoptTv:
                        // answerId and adoptItem are set before the dialog shows, so the confirm
                        // handler and adopt post this row's answer.
                        adoptItem = answerList.get(position);
                        answerId = adoptItem.getAnswerId();
                        AlertDialog.Builder builder = new AlertDialog.Builder(AnsweredActivity.this);
                        builder.setMessage("确认采纳为答案？");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (view.getId() == R.id.adoptTv) {
                                    // The planner id is taken only on confirm; cancelling leaves
                                    // financialPlannerId with its previous value.
                                    financialPlannerId = adoptItem.getFinancialPlannerId();
                                    TokenManager.refreshToken(context, new TokenCallback() {
                                        @Override
                                        public void onSuccess(User user) {
                                            // position is passed through so the success callback
                                            // can mark this exact row as adopted.
                                            adopt(user, position);
                                        }

                                        @Override
                                        public void onFailed() {

                                        }
                                    });
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // Back, outside touch and "cancel" all just dismiss, and none of them
                        // sends a request.
                        builder.setCancelable(true);
                        Dialog dialog;
                        dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        break;
                    case R.id.adoptPlannerImg:
                        try {
                            // A tap on your own answer's avatar opens your planner settings
                            // instead of a public planner page.
                            if (answerList.get(position).getFinancialPlannerId().equals(User.getCurrentUser(context).getId())) {
                                SetPlannerActivity.startActivity(AnsweredActivity.this);
                            } else {
                                // This fixed planner id never opens a home page; taps on it do
                                // nothing.
                                if (!answerList.get(position).getFinancialPlannerId().equals("baoxianxiazhuanjia001")) {
                                    PlannerHomeActivity.startActivity(AnsweredActivity.this, answerList.get(position).getFinancialPlannerId() + "");
                                }
                            }
                        } catch (Exception e) {
                            // If the own-id check throws, the fallback still opens the planner
                            // home, skipping the fixed id, without the settings branch.
                            e.printStackTrace();
                            if (!answerList.get(position).getFinancialPlannerId().equals("baoxianxiazhuanjia001")) {
                                PlannerHomeActivity.startActivity(AnsweredActivity.this, answerList.get(position).getFinancialPlannerId() + "");
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Asks for the question detail, with questionId and the user id as query parameters and the
     * access token as Authorization. The result decides which layout method fills the page.
     */
    private void questionDetail(User user) {
        Map<String, Long> map = new HashMap<>();
        map.put("questionId", questionId);

        OkHttpUtils.get("https://eva-api.service.example/question/queDetail")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("questionId", questionId)
                .params("userid", user.getId())
                .execute(new DialogCallback<BaseBean<QuestionDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<QuestionDetailBean> bean, Call call, Response response) {

                        // A success clears any retry tip left visible by an earlier failed load.
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);
                        QuestionDetailBean data = bean.getData();
                        // Kept in a field because onError, setAdoptData and evaluate's success
                        // handler read it later.
                        questionStatus = data.getQuestionStatus();
                        detailQuestionContent2Tv.setText("" + data.getQuestionContent());
                        detailQuestionPrice2Tv.setText("" + data.getRewardPrice());

                        // Status codes: "1" pending, "2" answered, "3" and "4" go to the answer
                        // list, and any other value, null included, is treated as expired.
                        if ("1".equals(questionStatus)) {//待回答
                            unAnswerLinear.setVisibility(View.VISIBLE);
                            detailQuestionTimeTv.setVisibility(View.GONE);
                            // overdueTime is a whole number of hours; "5" shows "5小时后过期" (expires
                            // in 5 hours), while "0" or a negative value shows the expired text.
                            int overdueTime = Integer.parseInt(data.getOverdueTime());
                            if (overdueTime <= 0) {
                                detailQuestionMsg2Tv.setText("已过期");
                            } else {
                                detailQuestionMsg2Tv.setText(overdueTime + "小时后过期");
                            }
                        } else if ("2".equals(questionStatus)) {//已回答
                            setAnsweredData(data);
                        } else if ("3".equals(questionStatus) || "4".equals(questionStatus)) {//待采纳,已采纳
                            setAdoptData(data);
                        } else {//已过期
                            setOverDueData(data);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A non-null response means the server replied, and the exception message
                        // carries its code. "4003" clears the stored user and opens login; other
                        // codes are shown as a toast.
                        if (response != null) {
                            String code = e.getMessage();
                            if ("4003".equals(code)) {
                                User.clearUser(context);
                                gotoActivity(LoginActivity.class);
                            } else {
                                // Retry tips appear only for statuses "3"/"4"; on a first load
                                // that fails, questionStatus is still "" so only the toast shows.
                                if (questionStatus.equals("3") || questionStatus.equals("4")) {
                                    errorTip.setVisibility(View.VISIBLE);
                                }
                                ToastUtils.showShort(code);
                            }
                        } else {
                            // No response at all is treated as a network failure.
                            ToastUtils.showShort(R.string.eva_net_error);
                            if (questionStatus.equals("3") || questionStatus.equals("4")) {
                                noNetTip.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    //已过期
    private void setOverDueData(QuestionDetailBean data) {
        // Starts the post-layout line count so the expand toggle appears only when the answer runs
        // past three lines.
        answerContentFormat();
        detailQuestionMsg2Tv.setText("" + data.getCreateTime());
        questionStatus2Tv.setText("已过期");
        ifOverdue.setVisibility(View.VISIBLE);
        detailQuestionTimeTv.setVisibility(View.GONE);
        // Unlike the other setters, this one also checks for an empty list before reading the
        // first answer.
        if (data.getVcQuestionAnswerVos() != null && !data.getVcQuestionAnswerVos().isEmpty() && data.getVcQuestionAnswerVos().get(0) != null) {
            QuestionDetailBean.VcQuestionAnswerVosBean answerBean = data.getVcQuestionAnswerVos().get(0);
            detailPlannerAnswerTv.setText("" + answerBean.getAnswerContent());
            detailPlannerNameTv.setText("" + answerBean.getAnchorName());
            // Shown as "company | position", so a missing part shows as "null" on that side.
            plannerCompanyTv.setText(answerBean.getCompany() + " | " + answerBean.getPosition());
            detailPlannerTimeTv.setText("" + answerBean.getAnswerTime());
            ImageLoader.loadWithCircle(AnsweredActivity.this, answerBean.getJobPic(), detailPlannerIconImg);
            // Saved for the planner avatar tap in onClick; while it stays "", that tap does
            // nothing.
            plannerId = answerBean.getFinancialPlannerId();
        }
    }

    //问答详情
    private void setAdoptData(QuestionDetailBean data) {
        // The answer list replaces the single-answer block for statuses "3" and "4".
        adoptRelative.setVisibility(View.VISIBLE);

        // The checks here are for a null list or a null first element.
        if (data.getVcQuestionAnswerVos() != null && data.getVcQuestionAnswerVos().get(0) != null) {
            // answerList is the same list the adapter was built with, so appending here and calling
            // setNewData keep both in step.
            answerList.addAll(data.getVcQuestionAnswerVos());
            adoptAdapter.setNewData(answerList);
            // Any answer with status "1" counts as adopted: haveAdopt then hides every row's adopt
            // button in convert, and adoptList gathers the adopted answers for the rating check
            // below.
            for (int i = 0; i < answerList.size(); i++) {
                if ("1".equals(answerList.get(i).getAnswerStatus())) {
                    haveAdopt = true;
                    adoptList.add(answerList.get(i));
                }
            }
            // Redraws rows now that haveAdopt is final for this load.
            adoptAdapter.notifyDataSetChanged();//状态改变
            adoptAdapter.setEmptyView(R.layout.include_empty_layout);
            // "3" shows the server's hours left before adoption happens automatically; "4" shows
            // the create time and how many people have viewed it.
            if (questionStatus.equals("3")) {
                questionStatus2Tv.setText("待采纳");
                detailQuestionTimeTv.setVisibility(View.GONE);
                detailQuestionMsg2Tv.setText(data.getOverdueTimeAdopt() + "小时后自动采纳");

            } else if (questionStatus.equals("4")) {
                detailQuestionTimeTv.setText("" + data.getCreateTime());
                detailQuestionMsg2Tv.setText(data.getOnLookers() + "人已围观");
                questionStatus2Tv.setText("已采纳");
                //展示评分条
                if (adoptList.size() == 1 && TextUtils.isEmpty(adoptList.get(0).getAnswerEvaluate())) {
                    // The rating panel shows only when exactly one answer is adopted and it has no
                    // score yet; answerId then points evaluate at that answer.
                    answerId = adoptList.get(0).getAnswerId();
                    commentLinear.setVisibility(View.VISIBLE);
                    // Same behaviour as the listener from setListener: keep the stars and show the
                    // submit button.
                    detailRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                        @Override
                        public void onRatingChange(float RatingCount) {
                            answerEvaluate = RatingCount;
                            commitEvaluateTv.setVisibility(View.VISIBLE);
                            //点击提交
                        }
                    });
                } else {
                    // With zero or several adopted answers, or a score already present, no rating
                    // panel shows.
                    commentLinear.setVisibility(View.GONE);
                }
            }
        }

    }

    //问答详情
    private void setAnsweredData(QuestionDetailBean data) {
        // 2已回答
        unAnsweredHideLinear.setVisibility(View.VISIBLE);
        answerContentFormat();//已回答时创建
        ifAnsweredImg.setVisibility(View.VISIBLE);
        // The trailing space is part of the text shown.
        detailQuestionTimeTv.setText(data.getCreateTime() + " ");
        detailQuestionMsg2Tv.setText(data.getOnLookers() + "人已围观");
        // The single-answer block reads only the first answer.
        if (data.getVcQuestionAnswerVos() != null && data.getVcQuestionAnswerVos().get(0) != null) {
            QuestionDetailBean.VcQuestionAnswerVosBean answerBean = data.getVcQuestionAnswerVos().get(0);
            detailPlannerAnswerTv.setText("" + answerBean.getAnswerContent());
            detailPlannerTimeTv.setText("" + answerBean.getAnswerTime());
            detailPlannerNameTv.setText("" + answerBean.getAnchorName());
            // Unlike the expired layout, only the position is shown here, without the company.
            plannerCompanyTv.setText(answerBean.getPosition());
            ImageLoader.loadWithCircle(AnsweredActivity.this, answerBean.getJobPic(), detailPlannerIconImg);
            plannerId = answerBean.getFinancialPlannerId();
            // An empty score means the asker may still rate: answerId is set for evaluate, and the
            // read-only stars are hidden.
            if (TextUtils.isEmpty(data.getVcQuestionAnswerVos().get(0).getAnswerEvaluate())) {
                answerId = answerBean.getAnswerId();
                commentLinear.setVisibility(View.VISIBLE);
                answeredRatingBar.setVisibility(View.GONE);
                // Picking stars only records them and shows the submit button; nothing is sent
                // until that button is tapped.
                detailRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(float RatingCount) {
                        answerEvaluate = RatingCount;
                        commitEvaluateTv.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                commentLinear.setVisibility(View.GONE);
                answeredRatingBar.setVisibility(View.VISIBLE);
                //计算分值
                answeredRatingBar.setStar(Float.parseFloat(data.getVcQuestionAnswerVos().get(0).getAnswerEvaluate()) / 2);
            }
        }
    }

    //回答内容展开 & 收起
    private void answerContentFormat() {
        // getLineCount is only valid after layout, so the check is posted to run once the text has
        // been laid out.
        detailPlannerAnswerTv.post(new Runnable() {
            @Override
            public void run() {
                // More than three lines brings up the toggle; shorter answers hide it.
                if (detailPlannerAnswerTv.getLineCount() > 3) {
                    scanAllTv.setVisibility(View.VISIBLE);
                    scanAllTv.setText("查看全文");
                    scanAllTv.setOnClickListener(new View.OnClickListener() {
                        // TextView.getMaxLines needs API 16, which this annotation declares.
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(View v) {
                            // The toggle reads the current line limit: 3 means collapsed, so it
                            // expands to 100, and any other value collapses back to 3.
                            if (detailPlannerAnswerTv.getMaxLines() == 3) {
                                detailPlannerAnswerTv.setMaxLines(100);
                                scanAllTv.setText("收起");
                            } else {
                                detailPlannerAnswerTv.setMaxLines(3);
                                scanAllTv.setText("查看全文");
                            }
                        }
                    });
                } else {
                    scanAllTv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Filled from the row being adopted, and sent in adopt's body.
     */
    private String financialPlannerId = "";
    /**
     * Stays -1 if the intent had no id.
     */
    private long questionId = -1L;
    /**
     * Raw status string from the last detail reply; "" until the first success.
     */
    private String questionStatus = "";//问题状态
    /**
     * Target answer for adopt and evaluate. The detail setters or an adopt tap set it; it stays -1
     * until then.
     */
    private long answerId = -1L;

    //采纳网络请求
    private void adopt(User user, final int position) {
        // Body fields come from shared state: answerId and financialPlannerId from the tapped row,
        // questionId from the intent.
        Map<String, Object> map = new HashMap<>();
        map.put("answerId", answerId);
        map.put("questionId", questionId);
        map.put("userid", user.getId());
        map.put("financialPlannerId", financialPlannerId);
        JSONObject jsonObject = new JSONObject(map);
        LogUtil.e("**采纳**" + jsonObject.toString());

        // POSTs the adoption as JSON with the bearer token in Authorization.
        OkHttpUtils.post("https://eva-api.service.example/question/adoptAnswer").headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .upJson(jsonObject)
                .execute(new DialogCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSuccess(BaseBean<String> bean, Call call, Response response) {

                        // The row is marked adopted locally instead of reloading; setting
                        // haveAdopt before the redraw hides the adopt buttons on all rows.
                        answerList.get(position).setAnswerStatus("1");
                        haveAdopt = true;
                        adoptAdapter.notifyDataSetChanged();
                        // After adopting, the rating panel opens, and answerId still holds the
                        // adopted answer, so evaluate rates that one.
                        commentLinear.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Same error rules as questionDetail, but with no retry tips.
                        if (response != null) {
                            String code = e.getMessage();
                            if ("4003".equals(code)) {
                                User.clearUser(context);
                                gotoActivity(LoginActivity.class);
                            } else {
                                ToastUtils.showShort(code);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                        }
                    }
                });
    }

    /**
     * Stars picked on detailRatingBar, on the bar's own scale; evaluate doubles it for the server.
     */
    private float answerEvaluate = 0;
    /**
     * Planner of the answer shown in the single-answer block; "" makes the avatar tap a no-op.
     */
    private String plannerId = "";

    /**
     * Inner class so convert can read the activity's haveAdopt and answerEvaluate and use it as
     * the image-loading context.
     */
    class AdoptAdapter extends BaseQuickAdapter<QuestionDetailBean.VcQuestionAnswerVosBean, BaseViewHolder> {
        public AdoptAdapter(@Nullable List<QuestionDetailBean.VcQuestionAnswerVosBean> data) {
            super(R.layout.item_adopt_layout, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final QuestionDetailBean.VcQuestionAnswerVosBean item) {
            // Holders are never recycled, so the posted line count and click listeners bound below
            // stay with this row's item.
            helper.setIsRecyclable(false);

            // addOnClickListener sends taps on these two children to the item-child listener set
            // in setListener.
            helper.setText(R.id.adoptPlannerNameTv, "" + item.getAnchorName())
                    .setText(R.id.adoptPlannerMsgTv, item.getPosition())
                    .setText(R.id.adoptTimeTv, "" + item.getAnswerTime())
                    .addOnClickListener(R.id.adoptTv)
                    .addOnClickListener(R.id.adoptPlannerImg);

            helper.setText(R.id.questionTv, "" + item.getAnswerContent());
            ImageLoader.loadWithCircle(AnsweredActivity.this, item.getJobPic(), (ImageView) helper.getView(R.id.adoptPlannerImg));
            TextView adoptTv = helper.getView(R.id.adoptTv);
            ImageView adoptedImg = helper.getView(R.id.adoptedImg);
            // An adopted row shows the badge. The other rows show the adopt button only while no
            // answer has been adopted.
            if ("1".equals(item.getAnswerStatus())) {
                adoptedImg.setVisibility(View.VISIBLE);
                adoptTv.setVisibility(View.GONE);
            } else {
                adoptedImg.setVisibility(View.GONE);
                if (!haveAdopt) {
                    adoptTv.setVisibility(View.VISIBLE);
                } else {
                    adoptTv.setVisibility(View.GONE);
                }
            }

            RatingBar adoptRatingBar = helper.getView(R.id.adoptRatingBar);
            // A server score wins and is halved, so "8" shows 4 stars. After a local rating, the
            // adopted row shows answerEvaluate directly, since it is already in stars.
            if (!TextUtils.isEmpty(item.getAnswerEvaluate())) {
                adoptRatingBar.setVisibility(View.VISIBLE);
                adoptRatingBar.setStar(Float.parseFloat(item.getAnswerEvaluate()) / 2);
            } else if (answerEvaluate > 0 && "1".equals(item.getAnswerStatus())) {
                adoptRatingBar.setVisibility(View.VISIBLE);
                adoptRatingBar.setStar(answerEvaluate);
            } else {
                adoptRatingBar.setVisibility(View.GONE);
            }

            final TextView questionTv = helper.getView(R.id.questionTv);
            // The line count is read after layout, as in answerContentFormat.
            questionTv.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("**getLineCount==" + questionTv.getLineCount());
                    if (questionTv.getLineCount() > 3) {
                        helper.getView(R.id.scanAllTv).setVisibility(View.VISIBLE);
                        // ifOpen "1" means collapsed to three lines; any other value means
                        // expanded.
                        if (item.getIfOpen().equals("1")) {
                            questionTv.setMaxLines(3);
                            helper.setText(R.id.scanAllTv, "查看全文");
                        } else {
                            questionTv.setMaxLines(100);
                            helper.setText(R.id.scanAllTv, "收起");
                        }

                        helper.getView(R.id.scanAllTv).setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(View v) {
                                // Writing the new state back to the item keeps the choice when the
                                // row is bound again after notifyDataSetChanged.
                                if (item.getIfOpen().equals("1")) {
                                    questionTv.setMaxLines(100);
                                    helper.setText(R.id.scanAllTv, "收起");
                                    item.setIfOpen("2");
                                } else {
                                    questionTv.setMaxLines(3);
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
     * True once any answer is adopted, from the detail reply or a successful adopt; convert reads
     * it to hide adopt buttons.
     */
    private boolean haveAdopt = false;
    /**
     * Adopted answers from the last detail reply; setAdoptData uses its size to decide whether to
     * offer rating.
     */
    private ArrayList<QuestionDetailBean.VcQuestionAnswerVosBean> adoptList = new ArrayList<>();

    private void evaluate(User user) {
        // Sends answerEvaluate doubled, as a string: 4 stars goes as "8.0", matching the ten-point
        // scale that display code halves.
        Map<String, Object> map = new HashMap<>();
        map.put("answerId", answerId);
        //传值需要 点击的星数*2
        map.put("answerEvaluate", answerEvaluate * 2 + "");
        map.put("userid", user.getId());
        JSONObject jsonObject = new JSONObject(map);

        OkHttpUtils.post("https://eva-api.service.example/question/evaluateAnswer")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .upJson(jsonObject)
                .execute(new DialogCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSuccess(BaseBean<String> bean, Call call, Response response) {

                        ToastUtils.showShortSafe("评价成功");
                        // Only the answered layout has the read-only stars, which are set straight
                        // from the picked count; the list case is refreshed by
                        // notifyDataSetChanged below.
                        if (questionStatus.equals("2")) {
                            answeredRatingBar.setVisibility(View.VISIBLE);
                            answeredRatingBar.setStar(answerEvaluate);
                        }
                        // Hiding the panel and button stops a second rating from the same page.
                        commentLinear.setVisibility(View.GONE);
                        commitEvaluateTv.setVisibility(View.GONE);
                        adoptAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (response != null) {
                            String code = e.getMessage();
                            if ("4003".equals(code)) {
                                User.clearUser(context);
                                gotoActivity(LoginActivity.class);
                            } else {
                                ToastUtils.showShort(code);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both evaluate cases refresh the token first and then post the current answerId and
            // answerEvaluate.
            case R.id.commitEvaluateTv://评价
                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        evaluate(user);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
            case R.id.commitEvaluateTv2://已回答的评价
                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        evaluate(user);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
            case R.id.detailPlannerIconImg:
                // No planner has been loaded yet, so there is nothing to open.
                if (TextUtils.isEmpty(plannerId)) {
                    return;
                }
                try {
                    // Same routing as the list avatar: your own id opens settings, the fixed id
                    // opens nothing, and any other id opens that planner's home page.
                    if (plannerId.equals(User.getCurrentUser(context).getId())) {
                        SetPlannerActivity.startActivity(AnsweredActivity.this);
                    } else {
                        if (!plannerId.equals("baoxianxiazhuanjia001")) {
                            PlannerHomeActivity.startActivity(this, plannerId + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!plannerId.equals("baoxianxiazhuanjia001")) {
                        PlannerHomeActivity.startActivity(this, plannerId + "");
                    }
                }
                break;
            case R.id.requestText://加载失败
                // Load-more is turned off, then the whole token-and-detail sequence runs again.
                adoptAdapter.setEnableLoadMore(false);
                refreshToken();
                break;
        }
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    /**
     * Returns false; onEventComing below has an empty body.
     */
    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
}
