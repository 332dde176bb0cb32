/*
 * Stores the single result String of the tag update, null until it is set.
 */
package com.zallero.eva.bean;

/**
 * Answer of /anchor/update/buessTag.
 */
public class UpDateLabelBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
