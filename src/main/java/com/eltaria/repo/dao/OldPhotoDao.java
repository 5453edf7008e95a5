package com.eltaria.repo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltaria.repo.entity.OldPhotoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Repaired old photos of each user, newest first. Rows are keyed by the repaired URL.
 */
public class OldPhotoDao {
    public static final String TABLE = "table_old_photo";
    private final SQLiteOpenHelper helper;

    public OldPhotoDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** Adds a photo, replacing a row with the same repaired URL. */
    public void insert(OldPhotoEntity entity) {
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values(entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Rewrites the row of the entity's repaired URL. */
    public int update(OldPhotoEntity entity) {
        return helper.getWritableDatabase().update(TABLE, values(entity), "repaired_url = ?", new String[]{entity.getRepairedUrl()});
    }

    /** Removes a row by its row id. */
    public int delete(int id) {
        return helper.getWritableDatabase().delete(TABLE, "rowid = ?", new String[]{String.valueOf(id)});
    }

    /** Removes the user's rows stored under any of the given URLs or local paths. */
    public int deleteByPath(String uid, String[] paths) {
        int count = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String path : paths) {
            if (path == null || path.isEmpty()) {
                continue;
            }
            count += db.delete(TABLE, "uid = ? AND (repaired_url = ? OR repaired_path = ? OR colorized_url = ? OR colorized_path = ?)",
                    new String[]{uid, path, path, path, path});
        }
        return count;
    }

    public List<OldPhotoEntity> queryAll() {
        return list(helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "time DESC"));
    }

    public List<OldPhotoEntity> queryAll(String uid) {
        return list(helper.getReadableDatabase().query(TABLE, null, "uid = ?", new String[]{uid}, null, null, "time DESC"));
    }

    /** The user's newest photo, or null. */
    public OldPhotoEntity queryRecent(String uid) {
        List<OldPhotoEntity> list = list(helper.getReadableDatabase().query(TABLE, null, "uid = ?", new String[]{uid}, null, null, "time DESC", "1"));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The user's photo with the given repaired URL, or null. */
    public OldPhotoEntity query(String uid, String repairedUrl) {
        List<OldPhotoEntity> list = list(helper.getReadableDatabase().query(TABLE, null, "uid = ? AND repaired_url = ?",
                new String[]{uid, repairedUrl}, null, null, null, "1"));
        return list.isEmpty() ? null : list.get(0);
    }

    private static ContentValues values(OldPhotoEntity e) {
        ContentValues v = new ContentValues();
        v.put("uid", e.getUid());
        v.put("repaired_path", e.getRepairedPath());
        v.put("colorized_path", e.getColorizedPath());
        v.put("repaired_url", e.getRepairedUrl());
        v.put("colorized_url", e.getColorizedUrl());
        v.put("time", e.getTime());
        return v;
    }

    private static List<OldPhotoEntity> list(Cursor c) {
        List<OldPhotoEntity> result = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                OldPhotoEntity e = new OldPhotoEntity();
                e.setUid(c.getString(c.getColumnIndexOrThrow("uid")));
                e.setRepairedPath(c.getString(c.getColumnIndexOrThrow("repaired_path")));
                e.setColorizedPath(c.getString(c.getColumnIndexOrThrow("colorized_path")));
                e.setRepairedUrl(c.getString(c.getColumnIndexOrThrow("repaired_url")));
                e.setColorizedUrl(c.getString(c.getColumnIndexOrThrow("colorized_url")));
                e.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
                result.add(e);
            }
        } finally {
            c.close();
        }
        return result;
    }
}
