/*
 * Holds the reply to a request to start an advisory session. It carries a message, a return status
 * and result, the advisory id, the anchor's price and the user's money as strings, and the anchor
 * and user ids. The accessors store and return values unchanged.
 */
package com.zallero.eva.bean;

public class VCStartBean {

    private String msg;
    private String retStatus;
    private String advisoryId;
    private String result;
    /**
     * The price and balance are strings, and nothing here converts or compares them. Callers must
     * parse both before checking whether the money covers the price.
     */
    private String anchor_price;
    private String user_money;

    private String anchorid;
    private String userid;



    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRetStatus() {
        return retStatus;
    }

    public void setRetStatus(String retStatus) {
        this.retStatus = retStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getAnchor_price() {
        return anchor_price;
    }

    public void setAnchor_price(String anchor_price) {
        this.anchor_price = anchor_price;
    }

    public String getAdvisoryId() {
        return advisoryId;
    }

    public void setAdvisoryId(String advisoryId) {
        this.advisoryId = advisoryId;
    }

    public String getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
