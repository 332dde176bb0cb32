package com.zallero.eva.bean;

/**
 * Data of /anchor/apply/isVerified. The screen reads no field, so it has none.
 */
public class IsVerifiedBean {
}
