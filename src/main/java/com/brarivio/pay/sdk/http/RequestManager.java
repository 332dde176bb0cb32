/*
 * Builds a typed request object for each server operation of the pay SDK and hands it to the
 * shared InvokeHTTP instance, together with the name of the response class the reply should be
 * read into and the caller's InvokeCallback. Every public method follows the same path: construct
 * a request model, or a RequestBase carrying an OAPPMCA1 operation constant; optionally copy
 * identity values into its LOGIN_NAME and USER_NO fields; then call invokeTransfer exactly once.
 * The class keeps no per-call state, so the methods may be called in any order and none depends on
 * another having run first. Every method returns void, so the callback passed to invokeTransfer is
 * the only channel back to the caller that this class offers.
 */
package com.brarivio.pay.sdk.http;

import com.brarivio.pay.sdk.adapter.ResponseDealDetail;
import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.entity.IdCardInfo;
import com.brarivio.pay.sdk.http.requestmodel.Request4080170;
import com.brarivio.pay.sdk.http.requestmodel.RequestAccountPayment;
import com.brarivio.pay.sdk.http.requestmodel.RequestAccountRemain;
import com.brarivio.pay.sdk.http.requestmodel.RequestApp4080011;
import com.brarivio.pay.sdk.http.requestmodel.RequestAuthBindCrd;
import com.brarivio.pay.sdk.http.requestmodel.RequestBank;
import com.brarivio.pay.sdk.http.requestmodel.RequestBanks;
import com.brarivio.pay.sdk.http.requestmodel.RequestBase;
import com.brarivio.pay.sdk.http.requestmodel.RequestBindCards;
import com.brarivio.pay.sdk.http.requestmodel.RequestBindCardsOfExpPay;
import com.brarivio.pay.sdk.http.requestmodel.RequestBuildAccountAssociation;
import com.brarivio.pay.sdk.http.requestmodel.RequestCheckOrder;
import com.brarivio.pay.sdk.http.requestmodel.RequestContacts;
import com.brarivio.pay.sdk.http.requestmodel.RequestCreditCardRepay;
import com.brarivio.pay.sdk.http.requestmodel.RequestCredit_app4080215In;
import com.brarivio.pay.sdk.http.requestmodel.RequestCredit_app4080216In;
import com.brarivio.pay.sdk.http.requestmodel.RequestDealDetail;
import com.brarivio.pay.sdk.http.requestmodel.RequestDealRecords;
import com.brarivio.pay.sdk.http.requestmodel.RequestDelAuthBindCrd;
import com.brarivio.pay.sdk.http.requestmodel.RequestDeleteBindCard;
import com.brarivio.pay.sdk.http.requestmodel.RequestExpressPay;
import com.brarivio.pay.sdk.http.requestmodel.RequestFaceVerfy;
import com.brarivio.pay.sdk.http.requestmodel.RequestFee;
import com.brarivio.pay.sdk.http.requestmodel.RequestGetHead;
import com.brarivio.pay.sdk.http.requestmodel.RequestGetMercSign;
import com.brarivio.pay.sdk.http.requestmodel.RequestLogin;
import com.brarivio.pay.sdk.http.requestmodel.RequestMobOrderDetail;
import com.brarivio.pay.sdk.http.requestmodel.RequestMobOrderList;
import com.brarivio.pay.sdk.http.requestmodel.RequestMobPlaceOrder;
import com.brarivio.pay.sdk.http.requestmodel.RequestMobProductList;
import com.brarivio.pay.sdk.http.requestmodel.RequestNumAttribution;
import com.brarivio.pay.sdk.http.requestmodel.RequestOCRIdCardInfo;
import com.brarivio.pay.sdk.http.requestmodel.RequestOftenContacts;
import com.brarivio.pay.sdk.http.requestmodel.RequestOpenIdAndToken;
import com.brarivio.pay.sdk.http.requestmodel.RequestOrder;
import com.brarivio.pay.sdk.http.requestmodel.RequestOrderWithToken;
import com.brarivio.pay.sdk.http.requestmodel.RequestPaymentWithoutAccount;
import com.brarivio.pay.sdk.http.requestmodel.RequestQuickRecharge;
import com.brarivio.pay.sdk.http.requestmodel.RequestQuickSMSApplication;
import com.brarivio.pay.sdk.http.requestmodel.RequestRechargeResult;
import com.brarivio.pay.sdk.http.requestmodel.RequestResetLogPwd;
import com.brarivio.pay.sdk.http.requestmodel.RequestResetLogPwdPre;
import com.brarivio.pay.sdk.http.requestmodel.RequestResetPayPwd;
import com.brarivio.pay.sdk.http.requestmodel.RequestResetPayPwdPre;
import com.brarivio.pay.sdk.http.requestmodel.RequestSaveIdCardInfo;
import com.brarivio.pay.sdk.http.requestmodel.RequestSdk4090340;
import com.brarivio.pay.sdk.http.requestmodel.RequestSearchBankShort;
import com.brarivio.pay.sdk.http.requestmodel.RequestSendSms;
import com.brarivio.pay.sdk.http.requestmodel.RequestSetupPayment;
import com.brarivio.pay.sdk.http.requestmodel.RequestTransRecInfo;
import com.brarivio.pay.sdk.http.requestmodel.RequestTransfer;
import com.brarivio.pay.sdk.http.requestmodel.RequestTransferToCard;
import com.brarivio.pay.sdk.http.requestmodel.RequestUpdateLogPwd;
import com.brarivio.pay.sdk.http.requestmodel.RequestUpdatePayPwd;
import com.brarivio.pay.sdk.http.requestmodel.RequestUserAuthentication;
import com.brarivio.pay.sdk.http.requestmodel.RequestValidateImageCode;
import com.brarivio.pay.sdk.http.requestmodel.RequestValidateSms;
import com.brarivio.pay.sdk.http.requestmodel.RequestValitAcctEffect;
import com.brarivio.pay.sdk.http.requestmodel.RequestValitCrdNoAndNm;
import com.brarivio.pay.sdk.http.requestmodel.RequestValitPwd;
import com.brarivio.pay.sdk.http.requestmodel.RequestVerfyOCR;
import com.brarivio.pay.sdk.http.requestmodel.RequestVerifyPayPassword;
import com.brarivio.pay.sdk.http.requestmodel.RequestVerifyToken;
import com.brarivio.pay.sdk.http.requestmodel.RequestWXPayOrderRegister;
import com.brarivio.pay.sdk.http.requestmodel.RequestWXPayResultCheck;
import com.brarivio.pay.sdk.http.requestmodel.RequestWithdraw;
import com.brarivio.pay.sdk.http.responsemodel.ResponseAccountLever;
import com.brarivio.pay.sdk.http.responsemodel.ResponseAccountPayment;
import com.brarivio.pay.sdk.http.responsemodel.ResponseAccountRemain;
import com.brarivio.pay.sdk.http.responsemodel.ResponseApp4080011;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBanks;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCards;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCardsOfExpPay;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBindCreditCard_app4080251In;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBuildAccountAssociation;
import com.brarivio.pay.sdk.http.responsemodel.ResponseCheckOrder;
import com.brarivio.pay.sdk.http.responsemodel.ResponseContacts;
import com.brarivio.pay.sdk.http.responsemodel.ResponseCredit_app4080215In;
import com.brarivio.pay.sdk.http.responsemodel.ResponseDealRecords;
import com.brarivio.pay.sdk.http.responsemodel.ResponseExpressPay;
import com.brarivio.pay.sdk.http.responsemodel.ResponseFaceVerfy;
import com.brarivio.pay.sdk.http.responsemodel.ResponseFee;
import com.brarivio.pay.sdk.http.responsemodel.ResponseGetCryptoguard;
import com.brarivio.pay.sdk.http.responsemodel.ResponseGetHead;
import com.brarivio.pay.sdk.http.responsemodel.ResponseGetImageCode;
import com.brarivio.pay.sdk.http.responsemodel.ResponseGetMercSign;
import com.brarivio.pay.sdk.http.responsemodel.ResponseGetPublicKey;
import com.brarivio.pay.sdk.http.responsemodel.ResponseIdCardInfo;
import com.brarivio.pay.sdk.http.responsemodel.ResponseLogin;
import com.brarivio.pay.sdk.http.responsemodel.ResponseMobOrderDetail;
import com.brarivio.pay.sdk.http.responsemodel.ResponseMobOrderList;
import com.brarivio.pay.sdk.http.responsemodel.ResponseMobPlaceOrder;
import com.brarivio.pay.sdk.http.responsemodel.ResponseMobProductList;
import com.brarivio.pay.sdk.http.responsemodel.ResponseNumAttribution;
import com.brarivio.pay.sdk.http.responsemodel.ResponseOcrAbFinacne;
import com.brarivio.pay.sdk.http.responsemodel.ResponseOftenContacts;
import com.brarivio.pay.sdk.http.responsemodel.ResponseOpenIdAndToken;
import com.brarivio.pay.sdk.http.responsemodel.ResponseOrder;
import com.brarivio.pay.sdk.http.responsemodel.ResponseOrderWithToken;
import com.brarivio.pay.sdk.http.responsemodel.ResponsePaymentWithoutAccount;
import com.brarivio.pay.sdk.http.responsemodel.ResponseQuickRecharge;
import com.brarivio.pay.sdk.http.responsemodel.ResponseQuickSMSApplication;
import com.brarivio.pay.sdk.http.responsemodel.ResponseRandomFactor;
import com.brarivio.pay.sdk.http.responsemodel.ResponseRechargeResult;
import com.brarivio.pay.sdk.http.responsemodel.ResponseResetLogPwdPre;
import com.brarivio.pay.sdk.http.responsemodel.ResponseResetPayPwdPre;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSdk4090100;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSdk4090340;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSearchBankShort;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSendSms;
import com.brarivio.pay.sdk.http.responsemodel.ResponseSetupPayment;
import com.brarivio.pay.sdk.http.responsemodel.ResponseTransRecInfo;
import com.brarivio.pay.sdk.http.responsemodel.ResponseUserAuthentication;
import com.brarivio.pay.sdk.http.responsemodel.ResponseUserInfo;
import com.brarivio.pay.sdk.http.responsemodel.ResponseValitAcctEffect;
import com.brarivio.pay.sdk.http.responsemodel.ResponseValitPwd;
import com.brarivio.pay.sdk.http.responsemodel.ResponseVerifyPayPassword;
import com.brarivio.pay.sdk.http.responsemodel.ResponseVerifyToken;
import com.brarivio.pay.sdk.http.responsemodel.ResponseWXPayOrderRegister;
import com.brarivio.pay.sdk.http.responsemodel.ResponseWXPayResultCheck;
import com.brarivio.pay.sdk.http.responsemodel.ResponseWithdraw;
import com.brarivio.pay.sdk.libs.InvokeHTTP;
import com.brarivio.pay.sdk.libs.InvokeHTTP.InvokeCallback;
import com.brarivio.pay.sdk.mca.OAPPMCA1;
import com.brarivio.pay.sdk.utils.SharePreStore;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton facade whose methods are thin adapters from plain arguments to request models. The
 * response type of each call is named twice: once as the callback's type parameter and once as a
 * class-name string. The compiler checks only the first, so when adding or editing a method keep
 * the two in step by hand.
 */
public class RequestManager {

    private static String TAG = RequestManager.class.getSimpleName();
    /**
     * Lazily created singleton reference. It stays null until the first getInstances call and is
     * never cleared again by this class.
     */
    private static RequestManager instance;

    /**
     * Returns the single shared instance, creating it on the first call while the field is still
     * null. Every later call returns that same object, so callers never need to hold their own
     * reference.
     */
    public static RequestManager getInstances() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstances is the only way to obtain an instance. It has
     * nothing to set up because the class declares no instance fields.
     */
    private RequestManager() {
    }


    /**
     * 请求银行列表
     *
     * @param userNo
     * @param callback
     */
    public void requestBnks(String userNo, InvokeCallback<ResponseBanks> callback) {
        // Only the user number goes into RequestBanks. Compare requestGetBanks further down, which
        // also sends a card number through the differently named RequestBank but expects the same
        // ResponseBanks reply type.
        RequestBanks requestBanks = new RequestBanks(userNo);
        // The response type travels as a fully qualified class-name string, the value of
        // ResponseBanks.class.getName(). A name that does not match the callback's type parameter
        // still compiles, so keep them aligned.
        InvokeHTTP.getInstance().invokeTransfer(requestBanks, ResponseBanks.class.getName(), callback);
    }

    /**
     * 修改登录密码
     *
     * @param oldLogPwd
     * @param newPayPwd
     * @param callback
     */
    public void requestUpdateLogPwd(String oldLogPwd, String newPayPwd, InvokeCallback<ResponseBase> callback) {
        // The old password and the value named newPayPwd are passed to RequestUpdateLogPwd in that
        // order. The reply is read as the generic ResponseBase type rather than a dedicated
        // subclass, so the callback gets only what ResponseBase defines.
        RequestUpdateLogPwd requestUpdateLogPwd = new RequestUpdateLogPwd(oldLogPwd, newPayPwd);
        InvokeHTTP.getInstance().invokeTransfer(requestUpdateLogPwd, ResponseBase.class.getName(), callback);
    }

    /**
     * 获取绑定银行卡
     *
     * @param userNo
     * @param callback
     */
    public void requestBindCrds(String userNo, InvokeCallback<ResponseBindCards> callback) {
        // RequestBindCards is built from the user number alone. No LOGIN_NAME or USER_NO setter is
        // called afterwards, so any identity beyond userNo comes from the request model itself.
        RequestBindCards mBindCards = new RequestBindCards(userNo);
        InvokeHTTP.getInstance()
                .invokeTransfer(mBindCards, ResponseBindCards.class.getName(), callback);
    }

    /**
     * 获取用户信息
     *
     * @param callback
     */
    public void requestUserInfo(InvokeCallback<ResponseUserInfo> callback) {
        // Sends the user-info operation built from the OAPPMCA1.QUERY_USRINFO constant alone.
        // LOGIN_NAME and USER_NO keep whatever RequestBase's constructor gave them, unlike in the
        // overload below.
        RequestBase requestBase = new RequestBase(OAPPMCA1.QUERY_USRINFO);
        InvokeHTTP.getInstance()
                .invokeTransfer(requestBase, ResponseUserInfo.class.getName(), callback);
    }

    /**
     * 获取用户信息
     *
     * @param callback
     */
    public void requestUserInfo(String loginName, String userNo, InvokeCallback<ResponseUserInfo> callback) {
        // Same operation and reply type as the one-argument overload, but the caller supplies the
        // identity explicitly.
        RequestBase requestBase = new RequestBase(OAPPMCA1.QUERY_USRINFO);
        // Both setters run unconditionally, so passing null or an empty string here overwrites
        // whatever the constructor stored. Use the one-argument overload when no explicit identity
        // is wanted.
        requestBase.setLOGIN_NAME(loginName);
        requestBase.setUSER_NO(userNo);
        InvokeHTTP.getInstance()
                .invokeTransfer(requestBase, ResponseUserInfo.class.getName(), callback);
    }

    /**
     * 获取短信验证码
     *
     * @param mobileNo
     * @param smsType
     * @param callback
     */
    public void requestSendSms(String userNo, String mobileNo, String smsType, String cardNo, String bankCode,
                               String realName, String idCardNo, String amount, String orderNo, String remark,
                               String channel, InvokeCallback<ResponseSendSms> callback) {
        // All eleven values are forwarded by position to RequestSendSms, so the order of this
        // method's parameters must match that constructor exactly. The shorter overload below
        // relies on this order when it fills nine of the slots with empty strings.
        RequestSendSms mSendSms = new RequestSendSms(userNo, mobileNo, smsType, cardNo, bankCode, realName, idCardNo, amount, orderNo, remark, channel);
        InvokeHTTP.getInstance()
                .invokeTransfer(mSendSms, ResponseSendSms.class.getName(), callback);
    }

    /**
     * 获取短信验证码
     *
     * @param mobileNo
     * @param smsType
     * @param callback
     */
    public void requestSendSms(String mobileNo, String smsType, InvokeCallback<ResponseSendSms> callback) {
        // Convenience form for a code sent to a phone number alone. userNo, card number, bank
        // code, real name, ID number, amount, order number, remark and channel are all sent as
        // empty strings rather than null, so only mobileNo and smsType carry values.
        requestSendSms("", mobileNo, smsType, "", "", "", "", "", "", "", "", callback);
    }

    /**
     * 验证验证码
     *
     * @param mobileNo
     * @param smsType
     * @param callback
     */
    public void requestValidateSms(String mobileNo, String smsCode, String smsType, InvokeCallback<ResponseBase> callback) {
        // mobileNo, smsCode and smsType go to RequestValidateSms in the same order as this
        // method's signature. smsType is the same kind of value the caller passed to
        // requestSendSms, and no identity fields are set here.
        RequestValidateSms requestValidateSms = new RequestValidateSms(mobileNo, smsCode, smsType);
        InvokeHTTP.getInstance()
                .invokeTransfer(requestValidateSms, ResponseBase.class.getName(), callback);
    }

    /**
     * 重置登录密码
     *
     * @param newPassword
     * @param callback
     */
    public void requestResetLogPwd(String userNo, String idCardNo, String mobile, String cardNo, String smsCode, String newPassword, String randomFactor, InvokeCallback<ResponseBase> callback) {
        // Six values go into RequestResetLogPwd by position, and userNo is not among them.
        RequestResetLogPwd requestResetLogPwd = new RequestResetLogPwd(idCardNo, mobile, cardNo, smsCode, newPassword, randomFactor);
        // userNo is written into the LOGIN_NAME field after construction, and USER_NO is left
        // untouched. requestResetPayPwd differs: there userNo is passed into its constructor, so
        // the two resets do not place the user number the same way.
        requestResetLogPwd.setLOGIN_NAME(userNo);
        InvokeHTTP.getInstance()
                .invokeTransfer(requestResetLogPwd, ResponseBase.class.getName(), callback);
    }

    /**
     * 修改交易密码
     *
     * @param oldPayPwd
     * @param newPayPwd
     * @param callback
     */
    public void requestUpdatePayPwd(String oldPayPwd, String newPayPwd, InvokeCallback<ResponseBase> callback) {
        // The old and then the new transaction password go straight into RequestUpdatePayPwd, with
        // no identity fields set here. The reply is read as the generic ResponseBase.
        RequestUpdatePayPwd requestUpdatePayPwd = new RequestUpdatePayPwd(oldPayPwd, newPayPwd);
        InvokeHTTP.getInstance()
                .invokeTransfer(requestUpdatePayPwd, ResponseBase.class.getName(), callback);
    }

    /**
     * 重置交易密码
     *
     * @param newPassword
     * @param callback
     */
    public void requestResetPayPwd(String userNo, String idCardNo, String mobile, String cardNo, String smsCode, String newPassword, String randomFactor, InvokeCallback<ResponseBase> callback) {
        // All seven arguments, userNo included, are forwarded in order to RequestResetPayPwd, and
        // no setter is called afterwards. The login-password reset above instead puts userNo into
        // LOGIN_NAME through a setter.
        RequestResetPayPwd requestResetPayPwd = new RequestResetPayPwd(userNo, idCardNo, mobile, cardNo, smsCode, newPassword, randomFactor);
        InvokeHTTP.getInstance()
                .invokeTransfer(requestResetPayPwd, ResponseBase.class.getName(), callback);
    }

    /**
     * 提现
     *
     * @param userNo
     * @param amount
     * @param bindCrdNo
     * @param bankCode
     * @param payPwd
     * @param transferData
     * @param callback
     */
    public void requestWithdraw(String userNo, String amount, String bindCrdNo,
                                String bankCode, String payPwd, String transferData, InvokeCallback<ResponseWithdraw> callback) {
        // The six values are forwarded unchanged. amount travels as a string and is neither parsed
        // nor formatted here, so a value such as "100.00" reaches the request model exactly as the
        // caller wrote it.
        RequestWithdraw mRequestWithdraw = new RequestWithdraw(userNo, amount, bindCrdNo, bankCode, payPwd, transferData);
        InvokeHTTP.getInstance().invokeTransfer(mRequestWithdraw, ResponseWithdraw.class.getName(), callback);
    }

    /**
     * 删除绑定银行卡
     *
     * @param userNo
     * @param crdNo
     * @param callback
     */
    public void requestDeleteBindCard(String userNo, String crdNo, InvokeCallback<ResponseBase> callback) {
        // Only the user and card numbers are sent. requestDelAuthBindCrd is a separate path that
        // also carries login name, account name and certificate number.
        RequestDeleteBindCard mRequestDeleteBindCard = new RequestDeleteBindCard(userNo, crdNo);
        InvokeHTTP.getInstance().invokeTransfer(mRequestDeleteBindCard, ResponseBase.class.getName(), callback);
    }

    /**
     * 播发请求充值结果
     *
     * @param userNo
     * @param orderNo
     * @param callback
     */
    public void requestRechargeResult(String orderNo, String userNo, InvokeCallback<ResponseRechargeResult> callback) {
        // The arguments are taken as orderNo first and userNo second, matching
        // RequestRechargeResult's two-argument constructor, even though the javadoc above lists
        // userNo first.
        RequestRechargeResult mRechargeResult = new RequestRechargeResult(orderNo, userNo);
        InvokeHTTP.getInstance().invokeTransfer(mRechargeResult, ResponseRechargeResult.class.getName(), callback);
    }

    /**
     * 播发请求充值结果无userno
     *
     * @param orderNo
     * @param callback
     */
    public void requestRechargeResult(String orderNo, InvokeCallback<ResponseRechargeResult> callback) {
        // Uses the one-argument RequestRechargeResult constructor, so this method supplies no user
        // number at all. The reply type is the same ResponseRecharge Result type read by the
        // two-argument form.
        RequestRechargeResult mRechargeResult = new RequestRechargeResult(orderNo);
        InvokeHTTP.getInstance().invokeTransfer(mRechargeResult, ResponseRechargeResult.class.getName(), callback);
    }

    /**
     * 获取随机因子
     *
     * @param callback
     */
    public void requestRandomFactor(String loginName, InvokeCallback<ResponseRandomFactor> callback) {
        // The request starts from the OAPPMCA1.GET_RANDOMFACTOR constant; identity fields are
        // added only under the condition below.
        RequestBase requestBase = new RequestBase(OAPPMCA1.GET_RANDOMFACTOR);
        // A non-empty login name is copied into both LOGIN_NAME and USER_NO, so one string serves
        // as both identifiers. When the name is empty, neither field is touched and both keep the
        // constructor's values.
        if (StringUtils.isNotEmpty(loginName)) {
            requestBase.setLOGIN_NAME(loginName);
            requestBase.setUSER_NO(loginName);
        }
        // requestLogin, requestResetLogPwd, requestResetPayPwd and requestAccountPayment each take
        // a randomFactor string argument. This class does not itself pass this reply into them;
        // the caller carries the value across.
        InvokeHTTP.getInstance().invokeTransfer(requestBase, ResponseRandomFactor.class.getName(), callback);

    }

    /**
     * 获取随机因子
     *
     * @param callback
     */
    public void requestRandomFactor(InvokeCallback<ResponseRandomFactor> callback) {
        // Passes null as the login name. Whether the identity fields are then set rests on what
        // StringUtils.isNotEmpty returns for null; when it returns false, no login name or user
        // number is added.
        this.requestRandomFactor(null, callback);
    }

    /**
     * 银行卡查询
     *
     * @param crdNo
     * @param callback
     */
    public void requestSearchBankShort(String crdNo, InvokeCallback<ResponseSearchBankShort> callback) {
        // Sends only the card number to be looked up. The reply is read as
        // ResponseSearchBankShort, and no identity fields are set.
        RequestSearchBankShort mSearchBankShort = new RequestSearchBankShort(crdNo);
        InvokeHTTP.getInstance().invokeTransfer(mSearchBankShort, ResponseSearchBankShort.class.getName(), callback);
    }

    /**
     * 银行卡绑定,解绑设置交易密码前验证卡号身份证手机号
     *
     * @param crdNo
     * @param accountName
     * @param certNo
     * @param phone
     * @param callback
     */
    public void requestValitCrdNoNm(String crdNo, String accountName, String certNo, String phone, InvokeCallback<ResponseBase> callback) {
        // Four identity values are forwarded in the order crdNo, accountName, certNo, phone. The
        // reply is only a ResponseBase, so the callback sees whatever pass or fail information
        // that base type holds.
        RequestValitCrdNoAndNm mValitCrdNoAndNm = new RequestValitCrdNoAndNm(crdNo, accountName, certNo, phone);
        InvokeHTTP.getInstance().invokeTransfer(mValitCrdNoAndNm, ResponseBase.class.getName(), callback);
    }

    public void requestGetCryptoguard(String loginName, InvokeCallback<ResponseGetCryptoguard> callback) {
        // Built from the OAPPMCA1.GET_CRYPTOGUARD_QUESTION constant plus the login name.
        RequestBase requestBase = new RequestBase(OAPPMCA1.GET_CRYPTOGUARD_QUESTION);
        // Only LOGIN_NAME is set, and it is set unconditionally, even for an empty or null name.
        // requestRandomFactor differs in both respects: it checks for emptiness and also copies
        // the name into USER_NO.
        requestBase.setLOGIN_NAME(loginName);
        InvokeHTTP.getInstance().invokeTransfer(requestBase, ResponseGetCryptoguard.class.getName(), callback);
    }

    /**
     * 重置登录密码前验证
     *
     * @param callback
     */
    public void requestResetLogPwdPre(String userNo, String certNo, String phone, String crdNo, String accountName, String rcTime, InvokeCallback<ResponseResetLogPwdPre> callback) {
        // The variable is declared as RequestBase, which is enough because setLOGIN_NAME is
        // available on that type. The five checked values go into the constructor, and userNo goes
        // into LOGIN_NAME afterwards.
        RequestBase requestResetLogPwdPre = new RequestResetLogPwdPre(certNo, phone, crdNo, accountName, rcTime);
        requestResetLogPwdPre.setLOGIN_NAME(userNo);
        InvokeHTTP.getInstance().invokeTransfer(requestResetLogPwdPre, ResponseResetLogPwdPre.class.getName(), callback);
    }

    /**
     * 重置交易密码前验证
     *
     * @param certNo
     * @param phone
     * @param accountName
     * @param accountCntNo
     * @param bankCode
     * @param callback
     */
    public void requestResetPayPwdPre(String userNo, String certNo, String phone, String accountCntNo, String bankCode, String accountName, String rcTime, InvokeCallback<ResponseResetPayPwdPre> callback) {
        // The method and the constructor share the same order: userNo, certNo, phone,
        // accountCntNo, bankCode, accountName, rcTime. Unlike the login-password check above, this
        // one carries a bank code and passes userNo into the constructor rather than through a
        // setter.
        RequestResetPayPwdPre requestResetPayPwdPre = new RequestResetPayPwdPre(userNo, certNo, phone, accountCntNo, bankCode, accountName, rcTime);
        InvokeHTTP.getInstance().invokeTransfer(requestResetPayPwdPre, ResponseResetPayPwdPre.class.getName(), callback);
    }

    /**
     * 获取图形验证码
     *
     * @param callback
     */
    public void requestGetImageCode(InvokeCallback<ResponseGetImageCode> callback) {
        // Takes no arguments beyond the callback. Only the GET_IMAGECODE constant goes into the
        // request, so no user context is sent.
        RequestBase requestBase = new RequestBase(OAPPMCA1.GET_IMAGECODE);
        InvokeHTTP.getInstance().invokeTransfer(requestBase, ResponseGetImageCode.class.getName(), callback);
    }

    /**
     * 验证图形验证码
     *
     * @param callback
     */
    public void requestValidateImageCode(String imageCode, String imageCodeId, String userNo, InvokeCallback<ResponseBase> callback) {
        // The image code and its identifier are the only values given to the constructor.
        RequestValidateImageCode requestValidateImageCode = new RequestValidateImageCode(imageCode, imageCodeId);
        // The user number is optional: it is written to USER_NO only when non-empty. LOGIN_NAME is
        // never set by this method.
        if (StringUtils.isNotEmpty(userNo)) {
            requestValidateImageCode.setUSER_NO(userNo);
        }
        InvokeHTTP.getInstance().invokeTransfer(requestValidateImageCode, ResponseBase.class.getName(), callback);
    }

    /**
     * The two-argument form passes null as userNo. The USER_NO branch above therefore depends on
     * StringUtils.isNotEmpty treating that null as empty.
     */
    public void requestValidateImageCode(String imageCode, String imageCodeId, InvokeCallback<ResponseBase> callback) {
        this.requestValidateImageCode(imageCode, imageCodeId, null, callback);
    }

    /**
     * 检验户有交易权限接口
     *
     * @param accountCntNo
     * @param callback
     */
    public void requestValitAcctEffect(String accountCntNo, InvokeCallback<ResponseValitAcctEffect> callback) {
        // Sends a single account number. The reply type is ResponseValitAcctEffect rather than
        // ResponseBase, so the callback must be typed for that class.
        RequestValitAcctEffect requestValitAcctEffect = new RequestValitAcctEffect(accountCntNo);
        InvokeHTTP.getInstance().invokeTransfer(requestValitAcctEffect, ResponseValitAcctEffect.class.getName(), callback);
    }

    /**
     * 快捷充值
     *
     * @param userNo
     * @param amount
     * @param mobileNo
     * @param certNo
     * @param accountName
     * @param smsSeqNo
     * @param sms
     * @param callback
     */
    public void requestQuickRecharge(String userNo, String amount, String accountCntNo, String mobileNo, String certNo,
                                     String accountName, String smsSeqNo, String sms,
                                     InvokeCallback<ResponseQuickRecharge> callback) {
        // Eight values are forwarded in the order of this method's parameters. accountCntNo sits
        // between amount and mobileNo, a position the javadoc above does not show, so calls
        // matched against the javadoc will shift every later argument.
        RequestQuickRecharge requestQuickRecharge = new RequestQuickRecharge(userNo, amount, accountCntNo, mobileNo, certNo, accountName, smsSeqNo, sms);
        InvokeHTTP.getInstance().invokeTransfer(requestQuickRecharge, ResponseQuickRecharge.class.getName(), callback);
    }

    /**
     * 获取非对称秘钥
     *
     * @param loginName
     * @param callback
     */
    public void requestGetPublicKey(String loginName, InvokeCallback<ResponseGetPublicKey> callback) {
        // Built from the OAPPMCA1.GET_PUBLIC_KEY constant.
        RequestBase requestBase = new RequestBase(OAPPMCA1.GET_PUBLIC_KEY);
        // Same identity handling as requestRandomFactor: a non-empty login name is copied into
        // both LOGIN_NAME and USER_NO, and otherwise neither is set.
        if (StringUtils.isNotEmpty(loginName)) {
            requestBase.setLOGIN_NAME(loginName);
            requestBase.setUSER_NO(loginName);
        }
        InvokeHTTP.getInstance().invokeTransfer(requestBase, ResponseGetPublicKey.class.getName(), callback);

    }

    /**
     * 绑定银行卡
     *
     * @param loginName
     * @param accountCntNo
     * @param accountName
     * @param certNo
     * @param phone
     * @param sourceId
     * @param smsCode
     * @param expireDate
     * @param cvv
     * @param callback
     */
    public void requestAuthBindCrd(String userNo, String loginName, String accountCntNo, String accountName, String certNo, String phone, String bankCode, String sourceId, String smsCode, String expireDate, String cvv,
                                   InvokeCallback<ResponseBase> callback) {
        // Eleven values are forwarded by position, starting with userNo and loginName. bankCode
        // sits between phone and sourceId, and expireDate and cvv are the last two before the
        // callback, so this order must track RequestAuthBindCrd's constructor.
        RequestAuthBindCrd requestAuthBindCrd = new RequestAuthBindCrd(userNo, loginName, accountCntNo, accountName, certNo, phone, bankCode, sourceId, smsCode, expireDate, cvv);
        InvokeHTTP.getInstance().invokeTransfer(requestAuthBindCrd, ResponseBase.class.getName(), callback);
    }

    /**
     * 删除绑定银行卡
     *
     * @param userNo
     * @param loginName
     * @param accountCntNo
     * @param accountName
     * @param certNo
     * @param callback
     */
    public void requestDelAuthBindCrd(String userNo, String loginName, String accountCntNo, String accountName, String certNo,
                                      InvokeCallback<ResponseBase> callback) {
        // Five values are forwarded by position. Unlike requestDeleteBindCard, which sends only
        // the user and card numbers, this request also carries login name, account name and
        // certificate number.
        RequestDelAuthBindCrd requestDelAuthBindCrd = new RequestDelAuthBindCrd(userNo, loginName, accountCntNo, accountName, certNo);
        InvokeHTTP.getInstance().invokeTransfer(requestDelAuthBindCrd, ResponseBase.class.getName(), callback);
    }

    /**
     * 域名交易密码校验
     *
     * @param pwd
     * @param callback
     */
    public void requestValitPwd(String pwd, InvokeCallback<ResponseValitPwd> callback) {
        // Sends a single password string with no identity fields set here. The reply is a
        // dedicated ResponseValitPwd rather than ResponseBase.
        RequestValitPwd requestValitPwd = new RequestValitPwd(pwd);
        InvokeHTTP.getInstance().invokeTransfer(requestValitPwd, ResponseValitPwd.class.getName(), callback);
    }

    /**
     * 交易手续费查询
     *
     * @param transA
     * @param tagCd
     * @param callback
     */
    public void requestFee(String transA, String tagCd, InvokeCallback<ResponseFee> callback) {
        // transA and tagCd are passed in that order as plain strings. Any numeric meaning of
        // transA is left to the request model and the server.
        RequestFee requestFee = new RequestFee(transA, tagCd);
        InvokeHTTP.getInstance().invokeTransfer(requestFee, ResponseFee.class.getName(), callback);
    }

    /**
     * 用户认证
     *
     * @param certNo
     * @param accountName
     * @param cardNo
     * @param phone
     * @param channelId
     * @param callback
     */
    public void requestUserAuthentication(String certNo, String accountName, String cardNo, String phone, String channelId, InvokeCallback<ResponseUserAuthentication> callback) {
        // Five values are forwarded in the order certNo, accountName, cardNo, phone, channelId.
        // The reply is read as ResponseUserAuthentication.
        RequestUserAuthentication authentication = new RequestUserAuthentication(certNo, accountName, cardNo, phone, channelId);
        InvokeHTTP.getInstance().invokeTransfer(authentication, ResponseUserAuthentication.class.getName(), callback);
    }

    /**
     * 设置交易密码
     *
     * @param userNo
     * @param Panbank
     * @param Panno
     * @param Panname
     * @param Cert_no
     * @param Mobile
     * @param Sms
     * @param LogPass
     * @param callback
     */
    public void requestSetupPayment(String userNo, String Panbank, String Panno, String Panname, String Cert_no, String Mobile, String Sms, String LogPass, InvokeCallback<ResponseSetupPayment> callback) {
        // The seven card, contact and password values go to the constructor; userNo does not.
        RequestSetupPayment Setupayment = new RequestSetupPayment(Panbank, Panno, Panname, Cert_no, Mobile, Sms, LogPass);
        // userNo is then written into both USER_NO and LOGIN_NAME unconditionally, so an empty or
        // null userNo sets both fields to that value.
        Setupayment.setUSER_NO(userNo);
        Setupayment.setLOGIN_NAME(userNo);
        InvokeHTTP.getInstance().invokeTransfer(Setupayment, ResponseSetupPayment.class.getName(), callback);
    }

    /**
     * 开户申请
     *
     * @param userNo
     * @param loginName
     * @param cardNo
     * @param accountName
     * @param certNo
     * @param callback
     */
    public void requestBuildAccountAssociation(String userNo, String loginName, String cardNo, String accountName, String certNo, InvokeCallback<ResponseBuildAccountAssociation> callback) {
        // Only card number, account name and certificate number go into the constructor.
        RequestBuildAccountAssociation requestBuildAccountAssociation = new RequestBuildAccountAssociation(cardNo, accountName, certNo);
        // loginName and userNo are separate arguments here, and each is set into its own field.
        // Many other methods in this class copy a single value into both fields instead.
        requestBuildAccountAssociation.setLOGIN_NAME(loginName);
        requestBuildAccountAssociation.setUSER_NO(userNo);
        InvokeHTTP.getInstance().invokeTransfer(requestBuildAccountAssociation, ResponseBuildAccountAssociation.class.getName(), callback);

    }

    /**
     * 本行账户密码验证
     *
     * @param userNo
     * @param loginName
     * @param accountCntNo
     * @param amount
     * @param payPassword
     * @param remark
     * @param callback
     */
    public void requestVerifyPayPassword(String userNo, String loginName, String accountCntNo, String amount, String payPassword, String remark, InvokeCallback<ResponseVerifyPayPassword> callback) {
        // Six values are forwarded by position, with payPassword fifth and remark last. No
        // identity setters are called, because userNo and loginName already go into the
        // constructor.
        RequestVerifyPayPassword requestVerifyPayPassword = new RequestVerifyPayPassword(userNo, loginName, accountCntNo, amount, payPassword, remark);
        InvokeHTTP.getInstance().invokeTransfer(requestVerifyPayPassword, ResponseVerifyPayPassword.class.getName(), callback);
    }

    /**
     * 快捷易付
     *
     * @param userNo
     * @param accountCntNo
     * @param certNo
     * @param accountName
     * @param mobileNo
     * @param amount
     * @param sequenceNo
     * @param outCustId
     * @param smsSeqNo
     * @param sms
     * @param memo
     * @param expireDate
     * @param cvv
     * @param callback
     */
    public void requestExpressPay(String userNo, String accountCntNo, String certNo, String accountName, String mobileNo, String amount, String sequenceNo, String outCustId,
                                  String smsSeqNo, String sms, String memo, String expireDate, String cvv,
                                  InvokeCallback<ResponseExpressPay> callback) {
        // Thirteen values are forwarded by position, including the SMS pair smsSeqNo and sms and
        // the card's expireDate and cvv. Amount and sequence number pass through unchanged, so the
        // order here must follow RequestExpressPay's constructor.
        RequestExpressPay expressPay = new RequestExpressPay(userNo, accountCntNo, certNo, accountName, mobileNo, amount, sequenceNo, outCustId, smsSeqNo, sms, memo, expireDate, cvv);
        InvokeHTTP.getInstance().invokeTransfer(expressPay, ResponseExpressPay.class.getName(), callback);
    }

    /**
     * 余额查询
     *
     * @param userNo
     * @param loginName
     * @param accountCntNo
     * @param accountId
     * @param crdNo
     * @param callback
     */
    public void requestAccountRemain(String userNo, String loginName, String accountCntNo, String accountId, String crdNo, InvokeCallback<ResponseAccountRemain> callback) {
        // Five values are forwarded by position. The parameter list is identical to
        // requestBindCardsOfExpPay; the two methods differ only in the request model and the reply
        // type.
        RequestAccountRemain accountRemain = new RequestAccountRemain(userNo, loginName, accountCntNo, accountId, crdNo);
        InvokeHTTP.getInstance().invokeTransfer(accountRemain, ResponseAccountRemain.class.getName(), callback);
    }

    /**
     * 已绑定银行卡查询
     *
     * @param userNo
     * @param loginName
     * @param accountCntNo
     * @param accountId
     * @param crdNo
     * @param callback
     */
    public void requestBindCardsOfExpPay(String userNo, String loginName, String accountCntNo, String accountId, String crdNo,
                                         InvokeCallback<ResponseBindCardsOfExpPay> callback) {
        // Same five arguments as requestAccountRemain, in the same order. The reply is read as
        // ResponseBindCardsOfExpPay instead of a balance response.
        RequestBindCardsOfExpPay bindCardsOfExpPay = new RequestBindCardsOfExpPay(userNo, loginName, accountCntNo, accountId, crdNo);
        InvokeHTTP.getInstance().invokeTransfer(bindCardsOfExpPay, ResponseBindCardsOfExpPay.class.getName(), callback);
    }

    /**
     * 票据信息查询
     *
     * @param token
     * @param callback
     */
    public void requestOrderWithToken(String token, InvokeCallback<ResponseOrderWithToken> callback) {
        // The token is the only value sent; no user number is attached here. Compare
        // requestVerifyToken, which also passes a user number.
        RequestOrderWithToken orderWithToken = new RequestOrderWithToken(token);
        InvokeHTTP.getInstance().invokeTransfer(orderWithToken, ResponseOrderWithToken.class.getName(), callback);
    }

    public void requestVerifyToken(String token, String userNo, InvokeCallback<ResponseVerifyToken> callback) {
        // The token and then the user number go to RequestVerifyToken. The reply is read as
        // ResponseVerifyToken.
        RequestVerifyToken verifyToken = new RequestVerifyToken(token, userNo);
        InvokeHTTP.getInstance().invokeTransfer(verifyToken, ResponseVerifyToken.class.getName(), callback);
    }

    /**
     * 余额支付
     *
     * @param userNo
     * @param loginName
     * @param accountCntNo
     * @param ticketNo
     * @param password
     * @param randomFactor
     * @param type
     * @param productDesc
     * @param remark
     * @param shareP
     * @param currencyP
     * @param callback
     */
    public void requestAccountPayment(String userNo, String loginName, String accountCntNo, String ticketNo, String password, String randomFactor, String type, String productDesc, String remark, Map<String, String> shareP, Map<String, String> currencyP, InvokeCallback<ResponseAccountPayment> callback) {
        // Nine strings and the two maps shareP and currencyP are passed to RequestAccountPayment
        // by position. This method neither reads nor alters the maps before handing them on.
        RequestAccountPayment accountPayment = new RequestAccountPayment(userNo, loginName, accountCntNo, ticketNo, password, randomFactor, type, productDesc, remark, shareP, currencyP);
        InvokeHTTP.getInstance().invokeTransfer(accountPayment, ResponseAccountPayment.class.getName(), callback);
    }

    /**
     * 综合易付第一步
     */
    public void requestSdk4090100(InvokeCallback<ResponseSdk4090100> callback) {
        // Built from the protocalNo_sdk4090100 constant alone, with no identity or other values.
        // The reply type ResponseSdk4090100 differs from the ResponseSdk4090340 returned by the
        // next method.
        RequestBase requestBase = new RequestBase(OAPPMCA1.protocalNo_sdk4090100);
        InvokeHTTP.getInstance().invokeTransfer(requestBase, ResponseSdk4090100.class.getName(), callback);
    }

    /**
     * 综合易付第二步
     */
    public void requestSdk4090340(String userNo, String Cert_no, String Panno, String Panname, String Panbank, String Mobile, String Sms,
                                  String Amount, String Memo, String productDesc, String remark, Map<String, String> shareProfit,
                                  Map<String, String> currencyExchange, InvokeCallback<ResponseSdk4090340> callback) {
        // Thirteen arguments, ending with the shareProfit and currencyExchange maps, are forwarded
        // by position in the same order as this method's signature. The amount and SMS code are
        // passed as strings without any checks here.
        RequestSdk4090340 sdk4090340 = new RequestSdk4090340(userNo, Cert_no, Panno, Panname, Panbank, Mobile, Sms, Amount, Memo, productDesc, remark, shareProfit, currencyExchange);
        InvokeHTTP.getInstance().invokeTransfer(sdk4090340, ResponseSdk4090340.class.getName(), callback);
    }

    /**
     * 身份证验证配置
     */
    public void requestGetIdCardNo(String Ocr, String Otyp, InvokeCallback<ResponseIdCardInfo> callback) {
        // Ocr and Otyp reach RequestOCRIdCardInfo in the same order as this method's parameters.
        // requestApp4080170In below reverses that order for its constructor.
        RequestOCRIdCardInfo idCardInfo = new RequestOCRIdCardInfo(Ocr, Otyp);
        InvokeHTTP.getInstance().invokeTransfer(idCardInfo, ResponseIdCardInfo.class.getName(), callback);
    }

    /**
     * 保存身份证信息
     *
     * @param info
     * @param callback
     */
    public void requestSaveIdCardNo(IdCardInfo info, InvokeCallback<ResponseBase> callback) {
        // Uses an empty login name and reads the user number from SharePreStore under the key
        // "tempUserNo", using the application context. The value is read at the moment of the
        // call.
        requestSaveIdCardNo(info, "", SharePreStore.get(BangfubaoApplication.getContext(), "tempUserNo"), callback);
    }

    /**
     * 保存身份证信息
     *
     * @param info
     * @param loginName
     * @param callback
     */
    public void requestSaveIdCardNo(IdCardInfo info, String loginName, InvokeCallback<ResponseBase> callback) {
        // Same stored "tempUserNo" lookup as the two-argument form, but the caller's loginName is
        // used instead of an empty string.
        requestSaveIdCardNo(info, loginName, SharePreStore.get(BangfubaoApplication.getContext(), "tempUserNo"), callback);
    }

    /**
     * 保存身份证信息
     *
     * @param info
     * @param loginName
     * @param userNo
     * @param callback
     */
    public void requestSaveIdCardNo(IdCardInfo info, String loginName, String userNo, InvokeCallback<ResponseBase> callback) {
        // The card details object and loginName go into the constructor together.
        RequestSaveIdCardInfo saveIdCardNo = new RequestSaveIdCardInfo(info, loginName);
        // USER_NO is set only when userNo is non-empty. An empty value read from "tempUserNo"
        // therefore leaves the field as the constructor set it.
        if (!StringUtils.isEmpty(userNo)) {
            saveIdCardNo.setUSER_NO(userNo);
        }
        InvokeHTTP.getInstance().invokeTransfer(saveIdCardNo, ResponseBase.class.getName(), callback);
    }

    /**
     * 脸部识别
     *
     * @param accountName
     * @param certNo
     * @param accountCntNo
     * @param phone
     * @param bankCode
     * @param pic
     * @param allBeau
     * @param callback
     */
    public void requestFaceVerfy(String accountName, String certNo, String accountCntNo, String phone, String bankCode,
                                 String pic, String allBeau, String userNo, String channelId, InvokeCallback<ResponseFaceVerfy> callback) {
        // channelId goes into the constructor, but userNo does not. pic and allBeau are passed as
        // strings exactly as received.
        RequestFaceVerfy requestFaceVerfy = new RequestFaceVerfy(accountName, certNo, accountCntNo, phone, bankCode, pic, allBeau, channelId);
        // When userNo is non-empty it fills both USER_NO and LOGIN_NAME. Otherwise both fields
        // keep their constructor values.
        if (!StringUtils.isEmpty(userNo)) {
            requestFaceVerfy.setUSER_NO(userNo);
            requestFaceVerfy.setLOGIN_NAME(userNo);
        }
        InvokeHTTP.getInstance().invokeTransfer(requestFaceVerfy, ResponseFaceVerfy.class.getName(), callback);
    }

    /**
     * OCR接口
     *
     * @param accountName
     * @param certNo
     * @param pic
     * @param callback
     */
    public void requestInterfaceApp160(String accountName, String certNo, String pic, InvokeCallback<ResponseFaceVerfy> callback) {
        // Although this builds a RequestVerfyOCR, the reply is read as ResponseFaceVerfy, the same
        // type requestFaceVerfy uses. The callback must be typed for that class.
        RequestVerfyOCR verfyOCR = new RequestVerfyOCR(accountName, certNo, pic);
        InvokeHTTP.getInstance().invokeTransfer(verfyOCR, ResponseFaceVerfy.class.getName(), callback);
    }

    /**
     * 获取头像
     *
     * @param userNo
     * @param callback
     */
    public void requestGetHead(String userNo, InvokeCallback<ResponseGetHead> callback) {
        // Only the user number is sent. The reply is read as ResponseGetHead.
        RequestGetHead requestGetHead = new RequestGetHead(userNo);
        InvokeHTTP.getInstance().invokeTransfer(requestGetHead, ResponseGetHead.class.getName(), callback);
    }

    /**
     * 通讯录
     *
     * @param phones
     * @param callback
     */
    public void requestContacts(String userNo, String phones, InvokeCallback<ResponseContacts> callback) {
        // phones is a single string and is passed on as-is. This method does not split, count or
        // reformat the numbers it contains.
        RequestContacts requestContacts = new RequestContacts(userNo, phones);
        InvokeHTTP.getInstance().invokeTransfer(requestContacts, ResponseContacts.class.getName(), callback);
    }

    /**
     * 常用联系人
     *
     * @param userNo
     * @param phones
     * @param callback
     */
    public void requestOftenContacts(String userNo, String phones, InvokeCallback<ResponseOftenContacts> callback) {
        // Same shape as requestContacts: a user number plus one phones string. The reply type
        // ResponseOftenContacts distinguishes the two calls.
        RequestOftenContacts requestOftenContacts = new RequestOftenContacts(userNo, phones);
        InvokeHTTP.getInstance().invokeTransfer(requestOftenContacts, ResponseOftenContacts.class.getName(), callback);
    }

    /**
     * 最近交互人
     *
     * @param userNo
     * @param callback
     */
    public void requestTransRecInfo(String userNo, InvokeCallback<ResponseTransRecInfo> callback) {
        // Sends only the user number. The reply is read as ResponseTransRecInfo.
        RequestTransRecInfo requestTransRecInfo = new RequestTransRecInfo(userNo);
        InvokeHTTP.getInstance().invokeTransfer(requestTransRecInfo, ResponseTransRecInfo.class.getName(), callback);
    }

    /**
     * 用余额转账
     *
     * @param fromCmnum
     * @param tocmnum
     * @param txamnt
     * @param logPass
     * @param callback
     */
    public void requestTransfer(String fromCmnum, String tocmnum, String txamnt, String logPass, InvokeCallback<ResponseBase> callback) {
        // Four values are forwarded by position: the source number, the target number, the amount
        // as a string, and the password. The reply is read as the generic ResponseBase.
        RequestTransfer transfer = new RequestTransfer(fromCmnum, tocmnum, txamnt, logPass);
        InvokeHTTP.getInstance().invokeTransfer(transfer, ResponseBase.class.getName(), callback);
    }

    /**
     * 转账到银行卡
     *
     * @param ChdrCmnum
     * @param ChdrPanno
     * @param Txamnt
     * @param ChdrPanbank
     * @param LogPass
     * @param callback
     */
    public void requestTransferToCard(String ChdrCmnum, String ChdrPanno, String Txamnt,
                                      String ChdrPanbank, String LogPass, InvokeCallback<ResponseBase> callback) {
        // Five values are forwarded by position, with the amount Txamnt third and the bank
        // ChdrPanbank fourth. Swapping those two strings would still compile, so check the order
        // when calling.
        RequestTransferToCard transferToCard = new RequestTransferToCard(ChdrCmnum, ChdrPanno, Txamnt, ChdrPanbank, LogPass);
        InvokeHTTP.getInstance().invokeTransfer(transferToCard, ResponseBase.class.getName(), callback);
    }

    /**
     * 交易查询
     *
     * @param cmnum
     * @param begindate
     * @param enddate
     * @param callback
     */
    public void requestDealRecords(String cmnum, String begindate, String enddate, InvokeCallback<ResponseDealRecords> callback) {
        // The begin and end dates are passed as strings exactly as given. This method does not
        // check their format or that begindate comes before enddate.
        RequestDealRecords dealRecords = new RequestDealRecords(cmnum, begindate, enddate);
        InvokeHTTP.getInstance().invokeTransfer(dealRecords, ResponseDealRecords.class.getName(), callback);
    }

    /**
     * 交易详情
     *
     * @param cmnum
     * @param ordno
     * @param callback
     */
    public void requestDealDetail(String cmnum, String ordno, InvokeCallback<ResponseDealDetail> callback) {
        // The reply class ResponseDealDetail is imported from the adapter package rather than
        // responsemodel. Its fully qualified name is still taken through getName, so the callback
        // type must be that class.
        RequestDealDetail dealDetail = new RequestDealDetail(cmnum, ordno);
        InvokeHTTP.getInstance().invokeTransfer(dealDetail, ResponseDealDetail.class.getName(), callback);
    }

    /**
     * 无账户易付
     *
     * @param userNo
     * @param loginName
     * @param accountCntNo
     * @param certNo
     * @param accountName
     * @param amount
     * @param sequenceNo
     * @param mobileNo
     * @param outCustId
     * @param sms
     * @param memo
     * @param channelId
     * @param backUrl
     * @param payPass
     * @param expireDate
     * @param cvv
     * @param randomFactor
     * @param callback
     */
    public void requestPaymentWithoutAccount(String userNo, String loginName, String accountCntNo, String certNo, String accountName,
                                             String mobileNo, String amount, String sequenceNo, String outCustId, String sms, String memo,
                                             String channelId, String backUrl, String payPass, String expireDate, String cvv,
                                             String randomFactor, String type, InvokeCallback<ResponsePaymentWithoutAccount> callback) {
        // Eighteen values are forwarded by position. The signature places mobileNo before amount
        // while the javadoc lists amount first; the constructor call follows the signature, so the
        // javadoc order would misplace the amount.
        RequestPaymentWithoutAccount paymentWithoutAccount = new RequestPaymentWithoutAccount(userNo, loginName, accountCntNo, certNo, accountName, mobileNo, amount, sequenceNo,
                outCustId, sms, memo, channelId, backUrl, payPass, expireDate, cvv, randomFactor, type);
        InvokeHTTP.getInstance().invokeTransfer(paymentWithoutAccount, ResponsePaymentWithoutAccount.class.getName(), callback);
    }

    /**
     * 快捷易付认证
     *
     * @param userNo
     * @param accountCntNo
     * @param certNo
     * @param accountName
     * @param mobileNo
     * @param amount
     * @param sequenceNo
     * @param outCustId
     * @param memo
     * @param expireDate
     * @param cvv
     * @param callback
     */
    public void requestQuickSMSApplication(String userNo, String accountCntNo, String certNo, String accountName, String mobileNo,
                                           String amount, String sequenceNo, String outCustId, String memo, String expireDate, String cvv,
                                           InvokeCallback<ResponseQuickSMSApplication> callback) {
        // Eleven values are forwarded by position. They match the leading fields of
        // requestExpressPay but without smsSeqNo and sms, so memo comes directly after outCustId.
        RequestQuickSMSApplication application = new RequestQuickSMSApplication(userNo, accountCntNo, certNo, accountName, mobileNo,
                amount, sequenceNo, outCustId, memo, expireDate, cvv);
        InvokeHTTP.getInstance().invokeTransfer(application, ResponseQuickSMSApplication.class.getName(), callback);
    }

    /**
     * 登录
     *
     * @param userNo
     * @param passWord
     * @param randomFactor
     * @param callback
     */
    public void requestLogin(String userNo, String passWord, String randomFactor, InvokeCallback<ResponseLogin> callback) {
        // Only the password and the random factor go into RequestLogin's constructor.
        RequestLogin login = new RequestLogin(passWord, randomFactor);
        // A non-empty userNo is copied into both LOGIN_NAME and USER_NO. An empty one leaves both
        // fields as the constructor set them.
        if (StringUtils.isNotEmpty(userNo)) {
            login.setLOGIN_NAME(userNo);
            login.setUSER_NO(userNo);
        }
        InvokeHTTP.getInstance().invokeTransfer(login, ResponseLogin.class.getName(), callback);
    }

    /**
     * 请求银行列表
     *
     * @param userNo
     * @param callback
     */
    public void requestGetBanks(String userNo, String crdno, InvokeCallback<ResponseBanks> callback) {
        // The singular RequestBank class carries both the user number and a card number, yet the
        // reply is the same ResponseBanks type as requestBnks, so one callback type serves both
        // methods.
        RequestBank requestBanks = new RequestBank(userNo, crdno);
        InvokeHTTP.getInstance().invokeTransfer(requestBanks, ResponseBanks.class.getName(), callback);
    }

    /**
     * 法人身份证识别
     *
     * @param Otyp
     * @param Ocr
     * @param encryName
     * @param callback
     */
    public void requestApp4080170In(String Otyp, String Ocr, String encryName, InvokeCallback<ResponseOcrAbFinacne> callback) {
        // The constructor receives Ocr before Otyp, the reverse of this method's parameter order,
        // so callers must follow this method's order rather than the constructor's. The reply is
        // read as ResponseOcrAbFinacne.
        Request4080170 request = new Request4080170(Ocr, Otyp, encryName);
        InvokeHTTP.getInstance().invokeTransfer(request, ResponseOcrAbFinacne.class.getName(), callback);
    }

    /**
     * 法人身份证识别
     *
     * @param Otyp
     * @param Ocr
     * @param encryName
     * @param callback
     */
    public void requestApp4080180In(String Otyp, String Ocr, String encryName, InvokeCallback<ResponseBase> callback) {
        // Reuses Request4080170 through its four-argument constructor, adding OAPPMCA1.OCR4080180
        // as the last argument. The reply is read as ResponseBase, and Ocr and Otyp are reversed
        // the same way as in requestApp4080170In.
        Request4080170 request = new Request4080170(Ocr, Otyp, encryName, OAPPMCA1.OCR4080180);
        InvokeHTTP.getInstance().invokeTransfer(request, ResponseBase.class.getName(), callback);
    }

    /**
     * 查询已绑定的信用卡
     *
     * @param callback
     */
    public void requestQueryBindedCreditCard_app4080251In(InvokeCallback<ResponseBindCreditCard_app4080251In> callback) {
        // Built from the PROTOCALNO_app4080251In constant alone, so no card or user number is set
        // by this method.
        RequestBase mRequestBase = new RequestBase(OAPPMCA1.PROTOCALNO_app4080251In);
        InvokeHTTP.getInstance().invokeTransfer(mRequestBase, ResponseBindCreditCard_app4080251In.class.getName(), callback);
    }

    /**
     * 绑定信用卡
     *
     * @param Card_num
     * @param usr_id
     * @param callback
     */
    public void requestBindCreditCard_app4080215In(String Card_num, String usr_id, String Mobile
            , final InvokeCallback<ResponseCredit_app4080215In> callback) {
        // Card_num, usr_id and Mobile are forwarded in that order. The reply is read as
        // ResponseCredit_app4080215In.
        RequestCredit_app4080215In request = new RequestCredit_app4080215In(Card_num, usr_id, Mobile);
        InvokeHTTP.getInstance().invokeTransfer(request, ResponseCredit_app4080215In.class.getName(), callback);
    }

    /**
     * 删除已绑定的信用卡
     *
     * @param id
     * @param card_num
     * @param sms
     * @param callback
     */
    public void requestDeleteBindedCreditCard_app4080216In(String id, String card_num, String sms,
                                                           InvokeCallback<ResponseBase> callback) {
        // id, card_num and sms are forwarded in that order. The reply is only a ResponseBase,
        // unlike the binding call, which has its own response type.
        RequestCredit_app4080216In request = new RequestCredit_app4080216In(id, card_num, sms);
        InvokeHTTP.getInstance().invokeTransfer(request, ResponseBase.class.getName(), callback);
    }

    /**
     * 信用卡还款
     *
     * @param userNo
     * @param Panno
     * @param Panbank
     * @param Amount
     * @param certNo
     * @param outCustId
     * @param accountName
     * @param mobileNo
     * @param memo
     * @param callback
     */
    public void requestCreditCardRepay(String userNo, String Panno, String Panbank, String Amount, String certNo,
                                       String outCustId, String accountName, String mobileNo, String memo,
                                       InvokeCallback<ResponseBase> callback) {
        // Nine values are forwarded by position, with Panbank second and Amount fourth. The reply
        // is read as the generic ResponseBase.
        RequestCreditCardRepay repay = new RequestCreditCardRepay(userNo, Panno, Panbank, Amount, certNo,
                outCustId, accountName, mobileNo, memo);
        InvokeHTTP.getInstance().invokeTransfer(repay, ResponseBase.class.getName(), callback);
    }

    /**
     * 拿到手机号去解析
     *
     * @param Mobile   手机号
     * @param callback 回调接口
     */

    public void requestMobAttribution(String Mobile, InvokeCallback<ResponseNumAttribution> callback) {
        // Sends only the phone number. The reply is read as ResponseNumAttribution.
        RequestNumAttribution mRequestNumAttribution = new RequestNumAttribution(Mobile);
        InvokeHTTP.getInstance().invokeTransfer(mRequestNumAttribution, ResponseNumAttribution.class.getName(), callback);
    }

    /**
     * Eleven strings, including payPassword and callBackUrl, are forwarded by position to
     * RequestMobPlaceOrder. TxAmnt and OutTrdNo pass through unchanged, so the long parameter list
     * must stay aligned with that constructor.
     */
    public void requestMobPlaceOrder(String userNo,
                                     String Optnum,
                                     String mobile,
                                     String TxAmnt,
                                     String OutTrdNo,
                                     String loginName,
                                     String accountCntNo,
                                     String accountId,
                                     String payPassword,
                                     String remark,
                                     String callBackUrl,
                                     InvokeCallback<ResponseMobPlaceOrder> callback) {
        RequestMobPlaceOrder requestMobPlaceOrder = new RequestMobPlaceOrder(userNo, Optnum, mobile,
                TxAmnt, OutTrdNo, loginName, accountCntNo, accountId, payPassword, remark, callBackUrl);
        InvokeHTTP.getInstance().invokeTransfer(requestMobPlaceOrder, ResponseMobPlaceOrder.class.getName(), callback);
    }

    /**
     * 获取capp登录所需数据
     *
     * @param mercParam
     * @param callback
     */
    public void requestGetMercSign(JSONObject mercParam,InvokeCallback<ResponseGetMercSign> callback){
        // The JSONObject is handed to RequestGetMercSign without being read or modified here. The
        // reply is read as ResponseGetMercSign.
        RequestGetMercSign requestGetMercSign=new RequestGetMercSign(mercParam);
        InvokeHTTP.getInstance().invokeTransfer(requestGetMercSign, ResponseGetMercSign.class.getName(), callback);
    }

    public void requestOrder(String userNo, JSONObject mercParam, String wxOrderTicket, String buyerName, String buyerMobile, String memo, InvokeCallback<ResponseOrder> callback){
        // Takes the same kind of mercParam JSONObject as requestGetMercSign, plus the user number,
        // order ticket, buyer name, buyer phone and memo. All six are forwarded in that order.
        RequestOrder requestOrder = new RequestOrder(userNo, mercParam, wxOrderTicket, buyerName, buyerMobile, memo);
        InvokeHTTP.getInstance().invokeTransfer(requestOrder, ResponseOrder.class.getName(), callback);
    }

    public void requestMobProductList(String userNo,String  mobileNo,InvokeCallback<ResponseMobProductList> callback) {
        // The user number and the phone number are forwarded in that order. The reply is read as
        // ResponseMobProductList.
        RequestMobProductList requestMobProductList=new RequestMobProductList(userNo, mobileNo);
        InvokeHTTP.getInstance().invokeTransfer(requestMobProductList, ResponseMobProductList.class.getName(), callback);
    }


    public void requestMobOrderList(int pageNum,String userNo, InvokeCallback<ResponseMobOrderList> callback) {
        // pageNum becomes a string by concatenation, and the page size is fixed at "50"; for
        // example, pageNum 2 produces ("2", "50", userNo). No range check is made, so 0 or a
        // negative page is sent as "0" or "-1".
        RequestMobOrderList requestMobOrderList=new RequestMobOrderList(pageNum+"", "50", userNo);
        InvokeHTTP.getInstance().invokeTransfer(requestMobOrderList, ResponseMobOrderList.class.getName(), callback);
    }

    public void requestMobOrderDetail(String orderNo,InvokeCallback<ResponseMobOrderDetail> callback) {
        // Sends only the order number. The reply is read as ResponseMobOrderDetail.
        RequestMobOrderDetail requestMobOrderDetail=new RequestMobOrderDetail(orderNo);
        InvokeHTTP.getInstance().invokeTransfer(requestMobOrderDetail, ResponseMobOrderDetail.class.getName(), callback);
    }

    public void RequestOpenIdAndToken(String openId,String token,InvokeCallback<ResponseOpenIdAndToken> callback) {
        // openId and then token are forwarded to the request model of the same name. Unlike the
        // other methods, this method's name starts with a capital letter, so call it as written.
        RequestOpenIdAndToken requestOpenIdAndToken=new RequestOpenIdAndToken(openId, token);
        InvokeHTTP.getInstance().invokeTransfer(requestOpenIdAndToken, ResponseOpenIdAndToken.class.getName(), callback);
    }

    /**
     * 获取用户等级及费率信息
     * @param callback
     */
    public void requestAccountLever(InvokeCallback<ResponseAccountLever> callback) {
        // Built from the GET_ACCOUNT_LEAVER constant alone, with no identity fields set here. The
        // reply is read as ResponseAccountLever.
        RequestBase requestBase = new RequestBase(OAPPMCA1.GET_ACCOUNT_LEAVER);
        InvokeHTTP.getInstance().invokeTransfer(requestBase, ResponseAccountLever.class.getName(), callback);
    }

    /**
     * 手机充值账号验证接口
     * @param userNo
     * @param loginName
     * @param mobileNo
     * @param cardNo
     * @param callBack
     */
    public void requestApp4080011(String userNo, String loginName, String mobileNo, String cardNo,
                                  InvokeCallback<ResponseApp4080011> callBack) {
        // Four values are forwarded in the order userNo, loginName, mobileNo, cardNo. The callback
        // parameter here is spelled callBack.
        RequestApp4080011 requestApp4080011 = new RequestApp4080011(userNo, loginName, mobileNo, cardNo);
        InvokeHTTP.getInstance().invokeTransfer(requestApp4080011, ResponseApp4080011.class.getName(), callBack);
    }

    public void requestWXPayResulCheck(InvokeCallback<ResponseWXPayResultCheck> callback,
                                       String TxOrderNo, String userNo) {
        // Unlike most methods, this one takes the callback first. The order number comes before
        // the user number, and the constructor follows that order.
        RequestWXPayResultCheck requestWXPayResultCheck = new RequestWXPayResultCheck(TxOrderNo, userNo);
        InvokeHTTP.getInstance().invokeTransfer(requestWXPayResultCheck, ResponseWXPayResultCheck.class.getName(), callback);
    }


    public void requestWXPayOrderRegister(InvokeCallback<ResponseWXPayOrderRegister> callback,
                                          String userNo, String TxOrderNo, String Amount) {
        // The callback again comes first, but here userNo precedes TxOrderNo, the reverse of
        // requestWXPayResulCheck. Check the order when calling both with the same order number.
        RequestWXPayOrderRegister requestWXPayOrderRegister = new RequestWXPayOrderRegister(userNo, TxOrderNo, Amount);
        InvokeHTTP.getInstance().invokeTransfer(requestWXPayOrderRegister, ResponseWXPayOrderRegister.class.getName(), callback);
    }

    public void requestCheckOrder(InvokeCallback<ResponseCheckOrder> callback, String TxOrderNo) {
        // Sends only the order number, with the callback as the first parameter, like the other
        // two order-check methods above.
        RequestCheckOrder requestCheckOrder = new RequestCheckOrder(TxOrderNo);
        InvokeHTTP.getInstance().invokeTransfer(requestCheckOrder, ResponseCheckOrder.class.getName(), callback);
    }
}
