/*
 * Uploads a recorded audio file to a server by HTTP POST and returns the server's reply as trimmed
 * UTF-8 text. The request body holds only the file's raw bytes, and the identifying values travel
 * as request headers. Both methods run the same sequence: open the connection, set the headers,
 * stream the file, then read the whole response. They differ only in the UrlConstant target and in
 * the names of the id and phone headers. Any exception in that sequence is logged and swallowed,
 * so callers get an empty string on failure.
 */
package vellania.health.utils;

import vellania.health.module.UrlConstant;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VoiceUtils {
    /*音频文件上传 */
    public static String uploadRecord(String tid, String phone,String filePath, String voiceLen) throws Exception {
        // The result stays empty if any step throws, so a failed upload and a server reply that is
        // only whitespace both come back as "".
        String result="";
        try {

            // 如果只是发送一段文本信息，可以使用URLConnection。
            URL urlpath = null;
            urlpath = new URL(UrlConstant.PostVoice);
            // 首先创建一个连接
            HttpURLConnection con = (HttpURLConnection) urlpath
                    .openConnection();
            // 设置连接属性
            con.setDoInput(true); // 表示从服务器获取数据
            con.setDoOutput(true); // 表示向服务器写数据
            con.setRequestMethod("POST");

            // Headers must be added before getOutputStream, because the connection starts sending
            // at that call and its headers can no longer change.
            con.addRequestProperty("AQ_ID", tid);
            con.addRequestProperty("phone", phone);
            con.addRequestProperty("type", "Android");
            con.addRequestProperty("Voicelen", voiceLen);
            // 设置请求体的类型
            con.setRequestProperty("content-type", "text/html");

            // 获得一个输出流
            OutputStream os = con.getOutputStream();
            // 构造一个字节流管道
            BufferedOutputStream bos = new BufferedOutputStream(os);

            File file = new File(filePath);
            FileInputStream input = new FileInputStream(file);
            try {
                // The file is copied in 1024-byte chunks; read returns -1 at end of file, which
                // stops the loop.
                byte[] buffer = new byte[1024];
                int length = 0;

                while ((length = input.read(buffer, 0, 1024)) > 0) {
                    bos.write(buffer, 0, length);
                }
                // The BufferedOutputStream is never closed, so this flush is what pushes the last
                // partial buffer into the connection before the response is read.
                bos.flush();
            } finally {
                // Runs even if a write fails; the exception still propagates to the outer catch.
                input.close();
            }

            // 读取从服务器返回的数据
            DataInputStream reader = new DataInputStream(con.getInputStream());
            int ch;
            StringBuffer b = new StringBuffer();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character is never
            // split between two decodes.
            while ((ch = reader.read()) != -1) {
                bytes.write(ch);
            }
            b.append(bytes.toString("UTF-8"));
            result=b.toString().trim();
            MyLogger.i("voiceUtils", "上传成功" + b.toString().trim());
            reader.close();
            return  result;

        } catch (Exception e) {
            // The error is logged, then control falls through to return the empty result.
            MyLogger.i("voiceUtils", "上传失败" + e);
        }
        return  result;
    }

    /*音频文件上传 */
    public static String AnsweruploadRecord(String tid, String phone,String filePath, String voiceLen) throws Exception {
        String result="";
        try {
            // 如果只是发送一段文本信息，可以使用URLConnection。
            URL urlpath = null;
            urlpath = new URL(UrlConstant.AnswerPostVoice);
            // 首先创建一个连接
            HttpURLConnection con = (HttpURLConnection) urlpath
                    .openConnection();
            // 设置连接属性
            con.setDoInput(true); // 表示从服务器获取数据
            con.setDoOutput(true); // 表示向服务器写数据
            con.setRequestMethod("POST");

            // These header names differ from uploadRecord's in both name and case ("Questions_ID",
            // "Phone"), so the two methods differ in more than the URL.
            con.addRequestProperty("Questions_ID", tid);
            con.addRequestProperty("Phone", phone);
            con.addRequestProperty("type", "Android");
            con.addRequestProperty("Voicelen", voiceLen);
            // 设置请求体的类型
            con.setRequestProperty("content-type", "text/html");

            // 获得一个输出流
            OutputStream os = con.getOutputStream();
            // 构造一个字节流管道
            BufferedOutputStream bos = new BufferedOutputStream(os);

            File file = new File(filePath);
            FileInputStream input = new FileInputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int length = 0;

                while ((length = input.read(buffer, 0, 1024)) > 0) {
                    bos.write(buffer, 0, length);
                }
                bos.flush();
            } finally {
                input.close();
            }

            // 读取从服务器返回的数据
            DataInputStream reader = new DataInputStream(con.getInputStream());
            int ch;
            StringBuffer b = new StringBuffer();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((ch = reader.read()) != -1) {
                bytes.write(ch);
            }
            b.append(bytes.toString("UTF-8"));
            result=b.toString().trim();
            MyLogger.i("voiceUtils", "上传成功" + b.toString().trim());
            reader.close();
            return  result;

        } catch (Exception e) {
            MyLogger.i("voiceUtils", "上传失败" + e);
        }
        return  result;
    }
}
