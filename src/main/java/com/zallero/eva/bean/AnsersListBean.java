/*
 * Paged response data with the same shape as the other history beans: a list of rows plus a
 * hasNextPage flag. Each row holds only String fields with plain getters and setters.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /anchor/ansersList, the questions a planner has answered.
 */
public class AnsersListBean {
    /**
     * Null until set; no empty list is created by default.
     */
    private List<ListBean> list;
    /**
     * Defaults to false, so a missing flag reads as no further page.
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

    public static class ListBean {
        private String questionId;
        private String questionContent;
        /**
         * Both prices are text, so any arithmetic on them needs parsing by the caller.
         */
        private String questionPrice;
        /**
         * A count held as text, not an int.
         */
        private String lookerCount;
        private String lookPrice;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public String getQuestionPrice() {
            return questionPrice;
        }

        public void setQuestionPrice(String questionPrice) {
            this.questionPrice = questionPrice;
        }

        public String getLookerCount() {
            return lookerCount;
        }

        public void setLookerCount(String lookerCount) {
            this.lookerCount = lookerCount;
        }

        public String getLookPrice() {
            return lookPrice;
        }

        public void setLookPrice(String lookPrice) {
            this.lookPrice = lookPrice;
        }
    }
}
