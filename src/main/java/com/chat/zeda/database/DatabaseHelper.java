/*
 * Opens the app's SQLite database through ORMLite as one lazily built instance per process. On
 * first creation it builds the ChatRecord and SimpleBroadcaster tables. On any version change it
 * drops both tables and builds them again, so stored rows do not survive an upgrade. Callers get
 * the helper with getInstance and then call getDao per entity class; each DAO is built once and
 * kept for later calls.
 */
package com.chat.zeda.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.chat.zeda.entity.ChatRecord;
import com.chat.zeda.entity.SimpleBroadcaster;
import com.chat.zeda.utils.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {


    /**
     * DAO cache keyed by simple class name, filled by getDao; since getDao is synchronized, the
     * lookup and the insert cannot interleave between threads.
     */
    private Map<String, Dao> daos = new HashMap<String, Dao>();
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Database name and schema version 5; raising the version makes the platform call
        // onUpgrade on the next open.
        super(context, "toyadb", null, 5);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                // Checked again under the lock so two threads that both saw null build only one
                // helper; the application context is kept instead of the caller's, which may be
                // short-lived.
                if (instance == null)
                    instance = new DatabaseHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    @Override
    public void close() {
        super.close();

        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }


    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        String className = clazz.getSimpleName();

        if (daos.containsKey(className)) {
            return daos.get(className);
        }
        Dao dao = super.getDao(clazz);
        daos.put(className, dao);
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        //创建dao，构建table
        try {
            TableUtils.createTable(connectionSource, ChatRecord.class);
            TableUtils.createTable(connectionSource, SimpleBroadcaster.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LogUtils.logMessage("数据库升级====》");
            // Passing true ignores errors such as a missing table, so the upgrade still reaches
            // onCreate.
            TableUtils.dropTable(connectionSource, ChatRecord.class, true);
            TableUtils.dropTable(connectionSource, SimpleBroadcaster.class, true);


            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            LogUtils.logMessage("数据库报错====》" + e.getMessage());
            e.printStackTrace();
        }
    }
}
