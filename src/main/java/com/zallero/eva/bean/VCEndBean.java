/*
 * Holds the data for an ended advisory session: the advisory id and time, the anchor's id, code,
 * name, company, job and header image, the user's id, money and pay values, and an attention
 * status. Every value is a string passed through a plain getter and setter.
 */
package com.zallero.eva.bean;

public class VCEndBean {
    /**
     * These are the two values meant to be compared with attentStatus. setAttentStatus accepts any
     * string, so null or any other text matches neither constant. Compare with equals against
     * these constants rather than with ==.
     */
    public static final String ATTENTION = "1";
    public static final String NOT_ATTENTION = "2";

    private String advisoryId;
    private String advisoryTime;
    private String company;
    /**
     * The money and pay amounts are kept as text. Nothing here converts or checks them, so callers
     * must parse them before doing arithmetic.
     */
    private String moneyValue;
    private String headerUrl;
    private String anchorid;
    private String job;
    private String userid;
    private String payValue;
    private String anchorCode;
    private String anchorName;
    private String attentStatus;

    public String getAttentStatus() {
        return attentStatus;
    }

    public void setAttentStatus(String attentStatus) {
        this.attentStatus = attentStatus;
    }

    public String getAdvisoryId() {
        return advisoryId;
    }

    public void setAdvisoryId(String advisoryId) {
        this.advisoryId = advisoryId;
    }

    public String getAdvisoryTime() {
        return advisoryTime;
    }

    public void setAdvisoryTime(String advisoryTime) {
        this.advisoryTime = advisoryTime;
    }

    public String getAnchorCode() {
        return anchorCode;
    }

    public void setAnchorCode(String anchorCode) {
        this.anchorCode = anchorCode;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMoneyValue() {
        return moneyValue;
    }

    public void setMoneyValue(String moneyValue) {
        this.moneyValue = moneyValue;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPayValue() {
        return payValue;
    }

    public void setPayValue(String payValue) {
        this.payValue = payValue;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }
}
