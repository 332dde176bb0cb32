/*
 * Holds one logged-in user as returned by the two login calls: identity and profile text,
 * usertype, the certify value, the token pair and three encrypted fields. Every field is a String
 * with a plain getter and setter, so no value is decrypted, parsed or checked here. Callers must
 * decrypt mobphone, cardno and kuserid themselves before showing or comparing them.
 */
package com.zallero.eva.bean;

/**
 * The user returned by /user/login and /user/loginSms. mobphone, cardno and kuserid arrive AES-
 * encrypted; usertype "2" is a planner.
 */
public class EvaUser {
    private String id;
    private String chinaname;
    private String nickname;
    private String headurl;
    private String email;
    /**
     * Text, not a number: checking for a planner means comparing with the string "2" through
     * equals, since == on strings compares references rather than content.
     */
    private String usertype;
    private String certify;
    /**
     * Both tokens are stored as given, and nothing here refreshes or expires them, so any
     * replacement must be written back through the setters.
     */
    private String accessToken;
    private String refreshToken;
    private String brithDay;
    private String sex;
    /**
     * getMobphone returns the encrypted text exactly as received, and the same holds for cardno
     * and kuserid; this class never decrypts them.
     */
    private String mobphone;
    private String cardno;
    private String kuserid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChinaname() {
        return chinaname;
    }

    public void setChinaname(String chinaname) {
        this.chinaname = chinaname;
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

    public String getBrithDay() {
        return brithDay;
    }

    public void setBrithDay(String brithDay) {
        this.brithDay = brithDay;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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
}
