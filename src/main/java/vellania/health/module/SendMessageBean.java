/*
 * A message to be sent, made of six string fields: content type, content, a type tag, receiver id,
 * sender name and time. The only constructor takes all six, so no instance exists without every
 * value being passed, though any of them may be null. Setters allow each field to be replaced
 * afterwards.
 */
package vellania.health.module;

/**
 * 发送消息模型
 */
public class SendMessageBean {

    private String ContentType;
    private String Content;
    private String Ctype;
    private String ReceiveID;
    private String SendName;
    /**
     * CTime is stored exactly as passed; no time format is checked or applied.
     */
    private String CTime;

    /**
     * The arguments follow the field order. Since all six are Strings, swapping two of them still
     * compiles and quietly stores values in the wrong fields.
     */
    public SendMessageBean(String contentType, String content, String ctype, String receiveID, String sendName, String cTime) {
        ContentType = contentType;
        Content = content;
        Ctype = ctype;
        ReceiveID = receiveID;
        SendName = sendName;
        CTime = cTime;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String ContentType) {
        this.ContentType = ContentType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getCtype() {
        return Ctype;
    }

    public void setCtype(String Ctype) {
        this.Ctype = Ctype;
    }

    public String getReceiveID() {
        return ReceiveID;
    }

    public void setReceiveID(String ReceiveID) {
        this.ReceiveID = ReceiveID;
    }

    public String getSendName() {
        return SendName;
    }

    public void setSendName(String SendName) {
        this.SendName = SendName;
    }

    public String getCTime() {
        return CTime;
    }

    public void setCTime(String CTime) {
        this.CTime = CTime;
    }
}
