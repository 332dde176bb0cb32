/*
 * Registration screen that reuses the same encrypted SMS-code request as the login screen and adds
 * an encrypted sign-up call. The phone, password, SMS code and device details are checked, then
 * the phone and password are AES-encrypted with a fresh key that is sent RSA-encrypted in a
 * header. A successful registration opens LoginActivity without reading the response data. The
 * toolbar's right action also opens the login screen, and one click handler dispatches both
 * buttons by view id.
 */
package com.zallero.eva.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.RegisterBean;
import com.zallero.eva.bean.ResultBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtPhoneNb;
    private EditText edtPwd;
    private EditText edtSmscode;
    private EditText edtKuserid;
    private Button btnSmscode;
    private Button btnRegist;

    @Override
    public void bindLayout() {
        // The right-hand toolbar action labelled 登录 jumps to LoginActivity, the same target a
        // successful registration uses.
        setContentViewWithToolBar(R.layout.activity_regist, true, "用户注册", "登录", new OnRightClickListener() {
            @Override
            public void rightClick() {
                gotoActivity(LoginActivity.class);
            }
        });
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initView() {
        edtPhoneNb = (EditText) findViewById(R.id.edt_phone_nb);
        edtPwd = (EditText) findViewById(R.id.edt_pwd);
        edtSmscode = (EditText) findViewById(R.id.edt_sms_code);
        edtKuserid = (EditText) findViewById(R.id.edt_referrer);
        btnSmscode = (Button) findViewById(R.id.btn_get_sms);
        btnRegist = (Button) findViewById(R.id.btn_regist);
    }

    @Override
    public void setListener() {
        btnSmscode.setOnClickListener(this);
        btnRegist.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in setListener reach this switch; any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.btn_get_sms:
                getSmscode();
                break;
            case R.id.btn_regist:
                register();
                break;
            default:
                break;
        }
    }

    /**
     * The request matches the login screen's code request: a fresh AES key, the RSA-encrypted key
     * in X-AESKey, and the encrypted number under "tel". Only the error handling differs.
     */
    private void getSmscode() {
        String phone = edtPhoneNb.getText().toString().trim();
        boolean mobileExact = RegexUtils.isMobileExact(phone);
        if (!mobileExact) {
            ToastUtils.showShort("请输入正确格式手机号");
            return;
        }
        try {
            //产生key
            String aesKey = AesNetUtil.generateKey();
            //加密key用Rsacode加密
            String encryptAesKey = RSAUtils.encryptByPublicKey(aesKey);
            //加密手机号
            String cipherTel = AesNetUtil.encryptData(aesKey, phone);

            Map<String, String> params = new HashMap<>();
            params.put("tel", cipherTel);

            JSONObject jsonObject = new JSONObject(params);

            com.ab.base.common.util.ok.request.PostRequest request = OkHttpUtils.post("https://api.insure-app.example/sms/smsCode");
            request.headers("X-AESKey", encryptAesKey);
            request.headers("Content-Type", "application/json");
            request.headers("Accept", "application/json;charset=UTF-8");
            request.upJson(jsonObject).execute(new DialogCallback<BaseBean<ResultBean>>(this) {
                @Override
                public void onSuccess(BaseBean<ResultBean> rsp, Call call, Response response) {
                    ResultBean resultBean = rsp.getData();
                    ToastUtils.showShort(resultBean.getMsg());
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // When the server replied, the exception message is shown as-is with no empty
                    // check. With no response, the network-error text is shown.
                    if (response != null) {
                        ToastUtils.showShort(e.getMessage());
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
     * The checks run in order (phone format, password length, SMS code), and the first one that
     * fails shows its toast and stops.
     */
    private void register() {
        String phone = edtPhoneNb.getText().toString().trim();
        String pwd = edtPwd.getText().toString().trim();
        String smsCode = edtSmscode.getText().toString().trim();
        String referrer = edtKuserid.getText().toString().trim();
        boolean mobileExact = RegexUtils.isMobileExact(phone);
        if (!mobileExact) {
            ToastUtils.showShort("请输入正确格式手机号");
            return;
        }
        int length = StringUtils.length(pwd);
        // The password must be at least 4 characters after trimming: "abc" (length 3) is rejected
        // and "abcd" is accepted.
        if (length <= 3) {
            ToastUtils.showShort("密码长度不能太短哦");
            return;
        }
        if (EmptyUtils.isEmpty(smsCode)) {
            ToastUtils.showShort("请输入短信验证码");
            return;
        }

        try {
            //产生key
            String aesKey = AesNetUtil.generateKey();
            //加密手机号和密码
            Map<String, String> params = new HashMap<>();
            // The phone number and password are both encrypted with the request's key, while the
            // SMS code goes as plain text under "sms"; the login call names its code field
            // "smsCode".
            params.put("mobphone", AesNetUtil.encryptData(aesKey, phone));
            params.put("pwd", AesNetUtil.encryptData(aesKey, pwd));
            params.put("sms", smsCode);
            params.put("clientid", "111111111");
            params.put("phoneType", "1");
            // The MAC and IMEI are read from DeviceUtils at call time, not from the static fields
            // the login screen uses.
            params.put("mac", DeviceUtils.getMacAddress());
            params.put("imei", DeviceUtils.getImei());
            params.put("actip", NetworkUtils.getIPAddress(true));
            params.put("appversion", AppUtils.getAppVersionName());
            // acttype "1" marks this call, as opposed to "2" in the SMS login.
            params.put("acttype", "1");
            params.put("adress", "");

            JSONObject jsonObject = new JSONObject(params);

            com.ab.base.common.util.ok.request.PostRequest request = OkHttpUtils.post("https://api.insure-app.example/user/regist");

            // Besides the RSA-encrypted key, only a random X-ReqId header is set here; no
            // Content-Type, Accept or X-ReqTs headers are added explicitly.
            UUID uuid = UUID.randomUUID();
            request.headers("X-ReqId", uuid.toString());
            String encryptAesKey = RSAUtils.encryptByPublicKey(aesKey);
            request.headers("X-AESKey", encryptAesKey);
            request.upJson(jsonObject).execute(new DialogCallback<BaseBean<RegisterBean>>(this) {
                @Override
                public void onSuccess(BaseBean<RegisterBean> rsp, Call call, Response response) {

                    // The RegisterBean data in the response is not read; success only opens the
                    // login screen.
                    gotoActivity(LoginActivity.class);

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // The error handling matches the login screen: with a server reply, code
                    // "4002" clears the stored user and other codes are toasted; with no reply,
                    // the network-error text appears.
                    if (response != null) {
                        String errCode = e.getMessage();
                        if ("4002".equals(errCode)) {
                            User.clearUser(context);
                        } else {
                            ToastUtils.showShort(errCode);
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

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
}
