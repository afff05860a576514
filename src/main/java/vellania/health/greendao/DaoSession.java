/*
 * Gives each session its own MessageEntityDao and ConversationEntityDao, built from configs cloned
 * out of the master's map and scoped with the requested identity scope type. Both are registered
 * against their entity classes so the inherited session operations can find the DAO for an entity.
 */
package vellania.health.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import vellania.health.greendao.entity.ConversationEntity;
import vellania.health.greendao.entity.MessageEntity;

/**
 * Session of the chat database (the code greenDAO's generator writes).
 */
public class DaoSession extends AbstractDaoSession {
    private final MessageEntityDao messageEntityDao;
    private final ConversationEntityDao conversationEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone keeps the identity scope set here local to this session instead of changing
        // the master's shared config; a DAO class missing from the map would throw here.
        DaoConfig messageConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageConfig.initIdentityScope(type);
        DaoConfig conversationConfig = daoConfigMap.get(ConversationEntityDao.class).clone();
        conversationConfig.initIdentityScope(type);
        messageEntityDao = new MessageEntityDao(messageConfig, this);
        conversationEntityDao = new ConversationEntityDao(conversationConfig, this);
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(ConversationEntity.class, conversationEntityDao);
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public ConversationEntityDao getConversationEntityDao() {
        return conversationEntityDao;
    }
}
