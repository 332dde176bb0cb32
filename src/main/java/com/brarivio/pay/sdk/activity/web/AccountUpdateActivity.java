/*
 * Shows how many verification steps remain before the account level can be raised, and sends the
 * user on to an upgrade screen. initView reads the "brh" extra and wires the button, then calls
 * UpdateMsg, which requests the account level from the server. On success the response is stored
 * in responseAccountLever and refreshView fills the two hint texts. The button does nothing until
 * that response has arrived. If HAVE_MAX_LEVEL is "Y" it shows a hint dialog; otherwise it builds
 * a Bundle of user and bank data and starts the next screen with request code 100.
 */
package com.brarivio.pay.sdk.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.account.AccountLevelActivity;
import com.brarivio.pay.sdk.activity.cards.AuthBindCardActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.entity.ActivityList;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseAccountLever;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;

public class AccountUpdateActivity extends BaseActivity {
	private Button btn_goverfy;
	private String mFromBrh;// 为“BRH”时跳转账户等级页面
	private TextView textView1;
	private TextView textView2;
	private ImageView img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_update);
		ActivityList.activityList.add(this);
		initView();
	}
	
	/**
	 * Stays null until the level request succeeds, so taps made before then, or after a failed
	 * request, return without doing anything.
	 */
	private ResponseAccountLever responseAccountLever;
	private void initView(){
		this.initTitlebar(R.string.ACCOUNT_ID_VERFY, this);
		Intent intent = getIntent();
		if(intent!=null){
			// May stay null; only the exact string "BRH" sends the user to AccountLevelActivity
			// instead of AuthBindCardActivity.
			mFromBrh = intent.getStringExtra("brh");
		}
		btn_goverfy=(Button) findViewById(R.id.btn_goverfy);
		img=(ImageView) findViewById(R.id.img_up_tip);
		textView1=(TextView)findViewById(R.id.txv_tip_one);
		textView2=(TextView)findViewById(R.id.txv_tip_two);
		
		if(paras!=null){
			paras.get("UIJUDE_ACCOUNTLEVEL");
		}
		
		
		btn_goverfy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
					if(responseAccountLever==null){
						return;
					}
					if(checkIsHasHighLevelAccount()){//判断是否目前最高等级
						
						showHintDialog(context,getString(R.string.HINT_HAS_HIGH_LEVEL_ACCOUNT),new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								promptOneDialog.dismiss();
							}
						});
						// The title is set after the dialog has been shown, through the
						// promptOneDialog field inherited from the base class.
						promptOneDialog.setTitle(getString(R.string.DIALOG_COMMON_TITLE));
						
						
					}else{
						// A fresh Bundle replaces paras, so any extras the caller passed in are
						// dropped before the next screen is launched.
						paras=new Bundle();
						paras.putString("USRCNM", StringUtils.blurNameNo(UserInfoManager
								.getInstance().getCurrent().getUSER_NAME()));
						// If decryption throws UnsupportedEncodingException, only the stack trace
						// is printed and IDNO is absent from the Bundle; the launch still goes
						// ahead.
						try {
							paras.putString("IDNO", FixedPasswordCipher.decryptAES128(
									 UserInfoManager
										.getInstance().getCurrent().getID_NO()
									));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						paras.putString("RELFLG", UserInfoManager
								.getInstance().getCurrent().getAUTH_STATE());
						paras.putString("GOTO_ACTIVITY", "Main");
						paras.putString("BIND_BANKS", responseAccountLever.getBIND_BANKS());
						paras.putString("BIND_BANKS", responseAccountLever.getBIND_BANKS());
					
						//不进行校验。转到等级升级页面
						if("BRH".equals(mFromBrh)){
							invokeActivity(AccountLevelActivity.class, null, paras, 100);
						}
						else{
							invokeActivity(AuthBindCardActivity.class, null, paras, 100);
						}
						
					}		
			
			}
		});
		this.UpdateMsg();
	}
	private void UpdateMsg(){
		showProgressDialog();
		RequestManager.getInstances().requestAccountLever(new BaseInvokeCallback<ResponseAccountLever>(AccountUpdateActivity.this) {
			
			@Override
			public void doSuccessResponse(ResponseAccountLever response) {
				  DebugUtil.e("升级页面", "getCUST_LEVEL()"+response.getCUST_LEVEL());
				  DebugUtil.e("升级页面", "getBIND_BANKS()"+response.getBIND_BANKS());
				  DebugUtil.e("升级页面", "getHAVE_MAX_LEVEL()"+response.getHAVE_MAX_LEVEL());
				  DebugUtil.e("升级页面", "getNEED_NUM()"+response.getNEED_NUM());	
				  responseAccountLever=response;
				  refreshView(response);//NEED_NUM//CUST_LEVEL
					}
			
			@Override
			public void doFailResponse(String resultCode, String failContent) {
				// On failure only a toast appears; responseAccountLever stays null, so the button
				// keeps ignoring taps.
				alertToast(failContent);
			}
		});
		}
	
	
	private void refreshView(ResponseAccountLever response){
		if(response==null)
			return;
		String msg = "" ;
		// CUST_LEVEL "0" and "1" both show "中" as the level to reach. "2" shows "高" and switches
		// the step image. Any other value, including null, disables the button and leaves msg
		// empty.
		if( "1".equals(response.getCUST_LEVEL()) ){
			msg = "中";
		}else if( "2".equals(response.getCUST_LEVEL()) ){
			img.setBackgroundResource(R.drawable.step_mid);
			msg ="高";
			
		}else if( "0".equals(response.getCUST_LEVEL()) ){
			msg = "中";
		}else{
			//已经最高，按钮不可用
			btn_goverfy.setEnabled(false);
			
		}
		// Example: NEED_NUM "2" and CUST_LEVEL "1" render the grey sentence with a red "2" before
		// "项验证", followed by "中".
		Spanned spanned = Html.fromHtml("<font color='#464451'>根据监管部门要求，您还需完成</font>"+"<font color='#fc585b'>"+response.getNEED_NUM()+"</font>"
				+"<font color='#464451'>项验证可升级账户等级</font>"+"<font color='#464451'>"+msg+"</font>");
		textView1.setText(spanned);
		// The second hint appears only when BIND_BANKS is non-empty; otherwise the view is made
		// INVISIBLE, so it still keeps its space in the layout.
		if(!TextUtils.isEmpty(response.getBIND_BANKS())){
			Spanned spanned2 = Html.fromHtml("<font color='#464451'>目前可通过校验不同银行的银行卡进行账户升级");
			textView2.setText(spanned2);
		}else{
			textView2.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 查询是否已经是最高级账户
	 */
	private boolean checkIsHasHighLevelAccount(){
		// Only the exact value "Y" counts as highest level; null or any other value returns false.
		boolean flag = false;
		if("Y".equals(responseAccountLever.getHAVE_MAX_LEVEL())){
			flag = true;
		}
		return flag;
	}
	
	
	
	
	
	
}
