/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the home screen's and found tab's other controls (parts home, found, flower, splashad, xiaoeshop).
 * What it keeps: "teenagerPasswords" {uid, pwd}; "trunkChats" {uid, toUid, created_at} (聊天开宝箱's boxes) and
 * "trunkChanges" {uid, uids, created_at} (换一换, which StartCalls' trunk/users reads back); "welcomes",
 * "avatarChecks", "groupActivityVotes"; free flowers in the shared "flowers" table; greetings in the shared
 * "greets"; users keys isSetTeenagerPwd, todayFateSkips, channelIds (read by StartCalls' my-channel),
 * doneGuides, moneySavingCardAt. Catalogues from the seed: mallCategories (FoundCalls), mallGoods, parkGames,
 * courses, groupPositions' gids, channels, gradeTasks.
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
        registerFate(s, store);
        registerFlowers(s, store);
        registerSign(s, store);
        registerFound(s, store);
        registerChannels(s, store);
        registerMore(s, store);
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

    private static final int TRUNK_CHANGES_A_DAY = 9;

    /** The changes (换一换) me made today. */
    private static List<JSONObject> trunkChangesToday(Store store, int me) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject change : store.rows("trunkChanges", "uid", me)) {
            if (change.getLongValue("created_at") >= dayStart()) {
                out.add(change);
            }
        }
        return out;
    }

    /** The changes me has left today (trunk/users reports it as changeNumber). */
    static int trunkChangesLeft(Store store, int me) {
        return Math.max(0, TRUNK_CHANGES_A_DAY - trunkChangesToday(store, me).size());
    }

    /** Whether me changed the user for others today (trunk/users leaves them out). */
    static boolean trunkChanged(Store store, int me, int uid) {
        for (JSONObject change : trunkChangesToday(store, me)) {
            if (change.getJSONArray("uids").contains(uid)) {
                return true;
            }
        }
        return false;
    }

    private static void registerTrunk(StandInServer s, Store store) {
        // 换一换: the users shown (uid, a comma list) give way to others for today; TRUNK_CHANGES_A_DAY a day.
        s.post("/api/v1/trunk/change-user", c -> {
            int me = c.uid();
            if (trunkChangesLeft(store, me) <= 0) {
                throw new Fail(400, "今日更换次数已用完");
            }
            JSONArray uids = new JSONArray();
            for (JSONObject user : usersOf(store, c.str("uid"))) {
                uids.add(user.getIntValue("uid"));
            }
            JSONObject change = new JSONObject();
            change.put("uid", me);
            change.put("uids", uids);
            change.put("created_at", Store.now());
            store.table("trunkChanges").add(change);
            JSONObject data = new JSONObject();
            data.put("changeNumber", trunkChangesLeft(store, me));
            return data;
        });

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

    // ---------------------------------------------------------------- today's fate, the new user's recommendations

    /** The hello a greeting sends for me (the app sends it through IM). */
    private static String hello(JSONObject me) {
        return "你好，我是" + me.getString("nickname") + "，很高兴认识你";
    }

    private static void registerFate(StandInServer s, Store store) {
        // 今日缘分 skipped: today's picks are dropped, and the skips in a row counted.
        s.post("/api/v1/home/today-fate-skip", c -> {
            store.table("todayFates").removeAll(store.rows("todayFates", "uid", c.uid()));
            c.me().put("todayFateSkips", c.me().getIntValue("todayFateSkips") + 1);
            return new JSONObject();
        });
        // The user greeted today's picks: the skips in a row start again.
        s.post("/api/v1/home/empty-today-skip-record", c -> {
            c.me().put("todayFateSkips", 0);
            return new JSONObject();
        });
        // Greetings to the picked users; msg gives each the hello the app sends through IM.
        s.post("/api/v1/home/day-recommend-greet", c -> {
            JSONObject me = c.me();
            JSONObject msg = new JSONObject();
            for (JSONObject user : usersOf(store, c.str("uids"))) {
                greet(store, me.getIntValue("uid"), user.getIntValue("uid"));
                msg.put(user.getString("uid"), hello(me));
            }
            store.table("todayFates").removeAll(store.rows("todayFates", "uid", me.getIntValue("uid")));
            JSONObject data = new JSONObject();
            data.put("msg", msg);
            return data;
        });

        // A new user's first recommendations: those sharing one of the interests picked at sign-up, else of the same city.
        s.post("/api/v1/home/register-recommend-friends", c -> {
            JSONObject me = c.me();
            List<JSONObject> picked = new ArrayList<>();
            for (JSONObject user : others(store, me.getIntValue("uid"))) {
                if (sharesInterest(me, user)) {
                    picked.add(user);
                }
            }
            JSONArray tags = me.getJSONArray("interestTags");
            String condition = tags == null || tags.isEmpty() ? "" : tags.getJSONObject(0).getString("name");
            if (picked.isEmpty()) {
                for (JSONObject user : others(store, me.getIntValue("uid"))) {
                    if (cityOf(user) == cityOf(me)) {
                        picked.add(user);
                    }
                }
                condition = me.getString("currentCity") == null ? "" : me.getString("currentCity");
            }
            JSONArray list = new JSONArray();
            for (JSONObject user : picked) {
                list.add(StartCalls.member(store, me, user));
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("conditionStr", condition);
            return data;
        });

        // 达人 for a new user who came for the company of experts: those who posted, the most works first.
        s.post("/api/v1/home/recommend-expert", c -> {
            int me = c.uid();
            List<JSONObject> experts = new ArrayList<>();
            for (JSONObject user : others(store, me)) {
                if (!store.rows("works", "uid", user.getString("uid")).isEmpty()) {
                    experts.add(user);
                }
            }
            experts.sort((a, b) -> store.rows("works", "uid", b.getString("uid")).size() - store.rows("works", "uid", a.getString("uid")).size());
            JSONArray users = new JSONArray();
            for (JSONObject user : experts) {
                JSONObject row = new JSONObject();
                row.put("uid", user.getIntValue("uid"));
                row.put("avatar", user.getString("avatar"));
                row.put("nickname", user.getString("nickname"));
                row.put("isFollow", StartCalls.follows(store, me, user.getIntValue("uid")) ? 1 : 0);
                JSONObject tag = new JSONObject();
                tag.put("type", "works");
                tag.put("typeName", "发布了" + store.rows("works", "uid", user.getString("uid")).size() + "篇作品");
                row.put("tags", tag);
                row.put("lastWakeTime", user.getLongValue("created_at"));
                users.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("users", StartCalls.page(users, c.num("page", 1), 10));
            return data;
        });

        // Follows each of uids (a JSON body) not followed yet.
        s.post("/api/v5/relation/one-follow", c -> {
            int me = c.uid();
            JSONArray uids = c.json == null ? null : c.json.getJSONArray("uids");
            if (uids == null || uids.isEmpty()) {
                throw new Fail(400, "请选择要关注的人");
            }
            for (Object o : uids) {
                int uid = Integer.parseInt(String.valueOf(o));
                if (store.user(uid) == null) {
                    throw new Fail(404, "用户不存在");
                }
                if (uid != me && !StartCalls.follows(store, me, uid)) {
                    JSONObject edge = new JSONObject();
                    edge.put("uid", me);
                    edge.put("toUid", uid);
                    edge.put("created_at", Store.now());
                    store.table("follows").add(edge);
                }
            }
            return new JSONObject();
        });
    }

    // ---------------------------------------------------------------- free flowers

    /** The free flowers a day (MineCalls' group flowers use the same "flowers" table and number). */
    private static final int FREE_FLOWERS = 3;

    private static int flowersLeft(Store store, int uid) {
        int sent = 0;
        for (JSONObject f : store.rows("flowers", "uid", uid)) {
            sent += f.getLongValue("created_at") >= dayStart() ? f.getIntValue("number") : 0;
        }
        return FREE_FLOWERS - sent;
    }

    private static void giveFlower(Store store, int uid, int toUid) {
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("toUid", toUid);
        row.put("gid", "");
        row.put("number", 1);
        row.put("created_at", Store.now());
        store.table("flowers").add(row);
    }

    /** A form field sent once for each value ("uids[]=1&uids[]=2"), which Call.params keeps only the last of. */
    private static List<String> repeated(Call c, String name) throws java.io.IOException {
        List<String> out = new ArrayList<>();
        for (String pair : new String(c.body, java.nio.charset.StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && java.net.URLDecoder.decode(kv[0], "UTF-8").equals(name)) {
                out.add(java.net.URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return out;
    }

    private static void registerFlowers(StandInServer s, Store store) {
        // Today's free flowers left, one to each friend named (SendFlowerToFriendActivity); the app sends the flower message.
        s.post("/api/v4/home/send-surplus-flower", c -> {
            int me = c.uid();
            List<JSONObject> users = usersOf(store, String.join(",", repeated(c, "uids[]")));
            if (flowersLeft(store, me) < users.size()) {
                throw new Fail(400, flowersLeft(store, me) <= 0 ? "今日免费鲜花已送完" : "今日免费鲜花只剩" + flowersLeft(store, me) + "朵");
            }
            for (JSONObject user : users) {
                giveFlower(store, me, user.getIntValue("uid"));
            }
            JSONObject data = new JSONObject();
            data.put("surplusNum", flowersLeft(store, me));
            data.put("surplusAdNum", 0);
            data.put("message", "送你一朵小红花");
            return data;
        });

        // Leaving with free flowers unsent: one each to the friends (mutual follows) who got none from me today.
        s.post("/api/v1/home/oneclick-send-flower", c -> {
            int me = c.uid();
            int given = 0;
            for (JSONObject user : others(store, me)) {
                int uid = user.getIntValue("uid");
                if (flowersLeft(store, me) <= 0) {
                    break;
                }
                boolean got = false;
                for (JSONObject f : store.rows("flowers", "uid", me)) {
                    got |= f.getIntValue("toUid") == uid && f.getLongValue("created_at") >= dayStart();
                }
                if (!got && StartCalls.followStatus(store, me, uid) == 2) {
                    giveFlower(store, me, uid);
                    given++;
                }
            }
            if (given == 0) {
                throw new Fail(400, flowersLeft(store, me) <= 0 ? "今日免费鲜花已送完" : "还没有可以送花的好友");
            }
            JSONObject data = new JSONObject();
            data.put("surplusNum", flowersLeft(store, me));
            return data;
        });
    }

    // ---------------------------------------------------------------- the daily sign's double reward

    private static final int SIGN_TASK = 148;

    private static void registerSign(StandInServer s, Store store) {
        // Where the double-reward button leads: type 3, the points at once (no ad page here).
        s.post("/api/v1/sign/jump-type", c -> {
            JSONObject data = new JSONObject();
            data.put("id", SIGN_TASK);
            data.put("type", 3);
            data.put("baseUrl", "");
            return data;
        });
        // The double reward: today's sign coins once more, once a day after signing.
        s.post("/api/v1/sign/ad-points", c -> {
            JSONObject me = c.me();
            JSONObject sign = null;
            for (JSONObject row : store.rows("taskDone", "uid", me.getIntValue("uid"))) {
                if (row.getIntValue("taskId") == SIGN_TASK && MineCalls.today().equals(row.getString("day"))) {
                    sign = row;
                }
            }
            if (sign == null) {
                throw new Fail(400, "请先签到");
            }
            int points = 0;
            if (!sign.getBooleanValue("doubled")) {
                for (Object o : store.seedObject("gradeTasks").getJSONArray("dayTasks")) {
                    if (((JSONObject) o).getIntValue("id") == SIGN_TASK) {
                        points = ((JSONObject) o).getIntValue("coins");
                    }
                }
                MineCalls.addGold(store, me, points, 3, "签到双倍奖励");
                sign.put("doubled", true);
            }
            JSONObject data = new JSONObject();
            data.put("points", points);
            return data;
        });
    }

    // ---------------------------------------------------------------- the found tab and its pages

    /** Seconds since the epoch where a rank period of the type ("day", "week", "month") starts. */
    private static long periodStart(String type) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTimeInMillis(dayStart() * 1000);
        if ("week".equals(type)) {
            cal.setFirstDayOfWeek(java.util.Calendar.MONDAY);
            cal.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        } else if ("month".equals(type)) {
            cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return cal.getTimeInMillis() / 1000;
    }

    private static void registerFound(StandInServer s, Store store) {
        // The coin mall's goods of a shelf (the seed's "mallGoods" {id, categoryId, name, icon, points, cost_rmb, like_num}).
        s.post("/api/v3/coinmall/goods-list", c -> {
            JSONArray goods = new JSONArray();
            for (Object o : store.table("mallGoods")) {
                JSONObject good = (JSONObject) o;
                if (c.num("categoryId", 0) == 0 || good.getIntValue("categoryId") == c.num("categoryId", 0)) {
                    goods.add(good);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", StartCalls.page(goods, c.num("page", 1), c.num("size", 10)));
            return data;
        });

        // The games the park lists (the seed's "parkGames"), under the park's banners.
        s.post("/api/v7/app-game/games", c -> {
            JSONObject data = new JSONObject();
            data.put("banner", new JSONArray(new ArrayList<>(store.rows("banners", "page", "game"))));
            data.put("list", store.table("parkGames"));
            return data;
        });

        // The anchors' fan clubs ranked by the gold their members gave the anchor in the period (day, week, month).
        s.post("/api/v7/fandom/rank", c -> {
            long since = periodStart(c.str("type"));
            List<JSONObject> ranked = new ArrayList<>();
            for (JSONObject anchor : others(store, 0)) {
                List<JSONObject> members = store.rows("fanClubs", "anchorUid", anchor.getIntValue("uid"));
                if (members.isEmpty()) {
                    continue;
                }
                long score = 0;
                JSONArray fandom = new JSONArray();
                boolean joined = false;
                for (JSONObject member : members) {
                    for (JSONObject gift : store.rows("giftRecords", "uid", member.getIntValue("uid"))) {
                        if (gift.getIntValue("toUid") == anchor.getIntValue("uid") && gift.getLongValue("created_at") >= since) {
                            score += gift.getIntValue("money");
                        }
                    }
                    JSONObject fan = store.user(member.getIntValue("uid"));
                    if (fandom.size() < 3) {
                        JSONObject head = new JSONObject();
                        head.put("uid", fan.getIntValue("uid"));
                        head.put("avatar", fan.getString("avatar"));
                        fandom.add(head);
                    }
                    joined |= member.getIntValue("uid") == c.uid();
                }
                JSONObject row = new JSONObject();
                row.put("uid", anchor.getIntValue("uid"));
                row.put("nickname", anchor.getString("nickname"));
                row.put("avatar", anchor.getString("avatar"));
                row.put("avatarDecoration", new JSONObject());
                String name = anchor.getString("fandomName");
                row.put("fandomName", name == null ? anchor.getString("nickname") + "的粉丝团" : name);
                row.put("fandomNameStatus", name == null ? 0 : 1);
                row.put("checkingName", "");
                row.put("score", String.valueOf(score));
                row.put("fandom", fandom);
                row.put("isJoin", joined ? 1 : 0);
                ranked.add(row);
            }
            ranked.sort((a, b) -> Long.compare(b.getLongValue("score"), a.getLongValue("score")));
            JSONArray list = new JSONArray();
            for (JSONObject row : ranked) {
                row.put("rank", list.size() + 1);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // The open singing and chat rooms where someone the caller follows sits or listens.
        s.post("/api/v6/ktv/follower-watching-room", c -> {
            int me = c.uid();
            JSONArray list = new JSONArray();
            for (Object o : store.table("ktvRooms")) {
                JSONObject room = (JSONObject) o;
                if (room.getIntValue("status") != 0) {
                    continue;
                }
                List<Object> inRoom = new ArrayList<>();
                inRoom.addAll(room.getJSONArray("seats") == null ? new JSONArray() : room.getJSONArray("seats"));
                inRoom.addAll(room.getJSONArray("viewers") == null ? new JSONArray() : room.getJSONArray("viewers"));
                for (Object uid : inRoom) {
                    JSONObject friend = store.user(Integer.parseInt(String.valueOf(uid)));
                    if (friend != null && friend.getIntValue("uid") != me && StartCalls.follows(store, me, friend.getIntValue("uid"))) {
                        JSONObject row = new JSONObject();
                        row.put("ktvId", room.getIntValue("id"));
                        row.put("type", room.getIntValue("type"));
                        row.put("avatar", friend.getString("avatar"));
                        row.put("describe", friend.getString("nickname") + "正在" + room.getString("title"));
                        list.add(row);
                        break;
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", StartCalls.page(list, c.num("page", 1), 10));
            return data;
        });

        // The live ranking (the anchors' avatars on the live entry): anchors by the charm they hold.
        s.post("/api/v2/live/rank-list", c -> {
            List<JSONObject> anchors = new ArrayList<>();
            for (JSONObject user : others(store, 0)) {
                if (ChatLiveCalls.isAnchor(user)) {
                    anchors.add(user);
                }
            }
            anchors.sort((a, b) -> b.getIntValue("charm") - a.getIntValue("charm"));
            JSONArray list = new JSONArray();
            JSONObject mine = null;
            for (JSONObject anchor : anchors) {
                JSONObject row = new JSONObject();
                row.put("ranking", list.size() + 1);
                row.put("charm_num", anchor.getIntValue("charm"));
                row.put("uid", anchor.getIntValue("uid"));
                row.put("nickname", anchor.getString("nickname"));
                row.put("avatar", anchor.getString("avatar"));
                row.put("sta_date", MineCalls.today());
                list.add(row);
                if (anchor.getIntValue("uid") == c.uid()) {
                    mine = row;
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            if (mine != null) {
                data.put("my", mine);
            }
            return data;
        });
    }

    // ---------------------------------------------------------------- the home's work channels

    /** The seed's channels of the ids, in the order given. */
    static JSONArray channels(Store store, JSONArray ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            JSONObject channel = store.row("channels", "id", id);
            if (channel != null) {
                out.add(channel);
            }
        }
        return out;
    }

    private static void registerChannels(StandInServer s, Store store) {
        // The channels the caller may add: those not among the caller's.
        s.post("/api/v3/works-channel/recommend", c -> {
            JSONArray mine = c.me().getJSONArray("channelIds");
            JSONArray list = new JSONArray();
            for (Object o : store.table("channels")) {
                JSONObject channel = (JSONObject) o;
                if (mine != null && !mine.contains(channel.getIntValue("id"))) {
                    list.add(channel);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        // The caller's channels as arranged in the chooser ({"channelIds": [...]}), which my-channel then lists.
        s.post("/api/v3/works-channel/set-channel", c -> {
            JSONArray ids = new JSONArray();
            JSONArray sent = c.json == null ? null : c.json.getJSONArray("channelIds");
            for (int i = 0; sent != null && i < sent.size(); i++) {
                if (store.row("channels", "id", sent.get(i)) == null) {
                    throw new Fail(404, "频道不存在");
                }
                ids.add(sent.getIntValue(i));
            }
            c.me().put("channelIds", ids);
            JSONObject data = new JSONObject();
            data.put("list", channels(store, ids));
            return data;
        });
        // A channel's banners: the seed's banners of page "channel" for that channelId.
        s.post("/api/v2/index/channel-banner", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject banner : store.rows("banners", "page", "channel")) {
                if (banner.getIntValue("channelId") == c.num("channelId", 0)) {
                    list.add(banner);
                }
            }
            return list;
        });
    }

    // ---------------------------------------------------------------- the other controls

    private static final int AVATAR_CHECKS_FREE = 1;
    private static final int AVATAR_CHECK_PRICE = 20;
    private static final int GOLD_A_YUAN = 10;
    private static final int VOTES_A_DAY = 3;

    private static void registerMore(StandInServer s, Store store) {
        // Groups recommended to join: those the caller is not in, sharing the caller's interests first, the fullest next.
        s.post("/api/v5/group/tag-recommend", c -> {
            JSONObject me = c.me();
            List<JSONObject> groups = new ArrayList<>();
            for (Object o : store.table("groups")) {
                JSONObject group = (JSONObject) o;
                if (!StartCalls.members(group).contains(me.getIntValue("uid"))) {
                    groups.add(group);
                }
            }
            List<String> interests = new ArrayList<>();
            JSONArray tags = me.getJSONArray("interestTags");
            for (int i = 0; tags != null && i < tags.size(); i++) {
                interests.add(tags.getJSONObject(i).getString("name"));
            }
            groups.sort((a, b) -> {
                int shared = Boolean.compare(interests.contains(b.getString("interestType")), interests.contains(a.getString("interestType")));
                return shared != 0 ? shared : StartCalls.members(b).size() - StartCalls.members(a).size();
            });
            JSONArray list = new JSONArray();
            for (JSONObject group : groups.subList(0, Math.min(groups.size(), c.num("number", 3)))) {
                JSONObject row = StartCalls.island(store, me, group);
                row.put("tag", new JSONArray());
                row.put("level", 1);
                row.put("levelIcon", "");
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // A task's reward (the seed's gradeTasks).
        s.post("/api/v5/level/task-info", c -> {
            JSONObject lists = store.seedObject("gradeTasks");
            for (String name : lists.keySet()) {
                for (Object o : lists.getJSONArray(name)) {
                    JSONObject task = (JSONObject) o;
                    if (task.getIntValue("id") == c.num("taskId", 0)) {
                        JSONObject data = new JSONObject();
                        data.put("parent", name);
                        data.put("title", task.getString("name"));
                        data.put("dayTask", "dayTasks".equals(name) ? 1 : 0);
                        data.put("exp", task.getIntValue("score"));
                        data.put("money", 0);
                        data.put("points", task.getIntValue("coins"));
                        data.put("pushType", 0);
                        return data;
                    }
                }
            }
            throw new Fail(404, "任务不存在");
        });

        // A guide the caller went through (guide_type 4: the swipe guide), kept on the user.
        s.post("/api/v6/home/done-guide", c -> {
            JSONArray done = c.me().getJSONArray("doneGuides");
            if (done == null) {
                done = new JSONArray();
                c.me().put("doneGuides", done);
            }
            if (!done.contains(c.num("guide_type", 0))) {
                done.add(c.num("guide_type", 0));
            }
            return new JSONObject();
        });

        // 左右相遇's special card: the same-city users the caller has not swiped yet.
        s.post("/api/v7/heart-meet/special-user", c -> {
            JSONObject me = c.me();
            JSONArray users = new JSONArray();
            for (JSONObject user : others(store, me.getIntValue("uid"))) {
                boolean swiped = false;
                for (JSONObject meet : store.rows("heartMeets", "uid", me.getIntValue("uid"))) {
                    swiped |= meet.getIntValue("id") == user.getIntValue("uid");
                }
                if (!swiped && cityOf(user) == cityOf(me)) {
                    JSONObject row = new JSONObject();
                    row.put("id", user.getIntValue("uid"));
                    row.put("uid", user.getIntValue("uid"));
                    row.put("nickname", user.getString("nickname"));
                    row.put("avatar", user.getString("avatar"));
                    row.put("zodiac", StartCalls.zodiac(user));
                    row.put("zodiacIcon", "");
                    users.add(row);
                }
            }
            JSONObject config = new JSONObject();
            config.put("type", 1);
            config.put("name", "同城岛友");
            config.put("msg", "他们和你在同一座城市");
            JSONObject data = new JSONObject();
            data.put("config", config);
            data.put("users", users);
            return data;
        });
        // The special card swiped: each of its users (ids) passed (status 1) or liked (2), as heart-meet/choose keeps a swipe.
        s.post("/api/v7/heart-meet/special-choose", c -> {
            JSONArray ids = c.json == null ? null : c.json.getJSONArray("ids");
            if (ids == null || ids.isEmpty()) {
                throw new Fail(400, "请选择用户");
            }
            for (Object id : ids) {
                JSONObject meet = new JSONObject();
                meet.put("uid", c.uid());
                meet.put("id", Integer.parseInt(String.valueOf(id)));
                meet.put("status", c.json.getIntValue("status"));
                meet.put("created_at", Store.now());
                store.table("heartMeets").add(meet);
            }
            return new JSONObject();
        });

        // 附近's roaming: the users of the city picked (adCode).
        s.post("/api/v9/home/roam-users", c -> {
            JSONObject me = c.me();
            JSONArray lists = new JSONArray();
            for (JSONObject user : others(store, me.getIntValue("uid"))) {
                if (cityOf(user) == c.num("adCode", 0)) {
                    lists.add(StartCalls.member(store, me, user));
                }
            }
            JSONObject data = new JSONObject();
            data.put("lists", StartCalls.page(lists, c.num("page", 1), c.num("number", 10)));
            return data;
        });

        // A groups-tab tile's groups (the seed's groupPositions' gids).
        s.post("/api/v9/group/recommend-position-groups", c -> {
            JSONObject tile = store.row("groupPositions", "id", c.str("id"));
            if (tile == null) {
                throw new Fail(404, "推荐位不存在");
            }
            JSONArray groups = new JSONArray();
            JSONArray gids = tile.getJSONArray("gids");
            for (int i = 0; gids != null && i < gids.size(); i++) {
                JSONObject group = store.row("groups", "gid", gids.get(i));
                if (group != null) {
                    groups.add(StartCalls.island(store, c.me(), group));
                }
            }
            JSONObject data = new JSONObject();
            data.put("title", tile.getString("title"));
            data.put("groups", StartCalls.page(groups, c.num("page", 1), c.num("number", 10)));
            return data;
        });

        // Captions offered when sharing a photo: the first lines of the caller's own posts, else the seed's publish texts.
        s.post("/api/v9/home/share-caption", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject work : store.rows("works", "uid", c.me().getString("uid"))) {
                String text = work.getString("content");
                if (text != null && !text.trim().isEmpty() && !list.contains(text.trim())) {
                    list.add(text.trim());
                }
            }
            if (list.isEmpty()) {
                for (Object texts : store.seedObject("publishTexts").values()) {
                    if (texts instanceof JSONArray) {
                        list.addAll((JSONArray) texts);
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // The avatar's real-person check: a face check, which nothing here performs, so it never passes; one
        // free a day, then AVATAR_CHECK_PRICE gold (isPay 1; 451 offers it, 20002 when the gold is short).
        s.post("/api/v9/member-real-check/avatar-real", c -> {
            JSONObject me = c.me();
            int today = 0;
            for (JSONObject check : store.rows("avatarChecks", "uid", me.getIntValue("uid"))) {
                today += check.getLongValue("created_at") >= dayStart() ? 1 : 0;
            }
            if (today >= AVATAR_CHECKS_FREE) {
                if (c.num("isPay", 0) != 1) {
                    throw new Fail(451, "再次认证需消耗" + AVATAR_CHECK_PRICE + "金币");
                }
                if (MineCalls.gold(me) < AVATAR_CHECK_PRICE) {
                    throw new Fail(20002, "金币不足，请先充值");
                }
                MineCalls.addGold(store, me, -AVATAR_CHECK_PRICE, 2, "头像真人认证");
            }
            JSONObject check = new JSONObject();
            check.put("uid", me.getIntValue("uid"));
            check.put("avatar", c.str("avatar"));
            check.put("created_at", Store.now());
            store.table("avatarChecks").add(check);
            JSONObject data = new JSONObject();
            data.put("avatarQuality", me.getIntValue("avatarQuality") == 2 ? 2 : 1);
            return data;
        });

        // The money-saving card (the seed's moneySavingCard payConfig), paid from the gold at GOLD_A_YUAN a yuan; 421 when short.
        s.post("/api/v8/member-gift-money-card/pay", c -> {
            JSONObject me = c.me();
            JSONObject config = store.seedObject("moneySavingCard").getJSONObject("payConfig");
            if (config.getIntValue("id") != c.num("typeId", 0)) {
                throw new Fail(404, "省钱卡不存在");
            }
            int cost = config.getIntValue("money") * GOLD_A_YUAN;
            if (MineCalls.gold(me) < cost) {
                throw new Fail(421, "金币不足，请先充值");
            }
            MineCalls.addGold(store, me, -cost, 2, "购买省钱卡");
            me.put("moneySavingCardAt", Store.now());
            JSONObject data = new JSONObject();
            data.put("cardDesc", "省钱卡已开通，送礼更划算");
            return data;
        });

        // An announced live edited (its title, intro, cover, interest, time) or deleted (isDel 1), by its anchor.
        s.post("/api/v2/live/edit", c -> {
            JSONObject live = store.row("lives", "id", c.str("liveId"));
            if (live == null || live.getIntValue("uid") != c.uid()) {
                throw new Fail(404, "直播不存在");
            }
            if (c.num("isDel", 0) == 1) {
                if (live.getIntValue("liveStatus") == 3) {
                    throw new Fail(400, "直播中，不能删除");
                }
                store.table("lives").remove(live);
                return new JSONObject();
            }
            for (String key : new String[]{"title", "intro", "coverPic", "interestId", "definition", "gid"}) {
                if (c.has(key)) {
                    live.put(key, c.str(key));
                }
            }
            if (c.num("startTime", 0) > 0) {
                live.put("startTime", Long.parseLong(c.str("startTime")));
            }
            JSONObject data = new JSONObject();
            data.put("id", live.getIntValue("id"));
            return data;
        });

        // A welcome to a new user (once a pair); the app sends the message through IM.
        s.post("/api/v1/user/welcome", c -> {
            JSONObject me = c.me();
            JSONObject to = usersOf(store, c.str("toUid")).get(0);
            for (JSONObject welcome : store.rows("welcomes", "uid", me.getIntValue("uid"))) {
                if (welcome.getIntValue("toUid") == to.getIntValue("uid")) {
                    throw new Fail(400, "已经欢迎过了");
                }
            }
            JSONObject welcome = new JSONObject();
            welcome.put("uid", me.getIntValue("uid"));
            welcome.put("toUid", to.getIntValue("uid"));
            welcome.put("created_at", Store.now());
            store.table("welcomes").add(welcome);
            JSONObject data = new JSONObject();
            data.put("message", "欢迎" + to.getString("nickname") + "来到闲趣岛，我是" + me.getString("nickname"));
            return data;
        });

        // The courses (the seed's "courses"), the recommended first.
        s.post("/api/v1/home/new-course", c -> {
            List<JSONObject> courses = new ArrayList<>(store.table("courses").toJavaList(JSONObject.class));
            courses.sort((a, b) -> b.getIntValue("is_recommend") - a.getIntValue("is_recommend"));
            return StartCalls.page(new JSONArray(new ArrayList<>(courses)), c.num("page", 1), c.num("number", 10));
        });
        // A course by its shop resource id, for the share sheet.
        s.post("/api/v1/course/info", c -> {
            JSONObject course = store.row("courses", "xiaoe_resource_id", c.str("xiaoe_resource_id"));
            if (course == null) {
                throw new Fail(404, "课程不存在");
            }
            return course;
        });

        // A vote for an entry (voteId) of a group activity (the "groupActivities" rows group-index reads): VOTES_A_DAY a day.
        s.post("/activity/group-activity/vote", c -> {
            JSONObject entry = null;
            JSONObject activity = null;
            for (Object o : store.table("groupActivities")) {
                JSONArray list = ((JSONObject) o).getJSONArray("list");
                for (int i = 0; list != null && i < list.size(); i++) {
                    if (list.getJSONObject(i).getIntValue("id") == c.num("voteId", 0)) {
                        entry = list.getJSONObject(i);
                        activity = (JSONObject) o;
                    }
                }
            }
            if (entry == null) {
                throw new Fail(404, "作品不存在");
            }
            int today = 0;
            for (JSONObject vote : store.rows("groupActivityVotes", "uid", c.uid())) {
                today += vote.getLongValue("created_at") >= dayStart() ? 1 : 0;
            }
            JSONObject data = new JSONObject();
            data.put("seconds", dayStart() + 86400 - Store.now());
            if (today >= VOTES_A_DAY) {
                data.put("success", false);
                data.put("surplusTicketNum", 0);
                return data;
            }
            JSONObject vote = new JSONObject();
            vote.put("uid", c.uid());
            vote.put("voteId", c.num("voteId", 0));
            vote.put("created_at", Store.now());
            store.table("groupActivityVotes").add(vote);
            entry.put("score", entry.getIntValue("score") + 1);
            activity.put("ticketSum", activity.getIntValue("ticketSum") + 1);
            data.put("success", true);
            data.put("surplusTicketNum", VOTES_A_DAY - today - 1);
            return data;
        });
    }
}
