/*
 * Holds one booking's detail for the planner as plain strings: question, original and modified
 * times, message, status, a count, a cancellation text and three time fields. Nothing is parsed or
 * checked, so status must be compared as text, and each time must be parsed before ordering. An
 * absent field reads null.
 */
package com.zallero.eva.bean;

/**
 * Answer of /vcReserveController/getReserveDetailForLCS, one booking as the planner sees it.
 */
public class GetReserveDetailForLCSBean {
    private String reserveQuession;
    private String modifiedTime;
    private String originalTime;
    private String leavingMessage;
    private String reserveStatus;
    private String count;
    /**
     * Plain text stored as given; null when the answer holds none.
     */
    private String cancellation;
    /**
     * time1 to time3 are three separate fields, not a list, so code that shows them must read each
     * getter in turn and skip nulls one by one.
     */
    private String time1;
    private String time2;
    private String time3;

    public String getReserveQuession() {
        return reserveQuession;
    }

    public void setReserveQuession(String reserveQuession) {
        this.reserveQuession = reserveQuession;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(String originalTime) {
        this.originalTime = originalTime;
    }

    public String getLeavingMessage() {
        return leavingMessage;
    }

    public void setLeavingMessage(String leavingMessage) {
        this.leavingMessage = leavingMessage;
    }

    public String getReserveStatus() {
        return reserveStatus;
    }

    public void setReserveStatus(String reserveStatus) {
        this.reserveStatus = reserveStatus;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCancellation() {
        return cancellation;
    }

    public void setCancellation(String cancellation) {
        this.cancellation = cancellation;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getTime3() {
        return time3;
    }

    public void setTime3(String time3) {
        this.time3 = time3;
    }
}
