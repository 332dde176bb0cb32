/*
 * Holds the questions put to a planner as one list without a paging flag. Each row keeps its id as
 * a long and every other attribute as a string, so no status or price is interpreted here.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * Answer of /question/finacialAnswer, questions put to a planner.
 */
public class MyQuestionFinancialBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * A primitive long, so a missing id reads as 0 rather than null and cannot be told apart
         * from a real id of 0.
         */
        private long questionId;
        private String questionContent;
        /**
         * Kept as text such as "9.90"; no number conversion happens here, so formatting and
         * comparison are left to the reader.
         */
        private String rewardPrice;
        private String questionType;
        /**
         * questionStatus and answerStatus are separate strings; this class neither links nor
         * validates them.
         */
        private String questionStatus;
        private String answerStatus;
        private String createTime;

        public long getQuestionId() {
            return questionId;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public String getRewardPrice() {
            return rewardPrice;
        }

        public void setRewardPrice(String rewardPrice) {
            this.rewardPrice = rewardPrice;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public String getQuestionStatus() {
            return questionStatus;
        }

        public void setQuestionStatus(String questionStatus) {
            this.questionStatus = questionStatus;
        }

        public String getAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(String answerStatus) {
            this.answerStatus = answerStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
