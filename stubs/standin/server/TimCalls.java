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
 *   as the members' roles 2 and 3 through memberRole), "mutes" {uid: until, seconds}.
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

    private static boolean chums(Store store, int uid, int toUid) {
        for (Object o : store.table("chums")) {
            JSONObject row = (JSONObject) o;
            int a = row.getIntValue("uid");
            int b = row.getIntValue("toUid");
            if ((a == uid && b == toUid) || (a == toUid && b == uid)) {
                return true;
            }
        }
        return false;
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
                    used = chums(store, uid, toUid) ? 1 : 0;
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

    private static void registerGroupMembers(StandInServer s, Store store) {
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
    }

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
