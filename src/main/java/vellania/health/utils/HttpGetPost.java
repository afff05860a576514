/*
 * Sends blocking HTTP GET and form POST requests through HttpURLConnection and returns response
 * bodies as UTF-8 text. Every request is opened by open, which sets 20-second timeouts, and
 * finished by read, which reads the whole body and disconnects. The GET methods log any
 * IOException and return an empty string, while the POST methods throw it. Two signing schemes add
 * headers before sending: getMd5HeaderRequest hashes sorted characters, and postHeaderRequest uses
 * CommentUtil. Calls block, so callers run them on a background thread, as MyHttpUtils does.
 */
package vellania.health.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * HTTP 请求：GET，表单 POST（字段名 method，值为 JSON），以及带签名头的 "md5" 方式
 */
public class HttpGetPost {
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 20000;

    /**
     * GET，失败返回 ""
     */
    public String getRequest(String url) {
        try {
            return read(open(url));
        } catch (IOException e) {
            MyLogger.e("HttpGetPost", e.toString());
            return "";
        }
    }

    /**
     * GET，请求头带 timestamp 与 signature = MD5(排序(keys + values + timestamp))，失败返回 ""
     */
    public String getMd5HeaderRequest(String url, String values, String keys) {
        try {
            HttpURLConnection conn = open(url);
            String timestamp = getTimeStame();
            conn.setRequestProperty("timestamp", timestamp);
            // Sorting makes the order of keys, values and timestamp irrelevant: keys "ba", values
            // "1" and timestamp "20" give "ba120", sorted to "012ab", then hashed.
            conn.setRequestProperty("signature", md5Capital(Paixu(keys + values + timestamp)));
            return read(conn);
        } catch (IOException e) {
            MyLogger.e("HttpGetPost", e.toString());
            return "";
        }
    }

    public String postRequest(String url, String method, String json) throws IOException {
        return post(open(url), method, json);
    }

    /**
     * 与 postRequest 相同，另带 timestamp、nonce、signature 请求头（见 CommentUtil）
     */
    public String postHeaderRequest(String url, String method, String json) throws IOException {
        HttpURLConnection conn = open(url);
        String timestamp = CommentUtil.getTimeSame();
        String nonce = CommentUtil.nonceNumber();
        conn.setRequestProperty("timestamp", timestamp);
        conn.setRequestProperty("nonce", nonce);
        // The signature covers the raw JSON, not the URL-encoded form body that is sent.
        conn.setRequestProperty("signature", CommentUtil.splicing(json, timestamp, nonce));
        return post(conn, method, json);
    }

    public static String getTimeStame() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 字符排序
     */
    public static String Paixu(String str) {
        char[] chars = str.toCharArray();
        // Sorts by char value, so digits come before uppercase letters, and uppercase before
        // lowercase.
        Arrays.sort(chars);
        return new String(chars);
    }

    /**
     * 大写 MD5
     */
    public static String md5Capital(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
                // %02X writes each byte as two uppercase hex digits, so 0x0a becomes 0A; the 16
                // MD5 bytes give 32 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this path is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private String post(HttpURLConnection conn, String method, String json) throws IOException {
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = conn.getOutputStream();
            try {
                // The body is one field, name=URL-encoded JSON: with method mark, {"a":1} is sent
                // as mark=%7B%22a%22%3A1%7D.
                out.write((method + "=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        }
        return read(conn);
    }

    private String read(HttpURLConnection conn) throws IOException {
        try {
            // getInputStream throws on an error status (400 or higher), so error bodies are never
            // returned.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            return bytes.toString("UTF-8");
        } finally {
            // Disconnects even when reading throws.
            conn.disconnect();
        }
    }
}
