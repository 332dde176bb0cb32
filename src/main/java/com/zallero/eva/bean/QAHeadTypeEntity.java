package com.zallero.eva.bean;

/**
 * One tab of the question-type header row: its name and whether it is selected.
 */
public class QAHeadTypeEntity {
    private String name;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
