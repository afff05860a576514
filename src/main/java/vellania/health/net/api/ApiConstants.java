package vellania.health.net.api;

/**
 * Api接口路径常量
 */

public class ApiConstants {

    /**
     * 主机地址
     **/
    public static final String BASE_URL = System.getProperty("vellania.imUrl", "http://203.0.113.1:8200");
    /**
     * 图片路径
     **/
    public static final String IMG_URL=BASE_URL + "/uploads";
    /**
     * 语音路径
     **/
    public static final String VOICE_URL=BASE_URL + "/uploads";
}
