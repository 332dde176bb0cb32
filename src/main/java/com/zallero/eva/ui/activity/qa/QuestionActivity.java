/*
 * Lets a logged-in user write and post a question. The text is capped at 200 characters, and
 * submit is enabled and turned red only at 10 or more. A tap on submit passes the isRequesting
 * guard, then the token is refreshed through TokenManager. submitQuestion then posts the content,
 * user id, a fixed reward and a fixed type with the fresh access token. On success it sets
 * RESULT_OK and finishes; views and clicks are wired by QuestionActivity_ViewBinding.
 */
package com.zallero.eva.ui.activity.qa;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.dalmenex.mylibrary.base.BaseActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 提问
 */

public class QuestionActivity extends BaseActivity {
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_length)
    TextView tvLength;
    /**
     * Blocks a second submit while one is in flight. It is set when submit is tapped,
     * cleared in onError or on a failed token refresh, and on success the screen finishes.
     */
    private boolean isRequesting =false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        tvCenter.setText("我要提问");
        // Starts pale and disabled because the box is empty.
        tvSubmit.setBackground(Utils.createDrawable(getResources().getColor(R.color.brarivio_FFD1D0), getResources().getColor(R.color.brarivio_FFD1D0), 10));
        tvSubmit.setEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Input stops at 200 characters, so the counter never passes 200/200.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against the cap, e.g. 37 characters reads "37/200".
                tvLength.setText(charSequence.length()+"/200");
                // 10-character minimum: 9 characters keep submit pale and disabled, while 10 turn
                // it red and enable it. Deleting below 10 reverts it.
                if (charSequence.length()>=10){

                    tvSubmit.setBackground(Utils.createDrawable(getResources().getColor(R.color.brarivio_FE4742), getResources().getColor(R.color.brarivio_FE4742), 10));
                    tvSubmit.setEnabled(true);
                } else {
                    tvSubmit.setBackground(Utils.createDrawable(getResources().getColor(R.color.brarivio_FFD1D0), getResources().getColor(R.color.brarivio_FFD1D0), 10));
                    tvSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void requestData() {

    }

    @OnClick({R.id.tv_center, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_center:
                break;
            case R.id.tv_submit:
                if (isRequesting)
                    return;
                // Only a truly empty box is rejected here; the text is not trimmed.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtils.showShortSafe("问题内容不能为空");
                    return;
                }
                // The token is refreshed before every submit. A failed refresh gives no
                // feedback and clears isRequesting in onFailed.
                isRequesting = true;
                // The user handed to onSuccess supplies both the id and the access token that
                // submitQuestion sends.
                TokenManager.refreshToken(QuestionActivity.this, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        submitQuestion(user);
                    }

                    @Override
                    public void onFailed() {
                        isRequesting = false;
                    }
                });

                break;
        }
    }

    //提交问题
    private void submitQuestion(User user) {
        // Already set when submit is tapped, so taps during the token round trip and during the
        // post are both blocked.
        isRequesting =true;
        Map<String, String> params = new HashMap<>();
        // The text is read when the token comes back, so edits made during the refresh are
        // included.
        params.put("questionContent", etContent.getText().toString());
        params.put("userid", user.getId());
        //问题悬赏金额
        params.put("rewardPrice", "10");
        //问题类型
        params.put("questionType", "1");
        JSONObject jsonObject = new JSONObject(params);
        PostRequest postRequest = OkHttpUtils.post("https://qa-api.example/question/newQuestion");
        postRequest.headers("Content-Type", "application/json");
        postRequest.headers("Accept", "application/json;charset=UTF-8");
        // The access token is sent as the bare Authorization value, with no scheme prefix.
        postRequest.headers("Authorization", user.getAccessToken());
        //额外的设置全部都以json字符串的形式传递
        postRequest.upJson(jsonObject);
        postRequest.execute(new DialogCallback<BaseBean<String>>(this) {
            @Override
            public void onSuccess(BaseBean<String> bean, Call call, Response response) {
                ToastUtils.showShortSafe("提问成功");
                // RESULT_OK tells the caller a question was created before this screen closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                isRequesting=false;
                // A non-null response carries the server code in the exception message. 4003 logs
                // the user out and opens login, other codes are toasted, and no response means a
                // network error.
                if (response != null) {
                    String errCode = e.getMessage();
                    if ("4003".equals(errCode)) {
                        User.clearUser(QuestionActivity.this);
                        ActivityUtils.startActivity(QuestionActivity.this, LoginActivity.class);
                    } else {
                        ToastUtils.showShort(errCode);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }
}
