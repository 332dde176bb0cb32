/*
 * Holds a summary of figures: funds, counts of reserves, answers and advisorys, a membership flag
 * and an expiration date. All six are Strings with plain accessors, so a sample value such as
 * funds 1489.00 keeps its two decimals, and an ifMember value of 1 must be compared as text.
 */
package com.zallero.eva.bean;

public class MineInfoBean {

    /**
     * funds : 1489.00
     * reserves : 21
     * answers : 10
     * advisorys : 21
     * ifMember : 1
     * expirationDate : 2019-07-18 00:00:00
     */

    private String funds;
    private String reserves;
    private String answers;
    private String advisorys;
    private String ifMember;
    /**
     * Stored as formatted date-time text; nothing here parses or compares it.
     */
    private String expirationDate;

    public String getFunds() {
        return funds;
    }

    public void setFunds(String funds) {
        this.funds = funds;
    }

    public String getReserves() {
        return reserves;
    }

    public void setReserves(String reserves) {
        this.reserves = reserves;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getAdvisorys() {
        return advisorys;
    }

    public void setAdvisorys(String advisorys) {
        this.advisorys = advisorys;
    }

    public String getIfMember() {
        return ifMember;
    }

    public void setIfMember(String ifMember) {
        this.ifMember = ifMember;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}
