/*
 * Holds the signed-in user's state in a process-wide singleton. saveCurrent copies most fields of
 * a ResponseUserInfo into one long-lived userInfo object that getCurrent shares with all callers.
 * Session values such as the access token, SDK user number and name, phone number, CHANGEID and
 * the raw ID number sit on the manager itself, so they are set separately and are not cleared by
 * deleteCurrent. The string constants give the codes that the AUTH_STATE and customer-level fields
 * take.
 */
package com.brarivio.pay.sdk;

import com.brarivio.pay.sdk.http.responsemodel.ResponseUserInfo;

public class UserInfoManager {
    /**
     * These three codes pair with the AUTH_STATE field of userInfo.
     */
    public static final String  AUTH_STATE_UNREALNAME="00";             //未实名认证
    public static final String  AUTH_STATE_WEAK_REALNAME="01";          //弱实名认证
    public static final String  AUTH_STATE_STRONG_REALNAME="02";        //强实名认证
    /**
     * Same values as the three named constants above, so a check against either set gives the same
     * result.
     */
    public static final String  AUTH_STATE_00="00";
    public static final String  AUTH_STATE_01="01";
    public static final String  AUTH_STATE_02="02";
    /**
     * Level codes match the display names below by suffix, e.g. "2" pairs with CUST_LEVEL_NAME_2
     * "中"; the same codes end up in userInfo.AC_RANK.
     */
    public static final String  CUST_LEVEL_1="1";
    public static final String  CUST_LEVEL_2="2";
    public static final String  CUST_LEVEL_3="3";
    public static final String CUST_LEVEL_NAME_1="低";
    public static final String CUST_LEVEL_NAME_2="中";
    public static final String CUST_LEVEL_NAME_3="高";
    public static final String TYPE_1="1";
    public static final String TYPE_0="0";

    /**
     * Created eagerly at class load, so getInstance always returns this one object.
     */
    private static UserInfoManager ourInstance = new UserInfoManager();
    /**
     * Unlike the fields of userInfo, these session values stay set after deleteCurrent and are
     * changed only through their setters or, for the public ones, direct assignment.
     */
    private String CHANGEID;
    public String ACCESS_TOKEN;
    public String SDK_USER_NO;
    public String SDK_USR_NM;
    private userInfo userInfo;
    private String phoneNo;
    private String RAW_USER_ID_NUM;

    public static UserInfoManager getInstance() {
        return ourInstance;
    }

    /**
     * The private constructor leaves the manager holding an empty userInfo, so the first
     * saveCurrent has a target.
     */
    private UserInfoManager() {
        if(userInfo==null){
            userInfo=new userInfo();
        }
    }
    /**
     * Overwrites thirteen fields of the shared object, nulls included; REGIST_TIME, OFFLINE_FLAG
     * and ABFINANCEOCR_FLAG are not copied, so they keep earlier values or their defaults of null
     * and 0.
     */
    public void saveCurrent(ResponseUserInfo responseUserInfo){
        userInfo.setID_NO(responseUserInfo.getID_NO());
        userInfo.setAUTH_STATE(responseUserInfo.getAUTH_STATE());
        userInfo.setBALANCE(responseUserInfo.getBALANCE());
        userInfo.setUSER_NAME(responseUserInfo.getUSER_NAME());
        userInfo.setIS_LOCKED(responseUserInfo.getIS_LOCKED());
        userInfo.setUSER_ID(responseUserInfo.getUSER_ID());
        userInfo.setUNREAD_MSG_NUM(responseUserInfo.getUNREAD_MSG_NUM());
        userInfo.setBIND_PHONE(responseUserInfo.getBIND_PHONE());
        userInfo.setCARD_NUM(responseUserInfo.getCARD_NUM());
        userInfo.setSAL_FLAG(responseUserInfo.getSAL_FLAG());
        // The response's CUST_LEVEL is stored under AC_RANK, so read it back with getAC_RANK.
        userInfo.setAC_RANK(responseUserInfo.getCUST_LEVEL());
        userInfo.setPHOTO_FLAG(responseUserInfo.getPHOTO_FLAG());
        userInfo.setACTIVE_FLAG(responseUserInfo.getACTIVE_FLAG());
    }
    /**
     * Returns the shared live object, not a copy; after deleteCurrent it returns null.
     */
    public userInfo getCurrent(){
       return userInfo;
    }
    /**
     * Only the userInfo reference is dropped and nothing here recreates it, so a later saveCurrent
     * would dereference null; the manager's own session fields are left as they are.
     */
    public void deleteCurrent(){
        userInfo=null;
    }

    public String getCHANGEID() {
        return CHANGEID;
    }

    public void setCHANGEID(String CHANGEID) {
        this.CHANGEID = CHANGEID;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSDK_USER_NO() {
        return SDK_USER_NO;
    }

    public void setSDK_USER_NO(String SDK_USER_NO) {
        this.SDK_USER_NO = SDK_USER_NO;
    }

    public String getSDK_USR_NM() {
        return SDK_USR_NM;
    }

    public void setSDK_USR_NM(String SDK_USR_NM) {
        this.SDK_USR_NM = SDK_USR_NM;
    }

    public String getACCESS_TOKEN() {
        return ACCESS_TOKEN;
    }

    public void setACCESS_TOKEN(String ACCESS_TOKEN) {
        this.ACCESS_TOKEN = ACCESS_TOKEN;
    }

    public String getRAW_USER_ID_NUM() {
        return RAW_USER_ID_NUM;
    }

    public void setRAW_USER_ID_NUM(String RAW_USER_ID_NUM) {
        this.RAW_USER_ID_NUM = RAW_USER_ID_NUM;
    }

    /**
     * Non-static inner class bound to its manager; its fields change through saveCurrent or the
     * setters below.
     */
    public class userInfo{
        private String ID_NO;//身份证号
        private String AUTH_STATE;//用户实名认证状态
        private String BALANCE;//用户账户余额
        private String USER_NAME;//用户姓名
        private String IS_LOCKED;//是否锁定
        private String USER_ID;//用户ID
        private String UNREAD_MSG_NUM;//用户消息中心未读消息数
        private String BIND_PHONE;//用户手机号
        private String CARD_NUM;//用户绑定卡数量
        private String REGIST_TIME;//用户注册时间
        private String SAL_FLAG;//标注用户是否为代发薪专户
        private String AC_RANK;//信用分等级  1：低，2：中，3：高
        private String PHOTO_FLAG;//标注用户是否存在头像
        private String ACTIVE_FLAG;//标注该用户是否为活跃用户
        private String OFFLINE_FLAG;//标注该用户是否为线下用户
        /**
         * A primitive int, so it reads 0 until setABFINANCEOCR_FLAG is called.
         */
        private int ABFINANCEOCR_FLAG;//用户是否开通增信标志位

        public int getABFINANCEOCR_FLAG() {
            return ABFINANCEOCR_FLAG;
        }

        public void setABFINANCEOCR_FLAG(int ABFINANCEOCR_FLAG) {
            this.ABFINANCEOCR_FLAG = ABFINANCEOCR_FLAG;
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

        public String getREGIST_TIME() {
            return REGIST_TIME;
        }

        public void setREGIST_TIME(String REGIST_TIME) {
            this.REGIST_TIME = REGIST_TIME;
        }

        public String getSAL_FLAG() {
            return SAL_FLAG;
        }

        public void setSAL_FLAG(String SAL_FLAG) {
            this.SAL_FLAG = SAL_FLAG;
        }

        public String getAC_RANK() {
            return AC_RANK;
        }

        public void setAC_RANK(String AC_RANK) {
            this.AC_RANK = AC_RANK;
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
    }
}
