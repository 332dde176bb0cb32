/*
 * Response codes held as non-final public static strings and compared by value. Success is
 * "000000"; the others are either six digits or three letters followed by five digits.
 */
package com.brarivio.pay.sdk.mca;

public class RSPCODE {

	/**
	 * 银联返回姓名和输入的姓名不一致
	 */
	public static String MCA00013 = "MCA00013";
	/**
	 * 卡bin查询表里无此卡
	 */
	public static String URM20050 = "URM20050";

	public static String URM20051 = "URM20051";

	public static String URM20052 = "URM20052";

	/**
	 * 成功应答码
	 */
	public static String RSP_SUCCEED = "000000";
	/**
	 * 失败应答码
	 */
	public static String RSP_RESIK = "RRC90009";
	/**
	 * 登录失败
	 */
	public static String RSP_AUTH_FAIL = "900012";
	/**
	 * 掉线应答码
	 */
	public static String RSP_LOST = "URM20056";
	/**
	 * 长时间未操作自动退出的应答码
	 */
	public static String LONG_TIME_AUTH_FAIL = "900002";
	/**
	 * 绑定手机登陆的时候 手机号不存在
	 */
	public static String URM21115 = "URM21115";

	/**
	 * 产品编号不存在
	 */
	public static String PWM26002 = "PWM26002";

	/**
	 * 充值短信超过限制
	 */
	public static String RSP_RECHAREGE_SMS_FAIL_LIMIT = "URM20534";

	/**
	 * 充值短信不正确
	 */
	public static String RSP_RECHAREGE_SMS_FAIL = "URM20535";

	/**
	 * 绑定手机登陆的时候，验证码不一致
	 */
	public static String URM20047 = "URM20047";

	/**
	 * 认证标志不存在 （返回码）
	 */
	public static String MCA00000 = "MCA00000";

	/**
	 * URM00001 and ERR900008 carry no description; ERR900008 holds just "900008", the same
	 * six-digit form as the login-failure codes.
	 */
	public static String URM00001 = "URM00001";

	public static String ERR900008 = "900008";

}
