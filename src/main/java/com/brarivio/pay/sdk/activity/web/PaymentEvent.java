package com.brarivio.pay.sdk.activity.web;

/**
 * EventBus event with the outcome of a payment started from a merchant web page: "000000"
 * success, "111111" cancelled, anything else a failure with its message. WebViewActivity hands
 * it back to the page's JavaScript.
 */
public class PaymentEvent {

    private final String resultCode;
    private final String resultMSG;

    public PaymentEvent(String resultCode, String resultMSG) {
        this.resultCode = resultCode;
        this.resultMSG = resultMSG;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMSG() {
        return resultMSG;
    }
}
