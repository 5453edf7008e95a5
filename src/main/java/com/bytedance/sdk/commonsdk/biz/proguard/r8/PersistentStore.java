package com.bytedance.sdk.commonsdk.biz.proguard.r8;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.sdk.commonsdk.biz.proguard.p8.CacheValue;

/**
 * KeyValueStore kept in a SQLite table, so entries survive a restart. A put for a url already
 * stored replaces its row.
 */
class PersistentStore extends SQLiteOpenHelper implements KeyValueStore {
    private static final String TABLE = "SourceInfo";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_URL = "url";
    private static final String COLUMN_LENGTH = "length";
    private static final String COLUMN_MIME = "mime";
    private static final String[] ALL_COLUMNS = {COLUMN_ID, COLUMN_URL, COLUMN_LENGTH, COLUMN_MIME};
    private static final String CREATE_SQL = "CREATE TABLE " + TABLE + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + COLUMN_URL + " TEXT NOT NULL,"
            + COLUMN_MIME + " TEXT,"
            + COLUMN_LENGTH + " INTEGER);";

    PersistentStore(Context context) {
        super(context, "AndroidVideoCache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new IllegalStateException("Should not be called. There is no any migration");
    }

    @Override
    public CacheValue get(String url) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE, ALL_COLUMNS, COLUMN_URL + "=?", new String[]{url},
                    null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return new CacheValue(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_LENGTH)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MIME)));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void put(String url, CacheValue value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URL, value.url);
        values.put(COLUMN_LENGTH, value.length);
        values.put(COLUMN_MIME, value.mime);
        SQLiteDatabase db = getWritableDatabase();
        if (get(url) != null) {
            db.update(TABLE, values, COLUMN_URL + "=?", new String[]{url});
        } else {
            db.insert(TABLE, null, values);
        }
    }
}
