package com.ab.base.bean;

import java.io.Serializable;

/**
 * 服务端统一返回的外层包装：errorCode 为 "0000" 时成功，data 为业务数据
 */
public class BaseBean<T> implements Serializable {
    /**
     * 成功的返回码
     */
    public static final String SUCCESS_CODE = "0000";

    private String errorCode;
    private String msg;
    private T data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(errorCode);
    }
}
