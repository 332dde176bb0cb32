/*
 * Holds the details of one question: its content, status, reward price, several time strings and
 * split values, plus a list of answers of the nested VcQuestionAnswerVosBean type. Almost every
 * member is a getter or setter that stores and returns its value unchanged. The only logic is the
 * nested getIfOpen, which substitutes a default when the stored value is empty. Times, statuses
 * and splits are kept as strings and are never parsed or checked here.
 */
package com.zallero.eva.bean;

import android.text.TextUtils;

import java.util.List;

public class QuestionDetailBean {
    /**
     * An int that reads as 0 if it was never set.
     */
    private int questionId;
    private String userid;
    private String questionContent;
    /**
     * Time values, including the two overdue times below, stay in whatever string format they
     * arrive in. Nothing in this class parses or compares them.
     */
    private String createTime;
    private String questionStatus;
    /**
     * Stored as a plain int with no unit or range check; it reads as 0 if never set.
     */
    private int rewardPrice;
    private String onLookers;
    private String overdueTime;
    private String overdueTimeAdopt;
    private String ifOnlookerFree;
    /**
     * The two split values are strings, so callers must parse them before doing any arithmetic.
     */
    private String userDivided;
    private String financialDivided;
    private String questionType;

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getOverdueTimeAdopt() {
        return overdueTimeAdopt;
    }

    public void setOverdueTimeAdopt(String overdueTimeAdopt) {
        this.overdueTimeAdopt = overdueTimeAdopt;
    }

    public String getIfOnlookerFree() {
        return ifOnlookerFree;
    }

    public void setIfOnlookerFree(String ifOnlookerFree) {
        this.ifOnlookerFree = ifOnlookerFree;
    }

    /**
     * Null until it is set, so code that loops over getVcQuestionAnswerVos must handle null. The
     * getter returns the stored list itself, not a copy.
     */
    private List<VcQuestionAnswerVosBean> vcQuestionAnswerVos;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public int getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(int rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public String getOnLookers() {
        return onLookers;
    }

    public void setOnLookers(String onLookers) {
        this.onLookers = onLookers;
    }

    public String getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(String overdueTime) {
        this.overdueTime = overdueTime;
    }

    public String getUserDivided() {
        return userDivided;
    }

    public void setUserDivided(String userDivided) {
        this.userDivided = userDivided;
    }

    public String getFinancialDivided() {
        return financialDivided;
    }

    public void setFinancialDivided(String financialDivided) {
        this.financialDivided = financialDivided;
    }

    public List<VcQuestionAnswerVosBean> getVcQuestionAnswerVos() {
        return vcQuestionAnswerVos;
    }

    public void setVcQuestionAnswerVos(List<VcQuestionAnswerVosBean> vcQuestionAnswerVos) {
        this.vcQuestionAnswerVos = vcQuestionAnswerVos;
    }

    /**
     * One answer to the question, holding the answer text, time, evaluation and status along with
     * the answering planner's id, picture, company, name and position. Only getIfOpen adds
     * behaviour; every other accessor passes values through.
     */
    public static class VcQuestionAnswerVosBean {
        /**
         * A long, unlike the int questionId of the enclosing class.
         */
        private long answerId;
        private String answerContent;
        private String answerTime;
        private String answerEvaluate;
        private String answerStatus;
        private String financialPlannerId;
        private String jobPic;
        private String company;
        /**
         * This is the raw stored value. It is read through getIfOpen, which never returns null or
         * an empty string.
         */
        private String ifOpen;
        private String anchorName;
        private String position;

        /**
         * Returns "1" when the stored value is null or "" (TextUtils.isEmpty covers both cases);
         * otherwise it returns the stored value. For example, a stored null gives "1" and a stored
         * "0" gives "0". A string made only of spaces is not empty, so it is returned as it is.
         */
        public String getIfOpen() {
            if (TextUtils.isEmpty(ifOpen)) {
                return "1";
            }
            return ifOpen;
        }

        /**
         * Storing null or "" is not kept on read, because getIfOpen then reports "1".
         */
        public void setIfOpen(String ifOpen) {
            this.ifOpen = ifOpen;
        }

        public String getAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(String answerStatus) {
            this.answerStatus = answerStatus;
        }

        public long getAnswerId() {
            return answerId;
        }

        public void setAnswerId(long answerId) {
            this.answerId = answerId;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }

        public String getFinancialPlannerId() {
            return financialPlannerId;
        }

        public void setFinancialPlannerId(String financialPlannerId) {
            this.financialPlannerId = financialPlannerId;
        }

        public String getJobPic() {
            return jobPic;
        }

        public void setJobPic(String jobPic) {
            this.jobPic = jobPic;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public void setAnchorName(String anchorName) {
            this.anchorName = anchorName;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getAnswerTime() {
            return answerTime;
        }

        public void setAnswerTime(String answerTime) {
            this.answerTime = answerTime;
        }

        public String getAnswerEvaluate() {
            return answerEvaluate;
        }

        public void setAnswerEvaluate(String answerEvaluate) {
            this.answerEvaluate = answerEvaluate;
        }
    }
}
