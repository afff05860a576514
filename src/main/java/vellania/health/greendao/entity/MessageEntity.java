/*
 * Plain data holder for one chat message, marked @Entity and mapped by MessageEntityDao to the
 * MESSAGE_ENTITY table. Its nine fields match that table's columns in order, with idIndex as the
 * key and every other field stored as text.
 */
package vellania.health.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 聊天消息：sendId 为本人 GuidId，receiveID 为对方；sendMessageType "1" 收到、"0" 发出
 */
@Entity
public class MessageEntity {
    /**
     * Null before insert; MessageEntityDao.updateKeyAfterInsert sets it to the new row id, and
     * hasKey treats null as not yet saved.
     */
    @Id(autoincrement = true)
    private Long idIndex;
    private String sendId;
    private String receiveID;
    private String ctype;
    /**
     * Kept as a String and stored as TEXT, so the database orders send times by their characters,
     * not by time value.
     */
    private String sendTime;
    private String content;
    private String contentType;
    private String sendMessageType;
    /**
     * Adding or reordering a field here also needs the matching change in MessageEntityDao's
     * Properties, createTable, both bindValues and readEntity, or values land in the wrong
     * columns.
     */
    private String voiceLength;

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

    public String getSendMessageType() {
        return sendMessageType;
    }

    public void setSendMessageType(String sendMessageType) {
        this.sendMessageType = sendMessageType;
    }

    public String getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(String voiceLength) {
        this.voiceLength = voiceLength;
    }

    @Override
    public String toString() {
        // Prints all nine fields; null strings appear as 'null' inside quotes.
        return "MessageEntity{" +
                "idIndex=" + idIndex +
                ", sendId='" + sendId + '\'' +
                ", receiveID='" + receiveID + '\'' +
                ", ctype='" + ctype + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", content='" + content + '\'' +
                ", contentType='" + contentType + '\'' +
                ", sendMessageType='" + sendMessageType + '\'' +
                ", voiceLength='" + voiceLength + '\'' +
                '}';
    }
}
