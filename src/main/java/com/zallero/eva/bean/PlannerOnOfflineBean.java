package com.zallero.eva.bean;

/**
 * Answer of /vcAnchorStatus/queryStatus: "0" offline, "1" online, "2" busy.
 */
public class PlannerOnOfflineBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
