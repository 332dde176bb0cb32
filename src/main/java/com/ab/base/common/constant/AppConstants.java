package com.ab.base.common.constant;

import android.Manifest;

public class AppConstants {
    /**
     * 列表数据 Map 中的字符串布尔值
     */
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";
    /**
     * 列表数据 Map 中标记最后一行的 key，值为 TRUE/FALSE
     */
    public static final String THEEND = "THEEND";

    /**
     * 运行时权限组
     */
    public static final String[] LOCATIONPermission = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] STORAGEPermission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PHONEPermission = {
            Manifest.permission.READ_PHONE_STATE};
    public static final String[] MICROPHONEPermission = {
            Manifest.permission.RECORD_AUDIO};
    public static final String[] CAMERAPermission = {
            Manifest.permission.CAMERA};
}
