package com.brarivio.pay.sdk.http;

/**
 * What one HTTP exchange with the pay server gave: status code, body, the server's "sign" and
 * "access_token" reply headers, and the protocol number of the request.
 */
public class HttpSendResult {

    private int status;
    private String responseBody;
    private String sign;
    private String protocolNo;
    private String ACCESS_TOKEN;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getProtocolNo() {
        return protocolNo;
    }

    public void setProtocolNo(String protocolNo) {
        this.protocolNo = protocolNo;
    }

    public String getACCESS_TOKEN() {
        return ACCESS_TOKEN;
    }

    public void setACCESS_TOKEN(String ACCESS_TOKEN) {
        this.ACCESS_TOKEN = ACCESS_TOKEN;
    }
}
