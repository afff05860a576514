/*
 * Stand-in for the Gensee live-broadcast SDK's room client: a plain in-memory live-broadcast service.
 * Members join a room by its number; a public message is delivered through the chat callback of every
 * member of the room, the sender included. No document is shared, so the document view stays empty.
 */
package com.gensee.room;

import com.gensee.callback.IChatCallBack;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtSdk {
    private static final Map<String, List<RtSdk>> rooms = new HashMap<>();
    private static long nextId = 1;

    private String number;
    private UserInfo self;
    private IChatCallBack chatCallback;
    private GSDocViewGx docView;

    /** Joins room number as nickName and returns the member this client is. */
    public UserInfo join(String number, String nickName) {
        synchronized (rooms) {
            this.number = number;
            self = new UserInfo(nextId++, nickName);
            List<RtSdk> members = rooms.get(number);
            if (members == null) {
                members = new ArrayList<>();
                rooms.put(number, members);
            }
            members.add(this);
        }
        if (chatCallback != null) {
            chatCallback.onChatEnable(true);
        }
        return self;
    }

    public void leave() {
        synchronized (rooms) {
            List<RtSdk> members = rooms.get(number);
            if (members != null) {
                members.remove(this);
            }
        }
    }

    public void setChatCallback(IChatCallBack callback) {
        chatCallback = callback;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        docView = view;
    }

    public void chatWithPublic(String text, String rich, OnTaskRet ret) {
        List<RtSdk> members;
        synchronized (rooms) {
            members = self == null ? new ArrayList<RtSdk>() : new ArrayList<>(rooms.get(number));
        }
        for (RtSdk member : members) {
            if (member.chatCallback != null) {
                member.chatCallback.onChatWithPublic(self, text, rich);
            }
        }
        if (ret != null) {
            ret.onTaskRet(self != null, 0, "");
        }
    }

    public void chatWithPersion(String text, String rich, long userId, OnTaskRet ret) {
        List<RtSdk> members;
        synchronized (rooms) {
            members = self == null ? new ArrayList<RtSdk>() : new ArrayList<>(rooms.get(number));
        }
        for (RtSdk member : members) {
            if (member.self.getId() == userId && member.chatCallback != null) {
                member.chatCallback.onChatWithPersion(self, text, rich);
            }
        }
        if (ret != null) {
            ret.onTaskRet(self != null, 0, "");
        }
    }
}
