/*
 * Holds a single token string, with a getter and setter that pass it through unchanged.
 */
package com.zallero.eva.bean;

public class RongTokenBean {

    private String roToken;

    public String getRoToken() {
        return roToken;
    }

    public void setRoToken(String roToken) {
        this.roToken = roToken;
    }
}
