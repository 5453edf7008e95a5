/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the IM kit's chats, group chats, their cards and dialogs, and the gift panel (part com.tencent).
 *
 * What it keeps (gold through the wallet's MineCalls.addGold, the red packets' kind BONUS_POINTS_TYPE as ChatLiveCalls counts it):
 * - "groupBonuses" {bid, secret, uid, gid, type, total, number, title, answer, praiseUids[], shares[], takers[{uid, amount, created_at}], created_at}:
 *   a group's red packet, its gold split into shares when it is sent; each member who opens it takes the next share.
 * - "chatBonuses" {secret, uid, toUid, type, total, title, got_at, created_at}: a one-to-one red packet, as ChatLiveCalls' get-only opens it.
 * - "chatTipsClosed" {uid, toUid}: the chat safety notice the caller closed (ChatLiveCalls' chat/info reads it).
 * - groups' "extensionStatus" (the owner's spread switch), "adFlowerGrants" {uid, created_at} (flowers won by watching an ad,
 *   each also a "flowers" row of number -1 that gives one of the day's free flowers back), "livePropSends" {uid, liveId, propId, num, cost, created_at},
 *   users' "groupCar" (the car they ride into groups) and "groupCars" {uid, typeId, fromUid, created_at} (cars given to them).
 * Seed catalogues: "liveProps" (the live room's props tab, scene 1001 of "giftScenes"), "adFlowers" (the daily ad flowers), "groupCarItems".
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

final class ChatCalls {

    private ChatCalls() {
    }

    static void register(StandInServer s) {
        registerBonuses(s, s.store);
        registerGroupChat(s, s.store);
        registerGifts(s, s.store);
    }

    // ---------------------------------------------------------------- red packets

    private static void registerBonuses(StandInServer s, Store store) {
        // A group's red packet (type 2 lucky, 8 roll-call, 9 question, 15 pair): the gold leaves the sender's balance and is split
        // into the shares the members will open. The app posts the packet's card to the group itself, from this answer.
        s.post("/api/v1/bonus/create-bonus", c -> {
            JSONObject me = c.me();
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            if (!DiscoveryCalls.isMember(group, me.getIntValue("uid"))) {
                throw new Fail(400, "你不在本群，不能发红包");
            }
            String type = c.str("type").isEmpty() ? "2" : c.str("type");
            int total = c.num("total", 0);
            List<Integer> praised = new ArrayList<>();
            for (String uid : c.str("praiseUids").split(",")) {
                if (uid.trim().matches("\\d+") && DiscoveryCalls.isMember(group, Integer.parseInt(uid.trim()))) {
                    praised.add(Integer.parseInt(uid.trim()));
                }
            }
            int number = "8".equals(type) ? praised.size() : c.num("number", 0);
            if (total <= 0) {
                throw new Fail(400, "红包金额必须是正整数哦");
            }
            if (number <= 0) {
                throw new Fail(400, "8".equals(type) ? "点名红包最少选择1人" : "红包个数必须是正整数哦");
            }
            if (total < number) {
                throw new Fail(400, "金币数必须大于等于红包个数");
            }
            pay(store, me, total);
            JSONObject bonus = new JSONObject();
            int bid = store.nextId("groupBonuses", "bid");
            bonus.put("bid", bid);
            bonus.put("secret", "g" + bid + Long.toHexString(Double.doubleToLongBits(Math.random())));
            bonus.put("uid", me.getIntValue("uid"));
            bonus.put("gid", group.getString("gid"));
            bonus.put("type", type);
            bonus.put("total", total);
            bonus.put("number", number);
            bonus.put("title", c.str("title"));
            bonus.put("answer", c.str("answer").trim());
            bonus.put("praiseUids", praised);
            bonus.put("shares", "8".equals(type) ? evenShares(total, number) : luckyShares(total, number, new Random(bid * 7919L + total)));
            bonus.put("takers", new JSONArray());
            bonus.put("created_at", Store.now());
            store.table("groupBonuses").add(bonus);
            List<String> faces = new ArrayList<>();
            for (int uid : praised) {
                faces.add(store.user(uid).getString("avatar"));
            }
            return card(bonus, String.join(",", faces));
        });

        // A red packet for one user in a one-to-one chat (type 7, or 14 with a greeting): ChatLiveCalls' get-only opens it.
        s.post("/api/v1/bonus/create-only", c -> {
            JSONObject me = c.me();
            JSONObject to = ChatLiveCalls.other(store, c.str("toUid"));
            int total = c.num("total", 0);
            if (total <= 0) {
                throw new Fail(400, "红包金额必须是正整数哦");
            }
            if (to.getIntValue("uid") == me.getIntValue("uid")) {
                throw new Fail(400, "不能给自己发红包");
            }
            pay(store, me, total);
            JSONObject bonus = new JSONObject();
            bonus.put("secret", "c" + store.table("chatBonuses").size() + Long.toHexString(Double.doubleToLongBits(Math.random())));
            bonus.put("uid", me.getIntValue("uid"));
            bonus.put("toUid", to.getIntValue("uid"));
            bonus.put("type", c.str("type").isEmpty() ? "7" : c.str("type"));
            bonus.put("total", total);
            bonus.put("title", c.str("title"));
            bonus.put("got_at", 0);
            bonus.put("created_at", Store.now());
            store.table("chatBonuses").add(bonus);
            return card(bonus, "");
        });

        // A group's red packet opened (secret, type, keyword, [answer]): a member's first open takes the next share into their gold;
        // every open shows the packet with its takers.
        s.post("/api/v1/bonus/get-bonus", c -> {
            JSONObject bonus = store.row("groupBonuses", "secret", c.str("secret"));
            if (bonus == null) {
                throw new Fail(404, "红包不存在");
            }
            JSONObject me = c.me();
            int uid = me.getIntValue("uid");
            JSONObject group = DiscoveryCalls.group(store, bonus.getString("gid"));
            if (!DiscoveryCalls.isMember(group, uid)) {
                throw new Fail(400, "你不在本群，不能领红包");
            }
            JSONArray takers = bonus.getJSONArray("takers");
            JSONObject mine = taker(bonus, uid);
            String desc = "";
            if (mine == null) {
                if (takers.size() >= bonus.getIntValue("number")) {
                    desc = "手慢了，红包派完了";
                } else if ("8".equals(bonus.getString("type")) && !bonus.getJSONArray("praiseUids").contains(uid)) {
                    desc = "这个红包只有被点名的人才能领哦";
                } else if ("9".equals(bonus.getString("type")) && !bonus.getString("answer").equals(c.str("answer").trim())) {
                    throw new Fail(400, c.str("answer").trim().isEmpty() ? "请输入答案" : "答案不对哦，再想想");
                } else {
                    int share = "8".equals(bonus.getString("type"))
                            ? bonus.getJSONArray("shares").getIntValue(bonus.getJSONArray("praiseUids").indexOf(uid))
                            : bonus.getJSONArray("shares").getIntValue(takers.size());
                    mine = new JSONObject();
                    mine.put("uid", uid);
                    mine.put("amount", share);
                    mine.put("created_at", Store.now());
                    takers.add(mine);
                    MineCalls.addGold(store, me, share, ChatLiveCalls.BONUS_POINTS_TYPE, "领取红包");
                }
            }
            return opened(store, bonus, uid, mine, desc);
        });
    }

    /** Takes the red packet's gold from the sender; too little answers 421, the app's recharge dialog. */
    private static void pay(Store store, JSONObject me, int total) throws Fail {
        if (MineCalls.gold(me) < total) {
            throw new Fail(421, "金币不足，请先充值");
        }
        MineCalls.addGold(store, me, -total, ChatLiveCalls.BONUS_POINTS_TYPE, "发红包");
    }

    /** The shares of a lucky packet: each at least 1, the rest cut at random points. */
    private static List<Integer> luckyShares(int total, int number, Random random) {
        int[] cuts = new int[number + 1];
        for (int i = 1; i < number; i++) {
            cuts[i] = random.nextInt(total - number + 1);
        }
        cuts[number] = total - number;
        Arrays.sort(cuts);
        List<Integer> shares = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            shares.add(cuts[i + 1] - cuts[i] + 1);
        }
        return shares;
    }

    /** Even shares, the remainder to the first. */
    private static List<Integer> evenShares(int total, int number) {
        List<Integer> shares = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            shares.add(total / number + (i == 0 ? total % number : 0));
        }
        return shares;
    }

    private static String typeName(String type) {
        switch (type) {
            case "8":
                return "点名红包";
            case "9":
                return "答题红包";
            case "15":
                return "拼拼红包";
            case "7":
                return "普通红包";
            case "14":
                return "打招呼红包";
            default:
                return "拼手气红包";
        }
    }

    /** The packet as its chat card carries it (MessageBonus). */
    private static JSONObject card(JSONObject bonus, String avatars) {
        JSONObject card = new JSONObject();
        card.put("secret", bonus.getString("secret"));
        card.put("type", bonus.getString("type"));
        card.put("typeName", typeName(bonus.getString("type")));
        card.put("title", bonus.getString("title"));
        card.put("total", bonus.getString("total"));
        card.put("avatar", avatars);
        card.put("cover", "");
        card.put("smallCover", "");
        return card;
    }

    private static JSONObject taker(JSONObject bonus, int uid) {
        for (Object o : bonus.getJSONArray("takers")) {
            if (((JSONObject) o).getIntValue("uid") == uid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The opened packet as BonusFetchActivity shows it (BonusBean): the caller's share, the count taken and who took what. */
    private static JSONObject opened(Store store, JSONObject bonus, int uid, JSONObject mine, String desc) {
        JSONObject sender = store.user(bonus.getIntValue("uid"));
        JSONArray takers = bonus.getJSONArray("takers");
        int number = bonus.getIntValue("number");
        int taken = 0;
        int best = -1;
        for (int i = 0; i < takers.size(); i++) {
            taken += takers.getJSONObject(i).getIntValue("amount");
            if (best < 0 || takers.getJSONObject(i).getIntValue("amount") > takers.getJSONObject(best).getIntValue("amount")) {
                best = i;
            }
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < takers.size(); i++) {
            JSONObject t = takers.getJSONObject(i);
            JSONObject u = store.user(t.getIntValue("uid"));
            JSONObject row = new JSONObject();
            row.put("uid", t.getIntValue("uid"));
            row.put("nickname", u.getString("nickname"));
            row.put("avatar", u.getString("avatar"));
            row.put("amount", t.getIntValue("amount"));
            row.put("createdAt", MineCalls.time(t.getLongValue("created_at")));
            row.put("bonusDesc", takers.size() == number && i == best && number > 1 ? "手气最佳" : "");
            row.put("isShow", 0);
            list.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("status", takers.size() < number ? 1 : 2);
        data.put("typeName", typeName(bonus.getString("type")));
        data.put("bonusId", bonus.getString("bid"));
        data.put("bonusGid", bonus.getString("gid"));
        data.put("bonusUid", bonus.getString("uid"));
        data.put("bonusNickname", sender.getString("nickname"));
        data.put("bonusAvatar", sender.getString("avatar"));
        data.put("title", bonus.getString("title"));
        data.put("answer", mine == null ? "" : bonus.getString("answer"));
        data.put("amount", mine == null ? 0 : mine.getIntValue("amount"));
        data.put("apiDesc", desc);
        data.put("describe", takers.size() < number
                ? String.format("已领取%d/%d个，共%d/%d金币", takers.size(), number, taken, bonus.getIntValue("total"))
                : String.format("%d个红包共%d金币，已被抢光", number, bonus.getIntValue("total")));
        data.put("list", list);
        data.put("thank", mine != null && bonus.getIntValue("uid") != uid);
        data.put("btnSend", bonus.getIntValue("uid") != uid);
        data.put("sendFlower", false);
        data.put("report", false);
        return data;
    }

    // ---------------------------------------------------------------- group chat: members, notices, the owner's switches

    private static void registerGroupChat(StandInServer s, Store store) {
        // The @ list's search by nickname: the group's members whose nickname holds the keyword, a page at a time.
        s.post("/api/v2/group/search-nickname", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            String keyword = c.str("keyword").trim();
            List<JSONObject> found = new ArrayList<>();
            for (Object uid : group.getJSONArray("members")) {
                JSONObject u = store.user(((Number) uid).intValue());
                if (u != null && !keyword.isEmpty() && u.getString("nickname").contains(keyword)) {
                    found.add(simple(u));
                }
            }
            return new JSONArray(new ArrayList<>(ChatLiveCalls.page(found, c.num("page", 1), c.num("number", 15))));
        });

        // The @ list's search by ID: the member whose uid is the keyword.
        s.post("/api/v2/group/search-uid", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            String keyword = c.str("keyword").trim();
            JSONArray found = new JSONArray();
            if (keyword.matches("\\d+") && DiscoveryCalls.isMember(group, Integer.parseInt(keyword))) {
                found.add(simple(store.user(Integer.parseInt(keyword))));
            }
            return found;
        });

        // The one-to-one chat's safety notice closed: kept for the pair, so chat/info stops asking for it.
        s.post("/api/v1/chat/close-tips", c -> {
            JSONObject other = ChatLiveCalls.other(store, c.str("uid"));
            if (!tipsClosed(store, c.uid(), other.getIntValue("uid"))) {
                JSONObject row = new JSONObject();
                row.put("uid", c.uid());
                row.put("toUid", other.getIntValue("uid"));
                store.table("chatTipsClosed").add(row);
            }
            return null;
        });

        // The owner's spread switch of a city group (status 1 on, 0 off), kept on the group; its detail reports it.
        s.post("/api/v4/group/extension-status", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            if (DiscoveryCalls.role(group, c.uid()) != 1) {
                throw new Fail(400, "本权限仅限群主设置哦");
            }
            group.put("extensionStatus", c.num("status", 0) == 1 ? 1 : 0);
            return null;
        });

        // The greetings the caller sent ("greets" {uid, toUid}, written by the home tab's greeting calls): the conversation list marks them.
        s.post("/api/v5/app/hello-logs", c -> {
            List<String> uids = new ArrayList<>();
            for (JSONObject greet : store.rows("greets", "uid", c.uid())) {
                if (!uids.contains(greet.getString("toUid"))) {
                    uids.add(greet.getString("toUid"));
                }
            }
            JSONObject data = new JSONObject();
            data.put("uids", uids);
            return data;
        });

        // The group car the caller rides into groups: one of the cars held ("groupCars" given to them, or bought), chosen or put away.
        s.post("/api/v4/grouporders/use-car", c -> {
            JSONObject item = carItem(store, c.str("typeId"));
            c.me().put("groupCar", item.getString("id"));
            return null;
        });
        s.post("/api/v4/grouporders/close-car", c -> {
            JSONObject me = c.me();
            if (c.str("typeId").equals(me.getString("groupCar"))) {
                me.remove("groupCar");
            }
            return null;
        });

        // A group car given to members (toUids[], toNicknames[]): the price of each leaves the giver's gold; each receiver holds one.
        s.post("/api/v4/grouporders/give-prop", c -> {
            JSONObject me = c.me();
            JSONObject item = carItem(store, c.str("typeId"));
            List<JSONObject> receivers = new ArrayList<>();
            for (String uid : repeated(c, "toUids[]")) {
                receivers.add(ChatLiveCalls.other(store, uid));
            }
            if (receivers.isEmpty()) {
                throw new Fail(400, "请选择要赠送的群友");
            }
            int cost = item.getIntValue("point") * receivers.size();
            if (MineCalls.gold(me) < cost) {
                throw new Fail(421, "金币不足，请先充值");
            }
            MineCalls.addGold(store, me, -cost, 2, "赠送座驾");
            for (JSONObject to : receivers) {
                JSONObject car = new JSONObject();
                car.put("uid", to.getIntValue("uid"));
                car.put("typeId", item.getString("id"));
                car.put("fromUid", me.getIntValue("uid"));
                car.put("gid", c.str("gid"));
                car.put("created_at", Store.now());
                store.table("groupCars").add(car);
            }
            return null;
        });
    }

    /** Every value of a form field the app sends once per list item (Retrofit's @Field list: name=a&name=b). */
    private static List<String> repeated(Call c, String name) throws java.io.UnsupportedEncodingException {
        List<String> values = new ArrayList<>();
        for (String pair : new String(c.body, java.nio.charset.StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && name.equals(java.net.URLDecoder.decode(kv[0], "UTF-8"))) {
                values.add(java.net.URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return values;
    }

    static boolean tipsClosed(Store store, int uid, int toUid) {
        return store.rows("chatTipsClosed", "uid", uid).stream().anyMatch(r -> r.getIntValue("toUid") == toUid);
    }

    private static JSONObject carItem(Store store, String typeId) throws Fail {
        JSONObject item = store.row("groupCarItems", "id", typeId);
        if (item == null) {
            throw new Fail(404, "座驾不存在");
        }
        return item;
    }

    /** A user as the app's UserSimple. */
    private static JSONObject simple(JSONObject u) {
        JSONObject row = new JSONObject();
        row.put("uid", u.getIntValue("uid"));
        row.put("nickname", u.getString("nickname"));
        row.put("avatar", u.getString("avatar") == null ? "" : u.getString("avatar"));
        row.put("gender", u.getIntValue("gender"));
        return row;
    }

    // ---------------------------------------------------------------- gift panel: live props, flowers won by ads

    private static void registerGifts(StandInServer s, Store store) {
        // The live room's props tab (scene 1001): the seed's prop catalogue.
        s.post("/api/v2/veltatix/prop-list", c -> store.table("liveProps"));

        // A prop sent to the anchor (propId, liveId, num): its cost leaves the sender's gold.
        s.post("/api/v4/live/send-prop", c -> {
            JSONObject me = c.me();
            JSONObject prop = store.row("liveProps", "id", c.str("propId"));
            if (prop == null) {
                throw new Fail(404, "道具不存在");
            }
            if (store.row("lives", "id", c.str("liveId")) == null) {
                throw new Fail(404, "直播间不存在");
            }
            int num = Math.max(1, c.num("num", 1));
            int cost = prop.getIntValue("sendCostCoin") * num;
            if (MineCalls.gold(me) < cost) {
                throw new Fail(421, "金币不足，请先充值");
            }
            MineCalls.addGold(store, me, -cost, 2, "送道具");
            JSONObject sent = new JSONObject();
            sent.put("uid", me.getIntValue("uid"));
            sent.put("liveId", c.str("liveId"));
            sent.put("propId", prop.getString("id"));
            sent.put("num", num);
            sent.put("cost", cost);
            sent.put("created_at", Store.now());
            store.table("livePropSends").add(sent);
            return null;
        });

        // The flowers one may still win today by watching an ad (seed "adFlowers" {daily, desc, content}).
        s.post("/api/v4/flower/ad-info", c -> {
            JSONObject config = store.seedObject("adFlowers");
            JSONObject data = new JSONObject();
            data.put("desc", config.getString("desc"));
            data.put("content", config.getString("content"));
            data.put("totalNum", config.getIntValue("daily"));
            data.put("leftNum", Math.max(0, config.getIntValue("daily") - adFlowersToday(store, c.uid())));
            return data;
        });

        // A flower won by an ad watched to the end: one of today's free flowers given back.
        s.post("/api/v4/flower/ad-get", c -> {
            if (adFlowersToday(store, c.uid()) >= store.seedObject("adFlowers").getIntValue("daily")) {
                throw new Fail(400, "今日免费鲜花已领完");
            }
            JSONObject grant = new JSONObject();
            grant.put("uid", c.uid());
            grant.put("created_at", Store.now());
            store.table("adFlowerGrants").add(grant);
            JSONObject back = new JSONObject();
            back.put("uid", c.uid());
            back.put("toUid", 0);
            back.put("gid", "");
            back.put("number", -1);
            back.put("created_at", Store.now());
            store.table("flowers").add(back);
            return null;
        });
    }

    private static int adFlowersToday(Store store, int uid) {
        long dayStart = Store.now() / 86400 * 86400;
        return (int) store.rows("adFlowerGrants", "uid", uid).stream().filter(g -> g.getLongValue("created_at") >= dayStart).count();
    }
}
