/*
 * Parsed holder for one url string, exposed through a getter only.
 */
package vellania.health.module;

/**
 * 服务器给出的分享地址
 */
public class ShareUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
