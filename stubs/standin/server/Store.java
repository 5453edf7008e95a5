/*
 * Part of the stand-in for the app's own backend (see StandInServer): what the server keeps. Tables of
 * rows (JSON objects keyed as the app's beans name their fields), first filled from seed.json beside
 * this file (a few other users with their posts, groups, rooms, and the catalogues the app lists),
 * then changed by the calls the app makes; tokens, SMS codes and uploaded files.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Store {

    private final JSONObject data;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile String lastSms = "";

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in seed.json", e);
        }
    }

    /** The rows of a table (created empty when the seed has none). */
    public synchronized JSONArray table(String name) {
        JSONArray rows = data.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            data.put(name, rows);
        }
        return rows;
    }

    /** A catalogue object of the seed file (not a table), e.g. the app config. */
    public JSONObject seedObject(String name) {
        return data.getJSONObject(name);
    }

    /** The first row of table whose key holds value (compared as text), or null. */
    public JSONObject row(String table, String key, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (Objects.equals(row.getString(key), String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** Every row of table whose key holds value (compared as text), in table order. */
    public List<JSONObject> rows(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (Objects.equals(row.getString(key), String.valueOf(value))) {
                out.add(row);
            }
        }
        return out;
    }

    /** One more than the largest numeric key of the table's rows (at least 1). */
    public synchronized int nextId(String table, String key) {
        int max = 0;
        for (Object o : table(table)) {
            max = Math.max(max, ((JSONObject) o).getIntValue(key));
        }
        return max + 1;
    }

    /** A user by uid, or null. */
    public JSONObject user(int uid) {
        return row("users", "uid", uid);
    }

    /** Issues a new token for the user. */
    public synchronized String issueToken(int uid) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, uid);
        return token;
    }

    /** The user a token was issued to, or null for an unknown token. */
    public synchronized JSONObject userByToken(String token) {
        Integer uid = token == null ? null : tokens.get(token);
        return uid == null ? null : user(uid);
    }

    /** Makes a new 4-digit SMS code for the phone and "delivers" it by printing it, as an SMS network would. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        lastSms = code;
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The last SMS code sent to anyone (what the user reads off the phone). */
    public String lastSms() {
        return lastSms;
    }

    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".html") || p.startsWith("/h5/")) return "text/html; charset=utf-8";
        if (p.endsWith(".json")) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }

    /** Seconds since the epoch, as the app's beans carry times. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
