package vellania.health.module;

/**
 * pre-connect 返回的 websocket 地址
 */
public class MyBean {
    private String server;

    public String getServer() {
        return server;
    }
}
