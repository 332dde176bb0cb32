/*
 * Holds the Weixin, QQ and Sina app keys that UMShareControl.initConfig passes to PlatformConfig,
 * plus the keyword that marks the extra share-board button.
 */
package com.example.lib_umeng_social_v6_4_2_5.bean;

public class UMConstant {

    //微信
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_APPSECRET = "YOUR_WX_APPSECRET";
    //qq
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    public static final String QQ_APPKAY = "YOUR_QQ_APPKEY";
    //新浪
    public static String SINA_KEY = "YOUR_SINA_KEY";
    public static String SINA_SECRET = "YOUR_SINA_SECRET";
    /**
     * Passed as the third argument of PlatformConfig.setSinaWeibo.
     */
    public static String SINA_URL = "http://sns.whalecloud.com";
    //云友圈标记
    public static String EVA_SHARE_SIGN = "umeng_sharebutton_dynamic";

}
