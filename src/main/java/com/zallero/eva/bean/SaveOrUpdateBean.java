/*
 * Groups an anchor id with a list of reserve-time entries. Each entry names a week value, a time
 * block and a status, all as strings. The accessors only store and return values; nothing checks
 * the list or its entries.
 */
package com.zallero.eva.bean;

import java.util.List;

public class SaveOrUpdateBean {

    private String anchorid;
    /**
     * Null until it is set. The getter returns the stored list itself, so changes made through it
     * affect this object.
     */
    private List<VcReserveTimesBean> vcReserveTimes;

    public String getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public List<VcReserveTimesBean> getVcReserveTimes() {
        return vcReserveTimes;
    }

    public void setVcReserveTimes(List<VcReserveTimesBean> vcReserveTimes) {
        this.vcReserveTimes = vcReserveTimes;
    }

    /**
     * One reserve-time slot. The week, time block and status are free strings that nothing here
     * parses or restricts.
     */
    public static class VcReserveTimesBean {
        private String rtWeek;
        private String rtTimeBlock;
        private String rtStatus;

        public String getRtWeek() {
            return rtWeek;
        }

        public void setRtWeek(String rtWeek) {
            this.rtWeek = rtWeek;
        }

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
    }
}
