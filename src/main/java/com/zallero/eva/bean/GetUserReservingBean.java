/*
 * Holds one page of the user's bookings and a hasNextPage flag, with each booking as a nested
 * ListBean. The item repeats most fields of GetUserReserveDetailBean, including the anchoeName
 * spelling. It adds id, company, createAt and statusDesc but has no time1 to time4 fields. Paging
 * goes on while isHasNextPage is true.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of the user's bookings (pending, done or cancelled).
 */
public class GetUserReservingBean {
    private List<ListBean> list;
    /**
     * Primitive, so the flag reads false if never set and paging stops.
     */
    private boolean hasNextPage;

    /**
     * Returns the stored list itself; null means no list was set, which differs from an empty
     * page.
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
     * Static, so items exist without a page. Every field is a string with no parsing, and each
     * reads null until set.
     */
    public static class ListBean {
        private String id;
        private String anchorid;
        /**
         * Same spelling as in the detail bean, so the accessors are getAnchoeName and
         * setAnchoeName.
         */
        private String anchoeName;
        private String company;
        private String position;
        private String tjphoto;
        /**
         * createAt, reserveTime and modifiedTime are all text, so ordering items by them needs
         * parsing. String order matches time order only for fixed-width formats: "10:00" sorts
         * before "9:00" as text.
         */
        private String createAt;
        /**
         * reserveStatus and statusDesc are separate fields, and nothing here keeps them in step,
         * so setting one leaves the other unchanged.
         */
        private String reserveStatus;
        private String reserveQuession;
        private String reserveTime;
        private String modifiedTime;
        private String modifyReason;
        private String cancelReason;
        private String statusDesc;
        /**
         * Text, so arithmetic needs Integer.parseInt, which throws NumberFormatException on null
         * or non-digit text.
         */
        private String timeCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAnchorid() {
            return anchorid;
        }

        public void setAnchorid(String anchorid) {
            this.anchorid = anchorid;
        }

        public String getAnchoeName() {
            return anchoeName;
        }

        public void setAnchoeName(String anchoeName) {
            this.anchoeName = anchoeName;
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

        public String getTjphoto() {
            return tjphoto;
        }

        public void setTjphoto(String tjphoto) {
            this.tjphoto = tjphoto;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public String getReserveStatus() {
            return reserveStatus;
        }

        public void setReserveStatus(String reserveStatus) {
            this.reserveStatus = reserveStatus;
        }

        public String getReserveQuession() {
            return reserveQuession;
        }

        public void setReserveQuession(String reserveQuession) {
            this.reserveQuession = reserveQuession;
        }

        public String getReserveTime() {
            return reserveTime;
        }

        public void setReserveTime(String reserveTime) {
            this.reserveTime = reserveTime;
        }

        public String getModifiedTime() {
            return modifiedTime;
        }

        public void setModifiedTime(String modifiedTime) {
            this.modifiedTime = modifiedTime;
        }

        public String getModifyReason() {
            return modifyReason;
        }

        public void setModifyReason(String modifyReason) {
            this.modifyReason = modifyReason;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public void setCancelReason(String cancelReason) {
            this.cancelReason = cancelReason;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getTimeCount() {
            return timeCount;
        }

        public void setTimeCount(String timeCount) {
            this.timeCount = timeCount;
        }
    }
}
