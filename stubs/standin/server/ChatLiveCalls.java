/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of chat, the message centre, live and KTV rooms, games and danmu.
 *
 * What it keeps, besides the shared users (gold: the users key "gold") and follows tables:
 * - gifts: the seed's catalogue "gifts" {id, name, icon, money, charm, message, sceneId} in the scenes
 *   "giftScenes" {id, title, sources[]} (sources: 0 profile and chat, 3 live, 4 group, 5 and 6 KTV);
 *   "giftBags" {uid, giftId, number} (gifts a user holds); "giftRecords" {id, uid, toUid, giftId, name,
 *   number, money, source, sourceId, created_at} (every gift sent; the pair's friendliness and intimacy
 *   are the gold their gifts to each other were worth).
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
            data.put("isTips", follow && beFollow ? 0 : 1);
            data.put("isShow", false);
            data.put("gifts", new JSONArray());
            return data;
        });
    }

    // ---------------------------------------------------------------- gifts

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
            data.put("points", gold(c.me()));
            data.put("fandomSceneId", 0);
            data.put("list", list);
            return data;
        });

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
            data.put("points", gold(c.me()));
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

        // A gift to a user: taken from the bag when held, else paid in gold; recorded for the pair.
        s.post("/api/v1/gift/send", c -> {
            JSONObject me = c.me();
            JSONObject to = other(store, c.str("uid"));
            JSONObject gift = store.row("gifts", "id", c.str("giftId"));
            if (gift == null) {
                throw new Fail(404, "礼物不存在");
            }
            int number = Math.max(1, c.num("number", 1));
            send(store, me, to, gift, number, c.num("source", 0), c.str("sourceId"));
            JSONObject data = new JSONObject();
            data.put("giftIncome", String.valueOf(gift.getIntValue("charm") * number));
            return data;
        });
    }

    /**
     * Sends number of the gift from me to the receiver: held gifts go first, the rest is paid in gold
     * (code 421, the app's recharge prompt, when the gold is short). Returns the gold it cost.
     */
    static int send(Store store, JSONObject me, JSONObject to, JSONObject gift, int number, int source, String sourceId) throws Fail {
        int uid = me.getIntValue("uid");
        JSONObject held = held(store, uid, gift.getString("id"));
        int fromBag = held == null ? 0 : Math.min(number, held.getIntValue("number"));
        int cost = gift.getIntValue("money") * (number - fromBag);
        if (cost > gold(me)) {
            throw new Fail(421, "金币不足，请先充值");
        }
        if (fromBag > 0) {
            held.put("number", held.getIntValue("number") - fromBag);
        }
        me.put("gold", gold(me) - cost);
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
        return cost;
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

        // The phrases offered under the room's input: the seed's list.
        s.post("/api/v5/live/quick-info", c -> store.table("liveQuickReplies"));

        // The goods a room sells: none are on sale here (the seed's shop has none).
        s.post("/api/v5/live/goods-list", c -> {
            live(store, c.str("liveId"));
            JSONObject data = new JSONObject();
            data.put("list", new JSONArray());
            data.put("goodsTotal", 0);
            data.put("explainingGoodsId", 0);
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

    private static JSONArray viewers(JSONObject live) {
        JSONArray viewers = live.getJSONArray("viewers");
        if (viewers == null) {
            viewers = new JSONArray();
            live.put("viewers", viewers);
        }
        return viewers;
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
        detail.put("firstWelcomeMsg", "欢迎来到" + detail.getString("nickname") + "的直播间");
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

    // ---------------------------------------------------------------- shared

    /** The user's gold (the users key "gold"). */
    static int gold(JSONObject user) {
        return user.getIntValue("gold");
    }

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
