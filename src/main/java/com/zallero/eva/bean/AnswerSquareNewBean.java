/*
 * Holds one page as a list of question rows, and each question row carries its own list of answer
 * rows, giving a two-level tree of get/set beans with no logic between them. Every accessor stores
 * or returns the exact reference it is given, so a caller that changes a returned list changes the
 * page itself.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * A page of questions from /question/square or /question/mylist. Only the rows are kept.
 */
public class AnswerSquareNewBean {
    /**
     * Stays null until setList is called, so a page that was never filled differs from an empty
     * page, and code that iterates it needs a null check first.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One question. isEvaExpert is 1 when the asker is a planner; answers holds the answers shown
     * under it, first one first.
     */
    public static class ListBean {
        /**
         * A long, unlike the text ids below it, so it defaults to 0 when unset rather than null; a
         * missing id therefore reads the same as an id of 0.
         */
        private long questionId;
        private String questionContent;
        private String userid;
        private String userName;
        private String userHeadUrl;
        private String createShowTime;
        /**
         * An int flag that defaults to 0 when the source leaves it out, so a missing value reads
         * like any other value that is not 1.
         */
        private int isEvaExpert;
        private String financialId;
        /**
         * Kept as text, so it must be parsed before any arithmetic; nothing here ties it to the
         * size of the answers list.
         */
        private String answerTotalSize;
        /**
         * Null until set, and null and empty are distinct states that a caller has to handle
         * separately.
         */
        private List<AnswersBean> answers;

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

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserHeadUrl() {
            return userHeadUrl;
        }

        public void setUserHeadUrl(String userHeadUrl) {
            this.userHeadUrl = userHeadUrl;
        }

        public String getCreateShowTime() {
            return createShowTime;
        }

        public void setCreateShowTime(String createShowTime) {
            this.createShowTime = createShowTime;
        }

        public int getIsEvaExpert() {
            return isEvaExpert;
        }

        public void setIsEvaExpert(int isEvaExpert) {
            this.isEvaExpert = isEvaExpert;
        }

        public String getFinancialId() {
            return financialId;
        }

        public void setFinancialId(String financialId) {
            this.financialId = financialId;
        }

        public String getAnswerTotalSize() {
            return answerTotalSize;
        }

        public void setAnswerTotalSize(String answerTotalSize) {
            this.answerTotalSize = answerTotalSize;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public void setAnswers(List<AnswersBean> answers) {
            this.answers = answers;
        }

        /**
         * One answer row; it has its own isEvaExpert and financialId fields, separate from the
         * question's fields of the same names, so a reader must take care which object it is
         * reading.
         */
        public static class AnswersBean {
            private String answerContent;
            private String financialId;
            private String financialName;
            private String financialPosition;
            /**
             * Like the question's flag, defaults to 0 when absent.
             */
            private int isEvaExpert;
            private String answerUserid;
            private String answerUserImgUrl;

            public String getAnswerContent() {
                return answerContent;
            }

            public void setAnswerContent(String answerContent) {
                this.answerContent = answerContent;
            }

            public String getFinancialId() {
                return financialId;
            }

            public void setFinancialId(String financialId) {
                this.financialId = financialId;
            }

            public String getFinancialName() {
                return financialName;
            }

            public void setFinancialName(String financialName) {
                this.financialName = financialName;
            }

            public String getFinancialPosition() {
                return financialPosition;
            }

            public void setFinancialPosition(String financialPosition) {
                this.financialPosition = financialPosition;
            }

            public int getIsEvaExpert() {
                return isEvaExpert;
            }

            public void setIsEvaExpert(int isEvaExpert) {
                this.isEvaExpert = isEvaExpert;
            }

            public String getAnswerUserid() {
                return answerUserid;
            }

            public void setAnswerUserid(String answerUserid) {
                this.answerUserid = answerUserid;
            }

            public String getAnswerUserImgUrl() {
                return answerUserImgUrl;
            }

            public void setAnswerUserImgUrl(String answerUserImgUrl) {
                this.answerUserImgUrl = answerUserImgUrl;
            }
        }
    }
}
