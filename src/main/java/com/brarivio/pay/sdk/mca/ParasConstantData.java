package com.brarivio.pay.sdk.mca;

/**
 * 参数的常量类
 * 
 *
 */
public class ParasConstantData {
	/**
	 * 手机号码
	 */
	public static final String PARAS_PHONENUM = "phonenum";
	/**
	 * 人脸认证
	 */
	public static final String PARAS_ISHIDE_FACEVERIFY_NAVIGATE = "ishide_verifyFace_navigate";
	/**
	 * 用户身份证信息
	 */
	public static final String PARAS_IDCARD_INFO = "idcard_info";
	/**
	 * 短信验证码
	 */
	public static final String PARAS_SMSCODE = "smscode";
}
