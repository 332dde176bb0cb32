package com.zallero.eva.bean;

/**
 * One page of /vcReserveController/getReservingsForLCS, a planner's pending bookings.
 */
public class GetReservingsForLCSBean extends GetFailForLCSBean {
}
