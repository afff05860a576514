/* Stand-in for the Easemob chat SDK's message: a text message sent or received. */
package com.easemob.chat;

/**
 * Sent messages keep from null here; the SDK sets the logged-in user.
 */
public class EMMessage {
    public enum Direct { SEND, RECEIVE }

    public Direct direct;
    private String from;
    private String to;
    private String text;

    public static EMMessage createTxtSendMessage(String text, String to) {
        EMMessage message = new EMMessage();
        message.direct = Direct.SEND;
        message.to = to;
        message.text = text;
        return message;
    }

    public static EMMessage createReceiveMessage(String text, String from) {
        EMMessage message = new EMMessage();
        message.direct = Direct.RECEIVE;
        message.from = from;
        message.text = text;
        return message;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }
}
