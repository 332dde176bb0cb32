/*
 * Two-digit string codes for identity document type and bank card type (debit "00", credit "01").
 */
package com.brarivio.pay.sdk.mca;

/**
 * 通用的常量类
 *
 */
public class CommonConstantCode {

	/**
	 * 证件类型：00代表的是身份证
	 */
	public static String ID_TYPE_00 = "00";
	/**
	 * 银行卡类型 00 借 01 贷
	 */
	public static String BANK_CRAD_TYPE_00 = "00";
	public static String BANK_CRAD_TYPE_01 = "01";
}
