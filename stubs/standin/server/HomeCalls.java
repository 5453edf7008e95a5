/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the home screen's and found tab's other controls (parts home, found, flower, splashad, xiaoeshop).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class HomeCalls {

    private HomeCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        registerTeenager(s, store);
        registerTrunk(s, store);
    }

    // ---------------------------------------------------------------- shared

    /** Every user but me. */
    static List<JSONObject> others(Store store, int me) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.table("users")) {
            if (((JSONObject) o).getIntValue("uid") != me) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** Whether me has greeted the user (the greets the home screens keep). */
    static boolean greeted(Store store, int me, int uid) {
        for (JSONObject greet : store.rows("greets", "uid", me)) {
            if (greet.getIntValue("toUid") == uid) {
                return true;
            }
        }
        return false;
    }

    /** Keeps a greeting from me to the user, once. */
    static void greet(Store store, int me, int uid) {
        if (!greeted(store, me, uid)) {
            JSONObject greet = new JSONObject();
            greet.put("uid", me);
            greet.put("toUid", uid);
            greet.put("created_at", Store.now());
            store.table("greets").add(greet);
        }
    }

    /** The users named by a comma list of uids ("11,12"); an unknown uid answers 404. */
    static List<JSONObject> usersOf(Store store, String uids) throws Fail {
        List<JSONObject> out = new ArrayList<>();
        for (String uid : uids.split(",")) {
            if (uid.trim().isEmpty()) {
                continue;
            }
            JSONObject user = store.user(Integer.parseInt(uid.trim()));
            if (user == null) {
                throw new Fail(404, "用户不存在");
            }
            out.add(user);
        }
        if (out.isEmpty()) {
            throw new Fail(400, "请选择用户");
        }
        return out;
    }

    static int cityOf(JSONObject user) {
        int city = user.getIntValue("currentCityAdcode");
        return city != 0 ? city : user.getIntValue("cityAdcode");
    }

    static boolean sharesInterest(JSONObject a, JSONObject b) {
        JSONArray mine = a.getJSONArray("interestTags");
        JSONArray theirs = b.getJSONArray("interestTags");
        for (int i = 0; mine != null && theirs != null && i < mine.size(); i++) {
            for (int j = 0; j < theirs.size(); j++) {
                if (mine.getJSONObject(i).getString("id").equals(theirs.getJSONObject(j).getString("id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static long dayStart() {
        return FoundCalls.dayStart(Store.now());
    }

    // ---------------------------------------------------------------- teenager mode

    /** The teenager mode's password: set once (or again, to change it), then checked to turn the mode on or off. */
    private static void registerTeenager(StandInServer s, Store store) {
        s.post("/api/v6/member/set-teenager-pwd", c -> {
            String pwd = c.str("pwd");
            if (!pwd.matches("\\d{4}")) {
                throw new Fail(400, "请输入4位数字密码");
            }
            JSONObject row = store.row("teenagerPasswords", "uid", c.uid());
            if (row == null) {
                row = new JSONObject();
                row.put("uid", c.uid());
                store.table("teenagerPasswords").add(row);
            }
            row.put("pwd", pwd);
            c.me().put("isSetTeenagerPwd", 1);
            return new JSONObject();
        });
        s.post("/api/v6/member/check-teenager-pwd", c -> {
            JSONObject row = store.row("teenagerPasswords", "uid", c.uid());
            if (row == null) {
                throw new Fail(400, "请先设置青少年模式密码");
            }
            if (!row.getString("pwd").equals(c.str("pwd"))) {
                throw new Fail(400, "密码错误，请重新输入");
            }
            return new JSONObject();
        });
    }

    // ---------------------------------------------------------------- 聊天开宝箱 (ChatOpenTrunkActivity)

    private static final int TRUNK_DAYS = 7;
    private static final int TRUNK_CHATS_A_DAY = 20;

    /** The trunk greetings me made today. */
    private static int trunkChatsToday(Store store, int me) {
        int n = 0;
        for (JSONObject chat : store.rows("trunkChats", "uid", me)) {
            n += chat.getLongValue("created_at") >= dayStart() ? 1 : 0;
        }
        return n;
    }

    /** A user as the trunk lists show one (ChatTrunkUserBean.ListBean). */
    private static JSONObject trunkUser(JSONObject user) {
        JSONObject row = new JSONObject();
        row.put("uid", user.getIntValue("uid"));
        row.put("nickname", user.getString("nickname"));
        row.put("avatar", user.getString("avatar"));
        row.put("introduction", user.getString("introduction"));
        row.put("gender", user.getIntValue("gender"));
        row.put("cityName", user.getString("currentCity"));
        row.put("ageTag", user.getIntValue("age") > 0 ? user.getIntValue("age") + "岁" : "");
        row.put("isNew", Store.now() - user.getLongValue("created_at") < TRUNK_DAYS * 86400L ? 1 : 0);
        row.put("onlineStatus", 0);
        return row;
    }

    private static void registerTrunk(StandInServer s, Store store) {
        // A greeting to each listed user opens a box with them, kept TRUNK_DAYS days; TRUNK_CHATS_A_DAY a day.
        s.post("/api/v1/trunk/chat", c -> {
            int me = c.uid();
            List<JSONObject> users = usersOf(store, c.str("toUid"));
            JSONArray success = new JSONArray();
            for (JSONObject user : users) {
                if (trunkChatsToday(store, me) >= TRUNK_CHATS_A_DAY) {
                    if (success.isEmpty()) {
                        throw new Fail(400, "今日打招呼次数已用完，明天再来吧");
                    }
                    break;
                }
                int uid = user.getIntValue("uid");
                boolean open = false;
                for (JSONObject chat : store.rows("trunkChats", "uid", me)) {
                    open |= chat.getIntValue("toUid") == uid;
                }
                if (!open && uid != me) {
                    JSONObject chat = new JSONObject();
                    chat.put("uid", me);
                    chat.put("toUid", uid);
                    chat.put("created_at", Store.now());
                    store.table("trunkChats").add(chat);
                    greet(store, me, uid);
                    success.add(String.valueOf(uid));
                }
            }
            JSONObject data = new JSONObject();
            data.put("successUid", success);
            data.put("leftNum", TRUNK_CHATS_A_DAY - trunkChatsToday(store, me));
            return data;
        });

        // 我的宝箱好友: the users me opened a box with, the newest first, with its days left (3) or expired (1).
        s.post("/api/v1/trunk/my-users", c -> {
            List<JSONObject> chats = new ArrayList<>(store.rows("trunkChats", "uid", c.uid()));
            java.util.Collections.reverse(chats);
            JSONArray list = new JSONArray();
            for (JSONObject chat : chats) {
                JSONObject row = trunkUser(store.user(chat.getIntValue("toUid")));
                int left = TRUNK_DAYS - (int) ((Store.now() - chat.getLongValue("created_at")) / 86400);
                row.put("leftDay", Math.max(0, left));
                row.put("boxStatus", left > 0 ? 3 : 1);
                row.put("contentTime", MineCalls.time(chat.getLongValue("created_at")));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", StartCalls.page(list, c.num("page", 1), c.num("number", 10)));
            data.put("leftNumber", TRUNK_CHATS_A_DAY - trunkChatsToday(store, c.uid()));
            data.put("changeNumber", 0);
            data.put("user_type", 2);
            data.put("tips", "");
            return data;
        });

        // When the day's changes are used up: the users of me's city, and those sharing an interest, not greeted yet.
        s.post("/api/v1/trunk/recommend", c -> {
            JSONObject me = c.me();
            JSONArray city = new JSONArray();
            JSONArray interest = new JSONArray();
            for (JSONObject user : others(store, me.getIntValue("uid"))) {
                if (greeted(store, me.getIntValue("uid"), user.getIntValue("uid"))) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("uid", user.getIntValue("uid"));
                row.put("avatar", user.getString("avatar"));
                if (cityOf(user) == cityOf(me)) {
                    city.add(row);
                }
                if (sharesInterest(me, user)) {
                    interest.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("cityUsers", city);
            data.put("interestUsers", interest);
            return data;
        });
    }
}
