package com.eltaria.repo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltaria.repo.dao.AlbumExtraDao;
import com.eltaria.repo.dao.OldPhotoDao;

/**
 * The app's local database: repaired old photos (table_old_photo) and extra album data
 * (table_album_extra), with the tables and columns the entities declare. The build has no Room
 * code generation, so the database is opened with SQLiteOpenHelper and the DAOs run plain,
 * parameterised SQL. Calls run on the caller's thread.
 */
public class RoomDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "xqd_room.db";
    private static final int DB_VERSION = 1;
    private static volatile RoomDb instance;

    private final OldPhotoDao oldPhotoDao = new OldPhotoDao(this);
    private final AlbumExtraDao albumExtraDao = new AlbumExtraDao(this);

    private RoomDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static RoomDb getInstance(Context context) {
        if (instance == null) {
            synchronized (RoomDb.class) {
                if (instance == null) {
                    instance = new RoomDb(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public OldPhotoDao oldPhotoDao() {
        return oldPhotoDao;
    }

    public AlbumExtraDao albumExtraDao() {
        return albumExtraDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + OldPhotoDao.TABLE + " ("
                + "uid TEXT NOT NULL, repaired_path TEXT, colorized_path TEXT, "
                + "repaired_url TEXT NOT NULL PRIMARY KEY, colorized_url TEXT, time INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AlbumExtraDao.TABLE + " ("
                + "_id INTEGER NOT NULL PRIMARY KEY, media_type INTEGER NOT NULL DEFAULT 0, "
                + "location_gather TEXT, url TEXT, add_time INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
