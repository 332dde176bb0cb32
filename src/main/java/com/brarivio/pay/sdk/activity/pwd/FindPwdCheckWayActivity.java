/*
 * Offers two ways to recover the pay password: an identity check and a security question. initView
 * shows the identity row only when ID_FLAG in paras is "1". Tapping that row opens the
 * name-plus-ID screen when the current user's CARD_NUM is "0", and the ID-plus-card screen
 * otherwise. Tapping the question row fetches the security question for userId and, when there is
 * one, hands it on to FindPwdQuestionActivity.
 */
package com.brarivio.pay.sdk.activity.pwd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseGetCryptoguard;
import com.brarivio.pay.sdk.utils.StringUtils;

/**
 * 找回密码
 */
public class FindPwdCheckWayActivity extends BaseActivity implements View.OnClickListener {
  
  /**
   * Set in initTitlebar from the current user. requestCryptoguard relies on it, so initTitlebar
   * must run before any tap.
   */
  private String userId;
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bfbpay_activity_find_pwd_check_way);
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
    // Read once at creation, so a later change of the current user is not seen by this screen.
    userId = UserInfoManager.getInstance().getCurrent().getUSER_ID();
  }
  
  /** 初始化view */
  private void initView() {
    RelativeLayout rl_id = (RelativeLayout) findViewById(R.id.rl_id);
    // ID_FLAG must be present in paras, because equals is called on the value returned.
    if (paras.getString("ID_FLAG").equals("1")) {
        //需要身份验证
        rl_id.setVisibility(View.VISIBLE);
    } else {
        //不需要身份认证，不显示
        rl_id.setVisibility(View.GONE);
    }
    RelativeLayout rl_question = (RelativeLayout) findViewById(R.id.rl_question);
    rl_id.setOnClickListener(this);
    rl_question.setOnClickListener(this);
  }

  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.rl_id) {
        // With flag at 1, the choice of screen depends on the current user's CARD_NUM.
        int flag = 1;

        switch (flag) {
        case 0:

            invokeActivity(FindPwdAuthActivity.class, null, paras, 200);
            break;
        case 1:
            cardNum = UserInfoManager.getInstance().getCurrent().getCARD_NUM();
            // CARD_NUM is compared as text. Exactly "0" opens the name-plus-ID screen; any other
            // value, such as "2", opens the card screen.
            if (cardNum.equals("0")) {
                //只显示姓名和身份证
                invokeActivity(FindPwdAuthActivity.class, null, paras, 200);
            } else {
                //显示姓名、身份证、银行卡
                invokeActivity(FindPwdAuthCardActivity.class, null, paras, 200);
            }
            break;
        default:
            break;
        }
    }
    
    else if (i == R.id.rl_question) {
        requestCryptoguard();
    }
  }
  /**
   * Refreshed from the current user on each tap of the identity row.
   */
  private String cardNum;
  
  /**
     * 密保
     */
    private void requestCryptoguard() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Looks up the question for the user read in initTitlebar.
        RequestManager.getInstances().requestGetCryptoguard(
                userId,
                new BaseInvokeCallback<ResponseGetCryptoguard>(this) {
                    @Override
                    public void doSuccessResponse(ResponseGetCryptoguard t) {
                        refreshCryptoguard(t);
                    }

                    @Override
                    public void doFailResponse(String code, String msg) {
                        alertToast(msg);
                    }
                });
    }

    protected void refreshCryptoguard(ResponseGetCryptoguard t) {
        // An empty question means none is set, so only a toast is shown and nothing is opened.
        if (StringUtils.isEmpty(t.getQUESTION())) {
            alertToast(R.string.TOAST_NO_CRYPTOGUARD);
        } else {
            // FindPwdQuestionActivity displays this question text and sends it back along with the
            // answer.
            paras.putString("qCode", t.getQUESTION_CODE());
            paras.putString("question", t.getQUESTION());
            invokeActivity(FindPwdQuestionActivity.class, null, paras, 200);
        }
    }
}
