/* Stand-in for the Easemob chat SDK's chat manager: a plain in-memory chat service. */
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}
