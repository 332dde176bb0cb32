package com.zallero.eva.bean;

/**
 * Data of /vcComplaintsController/saveComplaints. The screen reads no field, so it has none.
 */
public class SaveComplaintsBean {
}
