/*
 * Holds the single result string returned by the description update; getResult reads null until
 * setResult stores a value.
 */
package com.zallero.eva.bean;

/**
 * Answer of /anchor/update/descript.
 */
public class EditPlannerDiscript {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
