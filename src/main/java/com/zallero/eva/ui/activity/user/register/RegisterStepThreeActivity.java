/*
 * Final step of the flow: it takes a password, checks it, and then either registers the account or
 * resets the password, depending on the "FLAG" extra (1, the default, means register). The phone
 * number and SMS code arrive as the PHONE and VCODE extras from RegisterStepTwoActivity. onClick
 * stores the password in pwdString before calling register or changePwd, and both of those read
 * it. Each request AES-encrypts the phone number and password with a per-call key and sends that
 * key RSA-encrypted in the X-AESKey header. On success, gotoLoginActivity opens login and closes
 * all three steps.
 */
package com.zallero.eva.ui.activity.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.RSAUtils;
import com.ab.base.common.util.aes.AesNetUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CenterToastUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.ForgetPwdBean;
import com.zallero.eva.bean.RegisterBean;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.common.util.evaAppUtils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class RegisterStepThreeActivity extends BaseActivity implements View.OnClickListener {
    private EditText pwdEt;//输入密码
    private ImageView pwdStatusImg;//显示和隐藏密码
    private TextView completeRegisterTv;//完成注册或修改密码
    private TextView pwdTipTv;//密码提示语
    private boolean isOpen = false;//密码是否显示  默认不显示
    /**
     * Filled from the PHONE and VCODE extras in initData. pwdString gets its value only in
     * onClick, so register and changePwd must run after that assignment.
     */
    private String phoneString="";
    private String codeString="";
    private String pwdString="";

    private int flag=1;//1表示注册，其他表示修改密码
    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_register_step_three, true, "", "");
    }

    @Override
    public void initView() {
        pwdEt = findViewById(R.id.pwdEt);
        pwdStatusImg = findViewById(R.id.pwdStatusImg);
        completeRegisterTv = findViewById(R.id.completeRegisterTv);
        pwdTipTv = findViewById(R.id.pwdTipTv);
        // Sets the layout that CenterToastUtils.show() displays after a successful registration.
        CenterToastUtils.setView(R.layout.toast_register_ok);
    }

    @Override
    public void setListener() {
        pwdStatusImg.setOnClickListener(this);
        completeRegisterTv.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        flag=getIntent().getIntExtra("FLAG",1);
        if(flag==1){
            pwdTipTv.setText("请创建密码");
            completeRegisterTv.setText("完成注册");
        }else {
            pwdTipTv.setText("请修改密码");
            completeRegisterTv.setText("修改密码");
        }
        // An absent extra makes these null, replacing the empty defaults.
        phoneString=getIntent().getStringExtra("PHONE");
        codeString=getIntent().getStringExtra("VCODE");
    }
    /**
     * 注册
     */
    private void register() {
        try {
            //AES密钥
            String AESKey = AesNetUtil.generateKey();
            Map<String, String> paramsMaps = new HashMap<String, String>();
            // The phone number and password share one AES key, but the SMS code and device fields
            // go as plain text in the JSON body.
            paramsMaps.put("mobphone", AesNetUtil.encryptData(AESKey, phoneString));
            paramsMaps.put("pwd", AesNetUtil.encryptData(AESKey, pwdString));
            paramsMaps.put("sms", codeString);
            paramsMaps.put("clientid", evaAppUtils.clientid);
            paramsMaps.put("phoneType", "1");
            paramsMaps.put("mac", evaAppUtils.mac);
            paramsMaps.put("imei", evaAppUtils.imei);
            // Passing true asks for an IPv4 address.
            paramsMaps.put("actip", NetworkUtils.getIPAddress(true));
            paramsMaps.put("appversion", AppUtils.getAppVersionName());
            paramsMaps.put("acttype", "1");
            paramsMaps.put("adress", "");
            //参数加密后再放到json中
            JSONObject jsonObject = new JSONObject(paramsMaps);
            //生成请求id 每次请求不同
            String requestId = UUID.randomUUID().toString();
            //用rsa加密AES密钥 作为请求头传输
            String requestKey = RSAUtils.encryptByPublicKey(AESKey);

            PostRequest postRequest = OkHttpUtils.post("https://api.register-service.example/user/regist");
            // Only registration sends X-ReqId; changePwd sends neither a request id nor the device
            // fields.
            postRequest.headers("X-ReqId", requestId);
            postRequest.headers("X-AESKey", requestKey);
            postRequest.headers("Content-Type","application/json");
            postRequest.headers("Accept","application/json;charset=UTF-8");
            postRequest.upJson(jsonObject);
            postRequest.execute(new DialogCallback<BaseBean<RegisterBean>>(RegisterStepThreeActivity.this) {
                @Override
                public void onSuccess(BaseBean<RegisterBean> resultBean, Call call, Response response) {
                    // Shows the toast_register_ok view set in initView, then moves to login.
                    CenterToastUtils.show();
                    gotoLoginActivity();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {

                    // With a server response, the exception message is read as a result code.
                    // "4003" clears the stored user and opens LoginActivity, and any other code is
                    // toasted; without a response, a generic network error string is shown.
                    if(response!=null){
                        String code=e.getMessage();
                        if("4003".equals(code)){
                            User.clearUser(context);    //清空用户信息
                            gotoActivity(LoginActivity.class);
                        }else {
                            ToastUtils.showShort(code);
                        }
                    }else {
                        ToastUtils.showShort(R.string.eva_net_error);
                    }

                }
            });
        } catch (Exception e) {
            // Failures while encrypting or building the request are only logged, so nothing is
            // sent and the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * 修改密码
     */
    private void changePwd(){
        try {

            //AES密钥
            String AESKey = AesNetUtil.generateKey();
            Map<String, String> paramsMaps = new HashMap<String, String>();
            paramsMaps.put("mobphone", AesNetUtil.encryptData(AESKey, phoneString));
            paramsMaps.put("pwd", AesNetUtil.encryptData(AESKey, pwdString));
            paramsMaps.put("sms", codeString);

            //参数加密后再放到json中
            JSONObject jsonObject = new JSONObject(paramsMaps);

            //用rsa加密AES密钥 作为请求头传输
            String requestKey = RSAUtils.encryptByPublicKey(AESKey);

            PostRequest postRequest = OkHttpUtils.post("https://api.register-service.example/user/forgetPwd");
            postRequest.headers("X-AESKey", requestKey);
            postRequest.headers("Content-Type","application/json");
            postRequest.headers("Accept","application/json;charset=UTF-8");
            postRequest.upJson(jsonObject);
            postRequest.execute(new DialogCallback<BaseBean<ForgetPwdBean>>(RegisterStepThreeActivity.this) {
                @Override
                public void onSuccess(BaseBean<ForgetPwdBean> resultBean, Call call, Response response) {
                    ToastUtils.showShortSafe("密码修改成功，请重新登录");
                    gotoLoginActivity();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {

                    if(response!=null){
                        String code=e.getMessage();
                        // In this flow, "4002" clears the stored user and the screen stays open;
                        // any other code is toasted.
                        if("4002".equals(code)){
                            User.clearUser(context);    //清空用户信息
                        }else {
                            ToastUtils.showShort(code);
                        }
                    }else {
                        ToastUtils.showShort(R.string.eva_net_error);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到登录界面
     */
    private void gotoLoginActivity(){
        // Requires both earlier steps to have run initView, because their static instance fields
        // are dereferenced here.
        startActivity(new Intent(RegisterStepThreeActivity.this,LoginActivity.class));
        //关闭输入手机号和输入验证码界面
        RegisterStepOneActivity.instance.finish();
        RegisterStepTwoActivity.instance.finish();
        // This screen is finished last, after LoginActivity has been started.
        finish();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.completeRegisterTv:
                pwdString = pwdEt.getText().toString().trim();
                // Length is counted after trimming. For example, "abc12" (5 characters) or any
                // 17-character string is rejected, while "abc123" goes on to the style check.
                if (StringUtils.length(pwdString) < 6 || StringUtils.length(pwdString) >  16) {
                    ToastUtils.showShort("密码长度为6~16位");
                    return;
                }
                // Input is rejected whenever Utils.isRightPwdStyle returns false, so only a
                // password passing both checks reaches the network.
                if (!Utils.isRightPwdStyle(pwdString)) {
                    ToastUtils.showShort("密码必须为数字和字母的组合");
                    return;
                }
                // The flag from the earlier steps picks the endpoint: 1 registers, and any other
                // value resets the password.
                if(flag==1){
                    register();
                }else {
                    changePwd();
                }
                break;
            case R.id.pwdStatusImg:
                // When the password is shown, a tap masks it with PasswordTransformationMethod;
                // when it is hidden, HideReturnsTransformationMethod reveals it. isOpen is flipped
                // afterwards so the next tap reverses the change.
                if (isOpen) {
                    pwdStatusImg.setImageResource(R.mipmap.ic_bkj);
                    pwdEt.setTransformationMethod
                            (PasswordTransformationMethod.getInstance());
                } else {
                    pwdStatusImg.setImageResource(R.mipmap.ic_kj);
                    pwdEt.setTransformationMethod
                            (HideReturnsTransformationMethod.getInstance());
                }
                isOpen = !isOpen;
                break;
        }
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
}
