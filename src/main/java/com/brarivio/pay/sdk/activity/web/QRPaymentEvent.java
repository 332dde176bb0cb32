package com.brarivio.pay.sdk.activity.web;

/**
 * EventBus event posted as the user leaves the paid screen of a QR code payment: the result code
 * and what the user chose ("FINISH" to close, "JUMPYES" to go on).
 */
public class QRPaymentEvent {

    private final String resultCode;
    private final String resultMSG;

    public QRPaymentEvent(String resultCode, String resultMSG) {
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
