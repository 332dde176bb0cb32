/*
 * Builds a GET request whose parameters are added to the url's query string, and whose header and
 * parameter setters return this so calls can be chained.
 */
package com.ab.base.common.util.ok.request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET 请求：参数拼接在 url 的查询串中
 */
public class GetRequest<T> extends BaseRequest<T> {

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest<T> headers(String key, String value) {
        putHeader(key, value);
        return this;
    }

    public GetRequest<T> params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return this;
    }

    public GetRequest<T> params(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return this;
    }

    public GetRequest<T> params(String key, long value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return this;
    }

    @Override
    protected Request generateRequest(Request.Builder builder) {
        // HttpUrl.parse returns null when url is not a valid http or https url. Each value becomes
        // its own pair, so a=[1,2] gives ?a=1&a=2, percent-encoded by addQueryParameter.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                urlBuilder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.url(urlBuilder.build()).get().build();
    }
}
