package com.zallero.eva.bean;

/**
 * Data of /user/regist. The screens read no field, so it has none.
 */
public class RegisterBean {
}
