/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of chat, the message centre, live and KTV rooms, games and danmu.
 *
 * What it keeps, besides the shared users (gold: the users key "gold", changed through the wallet's MineCalls.addGold) and follows tables:
 * - gifts: the seed's catalogue "gifts" {id, name, icon, money, charm, message, sceneId} in the scenes
 *   "giftScenes" {id, title, sources[]} (sources: 0 profile and chat, 3 live, 4 group, 5 and 6 KTV);
 *   "giftBags" {uid, giftId, number} (gifts a user holds); "giftRecords" {id, uid, toUid, giftId, name,
 *   number, money, charm, source, sourceId, created_at} (every gift sent; the pair's friendliness and intimacy
 *   are the gold their gifts to each other were worth; MineCalls' charm record lists them). A gift's charm
 *   adds to the receiver's users key "charm", the gold paid for it to the sender's "wealth".
 * - tables that the calls writing them (not served here yet) would fill, so they start empty: "chatBonuses",
 *   "chums", "matches", "horns", "groupFlowers", "scratchCards", "treasureGifts", "treasureLogs",
 *   "ambassadorChats", "ambassadors", "liveBonuses", "livePrograms", "liveWishes"; and seed catalogues the seed has none of yet:
 *   "chatBackgrounds", "ktvBackgrounds", "hornTypes", "officialNews", "bigGiftBags", "scratchCardKinds",
 *   "scratchPrizes", "treasureBoxes", "treasureMixes", "treasureFilters", "luckyGifts", banners of pages
 *   "gift", "livePop" and "recharge".
 * The IM service stand-in (ImCloud) takes the users' nicknames and faces, and the groups' members, from here.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.ImCloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class ChatLiveCalls {

    private ChatLiveCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        ImCloud.setBackend(new ImCloud.Backend() {
            @Override
            public String[] profile(String userID) {
                JSONObject user = store.row("users", "uid", userID);
                return user == null ? null : new String[]{user.getString("nickname"), user.getString("avatar")};
            }

            @Override
            public Collection<String> members(String groupID) {
                JSONObject group = store.row("groups", "gid", groupID);
                List<String> members = new ArrayList<>();
                if (group != null && group.getJSONArray("members") != null) {
                    for (Object uid : group.getJSONArray("members")) {
                        members.add(String.valueOf(uid));
                    }
                }
                return members;
            }

            @Override
            public String groupName(String groupID) {
                JSONObject group = store.row("groups", "gid", groupID);
                return group == null ? null : group.getString("name");
            }

            @Override
            public int role(String groupID, String userID) {
                JSONObject group = store.row("groups", "gid", groupID);
                return group == null || !userID.matches("\\d+") ? 0 : DiscoveryCalls.role(group, Integer.parseInt(userID));
            }
        });
        // The platform's approved anchors (approval happens out of band).
        for (Object o : store.table("anchors")) {
            JSONObject anchor = (JSONObject) o;
            JSONObject user = store.user(anchor.getIntValue("uid"));
            if (user != null) {
                user.putAll(anchor);
            }
        }
        registerChat(s, store);
        registerGifts(s, store);
        registerLive(s, store);
        registerKtv(s, store);
        registerRoomExtras(s, store);
        registerMessages(s, store);
        registerGames(s, store);
    }

    // ---------------------------------------------------------------- chat

    private static void registerChat(StandInServer s, Store store) {
        // The chat's topic line: what the two have in common, from their interest tags.
        s.post("/api/v1/message/topic-guide-v2", c -> {
            JSONObject other = other(store, c.str("toUid"));
            List<String> mine = tagNames(c.me());
            List<String> theirs = tagNames(other);
            JSONArray topics = new JSONArray();
            int shared = 0;
            for (String tag : theirs) {
                if (mine.contains(tag)) {
                    shared++;
                    topics.add("我也喜欢" + tag + "，我们聊聊" + tag + "吧！");
                } else {
                    topics.add("听说你喜欢" + tag + "，能给我讲讲吗？");
                }
            }
            int union = mine.size() + theirs.size() - shared;
            JSONObject data = new JSONObject();
            data.put("similarityPercentage", union == 0 ? 0 : shared * 100 / union);
            data.put("banStatus", 0);
            data.put("isForeverForbidden", 0);
            data.put("logoutStatus", 0);
            data.put("topicGuide", topics);
            return data;
        });

        // The chat's friendliness (the gold of the pair's gifts) and the safety notice for strangers.
        s.post("/api/v1/chat/info", c -> {
            JSONObject me = c.me();
            JSONObject other = other(store, c.str("uid"));
            int uid = me.getIntValue("uid");
            int toUid = other.getIntValue("uid");
            boolean follow = follows(store, uid, toUid);
            boolean beFollow = follows(store, toUid, uid);
            JSONObject data = new JSONObject();
            data.put("toNickname", other.getString("nickname"));
            data.put("toAvatar", other.getString("avatar"));
            data.put("toGender", other.getIntValue("gender"));
            data.put("isFollow", follow ? 1 : 0);
            data.put("isBeFollow", beFollow ? 1 : 0);
            data.put("score", giftGold(store, uid, toUid) + giftGold(store, toUid, uid));
            data.put("isTips", follow && beFollow || ChatCalls.tipsClosed(store, uid, toUid) ? 0 : 1);
            data.put("isShow", false);
            data.put("gifts", new JSONArray());
            return data;
        });

        // A red packet for one user ("chatBonuses" {secret, uid, toUid, total, title, got_at}): the receiver's first open takes its gold.
        s.post("/api/v1/bonus/get-only", c -> {
            JSONObject bonus = store.row("chatBonuses", "secret", c.str("secret"));
            if (bonus == null) {
                throw new Fail(404, "红包不存在");
            }
            JSONObject me = c.me();
            JSONObject data = new JSONObject();
            if (bonus.getIntValue("toUid") == c.uid() && bonus.getLongValue("got_at") == 0) {
                bonus.put("got_at", Store.now());
                MineCalls.addGold(store, me, bonus.getIntValue("total"), BONUS_POINTS_TYPE, "领取红包");
                JSONObject got = new JSONObject();
                got.put("amount", bonus.getIntValue("total"));
                got.put("nickname", me.getString("nickname"));
                got.put("avatar", me.getString("avatar"));
                got.put("createdAt", MineCalls.time(Store.now()));
                data.put("bonusInfo", got);
            }
            JSONObject sender = other(store, bonus.getString("uid"));
            data.put("nickname", sender.getString("nickname"));
            data.put("avatar", sender.getString("avatar"));
            data.put("title", bonus.getString("title"));
            data.put("total", bonus.getString("total"));
            return data;
        });

        // The stickers the user collected (collects of type 6), as the uploaded files they are.
        s.post("/api/v1/collectStickerList", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : store.rows("collects", "uid", c.uid())) {
                JSONObject file = "6".equals(row.getString("type")) ? store.row("files", "id", row.getString("relationId")) : null;
                if (file != null) {
                    JSONObject emoji = new JSONObject();
                    emoji.put("id", file.getString("id"));
                    emoji.put("url", file.getString("baseUrl"));
                    emoji.put("width", file.getIntValue("width"));
                    emoji.put("height", file.getIntValue("height"));
                    list.add(emoji);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // The chat backgrounds one may pick: the seed's "chatBackgrounds" {downUrl}.
        s.post("/api/v3/chat/back-image", c -> store.table("chatBackgrounds"));

        // The pair's island-companion space ("chums" {uid, toUid, img, created_at}, either way round); chum_status 0 when they are none.
        s.post("/api/v6/chat/private-info", c -> {
            JSONObject other = other(store, c.str("uid"));
            JSONObject chum = null;
            for (Object o : store.table("chums")) {
                JSONObject row = (JSONObject) o;
                int a = row.getIntValue("uid");
                int b = row.getIntValue("toUid");
                if ((a == c.uid() && b == other.getIntValue("uid")) || (b == c.uid() && a == other.getIntValue("uid"))) {
                    chum = row;
                }
            }
            JSONObject data = new JSONObject();
            data.put("uid", other.getString("uid"));
            data.put("nickname", other.getString("nickname"));
            data.put("avatar", other.getString("avatar"));
            data.put("chum_status", chum == null ? 0 : 1);
            data.put("img", chum == null ? "" : chum.getString("img"));
            data.put("timeDiff", chum == null ? 0 : (Store.now() - chum.getLongValue("created_at")) / 86400 + 1);
            return data;
        });

        // The match game's home: the caller's match waiting for a partner ("matches" {id, uid, status 1 waiting}), the count
        // of their matches, and the faces of others one may be matched with.
        s.post("/api/v6/match/home", c -> {
            JSONObject waiting = null;
            List<JSONObject> mine = store.rows("matches", "uid", c.uid());
            for (JSONObject match : mine) {
                if (match.getIntValue("status") == 1) {
                    waiting = match;
                }
            }
            JSONArray faces = new JSONArray();
            for (Object o : store.table("users")) {
                JSONObject user = (JSONObject) o;
                if (user.getIntValue("uid") != c.uid() && faces.size() < 5) {
                    faces.add(user.getString("avatar"));
                }
            }
            JSONObject data = new JSONObject();
            data.put("title", "游戏说明");
            data.put("describe_tile", "玩法说明");
            data.put("describe_content", "系统为你匹配一位志趣相投的人，匹配成功后即可聊天");
            data.put("button", "开始匹配");
            data.put("match_title", "匹配志趣相投的人");
            data.put("status", waiting == null ? 2 : 1);
            data.put("matchId", waiting == null ? 0 : waiting.getIntValue("id"));
            data.put("match_num", mine.size());
            data.put("points", MineCalls.gold(c.me()));
            JSONArray tips = new JSONArray();
            tips.add("1、点击开始匹配，系统为你寻找在线的人");
            tips.add("2、匹配成功后双方可以开始聊天");
            data.put("tips", tips);
            data.put("users", faces);
            return data;
        });
    }

    // ---------------------------------------------------------------- gifts

    /** The coin log's kind of red packets (the app asks its census with 500). */
    static final int BONUS_POINTS_TYPE = 500;
    /** Gold one red packet may hold, and the gold a user may give in red packets a day. */
    static final int BONUS_MAX = 2000000;
    static final int BONUS_DAY_MAX = 100000000;

    private static void registerGifts(StandInServer s, Store store) {
        // The gift dialog's tabs for where it was opened, with the sender's gold.
        s.post("/api/v3/gift/scenes", c -> {
            int source = c.num("source", 0);
            JSONArray list = new JSONArray();
            for (Object o : store.table("giftScenes")) {
                JSONObject scene = (JSONObject) o;
                if (scene.getJSONArray("sources").contains(source)) {
                    JSONObject tab = new JSONObject();
                    tab.put("id", scene.getIntValue("id"));
                    tab.put("title", scene.getString("title"));
                    tab.put("lsLiveLucky", 0);
                    list.add(tab);
                }
            }
            JSONObject data = new JSONObject();
            data.put("points", MineCalls.gold(c.me()));
            data.put("fandomSceneId", 0);
            data.put("list", list);
            return data;
        });

        // The banners over the gift panel: the seed's banners of page "gift" (none hides the banner).
        s.post("/api/v2/index/gift-banner", c -> new JSONArray(new ArrayList<>(store.rows("banners", "page", "gift"))));

        // Props (special gifts) by tab: the seed's prop catalogue.
        s.post("/api/v7/prop/scenes", c -> {
            JSONObject data = new JSONObject();
            data.put("list", store.table("propScenes"));
            return data;
        });

        // One tab of gifts, with the number of each that the sender holds.
        s.post("/api/v3/gift/bag", c -> {
            int sceneId = c.num("id", 0);
            JSONArray list = new JSONArray();
            for (Object o : store.table("gifts")) {
                JSONObject gift = (JSONObject) o;
                if (gift.getIntValue("sceneId") == sceneId) {
                    list.add(giftFor(store, c.uid(), gift));
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("points", MineCalls.gold(c.me()));
            return data;
        });

        // The sender's bag: the gifts held.
        s.post("/api/v3/gift/bag-all", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject held : store.rows("giftBags", "uid", c.uid())) {
                JSONObject gift = store.row("gifts", "id", held.getString("giftId"));
                if (gift != null && held.getIntValue("number") > 0) {
                    list.add(giftFor(store, c.uid(), gift));
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // Buying gifts into the bag with gold (code 20002, the app's recharge prompt, when short); the gold spent is wealth.
        s.post("/api/v1/gift/buy", c -> {
            JSONObject me = c.me();
            JSONObject gift = store.row("gifts", "id", c.str("giftId"));
            if (gift == null) {
                throw new Fail(404, "礼物不存在");
            }
            int number = Math.max(1, c.num("number", 1));
            int cost = gift.getIntValue("money") * number;
            if (cost > MineCalls.gold(me)) {
                throw new Fail(20002, "金币不足，请先充值");
            }
            MineCalls.addGold(store, me, -cost, 2, "购买礼物");
            me.put("wealth", me.getIntValue("wealth") + cost);
            JSONObject held = held(store, c.uid(), gift.getString("id"));
            if (held == null) {
                held = new JSONObject();
                held.put("uid", c.uid());
                held.put("giftId", gift.getString("id"));
                held.put("number", 0);
                store.table("giftBags").add(held);
            }
            held.put("number", held.getIntValue("number") + number);
            JSONObject data = new JSONObject();
            data.put("wealth", cost);
            return data;
        });

        // A gift to a user: taken from the bag when held, else paid in gold; recorded for the pair,
        // whom the intimacy card tells when it raises their intimacy to a new level.
        s.post("/api/v1/gift/send", c -> {
            JSONObject me = c.me();
            JSONObject to = other(store, c.str("uid"));
            JSONObject gift = store.row("gifts", "id", c.str("giftId"));
            if (gift == null) {
                throw new Fail(404, "礼物不存在");
            }
            int number = Math.max(1, c.num("number", 1));
            int level = intimacyLevel(store, c.uid(), to.getIntValue("uid"));
            JSONObject record = send(store, me, to, gift, number, c.num("source", 0), c.str("sourceId"));
            record.put("livePkId", c.str("livePkId"));
            if (!c.str("wishId").isEmpty()) {
                LiveRoomCalls.wishGiven(store, c.str("wishId"), me, gift, number);
            }
            if (intimacyLevel(store, c.uid(), to.getIntValue("uid")) > level) {
                intimacyCard(store, c.uid(), to.getIntValue("uid"));
            }
            JSONObject data = new JSONObject();
            data.put("giftIncome", String.valueOf(gift.getIntValue("charm") * number));
            return data;
        });

        // The gold the caller gained and spent by a kind of the coin log (500 red packets, 720 big gifts), and how often spent.
        s.post("/api/v2/points/census", c -> {
            long income = 0;
            long pay = 0;
            int sent = 0;
            for (JSONObject log : store.rows("pointsLogs", "uid", c.uid())) {
                if (log.getIntValue("type") == c.num("pointsType", 0)) {
                    int points = log.getIntValue("points");
                    income += Math.max(0, points);
                    pay += Math.max(0, -points);
                    sent += points < 0 ? 1 : 0;
                }
            }
            JSONObject data = new JSONObject();
            data.put("incomeCount", income);
            data.put("payCount", pay);
            data.put("sendCount", sent);
            return data;
        });

        // The red-packet page's gold: the caller's balance, the limit of one red packet and what is left of the day's limit.
        s.post("/api/v2/points/user-points", c -> {
            int today = 0;
            for (JSONObject log : store.rows("pointsLogs", "uid", c.uid())) {
                if (log.getIntValue("type") == BONUS_POINTS_TYPE && log.getIntValue("points") < 0 && log.getString("date").startsWith(MineCalls.today())) {
                    today -= log.getIntValue("points");
                }
            }
            JSONObject data = new JSONObject();
            data.put("points", MineCalls.gold(c.me()));
            data.put("total_points", MineCalls.gold(c.me()));
            data.put("bonusOnlyPoint", BONUS_MAX);
            data.put("bonusTotalPoint", BONUS_DAY_MAX);
            data.put("bonusSurplusPoint", Math.max(0, BONUS_DAY_MAX - today));
            return data;
        });

        // Flowers given in groups ("groupFlowers" {uid, toUid, gid, number, created_at}): the caller's totals and log.
        s.post("/api/v3/flower/census", c -> {
            int income = 0;
            int sent = 0;
            for (Object o : store.table("groupFlowers")) {
                JSONObject flower = (JSONObject) o;
                income += flower.getIntValue("toUid") == c.uid() ? flower.getIntValue("number") : 0;
                sent += flower.getIntValue("uid") == c.uid() ? flower.getIntValue("number") : 0;
            }
            JSONObject data = new JSONObject();
            data.put("incomeCount", income);
            data.put("payCount", sent);
            data.put("sendCount", sent);
            return data;
        });
        s.post("/api/v3/flower/logs", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : store.table("groupFlowers")) {
                JSONObject flower = (JSONObject) o;
                boolean got = flower.getIntValue("toUid") == c.uid();
                if (got || flower.getIntValue("uid") == c.uid()) {
                    JSONObject other = store.user(flower.getIntValue(got ? "uid" : "toUid"));
                    JSONObject row = new JSONObject();
                    row.put("uid", other == null ? "" : other.getString("uid"));
                    row.put("icon", other == null ? "" : other.getString("avatar"));
                    row.put("type", got ? 1 : 2);
                    row.put("remark", (got ? "收到" : "送给") + (other == null ? "" : other.getString("nickname")) + "的鲜花");
                    row.put("number", flower.getString("number"));
                    row.put("date", MineCalls.time(flower.getLongValue("created_at")));
                    rows.add(0, row);
                }
            }
            return new JSONArray(new ArrayList<>(page(rows, c.num("page", 1), c.num("number", 20))));
        });

        // The big gift bags a group may be given: the seed's "bigGiftBags" {id, name, moneys, giftList}.
        s.post("/api/v4/giftbonus/config-list", c -> store.table("bigGiftBags"));

        // Scratch cards: the seed's kinds and prizes ("scratchCardKinds", "scratchPrizes"), the caller's unscratched cards
        // ("scratchCards" {id, uid, toUid, status 0 unscratched, prize}), and the latest prizes won.
        s.post("/api/v4/scratchcard/config", c -> {
            JSONArray cards = new JSONArray();
            for (JSONObject card : store.rows("scratchCards", "toUid", c.uid())) {
                if (card.getIntValue("status") == 0) {
                    cards.add(card);
                }
            }
            JSONObject data = new JSONObject();
            data.put("cardList", cards);
            data.put("configList", store.table("scratchCardKinds"));
            data.put("prizeList", store.table("scratchPrizes"));
            data.put("surplusCard", cards.size());
            return data;
        });
        s.post("/api/v4/scratchcard/roll-list", c -> {
            JSONArray list = new JSONArray();
            for (Object o : store.table("scratchCards")) {
                JSONObject card = (JSONObject) o;
                JSONObject winner = store.user(card.getIntValue("toUid"));
                if (card.getIntValue("status") == 1 && winner != null) {
                    JSONObject roll = new JSONObject();
                    roll.put("nickname", winner.getString("nickname"));
                    roll.put("avatar", winner.getString("avatar"));
                    roll.put("desc", "刮中了" + card.getString("prize"));
                    list.add(0, roll);
                }
            }
            return list;
        });

        // The treasure house: the caller's treasures ("treasureGifts" {uid, id, name, icon, money, number}), the latest finds
        // ("treasureLogs"), and the seed's blind boxes and mixes ("treasureBoxes", "treasureMixes").
        s.post("/api/v5/treasure/home", c -> {
            JSONObject data = new JSONObject();
            List<JSONObject> mine = store.rows("treasureGifts", "uid", c.uid());
            data.put("gifts", mine);
            int total = 0;
            for (JSONObject gift : mine) {
                total += gift.getIntValue("number");
            }
            data.put("total", total);
            data.put("is_hide", c.me().getIntValue("treasureHide"));
            data.put("logs", store.table("treasureLogs"));
            data.put("bindBox", store.table("treasureBoxes"));
            data.put("mixConfigGift", store.table("treasureMixes"));
            data.put("ruleHtml", "");
            return data;
        });

        // The gift kinds the treasure market sorts by: the seed's "treasureFilters" {lists}.
        s.post("/api/v5/treasure/gifts", c -> {
            JSONObject data = new JSONObject();
            data.put("gifts", store.table("treasureFilters"));
            return data;
        });

        // The recharge activities shown over a page: the seed's banners of page "recharge".
        s.post("/api/v5/recharge/activity", c -> new JSONArray(new ArrayList<>(store.rows("banners", "page", "recharge"))));
    }

    /**
     * Sends number of the gift from me to the receiver: held gifts go first, the rest is paid in gold
     * (code 421, the app's recharge prompt, when the gold is short) and adds to the sender's wealth;
     * the gift's charm adds to the receiver's. Returns the gift's record.
     */
    static JSONObject send(Store store, JSONObject me, JSONObject to, JSONObject gift, int number, int source, String sourceId) throws Fail {
        int uid = me.getIntValue("uid");
        JSONObject held = held(store, uid, gift.getString("id"));
        int fromBag = held == null ? 0 : Math.min(number, held.getIntValue("number"));
        int cost = gift.getIntValue("money") * (number - fromBag);
        if (cost > MineCalls.gold(me)) {
            throw new Fail(421, "金币不足，请先充值");
        }
        if (fromBag > 0) {
            held.put("number", held.getIntValue("number") - fromBag);
        }
        MineCalls.addGold(store, me, -cost, 2, "送礼物");
        me.put("wealth", me.getIntValue("wealth") + cost);
        to.put("charm", to.getIntValue("charm") + gift.getIntValue("charm") * number);
        JSONObject record = new JSONObject();
        record.put("id", store.nextId("giftRecords", "id"));
        record.put("uid", uid);
        record.put("toUid", to.getIntValue("uid"));
        record.put("giftId", gift.getString("id"));
        record.put("name", gift.getString("name"));
        record.put("number", number);
        record.put("money", gift.getIntValue("money") * number);
        record.put("charm", gift.getIntValue("charm") * number);
        record.put("source", source);
        record.put("sourceId", sourceId);
        record.put("created_at", Store.now());
        store.table("giftRecords").add(record);
        return record;
    }

    /** A catalogue gift as the dialog lists it, with the number the user holds. */
    private static JSONObject giftFor(Store store, int uid, JSONObject gift) {
        JSONObject out = new JSONObject();
        out.putAll(gift);
        JSONObject held = held(store, uid, gift.getString("id"));
        out.put("number", held == null ? 0 : held.getIntValue("number"));
        return out;
    }

    private static JSONObject held(Store store, int uid, String giftId) {
        for (JSONObject row : store.rows("giftBags", "uid", uid)) {
            if (giftId.equals(row.getString("giftId"))) {
                return row;
            }
        }
        return null;
    }

    /** The pair's intimacy level: how many of INTIMACY_LEVELS the gold of their gifts to each other reaches. */
    static int intimacyLevel(Store store, int uid, int toUid) {
        int intimacy = giftGold(store, uid, toUid) + giftGold(store, toUid, uid);
        int level = 0;
        while (level < INTIMACY_LEVELS.length && intimacy >= INTIMACY_LEVELS[level]) {
            level++;
        }
        return level;
    }

    /**
     * The intimacy card (businessID intimacy_card: the chat's card {level, text, tips, button}, whose
     * button opens the pair's intimacy page) for the pair's new level, posted from the giver to the
     * receiver and kept for both.
     */
    private static void intimacyCard(Store store, int uid, int toUid) {
        int intimacy = giftGold(store, uid, toUid) + giftGold(store, toUid, uid);
        int level = intimacyLevel(store, uid, toUid);
        JSONObject card = new JSONObject();
        card.put("level", level);
        card.put("text", "你们的亲密度升到了" + level + "级");
        card.put("tips", "当前亲密度<font color='#FF7011'>" + intimacy + "</font>，" + (level < INTIMACY_LEVELS.length
                ? "再增加<font color='#FF7011'>" + (INTIMACY_LEVELS[level] - intimacy) + "</font>升到" + (level + 1) + "级" : "已是最高等级"));
        card.put("button", "查看亲密度");
        JSONObject custom = new JSONObject();
        custom.put("version", 4);
        custom.put("businessID", "intimacy_card");
        custom.put("content", card.toJSONString());
        custom.put("uid", String.valueOf(uid));
        custom.put("from", String.valueOf(uid));
        ImCloud.postC2CCustom(String.valueOf(uid), String.valueOf(toUid), custom.toJSONString().getBytes());
    }

    /** The gold of every gift uid sent to toUid. */
    static int giftGold(Store store, int uid, int toUid) {
        int sum = 0;
        for (JSONObject record : store.rows("giftRecords", "uid", uid)) {
            if (record.getIntValue("toUid") == toUid) {
                sum += record.getIntValue("money");
            }
        }
        return sum;
    }


    // ---------------------------------------------------------------- live rooms

    /** liveStatus of a live: 1 ended (replay), 2 announced, 3 living; 0 made and not started yet. */
    private static final int LIVING = 3;

    private static void registerLive(StandInServer s, Store store) {
        // The live teachers: the platform's anchors, the most charmed first.
        s.post("/api/v3/user/anchor-list", c -> {
            List<JSONObject> anchors = new ArrayList<>();
            for (Object o : store.table("users")) {
                if (isAnchor((JSONObject) o)) {
                    anchors.add(StartCalls.userInfo(store, c.me(), (JSONObject) o));
                }
            }
            anchors.sort((a, b) -> b.getIntValue("charm") - a.getIntValue("charm"));
            return new JSONArray(new ArrayList<>(page(anchors, c.num("page", 1), c.num("number", 20))));
        });

        // The live square: living rooms, newest first; recommend=2 is the followed anchors', type the video (0) or audio (1) ones.
        s.post("/api/v3/square/live-list", c -> {
            int uid = c.uid();
            List<JSONObject> rooms = new ArrayList<>();
            for (Object o : store.table("lives")) {
                JSONObject live = (JSONObject) o;
                if (live.getIntValue("liveStatus") != LIVING) {
                    continue;
                }
                if (c.num("recommend", 0) == 2 && !follows(store, uid, live.getIntValue("uid"))) {
                    continue;
                }
                if (c.has("type") && live.getIntValue("type") != c.num("type", 0)) {
                    continue;
                }
                rooms.add(live);
            }
            rooms.sort((a, b) -> Long.compare(b.getLongValue("startTime"), a.getLongValue("startTime")));
            JSONArray lists = new JSONArray();
            for (JSONObject live : page(rooms, c.num("page", 1), c.num("number", 10))) {
                lists.add(liveItem(store, uid, live));
            }
            JSONObject data = new JSONObject();
            data.put("lists", lists);
            return data;
        });

        // Rooms of the partner platform shown on the square: the seed's list of them.
        s.post("/api/v9/live/third-activity-live-list", c -> {
            JSONObject data = new JSONObject();
            data.put("list", store.table("thirdLives"));
            return data;
        });

        // A room as the viewer finds it; asking while the room is living counts the viewer in.
        s.post("/api/v2/live/detail", c -> {
            JSONObject live = live(store, c.str("liveId"));
            int uid = c.uid();
            if (live.getIntValue("liveStatus") == LIVING && uid != live.getIntValue("uid")) {
                JSONArray viewers = viewers(live);
                if (!viewers.contains(uid)) {
                    viewers.add(uid);
                }
            }
            return liveDetail(store, c.me(), live);
        });

        // The PK the room is in, with each side's gift points.
        s.post("/api/v9/live-pk/living-pk-data", c -> {
            JSONObject live = live(store, c.str("liveId"));
            JSONObject data = new JSONObject();
            JSONObject pk = runningPk(store, live.getIntValue("id"));
            data.put("isClose", -1);
            if (pk != null) {
                boolean from = pk.getIntValue("fromLiveId") == live.getIntValue("id");
                JSONObject other = live(store, pk.getString(from ? "toLiveId" : "fromLiveId"));
                data.put("pkId", pk.getString("pkId"));
                data.put("self", pkSide(store, pk, live));
                data.put("other", pkSide(store, pk, other));
                JSONObject status = new JSONObject();
                status.put("pkId", pk.getString("pkId"));
                status.put("status", pk.getIntValue("status"));
                data.put("livePkStatus", status);
            }
            return data;
        });

        // The RTC token of a room's channel for the caller.
        s.post("/api/v2/live/agora-token", c -> {
            JSONObject live = live(store, c.str("liveId"));
            JSONObject data = new JSONObject();
            data.put("agoraToken", StartCalls.md5(live.getString("channel") + ":" + c.uid()));
            return data;
        });


        // ---- the anchor's side

        // Whether the caller has a live to go back to (made or living, not ended): its id, else 0.
        s.post("/api/v2/live/power", c -> {
            JSONObject data = new JSONObject();
            JSONObject open = openLive(store, c.uid());
            data.put("liveId", open == null ? 0 : open.getIntValue("id"));
            return data;
        });

        // The interests a live is filed under: the app's interest tags.
        s.post("/api/v2/live/interests", c -> store.table("interestTags"));

        // The backgrounds an audio live may use: the seed's catalogue.
        s.post("/api/v4/live/bg-list", c -> store.table("liveBackgrounds"));

        // The caller's groups that may be told of the live (the groups the caller owns).
        s.post("/api/v6/group/notice-group-list", c -> {
            JSONArray list = new JSONArray();
            for (Object o : store.table("groups")) {
                JSONObject group = (JSONObject) o;
                if (String.valueOf(c.uid()).equals(group.getString("ownerUid"))) {
                    list.add(group);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", page(list, c.num("page", 1), c.num("number", 20)));
            return data;
        });

        // An anchor makes a live (or edits the one it names); it is started by /live/start.
        s.post("/api/v2/live/create", c -> {
            JSONObject me = c.me();
            if (!isAnchor(me)) {
                throw new Fail(403, "您还不是主播，请先申请开播");
            }
            JSONObject body = c.json == null ? new JSONObject() : c.json;
            JSONObject live = body.getIntValue("liveId") > 0 ? store.row("lives", "id", body.getString("liveId")) : null;
            if (live == null || live.getIntValue("uid") != c.uid()) {
                live = new JSONObject();
                int id = Math.max(store.nextId("lives", "id"), 301);
                live.put("id", id);
                live.put("uid", c.uid());
                live.put("channel", "live_" + id);
                live.put("liveStatus", 0);
                live.put("praiseNum", 0);
                live.put("micList", new JSONArray());
                live.put("viewers", new JSONArray());
                store.table("lives").add(live);
            }
            String title = body.getString("title");
            live.put("title", title == null || title.isEmpty() ? me.getString("nickname") + "的直播间" : title);
            live.put("intro", body.getString("intro") == null ? "" : body.getString("intro"));
            live.put("coverPic", body.getString("coverPic") == null || body.getString("coverPic").isEmpty() ? me.getString("avatar") : body.getString("coverPic"));
            live.put("interestId", body.getString("interestId") == null ? "0" : body.getString("interestId"));
            live.put("type", body.getIntValue("type"));
            live.put("definition", body.getString("definition") == null ? "480" : body.getString("definition"));
            live.put("bgImg", body.getString("bg_img"));
            live.put("startTime", body.getLongValue("startTime") > 0 ? body.getLongValue("startTime") : Store.now());
            JSONObject data = new JSONObject();
            for (String key : new String[]{"id", "uid", "channel", "definition", "title", "coverPic", "intro", "startTime", "interestId"}) {
                data.put(key, live.get(key));
            }
            data.put("isPush", body.getIntValue("isPush"));
            data.put("goodsList", new JSONArray());
            return data;
        });

        // The anchor's RTC join went through: the live is on and shows in the square.
        s.post("/api/v2/live/start", c -> {
            JSONObject live = ownLive(store, c);
            live.put("liveStatus", LIVING);
            live.put("startTime", Store.now());
            live.put("startedAt", Store.now());
            return new JSONObject();
        });

        // The anchor ends the live: what it came to.
        s.post("/api/v2/live/stop", c -> {
            JSONObject live = ownLive(store, c);
            live.put("liveStatus", 1);
            live.put("endTime", Store.now());
            JSONObject data = new JSONObject();
            data.put("startTime", live.getLongValue("startedAt"));
            data.put("endTime", live.getLongValue("endTime"));
            data.put("viewNum", viewers(live).size());
            data.put("viewPeopleNum", viewers(live).size());
            data.put("praiseNum", live.getIntValue("praiseNum"));
            data.put("giftPointNum", String.valueOf(roomGifts(store, live)));
            int givers = 0;
            List<Integer> seen = new ArrayList<>();
            for (JSONObject record : store.rows("giftRecords", "sourceId", live.getString("id"))) {
                if (record.getIntValue("source") == 3 && !seen.contains(record.getIntValue("uid"))) {
                    seen.add(record.getIntValue("uid"));
                    givers++;
                }
            }
            data.put("giftPeopleNumber", givers);
            data.put("popularity", viewers(live).size() + roomGifts(store, live));
            return data;
        });

        // A user asks to become an anchor; the answer comes later, from the platform (out of band).
        s.post("/api/v9/live/live-apply", c -> {
            JSONObject me = c.me();
            if (isAnchor(me)) {
                throw new Fail(400, "您已经是主播了");
            }
            JSONObject apply = new JSONObject();
            apply.put("id", store.nextId("liveApplies", "id"));
            apply.put("uid", c.uid());
            apply.put("image", c.str("image"));
            apply.put("inviteUid", c.num("inviteUid", 0));
            apply.put("reason", c.str("reason"));
            apply.put("created_at", Store.now());
            store.table("liveApplies").add(apply);
            me.put("liveApply", 0);
            return new JSONObject();
        });

        // ---- the room's side lines

        // The quick gift under the room's input: the cheapest gift of the room's gift tabs.
        s.post("/api/v8/gift/quick-gift", c -> {
            JSONObject cheapest = null;
            for (Object o : store.table("gifts")) {
                JSONObject gift = (JSONObject) o;
                if (cheapest == null || gift.getIntValue("money") < cheapest.getIntValue("money")) {
                    cheapest = gift;
                }
            }
            JSONObject data = new JSONObject();
            data.put("popStatus", 0);
            data.put("gift", cheapest == null ? null : giftFor(store, c.uid(), cheapest));
            return data;
        });

        // The titles 随机标题 picks from: the seed's list.
        s.post("/api/v8/live/rand-title", c -> store.table("liveTitles"));

        // Who is in the room: its viewers, and the caller's role there (2 the anchor, else 0).
        s.post("/api/v4/live/users", c -> {
            JSONObject live = live(store, c.str("liveId"));
            JSONArray list = new JSONArray();
            for (Object uid : viewers(live)) {
                JSONObject user = onlineUser(store.user((Integer) uid));
                LiveRoomCalls.micMarks(store, live, user);
                list.add(user);
            }
            JSONObject data = new JSONObject();
            data.put("total", list.size());
            data.put("list", list);
            data.put("myInfo", onlineUser(c.me()));
            data.put("currentUserRole", c.uid() == live.getIntValue("uid") ? 2 : 0);
            return data;
        });

        // The phrases offered under the room's input: the seed's list.
        s.post("/api/v5/live/quick-info", c -> store.table("liveQuickReplies"));

        // The anchor's beauty defaults and makeup materials: nothing publishes any here (empty).
        s.post("/api/v2/veltatix/beauty-list", c -> new JSONObject());
        s.post("/api/v2/veltatix/material", c -> new JSONArray());

        // The goods a room sells: none are on sale here (the seed's shop has none).
        s.post("/api/v5/live/goods-list", c -> {
            live(store, c.str("liveId"));
            JSONObject data = new JSONObject();
            data.put("list", new JSONArray());
            data.put("goodsTotal", 0);
            data.put("explainingGoodsId", 0);
            return data;
        });

        // The room's pop-up ads: the seed's banners of page "livePop" (none: no pop-up).
        s.post("/api/v5/live/ad-pop", c -> new JSONArray(new ArrayList<>(store.rows("banners", "page", "livePop"))));

        // Lucky gifts (drawn for a prize when given): the seed's "luckyGifts" (none: no lucky-gift entry), with the caller's gold.
        s.post("/api/v6/live/lucky-gift", c -> {
            JSONObject data = new JSONObject();
            data.put("title", "幸运礼物");
            data.put("cover", "");
            data.put("points", MineCalls.gold(c.me()));
            data.put("list", store.table("luckyGifts"));
            return data;
        });

        // The programs an anchor offers viewers to buy ("livePrograms" {liveId, id, name, checked}), at PROGRAM_PRICE gold a draw.
        s.post("/api/v8/live/program-list", c -> {
            live(store, c.str("liveId"));
            JSONObject data = new JSONObject();
            data.put("buyCostCoin", PROGRAM_PRICE);
            data.put("list", new JSONArray(new ArrayList<>(store.rows("livePrograms", "liveId", c.str("liveId")))));
            return data;
        });

        // The room's open wish as its wish bar shows it (LiveRoomCalls.wishDetail: each wished gift with the count given); none answers no wish.
        s.post("/api/v8/live-wish/progress", c -> LiveRoomCalls.wishDetail(store, live(store, c.str("liveId"))));

        // Before an anchor goes live: the room tags to pick from (seed "liveTags", none set up) and the gifts of
        // the anchor's last wish, which the new room carries over.
        s.post("/api/v6/live/before-start", c -> {
            JSONObject data = new JSONObject();
            data.put("tagList", store.table("liveTags"));
            JSONArray lastWishGifts = new JSONArray();
            for (JSONObject live : store.rows("lives", "uid", c.uid())) {
                for (JSONObject wish : store.rows("liveWishes", "liveId", live.getString("id"))) {
                    lastWishGifts = wish.getJSONArray("gifts") == null ? new JSONArray() : wish.getJSONArray("gifts");
                }
            }
            data.put("lastWishGifts", lastWishGifts);
            return data;
        });

        s.post("/api/v2/live/praise", c -> {
            JSONObject live = live(store, c.str("liveId"));
            live.put("praiseNum", live.getIntValue("praiseNum") + Math.max(1, c.num("number", 1)));
            return liveDetail(store, c.me(), live);
        });
    }


    /** What /user/info tells of the user's going live (StartCalls.userInfo calls this): -1 for never applied. */
    static void profile(JSONObject user, JSONObject info) {
        info.put("liveApply", user.containsKey("liveApply") ? user.getIntValue("liveApply") : -1);
        info.put("liveRealNameAuth", user.getIntValue("liveRealNameAuth"));
        info.put("plateRights", user.getString("plateRights") == null ? "" : user.getString("plateRights"));
    }

    /** An anchor: plate right 3 or 5 (granted by the platform), as the app checks it. */
    static boolean isAnchor(JSONObject user) {
        for (String right : String.valueOf(user.getString("plateRights")).split(",")) {
            if (right.trim().equals("3") || right.trim().equals("5")) {
                return true;
            }
        }
        return false;
    }

    /** The caller's live that is made or living, or null. */
    private static JSONObject openLive(Store store, int uid) {
        for (JSONObject live : store.rows("lives", "uid", uid)) {
            if (live.getIntValue("liveStatus") == 0 || live.getIntValue("liveStatus") == LIVING) {
                return live;
            }
        }
        return null;
    }

    /** The live the call names, which must be the caller's. */
    private static JSONObject ownLive(Store store, Call c) throws Fail {
        JSONObject live = live(store, c.str("liveId"));
        if (live.getIntValue("uid") != c.uid()) {
            throw new Fail(403, "这不是您的直播间");
        }
        return live;
    }

    static JSONObject live(Store store, String liveId) throws Fail {
        JSONObject live = store.row("lives", "id", liveId);
        if (live == null) {
            throw new Fail(404, "直播不存在");
        }
        return live;
    }

    static JSONArray viewers(JSONObject live) {
        JSONArray viewers = live.getJSONArray("viewers");
        if (viewers == null) {
            viewers = new JSONArray();
            live.put("viewers", viewers);
        }
        return viewers;
    }

    /** A user as the room's online list shows them. */
    private static JSONObject onlineUser(JSONObject user) {
        JSONObject item = new JSONObject();
        item.put("uid", user.getIntValue("uid"));
        item.put("nickname", user.getString("nickname"));
        item.put("avatar", user.getString("avatar"));
        item.put("inRoom", true);
        return item;
    }

    /** The gold the room's anchor was given in the room. */
    private static int roomGifts(Store store, JSONObject live) {
        int sum = 0;
        for (JSONObject record : store.rows("giftRecords", "sourceId", live.getString("id"))) {
            if (record.getIntValue("source") == 3) {
                sum += record.getIntValue("money");
            }
        }
        return sum;
    }

    /** A live as the square lists it. */
    private static JSONObject liveItem(Store store, int viewer, JSONObject live) {
        JSONObject anchor = store.user(live.getIntValue("uid"));
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "uid", "title", "intro", "coverPic", "liveStatus", "channel", "interestId", "startTime", "praiseNum"}) {
            item.put(key, live.get(key));
        }
        item.put("liveType", live.getIntValue("type"));
        item.put("nickname", anchor.getString("nickname"));
        item.put("avatar", anchor.getString("avatar"));
        item.put("gender", anchor.getIntValue("gender"));
        item.put("replayUrl", "");
        item.put("viewNum", viewers(live).size());
        item.put("popularity", viewers(live).size() + roomGifts(store, live));
        item.put("isFollow", follows(store, viewer, live.getIntValue("uid")) ? 1 : 0);
        item.put("userType", 3);
        // The anchor is in the room's RTC channel while the live is on.
        item.put("isAnchorJoin", live.getIntValue("liveStatus") == LIVING ? 1 : 0);
        item.put("interest", interest(store, live));
        return item;
    }

    private static JSONObject interest(Store store, JSONObject live) {
        JSONObject tag = store.row("interestTags", "id", live.getString("interestId"));
        JSONObject interest = new JSONObject();
        interest.put("id", live.getString("interestId"));
        interest.put("name", tag == null ? "" : tag.getString("name"));
        return interest;
    }

    /** A room as its page shows it to the viewer: the anchor, the seats, the viewers, the viewer's standing. */
    static JSONObject liveDetail(Store store, JSONObject viewer, JSONObject live) {
        int uid = viewer.getIntValue("uid");
        JSONObject detail = liveItem(store, uid, live);
        detail.put("type", live.getIntValue("type"));
        detail.put("definition", live.getString("definition") == null ? "480" : live.getString("definition"));
        detail.put("micStatus", 1);
        JSONArray seats = new JSONArray();
        JSONArray mics = live.getJSONArray("micList");
        if (mics != null) {
            for (Object micUid : mics) {
                JSONObject user = store.user(Integer.parseInt(String.valueOf(micUid)));
                if (user != null) {
                    JSONObject seat = new JSONObject();
                    seat.put("uid", user.getString("uid"));
                    seat.put("nickname", user.getString("nickname"));
                    seat.put("avatar", user.getString("avatar"));
                    seat.put("gender", user.getIntValue("gender"));
                    seat.put("type", live.getIntValue("type"));
                    seat.put("liveStatus", live.getIntValue("liveStatus"));
                    seat.put("role", 2);
                    // The seat's switches that LiveRoomCalls keeps (mic closed, video or voice).
                    JSONObject state = live.getJSONObject("micStates") == null ? null : live.getJSONObject("micStates").getJSONObject(String.valueOf(micUid));
                    if (state != null) {
                        seat.put("is_close", state.getIntValue("is_close"));
                        seat.put("type", state.getIntValue("type"));
                    }
                    seats.add(seat);
                }
            }
        }
        detail.put("micList", seats);
        detail.put("recList", new JSONArray());
        JSONArray avatars = new JSONArray();
        for (Object viewerUid : viewers(live)) {
            JSONObject user = store.user(Integer.parseInt(String.valueOf(viewerUid)));
            if (user != null) {
                JSONObject face = new JSONObject();
                face.put("uid", user.getString("uid"));
                face.put("avatar", user.getString("avatar"));
                face.put("nickname", user.getString("nickname"));
                avatars.add(face);
            }
        }
        detail.put("avatars", avatars);
        detail.put("peopleNum", viewers(live).size());
        detail.put("currentUserRole", uid == live.getIntValue("uid") ? 1 : 0);
        detail.put("isShiny", 0);
        JSONObject shiny = new JSONObject();
        shiny.put("title", "");
        shiny.put("content", "");
        detail.put("shinyInfo", shiny);
        JSONObject watch = new JSONObject();
        watch.put("watchCan", 1);
        watch.put("watchTimeRemaining", 0);
        detail.put("watchInfo", watch);
        detail.put("forbiddenEnter", 0);
        detail.put("isBlack", 0);
        detail.put("isHide", 0);
        detail.put("isHerald", live.getIntValue("liveStatus") == 2 ? 1 : 0);
        detail.put("giftPointNum", String.valueOf(roomGifts(store, live)));
        LiveRoomCalls.bonuses(store, live, uid, detail);
        for (JSONObject bag : store.rows("luckyBags", "liveId", live.getIntValue("id"))) {
            drawIfDue(store, bag);
            if (bag.getIntValue("status") == 0) {
                detail.put("luckyBag", luckyInfo(bag, uid));
            }
        }
        JSONObject anchor = store.user(live.getIntValue("uid"));
        detail.put("fandomName", anchor.getString("fandomName") == null ? anchor.getString("nickname") + "的粉丝团" : anchor.getString("fandomName"));
        detail.put("showFandom", true);
        int fandomLevel = 0;
        for (JSONObject member : store.rows("fanClubs", "anchorUid", live.getIntValue("uid"))) {
            if (member.getIntValue("uid") == uid) {
                fandomLevel = member.getIntValue("fandomLevel");
            }
        }
        detail.put("fandomLevel", fandomLevel);
        detail.put("firstWelcomeMsg", "欢迎来到我的直播间「" + live.getString("title") + "」");
        return detail;
    }

    /** The accepted PK a live is in, or null. */
    private static JSONObject runningPk(Store store, int liveId) {
        for (Object o : store.table("livePks")) {
            JSONObject pk = (JSONObject) o;
            if (pk.getIntValue("status") == 1 && (pk.getIntValue("fromLiveId") == liveId || pk.getIntValue("toLiveId") == liveId)) {
                return pk;
            }
        }
        return null;
    }

    /** One side of a PK: its anchor and the gold given to it under the PK. */
    private static JSONObject pkSide(Store store, JSONObject pk, JSONObject live) {
        JSONObject anchor = store.user(live.getIntValue("uid"));
        JSONObject side = new JSONObject();
        side.put("uid", anchor.getString("uid"));
        side.put("nickname", anchor.getString("nickname"));
        side.put("avatar", anchor.getString("avatar"));
        side.put("liveId", live.getIntValue("id"));
        int points = 0;
        for (JSONObject record : store.rows("giftRecords", "livePkId", pk.getString("pkId"))) {
            if (record.getIntValue("toUid") == live.getIntValue("uid")) {
                points += record.getIntValue("money");
            }
        }
        side.put("giftPointNum", points);
        side.put("sendGiftTops", new JSONArray());
        return side;
    }

    /** The page-th page (from 1) of number rows. */
    static <T> List<T> page(List<T> rows, int page, int number) {
        int from = Math.max(0, (page - 1) * number);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + number));
    }



    // ---------------------------------------------------------------- danmu, fan clubs, lucky bags, PK

    /** Gold a draw of an anchor's programs costs. */
    static final int PROGRAM_PRICE = 100;
    /** Gold a danmu costs. */
    static final int DANMU_PRICE = 5000;
    /** Gold that joining an anchor's fan club costs. */
    static final int FAN_CLUB_PRICE = 10000;

    private static void registerRoomExtras(StandInServer s, Store store) {
        // A danmu in a room: paid in gold, kept with the room.
        s.post("/api/v4/live/barrage", c -> {
            JSONObject me = c.me();
            JSONObject live = live(store, c.str("live_id"));
            if (c.str("content").trim().isEmpty()) {
                throw new Fail(400, "请输入弹幕");
            }
            if (MineCalls.gold(me) < DANMU_PRICE) {
                throw new Fail(421, "金币不足，请先充值");
            }
            MineCalls.addGold(store, me, -DANMU_PRICE, 2, "发送弹幕");
            JSONObject danmu = new JSONObject();
            danmu.put("id", store.nextId("liveDanmus", "id"));
            danmu.put("liveId", live.getIntValue("id"));
            danmu.put("uid", c.uid());
            danmu.put("content", c.str("content"));
            danmu.put("created_at", Store.now());
            store.table("liveDanmus").add(danmu);
            JSONObject data = new JSONObject();
            data.put("id", danmu.getString("id"));
            return data;
        });

        // An anchor's fan club: its name, members and the gifts it unlocks.
        s.post("/api/v7/fandom/count-data", c -> {
            int anchor = c.num("userId", 0);
            JSONObject user = other(store, String.valueOf(anchor));
            JSONObject data = new JSONObject();
            String name = user.getString("fandomName");
            data.put("fandomName", name == null ? user.getString("nickname") + "的粉丝团" : name);
            data.put("fandomNameStatus", name == null ? 0 : 1);
            List<JSONObject> members = store.rows("fanClubs", "anchorUid", anchor);
            data.put("fansNum", members.size());
            int today = 0;
            for (JSONObject member : members) {
                if (Store.now() - member.getLongValue("created_at") < 86400) {
                    today++;
                }
            }
            data.put("todayJoinNum", today);
            data.put("todayExitNum", 0);
            data.put("receiveCoinNum", members.size() * (long) FAN_CLUB_PRICE);
            data.put("fandomGifts", new JSONArray());
            return data;
        });

        // Joining an anchor's fan club, paid in gold.
        s.post("/api/v7/fandom/join", c -> {
            JSONObject me = c.me();
            int anchor = c.num("userId", 0);
            other(store, String.valueOf(anchor));
            for (JSONObject member : store.rows("fanClubs", "anchorUid", anchor)) {
                if (member.getIntValue("uid") == c.uid()) {
                    throw new Fail(400, "您已经是粉丝团成员了");
                }
            }
            if (MineCalls.gold(me) < FAN_CLUB_PRICE) {
                throw new Fail(421, "金币不足，请先充值");
            }
            MineCalls.addGold(store, me, -FAN_CLUB_PRICE, 2, "加入粉丝团");
            JSONObject member = new JSONObject();
            member.put("anchorUid", anchor);
            member.put("uid", c.uid());
            member.put("fandomLevel", 1);
            member.put("created_at", Store.now());
            store.table("fanClubs").add(member);
            return new JSONObject();
        });

        // The anchor names the fan club.
        s.post("/api/v7/fandom/apply-name", c -> {
            String name = c.str("name").trim();
            if (name.isEmpty()) {
                throw new Fail(400, "请输入粉丝团名称");
            }
            c.me().put("fandomName", name);
            return new JSONObject();
        });

        // What a lucky bag may be: the seed's choices.
        s.post("/api/v9/live/lucky-config", c -> store.seedObject("luckyBagConfig"));

        // The gifts a lucky bag may hold: the live gift catalogue.
        s.post("/api/v9/gift/lucky-bag", c -> {
            JSONArray gifts = new JSONArray();
            for (Object o : store.table("gifts")) {
                gifts.add(giftFor(store, c.uid(), (JSONObject) o));
            }
            JSONObject data = new JSONObject();
            data.put("gift", gifts);
            return data;
        });

        // The anchor puts a lucky bag in the room: its gifts are paid for now and drawn when it opens.
        s.post("/api/v9/live/create-lucky", c -> {
            JSONObject me = c.me();
            JSONObject body = c.json == null ? new JSONObject() : c.json;
            JSONObject live = live(store, body.getString("liveId"));
            if (live.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "这不是您的直播间");
            }
            JSONArray config = body.getJSONArray("config") == null ? new JSONArray() : body.getJSONArray("config");
            int cost = 0;
            JSONArray gifts = new JSONArray();
            for (Object o : config) {
                JSONObject item = (JSONObject) o;
                JSONObject gift = store.row("gifts", "id", item.getString("id"));
                if (gift == null) {
                    throw new Fail(404, "礼物不存在");
                }
                cost += gift.getIntValue("money") * item.getIntValue("number");
                JSONObject held = giftFor(store, c.uid(), gift);
                held.put("number", item.getIntValue("number"));
                gifts.add(held);
            }
            if (gifts.isEmpty()) {
                throw new Fail(400, "请选择福袋礼物");
            }
            if (cost > MineCalls.gold(me)) {
                throw new Fail(421, "金币不足，请先充值");
            }
            MineCalls.addGold(store, me, -cost, 2, "发福袋");
            JSONObject bag = new JSONObject();
            bag.put("id", store.nextId("luckyBags", "id"));
            bag.put("liveId", live.getIntValue("id"));
            bag.put("type", body.getIntValue("type"));
            bag.put("quota", body.getIntValue("quota"));
            bag.put("participateWay", body.getIntValue("participateWay"));
            bag.put("participateContent", body.getString("participateContent") == null ? "" : body.getString("participateContent"));
            bag.put("openTime", Store.now() + 60L * Math.max(1, body.getIntValue("openMinute")));
            bag.put("status", 0);
            bag.put("giftConfig", gifts);
            bag.put("participants", new JSONArray());
            store.table("luckyBags").add(bag);
            return new JSONObject();
        });

        s.post("/api/v9/live/lucky-detail", c -> {
            JSONObject bag = luckyBag(store, c.str("id"));
            JSONObject data = new JSONObject();
            data.put("lucky", luckyInfo(bag, c.uid()));
            data.put("isJoined", bag.getJSONArray("participants").contains(c.uid()));
            return data;
        });

        // A viewer takes part in a lucky bag in the way it asks for.
        s.post("/api/v9/live/lucky-participate", c -> {
            JSONObject bag = luckyBag(store, c.str("luckyId"));
            if (bag.getIntValue("status") != 0) {
                throw new Fail(400, "福袋已开奖");
            }
            JSONArray participants = bag.getJSONArray("participants");
            if (!participants.contains(c.uid())) {
                participants.add(c.uid());
            }
            return new JSONObject();
        });

        s.post("/api/v9/live/lucky-quit", c -> {
            JSONObject bag = luckyBag(store, c.str("luckyId"));
            bag.getJSONArray("participants").remove((Object) c.uid());
            return new JSONObject();
        });

        // The anchor takes the bag back before it opens: its gold comes back.
        s.post("/api/v9/live/lucky-cancel", c -> {
            JSONObject bag = luckyBag(store, c.str("id"));
            JSONObject live = live(store, bag.getString("liveId"));
            if (live.getIntValue("uid") != c.uid() || bag.getIntValue("status") != 0) {
                throw new Fail(400, "福袋不能取消");
            }
            int cost = 0;
            for (Object o : bag.getJSONArray("giftConfig")) {
                JSONObject gift = (JSONObject) o;
                cost += gift.getIntValue("money") * gift.getIntValue("number");
            }
            MineCalls.addGold(store, c.me(), cost, 3, "福袋退回");
            bag.put("status", 2);
            return new JSONObject();
        });

        // Anchors living now that one may invite to a PK (followed ones apart).
        s.post("/api/v9/live-pk/living-list", c -> {
            JSONArray living = new JSONArray();
            JSONArray followLiving = new JSONArray();
            for (Object o : store.table("lives")) {
                JSONObject live = (JSONObject) o;
                if (live.getIntValue("liveStatus") != LIVING || live.getIntValue("uid") == c.uid()) {
                    continue;
                }
                JSONObject anchor = store.user(live.getIntValue("uid"));
                JSONObject item = new JSONObject();
                item.put("uid", anchor.getIntValue("uid"));
                item.put("nickname", anchor.getString("nickname"));
                item.put("avatar", anchor.getString("avatar"));
                item.put("gender", anchor.getIntValue("gender"));
                item.put("liveId", live.getIntValue("id"));
                item.put("type", live.getIntValue("type"));
                item.put("popularity", String.valueOf(viewers(live).size() + roomGifts(store, live)));
                (follows(store, c.uid(), anchor.getIntValue("uid")) ? followLiving : living).add(item);
            }
            JSONObject data = new JSONObject();
            data.put("living", living);
            data.put("followLiving", followLiving);
            return data;
        });

        // The anchor invites another living room to a PK; it waits for the other's answer.
        s.post("/api/v9/live-pk/invite-pk", c -> {
            JSONObject from = live(store, c.str("fromLiveId"));
            JSONObject to = live(store, c.str("toLiveId"));
            if (from.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "这不是您的直播间");
            }
            if (to.getIntValue("liveStatus") != LIVING || runningPk(store, to.getIntValue("id")) != null) {
                throw new Fail(400, "对方暂时不能PK");
            }
            JSONObject pk = new JSONObject();
            pk.put("pkId", String.valueOf(store.nextId("livePks", "pkId")));
            pk.put("fromLiveId", from.getIntValue("id"));
            pk.put("toLiveId", to.getIntValue("id"));
            pk.put("type", c.num("type", 1));
            pk.put("status", 0);
            pk.put("created_at", Store.now());
            store.table("livePks").add(pk);
            JSONObject data = new JSONObject();
            data.put("pkId", pk.getString("pkId"));
            return data;
        });

        // An answer to a PK invite: 1 accept, 2 refuse, 3 the inviter cancels.
        s.post("/api/v9/live-pk/pk-status", c -> {
            JSONObject pk = store.row("livePks", "pkId", c.str("pkId"));
            if (pk == null || pk.getIntValue("status") != 0) {
                throw new Fail(400, "邀请已失效");
            }
            pk.put("status", c.num("status", 2));
            pk.put("startTime", Store.now());
            return new JSONObject();
        });

        s.post("/api/v9/live-pk/pk-stop", c -> {
            JSONObject pk = store.row("livePks", "pkId", c.str("pkId"));
            if (pk == null) {
                throw new Fail(404, "PK不存在");
            }
            pk.put("status", 4);
            return new JSONObject();
        });

        // The red packets an anchor dropped in a room ("liveBonuses" {id, liveId, uid, total, number, getNumber, regularTime, sendTime}).
        s.post("/api/v5/livebonus/list", c -> {
            List<JSONObject> bonuses = store.rows("liveBonuses", "liveId", c.str("lid"));
            int total = 0;
            for (JSONObject bonus : bonuses) {
                total += bonus.getIntValue("total");
            }
            JSONObject data = new JSONObject();
            data.put("pointTotal", total);
            data.put("list", page(bonuses, c.num("page", 1), c.num("number", 20)));
            return data;
        });

        // The fan clubs the caller joined (fandom/join), newest first: each anchor with the caller's level there.
        s.post("/api/v7/fandom/joined-fandom-list", c -> {
            List<JSONObject> clubs = new ArrayList<>();
            for (Object o : store.table("fanClubs")) {
                JSONObject member = (JSONObject) o;
                JSONObject anchor = store.user(member.getIntValue("anchorUid"));
                if (member.getIntValue("uid") == c.uid() && anchor != null) {
                    JSONObject club = new JSONObject();
                    club.put("id", anchor.getIntValue("uid"));
                    club.put("uid", anchor.getIntValue("uid"));
                    club.put("nickname", anchor.getString("fandomName") == null ? anchor.getString("nickname") + "的粉丝团" : anchor.getString("fandomName"));
                    club.put("avatar", anchor.getString("avatar"));
                    club.put("level", member.getIntValue("fandomLevel"));
                    clubs.add(0, club);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", page(clubs, c.num("page", 1), 20));
            return data;
        });

        // A user's groups, the ones they made and the ones they joined (a live or KTV room may be tied to one).
        s.post("/api/v2/group/member-list", c -> {
            JSONObject user = other(store, c.str("uid"));
            JSONArray made = new JSONArray();
            JSONArray joined = new JSONArray();
            for (Object o : store.table("groups")) {
                JSONObject group = (JSONObject) o;
                if (user.getString("uid").equals(group.getString("ownerUid"))) {
                    made.add(DiscoveryCalls.island(store, c.uid(), group));
                } else if (DiscoveryCalls.isMember(group, user.getIntValue("uid"))) {
                    joined.add(DiscoveryCalls.island(store, c.uid(), group));
                }
            }
            JSONObject data = new JSONObject();
            data.put("createGroups", made);
            data.put("joinGroups", joined);
            return data;
        });
    }

    private static JSONObject luckyBag(Store store, String id) throws Fail {
        JSONObject bag = store.row("luckyBags", "id", id);
        if (bag == null) {
            throw new Fail(404, "福袋不存在");
        }
        drawIfDue(store, bag);
        return bag;
    }

    /** A bag whose time has come is drawn: the first quota participants each get its gifts into their bag. */
    private static void drawIfDue(Store store, JSONObject bag) {
        if (bag.getIntValue("status") != 0 || Store.now() < bag.getLongValue("openTime")) {
            return;
        }
        bag.put("status", 1);
        JSONArray participants = bag.getJSONArray("participants");
        for (int i = 0; i < Math.min(bag.getIntValue("quota"), participants.size()); i++) {
            int winner = participants.getIntValue(i);
            for (Object o : bag.getJSONArray("giftConfig")) {
                JSONObject gift = (JSONObject) o;
                JSONObject held = held(store, winner, gift.getString("id"));
                if (held == null) {
                    held = new JSONObject();
                    held.put("uid", winner);
                    held.put("giftId", gift.getString("id"));
                    held.put("number", 0);
                    store.table("giftBags").add(held);
                }
                held.put("number", held.getIntValue("number") + gift.getIntValue("number"));
            }
        }
    }

    /** A lucky bag as the room shows it to the viewer. */
    static JSONObject luckyInfo(JSONObject bag, int viewer) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"id", "type", "quota", "participateWay", "participateContent", "openTime", "status", "giftConfig"}) {
            info.put(key, bag.get(key));
        }
        info.put("participateStatus", bag.getJSONArray("participants").contains(viewer) ? 1 : 0);
        info.put("participateTotal", bag.getJSONArray("participants").size());
        info.put("nowTime", Store.now());
        return info;
    }


    // ---------------------------------------------------------------- message centre, chat assistant, intimacy

    /** The intimacy each level needs (level 1 from the first gift). */
    private static final int[] INTIMACY_LEVELS = {1, 100, 520, 1314, 3344};

    private static void registerMessages(StandInServer s, Store store) {
        // Likes (type 1) and comments (type 2) others left on the caller's works, newest first, after lastId.
        s.post("/api/v1/message/tidings", c -> {
            int type = c.num("type", 1);
            noteTidings(store, c.uid());
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject tiding : store.rows("tidings", "toUid", c.uid())) {
                if (tiding.getIntValue("type") == type) {
                    mine.add(tiding);
                }
            }
            mine.sort((a, b) -> b.getIntValue("tradingId") - a.getIntValue("tradingId"));
            int lastId = c.num("lastId", 0);
            JSONArray list = new JSONArray();
            for (JSONObject tiding : mine) {
                if ((lastId == 0 || tiding.getIntValue("tradingId") < lastId) && list.size() < c.num("number", 15)) {
                    list.add(tidingOut(store, tiding));
                }
            }
            return list;
        });

        // Thanks for a like: the words the app then sends to the one who liked.
        s.post("/api/v7/message/thank", c -> {
            JSONObject tiding = store.row("tidings", "tradingId", c.str("id"));
            if (tiding == null || tiding.getIntValue("toUid") != c.uid()) {
                throw new Fail(404, "消息不存在");
            }
            tiding.put("thank", true);
            JSONObject data = new JSONObject();
            data.put("msg", "谢谢你的赞，" + c.me().getString("nickname") + "很开心！");
            return data;
        });

        // The chat assistant's settings, kept on the caller's row (the wallet part's MineCalls answers assistant-info).
        s.post("/api/v7/chat/assistant-up", c -> {
            JSONObject kept = c.me().getJSONObject("assistant");
            if (kept == null) {
                kept = new JSONObject();
                c.me().put("assistant", kept);
            }
            kept.put("status", c.num("status", 0));
            if (c.num("status", 0) == 1) {
                kept.put("gender", c.num("gender", 0));
                kept.put("ageRegion", c.num("ageRegion", 0));
                kept.put("message", c.str("message"));
                kept.put("cityCode", c.str("cityCode"));
                kept.put("cityName", c.str("cityName"));
            }
            return new JSONObject();
        });

        // The intimacy page's gift grid: the gifts of the chat's tabs (source 0), each with how many
        // of it the user gave the other today (the page takes three a day).
        s.post("/api/v6/chat/intimacy-gifts", c -> {
            int toUid = other(store, c.str("uid")).getIntValue("uid");
            JSONArray lists = new JSONArray();
            for (Object o : store.table("gifts")) {
                JSONObject gift = (JSONObject) o;
                JSONObject scene = store.row("giftScenes", "id", gift.getIntValue("sceneId"));
                if (scene == null || !scene.getJSONArray("sources").contains(0)) {
                    continue;
                }
                int today = 0;
                for (JSONObject record : store.rows("giftRecords", "uid", c.uid())) {
                    if (record.getIntValue("toUid") == toUid && gift.getString("id").equals(record.getString("giftId"))
                            && MineCalls.day(record.getLongValue("created_at")) == MineCalls.day(Store.now())) {
                        today += record.getIntValue("number");
                    }
                }
                JSONObject out = giftFor(store, c.uid(), gift);
                out.put("daySendNum", today);
                lists.add(out);
            }
            JSONObject data = new JSONObject();
            data.put("lists", lists);
            return data;
        });

        // The pair's intimacy: the gold of their gifts to each other, by level.
        s.post("/api/v6/chat/intimacy-info", c -> {
            JSONObject other = other(store, c.str("uid"));
            int intimacy = giftGold(store, c.uid(), other.getIntValue("uid")) + giftGold(store, other.getIntValue("uid"), c.uid());
            int next = 0;
            JSONArray levels = new JSONArray();
            for (int i = 0; i < INTIMACY_LEVELS.length; i++) {
                JSONObject level = new JSONObject();
                level.put("level", i + 1);
                level.put("intimacy", INTIMACY_LEVELS[i]);
                level.put("is_get", intimacy >= INTIMACY_LEVELS[i] ? 1 : 0);
                level.put("is_use", 0);
                level.put("imgs", new JSONArray());
                level.put("intro_txt", "亲密度达到" + INTIMACY_LEVELS[i] + "解锁");
                level.put("reward_txt", "");
                levels.add(level);
                if (next == 0 && intimacy < INTIMACY_LEVELS[i]) {
                    next = INTIMACY_LEVELS[i];
                }
            }
            JSONObject info = new JSONObject();
            info.put("avatar", c.me().getString("avatar"));
            info.put("otherAvatar", other.getString("avatar"));
            info.put("intimacy", intimacy);
            info.put("diffIntimacy", next == 0 ? 0 : next - intimacy);
            info.put("giftMoney", next == 0 ? 0 : next - intimacy);
            JSONObject data = new JSONObject();
            data.put("info", info);
            data.put("list", levels);
            TimCalls.intimacyPrivileges(store, c, c.uid(), other.getIntValue("uid"), data);
            return data;
        });

        // The horns (broadcasts) one may send: the seed's "hornTypes", with the caller's gold.
        s.post("/api/v1/message/horn/type-list", c -> {
            JSONObject data = new JSONObject();
            data.put("coinNum", MineCalls.gold(c.me()));
            data.put("list", page(new ArrayList<>(store.table("hornTypes")), c.num("page", 1), 20));
            data.put("customHornTypeId", 0);
            data.put("showMore", false);
            return data;
        });

        // Horns the caller received (type 1) or sent (type 2), newest first ("horns" {id, uid, toUid, typeId, content, created_at}).
        s.post("/api/v1/message/horn/history-list", c -> {
            List<JSONObject> received = new ArrayList<>();
            List<JSONObject> sent = new ArrayList<>();
            for (Object o : store.table("horns")) {
                JSONObject horn = (JSONObject) o;
                if (horn.getIntValue("toUid") == c.uid()) {
                    received.add(0, horn);
                }
                if (horn.getIntValue("uid") == c.uid()) {
                    sent.add(0, horn);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject horn : page(c.num("type", 1) == 2 ? sent : received, c.num("page", 1), 20)) {
                JSONObject from = store.user(horn.getIntValue("uid"));
                JSONObject row = new JSONObject();
                row.put("fromUid", horn.getIntValue("uid"));
                row.put("receiverUid", horn.getIntValue("toUid"));
                row.put("nickname", from == null ? "" : from.getString("nickname"));
                row.put("avatar", from == null ? "" : from.getString("avatar"));
                row.put("isVip", from != null && from.getIntValue("isVip") > 0);
                row.put("content", horn.getString("content"));
                row.put("createdAt", MineCalls.time(horn.getLongValue("created_at")));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("hornReceiveNum", received.size());
            data.put("hornSendNum", sent.size());
            data.put("list", list);
            return data;
        });

        // The platform's news: the seed's "officialNews".
        s.post("/api/v1/officialnews/list", c -> store.table("officialNews"));

        // A group the system conversation invites the caller to: those the caller is not in, the fullest first.
        s.post("/api/v4/home/recommend-group-message", c -> {
            List<JSONObject> others = new ArrayList<>();
            for (Object o : store.table("groups")) {
                if (!DiscoveryCalls.isMember((JSONObject) o, c.uid())) {
                    others.add(DiscoveryCalls.island(store, c.uid(), (JSONObject) o));
                }
            }
            others.sort((a, b) -> b.getIntValue("peopleNumber") - a.getIntValue("peopleNumber"));
            JSONObject data = new JSONObject();
            data.put("group", others);
            return data;
        });

        // The welcome helper: the caller's settings ("ambassadors" {uid, status, helper_status, chat_txt}), today's
        // welcomes of the seed's limit, and the newest users the caller has not yet greeted.
        s.post("/api/v3/ambassador/recommend-list", c -> {
            JSONObject mine = store.row("ambassadors", "uid", c.uid());
            JSONObject config = store.seedObject("ambassadorConfig");
            long dayStart = Store.now() / 86400 * 86400;
            List<Integer> greeted = new ArrayList<>();
            int today = 0;
            for (JSONObject chat : store.rows("ambassadorChats", "uid", c.uid())) {
                greeted.add(chat.getIntValue("toUid"));
                today += chat.getLongValue("created_at") >= dayStart ? 1 : 0;
            }
            List<JSONObject> users = new ArrayList<>();
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                if (u.getIntValue("uid") != c.uid() && !greeted.contains(u.getIntValue("uid"))) {
                    users.add(u);
                }
            }
            users.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
            JSONArray lists = new JSONArray();
            for (JSONObject u : users.subList(0, Math.min(6, users.size()))) {
                JSONObject row = new JSONObject();
                row.put("id", u.getString("uid"));
                row.put("uid", u.getString("uid"));
                row.put("nickname", u.getString("nickname"));
                row.put("avatar", u.getString("avatar") == null ? "" : u.getString("avatar"));
                row.put("gender", u.getIntValue("gender"));
                row.put("ageTag", u.getIntValue("age") > 0 ? u.getIntValue("age") + "岁" : "");
                row.put("cityName", u.getString("currentCity") == null ? "" : u.getString("currentCity"));
                row.put("levelIcon", "");
                lists.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("status", mine == null ? 0 : mine.getIntValue("status"));
            data.put("helper_status", mine == null ? 0 : mine.getIntValue("helper_status"));
            data.put("chat_txt", mine == null || mine.getString("chat_txt") == null ? "" : mine.getString("chat_txt"));
            data.put("help_num", today);
            data.put("help_total", config.getIntValue("help_total"));
            data.put("change_num", 0);
            data.put("change_total", config.getIntValue("change_total"));
            data.put("rank_avatar", "");
            data.put("lists", lists);
            return data;
        });

        // The users an ambassador has chatted with, by kind ("ambassadorChats" {uid, toUid, type}).
        s.post("/api/v3/ambassador/new-chat-list", c -> {
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject chat : store.rows("ambassadorChats", "uid", c.uid())) {
                JSONObject user = store.user(chat.getIntValue("toUid"));
                if (chat.getIntValue("type") == c.num("type", 0) && user != null) {
                    users.add(DiscoveryCalls.member(store, c.uid(), user));
                }
            }
            JSONObject data = new JSONObject();
            data.put("type", c.num("type", 0));
            data.put("total", users.size());
            data.put("lists", page(users, c.num("page", 1), c.num("number", 20)));
            return data;
        });

        // The caller's follows to pick from (a horn's receiver, a chat), found by nickname, without those already listed.
        s.post("/api/v2/relation/search-follows", c -> {
            JSONArray skip = c.json == null || c.json.getJSONArray("filterUserIds") == null ? new JSONArray() : c.json.getJSONArray("filterUserIds");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject follow : store.rows("follows", "uid", c.uid())) {
                JSONObject user = store.user(follow.getIntValue("toUid"));
                if (user != null && user.getString("nickname").contains(c.str("keyword"))
                        && !skip.contains(user.getIntValue("uid")) && !skip.contains(user.getString("uid"))) {
                    JSONObject row = new JSONObject();
                    row.put("uid", user.getIntValue("uid"));
                    row.put("nickname", user.getString("nickname"));
                    row.put("avatar", user.getString("avatar"));
                    row.put("followEachOther", follows(store, user.getIntValue("uid"), c.uid()));
                    found.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", page(found, c.num("page", 1), 20));
            return data;
        });
    }

    /**
     * Notes as tidings the likes and comments others left on the user's works since the last look
     * (from the discovery part's "praises" and "comments"), each with the next tradingId.
     */
    private static void noteTidings(Store store, int uid) {
        for (JSONObject work : store.rows("works", "uid", uid)) {
            for (JSONObject praise : store.rows("praises", "id", work.getString("id"))) {
                if (praise.getIntValue("aims") == 1 && praise.getIntValue("uid") != uid) {
                    noteTiding(store, uid, 1, "praise:" + work.getString("id") + ":" + praise.getString("uid"), praise, work);
                }
            }
            for (JSONObject comment : store.rows("comments", "wid", work.getString("id"))) {
                if (comment.getIntValue("uid") != uid) {
                    noteTiding(store, uid, 2, "comment:" + comment.getString("id"), comment, work);
                }
            }
        }
    }

    private static void noteTiding(Store store, int uid, int type, String ref, JSONObject from, JSONObject work) {
        if (store.row("tidings", "ref", ref) != null) {
            return;
        }
        JSONObject tiding = new JSONObject();
        tiding.put("tradingId", store.nextId("tidings", "tradingId"));
        tiding.put("ref", ref);
        tiding.put("toUid", uid);
        tiding.put("uid", from.getIntValue("uid"));
        tiding.put("type", type);
        tiding.put("wid", work.getString("id"));
        tiding.put("content", type == 2 ? from.getString("content") : "");
        tiding.put("comment_id", type == 2 ? from.getIntValue("id") : 0);
        tiding.put("reply_id", from.getIntValue("replyId"));
        tiding.put("created_at", from.getLongValue("created_at") > 0 ? from.getLongValue("created_at") : Store.now());
        tiding.put("thank", false);
        store.table("tidings").add(tiding);
    }

    private static JSONObject tidingOut(Store store, JSONObject tiding) {
        JSONObject from = store.user(tiding.getIntValue("uid"));
        JSONObject work = store.row("works", "id", tiding.getString("wid"));
        JSONObject out = new JSONObject();
        out.put("tradingId", tiding.getIntValue("tradingId"));
        out.put("uid", tiding.getIntValue("uid"));
        out.put("uid_nickname", from == null ? "" : from.getString("nickname"));
        out.put("avatar", from == null ? "" : from.getString("avatar"));
        out.put("gender", from == null ? 0 : from.getIntValue("gender"));
        out.put("type", tiding.getIntValue("type"));
        out.put("content", tiding.getString("content"));
        // What the praise list shows beside the liker's name (PraiseDynamicAdapter: "%s,和她聊聊").
        out.put("contentLabel", tiding.getIntValue("type") == 1 ? "赞了我的动态" : tiding.getString("content"));
        out.put("comment_id", tiding.getIntValue("comment_id"));
        out.put("reply_id", tiding.getIntValue("reply_id"));
        out.put("thank", tiding.getBooleanValue("thank"));
        out.put("time", new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(tiding.getLongValue("created_at") * 1000)));
        if (work != null) {
            JSONObject workJson = new JSONObject();
            workJson.put("id", work.getIntValue("id"));
            workJson.put("uid", work.getIntValue("uid"));
            workJson.put("type", work.getIntValue("type"));
            workJson.put("title", work.getString("title"));
            workJson.put("content", work.getString("content"));
            JSONObject owner = store.user(work.getIntValue("uid"));
            workJson.put("workNickname", owner == null ? "" : owner.getString("nickname"));
            workJson.put("workStatus", 1);
            out.put("workJson", workJson);
        }
        return out;
    }


    // ---------------------------------------------------------------- mini-game (dou di zhu), lottery

    /** Gold that buys one diamond (one game). */
    private static final int DIAMOND_PRICE = 1000;
    /** Diamonds a day's ads may give. */
    private static final int AD_DIAMONDS_A_DAY = 3;

    private static void registerGames(StandInServer s, Store store) {
        // The game home: the player's diamonds and record, gold, level, today's free diamonds.
        s.post("/api/v8/doudizhu/user-game-info", c -> gameHome(store, c));

        s.post("/api/v8/doudizhu/get-daily-diamond", c -> {
            JSONObject player = player(store, c.uid());
            if (today().equals(player.getString("dailyDay"))) {
                throw new Fail(400, "今天已经领过了");
            }
            player.put("dailyDay", today());
            player.put("diamondNum", player.getIntValue("diamondNum") + 1);
            return new JSONObject();
        });

        s.post("/api/v8/doudizhu/get-ad-diamond", c -> {
            JSONObject player = player(store, c.uid());
            int used = today().equals(player.getString("adDay")) ? player.getIntValue("adUsed") : 0;
            if (used >= AD_DIAMONDS_A_DAY) {
                throw new Fail(400, "今天的次数用完了");
            }
            player.put("adDay", today());
            player.put("adUsed", used + 1);
            player.put("diamondNum", player.getIntValue("diamondNum") + 1);
            return new JSONObject();
        });

        // One diamond for DIAMOND_PRICE gold.
        s.post("/api/v8/doudizhu/exchange-diamond", c -> {
            JSONObject me = c.me();
            if (MineCalls.gold(me) < DIAMOND_PRICE) {
                throw new Fail(421, "金币不足，请先充值");
            }
            MineCalls.addGold(store, me, -DIAMOND_PRICE, 2, "兑换钻石");
            JSONObject player = player(store, c.uid());
            player.put("diamondNum", player.getIntValue("diamondNum") + 1);
            return new JSONObject();
        });

        // A game room for the player and the game's page.
        s.post("/api/v8/doudizhu/config", c -> {
            JSONObject player = player(store, c.uid());
            if (player.getIntValue("diamondNum") <= 0) {
                throw new Fail(400, "钻石不足");
            }
            JSONObject room = new JSONObject();
            room.put("roomId", store.nextId("gameRooms", "roomId"));
            room.put("uid", c.uid());
            room.put("status", 0);
            store.table("gameRooms").add(room);
            JSONObject game = new JSONObject();
            game.putAll(store.seedObject("gameInfo"));
            game.put("download_url", c.baseUrl() + game.getString("download_url"));
            JSONObject data = new JSONObject();
            data.put("roomId", room.getIntValue("roomId"));
            data.put("gameRoomId", "ddz_" + room.getIntValue("roomId"));
            data.put("userId", c.uid());
            data.put("appId", "");
            data.put("appChannel", "");
            data.put("code", StartCalls.md5("game" + c.uid() + room.getIntValue("roomId")));
            data.put("gameMode", 1);
            data.put("language", 0);
            data.put("gsp", 0);
            data.put("role", 0);
            data.put("gameInfo", game);
            return data;
        });

        // The game starts: it takes one diamond.
        s.post("/api/v8/doudizhu/start-game", c -> {
            JSONObject room = store.row("gameRooms", "roomId", c.str("roomId"));
            if (room == null || room.getIntValue("uid") != c.uid()) {
                throw new Fail(404, "房间不存在");
            }
            JSONObject player = player(store, c.uid());
            if (room.getIntValue("status") == 0) {
                if (player.getIntValue("diamondNum") <= 0) {
                    throw new Fail(400, "钻石不足");
                }
                player.put("diamondNum", player.getIntValue("diamondNum") - 1);
                player.put("playTimes", player.getIntValue("playTimes") + 1);
                room.put("status", 1);
            }
            return new JSONObject();
        });

        s.post("/api/v8/doudizhu/leave-room", c -> {
            JSONObject room = store.row("gameRooms", "roomId", c.str("roomId"));
            if (room != null && room.getIntValue("uid") == c.uid()) {
                room.put("status", 2);
            }
            return new JSONObject();
        });

        // The gold draws the platform runs: the seed's list, newest first.
        s.post("/api/v1/activity/lottery/list", c -> {
            List<JSONObject> draws = new ArrayList<>();
            for (Object o : store.table("lotteries")) {
                draws.add((JSONObject) o);
            }
            draws.sort((a, b) -> b.getString("createdAt").compareTo(a.getString("createdAt")));
            JSONObject data = new JSONObject();
            data.put("list", page(draws, c.num("page", 1), 20));
            return data;
        });

        // The game's home as the mini-game page reads it: the same as user-game-info, with the game and its open rooms.
        s.post("/api/v6/doudizhu/index", c -> {
            JSONObject data = gameHome(store, c);
            data.put("gameId", store.seedObject("gameInfo").getString("game_id"));
            JSONArray rooms = new JSONArray();
            int lastId = c.num("lastId", 0);
            for (Object o : store.table("gameRooms")) {
                JSONObject room = (JSONObject) o;
                JSONObject host = store.user(room.getIntValue("uid"));
                if (room.getIntValue("status") < 2 && host != null && (lastId == 0 || room.getIntValue("roomId") < lastId)) {
                    JSONObject item = new JSONObject();
                    item.put("roomId", room.getIntValue("roomId"));
                    item.put("uid", host.getIntValue("uid"));
                    item.put("nickname", host.getString("nickname"));
                    item.put("avatar", host.getString("avatar"));
                    item.put("title", host.getString("nickname") + "的牌局");
                    item.put("status", room.getIntValue("status"));
                    item.put("peopleNum", 1);
                    rooms.add(0, item);
                }
            }
            data.put("list", rooms.size() > 20 ? new JSONArray(rooms.subList(0, 20)) : rooms);
            return data;
        });

        // A game that broke off (the game page failed to load or play): its room ends.
        s.post("/api/v6/doudizhu/exception-over", c -> {
            JSONObject room = store.row("gameRooms", "roomId", c.str("roomId"));
            if (room == null) {
                throw new Fail(404, "房间不存在");
            }
            room.put("status", 2);
            return new JSONObject();
        });

        // The mini-game engine's token for the caller.
        s.post("/api/v6/doudizhu/get-token", c -> {
            JSONObject data = new JSONObject();
            data.put("token", StartCalls.md5("doudizhu:" + c.uid()));
            return data;
        });
    }

    /** The game home: the player's diamonds and record, gold, level, today's free diamonds. */
    private static JSONObject gameHome(Store store, Call c) {
        JSONObject player = player(store, c.uid());
        JSONObject data = new JSONObject();
        JSONObject userInfo = new JSONObject();
        userInfo.put("diamondNum", player.getIntValue("diamondNum"));
        userInfo.put("playTimes", player.getIntValue("playTimes"));
        userInfo.put("score", player.getIntValue("score"));
        userInfo.put("winTimes", player.getIntValue("winTimes"));
        data.put("userInfo", userInfo);
        data.put("coinNum", MineCalls.gold(c.me()));
        data.put("coin", DIAMOND_PRICE);
        data.put("getDailyDiamond", today().equals(player.getString("dailyDay")));
        data.put("adTimes", AD_DIAMONDS_A_DAY);
        int adUsed = today().equals(player.getString("adDay")) ? player.getIntValue("adUsed") : 0;
        data.put("surplusAdTimes", AD_DIAMONDS_A_DAY - adUsed);
        data.put("showAdButton", adUsed < AD_DIAMONDS_A_DAY);
        JSONObject level = null;
        for (Object o : store.table("gameLevels")) {
            JSONObject l = (JSONObject) o;
            if (player.getIntValue("score") >= l.getIntValue("min")) {
                level = l;
            }
        }
        data.put("levelInfo", level);
        JSONObject rank = new JSONObject();
        rank.put("uid", c.uid());
        rank.put("avatar", c.me().getString("avatar"));
        data.put("rankInfo", rank);
        data.put("banner", store.seedObject("gameBanner"));
        return data;
    }

    private static JSONObject player(Store store, int uid) {
        JSONObject player = store.row("gamePlayers", "uid", uid);
        if (player == null) {
            player = new JSONObject();
            player.put("uid", uid);
            player.put("diamondNum", 0);
            store.table("gamePlayers").add(player);
        }
        return player;
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
    }

    // ---------------------------------------------------------------- KTV rooms

    /** Songs a user may order a day for free, and a VIP. */
    static final int FREE_SONGS_A_DAY = 3;
    private static final int VIP_FREE_SONGS_A_DAY = 10;

    /** Seats of a room: 13 for a chat room (type 1), else 8; seat 0 is the host's. */
    static int seatCount(JSONObject room) {
        return room.getIntValue("type") == 1 ? 13 : 8;
    }

    private static void registerKtv(StandInServer s, Store store) {
        // Whether the caller is barred from a behaviour (8: opening a KTV room).
        s.post("/api/v2/member/limit-behavior", c -> {
            JSONArray barred = c.me().getJSONArray("limitBehaviors");
            boolean limited = barred != null && barred.contains(c.num("behavior", 0));
            JSONObject data = new JSONObject();
            data.put("hasLimit", limited);
            data.put("document", limited ? "您暂时不能进行此操作" : "");
            return data;
        });

        // Which room games the platform has switched on: the seed's switches.
        s.post("/api/v4/idiom/is-open", c -> store.seedObject("roomSwitches"));

        // The kinds of KTV room one may open: the seed's catalogue.
        s.post("/api/v8/ktv/type-list", c -> store.table("ktvTypes"));

        // The caller opens a room and takes its seat 0; one open room per host.
        s.post("/api/v2/ktv/create", c -> {
            JSONObject me = c.me();
            for (JSONObject room : store.rows("ktvRooms", "uid", c.uid())) {
                if (room.getIntValue("status") == 0) {
                    throw new Fail(20001, "您正在房间内，需要先退出房间才能进入新的房间");
                }
            }
            JSONObject room = new JSONObject();
            int id = Math.max(store.nextId("ktvRooms", "id"), 401);
            room.put("id", String.valueOf(id));
            room.put("uid", c.uid());
            room.put("title", c.str("title").isEmpty() ? me.getString("nickname") + "的房间" : c.str("title"));
            room.put("type", c.num("type", 0));
            room.put("sonType", c.num("sonType", 0));
            room.put("enterCheck", c.num("enterCheck", 0));
            room.put("gid", c.str("gid"));
            room.put("channel", "ktv_" + id);
            room.put("status", 0);
            room.put("createdAt", Store.now());
            JSONArray seats = new JSONArray();
            seats.add(c.uid());
            room.put("seats", seats);
            room.put("viewers", new JSONArray());
            store.table("ktvRooms").add(room);
            return roomInfo(store, room);
        });

        // The KTV square: open rooms, newest first (recommend 0 is "mine": the caller's own rooms).
        s.post("/api/v3/square/ktv-list", c -> {
            List<JSONObject> rooms = new ArrayList<>();
            for (Object o : store.table("ktvRooms")) {
                JSONObject room = (JSONObject) o;
                if (room.getIntValue("status") != 0) {
                    continue;
                }
                if (c.num("recommend", 1) == 0 && room.getIntValue("uid") != c.uid()) {
                    continue;
                }
                rooms.add(room);
            }
            rooms.sort((a, b) -> Long.compare(b.getLongValue("createdAt"), a.getLongValue("createdAt")));
            JSONArray list = new JSONArray();
            for (JSONObject room : page(rooms, c.num("page", 1), c.num("number", 20))) {
                list.add(squareItem(store, room));
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // A room as one entering it finds it; asking counts the caller in while the room is open.
        s.post("/api/v2/ktv/detail", c -> {
            JSONObject room = ktvRoom(store, c.str("id"));
            int uid = c.uid();
            if (room.getIntValue("status") == 0 && !room.getJSONArray("seats").contains(uid) && !viewers(room).contains(uid)) {
                viewers(room).add(uid);
            }
            return roomInfo(store, room);
        });

        // The songs the caller may still order today for free (ordering songs is counted in "songOrders").
        s.post("/api/v2/song/my-song-num", c -> {
            int used = 0;
            for (JSONObject order : store.rows("songOrders", "uid", c.uid())) {
                if (today().equals(order.getString("day"))) {
                    used++;
                }
            }
            JSONObject free = new JSONObject();
            free.put("num", Math.max(0, FREE_SONGS_A_DAY - used));
            free.put("type", 1);
            JSONObject buy = new JSONObject();
            buy.put("num", c.me().getIntValue("songCredits")); // songs bought (KtvCalls' buy-song)
            buy.put("type", 2);
            JSONObject vip = new JSONObject(); // the order counts read it beside free and buy
            vip.put("num", 0);
            vip.put("type", 3);
            JSONObject show = new JSONObject();
            show.put("user_free_num", FREE_SONGS_A_DAY);
            show.put("vip_free_num", VIP_FREE_SONGS_A_DAY);
            JSONObject data = new JSONObject();
            data.put("free", free);
            data.put("buy", buy);
            data.put("vip", vip);
            data.put("show", show);
            return data;
        });

        // The room the caller hosts and has not closed (MainActivity offers to go back in), else none (id 0).
        s.post("/api/v4/ktv/my", c -> {
            for (JSONObject room : store.rows("ktvRooms", "uid", c.uid())) {
                if (room.getIntValue("status") == 0) {
                    return squareItem(store, room);
                }
            }
            return new JSONObject();
        });

        // The host closes the room.
        s.post("/api/v2/ktv/stop", c -> {
            JSONObject room = ktvRoom(store, c.str("id"));
            if (room.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "只有房主可以关闭房间");
            }
            room.put("status", 1);
            room.put("closedAt", Store.now());
            return new JSONArray(); // its callers read a list (KtvDialogUtil, RoomAPI)
        });

        // The KTV rooms open now, newest first (the KTV list page).
        s.post("/api/v2/ktv/lists", c -> {
            List<JSONObject> rooms = new ArrayList<>();
            for (Object o : store.table("ktvRooms")) {
                if (((JSONObject) o).getIntValue("status") == 0) {
                    rooms.add((JSONObject) o);
                }
            }
            rooms.sort((a, b) -> Long.compare(b.getLongValue("createdAt"), a.getLongValue("createdAt")));
            JSONArray list = new JSONArray();
            for (JSONObject room : page(rooms, c.num("page", 1), c.num("number", 20))) {
                list.add(squareItem(store, room));
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // The backgrounds a kind of room may use: the seed's "ktvBackgrounds" {sonType, downUrl}.
        s.post("/api/v2/ktv/bg-list", c -> new JSONArray(new ArrayList<>(store.rows("ktvBackgrounds", "sonType", c.num("sonType", 0)))));
    }

    /** A KTV room as the square's list shows it (RoomListDTO). */
    private static JSONObject squareItem(Store store, JSONObject room) {
        JSONObject host = store.user(room.getIntValue("uid"));
        JSONObject item = new JSONObject();
        item.put("id", room.getIntValue("id"));
        item.put("title", room.getString("title"));
        item.put("nickname", host.getString("nickname"));
        item.put("avatar", host.getString("avatar"));
        item.put("type", room.getIntValue("type"));
        item.put("sonType", room.getIntValue("sonType"));
        JSONObject kind = ktvType(store, room);
        item.put("sonTypeName", kind == null ? "" : kind.getString("name"));
        item.put("sonTypeIcon", kind == null ? "" : kind.getString("icon"));
        item.put("gid", room.getIntValue("gid"));
        item.put("coverImg", host.getString("avatar"));
        item.put("remark", "");
        item.put("enterCheck", room.getIntValue("enterCheck"));
        item.put("popularity", viewers(room).size() + roomGifts(store, room, 5) + roomGifts(store, room, 6));
        item.put("viewPeopleNumber", viewers(room).size());
        JSONArray users = new JSONArray();
        for (Object seatUid : room.getJSONArray("seats")) {
            JSONObject user = store.user(Integer.parseInt(String.valueOf(seatUid)));
            if (user != null) {
                JSONObject seated = new JSONObject();
                seated.put("uid", user.getIntValue("uid"));
                seated.put("nickname", user.getString("nickname"));
                seated.put("avatar", user.getString("avatar"));
                users.add(seated);
            }
        }
        item.put("users", users);
        return item;
    }

    static JSONObject ktvRoom(Store store, String id) throws Fail {
        JSONObject room = store.row("ktvRooms", "id", id);
        if (room == null) {
            throw new Fail(404, "房间不存在");
        }
        return room;
    }

    private static JSONObject ktvType(Store store, JSONObject room) {
        for (Object o : store.table("ktvTypes")) {
            JSONObject kind = (JSONObject) o;
            if (kind.getIntValue("type") == room.getIntValue("type") && kind.getIntValue("sonType") == room.getIntValue("sonType")) {
                return kind;
            }
        }
        return null;
    }

    /** The gold given in a room from a gift source (3 live, 5 KTV, 6 KTV chat room). */
    private static int roomGifts(Store store, JSONObject room, int source) {
        int sum = 0;
        for (JSONObject record : store.rows("giftRecords", "sourceId", room.getString("id"))) {
            if (record.getIntValue("source") == source) {
                sum += record.getIntValue("money");
            }
        }
        return sum;
    }

    /** A KTV room as its page reads it: every seat in order from 0 (the host), empty ones with uid 0. */
    static JSONObject roomInfo(Store store, JSONObject room) {
        JSONObject host = store.user(room.getIntValue("uid"));
        JSONObject info = new JSONObject();
        info.put("id", room.getString("id"));
        info.put("uid", room.getIntValue("uid"));
        info.put("nickname", host.getString("nickname"));
        info.put("avatar", host.getString("avatar"));
        info.put("creatorName", host.getString("nickname"));
        for (String key : new String[]{"title", "type", "sonType", "enterCheck", "channel", "status", "createdAt", "bgImg"}) {
            info.put(key, room.get(key));
        }
        info.put("coverImg", host.getString("avatar"));
        int seatedCount = 0;
        for (Object seatUid : room.getJSONArray("seats")) {
            seatedCount += "0".equals(String.valueOf(seatUid)) ? 0 : 1; // an empty seat (uid 0) holds no one
        }
        info.put("peopleNum", String.valueOf(viewers(room).size() + seatedCount));
        int gifts = roomGifts(store, room, 5) + roomGifts(store, room, 6);
        info.put("popularity", viewers(room).size() + gifts);
        info.put("giftPointNum", String.valueOf(gifts));
        info.put("forbiddenEnter", 0);
        JSONArray seats = new JSONArray();
        JSONArray seated = room.getJSONArray("seats");
        for (int number = 0; number < seatCount(room); number++) {
            JSONObject seat = new JSONObject();
            seat.put("number", number);
            JSONObject user = number < seated.size() ? store.user(Integer.parseInt(String.valueOf(seated.get(number)))) : null;
            seat.put("uid", user == null ? 0 : user.getIntValue("uid"));
            seat.put("nickname", user == null ? "" : user.getString("nickname"));
            seat.put("avatar", user == null ? "" : user.getString("avatar"));
            seat.put("gender", user == null ? 0 : user.getIntValue("gender"));
            JSONObject state = room.getJSONObject("seatStates") == null ? null : room.getJSONObject("seatStates").getJSONObject(String.valueOf(number));
            seat.put("openStatus", state == null ? 1 : state.getIntValue("openStatus")); // KtvCalls' edit-mic
            seat.put("voiceStatus", state == null ? 1 : state.getIntValue("voiceStatus"));
            if (user != null) {
                seat.put("role", number == 0 ? 3 : 2);
            }
            seats.add(seat);
        }
        info.put("micPosition", seats);
        info.put("song", KtvCalls.song(store, room)); // the current song, a row of the ordered list (none: absent)
        JSONObject cheapest = null;
        for (Object o : store.table("gifts")) {
            JSONObject gift = (JSONObject) o;
            if (cheapest == null || gift.getIntValue("money") < cheapest.getIntValue("money")) {
                cheapest = gift;
            }
        }
        info.put("defaultGift", cheapest);
        JSONArray faces = new JSONArray();
        for (Object viewerUid : viewers(room)) {
            JSONObject user = store.user(Integer.parseInt(String.valueOf(viewerUid)));
            if (user != null) {
                JSONObject face = new JSONObject();
                face.put("uid", user.getString("uid"));
                face.put("avatar", user.getString("avatar"));
                faces.add(face);
            }
        }
        info.put("avatars", faces);
        return info;
    }

    // ---------------------------------------------------------------- shared

    static boolean follows(Store store, int uid, int toUid) {
        for (JSONObject row : store.rows("follows", "uid", uid)) {
            if (row.getIntValue("toUid") == toUid) {
                return true;
            }
        }
        return false;
    }

    /** The other user a call names, or 404 as the app's server answers an unknown user. */
    static JSONObject other(Store store, String uid) throws Fail {
        JSONObject user = store.row("users", "uid", uid);
        if (user == null) {
            throw new Fail(404, "用户不存在");
        }
        return user;
    }

    private static List<String> tagNames(JSONObject user) {
        List<String> names = new ArrayList<>();
        JSONArray tags = user.getJSONArray("interestTags");
        if (tags != null) {
            for (Object tag : tags) {
                names.add(((JSONObject) tag).getString("name"));
            }
        }
        return names;
    }
}
