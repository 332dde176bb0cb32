package com.zallero.eva.bean;

/**
 * Answer of the password reset; msg is shown to the user.
 */
public class ForgetPwdBean {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
