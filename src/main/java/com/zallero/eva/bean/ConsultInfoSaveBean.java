/*
 * Holds an advisory id and time plus an integer state for a consultation.
 */
package com.zallero.eva.bean;

public class ConsultInfoSaveBean {
    private String advisoryId;
    private String advisoryTime;

    /**
     * The two constants are candidate values for state; an unset state is 0, which matches
     * neither.
     */
    public static final int CONSULT_END_ERROR = 500;
    public static final int CONSULT_END_OK = 501;

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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
}
