/*
 * Resets a password by phone number: one button asks for an SMS code, the other submits the phone,
 * the new password and that code. Each request makes a fresh AES key and encrypts the sensitive
 * fields with it. The key itself is RSA-encrypted with the public key and sent in the X-AESKey
 * header, and the JSON body is posted through OkHttpUtils. A DialogCallback reports the outcome as
 * a toast. The toolbar's right button opens ChangePwdActivity.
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
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.ForgetPwdBean;
import com.zallero.eva.bean.ResultBean;
import com.zallero.eva.ui.activity.mine.ChangePwdActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    private EditText edtMobphone, edtSms, edtPwd;
    private Button btnConfirm, btnGetsms;

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void bindLayout() {
        // The right-side toolbar text leads to ChangePwdActivity instead of staying on this form.
        setContentViewWithToolBar(R.layout.activity_forget_pwd, true, "忘记密码", "重置密码", new OnRightClickListener() {
            @Override
            public void rightClick() {
                gotoActivity(ChangePwdActivity.class);
            }
        });
    }


    @Override
    public void initView() {
        edtMobphone = (EditText) findViewById(R.id.edt_phone_nb);
        edtSms = (EditText) findViewById(R.id.edt_sms_code);
        edtPwd = (EditText) findViewById(R.id.edt_pwd);
        btnGetsms = (Button) findViewById(R.id.btn_get_sms);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        // The buttons are found in initView, so this wiring only works if initView has already
        // run.
        btnGetsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSmsCode();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    /**
     * 获取短信验证码
     */
    private void getSmsCode(){
        String mobphone = edtMobphone.getText().toString().trim();
        // The format check runs before any key is made or request is sent, so a bad number returns
        // with only a toast.
        if (!RegexUtils.isMobileExact(mobphone)){
            ToastUtils.showShort("请输入正确格式手机号");
            return;
        }
        try {
            // One key serves both the body field and the header, so the encrypted phone and the
            // wrapped key must come from this same generateKey result.
            String akey = AesNetUtil.generateKey();
            String encryptKey = RSAUtils.encryptByPublicKey(akey);

            String aMobphone = AesNetUtil.encryptData(akey,mobphone);
            Map<String ,Object> object = new HashMap<>();
            // The body carries only "tel", holding the AES-encrypted phone number.
            object.put("tel",aMobphone);
            JSONObject jsonObject = new JSONObject(object);

            //发送
            PostRequest postRequest = OkHttpUtils.post("https://api.example/sms/smsCode")
                    .headers("X-AESKey",encryptKey)
                    .headers("Content-Type","application/json")
                    .headers("Accept","application/json;charset=UTF-8")
                    .upJson(jsonObject);
            postRequest.execute(new DialogCallback<BaseBean<ResultBean>>(this) {
                @Override
                public void onSuccess(BaseBean<ResultBean> resultBeanBaseBean, Call call, Response response) {
                    ToastUtils.showShort(resultBeanBaseBean.getData().getMsg());
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // A non-null response means the request reached the server, so the exception's
                    // message is shown; without a response, the generic network error string is
                    // used.
                    if (response!=null) {
                        ToastUtils.showShort(e.getMessage());
                    }else {
                        ToastUtils.showShort(R.string.eva_net_error);
                    }
                }
            });
        } catch (Exception e) {
            // If key generation, RSA wrapping or encryption throws, no request is sent and nothing
            // is shown to the user.
            e.printStackTrace();
        }
    }
    /**
     * Checks run in order (phone format, then password length, then SMS code), and the first
     * failure shows its toast and stops. Only if all three pass is a key made and the request
     * posted.
     */
    private void confirm(){
        try {
            String mobphone = edtMobphone.getText().toString().trim();
            String password = edtPwd.getText().toString().trim();
            String sms = edtSms.getText().toString().trim();

            if (!RegexUtils.isMobileExact(mobphone)){
                ToastUtils.showShort("请输入正确手机号");
                return;
            }

            // Rejects passwords of three characters or fewer after trimming: "abc" (length 3)
            // stops here, while "abcd" (length 4) passes.
            if (StringUtils.length(password) <= 3) {
                ToastUtils.showShort("密码长度不能太短哦");
                return;
            }

            if (EmptyUtils.isEmpty(sms)){
                ToastUtils.showShort("请输入短信验证码");
                return;
            }

            // A new key per submit, generated after validation so failed checks make no key.
            String akey = AesNetUtil.generateKey();

            Map<String ,Object> object = new HashMap<>();
            // The phone and the password are AES-encrypted with akey; the SMS code goes in plain
            // text.
            object.put("mobphone",AesNetUtil.encryptData(akey,mobphone));
            object.put("pwd",AesNetUtil.encryptData(akey,password));
            object.put("sms",sms);

            JSONObject jsonObject = new JSONObject(object);
            // The header wraps the same akey with RSA, inline, rather than through a separate
            // variable.
            PostRequest postRequest = OkHttpUtils.post("https://api.example/user/forgetPwd")
                    .headers("X-AESKey",RSAUtils.encryptByPublicKey(akey))
                    .headers("Content-Type","application/json")
                    .headers("Accept","application/json;charset=UTF-8")
                    .upJson(jsonObject);
            postRequest.execute(new DialogCallback<BaseBean<ForgetPwdBean>>(this) {
                @Override
                public void onSuccess(BaseBean<ForgetPwdBean> forgetPwdBeanBaseBean, Call call, Response response) {
                    ToastUtils.showShort(forgetPwdBeanBaseBean.getData().getMsg());
                }
                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (response!=null) {
                        String error = e.getMessage();
                        // An error message of exactly "4002" clears the stored user and shows no
                        // toast; any other message is shown as is.
                        if ("4002".equals(error)) {
                            User.clearUser(context);
                        } else {
                            ToastUtils.showShort(error);
                        }
                    }else {
                        ToastUtils.showShort(R.string.eva_net_error);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from encryption or building the request are only printed, so the user
            // sees no feedback.
            e.printStackTrace();
        }
    }
}
