/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the chat screens' own controls, the intimacy page and companion space, the message tab's counts, the horn, the charm money and the chat assistant's VIP pop (parts tim, message, intimacy, charm, chatAssistant, trumpet).
 *
 * What it keeps:
 * - the intimacy page: the seed's "intimacyPrivileges" {level, intro_txt, reward_txt, imgs[], bg_url, decoration_id,
 *   decoration, gift_id, svga} (each level's privilege; pictures are file names served under /files/), "intimacyGifts"
 *   (the gifts levels 4 and 5 give, joined to the gift catalogue with no scene) and "intimacyFiveGift"; the pair's
 *   choices "intimacyChoices" {uid, toUid, bg_url, decoration_id, gift_got, five_given}, one row for each way round,
 *   read back as each level's is_use by /api/v6/chat/intimacy-info (ChatLiveCalls, through intimacyPrivileges).
 * - a group's member controls, on the group's row (DiscoveryCalls' "groups"): "managers" and "guests" [uid] (read back
 *   as the members' roles 2 and 3 through memberRole), "mutes" {uid: until, seconds}, "groupPoints" (gold given to the
 *   group, "groupDonations" {gid, uid, coin, created_at}), "dayStar" {uid, created_at}; the member's answer to the
 *   owner's offer of the group (GroupCalls' "groupTransfers" status 1 taken, 2 refused), taking it moves "ownerUid".
 * - a group's big gift bags ("groupBigGifts" {secret, gid, uid, bagId, total, title, activeLimit, created_at}, from the
 *   seed's "bigGiftBags"), each with a lucky draw for the giver ("groupLucks" {secret, gid, uid, used, typeId}) whose
 *   prizes are the seed's "groupDrawItems" {id, active, desc, level}.
 * - a group's recruiting: "groupRecruits" {id, recruitId, gid, recruitUid, recruitNickname, recruitAvatar, recruitStatus,
 *   number, point, total, created_at} (StartCalls lists them) with the seed's terms "groupRecruitConfig", and its bonus
 *   "recruitBonuses" {id, recruitId, gid, amount, left, takers[]}.
 * - horns sent ("horns" {id, uid, toUid, typeId, content, secret, created_at}, of the seed's "hornTypes"; ChatLiveCalls
 *   lists them); the pops a user closed (the users key "closedPops" {type: time}).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class TimCalls {

    private TimCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        for (Object gift : store.table("intimacyGifts")) {
            store.table("gifts").add(gift);
        }
        registerIntimacy(s, store);
        registerGroupMembers(s, store);
        registerGroupExtras(s, store);
        registerOthers(s, store);
    }

    // ---------------------------------------------------------------- intimacy page

    /** The level whose privilege holds the key with the value, from the seed's "intimacyPrivileges"; null for none. */
    private static JSONObject privilege(Store store, String key, Object value) {
        return store.row("intimacyPrivileges", key, value);
    }

    /** A picture the seed names by file, as the app loads it. */
    private static String picture(Call c, String file) {
        return file == null || file.isEmpty() ? "" : c.baseUrl() + "/files/" + file;
    }

    /** The caller's choices for the pair, made on first use. */
    private static JSONObject choices(Store store, int uid, int toUid) {
        for (JSONObject row : store.rows("intimacyChoices", "uid", uid)) {
            if (row.getIntValue("toUid") == toUid) {
                return row;
            }
        }
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("toUid", toUid);
        row.put("bg_url", "");
        row.put("decoration_id", 0);
        row.put("gift_got", 0);
        row.put("five_given", 0);
        store.table("intimacyChoices").add(row);
        return row;
    }

    /** Refuses a level the pair has not reached, with the words the intimacy page shows. */
    private static void reached(Store store, int uid, int toUid, int level, String what) throws Fail {
        if (ChatLiveCalls.intimacyLevel(store, uid, toUid) < level) {
            throw new Fail(400, "亲密度达到" + level + "级才能" + what);
        }
    }

    /** The pair's island-companion row ("chums", either way round), or null. */
    private static JSONObject chum(Store store, int uid, int toUid) {
        for (Object o : store.table("chums")) {
            JSONObject row = (JSONObject) o;
            int a = row.getIntValue("uid");
            int b = row.getIntValue("toUid");
            if ((a == uid && b == toUid) || (a == toUid && b == uid)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Fills intimacy-info's answer: each level row takes its privilege from the seed and its is_use from
     * the caller's choices for the pair; fiveGiftConfig is the level-5 gift and whether it was given.
     */
    static void intimacyPrivileges(Store store, Call c, int uid, int toUid, JSONObject data) {
        JSONObject mine = choices(store, uid, toUid);
        for (Object o : data.getJSONArray("list")) {
            JSONObject level = (JSONObject) o;
            JSONObject privilege = privilege(store, "level", level.getIntValue("level"));
            if (privilege == null) {
                continue;
            }
            JSONArray imgs = new JSONArray();
            for (Object file : privilege.getJSONArray("imgs")) {
                imgs.add(picture(c, (String) file));
            }
            level.put("imgs", imgs);
            level.put("intro_txt", privilege.getString("intro_txt"));
            level.put("reward_txt", privilege.getString("reward_txt"));
            level.put("bg_url", picture(c, privilege.getString("bg_url")));
            level.put("decoration_id", privilege.getIntValue("decoration_id"));
            level.put("gift_id", privilege.getIntValue("gift_id"));
            level.put("svga", privilege.getString("svga") == null ? "" : privilege.getString("svga"));
            int used;
            switch (level.getIntValue("level")) {
                case 1:
                    used = !mine.getString("bg_url").isEmpty() && mine.getString("bg_url").endsWith("/files/" + privilege.getString("bg_url")) ? 1 : 0;
                    break;
                case 2:
                    used = mine.getIntValue("decoration_id") == privilege.getIntValue("decoration_id") ? 1 : 0;
                    break;
                case 4:
                    used = mine.getIntValue("gift_got");
                    break;
                case 5:
                    used = chum(store, uid, toUid) != null ? 1 : 0;
                    break;
                default:
                    used = 0;
            }
            level.put("is_use", used);
        }
        JSONObject five = store.seedObject("intimacyFiveGift");
        JSONObject config = new JSONObject();
        config.put("gift_id", five.getIntValue("gift_id"));
        config.put("imgUrl", picture(c, five.getString("imgUrl")));
        config.put("mp4Cartoon", five.getString("mp4Cartoon"));
        config.put("animation", five.getString("animation"));
        config.put("is_get", ChatLiveCalls.intimacyLevel(store, uid, toUid) >= 5 ? 1 : 0);
        config.put("is_use", mine.getIntValue("five_given"));
        data.put("fiveGiftConfig", config);
    }

    private static void registerIntimacy(StandInServer s, Store store) {
        // The privileges' pictures: plain placeholders, one colour each.
        int[] colours = {0xF48FB1, 0x9FA8DA, 0xFFCC80, 0xA5D6A7, 0x80DEEA, 0xCE93D8, 0xFFAB91};
        int n = 0;
        for (Object o : store.table("intimacyPrivileges")) {
            for (Object file : ((JSONObject) o).getJSONArray("imgs")) {
                store.putFile("/files/" + file, art(colours[n++ % colours.length]));
            }
        }
        store.putFile("/files/" + store.seedObject("intimacyFiveGift").getString("imgUrl"), art(colours[n % colours.length]));

        // Level 1: the chat background for the pair (empty stops using it). A background of the
        // catalogue (the chat's background picker) needs no level; the level-1 one needs level 1.
        s.post("/api/v6/chat/set-bg-img", c -> {
            int toUid = ChatLiveCalls.other(store, c.str("uid")).getIntValue("uid");
            String url = c.str("url");
            JSONObject level = privilege(store, "level", 1);
            if (!url.isEmpty() && url.endsWith("/files/" + level.getString("bg_url"))) {
                reached(store, c.uid(), toUid, 1, "使用聊天背景");
            }
            choices(store, c.uid(), toUid).put("bg_url", url);
            return new JSONObject();
        });

        // Level 2: the chat bubble for the pair; the same bubble again stops using it.
        s.post("/api/v6/chat/set-msg-decoration", c -> {
            int toUid = ChatLiveCalls.other(store, c.str("uid")).getIntValue("uid");
            JSONObject level = privilege(store, "decoration_id", c.str("decoration_id"));
            if (level == null) {
                throw new Fail(404, "气泡不存在");
            }
            reached(store, c.uid(), toUid, level.getIntValue("level"), "使用气泡");
            JSONObject mine = choices(store, c.uid(), toUid);
            JSONObject data = new JSONObject();
            if (mine.getIntValue("decoration_id") == level.getIntValue("decoration_id")) {
                mine.put("decoration_id", 0);
                return data;
            }
            mine.put("decoration_id", level.getIntValue("decoration_id"));
            JSONObject decoration = new JSONObject();
            decoration.putAll(level.getJSONObject("decoration"));
            decoration.put("icon", picture(c, decoration.getString("icon")));
            decoration.put("png9", picture(c, decoration.getString("png9")));
            data.put("messageDecoration", decoration);
            return data;
        });

        // Levels 4 and 5: the level-4 gift goes into the caller's bag; the level-5 gift is given to
        // the other at once (from the bag, so it costs no gold). Each once a pair.
        s.post("/api/v6/chat/get-gift", c -> {
            JSONObject me = c.me();
            JSONObject other = ChatLiveCalls.other(store, c.str("uid"));
            int toUid = other.getIntValue("uid");
            JSONObject four = privilege(store, "level", 4);
            JSONObject fiveGift = store.seedObject("intimacyFiveGift");
            boolean five = c.str("gid").equals(fiveGift.getString("gift_id"));
            if (!five && !c.str("gid").equals(four.getString("gift_id"))) {
                throw new Fail(404, "礼物不存在");
            }
            reached(store, c.uid(), toUid, five ? 5 : 4, five ? "赠送专属礼物" : "领取专属礼物");
            JSONObject mine = choices(store, c.uid(), toUid);
            String flag = five ? "five_given" : "gift_got";
            if (mine.getIntValue(flag) == 1) {
                throw new Fail(400, five ? "专属礼物已赠送" : "专属礼物已领取");
            }
            JSONObject gift = store.row("gifts", "id", c.str("gid"));
            JSONObject held = null;
            for (JSONObject row : store.rows("giftBags", "uid", c.uid())) {
                if (row.getString("giftId").equals(gift.getString("id"))) {
                    held = row;
                }
            }
            if (held == null) {
                held = new JSONObject();
                held.put("uid", c.uid());
                held.put("giftId", gift.getString("id"));
                held.put("number", 0);
                store.table("giftBags").add(held);
            }
            held.put("number", held.getIntValue("number") + 1);
            if (five) {
                ChatLiveCalls.send(store, me, other, gift, 1, 0, "");
            }
            mine.put(flag, 1);
            JSONObject data = new JSONObject();
            data.put("icon", picture(c, five ? fiveGift.getString("imgUrl") : (String) four.getJSONArray("imgs").get(0)));
            data.put("move_icon", gift.getString("moveIcon"));
            data.put("animation", gift.getString("animation"));
            data.put("charm", gift.getIntValue("charm"));
            data.put("money", gift.getIntValue("money"));
            data.put("name", gift.getString("name"));
            data.put("story", gift.getString("story"));
            return data;
        });
    }

    // ---------------------------------------------------------------- a group's members

    /** A member's role below the owner: 2 a deputy owner (manager), 3 a guest, else 0. */
    static int memberRole(JSONObject group, int uid) {
        if (listed(group, "managers", uid)) {
            return 2;
        }
        return listed(group, "guests", uid) ? 3 : 0;
    }

    private static boolean listed(JSONObject group, String key, int uid) {
        JSONArray uids = group.getJSONArray(key);
        return uids != null && uids.contains(uid);
    }

    private static void list(JSONObject group, String key, int uid, boolean on) {
        JSONArray uids = group.getJSONArray(key);
        if (uids == null) {
            uids = new JSONArray();
            group.put(key, uids);
        }
        uids.remove((Object) uid);
        if (on) {
            uids.add(uid);
        }
    }

    /** True while the member is muted in the group. */
    static boolean muted(JSONObject group, int uid) {
        JSONObject mutes = group.getJSONObject("mutes");
        return mutes != null && mutes.getLongValue(String.valueOf(uid)) > Store.now();
    }

    /** The group and the member a control names; the caller must hold at least the role (1 owner, 2 deputy). */
    private static JSONObject memberControl(Store store, Call c, int atLeast, String what) throws Fail {
        JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
        int role = DiscoveryCalls.role(group, c.uid());
        if (role != 1 && !(atLeast == 2 && role == 2)) {
            throw new Fail(403, (atLeast == 1 ? "只有群主" : "只有群主和副群主") + "可以" + what);
        }
        int uid = c.num("uid", 0);
        int target = DiscoveryCalls.role(group, uid);
        if (target < 0) {
            throw new Fail(400, "对方不在本群");
        }
        if (target == 1 || (target == 2 && role != 1)) {
            throw new Fail(403, "不能对群主或副群主" + what);
        }
        return group;
    }

    private static JSONObject answerChumDel(Store store, Call c, boolean accept) throws Fail {
        JSONObject other = ChatLiveCalls.other(store, c.str("uid"));
        JSONObject chum = chum(store, c.uid(), other.getIntValue("uid"));
        if (chum == null || !c.str("chumLock").equals(chum.getString("chumLock"))) {
            throw new Fail(400, "该申请已失效");
        }
        chum.remove("chumLock");
        if (accept) {
            store.table("chums").remove(chum);
        }
        JSONObject data = new JSONObject();
        data.put("tips", accept ? "已同意解除岛伴关系" : "已拒绝解除岛伴关系");
        return data;
    }

    /** Whether the member signed in to the group today (/api/v3/group/sign). */
    static boolean signedToday(Store store, String gid, int uid) {
        return store.rows("groupSigns", "gid", gid).stream()
                .anyMatch(sign -> sign.getIntValue("uid") == uid && sign.getLongValue("day") == Store.now() / 86400);
    }

    private static void registerGroupMembers(StandInServer s, Store store) {
        // A member signs in to the group (the chat's 今日还未签到 bar, the group task 群签到), once a day.
        s.post("/api/v3/group/sign", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            if (!DiscoveryCalls.isMember(group, c.uid())) {
                throw new Fail(403, "加入群后才能签到");
            }
            if (signedToday(store, group.getString("gid"), c.uid())) {
                throw new Fail(400, "今日已签到");
            }
            JSONObject sign = new JSONObject();
            sign.put("gid", group.getString("gid"));
            sign.put("uid", c.uid());
            sign.put("day", Store.now() / 86400);
            store.table("groupSigns").add(sign);
            return new JSONObject();
        });

        // The owner makes a member a deputy owner (operate 1) or takes it back (2).
        s.post("/api/v2/group/change-manager", c -> {
            JSONObject group = memberControl(store, c, 1, "设置副群主");
            list(group, "guests", c.num("uid", 0), false);
            list(group, "managers", c.num("uid", 0), c.num("operate", 1) == 1);
            return new JSONObject();
        });

        // The owner makes a member a guest (operate 1) or takes it back (2).
        s.post("/api/v3/group/change-guest", c -> {
            JSONObject group = memberControl(store, c, 1, "设置嘉宾");
            list(group, "guests", c.num("uid", 0), c.num("operate", 1) == 1);
            return new JSONObject();
        });

        // The owner or a deputy mutes a member for day days (status 1) or lifts it (status 2).
        s.post("/api/v3/group/ban-chat-member", c -> {
            JSONObject group = memberControl(store, c, 2, "禁言");
            JSONObject mutes = group.getJSONObject("mutes");
            if (mutes == null) {
                mutes = new JSONObject();
                group.put("mutes", mutes);
            }
            mutes.put(c.str("uid"), c.num("status", 1) == 1 ? Store.now() + 86400L * Math.max(1, c.num("day", 1)) : 0);
            return new JSONObject();
        });

        // The member offered the group (GroupCalls' owner-rotate, "groupTransfers") takes it (status 1) or
        // refuses it (2), once, within the 3 days the offer lasts; taking it makes the member the owner.
        s.post("/api/v4/group/handle-owner-rotate", c -> {
            JSONObject offer = store.row("groupTransfers", "rotateId", c.str("id"));
            if (offer == null) {
                throw new Fail(404, "转让信息不存在");
            }
            if (offer.getIntValue("toUid") != c.uid()) {
                throw new Fail(403, "该群主转让不是发给你的");
            }
            if (offer.getIntValue("status") != 0) {
                throw new Fail(400, offer.getIntValue("status") == 1 ? "你已接受过该群主转让" : "该群主转让已处理");
            }
            JSONObject group = DiscoveryCalls.group(store, offer.getString("gid"));
            if (offer.getLongValue("created_at") + OFFER_DAYS * 86400L < Store.now()
                    || !offer.getString("fromUid").equals(group.getString("ownerUid"))) {
                throw new Fail(400, "该申请已过期");
            }
            if (!DiscoveryCalls.isMember(group, c.uid())) {
                throw new Fail(400, "你已不在本群");
            }
            boolean take = c.num("status", 0) == 1;
            offer.put("status", take ? 1 : 2);
            if (take) {
                group.put("ownerUid", String.valueOf(c.uid()));
                list(group, "managers", c.uid(), false);
                list(group, "guests", c.uid(), false);
            }
            return new JSONObject();
        });
    }

    /** How many days an offer of a group to a member lasts (the offer's dialog says 3). */
    private static final int OFFER_DAYS = 3;

    // ---------------------------------------------------------------- a group's gifts, draws and recruiting

    private static JSONObject memberOf(Store store, Call c) throws Fail {
        JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
        if (!DiscoveryCalls.isMember(group, c.uid())) {
            throw new Fail(400, "你不在本群");
        }
        return group;
    }

    private static void pay(Store store, JSONObject me, int gold, int type, String what) throws Fail {
        if (gold <= 0) {
            throw new Fail(400, "金币数量不对");
        }
        if (gold > MineCalls.gold(me)) {
            throw new Fail(421, "金币不足，请先充值");
        }
        MineCalls.addGold(store, me, -gold, type, what);
    }

    private static JSONObject simple(JSONObject user) {
        JSONObject out = new JSONObject();
        out.put("uid", user.getIntValue("uid"));
        out.put("nickname", user.getString("nickname"));
        out.put("avatar", user.getString("avatar") == null ? "" : user.getString("avatar"));
        out.put("gender", user.getIntValue("gender"));
        return out;
    }

    private static void registerGroupExtras(StandInServer s, Store store) {
        // Gold given to the group's fund from the caller's.
        s.post("/api/v4/group-points/donate", c -> {
            JSONObject group = memberOf(store, c);
            int coin = c.num("point", 0);
            pay(store, c.me(), coin, 2, "赞助群金币");
            group.put("groupPoints", group.getIntValue("groupPoints") + coin);
            JSONObject row = new JSONObject();
            row.put("gid", group.getString("gid"));
            row.put("uid", c.uid());
            row.put("coin", coin);
            row.put("created_at", Store.now());
            store.table("groupDonations").add(row);
            return new JSONObject();
        });

        // Who gave the group most, with the caller's gold.
        s.post("/api/v6/group/coin-contribute-rank", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            JSONObject totals = new JSONObject(new java.util.LinkedHashMap<>());
            for (JSONObject row : store.rows("groupDonations", "gid", group.getString("gid"))) {
                totals.put(row.getString("uid"), totals.getIntValue(row.getString("uid")) + row.getIntValue("coin"));
            }
            java.util.List<JSONObject> list = new java.util.ArrayList<>();
            for (String uid : totals.keySet()) {
                JSONObject user = store.user(Integer.parseInt(uid));
                if (user != null) {
                    JSONObject row = simple(user);
                    row.put("coin", totals.getIntValue(uid));
                    list.add(row);
                }
            }
            list.sort((a, b) -> b.getIntValue("coin") - a.getIntValue("coin"));
            JSONObject data = new JSONObject();
            data.put("points", MineCalls.gold(c.me()));
            data.put("list", ChatLiveCalls.page(list, c.num("page", 1), 20));
            return data;
        });

        // The members one may @ or pick: the group's members but the caller, the newest first.
        s.post("/api/v6/group/active-member-list", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            java.util.List<JSONObject> list = new java.util.ArrayList<>();
            for (Object uid : group.getJSONArray("members")) {
                JSONObject user = store.user(((Number) uid).intValue());
                if (user != null && user.getIntValue("uid") != c.uid()) {
                    list.add(0, simple(user));
                }
            }
            return new JSONArray(new java.util.ArrayList<>(ChatLiveCalls.page(list, c.num("page", 1), c.num("number", 20))));
        });

        // The owner or a deputy names the group's star of the day.
        s.post("/api/v6/group/star-status", c -> {
            JSONObject group = memberControl(store, c, 2, "设置今日之星");
            JSONObject star = new JSONObject();
            star.put("uid", c.num("uid", 0));
            star.put("created_at", Store.now());
            group.put("dayStar", c.num("status", 1) == 1 ? star : null);
            JSONObject data = new JSONObject();
            data.put("desc", store.user(c.num("uid", 0)).getString("nickname") + "成为本群今日之星");
            return data;
        });

        // A big gift bag for the group, paid in gold; the giver gets a lucky draw.
        s.post("/api/v4/giftbonus/create-bonus", c -> {
            JSONObject group = memberOf(store, c);
            JSONObject bag = store.row("bigGiftBags", "id", c.str("id"));
            if (bag == null) {
                throw new Fail(404, "福袋不存在");
            }
            pay(store, c.me(), bag.getIntValue("moneys"), BIG_GIFT_POINTS_TYPE, "群大礼包");
            int id = store.nextId("groupBigGifts", "id");
            JSONObject gift = new JSONObject();
            gift.put("id", id);
            gift.put("secret", "B" + id);
            gift.put("gid", group.getString("gid"));
            gift.put("uid", c.uid());
            gift.put("bagId", bag.getString("id"));
            gift.put("total", bag.getIntValue("moneys"));
            gift.put("title", c.str("title").isEmpty() ? "大吉大利，福袋送给大家" : c.str("title"));
            gift.put("activeLimit", c.num("activeLimit", 0));
            gift.put("created_at", Store.now());
            store.table("groupBigGifts").add(gift);
            JSONObject luck = new JSONObject();
            luck.put("secret", "L" + id);
            luck.put("gid", group.getString("gid"));
            luck.put("uid", c.uid());
            luck.put("used", 0);
            store.table("groupLucks").add(luck);
            JSONObject data = new JSONObject();
            data.put("type", 1);
            data.put("secret", gift.getString("secret"));
            data.put("title", gift.getString("title"));
            data.put("typeName", bag.getString("name"));
            data.put("taskLuckSecret", luck.getString("secret"));
            return data;
        });

        // The lucky draw's prizes: the seed's.
        s.post("/api/v4/grouptaskluck/config", c -> store.table("groupDrawItems"));

        // A draw: once a secret, by its owner; the prize picked is kept on it.
        s.post("/api/v4/grouptaskluck/luck-draw", c -> {
            JSONObject luck = store.row("groupLucks", "secret", c.str("luckSecret"));
            if (luck == null || luck.getIntValue("uid") != c.uid()) {
                throw new Fail(404, "抽奖不存在");
            }
            if (luck.getIntValue("used") == 1) {
                throw new Fail(400, "本次抽奖已用完");
            }
            if (store.row("groupDrawItems", "id", c.str("typeId")) == null) {
                throw new Fail(404, "奖品不存在");
            }
            luck.put("used", 1);
            luck.put("typeId", c.str("typeId"));
            return new JSONObject();
        });

        // Recruiting new members for a group: only its owner, one recruiting at a time.
        s.post("/api/v4/group-recruit/check", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            if (DiscoveryCalls.role(group, c.uid()) != 1) {
                throw new Fail(403, "只有群主可以推广群组");
            }
            if (store.row("groupRecruits", "gid", group.getString("gid")) != null) {
                throw new Fail(400, "该群组正在推广中");
            }
            return new JSONObject();
        });

        // The recruiting terms: the seed's (gold a new member brings, the numbers one may recruit, hours by number).
        s.post("/api/v4/group-recruit/config", c -> {
            JSONObject data = new JSONObject();
            data.putAll(store.seedObject("groupRecruitConfig"));
            return data;
        });

        // The owner pays number x point gold; each member who joins through it takes point gold.
        s.post("/api/v4/group-recruit/recruit", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            JSONObject config = store.seedObject("groupRecruitConfig");
            if (DiscoveryCalls.role(group, c.uid()) != 1) {
                throw new Fail(403, "只有群主可以推广群组");
            }
            int number = c.num("number", 0);
            if (!config.getJSONArray("number").contains(number)) {
                throw new Fail(400, "招募人数不对");
            }
            if (store.row("groupRecruits", "gid", group.getString("gid")) != null) {
                throw new Fail(400, "该群组正在推广中");
            }
            JSONObject me = c.me();
            pay(store, me, number * config.getIntValue("point"), 2, "推广群组");
            int id = store.nextId("groupRecruits", "id");
            JSONObject recruit = new JSONObject();
            recruit.put("id", id);
            recruit.put("recruitId", String.valueOf(id));
            recruit.put("gid", group.getString("gid"));
            recruit.put("recruitUid", c.uid());
            recruit.put("recruitNickname", me.getString("nickname"));
            recruit.put("recruitAvatar", me.getString("avatar") == null ? "" : me.getString("avatar"));
            recruit.put("recruitStatus", 1);
            recruit.put("number", number);
            recruit.put("point", config.getIntValue("point"));
            recruit.put("total", number * config.getIntValue("point"));
            recruit.put("created_at", Store.now());
            store.table("groupRecruits").add(recruit);
            JSONObject bonus = new JSONObject();
            bonus.put("id", id);
            bonus.put("recruitId", String.valueOf(id));
            bonus.put("gid", group.getString("gid"));
            bonus.put("amount", config.getIntValue("point"));
            bonus.put("left", number);
            bonus.put("takers", new JSONArray());
            store.table("recruitBonuses").add(bonus);
            return new JSONObject();
        });

        // Who recruits for the group.
        s.post("/api/v4/group-recruit/bonus-info", c -> {
            JSONObject recruit = store.row("groupRecruits", "gid", c.str("gid"));
            if (recruit == null) {
                throw new Fail(404, "该群组没有在招募");
            }
            JSONObject data = new JSONObject();
            data.put("recruitId", recruit.getString("recruitId"));
            data.put("uid", recruit.getString("recruitUid"));
            data.put("nickname", recruit.getString("recruitNickname"));
            data.put("avatar", recruit.getString("recruitAvatar"));
            return data;
        });

        // A member who joined through the recruiting takes its bonus, once.
        s.post("/api/v4/group-recruit/get-bonus", c -> {
            JSONObject bonus = store.row("recruitBonuses", "recruitId", c.str("recruitId"));
            if (bonus == null) {
                throw new Fail(404, "招募不存在");
            }
            JSONObject group = DiscoveryCalls.group(store, bonus.getString("gid"));
            JSONArray takers = bonus.getJSONArray("takers");
            if (!DiscoveryCalls.isMember(group, c.uid())) {
                throw new Fail(400, "加入群组后才能领取");
            }
            if (takers.contains(c.uid())) {
                throw new Fail(400, "你已经领取过了");
            }
            if (bonus.getIntValue("left") <= 0) {
                throw new Fail(400, "奖励已经领完了");
            }
            takers.add(c.uid());
            bonus.put("left", bonus.getIntValue("left") - 1);
            MineCalls.addGold(store, c.me(), bonus.getIntValue("amount"), 3, "群组招募奖励");
            JSONObject recruit = store.row("groupRecruits", "recruitId", c.str("recruitId"));
            JSONObject got = new JSONObject();
            got.put("createdAt", MineCalls.time(Store.now()));
            got.put("amount", bonus.getIntValue("amount"));
            JSONArray info = new JSONArray();
            info.add(got);
            JSONObject data = new JSONObject();
            data.put("avatar", recruit.getString("recruitAvatar"));
            data.put("nickname", recruit.getString("recruitNickname"));
            data.put("bonusInfo", info);
            return data;
        });
    }

    // ---------------------------------------------------------------- the horn, the companion space, pops, lists

    private static void registerOthers(StandInServer s, Store store) {
        // A horn to a user, paid at its price in gold; the receiver finds it among the horns received.
        s.post("/api/v1/message/horn/send", c -> {
            JSONObject to = ChatLiveCalls.other(store, c.str("toUid"));
            JSONObject type = store.row("hornTypes", "id", c.str("typeId"));
            if (type == null) {
                throw new Fail(404, "小喇叭不存在");
            }
            int price = type.getIntValue("discountCoin") > 0 ? type.getIntValue("discountCoin") : type.getIntValue("coin");
            pay(store, c.me(), price, 2, "赠送" + type.getString("name"));
            JSONObject horn = new JSONObject();
            horn.put("id", store.nextId("horns", "id"));
            horn.put("uid", c.uid());
            horn.put("toUid", to.getIntValue("uid"));
            horn.put("typeId", type.getIntValue("id"));
            horn.put("content", type.getString("content"));
            horn.put("secret", c.num("secretSend", 0));
            horn.put("created_at", Store.now());
            store.table("horns").add(horn);
            return new JSONObject();
        });

        // Island companions part: at once for 10000 gold (type 1), or by asking the other (type 0: the chum_del card).
        s.post("/api/v6/chat/chum-del", c -> {
            JSONObject other = ChatLiveCalls.other(store, c.str("uid"));
            JSONObject chum = chum(store, c.uid(), other.getIntValue("uid"));
            if (chum == null) {
                throw new Fail(400, "你们不是岛伴关系哦");
            }
            JSONObject data = new JSONObject();
            if (c.num("type", 0) == 1) {
                pay(store, c.me(), CHUM_PART_GOLD, 2, "解除岛伴关系");
                store.table("chums").remove(chum);
                data.put("tips", "解除成功");
                return data;
            }
            chum.put("chumLock", "C" + Store.now() + c.uid());
            JSONObject card = new JSONObject();
            card.put("chumLock", chum.getString("chumLock"));
            card.put("title", "解除岛伴申请");
            card.put("desc", c.me().getString("nickname") + "想和你协商解除岛伴关系");
            card.put("rule", "同意后你们将不再是岛伴");
            JSONObject custom = new JSONObject();
            custom.put("version", 4);
            custom.put("businessID", "chum_del");
            custom.put("content", card.toJSONString());
            custom.put("uid", String.valueOf(c.uid()));
            custom.put("from", String.valueOf(c.uid()));
            com.tencent.imsdk.v2.ImCloud.postC2CCustom(String.valueOf(c.uid()), other.getString("uid"), custom.toJSONString().getBytes());
            data.put("tips", "已发送协商解除申请到私信，等待对方回复");
            return data;
        });

        // The other of the pair answers the 解除岛伴申请 card (chumLock, uid: the asker): accepting ends the pair, refusing keeps it; once.
        s.post("/api/v6/chat/chum-del-accept", c -> answerChumDel(store, c, true));
        s.post("/api/v6/chat/chum-del-refuse", c -> answerChumDel(store, c, false));

        // The companion space's cover picture, kept on the pair's row (private-info reads it).
        s.post("/api/v6/chat/set-private-bg-img", c -> {
            JSONObject other = ChatLiveCalls.other(store, c.str("uid"));
            JSONObject chum = chum(store, c.uid(), other.getIntValue("uid"));
            if (chum == null) {
                throw new Fail(400, "你们不是岛伴关系哦");
            }
            chum.put("img", c.str("url"));
            return new JSONObject();
        });

        // A VIP pop the user closed, by its type.
        s.post("/api/v6/vip/close-pop", c -> {
            JSONObject closed = c.me().getJSONObject("closedPops");
            if (closed == null) {
                closed = new JSONObject();
                c.me().put("closedPops", closed);
            }
            closed.put(c.str("type"), Store.now());
            return new JSONObject();
        });

        // Of the users named, those this server knows (all of them are on the app's current version).
        s.post("/api/v6/member/filter-by-version", c -> {
            JSONArray known = new JSONArray();
            JSONArray asked = c.json == null ? null : c.json.getJSONArray("userIds");
            if (asked != null) {
                for (Object uid : asked) {
                    if (store.row("users", "uid", uid) != null) {
                        known.add(String.valueOf(uid));
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("userIds", known);
            return data;
        });
    }

    /** The coin log's kind of big gift bags (the app asks its census with 720). */
    private static final int BIG_GIFT_POINTS_TYPE = 720;
    /** The gold that parting island companions at once costs. */
    private static final int CHUM_PART_GOLD = 10000;

    /** A plain one-colour picture (PNG), the stand-in's art. */
    static byte[] art(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
