/*
 * Takes the new password twice in PassGuardEdit fields, validates it, encrypts it through
 * EncryptPwd and sends the reset request. onClick checks that each field is filled, that the first
 * is 8 to 16 long and that both entries match. It clears fields after the last two failures. With
 * flag at 1, the encryption callback stores the result in cryptoPwd and only then calls
 * resetPayPwd. resetPayPwd builds the request from the keys the earlier screen left in paras. On
 * success a toast is shown, Persist.FLAG_RSP_JUST_RETURN is set as the result and
 * finishAllActivity is called. resetLoginPwd follows the same pattern for the login password and
 * adds USERID.
 */
package com.brarivio.pay.sdk.activity.pwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.encrypt.EncryptPwdBfb;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.StringUtils;

public class FindPwdInputPwdActivity extends BaseActivity implements View.OnClickListener {
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bfbpay_activity_find_pwd_input_pwd);
    initTitlebar();
    initView();
  }
  
  /** 标题栏 title bar */
  private void initTitlebar() {
    ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.FIND_PAY_PWD);
    ((ImageButton) findViewById(R.id.iv_back_arrow)).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    });
  }
  
  /** 初始化view */
  private void initView() {
      edt_pwd = (PassGuardEdit) findViewById(R.id.edt_pwd);
      edt_confirm = (PassGuardEdit) findViewById(R.id.edt_confirm);
      // Both fields are prepared by EncryptPwdBfb.initPlug before any input is read from them.
      EncryptPwdBfb.initPlug(edt_confirm);
      EncryptPwdBfb.initPlug(edt_pwd);
      Button btn = (Button) findViewById(R.id.btn);
      btn.setOnClickListener(this);
  }

  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.btn) {
        // getOutput3 is treated as the entered length, so 0 means empty.
        if (edt_pwd.getOutput3() == 0) {
            alertToast(R.string.ERROR_NEW_PASS_NULL);
            return;
        }
        if (edt_confirm.getOutput3() == 0) {
            alertToast(R.string.ERROR_CONFIRM_NEW_PASS_NULL);
            return;
        }
        // Length is checked only on the first entry; the match check below covers the second. For
        // example, 7 or 17 characters fail and clear only the first field.
        if (edt_pwd.getOutput3() < 8 || edt_pwd.getOutput3() > 16) {
            alertToast(R.string.ERROR_NEW_PASS_LENGTH);
            edt_pwd.clear();
            return;
        }
        // The entries are compared through getOutput2. On a mismatch both fields are cleared, so
        // the user types both again.
        if (!edt_pwd.getOutput2().equals(edt_confirm.getOutput2())) {
            alertToast(R.string.ERROR_PASS_MATCH);
            edt_pwd.clear();
            edt_confirm.clear();
            return;
        }
        // With flag at 1, the pay path in case 1 is the one taken.
        int flag = 1;
        switch (flag) {
        case 0:
            new EncryptPwd(this) {

                @Override
                public void encryption_Result(Boolean isEncrypted, String resCode, String encrypt_password,
                        String rand_key, String session_id) {
                    progressDialog.hide();
                    if (isEncrypted) {
                        cryptoPwd = encrypt_password;
                    }
                }

            }.startEncrypt(edt_pwd, paras.getString("USERID"));
            break;
        case 1:
            new EncryptPwd(this) {

                @Override
                public void encryption_Result(Boolean isEncrypted, String resCode, String encrypt_password,
                        String rand_key, String session_id) {
                    // The dialog is hidden whatever the outcome. If encryption fails, this
                    // callback does nothing more and sends no request.
                    progressDialog.hide();
                    if (isEncrypted) {
                        cryptoPwd = encrypt_password;
                        // resetPayPwd is called only from here, so cryptoPwd is always set before
                        // the request reads it.
                        resetPayPwd();
                    }
                }

            }.startEncrypt(edt_pwd);

        }
    }
  }
  /**
   * 重置支付密码
   */
  private void resetPayPwd() {
    if (!progressDialog.isShowing()) {
        progressDialog.show();
    }

    String nm = "";
    String id = "";
    String crdNo = "";
    String prot = "";
    String ans = "";
    // Name and ID fall back to the current user's values when the earlier screen did not set them.
    // For example, the question path sets only PSWQES and PSWANS, so both come from
    // UserInfoManager.
    if (StringUtils.isEmpty(paras.getString("USERNM"))) {
        nm = UserInfoManager.getInstance().getCurrent().getUSER_NAME();
    } else {
        nm = paras.getString("USERNM");
    }
    if (StringUtils.isEmpty(paras.getString("IDNO"))) {
        id = UserInfoManager.getInstance().getCurrent().getID_NO();
    } else {
        id = paras.getString("IDNO");
    }
    // Card, question and answer fall back to empty strings, since each path fills only the keys
    // its own check used.
    if (StringUtils.isEmpty(paras.getString("BAKNO"))) {
        crdNo = "";
    } else {
        crdNo = paras.getString("BAKNO");
    }
    if (StringUtils.isEmpty(paras.getString("PSWQES"))) {
    	prot = "";
    } else {
        prot = paras.getString("PSWQES");
    }
    if (StringUtils.isEmpty(paras.getString("PSWANS"))) {
    	ans = "";
    } else {
        ans = paras.getString("PSWANS");
    }
    // RETRIWAY passes through unchanged: "1" for card, "2" for name and ID, "3" for question, as
    // set by the screen that opened this one.
    RequestManager.getInstances().requestResetPayPwd(
            paras.getString("RETRIWAY"), nm, id, crdNo,
            prot, ans, cryptoPwd,
            new BaseInvokeCallback<ResponseBase>(this) {

                @Override
                public void doSuccessResponse(ResponseBase t) {
                    refreshResetPayPwd(t);
                }

                @Override
                public void doFailResponse(String code, String msg) {

                    // Failures are logged and shown, and both password fields keep their content.
                    DebugUtil.e("FindPwdInPu", "resMsg= " + msg);
                    alertToast(msg);
                }
            });
}


    /**
     * Success ends the whole flow: finishAllActivity is called instead of finish.
     */
    protected void refreshResetPayPwd(ResponseBase t) {
        alertToast("重置支付密码成功");
        setResult(Persist.FLAG_RSP_JUST_RETURN);
        finishAllActivity();
    }
  
  /**
   * 重置登录密码
   */
  private void resetLoginPwd() {
    if (!progressDialog.isShowing()) {
        progressDialog.show();
    }

    String nm = "";
    String id = "";
    String prot = "";
    String ans = "";
    // Unlike resetPayPwd, a missing name or ID becomes an empty string here rather than the
    // current user's value.
    if (StringUtils.isEmpty(paras.getString("USERNM"))) {
        nm = "";
    } else {
        nm = paras.getString("USERNM");
    }
    if (StringUtils.isEmpty(paras.getString("IDNO"))) {
        id = "";
    } else {
        id = paras.getString("IDNO");
    }
    if (StringUtils.isEmpty(paras.getString("PSWQES"))) {
        prot = "";
    } else {
        prot = paras.getString("PSWQES");
    }
    if (StringUtils.isEmpty(paras.getString("PSWANS"))) {
        ans = "";
    } else {
        ans = paras.getString("PSWANS");
    }
    // This request also sends USERID from paras, which the pay reset does not.
    RequestManager.getInstances().requestResetLogPwd(paras.getString("USERID"),paras.getString("RETRIWAY"),nm,id,
            prot, ans, cryptoPwd,
            new BaseInvokeCallback<ResponseBase>(this) {

                @Override
                public void doSuccessResponse(ResponseBase t) {
                    refreshResetLogPwd(t);
                }

                @Override
                public void doFailResponse(String code, String msg) {

                    alertToast(msg);
                }
            });
}


    protected void refreshResetLogPwd(ResponseBase t) {
        alertToast(R.string.UPDATE_SUCCEED);
        setResult(Persist.FLAG_RSP_JUST_RETURN);
        finishAllActivity();
    }
  
  private PassGuardEdit edt_pwd;
  private PassGuardEdit edt_confirm;
  /**
   * Set only by the encryption callback; it stays null until that callback reports success.
   */
  private String cryptoPwd;
}
