package com.brarivio.pay.sdk.config;

/**
 * SDK configuration: the server environment, the SMS countdown lengths, the transcode table in
 * assets and the addresses of the pay server and its help pages.
 *
 * CONFIG_PATH picks the environment: 0 and 3 UAT, 1 and 5 production, 2 development, 4 the
 * development intranet (BangfubaoHelper.setTest(true)). The merchant ids differ per environment
 * (see the phone recharge screens); all of them talk to the one pay server below. Any other
 * value is not an environment, and the address getters then return "".
 */
public class Config {

    /** 当前环境，BangfubaoHelper.setTest 设置：测试 4，正式 1 */
    public static int CONFIG_PATH = 1;

    /** 短信验证码倒计时时长（毫秒） */
    public static final long CONFIG_TIME = 60000L;

    /**
     * Countdown length actually used by the SMS screens. It starts at CONFIG_TIME; a screen that
     * finds it at zero or below puts CONFIG_TIME back.
     */
    public static long CONFIG_TIME_LONG = CONFIG_TIME;

    /** 转码资源文件（assets 下）：订单状态码、银行简称 → 显示名称 */
    public static final String CONFIG_TRANSCODE_PROPERTIES = "bfbpay_transcode.properties";

    /** 协议、帮助页在无网络时显示的本地页面 */
    private static final String LOCAL_PAGES = "file:///android_asset/bfbpay_protocol/";
    public static final String CONFIG_PROTOCOL_HELP_ERROR = LOCAL_PAGES + "help_error.html";
    public static final String CONFIG_PROTOCOL_QUICK_ERROR = LOCAL_PAGES + "quick_error.html";
    public static final String CONFIG_PROTOCOL_REGISTER_ERROR = LOCAL_PAGES + "register_error.html";
    public static final String CONFIG_PROTOCOL_REPAY_ERROR = LOCAL_PAGES + "repay_error.html";
    public static final String CONFIG_PROTOCOL_BALANCE_HELP_ERROR = LOCAL_PAGES + "balance_help_error.html";
    public static final String CONFIG_PROTOCOL_BALANCE_BUSINESS_ERROR = LOCAL_PAGES + "balance_business_error.html";
    public static final String CONFIG_PROTOCOL_BALANCE_USER_ERROR = LOCAL_PAGES + "balance_user_error.html";
    public static final String CONFIG_PROTOCOL_INSURANCE = LOCAL_PAGES + "insurance.html";

    /** 支付服务器 */
    private static final String PAY_SERVER = "https://pay-api.example/bfbpay/";
    /** 协议、帮助页服务器 */
    private static final String PAGE_SERVER = "https://pay-h5.example/";

    private static boolean isEnvironment(int path) {
        return path >= 0 && path <= 5;
    }

    /**
     * JSON 网关地址：RequestBase 把 {协议号:{requestHeader,body}} 提交到这里
     */
    public static String getBaseUrlNew(int path) {
        return isEnvironment(path) ? PAY_SERVER + "gateway" : "";
    }

    /**
     * 表单接口根地址，调用方在后面接上接口路径
     */
    public static String getBaseUrl(int path) {
        return isEnvironment(path) ? PAY_SERVER : "";
    }

    /**
     * 商户签名验证地址（CertCheckTool），"" 表示不验证
     */
    public static String checkMerchantSign(int path) {
        return isEnvironment(path) ? PAY_SERVER + "checkMerchantSign" : "";
    }

    /**
     * 手机充值入口页，作为订单的 show_url
     */
    public static String getMobileUrl() {
        return isEnvironment(CONFIG_PATH) ? PAY_SERVER + "mobile/recharge.html" : "";
    }

    /**
     * 手机充值订单的异步通知地址 notify_url
     */
    public static String getMobNotifyUrl(int path) {
        return isEnvironment(path) ? PAY_SERVER + "mobile/notify" : "";
    }

    /**
     * 协议、帮助页地址，type 与 HtmlProtocolActivity 的 TO_HTML 相同
     */
    public static String getProlHelp(int path, int type) {
        return isEnvironment(path) ? PAGE_SERVER + "protocol/" + type + ".html" : "";
    }

    /**
     * 八荣汇理财推荐页
     */
    public static String getFinancialRecommendationURL4(int path) {
        return isEnvironment(path) ? PAGE_SERVER + "brh-web/page/jsp/pay/logonResult.html" : "";
    }
}
