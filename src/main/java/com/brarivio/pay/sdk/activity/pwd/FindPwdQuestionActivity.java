/*
 * Shows the security question passed in paras and sends the typed answer for a pay-password
 * pre-check. initView reads "question" into a field and displays it. onClick requires a non-empty
 * answer and calls validatePayCryptouard, which sends retrieval way "3" with that question and
 * answer. On success the way, question and answer are stored as RETRIWAY, PSWQES and PSWANS, and
 * FindPwdInputPwdActivity is opened. On failure the message is shown, and RSPCODE.URM00001
 * finishes the screen with result 201.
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
import com.brarivio.pay.sdk.http.responsemodel.ResponseResetPayPwdPre;
import com.brarivio.pay.sdk.mca.RSPCODE;
import com.brarivio.pay.sdk.utils.StringUtils;

/**
 * 密保
 */
public class FindPwdQuestionActivity extends BaseActivity implements View.OnClickListener {
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bfbpay_activity_find_pwd_question);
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
    
    TextView tv_question = (TextView) findViewById(R.id.tv_question);
    // Kept as a field because the request and the success step send the same text back.
    question = paras.getString("question");
    tv_question.setText(question);
    
    edt_answer = (EditText) findViewById(R.id.edt_answer);
    
  }

  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.tv_check_other) {
      finish();
    }
    
    else if (i == R.id.btn) {
    	String answer = edt_answer.getText().toString();
        // Only emptiness is checked; the answer is passed on exactly as typed.
        if (StringUtils.isEmpty(answer)) {
            alertToast(R.string.ERROR_PASS_ANSWER_NULL);
            return;
        }
        
        validatePayCryptouard(answer);
    }
  }
  private String question;
  private EditText edt_answer;
  
  
  /**
     * 密码验证
     *
     * @param answer 密保答案
     */
    private void validatePayCryptouard(final String answer) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Way "3": the name, ID and card slots are empty, followed by the question and the answer.
        RequestManager.getInstances().requestResetPayPwdPre("3", "", "", "", question, answer, "",
                new BaseInvokeCallback<ResponseResetPayPwdPre>(this) {

                    @Override
                    public void doSuccessResponse(ResponseResetPayPwdPre t) {
                        refreshResetPayPwdPre(t, "3", answer);
                    }

                    @Override
                    public void doFailResponse(String code, String msg) {
                        alertToast(msg);
                        // Only this code closes the screen with result 201; other failures let the
                        // user try again.
                        if (RSPCODE.URM00001.equals(code)) {
                            setResult(201);
                            finish();
                        }
                    }
                });
    }

    protected void refreshResetPayPwdPre(ResponseResetPayPwdPre t, String retriWay, String answer) {
		paras.putString("RETRIWAY", retriWay);
		// PSWQES carries the question text, not the qCode that FindPwdCheckWayActivity also
		// stored.
		paras.putString("PSWQES", question);
		paras.putString("PSWANS", answer);
		invokeActivity(FindPwdInputPwdActivity.class, null, paras, 200);
	}
}
