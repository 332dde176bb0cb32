/*
 * Holds one page of wallet transactions plus a flag saying whether another page follows. Each
 * transaction keeps its id, type, name, amount, date text and status, all as Strings. The bean
 * stores what it is given and computes nothing.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /mine/transDetail, wallet transactions.
 */
public class TransDetailBean {
    private List<ListBean> list;
    /**
     * A primitive, so it reads false until set.
     */
    private boolean hasNextPage;

    /**
     * Returns the list reference as stored, or null before any setList call.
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

    public static class ListBean {
        private String transId;
        private String transType;
        private String transName;
        /**
         * The amount is a String, so a sum over a page means parsing each entry, and an empty
         * value makes parsing throw.
         */
        private String transMoney;
        /**
         * The date is kept as the text it was set to; no parsing or time zone is applied here.
         */
        private String transDateString;
        /**
         * Its accessors are getTranStatus and setTranStatus, spelled like the field.
         */
        private String tranStatus;

        public String getTransId() {
            return transId;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }

        public String getTransType() {
            return transType;
        }

        public void setTransType(String transType) {
            this.transType = transType;
        }

        public String getTransName() {
            return transName;
        }

        public void setTransName(String transName) {
            this.transName = transName;
        }

        public String getTransMoney() {
            return transMoney;
        }

        public void setTransMoney(String transMoney) {
            this.transMoney = transMoney;
        }

        public String getTransDateString() {
            return transDateString;
        }

        public void setTransDateString(String transDateString) {
            this.transDateString = transDateString;
        }

        public String getTranStatus() {
            return tranStatus;
        }

        public void setTranStatus(String tranStatus) {
            this.tranStatus = tranStatus;
        }
    }
}
