package com.zallero.eva.bean;

/**
 * Answer of /vcReserveTime/getReserveStatus: a planner's days open for booking, each with its time
 * slots.
 */
public class UserFirstChoicePlannerTimeBean extends GetVcReserveTimeAfetrModifyBean {
}
