/*
 * Holds one page of a planner list: the planner entries plus a flag saying whether another page
 * follows. Each entry carries its tags, profile text, counters and follow state. Every accessor
 * only stores or returns its field, so the bean derives nothing and checks nothing.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of planners from /anchorList/choice or /anchorList/mPlanner. fansCount is a number so a
 * follow can change it.
 */
public class PlannerSelectListBean {
    private List<ListBean> list;
    /**
     * A primitive, so it reads false until set, and a page whose answer lacks the flag looks like
     * the last one.
     */
    private boolean hasNextPage;

    /**
     * Returns the stored list itself, not a copy, and returns null until setList has run, so
     * callers must be ready for null as well as for an empty page.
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
     * The planner id field here is userid, whereas VcDiscontInfoRequestBean.ListBean has anchorid
     * and no userid, so code feeding both into one view must read each from its own field.
     */
    public static class ListBean {
        private List<TagListBean> tagList;
        private String userid;
        private String anchorName;
        private String headUrl;
        private String position;
        private String mark;
        private String nomber;
        /**
         * As an int it defaults to 0 and can be adjusted in place, e.g. 12 becomes 13 through
         * setFansCount(getFansCount() + 1); PlannerShowBean and the discount list keep fansCount
         * as a String instead.
         */
        private int fansCount;
        private String advisorTime;
        private String attentStatus;
        private String excluStatus;

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public void setTagList(List<TagListBean> tagList) {
            this.tagList = tagList;
        }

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

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public String getAdvisorTime() {
            return advisorTime;
        }

        public void setAdvisorTime(String advisorTime) {
            this.advisorTime = advisorTime;
        }

        public String getAttentStatus() {
            return attentStatus;
        }

        public void setAttentStatus(String attentStatus) {
            this.attentStatus = attentStatus;
        }

        public String getExcluStatus() {
            return excluStatus;
        }

        public void setExcluStatus(String excluStatus) {
            this.excluStatus = excluStatus;
        }

        public static class TagListBean {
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
