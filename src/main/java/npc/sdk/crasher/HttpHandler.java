package npc.sdk.crasher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import npc.sdk.crasher.conf.ParamPref;

public class HttpHandler {
    /**
     * Sends data with the method that ParamPref.getHttpMethod gives (POST as the body, GET in the
     * query) and returns the reply body, or "" on any failure.
     */
    public static String urlPost(String url, String data, int method) {
        if (method == ParamPref.METHOD_GET) {
            return request(url + "?" + data, null, 15000);
        }
        return request(url, data, 15000);
    }

    /** Posts body to url, labelled as where it comes from; returns the reply body or "". */
    public static String report(String url, String body, String label, int timeoutMs) {
        return request(url + "?label=" + label, body, timeoutMs);
    }

    private static String request(String url, String body, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.Err("HttpHandler", url + " " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
