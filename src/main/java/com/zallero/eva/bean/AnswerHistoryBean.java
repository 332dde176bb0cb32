/*
 * Paged response data with a list of consultation rows and a hasNextPage flag. Each row is a flat
 * set of String fields with getters and setters and no parsing or validation.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /advisory/answerHistory, the consultations a planner has taken.
 */
public class AnswerHistoryBean {
    /**
     * Null until set; no empty list is created by default.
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
     * One row of the history. All fields are text and stay null when not set.
     */
    public static class ListBean {
        private String userid;
        private String headUrl;
        private String userName;
        /**
         * Held as a String, so leading zeros or a plus sign survive as sent.
         */
        private String mobphone;
        private String advisoryTime;
        /**
         * Earnings as text. This bean does no rounding or numeric conversion.
         */
        private String earn;
        /**
         * Separate from advisoryTime; neither field is derived from the other here.
         */
        private String startTimeString;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMobphone() {
            return mobphone;
        }

        public void setMobphone(String mobphone) {
            this.mobphone = mobphone;
        }

        public String getAdvisoryTime() {
            return advisoryTime;
        }

        public void setAdvisoryTime(String advisoryTime) {
            this.advisoryTime = advisoryTime;
        }

        public String getEarn() {
            return earn;
        }

        public void setEarn(String earn) {
            this.earn = earn;
        }

        public String getStartTimeString() {
            return startTimeString;
        }

        public void setStartTimeString(String startTimeString) {
            this.startTimeString = startTimeString;
        }
    }
}
