/*
 * Holds one answer record: its id, content and status, the answering user's id and image URL, an
 * expert flag, the linked planner's id, name, company and position, and the answer time in two
 * forms plus an evaluation. Every method is a plain getter or setter with no checks, so values
 * come back exactly as they were stored.
 */
package com.zallero.eva.bean;

public class QuestionDetailNewBean {
    private int answerId;
    private String answerContent;
    private String answerUserid;
    private String answerUserImgUrl;
    /**
     * Kept as an int rather than a boolean, and nothing here limits which numbers it can hold.
     */
    private int isEvaExpert;
    /**
     * An int id that reads as 0 if never set, unlike the string ids used for the answering user.
     */
    private int financialId;
    private String financialName;
    private String financialCompany;
    private String financialPosition;
    private String answerStatus;
    /**
     * The numeric answer time sits beside the string answerShowTime, and this class derives
     * neither from the other. Setting one never updates the other.
     */
    private long answerTime;
    private String answerShowTime;
    /**
     * Typed as Object, so a caller must check the runtime type before casting the value returned
     * by getAnswerEvaluate.
     */
    private Object answerEvaluate;

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getAnswerUserid() {
        return answerUserid;
    }

    public void setAnswerUserid(String answerUserid) {
        this.answerUserid = answerUserid;
    }

    public String getAnswerUserImgUrl() {
        return answerUserImgUrl;
    }

    public void setAnswerUserImgUrl(String answerUserImgUrl) {
        this.answerUserImgUrl = answerUserImgUrl;
    }

    public int getIsEvaExpert() {
        return isEvaExpert;
    }

    public void setIsEvaExpert(int isEvaExpert) {
        this.isEvaExpert = isEvaExpert;
    }

    public int getFinancialId() {
        return financialId;
    }

    public void setFinancialId(int financialId) {
        this.financialId = financialId;
    }

    public String getFinancialName() {
        return financialName;
    }

    public void setFinancialName(String financialName) {
        this.financialName = financialName;
    }

    public String getFinancialCompany() {
        return financialCompany;
    }

    public void setFinancialCompany(String financialCompany) {
        this.financialCompany = financialCompany;
    }

    public String getFinancialPosition() {
        return financialPosition;
    }

    public void setFinancialPosition(String financialPosition) {
        this.financialPosition = financialPosition;
    }

    public String getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(String answerStatus) {
        this.answerStatus = answerStatus;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public String getAnswerShowTime() {
        return answerShowTime;
    }

    public void setAnswerShowTime(String answerShowTime) {
        this.answerShowTime = answerShowTime;
    }

    public Object getAnswerEvaluate() {
        return answerEvaluate;
    }

    public void setAnswerEvaluate(Object answerEvaluate) {
        this.answerEvaluate = answerEvaluate;
    }
}
