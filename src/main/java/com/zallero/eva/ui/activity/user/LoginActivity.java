/*
 * Runs the login screen, which signs a user in either with a password or with an SMS code sent to
 * their phone. Two text watchers enable the login button only when both inputs hold text, and the
 * mode label decides which request a login click sends. Each request uses a fresh AES key (from
 * AesNetUtil.generateKey) to encrypt the phone number and, in password mode, the password, and
 * sends that key wrapped by RSAUtils in a header. The success handlers decrypt fields of the
 * returned user with the same key, store a User, post a login event and close the screen. A
 * 60-second countdown timer locks the code button after a code request succeeds.
 */
package com.zallero.eva.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.RSAUtils;
import com.ab.base.common.util.aes.AesNetUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.EvaUser;
import com.zallero.eva.bean.ResultBean;
import com.zallero.eva.common.util.evaAppUtils;
import com.zallero.eva.ui.activity.user.register.RegisterStepOneActivity;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;
    /**
     * loginModeTv is both the mode switch and the mode marker: its text always names the mode the
     * user can switch to, so onClick compares it to pick a layout and a login request.
     */
    private TextView loginModeTv, loginTv, getCodeTv, registerTv, forgetPwdTv,pwdOrCodeTv;
    private EditText inputPhoneEdit, inputPwdEdit;

    /**
     * Both fields are overwritten from the inputs at the start of each login or code request, so
     * they only hold the values of the most recent attempt.
     */
    private String mobphone = "";
    private String pwd = "";
    /**
     * Set by the two text watchers; the login button is enabled only while both are true.
     */
    private boolean phoneFlag = false;
    private boolean pwdFlag = false;
    /**
     * Created once in initView and shared by getSmscode, which starts it, and onDestroy, which
     * cancels it.
     */
    private TimeCount timeCount;

    /**
     * No subscription is needed here; posting the login event from the callbacks works without
     * this activity being registered.
     */
    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void bindLayout() {
        setContentView(R.layout.activity_login_layout);
    }

    @Override
    public void initView() {
        backImg = findViewById(R.id.backImg);
        loginModeTv = findViewById(R.id.loginModeTv);
        loginTv = findViewById(R.id.loginTv);
        getCodeTv = findViewById(R.id.getCodeTv);
        registerTv = findViewById(R.id.registerTv);
        forgetPwdTv = findViewById(R.id.forgetPwdTv);
        pwdOrCodeTv = findViewById(R.id.pwdOrCodeTv);
        inputPhoneEdit = findViewById(R.id.inputPhoneEdit);
        inputPwdEdit = findViewById(R.id.inputPwdEdit);

        // Runs for 60000 ms and ticks every 1000 ms, which gives the seconds countdown shown on
        // the code button.
        timeCount = new TimeCount(1000 * 60, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting empty text fires both text watchers, so coming back from the register or
        // password screens also resets both flags and greys out the login button.
        inputPhoneEdit.setText("");
        inputPwdEdit.setText("");
    }

    @Override
    public void setListener() {
        backImg.setOnClickListener(this);
        loginModeTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);

        // Recomputes phoneFlag from the new length and then restyles the login button from both
        // flags, so typing in either field updates the same button state.
        inputPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    phoneFlag = true;
                } else {
                    phoneFlag = false;
                }

                if (phoneFlag && pwdFlag) {
                    loginTv.setClickable(true);
                    loginTv.setBackgroundResource(R.mipmap.bg_redbtn);
                    loginTv.setTextColor(Color.WHITE);
                } else {
                    loginTv.setClickable(false);
                    loginTv.setBackgroundResource(R.mipmap.img_graybtn);
                    loginTv.setTextColor(getResources().getColor(R.color.default_form_text_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same logic as the phone watcher, but for pwdFlag; the field holds the password or the
        // SMS code depending on the mode.
        inputPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    pwdFlag = true;
                } else {
                    pwdFlag = false;
                }

                if (phoneFlag && pwdFlag) {
                    loginTv.setClickable(true);
                    loginTv.setBackgroundResource(R.mipmap.bg_redbtn);
                    loginTv.setTextColor(Color.WHITE);
                } else {
                    loginTv.setClickable(false);
                    loginTv.setBackgroundResource(R.mipmap.img_graybtn);
                    loginTv.setTextColor(getResources().getColor(R.color.default_form_text_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.loginModeTv:
                // Clearing the field first fires its watcher, which drops pwdFlag and disables the
                // login button until the user types in the new mode.
                inputPwdEdit.setText("");
                // If the label offers password login, the screen switches to password mode and the
                // label then offers code login; otherwise it switches to code mode and the label
                // offers password login.
                if (loginModeTv.getText().toString().equals("密码登录")) {
                    getCodeTv.setVisibility(View.GONE);
                    pwdOrCodeTv.setText("密码");
                    inputPwdEdit.setHint("请输入密码");
                    loginModeTv.setText("验证码登录");
                    // Text input plus the password transformation masks the characters as they are
                    // typed.
                    inputPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    inputPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    getCodeTv.setVisibility(View.VISIBLE);
                    pwdOrCodeTv.setText("验证码");
                    loginModeTv.setText("密码登录");
                    inputPwdEdit.setHint("请输入验证码");
                    getCodeTv.setText("获取验证码");
                    // Numeric input plus HideReturnsTransformationMethod shows the typed digits in
                    // clear, as suited to a code.
                    inputPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    inputPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.forgetPwdTv:
                // The FLAG value 2 tells RegisterStepOneActivity it was opened from the
                // forgot-password link; the register link passes 1 to the same screen.
                Intent intent2 = new Intent(LoginActivity.this, RegisterStepOneActivity.class);
                intent2.putExtra("FLAG", 2);
                startActivity(intent2);
                break;
            case R.id.loginTv:
                // A label reading code login means the screen is currently in password mode, so
                // this sends the password request; any other label sends the SMS request.
                if (loginModeTv.getText().toString().equals("验证码登录")){
                    logInPwd();
                }else {
                    logInSms();
                }
                break;

            case R.id.getCodeTv:
                getSmscode();
                break;

            case R.id.registerTv:
                Intent intent = new Intent(LoginActivity.this, RegisterStepOneActivity.class);
                intent.putExtra("FLAG", 1);
                startActivity(intent);

                break;
        }
    }

    /**
     * 密码登录接口
     */
    private void logInPwd(){
        // Values are trimmed, so leading or trailing spaces typed in either field are not sent.
        mobphone = inputPhoneEdit.getText().toString().trim();
        pwd = inputPwdEdit.getText().toString().trim();
        // The phone is checked with RegexUtils.isMobileExact before anything is encrypted; the
        // password itself is not checked for length here.
        if (!RegexUtils.isMobileExact(mobphone)) {
            ToastUtils.showShort("请输入正确格式手机号");
            return;
        }
        try {
            // A new key is made on each call and is captured as final by the callback below, so
            // the response is decrypted with the key that belongs to this same request.
            final String aesKey = AesNetUtil.generateKey();
            Map<String, String> parMap = new HashMap<>();
            parMap.put("mobphone", AesNetUtil.encryptData(aesKey, mobphone));
            parMap.put("pwd", AesNetUtil.encryptData(aesKey, pwd));
            // Device identifiers come from static fields of evaUtils-style helper evaAppUtils and
            // are sent unencrypted alongside the encrypted phone and password.
            parMap.put("clientid", evaAppUtils.clientid);
            parMap.put("phoneType", "1");
            parMap.put("mac", evaAppUtils.mac);
            parMap.put("imei", evaAppUtils.imei);
            parMap.put("actip", NetworkUtils.getIPAddress(true));
            parMap.put("appversion", AppUtils.getAppVersionName());
            parMap.put("acttype", "2");
            parMap.put("adress", "");
            JSONObject paramJson = new JSONObject(parMap);
            // X-ReqTs carries the current time in milliseconds and X-ReqId a random UUID, so every
            // request gets new values; X-AESKey carries the RSA-wrapped AES key the server needs
            // to read the encrypted fields.
            OkHttpUtils.post("https://api.app.example/user/login")
                    .headers("Content-Type", "application/json")
                    .headers("Accept", "application/json;charset=UTF-8")
                    .headers("X-Version", "1.0")
                    .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                    .headers("X-ReqId", UUID.randomUUID().toString())
                    .headers("X-AESKey", RSAUtils.encryptByPublicKey(aesKey))
                    .upJson(paramJson)
                    .execute(new DialogCallback<BaseBean<EvaUser>>(LoginActivity.this) {
                        @Override
                        public void onSuccess(BaseBean<EvaUser> baseBean, Call call, Response response) {
                            // Any stored user and the RongIM connection are cleared before the new
                            // user is saved, so no data or IM session of a previous account is
                            // left.
                            User.clearUser(context);
                            RongIMClient.getInstance().disconnect();
                            RongIMClient.getInstance().logout();
                            User user = new User();
                            EvaUser evaUser = baseBean.getData();
                            String sex = evaUser.getSex();
                            String mobPhone = evaUser.getMobphone();
                            String carNo = evaUser.getCardno();
                            String koUserId = evaUser.getKuserid();
                            // Only the phone, card number and kuserid arrive encrypted; each one
                            // is decrypted only when present, and a null field is left unset on
                            // the new User.
                            if (mobPhone != null) {
                                user.setMobphone(AesNetUtil.decryptData(aesKey, mobPhone));
                            }
                            if (carNo != null) {
                                user.setCardno(AesNetUtil.decryptData(aesKey, carNo));
                            }
                            if (koUserId != null) {
                                user.setKuserid(AesNetUtil.decryptData(aesKey, koUserId));
                            }
                            // A sex value of "1" is stored as 男 (male); any other non-null value,
                            // such as "2" or "0", is stored as 女 (female); null leaves the sex
                            // unset.
                            if (sex != null) {
                                if ("1".equals(sex)) {
                                    user.setSex("男");
                                } else {
                                    user.setSex("女");
                                }
                            }
                            user.setId(evaUser.getId());
                            user.setChiname(evaUser.getChinaname());
                            user.setNickname(evaUser.getNickname());
                            user.setHeadurl(evaUser.getHeadurl());
                            user.setEmail(evaUser.getEmail());
                            user.setUsertype(evaUser.getUsertype());
                            user.setCertify(evaUser.getCertify());
                            user.setAccessToken(evaUser.getAccessToken());
                            user.setRefreshToken(evaUser.getRefreshToken());
                            // The stored timestamp is the local time of this login, not a value
                            // from the server.
                            user.setTimestamp(TimeUtils.getNowMills());
                            user.setBrithDay(evaUser.getBrithDay());
                            // The user is saved before the login event is posted, so subscribers
                            // that read the stored user see the new account; finish then closes
                            // the screen.
                            User.saveUser(context, user);

                            // 发送登录的事件
                            EventBus.getDefault().post(new EventCenter<>(EventConstants.LOGIN_EVENT));
                            finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            if (response != null) {
                                final String errorCode = e.getMessage();
                                // When that message equals 4003 the stored user is cleared and a
                                // new login screen is opened; any other message is shown to the
                                // user as a toast.
                                if ("4003".equals(errorCode)) {
                                    User.clearUser(context);
                                    gotoActivity(LoginActivity.class);
                                } else {
                                    ToastUtils.showShort(errorCode);
                                }
                            } else {
                                ToastUtils.showShort(R.string.eva_net_error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Failures while building the request, such as key generation or encryption, are only
            // printed; no request is sent and no message is shown.
            e.printStackTrace();
        }
    }

    /**
     * 验证码登录
     */
    private void logInSms() {
        mobphone = inputPhoneEdit.getText().toString().trim();
        pwd = inputPwdEdit.getText().toString().trim();
        if (!RegexUtils.isMobileExact(mobphone)) {
            ToastUtils.showShort("请输入正确格式手机号");
            return;
        }
        // StringUtils.length treats null as length 0, so an empty field fails this check; for
        // example, a 3-digit code is rejected and a 4-digit code passes.
        if (StringUtils.length(pwd) < 4) {
            ToastUtils.showShort("验证码不少于4位");
            return;
        }
        try {
            final String aesKey = AesNetUtil.generateKey();
            Map<String, String> parMap = new HashMap<>();
            parMap.put("mobphone", AesNetUtil.encryptData(aesKey, mobphone));
            // The SMS code is sent as typed, without AES encryption, while the phone number is
            // encrypted as in the password request.
            parMap.put("smsCode", pwd);
            parMap.put("clientid", evaAppUtils.clientid);
            parMap.put("phoneType", "1");
            parMap.put("mac", evaAppUtils.mac);
            parMap.put("imei", evaAppUtils.imei);
            parMap.put("actip", NetworkUtils.getIPAddress(true));
            parMap.put("appversion", AppUtils.getAppVersionName());
            parMap.put("acttype", "2");
            parMap.put("adress", "");
            JSONObject paramJson = new JSONObject(parMap);
            OkHttpUtils.post("https://api.app.example/user/loginSms")
                    .headers("Content-Type", "application/json")
                    .headers("Accept", "application/json;charset=UTF-8")
                    .headers("X-Version", "1.0")
                    .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                    .headers("X-ReqId", UUID.randomUUID().toString())
                    .headers("X-AESKey", RSAUtils.encryptByPublicKey(aesKey))
                    .upJson(paramJson)
                    .execute(new DialogCallback<BaseBean<EvaUser>>(LoginActivity.this) {
                        @Override
                        public void onSuccess(BaseBean<EvaUser> baseBean, Call call, Response response) {
                            // Unlike the password path, no User.clearUser call comes first here;
                            // User.saveUser below writes the new user.
                            RongIMClient.getInstance().disconnect();
                            RongIMClient.getInstance().logout();
                            User user = new User();
                            EvaUser evaUser = baseBean.getData();
                            String sex = evaUser.getSex();
                            String mobPhone = evaUser.getMobphone();
                            String carNo = evaUser.getCardno();
                            String koUserId = evaUser.getKuserid();
                            if (mobPhone != null) {
                                user.setMobphone(AesNetUtil.decryptData(aesKey, mobPhone));
                            }
                            if (carNo != null) {
                                user.setCardno(AesNetUtil.decryptData(aesKey, carNo));
                            }
                            if (koUserId != null) {
                                user.setKuserid(AesNetUtil.decryptData(aesKey, koUserId));
                            }
                            if (sex != null) {
                                if ("1".equals(sex)) {
                                    user.setSex("男");
                                } else {
                                    user.setSex("女");
                                }
                            }
                            user.setId(evaUser.getId());
                            user.setChiname(evaUser.getChinaname());
                            user.setNickname(evaUser.getNickname());
                            user.setHeadurl(evaUser.getHeadurl());
                            user.setEmail(evaUser.getEmail());
                            user.setUsertype(evaUser.getUsertype());
                            user.setCertify(evaUser.getCertify());
                            user.setAccessToken(evaUser.getAccessToken());
                            user.setRefreshToken(evaUser.getRefreshToken());
                            user.setTimestamp(TimeUtils.getNowMills());
                            user.setBrithDay(evaUser.getBrithDay());
                            User.saveUser(context, user);

                            // 发送登录的事件
                            EventBus.getDefault().post(new EventCenter<>(EventConstants.LOGIN_EVENT));
                            finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Same error handling as the password request: a null response shows
                            // the network error and the message 4003 clears the user and reopens
                            // login.
                            if (response != null) {
                                final String errorCode = e.getMessage();
                                if ("4003".equals(errorCode)) {
                                    User.clearUser(context);
                                    gotoActivity(LoginActivity.class);
                                } else {
                                    ToastUtils.showShort(errorCode);
                                }
                            } else {
                                ToastUtils.showShort(R.string.eva_net_error);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取短信验证码
     */
    private void getSmscode() {
        // Building the request sits inside the try so that any failure in key generation or
        // encryption reaches the catch, which restores the code button.
        try {
            mobphone = inputPhoneEdit.getText().toString().trim();
            if (!RegexUtils.isMobileExact(mobphone)) {
                ToastUtils.showShort("请输入正确格式手机号");
                return;
            }
            final String aesKey = AesNetUtil.generateKey();
            // The key and the phone are encrypted before the map is built; the code request sends
            // only the phone and a status value, with no device fields or time and ID headers.
            final String encryptDataKey = RSAUtils.encryptByPublicKey(aesKey);
            final String encryptMobphone = AesNetUtil.encryptData(aesKey, mobphone);
            Map<String, String> parMap = new HashMap<>();
            parMap.put("tel", encryptMobphone);
            parMap.put("regiestStatus", "2");
            JSONObject paramJson = new JSONObject(parMap);
            OkHttpUtils.post("https://api.app.example/sms/smsCode")
                    .headers("X-AESKey", encryptDataKey)
                    .headers("Content-Type", "application/json")
                    .headers("Accept", "application/json;charset=UTF-8")
                    .upJson(paramJson)
                    .execute(new DialogCallback<BaseBean<ResultBean>>(this) {
                        @Override
                        public void onSuccess(BaseBean<ResultBean> baseBean, Call call, Response response) {
                            // The toast shows the message returned by the server, and only after
                            // that does the 60-second lock of the code button start.
                            ToastUtils.showShort(baseBean.getData().getMsg());
                            timeCount.start(); // 开始计时
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Calling onFinish directly only restores the button text, colour and
                            // clickability; it does not start or stop the timer.
                            timeCount.onFinish();
                            if (response != null) {
                                String errorCode = e.getMessage();
                                if ("4003".equals(errorCode)) {
                                    User.clearUser(context);
                                } else {
                                    ToastUtils.showShort(errorCode);
                                }
                            } else {
                                ToastUtils.showShort(R.string.eva_net_error);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Also resets the code button, so a request that could not be built leaves the button
            // usable.
            timeCount.onFinish();
        }
    }

    // 定义倒数记时类
    class TimeCount extends CountDownTimer {
        /**
         * Both values are in milliseconds: the total duration and the tick interval.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Shown once the countdown ends or when a code request fails, so the user can ask for
            // a new code.
            getCodeTv.setText("重新发送");
            getCodeTv.setClickable(true);
            getCodeTv.setTextColor(getResources().getColor(R.color.red_select));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getCodeTv.setClickable(false);
            // The remaining time is shown in whole seconds by integer division, e.g. 59400 ms
            // gives 59 and the label reads 重新发送(59s).
            getCodeTv.setText("重新发送" + "(" + millisUntilFinished / 1000 + "s)");
            getCodeTv.setTextColor(getResources().getColor(R.color.default_form_text_color));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so the timer does not update getCodeTv after the
        // activity is destroyed.
        timeCount.cancel();
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
    }
}
