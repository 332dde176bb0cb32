/*
 * Lets a user write a suggestion and submit it from the toolbar's right button. The text must
 * reach a minimum length; then the token is refreshed through TokenManager and the content is
 * posted as complaint type 1. On success a dialog that can't be dismissed closes the screen; on
 * error the user gets a toast or is sent to login. A text watcher shows a running character count
 * against 500.
 */
package com.zallero.eva.ui.activity.consult;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.SaveComplaintsBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.user.LoginActivity;

import okhttp3.Call;
import okhttp3.Response;

public class SuggestionActivity extends BaseActivity {

    private EditText edtEvaluationContent;
    private TextView tvCount;

    @Override
    public void bindLayout() {
        // The right-hand "提交" (submit) toolbar action is what calls confirm.
        setContentViewWithToolBar(R.layout.activity_suggestion, true, "我要建议", "提交", new OnRightClickListener() {
            @Override
            public void rightClick() {
                confirm();
            }
        });
    }

    //提交按钮
    private void confirm() {
        // Content shorter than 10 characters is rejected with a toast before any token or network
        // work starts.
        String comContent = edtEvaluationContent.getText().toString();
        if (StringUtils.length(comContent) < 10) {
            ToastUtils.showShort("意见内容不少于10个字");
            return;
        }
        if (StringUtils.length(comContent) == 0) {
            ToastUtils.showShort("请填写意见");
            return;
        }
        // The post goes out only after the token refresh succeeds, using the refreshed user's
        // token and id; if the refresh fails, nothing is sent and nothing is shown.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                OkHttpUtils.post("https://api.consult.example/vcComplaintsController/saveComplaints")//
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .params("userid", user.getId())//客户ID
                        .params("comType", "1")//投诉的类型，1 为对系统的建议

                        .params("comContent", comContent)//投诉的内容
                        .execute(new DialogCallback<BaseBean<SaveComplaintsBean>>(SuggestionActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<SaveComplaintsBean> bean, Call call, Response response) {
                                // Back presses and outside touches can't close this dialog, so its
                                // confirm button, which finishes the activity, is the way out.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("提交成功");
                                builder.setMessage("感谢您对BIBO的支持");
                                builder
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                builder.setCancelable(false);
                                Dialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // A server reply with exception message "4003" clears the stored
                                // user and opens login, and other replies toast their message;
                                // with no reply at all, the generic network error string is
                                // toasted.
                                if (response != null) {
                                    String message = e.getMessage();
                                    if ("4003".equals(message)) {
                                        User.clearUser(context);
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                    } else {
                                        ToastUtils.showShort(message);
                                    }
                                } else {
                                    ToastUtils.showShort(R.string.eva_net_error);
                                }
                            }
                        });
            }

            @Override
            public void onFailed() {

            }
        });

    }

    @Override
    public void initView() {
        edtEvaluationContent = (EditText) findViewById(R.id.edt_evaluation_content);
        tvCount = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        edtEvaluationContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter reports the current length over 500. This watcher does not limit
                // input; for example, 12 typed characters show "12/500".
                tvCount.setText(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter center) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }
}
