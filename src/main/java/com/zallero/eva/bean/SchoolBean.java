/*
 * Stores the single result String of the school update, null until set.
 */
package com.zallero.eva.bean;

/**
 * Answer of /anchor/update/school.
 */
public class SchoolBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
