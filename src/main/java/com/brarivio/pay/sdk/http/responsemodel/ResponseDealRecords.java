/*
 * Turns a paged JSON payload of transaction records into two public page fields plus a list of
 * Order objects. parseResponseParams parses the text from getResponseParams and copies PAGE_NO and
 * PAGE_NUM. It then rebuilds each array element as an Order by turning the element back into text,
 * which the Order constructor parses again. Call parseResponseParams before reading anything,
 * since until then the page fields and the list are null.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDealRecords extends ResponseBase {
    public String PAGE_NO;
    public String PAGE_NUM;

    /**
     * Inner, non-static class, so each Order needs an enclosing response instance; every field is
     * a string set by optString, which gives "" when the key is absent.
     */
    public class Order {
        public String REMARK;
        public String ORDER_NO;
        public String ORDER_TIME;
        public String TRADE_TYPE;
        public String ORDER_STATE;
        public String ORDER_STATE_TITLE;
        public String IS_CECREASE;
        public String IS_INCREASE;
        public String MONEY;

        public Order(String src) {
            try {
                JSONObject obj = new JSONObject(src);
                REMARK = obj.optString("REMARK");
                ORDER_NO = obj.optString("ORDER_NO");
                ORDER_TIME = obj.optString("ORDER_TIME");
                TRADE_TYPE = obj.optString("TRADE_TYPE");
                ORDER_STATE = obj.optString("ORDER_STATE");
                ORDER_STATE_TITLE = obj.optString("ORDER_STATE_TITLE");
                IS_CECREASE = obj.optString("IS_CECREASE");
                IS_INCREASE = obj.optString("IS_INCREASE");
                MONEY = obj.optString("MONEY");
            } catch (JSONException e) {
                // A malformed element only prints its stack trace; the Order keeps null fields and
                // is still added by the parsing loop, so one Order is added per array element.
                e.printStackTrace();
            }
        }
    }

    private ArrayList<Order> DATA_SOURCE;

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up in this
     * response.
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
            JSONArray tLt = tRoot.optJSONArray("DATA_SOURCE");

            PAGE_NO = tRoot.optString("PAGE_NO");
            PAGE_NUM = tRoot.optString("PAGE_NUM");

            // The list is replaced on every non-empty parse, so a payload without a DATA_SOURCE
            // array yields an empty list rather than null.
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
