/*
 * Holds one page of question records: page number, page size, total and page count, plus a list of
 * ListBean rows. Each row carries a question's id, text, reward, type, status and several deadline
 * times, the related planner's name, company, position, picture and ids, a head image URL,
 * division values, and answer, onlooker, concern and adopter counts, all as Strings except the
 * long questionId. The only logic is in getQuestionStatus, which substitutes a status when none
 * was stored.
 */
package com.zallero.eva.bean;

import android.text.TextUtils;

import java.util.List;

public class MyQuestionUserBean {

    /**
     * pageNum : 1
     * pageSize : 1
     * total : 1
     * pageCount : 1
     */

    private int pageNum;
    private int pageSize;
    private int total;
    /**
     * Page fields are stored as given; the sample has all four equal to 1, and nothing here
     * derives pageCount from total and pageSize.
     */
    private int pageCount;
    /**
     * Null until setList runs, so loops over it need a null check.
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
     * One question row. Unlike AnswerSquareBean.ListBean, this onlooker getter has no fallback, so
     * getOnlookerNumber can return null or "".
     */
    public static class ListBean {
        /**
         * questionId : 2000
         * createTime : 2019-9-7 17:54
         * rewardPrice : 200
         * questionStatus : 2
         * answerNumber : 2
         * onlookerNumber : 2
         * concernNumber : 2
         */

        private long questionId;
        private String createTime;
        private String questionContent;
        private String rewardPrice;
        private String questionStatus;
        private String concernNumber;
        private String financialCompany;
        private String financialName;
        private String financialPosition;
        private String pictureUrl;
        /**
         * financialPlannerId and plannerId are separate fields with their own accessors; setting
         * one does not change the other.
         */
        private String financialPlannerId;
        /**
         * answerNumber, onlookerNumber and adopterFinaNumber are counts held as text, each 2 in
         * the sample, so they need parsing before arithmetic.
         */
        private String answerNumber;
        private String onlookerNumber;
        private String adopterFinaNumber;
        private String questionType;
        /**
         * overdueTime, overdueTimeAdopt and followOverTime are kept as text and never parsed here,
         * so any deadline check is done by the caller.
         */
        private String overdueTime;
        private String overdueTimeAdopt;
        private String followOverTime;
        private String headurl;
        /**
         * userDivided and financialDivided are Strings as well, so any numeric use needs parsing.
         */
        private String userDivided;
        private String financialDivided;
        private String plannerId;


        public String getPlannerId() {
            return plannerId;
        }

        public void setPlannerId(String plannerId) {
            this.plannerId = plannerId;
        }

        public String getOverdueTimeAdopt() {
            return overdueTimeAdopt;
        }

        public void setOverdueTimeAdopt(String overdueTimeAdopt) {
            this.overdueTimeAdopt = overdueTimeAdopt;
        }

        public String getFinancialDivided() {
            return financialDivided;
        }

        public void setFinancialDivided(String financialDivided) {
            this.financialDivided = financialDivided;
        }

        public String getUserDivided() {
            return userDivided;
        }

        public void setUserDivided(String userDivided) {
            this.userDivided = userDivided;
        }

        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public String getFollowOverTime() {
            return followOverTime;
        }

        public void setFollowOverTime(String followOverTime) {
            this.followOverTime = followOverTime;
        }

        public String getOverdueTime() {
            return overdueTime;
        }

        public void setOverdueTime(String overdueTime) {
            this.overdueTime = overdueTime;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public String getFinancialPlannerId() {
            return financialPlannerId;
        }

        public void setFinancialPlannerId(String financialPlannerId) {
            this.financialPlannerId = financialPlannerId;
        }

        public long getQuestionId() {
            return questionId;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        /**
         * Returns "5" whenever the stored status is null or empty; for example null becomes "5",
         * while "2" stays "2".
         */
        public String getQuestionStatus() {
            if(TextUtils.isEmpty(questionStatus)){
                // The default is written back into the field, not just returned, so after the
                // first call the row holds "5": later serialization or any read of the field sees
                // "5", and only setQuestionStatus can put an empty value back.
                questionStatus="5";
            }
            return questionStatus;
        }

        public void setQuestionStatus(String questionStatus) {
            this.questionStatus = questionStatus;
        }

        public String getConcernNumber() {
            return concernNumber;
        }

        public void setConcernNumber(String concernNumber) {
            this.concernNumber = concernNumber;
        }

        public String getFinancialCompany() {
            return financialCompany;
        }

        public void setFinancialCompany(String financialCompany) {
            this.financialCompany = financialCompany;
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

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        /**
         * Returns the stored value unchanged, including null when none was set.
         */
        public String getOnlookerNumber() {
            return onlookerNumber;
        }

        public void setOnlookerNumber(String onlookerNumber) {
            this.onlookerNumber = onlookerNumber;
        }

        public String getAnswerNumber() {
            return answerNumber;
        }

        public void setAnswerNumber(String answerNumber) {
            this.answerNumber = answerNumber;
        }

        public String getAdopterFinaNumber() {
            return adopterFinaNumber;
        }

        public void setAdopterFinaNumber(String adopterFinaNumber) {
            this.adopterFinaNumber = adopterFinaNumber;
        }
    }
}
