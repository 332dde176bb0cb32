/*
 * Holds one advisory time string, with a getter and setter that store and return it unchanged.
 */
package com.zallero.eva.bean;

public class TimesBean {

    private String advisoryTime;

    public String getAdvisoryTime() {
        return advisoryTime;
    }

    public void setAdvisoryTime(String advisoryTime) {
        this.advisoryTime = advisoryTime;
    }
}
