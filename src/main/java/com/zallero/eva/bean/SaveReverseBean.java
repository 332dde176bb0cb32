/*
 * Collects a booking request: the planner, the user, the chosen time and the question, each a
 * String set by the caller. Every field starts null, and nothing here checks them before the bean
 * is sent.
 */
package com.zallero.eva.bean;

/**
 * The booking the user submits to /vcReserveController/saveReverse, sent as JSON through its
 * getters.
 */
public class SaveReverseBean {
    private String anchorid;
    private String reserveQuestion;
    private String reserveTime;
    private String userid;

    public String getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public String getReserveQuestion() {
        return reserveQuestion;
    }

    public void setReserveQuestion(String reserveQuestion) {
        this.reserveQuestion = reserveQuestion;
    }

    /**
     * Whatever format the caller puts in reserveTime is passed on unchanged.
     */
    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
