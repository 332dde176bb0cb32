// Stand-in for the Bangfubao merchant utilities (com.bfb.merchant.utils, vendor jar, not served):
// the result of SimpleHttpsClient.postRequest.
package com.bfb.merchant.utils;

public class HttpSendResult {

    private final int statusCode;
    private final String responseBody;

    HttpSendResult(int statusCode, String responseBody) {
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The response body decoded with the request's charset (the error body on a non-2xx answer). */
    public String getResponseBody() {
        return responseBody;
    }
}
