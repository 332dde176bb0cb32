/*
 * Holds one page of policy orders together with a flag saying whether another page follows. Each
 * order records the planner it is filed with, the insured person, the policy details, its review
 * state, and the planner's payment and rebate state. Only the order type is Serializable, so a
 * single order can go into a Bundle while the page wrapper cannot.
 */
package com.zallero.eva.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of /policy/policyList.
 */
public class PolicyListBean {
    private List<ListBean> list;
    /**
     * Defaults to false when unset, which reads as the final page.
     */
    private boolean hasNextPage;

    /**
     * Returns the stored list itself, or null until setList runs.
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
     * One policy order. Serializable because the list passes it to the detail screen in a Bundle.
     */
    public static class ListBean implements Serializable {
        /**
         * Every field is a String or a long, so default Java serialization covers the whole order
         * with nothing extra. A new field of a non-serializable type would make writing the order
         * throw NotSerializableException.
         */
        private String orderno;
        private String anchorid;
        private String anchorName;
        private String headUrl;
        private String job;
        private String company;
        private String insured;
        private String pname;
        private String pclass;
        private String pirUrl;
        /**
         * price is a String, so totals or comparisons need parsing, and parsing throws on an empty
         * or non-numeric value.
         */
        private String price;
        private String ptime;
        private String premark;
        /**
         * The only numeric field, a long. It reads 0 if never set, which shows the start of the
         * epoch if it is treated as milliseconds.
         */
        private long createDt;
        /**
         * status and rejectReason are independent Strings; nothing here ties one to the other, so
         * a reason may be present whatever status holds.
         */
        private String status;
        private String rejectReason;
        /**
         * The planner payment pair and the rebate pair each hold an amount and its own status
         * String, set separately from the order status above.
         */
        private String anchorPay;
        private String anchorPayStatus;
        private String rebateFunds;
        private String rebateStatus;

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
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

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getInsured() {
            return insured;
        }

        public void setInsured(String insured) {
            this.insured = insured;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getPclass() {
            return pclass;
        }

        public void setPclass(String pclass) {
            this.pclass = pclass;
        }

        public String getPirUrl() {
            return pirUrl;
        }

        public void setPirUrl(String pirUrl) {
            this.pirUrl = pirUrl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPtime() {
            return ptime;
        }

        public void setPtime(String ptime) {
            this.ptime = ptime;
        }

        public String getPremark() {
            return premark;
        }

        public void setPremark(String premark) {
            this.premark = premark;
        }

        public long getCreateDt() {
            return createDt;
        }

        public void setCreateDt(long createDt) {
            this.createDt = createDt;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public String getAnchorPay() {
            return anchorPay;
        }

        public void setAnchorPay(String anchorPay) {
            this.anchorPay = anchorPay;
        }

        public String getAnchorPayStatus() {
            return anchorPayStatus;
        }

        public void setAnchorPayStatus(String anchorPayStatus) {
            this.anchorPayStatus = anchorPayStatus;
        }

        public String getRebateFunds() {
            return rebateFunds;
        }

        public void setRebateFunds(String rebateFunds) {
            this.rebateFunds = rebateFunds;
        }

        public String getRebateStatus() {
            return rebateStatus;
        }

        public void setRebateStatus(String rebateStatus) {
            this.rebateStatus = rebateStatus;
        }
    }
}
