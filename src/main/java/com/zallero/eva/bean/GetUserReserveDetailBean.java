/*
 * Holds one booking's detail for the user: planner id, picture and name, position, question,
 * status, times, reasons, timeCount and four time fields. All fields are strings with plain
 * accessors, so nothing here parses times, checks status or picks which reason applies. Compared
 * with GetReserveDetailForLCSBean, it carries a fourth time field and separate modify and cancel
 * reasons, so the two detail beans can't stand in for each other.
 */
package com.zallero.eva.bean;

/**
 * Answer of /vcReserveController/getUserReserveDetail, one booking as the user sees it. The planner
 * name key is spelled anchoeName.
 */
public class GetUserReserveDetailBean {
    private String anchorid;
    private String tjphoto;
    /**
     * The accessors keep this spelling too, getAnchoeName and setAnchoeName, so calling
     * getAnchorName on this class won't compile.
     */
    private String anchoeName;
    private String position;
    private String reserveQuession;
    private String reserveStatus;
    private String modifiedTime;
    private String reserveTime;
    /**
     * modifyReason and cancelReason sit side by side; the bean keeps both and chooses neither.
     */
    private String modifyReason;
    private String cancelReason;
    /**
     * Text, not int, so any count must be parsed, and Integer.parseInt throws
     * NumberFormatException if this is null.
     */
    private String timeCount;
    /**
     * Four separate fields rather than a list, so showing them means reading each getter in turn
     * and skipping nulls.
     */
    private String time1;
    private String time2;
    private String time3;
    private String time4;

    public String getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public String getTjphoto() {
        return tjphoto;
    }

    public void setTjphoto(String tjphoto) {
        this.tjphoto = tjphoto;
    }

    public String getAnchoeName() {
        return anchoeName;
    }

    public void setAnchoeName(String anchoeName) {
        this.anchoeName = anchoeName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getReserveQuession() {
        return reserveQuession;
    }

    public void setReserveQuession(String reserveQuession) {
        this.reserveQuession = reserveQuession;
    }

    public String getReserveStatus() {
        return reserveStatus;
    }

    public void setReserveStatus(String reserveStatus) {
        this.reserveStatus = reserveStatus;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getModifyReason() {
        return modifyReason;
    }

    public void setModifyReason(String modifyReason) {
        this.modifyReason = modifyReason;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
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

    public String getTime4() {
        return time4;
    }

    public void setTime4(String time4) {
        this.time4 = time4;
    }
}
