/*
 * Mutable record for one product entry. It carries carrier, category, type, channel price, unit,
 * number, name and status, plus a price, a payment face value, an owner and a carrier organisation
 * number. Every value is kept as a String, prices included, so no parsing or arithmetic happens
 * here. The first eight fields are public and can be written directly, bypassing their setters.
 * The other five, including the existence flag, are private.
 */
package com.brarivio.pay.sdk.entity;

public class MobAmtEntity {

	/**
	 * These public fields and their setters write the same storage, so either route changes the
	 * value.
	 */
	public String PROD_CARRIER;// 运营商
	public String PROD_CATEGORY;// 类别
	public String PROD_TYP;// 类型
	public String PROD_CNL_PRICE;// 渠道价格
	public String PROD_UNIT;// 计量单位
	public String PROD_NO; // 产品编号
	public String PROD_NM; // 产品名称
	public String PROD_STS; // 产品状态

	/**
	 * Starts false and changes only through setExist; no method here computes it from the other
	 * fields.
	 */
	private boolean isExist; // 是否有此产品

	/**
	 * The private price fields are reached only through their getters and setters.
	 */
	private String PROD_PRICE; // 价格
	private String PROD_PAY_PRICE; // 支付面额
	private String PROD_OWNER;// 产品归属
	private String CORP_ORG;// 运营商机构号

	public String getPROD_CARRIER() {
		return PROD_CARRIER;
	}

	public void setPROD_CARRIER(String pROD_CARRIER) {
		PROD_CARRIER = pROD_CARRIER;
	}

	public String getPROD_CATEGORY() {
		return PROD_CATEGORY;
	}

	public void setPROD_CATEGORY(String pROD_CATEGORY) {
		PROD_CATEGORY = pROD_CATEGORY;
	}

	public String getPROD_TYP() {
		return PROD_TYP;
	}

	public void setPROD_TYP(String pROD_TYP) {
		PROD_TYP = pROD_TYP;
	}

	public String getPROD_CNL_PRICE() {
		return PROD_CNL_PRICE;
	}

	public void setPROD_CNL_PRICE(String pROD_CNL_PRICE) {
		PROD_CNL_PRICE = pROD_CNL_PRICE;
	}

	public String getPROD_UNIT() {
		return PROD_UNIT;
	}

	public void setPROD_UNIT(String pROD_UNIT) {
		PROD_UNIT = pROD_UNIT;
	}

	public String getPROD_NO() {
		return PROD_NO;
	}

	public void setPROD_NO(String pROD_NO) {
		PROD_NO = pROD_NO;
	}

	public String getPROD_NM() {
		return PROD_NM;
	}

	public void setPROD_NM(String pROD_NM) {
		PROD_NM = pROD_NM;
	}

	public String getPROD_STS() {
		return PROD_STS;
	}

	public void setPROD_STS(String pROD_STS) {
		PROD_STS = pROD_STS;
	}

	public boolean isExist() {
		return isExist;
	}

	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}

	public String getPROD_PRICE() {
		return PROD_PRICE;
	}

	public void setPROD_PRICE(String pROD_PRICE) {
		PROD_PRICE = pROD_PRICE;
	}

	public String getPROD_PAY_PRICE() {
		return PROD_PAY_PRICE;
	}

	public void setPROD_PAY_PRICE(String pROD_PAY_PRICE) {
		PROD_PAY_PRICE = pROD_PAY_PRICE;
	}

	public String getPROD_OWNER() {
		return PROD_OWNER;
	}

	public void setPROD_OWNER(String pROD_OWNER) {
		PROD_OWNER = pROD_OWNER;
	}

	public String getCORP_ORG() {
		return CORP_ORG;
	}

	public void setCORP_ORG(String cORP_ORG) {
		CORP_ORG = cORP_ORG;
	}

}
