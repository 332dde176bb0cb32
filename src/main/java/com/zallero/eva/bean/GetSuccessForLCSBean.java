package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /vcReserveController/getSuccessForLCS, a planner's confirmed bookings.
 */
public class GetSuccessForLCSBean {
    private List<ListBean> list;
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
        private String id;
        private String note1;
        private String note2;
        private String note3;
        private String reserveQuession;
        private String count;
        private String reserveStatus;
        private String createAt;
        private String updateAt;
        private String originalTime;
        private String modifiedTime;
        private String leavingMessage;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNote1() {
            return note1;
        }

        public void setNote1(String note1) {
            this.note1 = note1;
        }

        public String getNote2() {
            return note2;
        }

        public void setNote2(String note2) {
            this.note2 = note2;
        }

        public String getNote3() {
            return note3;
        }

        public void setNote3(String note3) {
            this.note3 = note3;
        }

        public String getReserveQuession() {
            return reserveQuession;
        }

        public void setReserveQuession(String reserveQuession) {
            this.reserveQuession = reserveQuession;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getReserveStatus() {
            return reserveStatus;
        }

        public void setReserveStatus(String reserveStatus) {
            this.reserveStatus = reserveStatus;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public String getUpdateAt() {
            return updateAt;
        }

        public void setUpdateAt(String updateAt) {
            this.updateAt = updateAt;
        }

        public String getOriginalTime() {
            return originalTime;
        }

        public void setOriginalTime(String originalTime) {
            this.originalTime = originalTime;
        }

        public String getModifiedTime() {
            return modifiedTime;
        }

        public void setModifiedTime(String modifiedTime) {
            this.modifiedTime = modifiedTime;
        }

        public String getLeavingMessage() {
            return leavingMessage;
        }

        public void setLeavingMessage(String leavingMessage) {
            this.leavingMessage = leavingMessage;
        }
    }
}
