/*
 * Shows one question with its answers and lets the user adopt one answer and then rate it.
 * initData reads the question id and status from the intent, binds the adapter to answerList and
 * fetches the detail once a fresh token arrives; questionDetail then fills the header views and
 * adds the answers to the list. Tapping a row's adopt button opens a confirm dialog whose confirm
 * path posts through adopt, which leaves only the chosen answer and sets questionStatus to "4".
 * The adapter reads questionStatus while binding rows. The item-click handler sets answerId,
 * adoptItem and financialPlannerId, which adopt and evaluate later send; evaluate posts the star
 * value taken from the rating bar.
 */
package com.zallero.eva.ui.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hedgehog.ratingbar.RatingBar;
import com.zallero.eva.R;
import com.zallero.eva.bean.QuestionDetailBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 问答管理-查看详情
 */
public class AdoptActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView waitAdoptRv;
    /**
     * Backing list handed to AdoptAdapter by reference, so clearing or adding items here, followed
     * by a notify call, changes the rows shown.
     */
    private ArrayList<QuestionDetailBean.VcQuestionAnswerVosBean> answerList = new ArrayList<>();
    private AdoptAdapter adoptAdapter;
    private TextView questionContent4Tv;
    private TextView adoptPriceTv;
    private TextView adoptMsgTv;
    private TextView adoptStatusTv;
    private TextView adoptTimeTv;

    /**
     * Stays -1 until a row's adopt button is tapped; the item-click handler sets it and both adopt
     * and evaluate send it.
     */
    private long answerId = -1;
    private String financialPlannerId = "";
    /**
     * Star value from the rating bar, 0 until the user rates. It is sent doubled, and rows with no
     * server evaluation display it when it is above 0.
     */
    private float answerEvaluate = 0.0f;
    private LinearLayout commonLinear;
    private RatingBar detailRatingBar2;
    /**
     * The answer whose adopt button was tapped last; after a successful adoption it becomes the
     * only item in answerList.
     */
    private QuestionDetailBean.VcQuestionAnswerVosBean adoptItem = null;
    private TextView commitEvaluateTv2;
    /**
     * Compared with "3" and "4". The adapter shows adopt buttons unless it equals "4"; initData
     * replaces it from the intent and adopt sets it to "4".
     */
    private String questionStatus = "3";
    private long questionId = -1;
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra gives null here, and a missing id gives the default -1; either one
        // counts as bad input in the check below.
        questionStatus = getIntent().getStringExtra("questionStatus");
        questionId = getIntent().getLongExtra("questionId", -1);
        // An empty or null status, or an id of -1, shows a toast asking the user to refresh the
        // list and closes the screen.
        if ((questionStatus == null || questionStatus.equals("")) || questionId == -1) {
            ToastUtils.showShortSafe("数据异常，请刷新列表后重试");
            finish();
        }
        LogUtil.e("接收==questionStatus=" + questionStatus + "**ID**" + questionId);
        // The adapter needs waitAdoptRv, which initView has already looked up and given a layout
        // manager.
        adoptAdapter = new AdoptAdapter(answerList);
        adoptAdapter.bindToRecyclerView(waitAdoptRv);
        adoptAdapter.disableLoadMoreIfNotFullPage();

        // The detail request needs an access token, so it only runs from the token success
        // callback. A failed refresh shows nothing.
        refreshToken();
    }

    private void refreshToken() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // Any exception thrown while building or sending the detail request is swallowed
                // here, so the screen simply stays empty.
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
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void bindLayout() {
        // Inflates the layout under a toolbar titled "question detail"; initView looks up its
        // child views afterwards.
        setContentViewWithToolBar(R.layout.activity_adopt, true, "问答详情");
    }

    @Override
    public boolean useEventBus() {
        // This screen takes no bus events, so onEventComing stays empty.
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
    }

    @Override
    public void initView() {
        waitAdoptRv = (RecyclerView) findViewById(R.id.waitAdoptRv);
        // A vertical linear layout manager stacks the answers one per row.
        waitAdoptRv.setLayoutManager(new LinearLayoutManager(this));
        questionContent4Tv = (TextView) findViewById(R.id.questionContent4Tv);
        adoptMsgTv = (TextView) findViewById(R.id.adoptMsgTv);
        adoptTimeTv = (TextView) findViewById(R.id.adoptTimeTv);
        adoptPriceTv = (TextView) findViewById(R.id.adoptPriceTv);
        adoptStatusTv = (TextView) findViewById(R.id.adoptStatusTv);
        commitEvaluateTv2 = (TextView) findViewById(R.id.commitEvaluateTv2);

        // Hidden panel that adopt makes visible after success and evaluate hides again after a
        // successful rating.
        commonLinear = (LinearLayout) findViewById(R.id.commonLinear);
        detailRatingBar2 = (RatingBar) findViewById(R.id.detailRatingBar2);

        noNetTip = (LinearLayout) findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) findViewById(R.id.errorTip);
        requestText = (TextView) findViewById(R.id.requestText);

    }

    @Override
    public void setListener() {
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);

        commitEvaluateTv2.setOnClickListener(this);
        adoptAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the tapped row before the dialog appears. Cancelling the dialog leaves
                // adoptItem and answerId set to this row.
                adoptItem = answerList.get(position);
                answerId = adoptItem.getAnswerId();
                AlertDialog.Builder builder = new AlertDialog.Builder(AdoptActivity.this);
                builder.setMessage("确认采纳为答案？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only views registered with addOnClickListener in convert reach this
                        // listener, and the adoptTv check makes sure only the adopt button sends
                        // the request.
                        if (view.getId() == R.id.adoptTv) {
                            // The planner id is read from the chosen answer at confirm time and
                            // posted together with answerId.
                            financialPlannerId = adoptItem.getFinancialPlannerId();
                            TokenManager.refreshToken(context, new TokenCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    adopt(user);
                                }

                                @Override
                                public void onFailed() {

                                }
                            });
                        }

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

                // The dialog can be dismissed with back or by touching outside, which, like
                // "cancel", sends nothing.
                builder.setCancelable(true);
                Dialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        detailRatingBar2.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float rating) {
                // Changing the stars only stores the value and reveals the submit button; nothing
                // is sent until that button is tapped.
                answerEvaluate = rating;
                commitEvaluateTv2.setVisibility(View.VISIBLE);
            }
        });
    }

    private void questionDetail(User user) {
        // GET request that sends the token as the Authorization header and questionId, userId and
        // questionStatus as query parameters.
        OkHttpUtils.get("https://api.example/question/queDetail")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("questionId", questionId)
                .params("userId", user.getId())
                .params("questionStatus", questionStatus)
                .execute(new DialogCallback<BaseBean<QuestionDetailBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<QuestionDetailBean> baseBean, Call call, Response response) {
                        // A successful reply hides both failure tips that an earlier failed
                        // attempt may have shown.
                        errorTip.setVisibility(View.GONE);
                        noNetTip.setVisibility(View.GONE);

                        QuestionDetailBean bean = baseBean.getData();
                        // Adds the server's answers to the list that backs the adapter, then
                        // rebinds. The empty layout is what remains visible when no answers came
                        // back.
                        answerList.addAll(bean.getVcQuestionAnswerVos());
                        adoptAdapter.notifyDataSetChanged();
                        adoptAdapter.setEmptyView(R.layout.include_empty_layout);

                        AdoptActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The "" prefix turns a null content or price into the text "null"
                                // instead of failing.
                                questionContent4Tv.setText("" + bean.getQuestionContent());
                                adoptPriceTv.setText("" + bean.getRewardPrice());
                                // The header follows the status in the reply, while rows follow
                                // the questionStatus field. Status "3" shows the awaiting-adoption
                                // label and the hours until automatic adoption; "4" shows the
                                // adopted label and the creation time. Any other status leaves the
                                // status and time views unchanged.
                                if (bean.getQuestionStatus().equals("3")) {
                                    adoptStatusTv.setText("待采纳");
                                    adoptTimeTv.setText( bean.getOverdueTime()+ "小时后自动采纳");
                                    adoptMsgTv.setText(bean.getOnLookers() + "人已围观,问题价值:" + bean.getRewardPrice()+"V币");

                                } else if (bean.getQuestionStatus().equals("4")) {
                                    adoptTimeTv.setText("" + bean.getCreateTime());
                                    adoptMsgTv.setText(bean.getOnLookers() + "人已围观,问题价值:" + bean.getRewardPrice()+"V币");
                                    adoptStatusTv.setText("已采纳");

                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A non-null response means the server replied. An error message of "4003"
                        // clears the stored user and opens login; any other message is toasted and
                        // shows errorTip.
                        if (response != null) {
                            String msg = e.getMessage();
                            if ("4003".equals(msg)) {
                                User.clearUser(context);
                                gotoActivity(LoginActivity.class);
                            } else {
                                errorTip.setVisibility(View.VISIBLE);
                                ToastUtils.showShort(msg);
                            }
                        } else {
                            // With no response at all, a network error toast appears and noNetTip
                            // is shown.
                            ToastUtils.showShort(R.string.eva_net_error);
                            noNetTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void adopt(User user) {
        // The JSON body uses the key "userid", while the detail query uses "userId".
        Map<String, Object> map = new HashMap<>();
        map.put("answerId", answerId);
        map.put("questionId", questionId);
        map.put("userid", user.getId());
        map.put("financialPlannerId", financialPlannerId);

        JSONObject jsonObject = new JSONObject(map);
        OkHttpUtils.post("https://api.example/question/adoptAnswer")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .upJson(jsonObject)
                .execute(new DialogCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSuccess(BaseBean<String> baseBean, Call call, Response response) {
                        // Setting questionStatus to "4" before setNewData means the rebind shows
                        // the adopted mark instead of the adopt button. Only the adopted answer
                        // stays, and the rating panel appears.
                        answerList.clear();
                        questionStatus = "4";
                        answerList.add(adoptItem);
                        adoptAdapter.setNewData(answerList);
                        commonLinear.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Same reply handling as the detail request, except that no tip view is
                        // shown.
                        if (response != null) {
                            String msg = e.getMessage();
                            if ("4003".equals(msg)) {
                                User.clearUser(context);
                                gotoActivity(LoginActivity.class);
                            } else {
                                ToastUtils.showShort(msg);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                        }
                    }
                });
    }

    private void evaluate(User user) {
        Map<String, Object> map = new HashMap<>();
        map.put("answerId", answerId);
        // The star value is doubled and sent as text. For example, 3.5 stars gives "7.0", and
        // convert divides a stored "7.0" by 2 to show 3.5 stars again.
        map.put("answerEvaluate", "" + (answerEvaluate * 2));
        map.put("userid", user.getId());

        JSONObject jsonObject = new JSONObject(map);
        OkHttpUtils.post("https://api.example/question/evaluateAnswer")
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .upJson(jsonObject)
                .execute(new DialogCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSuccess(BaseBean<String> baseBean, Call call, Response response) {
                        ToastUtils.showShortSafe("评价成功");
                        // After success the rating panel and submit button are hidden, and the
                        // rebind lets rows without a server evaluation show the local
                        // answerEvaluate.
                        commonLinear.setVisibility(View.GONE);
                        commitEvaluateTv2.setVisibility(View.GONE);
                        adoptAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (response != null) {
                            String msg = e.getMessage();
                            if ("4003".equals(msg)) {
                                User.clearUser(context);
                                gotoActivity(LoginActivity.class);
                            } else {
                                ToastUtils.showShort(msg);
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
            // Taps on the two tip layouts are consumed and do nothing; only requestText retries.
            case R.id.noNetTip:
            case R.id.errorTip:
                break;
            case R.id.requestText:
                // Retrying turns off load-more and runs the token and detail chain again.
                adoptAdapter.setEnableLoadMore(false);
                refreshToken();

                break;
            case R.id.commitEvaluateTv2:
                // Submitting a rating first refreshes the token; evaluate sends answerId, so the
                // row whose adopt button was last tapped receives the rating.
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
        }
    }

    /**
     * Inner class so that convert can read the activity's questionStatus and answerEvaluate and
     * use the activity as the image-loading context.
     */
    class AdoptAdapter extends BaseQuickAdapter<QuestionDetailBean.VcQuestionAnswerVosBean, BaseViewHolder> {
        public AdoptAdapter(@Nullable List<QuestionDetailBean.VcQuestionAnswerVosBean> data) {
            super(R.layout.item_adopt_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionDetailBean.VcQuestionAnswerVosBean item) {
            helper.setText(R.id.adoptPlannerNameTv, "" + item.getAnchorName())
                    .setText(R.id.adoptPlannerMsgTv, item.getPosition())
                    .setText(R.id.adoptTimeTv, "" + item.getAnswerTime())
                    .addOnClickListener(R.id.adoptTv);

            helper.setText(R.id.questionTv, "" + item.getAnswerContent());
            ImageLoader.loadWithCircle(AdoptActivity.this, item.getJobPic(), (ImageView) helper.getView(R.id.adoptPlannerImg));
            TextView adoptTv = (TextView) helper.getView(R.id.adoptTv);
            ImageView adoptedImg = (ImageView) helper.getView(R.id.adoptedImg);
            RatingBar ratingBar = (RatingBar) helper.getView(R.id.adoptRatingBar);
            // Status "4" swaps the adopt button for the adopted image on every row; any other
            // status shows the button.
            if (questionStatus.equals("4")) {
                adoptedImg.setVisibility(View.VISIBLE);
                adoptTv.setVisibility(View.GONE);
            } else {
                adoptedImg.setVisibility(View.GONE);
                adoptTv.setVisibility(View.VISIBLE);

            }
            // A server evaluation is stored as a doubled score, so it is halved for the star bar.
            // Otherwise the locally chosen stars are shown if they are above 0, and otherwise the
            // bar is hidden.
            if (!TextUtils.isEmpty(item.getAnswerEvaluate())) {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setStar(Float.parseFloat(item.getAnswerEvaluate()) / 2);
            } else {
                if (answerEvaluate > 0) {
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setStar(answerEvaluate);
                } else {
                    ratingBar.setVisibility(View.GONE);
                }
            }

            TextView questionTv = (TextView) helper.getView(R.id.questionTv);
            final TextView scanAllTv = (TextView) helper.getView(R.id.scanAllTv);
            // Posting to the view defers the check until the text has been laid out, so
            // Utils.judgeFull sees real line data.
            questionTv.post(new Runnable() {
                @Override
                public void run() {
                    if (Utils.judgeFull(questionTv)) {
                        scanAllTv.setVisibility(View.VISIBLE);
                        scanAllTv.setText("查看全文");
                        scanAllTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A 3-line text expands to 100 lines and the label switches to
                                // collapse; any other line count collapses back to 3 lines.
                                if (questionTv.getLineCount() == 3) {
                                    questionTv.setMaxLines(100);
                                    scanAllTv.setText("收起");
                                } else {
                                    questionTv.setMaxLines(3);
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
    }
}
