package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /dynamic/selConcernDynamicList, the dynamics of followed planners.
 */
public class AttendDynamicInterBean {
    private List<Dynamicbean> list;

    public List<Dynamicbean> getList() {
        return list;
    }

    public void setList(List<Dynamicbean> list) {
        this.list = list;
    }
}
