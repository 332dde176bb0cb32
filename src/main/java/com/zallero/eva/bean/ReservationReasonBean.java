package com.zallero.eva.bean;

/**
 * One cancel or refuse reason from /vcAppointCancelConfController/getCancelReasonList.
 */
public class ReservationReasonBean {
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
