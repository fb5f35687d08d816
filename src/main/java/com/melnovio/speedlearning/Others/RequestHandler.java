/*
 * sendPostRequest encodes the map as a form body with getPostDataString, writes it, and reads the
 * reply only when the status is 200. Any exception is caught inside, so the method never throws.
 */
package com.melnovio.speedlearning.Others;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's server requests: a form-encoded POST whose reply body comes back as a String.
 * Callers test the result with equals(""), so every failure (no connection, a status other than
 * 200, an exception) gives "", never null.
 */
public class RequestHandler {

    Context context;

    public RequestHandler(Context context) {
        this.context = context;
    }

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder sb = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            // Connecting and each read wait at most 15 seconds; a timeout throws, which is caught
            // below and returns "".
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // The whole body is built in memory first, then written and flushed before the
            // response is requested.
            writer.write(getPostDataString(postDataParams));
            writer.flush();
            writer.close();
            os.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    // Lines are joined without their breaks, so a multi-line reply arrives as one
                    // line.
                    sb.append(line);
                }
                br.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }

    private String getPostDataString(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // Pairs follow HashMap iteration order, not insertion order. Each key and value is
        // URL-encoded: {a="x y", b="1&2"} becomes a=x+y&b=1%262 (in either order), and an empty
        // map gives an empty body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            // An unset value (e.g. a null ANDROID_ID) goes as an empty field.
            result.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
