package com.zallero.eva.bean;

import java.util.List;

/**
 * Answer of /vcReserveTime/getVcReserveTimeForModify: the days a planner may move a booking to,
 * each with its time slots.
 */
public class GetVcReserveTimeForModifyBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String weekNum;
        private String dayNum;
        private String date;
        private List<StatusBean> status;

        public String getWeekNum() {
            return weekNum;
        }

        public void setWeekNum(String weekNum) {
            this.weekNum = weekNum;
        }

        public String getDayNum() {
            return dayNum;
        }

        public void setDayNum(String dayNum) {
            this.dayNum = dayNum;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<StatusBean> getStatus() {
            return status;
        }

        public void setStatus(List<StatusBean> status) {
            this.status = status;
        }

        /**
         * One time slot of the day. rtStatus: "1" free, "2" not open, "3" already booked.
         */
        public static class StatusBean {
            private String rtTimeBlock;
            private String rtStatus;
            private String showTime;

            public String getRtTimeBlock() {
                return rtTimeBlock;
            }

            public void setRtTimeBlock(String rtTimeBlock) {
                this.rtTimeBlock = rtTimeBlock;
            }

            public String getRtStatus() {
                return rtStatus;
            }

            public void setRtStatus(String rtStatus) {
                this.rtStatus = rtStatus;
            }

            public String getShowTime() {
                return showTime;
            }

            public void setShowTime(String showTime) {
                this.showTime = showTime;
            }
        }
    }
}
