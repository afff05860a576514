/* Stand-in for the Easemob chat SDK's chat manager: a plain in-memory chat service. */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private final Map<String, EMConversation> conversations = new HashMap<>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    /** The conversation with one user (created empty on first use). */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** Sends a message: it is kept in the conversation with its receiver. */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        getConversation(message.getTo()).addMessage(message);
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}
