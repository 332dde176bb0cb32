/*
 * Holds one bank card's protocol number, bank code, bank name, card number and card type, and
 * moves them to and from JSON. The card number is kept in the form that
 * FixedPasswordCipher.decryptAES128 reads. Callers turn it into readable digits with
 * getCardNoWithExplicitText, and getTailOfbankN builds on that result.
 */
package com.brarivio.pay.sdk.entity;

import com.brarivio.pay.sdk.utils.FixedPasswordCipher;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存卡片信息并进行操作
 */
public class CardInfo implements Serializable {
	private String PROTOCOL_NO; // 协议号
	private String BANK_NO; // 卡银行缩写
	private String BANK_NAME; // 卡名称
	private String CARD_NO; // 卡号
	private String CARD_TYPE; // 卡型

	public String getPROTOCOL_NO() {
		return PROTOCOL_NO;
	}

	public void setPROTOCOL_NO(String pROTOCOL_NO) {
		PROTOCOL_NO = pROTOCOL_NO;
	}

	public String getBANK_NO() {
		return BANK_NO;
	}

	public void setBANK_NO(String bANK_NO) {
		BANK_NO = bANK_NO;
	}

	public String getBANK_NAME() {
		return BANK_NAME;
	}

	public void setBANK_NAME(String bANK_NAME) {
		BANK_NAME = bANK_NAME;
	}

	public String getCARD_NO() {
		return CARD_NO;
	}

	public void setCARD_NO(String cARD_NO) {
		CARD_NO = cARD_NO;
	}

	public String getCARD_TYPE() {
		return CARD_TYPE;
	}

	public void setCARD_TYPE(String cARD_TYPE) {
		CARD_TYPE = cARD_TYPE;
	}

	public CardInfo() {
		super();
	}

	/**
	 * 用保存的CardInfo字串为参数创造一个 CardInfo对象
	 * @param info
	 */
	public CardInfo(String info) {
		super();
		JSONObject jo;
		try {
			// If info is not valid JSON, the exception is printed and all five fields stay null; a
			// key that is missing becomes "" through optString.
			jo = new JSONObject(info);
			setPROTOCOL_NO(jo.optString("PROTOCOL_NO"));
			setBANK_NO(jo.optString("BANK_NO"));
			setBANK_NAME(jo.optString("BANK_NAME"));
			setCARD_NO(jo.optString("CARD_NO"));
			setCARD_TYPE(jo.optString("CARD_TYPE"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the fields under the same keys the String constructor reads, so the output can be
	 * passed back into that constructor; a null j is skipped silently.
	 */
	public void toJSONObject(JSONObject j) throws Exception {
		if (j != null) {
			j.put("PROTOCOL_NO", PROTOCOL_NO);
			j.put("BANK_NO", BANK_NO);
			j.put("BANK_NAME", BANK_NAME);
			j.put("CARD_NO", CARD_NO);
			j.put("CARD_TYPE", CARD_TYPE);
		}
	}

	/**
	 * 获取明文的卡号
	 */
	public String getCardNoWithExplicitText(){
		try {
			// Passes CARD_NO, as stored, to the cipher.
			return FixedPasswordCipher.decryptAES128(CARD_NO);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// On an encoding failure the stored value is returned as it is.
			return CARD_NO;
		}
	}
	/**
	 * 获取卡号后四位，如果位数不足四则返回全部
	 */
	public String getTailOfbankN() {
		String n = getCardNoWithExplicitText();
		// Keeps the last four characters of the readable number, so "6222021234567890" gives
		// "7890" while "123" comes back whole.
		if (n.length() >= 4) {
			return n.substring(n.length() - 4);
		} else {
			return n;
		}
	}
}
