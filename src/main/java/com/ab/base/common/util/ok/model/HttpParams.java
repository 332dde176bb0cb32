/*
 * Keeps request parameters as two insertion-ordered maps from key to a list of values: one for
 * text values and one for files. A text value either replaces the values already under its key or
 * is appended to them. The file list under a key is either replaced by put(key, file) or extended
 * by putFileParams. Requests built from these maps list keys in the order each key was first
 * added.
 */
package com.ab.base.common.util.ok.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：普通参数与文件参数，同一 key 可有多个值
 */
public class HttpParams {
    /**
     * 普通参数
     */
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    /**
     * 文件参数，有文件时以 multipart 上传
     */
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public HttpParams(String key, String value) {
        put(key, value);
    }

    /**
     * Merges by appending only: text values never replace values already present, and files join
     * any list already under the key. A null argument changes nothing.
     */
    public void put(HttpParams params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                put(entry.getKey(), value, false);
            }
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            putFileParams(entry.getKey(), entry.getValue());
        }
    }

    /**
     * @param isReplace 默认 true：替换同名参数；false：追加一个同名参数
     */
    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = urlParamsMap.get(key);
        if (values == null) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        // Replace unless the first flag is false. For example, put("a","1") then put("a","2")
        // leaves [2], while put("a","2",false) leaves [1, 2].
        if (isReplace == null || isReplace.length == 0 || isReplace[0]) {
            values.clear();
        }
        values.add(value);
    }

    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        // A fresh one-file list, so any file or list already under the key is dropped.
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParamsMap.put(key, files);
    }

    public void putFileParams(String key, List<File> files) {
        if (key == null || files == null || files.isEmpty()) {
            return;
        }
        List<File> list = fileParamsMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            fileParamsMap.put(key, list);
        }
        list.addAll(files);
    }
}
