/*
 * Uploads a phone number and an image file as one multipart/form-data POST and returns the
 * server's reply as a UTF-8 string. The body is built by hand: a Phone text part, then a file part
 * declared as image/jpeg with the file's name, then the closing boundary. Streams and the
 * connection are closed in finally whether the request succeeds or throws.
 */
package vellania.health.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import vellania.health.utils.bitmaputils.FileUtils;

/**
 * 头像上传：multipart 表单，字段 Phone 与图片文件 file
 */
public class BitmapUtils {
    /**
     * Boundary between parts; by multipart rules it must not appear inside the phone value or the
     * image bytes.
     */
    private static final String BOUNDARY = "----vellaniaUpload";

    public static String uploadSubmit(String url, String phone, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        DataOutputStream out = null;
        InputStream in = null;
        InputStream response = null;
        try {
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        out = new DataOutputStream(conn.getOutputStream());
        // Each part starts with --BOUNDARY, then its headers, a blank line (CRLF CRLF) and its
        // content.
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"Phone\"\r\n\r\n" + phone + "\r\n")
                .getBytes("UTF-8"));
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
        in = new FileInputStream(file);
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // The last boundary ends with two extra hyphens, which marks the end of the multipart
        // body.
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
        // Reading the response completes the request; an error status (400 or higher) makes
        // getInputStream throw, and the exception propagates after the finally cleanup.
        response = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while ((len = response.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        response.close();
        conn.disconnect();
        return bytes.toString("UTF-8");
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(response);
            conn.disconnect();
        }
    }
}
