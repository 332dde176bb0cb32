/*
 * Starts a web page for the signed-in user as soon as it opens, or asks for real-name
 * authentication first. gotoBRH reads the user's flags and passes them through acctOCR to
 * guideRealAuthOrNot, which prompts for authentication when AUTH_STATE is "00" or "01". With "02"
 * and rank 5 it picks a URL from Config, fetches an open id and merchant token, appends them to
 * the URL and opens WebViewActivity. The remaining methods show account-upgrade and face-check
 * dialogs that route to AccountLevelActivity or IDVerfyActivity, and onActivityResult passes two
 * result codes back to the caller.
 */
package com.brarivio.pay.sdk.activity.brh;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.account.AccountLevelActivity;
import com.brarivio.pay.sdk.activity.cards.AuthBindCardActivity;
import com.brarivio.pay.sdk.activity.register.ocr.IDVerfyActivity;
import com.brarivio.pay.sdk.activity.web.MerchantCode;
import com.brarivio.pay.sdk.activity.web.WebViewActivity;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.dialog.AnthUpgradeDialog;
import com.brarivio.pay.sdk.dialog.PromptDoubleDialog;
import com.brarivio.pay.sdk.dialog.PromptOneDialog;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseAccountLever;
import com.brarivio.pay.sdk.http.responsemodel.ResponseOpenIdAndToken;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.Map;

public class BRHActivity extends BaseActivity {
	/**
	 * Created on first use and reused, with its buttons set again on each initAuthDialog call.
	 */
	private AnthUpgradeDialog authDialog;

	// 二级提示提示框
	private PromptOneDialog promptOneDialog = null;
	// 验证提示框
	private PromptDoubleDialog promptDoubleDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brh);
		gotoBRH();
	}

	/**
	 * 前往绑融花
	 */
	public void gotoBRH() {
		// These defaults apply when there is no current user; AUTH_STATE "00" then leads to the
		// real-name prompt.
		String ACTIVE_FLAG = "0";
		String PHOTO_FLAG = "0";
		String AUTH_STATE = "00";
		UserInfoManager.userInfo userInfo = UserInfoManager.getInstance().getCurrent();
		if (userInfo != null) {
			ACTIVE_FLAG = userInfo.getACTIVE_FLAG();// 激活标志
			PHOTO_FLAG = userInfo.getPHOTO_FLAG();// 绑定标志
			AUTH_STATE = userInfo.getAUTH_STATE();// 认证状态
		}
		// No invoked class, the TO_HTML marker with flag 11, and rank 5; rank 5 is what selects
		// the web page when AUTH_STATE is "02".
		this.acctOCR(ACTIVE_FLAG, PHOTO_FLAG, null, "TO_HTML", 11, AUTH_STATE, 5);
	}

	/**
	 * 绑融花（付呗）
	 * 
	 * @param ACTIVE_FLAG
	 *            激活标识
	 * @param PHOTO_FLAG
	 *            绑定标识符
	 * @param AUTH_STATE
	 *            认证状态
	 */
	protected void acctOCR(String ACTIVE_FLAG, String PHOTO_FLAG, Class<?> invokedClass, String TO_HTML, int To_flag,
			String AUTH_STATE, int AC_RANK) {

		// ACTIVE_FLAG and PHOTO_FLAG are not passed on, so the decision rests on AUTH_STATE and
		// AC_RANK.
		guideRealAuthOrNot(invokedClass, TO_HTML, To_flag, AUTH_STATE, AC_RANK);
	}

	/**
	 * 如果photoFlag==0,实名认证弹框
	 * 
	 * @param ACTIVE_FLAG
	 *            激活标识
	 * @param PHOTO_FLAG
	 *            绑定标识符
	 */
	public boolean IsFace(String ACTIVE_FLAG, String PHOTO_FLAG) {
		// Returns true only when the dialog was shown: the user is not staff and PHOTO_FLAG is
		// exactly "0".
		if (!StringUtils.isBrariVioStaff(this) && "0".equals(PHOTO_FLAG)) {
			initAuthDialog();
			return true;
		}
		return false;
	}

	public void initAuthDialog() {
		if (authDialog == null) {
			authDialog = new AnthUpgradeDialog(this);
		}
		authDialog.setOK(new View.OnClickListener() {
			@TargetApi(16)
			@Override
			public void onClick(View v) {
				// paras is created on first need and kept, so keys stored earlier travel with this
				// launch too.
				if (paras == null)
					paras = new Bundle();
				paras.putBoolean("ishide_verifyFace_navigate", true);// 隐藏人脸识别底部导航条
				invokeActivity(IDVerfyActivity.class, null, paras, 100);
				authDialog.dismiss();
			}
		});
		authDialog.setCancel();
		authDialog.show();
	}

	/**
	 * 引导实名认证
	 */
	protected void guideRealAuthOrNot(Class<?> invokedClass, String TO_HTML, int To_flag, String AUTH_STATE,
			int AC_RANK) {
		guideRealAuthOrNot(invokedClass, TO_HTML, To_flag, AUTH_STATE, AC_RANK, null);
	}

	/**
	 * 引导实名认证
	 */
	protected void guideRealAuthOrNot(Class<?> invokedClass, String TO_HTML, int To_flag, String AUTH_STATE,
			int AC_RANK, Map map) {
		// Any AUTH_STATE other than "00", "01" or "02" takes no action here.
		if ("00".equals(AUTH_STATE) || "01".equals(AUTH_STATE)) {
			guideRealAuth();
		} else if ("02".equals(AUTH_STATE)) {
			if (!StringUtils.isEmpty(TO_HTML)) {
				if (paras == null) {
					paras = new Bundle();
				}
				paras.putInt("TO_HTML", To_flag);
			}

			UserInfoManager.userInfo userInfo = UserInfoManager.getInstance().getCurrent();
			DebugUtil.i("userinfo", "" + userInfo);

			// Only rank 5 opens the page; with another rank the "02" path stores the flag and
			// stops.
			if (AC_RANK == 5) {
				DebugUtil.i("账户等级", userInfo.getAC_RANK() + "");
				String url = null;

				// CONFIG_PATH 4 uses the fixed development address; every other value lets Config
				// build the URL from the path.
				if (Config.CONFIG_PATH==4) {
					// 开发内网
					url = "http://10.211.17.17:7001/brh-web/page/jsp/pay/logonResult.html";
				}else {
					url = Config.getFinancialRecommendationURL4(Config.CONFIG_PATH);
				}
				
				
				launchHtml5ContainerForBangfubaoApp(context, MerchantCode.MERC_ID_2,
						MerchantCode.MERC_CNL_2, url);
			}
		}
	}

	/**
	 * The four-argument form adds a null map and passes through to prepareStartWebViewActivity,
	 * which does the network call.
	 */
	private void launchHtml5ContainerForBangfubaoApp(Context activity, String merchantId, String merChantChannel,
			String baseUrl) {
		this.launchHtml5ContainerForBangfubaoApp(activity, merchantId, merChantChannel, baseUrl, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes are forwarded with their data and close this screen; 101 equals
		// AccountAssociationActivity.FLAG_RSP_SPECIAL. Other codes are ignored.
		if (resultCode == Persist.FLAG_RSP_JUST_RETURN) {
			setResult(Persist.FLAG_RSP_JUST_RETURN, data);
			finish();
		} else if (resultCode == 101) {
			setResult(resultCode, data);
			finish();
		}
	}

	private void launchHtml5ContainerForBangfubaoApp(Context activity, String merchantId, String merChantChannel,
			String baseUrl, Map TO_HTML_Map) {
		this.prepareStartWebViewActivity(activity, merchantId, merChantChannel, baseUrl, TO_HTML_Map);
	}

	private void prepareStartWebViewActivity(final Context activity, final String MERC_ID,
			final String MERC_CNL, final String BASE_URL,final Map map) {
		RequestManager.getInstances().RequestOpenIdAndToken(MERC_ID, MERC_CNL,
				new BaseInvokeCallback<ResponseOpenIdAndToken>(activity) {
					@Override
					public void doSuccessResponse(ResponseOpenIdAndToken backResponse) {

						DebugUtil.d("TAG", "OPEN_ID = " + backResponse.getOPEN_ID());
						String mercToken = backResponse.getMERC_TOKEN();
						String openId = backResponse.getOPEN_ID();
						// 组装URL tokenid,openid,mercid
						String TARGET_URL = BASE_URL + "?tokenid=" + mercToken + "&openid=" + openId;

						// mercid is appended only for the MERC_CNL_3 channel, and map entries
						// follow as &key=value in the map's iteration order.
						if (MerchantCode.MERC_CNL_3.equals(MERC_CNL)) {
							TARGET_URL += "&mercid=" + MERC_ID;
						}
						if (map != null) {
			                  for (Object key : map.keySet()) {
			                	  TARGET_URL += "&" + key + "=" + map.get(key);
			                  }
						}

						// 日志中不输出带令牌的完整链接
						DebugUtil.i("TAG", "TARGET_URL = " + BASE_URL);
						Intent intent = new Intent(activity, WebViewActivity.class);
						intent.putExtra("URL", TARGET_URL);
						DebugUtil.e("h5链接", BASE_URL);
						intent.putExtra("merchant_type", MERC_ID);
						startActivity(intent);
						// This screen finishes once the web view is started, so going back from
						// the page does not land here.
						finish();
					}

					@Override
					public void doFailResponse(String errCode, String errMSG) {
						// On failure only the message is shown; the screen stays open on its own
						// layout.
						Toast.makeText(activity, errMSG, Toast.LENGTH_SHORT).show();
					}

				});

	}

	/**
	 * 请先实名认证
	 */
	public void guideRealAuth() {
		showHintDoubleDialog(BRHActivity.this, "温馨提示", "请实名认证", "取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm closes this screen and then starts AuthBindCardActivity with request
				// code 100. Cancel only finishes.
				// The dialog is the one showHintDoubleDialog keeps in BaseActivity's static field;
				// this class's own promptDoubleDialog is not set on this path.
				BaseActivity.promptDoubleDialog.dismiss();
				finish();
				invokeActivity(AuthBindCardActivity.class, null, paras, 100);
			}
		});
	}

	/**
	 * 前往绑定理财，ac_rank美投升级
	 */
	public void gotoFoundFinance() {
		// ac_rank "1" leads to the upgrade prompt, "2" first asks the server about a higher-level
		// account, and any other value does nothing.
		String ac_rank = UserInfoManager.getInstance().getCurrent().getAC_RANK();
		if ("1".equals(ac_rank)) {// ac_rank 判断账户等级
			guideLevelUpdateFor(R.string.DEAL_TIP_CONTENT);// 引导账户升级
			return;
		} else if ("2".equals(ac_rank)) {
			// 需要去校验是否存在更高等级的账户
			checkIsHasHighLevelAccountFor(R.string.DEAL_TIP_CONTENT, R.string.HINT_HAS_HIGH_LEVEL_ACCOUNT);
			return;
		}
	}

	/**
	 * 检查是否存在高级别的账户
	 */
	private void checkIsHasHighLevelAccountFor(final int contentResId, final int tipResId) {
		showProgressDialog();
		RequestManager.getInstances().requestAccountLever(new BaseInvokeCallback<ResponseAccountLever>(this) {
			@Override
			public void doSuccessResponse(ResponseAccountLever backResponse) {
				// 校验结果
				String have_MAX_LEVEL = backResponse.getHAVE_MAX_LEVEL();
				// Only an exact "Y" counts as having a higher-level account.
				isHasHighLevelAccout = "Y".equals(have_MAX_LEVEL);

				if (isHasHighLevelAccout) {
					// With a higher-level account, the upgrade button shows a one-button notice
					// instead of opening AccountLevelActivity, and that notice's OK closes this
					// screen.
					guideLevelUpdateFor(contentResId, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							showHintDialogfor(BRHActivity.this, getString(tipResId), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									promptOneDialog.dismiss();
									BRHActivity.this.finish();
								}
							});
							// Runs after showHintDialogfor, which assigns promptOneDialog; the
							// dialog dismissed next is the upgrade dialog that guideLevelUpdateFor
							// stored in promptDoubleDialog.
							promptOneDialog.setTitle(getString(R.string.DIALOG_COMMON_TITLE));
							promptOneDialog.setOkText(getString(R.string.sure));
							promptDoubleDialog.dismiss();
						}
					});
				} else {
					guideLevelUpdateFor(contentResId);
				}
			}

			@Override
			public void doFailResponse(String failCode, String failResp) {
				alertToast(failResp);
			}
		});
	}

	/**
	 * 引导账户升级
	 */
	private void guideLevelUpdateFor(int contentResId, View.OnClickListener onClickListener) {
		showHintDoubleDialogFor(BRHActivity.this, R.string.DEAL_TIP, contentResId, R.string.AUTHOR_UPDATE,
				onClickListener);
	}

	/**
	 * 二级提示框
	 *
	 * @param context
	 * @param title
	 * @param message
	 * @param ok
	 * @param ok_onclick
	 */
	private void showHintDoubleDialogFor(Context context, int title, int message, int ok,
			View.OnClickListener ok_onclick) {
		// Each call creates a new dialog and overwrites the field, so later dismiss calls act on
		// the most recent one; Cancel dismisses it and finishes.
		promptDoubleDialog = PromptDoubleDialog.createDialog(context);
		promptDoubleDialog.show();
		promptDoubleDialog.setTitle(getResources().getString(title));
		promptDoubleDialog.setMessage(getResources().getString(message));
		promptDoubleDialog.setOK(getResources().getString(ok), ok_onclick);
		promptDoubleDialog.setCancel("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promptDoubleDialog.dismiss();
				BRHActivity.this.finish();
			}
		});
	}

	/**
	 * 显示点击确认后的弹框
	 * 
	 * @param context
	 * @param message
	 * @param ok_onclick
	 */
	private void showHintDialogfor(Context context, String message, View.OnClickListener ok_onclick) {
		promptOneDialog = PromptOneDialog.createDialog(context);
		// The message and OK listener are set after show, only when a dialog was created.
		if (promptOneDialog != null) {
			promptOneDialog.show();
			promptOneDialog.setMessage(message);
			promptOneDialog.setOKOnclick(ok_onclick);
		}
	}

	/**
	 * 引导账户升级
	 */
	public void guideLevelUpdateFor(int contentResId) {
		showHintDoubleDialogFor(R.string.DEAL_TIP, contentResId, R.string.AUTHOR_UPDATE, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				promptDoubleDialog.dismiss();
				// USRID is filled from the current user only when paras lacks it or holds an empty
				// value.
				if (TextUtils.isEmpty(paras.getString("USRID"))) {
					paras.putString("USRID",
							UserInfoManager.getInstance().getCurrent().getUSER_ID());
				}
				goNext(AccountLevelActivity.class, paras, true);
				BRHActivity.this.finish();
			}
		});
	}

	/**
	 * 二级提示框
	 */
	private void showHintDoubleDialogFor(int title, int message, int ok, View.OnClickListener ok_onclick) {
		// Same as the context overload, with this activity as the context.
		promptDoubleDialog = PromptDoubleDialog.createDialog(this);
		promptDoubleDialog.show();
		promptDoubleDialog.setTitle(getResources().getString(title));
		promptDoubleDialog.setMessage(getResources().getString(message));
		promptDoubleDialog.setOK(getResources().getString(ok), ok_onclick);
		promptDoubleDialog.setCancel("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promptDoubleDialog.dismiss();
				BRHActivity.this.finish();
			}
		});
	}
}
