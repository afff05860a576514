/*
 * Plain holder for one chat message's fields: content, its type, sender and receiver ids, sender
 * name, times and an interrogation id. Values are set and read through getters and setters with no
 * checks or conversion, and every field is a String.
 */
package vellania.health.module;

public class ImRequestBean {

    private String ContentType;
    private String Content;
    private String Sender;
    /**
     * The time fields are kept as the strings supplied. Nothing here parses them or checks their
     * format.
     */
    private String Ctype;
    private String Ctime;
    private String SendTime;
    private String ReceiveID;
    private String SendName;
    private String InterrogationID;


    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String name) {
        this.ContentType = name;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        this.Sender = sender;
    }

    public String getCtype() {
        return Ctype;
    }

    public void setCtype(String ctype) {
        this.Ctype = ctype;
    }

    public String getCtime() {
        return Ctime;
    }

    public void setCtime(String ctime) {
        this.Ctime = ctime;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        this.SendTime = sendTime;
    }

    public String getReceiveID() {
        return ReceiveID;
    }

    public void setReceiveID(String receiveID) {
        this.ReceiveID = receiveID;
    }

    public String getSendName() {
        return SendName;
    }

    public void setSendName(String sendName) {
        this.SendName = sendName;
    }

    public String getInterrogationID() {
        return InterrogationID;
    }

    public void setInterrogationID(String interrogationID) {
        this.InterrogationID = interrogationID;
    }

}
