/*
 * Turns each parsed HTTP response into UI cleanup and callbacks. A null result counts as no
 * network, and the success code goes to doSuccessResponse. The RSP_RESIK code triggers the upgrade
 * prompt, and any other code goes to doFailResponse and then to whichever ISDKCallback or
 * IFlushAccountBalance listener is attached. Subclasses override the empty hook methods to handle
 * the business result, and the loading dialog is closed only when the context is a BaseActivity.
 */
package com.brarivio.pay.sdk.http.callback;

import android.app.Activity;
import android.content.Context;

import com.brarivio.pay.sdk.IFlushAccountBalance;
import com.brarivio.pay.sdk.ISDKCallback;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.libs.InvokeHTTP;
import com.brarivio.pay.sdk.mca.RSPCODE;
import com.brarivio.pay.sdk.utils.CustomToast;

public class BaseInvokeCallback<T> implements InvokeHTTP.InvokeCallback<T> {
	
	private Context mContext;
	
	/**
	 * Only the BaseActivity constructor can set this to false. It governs the success and ordinary
	 * failure branches, while the RSP_RESIK and null-result branches close the dialog regardless.
	 */
	private boolean mHideProgress = true;//是否关闭loading框
	
	private ISDKCallback mSdkCallback;
	
	private IFlushAccountBalance mFlushBalanceCallback;
		
	
	public BaseInvokeCallback(Context context){
		mContext = context;
	}
	
	public BaseInvokeCallback(Context context,IFlushAccountBalance dealCallback){
		this.mContext = context;
		this.mFlushBalanceCallback = dealCallback;
	}
	
	public BaseInvokeCallback(Context context,ISDKCallback dealCallback){
		this.mContext = context;
		this.mSdkCallback = dealCallback;
	}
	
	public BaseInvokeCallback(BaseActivity mcontext ,boolean hideProgress){
		this.mContext = mcontext;
		this.mHideProgress = hideProgress;
	}

	/**
	 * 处理请求返回结果
	 */
	@Override
	public void execute(T t) {
		if (t != null) {
			// Every T passed in must be a ResponseBase subtype, or this cast throws
			// ClassCastException.
			ResponseBase responseBase = (ResponseBase)t;
			String rspCode = responseBase.getRsp_cd();
			if(rspCode.equals(RSPCODE.RSP_SUCCEED)){
				//有返回成功、进行成功方法回调（处理正常业务）
				hideProgressDialog(mHideProgress);
				doSuccessResponse(t);
			}
			else{
				if(rspCode.equals(RSPCODE.RSP_RESIK)){//非高级账户，跳转实名认证
					hideProgressDialog(true);
					guideLevelUpdate();
				}
				else {
					hideProgressDialog(mHideProgress);
					//有返回失败、进行失败方法回调（处理失败业务）
					doFailResponse(rspCode,responseBase.getRsp_msg());
					// Listeners receive an empty message here, so the server's rsp_msg reaches
					// only doFailResponse.
					if(null != mSdkCallback){
						mSdkCallback.doFail("");
					}
					if(null != mFlushBalanceCallback){
						mFlushBalanceCallback.getNowBalanceFail("");
					}
				}
			}
		}
		else {
			// A null result is read as a failed connection: the dialog is always closed and a
			// toast is shown before the listeners are failed.
			hideProgressDialog(true);
			//未进行联网连接
			CustomToast.alertToast(mContext, R.string.network_not_work);
			doOtherFailResponse();
		}
	}

	private void hideProgressDialog(boolean hide) {
		if(hide && mContext instanceof BaseActivity){
			((BaseActivity)mContext).hideProgressDialog();
		}
	}

	/**
	 * 其他错误导致的异常情况
	 */
	public void doOtherFailResponse() {
		//处理一般非业务请求异常错误
		if(null != mSdkCallback){
			mSdkCallback.doFail(mContext.getResources().getString(R.string.network_not_work));
		}
		
		if(null != mFlushBalanceCallback){
			mFlushBalanceCallback.getNowBalanceFail("");
		}
	}

	/**
	 * 请求返回：未实名情况
	 */
	private void guideLevelUpdate() {
		// Waiting callbacks are failed before the prompt is shown. Only a BaseActivity can show
		// the prompt.
		doOtherFailResponse();
		if(mContext instanceof BaseActivity){
			((BaseActivity)mContext).checkIsHasHighLevelAccount(R.string.DEAL_TIP_CONTENT_, R.string.HINT_HAS_HIGH_LEVEL_ACCOUNT, (Activity)mContext);
		}
		
	}

	public void doAuthFailResponse(){
		
	}

	public void doSuccessResponse(T t) {
		
	}

	public void doFailResponse(String rspCode,String rspInfo) {
		
	}

}
