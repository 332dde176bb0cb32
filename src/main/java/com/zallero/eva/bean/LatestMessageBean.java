/*
 * Holds one message record: ids for the record and the user, a group of gt-prefixed title, text,
 * type, content, result, state and id values, creation and modification times, three notes, and
 * msgAppOrSys, msgType and msgAppText. Every field is a String with a plain getter and setter, so
 * codes such as gtType 4 or msgAppOrSys 2 in the sample are compared as text, not as numbers.
 */
package com.zallero.eva.bean;

public class LatestMessageBean {
    /**
     * gtTitle : 我是通知标题:随意刷
     * gtText : dsfdsfdsfdsfds
     * gtType : 4
     * gtTranscontent : dfdsfdsfdsfdsfds
     * gtResult : 0
     * gtContentid : 1234565
     * gtMsgState :
     * createDt :
     * modifyDt : 2019-06-15 16:34:06
     * note2 :
     * note3 :
     * msgAppOrSys : 2
     * msgType : 54321
     * msgAppText : dfsdssadadsdadadddddddddddddddddddddddddddddddddddddddddd
     */

    private String id;
    private String userid;
    private String gtTitle;
    private String gtText;
    /**
     * Kept as text, so a switch or equality test must use string values like "4"; comparing it
     * with an int literal needs parsing first.
     */
    private String gtType;
    private String gtTranscontent;
    private String gtResult;
    private String gtContentstate;
    private String gtContentid;
    /**
     * The sample gives gtMsgState, createDt, note2 and note3 as empty strings rather than leaving
     * them out, so a field can hold "" as well as null, and a reader has to treat both as missing.
     */
    private String gtMsgState;
    private String createDt;
    /**
     * A formatted date-time string rather than a parsed date, so ordering messages by it needs
     * parsing or relies on the fixed yyyy-MM-dd HH:mm:ss layout sorting correctly as text.
     */
    private String modifyDt;
    private String note1;
    private String note2;
    private String note3;
    /**
     * msgAppOrSys, msgType and msgAppText are separate from the gt fields and have no default, so
     * each getter can return null.
     */
    private String msgAppOrSys;
    private String msgType;
    private String msgAppText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGtType() {
        return gtType;
    }

    public void setGtType(String gtType) {
        this.gtType = gtType;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGtTitle() {
        return gtTitle;
    }

    public void setGtTitle(String gtTitle) {
        this.gtTitle = gtTitle;
    }

    public String getGtText() {
        return gtText;
    }

    public void setGtText(String gtText) {
        this.gtText = gtText;
    }

    public String getGtContentstate() {
        return gtContentstate;
    }

    public void setGtContentstate(String gtContentstate) {
        this.gtContentstate = gtContentstate;
    }

    public String getGtTranscontent() {

        return gtTranscontent;
    }

    public void setGtTranscontent(String gtTranscontent) {
        this.gtTranscontent = gtTranscontent;
    }

    public String getGtResult() {
        return gtResult;
    }

    public void setGtResult(String gtResult) {
        this.gtResult = gtResult;
    }

    public String getGtContentid() {
        return gtContentid;
    }

    public void setGtContentid(String gtContentid) {
        this.gtContentid = gtContentid;
    }

    public String getGtMsgState() {
        return gtMsgState;
    }

    public void setGtMsgState(String gtMsgState) {
        this.gtMsgState = gtMsgState;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getModifyDt() {
        return modifyDt;
    }

    public void setModifyDt(String modifyDt) {
        this.modifyDt = modifyDt;
    }

    public String getNote1() {
        return note1;
    }

    public void setNote1(String note1) {
        this.note1 = note1;
    }

    public String getNote2() {
        return note2;
    }

    public void setNote2(String note2) {
        this.note2 = note2;
    }

    public String getNote3() {
        return note3;
    }

    public void setNote3(String note3) {
        this.note3 = note3;
    }

    public String getMsgAppOrSys() {
        return msgAppOrSys;
    }

    public void setMsgAppOrSys(String msgAppOrSys) {
        this.msgAppOrSys = msgAppOrSys;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgAppText() {
        return msgAppText;
    }

    public void setMsgAppText(String msgAppText) {
        this.msgAppText = msgAppText;
    }
}
