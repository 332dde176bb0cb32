/*
 * Acts as the single entry point through which a host app drives the payment SDK: it verifies the
 * merchant signature, authenticates the customer, caches the user's profile, and then opens the
 * SDK screen for each feature. Most feature methods share one gate. The customer must be
 * authenticated, the profile request must have succeeded, isOcrUpdate must not intercept, and for
 * most money features the account must be at real-name level, otherwise a popup leads to card
 * binding. These flags live on the one singleton and are set by network callbacks, so calls made
 * before those callbacks land only show a toast. The payWithToken overloads and the four-argument
 * pay form a separate path that routes an order token to a payment screen without that gate.
 */
package com.brarivio.pay.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brarivio.pay.sdk.VerifyMerchantSignTask.IVerifyState;
import com.brarivio.pay.sdk.activity.LoginActivity;
import com.brarivio.pay.sdk.activity.account.AccountLevelActivity;
import com.brarivio.pay.sdk.activity.association.AccountAssociationActivity;
import com.brarivio.pay.sdk.activity.brh.BRHActivity;
import com.brarivio.pay.sdk.activity.cards.AuthBindCardActivity;
import com.brarivio.pay.sdk.activity.cards.BankCardsActivity;
import com.brarivio.pay.sdk.activity.cards.ocr.BankCardScanActivity;
import com.brarivio.pay.sdk.activity.common.SmsCodeActivity;
import com.brarivio.pay.sdk.activity.creditcard.BindCreditCardActivity;
import com.brarivio.pay.sdk.activity.creditcard.ManageCreditCardActivity;
import com.brarivio.pay.sdk.activity.detail.DetailsActivity;
import com.brarivio.pay.sdk.activity.mobrecharge.MobRechargeActivityOld;
import com.brarivio.pay.sdk.activity.pay.ChoosePayTypeActivity;
import com.brarivio.pay.sdk.activity.pay.PayWithoutAccountActivity;
import com.brarivio.pay.sdk.activity.pay.PaymentInfoActivity;
import com.brarivio.pay.sdk.activity.recharge.RechargeCardsActivity;
import com.brarivio.pay.sdk.activity.register.CheckOcrActivity;
import com.brarivio.pay.sdk.activity.register.SetPayPasswordActivity;
import com.brarivio.pay.sdk.activity.register.ocr.FaceVerfyActivity;
import com.brarivio.pay.sdk.activity.register.ocr.IDVerfyActivity;
import com.brarivio.pay.sdk.activity.transfer.TransferActivity;
import com.brarivio.pay.sdk.activity.web.WebPaymentInfoActivity;
import com.brarivio.pay.sdk.activity.withdraw.WithdrawCardsActivity;
import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.callback.PayWithTokenCallBack;
import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.dialog.AnthUpgradeDialog;
import com.brarivio.pay.sdk.encrypt.CreditCardModle;
import com.brarivio.pay.sdk.entity.IDCardOCRData;
import com.brarivio.pay.sdk.entity.LiveData;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCreditCard_app4080251In;
import com.brarivio.pay.sdk.http.responsemodel.ResponseCheckOrder;
import com.brarivio.pay.sdk.http.responsemodel.ResponseOcrAbFinacne;
import com.brarivio.pay.sdk.http.responsemodel.ResponseOrderWithToken;
import com.brarivio.pay.sdk.http.responsemodel.ResponseUserAuthentication;
import com.brarivio.pay.sdk.http.responsemodel.ResponseUserInfo;
import com.brarivio.pay.sdk.http.responsemodel.ResponseValitAcctEffect;
import com.brarivio.pay.sdk.model.SupportModel;
import com.brarivio.pay.sdk.sharedprefernce.Persist;
import com.brarivio.pay.sdk.utils.SharePreStore;
import com.brarivio.pay.sdk.utils.AppUtil;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.DialogUtil;
import com.brarivio.pay.sdk.utils.FastClickUtils;
import com.brarivio.pay.sdk.utils.FixedPasswordCipher;
import com.brarivio.pay.sdk.utils.StringUtils;
import com.brarivio.pay.sdk.utils.WXPayUtil;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;
import com.brarivio.pay.sdk.view.UnClickedLittleButton.UnClickedLittleButtonInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Holds process-wide state as an eagerly created singleton; the gate flags and cached ids are
 * instance fields, while the merchant-verified flag and the host callbacks are static.
 */
public class BangfubaoHelper {

    private static BangfubaoHelper Instance = new BangfubaoHelper();
    //验证商户号是否通过标志
    private static boolean VerifyMerch = false;
    /**
     * True only after checkUserAuth sees the associated state together with a non-empty access
     * token; every other response branch sets it false.
     */
    private boolean isAuthenticated;
    /**
     * Set true by a successful requestUserInfo and false by a failed one; feature methods treat
     * false as a profile that is still loading.
     */
    private boolean isGetUserInfo;
    /**
     * Mirrors whether the cached profile's AUTH_STATE equals "02"; recomputed on every profile
     * refresh and cleared when a refresh fails.
     */
    private boolean isStrongRealName;
    /**
     * Shared by every show and hide pair below; each show replaces the reference, so
     * hideProgressDialog only reaches the most recently created dialog.
     */
    private Dialog progressDialog = null;
    /**
     * Cached from USER_ID in the profile response; null until the first successful
     * requestUserInfo.
     */
    private String BFBUserId;
    /**
     * The listener fields below are stored by the OCR and liveness entry points and exposed
     * through getters, so a later screen can deliver its result to the host.
     */
    private ILinvessOcr iLinvessOcr;
    private IIdCardOcr idCardOcr;
    private IBankCardOcr iBankCardOcr;
    private IBFBUserId ibfbUserId;
    /**
     * Request code passed to startActivityForResult when launching the bank-card scanner.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;
    /**
     * Rebuilt each time initAuthDialog runs; its click listeners dismiss whatever dialog this
     * field holds at that moment.
     */
    private AnthUpgradeDialog authDialog;
    /**
     * Static so that screens started from here can report back after the starting call returns;
     * each checkUserAuthentication call overwrites it.
     */
    public static ISDKCallback callback;
    /**
     * Overwritten by each verifying payWithToken call.
     */
    public static PayWithTokenCallBack payWithTokenCallBack;
    /**
     * Compared against STATE in the authentication response; any value other than these three
     * falls through checkUserAuth without calling the host back.
     */
    public static final String STATE_NEW_USER="0";  //新用户
    public static final String STATE_NOT_ASSOCIATE="1"; //未关联
    public static final String STATE_ASSOCIATED="2";    //已关联

    /**
     * 如果需要开启debug模式，一定调用本方法
     *
     * @param isTest
     */
    public void setTest(final boolean isTest) {
        // Sets two static switches together: true enables debug logging and selects config path 4,
        // false disables it and selects path 1.
        DebugUtil.DEBUG = isTest;
        if (isTest)
            Config.CONFIG_PATH = 4;
        else
            Config.CONFIG_PATH = 1;
    }

    /**
     * Returns the instance built at class load; the private constructor keeps it the only one.
     */
    public static BangfubaoHelper getInstance() {
        return Instance;
    }

    private BangfubaoHelper() {

    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(final boolean isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public boolean isGetUserInfo() {
        return isGetUserInfo;
    }

    public void setGetUserInfo(final boolean isGetUserInfo) {
        this.isGetUserInfo = isGetUserInfo;
    }

    public boolean isStrongRealName() {
        return isStrongRealName;
    }

    public void setStrongRealName(final boolean isStrongRealName) {
        this.isStrongRealName = isStrongRealName;
    }

    /**
     * 新用户直接到设置支付密码页面
     *
     * @param context
     * @param merchSign
     * @param CUST_ID
     * @param CUST_NM
     * @param PHONE
     * @param ID_TYP
     * @param ID_NO
     * @param CUST_ACCESS_TOKEN
     * @param callback
     * @param isShowUI
     * @param MerchantNo
     */
    public void checkUserAuthentication(final Context context, final String merchSign, final String CUST_ID, final String CUST_NM, final String PHONE,
                                        final String ID_TYP, final String ID_NO, final String CUST_ACCESS_TOKEN, final ISDKCallback callback, final boolean isShowUI, String MerchantNo) {

        // The callback is stored statically before anything else. Merchant verification has to
        // succeed only once per process: once VerifyMerch is true, later calls go straight to
        // checkUserAuth and ignore both merchSign and MerchantNo.
        BangfubaoHelper.callback = callback;
        if (VerifyMerch) {
            checkUserAuth(context, CUST_ID, CUST_NM, PHONE, ID_TYP, ID_NO, CUST_ACCESS_TOKEN, callback, isShowUI);
        } else {
            // The task is built even for an empty merchSign; only the merchant-id extraction below
            // is skipped in that case.
            final VerifyMerchantSignTask verifyMerchantSignTask = new VerifyMerchantSignTask(context, merchSign);
            if (!TextUtils.isEmpty(merchSign)) {
                // Slices the merchant id out of the signature text: the 12 characters of
                // "&merchantId=" are skipped and the slice stops at "&service=". For example
                // "...&merchantId=M01&service=pay" yields "M01". Both keys must be present with
                // merchantId first, or substring throws.
                final int index = merchSign.indexOf("&merchantId=");
                final int index2 = merchSign.indexOf("&service=");
                final String substring = merchSign.substring(index + 12, index2);
                MerchantInfoManger.getInstance().setMERC_ID(substring);
            }

            // The merchant number is recorded in memory and persisted before verification
            // finishes, so it is kept even when verification fails.
            UserInfoManager.getInstance().setCHANGEID(MerchantNo);
            Persist.putString("Merchant_No", MerchantNo);
            verifyMerchantSignTask.setDoneListener(new IVerifyState() {
                @Override
                public void taskDone(final boolean success, final String message) {
                    // On failure VerifyMerch stays false, so the next call verifies again; the
                    // task's message goes to the host unchanged.
                    if (success) {
                        VerifyMerch = true;
                        checkUserAuth(context, CUST_ID, CUST_NM, PHONE, ID_TYP, ID_NO, CUST_ACCESS_TOKEN, callback, isShowUI);
                    } else {
                        callback.doFail(message);
                    }
                }
            });
            verifyMerchantSignTask.execute();
        }
    }

    /**
     * Sends the customer's identity with the ID number encrypted and branches on the returned
     * STATE: new users go to password setup, unassociated users to account association, and
     * associated users are marked authenticated and have their profile fetched. With isShowUI
     * false, the two non-associated branches report failure with an empty message instead of
     * opening a screen.
     */
    private void checkUserAuth(final Context context, final String CUST_ID, final String CUST_NM, final String PHONE, final String ID_TYP, final String ID_NO, final String CUST_ACCESS_TOKEN, final ISDKCallback callback, final boolean isShowUI) {
        String encryptedIdNo;
        try {
            // If encryption fails on encoding, an empty ID number is sent rather than the request
            // being dropped.
            encryptedIdNo = FixedPasswordCipher.encryptAES128(ID_NO);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encryptedIdNo = "";
        }
        RequestManager.getInstances().requestUserAuthentication(CUST_ID, CUST_NM, ID_TYP, encryptedIdNo, CUST_ACCESS_TOKEN, new BaseInvokeCallback<ResponseUserAuthentication>(context, callback) {

            @Override
            public void doSuccessResponse(final ResponseUserAuthentication data) {
                final String state = data.getSTATE();
                if (state.equals(STATE_NEW_USER)) {
                    setAuthenticated(false);

                    if (!isShowUI) {
                        callback.doFail("");
                        return;
                    }
                    final Intent intent = new Intent(context, SetPayPasswordActivity.class);
                    intent.putExtra("PHONE_NUM", PHONE);
                    intent.putExtra("CUST_ID", CUST_ID);
                    intent.putExtra("CUST_NM", CUST_NM);
                    intent.putExtra("ID_TYP", ID_TYP);
                    // The raw ID number goes to the password screen; only the server request used
                    // the encrypted form.
                    intent.putExtra("ID_NO", ID_NO);
                    context.startActivity(intent);

                } else if (state.equals(STATE_NOT_ASSOCIATE)) { //未关联
                    setAuthenticated(false);
                    if (!isShowUI) {
                        callback.doFail("");
                        return;
                    }
                    final Intent intent = new Intent(context, AccountAssociationActivity.class);
                    intent.putExtra("CUST_ID", CUST_ID);
                    intent.putExtra("CUST_NM", CUST_NM);
                    intent.putExtra("ID_TYP", ID_TYP);
                    intent.putExtra("ID_NO", ID_NO);
                    intent.putExtra("CUST_ACCESS_TOKEN", CUST_ACCESS_TOKEN);
                    context.startActivity(intent);
                } else if (state.equals(STATE_ASSOCIATED)) {   //已关联
                    // An associated state without an access token counts as failure, so the host
                    // never receives success without a token having been cached.
                    if (!TextUtils.isEmpty(data.getAccess_token())) {
                        UserInfoManager.getInstance().setACCESS_TOKEN(data.getAccess_token());
                        DebugUtil.i("TAG", "response 带有access_token 缓存为全局");
                        setAuthenticated(true);
                        // doSuccess fires before the profile request is even sent, so a feature
                        // call made directly inside the host's success handler still finds
                        // isGetUserInfo false and gets the loading toast.
                        callback.doSuccess("身份验证通过");
                        //缓存证件号和手机号
                        UserInfoManager.getInstance().setRAW_USER_ID_NUM(ID_NO);
                        UserInfoManager.getInstance().setPhoneNo(PHONE);
                        // Passing null means no balance listener; the response only fills the
                        // cache and the flags.
                        requestUserInfo(context, UserInfoManager.getInstance().getSDK_USR_NM(), UserInfoManager.getInstance().getSDK_USER_NO(), null);
                        DebugUtil.e("sdk_user_no", UserInfoManager.getInstance().getSDK_USER_NO());
                    } else {
                        setAuthenticated(false);
                        callback.doFail("服务端未返回access_token");

                    }

                }
            }

            @Override
            public void doFailResponse(final String errorCode, final String errorMessage) {
                // Unlike the success branches, this path tolerates a null callback.
                if (callback != null) {
                    callback.doFail(errorMessage);
                }
            }
        });
    }

    /**
     * 获取短信验证码
     */
    public void findPaymentPassword(final Activity mActivity) {

        // Starts the forgotten-password flow: after the authentication and profile checks it asks
        // the server about the bound phone and hands the answer to refreshValitAcct, which may
        // open the SMS code screen. There is no isOcrUpdate or real-name check here.
        if (isAuthenticated()) {
            if (isGetUserInfo()) {
                // Reads the phone from the cached profile, which the isGetUserInfo check above
                // requires to have loaded.
                final String phone = UserInfoManager.getInstance().getCurrent().getBIND_PHONE();
                RequestManager.getInstances().requestValitAcctEffect(phone, new BaseInvokeCallback<ResponseValitAcctEffect>(mActivity) {
                    @Override
                    public void doSuccessResponse(final ResponseValitAcctEffect data) {
                        refreshValitAcct(mActivity, data);
                    }

                    @Override
                    public void doFailResponse(final String errorCode, final String errorMessage) {
                        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                showToast(mActivity, "用户信息查询中");
            }
        } else {
            showToast(mActivity, "请先进行用户身份验证");
        }

    }

    /**
     * 添加银行卡
     */

    public void addBankcard(final Activity activity) {
        // Opens card binding once authenticated, profile loaded and not intercepted by
        // isOcrUpdate; real-name level is not required, and this is the same screen the real-name
        // popup opens.
        if (isAuthenticated()) {
            if (isGetUserInfo()) {
                // When isOcrUpdate returns true it has already started its own flow, so the
                // feature screen must not open as well.
                if (isOcrUpdate(activity)) {
                    return;
                }
                final Intent intent = new Intent(activity, AuthBindCardActivity.class);
                activity.startActivity(intent);
            } else {
                showToast(activity, "用户信息查询中");
            }
        } else {
            showToast(activity, "请先进行用户身份验证");
        }
    }

    /**
     * Opens the SMS code screen with request code 16, passing ID_FLAG and isFromOut, when the
     * response carries a mobile number; otherwise shows the not-bound-phone toast. Both email
     * branches act alike, so the outcome turns on MBL_NO alone: an empty EMAIL with MBL_NO set
     * still opens the screen.
     */
    private void refreshValitAcct(final Activity activity, final ResponseValitAcctEffect data) {

        final String email = data.getEMAIL();
        final String mblNo = data.getMBL_NO();
        final String id_FLAG = data.getID_FLAG();
        if (StringUtils.isNotEmpty(email)) {
            if (StringUtils.isNotEmpty(mblNo)) {
                final Intent intent = new Intent(activity, SmsCodeActivity.class);
                intent.putExtra("isFromOut", true);
                Bundle mBundle = new Bundle();
                mBundle.putString("ID_FLAG", id_FLAG);
                intent.putExtras(mBundle);
                activity.startActivityForResult(intent, 16);
            } else {
                Toast.makeText(activity, R.string.TOAST_NOT_BINDPHONE, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (StringUtils.isNotEmpty(mblNo)) {
                final Intent intent = new Intent(activity, SmsCodeActivity.class);
                intent.putExtra("isFromOut", true);
                Bundle mBundle = new Bundle();
                mBundle.putString("ID_FLAG", id_FLAG);
                intent.putExtras(mBundle);
                activity.startActivityForResult(intent, 16);
            } else {
                Toast.makeText(activity, R.string.TOAST_NOT_BINDPHONE, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 全局缓存查询用户信息
     */
    public void requestUserInfo(final Context context, final String SDK_USR_NM, final String SDK_USER_NO, final IFlushAccountBalance callback) {
        // Fetches the profile, stores it as the current user and in shared preferences, and
        // updates isGetUserInfo, isStrongRealName and BFBUserId. The optional callback receives
        // the balance on success or a failure message on error; null is allowed, as
        // refreshUserInfo and checkUserAuth pass it.
        RequestManager.getInstances().requestUserInfo(SDK_USR_NM, SDK_USER_NO, new BaseInvokeCallback<ResponseUserInfo>(context, callback) {
            @Override
            public void doSuccessResponse(final ResponseUserInfo data) {
                //全局缓存
                UserInfoManager.getInstance().saveCurrent(data);
                // The user cache that AppUtil.clearCache empties; the SMS dialogs and the top-up order read it.
                SharePreStore.save(context, SharePreStore.USERMBL_CACHE, data.getBIND_PHONE());
                SharePreStore.save(context, SharePreStore.USERID_CACHE, data.getUSER_ID());
                SharePreStore.save(context, SharePreStore.USERNO_CACHE, SDK_USER_NO);
                setGetUserInfo(true);

                BFBUserId = data.getUSER_ID();
                DebugUtil.i("TAG", "## 已缓存用户信息 至全局变量 ##");

                // Real-name level is derived solely from AUTH_STATE of the profile just saved:
                // "02" gives true, any other value gives false.
                if (UserInfoManager.getInstance().getCurrent().getAUTH_STATE().equals("02")) {

                    setStrongRealName(true);
                } else {

                    setStrongRealName(false);
                }

                // The balance is read back from the cached profile just saved rather than from
                // data directly.
                if (callback != null) {
                    callback.getNowBalance(UserInfoManager.getInstance().getCurrent().getBALANCE());
                }

            }

            @Override
            public void doFailResponse(final String errorCode, final String errorMessage) {
                // A failed refresh clears both flags, so even a previously loaded user is blocked
                // by the feature gates until a later refresh succeeds.
                setGetUserInfo(false);
                setStrongRealName(false);
                final Toast toast = Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT);
                toast.show();
                if (callback != null) {
                    callback.getNowBalanceFail("查询账户余额失败");
                }
            }

        });
    }

    //充值
    public void recharge(final Activity activity) {
        // Follows the shared gate: authentication, then profile loaded, then isOcrUpdate, then
        // real-name level; a user below real-name level gets the card-binding popup instead of the
        // recharge screen.
        if (this.isAuthenticated()) {
            if (this.isGetUserInfo()) {
                if (isOcrUpdate(activity)) {
                    return;
                }
                if (this.isStrongRealName()) {
                    activity.startActivity(new Intent(activity, RechargeCardsActivity.class));
                } else {
                    showGoBandingBankCardsPopupWin(activity);// 弹窗认证实名

                }
            } else {
                showToast(activity, "用户信息查询中");
            }
        } else {
            showToast(activity, "请先进行用户身份验证");
        }
    }

    //提现
    public void withdraw(final Activity activity) {
        // Same gate as recharge, ending at the withdrawal card screen.
        if (this.isAuthenticated()) {
            if (this.isGetUserInfo()) {
                if (isOcrUpdate(activity)) {
                    return;
                }
                if (this.isStrongRealName()) {
                    activity.startActivity(new Intent(activity, WithdrawCardsActivity.class));
                } else {
                    showGoBandingBankCardsPopupWin(activity);// 弹窗认证实名
                }
            } else {
                showToast(activity, "用户信息查询中");
            }
        } else {
            showToast(activity, "请先进行用户身份验证");
        }
    }

    /**
     * @param mActivity
     * @param TOKEN     定单token
     */
    public void pay(final Activity mActivity, final String TOKEN) {
        // Same gate as recharge; at real-name level it first loads the order behind TOKEN and
        // opens the payment screen only if that request succeeds.
        if (this.isAuthenticated()) {
            if (this.isGetUserInfo()) {
                if (isOcrUpdate(mActivity)) {
                    return;
                }
                if (this.isStrongRealName()) {

                    RequestManager.getInstances().requestOrderWithToken(TOKEN, new BaseInvokeCallback<ResponseOrderWithToken>(mActivity) {
                        @Override
                        public void doSuccessResponse(final ResponseOrderWithToken data) {
                            // The order and its token are cached before the screen starts, so they
                            // are in place when the page opens.
                            OrderInfoManager.getInstance().saveCurrent(data);
                            OrderInfoManager.getInstance().setTOKEN_ORDER(TOKEN);
                            mActivity.startActivity(new Intent(mActivity, PaymentInfoActivity.class));
                        }

                        @Override
                        public void doFailResponse(final String errorCode, final String errorMessage) {
                            Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    showGoBandingBankCardsPopupWin(mActivity);// 弹窗认证实名
                }
            } else {
                showToast(mActivity, "用户信息查询中");
            }
        } else {
            showToast(mActivity, "请先进行用户身份验证");
        }
    }

    /**
     * Short toast helper used for the gate messages.
     */
    private void showToast(final Context context, final String text) {
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    //查询账户余额
    public void getAccountBalance(final Activity activity, final IFlushAccountBalance callback) {
        // When authenticated, the balance arrives asynchronously through callback after a fresh
        // profile request, which also refreshes the cached flags. Otherwise callback is failed at
        // once with an empty message, so callback must not be null on that path.
        if (isAuthenticated()) {
            requestUserInfo(activity, UserInfoManager.getInstance().getSDK_USR_NM(), UserInfoManager.getInstance().getSDK_USER_NO(), callback);
        } else {
            callback.getNowBalanceFail("");
            showToast(activity, "请先进行用户身份验证");
        }
    }

    //获取BFBUserId
    public void getBFBUserId(final Activity activity, final IBFBUserId bfbUserId) {
        // Hands back the cached id synchronously; after authentication succeeds but before the
        // profile response arrives, the value passed is null.
        if (isAuthenticated()) {
            bfbUserId.getBFBUserId(BFBUserId);
        } else {
            showToast(activity, "请先进行用户身份验证");
        }

    }

    /**
     * 查看该用户的所有银行卡
     */
    public void myBankCards(final Activity activity) {
        // Shares the gate with addBankcard, without the real-name requirement.
        if (isAuthenticated()) {
            if (isGetUserInfo()) {
                if (isOcrUpdate(activity)) {
                    return;
                }
                activity.startActivity(new Intent(activity, BankCardsActivity.class));
            } else {
                showToast(activity, "用户信息查询中");
            }
        } else {
            showToast(activity, "请先进行用户身份验证");
        }
    }

    /**
     * Shows a popup asking the user to bind a card; cancel only closes it, while confirm closes it
     * and opens card binding.
     */
    private void showGoBandingBankCardsPopupWin(final Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View popupWinView = layoutInflater.inflate(R.layout.bfbpay_prompt_auth_realname, null);

        final Button cancelBtn = (Button) popupWinView.findViewById(R.id.btn_cancel);
        cancelBtn.setText("取消");
        final UnClickedLittleButton confirmBtn = (UnClickedLittleButton) popupWinView.findViewById(R.id.btn_ok);
        confirmBtn.setText("确定");

        // MATCH_PARENT in both directions plus focusable true makes the popup cover the window and
        // take input until it is closed.
        final PopupWindow popupWin = new PopupWindow(popupWinView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWin.showAtLocation(popupWinView, Gravity.CENTER, 0, 0);

        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Dismissing checks isShowing first, so a repeated tap does nothing.
                if (popupWin.isShowing()) {
                    popupWin.dismiss();
                }
            }
        });

        confirmBtn.setCallback(new UnClickedLittleButtonInterface() {
            @Override
            public void onClickEnable(final View view) { // 按钮确定可点击时触发这个方法
                if (popupWin.isShowing()) {
                    popupWin.dismiss();
                }
                context.startActivity(new Intent(context, AuthBindCardActivity.class));
            }
        });

        confirmBtn.setOnClickListener(confirmBtn.getOnClickListener());
    }

    /**
     * Re-runs the profile request with the identifiers held by UserInfoManager and no balance
     * listener, which updates the gate flags and caches.
     */
    public void refreshUserInfo(final Context context) {
        requestUserInfo(context, UserInfoManager.getInstance().getSDK_USR_NM(), UserInfoManager.getInstance().getSDK_USER_NO(), null);
    }

    /**
     * Shows the upgrade dialog whose OK opens ID verification in INNER mode; a null or finishing
     * activity shows nothing, since a dialog cannot attach to a closing window.
     */
    private void initAuthDialog(final Activity context) {

        if (context == null || context.isFinishing()) {
            return;
        }
        authDialog = new AnthUpgradeDialog(context);
        authDialog.setOK(new OnClickListener() {
            @Override
            public void onClick(final View v) {

                final Intent intent = new Intent(context, IDVerfyActivity.class);
                intent.putExtra("fromChanle", "INNER");
                context.startActivity(intent);
                authDialog.dismiss();
            }
        });
        authDialog.setCancel(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                authDialog.dismiss();
            }
        });
        // Any exception from show is logged instead of reaching the caller, so a window already
        // gone does not crash the feature call.
        try {
            authDialog.show();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decides whether the identity-photo step must run before a feature screen. It returns false,
     * letting the caller go on, when PHOTO_FLAG is "1" or AppUtil.checkABDlgUpdate says no.
     * Otherwise it starts the asynchronous check in isOCRABFinance and returns true so the caller
     * stops; the answer then picks between the upgrade dialog and CheckOcrActivity, and the
     * original feature is not resumed afterwards.
     */
    private boolean isOcrUpdate(final Activity mActivity) {
        // The constant comes first, so a null PHOTO_FLAG simply fails the test.
        if ("1".equals(UserInfoManager.getInstance().getCurrent().getPHOTO_FLAG())) {
            return false;
        }
        if (!AppUtil.checkABDlgUpdate(mActivity, UserInfoManager.getInstance().getSDK_USER_NO())) {
            return false;
        }

        isOCRABFinance(mActivity, new AbFinanceCallBack() {
            @Override
            public void noOCR() {
                initAuthDialog(mActivity);
            }

            @Override
            public void isOCR() {
                final Intent intent = new Intent(mActivity, CheckOcrActivity.class);
                mActivity.startActivity(intent);
            }
        });
        return true;

    }

    /**
     * Queries the server with the cached ID number and merchant id, holding the progress dialog
     * until one of the four callback paths runs. An OCR_STS of "0" calls noOCR; every other value,
     * null included, calls isOCR.
     */
    private void isOCRABFinance(final Context mActivity, final AbFinanceCallBack callBack) {
        final String idNo = UserInfoManager.getInstance().getCurrent().getID_NO();
        final String mERCID = MerchantInfoManger.getInstance().getMERC_ID();
        showProgressDialog(mActivity);
        RequestManager.getInstances().requestApp4080170In(idNo, "00", mERCID, new BaseInvokeCallback<ResponseOcrAbFinacne>(mActivity) {
            @Override
            public void doSuccessResponse(final ResponseOcrAbFinacne data) {
                hideProgressDialog();
                final String ocrSts = data.getOCR_STS();
                if ("0".equals(ocrSts)) {
                    //弹窗
                    callBack.noOCR();
                } else {
                    callBack.isOCR();

                }
            }

            @Override
            public void doFailResponse(final String errorCode, final String errorMessage) {
                hideProgressDialog();
                Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
            }

            // These two overrides keep the base handling and add only the dialog dismissal, so the
            // spinner is closed on these paths too.
            @Override
            public void doOtherFailResponse() {
                super.doOtherFailResponse();
                hideProgressDialog();
            }

            @Override
            public void doAuthFailResponse() {
                super.doAuthFailResponse();
                hideProgressDialog();
            }

        });
    }

    /**
     * 银行卡OCR扫描
     */
    public void bankCardOCR(final Activity activity, final IBankCardOcr bankCardOcr) {
        // Keeps the listener for the scanner screen to reach through getIBankCardOcr, then starts
        // the scanner for a result; each call replaces the previous listener.
        iBankCardOcr = bankCardOcr;
        final Intent intent = new Intent();

        intent.setClass(activity, BankCardScanActivity.class);
        activity.startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
    }

    /**
     * 身份信息OCR
     */
    public void authenticateOCR(final Activity activity, final IIdCardOcr idCardOCR) {
        // Keeps the listener and opens ID verification in OUTER mode, unlike the INNER mode used
        // by the upgrade dialog; no authentication is required.
        idCardOcr = idCardOCR;
        final Intent intent = new Intent(activity, IDVerfyActivity.class);
        intent.putExtra("fromChanle", "OUTER");
        activity.startActivity(intent);
    }

    /**
     * 验证活体
     */
    public void authenticateLiveness(final Activity activity, final ILinvessOcr linvessOcr) {
        // Keeps the listener and opens face verification; like the other OCR entry points it has
        // no gate.
        iLinvessOcr = linvessOcr;
        final Intent intent = new Intent(activity, FaceVerfyActivity.class);
        activity.startActivity(intent);

    }


    public IBFBUserId getIBFBUserId() {
        return ibfbUserId;
    }

    /**
     * The OCR listener getters return whatever the matching entry point stored last, or null
     * before any call.
     */
    public ILinvessOcr getlinvessOce() {
        return iLinvessOcr;
    }

    public IIdCardOcr getIIdCardOcr() {
        return idCardOcr;
    }

    public IBankCardOcr getIBankCardOcr() {
        return iBankCardOcr;
    }

    /**
     * Selects the screen payWithToken opens: account-free and total payment share one screen with
     * PayMethod 01 or 03, while account payment goes to login.
     */
    public enum PayType {
        PayTypeNoNeedAccountPay, //无需账户支付
        PayTypeBFBAccountPay,  //邦付宝账户支付
        PayTypeTotalPay                //全网支付
    }

    public interface ILinvessOcr {
        void getLinvessMsg(LiveData liveData);
    }

    public interface IIdCardOcr {
        void getIdCardMsg(IDCardOCRData iOCRData);
    }

    public interface IBankCardOcr {
        void getBankCardMsg(String r);
    }

    /**
     * Lets isOcrUpdate branch between the upgrade dialog and the OCR check screen once the status
     * request answers.
     */
    public interface AbFinanceCallBack {
        void noOCR();

        void isOCR();
    }

    public interface IBFBUserId {
        void getBFBUserId(String bfbuserId);
    }

    //转账
    public void transfers(final Activity activity) {
        // Same gate as recharge, ending at the transfer screen.
        if (this.isAuthenticated()) {
            if (this.isGetUserInfo()) {
                if (isOcrUpdate(activity)) {
                    return;
                }
                if (this.isStrongRealName()) {
                    activity.startActivity(new Intent(activity, TransferActivity.class));
                } else {
                    showGoBandingBankCardsPopupWin(activity);// 弹窗认证实名

                }
            } else {
                showToast(activity, "用户信息查询中");
            }
        } else {
            showToast(activity, "请先进行用户身份验证");
        }
    }

    //账户订单
    public void orderDetail(final Activity activity) {
        // Same gate as recharge, ending at the order details screen.
        if (this.isAuthenticated()) {
            if (this.isGetUserInfo()) {
                if (isOcrUpdate(activity)) {
                    return;
                }
                if (this.isStrongRealName()) {
                    activity.startActivity(new Intent(activity, DetailsActivity.class));
                } else {
                    showGoBandingBankCardsPopupWin(activity);// 弹窗认证实名
                }
            } else {
                showToast(activity, "用户信息查询中");
            }
        } else {
            showToast(activity, "请先进行用户身份验证");
        }
    }

    /**
     * 生成请求的进度条对话框
     *
     * @param title     提示语
     * @param layoutRes
     * @param context
     * @return 加载条进度框 Dialog 对象
     */
    private Dialog alertProgressDialog(final String title, final int layoutRes, final Context context) {
        // The title argument is ignored; only the layout is passed to DialogUtil.
        return DialogUtil.createLoadingDialog(context, layoutRes);
    }

    /**
     * Creates a fresh dialog on each call and always stores it in progressDialog, but shows it
     * only for a non-null context.
     */
    public void showProgressDialog(final Context context) {
        progressDialog = alertProgressDialog(null, R.layout.bfbpay_activity_loading_common, context);
        if (context != null)
            progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already closed, which lets the gate branches
     * below call it unconditionally.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * @param mActivity
     * @description 信用卡还款请求
     */
    public void repayCreditCard(final Activity mActivity) {

        // Same gate as recharge; at real-name level it asks for the bound credit cards and opens
        // the bind screen when the list is null or empty, or the management screen otherwise.
        if (BangfubaoHelper.getInstance().isAuthenticated()) {
            if (BangfubaoHelper.getInstance().isGetUserInfo()) {
                if (isOcrUpdate(mActivity)) {
                    return;
                }
                if (BangfubaoHelper.getInstance().isStrongRealName()) {
                    showProgressDialog(mActivity);
                    RequestManager.getInstances().requestQueryBindedCreditCard_app4080251In(new BaseInvokeCallback<ResponseBindCreditCard_app4080251In>(mActivity) {
                        @Override
                        public void doSuccessResponse(final ResponseBindCreditCard_app4080251In data) {
                            final ArrayList<CreditCardModle> bindCreditCardModelList = data.getDATA_SOURCE();
                            // For example, a DATA_SOURCE of two cards goes to management, while a
                            // missing list counts as empty and goes to binding.
                            if (bindCreditCardModelList == null || bindCreditCardModelList.size() == 0) {
                                final Intent intent = new Intent(mActivity, BindCreditCardActivity.class);
                                mActivity.startActivity(intent);
                            } else {
                                final Intent intent = new Intent(mActivity, ManageCreditCardActivity.class);
                                mActivity.startActivity(intent);
                            }
                            // The spinner closes after the next screen is started, whichever one
                            // it is.
                            hideProgressDialog();

                        }

                        @Override
                        public void doFailResponse(final String errorCode, final String errorMessage) {
                            hideProgressDialog();
                            Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    showGoBandingBankCardsPopupWin(mActivity);// 弹窗认证实名

                }
            } else {
                showToast(mActivity, "用户信息查询中");
            }
        } else {
            showToast(mActivity, "请先进行用户身份验证");
        }

    }

    /**
     * 手机充值
     *
     * @param activity
     */
    public void mobRecharge(final Activity activity) {
        // Same gate as recharge; instead of intent extras, user name and balance go into the
        // shared BaseActivity bundle before the screen starts.
        if (this.isAuthenticated()) {
            if (this.isGetUserInfo()) {
                if (isOcrUpdate(activity)) {
                    return;
                }
                if (this.isStrongRealName()) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("USRNO", UserInfoManager.getInstance().getCurrent().getUSER_NAME());//将用户信息传给充值页面
                    bundle.putString("DRW_BAL", UserInfoManager.getInstance().getCurrent().getBALANCE());
                    BaseActivity.putIntoBaseActivityBundle(bundle);
                    activity.startActivity(new Intent(activity, MobRechargeActivityOld.class));
                } else {
                    showGoBandingBankCardsPopupWin(activity);// 弹窗认证实名
                }
            } else {
                showToast(activity, "用户信息查询中");
            }
        } else {
            showToast(activity, "请先进行用户身份验证");
        }
    }

    /**
     * @param activity
     * @description 购买八荣汇
     */
    public void buyBRH(final Activity activity) {

        // Ignores taps arriving too soon after the previous one, as judged by FastClickUtils. Its
        // gate skips isOcrUpdate, and the hideProgressDialog calls in the other branches close any
        // spinner left from an earlier request.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (isAuthenticated()) {
            if (isGetUserInfo()) {
                if (isStrongRealName()) {
                    // Showing the spinner is wrapped so a failure there does not stop the screen
                    // from opening; it is hidden right after startActivity returns.
                    try {
                        showProgressDialog(activity);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    activity.startActivity(new Intent(activity, BRHActivity.class));
                    hideProgressDialog();
                } else {
                    hideProgressDialog();
                    showGoBandingBankCardsPopupWin(activity);
                }
            } else {
                hideProgressDialog();
                showToast(activity, "用户信息查询中");
            }
        } else {
            hideProgressDialog();
            showToast(activity, "请先进行用户身份验证");
        }
    }

    /**
     * Loads the order for TOKEN with no authentication gate and opens the web payment screen,
     * passing the merchant id as merchant_type along with the quick-pay flag.
     */
    public void pay(final Activity mActivity, final String TOKEN, final String MERC_ID, final boolean isQuckPay) {
        RequestManager.getInstances().requestOrderWithToken(TOKEN, new BaseInvokeCallback<ResponseOrderWithToken>(mActivity) {
            @Override
            public void doSuccessResponse(final ResponseOrderWithToken data) {
                OrderInfoManager.getInstance().saveCurrent(data);
                OrderInfoManager.getInstance().setTOKEN_ORDER(TOKEN);
                final Intent intent = new Intent(mActivity, WebPaymentInfoActivity.class);
                intent.putExtra("merchant_type", MERC_ID);
                intent.putExtra("isQuckPay", isQuckPay);
                mActivity.startActivity(intent);
            }

            @Override
            public void doFailResponse(final String errorCode, final String errorMessage) {
                Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * payType
     */
    public void payWithToken(final Activity activity, final PayType payType, final String orderToken, final String merchOrderNo, final String merchSign, final String orderAmt) {
        // Opens the screen for the chosen type: account-free and total payment both open
        // PayWithoutAccountActivity with all order fields, differing only in PayMethod 01 or 03,
        // while account payment goes to login carrying only the order token.
        final Intent intent;
        switch (payType) {
            case PayTypeNoNeedAccountPay:       //无需账户支付
                intent = new Intent(activity, PayWithoutAccountActivity.class);
                intent.putExtra("PayMethod", "01");
                intent.putExtra("orderToken", orderToken);
                intent.putExtra("merchOrderNo", merchOrderNo);
                intent.putExtra("merchSign", merchSign);
                intent.putExtra("orderAmt", orderAmt);
                activity.startActivity(intent);
                break;
            case PayTypeBFBAccountPay:      //账户支付
                intent = new Intent(activity, LoginActivity.class);//跳转登陆界面
                intent.putExtra("orderToken", orderToken);
                activity.startActivity(intent);
                break;
            case PayTypeTotalPay:           //全网支付
                intent = new Intent(activity, PayWithoutAccountActivity.class);
                intent.putExtra("PayMethod", "03");
                intent.putExtra("orderToken", orderToken);
                intent.putExtra("merchOrderNo", merchOrderNo);
                intent.putExtra("merchSign", merchSign);
                intent.putExtra("orderAmt", orderAmt);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 查询帐户等级
     *
     * @param activity
     */
    public void checkAccountLevel(final Activity activity) {
        // Same gate as recharge; the phone passed on is read from Persist under PHONE, defaulting
        // to an empty string.
        if (this.isAuthenticated()) {
            if (this.isGetUserInfo()) {
                if (isOcrUpdate(activity)) {
                    return;
                }
                if (this.isStrongRealName()) {
                    try {
                        showProgressDialog(activity);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    final String phone = Persist.getString("PHONE", "");
                    final Intent intent = new Intent(activity, AccountLevelActivity.class);
                    intent.putExtra("phone", phone);
                    activity.startActivity(intent);
                    hideProgressDialog();
                } else {
                    hideProgressDialog();
                    showGoBandingBankCardsPopupWin(activity);
                }
            } else {
                hideProgressDialog();
                showToast(activity, "用户信息查询中");
            }
        } else {
            hideProgressDialog();
            showToast(activity, "请先进行用户身份验证");
        }

    }

    /**
     * @param mACtivity            activity
     * @param tokenOrder           订单token
     * @param merchOrderNo         商户订单号
     * @param merchSign            商户签名
     * @param orderAmt             订单总金额（单位：元）
     * @param supportModel         支持的支付方式
     * @param payWithTokenCallBack 回调
     */
    public void payWithToken(final Activity mACtivity, final String tokenOrder, final String merchOrderNo, final String merchSign, final String orderAmt, final SupportModel supportModel, final PayWithTokenCallBack payWithTokenCallBack) {
        // Verifies the merchant signature on every call, independent of VerifyMerch, and only on
        // success continues to the routing overload. On failure it shows the task's message as a
        // toast rather than calling the host callback. The merchant id is extracted exactly as in
        // checkUserAuthentication, with the same need for both keys.
        BangfubaoHelper.payWithTokenCallBack = payWithTokenCallBack;
        // Uses the application context, so verification and its failure toast do not depend on the
        // calling activity.
        final VerifyMerchantSignTask verifyMerchantSignTask = new VerifyMerchantSignTask(BangfubaoApplication.context, merchSign);
        if (!TextUtils.isEmpty(merchSign)) {
            final int index = merchSign.indexOf("&merchantId=");
            final int index2 = merchSign.indexOf("&service=");
            final String substring = merchSign.substring(index + 12, index2);
            MerchantInfoManger.getInstance().setMERC_ID(substring);
        }

        verifyMerchantSignTask.setDoneListener(new IVerifyState() {
            @Override
            public void taskDone(final boolean success, final String message) {
                if (success) {
                    // 商户签名已验证，直接拉起支付
                    payWithToken(mACtivity, tokenOrder, merchOrderNo, merchSign, orderAmt, supportModel);
                } else {
                    Toast.makeText(BangfubaoApplication.context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        verifyMerchantSignTask.execute();

    }


    /**
     * 无需验证商户号直接拉起支付接口
     *
     * @param mACtivity    activity
     * @param tokenOrder   订单token
     * @param merchOrderNo 商户订单号
     * @param merchSign    商户签名
     * @param orderAmt     订单总金额（单位：元）
     * @param supportModel 支持的支付方式
     */
    public void payWithToken(final Activity mACtivity, final String tokenOrder, final String merchOrderNo, final String merchSign, final String orderAmt, final SupportModel supportModel) {

        // Routes by the three support flags. Exactly one flag set goes straight to that method:
        // card only opens account-free payment, account only opens login, WeChat only starts
        // WXPayUtil. No flag set shows a toast. Two or more flags fall through to getOrderInfo,
        // which adds order details before opening the chooser; for example card plus WeChat
        // reaches the chooser.
        final Intent intent = new Intent(mACtivity, ChoosePayTypeActivity.class);
        intent.putExtra("orderToken", tokenOrder);
        intent.putExtra("merchOrderNo", merchOrderNo);
        intent.putExtra("merchSign", merchSign);
        intent.putExtra("orderAmt", orderAmt);
        intent.putExtra("orderDate", orderAmt);
        // The intent is filled in every case but is started only in the mixed branch.
        intent.putExtra("isHasBankPay", supportModel.isSupportBankCard());
        intent.putExtra("isHasBfbAcctPay", supportModel.isSupportBangfubao());
        intent.putExtra("isHasWxPay", supportModel.isSupportWechatPay());
        intent.putExtra("appId", supportModel.getAppId());

        if (supportModel.isSupportBankCard() && !supportModel.isSupportBangfubao() && !supportModel.isSupportWechatPay()) {
            payWithToken(mACtivity, PayType.PayTypeNoNeedAccountPay, tokenOrder, merchOrderNo, merchSign, orderAmt);
        } else if (!supportModel.isSupportBankCard() && supportModel.isSupportBangfubao() && !supportModel.isSupportWechatPay()) {
            payWithToken(mACtivity, PayType.PayTypeBFBAccountPay, tokenOrder, merchOrderNo, merchSign, orderAmt);
        } else if (!supportModel.isSupportBankCard() && !supportModel.isSupportBangfubao() && supportModel.isSupportWechatPay()) {
            final WXPayUtil wxPay = new WXPayUtil(tokenOrder, merchOrderNo, supportModel.getAppId(), mACtivity);
            wxPay.pay();
        } else if (!supportModel.isSupportBankCard() && !supportModel.isSupportBangfubao() && !supportModel.isSupportWechatPay()) {
            // 0 is the value of Toast.LENGTH_SHORT.
            Toast.makeText(mACtivity, "请选择支付方式", 0).show();
        } else {
            //混合支付,请求后台订单数据
            getOrderInfo(tokenOrder, intent, mACtivity);
        }

    }

    /**
     * 请求后台订单数据
     *
     * @param tokenOrder
     * @param intent
     * @param mACtivity
     */
    private void getOrderInfo(final String tokenOrder, final Intent intent, final Activity mACtivity) {
        // Asks the server for the order behind tokenOrder and, on success, adds the product
        // description as order_info and the total as money to the caller's intent before starting
        // it; the failure paths close the spinner and start nothing.
        showProgressDialog(mACtivity);
        RequestManager.getInstances().requestCheckOrder(new BaseInvokeCallback<ResponseCheckOrder>(mACtivity) {

            @Override
            public void doSuccessResponse(final ResponseCheckOrder data) {
                hideProgressDialog();
                //订单描述
                intent.putExtra("order_info", data.getPRODUCT_DESC());
                //订单金额
                intent.putExtra("money", data.getTOTAL_AMOUNT());
                mACtivity.startActivity(intent);
            }

            @Override
            public void doFailResponse(final String errorCode, final String errorMessage) {
                // The base handling runs first, then the spinner is closed and the message is
                // shown as a long toast.
                super.doFailResponse(errorCode, errorMessage);
                hideProgressDialog();
                Toast.makeText(mACtivity, errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void doOtherFailResponse() {
                super.doOtherFailResponse();
                hideProgressDialog();
            }
        }, tokenOrder);
    }

}
