/*
 * Closes out a video consultation and collects the user's rating of it. After getBundleExtras
 * stores advisoryId and time, initData refreshes the token and calls endVc, which asks
 * RongCloudConsultManager.endConsult to end the consultation and fills the anchor's card from the
 * returned VCEndBean; until that succeeds, onNetChange retries whenever the network comes back.
 * The user rates three bars, writes a comment with a live character count, and can toggle
 * following the anchor through changeAttention, which sends the anchorid that endVc stored. The
 * toolbar's right button runs submitEvaluate, which posts the marks and opens
 * AppraiseSuccessActivity on success.
 */
package com.zallero.eva.ui.activity.consult;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.common.util.NetUtil;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.hedgehog.ratingbar.RatingBar;
import com.zallero.eva.R;
import com.zallero.eva.bean.ChangeAttentionBean;
import com.zallero.eva.bean.ResultBean;
import com.zallero.eva.bean.VCEndBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;

import okhttp3.Call;
import okhttp3.Response;

public class ConsultCompleteActivity extends BaseActivity {
    private CheckBox cbxAttention;
    private ImageView imvSuggest, imvPhoto;
    private RatingBar ratingBarSee, ratingBarService, ratingBarAnswer;
    private EditText edtEvaluationContent;
    private TextView tvName, tvLengthTime, tvCost, tvCount, tvCompany, tvJob;
    /**
     * Each mark stays null until its rating bar reports a change, which is how submitEvaluate
     * tells that a bar was never rated.
     */
    private String seeMark, serviceMark, answerMark, mark;

    private String advisoryId;
    /**
     * Consultation time taken from the extras, defaulting to 0; initData turns it into the
     * advisoryTime string sent to endConsult.
     */
    private long time;
    private String advisoryTime, anchorid;
    /**
     * True once endConsult has succeeded or the activity is being destroyed; while it is false,
     * each network-restored event retries endVc.
     */
    private boolean isEnd = false;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_consult_complete, true, "评价咨询", "提交", new OnRightClickListener() {
            @Override
            public void rightClick() {
                submitEvaluate();
            }
        });
    }

    @Override
    public void initView() {
        imvPhoto = (ImageView) findViewById(R.id.iv_photo);
        imvSuggest = (ImageView) findViewById(R.id.imv_suggest);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvLengthTime = (TextView) findViewById(R.id.tv_length_time);
        tvCost = (TextView) findViewById(R.id.tv_cost);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvCompany = (TextView) findViewById(R.id.tv_company);

        ratingBarSee = (RatingBar) findViewById(R.id.ratingbar_see);
        ratingBarService = (RatingBar) findViewById(R.id.ratingbar_service);
        ratingBarAnswer = (RatingBar) findViewById(R.id.ratingbar_answer);

        tvJob = (TextView) findViewById(R.id.tv_job);
        cbxAttention = (CheckBox) findViewById(R.id.cbx_attention);

        edtEvaluationContent = (EditText) findViewById(R.id.edt_evaluation_content);
    }

    @Override
    public void setListener() {
        // A checked box means not following: a click that leaves it checked sends status "2" with
        // the "+关注" label, and one that leaves it unchecked sends "1" with "已关注"; the label
        // changes before the server answers and changeAttention's error path restores it.
        cbxAttention.setOnClickListener(v -> {
            if (cbxAttention.isChecked()) {
                changeAttention("2");
                cbxAttention.setText("+关注");
                cbxAttention.setChecked(true);
            } else {
                changeAttention("1");
                cbxAttention.setText("已关注");
                cbxAttention.setChecked(false);
            }
        });
        edtEvaluationContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 80, e.g. 12 characters gives "12/80"; the limit is
                // only displayed here, not enforced.
                tvCount.setText(s.length() + "/80");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imvSuggest.setOnClickListener(v -> gotoActivity(SuggestionActivity.class));

        // The (int) cast drops any fraction, so 4.0 becomes "4" and a fractional 3.5 would be sent
        // as "3".
        ratingBarSee.setOnRatingChangeListener(ratingCount -> seeMark = String.valueOf((int) ratingCount));

        ratingBarService.setOnRatingChangeListener(ratingCount -> serviceMark = String.valueOf((int) ratingCount));

        ratingBarAnswer.setOnRatingChangeListener(ratingCount -> answerMark = String.valueOf((int) ratingCount));
    }

    private void submitEvaluate() {
        // The token is refreshed first so that the Authorization header carries a current access
        // token; if the refresh fails, nothing is submitted and the user sees no message.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // All three bars must have been rated before anything is posted, while the comment
                // text may be empty.
                if (seeMark == null || serviceMark == null || answerMark == null) {
                    ToastUtils.showShort("未完成评价,请评价");
                } else {
                    String content = edtEvaluationContent.getText().toString().trim();
                    OkHttpUtils.post("https://api.consult.example/advisory/remark")//
                            .headers("Accept", "application/json;charset=UTF-8")
                            .headers("Authorization", user.getAccessToken())
                            .params("userid", user.getId())
                            .params("advisoryId", advisoryId)
                            .params("markContent", content)
                            .params("seeMark", seeMark)
                            .params("serviceMark", serviceMark)
                            .params("answerMark", answerMark)
                            .execute(new JsonCallback<BaseBean<ResultBean>>() {
                                @Override
                                public void onSuccess(BaseBean<ResultBean> resultBeanBaseBean, Call call, Response response) {
                                    // Any response the JsonCallback treats as a success replaces
                                    // this screen with the confirmation screen.
                                    gotoActivity(AppraiseSuccessActivity.class);
                                    finish();
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    // The marks and text are kept, so the user can tap submit
                                    // again.
                                    ToastUtils.showShort("提交失败,请重试");
                                }
                            });
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * status is "1" to follow and "2" to unfollow the anchor in anchorid; anchorid stays null
     * until endVc has succeeded.
     */
    private void changeAttention(String status) {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                OkHttpUtils//
                        .post("https://api.consult.example/attent/postAttent")//
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .params("userid", user.getId())
                        .params("attenid", anchorid)
                        .params("status", status)
                        .execute(new JsonCallback<BaseBean<ChangeAttentionBean>>() {
                            @Override
                            public void onSuccess(BaseBean<ChangeAttentionBean> changeAttentionBeanBaseBean, Call call, Response response) {
                                if (status.equals("1")) {
                                    ToastUtils.showShort("关注成功");
                                } else {
                                    ToastUtils.showShort("取关成功");
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // On failure the box and label return to their state before the
                                // click: a failed follow restores the checked "+关注" state, and a
                                // failed unfollow restores the unchecked "已关注" state.
                                if (status.equals("1")) {
                                    cbxAttention.setChecked(true);
                                    cbxAttention.setText("+关注");
                                } else {
                                    cbxAttention.setChecked(false);
                                    cbxAttention.setText("已关注");
                                }
                            }
                        });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If time was never set it is still 0, so advisoryTime becomes "0"; the string is kept
        // here so that retries from onNetChange send the same value.
        advisoryTime = String.valueOf(time);
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                endVc(user, advisoryId, advisoryTime);
            }

            @Override
            public void onFailed() {

            }
        });

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        // advisoryId is null when the extra is missing, and time falls back to 0.
        advisoryId = extras.getString("advisoryId");
        time = extras.getLong("time", 0);
    }


    /**
     * Ends the consultation through RongCloudConsultManager and, on success, fills the photo,
     * name, company, job, duration and cost from the returned bean; ConsultEndCallBack has only a
     * success method, so a failure leaves isEnd false for onNetChange to retry.
     */
    private void endVc(User user, String advisoryid, String advisoryTime) {
        RongCloudConsultManager.endConsult(context, user, advisoryid, advisoryTime, new ConsultEndCallBack() {
            @Override
            public void onSuccess(VCEndBean bean) {
                // Setting isEnd stops onNetChange from ending the consultation again.
                isEnd = true;
                // Kept so that changeAttention can send it as attenid.
                anchorid = bean.getAnchorid();
                ImageLoader.loadHeadPic(context, bean.getHeaderUrl(), imvPhoto);
                tvName.setText(bean.getAnchorName());
                tvCompany.setText(bean.getCompany());
                tvJob.setText(bean.getJob());
                tvLengthTime.setText(bean.getAdvisoryTime());
                tvCost.setText(bean.getPayValue());
                // Status ATTENTION ("1") means already following, so the box is left unchecked to
                // match the inverted pairing used on click.
                if (bean.getAttentStatus().equals(VCEndBean.ATTENTION)) {
                    cbxAttention.setChecked(false);
                    cbxAttention.setText("已关注");
                } else {
                    cbxAttention.setChecked(true);
                    cbxAttention.setText("+关注");
                }
            }
        });
    }

    @Override
    public void onNetChange(int netState) {
        super.onNetChange(netState);
        // -1 means no network
        if (netState != NetUtil.NETWORK_NONE) {
            // Retries ending the consultation when connectivity returns, for as long as no endVc
            // call has succeeded.
            if (!isEnd) {
                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        endVc(user, advisoryId, advisoryTime);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Marking the consultation as ended means onNetChange no longer starts endVc from this
        // point.
        isEnd = true;
        super.onDestroy();
    }
}
