/*
 * Signs a user in and then starts payment for an order token passed in the extras. A click on
 * login encrypts the PassGuardEdit password asynchronously; only on success does doLogin send the
 * login request. That request's callback requests user info, stores it in UserInfoManager, sets
 * the real-name flags on BangfubaoHelper and finally calls pay with the stored token. The static
 * loginActivity field exposes the live instance to other code.
 */
package com.brarivio.pay.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.dialog.PromptDoubleDialogLogin;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseLogin;
import com.brarivio.pay.sdk.http.responsemodel.ResponseUserInfo;
import com.brarivio.pay.sdk.utils.StringUtils;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener {

    private EditText mEtUser;
    private PassGuardEdit mSetPwd;
    private Button mBtnLogin;
    private String mUserId;
    private String mLoginPwd;
    private EditText edt_msg;
    /**
     * Token-entry dialog, created only in showOrderTocken.
     */
    private PromptDoubleDialogLogin pr;

    /**
     * Token from the "orderToken" extra; it is trimmed and paid only after both requests succeed.
     */
    private String orderToken;

    /**
     * Holds the most recently created instance so other code can reach this screen; cleared when
     * that instance is destroyed.
     */
    public static Activity loginActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered before initData and initView, so the field points at this instance even while
        // its views are still being set up.
        loginActivity = this;
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance registered when an older one is destroyed
        // after it.
        if (loginActivity == this) {
            loginActivity = null;
        }
    }

	private void initData() {
		orderToken = paras.getString("orderToken");
	}

	private void initView() {
        mEtUser = (EditText) findViewById(R.id.et_user);
        mSetPwd = (PassGuardEdit) findViewById(R.id.set_pwd);
        mSetPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	if(v.getId() == R.id.btn_login){
    		// The user name is trimmed, so a name of only spaces counts as empty.
    		mUserId = mEtUser.getText().toString().trim();
    		if (TextUtils.isEmpty(mUserId)) {
    			Toast.makeText(getApplicationContext(),
    					"请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
    		// A getOutput3 value of 0 is treated as no password entered, going by the prompt
    		// shown.
    		if (mSetPwd.getOutput3() == 0) {
    			Toast.makeText(getApplicationContext(),
    				"请输入密码", Toast.LENGTH_SHORT).show();
    			return;
    		}else {
    			// The dialog stays up across encryption; the callback hides it only when
    			// encryption fails, otherwise doLogin carries on.
    			showProgressDialog();
    			// 加密
    			EncryptPwd encryptPwd = new EncryptPwd(LoginActivity.this) {
    				@Override
    				public void encryption_Result(Boolean isOpen, String errType,
    						String content, String randamKey, String ctrlString) {
    					if (isOpen) {
    						// The encrypted content, not the plain password, is what requestLogin
    						// sends.
    						mLoginPwd = content;
    						doLogin();
    					} else {
    						hideProgressDialog();
    					}
    				}
    			};
    			encryptPwd.startEncrypt(mSetPwd, mUserId);
    		}
    	}
    	// A separate check rather than else-if; the two view ids differ, so only one branch runs.
    	if(v.getId()==R.id.iv_back){
    		finish();
    	}
    }

    /**
     * Repeats the empty-name and empty-password checks before sending, since it is also reachable
     * outside onClick.
     */
    protected void doLogin() {
    	showProgressDialog();
    	if (TextUtils.isEmpty(mUserId)) {
    		Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT)
    		.show();
    		return;
    	}
    	
    		if (mSetPwd.getOutput3() == 0) {
    			Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
    			return;
    		}
    	
    	RequestManager.getInstances().requestLogin(mUserId, mLoginPwd, "0",
    			new BaseInvokeCallback<ResponseLogin>(LoginActivity.this) {
    		
    		@Override
    		public void doSuccessResponse(ResponseLogin response) {
    			// LOGIN_NAME is overwritten with USER_ID, so the user-info request uses the
    			// returned user id as the login name.
    			response.setLOGIN_NAME(response.getUSER_ID());
    			final String loginName = response.getLOGIN_NAME();
    			final String userNAme = response.getUSRNO();
    			
    			UserInfoManager.getInstance().setSDK_USR_NM(mUserId);
    			UserInfoManager.getInstance().setSDK_USER_NO(userNAme);
    			
    			// The access token is stored only when non-empty, so a blank response keeps
    			// whatever token was already held.
    			if (!StringUtils.isEmpty(response.getAccess_token())) {
    				UserInfoManager.getInstance().setACCESS_TOKEN(
    						response.getAccess_token());
    			}
    			RequestManager.getInstances().requestUserInfo(
    					loginName, userNAme,
    					new BaseInvokeCallback<ResponseUserInfo>(
    							LoginActivity.this) {
    						@Override
    						public void doSuccessResponse(
									ResponseUserInfo response) {
    							super.doSuccessResponse(response);
    							UserInfoManager.getInstance().saveCurrent(
    									response);
    							// Only state "02" sets all three flags to true; any other state
    							// clears strong real name but leaves authenticated and user-info
    							// flags as they were.
    							if (UserInfoManager.getInstance()
    									.getCurrent().getAUTH_STATE()
									.equals("02")) {
    								BangfubaoHelper.getInstance().setStrongRealName(true);
    								BangfubaoHelper.getInstance().setAuthenticated(true);
    								BangfubaoHelper.getInstance()
    								.setGetUserInfo(true);
    							} else {
    								BangfubaoHelper.getInstance().setStrongRealName(false);
    							}
    							BangfubaoHelper.getInstance().pay(
    								 LoginActivity.this,orderToken.trim());
    						};
    						
    						// A user-info failure only shows the message; pay is not called.
    						@Override
    						public void doFailResponse(String errCode,String errDes) {
    							super.doFailResponse(errCode,errDes);
    							alertToast(errDes);
    						};
    					});
    		}
    		@Override
    		public void doFailResponse(String errCode, String msDesc) {
    			alertToast(msDesc);
    		}
    	});
    }

    /**
     * Shows a dialog prefilled with a token value. OK dismisses it and pays with the trimmed text
     * only if that text is non-empty; Cancel just dismisses.
     */
    protected void showOrderTocken() {
        pr = PromptDoubleDialogLogin.createDialog(this);
        edt_msg = (EditText) pr.findViewById(R.id.edt_msg);

        edt_msg.setText("20161118201611189078523280");
        pr.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pr.dismiss();
            }
        });

        pr.setOK(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	pr.dismiss();
            	if (edt_msg.getText() != null) {
            		String odToken = edt_msg.getText().toString();
            		if (!TextUtils.isEmpty(odToken)) {
            			BangfubaoHelper.getInstance().pay(LoginActivity.this,
            					odToken.trim());
            		}

            	}

            }
        });

        pr.show();
    }

}
