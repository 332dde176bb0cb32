package com.zallero.eva.bean;

/**
 * Answer of /anchor/apply/result. status: 99 or 0 not applied, 1 editing, 2 pending, 3 rejected, 4
 * approved; msg is the reason shown.
 */
public class QueryResultBean {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
