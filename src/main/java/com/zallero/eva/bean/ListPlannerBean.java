/*
 * Wraps the candidate planners for a question in a single list with no paging flag, so the whole
 * set arrives in one answer.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * Answer of /anchorList/mPlanner for picking the planner a question goes to.
 */
public class ListPlannerBean {
    /**
     * Null until set, so callers that iterate it must handle a missing list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One planner row of four plain strings; nothing here checks that userid is present or unique.
     */
    public static class ListBean {
        private String userid;
        private String anchorName;
        private String headUrl;
        private String position;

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

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}
