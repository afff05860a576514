/*
 * A process-wide singleton that keeps public chat messages in arrival order. Both methods
 * synchronize on it, and getMsgs returns a new list, so readers can keep it while messages are
 * still being added.
 */
package vellania.health.activity.gensee.chatutils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公聊消息仓库。消息由直播 SDK 的回调线程加入，所以读写都加锁
 */
public class PublicChatManager {
    private static final PublicChatManager ins = new PublicChatManager();
    private final List<PublicChatMessage> msgs = new ArrayList<>();

    public static PublicChatManager getIns() {
        return ins;
    }

    public synchronized void addMsg(PublicChatMessage msg) {
        msgs.add(msg);
    }

    /**
     * 全部消息的副本，按到达顺序
     */
    public synchronized List<PublicChatMessage> getMsgs() {
        return new ArrayList<>(msgs);
    }
}
