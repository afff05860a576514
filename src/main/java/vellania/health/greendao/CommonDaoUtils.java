package vellania.health.greendao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * 消息表、会话表的增改查。两表都有 SEND_ID（本人 GuidId）、RECEIVE_ID（对方）、CTYPE、SEND_TIME 列。
 */
public class CommonDaoUtils<T> {
    private final AbstractDao<T, Long> dao;

    public CommonDaoUtils(AbstractDao<T, Long> dao) {
        this.dao = dao;
    }

    public boolean insert(T entity) {
        return dao.insert(entity) != -1;
    }

    /** Updates the row with the entity's primary key idIndex. */
    public boolean update(T entity) {
        dao.update(entity);
        return true;
    }

    public List<T> queryAll() {
        return dao.loadAll();
    }

    /** Received messages of owner {sendId, ctype}, newest first (element 0 gives the next pull's Imtime). */
    public List<T> queryDateByID(CommonDaoUtils<T> utils, String[] where) {
        return dao.queryRaw("WHERE T.SEND_ID = ? AND T.CTYPE = ? AND T.SEND_MESSAGE_TYPE = '1' ORDER BY T.SEND_TIME DESC", where);
    }

    /** Received messages of owner {sendId, ctype} of every other conversation type, newest first. */
    public List<T> queryChatDateByID(CommonDaoUtils<T> utils, String[] where) {
        return dao.queryRaw("WHERE T.SEND_ID = ? AND T.CTYPE <> ? AND T.SEND_MESSAGE_TYPE = '1' ORDER BY T.SEND_TIME DESC", where);
    }

    /** Rows of one conversation {sendId, receiveID, ctype}, oldest first. */
    public List<T> queryDateByUserIdList(CommonDaoUtils<T> utils, String[] where) {
        return dao.queryRaw("WHERE T.SEND_ID = ? AND T.RECEIVE_ID = ? AND T.CTYPE = ? ORDER BY T.SEND_TIME, T.ID_INDEX", where);
    }

    /** The row of one conversation {sendId, receiveID, ctype}, or null. */
    public T queryDateByUserId(CommonDaoUtils<T> utils, String[] where) {
        List<T> list = queryDateByUserIdList(utils, where);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
