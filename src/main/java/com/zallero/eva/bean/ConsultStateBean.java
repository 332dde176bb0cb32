package com.zallero.eva.bean;

/**
 * Reason codes for a call. Local reasons are 1 to 7 and remote reasons are 11 to 17, each remote
 * code being its local counterpart plus ten, so hang up is 3 and remote hang up is 13.
 */
public class ConsultStateBean {
    /**
     * Local cancel call.
     */
    public static final int REASON_CANCEL = 1;

    /**
     * Local reject incoming call.
     */
    public static final int REASON_REJECT = 2;

    /**
     * Local hang up phone.
     */
    public static final int REASON_HANGUP = 3;

    /**
     * Local busy line.
     */
    public static final int REASON_BUSY_LINE = 4;

    /**
     * Remote does not response call.
     */
    public static final int REASON_NO_RESPONSE = 5;

    /**
     * When the device is not support audio or video engine.
     */
    public static final int REASON_ENGINE_UN_SUPPORTED = 6;

    /**
     * Network error which could not communication properly.
     */
    public static final int REASON_NETWORK_ERROR = 7;

    /**
     * Remote cancel call when talking.
     */
    public static final int REASON_REMOTE_CANCEL = 11;

    /**
     * Remote reject call.
     */
    public static final int REASON_REMOTE_REJECT = 12;

    /**
     * Remote hang up when talking.
     */
    public static final int REASON_REMOTE_HANGUP = 13;

    /**
     * Remote busy line when talking.
     */
    public static final int REASON_REMOTE_BUSY_LINE = 14;

    /**
     * Remote no response when talking.
     */
    public static final int REASON_REMOTE_NO_RESPONSE = 15;

    /**
     * Remote engine not support.
     */
    public static final int REASON_REMOTE_ENGINE_UNSUPPORTED = 16;

    /**
     * Remote network error.
     */
    public static final int REASON_REMOTE_NETWORK_ERROR = 17;

    /**
     * 18 and 19 follow the remote block, and 8 to 10 are unused.
     */
    public static final int REASON_ACCEPT_BY_OTHER_CLIENT = 18;

    public static final int CONNECT_SUCCESS = 19;

    /**
     * result is a String while the codes above are ints, and no conversion happens here.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
