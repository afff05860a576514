package vellania.health.module;

/**
 * 聊天接口返回：Status 1 成功，Data 为 JSON 文本（SetChatUnique 的 Data 内含 GuidID）
 */
public class DataResultInfo {
    private int Status;
    private String Message;
    private String Data;
    private String GuidID;

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public String getData() {
        return Data;
    }

    public String getGuidID() {
        return GuidID;
    }
}
