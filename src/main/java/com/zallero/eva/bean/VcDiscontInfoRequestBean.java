/*
 * Holds one page of discounted planners, each with tags, id, name, photo, company, position,
 * counters and consult time. Unlike the other paged beans it has no hasNextPage field, so a caller
 * cannot learn from it whether more pages follow.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /vcDiscountAnchorController/getVcDiscountAnchorMore, planners on discount.
 */
public class VcDiscontInfoRequestBean {
    /**
     * Null until setList runs; the getter returns that same list, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The tags are in tabList here, while PlannerSelectListBean.ListBean calls its list
         * tagList; each TabListBean still holds tagName.
         */
        private List<TabListBean> tabList;
        /**
         * The planner id is anchorid here, not userid as in the select list bean.
         */
        private String anchorid;
        private String anchorName;
        private String headUrl;
        private String company;
        private String position;
        private String mark;
        private String nomber;
        /**
         * A String here but an int in PlannerSelectListBean.ListBean, so moving a value across
         * needs Integer.parseInt, e.g. "12" becomes 12, which throws on an empty or non-numeric
         * value.
         */
        private String fansCount;
        private String advisorTime;

        public List<TabListBean> getTabList() {
            return tabList;
        }

        public void setTabList(List<TabListBean> tabList) {
            this.tabList = tabList;
        }

        public String getAnchorid() {
            return anchorid;
        }

        public void setAnchorid(String anchorid) {
            this.anchorid = anchorid;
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

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getNomber() {
            return nomber;
        }

        public void setNomber(String nomber) {
            this.nomber = nomber;
        }

        public String getFansCount() {
            return fansCount;
        }

        public void setFansCount(String fansCount) {
            this.fansCount = fansCount;
        }

        public String getAdvisorTime() {
            return advisorTime;
        }

        public void setAdvisorTime(String advisorTime) {
            this.advisorTime = advisorTime;
        }

        /**
         * A separate type from PlannerShowBean.TabListBean and PlannerSelectListBean's
         * TagListBean, even though all three hold one tagName. A tag list therefore cannot be
         * passed from one bean to another without copying.
         */
        public static class TabListBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }
        }
    }
}
