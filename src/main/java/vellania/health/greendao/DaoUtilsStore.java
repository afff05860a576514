/*
 * Opens chat.db for the current application object and wraps the message and conversation DAOs of
 * one session in CommonDaoUtils instances that callers reach through getInstance. The database is
 * opened writable in the constructor, so the first getInstance call does disk work and may trigger
 * table creation or a schema rebuild.
 */
package vellania.health.greendao;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import vellania.health.SysApplication;
import vellania.health.greendao.entity.ConversationEntity;
import vellania.health.greendao.entity.MessageEntity;

/**
 * 聊天数据库的入口：消息表与会话表的 CommonDaoUtils
 */
public class DaoUtilsStore {
    private static volatile DaoUtilsStore instance;
    private final SysApplication application;
    private final CommonDaoUtils<MessageEntity> messageDaoUtils;
    private final CommonDaoUtils<ConversationEntity> conversationDaoUtils;

    private DaoUtilsStore(SysApplication application) {
        this.application = application;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, "chat.db");
        // no identity scope: rows are read fresh, as the chat screens rebuild their lists from them
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        messageDaoUtils = new CommonDaoUtils<>(session.getMessageEntityDao());
        conversationDaoUtils = new CommonDaoUtils<>(session.getConversationEntityDao());
    }

    /** One store per running application. */
    public static DaoUtilsStore getInstance() {
        SysApplication application = SysApplication.getInstance();
        // A new store is built on first use and also whenever SysApplication.getInstance returns a
        // different object than the one stored; the second check inside the lock stops two threads
        // from each building one, and volatile publishes the finished instance to readers outside
        // the lock.
        if (instance == null || instance.application != application) {
            synchronized (DaoUtilsStore.class) {
                if (instance == null || instance.application != application) {
                    instance = new DaoUtilsStore(application);
                }
            }
        }
        return instance;
    }

    public CommonDaoUtils<MessageEntity> getMessageDaoUtils() {
        return messageDaoUtils;
    }

    public CommonDaoUtils<ConversationEntity> getConversationDaoUtils() {
        return conversationDaoUtils;
    }
}
