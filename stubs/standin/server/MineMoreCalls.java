/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the mine tab's and wallet's other controls, levels, sign-up extras and the core helpers (parts mine, util, base, login, gold, grade, datasource, utlis, grayrelease, widget and the classes directly in com.eltaria).
 *
 * What it keeps, besides the users rows (MineCalls keeps gold, cash and the photo wall's "photos"):
 * - users keys: "shownMedals" (medal/set: the medals shown, read by MineCalls' medal/home),
 *   "giftWallIds" (gift/edit-wall: the gift wall's gifts, read by MineCalls' gift/wall), "nameTagIds",
 *   "photoWallExtra" (photo wall places bought), "invitedUid" (the inviter bound), "goals" and
 *   "characters" (sign-up extras), "is_score", "richeRiskPop", "treasureHide", "status" 1 for an account
 *   given up when two accounts merge over one phone.
 * - tables: "userPraises" {uid, toUid, created_at} (a profile liked), "liveSubs" {uid, liveId} (lives reserved),
 *   "blindUnlocks" {uid, toUid}, "chums" {uid, toUid, img, created_at} (ChatLiveCalls reads them),
 *   "aiAvatarLogs", "feedReads" {uid, toUid, created_at}, "installs" {device, created_at},
 *   "liveApplies", "textFeedbacks", "livelyApplies", "editorApplies", "groupOrders" (group dresses,
 *   roles, cars and signs bought), "groupFlowBuys" {gid, uid, typeId, number, created_at},
 *   "doubleAwards" {uid, taskId, day, points}, "goodsOrders" (read only: goods are bought on the shop's web
 *   page, which this stand-in does not serve), "treasureSales" {id, sell_uid, gift_id,
 *   gift_name, gift_icon, points, number, status (0 on sale, 1 sold, 2 taken back), created_at} (what
 *   the treasure market lists: the sell and buy calls of the chat part fill and empty it), "vipSignings"
 *   (member agreements begun: WeChat never signs one here), "smsChecks" {uid, code} (a withdraw
 *   password code checked).
 * - catalogues from the seed: giftGoods (the goods gold buys), photoWallExpansions, gradeRights (by
 *   grade level), groupOrderItems (by type: 1 dress, 2 role, 3 car, 4 sign), groupFlowCards,
 *   luckyNumbers (a gift received in such a number is a name tag), aiNicknames, aiIntroductions,
 *   editorRoles; and MineCalls' and ChatLiveCalls' (gifts, giftRecords, popularityCards, vipPackages).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class MineMoreCalls {

    /** Coins that unlock another user's blind-date photos. */
    private static final int BLIND_UNLOCK_COST = 100;
    /** The gift gold between two users that the fifth intimacy level takes (ChatLiveCalls' levels): island companions need it. */
    private static final int CHUM_INTIMACY = 3344;
    /** Places of a gift wall when all are open, and the coins a place opens for (as MineCalls' gift wall). */
    private static final int GIFT_WALL_MAX = 16;

    private MineMoreCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        registerGiftRecords(s, store);
        registerPhotoWall(s, store);
        registerProfile(s, store);
        registerPhone(s, store);
        registerWithdraw(s, store);
        registerGiftWall(s, store);
        registerCharm(s, store);
        registerPay(s, store);
        registerGroups(s, store);
        registerGrade(s, store);
        registerSignUp(s, store);
        registerMore(s, store);
    }

    /** What /user/info adds for the viewer (MineCalls.profile calls this): whether the user's blind-date photos are open to them, and at what cost. */
    static void profile(Store store, JSONObject viewer, JSONObject user, JSONObject info) {
        boolean open = viewer != null && (viewer.getIntValue("uid") == user.getIntValue("uid")
                || pair(store, "blindUnlocks", viewer.getIntValue("uid"), user.getIntValue("uid")) != null);
        info.put("isUnlockBlindDateInfo", open);
        info.put("unlockBlindDateInfoCost", BLIND_UNLOCK_COST);
    }

    // ---------------------------------------------------------------- helpers

    /** The row of table with that uid and toUid, or null. */
    private static JSONObject pair(Store store, String table, int uid, int toUid) {
        for (JSONObject row : store.rows(table, "uid", uid)) {
            if (row.getIntValue("toUid") == toUid) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject user(Store store, int uid) throws Fail {
        JSONObject user = store.user(uid);
        if (user == null) {
            throw new Fail(404, "用户不存在");
        }
        return user;
    }

    /** Takes cost coins from the user (code 20002, the app's recharge prompt, when short). */
    private static void spend(Store store, JSONObject user, int cost, String remark) throws Fail {
        if (MineCalls.gold(user) < cost) {
            throw new Fail(20002, "金币不足，请先充值");
        }
        MineCalls.addGold(store, user, -cost, 2, remark);
    }

    /** The month (yyyy-MM, local time) of seconds. */
    private static String month(long seconds) {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** Ints of a field sent as "1,2,3" or as a JSON array. */
    private static List<Integer> ids(Call c, String name) {
        List<Integer> out = new ArrayList<>();
        Object value = c.json != null ? c.json.get(name) : null;
        if (value instanceof JSONArray) {
            for (Object o : (JSONArray) value) {
                out.add(Integer.parseInt(String.valueOf(o)));
            }
        } else {
            for (String part : c.str(name).split(",")) {
                if (part.trim().matches("\\d+")) {
                    out.add(Integer.parseInt(part.trim()));
                }
            }
        }
        return out;
    }

    private static JSONObject one(String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        return data;
    }

    /** The gift gold between two users, both ways (their intimacy). */
    private static int intimacy(Store store, int a, int b) {
        return ChatLiveCalls.giftGold(store, a, b) + ChatLiveCalls.giftGold(store, b, a);
    }

    /** Users by charm received, most first: the user's place (from 1) among those. */
    private static int charmRank(Store store, JSONObject user, boolean sameCity) {
        int rank = 1;
        for (Object o : store.table("users")) {
            JSONObject other = (JSONObject) o;
            if (other.getIntValue("charm") > user.getIntValue("charm")
                    && (!sameCity || other.getIntValue("currentCityAdcode") == user.getIntValue("currentCityAdcode"))) {
                rank++;
            }
        }
        return rank;
    }

    // ---------------------------------------------------------------- gift records

    private static JSONObject event(int type, long at, boolean counts) {
        JSONObject e = new JSONObject();
        e.put("type", type);
        e.put("at", at);
        e.put("counts", counts);
        return e;
    }

    /** The giver's place (from 1) among those who gave to toUid, by charm, counting the gifts made before the time given. */
    private static int giverRank(Store store, int uid, int toUid, long before) {
        java.util.Map<Integer, Integer> charm = new java.util.HashMap<>();
        for (JSONObject r : store.rows("giftRecords", "toUid", toUid)) {
            if (r.getLongValue("created_at") < before) {
                charm.merge(r.getIntValue("uid"), r.getIntValue("charm"), Integer::sum);
            }
        }
        if (!charm.containsKey(uid)) {
            return 0;
        }
        int rank = 1;
        for (int other : charm.values()) {
            rank += other > charm.get(uid) ? 1 : 0;
        }
        return rank;
    }

    private static void registerGiftRecords(StandInServer s, Store store) {
        // The gifts the caller gave (ChatLiveCalls' giftRecords), newest first, in the month whose first second is sent.
        s.post("/api/v6/charm/send-list", c -> {
            String month = c.has("month") ? month(c.num("month", 0)) : null;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : MineCalls.newestFirst(store.rows("giftRecords", "uid", c.uid()))) {
                if (month == null || month.equals(month(r.getLongValue("created_at")))) {
                    rows.add(MineCalls.giftRecordRow(store, r));
                }
            }
            return MineCalls.page(rows, c.num("page", 1), c.num("number", 20));
        });

        // Whom the caller gave charm to, most first, with the caller's place on each one's gift list now and before today.
        s.post("/api/v5/user/send-charm", c -> {
            int me = c.uid();
            long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : store.rows("giftRecords", "uid", me)) {
                JSONObject row = rows.stream().filter(x -> x.getIntValue("to_uid") == r.getIntValue("toUid")).findFirst().orElse(null);
                JSONObject to = store.user(r.getIntValue("toUid"));
                if (row == null && to != null) {
                    row = new JSONObject();
                    row.put("to_uid", to.getIntValue("uid"));
                    row.put("nickname", to.getString("nickname"));
                    row.put("avatar", to.getString("avatar"));
                    row.put("gender", to.getIntValue("gender"));
                    row.put("rank", giverRank(store, me, to.getIntValue("uid"), Long.MAX_VALUE));
                    row.put("oldRank", giverRank(store, me, to.getIntValue("uid"), today));
                    rows.add(row);
                }
                if (row != null) {
                    row.put("charm", row.getIntValue("charm") + r.getIntValue("charm"));
                }
            }
            rows.sort(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("charm")));
            return one("list", rows);
        });

        // The charm of interactions by day in a month (monthTime: its first second), one a time: likes of the
        // caller's posts (type 1), comments on them (2), new fans (3).
        s.post("/api/v4/charm/detail-list", c -> {
            int me = c.uid();
            String month = month(c.num("monthTime", (int) Store.now()));
            List<JSONObject> events = new ArrayList<>();
            for (JSONObject work : store.rows("works", "uid", me)) {
                for (JSONObject p : store.rows("praises", "id", work.getString("id"))) {
                    events.add(event(1, p.getLongValue("created_at"), p.getIntValue("aims") == 1 && p.getIntValue("uid") != me));
                }
                for (JSONObject r : store.rows("comments", "wid", work.getString("id"))) {
                    events.add(event(2, r.getLongValue("created_at"), r.getIntValue("uid") != me));
                }
            }
            for (JSONObject f : store.rows("follows", "toUid", me)) {
                events.add(event(3, f.getLongValue("created_at"), true));
            }
            events.removeIf(e -> !e.getBooleanValue("counts") || !month.equals(month(e.getLongValue("at"))));
            events.sort(Comparator.comparingLong((JSONObject e) -> -e.getLongValue("at")));
            java.util.Map<String, java.util.Map<Integer, Integer>> byDay = new java.util.LinkedHashMap<>();
            for (JSONObject e : events) {
                String day = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(e.getLongValue("at") * 1000));
                byDay.computeIfAbsent(day, d -> new java.util.TreeMap<>()).merge(e.getIntValue("type"), 1, Integer::sum);
            }
            JSONArray list = new JSONArray();
            byDay.forEach((day, types) -> {
                JSONArray items = new JSONArray();
                types.forEach((type, charm) -> {
                    JSONObject item = new JSONObject();
                    item.put("charms", "+" + charm);
                    item.put("type", type);
                    items.add(item);
                });
                JSONObject row = new JSONObject();
                row.put("date", day);
                row.put("list", items);
                list.add(row);
            });
            return one("list", list);
        });

        // Who gave a user charm (the gifts they received), newest first, with the user's total.
        s.post("/api/v3/charm/info-list", c -> {
            JSONObject user = user(store, c.num("uid", c.uid()));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : MineCalls.newestFirst(store.rows("giftRecords", "toUid", user.getIntValue("uid")))) {
                JSONObject from = store.user(r.getIntValue("uid"));
                JSONObject gift = store.row("gifts", "id", r.getString("giftId"));
                if (from != null) {
                    JSONObject row = MineCalls.brief(from);
                    row.put("uid", from.getString("uid"));
                    row.put("charm", String.valueOf(r.getIntValue("charm")));
                    row.put("number", r.getIntValue("number"));
                    row.put("giftIcon", gift == null ? "" : gift.getString("icon"));
                    row.put("remark", "送出" + r.getString("name"));
                    row.put("createdAt", MineCalls.time(r.getLongValue("created_at")));
                    rows.add(row);
                }
            }
            JSONObject info = new JSONObject();
            info.put("uid", user.getIntValue("uid"));
            info.put("nickname", user.getString("nickname"));
            info.put("avatar", user.getString("avatar"));
            info.put("level", String.valueOf(MineCalls.levelInfo(store, user.getIntValue("charm"), "diffCharm").getIntValue("level")));
            info.put("sumCharm", String.valueOf(user.getIntValue("charm")));
            JSONObject data = new JSONObject();
            data.put("userInfo", info);
            data.put("lists", MineCalls.page(rows, c.num("page", 1), c.num("number", 20)).getJSONArray("list"));
            return data;
        });

        // A user's charm and ranks: among all users, and among those of the same city.
        s.post("/api/v3/user/wealth-head", c -> {
            JSONObject user = user(store, c.num("uid", c.uid()));
            JSONObject data = new JSONObject();
            data.put("score", user.getIntValue("charm"));
            data.put("totalRankStr", "总榜第" + charmRank(store, user, false) + "名");
            data.put("proRankStr", (user.getString("currentCity") == null ? "" : user.getString("currentCity")) + "第" + charmRank(store, user, true) + "名");
            return data;
        });
    }

    // ---------------------------------------------------------------- photo wall

    private static void registerPhotoWall(StandInServer s, Store store) {
        // Publishing photos of the caller's wall (pids "5,8,9") to the photo square.
        s.post("/api/v1/photowall/pub", c -> {
            List<Integer> ids = ids(c, "pids");
            if (ids.isEmpty()) {
                throw new Fail(400, "请选择照片");
            }
            for (JSONObject photo : store.rows("photos", "uid", c.uid())) {
                if (ids.contains(photo.getIntValue("id"))) {
                    photo.put("isPub", 1);
                    photo.put("pubAt", Store.now());
                }
            }
            return new JSONObject();
        });

        // The wall's order (pids, oldest first): the caller's photos are kept in it.
        s.post("/api/v1/photowall/set-sort", c -> {
            List<Integer> ids = ids(c, "pids");
            List<JSONObject> mine = store.rows("photos", "uid", c.uid());
            mine.sort(Comparator.comparingInt((JSONObject p) -> ids.contains(p.getIntValue("id")) ? ids.indexOf(p.getIntValue("id")) : ids.size()));
            store.table("photos").removeAll(mine);
            store.table("photos").addAll(mine);
            return new JSONObject();
        });

        // More places on the wall, for coins: the seed's offers.
        s.post("/api/v4/photowall/expansion-config", c -> store.table("photoWallExpansions"));
        s.post("/api/v4/photowall/expansion", c -> {
            JSONObject offer = store.row("photoWallExpansions", "id", c.num("id", 0));
            if (offer == null) {
                throw new Fail(400, "请选择扩容数量");
            }
            JSONObject me = c.me();
            spend(store, me, offer.getIntValue("points"), "照片墙扩容");
            me.put("photoWallExtra", me.getIntValue("photoWallExtra") + offer.getIntValue("number"));
            return one("photoExpansionNum", 20 + me.getIntValue("photoWallExtra"));
        });
    }

    // ---------------------------------------------------------------- profile: praise, flowers, fans, medals, tags

    private static void registerProfile(StandInServer s, Store store) {
        // A like for a user's profile, once a day.
        s.post("/api/v1/user/praise", c -> {
            JSONObject to = user(store, c.num("uid", 0));
            for (JSONObject p : store.rows("userPraises", "uid", c.uid())) {
                if (p.getIntValue("toUid") == to.getIntValue("uid") && MineCalls.day(p.getLongValue("created_at")) == MineCalls.day(Store.now())) {
                    throw new Fail(400, "今天已经赞过啦");
                }
            }
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("toUid", to.getIntValue("uid"));
            row.put("created_at", Store.now());
            store.table("userPraises").add(row);
            return one("praiseNum", store.rows("userPraises", "toUid", to.getIntValue("uid")).size());
        });

        // Who sent the caller flowers (MineCalls' "flowers"), newest first, with how many.
        s.post("/api/v1/user/flower-list", c -> {
            int me = c.uid();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : MineCalls.newestFirst(store.rows("flowers", "toUid", me))) {
                JSONObject row = rows.stream().filter(x -> x.getIntValue("uid") == f.getIntValue("uid")).findFirst().orElse(null);
                JSONObject from = store.user(f.getIntValue("uid"));
                if (row == null && from != null) {
                    row = MineCalls.card(store, me, from);
                    row.put("createdAt", MineCalls.time(f.getLongValue("created_at")));
                    rows.add(row);
                }
                if (row != null) {
                    row.put("flowerNum", row.getIntValue("flowerNum") + f.getIntValue("number"));
                }
            }
            return MineCalls.page(rows, c.num("page", 1), c.num("number", 20)).getJSONArray("list");
        });

        // Clearing dead fans: followers whose accounts are given up (status 1) or gone.
        s.post("/api/v2/relation/del-corpse-fans", c -> {
            int me = c.uid();
            store.table("follows").removeIf(o -> {
                JSONObject f = (JSONObject) o;
                JSONObject fan = store.user(f.getIntValue("uid"));
                return f.getIntValue("toUid") == me && (fan == null || fan.getIntValue("status") == 1);
            });
            return new JSONObject();
        });

        // The medals to show on the profile (body {"new": [{get_id, is_show, show_sort}]}), at most three.
        s.post("/api/v3/medal/set", c -> {
            JSONArray chosen = c.json == null || c.json.getJSONArray("new") == null ? new JSONArray() : c.json.getJSONArray("new");
            List<JSONObject> shown = new ArrayList<>(chosen.toJavaList(JSONObject.class));
            shown.removeIf(m -> m.getIntValue("is_show") != 1 || store.row("medals", "id", m.getIntValue("get_id")) == null);
            if (shown.isEmpty() || shown.size() > 3) {
                throw new Fail(400, "请选择1到3枚勋章");
            }
            shown.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("show_sort")));
            JSONArray ids = new JSONArray();
            for (JSONObject m : shown) {
                ids.add(m.getIntValue("get_id"));
            }
            c.me().put("shownMedals", ids);
            return new JSONObject();
        });

        // Name tags: a gift received in a lucky number (the seed's luckyNumbers), shown (status 1) as chosen.
        s.post("/api/v6/member-name-tag/list", c -> {
            JSONObject me = c.me();
            JSONArray shown = me.getJSONArray("nameTagIds");
            JSONArray list = new JSONArray();
            for (JSONObject r : store.rows("giftRecords", "toUid", me.getIntValue("uid"))) {
                if (store.table("luckyNumbers").contains(r.getIntValue("number"))) {
                    JSONObject gift = store.row("gifts", "id", r.getString("giftId"));
                    JSONObject tag = new JSONObject();
                    tag.put("id", r.getIntValue("id"));
                    tag.put("name", r.getIntValue("number"));
                    tag.put("icon", gift == null ? "" : gift.getString("icon"));
                    tag.put("status", shown != null && shown.contains(r.getIntValue("id")) ? 1 : 0);
                    list.add(tag);
                }
            }
            return one("list", list);
        });
        s.post("/api/v6/member-name-tag/update", c -> {
            JSONArray ids = new JSONArray();
            for (int id : ids(c, "showIds")) {
                JSONObject r = store.row("giftRecords", "id", id);
                if (r == null || r.getIntValue("toUid") != c.uid()) {
                    throw new Fail(400, "铭牌不存在");
                }
                ids.add(id);
            }
            c.me().put("nameTagIds", ids);
            return new JSONObject();
        });

        // A reserved live (isSub 1) or one no longer reserved (0): MineCalls' live lists read "liveSubs".
        s.post("/api/v2/live/sub", c -> {
            int liveId = c.num("liveId", 0);
            if (store.row("lives", "id", liveId) == null) {
                throw new Fail(404, "直播不存在");
            }
            store.table("liveSubs").removeIf(o -> ((JSONObject) o).getIntValue("uid") == c.uid() && ((JSONObject) o).getIntValue("liveId") == liveId);
            if (c.num("isSub", 0) == 1) {
                JSONObject row = new JSONObject();
                row.put("uid", c.uid());
                row.put("liveId", liveId);
                store.table("liveSubs").add(row);
            }
            return new JSONObject();
        });

        // A user's blind-date photos, opened for coins (user/info then reports isUnlockBlindDateInfo).
        s.post("/api/v6/blind-date/unlock", c -> {
            JSONObject to = user(store, c.num("toUid", 0));
            if (pair(store, "blindUnlocks", c.uid(), to.getIntValue("uid")) == null) {
                spend(store, c.me(), BLIND_UNLOCK_COST, "解锁相亲资料");
                JSONObject row = new JSONObject();
                row.put("uid", c.uid());
                row.put("toUid", to.getIntValue("uid"));
                store.table("blindUnlocks").add(row);
            }
            return new JSONObject();
        });

        // Island companions: friends whose intimacy with the caller reached the fifth level, and choosing (1) or ending (0) one.
        s.post("/api/v6/chat/friends", c -> {
            int me = c.uid();
            List<JSONObject> users = new ArrayList<>();
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                if (u.getIntValue("uid") != me && intimacy(store, me, u.getIntValue("uid")) >= CHUM_INTIMACY) {
                    JSONObject row = new JSONObject();
                    row.put("uid", u.getIntValue("uid"));
                    row.put("nickname", u.getString("nickname"));
                    row.put("avatar", u.getString("avatar"));
                    users.add(row);
                }
            }
            return one("users", MineCalls.page(users, c.num("page", 1), c.num("number", 10)).getJSONArray("list"));
        });
        s.post("/api/v6/chat/set-chum", c -> {
            int me = c.uid();
            int other = user(store, c.num("uid", 0)).getIntValue("uid");
            store.table("chums").removeIf(o -> {
                JSONObject r = (JSONObject) o;
                return (r.getIntValue("uid") == me && r.getIntValue("toUid") == other) || (r.getIntValue("uid") == other && r.getIntValue("toUid") == me);
            });
            if (c.num("status", 0) == 1) {
                if (intimacy(store, me, other) < CHUM_INTIMACY) {
                    throw new Fail(400, "与岛友亲密度达到5级，才可开启岛伴");
                }
                JSONObject row = new JSONObject();
                row.put("uid", me);
                row.put("toUid", other);
                row.put("img", "");
                row.put("created_at", Store.now());
                store.table("chums").add(row);
            }
            return new JSONObject();
        });

        // The inviter, bound once: by code (the inviter's uid, as MineCalls hands out invitedCode) or by uid.
        s.post("/api/v1/user/bind-invited", c -> bindInviter(store, c.me(), c.str("code")));
        s.post("/api/v4/invite/bind-uid", c -> bindInviter(store, c.me(), c.str("uid")));

        // Reading a user's new posts (the profile opened): kept, so the unread count starts again.
        s.post("/api/v1/relation/read-feed", c -> {
            int toUid = c.num("uid", 0);
            long last = 0;
            for (JSONObject r : store.rows("feedReads", "uid", c.uid())) {
                last = r.getIntValue("toUid") == toUid ? Math.max(last, r.getLongValue("created_at")) : last;
            }
            final long since = last;
            int unread = (int) store.rows("works", "uid", toUid).stream().filter(w -> w.getLongValue("created_at") > since).count();
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("toUid", toUid);
            row.put("created_at", Store.now());
            store.table("feedReads").add(row);
            return one("unreadFeed", unread);
        });
    }

    private static JSONObject bindInviter(Store store, JSONObject me, String code) throws Fail {
        JSONObject inviter = code.matches("\\d+") ? store.user(Integer.parseInt(code)) : null;
        if (inviter == null || inviter.getIntValue("uid") == me.getIntValue("uid")) {
            throw new Fail(400, "邀请码不正确");
        }
        if (me.getIntValue("invitedUid") > 0) {
            throw new Fail(400, "已经绑定过邀请人了");
        }
        me.put("invitedUid", inviter.getIntValue("uid"));
        return new JSONObject();
    }

    // ---------------------------------------------------------------- phone binding

    private static void registerPhone(StandInServer s, Store store) {
        // Whether the number may replace the caller's: not one bound to another account, nor the same.
        s.post("/api/v9/home/check-change-phone", c -> {
            JSONObject owner = store.row("users", "phone", c.str("phone"));
            boolean ok = owner == null;
            JSONObject data = new JSONObject();
            data.put("status", ok);
            data.put("desc", ok ? "" : owner.getIntValue("uid") == c.uid() ? "这已经是您绑定的手机号" : "该手机号已绑定其他账号，无法更换");
            return data;
        });

        // Binding a phone by SMS code: a number no account holds is bound; one another account holds
        // answers both accounts (with their tokens) for the user to keep one (bind/choose).
        s.post("/api/v2/bind/phone", c -> {
            String phone = c.str("phone");
            String sent = store.smsCode(phone);
            if (sent == null || !sent.equals(c.str("code"))) {
                throw new Fail(402, "验证码错误");
            }
            JSONObject me = c.me();
            JSONObject owner = store.row("users", "phone", phone);
            JSONArray users = new JSONArray();
            if (owner == null || owner == me) {
                me.put("phone", phone);
                me.put("isBindPhone", 1);
            } else {
                for (JSONObject u : List.of(me, owner)) {
                    JSONObject row = new JSONObject();
                    row.put("uid", u.getIntValue("uid"));
                    row.put("nickname", u.getString("nickname"));
                    row.put("level", String.valueOf(MineCalls.levelInfo(store, u.getIntValue("wealth"), "diffWealth").getIntValue("level")));
                    row.put("works", store.rows("works", "uid", u.getIntValue("uid")).size());
                    row.put("fans", store.rows("follows", "toUid", u.getIntValue("uid")).size());
                    row.put("points", MineCalls.gold(u));
                    row.put("token", u == me ? c.header("Token") : store.issueToken(u.getIntValue("uid")));
                    users.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("users", users);
            data.put("nickname", me.getString("nickname"));
            return data;
        });

        // The account kept of two over one phone: it gets the phone; the other is given up (status 1).
        s.post("/api/v2/bind/choose", c -> {
            JSONObject keep = store.userByToken(c.str("selectToken"));
            JSONObject drop = store.userByToken(c.str("cancelToken"));
            if (keep == null || drop == null || keep == drop || keep.getIntValue("uid") != c.num("selectUid", 0)
                    || drop.getIntValue("uid") != c.num("cancelUid", 0)) {
                throw new Fail(400, "账号信息有误");
            }
            String phone = drop.getString("phone") != null ? drop.getString("phone") : keep.getString("phone");
            drop.remove("phone");
            drop.put("status", 1);
            drop.put("cancelled_at", Store.now());
            keep.put("phone", phone);
            keep.put("isBindPhone", 1);
            return new JSONObject();
        });
    }

    // ---------------------------------------------------------------- withdraw checks

    private static void registerWithdraw(StandInServer s, Store store) {
        // The code for a forgotten withdraw password, sent to the bound phone.
        s.post("/api/v3/money/sms-code", c -> {
            String phone = c.me().getString("phone");
            if (phone == null || phone.isEmpty()) {
                throw new Fail(400, "请先绑定手机号");
            }
            store.sendSms(phone);
            return new JSONObject();
        });
        s.post("/api/v3/money/check-code", c -> {
            String sent = store.smsCode(String.valueOf(c.me().getString("phone")));
            if (sent == null || !sent.equals(c.str("code"))) {
                throw new Fail(400, "验证码错误，请重新输入");
            }
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("code", sent);
            store.table("smsChecks").add(row);
            return new JSONObject();
        });

        // The old withdraw password, before a new one (455: the app's wrong-password dialog).
        s.post("/api/v3/money/check-password", c -> {
            JSONObject me = c.me();
            if (!me.containsKey("payPassword") || !me.getString("payPassword").equals(c.str("password"))) {
                throw new Fail(455, "密码错误，请重新输入");
            }
            return new JSONObject();
        });
    }

    // ---------------------------------------------------------------- gift wall

    /** The gifts uid received, by gift id: {gift, number} for each catalogue gift received. */
    private static List<JSONObject> received(Store store, int uid) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.table("gifts")) {
            JSONObject gift = (JSONObject) o;
            int number = store.rows("giftRecords", "toUid", uid).stream()
                    .filter(r -> gift.getString("id").equals(r.getString("giftId"))).mapToInt(r -> r.getIntValue("number")).sum();
            JSONObject row = new JSONObject();
            row.put("gift", gift);
            row.put("number", number);
            out.add(row);
        }
        return out;
    }

    private static void registerGiftWall(StandInServer s, Store store) {
        // The wall's head: gifts lit of all, the medals got, the user.
        s.post("/api/v5/gift/wall-census", c -> {
            JSONObject user = user(store, c.num("uid", c.uid()));
            List<JSONObject> gifts = received(store, user.getIntValue("uid"));
            int lit = (int) gifts.stream().filter(r -> r.getIntValue("number") > 0).count();
            int luxuryLit = (int) gifts.stream().filter(r -> r.getIntValue("number") > 0 && r.getJSONObject("gift").getIntValue("money") >= 100).count();
            int luxury = (int) gifts.stream().filter(r -> r.getJSONObject("gift").getIntValue("money") >= 100).count();
            JSONObject data = new JSONObject();
            data.put("ordinary", lit - luxuryLit);
            data.put("ordinaryTotal", gifts.size() - luxury);
            data.put("luxury", luxuryLit);
            data.put("luxuryTotal", luxury);
            data.put("luck", 0);
            data.put("luckTotal", 0);
            JSONArray shown = user.getJSONArray("shownMedals");
            data.put("medals", shown == null ? 0 : shown.size());
            data.put("medalsTotal", store.table("medals").size());
            data.put("scale", gifts.isEmpty() ? 0 : (float) lit / gifts.size());
            data.put("userInfo", MineCalls.brief(user));
            data.put("wallShowStatus", 1);
            JSONObject series = new JSONObject();
            series.put("id", 1);
            series.put("name", "全部");
            series.put("icon", "");
            data.put("seriesList", List.of(series));
            return data;
        });

        // The wall's gifts: every catalogue gift, lit (isLock false) when received.
        s.post("/api/v5/gift/wall-list", c -> {
            JSONObject user = user(store, c.num("uid", c.uid()));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : received(store, user.getIntValue("uid"))) {
                JSONObject row = new JSONObject();
                row.putAll(r.getJSONObject("gift"));
                row.put("id", r.getJSONObject("gift").getIntValue("id"));
                row.put("receive_number", r.getIntValue("number"));
                row.put("isLock", r.getIntValue("number") == 0);
                rows.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", MineCalls.page(rows, c.num("page", 1), c.num("number", 15)).getJSONArray("list"));
            data.put("wallShowStatus", 1);
            return data;
        });

        // Choosing the wall's gifts among those received (sortType 1 by worth, 2 by number, else newest kind first).
        s.post("/api/v6/gift/get-wall-config", c -> {
            JSONObject me = c.me();
            List<JSONObject> gifts = received(store, me.getIntValue("uid"));
            gifts.removeIf(r -> r.getIntValue("number") == 0);
            int sort = c.num("sortType", 3);
            gifts.sort(sort == 1 ? Comparator.comparingInt((JSONObject r) -> -r.getJSONObject("gift").getIntValue("money"))
                    : sort == 2 ? Comparator.comparingInt((JSONObject r) -> -r.getIntValue("number"))
                    : Comparator.comparingInt((JSONObject r) -> -r.getJSONObject("gift").getIntValue("id")));
            JSONArray all = new JSONArray();
            int score = 0;
            for (JSONObject r : gifts) {
                JSONObject gift = r.getJSONObject("gift");
                JSONObject row = new JSONObject();
                row.put("id", gift.getIntValue("id"));
                row.put("gift_id", gift.getIntValue("id"));
                row.put("name", gift.getString("name"));
                row.put("icon", gift.getString("icon"));
                row.put("charm", gift.getIntValue("charm") * r.getIntValue("number"));
                row.put("number", r.getIntValue("number"));
                row.put("label", 0);
                all.add(row);
                score += gift.getIntValue("charm") * r.getIntValue("number");
            }
            JSONObject data = new JSONObject();
            data.put("allGifts", all);
            data.put("currentGiftShowNum", Math.min(GIFT_WALL_MAX, 4 * (1 + me.getIntValue("giftWallUnlocks"))));
            data.put("charms", me.getIntValue("charm"));
            data.put("configIds", me.getJSONArray("giftWallIds") == null ? new JSONArray() : me.getJSONArray("giftWallIds"));
            data.put("score", score);
            data.put("wallLevel", 1 + gifts.size() / 4);
            return data;
        });
        s.post("/api/v6/gift/edit-wall", c -> {
            JSONObject me = c.me();
            List<JSONObject> gifts = received(store, me.getIntValue("uid"));
            JSONArray chosen = new JSONArray();
            for (int id : ids(c, "showIds")) {
                if (gifts.stream().noneMatch(r -> r.getIntValue("number") > 0 && r.getJSONObject("gift").getIntValue("id") == id)) {
                    throw new Fail(400, "只能选择收到过的礼物");
                }
                chosen.add(id);
            }
            if (chosen.size() > Math.min(GIFT_WALL_MAX, 4 * (1 + me.getIntValue("giftWallUnlocks")))) {
                throw new Fail(400, "礼物墙位置不够");
            }
            me.put("giftWallIds", chosen);
            int lit = (int) gifts.stream().filter(r -> r.getIntValue("number") > 0).count();
            JSONObject data = new JSONObject();
            data.put("wallLevel", 1 + lit / 4);
            data.put("score", gifts.stream().mapToInt(r -> r.getIntValue("number") * r.getJSONObject("gift").getIntValue("charm")).sum());
            data.put("charm", me.getIntValue("charm"));
            return data;
        });

        // The props of a gift tab held (giftBags): zeroHide 1 leaves out those none of are held.
        s.post("/api/v7/prop/bag", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject held : store.rows("giftBags", "uid", c.uid())) {
                JSONObject gift = store.row("gifts", "id", held.getString("giftId"));
                if (gift != null && gift.getIntValue("sceneId") == c.num("id", 0) && (held.getIntValue("number") > 0 || c.num("zeroHide", 0) == 0)) {
                    JSONObject row = new JSONObject();
                    row.putAll(gift);
                    row.put("number", held.getIntValue("number"));
                    list.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("points", MineCalls.gold(c.me()));
            return data;
        });
    }

    // ---------------------------------------------------------------- charm: treasure market

    private static void registerCharm(StandInServer s, Store store) {
        // The treasure market: gifts on sale (status 0), by one seller (sell_uid) or of one gift (gift_id),
        // cheapest first (sortType 1) or dearest (2), else newest.
        s.post("/api/v4/treasure/mall", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject sale : MineCalls.newestFirst(store.rows("treasureSales", "status", 0))) {
                if ((!c.has("sell_uid") || sale.getIntValue("sell_uid") == c.num("sell_uid", 0))
                        && (c.num("gift_id", 0) == 0 || sale.getIntValue("gift_id") == c.num("gift_id", 0))) {
                    JSONObject row = new JSONObject();
                    row.putAll(sale);
                    JSONObject seller = store.user(sale.getIntValue("sell_uid"));
                    row.put("sell_nickname", seller == null ? "" : seller.getString("nickname"));
                    rows.add(row);
                }
            }
            int sort = c.num("sortType", 0);
            if (sort == 1 || sort == 2) {
                rows.sort(Comparator.comparingLong((JSONObject r) -> (sort == 1 ? 1 : -1) * r.getLongValue("points")));
            }
            return one("lists", MineCalls.page(rows, c.num("page", 1), c.num("number", 10)).getJSONArray("list"));
        });

        // Taking back a gift the caller put on sale: it goes back to the caller's treasures.
        s.post("/api/v4/treasure/cancel", c -> {
            JSONObject sale = store.row("treasureSales", "id", c.num("id", 0));
            if (sale == null || sale.getIntValue("sell_uid") != c.uid() || sale.getIntValue("status") != 0) {
                throw new Fail(400, "订单不存在或已售出");
            }
            sale.put("status", 2);
            JSONObject held = null;
            for (JSONObject g : store.rows("treasureGifts", "uid", c.uid())) {
                held = g.getIntValue("id") == sale.getIntValue("gift_id") ? g : held;
            }
            if (held == null) {
                held = new JSONObject();
                held.put("uid", c.uid());
                held.put("id", sale.getIntValue("gift_id"));
                held.put("name", sale.getString("gift_name"));
                held.put("icon", sale.getString("gift_icon"));
                held.put("money", sale.getLongValue("points"));
                store.table("treasureGifts").add(held);
            }
            held.put("number", held.getIntValue("number") + sale.getIntValue("number"));
            return new JSONObject();
        });

        // Hiding the caller's name in the treasure house (ChatLiveCalls' treasure/home reads it).
        s.post("/api/v4/treasure/hide", c -> {
            c.me().put("treasureHide", c.num("is_hide", 0) == 1 ? 1 : 0);
            return new JSONObject();
        });
    }

    // ---------------------------------------------------------------- pay (unpaid orders)

    /** An unpaid order of the caller (MineCalls' "orders", as its pay calls keep them) and what the pay app is handed. */
    private static JSONObject order(Store store, Call c, int plat, int type, String title, int money) {
        long now = Store.now();
        JSONObject order = new JSONObject();
        order.put("id", store.nextId("orders", "id"));
        order.put("orderNo", String.format("%d%06d", now, order.getIntValue("id")));
        order.put("uid", c.uid());
        order.put("type", type);
        order.put("title", title);
        order.put("money", money);
        order.put("points", 0);
        order.put("plat", plat);
        order.put("payStatus", 1);
        order.put("created_at", now);
        order.put("outed_at", now + 15 * 60);
        store.table("orders").add(order);
        JSONObject data = new JSONObject();
        data.put("orderNo", order.getString("orderNo"));
        if (plat == 2) {
            data.put("info", "app_id=" + store.seedObject("wallet").getString("alipayAppId") + "&out_trade_no=" + order.getString("orderNo")
                    + "&total_amount=" + money / 100.0 + "&sign=" + StartCalls.md5(order.getString("orderNo")));
        } else {
            JSONObject wechat = new JSONObject();
            wechat.put("appid", store.seedObject("wallet").getString("wechatAppId"));
            wechat.put("partnerid", store.seedObject("wallet").getString("wechatPartnerId"));
            wechat.put("prepayid", "wx" + order.getString("orderNo"));
            wechat.put("package", "Sign=WXPay");
            wechat.put("noncestr", StartCalls.md5(order.getString("orderNo")).substring(0, 16));
            wechat.put("timestamp", String.valueOf(now));
            wechat.put("sign", StartCalls.md5("prepayid=wx" + order.getString("orderNo") + "&timestamp=" + now));
            data.put("wechat", wechat);
        }
        return data;
    }

    private static void registerPay(StandInServer s, Store store) {
        // A popularity card paid in cash: an order that stays unpaid, as every order here.
        s.post("/api/v6/popularity/pay", c -> {
            JSONObject card = store.row("popularityCards", "type", c.num("type", 0));
            if (card == null) {
                throw new Fail(400, "人气卡不存在");
            }
            return order(store, c, c.num("plat", 1), 300 + card.getIntValue("type"), card.getString("title"), card.getIntValue("money"));
        });

        // The member activations paid (none is ever paid here), newest first.
        s.post("/api/v8/pay/vip-orders", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : MineCalls.newestFirst(store.rows("orders", "uid", c.uid()))) {
                if (o.getIntValue("isVipType") > 0 && o.getIntValue("payStatus") == 2) {
                    JSONObject row = new JSONObject();
                    row.put("isVipType", o.getIntValue("isVipType"));
                    row.put("pay_time", o.getIntValue("paid_at"));
                    row.put("plat", o.getIntValue("plat"));
                    row.put("typeName", o.getString("title"));
                    rows.add(row);
                }
            }
            return one("list", MineCalls.page(rows, c.num("page", 1), c.num("number", 20)).getJSONArray("list"));
        });

        // The one-cent SVIP offer: for a user who was never a member and has not begun one (type 0: none).
        s.post("/api/v8/vip/trial", c -> {
            JSONObject me = c.me();
            JSONObject pack = store.rows("vipPackages", "isContinuous", 1).stream().findFirst().orElse(null);
            boolean offer = me.getLongValue("endTime") == 0 && store.rows("vipSignings", "uid", c.uid()).isEmpty() && pack != null;
            JSONObject config = new JSONObject();
            config.put("type", offer ? pack.getIntValue("type") : 0);
            config.put("title", offer ? pack.getString("title") : "");
            config.put("money", offer ? pack.getIntValue("money") : 0);
            config.put("trialMoney", offer ? 1 : 0);
            return one("config", config);
        });

        // A member agreement begun with WeChat: the mini program that would sign it (WeChat never answers here).
        s.post("/api/v8/pay/wechat-pre-sign", c -> {
            JSONObject pack = store.row("vipPackages", "type", c.num("type", 0));
            if (pack == null) {
                throw new Fail(400, "套餐不存在");
            }
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("vipSignings", "id"));
            row.put("uid", c.uid());
            row.put("type", pack.getIntValue("type"));
            row.put("status", 0);
            row.put("created_at", Store.now());
            store.table("vipSignings").add(row);
            JSONObject data = new JSONObject();
            data.put("miniprogram_username", "gh_vip_sign");
            data.put("miniprogram_path", "pages/sign/sign?id=" + row.getIntValue("id"));
            return data;
        });
    }

    // ---------------------------------------------------------------- groups

    private static void registerGroups(StandInServer s, Store store) {
        // Group dresses (type 1), roles (2), cars (3) and signs (4) bought with gold: the seed's groupOrderItems.
        s.post("/api/v4/grouporders/pay", c -> {
            JSONObject item = null;
            for (JSONObject i : store.rows("groupOrderItems", "type", c.num("type", 0))) {
                item = i.getString("id").equals(c.str("typeId")) ? i : item;
            }
            if (item == null) {
                throw new Fail(400, "商品不存在");
            }
            spend(store, c.me(), item.getIntValue("point"), "购买" + item.getString("name"));
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("groupOrders", "id"));
            row.put("uid", c.uid());
            row.put("gid", c.str("gid"));
            row.put("type", item.getIntValue("type"));
            row.put("typeId", item.getString("id"));
            row.put("name", item.getString("name"));
            row.put("created_at", Store.now());
            row.put("endTime", Store.now() + item.getIntValue("days") * 86400L);
            store.table("groupOrders").add(row);
            return one("toastDesc", "购买成功：" + item.getString("name"));
        });

        // A group's flow cards: the seed's cards, with the flow the group holds (bought since).
        s.post("/api/v6/group/flow-census", c -> {
            DiscoveryCalls.group(store, c.str("gid"));
            int flow = store.rows("groupFlowBuys", "gid", c.str("gid")).stream().mapToInt(r -> r.getIntValue("number")).sum();
            JSONObject data = new JSONObject();
            data.put("realFlowNum", flow);
            data.put("config", store.table("groupFlowCards"));
            return data;
        });
        s.post("/api/v6/group/buy-flow", c -> {
            DiscoveryCalls.group(store, c.str("gid"));
            JSONObject card = store.row("groupFlowCards", "id", c.num("typeId", 0));
            if (card == null) {
                throw new Fail(400, "请选择流量卡");
            }
            spend(store, c.me(), card.getIntValue("point"), "购买群流量卡");
            JSONObject row = new JSONObject();
            row.put("gid", c.str("gid"));
            row.put("uid", c.uid());
            row.put("typeId", card.getIntValue("id"));
            row.put("number", card.getIntValue("number"));
            row.put("created_at", Store.now());
            store.table("groupFlowBuys").add(row);
            return new JSONObject();
        });

        // A sleeping group's owner asks to wake it (reason, at most 200 characters).
        s.post("/api/v5/group/apply-lively", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            String reason = c.str("reason").trim();
            if (reason.isEmpty() || reason.length() > 200) {
                throw new Fail(400, "请输入200字以内的理由");
            }
            if (DiscoveryCalls.role(group, c.uid()) != 1) {
                throw new Fail(400, "只有群主可以申请重启群组");
            }
            JSONObject row = new JSONObject();
            row.put("gid", group.getString("gid"));
            row.put("uid", c.uid());
            row.put("reason", reason);
            row.put("created_at", Store.now());
            store.table("livelyApplies").add(row);
            return new JSONObject();
        });

        // Groups to join after leaving one: those the caller is not in.
        s.post("/api/v8/group/quit-recommend", c -> {
            JSONArray groups = new JSONArray();
            for (Object o : store.table("groups")) {
                JSONObject g = (JSONObject) o;
                if (!DiscoveryCalls.isMember(g, c.uid()) && groups.size() < 3) {
                    JSONObject row = new JSONObject();
                    row.put("gid", g.getIntValue("gid"));
                    row.put("name", g.getString("name"));
                    row.put("avatar", g.getString("avatar"));
                    row.put("introduction", g.getString("introduction"));
                    groups.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("title", "这些群组也许适合你");
            data.put("groups", groups);
            return data;
        });
    }

    // ---------------------------------------------------------------- grade

    /** The tip under a grade level's card (MineCalls' level/home): the level's rights (the seed's gradeRights), which a tap on it lists. */
    static String levelTip(Store store, JSONObject level, boolean got) {
        int rights = store.rows("gradeRights", "level", level.getIntValue("id")).size();
        return rights == 0 ? "" : (got ? "已获得" : "升级可获得") + rights + "项等级权益";
    }

    private static void registerGrade(StandInServer s, Store store) {
        // A grade level's rights (the seed's gradeRights), got (status) when the caller's exp reached that level.
        s.post("/api/v1/level/grade-right", c -> {
            JSONObject level = store.row("gradeLevels", "id", c.num("level", 0));
            if (level == null) {
                throw new Fail(400, "等级不存在");
            }
            boolean got = c.me().getIntValue("exp") >= level.getIntValue("exp");
            JSONArray rights = new JSONArray();
            for (JSONObject r : store.rows("gradeRights", "level", level.getIntValue("id"))) {
                JSONObject row = new JSONObject();
                row.putAll(r);
                row.put("status", got);
                rights.add(row);
            }
            return rights;
        });

        // What the task pages link to (position 2: publishing): the newest topics, as activities.
        s.post("/api/v1/index/activity/position", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject topic : MineCalls.newestFirst(store.table("topics").toJavaList(JSONObject.class))) {
                JSONObject row = new JSONObject();
                row.put("id", topic.getIntValue("id"));
                row.put("title", topic.getString("title"));
                row.put("introduction", topic.getString("content"));
                row.put("type", 1);
                row.put("coverUrl", "");
                list.add(row);
            }
            return list;
        });

        // A task's extra reward after a reward video, once a day: the task's coins again.
        s.post("/api/v8/level/ad-task", c -> {
            JSONObject task = null;
            for (Object list : store.seedObject("gradeTasks").values()) {
                for (Object o : (JSONArray) list) {
                    task = ((JSONObject) o).getIntValue("id") == c.num("taskId", 0) ? (JSONObject) o : task;
                }
            }
            if (task == null || task.getIntValue("ad") != 1) {
                throw new Fail(400, "任务不存在");
            }
            for (JSONObject d : store.rows("doubleAwards", "uid", c.uid())) {
                if (d.getIntValue("taskId") == task.getIntValue("id") && MineCalls.today().equals(d.getString("day"))) {
                    throw new Fail(400, "今天已经领取过了");
                }
            }
            award(store, c.me(), task.getIntValue("id"), task.getIntValue("coins"), "看视频领奖励");
            return one("coins", task.getIntValue("coins"));
        });

        // The sign-in reward doubled after a reward video (type 2), or the offer closed (1): once a day.
        s.post("/api/v8/level/double-done", c -> {
            for (JSONObject d : store.rows("doubleAwards", "uid", c.uid())) {
                if (d.getIntValue("taskId") == 148 && MineCalls.today().equals(d.getString("day"))) {
                    return one("points", 0);
                }
            }
            int points = 0;
            if (c.num("type", 1) == 2) {
                for (Object o : store.seedObject("gradeTasks").getJSONArray("dayTasks")) {
                    points = ((JSONObject) o).getIntValue("id") == 148 ? ((JSONObject) o).getIntValue("coins") : points;
                }
            }
            award(store, c.me(), 148, points, "签到奖励翻倍");
            return one("points", points);
        });

        // The newcomer's level-up prompt: the level now, the next, and whether a task was done today.
        s.post("/api/v5/level/done-status", c -> {
            JSONObject me = c.me();
            int exp = me.getIntValue("exp");
            JSONObject now = null;
            JSONObject next = null;
            for (Object o : store.table("gradeLevels")) {
                JSONObject l = (JSONObject) o;
                now = exp >= l.getIntValue("exp") ? l : now;
                next = next == null && l.getIntValue("exp") > exp ? l : next;
            }
            boolean done = store.rows("taskDone", "uid", me.getIntValue("uid")).stream().anyMatch(t -> MineCalls.today().equals(t.getString("day")));
            JSONObject data = new JSONObject();
            data.put("status", done ? 1 : 0);
            data.put("nowLevelName", now == null ? "" : now.getString("name"));
            data.put("nowLevelIcon", now == null ? "" : now.getString("icon"));
            data.put("newLevelIcon", next == null ? "" : next.getString("icon"));
            data.put("flowerNumber", store.rows("flowers", "toUid", me.getIntValue("uid")).stream().mapToInt(f -> f.getIntValue("number")).sum());
            return data;
        });

        // Who helped the caller's pet (MineCalls' pet/click keeps "petHelps"), newest first, from index.
        s.post("/api/v8/pet/logs", c -> {
            List<JSONObject> helps = MineCalls.newestFirst(store.rows("petHelps", "toUid", c.uid()));
            int from = Math.max(0, c.num("index", 0));
            JSONArray list = new JSONArray();
            for (int i = from; i < helps.size() && i < from + c.num("number", 10); i++) {
                JSONObject helper = store.user(helps.get(i).getIntValue("uid"));
                long at = helps.get(i).getLongValue("created_at");
                JSONObject row = new JSONObject();
                row.put("nickname", helper == null ? "" : helper.getString("nickname"));
                row.put("avatar", helper == null ? "" : helper.getString("avatar"));
                row.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(at * 1000)));
                row.put("time", new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(at * 1000)));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("index", from + list.size());
            return data;
        });
    }

    /** Gives the coins of an extra reward (kept in "doubleAwards", one a task a day). */
    private static void award(Store store, JSONObject me, int taskId, int coins, String remark) {
        if (coins > 0) {
            MineCalls.addGold(store, me, coins, 3, remark);
        }
        JSONObject row = new JSONObject();
        row.put("uid", me.getIntValue("uid"));
        row.put("taskId", taskId);
        row.put("day", MineCalls.today());
        row.put("points", coins);
        store.table("doubleAwards").add(row);
    }

    // ---------------------------------------------------------------- sign-up extras

    private static void registerSignUp(StandInServer s, Store store) {
        // A new install, kept by device: type 1 (the new sign-up steps) as the app config chooses.
        s.open("/api/v1/app/install", c -> {
            String device = c.header("Uuid") == null ? "" : c.header("Uuid");
            boolean first = store.row("installs", "device", device) == null;
            if (first) {
                JSONObject row = new JSONObject();
                row.put("device", device);
                row.put("created_at", Store.now());
                store.table("installs").add(row);
            }
            JSONObject data = new JSONObject();
            data.put("type", store.seedObject("appConfig").getJSONObject("appConfig").getIntValue("appRegisterWay") == 2 ? 1 : 0);
            data.put("isNew", first ? 1 : 0);
            return data;
        });

        // The sign-up's goals and characters; num: how many users share a goal.
        s.post("/api/v3/tag/add-register", c -> {
            JSONObject me = c.me();
            List<Integer> goals = ids(c, "goals");
            me.put("goals", goals);
            me.put("characters", ids(c, "character"));
            int num = 0;
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                num += u != me && goals.contains(u.getIntValue("intention")) ? 1 : 0;
            }
            return one("num", num);
        });

        // Nicknames to pick at sign-up: the seed's for the gender, those no user has taken.
        s.post("/api/v8/user/ai-nickname-recommend", c -> {
            JSONArray names = new JSONArray();
            for (JSONObject n : store.rows("aiNicknames", "gender", c.num("gender", 2))) {
                if (store.row("users", "nickname", n.getString("name")) == null) {
                    names.add(n.getString("name"));
                }
            }
            return names;
        });

        // An introduction for the profession chosen (the seed's, else a general one).
        s.post("/api/v8/user/ai-introduction", c -> {
            JSONObject text = store.row("aiIntroductions", "profession", c.str("profession"));
            return one("introduction", (text != null ? text : store.row("aiIntroductions", "profession", "")).getString("text"));
        });

        // Today's fate: users of the other gender the caller does not follow yet, and the gift to greet them with.
        s.post("/api/v5/app/day-recommend", c -> {
            JSONObject me = c.me();
            JSONArray list = new JSONArray();
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                if (u.getIntValue("uid") != me.getIntValue("uid") && u.getIntValue("gender") != me.getIntValue("gender")
                        && !MineCalls.follows(store, me.getIntValue("uid"), u.getIntValue("uid"))) {
                    JSONObject row = new JSONObject();
                    row.put("uid", u.getIntValue("uid"));
                    row.put("nickname", u.getString("nickname"));
                    row.put("avatar", u.getString("avatar"));
                    row.put("fans", store.rows("follows", "toUid", u.getIntValue("uid")).size());
                    row.put("from", u.getString("currentCity"));
                    row.put("interest", u.getJSONArray("interestTags") == null ? new JSONArray() : u.getJSONArray("interestTags"));
                    list.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("gift", store.table("gifts").isEmpty() ? null : store.table("gifts").getJSONObject(0));
            data.put("type", 1);
            return data;
        });

        // Newcomers' welcome wall: the latest posts of others, with their authors.
        s.post("/api/v5/app/welcome", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject work : MineCalls.newestFirst(store.table("works").toJavaList(JSONObject.class))) {
                JSONObject author = store.user(work.getIntValue("uid"));
                if (author != null && author.getIntValue("uid") != c.uid() && list.size() < 6) {
                    JSONObject row = new JSONObject();
                    row.put("uid", author.getString("uid"));
                    row.put("nickname", author.getString("nickname"));
                    row.put("avatar", author.getString("avatar"));
                    row.put("content", work.getString("content"));
                    list.add(row);
                }
            }
            return one("list", list);
        });
    }

    // ---------------------------------------------------------------- the rest

    private static void registerMore(StandInServer s, Store store) {
        // The goods gold buys (the seed's), and how many the caller has bought.
        s.post("/api/v2/giftgoods/list", c -> {
            List<JSONObject> goods = store.table("giftGoods").toJavaList(JSONObject.class);
            JSONObject data = MineCalls.page(goods, c.num("page", 1), c.num("number", 10));
            data.put("orderCount", store.rows("goodsOrders", "uid", c.uid()).size());
            return data;
        });

        // A topic (the seed's or one the app made), for publishing under it.
        s.post("/api/v1/topic/info", c -> {
            JSONObject topic = store.row("topics", "id", c.num("id", 0));
            if (topic == null) {
                throw new Fail(404, "话题不存在");
            }
            JSONObject data = new JSONObject();
            data.put("id", topic.getString("id"));
            data.put("uid", topic.getString("uid"));
            data.put("title", topic.getString("title"));
            data.put("content", topic.getString("content"));
            data.put("summary", topic.getString("content"));
            data.put("sumNum", String.valueOf(store.rows("works", "topicId", topic.getString("id")).size()));
            return data;
        });

        // A third-party shopping live's page (func 1, liveId) or the caller's orders there (func 2).
        s.post("/api/v9/live/third-activity-live-url", c -> {
            int func = c.num("func", 1);
            JSONObject data = new JSONObject();
            data.put("func", func);
            data.put("liveId", c.str("liveId"));
            data.put("url", c.baseUrl() + "/h5/huimai/" + (func == 2 ? "orders?uid=" + c.uid() : "live?id=" + c.str("liveId")));
            return data;
        });

        // A live-streaming application, once until it is reviewed.
        s.post("/api/v2/memberrealauth/live-apply", c -> {
            if (store.row("liveApplies", "uid", c.uid()) != null) {
                throw new Fail(400, "您已提交开播申请，请耐心等待审核");
            }
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("status", 0);
            row.put("created_at", Store.now());
            store.table("liveApplies").add(row);
            return new JSONObject();
        });

        // A text the risk check stopped, reported as wrongly stopped (JSON body: words, text, type, sourceType).
        s.post("/api/v2/risk-control/text-feedback", c -> {
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("words", c.json == null ? null : c.json.get("words"));
            row.put("text", c.str("text"));
            row.put("type", c.num("type", 0));
            row.put("created_at", Store.now());
            store.table("textFeedbacks").add(row);
            return new JSONObject();
        });

        // The rich-user fraud warning closed (type as sent): it no longer pops.
        s.post("/api/v9/member-real-check/close-riche-risk", c -> {
            c.me().put("richeRiskPop", 0);
            c.me().put("richeRiskType", c.num("type", 0));
            return new JSONObject();
        });

        // The rate-us answer (1 rated, 2 declined): StartCalls' get-xqd-score reads is_score.
        s.post("/api/v3/user/set-xqd-score", c -> {
            c.me().put("is_score", c.num("is_score", 2));
            return new JSONObject();
        });

        // An application to be an editor (role 1 or 2, the seed's editorRoles): the first is taken, later ones wait.
        s.post("/api/v2/editor/apply", c -> {
            JSONObject role = store.row("editorRoles", "role", c.num("role", 0));
            if (role == null) {
                throw new Fail(400, "请选择申请的身份");
            }
            boolean pending = store.rows("editorApplies", "uid", c.uid()).stream().anyMatch(a -> a.getIntValue("role") == role.getIntValue("role"));
            if (!pending) {
                JSONObject row = new JSONObject();
                row.put("uid", c.uid());
                row.put("role", role.getIntValue("role"));
                row.put("status", 0);
                row.put("created_at", Store.now());
                store.table("editorApplies").add(row);
            }
            JSONObject data = new JSONObject();
            data.put("showWindow", true);
            data.put("status", 0);
            data.put("windowTitle", pending ? "申请审核中" : "申请已提交");
            data.put("windowText", pending ? "您已申请成为" + role.getString("name") + "，请耐心等待审核" : "您申请成为" + role.getString("name") + "，审核结果会通过消息通知您");
            data.put("windowButton", "我知道了");
            data.put("link", "");
            return data;
        });

        // An avatar to be beautified: kept as the caller's log (MineCalls' ai-avatar-log lists it), being made.
        s.post("/api/v8/user/ai-avatar", c -> {
            if (c.str("avatar").isEmpty()) {
                throw new Fail(400, "请先上传头像");
            }
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("aiAvatarLogs", "id"));
            row.put("uid", c.uid());
            row.put("avatar", c.str("avatar"));
            row.put("status", 0);
            row.put("created_at", Store.now());
            store.table("aiAvatarLogs").add(row);
            return one("id", row.getIntValue("id"));
        });

        // The profile completion (free once for the birthday, as is-free-edit-perfect says).
        s.post("/api/v3/user/is-free-edit-perfect", c -> {
            boolean free = c.me().getIntValue("edited_birthday") == 0;
            JSONObject data = new JSONObject();
            data.put("status", free ? 1 : 0);
            data.put("msg", free ? "生日仅有1次免费修改机会，确定修改吗？" : "您已经修改过生日了，如需再次修改请联系客服");
            return data;
        });
        s.post("/api/v3/user/edit-perfect", c -> {
            JSONObject me = c.me();
            if (c.str("nickname").trim().isEmpty()) {
                throw new Fail(400, "昵称不能为空");
            }
            String birthday = c.str("birthday");
            if (!birthday.isEmpty() && !birthday.equals(me.getString("birthday"))) {
                if (me.getIntValue("edited_birthday") > 0) {
                    throw new Fail(400, "生日只能修改一次");
                }
                me.put("birthday", birthday);
                me.put("age", java.time.Year.now().getValue() - Integer.parseInt(birthday.substring(0, 4)));
                me.put("edited_birthday", 1);
            }
            if (c.num("gender", 0) > 0 && c.num("gender", 0) != me.getIntValue("gender")) {
                if (me.getIntValue("edited_gender") > 0) {
                    throw new Fail(400, "性别只能修改一次");
                }
                me.put("gender", c.num("gender", 0));
                me.put("edited_gender", 1);
            }
            for (String key : new String[]{"cityAdcode", "currentCityAdcode"}) {
                JSONObject city = store.row("cities", "code", c.str(key));
                if (city != null) {
                    me.put(key, c.num(key, 0));
                    me.put("cityAdcode".equals(key) ? "cityName" : "currentCity", city.getString("name"));
                }
            }
            me.put("nickname", c.str("nickname").trim());
            me.put("introduction", c.str("introduction"));
            if (!c.str("avatar").isEmpty()) {
                me.put("avatar", c.str("avatar"));
                me.put("isDefaultAvatar", 0);
            }
            return new JSONObject();
        });

        // The work-PK: releasing a resident, the gift that buys the caller free of a boss, the changes read.
        s.post("/api/v6/work-pk/release", c -> {
            JSONObject row = null;
            for (JSONObject r : store.rows("workPk", "bossUid", c.uid())) {
                row = r.getIntValue("uid") == c.num("otherUid", 0) ? r : row;
            }
            if (row == null) {
                throw new Fail(400, "对方不是你的居民");
            }
            store.table("workPk").remove(row);
            JSONObject log = new JSONObject();
            log.put("uid", row.getIntValue("uid"));
            log.put("otherUid", c.uid());
            log.put("content", c.me().getString("nickname") + "释放了你");
            log.put("created_at", Store.now());
            store.table("workPkLogs").add(log);
            return new JSONObject();
        });
        s.post("/api/v6/work-pk/secure-gift", c -> {
            JSONObject boss = store.row("workPk", "uid", c.uid());
            JSONObject gift = null;
            if (boss != null) {
                for (Object o : store.table("gifts")) {
                    JSONObject g = (JSONObject) o;
                    gift = g.getIntValue("money") >= 10 && (gift == null || g.getIntValue("money") < gift.getIntValue("money")) ? g : gift;
                }
            }
            return one("gift", gift);
        });
        s.post("/api/v6/work-pk/change-read", c -> {
            for (JSONObject log : store.rows("workPkLogs", "uid", c.uid())) {
                log.put("read", true);
            }
            return new JSONObject();
        });
    }
}
