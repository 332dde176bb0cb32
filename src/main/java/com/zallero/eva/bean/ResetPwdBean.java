package com.zallero.eva.bean;

/**
 * Answer of /user/resetPwd; msg is shown to the user.
 */
public class ResetPwdBean {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
