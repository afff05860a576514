/*
 * A message to be sent during a consultation. It has the same fields as SendMessageBean plus
 * InterrogationID, which ties the message to one consultation record. A single constructor sets
 * all seven strings, and the setters can replace each one later. No check is made on any value.
 */
package vellania.health.module;

/**
 * 问诊发送消息模型
 */
public class SendWZMessageBean {

    private String ContentType;
    private String Content;
    private String Ctype;
    private String ReceiveID;
    private String SendName;
    /**
     * InterrogationID is the only field that SendMessageBean lacks.
     */
    private String InterrogationID;
    private String CTime;

    /**
     * InterrogationID comes sixth and CTime seventh, so a call copied from SendMessageBean needs
     * the extra argument added before the time. All seven parameters are Strings, so the compiler
     * will not catch a misordered call.
     */
    public SendWZMessageBean(String contentType, String content, String ctype, String receiveID, String sendName, String interrogationID, String cTime) {
        ContentType = contentType;
        Content = content;
        Ctype = ctype;
        ReceiveID = receiveID;
        SendName = sendName;
        InterrogationID = interrogationID;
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

    public String getInterrogationID() {
        return InterrogationID;
    }

    public void setInterrogationID(String InterrogationID) {
        this.InterrogationID = InterrogationID;
    }

    public String getCTime() {
        return CTime;
    }

    public void setCTime(String CTime) {
        this.CTime = CTime;
    }
}
