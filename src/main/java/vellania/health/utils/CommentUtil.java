/*
 * Produces the values that HttpGetPost.postHeaderRequest sends as headers: a Unix time in seconds,
 * a random number and an uppercase MD5 signature.
 */
package vellania.health.utils;

import java.util.Random;

/**
 * 接口签名：timestamp、nonce、signature 三个请求头
 */
public class CommentUtil {
    /**
     * 时间戳（秒）
     */
    public static String getTimeSame() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 随机数
     */
    public static String nonceNumber() {
        // 10000000 plus 0 to 89999999 always gives eight digits.
        return String.valueOf(10000000 + new Random().nextInt(90000000));
    }

    /**
     * 签名 = MD5(请求体 JSON + 时间戳 + 随机数)，大写
     */
    public static String splicing(String json, String timestamp, String nonce) {
        return HttpGetPost.md5Capital(json + timestamp + nonce);
    }
}
