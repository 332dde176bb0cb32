package com.zallero.eva.bean;

/**
 * Answer of /vcReserveController/getStatistic: how many bookings are pending and how many
 * succeeded.
 */
public class GetStatisticBean {
    private int reservingCount;
    private int successCount;

    public int getReservingCount() {
        return reservingCount;
    }

    public void setReservingCount(int reservingCount) {
        this.reservingCount = reservingCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }
}
