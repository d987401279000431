package com.quaberen.agmegm.Class;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.ProjectConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * REST client of the NDID identity service. Requests run on a background thread and the reply
 * comes back on the main thread. The base URL is the "ndid_url" key of res/raw/config, or the
 * main service host when that key is absent.
 */
public class libWebservice {

    /**
     * Method codes as passed to RequestAPI: 0 GET, 1 POST.
     */
    private static final String[] METHODS = {"GET", "POST"};
    private final String baseUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the reply of one request: the JSON object on success, or the error text.
     */
    public interface VolleyCallback {
        void onSuccess(JSONObject result) throws JSONException;

        void onError(String result) throws Exception;
    }

    public libWebservice(Context context) {
        String url = new ProjectConfig(context, true).get("ndid_url");
        if (url == null || url.isEmpty()) {
            url = WebService.MainURL;
        }
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    /**
     * Sends path (relative to the base URL) with the given method; a POST carries params as its
     * JSON body. The callback gets the reply parsed as a JSON object, or the error text
     * when the request fails, the status is not 2xx or the reply is not a JSON object.
     */
    public void RequestAPI(String path, int method, JSONObject params, VolleyCallback callback) {
        new Thread(() -> {
            String error;
            JSONObject reply = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod(METHODS[method == 1 ? 1 : 0]);
                conn.setRequestProperty("Accept", "application/json");
                if (method == 1) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(String.valueOf(params).getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                String body = in == null ? "" : read(in);
                conn.disconnect();
                if (code / 100 == 2) {
                    reply = new JSONObject(body);
                    error = null;
                } else {
                    error = "HTTP " + code + " " + body;
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = String.valueOf(e.getMessage());
            }
            final JSONObject result = reply;
            final String message = error;
            mainHandler.post(() -> {
                try {
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }).start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        }
    }
}
