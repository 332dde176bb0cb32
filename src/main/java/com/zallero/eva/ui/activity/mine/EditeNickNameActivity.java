/*
 * Edits the user's nickname. onResume fills the field from the stored User, falling back to the
 * phone number. The toolbar's 保存 action runs confirmNickName, which refreshes the token, rejects a
 * blank trimmed value with a toast and posts the nickname. On success it saves the nickname to the
 * User and finishes, so EditDataActivity's onResume shows the new value.
 */
package com.zallero.eva.ui.activity.mine;

import android.os.Bundle;
import android.widget.EditText;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.ResultBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;

import okhttp3.Call;
import okhttp3.Response;

//修改昵称页面
public class EditeNickNameActivity extends BaseActivity {
    private EditText edtNickName;

    @Override
    public void getBundleExtras(Bundle bundle) {

    }

    @Override
    public void bindLayout() {
        // The last argument is the handler for the toolbar's 保存 button; setListener adds no other
        // way to save.
        setContentViewWithToolBar(R.layout.activity_edite_nick_name, true, "昵称", "保存", () -> confirmNickName());
    }

    @Override
    public void initView() {
        edtNickName = findViewById(R.id.edt_nick_name);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so text typed before leaving the screen is replaced by the stored
        // value on return.
        User user = User.getCurrentUser(EditeNickNameActivity.this);
        if (null != user) {
            if (null == user.getNickname()) {
                edtNickName.setText(user.getMobphone());
            } else {
                edtNickName.setText(user.getNickname());
            }
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }


    // 确认修改昵称
    private void confirmNickName() {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // Read inside the token callback, so the text is taken once the refresh completes;
                // trimming makes an all-space entry count as empty.
                String nickname = edtNickName.getText().toString().trim();
                if (StringUtils.length(nickname) == 0) {
                    ToastUtils.showShort("昵称不能为空");
                    return;
                }
                OkHttpUtils.post("https://eva-api.app.example/user/updateNickname")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .params("userid", user.getId())
                        .params("nickname", nickname)
                        .execute(new JsonCallback<BaseBean<ResultBean>>() {
                            @Override
                            public void onSuccess(BaseBean<ResultBean> resultBeanBaseBean, Call call, Response response) {
                                // 成功
                                ToastUtils.showShort("昵称修改成功");
                                // 数据变更 更新本地数据
                                user.setNickname(nickname);
                                User.saveUser(context, user);
                                finish();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // 失败
                                ToastUtils.showShort("昵称修改失败");
                            }
                        });
            }

            @Override
            public void onFailed() {

            }
        });

    }
}
