/*
 * Holds one chat message: an int type, the message text, an int messageType and an optional
 * recording length string. Fields are public as well as reachable through getters and setters, so
 * either path changes the same state.
 */
package vellania.health.entity;

public class MessageInfoEntity {

    public int type;
    public String message;
    public int messageType;
    public String recordingLength;

    public MessageInfoEntity() {
    }

    /**
     * Leaves recordingLength null; the four-argument constructor is the one that sets a recording
     * length.
     */
    public MessageInfoEntity(int type, String message, int messageType) {
        this.type = type;
        this.message = message;
        this.messageType = messageType;
    }

    public MessageInfoEntity(int type, String message, int messageType, String recordingLength) {
        this.type = type;
        this.message = message;
        this.messageType = messageType;
        this.recordingLength = recordingLength;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getRecordingLength() {
        return recordingLength;
    }

    public void setRecordingLength(String recordingLength) {
        this.recordingLength = recordingLength;
    }

    /**
     * After the three-argument constructor, recordingLength prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "MessageInfoEntity{" +
                "type=" + type +
                ", message='" + message + '\'' +
                ", messageType=" + messageType +
                ", recordingLength='" + recordingLength + '\'' +
                '}';
    }
}
