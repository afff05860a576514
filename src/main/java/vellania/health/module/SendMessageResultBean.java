/*
 * Parsed send response with getters only; an absent Status reads as 0, which is not the success
 * value.
 */
package vellania.health.module;

/**
 * 聊天消息发送的返回：Status 1 成功
 */
public class SendMessageResultBean {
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
