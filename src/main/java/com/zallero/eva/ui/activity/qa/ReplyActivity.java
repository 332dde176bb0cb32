/*
 * Lets a planner post an answer to a question opened from the detail screen. userid and questionId
 * arrive as intent extras. A submit tap passes the isRequesting guard and an empty check, then
 * commitAnswer refreshes the token. It posts the question id, the userid extra, the refreshed
 * user's id as planner id and the answer text. Success sets RESULT_OK and finishes, which makes
 * the detail screen reload from page 1.
 */
package com.zallero.eva.ui.activity.qa;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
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
 * 回答
 */

public class ReplyActivity extends BaseActivity {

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
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    /**
     * Taken from the "userid" extra. It is null when the detail screen had no logged-in user.
     */
    private String userid;
    private String questionId;
    /**
     * Blocks a second submit while one is in flight. It is set when submit is tapped, cleared in
     * onError or on a failed token refresh, and on success the screen finishes.
     */
    private boolean isRequesting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tvCenter.setText("回复");
        userid = getIntent().getStringExtra("userid");
        questionId = getIntent().getStringExtra("questionId");
        // Starts pale. Unlike the question screen, the button is never disabled, so onClick does
        // the emptiness check itself.
        tvSubmit.setBackground(Utils.createDrawable(getResources().getColor(R.color.brarivio_FFD1D0), getResources().getColor(R.color.brarivio_FFD1D0), 10));
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvLength.setText(charSequence.length() + "/200");
                // Any text turns submit red; the length counter tracks the 200 cap.
                if (charSequence.length() >= 1) {
                    tvSubmit.setBackground(Utils.createDrawable(getResources().getColor(R.color.brarivio_FE4742), getResources().getColor(R.color.brarivio_FE4742), 10));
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
                // Every tap with a non-empty answer starts a token refresh and then a post, unless
                // a submit is already running.
                if (isRequesting)
                    return;
                // Trimmed, so a whitespace-only answer gets a toast and isRequesting stays false.
                if (etContent.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShortSafe("请输入回答内容");
                    break;
                }
                // Set before the token refresh, so taps made during the refresh are ignored too.
                isRequesting = true;
                commitAnswer();
                break;
        }
    }

    private void commitAnswer() {
        // A failed token refresh shows nothing and only clears isRequesting.
        TokenManager.refreshToken(ReplyActivity.this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                Map<String, String> params = new HashMap<>();
                // + "" sends "null" if the questionId extra was missing.
                params.put("questionId", questionId + "");
                params.put("userid", userid);
                // The planner id is the refreshed current user, which is separate from the userid
                // extra.
                params.put("financialPlannerId", user.getId());
                // The text is read once the token arrives, so edits made during the refresh are
                // posted.
                params.put("answerContent", etContent.getText().toString());
                JSONObject jsonObject = new JSONObject(params);
                PostRequest postRequest = OkHttpUtils.post("https://qa-api.example/question/answerTheQuestion");
                postRequest.headers("Content-Type", "application/json");
                postRequest.headers("Accept", "application/json;charset=UTF-8");
                postRequest.headers("Authorization", user.getAccessToken());
                //额外的设置全部都以json字符串的形式传递
                postRequest.upJson(jsonObject);
                postRequest.execute(new DialogCallback<BaseBean<String>>(ReplyActivity.this) {
                    @Override
                    public void onSuccess(BaseBean<String> bean, Call call, Response response) {
                        ToastUtils.showShortSafe("提交成功");
                         // The detail screen reloads for request code 0 whatever the result, so
                         // RESULT_OK only records success.
                         setResult(RESULT_OK);
                        finish();
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        isRequesting = false;
                        // Same handling as the question screen: 4003 from the server logs out and
                        // opens login, other codes are toasted, and no response shows the network
                        // error.
                        if (response != null) {
                            String errCode = e.getMessage();
                            if ("4003".equals(errCode)) {
                                User.clearUser(ReplyActivity.this);
                                ActivityUtils.startActivity(ReplyActivity.this, LoginActivity.class);
                            } else {
                                ToastUtils.showShort(errCode);
                            }
                        } else {
                            ToastUtils.showShort(R.string.eva_net_error);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                isRequesting = false;
            }
        });
    }
}
