package com.zallero.eva.bean;

/**
 * One handpicked planner of the select screen. The screen binds no field yet, so it has none.
 */
public class VcChoiceAnchorListBean {
}
