/*
 * Collects a real name and an ID number, checks them locally, encrypts the ID and sends a
 * pre-check request for a password reset. onClick validates the fields in a fixed order, turns a
 * trailing upper-case X into x, stores the cipher text in encryptedIdNo and then branches on
 * pwdFlag into validateLogAuth or validatePayAuth. Each of those shows the progress dialog and
 * calls RequestManager. On success it writes RETRIWAY, USERNM and IDNO into paras and opens
 * FindPwdInputPwdActivity, which reads those keys back. On failure it shows the server message,
 * and the code RSPCODE.URM00001 also finishes this screen with result 201.
 */
package com.brarivio.pay.sdk.activity.pwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseResetLogPwdPre;
import com.brarivio.pay.sdk.http.responsemodel.ResponseResetPayPwdPre;
import com.brarivio.pay.sdk.mca.RSPCODE;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 身份证来找回密码，包括登录密码和支付密码
 */
public class FindPwdAuthActivity extends BaseActivity implements View.OnClickListener {
  
  /**
   * Recovers a password by real name and ID number. pwdFlag picks the check to run once the input
   * passes: 0 for the login password, 1 (this screen's title) for the pay password.
   */
  protected void onCreate(Bundle savedInstanceState) {
    // The layout must be set before initTitlebar and initView, because both look up views by id.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bfbpay_activity_find_pwd_auth);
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
    TextView tv_check_other = (TextView) findViewById(R.id.tv_check_other);
    Button btn = (Button) findViewById(R.id.btn);
    tv_check_other.setOnClickListener(this);
    btn.setOnClickListener(this);
    // Both fields are kept as members because onClick reads them again on every tap of the button.
    edt_nm = (EditText) findViewById(R.id.edt_nm);
    edt_id = (EditText) findViewById(R.id.edt_id);
  }

  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.tv_check_other) {
      // This only finishes the screen; no result is set on this path.
      finish();
    }
    
    else if (i == R.id.btn) {
        String nm = edt_nm.getText().toString();
        String id = edt_id.getText().toString();
        // Checks stop at the first failure, each with its own toast, so only a non-empty ID
        // reaches the legality check.
        if (StringUtils.isEmpty(nm)) {
            alertToast(R.string.ERROR_REAL_NM_NULL);
            return;
        }
        if(StringUtils.isEmpty(id)){
            alertToast(R.string.ERROR_ID_NULL);
            return;
        }
        if(StringUtils.isIllegalCertificate(id)){
            alertToast(R.string.ERROR_ID_ILLEGAL);
            return;
        }
        try {
			//对身份证号 最后一位是 X，改为小写x
			if(id.length() == 18 && "X".equals(id.substring(17, 18))){
				id = id.substring(0,17) + "x";
			}
			encryptedIdNo = FixedPasswordCipher.encryptAES128(id);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        // Only encryptedIdNo is passed on from here, not the plain number in id.
        switch (pwdFlag) {
        case 0:
            validateLogAuth(nm, encryptedIdNo);
            break;
        case 1:
            validatePayAuth(nm, encryptedIdNo);
            break;
        default:
            break;
        }
    }
  }
  
    /**
	 * 登录密码身份验证
	 */
	private void validateLogAuth(final String nm, final String id) {
        // The dialog is shown only if it is not already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
		// Sends the USERID from paras, retrieval way "1", the name and the encrypted ID, with
		// empty strings in the remaining slots.
		RequestManager.getInstances().requestResetLogPwdPre(paras.getString("USERID") ,"1", nm, encryptedIdNo, "", "",
                new BaseInvokeCallback<ResponseResetLogPwdPre>(this) {

                    @Override
                    public void doSuccessResponse(ResponseResetLogPwdPre t) {
                        // The argument order matches refreshResetLogPwdPre: way, then ID, then
                        // name.
                        refreshResetLogPwdPre(t, "1", id, nm);
                    }

                    @Override
                    public void doFailResponse(String code, String msg) {
                        alertToast(msg);
                        // Only this code closes the screen, with result 201 for the caller; any
                        // other failure leaves the screen open for another try.
                        if (RSPCODE.URM00001.equals(code)) {
                            setResult(201);
                            finish();
                        }
                    }
                });
	}
	
	/**
	 * Stores the way, the name and the encrypted ID under the keys that FindPwdInputPwdActivity
	 * reads, then opens that screen.
	 */
	protected void refreshResetLogPwdPre(ResponseResetLogPwdPre t, String retriWay, String idNo, String userNm) {
		paras.putString("RETRIWAY", retriWay);
		paras.putString("USERNM", userNm);
		paras.putString("IDNO", idNo);
		invokeActivity(FindPwdInputPwdActivity.class, null, paras, 200);
	}

    /**
     * 支付密码身份验证
     */
    private void validatePayAuth(final String nm, final String id) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Retrieval way "2" marks the name-plus-ID check; the card, question and answer slots are
        // sent empty.
        RequestManager.getInstances().requestResetPayPwdPre("2", nm, id, "", "", "", "",
                new BaseInvokeCallback<ResponseResetPayPwdPre>(this) {
                    @Override
                    public void doSuccessResponse(ResponseResetPayPwdPre t) {

                        // refreshResetPayPwdPre takes the name before the ID, the reverse of the
                        // login variant, so swapping these arguments would store them under the
                        // wrong keys.
                        refreshResetPayPwdPre(t, "2", nm, id);
                    }

                    @Override
                    public void doFailResponse(String code, String msg) {
                        alertToast(msg);
                        if (RSPCODE.URM00001.equals(code)) {
                            setResult(201);
                            finish();
                        }
                    }
                });
    }

    /**
     * Writes the same three keys as the login variant, so FindPwdInputPwdActivity handles both
     * paths alike.
     */
    protected void refreshResetPayPwdPre(ResponseResetPayPwdPre t, String retriWay, String userNm, String idNo) {
        paras.putString("RETRIWAY", retriWay);
        paras.putString("USERNM", userNm);
        paras.putString("IDNO", idNo);
        invokeActivity(FindPwdInputPwdActivity.class, null, paras, 200);
    }
  private int pwdFlag = 1;
  private EditText edt_nm;
  private EditText edt_id;
  /**
   * Empty until the first successful encryption; the value is kept across taps.
   */
  private String encryptedIdNo = "";
}
