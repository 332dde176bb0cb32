/*
 * Wraps a match answer in three levels. The outer bean carries the price and a page object, the
 * page carries the planner rows and the paging state, and each row carries its tags. Every class
 * is a get/set bean with no checks or copies, so nulls from the source stay null, and callers walk
 * getMatchList().getList() themselves, checking each step.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * Answer of /anchorList/match: one page of matched planners plus the price of a match.
 */
public class ChoicePlannerActivityBean {
    /**
     * Null when the answer has no page object, and in that case getMatchList().getList() throws a
     * NullPointerException.
     */
    private MatchListBean matchList;
    /**
     * Text, not a number, so it has to be parsed before any arithmetic, and parsing fails on null
     * or non-numeric text.
     */
    private String matchPrice;

    public MatchListBean getMatchList() {
        return matchList;
    }

    public void setMatchList(MatchListBean matchList) {
        this.matchList = matchList;
    }

    public String getMatchPrice() {
        return matchPrice;
    }

    public void setMatchPrice(String matchPrice) {
        this.matchPrice = matchPrice;
    }

    public static class MatchListBean {
        private List<ListBean> list;
        /**
         * Held as text next to the boolean hasNextPage; the two are stored separately, and nothing
         * here keeps them consistent.
         */
        private String nextPage;
        /**
         * Defaults to false when absent, so a missing flag reads as the last page.
         */
        private boolean hasNextPage;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getNextPage() {
            return nextPage;
        }

        public void setNextPage(String nextPage) {
            this.nextPage = nextPage;
        }

        /**
         * Named isHasNextPage, the bean-style getter form for a boolean field called hasNextPage.
         */
        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        /**
         * One matched planner. Every field is a String or a list, so any missing field reads as
         * null rather than as a default value.
         */
        public static class ListBean {
            /**
             * Null until set; each entry holds only a tag name.
             */
            private List<TabListBean> tabList;
            private String anchorid;
            private String anchorName;
            private String headUrl;
            private String company;
            private String position;
            private String descript;
            private String mark;
            private String nomber;
            /**
             * fansCount and the two status fields are strings, so any numeric use needs parsing
             * and any check has to compare text.
             */
            private String fansCount;
            private String advisorTime;
            private String onLineStatus;
            private String attentStatus;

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

            public String getDescript() {
                return descript;
            }

            public void setDescript(String descript) {
                this.descript = descript;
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

            public String getOnLineStatus() {
                return onLineStatus;
            }

            public void setOnLineStatus(String onLineStatus) {
                this.onLineStatus = onLineStatus;
            }

            public String getAttentStatus() {
                return attentStatus;
            }

            public void setAttentStatus(String attentStatus) {
                this.attentStatus = attentStatus;
            }

            /**
             * The innermost type of the tree: one tag for each entry of tabList, read through
             * getTagName.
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
}
