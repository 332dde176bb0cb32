/*
 * Runs a two-step SMS login: one button asks the server to text a code to the typed phone number,
 * and the other submits that code to log in. Each request makes a fresh AES key, encrypts the
 * sensitive fields with it, and sends the key RSA-encrypted in the X-AESKey header. The login
 * callback decrypts the reply's encrypted fields with that same key. On success it ends the
 * instant-messaging session, copies the decrypted profile into a User that is saved locally, posts
 * a login event on EventBus and opens HomeActivity. Failures are reported by toast.
 */
package com.zallero.eva.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.zallero.eva.ui.activity.HomeActivity;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Screen hooks are driven by BaseActivity: the layout and views are set up first, then setListener
 * wires both buttons to the private request methods.
 */
public class LoginBySMSCodeActivity extends BaseActivity {

    private EditText edtPhoneNb;
    private Button btnGetSms;
    private EditText edtSmsCode;
    private Button btnConfirm;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_login_by_smscode, true, "登录");
    }

    @Override
    public void initView() {
        edtPhoneNb = (EditText) findViewById(R.id.edt_phone_nb);
        btnGetSms = (Button) findViewById(R.id.btn_get_sms);
        edtSmsCode = (EditText) findViewById(R.id.edt_sms_code);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    public void setListener() {
        btnGetSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsCode();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
    }

    /**
     * Returning false keeps this screen from subscribing to events; logIn still posts to
     * EventBus.getDefault() directly, so sending does not depend on this flag.
     */
    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    /**
     * The only input check is that the SMS code is non-empty after trimming; the phone text is
     * used as typed. The request runs asynchronously. Any exception thrown while building it, such
     * as from key generation or encryption, is only printed, and no toast appears.
     */
    private void logIn() {
        String phone = edtPhoneNb.getText().toString().trim();
        String smsCode = edtSmsCode.getText().toString().trim();
        if (StringUtils.length(smsCode) == 0) {
            ToastUtils.showShort("请填写验证码");
            return;
        }
        try {
            //产生key
            String aesKey = AesNetUtil.generateKey();
            //加密phone
            Map<String, String> params = new HashMap<>();
            // Only the phone number is AES-encrypted; the SMS code and the device fields go as
            // plain strings.
            params.put("mobphone", AesNetUtil.encryptData(aesKey, phone));
            params.put("smsCode", smsCode);
            // The client id, MAC and IMEI are read from static fields of evaAppUtils, while the IP
            // address and version name are read at call time.
            params.put("clientid", evaAppUtils.clientid);
            params.put("phoneType", "1");
            params.put("mac", evaAppUtils.mac);
            params.put("imei", evaAppUtils.imei);
            params.put("actip", NetworkUtils.getIPAddress(true));
            params.put("appversion", AppUtils.getAppVersionName());
            // acttype is "2" for this login call, while the registration screen sends "1".
            params.put("acttype", "2");
            params.put("adress", "");

            // Every map value is a String, so the JSON body is a flat object of string fields.
            JSONObject jsonObject = new JSONObject(params);

            PostRequest request = OkHttpUtils.post("https://api.insure-app.example/user/loginSms");
            request.headers("Content-Type", "application/json");
            request.headers("Accept", "application/json;charset=UTF-8");
            request.headers("X-Version", "1.0");
            // The timestamp (milliseconds) and the random request id are made per call, so two
            // taps send different X-ReqTs and X-ReqId values.
            long nowMills = TimeUtils.getNowMills();
            request.headers("X-ReqTs", String.valueOf(nowMills));
            UUID uuid = UUID.randomUUID();
            request.headers("X-ReqId", uuid.toString());
            // The AES key travels only in this header, RSA-encrypted with the public key, and the
            // body fields above are encrypted with it.
            String encryptAesKey = RSAUtils.encryptByPublicKey(aesKey);
            request.headers("X-AESKey", encryptAesKey);
            request.upJson(jsonObject).execute(new DialogCallback<BaseBean<EvaUser>>(this) {
                @Override
                public void onSuccess(BaseBean<EvaUser> rsp, Call call, Response response) {

                    // The old instant-messaging session is disconnected and logged out before the
                    // new user is stored.
                    RongIMClient.getInstance().disconnect();
                    RongIMClient.getInstance().logout();
                    EvaUser evaUser = rsp.getData();
                    String sex = evaUser.getSex();
                    String mobphone = evaUser.getMobphone();
                    String cardno = evaUser.getCardno();
                    String kuserid = evaUser.getKuserid();
                    User user = new User();
                    // mobphone, cardno and kuserid come back AES-encrypted with the request's key
                    // and are each decrypted only when present; a null leaves that User field
                    // unset.
                    if (mobphone != null) {
                        user.setMobphone(AesNetUtil.decryptData(aesKey, mobphone));
                    }
                    if (cardno != null) {
                        user.setCardno(AesNetUtil.decryptData(aesKey, cardno));
                    }
                    if (kuserid != null) {
                        user.setKuserid(AesNetUtil.decryptData(aesKey, kuserid));
                    }
                    // A sex of "1" becomes 男 and any other non-null value becomes 女. For example,
                    // "2" or "0" both give 女, and null leaves sex unset.
                    if (sex != null) {
                        if (sex.equals("1")) {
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
                    // The stored timestamp is the device's time at login, not a value from the
                    // server.
                    user.setTimestamp(TimeUtils.getNowMills());
                    user.setBrithDay(evaUser.getBrithDay());

                    // The user is saved before the event is posted, so a subscriber that reads the
                    // stored user when LOGIN_EVENT arrives finds the new one.
                    User.saveUser(context, user);
                    EventBus.getDefault().post(new EventCenter<>(EventConstants.LOGIN_EVENT));

                    gotoActivity(HomeActivity.class, true);

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // A non-null response means the server replied. The exception message then
                    // carries its error code: "4002" clears the stored user without a toast, and
                    // any other code is shown as-is. With no response, the generic network-error
                    // text is shown.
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

    /**
     * The phone must pass RegexUtils.isMobileExact before anything is sent. Only the encrypted
     * number goes in the body, under "tel", and this call sends no timestamp or request-id
     * headers.
     */
    private void getSmsCode() {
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

            PostRequest request = OkHttpUtils.post("https://api.insure-app.example/sms/smsCode");
            request.headers("X-AESKey", encryptAesKey);
            request.headers("Content-Type", "application/json");
            request.headers("Accept", "application/json;charset=UTF-8");
            request.upJson(jsonObject).execute(new DialogCallback<BaseBean<ResultBean>>(this) {
                @Override
                public void onSuccess(BaseBean<ResultBean> rsp, Call call, Response response) {
                    ResultBean resultBean = rsp.getData();
                    // The server's own message text is shown as the outcome, whatever it says.
                    ToastUtils.showShort(resultBean.getMsg());

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Both the response and the exception must be non-null to use the message. A
                    // null or empty message falls back to the network-error text, so a reply whose
                    // exception message is empty still shows the generic text.
                    String msg = (response != null && e != null) ? e.getMessage() : null;
                    if (StringUtils.isEmpty(msg)) {
                        ToastUtils.showShort(R.string.eva_net_error);
                    } else {
                        ToastUtils.showShort(msg);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
