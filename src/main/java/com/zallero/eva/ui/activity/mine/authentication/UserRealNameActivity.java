/*
 * Collects a real name and an ID card number, checks them on the device, then posts them with the
 * current user's access token to a verification endpoint. initView fills the view fields that
 * setListener and postData later read, so it must run before either. postData sends nothing unless
 * a user is logged in and both inputs pass their checks. The server reply either closes the
 * screen, sends the user to login on code 4003, or shows an error toast.
 */
package com.zallero.eva.ui.activity.mine.authentication;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.IdcardValidator;
import com.ab.base.common.util.RSAUtils;
import com.ab.base.common.util.aes.AesNetUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.IsVerifiedBean;
import com.zallero.eva.ui.activity.user.LoginActivity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户实名认证
 */

public class UserRealNameActivity extends BaseActivity {

    private EditText edtChiname;
    private EditText edtCardId;
    private Button btnSubmit;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_user_real_name, true, "实名认证");
    }

    @Override
    public void initView() {
        edtChiname = (EditText) findViewById(R.id.edt_chiname);
        edtCardId = (EditText) findViewById(R.id.edt_card_id);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void setListener() {
        // btnSubmit must already be set by initView, or this line throws a NullPointerException.
        btnSubmit.setOnClickListener(view -> postData());
    }

    private void postData() {
        User u = User.getCurrentUser(this);
        // When no user is logged in the method returns silently, with no toast and no request.
        if (u == null) {
            return;
        }
        String chiname = edtChiname.getText().toString().trim();
        // The text is trimmed first, so a name made only of spaces counts as empty.
        if (StringUtils.isEmpty(chiname)) {
            ToastUtils.showShort("请填写真实姓名");
            return;
        }
        String cardId = edtCardId.getText().toString().trim();
        // A failed check stops here, before any key is generated or request is built.
        if (!IdcardValidator.isValidatedAllIdcard(cardId)) {
            ToastUtils.showShort("请填写正确的身份证号码");
            return;
        }

        // the card number is AES-encrypted; the AES key itself is sent RSA-encrypted in a header
        String aesKey = AesNetUtil.generateKey();
        // Exceptions thrown while building the request, including from the RSA or AES calls, are
        // only printed, so the user sees no message and nothing is sent.
        try {
            OkHttpUtils.post("https://api.app.example/anchor/apply/isVerified")
                    .headers("Accept", "application/json;charset=UTF-8")
                    .headers("Authorization", u.getAccessToken())
                    .headers("X-AESKey", RSAUtils.encryptByPublicKey(aesKey))
                    .params("userid", u.getId())
                    .params("anchorName", chiname)
                    .params("cardno", AesNetUtil.encryptData(aesKey, cardId))
                    .execute(new DialogCallback<BaseBean<IsVerifiedBean>>(this) {
                        @Override
                        public void onSuccess(BaseBean<IsVerifiedBean> result, Call call, Response response) {
                            // The body of the result is not inspected, so any call that reaches
                            // onSuccess counts as submitted and closes the screen.
                            ToastUtils.showShort("提交成功");
                            finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // A null response means the server never answered, so it is shown as a
                            // network error. Otherwise the exception message holds the server's
                            // error code.
                            if (response != null) {
                                String msg = e.getMessage();
                                // Code 4003 clears the stored user and opens LoginActivity. Any
                                // other message is shown to the user as it stands.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBundleExtras(Bundle extras) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
    }
}
