/*
 * Shows one question to the current user as an answerer and lets them submit an answer or review
 * their own answer's adoption status. initData reads the question id, then refreshToken leads to
 * questionDetail, whose success handler derives a local page status. That status picks one of
 * three layouts: the answer form (setUnAnsweredData), an expired view, or a one-row list of the
 * user's own answer (setAnsweredData, shown through AdoptAdapter). Submitting checks the answer's
 * length, asks for confirmation, refreshes the token and then posts. Sharing is allowed only when
 * the raw server status recorded by the last answered-list load is "2" or "4".
 */
package com.zallero.eva.ui.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.ab.base.common.util.ok.request.GetRequest;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.hedgehog.ratingbar.RatingBar;
import com.umeng.socialize.UMShareAPI;
import com.zallero.eva.R;
import com.zallero.eva.bean.QuestionDetailBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.dynamic.util.UmShareUtil;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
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
 * @Description: 我的----我的回答详情
 */
public class ReceiveDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Back, share and submit controls; all three are routed through onClick.
     */
    private ImageView backImg1;
    private ImageView shareImg;   //分享
    private TextView commitTv;    //回答页----提交

    private TextView detailQuestionContentTv;   //问题详情content
    private TextView detailQuestionTime1Tv;         //问题详情时间
    private TextView detailQuestionMsgTv;
    private TextView detailQuestionPriceTv;  //问题详情价格
    private TextView questionStatus4Tv;         //4未采纳/已采纳

    private LinearLayout doAnswerLinear;    //答问页面
    private EditText answerContentEt;     //回答内容
    private TextView lengthTv;  //长度

    private RelativeLayout adoptRelative2; //等待采纳
    private RecyclerView waitAdoptRv2;      //等待采纳列表


    /**
     * Backing list for adoptAdapter. setAnsweredData fills it with at most one entry, the current
     * user's own answer.
     */
    private ArrayList<QuestionDetailBean.VcQuestionAnswerVosBean> answerList = new ArrayList<>();

    private AdoptAdapter adoptAdapter = new AdoptAdapter(answerList);

    private boolean haveAdopt = false; //已采纳

    /**
     * Page status derived in questionDetail from the server status and the answer list; it chooses
     * the layout and whether error tips appear on a later failed load.
     */
    private String questionStatus = ""; //问题状态
    /**
     * Id of the question's publisher, copied from the last detail response and sent back as
     * "userid" when an answer is committed.
     */
    private String userid = "";    //用户ID(问题的发布者id)
    /**
     * Raw server status saved by setAnsweredData; it stays empty until the answered list has
     * loaded, so share is refused on the answer form.
     */
    private String serverQuestionStatus = "";

    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;
    /**
     * -1 means no "ID" extra arrived, and in that case initData loads nothing.
     */
    private long questionId = -1;
    private TextView ifOverdueTv;//已经过期的
    private boolean isAnswering = true;//为ture就是在回答页面，为false在答案

    @Override
    public void bindLayout() {
        setContentView(R.layout.activity_receive_detail);
    }

    @Override
    public void initView() {
        backImg1 = findViewById(R.id.backImg1);
        shareImg = findViewById(R.id.shareImg);
        commitTv = findViewById(R.id.commitTv);

        detailQuestionContentTv = findViewById(R.id.detailQuestionContentTv);
        detailQuestionTime1Tv = findViewById(R.id.detailQuestionTime1Tv);
        detailQuestionMsgTv = findViewById(R.id.detailQuestionMsgTv);
        detailQuestionPriceTv = findViewById(R.id.detailQuestionPriceTv);
        questionStatus4Tv = findViewById(R.id.questionStatus4Tv);

        doAnswerLinear = findViewById(R.id.doAnswerLinear);
        answerContentEt = findViewById(R.id.answerContentEt);
        lengthTv = findViewById(R.id.lengthTv);
        adoptRelative2 = findViewById(R.id.adoptRelative2);
        waitAdoptRv2 = findViewById(R.id.waitAdoptRv2);
        waitAdoptRv2.setLayoutManager(new LinearLayoutManager(this));
        noNetTip = findViewById(R.id.noNetTip);
        errorTip = findViewById(R.id.errorTip);

        requestText = findViewById(R.id.requestText);
        ifOverdueTv = findViewById(R.id.ifOverdueTv);
    }

    @Override
    public void setListener() {
        backImg1.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        commitTv.setOnClickListener(this);

        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);

        requestText.setOnClickListener(this);

        answerContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the raw character count, whitespace included, while showCommitDialog
                // checks the trimmed length, so the two numbers can differ.
                lengthTv.setText(charSequence.length() + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Only the avatar child is handled here; the adopt button click registered in convert
        // reaches this listener but falls to default.
        adoptAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //item中的点击事件
                switch (view.getId()) {
                    case R.id.adoptPlannerImg:
                        try {
                            // The user's own avatar opens the planner settings screen; any other
                            // planner's avatar opens that planner's home page, except for one
                            // fixed planner id.
                            if ((User.getCurrentUser(context).getId()).equals(answerList.get(position).getFinancialPlannerId())) {
                                SetPlannerActivity.startActivity(ReceiveDetailActivity.this);
                            } else {
                                if (!answerList.get(position).getFinancialPlannerId().equals("baoxianxiazhuanjia001")) {
                                    PlannerHomeActivity.startActivity(ReceiveDetailActivity.this, answerList.get(position).getFinancialPlannerId() + "");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!answerList.get(position).getFinancialPlannerId().equals("baoxianxiazhuanjia001")) {
                                PlannerHomeActivity.startActivity(ReceiveDetailActivity.this, answerList.get(position).getFinancialPlannerId() + "");
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The id must be set by the caller under the key "ID"; without it the adapter is not bound
        // and no request is made.
        questionId = getIntent().getLongExtra("ID", -1);
        if (questionId == -1) {
            return;
        }
        // Binding here attaches the adapter to the list before the first data arrives from the
        // detail request.
        adoptAdapter.bindToRecyclerView(waitAdoptRv2);
        adoptAdapter.disableLoadMoreIfNotFullPage();
        refreshToken();
    }

    private void refreshToken() {
        // Every load first refreshes the token, so questionDetail always gets a user with a
        // current access token. On failure nothing happens, and the page stays unfilled.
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

    private void questionDetail(User user) {
        // Loads the question by id for this user, sending the access token in the Authorization
        // header; DialogCallback runs the result handlers below.
        GetRequest request = OkHttpUtils.get("https://api.service.example/question/queDetail");
        request.headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("questionId", questionId, new boolean[0])
                .params("userid", user.getId(), new boolean[0])
                .execute(new DialogCallback<BaseBean<QuestionDetailBean>>(this) {

                    @Override
                    public void onSuccess(BaseBean<QuestionDetailBean> mQuestionDetailBeanBaseBean, Call call, Response response) {
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);
                        // A successful reply hides both error tips, so a retry from the tip clears
                        // it.
                        QuestionDetailBean bean = mQuestionDetailBeanBaseBean.getData();
                        //问题详情
                        questionStatus = bean.getQuestionStatus();
                        detailQuestionContentTv.setText(bean.getQuestionContent() + "");
                        detailQuestionPriceTv.setText(bean.getRewardPrice() + "");
                        userid = bean.getUserid();
                        //回答问题状态
                        if (bean.getVcQuestionAnswerVos() != null && !bean.getVcQuestionAnswerVos().isEmpty()
                                && bean.getVcQuestionAnswerVos().get(0) != null) {
                            for (int i = 0; i < bean.getVcQuestionAnswerVos().size(); i++) {
                                if ((user.getId()).equals(bean.getVcQuestionAnswerVos().get(i).getFinancialPlannerId())) {
                                    questionStatus = "2";           //答案列表
                                    break;
                                } else if (!questionStatus.equals("5")) {
                                    questionStatus = "1";           //回答页面
                                }
                            }
                        }

                        // Any status other than "1" or "5" ("2", "3", "4" or a server value left
                        // unchanged) ends up in the answered list.
                        if (questionStatus.equals("1"))//回答页面
                        {
                            setUnAnsweredData(bean);
                        } else if (questionStatus.equals("5")) {
                            ifOverdueTv.setVisibility(View.VISIBLE);
                            // An expired question keeps its submit control but makes it
                            // unclickable.
                            commitTv.setClickable(false);
                            detailQuestionTime1Tv.setVisibility(View.GONE);
                            detailQuestionMsgTv.setText(bean.getCreateTime() + "");
                        } else//答案列表
                        {
                            setAnsweredData(bean);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        //弱网权限不足问题
                        if (response != null) {
                            String message = e.getMessage();
                            // The message "4003" clears the stored user and sends the user to the
                            // login screen instead of showing a toast.
                            if ("4003".equals(message)) {
                                //跳转登录
                                User.clearUser(context);
                                gotoActivity(LoginActivity.class);
                            } else {
                                // Error tips appear only when an earlier load left the status at
                                // "3" or "4"; on the first load it is still "", so only the toast
                                // shows.
                                if (questionStatus.equals("3") || questionStatus.equals("4")) {
                                    errorTip.setVisibility(View.VISIBLE);
                                }
                                ToastUtils.showShort(message);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                            if (questionStatus.equals("3") || questionStatus.equals("4")) {
                                noNetTip.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
    }

    private void setAnsweredData(QuestionDetailBean bean) {
        // Switches to the answered mode. Share and submit are hidden first; share comes back below
        // only for server status "2" or "4".
        isAnswering = false;
        shareImg.setVisibility(View.GONE);
        commitTv.setVisibility(View.GONE);
        adoptRelative2.setVisibility(View.VISIBLE);
        if (bean.getVcQuestionAnswerVos() != null && !bean.getVcQuestionAnswerVos().isEmpty()
                && bean.getVcQuestionAnswerVos().get(0) != null) {
            //回答问题列表信息
            //回答列表
            for (int i = 0; i < bean.getVcQuestionAnswerVos().size(); i++) {
                if ((User.getCurrentUser(ReceiveDetailActivity.this).getId()).equals(bean.getVcQuestionAnswerVos().get(i).getFinancialPlannerId())) {
                    answerList.add(bean.getVcQuestionAnswerVos().get(i));
                    break;
                }
            }
            // setNewData is handed the same list the adapter was built with, so the adapter shows
            // answerList as it stands.
            adoptAdapter.setNewData(answerList);
            serverQuestionStatus = bean.getQuestionStatus();
            if (serverQuestionStatus.equals("2") || serverQuestionStatus.equals("4")) {
                if (shareImg.getVisibility() != View.VISIBLE) {
                    shareImg.setVisibility(View.VISIBLE);
                }
            }
            String answerStatus = "";
            // Reads the entry added above and reduces its answer status to two cases: "1" means
            // adopted, anything else becomes "2", not adopted.
            if ("1".equals(answerList.get(0).getAnswerStatus())) {
                answerStatus = "1";
            } else {
                answerStatus = "2";
            }
            // Questions of type "2" are public. They show their time and onlooker count whatever
            // the adoption state, and the status label is left as the layout sets it.
            if ("2".equals(bean.getQuestionType())) {//公开
                detailQuestionTime1Tv.setText(bean.getCreateTime() + " ");
                detailQuestionMsgTv.setText(bean.getOnLookers() + "人已围观");
            } else {//不公开
                // For other question types the server status decides the text. "3" shows the hours
                // left until automatic adoption. "4" shows adopted or not adopted from
                // answerStatus.
                if (serverQuestionStatus.equals("3")) {//答案列表中
                    detailQuestionTime1Tv.setVisibility(View.GONE);
                    detailQuestionMsgTv.setText(bean.getOverdueTimeAdopt() + "小时后自动采纳");
                    questionStatus4Tv.setText("待采纳");
                } else if (serverQuestionStatus.equals("4")) {
                    if ("2".equals(answerStatus)) {
                        detailQuestionTime1Tv.setVisibility(View.GONE);
                        detailQuestionMsgTv.setText(bean.getCreateTime() + "");
                        questionStatus4Tv.setText("未采纳");
                    } else if ("1".equals(answerStatus)) {
                        detailQuestionTime1Tv.setText(bean.getCreateTime() + " ");
                        detailQuestionMsgTv.setText(bean.getOnLookers() + "人已围观");
                        questionStatus4Tv.setText("已采纳");
                    }

                }
            }
        }
    }

    private void setUnAnsweredData(QuestionDetailBean bean) {
        // Answer-form mode: the submit control and input area become visible, and the time line is
        // hidden.
        isAnswering = true;
        //回答页
        commitTv.setVisibility(View.VISIBLE);
        doAnswerLinear.setVisibility(View.VISIBLE);
        detailQuestionTime1Tv.setVisibility(View.GONE);
        // Server status "1" shows the hours until the question expires. Any other status routed
        // here, such as "3" after another planner answered, shows the hours until automatic
        // adoption.
        if ("1".equals(bean.getQuestionStatus())) {
            detailQuestionMsgTv.setText(bean.getOverdueTime() + "小时后过期");
        } else {
            detailQuestionMsgTv.setText(bean.getOverdueTimeAdopt() + "小时后自动采纳");
        }
        // The 500 ms delay lets the input field be laid out and visible before the keyboard is
        // requested.
        new Handler().postDelayed(new Runnable() {//延时弹出键盘
            @Override
            public void run() {
                Utils.showKeyboard(answerContentEt);
            }
        }, 500);

    }


    /**
     * Sends the answer as a JSON body. It uses the question id, the publisher id kept from the
     * last detail load, the current user as planner, and the untrimmed text in the field.
     */
    private void commitAnswer(User user) {
        Map<String, Object> params = new HashMap<>();
        //问题Id
        params.put("questionId", questionId + "");
        //用户id
        params.put("userid", userid);
        //回答人id
        params.put("financialPlannerId", user.getId());
        //回答内容
        params.put("answerContent", answerContentEt.getText().toString());
        JSONObject jsonObject = new JSONObject(params);
        PostRequest request = OkHttpUtils.post("https://api.service.example/question/answerTheQuestion");

        request.headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .upJson(jsonObject)
                .execute(new DialogCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSuccess(BaseBean<String> baseBean, Call call, Response response) {
                        ToastUtils.showShortSafe("提交成功");
                        // On success the screen closes, so the page is not reloaded to show the
                        // new answer.
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (response != null) {
                            String message = e.getMessage();
                            // Same error handling as questionDetail, except that no error tips are
                            // shown.
                            if ("4003".equals(message)) {
                                //跳转登录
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg1:
                finish();
                break;
            case R.id.shareImg://分享
                // Sharing is allowed only when the server status from the answered list is "2" or
                // "4"; otherwise a toast explains that the question is not adopted.
                if (!serverQuestionStatus.equals("2") && !serverQuestionStatus.equals("4")) {
                    ToastUtils.showShortSafe("问题未采纳，不能分享");
                } else {
                    getHttpShareInfo();
                }
                break;
            case R.id.commitTv:
                showCommitDialog();
                break;
            case R.id.requestText:
                // The retry text turns off load-more before reloading, so the refresh runs only
                // through refreshToken.
                adoptAdapter.setEnableLoadMore(false);
                refreshToken();
                break;

        }
    }

    private void showCommitDialog() {
        // Answers shorter than 10 characters after trimming are rejected before any dialog.
        // Example: "  short  " trims to 5 characters and is refused.
        if (answerContentEt.getText().toString().trim().length() < 10) {
            ToastUtils.showShortSafe("答案不能少于10个字");
            return;
        }
        AlertDialog.Builder commitDialog = new AlertDialog.Builder(this);
        commitDialog.setMessage("确认提交回答？");
        commitDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming refreshes the token before posting, so commitAnswer gets a current
                // access token; if the refresh fails, the answer is not sent and there is no
                // message.
                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        commitAnswer(user);
                    }

                    @Override
                    public void onFailed() {

                    }
                });

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        commitDialog.setCancelable(true);
        Dialog dialog = commitDialog.create();
        // Tapping outside the dialog or pressing back dismisses it without submitting.
        dialog.setCanceledOnTouchOutside(true);//可以通过点击对话框外部，使对话框消失
        dialog.show();
    }

    @Override
    public void getBundleExtras(Bundle extras) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK; share callbacks started from
        // getHttpShareInfo depend on this.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void getHttpShareInfo() {
        // Gets share data for this question id; the callback opens the chat list in mode "1" with
        // that data so it can be sent to a contact.
        UmShareUtil.shareQuestion(this, questionId + "", new UmShareUtil.ShareEVACallBack() {
            @Override
            public void callBack(UMShareBean shareInfo) {
                IMChatListActivity.startActivity(context, "1", shareInfo, questionId + "");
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

    /**
     * Binds each answer row. Its avatar and adopt button report clicks to the item-child listener
     * set in setListener.
     */
    class AdoptAdapter extends BaseQuickAdapter<QuestionDetailBean.VcQuestionAnswerVosBean, BaseViewHolder> {

        public AdoptAdapter(@Nullable List<QuestionDetailBean.VcQuestionAnswerVosBean> data) {
            super(R.layout.item_adopt_layout, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final QuestionDetailBean.VcQuestionAnswerVosBean item) {
            // Rows are not recycled, because each bind posts a runnable and a click listener that
            // hold this holder and item.
            helper.setIsRecyclable(false);
            helper.setText(R.id.adoptPlannerNameTv, item.getAnchorName() + "")
                    .setText(R.id.adoptPlannerMsgTv, item.getPosition())
                    .setText(R.id.adoptTimeTv, item.getAnswerTime() + "")
                    .addOnClickListener(R.id.adoptTv)
                    .addOnClickListener(R.id.adoptPlannerImg);
            helper.setText(R.id.questionTv, item.getAnswerContent() + "");
            // The planner photo is loaded as a circle into the avatar view, which is also the
            // row's click target.
            ImageLoader.loadWithCircle(ReceiveDetailActivity.this, item.getJobPic(), (ImageView) helper.getView(R.id.adoptPlannerImg));
            final TextView adoptTv = (TextView) helper.getView(R.id.adoptTv);
            ImageView adoptedImg = (ImageView) helper.getView(R.id.adoptedImg);
            // The adopt button is always hidden; adoption shows only through the badge, visible
            // when the answer status is "1".
            adoptTv.setVisibility(View.GONE);
            if ("1".equals(item.getAnswerStatus())) {
                adoptedImg.setVisibility(View.VISIBLE);

            } else {
                adoptedImg.setVisibility(View.GONE);

            }
            RatingBar mRatingBar = helper.getView(R.id.adoptRatingBar);
            // The evaluation string is parsed as a number and halved for the star bar. Example:
            // "8" gives 4 stars. An empty value hides the bar.
            if (!TextUtils.isEmpty(item.getAnswerEvaluate())) {
                mRatingBar.setVisibility(View.VISIBLE);
                mRatingBar.setStar(Float.parseFloat(item.getAnswerEvaluate()) / 2);
            } else {
                mRatingBar.setVisibility(View.GONE);
            }
            final TextView questionTv = (TextView) helper.getView(R.id.questionTv);
            // Posting waits until the text has been laid out, so getLineCount gives the real
            // wrapped line count.
            questionTv.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("**getLineCount==" + questionTv.getLineCount());
                    // Only answers longer than 3 lines get the expand/collapse toggle. ifOpen "1"
                    // means collapsed to 3 lines; any other value means expanded to up to 100
                    // lines.
                    if (questionTv.getLineCount() > 3) {
                        //大于3行
                        if (item.getIfOpen().equals("1")) {
                            //收起
                            questionTv.setMaxLines(3);
                            helper.setText(R.id.scanAllTv, "查看全文");
                        } else {
                            //展开
                            questionTv.setMaxLines(100);
                            helper.setText(R.id.scanAllTv, "收起");
                        }
                        helper.getView(R.id.scanAllTv).setVisibility(View.VISIBLE);
                        helper.getView(R.id.scanAllTv).setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(View v) {

                                // Each click flips the state and stores it back in the item, so a
                                // later bind of the same item restores it. Example: "1" becomes
                                // "2" and the text expands to 100 lines.
                                if (item.getIfOpen().equals("1")) {

                                    //展开
                                    questionTv.setMaxLines(100);
                                    helper.setText(R.id.scanAllTv, "收起");
                                    item.setIfOpen("2");
                                } else {
                                    //收起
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

}
