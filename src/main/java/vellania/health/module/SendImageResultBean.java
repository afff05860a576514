/*
 * Parsed upload response with getters only; Status is an int, so an absent value reads as 0.
 */
package vellania.health.module;

/**
 * 聊天图片、语音上传的返回：Status 1 成功，Data 为存放路径（/uploads 下）
 */
public class SendImageResultBean {
    private int Status;
    private String Message;
    private String Data;

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public String getData() {
        return Data;
    }
}
