/*
 * Plain data holder for one conversation, marked @Entity so greenDAO maps its nine fields to a
 * table. Every field is a nullable String except the Long key, and toString prints them all.
 */
package vellania.health.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 会话：与某位医生（按会话类型）的最后一条消息
 */
@Entity
public class ConversationEntity {
    /**
     * Stays null until the row is inserted, when greenDAO fills it with the id the database
     * assigns; a null value marks an unsaved object.
     */
    @Id(autoincrement = true)
    private Long idIndex;
    private String sendId;
    private String receiveID;
    private String receiveName;
    private String ctype;
    private String sendTime;
    private String content;
    private String contentType;
    /**
     * Unlike MessageEntity, a conversation carries receiveName and interrogationId but no
     * sendMessageType or voiceLength, so the two entities cannot be copied field for field.
     */
    private String interrogationId;

    public Long getIdIndex() {
        return idIndex;
    }

    public void setIdIndex(Long idIndex) {
        this.idIndex = idIndex;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getReceiveID() {
        return receiveID;
    }

    public void setReceiveID(String receiveID) {
        this.receiveID = receiveID;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getInterrogationId() {
        return interrogationId;
    }

    public void setInterrogationId(String interrogationId) {
        this.interrogationId = interrogationId;
    }

    @Override
    public String toString() {
        // Every field is printed, with string fields quoted even when null, so an empty object
        // shows as idIndex=null, sendId='null' and so on.
        return "ConversationEntity{" +
                "idIndex=" + idIndex +
                ", sendId='" + sendId + '\'' +
                ", receiveID='" + receiveID + '\'' +
                ", receiveName='" + receiveName + '\'' +
                ", ctype='" + ctype + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", content='" + content + '\'' +
                ", contentType='" + contentType + '\'' +
                ", interrogationId='" + interrogationId + '\'' +
                '}';
    }
}
