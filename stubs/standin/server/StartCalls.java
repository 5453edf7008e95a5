/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the start, sign-in
 * and sign-up, file uploads (any screen's), the home and groups tabs and MainActivity's side calls.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class StartCalls {

    /** The salt that the app appends to the signed SMS fields (LoginViewModel.sendShortMsg). */
    private static final String SMS_SALT = "fuxing";

    private StartCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;

        s.open("/api/v1/app/config", c -> store.seedObject("appConfig"));

        s.open("/api/v1/sms/send", c -> {
            String phone = c.str("phone");
            String signed = "mid=" + c.str("mid") + "&phone=" + phone + "&time=" + c.str("time") + SMS_SALT;
            if (phone.length() != 11 || !md5(signed).equalsIgnoreCase(c.str("sign"))) {
                throw new Fail(400, "短信签名错误");
            }
            store.sendSms(phone);
            JSONObject data = new JSONObject();
            data.put("limitExpire", 60);
            return data;
        });

        s.open("/api/v1/login/phone-code", c -> {
            String phone = c.str("phone");
            String sent = store.smsCode(phone);
            if (sent == null || !sent.equals(c.str("code"))) {
                throw new Fail(402, "验证码错误");
            }
            JSONObject user = store.row("users", "phone", phone);
            if (user == null) {
                user = newUser(store);
                user.put("phone", phone);
                user.put("nickname", "用户" + phone.substring(phone.length() - 4));
            }
            return signIn(store, user);
        });

        // One-tap sign-in: the carrier would name the phone behind the token; the stand-in has no
        // carrier, so the device (its Uuid header) stands for that phone: the same device signs in
        // as the same user.
        s.open("/api/v1/login/phone", c -> {
            if (c.str("netToken").isEmpty() || c.str("accessToken").isEmpty()) {
                throw new Fail(400, "一键登录失败，请使用验证码登录");
            }
            String device = c.header("Uuid");
            JSONObject user = device == null ? null : store.row("users", "device", device);
            if (user == null) {
                user = newUser(store);
                user.put("device", device);
                user.put("nickname", "用户" + user.getString("uid"));
            }
            return signIn(store, user);
        });

        // Binding a phone: by SMS code (phone, code), or by the carrier's one-tap token.
        s.post("/api/v1/user/edit-phone", c -> {
            JSONObject me = c.me();
            if (c.has("code")) {
                String sent = store.smsCode(c.str("phone"));
                if (sent == null || !sent.equals(c.str("code"))) {
                    throw new Fail(402, "验证码错误");
                }
                me.put("phone", c.str("phone"));
            } else if (c.str("netToken").isEmpty() || c.str("accessToken").isEmpty()) {
                throw new Fail(400, "一键绑定失败");
            }
            me.put("isBindPhone", 1);
            return new JSONObject();
        });

        // The install's activation: the IM signature of the caller, and the app's links.
        s.open("/api/v1/app/activate", c -> {
            JSONObject data = new JSONObject();
            JSONObject me = c.me();
            JSONObject im = new JSONObject();
            im.put("userSig", me == null ? "" : me.getString("userSig"));
            data.put("imConfig", im);
            data.put("urlConfig", store.seedObject("urlConfig"));
            data.put("hasOfficialNews", false);
            // The newest build the server offers; its file is served from the stand-in's file store.
            JSONObject version = new JSONObject();
            version.putAll(store.seedObject("appVersion"));
            version.put("url", c.baseUrl() + version.getString("url"));
            data.put("versionConfig", version);
            return data;
        });

        s.post("/api/v1/user/info", c -> {
            JSONObject user = c.has("uid") && !c.str("uid").isEmpty() ? store.user(c.num("uid", 0)) : c.me();
            if (user == null) {
                throw new Fail(404, "用户不存在");
            }
            return userInfo(store, c.me(), user);
        });

        // Form fields, or a JSON body (the matchmaking card editor: the profile fields and the card, blindDateInfo).
        s.post("/api/v1/user/edit", c -> {
            JSONObject me = c.me();
            for (String key : c.json == null ? c.params.keySet() : c.json.keySet()) {
                if ("blindDateInfo".equals(key)) {
                    DiscoveryCalls.saveBlindCard(store, c.uid(), c.json.getJSONObject(key));
                } else {
                    edit(store, me, key, c.str(key));
                }
            }
            return new JSONObject();
        });

        s.post("/api/v1/member/save-condition", c -> {
            JSONObject condition = c.me().getJSONObject("condition");
            if (condition == null) {
                condition = new JSONObject();
                c.me().put("condition", condition);
            }
            condition.putAll(c.params);
            return new JSONObject();
        });

        s.post("/api/v1/tag/register", c -> {
            JSONObject data = new JSONObject();
            data.put("interest", store.table("interestTags"));
            data.put("character", store.table("characters"));
            return data;
        });

        // The sign-up's last step: interests (the hobbies page) or characters (the character page).
        s.post("/api/v1/tag/add-register", c -> {
            int num = 0;
            JSONArray ids = c.json == null ? null : c.json.getJSONArray("interest");
            if (ids != null) {
                JSONArray tags = new JSONArray();
                for (Object id : ids) {
                    JSONObject tag = store.row("interestTags", "id", id);
                    if (tag != null) {
                        tags.add(tag);
                    }
                }
                c.me().put("interestTags", tags);
                num += tags.size();
            }
            ids = c.json == null ? null : c.json.getJSONArray("character");
            if (ids != null) {
                JSONArray names = new JSONArray();
                for (Object id : ids) {
                    JSONObject tag = store.row("characters", "id", id);
                    if (tag != null) {
                        names.add(tag.getString("name"));
                    }
                }
                c.me().put("characters", names);
                num += names.size();
            }
            JSONObject data = new JSONObject();
            data.put("num", num);
            data.put("pages", new JSONArray());
            return data;
        });

        registerFiles(s);
        registerHome(s);
        registerGroups(s);
        registerMainSide(s);
    }

    /** The bucket that uploads go to, path-style under the stand-in's bucket port as the OSS SDK writes it for an IP endpoint. */
    private static final String BUCKET = "media";

    /**
     * Uploads (any screen's: avatar, photos, publishing): a file already kept is known by its two
     * sample codes; else the answer carries the object storage settings (the stand-in itself), the
     * app PUTs the file there and then saves its info, which answers the file's address.
     */
    private static void registerFiles(StandInServer s) {
        Store store = s.store;

        s.post("/album/v1/checkFileOnlyCode", c -> {
            JSONObject data = new JSONObject();
            JSONObject kept = null;
            for (JSONObject file : store.rows("files", "code1", c.str("code1"))) {
                if (file.getString("code2").equals(c.str("code2"))) {
                    kept = file;
                }
            }
            data.put("status", kept != null);
            if (kept != null) {
                data.put("data", fileInfo(kept));
            } else {
                JSONObject check = new JSONObject();
                check.put("uid", c.uid());
                check.put("code1", c.str("code1"));
                check.put("code2", c.str("code2"));
                store.table("uploadChecks").add(check);
            }
            JSONObject config = new JSONObject();
            config.put("endpoint", s.bucketUrl());
            config.put("bucket", BUCKET);
            config.put("AccessKeyId", "STS.u" + c.uid());
            config.put("AccessKeySecret", md5("secret" + c.header("Token")));
            config.put("SecurityToken", md5("sts" + c.header("Token")));
            java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
            utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            config.put("Expiration", utc.format(new java.util.Date(System.currentTimeMillis() + 3600_000L)));
            data.put("uploadConfig", config);
            return data;
        });

        // baseUrl names the object the app put into the bucket; the answer gives its address.
        s.post("/album/v1/saveFileInfo", c -> {
            String key = c.str("baseUrl");
            String url = key.startsWith("http") ? key : c.baseUrl() + "/" + BUCKET + "/" + key;
            if (!key.startsWith("http") && store.file("/" + BUCKET + "/" + key) == null) {
                throw new Fail(404, "文件不存在");
            }
            JSONObject file = new JSONObject();
            file.put("id", store.nextId("files", "id"));
            file.put("uid", c.uid());
            file.put("baseUrl", url);
            for (String field : new String[]{"name", "size", "extension", "origin", "type", "position", "width", "height"}) {
                file.put(field, c.str(field));
            }
            // The codes of the caller's last check, unless sent along.
            JSONObject check = null;
            for (JSONObject row : store.rows("uploadChecks", "uid", c.uid())) {
                check = row;
            }
            file.put("code1", c.has("uniqueCodeO") ? c.str("uniqueCodeO") : check == null ? "" : check.getString("code1"));
            file.put("code2", c.has("uniqueCodeT") ? c.str("uniqueCodeT") : check == null ? "" : check.getString("code2"));
            if (check != null) {
                store.table("uploadChecks").remove(check);
            }
            file.put("created_at", Store.now());
            store.table("files").add(file);
            return fileInfo(file);
        });
    }

    /** A kept file as UploadFileResponseBean names it. */
    private static JSONObject fileInfo(JSONObject file) {
        JSONObject info = new JSONObject();
        info.put("id", file.getIntValue("id"));
        info.put("baseUrl", file.getString("baseUrl"));
        info.put("coverUrl", file.getString("baseUrl"));
        info.put("owner", file.getIntValue("uid"));
        info.put("size", toInt(file.getString("size")));
        info.put("width", file.getString("width"));
        info.put("height", file.getString("height"));
        info.put("checkType", 0);
        return info;
    }

    /** The home tab's calls: channels, rank, feeds, praise, follows, nearby, meet and greet. */
    private static void registerHome(StandInServer s) {
        Store store = s.store;

        s.post("/api/v3/works-channel/my-channel", c -> {
            JSONObject data = new JSONObject();
            data.put("list", store.table("channels"));
            return data;
        });

        // The rank strip over the recommend feed: the biggest group and the most praised author.
        s.post("/api/v9/home/top", c -> {
            JSONArray rank = new JSONArray();
            JSONObject group = null;
            for (Object o : store.table("groups")) {
                JSONObject g = (JSONObject) o;
                if (group == null || members(g).size() > members(group).size()) {
                    group = g;
                }
            }
            if (group != null) {
                rank.add(rankEntry("group", group.getString("name"), group.getString("avatar"), "xqd://group/info/" + group.getString("gid")));
            }
            JSONObject star = null;
            int most = 0;
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                int praised = 0;
                for (JSONObject work : store.rows("works", "uid", u.getString("uid"))) {
                    praised += praiseCount(store, work.getIntValue("id"));
                }
                if (praised > most) {
                    most = praised;
                    star = u;
                }
            }
            if (star != null) {
                rank.add(rankEntry("charm", star.getString("nickname"), star.getString("avatar"), "xqd://personpage/" + star.getString("uid")));
            }
            JSONObject data = new JSONObject();
            data.put("rank", rank);
            return data;
        });

        // Cards between the recommend feed's posts: users the caller does not follow yet.
        s.post("/api/v9/home/feed-flow", c -> {
            JSONArray feeds = new JSONArray();
            java.util.Iterator<JSONObject> others = strangers(store, c.me()).iterator();
            for (String type : c.str("type").split(",")) {
                if (("user".equals(type) || "friend-card".equals(type)) && others.hasNext()) {
                    JSONObject feed = new JSONObject();
                    feed.put("feedType", type);
                    feed.put("data", member(store, c.me(), others.next()));
                    feeds.add(feed);
                }
            }
            JSONObject data = new JSONObject();
            data.put("feeds", feeds);
            return data;
        });

        s.post("/api/v3/works/recommend", c -> worksPage(store, c, works(store, w -> true)));

        // Works lists: a user's works (userId), a group's (groupId), the followed users' (type 2), else all.
        s.post("/api/v1/dynamicList", c -> {
            JSONObject me = c.me();
            java.util.function.Predicate<JSONObject> which;
            if (!c.str("userId").isEmpty()) {
                which = w -> w.getString("uid").equals(c.str("userId"));
            } else if (!c.str("groupId").isEmpty()) {
                which = w -> c.str("groupId").equals(w.getString("groupId"));
            } else if (c.num("type", 0) == 2) {
                which = w -> follows(store, me.getIntValue("uid"), w.getIntValue("uid"));
                if (c.num("page", 1) <= 1) {
                    me.put("followFeedSeenAt", Store.now());
                }
            } else {
                which = w -> true;
            }
            return worksPage(store, c, works(store, which));
        });

        // A praise toggles: aims says what is praised (1 a work), id which one.
        s.post("/api/v1/praise", c -> {
            JSONArray praises = store.table("praises");
            JSONObject mine = null;
            for (Object o : praises) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("uid") == c.uid() && p.getString("aims").equals(c.str("aims")) && p.getString("id").equals(c.str("id"))) {
                    mine = p;
                }
            }
            if (mine != null) {
                praises.remove(mine);
            } else {
                JSONObject p = new JSONObject();
                p.put("uid", c.uid());
                p.put("aims", c.num("aims", 1));
                p.put("id", c.num("id", 0));
                p.put("created_at", Store.now());
                praises.add(p);
            }
            JSONObject data = new JSONObject();
            data.put("isPraise", mine == null);
            return data;
        });

        // Follow (status 1), unfollow (status 2), or toggle (no status).
        s.post("/api/v1/relation/follow", c -> {
            int me = c.uid();
            int to = c.num("uid", 0);
            if (store.user(to) == null) {
                throw new Fail(404, "用户不存在");
            }
            if (to == me) {
                throw new Fail(400, "不能关注自己");
            }
            JSONObject edge = followEdge(store, me, to);
            int status = c.num("status", edge == null ? 1 : 2);
            if (status == 1 && edge == null) {
                edge = new JSONObject();
                edge.put("uid", me);
                edge.put("toUid", to);
                edge.put("created_at", Store.now());
                store.table("follows").add(edge);
            } else if (status == 2 && edge != null) {
                store.table("follows").remove(edge);
            }
            JSONObject data = new JSONObject();
            data.put("status", followStatus(store, me, to));
            return data;
        });

        // Whom the caller follows, with how many works each posted since the caller last read the follow feed.
        s.post("/api/v2/relation/follows", c -> {
            JSONObject me = c.me();
            JSONArray list = new JSONArray();
            int unread = 0;
            for (JSONObject edge : store.rows("follows", "uid", me.getString("uid"))) {
                JSONObject user = store.user(edge.getIntValue("toUid"));
                if (user == null) {
                    continue;
                }
                long since = Math.max(edge.getLongValue("created_at"), me.getLongValue("followFeedSeenAt"));
                int feedNum = 0;
                for (JSONObject work : store.rows("works", "uid", user.getString("uid"))) {
                    if (work.getLongValue("created_at") > since) {
                        feedNum++;
                    }
                }
                unread += feedNum;
                JSONObject row = member(store, me, user);
                row.put("feedNum", feedNum);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", page(list, c.num("page", 1), c.num("number", 20)));
            data.put("unReadNum", unread);
            return data;
        });

        // Users worth following: those the caller does not follow yet, the most prolific first.
        s.post("/api/v5/user/recommend-talent", c -> {
            List<JSONObject> users = strangers(store, c.me());
            users.sort((a, b) -> store.rows("works", "uid", b.getString("uid")).size() - store.rows("works", "uid", a.getString("uid")).size());
            JSONArray list = new JSONArray();
            for (JSONObject user : users.subList(0, Math.min(users.size(), c.num("number", 10)))) {
                JSONObject row = new JSONObject();
                row.put("uid", user.getIntValue("uid"));
                row.put("nickname", user.getString("nickname"));
                row.put("avatar", user.getString("avatar"));
                row.put("gender", user.getIntValue("gender"));
                row.put("intro", user.getString("introduction"));
                row.put("introduction", user.getString("introduction"));
                row.put("interestTags", user.get("interestTags"));
                row.put("isFollow", 0);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // The caller's saved conditions as the filters read them; is_set tells whether any were saved.
        s.post("/api/v1/member/get-condition", c -> {
            JSONObject saved = c.me().getJSONObject("condition");
            JSONObject data = new JSONObject();
            for (String key : new String[]{"gender", "interest", "distance", "common_province", "common_city",
                    "gender_intention", "friend_intention", "high_avatar"}) {
                data.put(key, saved == null ? 0 : saved.getIntValue(key));
            }
            data.put("age_region", saved == null || saved.getString("age_region") == null ? "" : saved.getString("age_region"));
            data.put("is_set", saved == null ? 0 : 1);
            return data;
        });

        // Visitors who opened the caller's profile more than once (MineCalls keeps the visits): how
        // many, and the newest of them.
        s.post("/api/v9/guest/quietly", c -> {
            JSONObject census = new JSONObject();
            int total = 0;
            for (JSONObject visit : store.rows("visits", "toUid", c.me().getIntValue("uid"))) {
                if (visit.getIntValue("count") > 1) {
                    total++;
                    JSONObject visitor = store.user(visit.getIntValue("uid"));
                    census.put("uid", visit.getIntValue("uid"));
                    census.put("avatar", visitor == null ? "" : visitor.getString("avatar"));
                }
            }
            census.put("total", total);
            JSONObject data = new JSONObject();
            data.put("census", census);
            return data;
        });

        // Nearby: users of the caller's city (anyone when the caller's city is unknown), by the caller's saved conditions.
        s.post("/api/v2/member/nears", c -> {
            JSONObject me = c.me();
            int city = cityOf(me);
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject user : others(store, me)) {
                if ((city == 0 || cityOf(user) == city) && wanted(me, user)) {
                    users.add(user);
                }
            }
            return friends(store, me, users, c.num("page", 1), c.num("number", 20));
        });

        // 交友: the other users by the caller's saved conditions, newest first.
        s.post("/api/v1/home/meet", c -> {
            JSONObject me = c.me();
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject user : others(store, me)) {
                if (wanted(me, user)) {
                    users.add(user);
                }
            }
            users.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
            // Users already shown on a card (block-recommend-user) come after those not yet shown.
            List<JSONObject> shown = new ArrayList<>();
            for (JSONObject user : users) {
                for (JSONObject block : store.rows("unrecommends", "uid", me.getIntValue("uid"))) {
                    if (block.getIntValue("toUid") == user.getIntValue("uid")) {
                        shown.add(user);
                        break;
                    }
                }
            }
            users.removeAll(shown);
            users.addAll(shown);
            JSONObject data = friends(store, me, users, c.num("page", 1), 10);
            data.put("avatarReal", me.getString("avatar") == null || me.getString("avatar").isEmpty() ? 0 : 1);
            return data;
        });

        // A user's card was shown (in 交友, 附近 or roaming): not recommended first again.
        s.post("/api/v1/home/block-recommend-user", c -> {
            JSONObject block = new JSONObject();
            block.put("uid", c.me().getIntValue("uid"));
            block.put("toUid", c.num("uid", 0));
            store.table("unrecommends").add(block);
            return new JSONObject();
        });

        // A greeting to each uid; the app then sends the message through IM.
        s.post("/api/v1/home/oneclick-greet", c -> {
            JSONObject me = c.me();
            JSONArray to = c.json == null ? null : c.json.getJSONArray("toUids");
            if (to == null || to.isEmpty()) {
                throw new Fail(400, "请选择打招呼的人");
            }
            for (Object uid : to) {
                if (store.user(Integer.parseInt(String.valueOf(uid))) == null) {
                    throw new Fail(404, "用户不存在");
                }
                JSONObject greet = new JSONObject();
                greet.put("uid", me.getIntValue("uid"));
                greet.put("toUid", Integer.parseInt(String.valueOf(uid)));
                greet.put("created_at", Store.now());
                store.table("greets").add(greet);
            }
            JSONObject data = new JSONObject();
            data.put("message", "你好，我是" + me.getString("nickname") + "，很高兴认识你");
            data.put("blockHelloStatus", 0);
            return data;
        });
    }

    /** The side calls MainActivity makes on open. */
    private static void registerMainSide(StandInServer s) {
        Store store = s.store;

        // A warning the user must read (kept on the user's row when there is one), and the shop icons.
        s.post("/api/v1/home/once", c -> {
            JSONObject data = new JSONObject();
            String warn = c.me().getString("warn");
            data.put("warn", warn == null ? "" : warn);
            data.put("charmIcon", "");
            data.put("mallIcon", "");
            return data;
        });

        // The 广场 tab's dot: how many rooms are living.
        s.post("/api/v7/live/get-online-num", c -> {
            int num = 0;
            for (Object o : store.table("lives")) {
                num += ((JSONObject) o).getIntValue("liveStatus") == 3 ? 1 : 0;
            }
            JSONObject data = new JSONObject();
            data.put("num", num);
            return data;
        });

        // The ad coin pop, shown once it is owed to the user.
        s.post("/api/v7/user/rebate-check", c -> {
            JSONObject data = new JSONObject();
            data.put("isPop", c.me().getIntValue("adRebatePop"));
            return data;
        });

        s.post("/api/v2/officialnotice/top", c -> {
            JSONObject data = new JSONObject();
            data.put("list", store.table("officialNotices"));
            return data;
        });

        // The caller's own standing: heat from the praises on their works, the avatar, the city, whether the birthday is missing.
        s.post("/api/v1/home/self-heat", c -> {
            JSONObject me = c.me();
            int praised = 0;
            for (JSONObject work : store.rows("works", "uid", me.getString("uid"))) {
                praised += praiseCount(store, work.getIntValue("id"));
            }
            boolean avatar = me.getString("avatar") != null && !me.getString("avatar").isEmpty();
            JSONObject data = new JSONObject();
            data.put("hotScore", praised);
            data.put("promotionScore", praised);
            data.put("avatarScore", avatar ? 60 : 0);
            data.put("isHighAvatar", 0);
            data.put("isRecommend", 0);
            data.put("cityAdcode", me.getIntValue("currentCityAdcode"));
            data.put("birthdayNotice", me.getString("birthday") == null || me.getString("birthday").isEmpty() ? 1 : 0);
            return data;
        });
        // The home pops (fission banners) the operators set up.
        s.post("/api/v1/appPop", c -> store.table("appPops"));

        // The rate-us dialog shows while the user has not rated the app (0).
        s.post("/api/v3/user/get-xqd-score", c -> {
            JSONObject data = new JSONObject();
            data.put("is_score", c.me().containsKey("is_score") ? c.me().getIntValue("is_score") : 1);
            return data;
        });

        // The gifts' special number effects, cached at the start.
        s.post("/api/v5/gift/special-animation", c -> store.table("giftSpecialAnimations"));

        // A feed card seen: kept with the caller.
        s.post("/api/v8/home/feed-exposure", c -> {
            JSONObject seen = new JSONObject();
            seen.put("uid", c.uid());
            seen.put("module", c.str("module"));
            seen.put("id", c.str("id"));
            store.table("feedExposures").add(seen);
            return new JSONObject();
        });

        // Tracking events the screens report (a JSON body): kept with the caller.
        s.post("/api/v2/track", c -> {
            JSONObject event = new JSONObject();
            event.put("uid", c.uid());
            event.put("event", c.json);
            store.table("tracks").add(event);
            return new JSONObject();
        });

        // Today's fate: the users picked for the caller today (none until some are kept for them).
        s.post("/api/v1/home/today-fate", c -> {
            JSONObject data = new JSONObject();
            data.put("list", store.rows("todayFates", "uid", c.uid()));
            data.put("todayFateAB", 0);
            data.put("type", 0);
            return data;
        });
    }

    /** The groups tab: day rank, category tabs, hot list and the category pages. */
    private static void registerGroups(StandInServer s) {
        Store store = s.store;

        s.post("/api/v6/group/list", c -> {
            List<JSONObject> groups = groupsBy(store, g -> true);
            JSONArray dayRank = new JSONArray();
            for (int i = 0; i < Math.min(3, groups.size()); i++) {
                JSONObject row = island(store, c.me(), groups.get(i));
                row.put("ranking", i + 1);
                row.put("uid", groups.get(i).getIntValue("ownerUid"));
                dayRank.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("dayRankGroups", dayRank);
            data.put("recommendGroups", islands(store, c.me(), groups));
            data.put("categoryGroups", new JSONArray());
            data.put("redGroups", new JSONArray());
            return data;
        });

        // Recruiting bonuses the caller may still take.
        s.post("/api/v4/group-recruit/bonus", c -> {
            int number = 0;
            for (Object o : store.table("recruitBonuses")) {
                JSONArray takers = ((JSONObject) o).getJSONArray("takers");
                if (takers == null || !takers.contains(c.uid())) {
                    number++;
                }
            }
            JSONObject data = new JSONObject();
            data.put("number", number);
            return data;
        });

        s.post("/api/v9/group/category", c -> {
            List<JSONObject> newest = groupsBy(store, g -> true);
            newest.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
            JSONArray newAdd = new JSONArray();
            for (JSONObject g : newest.subList(0, Math.min(3, newest.size()))) {
                JSONObject row = new JSONObject();
                row.put("gid", g.getIntValue("gid"));
                row.put("name", g.getString("name"));
                row.put("avatar", g.getString("avatar"));
                newAdd.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("category", store.table("groupCategories"));
            data.put("newAdd", newAdd);
            data.put("position", new JSONArray());
            return data;
        });

        // Groups of an interest (interestTypeId, "0" for all), the biggest first; also the caller's own.
        s.post("/api/v2/group/list", c -> {
            JSONObject me = c.me();
            int type = c.num("interestTypeId", 0);
            JSONObject data = new JSONObject();
            data.put("list", islands(store, me, groupsBy(store, g -> type == 0 || g.getIntValue("interestTypeId") == type)));
            data.put("myList", islands(store, me, groupsBy(store, g -> members(g).contains(me.getIntValue("uid")))));
            data.put("recentlyList", new JSONArray());
            return data;
        });

        s.post("/api/v6/group/category-top", c -> {
            List<JSONObject> groups = groupsBy(store, g -> g.getIntValue("category") == c.num("categoryId", 0));
            JSONObject data = new JSONObject();
            data.put("dayRank", islands(store, c.me(), groups.subList(0, Math.min(3, groups.size()))));
            return data;
        });

        s.post("/api/v6/group/category-recommend", c -> {
            List<JSONObject> groups = groupsBy(store, g -> g.getIntValue("category") == c.num("categoryId", 0));
            return page(islands(store, c.me(), groups), c.num("page", 1), 10);
        });

        s.post("/api/v6/group/category-new", c -> {
            List<JSONObject> groups = groupsBy(store, g -> g.getIntValue("category") == c.num("categoryId", 0));
            groups.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
            return page(islands(store, c.me(), groups), c.num("page", 1), c.num("number", 10));
        });
    }

    private static JSONObject rankEntry(String type, String title, String avatar, String url) {
        JSONObject row = new JSONObject();
        row.put("type", type);
        row.put("title", title);
        row.put("avatar", avatar);
        row.put("url", url);
        return row;
    }

    /** The works that pass, newest first. */
    static List<JSONObject> works(Store store, java.util.function.Predicate<JSONObject> which) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.table("works")) {
            if (which.test((JSONObject) o)) {
                out.add((JSONObject) o);
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
        return out;
    }

    /** One page (page, size or 10) of works as the feeds list them: {list, request_id}. */
    private static JSONObject worksPage(Store store, Call c, List<JSONObject> works) {
        JSONArray list = new JSONArray();
        for (JSONObject work : works) {
            list.add(workItem(store, c.me(), work));
        }
        JSONObject data = new JSONObject();
        data.put("list", page(list, c.num("page", 1), c.num("size", 10)));
        data.put("request_id", Long.toHexString(System.nanoTime()));
        return data;
    }

    /** A work as the feeds list it (DiscoveryDynamicEntity), with its author, praises and the viewer's follow state. */
    static JSONObject workItem(Store store, JSONObject viewer, JSONObject work) {
        JSONObject item = new JSONObject();
        item.putAll(work);
        JSONObject author = store.user(work.getIntValue("uid"));
        JSONObject user = new JSONObject();
        if (author != null) {
            user.put("uid", author.getIntValue("uid"));
            user.put("nickName", author.getString("nickname"));
            user.put("nickname", author.getString("nickname"));
            user.put("avatar", author.getString("avatar"));
            user.put("gender", author.getIntValue("gender"));
            user.put("age", author.getIntValue("age"));
            user.put("currentCity", author.getString("currentCity"));
            item.put("nickName", author.getString("nickname"));
            item.put("avatar", author.getString("avatar"));
        }
        item.put("user", user);
        item.put("uid", work.getString("uid"));
        JSONArray pics = new JSONArray();
        if (work.getJSONArray("pics") != null) {
            for (Object pic : work.getJSONArray("pics")) {
                if (pic instanceof JSONObject) {
                    pics.add(pic);
                } else {
                    JSONObject annex = new JSONObject();
                    annex.put("baseUrl", String.valueOf(pic));
                    annex.put("coverUrl", String.valueOf(pic));
                    pics.add(annex);
                }
            }
        }
        item.put("pics", pics);
        int viewerUid = viewer == null ? 0 : viewer.getIntValue("uid");
        item.put("praiseNum", praiseCount(store, work.getIntValue("id")));
        boolean praised = false;
        for (JSONObject p : store.rows("praises", "uid", viewerUid)) {
            praised |= p.getIntValue("aims") == 1 && p.getIntValue("id") == work.getIntValue("id");
        }
        item.put("isPraise", praised);
        item.put("followStatus", followStatus(store, viewerUid, work.getIntValue("uid")));
        item.put("isFollow", follows(store, viewerUid, work.getIntValue("uid")));
        item.put("releaseTimestamp", work.getLongValue("created_at"));
        item.put("showType", 0);
        return item;
    }

    private static int praiseCount(Store store, int workId) {
        int n = 0;
        for (JSONObject p : store.rows("praises", "id", workId)) {
            n += p.getIntValue("aims") == 1 ? 1 : 0;
        }
        return n;
    }

    private static JSONObject followEdge(Store store, int uid, int toUid) {
        for (JSONObject edge : store.rows("follows", "uid", uid)) {
            if (edge.getIntValue("toUid") == toUid) {
                return edge;
            }
        }
        return null;
    }

    static boolean follows(Store store, int uid, int toUid) {
        return followEdge(store, uid, toUid) != null;
    }

    /** 0 none, 1 uid follows toUid, 2 both follow each other. */
    static int followStatus(Store store, int uid, int toUid) {
        if (!follows(store, uid, toUid)) {
            return 0;
        }
        return follows(store, toUid, uid) ? 2 : 1;
    }

    /** Every user but me. */
    private static List<JSONObject> others(Store store, JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.table("users")) {
            JSONObject user = (JSONObject) o;
            if (me == null || user.getIntValue("uid") != me.getIntValue("uid")) {
                out.add(user);
            }
        }
        return out;
    }

    /** The users that me does not follow (and not me). */
    private static List<JSONObject> strangers(Store store, JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject user : others(store, me)) {
            if (me == null || !follows(store, me.getIntValue("uid"), user.getIntValue("uid"))) {
                out.add(user);
            }
        }
        return out;
    }

    private static int cityOf(JSONObject user) {
        int city = user.getIntValue("currentCityAdcode");
        return city != 0 ? city : user.getIntValue("cityAdcode");
    }

    /** Whether the user fits me's saved conditions (gender, age region "50-60"). */
    private static boolean wanted(JSONObject me, JSONObject user) {
        JSONObject condition = me.getJSONObject("condition");
        if (condition == null) {
            return true;
        }
        int gender = condition.getIntValue("gender");
        if (gender != 0 && user.getIntValue("gender") != gender) {
            return false;
        }
        String[] ages = String.valueOf(condition.getString("age_region")).split("-");
        if (ages.length == 2 && !ages[0].trim().isEmpty() && !ages[1].trim().isEmpty()) {
            int age = user.getIntValue("age");
            return age >= toInt(ages[0]) && age <= toInt(ages[1]);
        }
        return true;
    }

    /** A FriendsResult: a page of users as member cards under "lists". */
    private static JSONObject friends(Store store, JSONObject me, List<JSONObject> users, int page, int number) {
        JSONArray lists = new JSONArray();
        for (JSONObject user : users) {
            lists.add(member(store, me, user));
        }
        JSONObject data = new JSONObject();
        data.put("lists", page(lists, page, number));
        data.put("request_id", Long.toHexString(System.nanoTime()));
        return data;
    }

    /** A user as the member cards show one (PredestinedMember), seen by viewer. */
    static JSONObject member(Store store, JSONObject viewer, JSONObject user) {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"nickname", "avatar", "gender", "age", "introduction", "cityName", "currentCity", "birthday"}) {
            row.put(key, user.get(key));
        }
        row.put("uid", user.getString("uid"));
        row.put("interestTags", user.get("interestTags") == null ? new JSONArray() : user.get("interestTags"));
        int viewerUid = viewer == null ? 0 : viewer.getIntValue("uid");
        row.put("isFollow", follows(store, viewerUid, user.getIntValue("uid")) ? 1 : 0);
        row.put("isFans", follows(store, user.getIntValue("uid"), viewerUid) ? 1 : 0);
        boolean greeted = false;
        for (JSONObject greet : store.rows("greets", "uid", viewerUid)) {
            greeted |= greet.getIntValue("toUid") == user.getIntValue("uid");
        }
        row.put("isGreet", greeted ? 1 : 0);
        row.put("works", store.rows("works", "uid", user.getString("uid")).size());
        row.put("photoWall", new JSONArray());
        return row;
    }

    static JSONArray members(JSONObject group) {
        JSONArray members = group.getJSONArray("members");
        return members == null ? new JSONArray() : members;
    }

    /** The groups that pass, the biggest first. */
    private static List<JSONObject> groupsBy(Store store, java.util.function.Predicate<JSONObject> which) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.table("groups")) {
            if (which.test((JSONObject) o)) {
                out.add((JSONObject) o);
            }
        }
        out.sort((a, b) -> members(b).size() - members(a).size());
        return out;
    }

    private static JSONArray islands(Store store, JSONObject viewer, List<JSONObject> groups) {
        JSONArray out = new JSONArray();
        for (JSONObject group : groups) {
            out.add(island(store, viewer, group));
        }
        return out;
    }

    /** A group as the lists show one (IslandBean), seen by viewer. */
    static JSONObject island(Store store, JSONObject viewer, JSONObject group) {
        JSONObject row = new JSONObject();
        row.putAll(group);
        row.remove("members");
        JSONArray members = members(group);
        row.put("peopleNumber", members.size());
        row.put("isJoin", viewer != null && members.contains(viewer.getIntValue("uid")) ? 1 : 0);
        JSONObject owner = store.user(group.getIntValue("ownerUid"));
        if (owner != null) {
            row.put("ownerName", owner.getString("nickname"));
            row.put("ownerAvatar", owner.getString("avatar"));
        }
        row.put("content", group.getString("introduction"));
        return row;
    }

    /** The page-th (from 1) slice of size rows. */
    static JSONArray page(JSONArray rows, int page, int size) {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** A new user row with the next uid, registered now. */
    static JSONObject newUser(Store store) {
        JSONObject user = new JSONObject();
        user.put("uid", store.nextId("users", "uid"));
        user.put("nickname", "");
        user.put("avatar", "");
        user.put("gender", 0);
        user.put("created_at", Store.now());
        user.put("isBindPhone", 1);
        store.table("users").add(user);
        return user;
    }

    /** Issues a token (and an IM signature) for the user: the reply of every sign-in call. */
    static JSONObject signIn(Store store, JSONObject user) {
        String token = store.issueToken(user.getIntValue("uid"));
        user.put("userSig", md5(user.getString("uid") + token));
        JSONObject data = new JSONObject();
        data.put("uid", user.getString("uid"));
        data.put("token", token);
        data.put("isBindPhone", user.getIntValue("isBindPhone"));
        return data;
    }

    /** One profile field as /user/edit sends it, kept with what it implies (age from birthday, names from codes). */
    private static void edit(Store store, JSONObject me, String key, String value) {
        switch (key) {
            case "gender":
            case "age":
            case "ageSecrecy":
            case "birthdayType":
                me.put(key, toInt(value));
                break;
            case "birthday":
                me.put("birthday", value);
                if (value.length() >= 4) {
                    me.put("age", Calendar.getInstance().get(Calendar.YEAR) - toInt(value.substring(0, 4)));
                }
                break;
            case "intention":
                // The sign-up aim: the screens after it read "aim", which the server derives from it.
                me.put("intention", toInt(value));
                me.put("aim", toInt(value));
                break;
            case "cityAdcode":
            case "currentCityAdcode":
                me.put(key, toInt(value));
                JSONObject city = store.row("cities", "code", value);
                me.put("cityAdcode".equals(key) ? "cityName" : "currentCity", city == null ? "" : city.getString("name"));
                break;
            default:
                me.put(key, value);
        }
    }

    /** /user/info: the user's row with what UserConfig.init needs present, seen by viewer. */
    static JSONObject userInfo(Store store, JSONObject viewer, JSONObject user) {
        JSONObject info = new JSONObject();
        info.putAll(user);
        info.remove("userSig");
        info.remove("condition");
        info.put("ABConfig", store.seedObject("abConfig"));
        JSONObject decoration = new JSONObject();
        decoration.put("left_icon", "");
        decoration.put("right_icon", "");
        decoration.put("ios_left_icon", "");
        decoration.put("ios_right_icon", "");
        info.put("messageDecoration", decoration);
        JSONObject intention = new JSONObject();
        intention.put("id", user.getIntValue("intention"));
        info.put("intention", intention);
        if (info.get("interestTags") == null) {
            info.put("interestTags", new JSONArray());
        }
        info.put("islandAge", (int) ((Store.now() - user.getLongValue("created_at")) / 86400) + 1);
        ChatLiveCalls.profile(user, info);
        MineCalls.profile(store, viewer, user, info);
        return info;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
