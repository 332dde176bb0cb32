/*
 * Collects a new password twice and checks it from the toolbar's right-hand button. Both fields
 * are read trimmed, each must be non-empty and the two must match, and any failed check shows a
 * toast and keeps the screen open. Each field has a small clear icon whose visibility follows the
 * field's length through a text watcher, and tapping that icon empties the field through the
 * shared click handler. Once every check passes, the screen shows a toast and closes itself.
 */
package com.zallero.eva.ui.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Looked up in initView and used by the listeners and the confirm button, so initView must run
     * before setListener or a null view is dereferenced.
     */
    private EditText pwdEdit, confirmPwdEdit;
    private ImageView clearPwdImg, clearConfirmPwdImg;
    /**
     * Hold the last trimmed values read on confirm; they start empty and are only refreshed inside
     * rightClick.
     */
    private String pwdString = "";
    private String confirmPwdString = "";

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_set_password, true, "设置登录密码", "确定", new BaseActivity.OnRightClickListener() {
            @Override
            public void rightClick() {
                // Because of trim, an input of only spaces counts as empty, and "  ab" matches
                // "ab".
                pwdString = pwdEdit.getText().toString().trim();
                confirmPwdString = confirmPwdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(pwdString)) {
                    ToastUtils.showShortSafe("密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(confirmPwdString)) {
                    ToastUtils.showShortSafe("确认密码不能为空");
                    return;
                }
                // Checked only after both emptiness tests, so a mismatch toast never appears while
                // either field is blank.
                if (!pwdString.equals(confirmPwdString)) {
                    ToastUtils.showShortSafe("两次输入的密码不一致");
                    return;
                }
                ToastUtils.showShortSafe("修改密码");
                finish();
            }
        });
    }

    @Override
    public void initView() {
        pwdEdit = findViewById(R.id.pwdEdit);
        confirmPwdEdit = findViewById(R.id.confirmPwdEdit);
        clearPwdImg = findViewById(R.id.clearPwdImg);
        clearConfirmPwdImg = findViewById(R.id.clearConfirmPwdImg);
    }

    @Override
    public void setListener() {
        clearPwdImg.setOnClickListener(this);
        clearConfirmPwdImg.setOnClickListener(this);

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText("") from the clear icon, so emptying the
                // field hides its icon again (length 0 gives GONE, length 1 or more gives
                // VISIBLE).
                if (s.length() > 0) {
                    clearPwdImg.setVisibility(View.VISIBLE);
                } else {
                    clearPwdImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearConfirmPwdImg.setVisibility(View.VISIBLE);
                } else {
                    clearConfirmPwdImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void onClick(View v) {
        // One handler serves both clear icons; any other id matches no case and has no effect.
        switch (v.getId()) {
            case R.id.clearPwdImg:
                pwdEdit.setText("");
                break;
            case R.id.clearConfirmPwdImg:
                confirmPwdEdit.setText("");
                break;
        }
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
}
