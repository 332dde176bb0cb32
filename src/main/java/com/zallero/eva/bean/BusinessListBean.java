package com.zallero.eva.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One business group from /vcBusinessCode/list: its name and its codes.
 */
public class BusinessListBean {
    private String busName;
    private List<CBusinessCodeVosBean> cBusinessCodeVos;

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public List<CBusinessCodeVosBean> getCBusinessCodeVos() {
        return cBusinessCodeVos;
    }

    public void setCBusinessCodeVos(List<CBusinessCodeVosBean> cBusinessCodeVos) {
        this.cBusinessCodeVos = cBusinessCodeVos;
    }

    /**
     * One business code. Serializable because the section rows that carry it are.
     */
    public static class CBusinessCodeVosBean implements Serializable {
        private int id;
        private String busName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBusName() {
            return busName;
        }

        public void setBusName(String busName) {
            this.busName = busName;
        }
    }
}
