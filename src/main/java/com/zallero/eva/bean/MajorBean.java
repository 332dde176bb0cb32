/*
 * Carries the single result string of the major update, unparsed.
 */
package com.zallero.eva.bean;

/**
 * Answer of /anchor/update/major.
 */
public class MajorBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
