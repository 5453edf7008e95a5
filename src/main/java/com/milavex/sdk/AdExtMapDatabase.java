/*
 * Keeps one SQLite table, milavex_ad, with one row per code_id holding a hash string, an extMap
 * string and an insert timestamp. A single lazily created helper is shared through static access,
 * and getInstance creates it from the SDK context when no instance exists yet, so callers need not
 * call init first. insertOrReplace writes or overwrites the row for a code, and getExtMap and
 * getCurrentHash each read one column of that row back. Query and write errors are caught and
 * logged rather than thrown.
 */
package com.milavex.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * 存储媒体广告相关数据库
 */

public class AdExtMapDatabase extends SQLiteOpenHelper {

    /**
     * Volatile so that the double-checked locking in init publishes a fully constructed helper to
     * other threads.
     */
    private static volatile AdExtMapDatabase instance ;


    public AdExtMapDatabase(Context context) {
        super(context, "milavex_ad_extmap.db", null, 2);
    }

    /**
     * Only the first call creates the helper. Later calls do nothing, even when they pass a
     * different context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (AdExtMapDatabase.class) {
                if (instance == null) {
                    instance = new AdExtMapDatabase(context);
                }
            }
        }
    }

    /**
     * Returns the extMap column of the row for codeId. The result is an empty string when no row
     * matches or the query throws.
     */
    public static String getExtMap(String codeId){
        String result = "";
        Cursor cursor = null;
        try {
            if (AdExtMapDatabase.getInstance() == null) {
                AdExtMapDatabase.init(MilaVexSdk.getInstance().getContext());
            }
            StringBuilder sb = new StringBuilder();
            sb.append("select * from milavex_ad where code_id = ?");
            SQLiteDatabase db = AdExtMapDatabase.getInstance().getReadableDatabase();
            cursor = db.rawQuery(sb.toString(), new String[]{codeId});
            // Because code_id is the primary key, at most one row can match, so reading the first
            // row is enough.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("extMap"));
            }
        } catch (Throwable tr) {
            Logger2.b("AdTracker getlogs fail", tr);
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static AdExtMapDatabase getInstance() {
        if (instance != null) {
            return instance;
        } else {
            init(MilaVexSdk.getInstance().getContext());
            return instance;
        }
    }

    /**
     * Although this is an instance method, it queries through the shared instance rather than this
     * one. It returns the stored current_hash for codeId, or an empty string when nothing matches
     * or the query fails.
     */
    public String getCurrentHash(String codeId) {
        String result = "";
        Cursor cursor = null;
        try {
            if (AdExtMapDatabase.getInstance() == null) {
                AdExtMapDatabase.init(MilaVexSdk.getInstance().getContext());
            }
            StringBuilder sb = new StringBuilder();
            sb.append("select * from milavex_ad where code_id = ?");
            SQLiteDatabase db = AdExtMapDatabase.getInstance().getReadableDatabase();
            cursor = db.rawQuery(sb.toString(), new String[]{codeId});
            // On a fresh cursor, moveToNext lands on the first row. It returns false when nothing
            // matched, which leaves result empty.
            if(cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("current_hash"));
                Logger2.a("getAdExtHash"+result);

            }
        } catch (Throwable tr) {
            Logger2.b("AdTracker getlogs fail", tr);
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // code_id is the primary key, which is what makes CONFLICT_REPLACE in insertOrReplace
        // overwrite a row instead of adding a second one.
        db.execSQL("CREATE TABLE milavex_ad ( code_id  text  primary key, current_hash text ,extMap text, created_at INTEGER);\n");
    }

    /**
     * Opening with a lower version than the stored one drops the table with all its data and
     * recreates it empty.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        recreateTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // 开启 wal 模式
        setWriteAheadLoggingEnabled(true);
    }

    /**
     * An upgrade only logs the versions; the existing table and its rows are kept as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.e("SQLiteMTAHelper  onUpgrade  oldVersion = " + oldVersion + "    newVersion = " + newVersion);


    }

    private void recreateTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS milavex_ad");
        onCreate(db);
    }

    public static void insertOrReplace(String codeId, String currentHash,String extMap) {
        SQLiteDatabase db = null;
        try {
            if (AdExtMapDatabase.getInstance() == null) {
                AdExtMapDatabase.init(MilaVexSdk.getInstance().getContext());
            }

            db = AdExtMapDatabase.getInstance().getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("code_id", codeId);
            // A null or empty hash is replaced by the current time in milliseconds as a string, so
            // a clock value of 12345 is stored as "12345".
            values.put("current_hash", TextUtils.isEmpty(currentHash) ? System.currentTimeMillis() + "" : currentHash);
            values.put("extMap", extMap);
            values.put("created_at", System.currentTimeMillis());
            // On a code_id conflict, the old row is replaced by this one, so created_at is reset
            // on every write. The call returns the new row id, or -1 on error.
            long num = db.insertWithOnConflict(
                    "milavex_ad", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Logger2.a("InsertOrReplace result: " + num);
        } catch (Throwable tr) {
            tr.printStackTrace();
            Logger2.b("AdTracker SQL insert error: ", tr);
        } finally {
            if (db != null) {
                // This closes the shared helper's database after each write, whether or not the
                // insert succeeded.
                db.close();
            }
        }
    }
}
