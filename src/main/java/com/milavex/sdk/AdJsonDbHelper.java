/*
 * Keeps one JSON text per ad code id in the SQLite table milavex_ad and uses it to count requests
 * per code id per calendar day. recordRequest reads the current text through queryItem and parses
 * it. It resets the count when the stored day differs from today, adds one for a counted request
 * and stores a positive limit. It then writes the row back through a statement built by
 * SqlStatements.Insert2 inside a transaction. One shared instance is created lazily by init or
 * getInstance, and errors are logged and swallowed rather than thrown.
 */
package com.milavex.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdJsonDbHelper extends SQLiteOpenHelper {
    /**
     * onUpgrade only logs, so moving to this version keeps an existing table as it is, while
     * onDowngrade drops and recreates it.
     */
    private static final int VERSION = 2;
    public static final String DATABASE_NAME = "milavex_adjson.db";
    /**
     * volatile so the double-checked locking in init publishes a fully built helper to other
     * threads.
     */
    private static volatile AdJsonDbHelper instance;

    public AdJsonDbHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Only the first call creates the instance, so the first context passed wins and later
     * contexts are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (AdJsonDbHelper.class) {
                if (instance == null) {
                    instance = new AdJsonDbHelper(context);
                }
            }
        }
    }

    public static AdJsonDbHelper getInstance() {
        if (null != instance) {
            return instance;
        }
        // Falls back to the SDK's context when nothing called init first.
        init(MilaVexSdk.getInstance().getContext());
        return instance;
    }

    /**
     * Returns the item column for codeId, or "" when no row matches or any step throws; it reads
     * through the shared instance, not necessarily this object.
     */
    public String queryItem(String codeId) {
        String str = "";
        Cursor cursor = null;
        try {
            if (null == getInstance()) {
                init(MilaVexSdk.getInstance().getContext());
            }
            cursor = getInstance().getReadableDatabase().rawQuery("select * from milavex_ad where code_id = ?", new String[]{codeId});

            // No row for this code id, so callers get "" and treat it as a first request.
            if (cursor.getCount() <= 0) {
                return str;
            }

            if (cursor.moveToFirst()) {
                str = cursor.getString(cursor.getColumnIndex("item"));
            }
        } catch (Throwable e) {
            // Covers failures such as a database that cannot be opened or a missing column, all of
            // which map to "".
            Logger2.error("AdTracker getlogs fail", e);
            return "";
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return str;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // code_id is the primary key, so the table holds at most one row per code id; created_at
        // holds epoch milliseconds.
        String str = "CREATE TABLE milavex_ad ( code_id " + " text " + " primary key," + "item text , created_at" + " INTEGER);";

        db.execSQL(str);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(AdJsonDbHelper.class.getName(), "Downgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        dropAndRecreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Write-ahead logging is switched on every time the database is opened.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.info("SQLiteMTAHelper  onUpgrade  oldVersion = " + oldVersion + "    newVersion = " + newVersion);
    }

    private void dropAndRecreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS milavex_ad");
        onCreate(db);
    }

    /**
     * reqLimit of -1 counts one request, a positive value is stored as the limit, and 0 or any
     * other negative value does neither.
     */
    public void recordRequest(String codeId, int reqLimit) {
        final String oldJson = queryItem(codeId);
        String newJson = "";
        try {
            JSONObject json = null;
            int reqTimes = 0;
            if (!TextUtils.isEmpty(oldJson)) {
                json = new JSONObject(oldJson);
                reqTimes = json.optInt("reqTimes", 0);
                // getLong throws when reqTs is missing, which lands in the catch below and skips
                // the write.
                long reqTs = json.getLong("reqTs");

                long currentTimeMillis = System.currentTimeMillis();
                String dateFormat = "yyyy-MM-dd";
                // The default time zone is used, so days roll over at local midnight.
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

                String date1 = sdf.format(new Date(currentTimeMillis));
                String date2 = sdf.format(new Date(reqTs));
                // a new day resets the request counter
                if (!date1.equals(date2)) {
                    reqTimes = 0;
                    json.put("reqTs", currentTimeMillis);
                }
            } else {
                json = new JSONObject();
                json.put("reqTs", System.currentTimeMillis());
            }
            // Example: a stored reqTimes of 3 on the same day with reqLimit -1 stores 4; after a
            // day change it stores 1.
            if (reqLimit == -1) {
                reqTimes++;
                json.put("reqTimes", reqTimes);
            }
            if (0 < reqLimit) {
                json.put("reqLimit", reqLimit);
            }
            // If parsing or building fails, nothing is written and the stored item is kept.
            newJson = json.toString();

        } catch (Exception e) {
            Logger2.warn("AdTracker insert date1= e " + e.getMessage());
            return;
        }


        SQLiteDatabase writableDatabase = null;
        try {
            final SqlStatements.Insert2.InsertBuilder insertBuilder = new SqlStatements.Insert2.InsertBuilder();
            insertBuilder.setTable("milavex_ad");
            final Map<String, Object> values = new HashMap<String, Object>();
            values.put("code_id", codeId);
            values.put("item", newJson);
            // currentTimeMillis is boxed as a Long here, so it takes the bindLong branch below.
            values.put("created_at", System.currentTimeMillis());
            writableDatabase = getWritableDatabase();
            insertBuilder.setValues(values);
            writableDatabase.beginTransaction();

            final SqlStatements.Insert2 build = insertBuilder.build();
            // build() is called more than once, so the SQL, the column list and the values used
            // for binding only line up if each call yields the same column order.
            final SQLiteStatement statement = writableDatabase.compileStatement(insertBuilder.build().sql);
            // SQLite bind indexes start at 1, hence i - 1 for the column list.
            for (int i = 1; i <= insertBuilder.build().columns.size(); ++i) {
                final String s = build.columns.get(i - 1);
                final Object o = build.values.get(s);
                if (o == null) {
                    statement.bindNull(i);
                } else if (o instanceof String) {
                    statement.bindString(i, (String) o);
                } else if (o instanceof Long) {
                    statement.bindLong(i, (long) o);
                } else if (o instanceof Double) {
                    statement.bindDouble(i, (double) o);
                } else {
                    // Any other value type is bound as its toString text.
                    statement.bindString(i, o.toString());
                }
            }
            statement.execute();


            // Marked successful only after execute returns; endTransaction in the finally block
            // then commits, or rolls back if this line was never reached.
            writableDatabase.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger2.error("AdTracker SQL MTA insert error1: ", e);
        } finally {
            if (writableDatabase != null) {
                try {
                    writableDatabase.endTransaction();
                } catch (Throwable e2) {
                    Logger2.error("AdTracker SQL MTA insert error2: ", e2);
                }
            }
        }
    }
}
