package com.obtaren.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheStore {

    public Context context;

    public static class Holder {

        public static CacheStore instance = new CacheStore();

        public static CacheStore get() {
            return instance;
        }
    }

    public static CacheStore getInstance(Context context) {
        Holder.get().context = ContextProvider2.resolveContext(context);
        return Holder.get();
    }

    private CacheStore() {
    }


    public void addEvent(final AppEntry2.AppUsage entry) {
        try {
            if (entry == null) {
                return;
            }
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringCipher.decode(""), SecureIdStore.encryptId(context, entry.packageName));
            contentValues.put(StringCipher.decode(""), SecureIdStore.encryptId(context, String.valueOf(entry.timestamp)));
            contentValues.put(StringCipher.decode(""), SecureIdStore.encryptId(context, entry.toJson(true).toString()));
            if (contentValues.size() > 0) {
                database.insertOrThrow(StringCipher.decode(""), null, contentValues);
            }
        } catch (Throwable t) {

        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }


    // 获取事件表数据
    public List<AppEntry2.AppUsage> getEvents(long bytesLimit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return null;
            }
            cursor = database.query(StringCipher.decode(""), null, null, null, null, null, null);
            List<AppEntry2.AppUsage> list = new ArrayList<>();
            if (pendingIds == null) {
                pendingIds = new ArrayList<>();
            }
            int len = 0;
            while (cursor.moveToNext()) {
                if (len > bytesLimit) {
                    PageUploader.hasMoreData = true;
                    break;
                }
                String id = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                if (id != null && !"".equals(id)) {
                    pendingIds.add(id);
                }
                String str = SecureIdStore.decryptId(context, cursor.getString(cursor.getColumnIndex(StringCipher.decode(""))));
                len += str.length();
                AppEntry2.AppUsage entry = AppEntry2.AppUsage.fromJson(new JSONObject(str));
                if (entry != null) {
                    list.add(entry);
                }
            }
            return list;
        } catch (Throwable t) {
        } finally {
            CloseUtils.closeQuietly(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return null;
    }


    /**
     * 移除待删除列表
     */
    public void removePendingEvents() {
        if (pendingIds == null) {
            return;
        }
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            for (int i = 0; i < pendingIds.size(); i++) {
                String id = pendingIds.get(i);
                if (!TextUtils.isEmpty(id)) {
                    database.delete(StringCipher.decode(""), StringCipher.decode("") + id, null);
                }
            }
            pendingIds.clear();
        } catch (Throwable t) {

        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    public static List<String> pendingIds;

    /**
     * 清理删除事件表
     */
    public void clearEvents() {
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null) {
                return;
            }
            db.delete(StringCipher.decode(""), null, null);
        } catch (Throwable t) {

        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    // counts
    public void addCounts(Map<String, Long> map) {
        for (Map.Entry<String, Long> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = SecureIdStore.encryptId(context, key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(StringCipher.decode(""), value);
            values.put(StringCipher.decode(""), entry.getValue());
            values.put(StringCipher.decode(""), 1);
            saveValues(values, true);
        }
    }


    public void deleteCounts(boolean isReported) {
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null) {
                return;
            }
            if (isReported) {
                db.delete(StringCipher.decode(""), null, null);
            } else {
                db.delete(StringCipher.decode(""), StringCipher.decode(""), new String[]{String.valueOf(3)});
            }
        } catch (Throwable t) {

        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }


    public Map<String, Long> getCounts() {
        Map<String, Long> map = new ConcurrentHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return map;
            }
            cursor = database.query(StringCipher.decode(""), null, StringCipher.decode(""), null, null, null, null);
            if (cursor == null) {
                return map;
            }
            while (cursor.moveToNext()) {
                String ncId = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                String id = SecureIdStore.decryptId(context, ncId);
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                map.put(id, cursor.getLong(cursor.getColumnIndex(StringCipher.decode(""))));
            }
        } catch (Throwable t) {

        } finally {
            CloseUtils.closeQuietly(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return map;
    }


    public JSONArray getReportedKeys(long bytesLimit) {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return jsonArray;
            }
            cursor = database.query(StringCipher.decode(""), null, StringCipher.decode(""), null, null, null, null);
            if (cursor == null) {
                return jsonArray;
            }
            long total = 0;
            List<Integer> ids = new CopyOnWriteArrayList<>();
            while (cursor.moveToNext()) {
                try {
                    String ncId = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                    String id = SecureIdStore.decryptId(context, ncId);
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }
                    total += id.getBytes(StringCipher.decode("")).length;
                    if (total > bytesLimit * 9 / 10) {
                        PageUploader.hasMoreData = true;
                        continue;
                    }
                    jsonArray.put(new JSONObject(id));
                    ids.add(cursor.getInt(cursor.getColumnIndex(StringCipher.decode(""))));
                } catch (JSONException e) {

                }
            }
            if (ids.size() > 0) {
                updateStatus(database, ids, 3);
            }
        } catch (Throwable t) {

        } finally {
            CloseUtils.closeQuietly(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return jsonArray;
    }


    public final void updateStatus(SQLiteDatabase database, List<Integer> ids, int status) {
        for (int id : ids) {
            ContentValues values = new ContentValues();
            values.put(StringCipher.decode(""), status);
            database.update(StringCipher.decode(""), values, StringCipher.decode(""), new String[]{String.valueOf(id)});
        }
    }


    // record
    public void addRecord(String info) {
        try {
            if (TextUtils.isEmpty(info)) {
                return;
            }
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put(StringCipher.decode(""), System.currentTimeMillis());
            cv.put(StringCipher.decode(""), SecureIdStore.encryptId(context, info));
            if (cv.size() > 1) {
                database.insert(StringCipher.decode(""), null, cv);
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    public void clearRecords() {
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            database.delete(StringCipher.decode(""), null, null);
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }


    public JSONArray getRecords(long bytesLimit) {
        JSONArray objects = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return objects;
            }
            int interval = 300;
            cursor = database.query(StringCipher.decode(""), null, null, null, null, null, null, StringCipher.decode(""));
            int indexTmp = 0;
            int index = 0;
            while (cursor.moveToNext()) {
                indexTmp += 1;
                if (index >= 10) {
                    break;
                }
                String no = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                if (TextUtils.isEmpty(no)) {
                    index++;
                }
                String string = SecureIdStore.decryptId(context, cursor.getString(cursor.getColumnIndex(StringCipher.decode(""))));
                // 空记录时停止读取
                if (TextUtils.isEmpty(string) || StringCipher.decode("").equalsIgnoreCase(string)) {
                    break;
                }
                JSONArray item = new JSONArray(string);
                if (item.length() < 1) {
                    break;
                }
                if ((indexTmp / interval) > 0) {
                    indexTmp = indexTmp % interval;
                    if (String.valueOf(objects).getBytes(StringCipher.decode("")).length >= bytesLimit * 9 / 10) {
                        PageUploader.hasMoreData = true;
                        break;
                    }
                    objects.put(item);
                } else {
                    objects.put(item);
                }
            }
        } catch (Throwable t) {
            return null;
        } finally {
            CloseUtils.closeQuietly(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return objects;
    }


    public JSONArray getCachedData(long bytesLimit) {
        JSONArray objects = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return objects;
            }
            int interval = 200;
            int indexTmp = 0;
            int index = 0;
            cursor = database.query(StringCipher.decode(""), null, null, null, null, null, null, StringCipher.decode(""));
            // 时间为空时沿用上一条记录的时间
            long time = 0;
            while (cursor.moveToNext()) {
                indexTmp += 1;
                if (index >= 10) {
                    break;
                }
                int id = cursor.getInt(cursor.getColumnIndex(StringCipher.decode("")));
                String t = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                if (!TextUtils.isEmpty(t)) {
                    time = Long.parseLong(t);
                }
                String data = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                String string = TimeKeyXorCodec.decodeWithTimeKey(SecureIdStore.decryptId(context, data), time);
                if (TextUtils.isEmpty(string)) {
                    index += 1;
                    continue;
                }
                if ((indexTmp / interval) > 0) {
                    indexTmp = indexTmp % interval;
                    if (String.valueOf(objects).getBytes(StringCipher.decode("")).length >= bytesLimit * 9 / 10) {
                        PageUploader.hasMoreData = true;
                        break;
                    }
                    ContentValues values = new ContentValues();
                    values.put(StringCipher.decode(""), StringCipher.decode(""));
                    database.update(StringCipher.decode(""), values, StringCipher.decode(""), new String[]{String.valueOf(id)});
                    objects.put(new JSONObject(string));
                } else {
                    ContentValues values = new ContentValues();
                    values.put(StringCipher.decode(""), StringCipher.decode(""));
                    database.update(StringCipher.decode(""), values, StringCipher.decode(""), new String[]{String.valueOf(id)});
                    objects.put(new JSONObject(string));
                }
            }
        } catch (Throwable t) {
            return objects;
        } finally {
            CloseUtils.closeQuietly(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return objects;
    }


    public void addPendingData(JSONObject object) {
        ContentValues values = new ContentValues();
        String content = SecureIdStore.encryptId(context, object.toString());
        if (!TextUtils.isEmpty(content)) {
            values.put(StringCipher.decode(""), content);
            values.put(StringCipher.decode(""), 2);
        }
        saveValues(values, false);
    }

    public void addPendingDataList(List<JSONObject> ary) {
        if (ary == null || ary.size() < 1) {
            return;
        }
        for (JSONObject object : ary) {
            ContentValues values = new ContentValues();
            String content = SecureIdStore.encryptId(context, object.toString());
            if (!TextUtils.isEmpty(content)) {
                values.put(StringCipher.decode(""), content);
                values.put(StringCipher.decode(""), 2);
            }
            saveValues(values, false);
        }
    }

    public void clearSentData() {
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            database.delete(StringCipher.decode(""), StringCipher.decode(""), new String[]{StringCipher.decode("")});
        } catch (Throwable t) {

        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    // common
    public final void saveValues(ContentValues values, boolean isReplace) {
        Cursor cursor = null;
        try {
            if (values == null || values.size() < 1) {
                return;
            }
            SQLiteDatabase db = getDatabase();
            if (db == null) {
                return;
            }
            if (!isReplace) {
                db.insert(StringCipher.decode(""), null, values);
            } else {
                String where = values.getAsString(StringCipher.decode(""));
                cursor = db.query(StringCipher.decode(""), null, StringCipher.decode("") + where + StringCipher.decode(""), null, null, null, null);
                if (cursor != null && cursor.getCount() == 0) {
                    db.insert(StringCipher.decode(""), null, values);
                } else {
                    while (cursor.moveToNext()) {
                        long time = cursor.getLong(cursor.getColumnIndex(StringCipher.decode("")));
                        long newTime = values.getAsLong(StringCipher.decode(""));
                        if (values.getAsLong(StringCipher.decode("")) != time) {
                            db.execSQL(String.format(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), newTime, StringCipher.decode(""), 1, StringCipher.decode(""), where));
                        }
                    }
                }
            }
        } catch (Throwable t) {

        } finally {
            CloseUtils.closeQuietly(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    public void addObject(ContentValues cv) {
        try {
            if (cv == null || cv.size() < 1) {
                return;
            }
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            if (!cv.containsKey(StringCipher.decode(""))) {
                return;
            }
            if (!cv.containsKey(StringCipher.decode(""))) {
                return;
            }
            String sTime = cv.getAsString(StringCipher.decode(""));
            String sStartTime = cv.getAsString(StringCipher.decode(""));
            long time = Long.valueOf(sTime) - Long.valueOf(sStartTime);
            if (time < 3000) {
                //dont add to sqlite
                return;
            }
            cv.put(StringCipher.decode(""), 1);
            database.insert(StringCipher.decode(""), null, cv);
        } catch (Throwable t) {

        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 获取数据库中 父子关系的object
     *
     * @param bytesLenLimit 上传限制
     */
    public JSONArray getPageObjects(long bytesLenLimit) {
        JSONArray objects = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return objects;
            }
            int intervalCount = 800;
            cursor = database.query(StringCipher.decode(""), null, null, null, null, null, null, StringCipher.decode(""));
            int indexTmp = 0;
            int index = 0;
            while (cursor.moveToNext()) {
                indexTmp += 1;
                if (index >= 10) {
                    break;
                }
                String page = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                if (TextUtils.isEmpty(page) || "".equals(page)) {
                    continue;
                }
                JSONObject object = new JSONObject();
                JsonArrayUtils.putValue(context, object, StringCipher.decode(""), page, Fields.PAGE);
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(StringCipher.decode("")));
                String time_start = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                String time = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                JsonArrayUtils.putValue(context, object, StringCipher.decode(""), time, Fields.TIME);
                String id_string = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                id_string = SecureIdStore.decryptId(context, id_string);
                if (TextUtils.isEmpty(id_string)) {
                    index += 1;
                }
                JsonArrayUtils.putValue(context, object, StringCipher.decode(""), id_string, Fields.ID);

                String mac = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                mac = SecureIdStore.decryptId(context, mac);
                JsonArrayUtils.putValue(context, object, StringCipher.decode(""), mac, Fields.MAC);

                String portal = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                portal = SecureIdStore.decryptId(context, portal);
                JsonArrayUtils.putValue(context, object, StringCipher.decode(""), portal, Fields.FROM_ID);

                String stype = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                JsonArrayUtils.putValue(context, object, StringCipher.decode(""), stype, Fields.TYPE);

                JSONObject property = new JSONObject();
                String description = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                JsonArrayUtils.putValue(context, property, StringCipher.decode(""), description, Fields.DESCRIPTION);

                String title = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                JsonArrayUtils.putValue(context, property, StringCipher.decode(""), title, Fields.TITLE);

                String target = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                JsonArrayUtils.putValue(context, property, StringCipher.decode(""), target, Fields.TARGET);
                object.put(StringCipher.decode(""), property);

                if ((indexTmp / intervalCount) > 0) {
                    indexTmp = indexTmp % intervalCount;
                    if (String.valueOf(objects).getBytes(StringCipher.decode("")).length >= bytesLenLimit * 9 / 10) {
                        PageUploader.hasMoreData = true;
                        break;
                    }
                    objects.put(object);
                    ContentValues values = new ContentValues();
                    values.put(StringCipher.decode(""), StringCipher.decode(""));
                    database.update(StringCipher.decode(""), values, StringCipher.decode(""), new String[]{String.valueOf(id)});
                } else {
                    objects.put(object);
                    ContentValues values = new ContentValues();
                    values.put(StringCipher.decode(""), StringCipher.decode(""));
                    database.update(StringCipher.decode(""), values, StringCipher.decode(""), new String[]{String.valueOf(id)});
                }

            }
        } catch (Throwable t) {

        } finally {
            CloseUtils.closeQuietly(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return objects;
    }

    public void clearObjects(boolean clearAll) {
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            if (clearAll) {
                database.delete(StringCipher.decode(""), null, null);
            } else {
                database.delete(StringCipher.decode(""), StringCipher.decode(""), new String[]{StringCipher.decode("")});
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }


    public void addCachedData(JSONObject object) {
        try {
            if ((object == null) || (object.length() < 1)) {
                return;
            }
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            int length = object.length();
            if (length > 0) {
                String ts = object.optString(StringCipher.decode(""));

                if (TextUtils.isEmpty(ts)) {
                    ts = StringCipher.decode("");
                }
                long time = Long.parseLong(ts);
                //sqlite 加密过程
                String string = TimeKeyXorCodec.encodeWithTimeKey(String.valueOf(object), time);
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                ContentValues values = new ContentValues();
                values.put(StringCipher.decode(""), SecureIdStore.encryptId(context, string));
                values.put(StringCipher.decode(""), ts);
                values.put(StringCipher.decode(""), StringCipher.decode(""));
                database.insert(StringCipher.decode(""), null, values);
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }


    public void clearCached() {
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            database.delete(StringCipher.decode(""), null, null);
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }


    public void addInfo(JSONObject object) {
        try {
            if ((object == null) || (object.length() < 1)) {
                return;
            }
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            ContentValues contentValues = toContentValues(object);
            long insertId = database.insert(StringCipher.decode(""), null, contentValues);
            if (insertId == -1) {
                // 走更新流程
                updateInfo(object.optString(StringCipher.decode("")), object.optString(StringCipher.decode("")), "");
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    public void addInfos(List<JSONObject> objects) {
        try {
            if (objects == null || objects.size() < 1) {
                return;
            }
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            int length = objects.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject object = objects.get(i);
                    if (object != null && object.length() > 0) {
                        ContentValues contentValues = toContentValues(object);
                        database.insert(StringCipher.decode(""), null, contentValues);
                    }
                }
            }
        } catch (Throwable t) {

        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }


    public final ContentValues toContentValues(JSONObject object) {
        ContentValues cv = new ContentValues();
        String id = SecureIdStore.encryptId(context, object.optString(StringCipher.decode("")));
        cv.put(StringCipher.decode(""), id);

        String mac = SecureIdStore.encryptId(context, object.optString(StringCipher.decode("")));
        cv.put(StringCipher.decode(""), mac);

        String fromID = SecureIdStore.encryptId(context, object.optString(StringCipher.decode("")));
        cv.put(StringCipher.decode(""), fromID);

        cv.put(StringCipher.decode(""), object.optString(StringCipher.decode("")));
        cv.put(StringCipher.decode(""), object.optString(StringCipher.decode("")));
        return cv;
    }

    public void updateInfo(String id, String time, String fromID) {
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put(StringCipher.decode(""), time);
            cv.put(StringCipher.decode(""), System.currentTimeMillis());
            if (!TextUtils.isEmpty(fromID)) {
                cv.put(StringCipher.decode(""), SecureIdStore.encryptId(context, fromID));
            }
            database.update(StringCipher.decode(""), cv, StringCipher.decode(""), new String[]{SecureIdStore.encryptId(context, id)});
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    public JSONArray getInfos(long bytesLenLimit) {
        JSONArray objects = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return objects;
            }
            cursor = database.query(StringCipher.decode(""), null, null, null, null, null, null, StringCipher.decode(""));
            if (cursor == null) {
                return objects;
            }
            int indexTmp = 0;
            int index = 0;
            int intervalCount = 300;
            while (cursor.moveToNext()) {
                indexTmp += 1;
                if (index >= 10) {
                    break;
                }
                String strId = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
                strId = SecureIdStore.decryptId(context, strId);
                if (TextUtils.isEmpty(strId)) {
                    index += 1;
                    continue;
                }
                JSONObject object = cursorToObject(cursor);
                if ((indexTmp / intervalCount) > 0) {
                    indexTmp = indexTmp % intervalCount;
                    if (String.valueOf(objects).getBytes(StringCipher.decode("")).length >= bytesLenLimit * 9 / 10) {
                        PageUploader.hasMoreData = true;
                        break;
                    }
                    objects.put(object);
                } else {
                    objects.put(object);
                }
            }
        } catch (Throwable t) {
        } finally {
            CloseUtils.closeQuietly(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return objects;
    }

    public void resetInfos() {
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            database.delete(StringCipher.decode(""), StringCipher.decode(""), new String[]{StringCipher.decode("")});
            ContentValues cv = new ContentValues();
            cv.put(StringCipher.decode(""), StringCipher.decode(""));
            database.update(StringCipher.decode(""), cv, null, null);
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    public void clearInfo() {
        try {
            SQLiteDatabase database = getDatabase();
            if (database == null) {
                return;
            }
            database.delete(StringCipher.decode(""), null, null);
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }


    public final JSONObject cursorToObject(Cursor cursor) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            String id = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
            id = SecureIdStore.decryptId(context, id);
            JsonArrayUtils.putValue(context, object, StringCipher.decode(""), id, Fields.ID);

            String mac = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
            mac = SecureIdStore.decryptId(context, mac);
            JsonArrayUtils.putValue(context, object, StringCipher.decode(""), mac, Fields.MAC);

            String formid = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
            formid = SecureIdStore.decryptId(context, formid);
            JsonArrayUtils.putValue(context, object, StringCipher.decode(""), formid, Fields.FROM_ID);

            String dataType = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
            JsonArrayUtils.putValue(context, object, StringCipher.decode(""), dataType, Fields.DATA_TYPE);

            String dataTime = cursor.getString(cursor.getColumnIndex(StringCipher.decode("")));
            JsonArrayUtils.putValue(context, object, StringCipher.decode(""), dataTime, Fields.DATA_TIME);
        } catch (Throwable t) {

        }
        return object;
    }


    public final SQLiteDatabase getDatabase() {
        SQLiteDatabase database = DatabaseManager.getInstance(context).openDatabase();
        if (!database.isOpen()) {
            database = DatabaseManager.getInstance(context).openDatabase();
        }
        return database;
    }

}
