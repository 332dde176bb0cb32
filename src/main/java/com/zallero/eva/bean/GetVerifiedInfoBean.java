/*
 * Holds the real-name verification answer as six plain string fields, each with a getter and
 * setter. Nothing here decodes the values, so chinaname and cardno come back exactly as stored,
 * and any AES decryption happens wherever they are read.
 */
package com.zallero.eva.bean;

/**
 * Answer of /user/getVerifiedInfo. certify is the real-name state; chinaname and cardno arrive AES-
 * encrypted.
 */
public class GetVerifiedInfoBean {
    private String certify;
    private String chinaname;
    private String cardno;
    /**
     * Kept as a raw string; nothing here parses it into a date.
     */
    private String brithDay;
    private String sex;
    private String nickname;

    public String getCertify() {
        return certify;
    }

    public void setCertify(String certify) {
        this.certify = certify;
    }

    public String getChinaname() {
        return chinaname;
    }

    public void setChinaname(String chinaname) {
        this.chinaname = chinaname;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
