/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the start, sign-in
 * and sign-up, and the home and groups tabs.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;

final class StartCalls {

    /** The salt that the app appends to the signed SMS fields (LoginViewModel.sendShortMsg). */
    private static final String SMS_SALT = "fuxing";

    private StartCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;

        s.open("/api/v1/app/config", c -> store.seedObject("appConfig"));

        s.open("/api/v1/sms/send", c -> {
            String phone = c.str("phone");
            String signed = "mid=" + c.str("mid") + "&phone=" + phone + "&time=" + c.str("time") + SMS_SALT;
            if (phone.length() != 11 || !md5(signed).equalsIgnoreCase(c.str("sign"))) {
                throw new Fail(400, "短信签名错误");
            }
            store.sendSms(phone);
            JSONObject data = new JSONObject();
            data.put("limitExpire", 60);
            return data;
        });

        s.open("/api/v1/login/phone-code", c -> {
            String phone = c.str("phone");
            String sent = store.smsCode(phone);
            if (sent == null || !sent.equals(c.str("code"))) {
                throw new Fail(402, "验证码错误");
            }
            JSONObject user = store.row("users", "phone", phone);
            if (user == null) {
                user = newUser(store);
                user.put("phone", phone);
                user.put("nickname", "用户" + phone.substring(phone.length() - 4));
            }
            return signIn(store, user);
        });

        // The install's activation: the IM signature of the caller, and the app's links.
        s.open("/api/v1/app/activate", c -> {
            JSONObject data = new JSONObject();
            JSONObject me = c.me();
            JSONObject im = new JSONObject();
            im.put("userSig", me == null ? "" : me.getString("userSig"));
            data.put("imConfig", im);
            data.put("urlConfig", store.seedObject("urlConfig"));
            data.put("hasOfficialNews", false);
            // The newest build the server offers; its file is served from the stand-in's file store.
            JSONObject version = new JSONObject();
            version.putAll(store.seedObject("appVersion"));
            version.put("url", c.baseUrl() + version.getString("url"));
            data.put("versionConfig", version);
            return data;
        });

        s.post("/api/v1/user/info", c -> {
            JSONObject user = c.has("uid") && !c.str("uid").isEmpty() ? store.user(c.num("uid", 0)) : c.me();
            if (user == null) {
                throw new Fail(404, "用户不存在");
            }
            return userInfo(store, c.me(), user);
        });

        s.post("/api/v1/user/edit", c -> {
            JSONObject me = c.me();
            for (String key : c.params.keySet()) {
                edit(store, me, key, c.str(key));
            }
            return new JSONObject();
        });

        s.post("/api/v1/member/save-condition", c -> {
            JSONObject condition = c.me().getJSONObject("condition");
            if (condition == null) {
                condition = new JSONObject();
                c.me().put("condition", condition);
            }
            condition.putAll(c.params);
            return new JSONObject();
        });

        s.post("/api/v1/tag/register", c -> {
            JSONObject data = new JSONObject();
            data.put("interest", store.table("interestTags"));
            return data;
        });

        s.post("/api/v1/tag/add-register", c -> {
            JSONArray tags = new JSONArray();
            JSONArray ids = c.json == null ? null : c.json.getJSONArray("interest");
            if (ids != null) {
                for (Object id : ids) {
                    JSONObject tag = store.row("interestTags", "id", id);
                    if (tag != null) {
                        tags.add(tag);
                    }
                }
            }
            c.me().put("interestTags", tags);
            JSONObject data = new JSONObject();
            data.put("num", tags.size());
            data.put("pages", new JSONArray());
            return data;
        });
    }

    /** A new user row with the next uid, registered now. */
    static JSONObject newUser(Store store) {
        JSONObject user = new JSONObject();
        user.put("uid", store.nextId("users", "uid"));
        user.put("nickname", "");
        user.put("avatar", "");
        user.put("gender", 0);
        user.put("created_at", Store.now());
        user.put("isBindPhone", 1);
        store.table("users").add(user);
        return user;
    }

    /** Issues a token (and an IM signature) for the user: the reply of every sign-in call. */
    static JSONObject signIn(Store store, JSONObject user) {
        String token = store.issueToken(user.getIntValue("uid"));
        user.put("userSig", md5(user.getString("uid") + token));
        JSONObject data = new JSONObject();
        data.put("uid", user.getString("uid"));
        data.put("token", token);
        data.put("isBindPhone", user.getIntValue("isBindPhone"));
        return data;
    }

    /** One profile field as /user/edit sends it, kept with what it implies (age from birthday, names from codes). */
    private static void edit(Store store, JSONObject me, String key, String value) {
        switch (key) {
            case "gender":
            case "age":
            case "ageSecrecy":
            case "birthdayType":
                me.put(key, toInt(value));
                break;
            case "birthday":
                me.put("birthday", value);
                if (value.length() >= 4) {
                    me.put("age", Calendar.getInstance().get(Calendar.YEAR) - toInt(value.substring(0, 4)));
                }
                break;
            case "intention":
                // The sign-up aim: the screens after it read "aim", which the server derives from it.
                me.put("intention", toInt(value));
                me.put("aim", toInt(value));
                break;
            case "cityAdcode":
            case "currentCityAdcode":
                me.put(key, toInt(value));
                JSONObject city = store.row("cities", "code", value);
                me.put("cityAdcode".equals(key) ? "cityName" : "currentCity", city == null ? "" : city.getString("name"));
                break;
            default:
                me.put(key, value);
        }
    }

    /** /user/info: the user's row with what UserConfig.init needs present, seen by viewer. */
    static JSONObject userInfo(Store store, JSONObject viewer, JSONObject user) {
        JSONObject info = new JSONObject();
        info.putAll(user);
        info.remove("userSig");
        info.remove("condition");
        info.put("ABConfig", store.seedObject("abConfig"));
        JSONObject decoration = new JSONObject();
        decoration.put("left_icon", "");
        decoration.put("right_icon", "");
        decoration.put("ios_left_icon", "");
        decoration.put("ios_right_icon", "");
        info.put("messageDecoration", decoration);
        JSONObject intention = new JSONObject();
        intention.put("id", user.getIntValue("intention"));
        info.put("intention", intention);
        if (info.get("interestTags") == null) {
            info.put("interestTags", new JSONArray());
        }
        info.put("islandAge", (int) ((Store.now() - user.getLongValue("created_at")) / 86400) + 1);
        ChatLiveCalls.profile(user, info);
        return info;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
