/*
 * Shows the name, ID number and validity period from an ID card, lets the user correct them, and
 * submits them for verification. The IdCardInfo passed in the intent is the shared state:
 * refreshView fills the fields from it on each resume, decrypting its ID number, and the next
 * button writes the edited name and the re-encrypted number back into it. After local checks and a
 * match against the logged-in user's stored ID number, verfyOCR sends the card data. The JRN_NO it
 * returns feeds uploadIdCardInfo, whose success refreshes the cached user info and closes this
 * screen and IDVerfyActivity.
 */
package com.brarivio.pay.sdk.activity.register.ocr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.entity.IdCardInfo;
import com.brarivio.pay.sdk.entity.UserinfoManager;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.http.responsemodel.ResponseFaceVerfy;
import com.brarivio.pay.sdk.http.responsemodel.ResponseUserInfo;
import com.brarivio.pay.sdk.utils.CustomToast;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 身份认证界面
 */
public class IDVerfyMsgActivity extends BaseActivity {

	private Button btn_idverfymsg_nextpage;
	private EditText edt_idverfymsg_name;
	private EditText edt_idverfymsg_idno;
	private TextView txv_idverfymsg_fronttime, txv_idverfymsg_backtime;
	/**
	 * Holds the live activity from onCreate until onDestroy; it is null at other times.
	 */
	public static IDVerfyMsgActivity instance = null;
	/**
	 * ID_NO is kept encrypted here, both as received and after the click handler writes it, which
	 * is why refreshView decrypts it.
	 */
	private IdCardInfo mIdCardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_idverfy_msg);
		instance = IDVerfyMsgActivity.this;
		initIntentData();
		// findViewId must run before initView, because initView attaches the listener to the
		// button that findViewId looks up.
		findViewId();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
	}

	private void initIntentData() {
		// 获取intent
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mIdCardInfo = (IdCardInfo) bundle
					.getSerializable("idcard_info");
		}
		// finish() only schedules closing, so onCreate still goes on; refreshView checks
		// mIdCardInfo for null for that reason.
		if (mIdCardInfo == null) {
			finish();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		//设置标题
		initTitlebar(R.string.FACE_VERFY_CARTIFICATE, this);

		btn_idverfymsg_nextpage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String strUserNm = edt_idverfymsg_name.getText().toString();
				String strIdNo = edt_idverfymsg_idno.getText().toString();


				// 效验身份证号码
				if (StringUtils.isEmpty(strIdNo)
						|| StringUtils.isIllegalCertificateForOCR(strIdNo)) {
					alertToast(R.string.ERROR_ID_ILLEGAL);
					return;
				}

				// 效验姓名
				if (StringUtils.isEmpty(strUserNm)) {
					alertToast(R.string.INPUT_NAME);
					return;
				}

				// A one-character name is rejected; length counts UTF-16 chars, not letters.
				if (strUserNm.length() < 2) {
					alertToast(R.string.ERROR_NAME_LENGTH);
					return;
				}

				mIdCardInfo.setUSER_NM(strUserNm);
				try {
					// The number is upper-cased before encryption, so "x" and "X" give the same
					// stored value; if encoding fails, ID_NO keeps its earlier value.
					mIdCardInfo.setID_NO(FixedPasswordCipher
							.encryptAES128(strIdNo.toUpperCase()));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// 身份证信息验证
				//1.取当前用户的ID_NO，与输入的身份证号对比
				UserInfoManager manager = UserInfoManager.getInstance();
				String currentIdNo = manager.getCurrent().getID_NO();
				try {
					// The stored number is decrypted so the match below compares plain text; if
					// decryption throws, the still-encrypted value is compared instead.
					currentIdNo = FixedPasswordCipher.decryptAES128(currentIdNo);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String currentUserName = manager.getCurrent().getUSER_NAME();

				//2.用户基础信息
				ResponseUserInfo userInfo = UserinfoManager.getUserinfo();
				String infoUserName = "";
				if(userInfo != null){
					// 用户姓名解密
					infoUserName = StringUtils.decryName(userInfo.getUSR_NM());
				}

				//判断用户信息检查
				if(!check(currentIdNo, strIdNo)){
					CustomToast.alertToast(context, R.string.FACE_IDVERFY_ERROR_TIP);
					return;
				}

				verfyOCR();
			}
		});
	}

	/**
	 * Passes when no ID is stored yet; otherwise the input must be non-empty and equal ignoring
	 * case and outer spaces, e.g. stored "12345x" against input " 12345X" passes.
	 */
	private boolean check(String oldStr, String newStr){
		if(StringUtils.isEmpty(oldStr)){
			return true;
		}

		return !StringUtils.isEmpty(newStr) && oldStr.trim().equalsIgnoreCase(newStr.trim());

	}

	/***
	 * 寻找组件id
	 */
	private void findViewId() {
		View view = this.findViewById(R.id.view_id_verfy_msg);
		btn_idverfymsg_nextpage = (Button) view.findViewById(R.id.btn_idverfymsg_nextpage);
		edt_idverfymsg_name = (EditText) view.findViewById(R.id.edt_idverfymsg_name);
		edt_idverfymsg_idno = (EditText) view.findViewById(R.id.edt_idverfymsg_idno);
		txv_idverfymsg_fronttime = (TextView) view.findViewById(R.id.txv_idverfymsg_fronttime);
		txv_idverfymsg_backtime = (TextView) view.findViewById(R.id.txv_idverfymsg_backtime);
	}

	/**
	 * ocr验证并上传身份证信息
	 */
	private void verfyOCR() {
		showProgressDialog();
		// Sends the encrypted ID_NO and the name that the click handler just wrote into
		// mIdCardInfo.
		RequestManager.getInstances().requestInterfaceApp160(mIdCardInfo.getID_NO(), mIdCardInfo.getUSER_NM(), mIdCardInfo.getID_PHOTOS(), 
				new BaseInvokeCallback<ResponseFaceVerfy>(IDVerfyMsgActivity.this) {

			@Override
			public void doSuccessResponse(ResponseFaceVerfy responsebase) {
				hideProgressDialog();
				// The second request runs only after the first succeeds, and it needs the JRN_NO
				// from that response.
				uploadIdCardInfo(responsebase.getJRN_NO());
			}

			@Override
			public void doFailResponse(String code, String msg) {
				alertToast(msg);
				hideProgressDialog();
			}
		});
	}

	/**
	 * 上传身份证信息和流水号
	 */
	private void uploadIdCardInfo(String JRN_NO){
		showProgressDialog();
		RequestManager.getInstances().requestSaveIdCardNo(mIdCardInfo, JRN_NO,
				new BaseInvokeCallback<ResponseBase>(IDVerfyMsgActivity.this) {

			@Override
			public void doSuccessResponse(ResponseBase responsebase) {
				CustomToast.alertToast(context, R.string.FACE_VERFY_CARTIFICATE_SUCCESS_);
				hideProgressDialog();
				// The user info query is sent before either screen is finished; its callback then
				// updates both user caches.
				requestUserInfo();//认证结束后再调用个人信息查询接口
				IDVerfyActivity.instance.finish();
				IDVerfyMsgActivity.this.finish();
			}

			@Override
			public void doFailResponse(String code, String msg) {
				alertToast(msg);
				hideProgressDialog();
			}
		});
	}
	
	/**
	 * 跳转到活体检测界面 
	 */
	private void gotoLiveVerfy() {
		Intent intent = new Intent();
		intent.setClass(this, FaceVerfyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("idcard_info", mIdCardInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 刷新界面
	 */
	private void refreshView() {
		// Runs on every resume, so the fields show what mIdCardInfo holds; a name or number typed
		// but not yet submitted with the next button is replaced.
		if (mIdCardInfo != null) {
			edt_idverfymsg_name.setText(mIdCardInfo.getUSER_NM());
			try {
				String temp = FixedPasswordCipher
						.decryptAES128(mIdCardInfo.getID_NO());
				edt_idverfymsg_idno.setText(temp);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 有效期以"-"分隔起止日期
			String valid = mIdCardInfo.getVALID_PERIOD();
			if (TextUtils.isEmpty(valid)) {
				return;
			}
			// A value such as "start-end" puts "start" in the front field and "end" in the back
			// field; with no "-" the array has one element and both fields stay unchanged.
			String[] validPeriod = valid.split("-");
			if (validPeriod != null && validPeriod.length > 1) {
				txv_idverfymsg_backtime.setText(validPeriod[1]);
				txv_idverfymsg_fronttime.setText(validPeriod[0]);
			}
		}
	}
	
	/**
	 * 认证成功后重新查询用户信息
	 */
	private void requestUserInfo() {
		RequestManager.getInstances().requestUserInfo(
				new BaseInvokeCallback<ResponseUserInfo>(IDVerfyMsgActivity.this) {
					@Override
					public void doSuccessResponse(ResponseUserInfo response) {
						// Both caches get the same fresh response, so later checks read the
						// verified ID.
						UserinfoManager.setUserinfo(response);
						UserInfoManager.getInstance().saveCurrent(response);
					}

					@Override
					public void doFailResponse(String code, String msg) {
						alertToast(msg);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
