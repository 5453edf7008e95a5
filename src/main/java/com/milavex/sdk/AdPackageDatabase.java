/*
 * Keeps a set of package-name strings in a one-table SQLite database, reached through one helper
 * shared by the whole process and created lazily. insertPackageName upserts a name together with
 * the current time, and queryPackageNames returns the stored names that are not blank. Before
 * touching the database, both methods create the helper from the context held by MilaVexSdk if it
 * does not exist yet. Each call opens its own database handle and closes it when done. A downgrade
 * from a newer schema version drops the table and creates it again.
 */
package com.milavex.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AdPackageDatabase extends SQLiteOpenHelper {

    /**
     * Marked volatile so that the double-checked locking in initialize hands other threads a
     * helper that is fully built.
     */
    private static volatile AdPackageDatabase instance;

    public AdPackageDatabase(Context context) {
        // The schema version is 2. A file stored with a higher version triggers onDowngrade, which
        // wipes the table; a lower version only logs in onUpgrade.
        super(context, "milavex_app_pkg.db", null, 2);
    }

    /**
     * Double-checked locking means only the first call builds the helper, so a context passed to a
     * later call is ignored.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (AdPackageDatabase.class) {
                if (instance == null) {
                    instance = new AdPackageDatabase(context);
                }
            }
        }
    }

    public static void insertPackageName(String packageName){
        SQLiteDatabase db = null;
        try {
            if (getInstance() == null) {
                AdPackageDatabase.initialize(MilaVexSdk.getInstance().getContext());
            }
            db = AdPackageDatabase.getInstance().getWritableDatabase();
            // Conflict mode 5 is SQLiteDatabase.CONFLICT_REPLACE. Because app_pkgname is the
            // primary key, inserting a name that is already stored replaces its row, so each name
            // is kept once with the time of its latest insert.
            ContentValues contentValues = new ContentValues();
            contentValues.put("app_pkgname", packageName);
            contentValues.put("created_at", System.currentTimeMillis());
            /**
             * 使用 insertWithOnConflict 执行替换
             */
            long id = db.insertWithOnConflict("milavex_ad", null, contentValues, 5);
            Logger2.log("InsertOrReplace result: " + id);
        } catch (Throwable t) {
            // Failures are logged and swallowed, so the caller gets no signal that the insert was
            // lost.
            t.printStackTrace();
            Logger2.error("AdTracker SQL insert error: ", t);
        }finally {
            if(db!=null){
                db.close();
            }
        }
    }

    public static List<String> queryPackageNames() {
        List<String> packageNameList = new ArrayList<>();
        Cursor query = null;
        SQLiteDatabase readableDatabase = null;
        try {
            if (getInstance() == null) {
                AdPackageDatabase.initialize(MilaVexSdk.getInstance().getContext());
            }
            readableDatabase = getInstance().getReadableDatabase();
            query = readableDatabase.rawQuery("SELECT app_pkgname FROM milavex_ad", null);
            // On an empty table moveToFirst is false, so an empty list is returned.
            if (null != query && query.moveToFirst()) {
                int attrColIndex = query.getColumnIndex("app_pkgname");

                do {
                    // getColumnIndex returns -1 when the column is absent, and then no row is
                    // added.
                    if (attrColIndex >= 0) {
                        String packageName = query.getString(attrColIndex);
                        // Rows that are null, empty or only whitespace are skipped, but the names
                        // that are kept are returned untrimmed.
                        if (null != packageName && !packageName.trim().isEmpty()) {
                            packageNameList.add(packageName);
                        }
                    }
                }while (query.moveToNext());
            }
        } catch (Throwable t) {
            // On failure the method returns whatever it collected before the error, which may be
            // an empty list but is never null.
            Logger2.error("AdTracker getAppPkg fail", t);
        }finally {
            if(query!=null){
                query.close();
            }

            if(readableDatabase!=null){
                readableDatabase.close();
            }
        }

        return packageNameList;
    }


    /**
     * The helper is created on first use from MilaVexSdk's context, so callers do not need to call
     * initialize first.
     */
    public static AdPackageDatabase getInstance() {
        if (instance != null) {
            return instance;
        }
        AdPackageDatabase.initialize(MilaVexSdk.getInstance().getContext());
        return instance;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase milavex_ad) {
        // The primary key on app_pkgname gives the uniqueness that the replace-on-conflict insert
        // depends on.
        milavex_ad.execSQL("CREATE TABLE milavex_ad ( app_pkgname  text  primary key, created_at INTEGER);\n");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        recreateTable(db);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onOpen(SQLiteDatabase milavex_ad) {
        super.onOpen(milavex_ad);
        setWriteAheadLoggingEnabled(true);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase milavex_ad, int oldVersion, int newVersion) {
        Logger2.info("SQLiteMTAHelper  onUpgrade  oldVersion = " + oldVersion + "    newVersion = " + newVersion);
    }

    /**
     * Every stored name is discarded before the table is recreated empty.
     */
    private void recreateTable(SQLiteDatabase milavex_ad) {
        milavex_ad.execSQL("DROP TABLE IF EXISTS milavex_ad");
        onCreate(milavex_ad);
    }
}
