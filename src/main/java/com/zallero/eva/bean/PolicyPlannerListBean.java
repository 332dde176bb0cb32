/*
 * Holds one page of planner entries, each with an id, name, company, position and description,
 * plus a flag saying whether another page follows. It is a plain store that derives nothing and
 * checks nothing.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /anchor/getAnchors, planners a policy can be filed with.
 */
public class PolicyPlannerListBean {
    private List<ListBean> list;
    /**
     * A primitive that stays false unless set, so a missing flag ends paging.
     */
    private boolean hasNextPage;

    /**
     * Returns the stored list reference itself, or null before setList is called.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * Has only String fields and is not Serializable, so an entry cannot go into a Bundle as it
     * is.
     */
    public static class ListBean {
        /**
         * The id field here is userid, unlike PolicyListBean.ListBean, which has anchorid.
         */
        private String userid;
        private String anchorName;
        private String company;
        private String position;
        private String anchorDescrip;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public void setAnchorName(String anchorName) {
            this.anchorName = anchorName;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getAnchorDescrip() {
            return anchorDescrip;
        }

        public void setAnchorDescrip(String anchorDescrip) {
            this.anchorDescrip = anchorDescrip;
        }
    }
}
