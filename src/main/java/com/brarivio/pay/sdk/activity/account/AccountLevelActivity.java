/*
 * Shows the signed-in user's account level screen: a masked name and login id, the current level
 * with its icon, tabbed explanations of the consume, transfer, pay-limit and licai rights, and two
 * upgrade rows, bank-card binding and phone verification. onCreate binds views and builds the
 * phone dialog, reads the cached user for the first rank and limit text, fills the fixed texts and
 * then wires the listeners. Each onResume refetches user info and then the account level, and
 * refreshView redraws the parts that depend on rank. Both upgrade rows first refetch the level
 * through checkIsHasHighLevelAccount, then branch in authByBankCard or authByPhone; a successful
 * phone check reruns the refresh chain with the success dialog turned on.
 */
package com.brarivio.pay.sdk.activity.account;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.cards.AuthBindCardActivity;
import com.brarivio.pay.sdk.activity.web.AccountUpdateActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.dialog.AccountLevelDialog;
import com.brarivio.pay.sdk.dialog.PhoneVerfyDialog;
import com.brarivio.pay.sdk.dialog.UpgradeTipDialog;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseAccountLever;
import com.brarivio.pay.sdk.http.responsemodel.ResponseApp4080011;
import com.brarivio.pay.sdk.http.responsemodel.ResponseUserInfo;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.FastClickUtils;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 账户等级页面
 * 
 */
public class AccountLevelActivity extends BaseActivity implements OnClickListener {
	private TextView tv_upgrade;
	private TextView name, phone, level;
	private TextView more_level;
	private TextView icon_licai;
	private TextView btn_bankCard;
	private ImageView image_1, image_2, image_3, image_4;
	private String userId;
	private String mPhoneNum;
	private String mName;
	private ImageView level_img;
	/**
	 * mlevel is read only from the cached user in initData and is not updated later, while
	 * mlevelCN is the label refreshView writes into the level view.
	 */
	private String mlevel, mlevelCN;
	/**
	 * Phone number sent for verification: seeded from the "phone" intent extra, and replaced by
	 * whatever the user types unless the typed value is still the masked form.
	 */
	private String PhoneNo;
	private AccountLevelDialog dialog;
	private LinearLayout lin_levelRight, lin_showLevelRight, lin_consume, lin_tranfer, lin_pay_limit, lin_licai, lin_bindCardTip;
	private LinearLayout lin_levelRight_all, lin_levelRight_mid, lin_levelRight_high;
	private ImageView img_showLevelRight;
	private TextView txv_showLevelUp, txv_showLevelDown, txv_tipNeedCard, txv_tiphone, txv_bindBankCard, txv_limitTip;
	private TextView txv_ACCOUNT_CONSUME_mid, txv_ACCOUNT_TRSNFER_mid, txv_PayLimit_mid, txv_ACCOUNT_CONSUME_high, txv_ACCOUNT_TRSNFER_high,
			txv_PayLimit_high, txv_LICAI_high, txv_verfy_phoneNo,txv_one_limiTip;

	private RelativeLayout rel_bind_bankCard, rel_verfy_phoneNo;
	private ImageView img_arrphone, img_arrcard;
	/**
	 * Limit amount text for the current rank, spliced into the pay-limit tab; it stays null if the
	 * rank is not 1, 2 or 3.
	 */
	private String tipMsg;
	private ScrollView scrollview;
	private PhoneVerfyDialog phoneDialog;
	/**
	 * True when the last account-level response carried HAVE_MAX_LEVEL "Y"; set by both level
	 * fetches and read by the auth branches and the success dialog.
	 */
	private boolean isHasHighLevelAcct;
	private TextView tip_title;
	/**
	 * Records which upgrade row started the level fetch, so the shared callback in
	 * checkIsHasHighLevelAccount knows which auth path to take.
	 */
	private boolean isAuthByBankCard;
	/**
	 * Cached current-user object shared by the screen; refreshView and checkIsHasHighLevelAccount
	 * overwrite its AC_RANK, so click handlers that read the rank see the latest fetched level.
	 */
	UserInfoManager.userInfo userinfo;
	private UpgradeTipDialog upgradeTipDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_accountlevel);
		// initView must run before setTextView, which writes into views bound here, and it builds
		// the phone dialog before any row can open it.
		initView();
		initData();
		setTextView();
		onListener();
	}

	private void initData() {
		mUserId = UserInfoManager.getInstance().getCurrent().getUSER_ID();
		mUserNo = UserInfoManager.getInstance().getSDK_USER_NO();
		mName = UserInfoManager.getInstance().getCurrent().getUSER_NAME();
		userinfo = UserInfoManager.getInstance().getCurrent();
		if (userinfo != null) {
			mlevel = userinfo.getAC_RANK();
			userId = userinfo.getUSER_ID();
			if ("1".equals(mlevel)) {
				tipMsg = getResources().getString(R.string.ONE_LEV_MONEY);
			} else if ("2".equals(mlevel)) {
				tipMsg = getResources().getString(R.string.TEO_LEV_MONEY);
			} else if ("3".equals(mlevel)) {
				tipMsg = getResources().getString(R.string.THREE_LEV_MONEY);
			}
		}
		try {
			PhoneNo = getIntent().getStringExtra("phone");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		initTitlebar(R.string.ACCOUNT_LEVEL, this);
		findViewById(R.id.title).setBackgroundResource(R.drawable.bg_gradual_change_new);
		creatDialog();
		tv_upgrade = (TextView) findViewById(R.id.tv_upgrade);
		name = (TextView) findViewById(R.id.tv_account_name);
		phone = (TextView) findViewById(R.id.tv_account_phone);
		level = (TextView) findViewById(R.id.tv_account_level);
		level_img = (ImageView) findViewById(R.id.iv_account_level);
		more_level = (TextView) findViewById(R.id.tv_more_level);
		lin_levelRight = (LinearLayout) findViewById(R.id.lin_levelRight);
		lin_showLevelRight = (LinearLayout) findViewById(R.id.lin_showLevelRight);
		img_showLevelRight = (ImageView) findViewById(R.id.img_showLevelRight);
		txv_showLevelUp = (TextView) findViewById(R.id.txv_showLevelUp);
		txv_showLevelDown = (TextView) findViewById(R.id.txv_showLevelDown);
		txv_bindBankCard = (TextView) findViewById(R.id.txv_bindBankCard);
		txv_limitTip = (TextView) findViewById(R.id.txv_limitTip);
		rel_bind_bankCard = (RelativeLayout) findViewById(R.id.rel_bind_bankCard);
		rel_verfy_phoneNo = (RelativeLayout) findViewById(R.id.rel_verfy_phoneNo);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		lin_consume = (LinearLayout) findViewById(R.id.lin_consume);
		lin_tranfer = (LinearLayout) findViewById(R.id.lin_tranfer);
		lin_pay_limit = (LinearLayout) findViewById(R.id.lin_pay_limit);
		lin_licai = (LinearLayout) findViewById(R.id.lin_licai);
		txv_tipNeedCard = (TextView) findViewById(R.id.txv_tipNeedCard);
		txv_tiphone = (TextView) findViewById(R.id.txv_tiphone);
		img_arrphone = (ImageView) findViewById(R.id.img_arrphone);
		img_arrcard = (ImageView) findViewById(R.id.img_arrcard);
		lin_levelRight_all = (LinearLayout) findViewById(R.id.lin_levelRight_all);
		lin_bindCardTip = (LinearLayout) findViewById(R.id.lin_bindCardTip);
		lin_levelRight_mid = (LinearLayout) findViewById(R.id.lin_levelRight_mid);
		icon_licai = (TextView) findViewById(R.id.icon_licai);
		image_2 = (ImageView) findViewById(R.id.image_2);
		image_1 = (ImageView) findViewById(R.id.image_1);
		image_3 = (ImageView) findViewById(R.id.image_3);
		image_4 = (ImageView) findViewById(R.id.image_4);
		tip_title = (TextView) findViewById(R.id.tip_title);
		txv_verfy_phoneNo = (TextView) findViewById(R.id.txv_verfy_phoneNo);
		txv_one_limiTip=(TextView)findViewById(R.id.txv_one_limiTip);
		// Each of the four tab rows writes its own explanation into txv_limitTip and shows exactly
		// one of image_1..image_4 as the selection marker: image_1 consume, image_2 transfer,
		// image_3 pay limit, image_4 licai.
		lin_licai.setOnClickListener(new OnClickListener() {// 理财
					@Override
					public void onClick(View v) {
						txv_limitTip.setText(Html.fromHtml(getString(R.string.ACCOUNT_LICAI)));
						image_2.setVisibility(View.INVISIBLE);
						image_1.setVisibility(View.INVISIBLE);
						image_3.setVisibility(View.INVISIBLE);
						image_4.setVisibility(View.VISIBLE);
						txv_one_limiTip.setText("理财说明：");
					}
				});
		lin_pay_limit.setOnClickListener(new OnClickListener() {// 支付限额
					@Override
					public void onClick(View v) {
						image_2.setVisibility(View.INVISIBLE);
						image_1.setVisibility(View.INVISIBLE);
						image_3.setVisibility(View.VISIBLE);
						image_4.setVisibility(View.INVISIBLE);
						txv_one_limiTip.setText("账户支付限额：");
						// tipMsg is the limit text for the current level, set from the cached rank
						// at load and by refreshView.
						// Rank 3 and rank 2 are worded as a yearly total, and other ranks as a
						// cumulative total.
						if ("3".equals(userinfo.getAC_RANK())) {
							txv_limitTip.setText(Html.fromHtml("<font color='#a7a5b0'>您可以使用</font>"
									+ "<font color='#464451'>账户余额</font><font color='#a7a5b0'>进行</font><font color='#464451'>消费，"
									+ "转账及投资理财等金融类产品</font><font color='#464451'>年累计交易额</font><font color='#fe5858'>不超过" + tipMsg
									+ "</font><font color='#464451'>。</font>"));
						}else if("2".equals(userinfo.getAC_RANK())){
							txv_limitTip.setText(Html.fromHtml("<font color='#a7a5b0'>您可以使用</font><font color='#464451'>账户余额</font><font color='#a7a5b0'>进行</font><font color='#464451'>消费和转账，</font>" +
									"<font color='#464451'>年累计交易额</font><font color='#fe5858'>不超过" + tipMsg + "</font><font color='#a7a5b0'>，请您通过</font>" +
											"<font color='#464451'>提升账户等级提高账户支付限额。</font>"));
						}else{
							txv_limitTip.setText(Html.fromHtml("<font color='#a7a5b0'>您可以使用</font><font color='#464451'>账户余额</font><font color='#a7a5b0'>进行</font><font color='#464451'>消费和转账，</font>" +
									"<font color='#464451'>累计交易额</font><font color='#fe5858'>不超过" + tipMsg + "</font><font color='#a7a5b0'>，请您通过</font>" +
											"<font color='#464451'>提升账户等级提高账户支付限额。</font>"));
						}
					}
				});
		lin_consume.setOnClickListener(new OnClickListener() {// 消费
					@Override
					public void onClick(View v) {
						txv_limitTip.setText(Html.fromHtml(getString(R.string.ACCOUNT_CONSUME)));
						image_2.setVisibility(View.INVISIBLE);
						image_1.setVisibility(View.VISIBLE);
						image_3.setVisibility(View.INVISIBLE);
						image_4.setVisibility(View.INVISIBLE);
						txv_one_limiTip.setText("消费说明：");
					}
				});
		lin_tranfer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txv_limitTip.setText(Html.fromHtml(getString(R.string.ACCOUNT_TRSNFER)));
				image_2.setVisibility(View.VISIBLE);
				image_1.setVisibility(View.INVISIBLE);
				image_3.setVisibility(View.INVISIBLE);
				image_4.setVisibility(View.INVISIBLE);
				txv_one_limiTip.setText("转账说明：");
			}
		});
		// Toggles the level-rights panel; the arrow icon and the up/down caption texts are
		// switched together so they always match the panel's visibility.
		lin_showLevelRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lin_levelRight.getVisibility() == View.GONE) {
					lin_levelRight.setVisibility(View.VISIBLE);
					img_showLevelRight.setImageResource(R.drawable.icon_jiantou_shang);
					txv_showLevelUp.setVisibility(View.GONE);
					txv_showLevelDown.setVisibility(View.VISIBLE);
				} else {
					img_showLevelRight.setImageResource(R.drawable.icon_jiantou_xia);
					lin_levelRight.setVisibility(View.GONE);
					txv_showLevelUp.setVisibility(View.VISIBLE);
					txv_showLevelDown.setVisibility(View.GONE);
				}

			}
		});

		// The bank-card row starts the level check only when the cached rank is not 3, so at the
		// top level a tap does nothing.
		rel_bind_bankCard.setOnClickListener(new OnClickListener() {// 绑定银行卡
					@Override
					public void onClick(View v) {
						isAuthByBankCard = true;
						if (!"3".equals(userinfo.getAC_RANK())) {
							checkIsHasHighLevelAccount();
						}
					}
				});

		rel_verfy_phoneNo.setOnClickListener(new OnClickListener() {// 手机认证

					@Override
					public void onClick(View v) {
						isAuthByBankCard = false;
						checkIsHasHighLevelAccount();
					}
				});

	}

	/**
	 * Sets the fixed HTML texts of the mid and high rights panels and puts the tabs into their
	 * starting state, consume selected and panel collapsed.
	 */
	private void setTextView() {
		txv_ACCOUNT_CONSUME_mid = (TextView) findViewById(R.id.txv_ACCOUNT_CONSUME_mid);
		txv_ACCOUNT_CONSUME_mid.setText(Html.fromHtml(getString(R.string.ACCOUNT_CONSUME)));
		txv_ACCOUNT_TRSNFER_mid = (TextView) findViewById(R.id.txv_ACCOUNT_TRSNFER_mid);
		txv_ACCOUNT_TRSNFER_mid.setText(Html.fromHtml(getString(R.string.ACCOUNT_TRSNFER)));
		txv_PayLimit_mid = (TextView) findViewById(R.id.txv_PayLimit_mid);
		txv_PayLimit_mid.setText(Html.fromHtml(getString(R.string.ACCOUNT_PAY_LIMIT_MIDLE)));

		txv_ACCOUNT_CONSUME_high = (TextView) findViewById(R.id.txv_ACCOUNT_CONSUME_high);
		txv_ACCOUNT_CONSUME_high.setText(Html.fromHtml(getString(R.string.ACCOUNT_CONSUME)));
		txv_ACCOUNT_TRSNFER_high = (TextView) findViewById(R.id.txv_ACCOUNT_TRSNFER_high);
		txv_ACCOUNT_TRSNFER_high.setText(Html.fromHtml(getString(R.string.ACCOUNT_TRSNFER)));
		txv_PayLimit_high = (TextView) findViewById(R.id.txv_PayLimit_high);

		txv_PayLimit_high.setText(Html.fromHtml(getString(R.string.ACCOUNT_PAY_LIMIT_HIGH)));
		txv_LICAI_high = (TextView) findViewById(R.id.txv_LICAI_high);
		txv_LICAI_high.setText(Html.fromHtml(getString(R.string.ACCOUNT_LICAI)));

		btn_bankCard = (TextView) findViewById(R.id.btn_bankCard);
		btn_bankCard.setText(Html.fromHtml(getString(R.string.ACCOUNT_BANKCARD)));
		txv_limitTip.setText(Html.fromHtml(getString(R.string.ACCOUNT_CONSUME)));
		img_showLevelRight.setImageResource(R.drawable.icon_jiantou_xia);
		txv_showLevelUp.setVisibility(View.VISIBLE);
		txv_showLevelDown.setVisibility(View.GONE);
		// Must come after btn_bankCard is bound a few lines above, because cardBtnClickable
		// rewrites that view's text.
		cardBtnClickable(true);
		txv_one_limiTip.setText("消费说明：");
	}

	private void onListener() {
		tv_upgrade.setOnClickListener(this);
		level_img.setOnClickListener(this);
	}

	/**
	 * Fills the phone-verification dialog with the user's name and masked ID and wires its
	 * buttons; the OK button checks the entered number before requestAsy sends it.
	 */
	private void creatDialog() {
		if (phoneDialog == null) {
			phoneDialog = PhoneVerfyDialog.createDialog(this);
		}
		phoneDialog.setTitle(getResources().getString(R.string.PHONENO_VERFY));
		phoneDialog.setName(UserInfoManager.getInstance().getCurrent().getUSER_NAME());
		String IdNo;
		try {
			// The stored ID number is encrypted, so it is decrypted here only to build the masked
			// display form.
			IdNo = FixedPasswordCipher.decryptAES128(UserInfoManager.getInstance().getCurrent().getID_NO());
			String qian = IdNo.substring(0, 3);
			String hou = IdNo.substring(IdNo.length() - 2, IdNo.length());
			// Keeps the first 3 and last 2 characters around 13 asterisks; for an 18-character ID
			// this gives 3 + 13 + 2 = 18 characters, the same length.
			IdNo = qian + "*************" + hou;
			phoneDialog.setIDCard(IdNo);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		ImageView img_clearNo = (ImageView) phoneDialog.findViewById(R.id.img_clearNo);
		img_clearNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneDialog.clearNo();
			}
		});
		phoneDialog.setCancel(getResources().getString(R.string.cancel), new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
			}
		});
		phoneDialog.setOK(getResources().getString(R.string.GOTO_VERFY), new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores a repeat tap that FastClickUtils reports as too quick, so a double tap
				// does not send two verification requests.
				if (FastClickUtils.isFastClick()) {
					return;
				}
				String userPhoneNO = phoneDialog.getPhoneNo();
				try {
					PhoneNo = getIntent().getStringExtra("phone");
					if (StringUtils.isEmpty(userPhoneNO)) {
						alertToast("手机号格式不能为空");
						return;
					} else if (userPhoneNO.length() != 11) {
						alertToast("手机号格式不正确");
						return;
					}
					// An asterisk means the field still holds the masked number that authByPhone
					// filled in; it is accepted only if it equals the masked form of the intent's
					// number, and that unmasked number is sent. Anything typed without asterisks
					// replaces PhoneNo.
					if (userPhoneNO.contains("*")) {
						String Phone = StringUtils.blurMobileNo(PhoneNo);
						if (!userPhoneNO.equals(Phone)) {
							alertToast("请输入正确的手机号");
							return;
						}
					} else {
						PhoneNo = userPhoneNO;
					}
					if (!StringUtils.isMobileNO(PhoneNo)) {
						alertToast("手机号格式不正确");
						return;
					}
					DebugUtil.e("", "PhoneNo" + PhoneNo);
					// The phone number is encrypted before it is sent.
					String mPinPhone = FixedPasswordCipher.encryptAES128(PhoneNo);
					requestAsy(mPinPhone);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Sends the user name, the literal "00", the stored, still-encrypted ID number and the
	 * encrypted phone; on success it closes the dialog and reruns the refresh with the success
	 * dialog on.
	 */
	private void requestAsy(String mPinPhone) {
		showProgressDialog();
		RequestManager.getInstances().requestApp4080011(UserInfoManager.getInstance().getCurrent().getUSER_NAME(), "00",
				UserInfoManager.getInstance().getCurrent().getID_NO(), mPinPhone,
				new BaseInvokeCallback<ResponseApp4080011>(this) {
					@Override
					public void doSuccessResponse(ResponseApp4080011 responseModel) {
						if (phoneDialog != null) {
							phoneDialog.dismiss();
						}
						UpdateUSERMsg(true);
					}

					@Override
					public void doFailResponse(String errorCode, String errorMsg) {
						// Codes 02214 and 02215 get their own messages, 02022 and 02206 map to the
						// generic server-error text, and any other code shows the server's own
						// message.
						String ERR_MSG = getResources().getString(R.string.SERFVE_ERROR);
						if ("02214".equals(errorCode)) {// 输入的手机号是自己账号认证的手机号
							ERR_MSG = getResources().getString(R.string.ERR_SELFPHONE);
						} else if ("02215".equals(errorCode)) {// 手机号是非实名认证手机号
							ERR_MSG = getResources().getString(R.string.ERR_NORELNSME);
						} else if ("02022".equals(errorCode)) {
							ERR_MSG = getResources().getString(R.string.SERFVE_ERROR);
						} else if ("02206".equals(errorCode)) {
							ERR_MSG = getResources().getString(R.string.SERFVE_ERROR);
						} else {
							ERR_MSG = errorMsg;
						}
						if (phoneDialog != null) {
							phoneDialog.dismiss();
						}
						showHintDoubleDialog(AccountLevelActivity.this,getResources().getString(R.string.GOERFY_FAIL), ERR_MSG,
								getResources().getString(R.string.cancel),new OnClickListener() {
									@Override
									public void onClick(View v) {
										promptDoubleDialog.dismiss();
									}
								},
								getResources().getString(R.string.VERFY_AGAIN), new OnClickListener() {
									@Override
									public void onClick(View v) {
										promptDoubleDialog.dismiss();
										if (phoneDialog != null) {
											phoneDialog.show();
										}
									}
								});
					}
				});
	}
	/**
	 * First step of the refresh chain: fetch user info, store it as the current user, then fetch
	 * the account level. sucess only decides whether the success dialog appears at the end;
	 * onResume passes false and a passed phone check passes true.
	 */
	public void UpdateUSERMsg(final boolean sucess) {
		showProgressDialog();
		RequestManager.getInstances().requestUserInfo(new BaseInvokeCallback<ResponseUserInfo>(this) {
			@Override
			public void doSuccessResponse(ResponseUserInfo responseUserInfo) {
				UserInfoManager.getInstance().saveCurrent(responseUserInfo);
				UpdateMsgAsy(sucess);
			}

			@Override
			public void doFailResponse(String errorCode, String errorMsg) {
				alertToast(errorMsg);
			}
		});
	}

	private void UpdateMsgAsy(final boolean sucess) {
		showProgressDialog();
		RequestManager.getInstances().requestAccountLever(new BaseInvokeCallback<ResponseAccountLever>(this) {
			@Override
			public void doSuccessResponse(ResponseAccountLever lever) {
				hideProgressDialog();
				// The flag is updated before refreshView, because refreshView picks its tip text
				// from it.
				isHasHighLevelAcct = "Y".equals(lever.getHAVE_MAX_LEVEL());
				refreshView(lever);
				if (sucess) {
					showSucessDialog(lever.getCUST_LEVEL(), lever.getBIND_BANKS());
				}
			}

			@Override
			public void doFailResponse(String errorCode, String errorMsg) {
				hideProgressDialog();
				alertToast(errorMsg);
			}
		});
	}

	/**
	 * Redraws everything that depends on the fetched level. The phone row is enabled only while
	 * PHOTO_FLAG is not "1". Rank 1 aims at the middle level, rank 2 at the high level and hides
	 * the mid-rights block, and rank 3 disables both upgrade rows, enables the licai tab and hides
	 * the rights and card-tip blocks.
	 */
	private void refreshView(ResponseAccountLever lever) {
		if (lever == null) {
			return;
		}
		if ("1".equals(UserInfoManager.getInstance().getCurrent().getPHOTO_FLAG())) {// 手机认证标志1表示已认证
			phoneBtnClickable(false);
		} else {
			phoneBtnClickable(true);
		}

		String biaozhi = null;
		if (userinfo != null) {
			// Writing the new rank into the shared user object keeps the pay-limit tab and the
			// auth branches in step with the level just shown.
			userinfo.setAC_RANK(lever.getCUST_LEVEL());
		}
		if ("1".equals(lever.getCUST_LEVEL())) {
			tipMsg = getResources().getString(R.string.ONE_LEV_MONEY);
			mlevelCN = "低";
			cardBtnClickable(true);
			// Licai is enabled only at rank 3; ranks 1 and 2 get the disabled icon.
			txvLicai(false);
			biaozhi = "中";
			level.setText(mlevelCN);
			level_img.setImageResource(R.drawable.zhdj_pic_di);
		} else if ("2".equals(lever.getCUST_LEVEL())) {
			tipMsg = getResources().getString(R.string.TEO_LEV_MONEY);
			mlevelCN = "中";
			cardBtnClickable(true);
			txvLicai(false);
			biaozhi = "高";
			level.setText(mlevelCN);
			level_img.setImageResource(R.drawable.zhdj_pic_zhong);
			lin_levelRight_mid.setVisibility(View.GONE);
		} else if ("3".equals(lever.getCUST_LEVEL())) {
			tipMsg = getResources().getString(R.string.THREE_LEV_MONEY);
			mlevelCN = "高";
			cardBtnClickable(false);
			phoneBtnClickable(false);
			txvLicai(true);
			lin_levelRight_all.setVisibility(View.GONE);
			lin_bindCardTip.setVisibility(View.GONE);
			biaozhi = "高";
			level.setText(mlevelCN);
			level_img.setImageResource(R.drawable.zhdj_pic_gao);
		}
		// Tells the user how many verifications (NEED_NUM) remain before reaching the target level
		// in biaozhi; used only below rank 3 and only when there is no higher-level account.
		Spanned fromHtml = Html.fromHtml("<font color='#a7a5b0'>根据监管部门要求，您还需完成</font><font color='#fc585b'>" + lever.getNEED_NUM()
				+ "</font><font color='#a7a5b0'>次验证升级为</font>" + "<font color='#a7a5b0'>" + biaozhi
				+ "等级用户，请您选择以下方式进行认证。</font>");
		String TIP_ONE_THREE = getResources().getString(R.string.TIP_ONE_THREE);
		String TIP_ONE = getResources().getString(R.string.TIP_ONE);

		if ("3".equals(lever.getCUST_LEVEL())) {
			txv_tipNeedCard.setText(TIP_ONE_THREE);
			tip_title.setText(getResources().getString(R.string.TIP_TITLE_HINGH));
		} else {
			tip_title.setText(getResources().getString(R.string.TIP_TITLE_LOW));
			if (isHasHighLevelAcct) {
				txv_tipNeedCard.setText(TIP_ONE);
			} else {
				txv_tipNeedCard.setText(fromHtml);
			}
		}
		txv_bindBankCard
				.setText(Html.fromHtml("<font color='#a7a5b0'>您已绑定</font><font color='#464451'>" + lever.getBIND_BANKS()
						+ ",</font><font color='#fe5858'>请使用其他银行卡</font><font color='#a7a5b0'>进行认证。</font>"));

	}

	/**
	 * At rank 3 only an acknowledgement is shown. Below it the user can go on to verify again:
	 * with a higher-level account and at least one bound bank the hint is shown, otherwise the
	 * card-binding screen opens.
	 */
	private void showSucessDialog(String CUST_LEVEL, final String BIND_BANKS) {
		if ("3".equals(CUST_LEVEL)) {
			showSignleButtonDialog(getResources().getString(R.string.GOERFY_SUCCESS),
					getResources().getString(R.string.THREE_LEVELUPDATE),
					getResources().getString(R.string.KONW_UPDATE), new OnClickListener() {
						@Override
						public void onClick(View v) {
							promptOneDialog.dismiss();
						}
					});
		} else {
			showHintDoubleDialog(AccountLevelActivity.this,getResources().getString(R.string.GOERFY_SUCCESS),
					getResources().getString(R.string.GOERFY_SUCCESS_DOANOTHER),
					getResources().getString(R.string.cancel), new OnClickListener() {
						@Override
						public void onClick(View v) {
							promptDoubleDialog.dismiss();
						}
					}, getResources().getString(R.string.GOERFY), new OnClickListener() {
						@Override
						public void onClick(View v) {
							promptDoubleDialog.dismiss();
							if (isHasHighLevelAcct && StringUtils.isNotEmpty(BIND_BANKS)) {
								showHasHightLevelHit();
							} else {
								goNext(AuthBindCardActivity.class, paras, false);
							}
						}
					});
		}
	}

	/**
	 * Also disables the view, not just its look. The "already verified" hint appears only when
	 * PHOTO_FLAG is "1", so a rank-3 user who is not phone-verified gets a greyed row with no
	 * hint.
	 */
	private void phoneBtnClickable(boolean canClickable) {
		rel_verfy_phoneNo.setEnabled(canClickable);
		if (canClickable) {
			rel_verfy_phoneNo.setBackgroundColor(getResources().getColor(R.color.white));
			txv_tiphone.setVisibility(View.GONE);
			txv_verfy_phoneNo.setTextColor(getResources().getColor(R.color.color_464451));
		} else {
			rel_verfy_phoneNo.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
			txv_verfy_phoneNo.setTextColor(getResources().getColor(R.color.color_a7a6af));

			if ("1".equals(UserInfoManager.getInstance().getCurrent().getPHOTO_FLAG())) {
				txv_tiphone.setVisibility(View.VISIBLE);
			}
			img_arrphone.setVisibility(View.GONE);
		}
	}

	/**
	 * Toggles clickability rather than enabled state, and switches the row's text between the
	 * clickable and unclickable resource strings.
	 */
	private void cardBtnClickable(boolean canClickable) {
		rel_bind_bankCard.setClickable(canClickable);
		if (canClickable) {
			rel_bind_bankCard.setBackgroundColor(getResources().getColor(R.color.white));
			img_arrcard.setVisibility(View.VISIBLE);
			btn_bankCard.setText(Html.fromHtml(getResources().getString(R.string.ACCOUNT_BANKCARD)));
		} else {
			rel_bind_bankCard.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
			btn_bankCard.setText(Html.fromHtml(getResources().getString(R.string.ACCOUNT_BANKCARD_UNCLICL)));
			img_arrcard.setVisibility(View.GONE);
		}
	}

	private void txvLicai(boolean canClick) {
		lin_licai.setEnabled(canClick);
		if (canClick) {
			icon_licai.setBackgroundResource(R.drawable.icon_licai);
		} else {
			icon_licai.setBackgroundResource(R.drawable.icon_licai_not);
		}
	}

	/**
	 * 已有账户
	 */
	private void showHasHightLevelHit() {
		// The dialog is shown first and then its title and OK text are changed, so promptOneDialog
		// must already point at the dialog that showHintDialog opened.
		showHintDialog(context, getString(R.string.HINT_HAS_HIGH_LEVEL_ACCOUNT), new OnClickListener() {
			@Override
			public void onClick(View v) {
				promptOneDialog.dismiss();
			}
		});
		promptOneDialog.setTitle(getString(R.string.DIALOG_COMMON_TITLE));
		promptOneDialog.setOkText(getString(R.string.sure));
	}

	/**
	 * Refetches the level before either auth path so the decision uses the server's current rank
	 * and HAVE_MAX_LEVEL rather than the state from screen load.
	 */
	public void checkIsHasHighLevelAccount() {
		showProgressDialog();
		RequestManager.getInstances().requestAccountLever(new BaseInvokeCallback<ResponseAccountLever>(this) {
			@Override
			public void doSuccessResponse(ResponseAccountLever lever) {
				hideProgressDialog();
				if (userinfo != null) {
					userinfo.setAC_RANK(lever.getCUST_LEVEL());
				}
				isHasHighLevelAcct = "Y".equals(lever.getHAVE_MAX_LEVEL());
				if (isAuthByBankCard) {
					authByBankCard();
				} else {
					authByPhone();
				}
			}

			@Override
			public void doFailResponse(String errorCode, String errorMsg) {
				hideProgressDialog();
				alertToast(errorMsg);
			}
		});
	}

	/**
	 * With a higher-level account, rank 2 gets the hint and rank 1 goes to card binding; without
	 * one, any rank except 3 goes to card binding. A higher-level account at rank 3 or at another
	 * rank does nothing.
	 */
	private void authByBankCard() {
		if (isHasHighLevelAcct && "2".equals(userinfo.getAC_RANK())) {
			showHasHightLevelHit();
			return;
		} else if (isHasHighLevelAcct && "1".equals(userinfo.getAC_RANK())) {
			goNext(AuthBindCardActivity.class, paras, false);
			return;
		}
		if (!isHasHighLevelAcct && !"3".equals(userinfo.getAC_RANK())) {
			goNext(AuthBindCardActivity.class, paras, false);
		}
	}

	private void authByPhone() {
		// This compares the rank just refreshed by checkIsHasHighLevelAccount.
		if (isHasHighLevelAcct && "2".equals(userinfo.getAC_RANK())) {
			showHasHightLevelHit();
			return;
		} else {
			if (phoneDialog != null) {
				try {
					// The dialog is prefilled with the masked intent number; that masked form is
					// what the OK handler compares against when the field still contains
					// asterisks.
					String phone = getIntent().getStringExtra("phone");
					String blurMobileNo = StringUtils.blurMobileNo(phone);
					phoneDialog.setPhoneNo(blurMobileNo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				phoneDialog.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 如果ID为升级
		if (v.getId() == R.id.tv_upgrade) {
			// Only the upgrade text starts navigation, passing paras and 100 to invokeActivity;
			// the level icon is registered for clicks but has no action here.
			invokeActivity(AccountUpdateActivity.class, null, paras, 100);
		} else {
			int id = v.getId();
			if (id == R.id.iv_account_level) {
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the header from cached fields, then starts the network refresh with the success
		// dialog off.
		UpdateMsg();
		UpdateUSERMsg(false);
	}

	private void UpdateMsg() {
		// A login id starting with "ab" or "AB", or containing "@", is masked as an e-mail; any
		// other id, for example "ab123" versus "13800000000", goes to the first branch and the
		// mobile branch respectively.
		if (userId.startsWith("ab") || userId.startsWith("AB") || userId.contains("@")) {
			mPhoneNum = StringUtils.blurEMail(userId);
		} else {
			mPhoneNum = StringUtils.blurMobileNo(userId);
		}
		name.setText(StringUtils.blurNameNo(mName));
		// The parentheses are added only when masking returned a value, so the phone view stays
		// unchanged otherwise.
		if (mPhoneNum != null) {
			phone.setText("(" + mPhoneNum + ")");
		}
		if ("2".equals(mlevel)) {

		} else if ("3".equals(mlevel)) {

		}
	}

	@Override
	public void onDestroy() {
		// Closes the level dialog and the phone dialog, if created, before the activity is destroyed.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (phoneDialog != null) {
			phoneDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {	
		super.onBackPressed();
	}

}
