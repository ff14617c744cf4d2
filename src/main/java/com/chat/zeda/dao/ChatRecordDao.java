/*
 * Singleton access to the ChatRecord table through an ORMLite Dao, which init must set before any
 * other call. Each query, mark-read update and delete goes through own, which limits rows to the
 * myuid of the current UserManager user; most reads go through query. Sessions, unread counts and
 * pending chats are worked out in memory from full result lists. SQL failures are caught: writes
 * are skipped and reads return an empty list.
 */
package com.chat.zeda.dao;

import android.content.Context;

import com.chat.zeda.database.DatabaseHelper;
import com.chat.zeda.entity.ChatRecord;
import com.chat.zeda.model.ChatRecordModel;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in account's chat records (column myuid): uid is the chat partner, chatType 1 a sent
 * and 0 a received message, readState 0 unread.
 */
public class ChatRecordDao {
    private static final ChatRecordDao instance = new ChatRecordDao();
    private Dao<ChatRecord, Integer> dao;

    public static ChatRecordDao getInstance() {
        return instance;
    }

    public void init(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(ChatRecord.class);
        } catch (SQLException e) {
            LogUtils.logDebug("ChatRecordDao", e.getMessage());
        }
    }

    public void save(ChatRecord record) {
        try {
            // Records saved without an owner are stamped with the current user id, so own finds
            // them later.
            if (record.getMyuid() == null) record.setMyuid(UserManager.getInstance().getUserId());
            dao.create(record);
        } catch (SQLException e) {
            LogUtils.logDebug("ChatRecordDao", e.getMessage());
        }
    }

    public void update(ChatRecord record) {
        try {
            dao.update(record);
        } catch (SQLException e) {
            LogUtils.logDebug("ChatRecordDao", e.getMessage());
        }
    }

    public ChatRecord findByMessageId(String messageId) {
        // No order is set, so with several matches the database decides which one comes back.
        List<ChatRecord> records = query("messageId", messageId, 1, null);
        return records.isEmpty() ? null : records.get(0);
    }

    public List<ChatRecord> findUnreadByUid(String uid) {
        List<ChatRecord> unread = new ArrayList<>();
        // Unread filtering runs in memory over the whole chat, ascending by id.
        for (ChatRecord record : query("uid", uid, -1, true)) {
            if (record.getReadState() == 0) unread.add(record);
        }
        return unread;
    }

    public int countUnreadByUid(String uid) {
        return findUnreadByUid(uid).size();
    }

    /** The newest count records of a chat. */
    public List<ChatRecord> findLatestByUid(String uid, long count) {
        // Ordered by id descending, so the result is newest first.
        return query("uid", uid, count, false);
    }

    /** The count records of a chat that come before the record with the given id. */
    public List<ChatRecord> findLatestBeforeId(String uid, long count, int id) {
        try {
            // Newest first below the given id, for paging back: with ids 1 to 50 and id 21, count
            // 10 returns ids 20 down to 11.
            QueryBuilder<ChatRecord, Integer> builder = dao.queryBuilder().orderBy("id", false).limit(count);
            own(builder.where()).and().eq("uid", new SelectArg(uid)).and().lt("id", id);
            return builder.query();
        } catch (SQLException e) {
            return new ArrayList<>();
        }
    }

    /** One row a chat partner, the newest conversation first. */
    public List<ChatRecordModel> findSessions() {
        Map<String, ChatRecordModel> sessions = new LinkedHashMap<>();
        // All records come newest first, so the first record met for a uid is that chat's latest.
        // Its insertion into the LinkedHashMap orders chats by latest message, e.g. ids 1 (A), 2
        // (B), 3 (A, unread) give A first with record 3's content and 1 unread, then B.
        List<ChatRecord> records = query(null, null, -1, false);
        for (ChatRecord record : records) {
            ChatRecordModel session = sessions.get(record.getUid());
            if (session == null) {
                session = new ChatRecordModel();
                session.setUid(record.getUid());
                session.setMsgid(record.getMessageID());
                session.setLastContent(record.getMessage());
                session.setExtra(record.getExtra());
                session.setSendTime(record.getLtime());
                sessions.put(record.getUid(), session);
            }
            // Unread counting covers every record of the chat, not only the latest.
            if (record.getReadState() == 0) session.setUnreadNum(session.getUnreadNum() + 1);
        }
        return new ArrayList<>(sessions.values());
    }

    public List<ChatRecordModel> findSessionsLimit(int limit) {
        List<ChatRecordModel> sessions = findSessions();
        // Copies the sub-list so the result is detached from the full list.
        return sessions.size() > limit ? new ArrayList<>(sessions.subList(0, limit)) : sessions;
    }

    /** Chats this account started that the partner has not answered yet. */
    public int countPendingChats() {
        Map<String, Boolean> answered = new LinkedHashMap<>();
        for (ChatRecord record : query(null, null, -1, true)) {
            boolean received = record.getChatType() == 0;
            // A uid turns true once any received message appears and stays true: A with two sent
            // gives false, B with sent then received gives true, so the count is 1.
            answered.put(record.getUid(), received || Boolean.TRUE.equals(answered.get(record.getUid())));
        }
        return Collections.frequency(answered.values(), false);
    }

    public void markReadByUid(String uid) {
        markRead(uid);
    }

    public void markAllRead() {
        markRead(null);
    }

    public void deleteByUid(String uid) {
        try {
            // Loads the chat's rows first so the delete stays within this account's records.
            dao.delete(query("uid", uid, -1, true));
        } catch (SQLException e) {
            LogUtils.logDebug("ChatRecordDao", e.getMessage());
        }
    }

    public void deleteAll() {
        try {
            dao.delete(query(null, null, -1, true));
        } catch (SQLException e) {
            LogUtils.logDebug("ChatRecordDao", e.getMessage());
        }
    }

    private void markRead(String uid) {
        try {
            UpdateBuilder<ChatRecord, Integer> builder = dao.updateBuilder();
            // Sets read state 1 on all of this account's rows, or only one partner's when uid is
            // given, in one UPDATE.
            builder.updateColumnValue("readstate", 1);
            Where<ChatRecord, Integer> where = own(builder.where());
            if (uid != null) where.and().eq("uid", new SelectArg(uid));
            builder.update();
        } catch (SQLException e) {
            LogUtils.logDebug("ChatRecordDao", e.getMessage());
        }
    }

    /** This account's records, optionally where column equals value, oldest first if ascending. */
    private List<ChatRecord> query(String column, String value, long limit, Boolean ascending) {
        try {
            QueryBuilder<ChatRecord, Integer> builder = dao.queryBuilder();
            // A null ascending leaves the order to the database; a limit of 0 or less means no
            // limit.
            if (ascending != null) builder.orderBy("id", ascending);
            if (limit > 0) builder.limit(limit);
            Where<ChatRecord, Integer> where = own(builder.where());
            // Values go in as SelectArg placeholders rather than into the SQL text.
            if (column != null) where.and().eq(column, new SelectArg(value));
            return builder.query();
        } catch (SQLException e) {
            LogUtils.logDebug("ChatRecordDao", e.getMessage());
            return new ArrayList<>();
        }
    }

    private Where<ChatRecord, Integer> own(Where<ChatRecord, Integer> where) throws SQLException {
        // The user id is read on every call, so after an account switch queries follow the new
        // user.
        return where.eq("myuid", new SelectArg(UserManager.getInstance().getUserId()));
    }
}
