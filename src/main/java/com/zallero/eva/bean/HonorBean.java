/*
 * Pairs an honour id with its display name; both are plain strings with no validation, so either
 * may be null until set.
 */
package com.zallero.eva.bean;

/**
 * One system honour name from /anchor/listHonorName.
 */
public class HonorBean {
    private String id;
    private String honorName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHonorName() {
        return honorName;
    }

    public void setHonorName(String honorName) {
        this.honorName = honorName;
    }
}
