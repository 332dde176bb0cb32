package com.zallero.eva.bean;

/**
 * Answer of the custom certificate and honour name checks; result tells whether the name is
 * accepted and msg says why not.
 */
public class CheckTabBean {
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
