/*
 * Displays one reservation to the planner and lets the planner agree to it, reschedule it or
 * refuse it. The reservation id comes from the launching Intent, and every onResume posts it to
 * the detail endpoint. makeInfo then fills in the question, the times, the change and cancel
 * messages and a three-step progress track chosen by reservation status. The agree/change/close
 * bottom dialog is built in initView, so setListener, which attaches clicks to its buttons, needs
 * initView to have run first. The refusal dialog is built lazily from reasons fetched in initData,
 * and checkTime fills time fields that changeInfo later reads.
 */
package com.zallero.eva.ui.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.Gravity;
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
import com.ab.base.common.util.CircleImageView;
import com.ab.base.common.util.CustomDialogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.CenterToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetReserveDetailForLCSBean;
import com.zallero.eva.bean.ReservationReasonBean;
import com.zallero.eva.common.manager.ReasonManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 规划师 - 预约详情
 */
public class ReservationDetailsActivity extends BaseActivity {
    private CircleImageView civ_userresvationard;
    private CircleImageView civ_userensureard;
    private CircleImageView civ_userdownard;
    private TextView tv_userresvationard;
    private TextView tv_userensureard;
    private TextView tv_userdownard;
    private TextView tv_userdownardtitle;
    private TextView tv_ensurelneedline;
    private TextView tv_linefinishedards;
    private TextView tv_userappedard;
    private TextView tv_ensuretime;
    private TextView tv_changetime;
    private TextView tv_resuseard;
    private TextView tv_ectimerdetails;
    private LinearLayout ll_cancelorchangeard;
    private LinearLayout ll_appendard;
    private LinearLayout ll_changedtimeard;
    private LinearLayout ll_changeinfoard;
    private TextView tv_changedtimeard;
    private TextView tv_changeinfoard;
    private TextView tv_cancelline;
    private LinearLayout ll_nocancelline;
    private TextView tv_canceltime;
    private LinearLayout ll_cancelreasonard;
    private TextView tv_cancelreasonard;
    private TextView tv_noteards;
    /**
     * Intent extra key under which startActivity stores the reservation id that getInfo reads
     * back.
     */
    public static final String  RESERVEID = "RESERVEID";
    /**
     * Starts empty and is replaced by getInfo with the Intent extra, which is null when the extra
     * was never put.
     */
    private String reserveId = "";
    /**
     * Bottom dialog built once in initDialog that holds the agree, change-time and close buttons.
     */
    private Dialog PDialog;
    private TextView tv_agedae;
    private TextView tv_changedae;
    private TextView tv_canceldae;
    /**
     * Intent extra keys for the original time and the type, written by startActivity.
     */
    public static final String ORIGINALTIME="ORIGINALTIME";
    public static final String TYPE="TYPE";
    /**
     * Display modes passed to changeInfo; checkStatus maps each reservation status to one of them.
     */
    public static final String TONE = "TONE";
    public static final String TTWO = "TTWO";
    public static final String TTHREE = "TTHREE";
    public static final String TFOUR = "TFOUR";
    /**
     * Original time from the last loaded detail response, forwarded to
     * ChangeReservationTimeActivity when the planner picks "change".
     */
    private String OriginalTime="";
    /**
     * Filled from the TYPE extra by getInfo.
     */
    private String getType="";
    private TextView tv_quresion_rdetails;
    private TextView tv_stime_rdetails;
    /**
     * Keys telling checkLine which text view, cancellation or change message, gets its alignment
     * adjusted.
     */
    private static final String CANCELREASON = "CANCELREASON";
    private static final String CHANGERESUON = "CHANGEREASON";
    /**
     * Raw millisecond strings of the three progress steps, or the literal "NULL" when the response
     * left that step empty; written by checkTime and read again by changeInfo.
     */
    private String time1="";
    private String time2="";
    private String time3="";
    //reject
    private AlertDialog alertdialog;
    private TextView requestText;
    /**
     * Free-text box in the refusal dialog; its contents become refusedReason when the "other"
     * option is selected.
     */
    private EditText refusedET;
    private TextView dialog_tvsize;
    /**
     * Text sent as leavingMessage on refusal; set either from the selected preset reason or from
     * the typed text.
     */
    private String refusedReason;
    /**
     * Refusal dialog, null until the first showRefusedView call builds it.
     */
    private Dialog dialogBottmoView;
    /**
     * The EditText's own key listener, saved so typing can be switched back on after a preset
     * reason set it to null.
     */
    private KeyListener myKeyListener;
    private RadioGroup radioGroup;
    /**
     * Radio id treated as the free-text option. It starts at 101; once reasons are loaded it
     * becomes the index of the last reason, so picking the last listed reason enables typing
     * instead of sending that reason's label.
     */
    int other_id = 101;
    /**
     * Filled asynchronously by getHttpCancelReason and read only when the refusal dialog is first
     * built, so reasons that arrive after that first build never appear in it.
     */
    private List<ReservationReasonBean> localReasons = new ArrayList<>();

    @Override
    public void bindLayout() {
        // Inflates the screen layout inside the base activity's toolbar, with the reservation-info
        // string as title.
        setContentViewWithToolBar(R.layout.activity_reservation_details, true, getString(R.string.reservation_info));
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initView() {
        // Binds every view the detail response later updates. initDialog runs last so that
        // PDialog's buttons exist before setListener registers clicks on them.
        tv_quresion_rdetails= (TextView) findViewById(R.id.tv_quresion_rdetails);
        tv_stime_rdetails= (TextView) findViewById(R.id.tv_stime_rdetails);
        tv_ectimerdetails = (TextView) findViewById(R.id.tv_ectimerdetails);
        ll_cancelorchangeard = (LinearLayout) findViewById(R.id.ll_cancelorchangeard);
        ll_appendard = (LinearLayout) findViewById(R.id.ll_appendard);
        tv_resuseard = (TextView) findViewById(R.id.tv_resuseard);
        civ_userresvationard = (CircleImageView) findViewById(R.id.civ_userresvationard);
        civ_userensureard = (CircleImageView) findViewById(R.id.civ_userensureard);
        civ_userdownard = (CircleImageView) findViewById(R.id.civ_userdownard);
        tv_userresvationard = (TextView) findViewById(R.id.tv_userresvationard);
        tv_userensureard = (TextView) findViewById(R.id.tv_userensureard);
        tv_userdownard = (TextView) findViewById(R.id.tv_userdownard);
        tv_userdownardtitle = (TextView) findViewById(R.id.tv_userdownardtitle);
        tv_ensurelneedline = (TextView) findViewById(R.id.tv_ensurelneedline);
        tv_linefinishedards = (TextView) findViewById(R.id.tv_linefinishedards);
        tv_userappedard = (TextView) findViewById(R.id.tv_userappedard);
        ll_changedtimeard = (LinearLayout) findViewById(R.id.ll_changedtimeard);
        ll_changeinfoard = (LinearLayout) findViewById(R.id.ll_changeinfoard);
        tv_changedtimeard = (TextView) findViewById(R.id.tv_changedtimeard);
        tv_changeinfoard = (TextView) findViewById(R.id.tv_changeinfoard);
        ll_nocancelline = (LinearLayout) findViewById(R.id.ll_nocancelline);
        tv_cancelline = (TextView) findViewById(R.id.tv_cancelline);
        ll_cancelreasonard = (LinearLayout) findViewById(R.id.ll_cancelreasonard);
        tv_cancelreasonard = (TextView) findViewById(R.id.tv_cancelreasonard);
        tv_noteards = (TextView) findViewById(R.id.tv_noteards);
        initDialog();
    }

    private void initDialog(){
        // The dialog layout is inflated without a parent; CustomDialogUtil places it at the bottom
        // of the screen.
        View dialogview=getLayoutInflater().inflate(R.layout.dialog_actime,null);
        tv_agedae=dialogview.findViewById(R.id.tv_agedae);
        tv_changedae=dialogview.findViewById(R.id.tv_changedae);
        tv_canceldae=dialogview.findViewById(R.id.tv_canceldae);
        PDialog = CustomDialogUtil.getCustomDialog(this, dialogview, CustomDialogUtil.SHOW_POSITION.BOTTOM);
    }


    /**
     * 初始化底部拒绝服务的view
     */
    private void initDialogBottomView() {
        // Builds the refusal dialog: one radio button per loaded reason, an 80-character free-text
        // box with a live counter, and a confirm button that sends the refusal.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_bottom_reservation_view2, null);
        refusedET = dialogView.findViewById(R.id.dialog_et);
        dialog_tvsize = dialogView.findViewById(R.id.dialog_tvsize);
        radioGroup = dialogView.findViewById(R.id.dialog_reason_radio_group);
        // Each reason becomes a radio button whose view id is its list index. For example, three
        // reasons get ids 0, 1 and 2, and other_id becomes 2.
        if (localReasons!= null  && localReasons.size()>0) {
            for (int i = 0; i < localReasons.size(); i++) {
                addRadioButton(i,localReasons.get(i).getReason());
            }
            other_id = localReasons.size() - 1;
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The free-text option takes whatever is already typed and restores the saved key
                // listener so the box accepts input again.
                if (checkedId == other_id) {
                    refusedReason = refusedET.getText().toString();
                    refusedET.setKeyListener(myKeyListener);
                } else if (checkedId >= 0 && checkedId < localReasons.size()){
                    refusedET.setKeyListener(null);
                    refusedReason = localReasons.get(checkedId).getReason();
                    KeyboardUtils.hideSoftInput(ReservationDetailsActivity.this);
                }

            }
        });

        refusedET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps input at 80 characters. setText with the truncated string fires this
                // watcher again, and that second pass passes the length check. For example,
                // pasting 95 characters leaves 80, and the counter shows 80.
                String data = s.toString();
                if( !TextUtils.isEmpty(data)) {
                    if (data.length() > 80) {
                        data = s.toString().substring(0, 80);
                        refusedET.setText(data);
                    }
                    dialog_tvsize.setText("" + data.length());
                    // Reads the box back after any truncation, so refusedReason never holds more
                    // than 80 characters from typing.
                    refusedReason = refusedET.getText().toString();
                }else{
                    dialog_tvsize.setText("0");
                    refusedReason = "";
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialogView.findViewById(R.id.dialog_consent).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty reason blocks the request and keeps the dialog open; the dialog
                        // is dismissed only when a request is about to be sent.
                        if (TextUtils.isEmpty(refusedReason)) {
                            ToastUtils.showShort("请输入其他原因");
                            return;
                        }
                        if (dialogBottmoView.isShowing()) {
                            dialogBottmoView.dismiss();
                        }
                        sendRefusedUserHttp();
                    }
                });
        // Captured before the radioGroup.check calls below. Checking a preset reason fires
        // onCheckedChanged, which nulls the key listener; capturing afterwards would store null,
        // and the free-text option could never re-enable typing.
        myKeyListener = refusedET.getKeyListener();
        // Preselects the first reason when any were loaded, otherwise the free-text option.
        if (localReasons.size() > 0) {
            radioGroup.check(0);
        } else {
            radioGroup.check(other_id);
        }
        // Assigned last; showRefusedView uses a non-null value to mean the dialog is fully built,
        // so the build runs once per activity.
        dialogBottmoView = CustomDialogUtil.getCustomDialog(this, dialogView, CustomDialogUtil.SHOW_POSITION.BOTTOM);
    }


    private void addRadioButton(int id,String string) {
        // The button is added to the group before its params are read. addView without params
        // gives it the group's default RadioGroup.LayoutParams, a LinearLayout.LayoutParams
        // subclass, which makes the cast valid and lets full width, a 50dp height and 12dp side
        // margins be applied.
        RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.dialog_bottom_single_radiobutton, null);
        rb.setId(id);
        rb.setText(string);
        radioGroup.addView(rb);
        int height = (int) getResources().getDimension(R.dimen.default_50dp);
        int margin = (int) getResources().getDimension(R.dimen.default_12dp);
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) rb.getLayoutParams();
        mLayoutParams.setMargins(margin, 0, margin, 0);
        mLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = height;
        rb.setLayoutParams(mLayoutParams);
    }

    /**
     * Builds the refusal dialog on first use and otherwise only shows it if it is not already on
     * screen.
     */
    private void showRefusedView() {
        if (dialogBottmoView == null) {
            initDialogBottomView();
        }
        if (dialogBottmoView !=  null) {
            if (!dialogBottmoView.isShowing()) {
                dialogBottmoView.show();
            }
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // getInfo must run first so reserveId is set before any request uses it. The detail
        // request itself runs from onResume.
        getInfo();
        getHttpCancelReason();
    }

    /*拒绝原因接口*/
    private void getHttpCancelReason() {
        // Replaces the reason list's contents on each callback rather than appending, so a
        // repeated fetch does not duplicate entries.
        ReasonManager.getRefrusedReason(this, "1", new ReasonManager.ReasonCallBack() {
            @Override
            public void callBack(List<ReservationReasonBean> reasonBeanList) {
                localReasons.clear();
                localReasons.addAll(reasonBeanList);
            }
        });
    }

    @Override
    public void setListener() {
        // One shared listener instance dispatches all five clicks by view id.
        rdclick=new ReservationDetailsClick();
        tv_ectimerdetails.setOnClickListener(rdclick);
        tv_resuseard.setOnClickListener(rdclick);
        tv_agedae.setOnClickListener(rdclick);
        tv_changedae.setOnClickListener(rdclick);
        tv_canceldae.setOnClickListener(rdclick);
    }

    /**
     * Entry point for other screens; packs the reservation id, original time and type into the
     * Intent extras that getInfo reads.
     */
    public static void startActivity(Context context, String reserveId, String OriginalTime,String type) {
        Intent intent = new Intent(context, ReservationDetailsActivity.class);
        intent.putExtra(RESERVEID, reserveId);
        intent.putExtra(ORIGINALTIME,OriginalTime);
        intent.putExtra(TYPE,type);
        context.startActivity(intent);
    }
    /**
     * Returns silently when there is no current user. Otherwise it posts reserveId with the user's
     * access token, hands the response data to makeInfo, and shows any error's message as a toast.
     */
    private void httpGetReserveDetailForLCS(){
        User user = User.getCurrentUser(this);
        if (user == null) return;
        OkHttpUtils.post("https://api.example/vcReserveController/getReserveDetailForLCS")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("reserveId",reserveId)
                .execute(new DialogCallback<BaseBean<GetReserveDetailForLCSBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<GetReserveDetailForLCSBean> baseBean, Call call, okhttp3.Response response) {
                        makeInfo(baseBean.getData());
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        ToastUtils.showShortSafe(e.getMessage());
                    }
                });
    }

    /**
     * Any exception here, such as a time or count that is not a number or a null status, is caught
     * and printed. That abandons the remaining updates but keeps the views already set.
     */
    private void makeInfo(GetReserveDetailForLCSBean getReserveDetailForLCSBean){
        try {
            tv_quresion_rdetails.setText(getReserveDetailForLCSBean.getReserveQuession());
            // A null modified time means the reservation was never rescheduled, so the change rows
            // are hidden and only the original time is shown.
            if(getReserveDetailForLCSBean.getModifiedTime()==null){
                tv_stime_rdetails.setText(TimeUtils.millis2String(Long.parseLong(getReserveDetailForLCSBean.getOriginalTime()),false));
                hideInfo(true);
            }else{
                tv_stime_rdetails.setText(TimeUtils.millis2String(Long.parseLong(getReserveDetailForLCSBean.getOriginalTime()),false));
                // A rescheduled reservation loses the reschedule button and shows the change rows
                // with the leaving message converted to half-width characters.
                hideRightbtn(true);
                tv_changeinfoard.setText(StringUtils.toDBC(getReserveDetailForLCSBean.getLeavingMessage()));
                checkLine(CHANGERESUON);
                hideInfo(false);
                // Finished statuses 5 and 6 show only the modified time. Other statuses append the
                // "more" string when the change count exceeds one; for example, count "2" gives
                // the formatted time, a space, then that string.
                if(getReserveDetailForLCSBean.getReserveStatus().equals("5") ||getReserveDetailForLCSBean.getReserveStatus().equals("6")){
                    tv_changedtimeard.setText(TimeUtils.millis2String(Long.parseLong(getReserveDetailForLCSBean.getModifiedTime()),false));
                }else{
                    if(Integer.parseInt(getReserveDetailForLCSBean.getCount())>1){
                        tv_changedtimeard.setText(TimeUtils.millis2String(Long.parseLong(getReserveDetailForLCSBean.getModifiedTime()),false)+" "+getString(R.string.more));
                    }else{
                        tv_changedtimeard.setText(TimeUtils.millis2String(Long.parseLong(getReserveDetailForLCSBean.getModifiedTime()),false));
                    }
                }
            }
            // The cancellation text is shown whenever present. Its row is made visible only by the
            // cancelled branches of checkStatus.
            if(getReserveDetailForLCSBean.getCancellation()!=null){
                tv_cancelreasonard.setText(StringUtils.toDBC(""+getReserveDetailForLCSBean.getCancellation()));

                checkLine(CANCELREASON);
            }
            // Saved for the change-time screen launched from the first dialog.
            OriginalTime=getReserveDetailForLCSBean.getOriginalTime();
            // checkTime must run before checkStatus, because changeInfo(TTWO) reads time2, which
            // checkTime fills in. Swapping these calls would parse the previous or initial value
            // of time2.
            checkTime(getReserveDetailForLCSBean);
            checkStatus(getReserveDetailForLCSBean);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows or hides the changed-time and change-message rows together.
     */
    private void hideInfo(boolean hide){
        if(hide){
            ll_changedtimeard.setVisibility(android.view.View.GONE);
            ll_changeinfoard.setVisibility(android.view.View.GONE);
        }else{
            ll_changedtimeard.setVisibility(android.view.View.VISIBLE);
            ll_changeinfoard.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Sets the step labels, note and track for each status. Statuses 1 and 3 mark only the first
     * step done, 2, 4 and 7 show the cancelled track, 5 marks two steps, and 6 and 8 mark all
     * three. Any other status leaves these views as the layout defines them.
     */
    private void checkStatus(GetReserveDetailForLCSBean getReserveDetailForLCSBean){
        switch ( getReserveDetailForLCSBean.getReserveStatus()){
            case "1":
                //已预约 取消预约
                tv_userappedard.setText(getString(R.string.user_reservationed));
                tv_userdownardtitle.setText(getString(R.string.reservation_done));
                tv_noteards.setText(StringUtils.toDBC(getString(R.string.planner_note1)));
                changeInfo(TONE);
                break;
            case "3":
                //用户确定
                tv_userappedard.setText(getString(R.string.userensure_wait));
                tv_userdownardtitle.setText(getString(R.string.reservation_done));
                tv_noteards.setText(StringUtils.toDBC(getString(R.string.planner_note1)));
                changeInfo(TONE);
                break;
            case "2":
                //用户取消预约
                changeInfo(TTWO);
                tv_userappedard.setText(getString(R.string.appointment_planner));
                tv_userdownardtitle.setText(getString(R.string.user_cancel));
                tv_noteards.setVisibility(android.view.View.GONE);
                ll_cancelreasonard.setVisibility(android.view.View.VISIBLE);
                break;
            case "4":
                //规划师取消预约
                changeInfo(TTWO);
                tv_userappedard.setText(getString(R.string.appointment_planner));
                tv_userdownardtitle.setText(getString(R.string.reservation_cancel));
                tv_noteards.setVisibility(android.view.View.GONE);
                ll_cancelreasonard.setVisibility(android.view.View.VISIBLE);
                break;
            case "7":
                //平台取消预约
                changeInfo(TTWO);
                tv_userappedard.setText(getString(R.string.appointment_planner));
                tv_userdownardtitle.setText(getString(R.string.reservation_cancel));
                tv_noteards.setVisibility(android.view.View.GONE);
                ll_cancelreasonard.setVisibility(android.view.View.VISIBLE);
                break;
            case "8":
                //预约不成功
                tv_userappedard.setText(getString(R.string.appointment_planner));
                tv_userdownardtitle.setText(getString(R.string.user_resfailure));
                tv_noteards.setText(StringUtils.toDBC(getString(R.string.mine_note3)));
                changeInfo(TTHREE);
                // Status 8 also hides the change/cancel row that changeInfo(TTHREE) leaves
                // visible.
                ll_cancelorchangeard.setVisibility(android.view.View.GONE);
                break;
            case "5":
                //用户完成
                tv_userappedard.setText(getString(R.string.user_reservationed));
                tv_userdownardtitle.setText(getString(R.string.reservation_done));
                tv_noteards.setText(StringUtils.toDBC(getString(R.string.planner_note1)));
                changeInfo(TFOUR);
                break;
            case "6":
                //规划师完成
                tv_userappedard.setText(getString(R.string.appointment_planner));
                tv_userdownardtitle.setText(getString(R.string.reservation_done));
                tv_noteards.setText(StringUtils.toDBC(getString(R.string.mine_note2)));
                changeInfo(TTHREE);
                break;
        }
    }

    /**
     * Draws the three-step progress track for one of the four modes by switching step icons,
     * connector line backgrounds and step time labels.
     */
    private void changeInfo(String type){
        switch (type){
            case TONE:
                //时间后面的未完成
                civ_userresvationard.setImageResource(R.mipmap.topicon_ok);
                tv_userresvationard.setVisibility(android.view.View.VISIBLE);

                break;
            case TTWO:
                //取消预约（规划师）   取消预约(用户)
                ll_cancelorchangeard.setVisibility(android.view.View.GONE);
                ll_appendard.setVisibility(android.view.View.INVISIBLE);
                showcancle(true);
                civ_userresvationard.setImageResource(R.mipmap.topicon_ok);
                civ_userensureard.setImageResource(R.mipmap.topicon_ok);
                civ_userdownard.setImageResource(R.mipmap.dele);
                tv_ensurelneedline.setBackgroundResource(R.mipmap.click_iconline);
                tv_linefinishedards.setBackgroundResource(R.mipmap.click_iconline);
                tv_userresvationard.setVisibility(android.view.View.VISIBLE);
                tv_userensureard.setVisibility(android.view.View.VISIBLE);
                tv_userdownard.setVisibility(android.view.View.VISIBLE);
                // For cancelled reservations, the last step shows time2 when present, overwriting
                // any time3 that checkTime set.
                if(!time2.equals("NULL")){
                    tv_userdownard.setText(TimeUtils.millis2String(Long.parseLong(time2),false));
                }
                break;
            case TTHREE:
                //预约不成功 / 规划师完成
                hideRightbtn(true);
                civ_userresvationard.setImageResource(R.mipmap.topicon_ok);
                civ_userensureard.setImageResource(R.mipmap.topicon_ok);
                civ_userdownard.setImageResource(R.mipmap.topicon_ok);
                tv_ensurelneedline.setBackgroundResource(R.mipmap.click_iconline);
                tv_linefinishedards.setBackgroundResource(R.mipmap.click_iconline);
                tv_userresvationard.setVisibility(android.view.View.VISIBLE);
                tv_userensureard.setVisibility(android.view.View.VISIBLE);
                tv_userdownard.setVisibility(android.view.View.VISIBLE);
                break;
            case TFOUR:
                //用户完成
                hideRightbtn(true);
                civ_userresvationard.setImageResource(R.mipmap.topicon_ok);
                civ_userensureard.setImageResource(R.mipmap.topicon_ok);
                tv_ensurelneedline.setBackgroundResource(R.mipmap.click_iconline);
                tv_userresvationard.setVisibility(android.view.View.VISIBLE);
                tv_userensureard.setVisibility(android.view.View.VISIBLE);
                tv_userdownard.setVisibility(android.view.View.VISIBLE);
                break;
        }
    }

    /**
     * Copies the three step times from the response, storing "NULL" for missing ones, then formats
     * each present value as epoch milliseconds into its step label. A missing time leaves whatever
     * label text was set before, including text from an earlier load.
     */
    private void checkTime(GetReserveDetailForLCSBean getReserveDetailForLCSBean){
        for (int i=0;i<4;i++){
            switch (i){
                case 0:
                    time1=getReserveDetailForLCSBean.getTime1()==null?"NULL":getReserveDetailForLCSBean.getTime1();
                    break;
                case 1:
                    time2=getReserveDetailForLCSBean.getTime2()==null?"NULL":getReserveDetailForLCSBean.getTime2();
                    break;
                case 2:
                    time3=getReserveDetailForLCSBean.getTime3()==null?"NULL":getReserveDetailForLCSBean.getTime3();
                    break;
            }
        }
        if(!time1.equals("NULL")){
            tv_userresvationard.setText(TimeUtils.millis2String(Long.parseLong(time1),false));
        }
        if(!time2.equals("NULL")){
            tv_userensureard.setText(TimeUtils.millis2String(Long.parseLong(time2),false));
        }
        if(!time3.equals("NULL")){
            tv_userdownard.setText(TimeUtils.millis2String(Long.parseLong(time3),false));
        }
    }



    private ReservationDetailsClick rdclick;
    private class ReservationDetailsClick implements android.view.View.OnClickListener {
        @Override
        public void onClick(android.view.View v) {
            // Two ids open things: the reschedule button and the refuse button. The three dialog
            // buttons dismiss PDialog before acting.
            switch (v.getId()) {
                case R.id.tv_ectimerdetails:
                    // A visible changed-time row means the reservation was already rescheduled, so
                    // a toast stands in for the dialog.
                    if (ll_changedtimeard.getVisibility() == android.view.View.GONE) {
                        showFirstDialog();
                    }else{
                        //变更 1--不能再改期
                        ToastUtils.showShortSafe(getString(R.string.onlyones_change));
                    }
                    break;
                case R.id.tv_resuseard:
                    showRefusedView();
                    break;
                case R.id.tv_agedae:
                    if(PDialog.isShowing()){
                        PDialog.dismiss();
                    }
                    // Sends the consent request; its success handler reloads the details.
                    httpEnsure();
                    break;
                case R.id.tv_changedae:
                    if(PDialog.isShowing()){
                        PDialog.dismiss();
                    }
                    // The detail reload in onResume refreshes this screen after returning from the
                    // change-time screen.
                    ChangeReservationTimeActivity.startActivity(ReservationDetailsActivity.this,OriginalTime,reserveId);
                    break;
                case R.id.tv_canceldae:
                    if(PDialog.isShowing()){
                        PDialog.dismiss();
                    }
                    break;
            }
        }
    }
    /**
     * Reads the type and reservation id from the Intent that started this activity.
     */
    private void getInfo(){
        getType=getIntent().getStringExtra(TYPE);
        reserveId = getIntent().getStringExtra(RESERVEID);
    }

    /**
     * Shows the agree/change/close dialog unless it is missing or already showing.
     */
    private void showFirstDialog(){
        if(PDialog!=null&&!PDialog.isShowing()){
            PDialog.show();
        }
    }

    /**
     * Sends consent for this reservation. reserveId is parsed to a long here, so it must be a
     * numeric string. On success it toasts and reloads the details so the new status is shown.
     */
    private void httpEnsure(){
        User user=User.getCurrentUser(this);
        if(user == null)return;
        OkHttpUtils.post("https://api.example/vcReserveController/consent")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("reserveId", Long.parseLong(reserveId))
                .execute(new DialogCallback<BaseBean<Object>>(this) {
                    @Override
                    public void onSuccess(BaseBean<Object> baseBean, Call call, okhttp3.Response response) {
                        ToastUtils.showShortSafe(getString(R.string.ensure_reservation));
                        httpGetReserveDetailForLCS();
                    }
                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        ToastUtils.showShortSafe(e.getMessage());
                    }
                });
    }

    /**
     * Sends refusedReason as leavingMessage together with the user id and reserveId, then closes
     * the screen on success; on failure the screen stays open with the error toast.
     */
    private void sendRefusedUserHttp() {
        User user = User.getCurrentUser(this);
        if (user == null) return;
        OkHttpUtils.post("https://api.example/vcReserveController/anchorRefuseUser")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("reserveId", reserveId)
                .params("leavingMessage", refusedReason)
                .execute(new DialogCallback<BaseBean<Object>>(this) {
                    @Override
                    public void onSuccess(BaseBean<Object> baseBean, Call call, okhttp3.Response response) {
                        ToastUtils.showShortSafe(getString(R.string.appointment_cancel_appointment));
                        finish();

                    }
                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        ToastUtils.showShortSafe(e.getMessage());
                    }
                });
    }

    /**
     * Swaps the normal progress line group for the cancelled-reservation line, or back again.
     */
    private void showcancle(Boolean show){
        if(show){
            ll_nocancelline.setVisibility(android.view.View.GONE);
            tv_cancelline.setVisibility(android.view.View.VISIBLE);
        }else{
            ll_nocancelline.setVisibility(android.view.View.VISIBLE);
            tv_cancelline.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Only true has an effect: the reschedule button is removed, and the refuse button, now the
     * only action, is restyled as a red button with white text.
     */
    private void hideRightbtn(Boolean hidebtn){
        if(hidebtn){
            tv_ectimerdetails.setVisibility(android.view.View.GONE);
            tv_resuseard.setBackgroundResource(R.mipmap.bg_redbtnsquare);
            tv_resuseard.setTextColor(ContextCompat.getColor(this,R.color.color_white));
        }
    }

    @Override
    public boolean useEventBus() {
        // Returning false opts out of the base activity's event bus, which leaves onEventComing
        // below empty.
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
    /*刷新*/
    @Override
    protected void onResume() {
        // Reloads the details on every resume, which covers both the first display and returning
        // from another screen.
        super.onResume();
        httpGetReserveDetailForLCS();

    }

    /**
     * Shows a centered custom toast for "ENSURE" or "CANCEL"; any other type shows nothing.
     */
    private void showToast(String type) {
        switch (type) {
            case "ENSURE":
                View ensureToastLayout = LayoutInflater.from(this).inflate(R.layout.dialog_center, null);
                TextView textView = (TextView) ensureToastLayout.findViewById(R.id.tv_dc);
                textView.setText(getString(R.string.ensure_reservation));
                CenterToastUtils.setView(ensureToastLayout);
                CenterToastUtils.show();
                break;
            case "CANCEL":
                View cancelToastLayout = LayoutInflater.from(this).inflate(R.layout.dialog_center, null);
                TextView cancelTextView = (TextView) cancelToastLayout.findViewById(R.id.tv_dc);
                cancelTextView.setText(getString(R.string.appointment_cancel_appointment));
                CenterToastUtils.setView(cancelTextView);
                CenterToastUtils.show();
                break;
        }
    }

    /**
     * Waits for the next layout pass, because the line count is known only once the text view has
     * been laid out. Multi-line text is left-aligned and single-line text right-aligned. Each
     * listener removes itself after running once, so every call adjusts alignment exactly once.
     */
    private void checkLine(String type) {
        try {
            switch (type) {
                case CHANGERESUON:
                    tv_changeinfoard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onGlobalLayout() {
                            // For example, a change message that wraps onto two lines becomes
                            // left-aligned, while a short one-line message stays right-aligned.
                            if (tv_changeinfoard.getLineCount() > 1) {
                                tv_changeinfoard.setGravity(Gravity.LEFT);
                            } else {
                                tv_changeinfoard.setGravity(Gravity.RIGHT);
                            }
                            tv_changeinfoard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    break;
                case CANCELREASON:
                    tv_cancelreasonard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onGlobalLayout() {
                            // Same rule for the cancellation reason, evaluated after its text was
                            // set by makeInfo.
                            if (tv_cancelreasonard.getLineCount() > 1) {
                                tv_cancelreasonard.setGravity(Gravity.LEFT);
                            } else {
                                tv_cancelreasonard.setGravity(Gravity.RIGHT);
                            }
                            tv_cancelreasonard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
