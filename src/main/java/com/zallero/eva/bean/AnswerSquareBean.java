/*
 * Holds one page of question records: the page number, page size, total record count and page
 * count, plus a list of ListBean rows for that page. Each row carries a question's id, text,
 * reward, status and creation time, the name, company, position, picture and id of the financial
 * planner tied to it, concern and onlooker counts, and a care flag. Every member is a plain getter
 * and setter pair except getOnlookerNumber, which substitutes a default when no count was stored.
 */
package com.zallero.eva.bean;

import android.text.TextUtils;

import java.util.List;

public class AnswerSquareBean {

    /**
     * pageNum : 1
     * pageSize : 1
     * total : 87
     * pageCount : 87
     */

    private int pageNum;
    /**
     * Page fields are stored exactly as given; nothing here derives pageCount from total and
     * pageSize, so the sample's pageSize 1, total 87 and pageCount 87 agree only because they were
     * set that way.
     */
    private int pageSize;
    private int total;
    private int pageCount;
        /**
         * Null until setList runs, so code iterating the rows needs a null check.
         */
        private List<ListBean> list;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }


    /**
     * One question row; counts and amounts such as rewardPrice and concernNumber are Strings, so
     * arithmetic needs parsing by the caller, while questionId is a primitive long that reads as 0
     * when never set.
     */
    public static class ListBean {
            /**
             * createTime : 2019-01-21 17:31:06
             * questionId : 2000
             * rewardPrice : 500
             * concernNumber : 300
             * concern : 0
             * questionStatus : 2
             */

        private String onlookerNumber;
        private String createTime;
            private long questionId;
            private String questionContent;
            private String rewardPrice;
            private String financialPlannerId;
            private String financialName;
            private String financialCompany;
            private String financialPosition;
            private String pictureUrl;
            private String concernNumber;
            private String concern;
            private String questionStatus;
            private String userName;
        /**
         * A boxed Boolean, so it has three states: true, false, or null when never set; unboxing a
         * null result of getCare into a boolean throws NullPointerException.
         */
        private Boolean isCare;

        public Boolean getCare() {
            return isCare;
        }

        public void setCare(Boolean care) {
            isCare = care;
        }

        /**
         * Never returns null or empty, because TextUtils.isEmpty is true for both and either case
         * yields "0"; for example null gives "0", "" gives "0", and "12" comes back unchanged.
         */
        public String getOnlookerNumber() {
            // The "0" is only returned, not written back, so the field keeps its null or empty
            // value for any other reader.
            if (TextUtils.isEmpty(onlookerNumber)) {
                return "0";
            }
            return onlookerNumber;
        }

        public void setOnlookerNumber(String onlookerNumber) {
            this.onlookerNumber = onlookerNumber;
        }
            /**
             * Declared among the accessors rather than with the other fields; its position does
             * not change behaviour, and like the other flags it is held as a String.
             */
            private String ifOnlookerFree;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getConcern() {
                return concern;
            }

            public void setConcern(String concern) {
                this.concern = concern;
            }

            public String getQuestionStatus() {
                return questionStatus;
            }

            public void setQuestionStatus(String questionStatus) {
                this.questionStatus = questionStatus;
            }

            public String getFinancialPlannerId() {
                return financialPlannerId;
            }

            public void setFinancialPlannerId(String financialPlannerId) {
                this.financialPlannerId = financialPlannerId;
            }

            public String getQuestionContent() {
                return questionContent;
            }

            public void setQuestionContent(String questionContent) {
                this.questionContent = questionContent;
            }

            public long getQuestionId() {
                return questionId;
            }

            public void setQuestionId(long questionId) {
                this.questionId = questionId;
            }

            public String getRewardPrice() {
                return rewardPrice;
            }

            public void setRewardPrice(String rewardPrice) {
                this.rewardPrice = rewardPrice;
            }

            public String getConcernNumber() {
                return concernNumber;
            }

            public void setConcernNumber(String concernNumber) {
                this.concernNumber = concernNumber;
            }

            public String getFinancialName() {
                return financialName;
            }

            public void setFinancialName(String financialName) {
                this.financialName = financialName;
            }

            public String getFinancialCompany() {
                return financialCompany;
            }

            public void setFinancialCompany(String financialCompany) {
                this.financialCompany = financialCompany;
            }

            public String getFinancialPosition() {
                return financialPosition;
            }

            public void setFinancialPosition(String financialPosition) {
                this.financialPosition = financialPosition;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }
        public String getIfOnlookerFree() {
            return ifOnlookerFree;
        }

        public void setIfOnlookerFree(String ifOnlookerFree) {
            this.ifOnlookerFree = ifOnlookerFree;
        }}
}
