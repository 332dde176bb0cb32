/*
 * Shows one consultation reservation and lets the user create, reschedule or cancel it, with the
 * screen's behaviour chosen by the launch type in jumpType. getinfo reads the launch extras, and
 * onResume calls checkType. For "PLANNERHOME" checkType fills the planner header locally; for any
 * other type it fetches the reservation detail, which setInfo renders through showReserveStatus,
 * changInfo and hideInfo. The submit button either saves a new reservation or confirms a changed
 * time, and the cancel button opens a bottom dialog whose chosen reason is posted to the server.
 * Times picked on another screen arrive through onEventComing in UserPtime, and both the
 * reschedule and cancel calls post a RESERVATIONCONSULTATIONPLANNER event one second after
 * success.
 */
package com.zallero.eva.ui.activity.eva;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.CircleImageView;
import com.ab.base.common.util.CustomDialogUtil;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CenterToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetUserReserveDetailBean;
import com.zallero.eva.bean.ReservationReasonBean;
import com.zallero.eva.bean.SaveReverseBean;
import com.zallero.eva.common.manager.ReasonManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/*
 * 预约咨询用户界面
 */

public class ReservationConsultationPlannerlActivity extends BaseActivity {
    /**
     * Rows and containers that changInfo and hideInfo show or hide for each reservation status.
     */
    private LinearLayout ll_changetimercp, ll_changetimereasonrsp, ll_toptwo, ll_topthree, ll_plannerarctpr, ll_toplinenormal, ll_csbtnarcr, ll_cancelreasonrsp, ll_choicetime;
    private TextView tv_pnamersp, tv_companynamersp, tv_ctimersp, tv_ctimereasonrsp, tv_quertion, tv_appplannerrcp, tv_reswaitrcp, tv_ressuccrcp, tv_resdownrcp, tv_resdowntoprcp, tv_needgoneview, tv_topone, tv_toptwo, tv_topthree, tv_commintnow, tv_userchoicetime, tv_cancelapp, tv_cancelreasonrsp, tv_cancelgoneview, tv_topcancel, tv_questionnum;
    private EditText et_quertion;
    private CircleImageView civ_pphoto_rsp, civ_appplannerrcp, civ_reswaitrcp, civ_ressuccrcp, civ_resdownrcp;
    /**
     * Launch mode from the TYPE extra. It selects what the submit, time and change-time clicks do,
     * and hideInfo("CHANGES") overwrites it with "CHANGES".
     */
    private String jumpType = "";
    private String anchorid = "";
    private String reserveId = "";
    /**
     * Comma-separated planner data. setPlannerInfo reads the photo, name and company parts from
     * it, and changInfo(TFOUR) copies the whole string into the time text.
     */
    private String plannerInfo = "";
    private View v_linearr;
    /**
     * Starts as "0". changInfo(TTWO), used for status "5", sets it to "1", and
     * httpuserRefuseAnchor sends it as the event data.
     */
    private String eventnum = "0";//取消预约成功后发送的事件值
    /**
     * Request body for saveReverse, rebuilt by makeUpDateInfo before each send.
     */
    private SaveReverseBean srb;
    private TextView tv_notearcpr;
    /**
     * Selected consultation time, filled from picker events or from the server detail. The submit
     * checks reject it when it has fewer than 10 characters.
     */
    private String UserPtime = "";
    private RadioGroup radioGroup;//单选按钮布局
    /**
     * Created once by showRefusedView and then reused, so later opens keep the buttons built the
     * first time.
     */
    private Dialog dialogBottmoView;
    /**
     * Text sent as leavingMessage. The radio listener and the text watcher update it, and it is
     * cleared after a successful cancel.
     */
    private String refusedReason;//拒绝原因
    private EditText refusedET;
    private TextView dialog_tvsize;
    /**
     * Original key listener of the reason field, kept so editing can be turned back on after it
     * has been set to null.
     */
    private KeyListener myKeyListener;//edittext软键盘监听

    private final static String TYPE = "TYPE";
    private final static String ANCHORID = "ANCHORID";
    private final static String RESERVEID = "RESERVEID";
    private final static String PLANNERINFO = "PLANNERINFO";
    /**
     * The value is "CHANGEREASON"; checkLine switches on these two constants, so only the constant
     * names matter to callers.
     */
    private final static String CHANGERESUON = "CHANGEREASON";
    private final static String CANCELREASON = "CANCELREASON";

    //不同预约状态的界面标识
    private final static String TONE = "TONE";
    /**
     * Keys that showReserveStatus passes to changInfo, each choosing one status layout.
     */
    private final static String TTWO = "TTWO";
    private final static String TTHREE = "TTHREE";
    private final static String TFOUR = "TFOUR";
    private final static String TFIVE = "TFIVE";

    /**
     * Id of the radio button whose reason comes from the typed text. It stays 101 when there are
     * no reasons; otherwise it becomes the last index, so the last listed reason doubles as the
     * free-text choice.
     */
    int other_id = 101;//可自行输入原因的单选按钮id
    /**
     * Filled asynchronously by getHttpCancelReason and read when the dialog is built. The radio
     * listener also reads it each time it fires.
     */
    private List<ReservationReasonBean> localReasons = new ArrayList<>();;


    @Override
    public void bindLayout() {
        // Sets the screen layout under a toolbar titled with reservation_info.
        setContentViewWithToolBar(R.layout.activity_reservationconsultationplanner, true, getString(R.string.reservation_info));
    }

    @Override
    public void initView() {
        // Caches every view used later. The other methods assume these fields are already set.
        et_quertion = (EditText) findViewById(R.id.et_quertion);
        tv_questionnum = (TextView) findViewById(R.id.tv_questionnum);
        tv_commintnow = (TextView) findViewById(R.id.tv_commintnow);
        tv_userchoicetime = (TextView) findViewById(R.id.tv_userchoicetime);
        tv_cancelapp = (TextView) findViewById(R.id.tv_cancelapp);
        ll_toptwo = (LinearLayout) findViewById(R.id.ll_toptwo);
        ll_topthree = (LinearLayout) findViewById(R.id.ll_topthree);


        //预约成功UI
        civ_pphoto_rsp = (CircleImageView) findViewById(R.id.civ_pphoto_rsp);
        // Header views for the planner, and the question and time rows that setInfo and
        // setPlannerInfo fill.
        tv_pnamersp = (TextView) findViewById(R.id.tv_pnamersp);
        tv_companynamersp = (TextView) findViewById(R.id.tv_companynamersp);
        tv_ctimersp = (TextView) findViewById(R.id.tv_ctimersp);
        tv_ctimereasonrsp = (TextView) findViewById(R.id.tv_ctimereasonrsp);
        tv_needgoneview = (TextView) findViewById(R.id.tv_needgoneview);
        ll_changetimercp = (LinearLayout) findViewById(R.id.ll_changetimercp);//改期时间
        ll_changetimereasonrsp = (LinearLayout) findViewById(R.id.ll_changetimereasonrsp);//改期原因
        tv_quertion = (TextView) findViewById(R.id.tv_quertion);

        //状态UI
        civ_appplannerrcp = (CircleImageView) findViewById(R.id.civ_appplannerrcp);
        // Status-step icons and their time labels. changInfo swaps the icons and setInfo writes
        // the step times.
        civ_reswaitrcp = (CircleImageView) findViewById(R.id.civ_reswaitrcp);
        civ_ressuccrcp = (CircleImageView) findViewById(R.id.civ_ressuccrcp);
        civ_resdownrcp = (CircleImageView) findViewById(R.id.civ_resdownrcp);
        tv_appplannerrcp = (TextView) findViewById(R.id.tv_appplannerrcp);
        tv_reswaitrcp = (TextView) findViewById(R.id.tv_reswaitrcp);
        tv_ressuccrcp = (TextView) findViewById(R.id.tv_ressuccrcp);
        tv_resdownrcp = (TextView) findViewById(R.id.tv_resdownrcp);
        tv_resdowntoprcp = (TextView) findViewById(R.id.tv_resdowntoprcp);
        ll_plannerarctpr = (LinearLayout) findViewById(R.id.ll_plannerarctpr);//跳转到策划人主页

        //顶部状态条
        tv_topone = (TextView) findViewById(R.id.tv_topone);
        // Segments of the top progress bar. TFOUR hides the normal line and shows tv_topcancel
        // instead.
        tv_toptwo = (TextView) findViewById(R.id.tv_toptwo);
        tv_topthree = (TextView) findViewById(R.id.tv_topthree);
        ll_toplinenormal = (LinearLayout) findViewById(R.id.ll_toplinenormal);
        tv_topcancel = (TextView) findViewById(R.id.tv_topcancel);

        // Divider that hideInfo shows together with the change-time rows.
        v_linearr = findViewById(R.id.v_linearr);
        ll_csbtnarcr = (LinearLayout) findViewById(R.id.ll_csbtnarcr);//底部按钮
        ll_cancelreasonrsp = (LinearLayout) findViewById(R.id.ll_cancelreasonrsp);//取消原因
        tv_cancelreasonrsp = (TextView) findViewById(R.id.tv_cancelreasonrsp);
        tv_cancelgoneview = (TextView) findViewById(R.id.tv_cancelgoneview);
        tv_notearcpr = (TextView) findViewById(R.id.tv_notearcpr);

    }

    /**
     * Builds the cancel dialog: one radio button per loaded reason, a free-text field capped at 80
     * characters, and a confirm button that sends the cancel request.
     */
    private void initDialogBottomView() {
        // Inflated without a parent; CustomDialogUtil places the view at the bottom further down.
        View viewDialogMessage = getLayoutInflater().inflate(R.layout.dialog_bottom_reservation_view2, null);
        refusedET = (EditText) viewDialogMessage.findViewById(R.id.dialog_et);
        dialog_tvsize = (TextView) viewDialogMessage.findViewById(R.id.dialog_tvsize);

        radioGroup = (RadioGroup) viewDialogMessage.findViewById(R.id.dialog_reason_radio_group);//单选radiogroup
        if (localReasons != null && localReasons.size() > 0){
            // Each button id equals its list index, so the checked id can be used directly to
            // index localReasons.
            for (int i = 0; i < localReasons.size(); i++) {
                addRadioButton(i, localReasons.get(i).getReason());
            }
            // Example: with three reasons the ids are 0, 1 and 2, so other_id becomes 2, and
            // picking the third button takes the reason from the typed text instead of its label.
            other_id = localReasons.size()-1;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // This is checked first, so when other_id is also a valid index the free-text
                // branch wins over the preset label.
                if (checkedId == other_id) {
                    // Takes whatever is already typed and makes the field editable again by
                    // restoring the saved key listener.
                    refusedReason = refusedET.getText().toString();
                    refusedET.setKeyListener(myKeyListener);
                } else if (checkedId >= 0 && checkedId < localReasons.size()){//截取数据
                    // A null key listener blocks typing, so the preset reason cannot be mixed with
                    // typed text.
                    refusedET.setKeyListener(null);//不能编辑
                    refusedReason = localReasons.get(checkedId).getReason();
                    KeyboardUtils.hideSoftInput(ReservationConsultationPlannerlActivity.this);
                }
            }
        });

        refusedET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the counter and refusedReason in step with the field on every edit.
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    // Example: pasting 95 characters cuts the text to 80. setText then calls this
                    // watcher again with 80 characters, so the counter ends at 80.
                    if (content.length() > 80) {
                        content = s.toString().substring(0, 80);
                        refusedET.setText(content);
                    }
                    dialog_tvsize.setText(content.length() + "");
                    refusedReason = refusedET.getText().toString();
                } else {
                    // An empty field clears refusedReason, so the confirm button will then refuse
                    // to send.
                    dialog_tvsize.setText("0");
                    refusedReason = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        viewDialogMessage.findViewById(R.id.dialog_consent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks an empty reason, either an empty typed text or an empty preset label.
                if (TextUtils.isEmpty(refusedReason)) {
                    ToastUtils.showShort("请输入其他原因");
                    return;
                }

                // Closes the dialog before the request; the dialog instance is kept for the next
                // open.
                if (dialogBottmoView.isShowing()) {
                    dialogBottmoView.dismiss();
                }
                httpuserRefuseAnchor();
            }
        });
        // Must be captured before the check calls below. Those calls trigger the radio listener,
        // which would null the key listener for a preset or restore it for free text.
        myKeyListener = refusedET.getKeyListener();
        // Preselects the first reason. With no reasons, no button has id 101, so only the typed
        // text can supply the reason.
        if (localReasons.size() > 0){
            radioGroup.check(0);
        } else {
            radioGroup.check(other_id);
        }
        dialogBottmoView = CustomDialogUtil.getCustomDialog(this, viewDialogMessage, CustomDialogUtil.SHOW_POSITION.BOTTOM);

    }

    /**
     * 添加单选radio按钮
     *
     * @param i      每个单选radio按钮id
     * @param reason 每个单选radio按钮的名字
     */
    private void addRadioButton(int i, String reason) {
        // Inflated without a parent, so its layout params exist only after addView. RadioGroup
        // supplies params that extend LinearLayout.LayoutParams, which makes the cast below valid.
        RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.dialog_bottom_single_radiobutton, null);
        radioButton.setId(i);//radioButton 添加ID
        radioButton.setText(reason);
        radioGroup.addView(radioButton);
        // Each button spans the full width at the 50dp dimension, with 12dp side margins.
        int height = (int) getResources().getDimension(R.dimen.default_50dp);
        int margins = (int) getResources().getDimension(R.dimen.default_12dp);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
        layoutParams.setMargins(margins, 0, margins, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;// 设置RadioButton按钮的长度
        layoutParams.height = height;//设置RadioButton按钮的高度
        radioButton.setLayoutParams(layoutParams);
    }

    /**
     * 拒绝
     */
    private void showRefusedView() {
        // The dialog is built on first use only, so reasons that arrive after the first open are
        // not added to it.
        if (null == dialogBottmoView) {
            initDialogBottomView();
        }
        if (null != dialogBottmoView && !dialogBottmoView.isShowing()) {
            dialogBottmoView.show();

        }

    }

    @Override
    public void setListener() {
        // A single click listener serves all five clickable views and dispatches by view id; the
        // watcher keeps the question counter current.
        ReservationClick rcl = new ReservationClick();
        ReservationTextClick rclt = new ReservationTextClick();
        tv_userchoicetime.setOnClickListener(rcl);
        et_quertion.addTextChangedListener(rclt);
        tv_commintnow.setOnClickListener(rcl);
        tv_cancelapp.setOnClickListener(rcl);
        ll_changetimercp.setOnClickListener(rcl);
        ll_plannerarctpr.setOnClickListener(rcl);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getinfo fills jumpType, reserveId, anchorid and plannerInfo, which checkType and the
        // click handlers read.
        getinfo();
        getHttpCancelReason();
    }

    /**
     * 获取本地取消预约原因
     */
    private void getHttpCancelReason() {
        // The callback replaces the list contents with the received reasons.
        ReasonManager.getRefrusedReason(this, "2", new ReasonManager.ReasonCallBack() {
            @Override
            public void callBack(List<ReservationReasonBean> localReasons) {
                // Clears and refills the same list instead of swapping it, so the dialog listener,
                // which reads the field, sees the new entries.
                ReservationConsultationPlannerlActivity.this.localReasons.clear();
                ReservationConsultationPlannerlActivity.this.localReasons.addAll(localReasons);
            }
        });
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        //事件接收
        if (eventCenter.getEventCode() == EventConstants.USER_CHOICETIME) {
            // A time picked for a new reservation is stored and shown in the submit row.
            UserPtime = eventCenter.getData().toString();
            tv_userchoicetime.setText(UserPtime);
        }
        if (eventCenter.getEventCode() == EventConstants.USERCHANGE_PCHANGETIME) {
            // A rescheduled time replaces the time row, and changetime stops setInfo from writing
            // the server time over it when onResume fetches the detail again.
            UserPtime = eventCenter.getData().toString();
            tv_ctimersp.setText(UserPtime);
            changetime = true;
        }
    }

    /**
     * Updates the question counter after each edit to the text length followed by the
     * edittext_point string.
     */
    private class ReservationTextClick implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts raw characters, including spaces, while the submit check uses the trimmed
            // text.
            tv_questionnum.setText(s.length() + getString(R.string.edittext_point));
        }
    }

    private class ReservationClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_userchoicetime://客户选时间
                    // The time picker opens only in "PLANNERHOME" mode, with an empty reserve id
                    // because no reservation exists yet.
                    switch (jumpType) {
                        case "PLANNERHOME":
                            UserChoicePlannertimeActivity.startActivity(ReservationConsultationPlannerlActivity.this, jumpType, anchorid, "");
                            break;
                    }
                    break;
                case R.id.tv_commintnow://立即提交
                    switch (jumpType) {
                        case "PLANNERHOME":
                            // Example: a question of one non-space character or a time string of 9
                            // characters gets a toast and no request.
                            if (et_quertion.getText().toString().trim().length() < 2) {
                                ToastUtils.showShortSafe(getString(R.string.please_writequestion));
                            } else if (UserPtime.length() < 10) {
                                ToastUtils.showShortSafe(getString(R.string.choice_time));
                            } else {
                                httpSaveReverse();
                            }
                            break;
                        // "CHANGE" confirms without the length check; "CHANGES" needs a time of at
                        // least 10 characters first.
                        case "CHANGE":
                            httpConfirmModifyTime();
                            break;
                        case "CHANGES":
                            if (UserPtime.length() < 10) {
                                ToastUtils.showShortSafe(getString(R.string.choice_changedtime));
                            } else {
                                httpConfirmModifyTime();
                            }
                            break;
                    }
                    break;

                case R.id.tv_cancelapp:
                    showRefusedView();
                    break;
                // Rescheduling opens the picker with the existing reserveId, and only in "CHANGES"
                // mode.
                case R.id.ll_changetimercp:
                    switch (jumpType) {
                        case "CHANGES":
                            UserChoicePlannertimeActivity.startActivity(ReservationConsultationPlannerlActivity.this, jumpType, anchorid, reserveId);
                            break;
                    }
                    break;
                case R.id.ll_plannerarctpr://策划人简单主页
                    PlannerHomeActivity.startActivity(ReservationConsultationPlannerlActivity.this,anchorid);
                    break;
            }
        }
    }


    /**
     * Packs the launch type, planner id, reservation id and planner text into the extras that
     * getinfo reads.
     */
    public static void startActivity(Context context, String type, String anchorid, String reserveId, String plannerInfo) {
        Intent intent = new Intent(context, ReservationConsultationPlannerlActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(ANCHORID, anchorid);
        intent.putExtra(RESERVEID, reserveId);
        intent.putExtra(PLANNERINFO, plannerInfo);
        context.startActivity(intent);
    }

    /**
     * Reads the launch extras; any exception is printed, and fields not yet read keep their
     * earlier values.
     */
    private void getinfo() {
        try {
            jumpType = getIntent().getStringExtra(TYPE);
            reserveId = getIntent().getStringExtra(RESERVEID);
            // Notification launches carry no planner data, so anchorid stays "" until setInfo
            // takes it from the server.
            if (!jumpType.equals("NOTIFICATION")) {//非通知跳转时才带有策划人信息
                anchorid = getIntent().getStringExtra(ANCHORID);
                plannerInfo = getIntent().getStringExtra(PLANNERINFO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a new reservation: builds the JSON body from the question, time and ids, sends it
     * with the user's access token, and closes the screen on success.
     */
    private void httpSaveReverse() {
        User user = User.getCurrentUser(this);
        // With no logged-in user nothing is sent and no message is shown.
        if (null == user) {
            return;
        }
        makeUpDateInfo(user);
        String strEntity = JSONObject.toJSON(srb).toString();
        PostRequest request = OkHttpUtils.post("https://api.consult.example/vcReserveController/saveReverse");
        request.headers("Content-Type", "application/json");
        request.headers("Accept", "application/json;charset=UTF-8");
        request.headers("Authorization", user.getAccessToken());
        request.upJson(strEntity);
        request.execute(new DialogCallback<BaseBean<Object>>(this) {

            @Override
            public void onSuccess(BaseBean<Object> objectBaseBean, Call call, Response response) {
                ToastUtils.showShortSafe(getString(R.string.reservation_commit));
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures only show the exception message; the screen stays open so the user can
                // retry.
                ToastUtils.showShortSafe(e.getMessage());
            }
        });
    }

    /**
     * Replaces srb with a fresh bean holding the trimmed question, the selected time, the planner
     * id and the user id.
     */
    private void makeUpDateInfo(User user) {
        srb = new SaveReverseBean();
        srb.setAnchorid(anchorid);
        srb.setReserveQuestion(et_quertion.getText().toString().trim());
        srb.setReserveTime(UserPtime);
        srb.setUserid(user.getId());
    }

    /**
     * Cancels the reservation with form parameters. The anchorid parameter carries the current
     * user's id, and leavingMessage carries refusedReason.
     */
    private void httpuserRefuseAnchor() {
        User user = User.getCurrentUser(this);
        if (null == user) {
            return;
        }
        PostRequest request = OkHttpUtils.post("https://api.consult.example/vcReserveController/userRefuseAnchor");
        request.headers("Accept", "application/json;charset=UTF-8");
        request.headers("Authorization", user.getAccessToken());
        request.params("anchorid", user.getId());
        request.params("reserveId", reserveId);
        request.params("leavingMessage", refusedReason);
        request.execute(new DialogCallback<BaseBean<Object>>(this) {
            @Override
            public void onSuccess(BaseBean<Object> objectBaseBean, Call call, Response response) {
                ToastUtils.showShortSafe(getString(R.string.reservation_canceled));
                refusedReason = "";
                // The event is posted one second later from a handler created in this callback,
                // after finish() below has already been called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventCenter(EventConstants.RESERVATIONCONSULTATIONPLANNER, eventnum));
                    }
                }, 1000);

                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.showShortSafe(e.getMessage());
            }
        });
    }

    /**
     * Loads the reservation by reserveId and hands the data to setInfo. Errors are ignored, which
     * leaves the views as the layout set them.
     */
    private void httpGetUserReserveDetail() {
        User user = User.getCurrentUser(this);
        if (null == user) {
            return;
        }

        PostRequest request = OkHttpUtils.post("https://api.consult.example/vcReserveController/getUserReserveDetail");
        request.headers("Accept", "application/json;charset=UTF-8");
        request.headers("Authorization", user.getAccessToken());
        request.params("id", reserveId);
        request.execute(new DialogCallback<BaseBean<GetUserReserveDetailBean>>(this) {

            @Override
            public void onSuccess(BaseBean<GetUserReserveDetailBean> getUserReserveDetailBeanBaseBean, Call call, Response response) {
                setInfo(getUserReserveDetailBeanBaseBean.getData());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    /**
     * Set by a reschedule event; nothing in this class clears it, so setInfo keeps the picked time
     * for the rest of the activity's life.
     */
    private Boolean changetime = false;

    private void setInfo(GetUserReserveDetailBean data) {
        // Everything runs in one try block, so an exception (for example a null status at
        // showReserveStatus) stops all later view updates.
        try {
            // The server's planner id replaces any launch value and is used by the planner page
            // and the time picker.
            anchorid = data.getAnchorid();
            ImageLoader.load(data.getTjphoto(), civ_pphoto_rsp, R.mipmap.mine_photo);
            tv_pnamersp.setText(data.getAnchoeName());
            tv_companynamersp.setText(data.getPosition());
            // Detail mode shows the question as read-only text instead of the editable field.
            showquestion(true);
            tv_quertion.setText(data.getReserveQuession());
            String stats = data.getReserveStatus();
            showReserveStatus(stats);
            // A null modified time means the reservation was never rescheduled, so the original
            // time is shown.
            if (data.getModifiedTime() == null) {//判断是否改期过
                tv_userchoicetime.setText(data.getReserveTime());
            } else {
                tv_userchoicetime.setText(data.getModifiedTime());
                // A modified time switches the screen to "CHANGES" mode, except for statuses 5 and
                // 6. hideInfo also sets jumpType, so the submit button then goes to
                // httpConfirmModifyTime. This runs after showReserveStatus, so its VISIBLE settings
                // override the GONE set by changInfo.
                if (!stats.equals("5") && !stats.equals("6")) {
                    hideInfo("CHANGES");
                }
            }
            if (!changetime) {
                // showReserveStatus has already run, so for TFOUR statuses this replaces the
                // plannerInfo text that changInfo put in tv_ctimersp.
                tv_ctimersp.setText(data.getReserveTime());
                // Keeps UserPtime in step with the server time so the length checks on submit
                // pass.
                UserPtime = data.getReserveTime();
            }
            // toDBC turns full-width characters into half-width ones before display.
            tv_ctimereasonrsp.setText(StringUtils.toDBC(data.getModifyReason()));//改期原因
            // The change-reason line check always runs; the cancel-reason check runs only when a
            // cancel reason exists.
            checkLine(CHANGERESUON);
            if (data.getCancelReason() != null) {
                tv_cancelreasonrsp.setText(StringUtils.toDBC(data.getCancelReason() + ""));
                checkLine(CANCELREASON);
            }

            // Evaluated after showReserveStatus and hideInfo, so a known TimeCount decides the
            // change-time row last: shown above 0, hidden otherwise. A null count leaves whatever
            // the earlier steps set.
            if (data.getTimeCount() != null) {
                if (StringUtils.getIntFromString(data.getTimeCount()) > 0) {
                    ll_changetimercp.setVisibility(View.VISIBLE);
                } else {
                    ll_changetimercp.setVisibility(View.GONE);
                }
            }
            // A missing time becomes the marker "NULL", so each step label is written only when
            // its time is present.
            String time1 = data.getTime1() == null ? "NULL" : data.getTime1();
            String time2 = data.getTime2() == null ? "NULL" : data.getTime2();
            String time3 = data.getTime3() == null ? "NULL" : data.getTime3();
            String time4 = data.getTime4() == null ? "NULL" : data.getTime4();
            if (!time1.equals("NULL")) {
                tv_appplannerrcp.setText(time1);
            }
            if (!time2.equals("NULL")) {
                tv_reswaitrcp.setText(time2);
            }
            if (!time3.equals("NULL")) {
                tv_ressuccrcp.setText(time3);
            }
            if (!time4.equals("NULL")) {
                tv_resdownrcp.setText(time4);
            }

            // For the cancelled and failed statuses the last label shows time2 instead of time4.
            // Example: status "4" with both times set ends with time2.
            if (stats.equals("2") || stats.equals("4") || stats.equals("7") || stats.equals("8")) {
                if (!time2.equals("NULL")) {
                    tv_resdownrcp.setText(time2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Registers a one-time layout listener that shows the spacer next to a reason only while the
     * reason fits on one line.
     */
    private void checkLine(String reasonType) {
        try {
            switch (reasonType) {
                case CHANGERESUON:
                    tv_ctimereasonrsp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onGlobalLayout() {
                            // Line counts are known only after layout, which is why this check
                            // waits for the global layout pass.
                            if (tv_ctimereasonrsp.getLineCount() > 1) {
                                if (tv_needgoneview.getVisibility() != View.GONE) {
                                    tv_needgoneview.setVisibility(View.GONE);
                                }
                            } else {
                                if (tv_needgoneview.getVisibility() != View.VISIBLE) {
                                    tv_needgoneview.setVisibility(View.VISIBLE);
                                }
                            }
                            // Removed after the first pass so later layouts do not toggle the
                            // spacer again. This removal call needs API 16, which the annotation
                            // marks.
                            tv_ctimereasonrsp.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    break;
                case CANCELREASON:
                    tv_cancelreasonrsp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onGlobalLayout() {
                            if (tv_cancelreasonrsp.getLineCount() > 1) {
                                if (tv_cancelgoneview.getVisibility() != View.GONE) {
                                    tv_cancelgoneview.setVisibility(View.GONE);
                                }
                            } else {
                                if (tv_cancelgoneview.getVisibility() != View.VISIBLE) {
                                    tv_cancelgoneview.setVisibility(View.VISIBLE);
                                }
                            }
                            tv_cancelreasonrsp.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps status codes to layouts: "1" and "3" use TONE, "5" TTWO, "6" TTHREE, "2", "4" and "7"
     * TFOUR, and "8" TFIVE. Any other code changes nothing.
     */
    private void showReserveStatus(String status) {
        switch (status) {
            case "1":
                changInfo(TONE);
                tv_notearcpr.setText(StringUtils.toDBC(getString(R.string.mine_note1)));
                break;
            case "2":
                changInfo(TFOUR);
                // Every TFOUR status also shows the cancel-reason row and hides the note; only the
                // top label text differs.
                tv_resdowntoprcp.setText(getString(R.string.reservation_canceled));
                ll_cancelreasonrsp.setVisibility(View.VISIBLE);
                tv_notearcpr.setVisibility(View.GONE);
                break;
            case "3":
                changInfo(TONE);
                tv_notearcpr.setText(StringUtils.toDBC(getString(R.string.mine_note4)));
                break;
            case "4":
                tv_resdowntoprcp.setText(getString(R.string.planner_cancel));
                changInfo(TFOUR);
                ll_cancelreasonrsp.setVisibility(View.VISIBLE);
                tv_notearcpr.setVisibility(View.GONE);
                break;
            case "5":
                changInfo(TTWO);
                tv_notearcpr.setText(StringUtils.toDBC(getString(R.string.mine_note1)));
                break;
            case "6":
                changInfo(TTHREE);
                tv_notearcpr.setText(StringUtils.toDBC(getString(R.string.mine_note2)));
                break;
            case "7":
                tv_resdowntoprcp.setText(getString(R.string.reservation_canceled));
                changInfo(TFOUR);
                ll_cancelreasonrsp.setVisibility(View.VISIBLE);
                tv_notearcpr.setVisibility(View.GONE);
                break;
            case "8":
                tv_resdowntoprcp.setText(getString(R.string.user_resfailure));
                changInfo(TFIVE);
                tv_notearcpr.setText(StringUtils.toDBC(getString(R.string.mine_note3)));
                break;
        }
    }

    /**
     * Applies one status layout. Each case sets only the views it lists, so views left out keep
     * their layout default or an earlier setting.
     */
    private void changInfo(String type) {
        switch (type) {
            case TONE:
                tv_appplannerrcp.setVisibility(View.VISIBLE);
                tv_reswaitrcp.setVisibility(View.VISIBLE);
                tv_commintnow.setVisibility(View.GONE);
                tv_cancelapp.setVisibility(View.VISIBLE);
                ll_changetimercp.setVisibility(View.GONE);
                ll_changetimereasonrsp.setVisibility(View.GONE);
                civ_reswaitrcp.setImageResource(R.mipmap.topicon_wait);
                civ_appplannerrcp.setImageResource(R.mipmap.topicon_ok);
                tv_topone.setBackgroundResource(R.mipmap.click_iconline);
                break;
            case TTWO:
                tv_appplannerrcp.setVisibility(View.VISIBLE);
                tv_reswaitrcp.setVisibility(View.VISIBLE);
                tv_ressuccrcp.setVisibility(View.VISIBLE);
                tv_commintnow.setVisibility(View.GONE);
                ll_changetimereasonrsp.setVisibility(View.GONE);
                ll_changetimercp.setVisibility(View.GONE);
                // Only this status changes the value sent with the cancel event.
                eventnum = "1";
                civ_ressuccrcp.setImageResource(R.mipmap.topicon_ok);
                civ_appplannerrcp.setImageResource(R.mipmap.topicon_ok);
                civ_reswaitrcp.setImageResource(R.mipmap.topicon_ok);
                tv_topone.setBackgroundResource(R.mipmap.click_iconline);
                tv_toptwo.setBackgroundResource(R.mipmap.click_iconline);
                break;
            case TTHREE:
                civ_ressuccrcp.setImageResource(R.mipmap.topicon_ok);
                civ_appplannerrcp.setImageResource(R.mipmap.topicon_ok);
                civ_reswaitrcp.setImageResource(R.mipmap.topicon_ok);
                civ_resdownrcp.setImageResource(R.mipmap.topicon_ok);
                tv_appplannerrcp.setVisibility(View.VISIBLE);
                tv_reswaitrcp.setVisibility(View.VISIBLE);
                tv_ressuccrcp.setVisibility(View.VISIBLE);
                tv_resdownrcp.setVisibility(View.VISIBLE);
                tv_commintnow.setVisibility(View.GONE);
                ll_changetimereasonrsp.setVisibility(View.GONE);
                ll_changetimercp.setVisibility(View.GONE);
                ll_csbtnarcr.setVisibility(View.GONE);
                break;
            case TFOUR:
                // Puts the planner text into the time row; setInfo later replaces it with the
                // reserve time unless changetime is set.
                tv_ctimersp.setText(plannerInfo);
                tv_appplannerrcp.setVisibility(View.VISIBLE);
                tv_resdownrcp.setVisibility(View.VISIBLE);
                // The middle steps become invisible rather than gone, so the cancelled step keeps
                // its position in the row.
                ll_toptwo.setVisibility(View.INVISIBLE);
                ll_topthree.setVisibility(View.INVISIBLE);
                tv_commintnow.setVisibility(View.GONE);
                tv_cancelapp.setVisibility(View.GONE);
                ll_changetimereasonrsp.setVisibility(View.GONE);
                ll_changetimercp.setVisibility(View.GONE);
                civ_resdownrcp.setImageResource(R.mipmap.dele);
                civ_appplannerrcp.setImageResource(R.mipmap.topicon_ok);
                ll_toplinenormal.setVisibility(View.INVISIBLE);
                tv_topcancel.setVisibility(View.VISIBLE);
                ll_csbtnarcr.setVisibility(View.GONE);
                break;
            case TFIVE:
                civ_ressuccrcp.setImageResource(R.mipmap.topicon_ok);
                civ_appplannerrcp.setImageResource(R.mipmap.topicon_ok);
                civ_reswaitrcp.setImageResource(R.mipmap.topicon_ok);
                civ_resdownrcp.setImageResource(R.mipmap.dele);
                tv_appplannerrcp.setVisibility(View.VISIBLE);
                tv_reswaitrcp.setVisibility(View.VISIBLE);
                tv_ressuccrcp.setVisibility(View.VISIBLE);
                tv_resdownrcp.setVisibility(View.VISIBLE);
                tv_commintnow.setVisibility(View.GONE);
                ll_changetimereasonrsp.setVisibility(View.GONE);
                ll_changetimercp.setVisibility(View.GONE);
                ll_csbtnarcr.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Confirms the new time. The time sent comes from the text of tv_ctimersp, not from UserPtime,
     * and a success always posts event data "0".
     */
    private void httpConfirmModifyTime() {
        User user = User.getCurrentUser(this);
        if (null == user) {
            return;
        }
        PostRequest request = OkHttpUtils.post("https://api.consult.example/vcReserveController/confirmModifyTime");
        request.headers("Accept", "application/json;charset=UTF-8");
        request.headers("Authorization", user.getAccessToken());
        request.params("id", reserveId);
        request.params("reserveTime", tv_ctimersp.getText().toString().trim());
        request.execute(new DialogCallback<BaseBean<Object>>(this) {
            @Override
            public void onSuccess(BaseBean<Object> objectBaseBean, Call call, Response response) {
                ToastUtils.showShortSafe(getString(R.string.reservation_success));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventCenter(EventConstants.RESERVATIONCONSULTATIONPLANNER, "0"));
                    }
                }, 1000);

                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.showShortSafe(e.getMessage());
            }
        });
    }

    //设置策划人信息
    private void setPlannerInfo() {
        try {
            // Example: "a,b,c,d" loads photo a, name b and company text "c | d"; "a,b,c" gives
            // company c; fewer than three parts changes nothing.
            String[] infos = plannerInfo.split(",");
            if (infos.length >= 3) {
                ImageLoader.load(infos[0], civ_pphoto_rsp, R.mipmap.mine_photo);
                tv_pnamersp.setText(infos[1]);
                tv_companynamersp.setText(infos.length > 3 ? infos[2] + " | " + infos[3] : infos[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the question as read-only text; false shows the editable field with its counter.
     */
    private void showquestion(Boolean needview) {
        if (needview) {
            tv_quertion.setVisibility(View.VISIBLE);
            et_quertion.setVisibility(View.GONE);
            tv_questionnum.setVisibility(View.GONE);
        } else {
            tv_quertion.setVisibility(View.GONE);
            et_quertion.setVisibility(View.VISIBLE);
            tv_questionnum.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 根据状态隐藏或显示改期相关的布局
     *
     * @param type
     */
    private void hideInfo(String type) {
        // "PLANNERHOME" hides the change-time rows and the cancel button for a new reservation.
        // "CHANGES" shows them with the submit button and switches jumpType, so submit confirms
        // the new time.
        switch (type) {
            //隐藏改期时间
            case "PLANNERHOME":
                ll_changetimercp.setVisibility(View.GONE);
                v_linearr.setVisibility(View.GONE);
                ll_changetimereasonrsp.setVisibility(View.GONE);
                civ_appplannerrcp.setImageResource(R.mipmap.topicon_ok);
                tv_cancelapp.setVisibility(View.GONE);
                break;
            case "CHANGES":
                ll_changetimercp.setVisibility(View.VISIBLE);
                v_linearr.setVisibility(View.VISIBLE);
                ll_changetimereasonrsp.setVisibility(View.VISIBLE);
                tv_commintnow.setVisibility(View.VISIBLE);
                jumpType = type;
                break;
        }
    }

    private void checkType() {
        // Runs on every resume, so the detail is fetched again each time the screen returns to the
        // front, for example after the time picker closes.
        switch (jumpType) {
            case "PLANNERHOME":
                setPlannerInfo();
                hideInfo(jumpType);
                break;
            default:
                httpGetUserReserveDetail();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkType needs jumpType, which getinfo fills from the launch extras.
        checkType();
    }

    private void showToast(String type) {
        // Shows a centered custom toast with the confirm or cancel text from the dialog_center
        // layout.
        switch (type) {
            case "ENSURE":
                View viewisnsure = LayoutInflater.from(this).inflate(R.layout.dialog_center, null);
                ((TextView) viewisnsure.findViewById(R.id.tv_dc)).setText(getString(R.string.ensure_reservation));
                CenterToastUtils.setView(viewisnsure);
                CenterToastUtils.show();
                break;
            case "CANCEL":
                View viewcancal = LayoutInflater.from(this).inflate(R.layout.dialog_center, null);
                TextView tv_dce = (TextView) viewcancal.findViewById(R.id.tv_dc);
                tv_dce.setText(getString(R.string.appointment_cancel_appointment));
                // Only the text view is handed to CenterToastUtils here, while the "ENSURE" branch
                // hands over the whole inflated view.
                CenterToastUtils.setView(tv_dce);
                CenterToastUtils.show();
                break;

        }
    }

    @Override
    public boolean useEventBus() {
        // Returns true for the base class's event-bus option; onEventComing handles the incoming
        // events.
        return true;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }
}
