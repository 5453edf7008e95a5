/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of live rooms' controls (mic seats, decorations, managers, red packets, wishes, programs, PK), the live course and groups pages, the games and the real-person check (parts live, krtc, liveoperation, game).
 *
 * What it keeps, besides ChatLiveCalls' rooms ("lives": a room's seats are its "micList" of uids, and each seat's
 * switches {is_close, type, startTime} sit in the room's "micStates" by uid) and the one gold balance (MineCalls):
 * - decorations: the shop is the seed's "walletShop" (by kind: avatarDecoration, messageDecoration, profileDecoration,
 *   backgroundDecoration, welcomeDecoration, liveAvatarDecoration; each item's "type" 1 to 6 in that order); what a user
 *   owns is the table "decorations" {uid, kind, id, type, name, ..., get_id, is_use, stop_time} that MineCalls' wallet
 *   lists; "decorationGifts" {id, uid, toUid, decorationId, liveId, created_at} (decorations given).
 * - rooms: "liveManagers" {anchorUid, uid, created_at}, "liveMutes" {liveId, uid}, "liveKicks" {liveId, uid, forbiddenEnter},
 *   "liveNotices" {id, liveId, uid, toUid, content, created_at} (the notices a room's users send each other, which the
 *   IM service would carry as the room group's custom data); users keys "micMinutes" (video-seat minutes bought, the
 *   seed's "micMinutePackages") and "liveLecturer".
 * - the live courses a lecturer sells: the seed's "liveCourses" {id, uid, name, icon, points, cost_rmb, like_num}.
 * - the real-person check: users keys "aliveChecks" (face checks made) and "realNameBought"; the seed's "countries".
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class LiveRoomCalls {

    /** The decoration kinds of the shop, by their type (1 to 6). */
    private static final String[] DECORATION_KINDS = {"avatarDecoration", "messageDecoration", "profileDecoration",
            "backgroundDecoration", "welcomeDecoration", "liveAvatarDecoration"};
    /** Managers an anchor may name. */
    private static final int MAX_MANAGERS = 5;
    /** People on a room's seats besides the anchor. */
    private static final int MAX_SEATS = 4;
    /** Face checks a user may start for free; each further one costs ALIVE_CHECK_PRICE gold. */
    private static final int FREE_ALIVE_CHECKS = 3;
    private static final int ALIVE_CHECK_PRICE = 20000;
    /** Gold a second real-name binding of an ID card costs. */
    private static final int REAL_NAME_PRICE = 1000;

    private LiveRoomCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        registerAllowed(s, store);
        registerDecorations(s, store);
        registerSeats(s, store);
        registerManagers(s, store);
        registerAnchorRoom(s, store);
        registerPacketsAndWishes(s, store);
        registerFansAndRecords(s, store);
        registerRealCheck(s, store);
    }

    // ---------------------------------------------------------------- who may watch: courses and groups

    private static void registerAllowed(StandInServer s, Store store) {
        // A lecturer (one who sells courses) may open a live to the buyers of a course or the members of a group.
        s.post("/api/v8/live/check-lecturer", c -> {
            JSONObject data = new JSONObject();
            data.put("status", store.rows("liveCourses", "uid", c.uid()).isEmpty() ? 0 : 1);
            data.put("applyUrl", "");
            return data;
        });

        // The caller's courses, a page of size at a time.
        s.post("/api/v8/live/course-list", c -> {
            JSONObject data = new JSONObject();
            data.put("list", ChatLiveCalls.page(store.rows("liveCourses", "uid", c.uid()), c.num("page", 1), c.num("size", 10)));
            return data;
        });

        // The groups the caller owns, whose members a live may be opened to.
        s.post("/api/v8/group/live-groups", c -> {
            JSONArray list = new JSONArray();
            for (Object o : store.table("groups")) {
                JSONObject group = (JSONObject) o;
                if (String.valueOf(c.uid()).equals(group.getString("ownerUid"))) {
                    list.add(DiscoveryCalls.island(store, c.uid(), group));
                }
            }
            return list;
        });
    }

    // ---------------------------------------------------------------- decorations

    private static void registerDecorations(StandInServer s, Store store) {
        // The decorations one may give: the shop's, by kind.
        s.post("/api/v4/decoration/list", c -> {
            JSONObject shop = store.seedObject("walletShop");
            JSONObject list = new JSONObject();
            for (String kind : DECORATION_KINDS) {
                list.put(kind, shop.getJSONArray(kind) == null ? new JSONArray() : shop.getJSONArray(kind));
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // Buying a decoration of the shop for oneself: its price in gold, for its days (a second buy adds the days).
        s.post("/api/v3/wallet/buy-decoration", c -> {
            JSONObject me = c.me();
            JSONObject item = shopItem(store, c.num("id", 0));
            pay(store, me, item.getIntValue("points"), "购买装扮" + item.getString("name"));
            JSONObject owned = give(store, c.uid(), item);
            JSONObject data = new JSONObject();
            data.put("get_id", owned.getIntValue("get_id"));
            data.put("stop_time", owned.getLongValue("stop_time"));
            return data;
        });

        // Wearing an owned decoration: it takes the place of the one of its kind worn before.
        s.post("/api/v3/wallet/use-decoration", c -> {
            JSONObject owned = null;
            for (JSONObject row : store.rows("decorations", "uid", c.uid())) {
                if (row.getIntValue("id") == c.num("id", 0) && row.getLongValue("stop_time") > Store.now()) {
                    owned = row;
                }
            }
            if (owned == null) {
                throw new Fail(400, "请先购买该装扮");
            }
            for (JSONObject row : store.rows("decorations", "uid", c.uid())) {
                if (owned.getString("kind").equals(row.getString("kind"))) {
                    row.put("is_use", row == owned ? 1 : 0);
                }
            }
            return new JSONObject();
        });

        // Taking off the decoration of a type.
        s.post("/api/v3/user/cancel-decoration", c -> {
            String kind = kind(c.num("type", 0));
            for (JSONObject row : store.rows("decorations", "uid", c.uid())) {
                if (kind.equals(row.getString("kind"))) {
                    row.put("is_use", 0);
                }
            }
            return new JSONObject();
        });

        // Giving a decoration (type 1; 2 is a car, of which the shop has none): one the giver owns and does not wear
        // is handed over, else the shop's is paid for; in a live room it goes to the anchor.
        s.post("/api/v4/decoration/send", c -> {
            JSONObject me = c.me();
            JSONObject to = ChatLiveCalls.other(store, c.str("toUid"));
            if (to.getIntValue("uid") == c.uid()) {
                throw new Fail(400, "不能送给自己");
            }
            if (c.num("type", 1) != 1) {
                throw new Fail(404, "装扮不存在");
            }
            JSONObject item = shopItem(store, c.num("decorationId", 0));
            int number = Math.max(1, c.num("number", 1));
            JSONObject held = null;
            for (JSONObject row : store.rows("decorations", "uid", c.uid())) {
                if (row.getIntValue("id") == item.getIntValue("id") && row.getIntValue("is_use") == 0 && row.getLongValue("stop_time") > Store.now()) {
                    held = row;
                }
            }
            if (held != null) {
                store.table("decorations").remove(held);
                number--;
            }
            if (number > 0) {
                pay(store, me, item.getIntValue("points") * number, "赠送装扮" + item.getString("name"));
            }
            for (int i = 0; i < Math.max(1, c.num("number", 1)); i++) {
                give(store, to.getIntValue("uid"), item);
            }
            JSONObject log = new JSONObject();
            log.put("id", store.nextId("decorationGifts", "id"));
            log.put("uid", c.uid());
            log.put("toUid", to.getIntValue("uid"));
            log.put("decorationId", item.getIntValue("id"));
            log.put("liveId", c.num("liveId", 0));
            log.put("created_at", Store.now());
            store.table("decorationGifts").add(log);
            JSONObject data = new JSONObject();
            data.put("logId", log.getIntValue("id"));
            return data;
        });
    }

    private static String kind(int type) throws Fail {
        if (type < 1 || type > DECORATION_KINDS.length) {
            throw new Fail(400, "装扮类型不存在");
        }
        return DECORATION_KINDS[type - 1];
    }

    /** A decoration of the shop by id. */
    private static JSONObject shopItem(Store store, int id) throws Fail {
        JSONObject shop = store.seedObject("walletShop");
        for (String kind : DECORATION_KINDS) {
            JSONArray items = shop.getJSONArray(kind);
            for (Object o : items == null ? new JSONArray() : items) {
                if (((JSONObject) o).getIntValue("id") == id) {
                    JSONObject item = new JSONObject();
                    item.putAll((JSONObject) o);
                    item.put("kind", kind);
                    return item;
                }
            }
        }
        throw new Fail(404, "装扮不存在");
    }

    /** The user gets the decoration for its days (added to the days left of one already owned). */
    private static JSONObject give(Store store, int uid, JSONObject item) {
        long days = 86400L * Math.max(1, item.getIntValue("expire_day"));
        for (JSONObject row : store.rows("decorations", "uid", uid)) {
            if (row.getIntValue("id") == item.getIntValue("id")) {
                row.put("stop_time", Math.max(row.getLongValue("stop_time"), Store.now()) + days);
                return row;
            }
        }
        JSONObject row = new JSONObject();
        row.putAll(item);
        row.put("uid", uid);
        row.put("get_id", store.nextId("decorations", "get_id"));
        row.put("is_use", 0);
        row.put("stop_time", Store.now() + days);
        store.table("decorations").add(row);
        return row;
    }

    /** Takes gold from the user; too little answers the recharge prompt (421). */
    static void pay(Store store, JSONObject user, int gold, String remark) throws Fail {
        if (gold > MineCalls.gold(user)) {
            throw new Fail(421, "金币不足，请先充值");
        }
        MineCalls.addGold(store, user, -gold, 2, remark);
    }

    // ---------------------------------------------------------------- seats

    private static void registerSeats(StandInServer s, Store store) {
        // Leaving a seat (or the anchor or a manager taking someone off it); one who has left already stays off.
        s.post("/api/v4/live/down-mic", c -> {
            JSONObject live = ChatLiveCalls.live(store, c.str("liveId"));
            JSONArray mics = live.getJSONArray("micList");
            if (c.num("uid", 0) == c.uid() && (mics == null || !mics.contains(c.uid()))) {
                return new JSONObject();
            }
            int uid = seated(store, c, live);
            live.getJSONArray("micList").removeIf(o -> String.valueOf(o).equals(String.valueOf(uid)));
            micStates(live).remove(String.valueOf(uid));
            return new JSONObject();
        });

        // Closing (status 2) or opening (1) a seat's mic.
        s.post("/api/v5/live/mic-status", c -> {
            JSONObject live = ChatLiveCalls.live(store, c.str("liveId"));
            int uid = seated(store, c, live);
            micState(live, uid).put("is_close", c.num("status", 1) == 2 ? 1 : 0);
            return new JSONObject();
        });

        // Switching a seat between video (0) and voice (1).
        s.post("/api/v4/live/edit-mic", c -> {
            JSONObject live = ChatLiveCalls.live(store, c.str("liveId"));
            int uid = seated(store, c, live);
            micState(live, uid).put("type", c.num("type", 0) == 1 ? 1 : 0);
            return new JSONObject();
        });

        // The video-seat minutes the caller has left; a minute on a video seat of the room uses one up.
        s.post("/api/v4/live/check-mic", c -> {
            JSONObject me = c.me();
            JSONObject live = ChatLiveCalls.live(store, c.str("live_id"));
            JSONObject state = micStates(live).getJSONObject(String.valueOf(c.uid()));
            if (state != null && state.getIntValue("type") == 0) {
                long minutes = (Store.now() - state.getLongValue("checkedAt")) / 60;
                if (minutes > 0) {
                    me.put("micMinutes", Math.max(0, me.getIntValue("micMinutes") - (int) minutes));
                    state.put("checkedAt", state.getLongValue("checkedAt") + minutes * 60);
                }
            }
            JSONObject data = new JSONObject();
            data.put("mic_minutes", me.getIntValue("micMinutes"));
            return data;
        });

        // The packages of video-seat minutes on sale.
        s.post("/api/v4/live/mic-minutes-list", c -> store.table("micMinutePackages"));

        s.post("/api/v4/live/buy-mic", c -> {
            JSONObject me = c.me();
            JSONObject pack = store.row("micMinutePackages", "id", c.str("id"));
            if (pack == null) {
                throw new Fail(404, "套餐不存在");
            }
            pay(store, me, pack.getIntValue("points"), "购买连麦时长" + pack.getIntValue("minutes") + "分钟");
            me.put("micMinutes", me.getIntValue("micMinutes") + pack.getIntValue("minutes"));
            JSONObject data = new JSONObject();
            data.put("mic_minutes", me.getIntValue("micMinutes"));
            return data;
        });

        // A notice from one user of a room to another (a mic request, invite or answer), kept with the room.
        s.post("/api/v4/live/notice", c -> {
            JSONObject live = ChatLiveCalls.live(store, c.str("id"));
            JSONObject to = ChatLiveCalls.other(store, c.str("uid"));
            if (c.str("content").trim().isEmpty()) {
                throw new Fail(400, "内容不能为空");
            }
            JSONObject notice = new JSONObject();
            notice.put("id", store.nextId("liveNotices", "id"));
            notice.put("liveId", live.getIntValue("id"));
            notice.put("uid", c.uid());
            notice.put("toUid", to.getIntValue("uid"));
            notice.put("content", c.str("content"));
            notice.put("created_at", Store.now());
            store.table("liveNotices").add(notice);
            return new JSONObject();
        });
    }

    /**
     * An online user of the room as the anchor's 连麦 list marks them (ChatLiveCalls' /live/users): micStatus 1 on a seat
     * (连麦中); isInvitedToMic 1 when the room sent them a mic invite (a "live_mic_invite" notice) and they are not seated
     * yet (已邀请), else 2.
     */
    static void micMarks(Store store, JSONObject live, JSONObject user) {
        int uid = user.getIntValue("uid");
        JSONArray mics = live.getJSONArray("micList");
        boolean seated = mics != null && (mics.contains(uid) || mics.contains(String.valueOf(uid)));
        boolean invited = false;
        for (JSONObject notice : store.rows("liveNotices", "liveId", live.getString("id"))) {
            invited |= notice.getIntValue("toUid") == uid && notice.getString("content").contains("\"live_mic_invite\"");
        }
        user.put("micStatus", seated ? 1 : 0);
        user.put("isInvitedToMic", invited && !seated ? 1 : 2);
    }

    /** The seated uid the call names, which the caller may act on: their own seat, or any as the anchor or a manager. */
    private static int seated(Store store, Call c, JSONObject live) throws Fail {
        int uid = c.num("uid", 0);
        if (uid != c.uid() && role(store, live, c.uid()) == 0) {
            throw new Fail(403, "您没有权限操作麦位");
        }
        JSONArray mics = live.getJSONArray("micList");
        if (mics == null || !mics.contains(uid) && !mics.contains(String.valueOf(uid))) {
            throw new Fail(400, "该用户已不在麦上");
        }
        return uid;
    }

    private static JSONObject micStates(JSONObject live) {
        JSONObject states = live.getJSONObject("micStates");
        if (states == null) {
            states = new JSONObject();
            live.put("micStates", states);
        }
        return states;
    }

    private static JSONObject micState(JSONObject live, int uid) {
        JSONObject state = micStates(live).getJSONObject(String.valueOf(uid));
        if (state == null) {
            state = new JSONObject();
            state.put("is_close", 0);
            state.put("type", live.getIntValue("type"));
            state.put("checkedAt", Store.now());
            micStates(live).put(String.valueOf(uid), state);
        }
        return state;
    }

    // ---------------------------------------------------------------- the room's people: roles, managers, muting

    /** A user's role in a room: 1 its anchor, 2 a manager the anchor named, else 0. */
    private static int role(Store store, JSONObject live, int uid) {
        if (uid == live.getIntValue("uid")) {
            return 1;
        }
        return manager(store, live.getIntValue("uid"), uid) == null ? 0 : 2;
    }

    private static JSONObject manager(Store store, int anchorUid, int uid) {
        for (JSONObject row : store.rows("liveManagers", "anchorUid", anchorUid)) {
            if (row.getIntValue("uid") == uid) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject mute(Store store, JSONObject live, int uid) {
        for (JSONObject row : store.rows("liveMutes", "liveId", live.getIntValue("id"))) {
            if (row.getIntValue("uid") == uid) {
                return row;
            }
        }
        return null;
    }

    /** A user as the room's people lists show them. */
    private static JSONObject person(Store store, JSONObject live, JSONObject user) {
        JSONObject item = new JSONObject();
        item.put("uid", user.getIntValue("uid"));
        item.put("nickname", user.getString("nickname"));
        item.put("avatar", user.getString("avatar"));
        JSONObject manager = manager(store, live.getIntValue("uid"), user.getIntValue("uid"));
        item.put("isManager", manager != null);
        item.put("setTime", manager == null ? "" : MineCalls.time(manager.getLongValue("created_at")));
        JSONArray viewers = live.getJSONArray("viewers");
        item.put("inRoom", viewers != null && viewers.contains(user.getIntValue("uid")));
        return item;
    }

    private static void registerManagers(StandInServer s, Store store) {
        // A user's standing in a room, which the user card adds to the profile.
        s.post("/api/v4/live/get-role", c -> {
            JSONObject live = ChatLiveCalls.live(store, c.str("liveId"));
            JSONObject user = ChatLiveCalls.other(store, c.str("userId"));
            JSONObject data = new JSONObject();
            data.put("role", role(store, live, user.getIntValue("uid")));
            data.put("forbiddenTalk", mute(store, live, user.getIntValue("uid")) == null ? 0 : 1);
            int level = 0;
            for (JSONObject member : store.rows("fanClubs", "anchorUid", live.getIntValue("uid"))) {
                if (member.getIntValue("uid") == user.getIntValue("uid")) {
                    level = member.getIntValue("fandomLevel");
                }
            }
            JSONObject anchor = store.user(live.getIntValue("uid"));
            data.put("fandomLevel", level);
            data.put("fandomName", anchor.getString("fandomName") == null ? anchor.getString("nickname") + "的粉丝团" : anchor.getString("fandomName"));
            return data;
        });

        // The gift the user card offers for making friends (the cheapest of the catalogue); sendStatus 1 once the
        // caller follows the user.
        s.post("/api/v5/gift/friend-gift", c -> {
            JSONObject to = ChatLiveCalls.other(store, c.str("uid"));
            JSONObject cheapest = null;
            for (Object o : store.table("gifts")) {
                JSONObject gift = (JSONObject) o;
                if (cheapest == null || gift.getIntValue("money") < cheapest.getIntValue("money")) {
                    cheapest = gift;
                }
            }
            JSONObject data = new JSONObject();
            data.put("sendStatus", ChatLiveCalls.follows(store, c.uid(), to.getIntValue("uid")) ? 1 : 0);
            data.put("gift", cheapest);
            return data;
        });

        // Muting (operateType 1) or letting speak again (2) a user of the room: the anchor's or a manager's to do.
        s.post("/api/v4/live/forbidden-talk", c -> {
            JSONObject live = ChatLiveCalls.live(store, c.str("liveId"));
            JSONObject user = ChatLiveCalls.other(store, c.str("userId"));
            if (role(store, live, c.uid()) == 0) {
                throw new Fail(403, "您没有权限禁言");
            }
            if (role(store, live, user.getIntValue("uid")) != 0) {
                throw new Fail(400, "无法禁言主播和管理员");
            }
            JSONObject muted = mute(store, live, user.getIntValue("uid"));
            if (c.num("operateType", 1) == 1 && muted == null) {
                muted = new JSONObject();
                muted.put("liveId", live.getIntValue("id"));
                muted.put("uid", user.getIntValue("uid"));
                store.table("liveMutes").add(muted);
            } else if (c.num("operateType", 1) != 1 && muted != null) {
                store.table("liveMutes").remove(muted);
            }
            return new JSONObject();
        });

        // Putting a user out of the room (forbiddenEnter 1: for good): off the seats and the viewers.
        s.post("/api/v4/live/kick-out", c -> {
            JSONObject live = ChatLiveCalls.live(store, c.str("liveId"));
            JSONObject user = ChatLiveCalls.other(store, c.str("userId"));
            if (role(store, live, c.uid()) == 0 || role(store, live, user.getIntValue("uid")) == 1) {
                throw new Fail(403, "您没有权限踢出该用户");
            }
            Object uid = user.getIntValue("uid");
            if (live.getJSONArray("viewers") != null) {
                live.getJSONArray("viewers").remove(uid);
            }
            if (live.getJSONArray("micList") != null) {
                live.getJSONArray("micList").removeIf(o -> String.valueOf(o).equals(String.valueOf(uid)));
            }
            micStates(live).remove(String.valueOf(uid));
            JSONObject kick = new JSONObject();
            kick.put("liveId", live.getIntValue("id"));
            kick.put("uid", uid);
            kick.put("forbiddenEnter", c.num("forbiddenEnter", 0));
            store.table("liveKicks").add(kick);
            return new JSONObject();
        });

        // The anchor names (operateType 1) or drops (2) a manager.
        s.post("/api/v4/live/set-manager", c -> {
            JSONObject live = ChatLiveCalls.live(store, c.str("liveId"));
            JSONObject user = ChatLiveCalls.other(store, c.str("userId"));
            int anchor = live.getIntValue("uid");
            if (anchor != c.uid()) {
                throw new Fail(403, "只有主播可以设置管理员");
            }
            JSONObject row = manager(store, anchor, user.getIntValue("uid"));
            if (c.num("operateType", 1) == 1) {
                if (row != null) {
                    throw new Fail(400, "已经是管理员了");
                }
                if (store.rows("liveManagers", "anchorUid", anchor).size() >= MAX_MANAGERS) {
                    throw new Fail(400, "管理员最多" + MAX_MANAGERS + "人");
                }
                row = new JSONObject();
                row.put("anchorUid", anchor);
                row.put("uid", user.getIntValue("uid"));
                row.put("created_at", Store.now());
                store.table("liveManagers").add(row);
            } else if (row != null) {
                store.table("liveManagers").remove(row);
            }
            return new JSONObject();
        });

        // The anchor's managers.
        s.post("/api/v7/live/managers", c -> {
            JSONObject live = ChatLiveCalls.live(store, c.str("liveId"));
            JSONArray list = new JSONArray();
            for (JSONObject row : store.rows("liveManagers", "anchorUid", live.getIntValue("uid"))) {
                list.add(person(store, live, store.user(row.getIntValue("uid"))));
            }
            JSONObject data = new JSONObject();
            data.put("maxManagerNum", MAX_MANAGERS);
            data.put("list", list);
            return data;
        });

        // The room's viewers one may name a manager, found by a part of their nickname.
        s.post("/api/v7/live/users", c -> {
            JSONObject live = ChatLiveCalls.live(store, c.str("liveId"));
            List<JSONObject> found = new ArrayList<>();
            JSONArray viewers = live.getJSONArray("viewers") == null ? new JSONArray() : live.getJSONArray("viewers");
            for (Object uid : viewers) {
                JSONObject user = store.user(Integer.parseInt(String.valueOf(uid)));
                if (user != null && user.getString("nickname").contains(c.str("searchName"))) {
                    found.add(person(store, live, user));
                }
            }
            JSONObject data = new JSONObject();
            data.put("maxManagerNum", MAX_MANAGERS);
            data.put("list", ChatLiveCalls.page(found, c.num("page", 1), 20));
            return data;
        });
    }

    // ---------------------------------------------------------------- the anchor's room: setup, PC push, groups, thanks

    private static void registerAnchorRoom(StandInServer s, Store store) {
        // The anchor changes the running room: its background (bg_img) and whether the camera shows (type 1: hidden).
        s.post("/api/v4/live/edit", c -> {
            JSONObject live = ownLive(store, c, c.str("id"));
            if (c.has("bg_img")) {
                live.put("bgImg", c.str("bg_img"));
            }
            live.put("videoHidden", c.num("type", 0));
            return new JSONObject();
        });

        // A live pushed from a computer: the anchor's made live (made now if none) with the address and key to push to.
        s.post("/api/v8/live/get-stream", c -> {
            JSONObject me = c.me();
            if (!ChatLiveCalls.isAnchor(me)) {
                throw new Fail(403, "您还不是主播，请先申请开播");
            }
            JSONObject live = null;
            for (JSONObject row : store.rows("lives", "uid", c.uid())) {
                if (row.getIntValue("liveStatus") == 0) {
                    live = row;
                }
            }
            if (live == null) {
                live = newLive(store, me);
            }
            live.put("type", 1000);
            JSONObject data = new JSONObject();
            data.put("id", live.getIntValue("id"));
            data.put("rtmpUrl", "rtmp://" + c.header("Host").replaceAll(":.*", "") + "/live");
            data.put("streamKey", StartCalls.md5("stream:" + live.getIntValue("id")).substring(0, 16));
            return data;
        });

        // The computer live's details, as the start page sets them (form fields, as /live/create takes them).
        s.post("/api/v8/live/edit-stream", c -> {
            JSONObject me = c.me();
            JSONObject live = ownLive(store, c, c.str("liveId"));
            live.put("title", c.str("title").isEmpty() ? me.getString("nickname") + "的直播间" : c.str("title"));
            live.put("intro", c.str("intro"));
            live.put("coverPic", c.str("coverPic").isEmpty() ? me.getString("avatar") : c.str("coverPic"));
            live.put("interestId", c.str("interestId").isEmpty() ? "0" : c.str("interestId"));
            live.put("definition", c.str("definition").isEmpty() ? "480" : c.str("definition"));
            live.put("startTime", Store.now());
            JSONObject data = new JSONObject();
            for (String key : new String[]{"id", "uid", "channel", "definition", "title", "coverPic", "intro", "startTime", "interestId"}) {
                data.put(key, live.get(key));
            }
            data.put("isPush", c.num("isPush", 0));
            data.put("goodsList", new JSONArray());
            return data;
        });

        // The group a live is tied to ("0": none).
        s.post("/api/v5/live/set-group", c -> {
            JSONObject live = ownLive(store, c, c.str("liveId"));
            if (!"0".equals(c.str("gid"))) {
                DiscoveryCalls.group(store, c.str("gid"));
            }
            live.put("gid", c.str("gid"));
            return new JSONObject();
        });

        // The anchor's thanks to the live's givers, kept with the live.
        s.post("/api/v8/live/thanks", c -> {
            JSONObject live = ownLive(store, c, c.str("liveId"));
            if (c.str("message").trim().isEmpty()) {
                throw new Fail(400, "请输入感谢语");
            }
            live.put("thanks", c.str("message"));
            return new JSONObject();
        });

        // Hiding (status 1) or showing again (0) one's ended live in one's list of lives.
        s.post("/api/v4/live/set-hide-status", c -> {
            JSONObject live = ownLive(store, c, c.str("id"));
            live.put("isHide", c.num("status", 0) == 1 ? 1 : 0);
            return new JSONObject();
        });

        // The orders of the goods a live sold ("goodsOrders" {liveId, ...}: the shop is a web page; none here).
        s.post("/api/v2/live/goods-orders", c -> {
            ownLive(store, c, c.str("liveId"));
            JSONObject data = new JSONObject();
            data.put("list", ChatLiveCalls.page(store.rows("goodsOrders", "liveId", c.str("liveId")), c.num("page", 1), c.num("number", 20)));
            return data;
        });

        // A viewer who has stayed a while (type 1: a minute, 2: three) and given the anchor nothing here is offered the
        // three cheapest gifts.
        s.post("/api/v8/live/stay-pop", c -> {
            JSONObject live = ChatLiveCalls.live(store, c.str("lid"));
            boolean gave = false;
            for (JSONObject record : store.rows("giftRecords", "sourceId", live.getString("id"))) {
                gave |= record.getIntValue("uid") == c.uid() && record.getIntValue("source") == 3;
            }
            List<JSONObject> gifts = new ArrayList<>();
            for (Object o : store.table("gifts")) {
                gifts.add((JSONObject) o);
            }
            gifts.sort((a, b) -> a.getIntValue("money") - b.getIntValue("money"));
            JSONObject data = new JSONObject();
            data.put("isPop", gave || live.getIntValue("uid") == c.uid() ? 0 : 1);
            data.put("gifts", new JSONArray(new ArrayList<>(gifts.subList(0, Math.min(3, gifts.size())))));
            data.put("points", MineCalls.gold(c.me()));
            return data;
        });

        // A viewer's live task (the seed's "liveTasks", which MineCalls lists) done in a room, once a day.
        s.post("/api/v5/live/super-done-task", c -> {
            ChatLiveCalls.live(store, c.str("liveId"));
            if (store.row("liveTasks", "taskId", c.str("taskId")) == null) {
                throw new Fail(404, "任务不存在");
            }
            for (JSONObject done : store.rows("liveTasksDone", "uid", c.uid())) {
                if (done.getString("taskId").equals(c.str("taskId")) && MineCalls.today().equals(done.getString("day"))) {
                    return new JSONObject();
                }
            }
            JSONObject done = new JSONObject();
            done.put("uid", c.uid());
            done.put("taskId", c.str("taskId"));
            done.put("liveId", c.num("liveId", 0));
            done.put("day", MineCalls.today());
            store.table("liveTasksDone").add(done);
            return new JSONObject();
        });

        // The anchor's PK settings: the round's length and whether invites are taken.
        s.post("/api/v9/live-pk/get-config", c -> {
            JSONObject me = c.me();
            JSONObject self = new JSONObject();
            self.put("minute", me.containsKey("pkMinute") ? me.getIntValue("pkMinute") : PK_MINUTES[0]);
            self.put("status", me.containsKey("pkAccept") ? me.getIntValue("pkAccept") : 1);
            JSONArray config = new JSONArray();
            for (int minutes : PK_MINUTES) {
                JSONObject item = new JSONObject();
                item.put("name", minutes + "分钟");
                item.put("minutes", minutes);
                config.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("self", self);
            data.put("config", config);
            return data;
        });

        s.post("/api/v9/live-pk/set-config", c -> {
            int minute = c.num("minute", 0);
            boolean known = false;
            for (int minutes : PK_MINUTES) {
                known |= minutes == minute;
            }
            if (!known) {
                throw new Fail(400, "请选择PK时长");
            }
            c.me().put("pkMinute", minute);
            c.me().put("pkAccept", c.num("status", 1) == 1 ? 1 : 0);
            return new JSONObject();
        });

        // A viewer's spending limits in rooms (config dayPay: a day's, singlePay: one gift's; val 0: none).
        s.post("/api/v9/live/get-set-config", c -> {
            String config = consumeConfig(c.str("config"));
            JSONObject limits = c.me().getJSONObject("consumeLimits");
            JSONArray options = new JSONArray();
            for (int i = 0; i < CONSUME_LIMITS.length; i++) {
                JSONObject option = new JSONObject();
                option.put("title", CONSUME_LIMITS[i] + "金币");
                option.put("val", CONSUME_LIMITS[i]);
                option.put("defaultVal", i == 1 ? 1 : 0);
                options.add(option);
            }
            JSONObject data = new JSONObject();
            data.put("val", limits == null ? 0 : limits.getIntValue(config));
            data.put("configList", options);
            return data;
        });

        s.post("/api/v9/live/set-config", c -> {
            String config = consumeConfig(c.str("config"));
            int val = c.num("val", 0);
            boolean known = val == 0;
            for (int limit : CONSUME_LIMITS) {
                known |= limit == val;
            }
            if (!known) {
                throw new Fail(400, "请选择限额");
            }
            JSONObject limits = c.me().getJSONObject("consumeLimits");
            if (limits == null) {
                limits = new JSONObject();
                c.me().put("consumeLimits", limits);
            }
            limits.put(config, val);
            return new JSONObject();
        });
    }

    /** Minutes a PK round may last. */
    private static final int[] PK_MINUTES = {5, 10, 15};
    /** The spending limits one may set, in gold. */
    private static final int[] CONSUME_LIMITS = {1000, 5000, 10000, 50000};

    private static String consumeConfig(String config) throws Fail {
        if (!"dayPay".equals(config) && !"singlePay".equals(config)) {
            throw new Fail(400, "设置项不存在");
        }
        return config;
    }

    /** The live the call names, which must be the caller's. */
    private static JSONObject ownLive(Store store, Call c, String liveId) throws Fail {
        JSONObject live = ChatLiveCalls.live(store, liveId);
        if (live.getIntValue("uid") != c.uid()) {
            throw new Fail(403, "这不是您的直播间");
        }
        return live;
    }

    /** A new live of the anchor, made and not started, as /live/create makes one. */
    private static JSONObject newLive(Store store, JSONObject anchor) {
        JSONObject live = new JSONObject();
        int id = Math.max(store.nextId("lives", "id"), 301);
        live.put("id", id);
        live.put("uid", anchor.getIntValue("uid"));
        live.put("channel", "live_" + id);
        live.put("liveStatus", 0);
        live.put("praiseNum", 0);
        live.put("title", anchor.getString("nickname") + "的直播间");
        live.put("coverPic", anchor.getString("avatar"));
        live.put("micList", new JSONArray());
        live.put("viewers", new JSONArray());
        store.table("lives").add(live);
        return live;
    }

    // ---------------------------------------------------------------- red packets, their passwords, wishes, programs

    private static void registerPacketsAndWishes(StandInServer s, Store store) {
        // The anchor drops a red packet of total gold in number shares, to open regularTime seconds later; the gold is
        // paid now. It shows in the room's packet list (ChatLiveCalls' "liveBonuses").
        s.post("/api/v5/livebonus/create-bonus", c -> {
            JSONObject me = c.me();
            JSONObject live = ChatLiveCalls.live(store, c.str("lid"));
            int total = c.num("total", 0);
            int number = c.num("number", 0);
            if (number < 1 || total < number) {
                throw new Fail(400, "每个红包至少1金币");
            }
            pay(store, me, total, "直播间红包");
            JSONObject bonus = new JSONObject();
            bonus.put("id", store.nextId("liveBonuses", "id"));
            bonus.put("liveId", live.getIntValue("id"));
            bonus.put("uid", c.uid());
            bonus.put("total", total);
            bonus.put("number", number);
            bonus.put("getNumber", 0);
            bonus.put("regularTime", c.num("regularTime", 0));
            bonus.put("isRecruit", c.num("isRecruit", 0));
            bonus.put("isFanclub", c.num("isFanclub", 0));
            long opens = Store.now() + c.num("regularTime", 0);
            bonus.put("sendTime", new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINA).format(new java.util.Date(opens * 1000)));
            bonus.put("secret", StartCalls.md5("bonus:" + bonus.getIntValue("id")));
            bonus.put("created_at", Store.now());
            store.table("liveBonuses").add(bonus);
            tell(live, "live_bonus", bonusInfo(store, live, bonus, 0));
            return new JSONObject();
        });

        // A viewer takes a share of a packet once it opens: a random part of what is left (the last share all of it),
        // added to their gold; a second try answers the share taken, none left answers amount 0.
        s.post("/api/v5/livebonus/get-bonus", c -> {
            JSONObject me = c.me();
            JSONObject bonus = store.row("liveBonuses", "secret", c.str("secret"));
            if (bonus == null) {
                throw new Fail(404, "红包不存在");
            }
            if (Store.now() < bonus.getLongValue("created_at") + bonus.getIntValue("regularTime")) {
                throw new Fail(400, "红包还未开抢");
            }
            JSONObject anchor = store.user(bonus.getIntValue("uid"));
            if (bonus.getIntValue("isFanclub") == 1 && bonus.getIntValue("uid") != c.uid() && !fan(store, bonus.getIntValue("uid"), c.uid())) {
                throw new Fail(400, "加入主播的粉丝团才能领取");
            }
            List<JSONObject> grabs = store.rows("liveBonusGrabs", "bonusId", bonus.getString("id"));
            JSONObject mine = null;
            int taken = 0;
            for (JSONObject grab : grabs) {
                taken += grab.getIntValue("amount");
                mine = grab.getIntValue("uid") == c.uid() ? grab : mine;
            }
            int amount = mine == null ? 0 : mine.getIntValue("amount");
            int left = bonus.getIntValue("number") - grabs.size();
            if (mine == null && left > 0) {
                int rest = bonus.getIntValue("total") - taken;
                amount = left == 1 ? rest : Math.max(1, Math.min(rest - (left - 1), 1 + new java.util.Random().nextInt(Math.max(1, 2 * rest / left))));
                mine = new JSONObject();
                mine.put("bonusId", bonus.getString("id"));
                mine.put("uid", c.uid());
                mine.put("amount", amount);
                mine.put("created_at", Store.now());
                store.table("liveBonusGrabs").add(mine);
                bonus.put("getNumber", grabs.size() + 1);
                MineCalls.addGold(store, me, amount, 3, "领取直播间红包");
                JSONObject live = ChatLiveCalls.live(store, bonus.getString("liveId"));
                tell(live, "live_bonus", bonusInfo(store, live, bonus, 0));
            }
            JSONArray list = new JSONArray();
            for (JSONObject grab : store.rows("liveBonusGrabs", "bonusId", bonus.getString("id"))) {
                JSONObject user = store.user(grab.getIntValue("uid"));
                JSONObject row = new JSONObject();
                row.put("uid", user.getIntValue("uid"));
                row.put("nickname", user.getString("nickname"));
                row.put("avatar", user.getString("avatar"));
                row.put("amount", grab.getIntValue("amount"));
                row.put("createdAt", MineCalls.time(grab.getLongValue("created_at")));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("status", amount > 0 ? 1 : 0);
            data.put("amount", amount);
            data.put("typeName", "直播红包");
            data.put("title", anchor.getString("nickname") + "的红包");
            data.put("bonusId", bonus.getString("id"));
            data.put("bonusUid", anchor.getString("uid"));
            data.put("bonusNickname", anchor.getString("nickname"));
            data.put("bonusAvatar", anchor.getString("avatar"));
            data.put("describe", String.format("已领取%d/%d个", list.size(), bonus.getIntValue("number")));
            data.put("list", list);
            return data;
        });

        // Who took shares of a packet ("liveBonusGrabs" {bonusId, uid, amount, created_at}).
        s.post("/api/v5/livebonus/details-list", c -> {
            JSONObject bonus = store.row("liveBonuses", "id", c.str("id"));
            if (bonus == null) {
                throw new Fail(404, "红包不存在");
            }
            JSONArray list = new JSONArray();
            int taken = 0;
            for (JSONObject grab : store.rows("liveBonusGrabs", "bonusId", bonus.getString("id"))) {
                JSONObject user = store.user(grab.getIntValue("uid"));
                JSONObject row = new JSONObject();
                row.put("uid", grab.getIntValue("uid"));
                row.put("nickname", user.getString("nickname"));
                row.put("avatar", user.getString("avatar"));
                row.put("amount", grab.getIntValue("amount"));
                row.put("createdAt", MineCalls.time(grab.getLongValue("created_at")));
                list.add(row);
                taken += grab.getIntValue("amount");
            }
            JSONObject data = new JSONObject();
            data.put("typeName", "直播红包");
            data.put("describe", String.format("已领取%d/%d个，共%d/%d金币", list.size(), bonus.getIntValue("number"), taken, bonus.getIntValue("total")));
            data.put("list", ChatLiveCalls.page(new ArrayList<>(list.toJavaList(JSONObject.class)), c.num("page", 1), c.num("number", 20)));
            return data;
        });

        // The anchor's packet passwords ("liveComments" {id, uid, content}), those picked for the live marked status 1.
        s.post("/api/v6/live-bonus-comment/list", c -> {
            JSONArray used = usedComments(store, c.str("liveId"));
            JSONArray list = new JSONArray();
            for (JSONObject comment : store.rows("liveComments", "uid", c.uid())) {
                JSONObject row = new JSONObject();
                row.put("id", comment.getIntValue("id"));
                row.put("content", comment.getString("content"));
                row.put("scene", 1);
                row.put("sceneId", c.num("liveId", 0));
                row.put("status", used.contains(comment.getIntValue("id")) ? 1 : 0);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("useCount", used.size());
            data.put("list", list);
            return data;
        });

        s.post("/api/v6/live-bonus-comment/create", c -> {
            String content = commentText(c);
            JSONObject comment = new JSONObject();
            comment.put("id", store.nextId("liveComments", "id"));
            comment.put("uid", c.uid());
            comment.put("content", content);
            store.table("liveComments").add(comment);
            JSONObject data = new JSONObject();
            data.put("id", comment.getIntValue("id"));
            return data;
        });

        s.post("/api/v6/live-bonus-comment/edit", c -> {
            String content = commentText(c);
            ownComment(store, c).put("content", content);
            return new JSONObject();
        });

        s.post("/api/v6/live-bonus-comment/del", c -> {
            store.table("liveComments").remove(ownComment(store, c));
            return new JSONObject();
        });

        // The passwords picked for a live (JSON {ids, liveId}).
        s.post("/api/v6/live-bonus-comment/use", c -> {
            JSONObject body = c.json == null ? new JSONObject() : c.json;
            JSONArray ids = body.getJSONArray("ids") == null ? new JSONArray() : body.getJSONArray("ids");
            JSONArray mine = new JSONArray();
            for (Object id : ids) {
                JSONObject comment = store.row("liveComments", "id", id);
                if (comment != null && comment.getIntValue("uid") == c.uid()) {
                    mine.add(comment.getIntValue("id"));
                }
            }
            JSONObject uses = store.row("liveCommentUses", "liveId", body.getString("liveId"));
            if (uses == null) {
                uses = new JSONObject();
                uses.put("liveId", body.getString("liveId"));
                store.table("liveCommentUses").add(uses);
            }
            uses.put("ids", mine);
            return new JSONObject();
        });

        // The anchor makes a wish (JSON {liveId, isCarry, wishlist [{gift_id, icon, name, num, money}]}): the gifts the
        // room is to give; it takes the place of an open one. ChatLiveCalls' /live-wish/progress reports it.
        s.post("/api/v8/live-wish/start", c -> {
            JSONObject body = c.json == null ? new JSONObject() : c.json;
            JSONObject live = ownLive(store, c, body.getString("liveId"));
            JSONArray wishlist = body.getJSONArray("wishlist");
            if (wishlist == null || wishlist.isEmpty()) {
                throw new Fail(400, "请添加心愿礼物");
            }
            for (JSONObject wish : store.rows("liveWishes", "liveId", live.getString("id"))) {
                if (wish.getIntValue("status") <= 1) {
                    wish.put("status", 2);
                }
            }
            JSONObject wish = new JSONObject();
            wish.put("id", store.nextId("liveWishes", "id"));
            wish.put("uid", c.uid());
            wish.put("liveId", live.getIntValue("id"));
            wish.put("live_id", live.getIntValue("id"));
            wish.put("status", 1);
            wish.put("is_carry", body.getIntValue("isCarry"));
            wish.put("gifts", wishlist);
            wish.put("created", Store.now());
            wish.put("created_at", MineCalls.time(Store.now()));
            store.table("liveWishes").add(wish);
            tell(live, "live_wish_created", wishMessage(live, wish, c.me()));
            return new JSONObject();
        });

        // The room's open wish: each gift with how many the room gave since, the top giver of it, and the givers.
        s.post("/api/v8/live-wish/detail", c -> wishDetail(store, ChatLiveCalls.live(store, c.str("liveId"))));

        s.post("/api/v8/live-wish/close", c -> {
            JSONObject wish = store.row("liveWishes", "id", c.str("wishId"));
            if (wish == null || wish.getIntValue("uid") != c.uid()) {
                throw new Fail(404, "心愿不存在");
            }
            wish.put("status", 2);
            JSONObject live = ChatLiveCalls.live(store, wish.getString("liveId"));
            tell(live, "live_wish_closed", wishMessage(live, wish, c.me()));
            return new JSONObject();
        });

        // The anchor picks the room's programs (JSON {liveId, programIds}) from its list ("livePrograms" rows, which
        // ChatLiveCalls' /live/program-list reads); none picked closes the list. A room not made yet keeps them itself.
        s.post("/api/v8/live/set-program", c -> {
            JSONObject body = c.json == null ? new JSONObject() : c.json;
            if (body.getIntValue("liveId") == 0) {
                return new JSONObject();
            }
            JSONObject live = ownLive(store, c, body.getString("liveId"));
            JSONArray ids = body.getJSONArray("programIds") == null ? new JSONArray() : body.getJSONArray("programIds");
            for (JSONObject program : store.rows("livePrograms", "liveId", live.getString("id"))) {
                program.put("checked", ids.contains(program.getIntValue("id")));
            }
            return new JSONObject();
        });

        // A viewer pays for a draw among the programs they picked (JSON {liveId, programIds}): the drawn one is kept.
        s.post("/api/v8/live/buy-program", c -> {
            JSONObject body = c.json == null ? new JSONObject() : c.json;
            JSONObject live = ChatLiveCalls.live(store, body.getString("liveId"));
            JSONArray ids = body.getJSONArray("programIds") == null ? new JSONArray() : body.getJSONArray("programIds");
            List<JSONObject> choices = new ArrayList<>();
            for (JSONObject program : store.rows("livePrograms", "liveId", live.getString("id"))) {
                if (program.getBooleanValue("checked") && ids.contains(program.getIntValue("id"))) {
                    choices.add(program);
                }
            }
            if (choices.isEmpty()) {
                throw new Fail(400, "请选择节目");
            }
            pay(store, c.me(), ChatLiveCalls.PROGRAM_PRICE, "直播间点节目");
            JSONObject drawn = choices.get(new java.util.Random().nextInt(choices.size()));
            JSONObject buy = new JSONObject();
            buy.put("id", store.nextId("programBuys", "id"));
            buy.put("liveId", live.getIntValue("id"));
            buy.put("uid", c.uid());
            buy.put("programId", drawn.getIntValue("id"));
            buy.put("programName", drawn.getString("name"));
            buy.put("created_at", Store.now());
            store.table("programBuys").add(buy);
            JSONObject data = new JSONObject();
            data.put("programId", drawn.getIntValue("id"));
            return data;
        });

        // The room's drawn programs, newest first, before lastId.
        s.post("/api/v8/live/program-buy-logs", c -> {
            ChatLiveCalls.live(store, c.str("liveId"));
            List<JSONObject> logs = new ArrayList<>();
            int lastId = c.num("lastId", 0);
            for (JSONObject buy : store.rows("programBuys", "liveId", c.str("liveId"))) {
                if (lastId == 0 || buy.getIntValue("id") < lastId) {
                    JSONObject user = store.user(buy.getIntValue("uid"));
                    JSONObject row = new JSONObject();
                    row.put("id", buy.getIntValue("id"));
                    row.put("uid", buy.getIntValue("uid"));
                    row.put("nickname", user.getString("nickname"));
                    row.put("avatar", user.getString("avatar"));
                    row.put("programId", buy.getIntValue("programId"));
                    row.put("programName", buy.getString("programName"));
                    row.put("createdAt", buy.getLongValue("created_at"));
                    logs.add(0, row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", ChatLiveCalls.page(logs, 1, 20));
            return data;
        });
    }

    /**
     * The room's red packets as its detail shows them to the viewer (ChatLiveCalls' /live/detail puts them in): those
     * with shares left, when each opens, whether the viewer took one; and whether the viewer may drop one (the anchor).
     */
    static void bonuses(Store store, JSONObject live, int viewer, JSONObject detail) {
        JSONArray list = new JSONArray();
        for (JSONObject bonus : store.rows("liveBonuses", "liveId", live.getString("id"))) {
            JSONObject info = bonusInfo(store, live, bonus, viewer);
            if (info.getIntValue("surplusNumber") > 0 || info.getIntValue("getStatus") == 1) {
                list.add(info);
            }
        }
        detail.put("bonusList", list);
        detail.put("sendBonus", viewer == live.getIntValue("uid") ? 1 : 0);
    }

    /** A red packet as the room shows it to the viewer (LiveDetailBean.BonusInfo): shares left, when it opens, whether they took one. */
    private static JSONObject bonusInfo(Store store, JSONObject live, JSONObject bonus, int viewer) {
        JSONObject anchor = store.user(live.getIntValue("uid"));
        List<JSONObject> grabs = store.rows("liveBonusGrabs", "bonusId", bonus.getString("id"));
        boolean took = false;
        for (JSONObject grab : grabs) {
            took |= grab.getIntValue("uid") == viewer;
        }
        JSONObject info = new JSONObject();
        info.put("bonusId", bonus.getString("id"));
        info.put("lid", live.getIntValue("id"));
        info.put("liveId", live.getIntValue("id"));
        info.put("getStatus", took ? 1 : 0);
        info.put("total", bonus.getIntValue("total"));
        info.put("surplusNumber", bonus.getIntValue("number") - grabs.size());
        info.put("createdAt", bonus.getLongValue("created_at"));
        info.put("regularTime", bonus.getIntValue("regularTime"));
        info.put("netTime", Store.now());
        info.put("secret", bonus.getString("secret"));
        info.put("uid", anchor.getString("uid"));
        info.put("bonusUid", anchor.getString("uid"));
        info.put("bonusNickname", anchor.getString("nickname"));
        info.put("bonusAvatar", anchor.getString("avatar"));
        info.put("liveTitle", live.getString("title"));
        info.put("isFanclub", bonus.getIntValue("isFanclub"));
        info.put("isFollow", ChatLiveCalls.follows(store, viewer, live.getIntValue("uid")) ? 1 : 0);
        return info;
    }

    private static boolean fan(Store store, int anchorUid, int uid) {
        for (JSONObject member : store.rows("fanClubs", "anchorUid", anchorUid)) {
            if (member.getIntValue("uid") == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * The room's open wish (/live-wish/detail, and ChatLiveCalls' /live-wish/progress for the wish bar): each wished
     * gift with how many the room gave the anchor since the wish opened, the top giver of it, and the givers by gold.
     */
    static JSONObject wishDetail(Store store, JSONObject live) {
        JSONObject wish = null;
        for (JSONObject row : store.rows("liveWishes", "liveId", live.getString("id"))) {
            if (row.getIntValue("status") <= 1) {
                wish = row;
            }
        }
        JSONObject data = new JSONObject();
        if (wish == null) {
            data.put("gifts", new JSONArray());
            data.put("users", new JSONArray());
            return data;
        }
        java.util.Map<Integer, Integer> scores = new java.util.LinkedHashMap<>();
        JSONArray gifts = new JSONArray();
        int total = 0;
        for (Object o : wish.getJSONArray("gifts")) {
            JSONObject wished = (JSONObject) o;
            JSONObject gift = store.row("gifts", "id", wished.getString("gift_id"));
            JSONObject item = new JSONObject();
            if (gift != null) {
                item.putAll(gift);
            }
            item.put("id", wished.getString("gift_id"));
            item.put("num", wished.getIntValue("num"));
            int count = 0;
            java.util.Map<Integer, Integer> byGiver = new java.util.HashMap<>();
            for (JSONObject record : store.rows("giftRecords", "sourceId", live.getString("id"))) {
                if (record.getIntValue("source") == 3 && record.getString("giftId").equals(wished.getString("gift_id"))
                        && record.getIntValue("toUid") == live.getIntValue("uid") && record.getLongValue("created_at") >= wish.getLongValue("created")) {
                    count += record.getIntValue("number");
                    byGiver.merge(record.getIntValue("uid"), record.getIntValue("number"), Integer::sum);
                    scores.merge(record.getIntValue("uid"), record.getIntValue("money"), Integer::sum);
                    total += record.getIntValue("money");
                }
            }
            item.put("currentCount", count);
            Integer top = null;
            for (java.util.Map.Entry<Integer, Integer> e : byGiver.entrySet()) {
                if (top == null || e.getValue() > byGiver.get(top)) {
                    top = e.getKey();
                }
            }
            item.put("topUser", top == null ? null : wishUser(store.user(top), byGiver.get(top)));
            gifts.add(item);
        }
        JSONArray users = new JSONArray();
        scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(e -> users.add(wishUser(store.user(e.getKey()), e.getValue())));
        JSONObject out = new JSONObject();
        for (String key : new String[]{"id", "uid", "live_id", "status", "is_carry", "created_at"}) {
            out.put(key, wish.get(key));
        }
        out.put("total_value", total);
        out.put("participant_count", scores.size());
        out.put("updated_at", wish.getString("created_at"));
        data.put("wish", out);
        data.put("gifts", gifts);
        data.put("users", users);
        return data;
    }

    /**
     * A gift given towards the room's open wish (ChatLiveCalls' /gift/send with the wish's id, once it has recorded the
     * gift): the room's chat group is told, and when the gift brings its wished count to full, who completed it and how
     * many gave it (the anchor's room thanks them).
     */
    static void wishGiven(Store store, String wishId, JSONObject giver, JSONObject gift, int number) throws Fail {
        JSONObject wish = store.row("liveWishes", "id", wishId);
        if (wish == null || wish.getIntValue("status") > 1) {
            return;
        }
        JSONObject live = ChatLiveCalls.live(store, wish.getString("liveId"));
        JSONObject content = wishMessage(live, wish, giver);
        content.put("giftId", gift.getIntValue("id"));
        content.put("giftName", gift.getString("name"));
        content.put("giftMoney", gift.getIntValue("money"));
        for (Object o : wishDetail(store, live).getJSONArray("gifts")) {
            JSONObject item = (JSONObject) o;
            int count = item.getIntValue("currentCount");
            if (item.getString("id").equals(gift.getString("id")) && count >= item.getIntValue("num") && count - number < item.getIntValue("num")) {
                java.util.Set<Integer> givers = new java.util.HashSet<>();
                for (JSONObject record : store.rows("giftRecords", "sourceId", live.getString("id"))) {
                    if (record.getIntValue("source") == 3 && record.getString("giftId").equals(gift.getString("id"))
                            && record.getLongValue("created_at") >= wish.getLongValue("created")) {
                        givers.add(record.getIntValue("uid"));
                    }
                }
                content.put("isFinishUid", giver.getIntValue("uid"));
                content.put("finishPeopleNum", givers.size());
            }
        }
        tell(live, "live_wish_received_gift", content);
    }

    /** What the room's chat group is told of its wish (LiveWishMsgBean): the room, the wish and who acted. */
    private static JSONObject wishMessage(JSONObject live, JSONObject wish, JSONObject user) {
        JSONObject content = new JSONObject();
        content.put("liveId", live.getString("id"));
        content.put("wishId", wish.getIntValue("id"));
        content.put("uid", user.getString("uid"));
        content.put("nickname", user.getString("nickname"));
        content.put("avatar", user.getString("avatar"));
        return content;
    }

    /** Tells a room's chat group what changed, as the IM service's administrator (every member in the room gets it). */
    private static void tell(JSONObject live, String businessID, JSONObject content) {
        JSONObject custom = new JSONObject();
        custom.put("version", 4);
        custom.put("businessID", businessID);
        custom.put("content", content.toJSONString());
        com.tencent.imsdk.v2.ImCloud.postGroupCustom(live.getString("channel"), "administrator",
                custom.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static JSONObject wishUser(JSONObject user, int score) {
        JSONObject row = new JSONObject();
        row.put("uid", user.getIntValue("uid"));
        row.put("nickname", user.getString("nickname"));
        row.put("avatar", user.getString("avatar"));
        row.put("score", String.valueOf(score));
        return row;
    }

    private static JSONArray usedComments(Store store, String liveId) {
        JSONObject uses = store.row("liveCommentUses", "liveId", liveId);
        return uses == null ? new JSONArray() : uses.getJSONArray("ids");
    }

    private static String commentText(Call c) throws Fail {
        String content = c.str("content").trim();
        if (content.isEmpty()) {
            throw new Fail(400, "请输入口令");
        }
        if (content.length() > 20) {
            throw new Fail(400, "口令最多20个字");
        }
        return content;
    }

    private static JSONObject ownComment(Store store, Call c) throws Fail {
        JSONObject comment = store.row("liveComments", "id", c.str("id"));
        if (comment == null || comment.getIntValue("uid") != c.uid()) {
            throw new Fail(404, "口令不存在");
        }
        return comment;
    }

    // ---------------------------------------------------------------- fan clubs, lucky bag records

    private static void registerFansAndRecords(StandInServer s, Store store) {
        // Leaving an anchor's fan club (ChatLiveCalls' "fanClubs"); the leaving is kept ("fanClubExits").
        s.post("/api/v7/fandom/exit", c -> {
            JSONObject anchor = ChatLiveCalls.other(store, c.str("userId"));
            JSONObject member = null;
            for (JSONObject row : store.rows("fanClubs", "anchorUid", anchor.getIntValue("uid"))) {
                if (row.getIntValue("uid") == c.uid()) {
                    member = row;
                }
            }
            if (member == null) {
                throw new Fail(400, "您不是该粉丝团成员");
            }
            store.table("fanClubs").remove(member);
            JSONObject exit = new JSONObject();
            exit.put("anchorUid", anchor.getIntValue("uid"));
            exit.put("uid", c.uid());
            exit.put("created_at", Store.now());
            store.table("fanClubExits").add(exit);
            JSONObject data = new JSONObject();
            data.put("fandomName", "");
            return data;
        });

        // An anchor's fan club lists (type 1: joined today, 2: left today, 3: all members, 4: today's gold from members).
        s.post("/api/v7/fandom/user-list", c -> {
            JSONObject anchor = ChatLiveCalls.other(store, c.str("userId"));
            int anchorUid = anchor.getIntValue("uid");
            long dayStart = (Store.now() + 8 * 3600) / 86400 * 86400 - 8 * 3600;
            List<JSONObject> members = store.rows("fanClubs", "anchorUid", anchorUid);
            List<JSONObject> exits = store.rows("fanClubExits", "anchorUid", anchorUid);
            List<JSONObject> rows = new ArrayList<>();
            long todayGold = 0;
            for (JSONObject member : members) {
                long gold = 0;
                for (JSONObject record : store.rows("giftRecords", "uid", member.getIntValue("uid"))) {
                    if (record.getIntValue("toUid") == anchorUid && record.getLongValue("created_at") >= dayStart) {
                        gold += record.getIntValue("money");
                    }
                }
                todayGold += gold;
                int type = c.num("type", 3);
                if (type == 3 || type == 1 && member.getLongValue("created_at") >= dayStart || type == 4 && gold > 0) {
                    rows.add(fan(store, member, type == 4 ? gold : ChatLiveCalls.giftGold(store, member.getIntValue("uid"), anchorUid)));
                }
            }
            int todayExits = 0;
            for (JSONObject exit : exits) {
                if (exit.getLongValue("created_at") >= dayStart) {
                    todayExits++;
                    if (c.num("type", 3) == 2) {
                        rows.add(fan(store, exit, 0));
                    }
                }
            }
            if (c.num("type", 3) == 4) {
                rows.sort((a, b) -> Long.compare(b.getLongValue("coinNum"), a.getLongValue("coinNum")));
            }
            int joinedToday = 0;
            for (JSONObject member : members) {
                joinedToday += member.getLongValue("created_at") >= dayStart ? 1 : 0;
            }
            JSONObject count = new JSONObject();
            count.put("fandomName", anchor.getString("fandomName") == null ? anchor.getString("nickname") + "的粉丝团" : anchor.getString("fandomName"));
            count.put("fansNum", members.size());
            count.put("todayJoinNum", joinedToday);
            count.put("todayExitNum", todayExits);
            count.put("receiveCoinNum", todayGold);
            JSONObject data = new JSONObject();
            data.put("countInfo", count);
            data.put("list", ChatLiveCalls.page(rows, c.num("page", 1), 20));
            return data;
        });

        // The caller's lucky bags (ChatLiveCalls' "luckyBags"), by live, newest first.
        s.post("/api/v9/live/lucky-list", c -> {
            JSONObject config = store.seedObject("luckyBagConfig");
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject live : store.rows("lives", "uid", c.uid())) {
                JSONArray logs = new JSONArray();
                for (JSONObject bag : store.rows("luckyBags", "liveId", live.getString("id"))) {
                    JSONObject item = new JSONObject();
                    item.put("id", bag.getIntValue("id"));
                    item.put("type", bag.getIntValue("type"));
                    String name = "福袋";
                    for (Object o : config.getJSONArray("type")) {
                        if (((JSONObject) o).getIntValue("id") == bag.getIntValue("type")) {
                            name = ((JSONObject) o).getString("name");
                        }
                    }
                    item.put("typeName", name);
                    item.put("createdAt", bag.getLongValue("openTime"));
                    logs.add(item);
                }
                if (!logs.isEmpty()) {
                    JSONObject group = new JSONObject();
                    long started = live.getLongValue("startTime");
                    group.put("date", Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new java.util.Date(started * 1000))));
                    group.put("total", logs.size());
                    group.put("live_id", live.getIntValue("id"));
                    group.put("liveTime", started);
                    group.put("logs", logs);
                    groups.add(0, group);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", ChatLiveCalls.page(groups, c.num("page", 1), c.num("number", 10)));
            return data;
        });

        // A lucky bag and, once drawn, its winners (the first quota of those who took part) with the gifts each got.
        s.post("/api/v9/live/lucky-log-list", c -> {
            JSONObject bag = store.row("luckyBags", "id", c.str("luckyId"));
            if (bag == null) {
                throw new Fail(404, "福袋不存在");
            }
            List<JSONObject> winners = new ArrayList<>();
            if (bag.getIntValue("status") == 1) {
                JSONArray participants = bag.getJSONArray("participants");
                for (int i = 0; i < Math.min(bag.getIntValue("quota"), participants.size()); i++) {
                    JSONObject user = store.user(participants.getIntValue(i));
                    JSONObject winner = new JSONObject();
                    winner.put("uid", user.getIntValue("uid"));
                    winner.put("nickname", user.getString("nickname"));
                    winner.put("avatar", user.getString("avatar"));
                    winner.put("isBest", i == 0 ? 1 : 0);
                    winner.put("gifts", bag.getJSONArray("giftConfig"));
                    winners.add(winner);
                }
            }
            JSONObject data = new JSONObject();
            data.put("detail", ChatLiveCalls.luckyInfo(bag, c.uid()));
            data.put("list", ChatLiveCalls.page(winners, c.num("page", 1), c.num("number", 10)));
            return data;
        });
    }

    private static JSONObject fan(Store store, JSONObject row, long coins) {
        JSONObject user = store.user(row.getIntValue("uid"));
        JSONObject fan = new JSONObject();
        fan.put("id", row.getIntValue("uid"));
        fan.put("uid", user.getIntValue("uid"));
        fan.put("nickname", user.getString("nickname"));
        fan.put("avatar", user.getString("avatar"));
        fan.put("coinNum", coins);
        return fan;
    }

    // ---------------------------------------------------------------- the real-person check

    private static void registerRealCheck(StandInServer s, Store store) {
        // Whether the ID card may be bound: not when another account has it, unless a second binding was bought.
        s.post("/api/v2/memberrealauth/auth-check", c -> {
            String card = c.str("cardNo").trim().toUpperCase();
            JSONObject data = new JSONObject();
            JSONObject holder = store.row("users", "cardNo", card);
            boolean free = holder == null || holder.getIntValue("uid") == c.uid() || c.me().getBooleanValue("realNameBought");
            data.put("status", free);
            data.put("status_code", holder != null && holder.getIntValue("uid") == c.uid() ? 1 : 0);
            data.put("popMsg", free ? "" : "该身份证已实名过其他账号，再次实名需支付" + REAL_NAME_PRICE + "金币");
            data.put("point", 0);
            return data;
        });

        // A second binding of an ID card, paid in gold (20002: the recharge prompt the page shows).
        s.post("/api/v2/memberrealauth/buy-auth", c -> {
            JSONObject me = c.me();
            if (MineCalls.gold(me) < REAL_NAME_PRICE) {
                throw new Fail(20002, "金币不足");
            }
            MineCalls.addGold(store, me, -REAL_NAME_PRICE, 2, "二次实名认证");
            me.put("realNameBought", true);
            return new JSONObject();
        });

        // The countries and regions a passport may be of.
        s.post("/api/v2/memberrealauth/iso-country", c -> {
            JSONObject data = new JSONObject();
            data.put("list", store.table("countries"));
            return data;
        });

        // Whether a face check may start: the user's free ones are used up by the checks made (users key "aliveChecks",
        // which /member-real-check/living-check would count once a face detector passes; the detector here never
        // does); past them each costs ALIVE_CHECK_PRICE gold.
        s.post("/api/v9/member-real-check/living-check-decide", c -> {
            JSONObject data = new JSONObject();
            data.put("status", c.me().getIntValue("aliveChecks") < FREE_ALIVE_CHECKS);
            data.put("point", ALIVE_CHECK_PRICE);
            return data;
        });
    }
}
