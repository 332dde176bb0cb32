package com.zallero.eva.bean;

/**
 * Data of /policy/newPolicy. The screen only checks for success and reads no field, so it has none.
 */
public class AddPolicyBean {
}
