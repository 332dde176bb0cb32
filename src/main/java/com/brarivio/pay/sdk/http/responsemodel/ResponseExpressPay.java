/*
 * Holds five string values taken from the JSON response text, including a total amount, a token
 * and merchant identifiers. parseResponseParams fills them only when the text from
 * getResponseParams is non-empty. Otherwise they keep their earlier values, which are null before
 * any parse. A missing key sets "" through optString, and invalid JSON makes the JSONObject
 * constructor throw JSONException to the caller.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseExpressPay extends ResponseBase {
    public String getTOTAMT() {
        return TOTAMT;
    }

    public void setTOTAMT(String value) {
        this.TOTAMT = value;
    }

    private String TOTAMT;
    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String value) {
        this.TOKEN = value;
    }

    private String TOKEN;
    public String getMERCID() {
        return MERCID;
    }

    public void setMERCID(String value) {
        this.MERCID = value;
    }

    private String MERCID;
    public String getMERCORDNO() {
        return MERCORDNO;
    }

    public void setMERCORDNO(String value) {
        this.MERCORDNO = value;
    }

    private String MERCORDNO;

    public String getQRYNEED() {
        return QRYNEED;
    }

    public void setQRYNEED(String value) {
        this.QRYNEED = value;
    }

    private String QRYNEED;

    @Override
    public void parseResponseParams() throws JSONException {
        String params = getResponseParams();
        if (!StringUtils.isEmpty(params)) {
            // Parsing happens before any setter runs, so a JSONException leaves all five fields
            // unchanged; each setter then reads its own key independently.
            JSONObject tRoot = new JSONObject(params);
            setTOTAMT(tRoot.optString("TOTAMT"));
            setTOKEN(tRoot.optString("TOKEN"));
            setMERCID(tRoot.optString("MERCID"));
            setMERCORDNO(tRoot.optString("MERCORDNO"));
            setQRYNEED(tRoot.optString("QRYNEED"));
        }
    }
}
