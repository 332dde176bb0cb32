/*
 * Builds a POST request whose body is chosen in generateRequestBody. A JSON string set by upJson
 * takes precedence. Otherwise the parameters go as a url-encoded form when no files were added, or
 * as a multipart form when any were. Setters return this for chaining, and cacheMode and cacheKey
 * let one request depart from the global cache settings. Once JSON is set, it also takes the place
 * of the parameter map in the default cache key.
 */
package com.ab.base.common.util.ok.request;

import com.ab.base.common.util.ok.cache.CacheMode;
import com.ab.base.common.util.ok.model.HttpParams;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 请求：upJson 时以 JSON 为请求体；否则有文件时为 multipart 表单，没有文件时为普通表单
 */
public class PostRequest<T> extends BaseRequest<T> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> headers(String key, String value) {
        putHeader(key, value);
        return this;
    }

    public PostRequest<T> params(HttpParams params) {
        this.params.put(params);
        return this;
    }

    public PostRequest<T> params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each map entry uses replace mode, and HttpParams.put skips any entry with a null
                // key or value.
                this.params.put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return this;
    }

    public PostRequest<T> params(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return this;
    }

    public PostRequest<T> params(String key, long value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        params.put(key, file);
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return this;
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        // Stores the serialized text at this moment, so later edits to jsonObject do not reach the
        // request.
        this.json = jsonObject.toString();
        return this;
    }

    public PostRequest<T> cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public PostRequest<T> cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    @Override
    protected String cacheParams() {
        // With JSON set, the default key is url plus json, so posts with different JSON bodies are
        // cached apart and form parameters play no part.
        return json != null ? json : super.cacheParams();
    }

    @Override
    protected Request generateRequest(Request.Builder builder) {
        return builder.url(url).post(generateRequestBody()).build();
    }

    private RequestBody generateRequestBody() {
        // Once upJson is set, text parameters and files are not sent at all.
        if (json != null) {
            return RequestBody.create(MEDIA_TYPE_JSON, json);
        }
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            return form.build();
        }
        // All text parts come first; each file is then added as its own part under its key, with
        // its file name.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(guessMediaType(file), file));
            }
        }
        return multipart.build();
    }

    private static MediaType guessMediaType(File file) {
        // The guess is made from the file-name extension only. A name with an unknown extension
        // gives null, and the part falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? MEDIA_TYPE_STREAM : MediaType.parse(type);
    }
}
