/*
 * Verifies the bound phone with an SMS code as a step in finding the pay password. On creation it
 * requires a bound phone for the current user, shows that phone's last four characters, and either
 * sends a code at once or resumes a countdown, depending on Config.CONFIG_TIME_LONG. The send
 * button and the commit button both run through onClick. Sending calls requestSendSms and, on
 * success, restarts the countdown. Committing validates the typed code and opens
 * FindPwdCheckWayActivity, whose result decides whether this page passes a result back as it
 * finishes.
 */
package com.brarivio.pay.sdk.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.pwd.FindPwdCheckWayActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSendSms;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.utils.ViewUtil;
import com.brarivio.pay.sdk.view.SmsCodeButton;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

public class SmsCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Countdown bound to btn_code. It is replaced by a new instance on each successful send, and
     * onDestroy cancels only the current instance.
     */
    ViewUtil.TimeCount timer;

    /**
     * Passed unchanged as the first argument of both the send and the validate request, so both
     * calls carry the same mode value.
     */
    private String mMode = "14";
    private EditText edt_code;
    private SmsCodeButton btn_code;
    private UnClickedLittleButton btn_commit;
    /**
     * After initView this holds only the last four characters of the bound phone, for the
     * description text; the requests read the full number from UserInfoManager again.
     */
    private String phoneNum;

    /**
     * 添加Runnable,用于当前计时时间显示
     */
    Runnable timerRunner = new Runnable() {
        @Override
        public void run() {
            // When CONFIG_TIME_LONG equals CONFIG_TIME the timer stays idle here, and the countdown
            // only starts from refreshSendSms after a successful send. Any other length starts it
            // at once.
            if (Config.CONFIG_TIME_LONG != Config.CONFIG_TIME) {
                timer.start();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a bound phone, onCreate returns before setContentView. The activity is then
        // finished.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getCurrent().getBIND_PHONE())) {
            Toast.makeText(this, "未对用户信息进行正确缓存", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (getIntent().getBooleanExtra("isFromOut", false)) {
            BaseActivity.putIntoBaseActivityBundle(getIntent().getExtras());
        }

        setContentView(R.layout.bfbpay_activity_single_sms_code);
        initTitlebar();
        initView();
    }

    private void initTitlebar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title_text);
        tv_title.setText(R.string.FIND_PAY_PWD);

        ImageButton ibtn = (ImageButton) findViewById(R.id.iv_back_arrow);
        ibtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        TextView tv_desc = (TextView) findViewById(R.id.tv_description);
        edt_code = (EditText) findViewById(R.id.edt_code);
        btn_code = (SmsCodeButton) findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        btn_code.setOnTouchListener(btn_code.getmOnTouchListener());
        btn_commit = (UnClickedLittleButton) findViewById(R.id.btn_commit);
        // The callback forwards to onClick with btn_commit itself, so the id check there selects
        // the validate path.
        UnClickedLittleButton.UnClickedLittleButtonInterface callback = new UnClickedLittleButton.UnClickedLittleButtonInterface() {
            @Override
            public void onClickEnable(View v) {
                SmsCodeActivity.this.onClick(btn_commit);
            }
        };
        btn_commit.setCallback(callback);
        View.OnClickListener onclickListener = btn_commit.getOnClickListener();
        btn_commit.setOnClickListener(onclickListener);

        phoneNum = UserInfoManager.getInstance().getCurrent().getBIND_PHONE();
        // The bound phone must have at least four characters here. For a phone ending in 5678 the
        // label reads TV_SMS_LABEL1 + "5678" + TV_SMS_LABEL2.
        phoneNum = phoneNum.substring(phoneNum.length() - 4);
        tv_desc.setText(getString(R.string.TV_SMS_LABEL1) + phoneNum + getString(R.string.TV_SMS_LABEL2));

        switch (1) {
            case 0:
                sendSmsCd();
                timer = ViewUtil.initBtnCode(btn_code);
                break;
            case 1:
                // A non-positive remaining time is written back to the shared static field as the
                // full CONFIG_TIME. If the remaining time equals the full time, a fresh code is
                // sent now and refreshSendSms starts the countdown later. Otherwise no SMS is
                // sent, and timerRunner starts a timer built from the remaining length. For
                // example, CONFIG_TIME_LONG of 0 becomes CONFIG_TIME, so opening the page sends a
                // code.
                if (Config.CONFIG_TIME_LONG <= 0L) {
                    Config.CONFIG_TIME_LONG = Config.CONFIG_TIME;
                }
                if (Config.CONFIG_TIME_LONG == Config.CONFIG_TIME) {
                    sendSmsCd();
                }
                timer = ViewUtil.initBtnCodeNew(btn_code, Config.CONFIG_TIME_LONG);
                timerRunner.run();
                break;
        }
    }

    private void sendSmsCd() {
        progressDialog.show();
        RequestManager.getInstances().requestSendSms(mMode, UserInfoManager.getInstance().getCurrent().getBIND_PHONE(),
                new BaseInvokeCallback<ResponseSendSms>(this) {

                    @Override
                    public void doSuccessResponse(ResponseSendSms t) {
                        refreshSendSms(t);
                    }

                    @Override
                    public void doFailResponse(String code, String rspDesc) {
                        alertToast(rspDesc);
                    }
                });
    }

    private void refreshSendSms(ResponseSendSms t) {
        alertToast(getResources().getString(R.string.SMS_TOS));
        switch (1) {
            case 0:
                timer.start();
                break;
            case 1:
                // A new timer is built from CONFIG_TIME_LONG on each successful send instead of
                // restarting the old one, so every send gets a countdown of that length.
                timer = ViewUtil.initBtnCodeNew(btn_code, Config.CONFIG_TIME_LONG);// 重新计时
                timer.start();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Empty input stops with a toast before any request; otherwise the code is sent as typed,
        // without trimming.
        if (id == R.id.btn_commit) {
            String smsCode = edt_code.getText().toString();
            if (StringUtils.isEmpty(smsCode)) {
                alertToast(R.string.ERROR_SMS_CODE_NULL);
                return;
            }
            valitSms(smsCode);
        } else if (id == R.id.btn_code) {
            sendSmsCd();
        }
    }

    private void valitSms(String smsCode) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        RequestManager.getInstances().requestValidateSms(mMode, UserInfoManager.getInstance().getCurrent().getBIND_PHONE(), smsCode,
                new BaseInvokeCallback<ResponseBase>(this) {

                    @Override
                    public void doSuccessResponse(ResponseBase t) {
                        refreshValidateSms(t);
                    }

                    @Override
                    public void doFailResponse(String code, String rspDesc) {
                        alertToast(rspDesc);
                    }
                });
    }

    private void refreshValidateSms(ResponseBase t) {
        // Request code 200. The result comes back in onActivityResult, which does not look at the
        // request code.
        invokeActivity(FindPwdCheckWayActivity.class, null, paras, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FLAG_RSP_JUST_RETURN is passed on with data only when paras has FLAG_FINDPWD equal to 0,
        // which Bundle.getInt also returns when the key is absent; otherwise the page finishes
        // without setting a result. Result 201 is passed on unchanged, and any other result leaves
        // this page open.
        if (resultCode == Persist.FLAG_RSP_JUST_RETURN) {
            if (paras.getInt("FLAG_FINDPWD") == 0) {
                setResult(Persist.FLAG_RSP_JUST_RETURN, data);
                finish();
            } else {
                finish();
            }
        } else if (resultCode == 201) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early finish in onCreate, where initView never ran and no
        // timer exists.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
