package com.zallero.eva.bean;

/**
 * Answer of /vcReserveTime/getVcReserveTimeForModify: the days a planner may move a booking to,
 * each with its time slots.
 */
public class GetVcReserveTimeForModifyBean extends GetVcReserveTimeAfetrModifyBean {
}
