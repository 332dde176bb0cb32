package com.ab.base.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 当前登录的用户，以 JSON 保存在 SharedPreferences 中
 */
public class User implements Serializable {
    private static final String SP_NAME = "eva_user";
    private static final String KEY_USER = "user";

    private String id;
    private String chiname;
    private String nickname;
    private String headurl;
    private String email;
    private String mobphone;
    private String cardno;
    private String kuserid;
    private String sex;
    private String brithDay;
    /**
     * 用户类型，"2" 为理财师
     */
    private String usertype;
    private String certify;
    private String accessToken;
    private String refreshToken;
    /**
     * 保存 accessToken 时的本地时间，毫秒
     */
    private long timestamp;
    /**
     * 缓存的融云 token
     */
    private String flag1;

    /**
     * 保存用户，覆盖之前保存的用户
     */
    public static void saveUser(Context context, User user) {
        getSp(context).edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /**
     * @return 当前保存的用户，未登录时为 null
     */
    public static User getCurrentUser(Context context) {
        String json = getSp(context).getString(KEY_USER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, User.class);
    }

    /**
     * 清除保存的用户（退出登录）
     */
    public static void clearUser(Context context) {
        getSp(context).edit().remove(KEY_USER).apply();
    }

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChiname() {
        return chiname;
    }

    public void setChiname(String chiname) {
        this.chiname = chiname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobphone() {
        return mobphone;
    }

    public void setMobphone(String mobphone) {
        this.mobphone = mobphone;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getKuserid() {
        return kuserid;
    }

    public void setKuserid(String kuserid) {
        this.kuserid = kuserid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBrithDay() {
        return brithDay;
    }

    public void setBrithDay(String brithDay) {
        this.brithDay = brithDay;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getCertify() {
        return certify;
    }

    public void setCertify(String certify) {
        this.certify = certify;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFlag1() {
        return flag1;
    }

    public void setFlag1(String flag1) {
        this.flag1 = flag1;
    }
}
