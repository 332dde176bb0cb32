/*
 * Groups string constants: two merchant channel codes with their display labels, a QR channel
 * code, channel "1", a Bundle key for the merchant type, and three fixed merchant ID strings.
 */
package com.brarivio.pay.sdk.activity.web;

public class MerchantCode {

	public static final String MERC_CNL_3 = "3";//代表理财平台
	public static final String MERC_CNL_3_MSG = "理财平台";//代表理财平台
	public static final String MERC_CNL_2 = "2";//代表固定收益
	public static final String MERC_CNL_2_MSG = "固定收益";//代表固定收益
	public static final String MERC_CNL_QR = "QR";//代表二维码
	public static final String MERC_CNL_1 = "1";
	public static final String PARAS_MERCHANT_TYPE = "merchant_type";
	public static final String MERC_ID_1 = "800010000060049";
	public static final String MERC_ID_2 = "800010000050020";
	public static final String MERC_ID_3 = "800021000050009";
	
	
}
