package com.zallero.eva.bean;

/**
 * Answer of /vcReserveTime/getVcReserveTime: a planner's bookable days, each with its time slots.
 */
public class PlannerSetBean extends GetVcReserveTimeAfetrModifyBean {
}
