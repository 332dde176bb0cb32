/*
 * Holds the fields read from an identity card, plus a phone number and a LEGALITY value, and
 * converts them to and from JSON. setDataFrontJson fills the card fields from a JSON object
 * through the setters, so any rule a setter applies also holds for parsed data. toJSONObject
 * writes the same keys back out. PHONENO is reached only through its own getter and setter;
 * neither JSON method reads or writes it.
 */
package com.brarivio.pay.sdk.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class IdCardInfo implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 7620435178023928252L;

	private String ID_NO; // 身份证号

	private String USER_NM; // 身份证姓名

	private String COUNTRY; // 国家 CN

	private String GENDER; // 性别：F/M，其中M为男，F为女

	private String RACE; // 民族

	private String BIRTHDAY; // 出生年月日

	private String ADDRESS; // 住址

	private String ISSUED_BY; // 签发机关

	private String VALID_PERIOD; // 有效期

	private String ID_PHOTOS; // 身份证照片

	private String LEGALITY;

	private String PHONENO;// 手机号

	public String getPHONENO() {
		return PHONENO;
	}

	public void setPHONENO(String pHONENO) {
		PHONENO = pHONENO;
	}

	public String getLEGALITY() {
		return LEGALITY;
	}

	public void setLEGALITY(String lEGALITY) {
		LEGALITY = lEGALITY;
	}

	public String getID_NO() {
		return ID_NO;
	}

	public void setID_NO(String iD_NO) {
		ID_NO = iD_NO;
	}

	public String getUSER_NM() {
		return USER_NM;
	}

	public void setUSER_NM(String uSER_NM) {
		USER_NM = uSER_NM;
	}

	public String getCOUNTRY() {
		return COUNTRY;
	}

	public void setCOUNTRY(String cOUNTRY) {
		// The argument is ignored, so COUNTRY becomes "CN" on every call, including calls from
		// setDataFrontJson.
		COUNTRY = "CN";
	}

	public String getGENDER() {
		return GENDER;
	}

	public void setGENDER(String gENDER) {
		// Only the Chinese words for male and female are mapped, to "M" and "F". Any other input,
		// including "M" itself or "", leaves GENDER as it was. A fresh object therefore keeps
		// null.
		if ("男".equals(gENDER)) {
			GENDER = "M";
		} else if ("女".equals(gENDER)) {
			GENDER = "F";
		}
	}

	public String getRACE() {
		return RACE;
	}

	public void setRACE(String rACE) {
		RACE = rACE;
	}

	public String getBIRTHDAY() {
		return BIRTHDAY;
	}

	public void setBIRTHDAY(String bIRTHDAY) {
		BIRTHDAY = bIRTHDAY;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

	public String getISSUED_BY() {
		return ISSUED_BY;
	}

	public void setISSUED_BY(String iSSUED_BY) {
		ISSUED_BY = iSSUED_BY;
	}

	public String getVALID_PERIOD() {
		return VALID_PERIOD;
	}

	public void setVALID_PERIOD(String vALID_PERIOD) {
		VALID_PERIOD = vALID_PERIOD;
	}

	public String getID_PHOTOS() {
		return ID_PHOTOS;
	}

	public void setID_PHOTOS(String iD_PHOTOS) {
		ID_PHOTOS = iD_PHOTOS;
	}

	public void toJSONObject(JSONObject j) throws Exception {
		// A null j is skipped. When a field is still null, org.json's put removes that key instead
		// of storing a null.
		if (j != null) {
			j.put("ID_NO", ID_NO);
			j.put("USER_NM", USER_NM);
			j.put("COUNTRY", COUNTRY);
			j.put("GENDER", GENDER);
			j.put("RACE", RACE);
			j.put("BIRTHDAY", BIRTHDAY);
			j.put("ADDRESS", ADDRESS);
			j.put("ISSUED_BY", ISSUED_BY);
			j.put("VALID_PERIOD", VALID_PERIOD);
			j.put("ID_PHOTOS", ID_PHOTOS);
			j.put("LEGALITY", LEGALITY);
		}
	}

	/**
	 * Every key goes through optString, so a missing key sets its field to "". The exceptions are
	 * COUNTRY, which always becomes "CN", and GENDER, which only changes for the two mapped words.
	 */
	public void setDataFrontJson(JSONObject dataFrontJson) {
		if (dataFrontJson != null) {
			setID_NO(dataFrontJson.optString("ID_NO"));
			setUSER_NM(dataFrontJson.optString("USER_NM"));
			setCOUNTRY(dataFrontJson.optString("COUNTRY"));
			setGENDER(dataFrontJson.optString("GENDER"));
			setRACE(dataFrontJson.optString("RACE"));
			setBIRTHDAY(dataFrontJson.optString("BIRTHDAY"));
			setADDRESS(dataFrontJson.optString("ADDRESS"));
			setISSUED_BY(dataFrontJson.optString("ISSUED_BY"));
			setVALID_PERIOD(dataFrontJson.optString("VALID_PERIOD"));
			setID_PHOTOS(dataFrontJson.optString("ID_PHOTOS"));
			setLEGALITY(dataFrontJson.optString("LEGALITY"));
		}
	}

}
