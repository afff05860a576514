/*
 * greenDAO mapping between ConversationEntity and the CONVERSATION_ENTITY table. Properties,
 * createTable, both bindValues overloads and readEntity all use the same column order, with
 * ID_INDEX first and INTERROGATION_ID ninth, so adding or moving a column means changing all of
 * them together. The primary key is the nullable idIndex. An entity without it is inserted with
 * ID_INDEX unbound so SQLite assigns it, and updateKeyAfterInsert writes the new value back.
 */
package vellania.health.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import vellania.health.greendao.entity.ConversationEntity;

/**
 * DAO for table "CONVERSATION_ENTITY" (the code greenDAO's generator writes for the entity).
 */
public class ConversationEntityDao extends AbstractDao<ConversationEntity, Long> {

    public static final String TABLENAME = "CONVERSATION_ENTITY";

    public static class Properties {
        /**
         * The first Property argument is the column ordinal greenDAO uses; the true flag marks the
         * primary key.
         */
        public final static Property IdIndex = new Property(0, Long.class, "idIndex", true, "ID_INDEX");
        public final static Property SendId = new Property(1, String.class, "sendId", false, "SEND_ID");
        public final static Property ReceiveID = new Property(2, String.class, "receiveID", false, "RECEIVE_ID");
        public final static Property ReceiveName = new Property(3, String.class, "receiveName", false, "RECEIVE_NAME");
        public final static Property Ctype = new Property(4, String.class, "ctype", false, "CTYPE");
        public final static Property SendTime = new Property(5, String.class, "sendTime", false, "SEND_TIME");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property ContentType = new Property(7, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property InterrogationId = new Property(8, String.class, "interrogationId", false, "INTERROGATION_ID");
    }

    public ConversationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so on a database that already has the table the call
        // does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_ENTITY\" (" +
                "\"ID_INDEX\" INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",\"SEND_ID\" TEXT" +
                ",\"RECEIVE_ID\" TEXT" +
                ",\"RECEIVE_NAME\" TEXT" +
                ",\"CTYPE\" TEXT" +
                ",\"SEND_TIME\" TEXT" +
                ",\"CONTENT\" TEXT" +
                ",\"CONTENT_TYPE\" TEXT" +
                ",\"INTERROGATION_ID\" TEXT" +
                ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw SQLException.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationEntity entity) {
        // Statements are reused between entities. Clearing first means every field skipped below
        // because it is null binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long idIndex = entity.getIdIndex();
        if (idIndex != null) {
            // Bind indices are 1-based and equal the Property ordinal plus one.
            stmt.bindLong(1, idIndex);
        }
        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(2, sendId);
        }
        String receiveID = entity.getReceiveID();
        if (receiveID != null) {
            stmt.bindString(3, receiveID);
        }
        String receiveName = entity.getReceiveName();
        if (receiveName != null) {
            stmt.bindString(4, receiveName);
        }
        String ctype = entity.getCtype();
        if (ctype != null) {
            stmt.bindString(5, ctype);
        }
        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(6, sendTime);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(8, contentType);
        }
        String interrogationId = entity.getInterrogationId();
        if (interrogationId != null) {
            stmt.bindString(9, interrogationId);
        }
    }

    /**
     * Same bindings for a raw SQLiteStatement. greenDAO may call either overload depending on the
     * statement it holds, so both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationEntity entity) {
        stmt.clearBindings();
        Long idIndex = entity.getIdIndex();
        if (idIndex != null) {
            stmt.bindLong(1, idIndex);
        }
        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(2, sendId);
        }
        String receiveID = entity.getReceiveID();
        if (receiveID != null) {
            stmt.bindString(3, receiveID);
        }
        String receiveName = entity.getReceiveName();
        if (receiveName != null) {
            stmt.bindString(4, receiveName);
        }
        String ctype = entity.getCtype();
        if (ctype != null) {
            stmt.bindString(5, ctype);
        }
        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(6, sendTime);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(8, contentType);
        }
        String interrogationId = entity.getInterrogationId();
        if (interrogationId != null) {
            stmt.bindString(9, interrogationId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at the row's ID_INDEX column, which lets a row from a joined query start
        // past other tables' columns.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ConversationEntity readEntity(Cursor cursor, int offset) {
        ConversationEntity entity = new ConversationEntity();
        // Builds an empty entity and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConversationEntity entity, int offset) {
        // Each column is read at offset plus its Property ordinal; NULL maps to null rather than 0
        // or an empty string.
        entity.setIdIndex(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setSendId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReceiveID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiveName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCtype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContentType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInterrogationId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ConversationEntity entity, long rowId) {
        // rowId equals ID_INDEX because that column aliases the rowid, so the entity now carries
        // its stored key and can be updated or deleted.
        entity.setIdIndex(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConversationEntity entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getIdIndex() : null;
    }

    @Override
    public boolean hasKey(ConversationEntity entity) {
        // False means the entity has no stored key yet; the entity itself must not be null.
        return entity.getIdIndex() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
