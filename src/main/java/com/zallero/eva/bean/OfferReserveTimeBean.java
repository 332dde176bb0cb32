/*
 * Holds one reservation-time offer as four plain fields with getters and setters. No method checks
 * or changes a value, so nulls and empty strings come back exactly as they were stored.
 */
package com.zallero.eva.bean;

import java.util.List;

public class OfferReserveTimeBean {
    private String reserveId;
    private String userid;
    private String leavingMessage;
    /**
     * Each entry is a date string that nothing here parses. The getter returns the same list the
     * setter received, so changing that list changes this object.
     */
    private List<String> modifyDate;

    public String getReserveId() {
        return reserveId;
    }

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLeavingMessage() {
        return leavingMessage;
    }

    public void setLeavingMessage(String leavingMessage) {
        this.leavingMessage = leavingMessage;
    }

    public List<String> getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(List<String> modifyDate) {
        this.modifyDate = modifyDate;
    }
}
