package com.zallero.eva.bean;

/**
 * A plain answer whose msg is shown to the user.
 */
public class ResultBean {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
