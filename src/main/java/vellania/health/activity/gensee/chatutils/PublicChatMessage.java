/*
 * A mutable chat message with a sender name, plain text, a separate rich field and a long time
 * value, all accessed through plain getters and setters. OnChatAdapter displays only the sender
 * name and the text.
 */
package vellania.health.activity.gensee.chatutils;

/**
 * 直播间公聊的一条消息
 */
public class PublicChatMessage {
    private String text;
    private String rich;
    private String sendUserName;
    private long time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRich() {
        return rich;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
