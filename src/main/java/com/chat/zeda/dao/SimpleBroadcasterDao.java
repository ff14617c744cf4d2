/*
 * Singleton ORMLite access to cached partner names and portraits, keyed by uid; init must run
 * before other calls. Saves are upserts and reads go by primary key. Unlike ChatRecordDao, nothing
 * here is limited to the signed-in account, and deleteAll clears the whole table.
 */
package com.chat.zeda.dao;

import android.content.Context;

import com.chat.zeda.database.DatabaseHelper;
import com.chat.zeda.entity.SimpleBroadcaster;
import com.chat.zeda.utils.LogUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class SimpleBroadcasterDao {
    private static final SimpleBroadcasterDao instance = new SimpleBroadcasterDao();
    private Dao<SimpleBroadcaster, String> dao;

    public static SimpleBroadcasterDao getInstance() {
        return instance;
    }

    public void init(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(SimpleBroadcaster.class);
        } catch (SQLException e) {
            LogUtils.logDebug("SimpleBroadcasterDao", e.getMessage());
        }
    }

    public void save(SimpleBroadcaster broadcaster) {
        try {
            // createOrUpdate replaces an existing row with the same uid; null broadcasters and
            // null uids are skipped.
            if (broadcaster != null && broadcaster.getUid() != null) dao.createOrUpdate(broadcaster);
        } catch (SQLException e) {
            LogUtils.logDebug("SimpleBroadcasterDao", e.getMessage());
        }
    }

    public void saveAll(List<SimpleBroadcaster> broadcasters) {
        for (SimpleBroadcaster broadcaster : broadcasters) save(broadcaster);
    }

    public SimpleBroadcaster findByUid(String uid) {
        try {
            // queryForId gives null when no row has that uid; a SQL error also gives null.
            return dao.queryForId(uid);
        } catch (SQLException e) {
            return null;
        }
    }

    public void deleteAll() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            LogUtils.logDebug("SimpleBroadcasterDao", e.getMessage());
        }
    }
}
