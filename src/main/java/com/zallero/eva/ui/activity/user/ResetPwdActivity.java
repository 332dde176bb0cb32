/*
 * Lets a signed-in user change their password. Each tap on confirm first asks TokenManager to
 * refresh the token and only continues with the User it returns. The inputs are then checked, and
 * the old and new passwords are AES-encrypted with a fresh key whose RSA-encrypted copy goes in
 * X-AESKey. The request also carries the user's id in the body and the access token in the
 * Authorization header. The server's message is shown on success, and errors follow the same code
 * handling as the other user screens.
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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.ResetPwdBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity {

    private EditText edtPwd;
    private EditText edtNewPwd;
    private Button btnConfirm;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_reset_pwd, true, "重置密码");
    }

    @Override
    public void initView() {
        edtPwd = (EditText) findViewById(R.id.edt_pwd);
        edtNewPwd = (EditText) findViewById(R.id.edt_pwd_new);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    public void setListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is refreshed before the inputs are checked, so even invalid input
                // costs a refresh call. confirm receives the refreshed User, whose access token
                // becomes the Authorization header.
                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User result) {
                        confirm(result);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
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
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    /**
     * The checks run in order: new-password length first, then old password empty, then new
     * password empty. For example, old "" with new "abcd" gets the 请输入初始密码 toast, while new "ab"
     * is rejected first whatever the old value is.
     */
    private void confirm(User user) {
        String pwd = edtPwd.getText().toString().trim();
        String newPwd = edtNewPwd.getText().toString().trim();
        int length = StringUtils.length(newPwd);
        if (length <= 3) {
            ToastUtils.showShort("密码长度不能太短哦");
            return;
        }
        if (EmptyUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入初始密码");
            return;
        }
        if (EmptyUtils.isEmpty(newPwd)) {
            ToastUtils.showShort("请输入新密码");
            return;
        }

        try {
            //产生key
            String aesKey = AesNetUtil.generateKey();
            //加密旧密码和新密码
            Map<String, Object> params = new HashMap<>();
            params.put("id", user.getId());
            params.put("pwd", AesNetUtil.encryptData(aesKey, pwd));
            params.put("newPwd", AesNetUtil.encryptData(aesKey, newPwd));

            JSONObject jsonObject = new JSONObject(params);

            com.ab.base.common.util.ok.request.PostRequest request = OkHttpUtils.post("https://api.insure-app.example/user/resetPwd");
            String encryptAesKey = RSAUtils.encryptByPublicKey(aesKey);
            request.headers("X-AESKey", encryptAesKey);
            request.headers("Content-Type", "application/json");
            request.headers("Accept", "application/json;charset=UTF-8");
            // The access token is placed as the Authorization value exactly as stored, with no
            // prefix added here.
            request.headers("Authorization", user.getAccessToken());
            request.upJson(jsonObject).execute(new DialogCallback<BaseBean<ResetPwdBean>>(this) {
                @Override
                public void onSuccess(BaseBean<ResetPwdBean> rsp, Call call, Response response) {
                    ResetPwdBean resetPwdBean = rsp.getData();
                    // The success toast is the server's message text from ResetPwdBean.
                    ToastUtils.showShort(resetPwdBean.getMsg());

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // With a server reply, the exception message is treated as an error code:
                    // "4002" clears the stored user and any other code is toasted. With no reply,
                    // the network-error text is shown.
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

}
