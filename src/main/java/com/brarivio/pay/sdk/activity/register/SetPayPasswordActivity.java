/*
 * Collects a payment password twice, plus a security question picked from a fixed list and its
 * answer. It registers these together with customer details read from the launching Intent, and
 * shows the name and ID number masked. On confirm, inputContentVerify gates the flow. EncryptPwd
 * then encrypts the first password field through a callback, and only when that succeeds is the ID
 * number AES-encrypted and requestSetupPayment sent. Success opens ResultAccountAssociation with a
 * title and a prompt, while a failed request or leaving with back reports doFail through
 * BangfubaoHelper's callback.
 */
package com.brarivio.pay.sdk.activity.register;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.common.ResultAccountAssociation;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.encrypt.EncryptPwdBfb;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSetupPayment;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.ViewUtil;

import java.io.UnsupportedEncodingException;

public class SetPayPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Customer details copied from the Intent extras in readIntentExtras. They are later passed
	 * unchanged to requestSetupPayment, except that ID_NO is encrypted first.
	 */
	private String PHONE_NUM;
	private String CUST_ID;
	private String CUST_NM;
	private String ID_TYP;
	private String ID_NO;
	private TextView tvAccount;
	private TextView tvRealName;
	private TextView tvIdCardNum;
	private PassGuardEdit pgePwdInput;
	private PassGuardEdit pgePwdReInput;
	private TextView tvQuestionSelected;
	private EditText etAnswer;
	private Button btnConfirm;
	/**
	 * The popup adapter is filled in this order, so a clicked list position indexes straight into
	 * this array. The chosen question's text itself is what gets sent as the question.
	 */
	private static String[] questions = { "我父亲的出生地?", "我母亲的出生地?",
			"我的出生地?", "我的初中班主任?", "小学学校名字?", "高中死党名字?" };
	private ListView listView;
	private LinearLayout llShowQuestionsPopupWin;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfbpay_activity_set_pay_password);
		initTitlebar();
		readIntentExtras();
		initViews();
	}

	private void initTitlebar() {
		((TextView) findViewById(R.id.tv_title_text)).setText("设置交易密码");
		ImageButton imgBtnBack;
		imgBtnBack = (ImageButton) findViewById(R.id.iv_back_arrow);
		// The back arrow closes the screen and, if a callback is registered, tells the host
		// through it that no password was set.
		imgBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				finish();
				if (BangfubaoHelper.getInstance().callback!=null){
					BangfubaoHelper.getInstance().callback.doFail("未设置密码。");
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// Reports the failure only on the first back-key event, not on key repeats, and then lets
		// the default back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && evt.getRepeatCount() == 0) {
			if (BangfubaoHelper.getInstance().callback!=null){
				BangfubaoHelper.getInstance().callback.doFail("未设置密码。");
			}
		}
		return super.onKeyDown(keyCode, evt);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		PHONE_NUM = intent.getStringExtra("PHONE_NUM");
		CUST_ID = intent.getStringExtra("CUST_ID");
		CUST_NM = intent.getStringExtra("CUST_NM");
		ID_TYP = intent.getStringExtra("ID_TYP");
		ID_NO = intent.getStringExtra("ID_NO");
		// Missing values only trigger a warning toast, and the screen still opens; PHONE_NUM is
		// not checked.
		if (TextUtils.isEmpty(CUST_ID) || TextUtils.isEmpty(CUST_NM)
				|| TextUtils.isEmpty(ID_TYP) || TextUtils.isEmpty(ID_NO)) {
			alertToast("必要参数为空");
		}
	}

	private void initViews() {
		tvAccount = (TextView) findViewById(R.id.tv_set_pay_password_user_id);
		tvAccount.setText(PHONE_NUM);

		tvRealName = (TextView) findViewById(R.id.tv_set_pay_password_user_real_name);
		// Masks the first character of the name, so "张三" shows as "*三". An empty or null name
		// shows as "*".
		String nameTail = TextUtils.isEmpty(CUST_NM) ? "" : CUST_NM.substring(1);
		tvRealName.setText("*" + nameTail);

		// show only the first 6 and last 4 digits of the ID number
		tvIdCardNum = (TextView) findViewById(R.id.tv_set_pay_password_user_idcard_num);
		String ID_CARD_NUM_SHOW = null;
		// Expects at least 6 characters, so "123456789012345678" shows as "123456********5678". An
		// empty or null ID leaves the view text null.
		if (!TextUtils.isEmpty(ID_NO)) {
			String idHead = ID_NO.substring(0, 6);
			String idTail = ID_NO.substring(ID_NO.length() - 4, ID_NO.length());
			ID_CARD_NUM_SHOW = idHead + "********" + idTail;
		}
		tvIdCardNum.setText(ID_CARD_NUM_SHOW);

		pgePwdInput = (PassGuardEdit) findViewById(R.id.pge_set_pay_password_input_pwd);
		pgePwdReInput = (PassGuardEdit) findViewById(R.id.pge_set_pay_password_reinput_pwd);
		// Both password fields are set up by EncryptPwdBfb before use. The second field is only
		// compared with the first and is never encrypted or sent.
		EncryptPwdBfb.initPlug(pgePwdInput);
		EncryptPwdBfb.initPlug(pgePwdReInput);

		llShowQuestionsPopupWin = (LinearLayout) findViewById(R.id.ll_set_pay_password_show_question_popup);
		// Both the question row and the question text register this listener. onClick handles only
		// the text's id, so a click on the row does nothing.
		llShowQuestionsPopupWin.setOnClickListener(this);

		tvQuestionSelected = (TextView) findViewById(R.id.tv_set_pay_password_question_selected);
		tvQuestionSelected.setOnClickListener(this);

		etAnswer = (EditText) findViewById(R.id.et_set_pay_password_answer);
		etAnswer.setImeOptions(EditorInfo.IME_ACTION_DONE);

		btnConfirm = (Button) findViewById(R.id.btn_set_pay_password_confirm);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_set_pay_password_confirm) {
			if (inputContentVerify()) {
				setupPaymentInfo(PHONE_NUM, CUST_ID, CUST_NM, ID_TYP, ID_NO,
						pgePwdInput.getText().toString(), tvQuestionSelected
								.getText().toString(), etAnswer.getText()
								.toString());
			}
		} else if (id == R.id.tv_set_pay_password_question_selected) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View contentView = inflater.inflate(
					R.layout.bfbpay_popup_window_layout, null);
			listView = (ListView) contentView
					.findViewById(R.id.lv_listview_popup_window);

			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
					R.layout.bfbpay_item_questions_listview_popupwin,
					R.id.tv_item_questions_listview_content);
			for (String s : questions) {
				arrayAdapter.add(s);
			}
			listView.setAdapter(arrayAdapter);

			// Width -1 is MATCH_PARENT, the height is 147dp converted to pixels, and true makes
			// the popup focusable. It drops down below the question row.
			popupWindow = new PopupWindow(contentView, -1,
					ViewUtil.dip2px(this, 147.0F), true);
			popupWindow.setOutsideTouchable(true);
			// Giving the popup a background drawable lets touches outside it dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAsDropDown(llShowQuestionsPopupWin);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Dismisses the popup, then writes questions[position] into the text view that
					// inputContentVerify checks for emptiness.
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					tvQuestionSelected.setText(questions[position]);
				}
			});
		}
	}

	private void setupPaymentInfo(final String PHONE_NUM, final String CUST_ID,
			final String CUST_NM, final String ID_TYP, final String ID_NO, String PWD,
			final String PSW_QUESTION_CODE, final String PSW_ANSWER) {
		// If the first field's getOutput3 is 0, this shows ERROR_PWD_NULL and stops before any
		// encryption starts.
		if (pgePwdInput.getOutput3() == 0) {
			alertToast(R.string.ERROR_PWD_NULL);
			return;
		}

		// Encryption reports back through a callback. The request goes out only when success
		// is true; otherwise nothing happens and no message is shown.
		new EncryptPwd(this) {
			@Override
			public void encryption_Result(Boolean success, String resultCode,
					String cipherText, String randomKey, String extra) {
				if (success) {
					String encryptIdCardNum = "";
					try {
						// The ID number is AES-encrypted before it is sent. If the encoding
						// exception is thrown, the value stays an empty string and the request is
						// still sent.
						encryptIdCardNum = FixedPasswordCipher
								.encryptAES128(ID_NO);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The progress dialog opens only after encryption has succeeded, just before
					// the request goes out.
					SetPayPasswordActivity.this.showProgressDialog();
					RequestManager
							.getInstances()
							.requestSetupPayment(
									PHONE_NUM,
									CUST_ID,
									CUST_NM,
									ID_TYP,
									encryptIdCardNum,
									cipherText,
									PSW_QUESTION_CODE,
									PSW_ANSWER,
									new BaseInvokeCallback<ResponseSetupPayment>(
											SetPayPasswordActivity.this) {
										@Override
										public void doSuccessResponse(
												ResponseSetupPayment response) {
											// paras hands the title bar text and the prompt to
											// ResultAccountAssociation under the keys titlebarText
											// and promptHint.
											paras = new Bundle();
											paras.putString("titlebarText",
													"设置密码");
											paras.putString(
													"promptHint",
													"您已开通邦付宝账户并完成支付密码设置,请牢记");
											goNext(
													ResultAccountAssociation.class,
													paras, true);
										}

										@Override
										public void doFailResponse(
												String reason, String status) {
											// On failure, all activities are finished first. Then
											// the host callback, if there is one, receives the
											// status rather than the reason.
											finishAllActivity();
											if (BangfubaoHelper.getInstance().callback!=null){
												BangfubaoHelper.getInstance().callback.doFail(status);
											}
										}
									});
				}
			}
		}.startEncrypt(pgePwdInput);
	}

	/**
	 * Checks in this order: a question is chosen, the answer is non-empty, both password fields
	 * are non-empty by getOutput3, and their getOutput2 values are equal. The first check that
	 * fails shows a toast and returns false.
	 */
	private boolean inputContentVerify() {
		if (TextUtils.isEmpty(tvQuestionSelected.getText())) {
			showToast("请选择密码保护问题");
			return false;
		}
		if (TextUtils.isEmpty(etAnswer.getText().toString())) {
			showToast("密码保护问题答案不能为空");
			return false;
		}

		if (pgePwdInput.getOutput3() == 0 || pgePwdReInput.getOutput3() == 0) {
			showToast("请设置您的支付密码");
			return false;
		}
		if (!pgePwdInput.getOutput2().equals(pgePwdReInput.getOutput2())) {
			showToast("请保持两次输入支付密码一致");
			return false;
		}
		return true;
	}

	/**
	 * Shows a short toast, unlike the alertToast calls used for the missing-parameter and
	 * empty-password warnings.
	 */
	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

}
