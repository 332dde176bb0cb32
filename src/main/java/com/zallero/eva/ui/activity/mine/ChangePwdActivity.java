/*
 * Lets a signed-in user change the login password. The toolbar's confirm button reads the three
 * fields and checks the new password's length, style and match; only then does it refresh the
 * token and call changePwd. changePwd sends the old and new passwords encrypted with a fresh AES
 * key, and that key travels in a header after passing through RSAUtils. On success the stored user
 * is cleared and the login screen opens; a user of type "2" is first set offline through
 * OnOffHttp. Each field has a clear icon that shows only while the field holds text.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.RSAUtils;
import com.ab.base.common.util.aes.AesNetUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.ForgetPwdBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPwdEdit;//原登录密码
    private EditText pwdEdit2;//新登录密码
    private EditText confirmPwdEdit2;//确认新密码
    private ImageView clearOldPwdImg2;//清空按钮
    private ImageView clearPwdImg2;
    private ImageView clearConfirmPwdImg2;

    /**
     * Snapshots taken when confirm is tapped. changePwd reads these instead of the fields, so
     * edits made while the token refresh runs are not sent.
     */
    private String oldPwdString = "";
    private String pwdString = "";
    private String confirmPwdString = "";

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_change_pwd, true, "修改登录密码", "确定", new OnRightClickListener() {
            @Override
            public void rightClick() {
                // Values are trimmed, so leading and trailing spaces are neither counted nor sent.
                oldPwdString = oldPwdEdit.getText().toString().trim();
                pwdString = pwdEdit2.getText().toString().trim();
                confirmPwdString = confirmPwdEdit2.getText().toString().trim();

                // The checks run in order and only the first failure shows a message. For example,
                // "abc123" has 6 characters and fails on length before the letter-and-digit check
                // is reached. The old password is not checked here.
                if (StringUtils.length(pwdString) < 8 || StringUtils.length(pwdString) > 16) {
                    ToastUtils.showShort("新密码长度为8~16位");
                } else if (!Utils.isRightPwdStyle(pwdString)) {
                    ToastUtils.showShort("新密码必须为数字和字母的组合");
                } else if (StringUtils.length(confirmPwdString) < 8) {
                    ToastUtils.showShortSafe("确认密码不少于8位");
                } else if (!pwdString.equals(confirmPwdString)) {
                    ToastUtils.showShortSafe("两次输入的密码不一致");
                } else {
                    // The request starts only after a successful token refresh. When the refresh
                    // fails, nothing is shown.
                    TokenManager.refreshToken(context, new TokenCallback() {
                        @Override
                        public void onSuccess(User user) {
                            changePwd(user);
                        }

                        @Override
                        public void onFailed() {

                        }
                    });


                }
            }

        });

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initView() {
        oldPwdEdit = (EditText) findViewById(R.id.oldPwdEdit);
        pwdEdit2 = (EditText) findViewById(R.id.pwdEdit2);
        confirmPwdEdit2 = (EditText) findViewById(R.id.confirmPwdEdit2);

        clearOldPwdImg2 = (ImageView) findViewById(R.id.clearOldPwdImg2);
        clearPwdImg2 = (ImageView) findViewById(R.id.clearPwdImg2);
        clearConfirmPwdImg2 = (ImageView) findViewById(R.id.clearConfirmPwdImg2);
    }

    @Override
    public void setListener() {
        clearOldPwdImg2.setOnClickListener(this);
        clearPwdImg2.setOnClickListener(this);
        clearConfirmPwdImg2.setOnClickListener(this);
        pwdEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each field's clear icon is shown only while the field holds text. Emptying a
                // field with its icon fires this watcher with length 0, which hides the icon
                // again.
                if (s.length() > 0) {
                    clearPwdImg2.setVisibility(View.VISIBLE);
                } else {
                    clearPwdImg2.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPwdEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearConfirmPwdImg2.setVisibility(View.VISIBLE);
                } else {
                    clearConfirmPwdImg2.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        oldPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearOldPwdImg2.setVisibility(View.VISIBLE);
                } else {
                    clearOldPwdImg2.setVisibility(View.GONE);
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
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    private void changePwd(User user) {
        try {
            // A new key is made for each call, and both passwords are encrypted with it.
            String key = AesNetUtil.generateKey();
            Map<String, String> params = new HashMap<>();
            // The id is turned into a string by concatenation before it goes into the map.
            params.put("id", user.getId() + "");
            params.put("pwd", AesNetUtil.encryptData(key, oldPwdString));
            params.put("newPwd", AesNetUtil.encryptData(key, pwdString));

            // The map becomes the JSON body, which matches the Content-Type header.
            JSONObject jsonObject = new JSONObject(params);
            String userType = user.getUsertype();
            // The AES key travels in the X-AESKey header after RSAUtils.encryptByPublicKey, next
            // to the access token in Authorization.
            PostRequest<BaseBean<ForgetPwdBean>> request = OkHttpUtils.post("https://api.host.example/user/resetPwd")
                    .headers("X-AESKey", RSAUtils.encryptByPublicKey(key))
                    .headers("Content-Type", "application/json")
                    .headers("Accept", "application/json;charset=UTF-8")
                    .headers("Authorization", user.getAccessToken())
                    .upJson(jsonObject);
            request.execute(new DialogCallback<BaseBean<ForgetPwdBean>>(this) {
                @Override
                public void onSuccess(BaseBean<ForgetPwdBean> forgetPwdBeanBaseBean, Call call, Response response) {
                    ToastUtils.showShortSafe("密码修改成功，请重新登录");
                    // OnOffHttp must run before User.clearUser because it reads the stored user to
                    // build its request and returns early when no user is stored.
                    if (userType.equals("2")) {
                        //策划切换离线状态
                        OnOffHttp();
                    }
                    User.clearUser(ChangePwdActivity.this);
                    // Posts a false unread-message flag on the default EventBus before leaving the
                    // screen.
                    EventBus.getDefault().post(new EventCenter<>(EventConstants.IF_HAVE_UNREAD_MSG, false));

                    // Login opens and this screen finishes, since the stored user has just been
                    // cleared.
                    Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // The exception message carries the server code. "4002" clears the stored user
                    // and opens the login screen. A null response means the request never
                    // got a reply.
                    if (response != null) {
                        String msg = e.getMessage();
                        if ("4002".equals(msg)) {
                            User.clearUser(context);
                            gotoActivity(LoginActivity.class);
                            finish();
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    } else {
                        ToastUtils.showShort(R.string.eva_net_error);
                    }

                }
            });
        } catch (Exception e) {
            // A failure in key generation, encryption or request building ends up here. It is
            // printed, no request is sent and the user sees no message.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Each clear icon empties only its own field, and the field's watcher then hides the icon.
        switch (v.getId()) {
            case R.id.clearPwdImg2:
                pwdEdit2.setText("");
                break;
            case R.id.clearConfirmPwdImg2:
                confirmPwdEdit2.setText("");
                break;
            case R.id.clearOldPwdImg2:
                oldPwdEdit.setText("");
                break;
        }
    }

    //切换为离线状态
    private void OnOffHttp(){
        // The stored user is read at call time. When no user is stored, no request is made.
        User user = User.getCurrentUser(this);
        if (user == null) {
            return;
        }

        // Posts status "1" for this user. X-ReqTs carries the current time in milliseconds and
        // X-ReqId a new random UUID, so every call sends fresh values.
        PostRequest<BaseBean<Object>> request = OkHttpUtils.post("https://api.host.example/vcAnchorStatus/anchorOnline")
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                .headers("X-ReqId", UUID.randomUUID().toString())
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json;charset=UTF-8")
                .params("userid", user.getId())
                .params("status", "1");

        // Unlike DialogCallback above, JsonCallback is created without this activity, and a
        // successful reply is ignored.
        request.execute(new JsonCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(BaseBean bean, Call call, Response response) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    String msg = e.getMessage();
                    // Here the code "4003" clears the user and opens login, but this branch does
                    // not finish the screen. Other codes are shown as a toast, and a null response
                    // shows the network error.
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
    }
}
