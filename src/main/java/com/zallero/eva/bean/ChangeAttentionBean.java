package com.zallero.eva.bean;

/**
 * Data of /attent/postAttent. The screen reads no field, so it has none.
 */
public class ChangeAttentionBean {
}
