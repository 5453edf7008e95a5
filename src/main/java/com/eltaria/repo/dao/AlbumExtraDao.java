package com.eltaria.repo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltaria.repo.entity.AlbumExtraEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra data kept for album files (the place a picture was gathered), keyed by the media id.
 */
public class AlbumExtraDao {
    public static final String TABLE = "table_album_extra";
    private final SQLiteOpenHelper helper;

    public AlbumExtraDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** Adds a row, replacing one with the same id. */
    public void insert(AlbumExtraEntity entity) {
        ContentValues v = new ContentValues();
        v.put("_id", entity.getId());
        v.put("media_type", entity.getMediaType());
        v.put("location_gather", entity.getGatherName());
        v.put("url", entity.getPath());
        v.put("add_time", entity.getDateTaken());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<AlbumExtraEntity> queryAll() {
        List<AlbumExtraEntity> result = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "add_time DESC");
        try {
            while (c.moveToNext()) {
                AlbumExtraEntity e = new AlbumExtraEntity();
                e.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
                e.setMediaType(c.getInt(c.getColumnIndexOrThrow("media_type")));
                e.setGatherName(c.getString(c.getColumnIndexOrThrow("location_gather")));
                e.setPath(c.getString(c.getColumnIndexOrThrow("url")));
                e.setDateTaken(c.getLong(c.getColumnIndexOrThrow("add_time")));
                result.add(e);
            }
        } finally {
            c.close();
        }
        return result;
    }
}
