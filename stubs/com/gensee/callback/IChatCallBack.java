/* Stand-in for the Gensee live-broadcast SDK's chat callback (the SDK is not available here). */
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IChatCallBack {
    void onChatEnable(boolean enable);

    void onChatWithPublic(UserInfo userInfo, String msg, String rich);

    void onChatToPersion(long toId, String msg, String rich);

    void onChatWithPersion(UserInfo userInfo, String msg, String rich);

    void onChatJoinConfirm(boolean confirm);
}
