/*
 * Holds a user's profile from a reply, all kept as raw strings: identity, phone, card, balance,
 * lock and auth state, customer level and several flags. parseResponseParams copies one JSON key
 * into each field, and getCUST_LEVELName turns the level code into a one-character label. check
 * combines PHOTO_FLAG, ACTIVE_FLAG and the staff test from StringUtils into a yes-or-no for
 * payment. check reads the fields as they stand, so it should follow a parse.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import android.content.Context;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUserInfo extends ResponseBase {
    /**
     * 用户ID
     */
    private String USER_ID;

    /**
     * 用户名称
     */
    private String USER_NAME;

    /**
     * 身份证号
     */
    private String ID_NO;

    /**
     * 绑定手机
     */
    private String BIND_PHONE;

    /**
     * 绑定卡号
     */
    private String CARD_NUM;

    /**
     * 是否锁定
     */
    private String IS_LOCKED;

    /**
     * 认证状态
     */
    private String AUTH_STATE;

    /**
     * 用户余额
     */
    private String BALANCE;

    /**
     * 未读消息数
     */
    private String UNREAD_MSG_NUM;

    /**
     * 证件类型
     */
    private String ID_TYP;

    /**
     * 销售标记
     */
    private String SAL_FLAG;

    /**
     * 注册时间
     */
    private String REGIST_TIME;

    /**
     * 客户姓名
     */
    private String USR_NM;

    /**
     * 照片状态
     */

    private String PHOTO_FLAG;

    /**
     * 客户等级
     */
    private String CUST_LEVEL;

    /**
     * 人行认证标记
     */
    private String ACTIVE_FLAG;

    /**
     * 支持离线
     */
    private String OFFLINE_FLAG;

    public String getREGIST_TIME() {
        return REGIST_TIME;
    }

    public void setREGIST_TIME(String REGIST_TIME) {
        this.REGIST_TIME = REGIST_TIME;
    }

    public String getCUST_LEVEL() {
        return CUST_LEVEL;
    }

    /**
     * Maps the level code to a label: "3" gives 高, "2" gives 中 and "1" gives 低. For example,
     * CUST_LEVEL "2" fails the first test and returns 中 at the second.
     */
    public String getCUST_LEVELName() {

        // Calling equals on the literal keeps a null CUST_LEVEL from throwing; null simply matches
        // no case.
        if ("3".equals(CUST_LEVEL)) {
            return "高";
        }
        if ("2".equals(CUST_LEVEL)) {
            return "中";
        }
        if ("1".equals(CUST_LEVEL)) {
            return "低";
        }

        // Any other code, including "", null or "4", has no label and returns an empty string
        // rather than null.
        return "";
    }

    public void setCUST_LEVEL(String CUST_LEVEL) {
        this.CUST_LEVEL = CUST_LEVEL;
    }

    public String getPHOTO_FLAG() {
        return PHOTO_FLAG;
    }

    public void setPHOTO_FLAG(String PHOTO_FLAG) {
        this.PHOTO_FLAG = PHOTO_FLAG;
    }

    public String getACTIVE_FLAG() {
        return ACTIVE_FLAG;
    }

    public void setACTIVE_FLAG(String ACTIVE_FLAG) {
        this.ACTIVE_FLAG = ACTIVE_FLAG;
    }

    public String getOFFLINE_FLAG() {
        return OFFLINE_FLAG;
    }

    public void setOFFLINE_FLAG(String OFFLINE_FLAG) {
        this.OFFLINE_FLAG = OFFLINE_FLAG;
    }

    public String getSAL_FLAG() {
        return SAL_FLAG;
    }

    public void setSAL_FLAG(String SAL_FLAG) {
        this.SAL_FLAG = SAL_FLAG;
    }

    public String getID_TYP() {
        return ID_TYP;
    }

    public void setID_TYP(String ID_TYP) {
        this.ID_TYP = ID_TYP;
    }

    public String getID_NO() {
        return ID_NO;
    }

    public void setID_NO(String ID_NO) {
        this.ID_NO = ID_NO;
    }

    public String getAUTH_STATE() {
        return AUTH_STATE;
    }

    public void setAUTH_STATE(String AUTH_STATE) {
        this.AUTH_STATE = AUTH_STATE;
    }

    public String getBALANCE() {
        return BALANCE;
    }

    public void setBALANCE(String BALANCE) {
        this.BALANCE = BALANCE;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getIS_LOCKED() {
        return IS_LOCKED;
    }

    public void setIS_LOCKED(String IS_LOCKED) {
        this.IS_LOCKED = IS_LOCKED;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getUNREAD_MSG_NUM() {
        return UNREAD_MSG_NUM;
    }

    public void setUNREAD_MSG_NUM(String UNREAD_MSG_NUM) {
        this.UNREAD_MSG_NUM = UNREAD_MSG_NUM;
    }

    public String getBIND_PHONE() {
        return BIND_PHONE;
    }

    public void setBIND_PHONE(String BIND_PHONE) {
        this.BIND_PHONE = BIND_PHONE;
    }

    public String getCARD_NUM() {
        return CARD_NUM;
    }

    public void setCARD_NUM(String CARD_NUM) {
        this.CARD_NUM = CARD_NUM;
    }

    public String getUSR_NM() {
        return USR_NM;
    }

    public void setUSR_NM(String USR_NM) {
        this.USR_NM = USR_NM;
    }

    /**
     * Each key is read with optString, so a key missing from the reply sets its field to "" and
     * never stops the rest. Malformed JSON as a whole throws JSONException before any field is
     * set.
     */
    @Override
    public void parseResponseParams() throws JSONException {
        String responseParameters = getResponseParams();
        // Text that isEmpty reports as empty skips parsing and keeps whatever values the fields
        // held before.
        if (!StringUtils.isEmpty(responseParameters)) {
            JSONObject jsonObject = new JSONObject(responseParameters);
            setID_NO(jsonObject.optString("ID_NO"));
            setAUTH_STATE(jsonObject.optString("AUTH_STATE"));
            setBALANCE(jsonObject.optString("BALANCE"));
            setUSER_NAME(jsonObject.optString("USER_NAME"));
            setIS_LOCKED(jsonObject.optString("IS_LOCKED"));
            setUSER_ID(jsonObject.optString("USER_ID"));
            setUNREAD_MSG_NUM(jsonObject.optString("UNREAD_MSG_NUM"));
            setBIND_PHONE(jsonObject.optString("BIND_PHONE"));
            setCARD_NUM(jsonObject.optString("CARD_NUM"));
            setID_TYP(jsonObject.optString("ID_TYP"));
            setSAL_FLAG(jsonObject.optString("SAL_FLAG"));
            setREGIST_TIME(jsonObject.optString("REGIST_TIME"));
            setPHOTO_FLAG(jsonObject.optString("PHOTO_FLAG"));
            // CUST_LEVEL is stored as the raw code; getCUST_LEVELName does the mapping on each
            // call.
            setCUST_LEVEL(jsonObject.optString("CUST_LEVEL"));
            setOFFLINE_FLAG(jsonObject.optString("OFFLINE_FLAG"));
            // PHOTO_FLAG and ACTIVE_FLAG, as set here, are what check compares against "1".
            setACTIVE_FLAG(jsonObject.optString("ACTIVE_FLAG"));
            setUSR_NM(jsonObject.optString("USR_NM"));
        }
    }

    /**
     * Decides whether payment may go ahead. Staff, as judged by StringUtils.isBrariVioStaff, need
     * only PHOTO_FLAG "1". Everyone else needs both PHOTO_FLAG and ACTIVE_FLAG "1". Any other
     * value, empty or null, yields false.
     */
    public boolean check(Context context) {
        // Staff whose PHOTO_FLAG is not "1" are not given the non-staff test; they fall through to
        // false. For example, staff with PHOTO_FLAG "0" and ACTIVE_FLAG "1" get false.
        if (StringUtils.isBrariVioStaff(context)) {
            //若判斷爲內部員工
            if ("1".equals(PHOTO_FLAG)) {
                //無需判斷 ACTIVE_FLAG狀態，直接進行支付即可
                return true;
            }
        } else {
            //非内部员工
            if ("1".equals(PHOTO_FLAG) && "1".equals(ACTIVE_FLAG)) {
                //激活标记同时照片认证
                return true;
            }
        }
        // Reached whenever the branch taken did not return true, so flags still null from before
        // any parse end here.
        return false;
    }


}
