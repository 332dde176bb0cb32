/*
 * Parses a paged list of mobile orders from the JSON response text. The page number, page count,
 * total count and order type go into private fields, and each DATA_SOURCE element becomes an inner
 * Order. Each element is turned back into text and parsed again by the Order constructor, which
 * handles its own JSON errors. The list stays null until a non-empty payload is parsed and is
 * rebuilt on every such parse.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseMobOrderList extends ResponseBase {

    /**
     * Non-static inner class, so instances need an enclosing response; its fields are public
     * strings that optString sets to "" when a key is absent.
     */
    public class Order {
        public String CRE_DT;
        public String ORD_NO;
        public String PROD_PRICE;
        public String MBL_NO;
        public String PAY_AMT;
        public String PAY_FIN_DT;
        public String ORD_TYP;

        public Order(String src) {
            try {
                JSONObject obj = new JSONObject(src);
                CRE_DT = obj.optString("CRE_DT");
                ORD_NO = obj.optString("ORD_NO");
                PROD_PRICE = obj.optString("PROD_PRICE");
                MBL_NO = obj.optString("MBL_NO");
                PAY_AMT = obj.optString("PAY_AMT");
                PAY_FIN_DT = obj.optString("PAY_FIN_DT");
                ORD_TYP = obj.optString("ORD_TYP");
            } catch (JSONException e) {
                // A malformed element leaves all seven fields null, yet the loop still adds this
                // Order, so one Order is added per array element.
                e.printStackTrace();
            }
        }
    }

    public String getPAGE_NO() {
        return PAGE_NO;
    }

    public void setPAGE_NO(String value) {
        this.PAGE_NO = value;
    }

    private String PAGE_NO;

    public String getPAGE_NUM() {
        return PAGE_NUM;
    }

    public void setPAGE_NUM(String value) {
        this.PAGE_NUM = value;
    }

    private String PAGE_NUM;

    public String getORD_TYP() {
        return ORD_TYP;
    }

    public void setORD_TYP(String value) {
        this.ORD_TYP = value;
    }

    private String ORD_TYP;

    public String getTOT_NUM() {
        return TOT_NUM;
    }

    public void setTOT_NUM(String value) {
        this.TOT_NUM = value;
    }

    /**
     * Null before parsing; empty when the payload lacks a DATA_SOURCE array.
     */
    private ArrayList<Order> DATA_SOURCE;
    private String TOT_NUM;

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<Order> getDATA_SOURCE() {
        return DATA_SOURCE;
    }

    public void setDATA_SOURCE(ArrayList<Order> datasource) {
        DATA_SOURCE = datasource;
    }

    @Override
    public void parseResponseParams() throws JSONException {
        String params = getResponseParams();
        if (!StringUtils.isEmpty(params)) {
            JSONObject tRoot = new JSONObject(params);
            // optJSONArray returns null for an absent key or a non-array value, and the null check
            // below handles both cases.
            JSONArray tLt = tRoot.optJSONArray("DATA_SOURCE");

            setPAGE_NO(tRoot.optString("PAGE_NO"));
            setPAGE_NUM(tRoot.optString("PAGE_NUM"));
            setTOT_NUM(tRoot.optString("TOT_NUM"));
            setORD_TYP(tRoot.optString("ORD_TYP"));

            DATA_SOURCE = new ArrayList<Order>();
            if (null != tLt) {
                for (int i = 0; i < tLt.length(); i++) {
                    Order o = new Order(tLt.get(i).toString());
                    DATA_SOURCE.add(o);
                }
            } else {
                return;
            }
        }
    }
}
