package com.obtaren.track;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库操作类，按引用计数打开和关闭数据库
 */
public class DatabaseManager {
    public SQLiteDatabase database = null;
    public AtomicInteger refCount = new AtomicInteger();
    public static DatabaseHelper dbHelper = null;
    public static Context appContext;

    public static synchronized DatabaseManager getInstance(Context context) {
        appContext = ContextProvider2.resolveContext(appContext);
        if (dbHelper == null) {
            dbHelper = DatabaseHelper.getInstance(appContext);
        }
        return DatabaseManagerHolder.getInstance();
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDatabase() {
        try {
            if (refCount.decrementAndGet() == 0) {
                CloseUtils.close(database);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 获取数据库操作类
     *
     * @return 数据库操作类
     */
    public synchronized SQLiteDatabase openDatabase() {
        try {
            if (refCount.incrementAndGet() == 1) {
                database = dbHelper.getWritableDatabase();
            }
        } catch (Throwable torr) {
        }
        return database;
    }

    public static class DatabaseManagerHolder {
        public static final DatabaseManager INSTANCE = new DatabaseManager();

        public static DatabaseManager getInstance() {
            return INSTANCE;
        }
    }
}
