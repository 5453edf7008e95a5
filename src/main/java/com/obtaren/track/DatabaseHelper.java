package com.obtaren.track;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 7;
    public static volatile DatabaseHelper instance = null;
    public static Context appContext;

    public DatabaseHelper(Context context) {
        super(ContextProvider2.resolveContext(context), StringCipher.decode(""), null, DB_VERSION);
    }

    public static DatabaseHelper getInstance(Context context) {

        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    if (appContext == null) {
                        appContext = ContextProvider2.resolveContext(appContext);
                    }
                    instance = new DatabaseHelper(appContext);

                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        if (null == db) {
            return;
        }
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (null != db) {
            dropAllTables(db);
            createTables(db);
        }
    }

    private static void dropAllTables(SQLiteDatabase db) {
        List<String> tables = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            if (table != null && !"android_metadata".equals(table) && !table.startsWith("sqlite_")) {
                db.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
            }
        }
    }

    /**
     * 创建缺失的表，库损坏时删除数据库文件，共尝试 5 次
     */
    public void createTables(SQLiteDatabase db) {
        int count = 0;
        while (count < 5) {
            if (null == db) {
                return;
            }
            try {
                if (!TableUtils.tableExists(db, StringCipher.decode(""))) {
                    db.execSQL(DatabaseSchemas.AppTableSchema.createSql);
                }
                if (!TableUtils.tableExists(db, StringCipher.decode(""))) {
                    db.execSQL(DatabaseSchemas.CacheTableSchema.createSql);
                }
                if (!TableUtils.tableExists(db, StringCipher.decode(""))) {
                    db.execSQL(DatabaseSchemas.DeviceTableSchema.createSql);
                }
                if (!TableUtils.tableExists(db, StringCipher.decode(""))) {
                    db.execSQL(DatabaseSchemas.EventTableSchema.createSql);
                }
                if (!TableUtils.tableExists(db, StringCipher.decode(""))) {
                    db.execSQL(DatabaseSchemas.LocationTableSchema.createSql);
                }
                if (!TableUtils.tableExists(db, StringCipher.decode(""))) {
                    db.execSQL(DatabaseSchemas.ConfigTableSchema.createSql);
                }
            } catch (SQLiteDatabaseCorruptException e) {
                deleteDatabaseFile();
            }
            count += 1;
        }
    }

    /**
     * 删除数据库文件
     */
    public void deleteDatabaseFile() {
        try {
            appContext = ContextProvider2.resolveContext(appContext);
            if (null != appContext) {
                File databasePath = appContext.getDatabasePath(StringCipher.decode(""));
                try {
                    if (databasePath.exists()) {
                        databasePath.delete();
                    }
                } catch (Throwable e) {

                }
            }
        } catch (Throwable igone) {
        }
    }

}
