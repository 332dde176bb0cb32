/*
 * Holds one business group, with its id, name and link, along with the codes inside it. The group
 * and its nested code type are both Serializable, so a whole group, codes included, can travel as
 * one Intent or Bundle extra.
 */
package com.zallero.eva.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One business group from /vcBusinessCode/list with its codes. Serializable because it is passed in
 * Intents and Bundles.
 */
public class VcBusinessCodeBean implements Serializable {
    private String id;
    private String busName;
    private String businessUrl;
    /**
     * The list object itself must be serializable at runtime, such as an ArrayList. The List
     * interface does not guarantee this, and writing the group throws otherwise.
     */
    private List<CBusinessCodeVosBean> cBusinessCodeVos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public void setBusinessUrl(String businessUrl) {
        this.businessUrl = businessUrl;
    }

    public List<CBusinessCodeVosBean> getCBusinessCodeVos() {
        return cBusinessCodeVos;
    }

    public void setCBusinessCodeVos(List<CBusinessCodeVosBean> cBusinessCodeVos) {
        this.cBusinessCodeVos = cBusinessCodeVos;
    }

    /**
     * One business code of the group.
     */
    public static class CBusinessCodeVosBean implements Serializable {
        /**
         * Each code holds only an id and a busName, both Strings, and keeps no reference to its
         * parent group.
         */
        private String id;
        private String busName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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
