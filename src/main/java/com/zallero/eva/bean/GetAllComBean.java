package com.zallero.eva.bean;

import java.util.List;

/**
 * Answer of /anchor/getAllCom: every company name.
 */
public class GetAllComBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
