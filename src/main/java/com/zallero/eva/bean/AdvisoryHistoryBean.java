/*
 * Paged response data: a list of consultation rows plus a flag that tells whether another page
 * exists. Each row is a flat set of String fields with getters and setters. Numbers, times and
 * statuses arrive as text and are not parsed here, so any conversion is left to whoever reads
 * them.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /advisory/history (my video consultations). Every row value is kept as the text the
 * server sent.
 */
public class AdvisoryHistoryBean {
    /**
     * Stays null unless set, because no empty list is created. Readers see null for a missing
     * list, which differs from an empty page.
     */
    private List<ListBean> list;
    /**
     * Defaults to false, so a response without the flag reads as the last page.
     */
    private boolean hasNextPage;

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
     * One history row. Every field is optional text that stays null when not set.
     */
    public static class ListBean {
        private String anchorid;
        private String headUrl;
        private String anchorName;
        private String company;
        private String position;
        /**
         * Kept as text. This class defines no set of status values.
         */
        private String attentStatus;
        /**
         * start_dt and startTimeString are separate fields with no link between them here, so
         * setting one does not fill the other.
         */
        private String start_dt;
        private String advisoryTime;
        /**
         * Kept as text, so no rounding or currency handling happens in this bean.
         */
        private String consume;
        private String startTimeString;

        public String getAnchorid() {
            return anchorid;
        }

        public void setAnchorid(String anchorid) {
            this.anchorid = anchorid;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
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

        public String getAttentStatus() {
            return attentStatus;
        }

        public void setAttentStatus(String attentStatus) {
            this.attentStatus = attentStatus;
        }

        public String getStart_dt() {
            return start_dt;
        }

        public void setStart_dt(String start_dt) {
            this.start_dt = start_dt;
        }

        public String getAdvisoryTime() {
            return advisoryTime;
        }

        public void setAdvisoryTime(String advisoryTime) {
            this.advisoryTime = advisoryTime;
        }

        public String getConsume() {
            return consume;
        }

        public void setConsume(String consume) {
            this.consume = consume;
        }

        public String getStartTimeString() {
            return startTimeString;
        }

        public void setStartTimeString(String startTimeString) {
            this.startTimeString = startTimeString;
        }
    }
}
