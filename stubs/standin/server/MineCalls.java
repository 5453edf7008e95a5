/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of mine, wallet, pay and the update check.
 *
 * What it keeps, besides the users rows (profile fields as the app edits them):
 * - gold: the users key "gold" (coins, the app's "points"); a user who has none yet starts with START_GOLD.
 * - cash: the users key "money" (fen); a user who has none yet starts with START_MONEY (the sign-up red packet).
 * - tables: "visits" {id, uid, toUid, count, created_at, seen} (uid looked at toUid's profile),
 *   "blacks" {uid, toUid, created_at}, "experiences" {id, uid, type (1 soldier, 2 countryside), status,
 *   country, province, city, county, town, village, exp_start_time, exp_end_time, created_at, updated_at:
 *   the profile's 当兵/知青 experiences, as the app's SoliderListBean names them), "orders" {orderNo, uid,
 *   type, plat, money, points, payStatus (1 unpaid; nothing here ever pays), created_at, outed_at},
 *   "pointsLogs" and "moneyLogs" (the balance changes), "taskDone" {uid, taskId, day, isGet},
 *   "withdraws" {id, uid, money, plat, status, created_at};
 *   follows are the shared "follows" table {uid, toUid, created_at}.
 * - the mine tab's: "popularityBuys" {id, uid, type, goal, created_at} (popularity cards, whose exposures
 *   are the visits and style-card showings "styleExposures" since), "popularityBarrageClosed", "fitConfigs"
 *   {uid, configId, answer, seenAt} and "fitAnswers" {uid, otherUid, configId, answer, created_at} (the
 *   fit-answer test), "pets" and "petCare" (the profile's flower), "photos" and "lifePhotos" (photo wall,
 *   style card), "flowers" {uid, toUid, gid, number, created_at} (free flowers sent), "expLogs" (grade exp
 *   gained); the gift walls and records read ChatLiveCalls' giftRecords; users keys "giftWallUnlocks",
 *   "mood", "profileAd"; and read from what MineMoreCalls keeps: the users keys "shownMedals" (medals
 *   shown), "giftWallIds" (the gift wall's gifts), "photoWallExtra" (photo wall places bought) and the
 *   pet's helpers "petHelps" (written by pet/click here).
 *   Read only (nothing here fills them; MineMoreCalls keeps "liveSubs" and "aiAvatarLogs"): "albums",
 *   "courseOrders", "liveSubs", "decorations", "workPk", "workPkLogs", "autoRenewals",
 *   "aiAvatarLogs", "nameplatesOwned".
 * - catalogues from the seed: rechargePackages, vipPackages, wallet (exchange rate, withdraw limit,
 *   cash-out items), levels, gradeTasks, offlogReasons, professions, popularityCards, fitAnswerTypes,
 *   fitAnswerQuestions, petConfig, telDistricts, moods, medals, nameplates; the newest build
 *   (appVersion) has its package served from the file store, and so is the address file (address.json
 *   beside this file: province, city, county, town) that the profile's experience pages pick from.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class MineCalls {

    /** Coins a user holds before any wallet change. */
    static final int START_GOLD = 100;
    /** Cash (fen) a user holds before any wallet change. */
    static final int START_MONEY = 1000;
    /** Coins a paid birthday change costs after the free one. */
    private static final int BIRTHDAY_EDIT_COST = 50;
    /** An unpaid order may still be paid for this long (seconds). */
    private static final int ORDER_TTL = 15 * 60;

    private MineCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        registerProfile(s, store);
        registerExperience(s, store);
        registerSettings(s, store);
        registerRelations(s, store);
        registerWallet(s, store);
        registerPay(s, store);
        registerGrade(s, store);
        registerCredit(s, store);
        registerUpdate(s, store);
        registerMineTab(s, store);
        registerFitAnswer(s, store);
        registerGiftWalls(s, store);
        registerPet(s, store);
        registerMineLists(s, store);
    }

    // ---------------------------------------------------------------- balances

    /** The user's coins (the app's "points"), starting at START_GOLD. */
    static int gold(JSONObject user) {
        if (!user.containsKey("gold")) {
            user.put("gold", START_GOLD);
        }
        return user.getIntValue("gold");
    }

    /** The user's cash in fen, starting at START_MONEY. */
    static int money(JSONObject user) {
        if (!user.containsKey("money")) {
            user.put("money", START_MONEY);
        }
        return user.getIntValue("money");
    }

    /** Changes the user's coins by delta and writes the change to the coin log. */
    static void addGold(Store store, JSONObject user, int delta, int type, String remark) {
        int now = gold(user) + delta;
        user.put("gold", now);
        JSONObject log = new JSONObject();
        log.put("id", store.nextId("pointsLogs", "id"));
        log.put("uid", user.getIntValue("uid"));
        log.put("type", type);
        log.put("remark", remark);
        log.put("points", delta);
        log.put("now_points", now);
        log.put("date", time(Store.now()));
        log.put("month", new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date()));
        log.put("icon", "");
        log.put("created_at", Store.now());
        store.table("pointsLogs").add(log);
    }

    /** Changes the user's cash by delta fen and writes the change to the cash log. */
    static void addMoney(Store store, JSONObject user, int delta, String remark) {
        int now = money(user) + delta;
        user.put("money", now);
        JSONObject log = new JSONObject();
        log.put("id", store.nextId("moneyLogs", "id"));
        log.put("uid", user.getIntValue("uid"));
        log.put("remark", remark);
        log.put("money", delta);
        log.put("nowMoney", now);
        log.put("date", time(Store.now()));
        log.put("created_at", Store.now());
        store.table("moneyLogs").add(log);
    }

    // ---------------------------------------------------------------- profile

    /**
     * What /user/info adds to the user's row for the mine and profile screens (StartCalls.userInfo
     * calls this): the balances, counts of follows, fans, friends and visitors, the viewer's
     * relation to the user, level info, the pending unpaid order, and the objects the screens
     * read without a null check.
     */
    static void profile(Store store, JSONObject viewer, JSONObject user, JSONObject info) {
        int uid = user.getIntValue("uid");
        info.put("points", gold(user));
        info.put("money", money(user));
        info.put("follows", store.rows("follows", "uid", uid).size());
        info.put("fans", store.rows("follows", "toUid", uid).size());
        info.put("friends", friends(store, uid).size());
        int groups = 0;
        for (Object o : store.table("groups")) {
            JSONArray members = ((JSONObject) o).getJSONArray("members");
            if (members != null && members.contains(uid)) {
                groups++;
            }
        }
        info.put("groups", groups);
        List<JSONObject> visits = store.rows("visits", "toUid", uid);
        int unseen = 0;
        for (JSONObject v : visits) {
            if (!v.getBooleanValue("seen")) {
                unseen++;
            }
        }
        info.put("visitors", visits.size());
        info.put("visitorNumber", unseen);
        if (viewer != null) {
            int me = viewer.getIntValue("uid");
            info.put("isFollow", follows(store, me, uid) ? 1 : 0);
            info.put("isFans", follows(store, uid, me) ? 1 : 0);
        }
        info.put("charmsLevelInfo", levelInfo(store, user.getIntValue("charm"), "diffCharm"));
        info.put("wealthLevelInfo", levelInfo(store, user.getIntValue("wealth"), "diffWealth"));
        if (info.get("avatarDecoration") == null) {
            info.put("avatarDecoration", new JSONObject());
        }
        info.put("photoWall", photos(store, uid));
        if (info.get("birthday") == null) {
            info.put("birthday", "");
        }
        info.put("soliderList", experiences(store, uid, 1));
        info.put("countryList", experiences(store, uid, 2));
        JSONObject order = unpaidOrder(store, uid);
        if (order != null) {
            JSONObject pending = new JSONObject();
            pending.put("orderNo", order.getString("orderNo"));
            pending.put("outedAt", order.getLongValue("outed_at"));
            info.put("bePayOrder", pending);
        }
        MineMoreCalls.profile(store, viewer, user, info);
    }

    private static void registerProfile(StandInServer s, Store store) {
        try (InputStream in = MineCalls.class.getResourceAsStream("address.json")) {
            store.putFile("/files/app/address/address.json", in.readAllBytes());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in address.json", e);
        }
        // Whether a gender or birthday change is still free: the first change of each is.
        s.post("/api/v3/user/is-free-edit", c -> {
            String field = c.str("field");
            boolean free = c.me().getIntValue("edited_" + field) == 0;
            JSONObject data = new JSONObject();
            data.put("status", free ? 1 : 0);
            data.put("msg", free ? "仅有1次免费修改机会，确定修改吗？" : "您已经修改过了，如需再次修改请联系客服");
            return data;
        });

        // Nickname and gender (and a birthday through the same form).
        s.post("/api/v3/user/edit", c -> {
            JSONObject me = c.me();
            for (String key : c.params.keySet()) {
                String value = c.str(key);
                if ("gender".equals(key)) {
                    if (me.getIntValue("edited_gender") > 0) {
                        throw new Fail(400, "性别只能修改一次");
                    }
                    me.put("gender", toInt(value));
                    me.put("edited_gender", 1);
                } else if ("birthday".equals(key)) {
                    setBirthday(me, value);
                } else if ("nickname".equals(key)) {
                    if (value.trim().isEmpty()) {
                        throw new Fail(400, "昵称不能为空");
                    }
                    me.put("nickname", value.trim());
                }
            }
            return new JSONObject();
        });

        s.post("/api/v4/user/is-free-edit", c -> {
            JSONObject me = c.me();
            boolean free = me.getIntValue("edited_birthday") == 0;
            JSONObject data = new JSONObject();
            data.put("isFree", free ? 1 : 0);
            data.put("points", BIRTHDAY_EDIT_COST);
            data.put("msg", free ? "仅有1次免费修改生日机会" : String.format("再次修改需支付%d金币", BIRTHDAY_EDIT_COST));
            data.put("ageSecrecy", me.getIntValue("ageSecrecy"));
            return data;
        });

        // A birthday: the first change is free, later ones cost coins (or ask for a recharge).
        s.post("/api/v4/user/edit", c -> {
            JSONObject me = c.me();
            JSONObject data = new JSONObject();
            if (me.getIntValue("edited_birthday") > 0) {
                if (gold(me) < BIRTHDAY_EDIT_COST) {
                    data.put("balanceInsufficient", 1);
                    return data;
                }
                addGold(store, me, -BIRTHDAY_EDIT_COST, 2, "修改生日");
            }
            setBirthday(me, c.str("birthday"));
            me.put("ageSecrecy", c.num("ageSecrecy", 0));
            me.put("edited_birthday", me.getIntValue("edited_birthday") + 1);
            return data;
        });

        s.post("/api/v4/user/profession-list", c -> store.table("professions"));
    }

    // ---------------------------------------------------------------- experiences

    /** The user's experiences of the type (1 soldier, 2 countryside), oldest first. */
    private static JSONArray experiences(Store store, int uid, int type) {
        JSONArray out = new JSONArray();
        for (JSONObject e : store.rows("experiences", "uid", uid)) {
            if (e.getIntValue("type") == type) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * The other users with an experience of the same type in the same province and city whose
     * time overlaps this one (dates as yyyy-MM-dd compare as text), as the match list shows them.
     */
    private static JSONArray matches(Store store, JSONObject mine) {
        JSONArray out = new JSONArray();
        List<Integer> seen = new ArrayList<>();
        int me = mine.getIntValue("uid");
        for (Object o : store.table("experiences")) {
            JSONObject e = (JSONObject) o;
            int uid = e.getIntValue("uid");
            JSONObject user = store.user(uid);
            if (uid == me || user == null || seen.contains(uid) || e.getIntValue("type") != mine.getIntValue("type")
                    || !mine.getString("province").equals(e.getString("province"))
                    || !mine.getString("city").equals(e.getString("city"))
                    || mine.getString("exp_start_time").compareTo(e.getString("exp_end_time")) > 0
                    || e.getString("exp_start_time").compareTo(mine.getString("exp_end_time")) > 0) {
                continue;
            }
            seen.add(uid);
            JSONObject row = card(store, me, user);
            row.put("type", user.getIntValue("type"));
            row.put("isLive", 0);
            row.put("isShow", 0);
            out.add(row);
        }
        return out;
    }

    private static void registerExperience(StandInServer s, Store store) {
        // Adds an experience (id "") or edits the caller's one with that id; answers its id and the matches.
        s.post("/api/v2/experience/addOrEdit", c -> {
            int uid = c.uid();
            int type = c.num("type", 0);
            if (type != 1 && type != 2) {
                throw new Fail(400, "经历类型错误");
            }
            if (c.str("startTime").isEmpty() || c.str("province").isEmpty()) {
                throw new Fail(400, "请填写完整的经历");
            }
            JSONObject e = null;
            int id = c.num("id", 0);
            if (id > 0) {
                e = store.row("experiences", "id", id);
                if (e == null || e.getIntValue("uid") != uid) {
                    throw new Fail(400, "经历不存在");
                }
            } else {
                e = new JSONObject();
                e.put("id", store.nextId("experiences", "id"));
                e.put("uid", uid);
                e.put("status", 1);
                e.put("country", "中国");
                e.put("created_at", time(Store.now()));
                store.table("experiences").add(e);
            }
            e.put("type", type);
            for (String key : new String[]{"province", "city", "county", "town", "village"}) {
                e.put(key, c.str(key));
            }
            e.put("exp_start_time", c.str("startTime"));
            e.put("exp_end_time", c.str("endTime").isEmpty() ? today() : c.str("endTime"));
            e.put("updated_at", time(Store.now()));
            JSONObject data = new JSONObject();
            data.put("id", e.getIntValue("id"));
            data.put("matchList", matches(store, e));
            return data;
        });

        // Who shares the caller's experiences of the type (list), and the others with one of that type (recommendList).
        s.post("/api/v2/experience/getMatchUsers", c -> {
            int type = c.num("type", 0);
            JSONArray list = new JSONArray();
            List<Integer> listed = new ArrayList<>();
            listed.add(c.uid());
            for (Object e : experiences(store, c.uid(), type)) {
                for (Object o : matches(store, (JSONObject) e)) {
                    if (!listed.contains(((JSONObject) o).getIntValue("uid"))) {
                        listed.add(((JSONObject) o).getIntValue("uid"));
                        list.add(o);
                    }
                }
            }
            JSONArray recommend = new JSONArray();
            for (Object o : store.table("experiences")) {
                JSONObject e = (JSONObject) o;
                JSONObject user = store.user(e.getIntValue("uid"));
                if (e.getIntValue("type") == type && user != null && !listed.contains(user.getIntValue("uid"))) {
                    listed.add(user.getIntValue("uid"));
                    recommend.add(card(store, c.uid(), user));
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", StartCalls.page(list, c.num("page", 1), 20));
            data.put("recommendList", StartCalls.page(recommend, c.num("page", 1), 20));
            return data;
        });

        // Removes the caller's experiences of the type.
        s.post("/api/v2/experience/clear", c -> {
            int uid = c.uid();
            int type = c.num("type", 0);
            store.table("experiences").removeIf(o -> ((JSONObject) o).getIntValue("uid") == uid
                    && ((JSONObject) o).getIntValue("type") == type);
            return new JSONObject();
        });
    }

    private static void setBirthday(JSONObject me, String birthday) {
        me.put("birthday", birthday);
        if (birthday.length() >= 4) {
            me.put("age", Calendar.getInstance().get(Calendar.YEAR) - toInt(birthday.substring(0, 4)));
        }
    }

    // ---------------------------------------------------------------- settings

    private static void registerSettings(StandInServer s, Store store) {
        // The chat assistant: the seed's switch (ab) and daily counts, its greetings as messages, and the caller's kept settings over them.
        s.post("/api/v7/chat/assistant-info", c -> {
            JSONObject info = store.seedObject("chatAssistant").clone();
            info.put("messages", store.table("assistantGreetings"));
            JSONObject kept = c.me().getJSONObject("assistant");
            if (kept != null) {
                info.putAll(kept);
            }
            return info;
        });

        // Privacy switches: each is kept on the caller's row under the name user/info reports it by.
        s.post("/api/v1/user/edit-land-show", c -> {
            c.me().put("isShowLandAge", c.num("status", 1) == 1 ? 0 : 1);
            return new JSONObject();
        });
        s.post("/api/v1/user/edit-config", c -> {
            String name = c.str("name");
            int value = c.num("value", 0);
            c.me().put("hideCharmList".equals(name) ? "hideCharmStatus" : name, value);
            return new JSONObject();
        });
        s.post("/api/v3/user/set-member-config", c -> {
            JSONObject config = c.me().getJSONObject("memberConfig");
            if (config == null) {
                config = new JSONObject();
                c.me().put("memberConfig", config);
            }
            config.put(c.str("type"), c.num("status", 0));
            if (c.num("type", 0) == 126) {
                c.me().put("teenagerMode", c.num("status", 0)); // the teenager mode, read back by user/info
            }
            return new JSONObject();
        });
        s.post("/api/v3/user/up-invisible-create-group", c -> {
            c.me().put("invisibleCreateGroup", c.num("status", 0));
            return new JSONObject();
        });
        s.post("/api/v1/user/edit-dis-recommed", c -> {
            c.me().put("disRecommend", c.num("disRecommend", 0));
            return new JSONObject();
        });

        // The member's page and member settings: the VIP state (nothing here sells it) and the member switches.
        s.post("/api/v2/vip/info", c -> {
            JSONObject me = c.me();
            JSONObject data = new JSONObject();
            data.putAll(store.seedObject("vipInfo"));
            data.put("descConfigs", store.seedObject("vipPrivileges")); // the privileges by group (friend, identity, high)
            boolean vip = me.getLongValue("endTime") > Store.now();
            data.put("isVip", vip);
            data.put("vipLevel", vip ? me.getIntValue("vipLevel") : 0);
            data.put("endTime", me.getLongValue("endTime"));
            for (String key : VIP_SWITCHES) {
                data.put(key, me.getIntValue(key));
            }
            return data;
        });
        s.post("/api/v2/vip/edit", c -> {
            for (String key : VIP_SWITCHES) {
                if (c.has(key)) {
                    c.me().put(key, c.num(key, 0));
                }
            }
            return new JSONObject();
        });

        // Account cancelling: the reasons, the reason given, the request and its undoing.
        s.post("/api/v1/offlog/list", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject reason : store.rows("offlogReasons", "parent", c.num("type", 0))) {
                out.add(reason);
            }
            return out;
        });
        s.post("/api/v1/offlog/add", c -> {
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("offlogs", "id"));
            row.put("uid", c.uid());
            row.put("type", c.num("type", 0));
            row.put("oidStr", c.str("oidStr"));
            row.put("cause", c.str("cause"));
            row.put("created_at", Store.now());
            store.table("offlogs").add(row);
            JSONObject data = new JSONObject();
            data.put("id", row.getIntValue("id"));
            return data;
        });
        s.post("/api/v1/user/cancelled", c -> {
            if (store.row("offlogs", "id", c.num("lid", 0)) == null) {
                throw new Fail(400, "请先选择注销原因");
            }
            c.me().put("status", 1);
            c.me().put("cancelled_at", Store.now());
            return new JSONObject();
        });
        s.post("/api/v1/user/undo-cancelled", c -> {
            c.me().put("status", 0);
            c.me().remove("cancelled_at");
            return new JSONObject();
        });
    }

    /** The member switches the VIP settings keep (0 off, 1 on). */
    private static final String[] VIP_SWITCHES = {"isShow", "invisibleNicknameColor", "invisibleJoinCard", "invisibleOnlineMsg",
            "invisibleHide", "invisibleAd", "invisibleFollow", "invisibleFans", "invisibleGroup", "invisibleCharm",
            "invisibleWealth", "invisibleHorn", "invisibleVisit"};

    // ---------------------------------------------------------------- relations

    static boolean follows(Store store, int uid, int toUid) {
        for (JSONObject f : store.rows("follows", "uid", uid)) {
            if (f.getIntValue("toUid") == toUid) {
                return true;
            }
        }
        return false;
    }

    /** The uids that uid and who follow each other. */
    private static List<Integer> friends(Store store, int uid) {
        List<Integer> out = new ArrayList<>();
        for (JSONObject f : store.rows("follows", "uid", uid)) {
            int other = f.getIntValue("toUid");
            if (follows(store, other, uid)) {
                out.add(other);
            }
        }
        return out;
    }

    /** A user as the relation lists show one, seen by the viewer (uid me). */
    static JSONObject card(Store store, int me, JSONObject user) {
        JSONObject row = new JSONObject();
        int uid = user.getIntValue("uid");
        for (String key : new String[]{"nickname", "avatar", "gender", "age", "introduction", "currentCity", "cityName", "interestTags"}) {
            row.put(key, user.get(key));
        }
        row.put("uid", uid);
        row.put("ageTag", user.getIntValue("age") > 0 ? user.getIntValue("age") + "岁" : "");
        row.put("isFollow", follows(store, me, uid) ? 1 : 0);
        row.put("isFans", follows(store, uid, me) ? 1 : 0);
        row.put("avatarDecoration", new JSONObject());
        row.put("levelIcon", "");
        if (row.get("interestTags") == null) {
            row.put("interestTags", new JSONArray());
        }
        return row;
    }

    /** Rows page (from 1) of size number, newest first, as {total, list}. */
    static JSONObject page(List<JSONObject> rows, int page, int number) {
        JSONArray list = new JSONArray();
        int from = Math.max(0, (Math.max(page, 1) - 1) * number);
        for (int i = from; i < rows.size() && i < from + number; i++) {
            list.add(rows.get(i));
        }
        JSONObject data = new JSONObject();
        data.put("total", rows.size());
        data.put("list", list);
        return data;
    }

    static <T> List<T> newestFirst(List<T> rows) {
        List<T> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        return out;
    }

    private static void registerRelations(StandInServer s, Store store) {
        // Who follows the caller (or the uid asked for); a fan the caller has not listed before is new.
        s.post("/api/v2/relation/fans", c -> {
            int me = c.uid();
            int uid = c.num("uid", me);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : newestFirst(store.rows("follows", "toUid", uid))) {
                JSONObject fan = store.user(f.getIntValue("uid"));
                if (fan != null) {
                    JSONObject row = card(store, me, fan);
                    row.put("isNew", uid == me && !f.getBooleanValue("fanSeen") ? 1 : 0);
                    rows.add(row);
                    if (uid == me) {
                        f.put("fanSeen", true);
                    }
                }
            }
            return page(rows, c.num("page", 1), c.num("number", 15));
        });

        // Removes a fan: that user no longer follows the caller.
        s.post("/api/v2/relation/del-fans", c -> {
            int me = c.uid();
            int fan = c.num("uid", 0);
            store.table("follows").removeIf(o -> ((JSONObject) o).getIntValue("uid") == fan && ((JSONObject) o).getIntValue("toUid") == me);
            return new JSONObject();
        });

        // Friends: users the caller follows who follow back.
        s.post("/api/v2/relation/friends", c -> {
            int me = c.uid();
            List<JSONObject> rows = new ArrayList<>();
            for (int uid : newestFirst(friends(store, me))) {
                JSONObject friend = store.user(uid);
                if (friend != null) {
                    rows.add(card(store, me, friend));
                }
            }
            return page(rows, c.num("page", 1), c.num("number", 15));
        });

        // A profile opened: the caller visited uid (one row per visitor, counted).
        s.post("/api/v2/guest/add", c -> {
            int me = c.uid();
            int uid = c.num("uid", 0);
            if (uid == me || store.user(uid) == null) {
                return new JSONObject();
            }
            JSONObject visit = null;
            for (JSONObject v : store.rows("visits", "toUid", uid)) {
                if (v.getIntValue("uid") == me) {
                    visit = v;
                }
            }
            if (visit == null) {
                visit = new JSONObject();
                visit.put("id", store.nextId("visits", "id"));
                visit.put("uid", me);
                visit.put("toUid", uid);
                store.table("visits").add(visit);
            } else {
                // The newest visit goes to the end of the table, so lists read newest first.
                store.table("visits").remove(visit);
                store.table("visits").add(visit);
            }
            visit.put("count", visit.getIntValue("count") + 1);
            visit.put("created_at", Store.now());
            visit.put("seen", false);
            return new JSONObject();
        });

        // Who visited the caller; listing them marks them seen.
        s.post("/api/v2/guest/list", c -> {
            int me = c.uid();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : newestFirst(store.rows("visits", "toUid", me))) {
                JSONObject visitor = store.user(v.getIntValue("uid"));
                if (visitor != null) {
                    rows.add(visitRow(store, me, v, visitor));
                    v.put("seen", true);
                }
            }
            JSONObject data = page(rows, c.num("page", 1), c.num("number", 10));
            data.put("followUpStatus", 0);
            return data;
        });

        // Whom the caller visited.
        s.post("/api/v2/guest/history-list", c -> {
            int me = c.uid();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : newestFirst(store.rows("visits", "uid", me))) {
                JSONObject seen = store.user(v.getIntValue("toUid"));
                if (seen != null) {
                    rows.add(visitRow(store, me, v, seen));
                }
            }
            JSONObject data = page(rows, c.num("page", 1), c.num("number", 10));
            data.put("followUpStatus", 0);
            return data;
        });

        // The visits to the caller as notices: 1 from the caller's city, 2 from the other sex, 3 both, else 0; newest first.
        s.post("/api/v4/visitor/msg-list", c -> {
            JSONObject me = c.me();
            JSONArray list = new JSONArray();
            for (JSONObject v : newestFirst(store.rows("visits", "toUid", me.getIntValue("uid")))) {
                JSONObject visitor = store.user(v.getIntValue("uid"));
                if (visitor != null) {
                    boolean city = me.getIntValue("currentCityAdcode") != 0 && visitor.getIntValue("currentCityAdcode") == me.getIntValue("currentCityAdcode");
                    boolean sex = me.getIntValue("gender") != 0 && visitor.getIntValue("gender") != 0 && visitor.getIntValue("gender") != me.getIntValue("gender");
                    JSONObject row = new JSONObject();
                    row.put("uid", visitor.getString("uid"));
                    row.put("type", city && sex ? 3 : sex ? 2 : city ? 1 : 0);
                    row.put("createdAt", time(v.getLongValue("created_at")));
                    list.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        s.post("/api/v7/guest/visit-del", c -> {
            JSONObject visit = store.row("visits", "id", c.num("id", 0));
            int me = c.uid();
            if (visit != null && (visit.getIntValue("toUid") == me || visit.getIntValue("uid") == me)) {
                store.table("visits").remove(visit);
            }
            return new JSONObject();
        });

        // The blacklist: {uid, toUid} rows, uid has blocked toUid.
        s.post("/api/v1/relation/blacks", c -> {
            int me = c.uid();
            JSONArray lists = new JSONArray();
            int number = c.num("number", 15);
            int page = Math.max(c.num("lastSequence", 0), 1);
            List<JSONObject> rows = newestFirst(store.rows("blacks", "uid", me));
            for (int i = (page - 1) * number; i < rows.size() && i < page * number; i++) {
                JSONObject user = store.user(rows.get(i).getIntValue("toUid"));
                if (user != null) {
                    JSONObject row = new JSONObject();
                    row.put("uid", user.getString("uid"));
                    row.put("nickname", user.getString("nickname"));
                    row.put("avatar", user.getString("avatar"));
                    lists.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("index", c.num("index", 0));
            data.put("lastSequence", page + 1);
            data.put("lists", lists);
            return data;
        });
        s.post("/api/v1/relation/add-black", c -> {
            int me = c.uid();
            int uid = c.num("uid", 0);
            if (store.user(uid) == null) {
                throw new Fail(404, "用户不存在");
            }
            if (!blocked(store, me, uid)) {
                JSONObject row = new JSONObject();
                row.put("uid", me);
                row.put("toUid", uid);
                row.put("created_at", Store.now());
                store.table("blacks").add(row);
            }
            return new JSONObject();
        });
        s.post("/api/v1/relation/del-black", c -> {
            int me = c.uid();
            int uid = c.num("uid", 0);
            store.table("blacks").removeIf(o -> ((JSONObject) o).getIntValue("uid") == me && ((JSONObject) o).getIntValue("toUid") == uid);
            return new JSONObject();
        });
        s.post("/api/v2/relation/check-black", c -> {
            JSONObject data = new JSONObject();
            data.put("status", blocked(store, c.uid(), c.num("uid", 0)) ? 1 : 0);
            return data;
        });
    }

    static boolean blocked(Store store, int uid, int toUid) {
        for (JSONObject b : store.rows("blacks", "uid", uid)) {
            if (b.getIntValue("toUid") == toUid) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject visitRow(Store store, int me, JSONObject visit, JSONObject user) {
        JSONObject row = card(store, me, user);
        row.put("id", visit.getIntValue("id"));
        row.put("visitCount", visit.getIntValue("count"));
        row.put("visitLastTime", time(visit.getLongValue("created_at")));
        row.put("visitTimeInfo", time(visit.getLongValue("created_at")));
        row.put("isMystical", 0);
        row.put("noVipContent", "");
        return row;
    }

    // ---------------------------------------------------------------- wallet

    /** The wallet settings of the seed ("wallet"): exchange rate, withdraw limit, links. */
    private static JSONObject wallet(Store store) {
        return store.seedObject("wallet");
    }

    /** Coins the user's cash would buy at the exchange rate. */
    private static int exchangePoints(Store store, JSONObject user) {
        return money(user) * wallet(store).getIntValue("exchangeRate");
    }

    /** Cash (fen) the user earned today. */
    private static int todayIncome(Store store, int uid) {
        int sum = 0;
        String today = today();
        for (JSONObject log : store.rows("moneyLogs", "uid", uid)) {
            if (log.getIntValue("money") > 0 && log.getString("date").startsWith(today)) {
                sum += log.getIntValue("money");
            }
        }
        return sum;
    }

    private static void registerWallet(StandInServer s, Store store) {
        // The gold page: balances and the shop's catalogues.
        s.post("/api/v3/wallet/home", c -> {
            JSONObject me = c.me();
            JSONObject data = new JSONObject();
            data.putAll(store.seedObject("walletShop"));
            data.put("gifts", store.table("gifts"));
            data.put("points", gold(me));
            data.put("money", money(me));
            return data;
        });
        s.post("/api/v1/goldBanner", c -> store.table("goldBanners"));

        s.post("/api/v1/user/account", c -> {
            JSONObject data = new JSONObject();
            data.put("points", gold(c.me()));
            data.put("money", money(c.me()));
            return data;
        });

        // The coin log, by type (0 all) and month (0 all).
        s.post("/api/v2/points/types", c -> store.table("pointsTypes"));
        s.post("/api/v2/points/newlogs", c -> {
            JSONObject me = c.me();
            int type = c.num("pointsType", 0);
            String month = monthOf(c.str("monthTime"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject log : newestFirst(store.rows("pointsLogs", "uid", me.getIntValue("uid")))) {
                if ((type == 0 || log.getIntValue("type") == type) && (month == null || month.equals(log.getString("month")))) {
                    // The list signs the amount itself by the row's type (1 in, else out).
                    JSONObject row = new JSONObject();
                    row.putAll(log);
                    row.put("type", log.getIntValue("points") >= 0 ? 1 : 2);
                    row.put("points", Math.abs(log.getIntValue("points")));
                    rows.add(row);
                }
            }
            JSONObject data = page(rows, c.num("page", 1), c.num("number", 20));
            data.put("lists", data.remove("list"));
            data.put("points", gold(me));
            return data;
        });

        // Cash: balance, exchange rate, withdraw limit and account state.
        s.post("/api/v3/money/home", c -> {
            JSONObject me = c.me();
            JSONObject w = wallet(store);
            JSONObject data = new JSONObject();
            data.put("money", money(me));
            data.put("surplusMoney", money(me));
            data.put("allMoney", money(me));
            data.put("limit", w.getIntValue("limit"));
            data.put("exchangeRate", w.getIntValue("exchangeRate"));
            data.put("exchangePoints", exchangePoints(store, me));
            data.put("withdrawRate", w.getDoubleValue("withdrawRate"));
            data.put("todayIncome", todayIncome(store, me.getIntValue("uid")));
            data.put("isSign", me.getIntValue("isSign"));
            data.put("isBindAliPay", me.containsKey("aliAccount") ? 1 : 0);
            data.put("isBindWechat", me.getIntValue("isBindWechat"));
            data.put("isSetPayPassword", me.containsKey("payPassword") ? 1 : 0);
            data.put("level", me.getIntValue("level"));
            data.put("levelName", "");
            int withdrawn = 0;
            for (JSONObject wd : store.rows("withdraws", "uid", me.getIntValue("uid"))) {
                withdrawn += wd.getIntValue("money");
            }
            data.put("monthWithdraw", withdrawn);
            data.put("tasks", w.getJSONArray("tasks"));
            return data;
        });
        s.post("/api/v3/money/calculation-tax", c -> {
            JSONObject data = new JSONObject();
            data.put("url", wallet(store).getString("taxUrl"));
            return data;
        });

        // Cash to coins at the exchange rate.
        s.post("/api/v3/money/exchange", c -> {
            JSONObject me = c.me();
            int fen = c.num("money", 0);
            if (fen <= 0) {
                throw new Fail(400, "请输入兑换金额");
            }
            if (fen > money(me)) {
                throw new Fail(400, "超出可兑换余额");
            }
            int coins = fen * wallet(store).getIntValue("exchangeRate");
            addMoney(store, me, -fen, "兑换金币");
            addGold(store, me, coins, 4, "余额兑换");
            return new JSONObject();
        });

        // Withdrawing cash: the agreement, the account, the password, the request.
        s.post("/api/v3/money/contract", c -> {
            JSONObject data = new JSONObject();
            data.put("title", wallet(store).getString("contractTitle"));
            data.put("url", wallet(store).getString("contractUrl"));
            return data;
        });
        s.post("/api/v3/money/user-sign", c -> {
            String name = c.str("name").trim();
            String idcard = c.str("idcard").trim();
            JSONObject data = new JSONObject();
            boolean ok = !name.isEmpty() && idcard.matches("\\d{17}[\\dXx]");
            if (ok) {
                c.me().put("isSign", 1);
                c.me().put("signName", name);
                c.me().put("signIdcard", idcard);
            }
            data.put("status", ok ? 1 : 0);
            data.put("msg", ok ? "签约成功" : "请填写正确的姓名和身份证号");
            return data;
        });
        s.post("/api/v3/money/withdraw-verification", c -> {
            if (c.me().getIntValue("isSign") != 1) {
                throw new Fail(400, "请先完成签约");
            }
            return new JSONObject();
        });
        s.post("/api/v3/money/bind-alipay", c -> {
            String account = c.str("account").trim();
            if (account.isEmpty()) {
                throw new Fail(400, "请输入支付宝账号");
            }
            c.me().put("aliAccount", account);
            return new JSONObject();
        });
        s.post("/api/v3/money/edit-pay-password", c -> {
            String password = c.str("password");
            if (!password.matches("\\d{6}")) {
                throw new Fail(400, "请输入6位数字密码");
            }
            c.me().put("payPassword", password);
            return new JSONObject();
        });
        s.post("/api/v3/money/withdraw", c -> {
            JSONObject me = c.me();
            int fen = c.num("money", 0);
            if (!me.containsKey("payPassword") || !me.getString("payPassword").equals(c.str("password"))) {
                throw new Fail(455, "交易密码错误");
            }
            if (fen < 100 || fen > money(me)) {
                throw new Fail(400, "超出可提现金额");
            }
            int plat = c.num("plat", 2);
            addMoney(store, me, -fen, plat == 1 ? "提现到微信" : "提现到支付宝");
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("withdraws", "id"));
            row.put("uid", me.getIntValue("uid"));
            row.put("money", fen);
            row.put("plat", plat);
            row.put("status", 0);
            row.put("created_at", Store.now());
            store.table("withdraws").add(row);
            return new JSONObject();
        });
        s.post("/api/v3/money/withdraw-logs", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject wd : newestFirst(store.rows("withdraws", "uid", c.uid()))) {
                JSONObject row = new JSONObject();
                row.putAll(wd);
                row.put("date", time(wd.getLongValue("created_at")));
                row.put("remark", wd.getIntValue("plat") == 1 ? "提现到微信" : "提现到支付宝");
                row.put("statusText", "审核中");
                rows.add(row);
            }
            JSONObject data = page(rows, c.num("page", 1), c.num("number", 20));
            data.put("lists", data.remove("list"));
            return data;
        });
        s.post("/api/v3/money/logs", c -> {
            JSONObject data = page(newestFirst(store.rows("moneyLogs", "uid", c.uid())), c.num("page", 1), c.num("number", 20));
            data.put("lists", data.remove("list"));
            return data;
        });
    }

    /** "yyyy-MM" of a month given as epoch seconds, or null for none. */
    private static String monthOf(String seconds) {
        long value;
        try {
            value = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (value <= 0) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(value * 1000));
    }

    // ---------------------------------------------------------------- pay

    private static JSONObject unpaidOrder(Store store, int uid) {
        JSONObject last = null;
        for (JSONObject o : store.rows("orders", "uid", uid)) {
            if (o.getIntValue("payStatus") != 2 && o.getLongValue("outed_at") > Store.now()) {
                last = o;
            }
        }
        return last;
    }

    /** A package of the recharge (isVipType 0) or member (1 VIP, 2 SVIP) catalogues, by type. */
    private static JSONObject pack(Store store, int type) {
        JSONObject found = store.row("rechargePackages", "type", type);
        return found != null ? found : store.row("vipPackages", "type", type);
    }

    /**
     * Makes an unpaid order for the caller: a catalogue package (type), a custom amount (money, fen)
     * or, with orderNo, the caller's earlier unpaid order again. plat 1 WeChat, 2 Alipay.
     */
    private static JSONObject order(Store store, Call c, int plat) throws Fail {
        int uid = c.uid();
        if (!c.str("orderNo").isEmpty()) {
            JSONObject old = store.row("orders", "orderNo", c.str("orderNo"));
            if (old == null || old.getIntValue("uid") != uid || old.getIntValue("payStatus") == 2) {
                throw new Fail(400, "订单不存在");
            }
            old.put("plat", plat);
            return old;
        }
        JSONObject order = new JSONObject();
        if (c.has("type") && c.num("type", 0) > 0) {
            JSONObject pack = pack(store, c.num("type", 0));
            if (pack == null) {
                throw new Fail(400, "套餐不存在");
            }
            order.put("type", pack.getIntValue("type"));
            order.put("money", pack.getIntValue("money"));
            order.put("points", pack.getIntValue("points"));
            order.put("title", pack.getString("title"));
            order.put("isVipType", pack.getIntValue("isVipType"));
        } else {
            int fen = c.num("money", 0);
            if (fen <= 0) {
                throw new Fail(400, "请输入正确的充值金额");
            }
            order.put("type", 0);
            order.put("money", fen);
            order.put("points", fen * wallet(store).getIntValue("exchangeRate"));
            order.put("title", "自定义充值");
        }
        long now = Store.now();
        order.put("orderNo", String.format("%d%06d", now, store.nextId("orders", "id")));
        order.put("id", store.nextId("orders", "id"));
        order.put("uid", uid);
        order.put("plat", plat);
        order.put("otherUid", c.num("otherUid", 0));
        order.put("payStatus", 1);
        order.put("created_at", now);
        order.put("outed_at", now + ORDER_TTL);
        store.table("orders").add(order);
        return order;
    }

    private static void registerPay(StandInServer s, Store store) {
        // The catalogues: coin packages (isVipType 0) or member packages (1 VIP, 2 SVIP).
        s.post("/api/v2/pay/lists", c -> {
            int vipType = c.num("isVipType", 0);
            JSONArray list = new JSONArray();
            if (vipType == 0) {
                list.addAll(store.table("rechargePackages"));
            } else {
                for (JSONObject p : store.rows("vipPackages", "isVipType", vipType)) {
                    list.add(p);
                }
            }
            JSONObject me = c.me();
            JSONObject vipInfo = new JSONObject();
            boolean vip = me.getLongValue("endTime") > Store.now();
            vipInfo.put("vip", vip);
            vipInfo.put("vipLevel", vip ? me.getIntValue("vipLevel") : 0);
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("vipInfo", vipInfo);
            data.put("points", gold(me));
            return data;
        });
        s.post("/api/v2/index/vip-banner", c -> store.table("vipBanners"));

        // An order for WeChat: the prepay fields the WeChat app would be handed.
        s.post("/api/v2/pay/wechat-app", c -> {
            JSONObject order = order(store, c, 1);
            JSONObject wechat = new JSONObject();
            wechat.put("appid", wallet(store).getString("wechatAppId"));
            wechat.put("partnerid", wallet(store).getString("wechatPartnerId"));
            wechat.put("prepayid", "wx" + order.getString("orderNo"));
            wechat.put("package", "Sign=WXPay");
            wechat.put("noncestr", StartCalls.md5(order.getString("orderNo")).substring(0, 16));
            wechat.put("timestamp", String.valueOf(order.getLongValue("created_at")));
            wechat.put("sign", StartCalls.md5("prepayid=wx" + order.getString("orderNo") + "&timestamp=" + order.getLongValue("created_at")));
            JSONObject data = new JSONObject();
            data.put("wechat", wechat);
            data.put("orderNo", order.getString("orderNo"));
            return data;
        });

        // An order for Alipay: the signed order string the Alipay SDK is handed.
        s.post("/api/v2/pay/alipay-app", c -> {
            JSONObject order = order(store, c, 2);
            String biz = String.format("{\"out_trade_no\":\"%s\",\"total_amount\":\"%.2f\",\"subject\":\"%s\"}",
                    order.getString("orderNo"), order.getIntValue("money") / 100.0, order.getString("title"));
            String unsigned = "app_id=" + wallet(store).getString("alipayAppId") + "&biz_content=" + biz
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + time(order.getLongValue("created_at"));
            JSONObject data = new JSONObject();
            data.put("info", unsigned + "&sign=" + StartCalls.md5(unsigned));
            data.put("orderNo", order.getString("orderNo"));
            return data;
        });

        // The state of an order: 1 unpaid (no payment reaches this stand-in), 2 paid.
        s.post("/api/v2/pay/check-order", c -> {
            JSONObject order = store.row("orders", "orderNo", c.str("orderNo"));
            if (order == null || order.getIntValue("uid") != c.uid()) {
                throw new Fail(400, "订单不存在");
            }
            JSONObject data = new JSONObject();
            data.put("payStatus", order.getIntValue("payStatus"));
            data.put("orderNo", order.getString("orderNo"));
            return data;
        });

        // The caller's unpaid orders that may still be paid.
        s.post("/api/v6/pay/be-pay-order", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject o : newestFirst(store.rows("orders", "uid", c.uid()))) {
                if (o.getIntValue("payStatus") != 2 && o.getLongValue("outed_at") > Store.now()) {
                    list.add(o);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        s.post("/api/v2/pay/cancel", c -> {
            JSONObject order = store.row("orders", "orderNo", c.str("orderNo"));
            if (order != null && order.getIntValue("uid") == c.uid() && order.getIntValue("payStatus") != 2) {
                order.put("outed_at", Store.now());
            }
            return new JSONObject();
        });
    }

    // ---------------------------------------------------------------- grade

    /** Level info for a charm or wealth score: the level whose range holds it (the seed's "levels"). */
    static JSONObject levelInfo(Store store, int score, String diffKey) {
        JSONObject info = new JSONObject();
        int level = 0;
        long min = 0;
        long max = 0;
        for (Object o : store.table("levels")) {
            JSONObject l = (JSONObject) o;
            if (score >= l.getIntValue("min")) {
                level = l.getIntValue("level");
                min = l.getLongValue("min");
                max = l.getLongValue("max");
            }
        }
        info.put("level", level);
        info.put("score", score);
        info.put("min", min);
        info.put("max", max);
        info.put(diffKey, (int) Math.max(0, max - score));
        info.put("icon", "");
        return info;
    }

    /** The seed's task of that id (from any list of "gradeTasks"), or null. */
    private static JSONObject task(Store store, int taskId) {
        JSONObject lists = store.seedObject("gradeTasks");
        for (String name : lists.keySet()) {
            for (Object o : lists.getJSONArray(name)) {
                if (((JSONObject) o).getIntValue("id") == taskId) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    /** Today's record of the user's task (done, isGet), or null when not done today. */
    private static JSONObject doneToday(Store store, int uid, int taskId) {
        String today = today();
        for (JSONObject row : store.rows("taskDone", "uid", uid)) {
            if (row.getIntValue("taskId") == taskId && today.equals(row.getString("day"))) {
                return row;
            }
        }
        return null;
    }

    /** The grade level (of the seed's "gradeLevels") that exp reaches. */
    private static JSONObject gradeLevel(Store store, int exp) {
        JSONObject level = null;
        for (Object o : store.table("gradeLevels")) {
            JSONObject l = (JSONObject) o;
            if (level == null || exp >= l.getIntValue("exp")) {
                level = l;
            }
        }
        return level;
    }

    private static JSONObject nextGradeLevel(Store store, int exp) {
        for (Object o : store.table("gradeLevels")) {
            if (((JSONObject) o).getIntValue("exp") > exp) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static void registerGrade(StandInServer s, Store store) {
        // A level drop after a season reset: none here, the level only grows.
        s.post("/api/v2/level/resetting", c -> {
            JSONObject level = gradeLevel(store, c.me().getIntValue("exp"));
            JSONObject data = new JSONObject();
            data.put("old_level_icon", "");
            data.put("new_level_icon", "");
            data.put("newLevel", level == null ? 0 : level.getIntValue("id"));
            return data;
        });

        // The daily sign (task 148): the week's days and whether today is signed.
        s.post("/api/v1/sign/lists", c -> {
            int uid = c.uid();
            JSONObject data = new JSONObject();
            JSONArray days = new JSONArray();
            int streak = 0;
            Calendar day = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            JSONObject sign = task(store, 148);
            for (int i = 0; i < 7; i++) {
                String date = format.format(day.getTime());
                boolean done = false;
                for (JSONObject row : store.rows("taskDone", "uid", uid)) {
                    if (row.getIntValue("taskId") == 148 && date.equals(row.getString("day"))) {
                        done = true;
                    }
                }
                if (done && streak == i) {
                    streak++;
                }
                day.add(Calendar.DAY_OF_MONTH, -1);
            }
            for (int i = 0; i < 7; i++) {
                JSONObject d = new JSONObject();
                d.put("day", i + 1);
                d.put("coins", sign == null ? 0 : sign.getIntValue("coins"));
                d.put("done", i < streak ? 1 : 0);
                days.add(d);
            }
            data.put("continueDay", streak);
            data.put("todayDone", doneToday(store, uid, 148) != null ? 1 : 0);
            data.put("msg", "");
            data.put("list", days);
            return data;
        });

        s.post("/api/v5/live/task-list", c -> {
            JSONObject data = new JSONObject();
            data.put("taskList", store.table("liveTasks"));
            return data;
        });

        // The task page: every list of the seed's tasks with today's done/isGet, and the levels.
        s.post("/api/v2/level/home", c -> {
            JSONObject me = c.me();
            int uid = me.getIntValue("uid");
            JSONObject data = new JSONObject();
            JSONObject lists = store.seedObject("gradeTasks");
            for (String name : lists.keySet()) {
                JSONArray out = new JSONArray();
                for (Object o : lists.getJSONArray(name)) {
                    JSONObject row = new JSONObject();
                    row.putAll((JSONObject) o);
                    JSONObject done = doneToday(store, uid, row.getIntValue("id"));
                    row.put("done", done == null ? 0 : 1);
                    row.put("isGet", done != null && done.getBooleanValue("isGet") ? 1 : 0);
                    out.add(row);
                }
                data.put(name, out);
            }
            int exp = me.getIntValue("exp");
            JSONArray levels = new JSONArray();
            JSONObject current = gradeLevel(store, exp);
            for (Object o : store.table("gradeLevels")) {
                JSONObject l = new JSONObject();
                l.putAll((JSONObject) o);
                l.put("status", exp >= l.getIntValue("exp") ? 1 : 0);
                l.put("isCurrent", current != null && current.getIntValue("id") == l.getIntValue("id") ? 1 : 0);
                l.put("msg", MineMoreCalls.levelTip(store, l, exp >= l.getIntValue("exp")));
                levels.add(l);
            }
            data.put("levelList", levels);
            data.put("levelUpLists", new JSONArray());
            data.put("toast", new JSONArray());
            data.put("currentLevelExp", exp);
            data.put("oldLevelExp", exp);
            data.put("invitedCode", String.valueOf(uid));
            data.put("invitedUrl", "");
            data.put("ruleUrl", "");
            return data;
        });

        // Whether a task is done today (status 1) or not (0).
        s.post("/api/v2/level/check-task", c -> {
            JSONObject data = new JSONObject();
            data.put("status", doneToday(store, c.uid(), c.num("taskId", 0)) != null ? 1 : 0);
            return data;
        });

        // A task done today (once a day); its coins are fetched separately.
        s.post("/api/v2/level/done-task", c -> {
            int uid = c.uid();
            int taskId = c.num("taskId", 0);
            if (task(store, taskId) == null) {
                throw new Fail(400, "任务不存在");
            }
            if (doneToday(store, uid, taskId) == null) {
                JSONObject row = new JSONObject();
                row.put("uid", uid);
                row.put("taskId", taskId);
                row.put("day", today());
                row.put("isGet", false);
                store.table("taskDone").add(row);
            }
            return new JSONObject();
        });

        // A done task's reward, once: its coins go to the balance, its exp to the level. An empty
        // list means nothing was credited (not done, or already fetched).
        s.post("/api/v2/level/fetch-coins", c -> {
            JSONObject me = c.me();
            int taskId = c.num("taskId", 0);
            JSONObject task = task(store, taskId);
            JSONObject done = doneToday(store, me.getIntValue("uid"), taskId);
            JSONArray lists = new JSONArray();
            if (task != null && done != null && !done.getBooleanValue("isGet")) {
                done.put("isGet", true);
                int coins = task.getIntValue("coins");
                int exp = task.getIntValue("score");
                if (coins > 0) {
                    addGold(store, me, coins, 3, task.getString("name"));
                }
                me.put("exp", me.getIntValue("exp") + exp);
                JSONObject expLog = new JSONObject();
                expLog.put("id", store.nextId("expLogs", "id"));
                expLog.put("uid", me.getIntValue("uid"));
                expLog.put("remark", task.getString("name"));
                expLog.put("exp", exp);
                expLog.put("date", time(Store.now()));
                store.table("expLogs").add(expLog);
                JSONObject level = gradeLevel(store, me.getIntValue("exp"));
                JSONObject next = nextGradeLevel(store, me.getIntValue("exp"));
                JSONObject row = new JSONObject();
                row.put("id", taskId);
                row.put("uid", me.getIntValue("uid"));
                row.put("coins", coins);
                row.put("exp", exp);
                row.put("title", task.getString("name"));
                row.put("msg", String.format("完成%s，获得%d金币", task.getString("name"), coins));
                row.put("currentExp", me.getIntValue("exp"));
                row.put("maxExp", next == null ? me.getIntValue("exp") : next.getIntValue("exp"));
                row.put("currentLevelId", level == null ? 0 : level.getIntValue("id"));
                row.put("currentLevelName", level == null ? "" : level.getString("name"));
                row.put("currentLevelIcon", level == null ? "" : level.getString("icon"));
                row.put("nexLevelId", next == null ? 0 : next.getIntValue("id"));
                row.put("nexLevelName", next == null ? "" : next.getString("name"));
                row.put("is_double", 0);
                lists.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("lists", lists);
            return data;
        });

        // The mine tab's "today's tasks" card: how many daily tasks are done and what is left to earn.
        s.post("/api/v5/level/day-task-process", c -> {
            int uid = c.uid();
            JSONArray day = store.seedObject("gradeTasks").getJSONArray("dayTasks");
            int done = 0;
            int points = 0;
            int exp = 0;
            JSONArray tasks = new JSONArray();
            for (Object o : day) {
                JSONObject t = (JSONObject) o;
                JSONObject row = new JSONObject();
                row.putAll(t);
                boolean isDone = doneToday(store, uid, t.getIntValue("id")) != null;
                row.put("done", isDone ? 1 : 0);
                tasks.add(row);
                if (isDone) {
                    done++;
                } else {
                    points += t.getIntValue("coins");
                    exp += t.getIntValue("score");
                }
            }
            JSONObject data = new JSONObject();
            data.put("dayTaskSuccess", done);
            data.put("dayTaskTotal", day.size());
            data.put("todaySurplusPoint", points);
            data.put("todaySurplusExp", exp);
            data.put("parent", "");
            data.put("dayTasks", tasks);
            return data;
        });

        // Charm and wealth: the level of the user's score, ranks among all users, and the privileges.
        s.post("/api/v5/user/score-head", c -> {
            String type = c.str("type").isEmpty() ? "charm" : c.str("type");
            JSONObject user = c.has("uid") && c.num("uid", 0) > 0 ? store.user(c.num("uid", 0)) : c.me();
            if (user == null) {
                throw new Fail(404, "用户不存在");
            }
            String key = "wealth".equals(type) ? "wealth" : "charm";
            int score = user.getIntValue(key);
            JSONObject level = levelInfo(store, score, "diff");
            level.put("bgImg", "");
            int rank = 1;
            for (Object o : store.table("users")) {
                if (((JSONObject) o).getIntValue(key) > score) {
                    rank++;
                }
            }
            JSONArray privileges = new JSONArray();
            for (Object o : store.table("levels")) {
                JSONObject l = (JSONObject) o;
                if (l.getString("privilege") != null) {
                    JSONObject p = new JSONObject();
                    p.put("level", l.getIntValue("level"));
                    p.put("min", l.getIntValue("min"));
                    p.put("name", l.getString("privilege"));
                    p.put("intro", l.getString("privilege"));
                    p.put("icon", "");
                    privileges.add(p);
                }
            }
            JSONObject data = new JSONObject();
            data.put("levelInfo", level);
            data.put("totalRank", rank);
            data.put("proName", user.getString("cityName"));
            data.put("proRank", rank);
            data.put("privilege", privileges);
            data.put("privilegeNum", privileges.size());
            data.put("bonus", new JSONArray());
            return data;
        });
        // The gifts the user was given in the month of monthTime, newest first (the gift calls' giftRecords).
        s.post("/api/v1/user/charm-record", c -> {
            int uid = c.num("uid", c.uid());
            SimpleDateFormat monthOf = new SimpleDateFormat("yyyyMM", Locale.CHINA);
            String month = monthOf.format(new Date(1000L * c.num("monthTime", (int) Store.now())));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : newestFirst(store.rows("giftRecords", "toUid", uid))) {
                if (!month.equals(monthOf.format(new Date(1000 * g.getLongValue("created_at"))))) {
                    continue;
                }
                JSONObject sender = store.user(g.getIntValue("uid"));
                JSONObject gift = store.row("gifts", "id", g.getString("giftId"));
                JSONObject row = new JSONObject();
                row.put("uid", g.getString("uid"));
                row.put("nickname", sender == null ? "" : sender.getString("nickname"));
                row.put("avatar", sender == null ? "" : sender.getString("avatar"));
                row.put("charm", String.valueOf(g.getIntValue("charm")));
                row.put("createdAt", g.getString("created_at"));
                row.put("type", 0);
                row.put("remark", g.getString("name"));
                row.put("number", g.getIntValue("number"));
                row.put("giftIcon", gift == null ? "" : gift.getString("icon"));
                row.put("source", g.getIntValue("source"));
                rows.add(row);
            }
            return page(rows, c.num("page", 1), c.num("number", 20)).getJSONArray("list");
        });
    }

    // ---------------------------------------------------------------- credit

    /** Credit points per yuan of the credit cash-out. */
    private static final int CREDIT_PER_YUAN = 10000;

    private static String creditYuan(int credit) {
        return String.format(Locale.CHINA, "%.2f", credit / (double) CREDIT_PER_YUAN);
    }

    private static void registerCredit(StandInServer s, Store store) {
        // The credit page: the user's credit points (users key "credit") and its tasks, done today or not.
        s.post("/api/v1/points/home", c -> {
            JSONObject me = c.me();
            int uid = me.getIntValue("uid");
            JSONObject data = new JSONObject();
            data.put("points", String.valueOf(me.getIntValue("credit")));
            data.put("money", creditYuan(me.getIntValue("credit")));
            data.put("invitedCode", String.valueOf(uid));
            data.put("invitedUrl", "");
            data.put("ruleUrl", "");
            JSONArray tasks = new JSONArray();
            for (Object o : store.table("creditTasks")) {
                JSONObject row = new JSONObject();
                row.putAll((JSONObject) o);
                row.put("done", creditDone(store, uid, row.getIntValue("id")) ? 1 : 0);
                tasks.add(row);
            }
            data.put("tasks", tasks);
            data.put("newTasks", new JSONArray());
            return data;
        });
        // The daily credit sign (task 100), once a day.
        s.post("/api/v1/points/sign-in", c -> {
            JSONObject me = c.me();
            int uid = me.getIntValue("uid");
            if (creditDone(store, uid, 100)) {
                throw new Fail(400, "今天已经签到过了");
            }
            JSONObject task = store.row("creditTasks", "id", 100);
            int credit = task == null ? 0 : task.getIntValue("credit");
            me.put("credit", me.getIntValue("credit") + credit);
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("creditLogs", "id"));
            row.put("uid", uid);
            row.put("taskId", 100);
            row.put("points", credit);
            row.put("remark", task == null ? "签到" : task.getString("name"));
            row.put("day", today());
            row.put("date", time(Store.now()));
            store.table("creditLogs").add(row);
            return new JSONObject();
        });
        s.post("/api/v1/points/lists", c -> page(newestFirst(store.rows("creditLogs", "uid", c.uid())),
                c.num("page", 1), c.num("number", 20)).getJSONArray("list"));
        // Cash-out of credit: the amounts offered and whether WeChat (where it is paid) is bound.
        s.post("/api/v1/points/withdraw-data", c -> {
            JSONObject me = c.me();
            JSONObject data = new JSONObject();
            data.put("money", creditYuan(me.getIntValue("credit")));
            data.put("isBindWechat", me.getIntValue("isBindWechat"));
            data.put("ruleUrl", "");
            data.put("withdrawLists", store.table("creditWithdraws"));
            return data;
        });
        s.post("/api/v1/points/withdraw", c -> {
            JSONObject me = c.me();
            if (me.getIntValue("isBindWechat") != 1) {
                throw new Fail(400, "请先绑定微信");
            }
            JSONObject item = store.row("creditWithdraws", "id", c.num("type", 0));
            if (item == null) {
                throw new Fail(400, "请选择提现金额");
            }
            int cost = (int) Math.round(item.getDoubleValue("money") * CREDIT_PER_YUAN);
            if (me.getIntValue("credit") < cost) {
                throw new Fail(400, "积分不足");
            }
            me.put("credit", me.getIntValue("credit") - cost);
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("creditCashOuts", "id"));
            row.put("uid", me.getIntValue("uid"));
            row.put("money", item.getString("money"));
            row.put("status", 0);
            row.put("date", time(Store.now()));
            store.table("creditCashOuts").add(row);
            return new JSONObject();
        });
        s.post("/api/v1/points/withdraw-lists", c -> page(newestFirst(store.rows("creditCashOuts", "uid", c.uid())),
                c.num("page", 1), c.num("number", 20)).getJSONArray("list"));
    }

    private static boolean creditDone(Store store, int uid, int taskId) {
        String today = today();
        for (JSONObject row : store.rows("creditLogs", "uid", uid)) {
            if (row.getIntValue("taskId") == taskId && today.equals(row.getString("day"))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- mine tab: popularity, works counts, profile ad

    /** Days (epoch day numbers, local time) of seconds. */
    static long day(long seconds) {
        return java.time.LocalDate.ofInstant(java.time.Instant.ofEpochSecond(seconds), java.time.ZoneId.systemDefault()).toEpochDay();
    }

    /** Visits to uid and showings of uid's style card since the time given (seconds): the exposures a popularity card counts. */
    private static int exposuresSince(Store store, int uid, long since) {
        int n = 0;
        for (JSONObject v : store.rows("visits", "toUid", uid)) {
            n += v.getLongValue("created_at") >= since ? 1 : 0;
        }
        for (JSONObject e : store.rows("styleExposures", "toUid", uid)) {
            n += e.getLongValue("created_at") >= since ? 1 : 0;
        }
        return n;
    }

    /** The popularity level (1 very low, 2 fair, 3 high) of a day: visits received and works published that day. */
    private static int popularityLevel(Store store, int uid, long epochDay) {
        int n = 0;
        for (JSONObject v : store.rows("visits", "toUid", uid)) {
            n += day(v.getLongValue("created_at")) == epochDay ? 1 : 0;
        }
        for (JSONObject w : store.rows("works", "uid", uid)) {
            n += day(w.getLongValue("created_at")) == epochDay ? 1 : 0;
        }
        return 1 + Math.min(2, n);
    }

    /** The user's popularity cards together: {goal, done, first (seconds), running}; null when none was bought. */
    private static JSONObject popularityCards(Store store, int uid) {
        List<JSONObject> cards = store.rows("popularityBuys", "uid", uid);
        if (cards.isEmpty()) {
            return null;
        }
        int goal = 0;
        for (JSONObject card : cards) {
            goal += card.getIntValue("goal");
        }
        long first = cards.get(0).getLongValue("created_at");
        int done = exposuresSince(store, uid, first);
        JSONObject out = new JSONObject();
        out.put("goal", goal);
        out.put("done", done);
        out.put("first", first);
        out.put("running", done < goal);
        out.put("count", cards.size());
        return out;
    }

    private static void registerMineTab(StandInServer s, Store store) {
        // The user's popularity: a card running or finished, shown in recommendations, and today's level.
        s.post("/api/v6/popularity/info", c -> {
            JSONObject me = c.me();
            int uid = me.getIntValue("uid");
            JSONObject cards = popularityCards(store, uid);
            int level = popularityLevel(store, uid, day(Store.now()));
            JSONObject data = new JSONObject();
            data.put("isPopularity", cards != null && cards.getBooleanValue("running") ? 1 : 0);
            data.put("isStopPopularity", cards != null && !cards.getBooleanValue("running") ? 1 : 0);
            data.put("isRecommend", me.getIntValue("disRecommend") == 0 ? 1 : 0);
            data.put("level", level);
            data.put("realLevel", level);
            data.put("dayNum", cards == null ? 0 : (int) (day(Store.now()) - day(cards.getLongValue("first"))));
            data.put("avatarScore", me.getString("avatar") == null || me.getString("avatar").isEmpty() ? 0 : 80);
            return data;
        });

        // The popularity page: the last 7 days' levels, the cards bought and their exposures, the cards on sale.
        s.post("/api/v6/popularity/home", c -> {
            int uid = c.uid();
            JSONArray days = new JSONArray();
            long today = day(Store.now());
            for (long d = today - 6; d <= today; d++) {
                JSONObject row = new JSONObject();
                row.put("day", java.time.LocalDate.ofEpochDay(d).format(java.time.format.DateTimeFormatter.ofPattern("MM-dd")));
                row.put("level", popularityLevel(store, uid, d));
                days.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", days);
            data.put("popularityCard", store.table("popularityCards"));
            JSONObject cards = popularityCards(store, uid);
            boolean running = cards != null && cards.getBooleanValue("running");
            data.put("num", running ? cards.getIntValue("count") : 0);
            data.put("duration", running ? cards.getIntValue("goal") - cards.getIntValue("done") : 0);
            if (cards != null) {
                JSONObject popularity = new JSONObject();
                popularity.put("goal_exposure_num", cards.getIntValue("goal"));
                popularity.put("exposure_num", cards.getIntValue("done"));
                popularity.put("completeness", running ? 0 : (cards.getIntValue("done") - cards.getIntValue("goal")) / (float) cards.getIntValue("goal"));
                popularity.put("stop_time", running ? 0 : Store.now());
                data.put("popularity", popularity);
            }
            return data;
        });

        // A popularity card bought with coins (20002 when they are short: the app offers to pay in cash).
        s.post("/api/v6/popularity/buy", c -> {
            JSONObject me = c.me();
            JSONObject card = store.row("popularityCards", "type", c.num("type", 0));
            if (card == null) {
                throw new Fail(400, "人气卡不存在");
            }
            if (gold(me) < card.getIntValue("points")) {
                throw new Fail(20002, "金币不足");
            }
            addGold(store, me, -card.getIntValue("points"), 2, "购买" + card.getString("title"));
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("popularityBuys", "id"));
            row.put("uid", me.getIntValue("uid"));
            row.put("type", card.getIntValue("type"));
            row.put("goal", card.getIntValue("exposure_num"));
            row.put("created_at", Store.now());
            store.table("popularityBuys").add(row);
            return new JSONObject();
        });

        // The page's marquee: other users' card purchases the caller has not closed, newest first.
        s.post("/api/v7/popularity/barrage-list", c -> {
            int me = c.uid();
            JSONArray list = new JSONArray();
            for (JSONObject buy : newestFirst(store.table("popularityBuys").toJavaList(JSONObject.class))) {
                JSONObject buyer = store.user(buy.getIntValue("uid"));
                if (buyer == null || buy.getIntValue("uid") == me || closedBarrage(store, me, buy.getIntValue("id"))) {
                    continue;
                }
                JSONObject card = store.row("popularityCards", "type", buy.getIntValue("type"));
                JSONObject row = new JSONObject();
                row.put("id", buy.getIntValue("id"));
                row.put("content", buyer.getString("nickname") + "使用了" + (card == null ? "人气卡" : card.getString("title")));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("phase_number", store.table("popularityBuys").size());
            data.put("list", list);
            return data;
        });
        s.post("/api/v7/popularity/barrage-close", c -> {
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("id", c.num("id", 0));
            store.table("popularityBarrageClosed").add(row);
            return new JSONObject();
        });

        // A style card shown to the caller (from: where), counted as an exposure of its owner.
        s.post("/api/v7/home/exposure-census", c -> {
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("toUid", c.num("uid", 0));
            row.put("from", c.num("from", 0));
            row.put("created_at", Store.now());
            store.table("styleExposures").add(row);
            return new JSONObject();
        });

        // The mine tab's publish tabs: the caller's works, albums and drafts.
        s.post("/api/v1/userWorksStatistics", c -> {
            int uid = c.uid();
            JSONObject data = new JSONObject();
            data.put("worksNum", store.rows("works", "uid", uid).size());
            data.put("albumNum", store.rows("albums", "uid", uid).size());
            data.put("draftWorksNum", store.rows("drafts", "uid", uid).size());
            return data;
        });

        // The own profile's ad entry: its state (users key "profileAd", opened on the web page) and who visited.
        s.post("/api/v4/ad/data", c -> {
            JSONObject me = c.me();
            List<JSONObject> visits = newestFirst(store.rows("visits", "toUid", me.getIntValue("uid")));
            JSONArray users = new JSONArray();
            for (JSONObject v : visits.subList(0, Math.min(5, visits.size()))) {
                JSONObject visitor = store.user(v.getIntValue("uid"));
                if (visitor != null) {
                    JSONObject u = new JSONObject();
                    u.put("uid", visitor.getIntValue("uid"));
                    u.put("avatar", visitor.getString("avatar"));
                    u.put("isPrivate", 0);
                    users.add(u);
                }
            }
            JSONObject data = new JSONObject();
            data.put("isStop", 0);
            data.put("profileAd", me.getIntValue("profileAd"));
            data.put("peopleNumber", visits.size());
            data.put("users", users);
            data.put("content", String.format("已有<font color='#ff7011'>%d</font>人看过你的主页", visits.size()));
            return data;
        });
    }

    private static boolean closedBarrage(Store store, int uid, int id) {
        for (JSONObject row : store.rows("popularityBarrageClosed", "uid", uid)) {
            if (row.getIntValue("id") == id) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- fit answer (默契测试)

    /** The question the user set (the seed's "fitAnswerQuestions") and the user's own answer, or null. */
    private static JSONObject fitConfig(Store store, int uid) {
        return store.row("fitConfigs", "uid", uid);
    }

    /** The answers to uid's current question, newest first. */
    private static List<JSONObject> fitAnswers(Store store, int uid, JSONObject config) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : newestFirst(store.rows("fitAnswers", "otherUid", uid))) {
            if (config != null && a.getIntValue("configId") == config.getIntValue("configId")) {
                out.add(a);
            }
        }
        return out;
    }

    private static int fitMatches(List<JSONObject> answers, JSONObject config) {
        int n = 0;
        for (JSONObject a : answers) {
            n += a.getString("answer").equals(config.getString("answer")) ? 1 : 0;
        }
        return n;
    }

    private static void registerFitAnswer(StandInServer s, Store store) {
        // The question bank, by tag (tagId absent: all), with the tags.
        s.post("/api/v1/fit-answer/config-list", c -> {
            List<JSONObject> questions = new ArrayList<>();
            for (Object o : store.table("fitAnswerQuestions")) {
                JSONObject q = (JSONObject) o;
                if (!c.has("tagId") || q.getIntValue("typeId") == c.num("tagId", 0)) {
                    questions.add(q);
                }
            }
            JSONObject data = new JSONObject();
            data.put("type", store.table("fitAnswerTypes"));
            data.put("list", page(questions, c.num("page", 1), c.num("size", 20)).getJSONArray("list"));
            return data;
        });

        // The caller's question and answer (a new question starts with no answers).
        s.post("/api/v1/fit-answer/set-config", c -> {
            JSONObject question = store.row("fitAnswerQuestions", "id", c.num("configId", 0));
            if (question == null || !question.getJSONObject("option").containsKey(c.str("answer"))) {
                throw new Fail(400, "请选择问题和答案");
            }
            JSONObject config = fitConfig(store, c.uid());
            if (config == null) {
                config = new JSONObject();
                config.put("uid", c.uid());
                store.table("fitConfigs").add(config);
            }
            config.put("configId", question.getIntValue("id"));
            config.put("answer", c.str("answer"));
            config.put("seenAt", Store.now());
            return new JSONObject();
        });

        // A user's question: the options, how many answered and matched; the owner sees new answers (isRed),
        // another user the answer they gave.
        s.post("/api/v1/fit-answer/config-info", c -> {
            int uid = c.num("uid", c.uid());
            JSONObject config = fitConfig(store, uid);
            JSONObject data = new JSONObject();
            if (config == null) {
                return data;
            }
            JSONObject question = store.row("fitAnswerQuestions", "id", config.getIntValue("configId"));
            List<JSONObject> answers = fitAnswers(store, uid, config);
            JSONArray avatars = new JSONArray();
            int unseen = 0;
            String mine = "";
            for (JSONObject a : answers) {
                JSONObject who = store.user(a.getIntValue("uid"));
                if (who != null && avatars.size() < 3) {
                    avatars.add(who.getString("avatar"));
                }
                unseen += a.getLongValue("created_at") > config.getLongValue("seenAt") ? 1 : 0;
                if (a.getIntValue("uid") == c.uid()) {
                    mine = a.getString("answer");
                }
            }
            data.put("configId", config.getIntValue("configId"));
            data.put("uid", uid);
            data.put("title", question.getString("title"));
            data.put("answerOption", question.getJSONObject("option"));
            data.put("answer", uid == c.uid() ? config.getString("answer") : mine);
            data.put("answerAvatars", avatars);
            data.put("number", answers.size());
            data.put("matchNumber", fitMatches(answers, config));
            data.put("isRed", uid == c.uid() && unseen > 0 ? 1 : 0);
            return data;
        });

        // An answer to another user's question (again: the new answer counts); 4 when it is the owner's.
        s.post("/api/v1/fit-answer/answer", c -> {
            int me = c.uid();
            int other = c.num("otherUid", 0);
            JSONObject config = fitConfig(store, other);
            if (other == me || config == null || config.getIntValue("configId") != c.num("configId", 0)) {
                throw new Fail(400, "对方暂未设置默契测试");
            }
            JSONObject answer = null;
            for (JSONObject a : store.rows("fitAnswers", "uid", me)) {
                if (a.getIntValue("otherUid") == other && a.getIntValue("configId") == config.getIntValue("configId")) {
                    answer = a;
                }
            }
            if (answer == null) {
                answer = new JSONObject();
                answer.put("uid", me);
                answer.put("otherUid", other);
                answer.put("configId", config.getIntValue("configId"));
            } else {
                store.table("fitAnswers").remove(answer);
            }
            answer.put("answer", c.str("answer"));
            answer.put("created_at", Store.now());
            store.table("fitAnswers").add(answer);
            JSONObject data = new JSONObject();
            data.put("matchStatus", c.str("answer").equals(config.getString("answer")) ? 4 : 0);
            return data;
        });

        // Who answered the caller's question, matches first (sortType 1) or newest first; seen from now on.
        s.post("/api/v1/fit-answer/answer-list", c -> {
            int me = c.uid();
            JSONObject config = fitConfig(store, me);
            JSONObject data = new JSONObject();
            if (config == null || config.getIntValue("configId") != c.num("configId", 0)) {
                data.put("list", new JSONArray());
                return data;
            }
            JSONObject question = store.row("fitAnswerQuestions", "id", config.getIntValue("configId"));
            List<JSONObject> answers = fitAnswers(store, me, config);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : answers) {
                JSONObject who = store.user(a.getIntValue("uid"));
                if (who == null) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("uid", who.getIntValue("uid"));
                row.put("nickname", who.getString("nickname"));
                row.put("avatar", who.getString("avatar"));
                row.put("age", who.getIntValue("age"));
                row.put("gender", who.getIntValue("gender"));
                row.put("currentProvince", who.getString("currentCity"));
                row.put("answer", question.getJSONObject("option").getString(a.getString("answer")));
                row.put("matchStatus", a.getString("answer").equals(config.getString("answer")) ? 4 : 0);
                row.put("answerTime", a.getLongValue("created_at"));
                rows.add(row);
            }
            if (c.num("sortType", 1) == 1) {
                rows.sort(java.util.Comparator.comparingInt((JSONObject r) -> -r.getIntValue("matchStatus")));
            }
            JSONObject info = new JSONObject();
            info.put("title", question.getString("title"));
            info.put("number", answers.size());
            info.put("matchNumber", fitMatches(answers, config));
            config.put("seenAt", Store.now());
            data.put("fitAnswerInfo", info);
            data.put("list", page(rows, c.num("page", 1), c.num("size", 20)).getJSONArray("list"));
            return data;
        });
    }

    // ---------------------------------------------------------------- gift walls

    /** Coins that open four more places of the gift wall. */
    private static final int GIFT_WALL_UNLOCK_COST = 100;
    /** Places of a gift wall when all are open. */
    private static final int GIFT_WALL_MAX = 16;

    /** The gifts uid received (ChatLiveCalls' giftRecords), by gift id in catalogue order: {gift, number}. */
    private static List<JSONObject> giftsReceived(Store store, int uid) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.table("gifts")) {
            JSONObject gift = (JSONObject) o;
            int number = 0;
            for (JSONObject r : store.rows("giftRecords", "toUid", uid)) {
                number += gift.getString("id").equals(r.getString("giftId")) ? r.getIntValue("number") : 0;
            }
            JSONObject row = new JSONObject();
            row.put("gift", gift);
            row.put("number", number);
            out.add(row);
        }
        return out;
    }

    private static void registerGiftWalls(StandInServer s, Store store) {
        // The profile's gift wall: the gifts received (most first), the places open, the count received.
        s.post("/api/v6/gift/wall", c -> {
            JSONObject user = store.user(c.num("uid", c.uid()));
            if (user == null) {
                throw new Fail(404, "用户不存在");
            }
            List<JSONObject> received = giftsReceived(store, user.getIntValue("uid"));
            received.removeIf(r -> r.getIntValue("number") == 0);
            received.sort(java.util.Comparator.comparingInt((JSONObject r) -> -r.getIntValue("number")));
            // The gifts the user chose for the wall (gift/edit-wall keeps their ids as "giftWallIds"), in that order.
            JSONArray chosen = user.getJSONArray("giftWallIds");
            if (chosen != null) {
                received.removeIf(r -> !chosen.contains(r.getJSONObject("gift").getIntValue("id")));
                received.sort(java.util.Comparator.comparingInt((JSONObject r) -> chosen.indexOf(r.getJSONObject("gift").getIntValue("id"))));
            }
            JSONArray gifts = new JSONArray();
            int total = 0;
            int score = 0;
            for (JSONObject r : received) {
                JSONObject gift = r.getJSONObject("gift");
                JSONObject row = new JSONObject();
                row.put("id", gift.getIntValue("id"));
                row.put("name", gift.getString("name"));
                row.put("icon", gift.getString("icon"));
                row.put("number", String.valueOf(r.getIntValue("number")));
                row.put("label", 0);
                gifts.add(row);
                total += r.getIntValue("number");
                score += gift.getIntValue("charm") * r.getIntValue("number");
            }
            JSONObject series = new JSONObject();
            series.put("id", 1);
            series.put("name", "全部");
            series.put("title", "全部礼物");
            series.put("myGiftNum", total);
            series.put("allGiftNum", store.table("gifts").size());
            JSONArray seriesList = new JSONArray();
            seriesList.add(series);
            JSONObject data = new JSONObject();
            data.put("giftList", gifts);
            data.put("seriesList", seriesList);
            data.put("nameTag", new JSONArray());
            data.put("score", score);
            data.put("wallLevel", 1 + gifts.size() / 4);
            data.put("currentGiftShowNum", Math.min(GIFT_WALL_MAX, 4 * (1 + user.getIntValue("giftWallUnlocks"))));
            data.put("maxGiftShowNum", GIFT_WALL_MAX);
            data.put("unlockGiftWallNumCoin", GIFT_WALL_UNLOCK_COST);
            return data;
        });

        // Four more places of the caller's gift wall, for coins (421: the app's recharge prompt).
        s.post("/api/v6/gift/unlock-gift-wall-num", c -> {
            JSONObject me = c.me();
            if (4 * (1 + me.getIntValue("giftWallUnlocks")) >= GIFT_WALL_MAX) {
                throw new Fail(400, "礼物墙已全部解锁");
            }
            if (gold(me) < GIFT_WALL_UNLOCK_COST) {
                throw new Fail(421, "金币不足，请先充值");
            }
            addGold(store, me, -GIFT_WALL_UNLOCK_COST, 2, "解锁礼物墙");
            me.put("giftWallUnlocks", me.getIntValue("giftWallUnlocks") + 1);
            return new JSONObject();
        });

        // The gift wall page: every catalogue gift, lit when received, with the owner.
        s.post("/api/v4/gifts/wall", c -> {
            JSONObject user = store.user(c.num("uid", c.uid()));
            if (user == null) {
                throw new Fail(404, "用户不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            int lit = 0;
            for (JSONObject r : giftsReceived(store, user.getIntValue("uid"))) {
                JSONObject row = new JSONObject();
                row.putAll(r.getJSONObject("gift"));
                row.put("receive_number", r.getIntValue("number"));
                row.put("isLock", r.getIntValue("number") == 0);
                rows.add(row);
                lit += r.getIntValue("number") > 0 ? 1 : 0;
            }
            JSONObject owner = new JSONObject();
            owner.put("nickname", user.getString("nickname"));
            owner.put("avatar", user.getString("avatar"));
            owner.put("age", user.getIntValue("age"));
            owner.put("gender", user.getIntValue("gender"));
            owner.put("avatarDecoration", new JSONObject());
            owner.put("avatarStatus", new JSONObject());
            owner.put("vipDecoration", new JSONObject());
            owner.put("medal", new JSONObject());
            JSONObject data = new JSONObject();
            data.put("user", owner);
            data.put("list", page(rows, c.num("page", 1), c.num("number", 16)).getJSONArray("list"));
            data.put("page", c.num("page", 1));
            data.put("getNumber", lit);
            data.put("totalNumber", rows.size());
            data.put("giftWallNum", user.getIntValue("giftWallNum"));
            return data;
        });
    }

    // ---------------------------------------------------------------- pet (the profile's flower)

    /** The seed's pet settings: costs, today's loosening limit, hours of energy a watering or an ad gives. */
    private static JSONObject petConfig(Store store) {
        return store.seedObject("petConfig");
    }

    /** Today's care of uid's pet: {uid, day, water_times, loosen_soil_times}. */
    private static JSONObject petToday(Store store, int uid) {
        for (JSONObject row : store.rows("petCare", "uid", uid)) {
            if (today().equals(row.getString("day"))) {
                return row;
            }
        }
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("day", today());
        row.put("water_times", 0);
        row.put("loosen_soil_times", 0);
        store.table("petCare").add(row);
        return row;
    }

    /** Adds hours of energy to the pet (counted from now when it has run out). */
    private static void petEnergy(JSONObject pet, int hours) {
        long now = Store.now();
        pet.put("energy_valid_time", Math.max(now, pet.getLongValue("energy_valid_time")) + hours * 3600L);
        pet.put("last_energy_update_time", now);
        pet.put("updated_at", time(now));
    }

    private static JSONObject myPet(Store store, Call c) throws Fail {
        JSONObject pet = store.row("pets", "uid", c.uid());
        if (pet == null) {
            throw new Fail(400, "还没有领养小花");
        }
        return pet;
    }

    private static void registerPet(StandInServer s, Store store) {
        // A user's pet (petInfo absent until adopted), what adopting costs, and its sayings.
        s.post("/api/v8/pet/status", c -> {
            JSONObject config = petConfig(store);
            JSONObject text = new JSONObject();
            text.put("happy", config.getJSONArray("happy"));
            text.put("sad", config.getJSONArray("sad"));
            JSONObject data = new JSONObject();
            data.put("adoptCostCoin", config.getIntValue("adoptCostCoin"));
            data.put("nowTime", Store.now());
            data.put("petText", text);
            data.put("petInfo", store.row("pets", "uid", c.num("userId", c.uid())));
            return data;
        });

        // The caller's pet page: the pet, today's care and what it costs.
        s.post("/api/v8/pet/detail", c -> {
            JSONObject config = petConfig(store);
            JSONObject data = new JSONObject();
            data.put("petInfo", myPet(store, c));
            data.put("nowTime", Store.now());
            data.put("waterCostCoin", config.getIntValue("waterCostCoin"));
            data.put("maxLoosenSoilTimes", config.getIntValue("maxLoosenSoilTimes"));
            data.put("dailyCountInfo", petToday(store, c.uid()));
            return data;
        });

        // Adopting, for coins (type 1; 20002 when short) or after a reward video (type 2).
        s.post("/api/v8/pet/adopt", c -> {
            JSONObject me = c.me();
            if (store.row("pets", "uid", c.uid()) != null) {
                throw new Fail(400, "已经领养过小花了");
            }
            if (c.num("type", 0) == 1) {
                int cost = petConfig(store).getIntValue("adoptCostCoin");
                if (gold(me) < cost) {
                    throw new Fail(20002, "金币不足");
                }
                addGold(store, me, -cost, 2, "领养小花");
            }
            JSONObject pet = new JSONObject();
            pet.put("id", store.nextId("pets", "id"));
            pet.put("uid", c.uid());
            pet.put("gender", c.num("gender", 1));
            pet.put("adopt_time", Store.now());
            pet.put("created_at", time(Store.now()));
            petEnergy(pet, petConfig(store).getIntValue("energyHours"));
            store.table("pets").add(pet);
            return new JSONObject();
        });

        // Watering: coins (20002 when short) for a day's energy.
        s.post("/api/v8/pet/water", c -> {
            JSONObject me = c.me();
            JSONObject pet = myPet(store, c);
            int cost = petConfig(store).getIntValue("waterCostCoin");
            if (gold(me) < cost) {
                throw new Fail(20002, "金币不足");
            }
            addGold(store, me, -cost, 2, "小花浇水");
            petEnergy(pet, petConfig(store).getIntValue("energyHours"));
            JSONObject care = petToday(store, c.uid());
            care.put("water_times", care.getIntValue("water_times") + 1);
            return new JSONObject();
        });

        // Loosening the soil: free, a few times a day, an hour of energy each.
        s.post("/api/v8/pet/loosen-soil", c -> {
            JSONObject pet = myPet(store, c);
            JSONObject care = petToday(store, c.uid());
            if (care.getIntValue("loosen_soil_times") >= petConfig(store).getIntValue("maxLoosenSoilTimes")) {
                throw new Fail(400, "今天的松土次数已用完");
            }
            care.put("loosen_soil_times", care.getIntValue("loosen_soil_times") + 1);
            petEnergy(pet, 1);
            return new JSONObject();
        });

        // Another user's pet, seen on their profile: method 0 asks before the reward video, 1 reports
        // it watched, which gives that pet a day's energy.
        s.post("/api/v8/pet/click", c -> {
            JSONObject pet = store.row("pets", "uid", c.num("uid", 0));
            if (pet == null) {
                throw new Fail(400, "对方还没有领养小花");
            }
            if (c.num("method", 0) == 1) {
                petEnergy(pet, petConfig(store).getIntValue("energyHours"));
                // Kept for the owner's list of who helped (pet/logs): {uid helper, toUid owner, created_at}.
                JSONObject help = new JSONObject();
                help.put("uid", c.uid());
                help.put("toUid", pet.getIntValue("uid"));
                help.put("created_at", Store.now());
                store.table("petHelps").add(help);
            }
            return new JSONObject();
        });
    }

    // ---------------------------------------------------------------- mine lists: collects, photos, records, flowers

    /** Free flowers a user may send each day. */
    private static final int FREE_FLOWERS = 3;
    /** Photos a photo wall holds. */
    private static final int PHOTO_WALL_MAX = 20;

    /** The user's photo wall (table "photos" {id, uid, photoUrl, annexId, isPub, created_at}), oldest first. */
    static JSONArray photos(Store store, int uid) {
        JSONArray out = new JSONArray();
        out.addAll(store.rows("photos", "uid", uid));
        return out;
    }

    /** Flowers the user sent today (table "flowers" {uid, toUid, gid, number, created_at}). */
    private static int flowersToday(Store store, int uid, int toUid) {
        int n = 0;
        for (JSONObject f : store.rows("flowers", "uid", uid)) {
            if (day(f.getLongValue("created_at")) == day(Store.now()) && (toUid == 0 || f.getIntValue("toUid") == toUid)) {
                n += f.getIntValue("number");
            }
        }
        return n;
    }

    /** A user as the small lists show one: uid, nickname, avatar, gender, age, city. */
    static JSONObject brief(JSONObject user) {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"uid", "nickname", "avatar", "gender", "age", "currentCity", "introduction"}) {
            row.put(key, user.get(key));
        }
        return row;
    }

    /** A gift record (ChatLiveCalls' giftRecords) as the gift record pages show it. */
    static JSONObject giftRecordRow(Store store, JSONObject record) {
        JSONObject gift = store.row("gifts", "id", record.getString("giftId"));
        JSONObject from = store.user(record.getIntValue("uid"));
        JSONObject to = store.user(record.getIntValue("toUid"));
        JSONObject row = new JSONObject();
        row.put("giftId", record.getIntValue("giftId"));
        row.put("giftName", record.getString("name"));
        row.put("giftIcon", gift == null ? "" : gift.getString("icon"));
        row.put("number", record.getIntValue("number"));
        row.put("money", record.getIntValue("money"));
        row.put("charm", record.getIntValue("charm"));
        row.put("fromUid", record.getIntValue("uid"));
        row.put("fromNickname", from == null ? "" : from.getString("nickname"));
        row.put("fromAvatar", from == null ? "" : from.getString("avatar"));
        row.put("toUid", record.getString("toUid"));
        row.put("toNickname", to == null ? "" : to.getString("nickname"));
        row.put("toAvatar", to == null ? "" : to.getString("avatar"));
        row.put("createdAt", time(record.getLongValue("created_at")));
        return row;
    }

    private static void registerMineLists(StandInServer s, Store store) {
        // The posts the caller collected (addToCollect type 1), newest collect first.
        s.post("/api/v1/collectList", c -> {
            List<JSONObject> works = new ArrayList<>();
            for (JSONObject row : newestFirst(store.rows("collects", "uid", c.uid()))) {
                JSONObject work = "1".equals(row.getString("type")) ? store.row("works", "id", row.getString("relationId")) : null;
                if (work != null) {
                    works.add(work);
                }
            }
            return DiscoveryCalls.page(store, c.me(), works, c.num("page", 1), c.num("size", 10));
        });

        // The photos of a user's works (type 2: the profile's "nice pictures"), newest first.
        s.post("/api/v1/niceImageList", c -> {
            int me = c.uid();
            JSONObject author = store.user(c.num("userId", me));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject work : DiscoveryCalls.published(store, w -> author != null && w.getIntValue("uid") == author.getIntValue("uid"))) {
                for (Object o : work.getJSONArray("pics") == null ? new JSONArray() : work.getJSONArray("pics")) {
                    JSONObject pic = (JSONObject) o;
                    JSONObject row = new JSONObject();
                    row.put("id", pic.getIntValue("id"));
                    row.put("objType", 1);
                    row.put("objId", work.getIntValue("id"));
                    row.put("annexId", pic.getIntValue("annexId"));
                    row.put("annexType", pic.getIntValue("annexType"));
                    row.put("url", pic.getString("baseUrl"));
                    row.put("coverUrl", pic.getString("coverUrl"));
                    row.put("praiseNum", DiscoveryCalls.praiseCount(store, 5, pic.getString("id")));
                    row.put("isPraise", store.rows("praises", "id", pic.getString("id")).stream()
                            .anyMatch(p -> p.getIntValue("aims") == 5 && p.getIntValue("uid") == me));
                    row.put("user", brief(author));
                    rows.add(row);
                }
            }
            return page(rows, c.num("page", 1), 20);
        });

        // The courses the caller bought (nothing here sells one).
        s.post("/api/v1/course/orders", c -> page(newestFirst(store.rows("courseOrders", "uid", c.uid())),
                c.num("page", 1), c.num("number", 15)).getJSONArray("list"));

        // Grade exp gained (fetch-coins writes expLogs), newest first.
        s.post("/api/v1/level/lists", c -> page(newestFirst(store.rows("expLogs", "uid", c.uid())),
                c.num("page", 1), c.num("number", 20)).getJSONArray("list"));

        // The phone country codes a phone number may be bound with (catalogue).
        s.post("/api/v1/sms/tel-lists", c -> store.table("telDistricts"));

        // The caller's free flowers left today, and whether one was sent today (to uid when given).
        s.post("/api/v1/group/flower-num", c -> {
            int sent = flowersToday(store, c.uid(), 0);
            JSONObject data = new JSONObject();
            data.put("surplusNum", Math.max(0, FREE_FLOWERS - sent));
            data.put("isSend", flowersToday(store, c.uid(), c.num("uid", 0)) > 0 ? 1 : 0);
            return data;
        });
        // A free flower to a user (in a group with gid), while today's are not used up.
        s.post("/api/v1/group/send-flower", c -> {
            int number = Math.max(1, c.num("number", 1));
            if (store.user(c.num("toUid", 0)) == null) {
                throw new Fail(404, "用户不存在");
            }
            if (flowersToday(store, c.uid(), 0) + number > FREE_FLOWERS) {
                throw new Fail(400, "今日免费鲜花已送完");
            }
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("toUid", c.num("toUid", 0));
            row.put("gid", c.str("gid"));
            row.put("number", number);
            row.put("created_at", Store.now());
            store.table("flowers").add(row);
            JSONObject data = new JSONObject();
            data.put("surplusNum", FREE_FLOWERS - flowersToday(store, c.uid(), 0));
            data.put("message", "送你一朵小红花");
            return data;
        });

        // A user's live rooms (uid), or those the caller reserved (subUid: table liveSubs {uid, liveId}).
        s.post("/api/v2/live/lists", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject live : newestFirst(store.table("lives").toJavaList(JSONObject.class))) {
                boolean keep = c.has("subUid")
                        ? store.rows("liveSubs", "uid", c.num("subUid", 0)).stream().anyMatch(r -> r.getString("liveId").equals(live.getString("id")))
                        : live.getIntValue("uid") == c.num("uid", c.uid());
                JSONObject anchor = store.user(live.getIntValue("uid"));
                if (keep && anchor != null) {
                    JSONObject row = brief(anchor);
                    for (String key : new String[]{"id", "title", "intro", "coverPic", "liveStatus", "channel", "startTime", "praiseNum"}) {
                        row.put(key, live.get(key));
                    }
                    row.put("authorUid", live.getString("uid"));
                    row.put("viewNum", live.getJSONArray("viewers") == null ? 0 : live.getJSONArray("viewers").size());
                    row.put("isHerald", live.getIntValue("liveStatus") == 2 ? 1 : 0);
                    row.put("isFollow", follows(store, c.uid(), live.getIntValue("uid")) ? 1 : 0);
                    rows.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("lists", page(rows, c.num("page", 1), c.num("number", 10)).getJSONArray("list"));
            return data;
        });

        // The caller's shared posts (shareAdd) and their praise and comments.
        s.post("/api/v2/works/publicist-list", c -> {
            JSONObject me = c.me();
            List<JSONObject> works = DiscoveryCalls.published(store, w -> w.getIntValue("uid") == me.getIntValue("uid") && w.getIntValue("shareNum") > 0);
            JSONObject counts = new JSONObject();
            int praise = 0;
            int comments = 0;
            for (JSONObject w : works) {
                praise += DiscoveryCalls.praiseCount(store, 1, w.getString("id"));
                comments += DiscoveryCalls.comments(store, w.getString("id")).size();
            }
            counts.put("praiseNum", praise);
            counts.put("commentNum", comments);
            counts.put("coinNum", 0);
            JSONObject data = DiscoveryCalls.page(store, me, works, c.num("page", 1), 10);
            data.put("countInfo", counts);
            return data;
        });

        // Another user's posts on the profile: 推荐 (type 1, most praised first) or 最新 (type 2).
        s.post("/api/v2/works/other-index", c -> {
            List<JSONObject> works = DiscoveryCalls.published(store, w -> w.getIntValue("uid") == c.num("userId", 0));
            if (c.num("type", 2) == 1) {
                works.sort(java.util.Comparator.comparingInt((JSONObject w) -> -DiscoveryCalls.praiseCount(store, 1, w.getString("id"))));
            }
            JSONObject data = DiscoveryCalls.page(store, c.me(), works, c.num("page", 1), 10);
            data.put("mark", "");
            return data;
        });

        // A channel's posts (works carrying that channelId).
        s.post("/api/v3/channel/list", c -> DiscoveryCalls.feed(store, c.me(),
                w -> w.getIntValue("channelId") == c.num("channel_id", -1), c.num("page", 1), c.num("number", 10)));

        // The withdraw accounts bound: Alipay (bind-alipay) under the signed name.
        s.post("/api/v3/money/account", c -> {
            JSONObject me = c.me();
            JSONObject data = new JSONObject();
            if (me.containsKey("aliAccount")) {
                JSONObject ali = new JSONObject();
                ali.put("account", me.getString("aliAccount"));
                ali.put("name", me.getString("signName"));
                ali.put("idcard", me.getString("signIdcard"));
                data.put("ali", ali);
            }
            return data;
        });

        // Users the caller invited (their users key "invitedUid"): type 1 signed up, 2 not yet (none: a user exists once signed up).
        s.post("/api/v3/user/invite-list-new", c -> {
            int me = c.uid();
            List<JSONObject> invited = store.rows("users", "invitedUid", me);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject user : c.num("type", 1) == 1 ? invited : new ArrayList<JSONObject>()) {
                JSONObject row = card(store, me, user);
                row.put("is_login", 1);
                row.put("invite_status", 1);
                rows.add(row);
            }
            JSONObject data = page(rows, c.num("page", 1), c.num("number", 20));
            data.put("invited_total", invited.size());
            data.put("invited_success_total", invited.size());
            data.put("withdrawal_money", 0);
            data.put("invited_url", "");
            return data;
        });

        // Wealth gained: the coins the caller spent on gifts (the coin log), by month.
        s.post("/api/v3/user/wealth-list", c -> {
            String month = monthOf(c.str("monthTime"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject log : newestFirst(store.rows("pointsLogs", "uid", c.uid()))) {
                if (("购买礼物".equals(log.getString("remark")) || "送礼物".equals(log.getString("remark"))) && log.getIntValue("points") < 0
                        && (month == null || month.equals(log.getString("month")))) {
                    JSONObject row = new JSONObject();
                    row.put("title", log.getString("remark"));
                    row.put("desc", String.format("花费%d金币", -log.getIntValue("points")));
                    row.put("time", log.getString("date"));
                    row.put("score", -log.getIntValue("points"));
                    row.put("icon", "");
                    rows.add(row);
                }
            }
            return page(rows, c.num("page", 1), c.num("number", 10)).getJSONArray("list");
        });

        // Decorations: the shop's (isOwn 0, the seed's walletShop) or the caller's (isOwn 1, table decorations {uid, kind, ...}).
        s.post("/api/v3/wallet/decoration", c -> {
            JSONObject shop = store.seedObject("walletShop");
            JSONObject list = new JSONObject();
            for (String kind : new String[]{"profileDecoration", "avatarDecoration", "backgroundDecoration", "messageDecoration",
                    "welcomeDecoration", "liveAvatarDecoration"}) {
                JSONArray rows = new JSONArray();
                if (c.num("isOwn", 0) == 1) {
                    for (JSONObject d : store.rows("decorations", "uid", c.uid())) {
                        if (kind.equals(d.getString("kind"))) {
                            rows.add(d);
                        }
                    }
                } else if (shop.getJSONArray(kind) != null) {
                    rows.addAll(shop.getJSONArray(kind));
                }
                list.put(kind, rows);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("showWelcomeDecorationSendBtn", 0);
            return data;
        });

        // The photo wall: list, add (an uploaded file), delete.
        s.post("/api/v4/photowall/list", c -> {
            JSONArray list = photos(store, c.num("uid", c.uid()));
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("count", list.size());
            JSONObject owner = store.user(c.num("uid", c.uid()));
            data.put("photoExpansionNumber", PHOTO_WALL_MAX + (owner == null ? 0 : owner.getIntValue("photoWallExtra")));
            return data;
        });
        s.post("/api/v1/user/add-photo", c -> {
            if (store.rows("photos", "uid", c.uid()).size() >= PHOTO_WALL_MAX + c.me().getIntValue("photoWallExtra")) {
                throw new Fail(400, "照片墙已满");
            }
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("photos", "id"));
            row.put("uid", c.uid());
            row.put("photoUrl", c.str("url"));
            row.put("annexId", c.num("annexId", 0));
            row.put("isPub", 1);
            row.put("created_at", Store.now());
            store.table("photos").add(row);
            JSONObject data = new JSONObject();
            data.put("id", row.getIntValue("id"));
            return data;
        });
        s.post("/api/v1/user/del-photo", c -> {
            store.table("photos").removeIf(o -> ((JSONObject) o).getIntValue("id") == c.num("id", 0)
                    && ((JSONObject) o).getIntValue("uid") == c.uid());
            return photos(store, c.uid());
        });

        // Who gave the caller the most charm with gifts.
        s.post("/api/v5/user/receive-charm", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : store.rows("giftRecords", "toUid", c.uid())) {
                JSONObject row = rows.stream().filter(x -> x.getIntValue("from_uid") == r.getIntValue("uid")).findFirst().orElse(null);
                JSONObject from = store.user(r.getIntValue("uid"));
                if (row == null && from != null) {
                    row = new JSONObject();
                    row.put("from_uid", r.getIntValue("uid"));
                    row.put("nickname", from.getString("nickname"));
                    row.put("avatar", from.getString("avatar"));
                    rows.add(row);
                }
                if (row != null) {
                    row.put("charm", row.getIntValue("charm") + r.getIntValue("charm"));
                }
            }
            rows.sort(java.util.Comparator.comparingInt((JSONObject r) -> -r.getIntValue("charm")));
            JSONObject data = new JSONObject();
            data.put("list", rows);
            return data;
        });

        // The gifts a user (the caller, or uid) received, newest first, in a month (month: its seconds).
        s.post("/api/v6/charm/receive-list", c -> {
            String month = monthOf(c.str("month"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : newestFirst(store.rows("giftRecords", "toUid", c.num("uid", c.uid())))) {
                if (month == null || month.equals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(r.getLongValue("created_at") * 1000)))) {
                    rows.add(giftRecordRow(store, r));
                }
            }
            return page(rows, c.num("page", 1), c.num("number", 20));
        });

        // The charm or wealth privileges by level, and the caller's level.
        s.post("/api/v5/user/score-privilege", c -> {
            String key = "wealth".equals(c.str("type")) ? "wealth" : "charm";
            JSONArray privileges = new JSONArray();
            for (Object o : store.table("levels")) {
                JSONObject l = (JSONObject) o;
                if (l.getString("privilege") != null) {
                    JSONObject p = new JSONObject();
                    p.put("level", l.getIntValue("level"));
                    p.put("min", l.getIntValue("min"));
                    p.put("name", l.getString("privilege"));
                    p.put("intro", l.getString("privilege"));
                    p.put("icon", "");
                    privileges.add(p);
                }
            }
            JSONObject data = new JSONObject();
            data.put("levelInfo", levelInfo(store, c.me().getIntValue(key), "diff"));
            data.put("privilege", privileges);
            data.put("privilegeNum", privileges.size());
            return data;
        });

        // Users to greet with a gift: type 1 the newest (signed up in the last 30 days), 2 those no one gave a gift.
        s.post("/api/v6/member/new-list", c -> {
            int me = c.uid();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject user : newestFirst(store.table("users").toJavaList(JSONObject.class))) {
                int uid = user.getIntValue("uid");
                boolean keep = c.num("type", 1) == 1 ? user.getLongValue("created_at") > Store.now() - 30 * 86400L
                        : store.rows("giftRecords", "toUid", uid).isEmpty();
                if (uid != me && keep) {
                    JSONObject row = brief(user);
                    JSONArray tags = new JSONArray();
                    for (Object t : user.getJSONArray("interestTags") == null ? new JSONArray() : user.getJSONArray("interestTags")) {
                        JSONObject tag = new JSONObject();
                        tag.put("tagName", ((JSONObject) t).getString("name"));
                        tags.add(tag);
                    }
                    row.put("tags", tags);
                    row.put("photoWall", photos(store, uid));
                    row.put("lastWakeTxt", DiscoveryCalls.timeText(user.getLongValue("created_at")) + "加入");
                    rows.add(row);
                }
            }
            return page(rows, c.num("page", 1), c.num("number", 20)).getJSONArray("list");
        });

        // Today's mood: the moods to pick (catalogue) and the pick, kept as the users key "mood" that user/info shows.
        s.post("/api/v6/mood/mood-list", c -> {
            JSONObject data = new JSONObject();
            data.put("list", store.table("moods"));
            return data;
        });
        s.post("/api/v6/mood/set-mood", c -> {
            JSONObject mood = store.row("moods", "id", c.num("typeId", 0));
            if (mood == null) {
                throw new Fail(400, "请选择心情");
            }
            JSONObject mine = new JSONObject();
            mine.putAll(mood);
            mine.put("describe", c.str("describe"));
            c.me().put("mood", mine);
            return new JSONObject();
        });

        // The work-PK residents: the user's boss and residents (table workPk {bossUid, uid}), and the changes not yet read.
        s.post("/api/v6/work-pk/work-census", c -> {
            int uid = c.num("uid", c.uid());
            JSONObject data = new JSONObject();
            JSONObject boss = store.row("workPk", "uid", uid);
            if (boss != null && store.user(boss.getIntValue("bossUid")) != null) {
                data.put("boss", brief(store.user(boss.getIntValue("bossUid"))));
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : store.rows("workPk", "bossUid", uid)) {
                if (store.user(r.getIntValue("uid")) != null) {
                    rows.add(brief(store.user(r.getIntValue("uid"))));
                }
            }
            data.put("list", page(rows, c.num("page", 1), c.num("number", 20)).getJSONArray("list"));
            data.put("config", new JSONArray());
            return data;
        });
        s.post("/api/v6/work-pk/change-log", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject log : store.rows("workPkLogs", "uid", c.uid())) {
                if (!log.getBooleanValue("read")) {
                    list.add(log);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // The style cards (岛友风采): other users (the one who led here first) and the caller's own; a card is
        // filled (type 2) once its declaration is saved through user/edit.
        s.post("/api/v7/home/elegant-page", c -> {
            int me = c.uid();
            JSONArray list = new JSONArray();
            for (Object o : store.table("users")) {
                JSONObject user = (JSONObject) o;
                if (user.getIntValue("uid") != me && !blocked(store, me, user.getIntValue("uid"))) {
                    list.add(c.num("frontUid", 0) == user.getIntValue("uid") ? 0 : list.size(), styleCard(store, user));
                }
            }
            JSONObject data = new JSONObject();
            data.put("self", styleCard(store, c.me()));
            data.put("list", list);
            return data;
        });

        // Life photos of the style card: list, add (an uploaded file), delete.
        s.post("/api/v7/photo-life/life", c -> {
            JSONArray out = new JSONArray();
            out.addAll(store.rows("lifePhotos", "uid", c.num("uid", c.uid())));
            return out;
        });
        s.post("/api/v7/photo-life/add-photo", c -> {
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("lifePhotos", "id"));
            row.put("uid", c.uid());
            row.put("photoUrl", c.str("url"));
            row.put("annexId", c.num("annexId", 0));
            store.table("lifePhotos").add(row);
            JSONObject data = new JSONObject();
            data.put("id", row.getIntValue("id"));
            return data;
        });
        s.post("/api/v7/photo-life/del-photo", c -> {
            store.table("lifePhotos").removeIf(o -> ((JSONObject) o).getIntValue("id") == c.num("id", 0)
                    && ((JSONObject) o).getIntValue("uid") == c.uid());
            return new JSONObject();
        });

        // Member auto-renewals signed with WeChat (none: no payment is ever made here).
        s.post("/api/v8/pay/wechat-auto-list", c -> {
            JSONObject data = new JSONObject();
            data.put("list", new JSONArray(new ArrayList<>(store.rows("autoRenewals", "uid", c.uid()))));
            return data;
        });

        // The avatar optimisations the caller made (table aiAvatarLogs), newest first.
        s.post("/api/v8/user/ai-avatar-log", c -> page(newestFirst(store.rows("aiAvatarLogs", "uid", c.uid())),
                c.num("page", 1), c.num("number", 10)));

        // Nameplates of a type (1 identity, 0 activity; the seed's "nameplates"): owned (table nameplatesOwned
        // {uid, id}, which nothing here fills) and worn (the users key "namePlates" that user/info shows).
        s.post("/api/v7/nameplate/plate-list", c -> {
            JSONObject me = c.me();
            JSONArray worn = me.getJSONArray("namePlates") == null ? new JSONArray() : me.getJSONArray("namePlates");
            JSONArray plates = new JSONArray();
            for (JSONObject plate : store.rows("nameplates", "type", c.num("type", 1))) {
                JSONObject row = new JSONObject();
                row.putAll(plate);
                row.put("isGet", store.rows("nameplatesOwned", "uid", me.getIntValue("uid")).stream()
                        .anyMatch(o -> o.getIntValue("id") == plate.getIntValue("id")) ? 1 : 0);
                row.put("isShow", worn.stream().anyMatch(w -> ((JSONObject) w).getIntValue("id") == plate.getIntValue("id")) ? 1 : 0);
                plates.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("plateList", plates);
            return data;
        });

        // Wearing a nameplate (status 1) or taking it off (0): only one the user has got (nameplatesOwned) is worn.
        s.post("/api/v7/nameplate/status", c -> {
            JSONObject me = c.me();
            JSONObject plate = store.row("nameplates", "id", c.num("id", 0));
            if (plate == null) {
                throw new Fail(404, "铭牌不存在");
            }
            if (store.rows("nameplatesOwned", "uid", me.getIntValue("uid")).stream().noneMatch(o -> o.getIntValue("id") == plate.getIntValue("id"))) {
                throw new Fail(400, "尚未获得该铭牌");
            }
            JSONArray worn = me.getJSONArray("namePlates") == null ? new JSONArray() : me.getJSONArray("namePlates");
            worn.removeIf(w -> ((JSONObject) w).getIntValue("id") == plate.getIntValue("id"));
            if (c.num("status", 1) == 1) {
                worn.add(plate);
            }
            me.put("namePlates", worn);
            return new JSONObject();
        });

        // Medals: the seed's medals, earned (get_id, at created_at) when the user's count of func reaches need.
        s.post("/api/v3/medal/home", c -> {
            JSONObject user = store.user(c.num("uid", c.uid()));
            if (user == null) {
                throw new Fail(404, "用户不存在");
            }
            int uid = user.getIntValue("uid");
            JSONArray all = new JSONArray();
            JSONArray shown = new JSONArray();
            for (Object o : store.table("medals")) {
                JSONObject medal = new JSONObject();
                medal.putAll((JSONObject) o);
                String func = medal.getString("func");
                List<JSONObject> done = "works".equals(func) ? store.rows("works", "uid", uid)
                        : "fans".equals(func) ? store.rows("follows", "toUid", uid)
                        : "follows".equals(func) ? store.rows("follows", "uid", uid)
                        : store.rows("giftRecords", "toUid", uid);
                done.sort(java.util.Comparator.comparingLong((JSONObject r) -> r.getLongValue("created_at")));
                int need = Math.max(1, medal.getIntValue("need"));
                boolean got = done.size() >= need;
                medal.put("get_id", got ? medal.getIntValue("id") : 0);
                medal.put("created_at", got ? String.valueOf(done.get(need - 1).getLongValue("created_at")) : "");
                medal.put("current_level", 1);
                // The medals shown: those the user chose (medal/set keeps their ids as "shownMedals"), else the first three got.
                JSONArray chosen = user.getJSONArray("shownMedals");
                medal.put("is_show", got && (chosen == null || chosen.contains(medal.getIntValue("id"))) ? 1 : 0);
                all.add(medal);
                if (got && chosen == null && shown.size() < 3) {
                    shown.add(medal);
                }
            }
            JSONArray chosen = user.getJSONArray("shownMedals");
            for (Object id : chosen == null ? new JSONArray() : chosen) {
                for (Object m : all) {
                    if (((JSONObject) m).getIntValue("get_id") == ((Number) id).intValue()) {
                        shown.add(m);
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("all_medals", all);
            data.put("show_medals", shown);
            return data;
        });
    }

    /** A user's style card (FriendsStylesUserBean): the profile with the declaration and life photos. */
    private static JSONObject styleCard(Store store, JSONObject user) {
        JSONObject card = brief(user);
        for (String key : new String[]{"declaration", "interestHobby", "birthday"}) {
            card.put(key, user.get(key));
        }
        card.put("zodiac", StartCalls.zodiac(user));
        JSONArray lifePhotos = new JSONArray();
        for (JSONObject p : store.rows("lifePhotos", "uid", user.getIntValue("uid"))) {
            lifePhotos.add(p.getString("photoUrl"));
        }
        card.put("lifePhotos", lifePhotos);
        card.put("photoUrl", lifePhotos.isEmpty() ? user.getString("avatar") : lifePhotos.getString(0));
        boolean filled = user.getString("declaration") != null && !user.getString("declaration").isEmpty();
        card.put("type", filled ? 2 : 1);
        card.put("status", filled ? 1 : 0);
        return card;
    }

    // ---------------------------------------------------------------- update

    /** Serves the package of the newest build (the seed's appVersion, reported by /app/activate) from the file store. */
    private static void registerUpdate(StandInServer s, Store store) {
        JSONObject version = store.seedObject("appVersion");
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("META-INF/version.txt"));
                zip.write(utf8(version.getString("versionName") + " (" + version.getString("versionCode") + ")\n"));
                zip.closeEntry();
            }
            store.putFile(version.getString("url"), bytes.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
