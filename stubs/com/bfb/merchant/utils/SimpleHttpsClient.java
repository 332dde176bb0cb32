// Stand-in for the Bangfubao merchant utilities (com.bfb.merchant.utils, vendor jar, not served):
// only the members the app calls. A form POST over HttpURLConnection with the platform's TLS
// checks.
package com.bfb.merchant.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class SimpleHttpsClient {

    public SimpleHttpsClient() {
    }

    /**
     * Posts params as application/x-www-form-urlencoded in charset (UTF-8 when null or empty).
     * timeoutMs bounds both connecting and reading. Throws IOException when no answer arrives.
     */
    public HttpSendResult postRequest(String url, Map<String, String> params, int timeoutMs, String charset)
            throws IOException {
        if (charset == null || charset.isEmpty()) {
            charset = "UTF-8";
        }
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), charset));
            }
        }
        byte[] body = form.toString().getBytes(charset);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpSendResult(code, in == null ? "" : read(in, charset));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(charset);
        } finally {
            in.close();
        }
    }
}
