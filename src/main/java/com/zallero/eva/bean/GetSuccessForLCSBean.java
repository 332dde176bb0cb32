package com.zallero.eva.bean;

/**
 * One page of /vcReserveController/getSuccessForLCS, a planner's confirmed bookings.
 */
public class GetSuccessForLCSBean extends GetFailForLCSBean {
}
