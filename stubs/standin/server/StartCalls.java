/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the start, sign-in
 * and sign-up, file uploads (any screen's), the home and groups tabs and MainActivity's side calls,
 * and of the screens opened from them (home, home2, login, gallery, the shop, the test screen).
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
        registerScreens(s);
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

        // The caller's channels: those chosen in the chooser (HomeCalls' set-channel keeps "channelIds"), else all.
        s.post("/api/v3/works-channel/my-channel", c -> {
            JSONObject data = new JSONObject();
            data.put("list", c.me().containsKey("channelIds") ? HomeCalls.channels(store, c.me().getJSONArray("channelIds")) : store.table("channels"));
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

        // Works lists: a user's works (userId), a group's (groupId), the followed users' (type 2), those with a video (type 5), else all.
        s.post("/api/v1/dynamicList", c -> {
            JSONObject me = c.me();
            java.util.function.Predicate<JSONObject> which;
            if (!c.str("userId").isEmpty()) {
                which = w -> w.getString("uid").equals(c.str("userId"));
            } else if (!c.str("groupId").isEmpty()) {
                which = w -> c.str("groupId").equals(w.getString("groupId"));
            } else if (c.num("type", 0) == 5) {
                which = w -> w.getJSONArray("pics") != null && w.getJSONArray("pics").stream()
                        .anyMatch(p -> p instanceof JSONObject && ((JSONObject) p).getIntValue("annexType") == 1);
            } else if (c.num("type", 0) == 2) {
                which = w -> follows(store, me.getIntValue("uid"), w.getIntValue("uid"));
                if (c.num("page", 1) <= 1) {
                    me.put("followFeedSeenAt", Store.now());
                }
            } else {
                which = w -> true;
            }
            List<JSONObject> works = works(store, which);
            if (!c.str("userId").isEmpty()) {
                // The author's pinned post first (PostCalls: addToTop).
                works.sort(java.util.Comparator.comparing((JSONObject w) -> !w.getBooleanValue("isTop")));
            }
            JSONObject data = worksPage(store, c, works);
            if (c.num("relationAlbumId", 0) > 0) {
                // Picking posts for an album: which are in it already (AlbumCalls).
                JSONObject album = store.row("albums", "id", c.str("relationAlbumId"));
                for (Object o : data.getJSONArray("list")) {
                    JSONObject item = (JSONObject) o;
                    item.put("isAddToAlbum", album != null && AlbumCalls.articleIds(album).contains(item.getString("id")));
                }
                data.put("cnt", works.size());
            }
            return data;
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

        // The heat of a post, group or activity the caller clicked, saw or shared (type): kept with the caller.
        s.post("/api/v1/rec/heat", c -> {
            JSONObject heat = new JSONObject();
            heat.put("uid", c.uid());
            heat.put("id", c.str("id"));
            heat.put("type", c.num("type", 0));
            heat.put("keyword", c.str("keyword"));
            heat.put("created_at", Store.now());
            store.table("recHeats").add(heat);
            return new JSONObject();
        });

        // Heats sent in a batch (a JSON body, its list of id, type, stay and timeStamp): each kept with the caller.
        s.post("/api/v1/rec/batch-heat", c -> {
            JSONArray list = c.json == null ? null : c.json.getJSONArray("list");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject heat = list.getJSONObject(i);
                heat.put("uid", c.uid());
                heat.put("created_at", Store.now());
                store.table("recHeats").add(heat);
            }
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

        // The client's log reports (RemoteLogUtil: a token that failed, the user's own sign-out, a chat gift's
        // failure), made signed in or not: kept, with the caller when known.
        s.open("/api/v1/app/client/log", c -> {
            JSONObject log = new JSONObject();
            log.put("uid", c.me() == null ? 0 : c.uid());
            log.put("code", c.num("code", 0));
            log.put("bugCode", c.num("bugCode", 0));
            log.put("content", c.str("content"));
            log.put("created_at", Store.now());
            store.table("clientLogs").add(log);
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

        // A pop of the given type (23: share a photo or mood) shows while the operators have one set up.
        s.post("/api/v9/pop/info", c -> {
            JSONObject data = new JSONObject();
            data.put("popStatus", store.row("typedPops", "type", c.num("type", 0)) == null ? 0 : 1);
            return data;
        });

        // One post as the feeds show it: the one just published goes on top of the lists.
        s.post("/api/v3/works/detail", c -> {
            JSONObject work = store.row("works", "id", c.str("id"));
            if (work == null) {
                throw new Fail(404, "该动态已删除");
            }
            return DiscoveryCalls.dynamic(store, c.me(), work);
        });

        // The community's rank strip: the first of each board (1 the most posts, 2 the biggest
        // group, 3 the most praised author, 7 the most comments written); a board nobody is on yet is left out.
        s.post("/api/v2/rank-list/top-user", c -> {
            JSONArray ranks = new JSONArray();
            topUser(store, ranks, 1, u -> store.rows("works", "uid", u.getString("uid")).size());
            List<JSONObject> groups = groupsBy(store, g -> true);
            if (!groups.isEmpty()) {
                ranks.add(topRank(2, groups.get(0).getString("name"), groups.get(0).getString("avatar"), "xqd://group/info/" + groups.get(0).getString("gid")));
            }
            topUser(store, ranks, 3, u -> praised(store, u));
            topUser(store, ranks, 7, u -> store.rows("comments", "uid", u.getString("uid")).size());
            return ranks;
        });

        // The hot topics over the community feed: the most posted in first (marked hot), with the
        // avatars of their posters and how often they were viewed.
        s.post("/api/v3/topic/hot", c -> {
            List<JSONObject> topics = new ArrayList<>();
            for (Object o : store.table("topics")) {
                topics.add((JSONObject) o);
            }
            topics.sort((a, b) -> topicWorks(store, b).size() - topicWorks(store, a).size());
            JSONArray list = new JSONArray();
            for (JSONObject t : topics) {
                List<JSONObject> posts = topicWorks(store, t);
                JSONObject row = new JSONObject();
                row.put("id", t.getIntValue("id"));
                row.put("title", t.getString("title"));
                row.put("summary", t.getString("content"));
                row.put("talkNum", posts.size());
                row.put("talkNumStr", String.valueOf(t.getIntValue("browseNum")));
                row.put("hotSpot", list.isEmpty() && !posts.isEmpty() ? 1 : 0);
                row.put("isNew", Store.now() - t.getLongValue("created_at") < 7 * 86400);
                row.put("background", "");
                row.put("jumpUrl", "xqd://topic/info/" + t.getString("id"));
                JSONArray users = new JSONArray();
                List<Integer> seen = new ArrayList<>();
                for (JSONObject post : posts) {
                    JSONObject author = store.user(post.getIntValue("uid"));
                    if (author != null && !seen.contains(post.getIntValue("uid")) && seen.size() < 3) {
                        seen.add(post.getIntValue("uid"));
                        JSONObject user = new JSONObject();
                        user.put("uid", post.getIntValue("uid"));
                        user.put("avatar", author.getString("avatar"));
                        users.add(user);
                    }
                }
                row.put("users", users);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
    }

    /** Adds the user with the highest positive score to a rank strip (DiscoverTopRankBean) as board rankType. */
    private static void topUser(Store store, JSONArray ranks, int rankType, java.util.function.ToIntFunction<JSONObject> score) {
        JSONObject top = best(store, score);
        if (top != null) {
            ranks.add(topRank(rankType, top.getString("nickname"), top.getString("avatar"), "xqd://personpage/" + top.getString("uid")));
        }
    }

    /** A board's first as DiscoverTopRankBean names it. */
    private static JSONObject topRank(int rankType, String title, String avatar, String url) {
        JSONObject row = new JSONObject();
        row.put("rankType", rankType);
        row.put("title", title);
        row.put("avatar", avatar);
        row.put("url", url);
        return row;
    }

    /** The user with the highest positive score, or null. */
    private static JSONObject best(Store store, java.util.function.ToIntFunction<JSONObject> score) {
        JSONObject top = null;
        int most = 0;
        for (Object o : store.table("users")) {
            int n = score.applyAsInt((JSONObject) o);
            if (n > most) {
                most = n;
                top = (JSONObject) o;
            }
        }
        return top;
    }

    /** The praises on all of a user's works. */
    private static int praised(Store store, JSONObject user) {
        int n = 0;
        for (JSONObject work : store.rows("works", "uid", user.getString("uid"))) {
            n += praiseCount(store, work.getIntValue("id"));
        }
        return n;
    }

    /** The published works posted in a topic, newest first. */
    private static List<JSONObject> topicWorks(Store store, JSONObject topic) {
        return works(store, w -> w.getJSONArray("topics") != null && w.getJSONArray("topics").contains(topic.getString("id")));
    }

    /** The screens opened from the home tabs, the sign-up and the gallery (home, home2, login, gallery, xiaoeshop). */
    private static void registerScreens(StandInServer s) {
        Store store = s.store;

        // The sign-up's groups to join, by category: the groups the caller is not in yet.
        s.post("/api/v1/group/first-recommend", c -> {
            JSONArray sections = new JSONArray();
            for (Object o : store.table("groupCategories")) {
                JSONObject category = (JSONObject) o;
                JSONArray data = new JSONArray();
                for (JSONObject g : groupsBy(store, g -> g.getIntValue("category") == category.getIntValue("id") && !members(g).contains(c.uid()))) {
                    JSONObject row = new JSONObject();
                    row.put("gid", g.getIntValue("gid"));
                    row.put("name", g.getString("name"));
                    row.put("avatar", g.getString("avatar"));
                    row.put("introduction", g.getString("introduction"));
                    row.put("peopleNumber", String.valueOf(members(g).size()));
                    JSONArray avatars = new JSONArray();
                    for (Object uid : members(g)) {
                        JSONObject member = store.user(toInt(String.valueOf(uid)));
                        if (member != null && avatars.size() < 3) {
                            avatars.add(member.getString("avatar"));
                        }
                    }
                    row.put("avatars", avatars);
                    data.add(row);
                }
                if (!data.isEmpty()) {
                    JSONObject section = new JSONObject();
                    section.put("name", category.getString("name"));
                    section.put("data", data);
                    sections.add(section);
                }
            }
            return sections;
        });

        // Joining the groups picked there (gids, a JSON body); a group that reviews its members gets an application.
        s.post("/api/v1/group/batch-join", c -> {
            JSONArray gids = c.json == null ? null : c.json.getJSONArray("gids");
            if (gids == null || gids.isEmpty()) {
                throw new Fail(400, "请至少选择一个群组加入");
            }
            for (Object gid : gids) {
                JSONObject group = DiscoveryCalls.group(store, String.valueOf(gid));
                if (DiscoveryCalls.isMember(group, c.uid())) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("gid", group.getString("gid"));
                row.put("uid", c.uid());
                row.put("created_at", Store.now());
                if (group.getIntValue("isApply") == 1) {
                    store.table("groupApplies").add(row);
                } else {
                    group.getJSONArray("members").add(c.uid());
                    store.table("groupJoins").add(row);
                }
            }
            return new JSONObject();
        });

        // The groups by their latest join (a new group by its creation), the newest first.
        s.post("/api/v2/group/new-lists", c -> {
            List<JSONObject> groups = groupsBy(store, g -> true);
            groups.sort((a, b) -> Long.compare(lastJoin(store, b), lastJoin(store, a)));
            return page(islands(store, c.me(), groups), c.num("page", 1), c.num("number", 10));
        });

        // The group chats to drop into: the caller's biggest group first, then the others, the biggest first.
        s.post("/api/v4/home/chatrooms", c -> {
            JSONObject data = new JSONObject();
            JSONArray rooms = new JSONArray();
            for (JSONObject g : groupsBy(store, g -> true)) {
                JSONObject room = new JSONObject();
                room.put("id", g.getIntValue("gid"));
                room.put("gid", g.getIntValue("gid"));
                room.put("name", g.getString("name"));
                room.put("avatar", g.getString("avatar"));
                room.put("type", 0);
                room.put("peopleNumber", members(g).size());
                JSONArray avatars = new JSONArray();
                for (Object uid : members(g)) {
                    JSONObject member = store.user(toInt(String.valueOf(uid)));
                    if (member != null && avatars.size() < 3) {
                        avatars.add(member.getString("avatar"));
                    }
                }
                room.put("avatars", avatars);
                if (!data.containsKey("groups") && members(g).contains(c.uid())) {
                    data.put("groups", room);
                } else {
                    rooms.add(room);
                }
            }
            data.put("chatRooms", rooms);
            data.put("ktvs", new JSONArray());
            return data;
        });

        // 聊天开宝箱: users the caller has not greeted nor changed for another today (HomeCalls' change-user), of the caller's city (isCity), province
        // (isProvince) or interests (isInterest). In the first 7 days the caller is a new user (1), then 2.
        s.post("/api/v1/trunk/users", c -> {
            JSONObject me = c.me();
            List<JSONObject> open = new ArrayList<>();
            for (JSONObject user : strangers(store, me)) {
                if (!greeted(store, me, user) && !HomeCalls.trunkChanged(store, me.getIntValue("uid"), user.getIntValue("uid"))) {
                    open.add(user);
                }
            }
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject user : open) {
                if ((c.num("isCity", 0) == 0 || cityOf(user) == cityOf(me))
                        && (c.num("isProvince", 0) == 0 || cityOf(user) / 10000 == cityOf(me) / 10000)
                        && (c.num("isInterest", 0) == 0 || sharedInterests(me, user) > 0)) {
                    users.add(user);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject user : users) {
                int days = (int) ((Store.now() - user.getLongValue("created_at")) / 86400);
                JSONObject row = new JSONObject();
                row.put("uid", user.getIntValue("uid"));
                row.put("nickname", user.getString("nickname"));
                row.put("avatar", user.getString("avatar"));
                row.put("introduction", user.getString("introduction"));
                row.put("gender", user.getIntValue("gender"));
                row.put("cityName", user.getString("currentCity"));
                row.put("ageTag", user.getIntValue("age") > 0 ? user.getIntValue("age") + "岁" : "");
                row.put("isNew", days < 7 ? 1 : 0);
                row.put("leftDay", Math.max(0, 7 - days));
                row.put("onlineStatus", 0);
                row.put("boxStatus", 0);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("user_type", Store.now() - me.getLongValue("created_at") < 7 * 86400 ? 1 : 2);
            data.put("leftNumber", open.size());
            data.put("changeNumber", HomeCalls.trunkChangesLeft(store, me.getIntValue("uid")));
            data.put("tips", "");
            data.put("list", page(list, c.num("page", 1), c.num("number", 5)));
            return data;
        });

        // The shop's sign-in for the caller: a token made once and kept with the user.
        s.post("/api/v1/user/xiaoe-login", c -> {
            JSONObject me = c.me();
            if (me.getString("xeToken") == null) {
                me.put("xeToken", md5("xeshop" + me.getString("uid") + c.header("Token")));
            }
            JSONObject data = new JSONObject();
            data.put("token_key", "app_token");
            data.put("token_value", me.getString("xeToken"));
            return data;
        });

        // Well-liked answers: the posts that answer a question, the most praised first.
        s.post("/api/v2/question/great-reply", c -> {
            List<JSONObject> answers = works(store, w -> w.getString("questionId") != null && !w.getString("questionId").isEmpty());
            answers.sort((a, b) -> praiseCount(store, b.getIntValue("id")) - praiseCount(store, a.getIntValue("id")));
            JSONArray list = new JSONArray();
            for (JSONObject w : answers) {
                JSONObject question = store.row("questions", "id", w.getString("questionId"));
                JSONObject row = new JSONObject();
                row.put("id", w.getIntValue("id"));
                row.put("questionId", w.getIntValue("questionId"));
                row.put("type", w.getIntValue("type"));
                row.put("question", question == null ? "" : question.getString("title"));
                row.put("content", w.getString("content"));
                row.put("unnamed", w.getBooleanValue("unnamed"));
                row.put("user", DiscoveryCalls.author(store.user(w.getIntValue("uid"))));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", page(list, c.num("page", 1), c.num("size", 10)));
            return data;
        });

        // The caller's chat-bell matches (none until some are kept for them).
        s.post("/api/v3/chatbelllogs/chat-bell-list", c -> new JSONArray(new ArrayList<>(store.rows("chatBells", "uid", c.uid()))));

        // The groups the caller recruits for (none until some are kept for them).
        s.post("/api/v4/group-recruit/my-recruit-list", c -> new JSONArray(new ArrayList<>(store.rows("groupRecruits", "recruitUid", c.uid()))));

        // The groups the caller manages (owns), each with its recruiting as the caller's recruit list keeps it.
        s.post("/api/v4/group-recruit/my-manager-list", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject g : groupsBy(store, g -> g.getIntValue("ownerUid") == c.uid())) {
                JSONObject row = island(store, c.me(), g);
                JSONObject recruit = store.row("groupRecruits", "gid", g.getString("gid"));
                row.put("recruitStatus", recruit == null ? 0 : 1);
                row.put("recruitId", recruit == null ? "" : recruit.getString("id"));
                list.add(row);
            }
            return page(list, c.num("page", 1), c.num("number", 10));
        });

        // Other families' recruiting groups, with the recruiting bonuses the caller took of the seed's limit.
        s.post("/api/v4/group-recruit/recruit-list", c -> {
            JSONArray list = new JSONArray();
            for (Object o : store.table("groupRecruits")) {
                JSONObject recruit = (JSONObject) o;
                JSONObject g = store.row("groups", "gid", recruit.getString("gid"));
                if (g != null && recruit.getIntValue("recruitUid") != c.uid()) {
                    JSONObject row = island(store, c.me(), g);
                    row.putAll(recruit);
                    list.add(row);
                }
            }
            int taken = 0;
            for (Object o : store.table("recruitBonuses")) {
                JSONArray takers = ((JSONObject) o).getJSONArray("takers");
                taken += takers != null && takers.contains(c.uid()) ? 1 : 0;
            }
            JSONObject data = new JSONObject();
            data.put("getLimit", store.seedObject("groupRecruit").getIntValue("getLimit"));
            data.put("getNumber", taken);
            data.put("recruitStatus", groupsBy(store, g -> g.getIntValue("ownerUid") == c.uid()).isEmpty() ? 0 : 1);
            data.put("list", page(list, c.num("page", 1), c.num("number", 10)));
            return data;
        });

        // The community feed's operator ads (none set up).
        s.post("/api/v1/ad/list", c -> {
            JSONObject data = new JSONObject();
            data.put("list", store.table("businessAds"));
            return data;
        });

        // The featured AI chat partners (none set up).
        s.post("/api/v9/ai-agent/pick", c -> {
            JSONObject data = new JSONObject();
            data.put("list", store.table("aiAgents"));
            return data;
        });

        // 有缘寿星: the users whose birthday (month and day) is today.
        s.post("/api/v5/birthday/persons", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject user : others(store, c.me())) {
                if (birthdayToday(user)) {
                    list.add(member(store, c.me(), user));
                }
            }
            JSONObject data = new JSONObject();
            data.put("birthdayImg", "");
            data.put("list", list);
            return data;
        });

        // The followed users whose birthday is today, and the gifts to send them; mark is the last uid listed.
        s.post("/api/v7/birthday/followers-birthday-user-list", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject edge : store.rows("follows", "uid", c.uid())) {
                JSONObject user = store.user(edge.getIntValue("toUid"));
                if (user != null && birthdayToday(user)) {
                    JSONObject row = new JSONObject();
                    row.put("uid", user.getIntValue("uid"));
                    row.put("nickname", user.getString("nickname"));
                    row.put("avatar", user.getString("avatar"));
                    row.put("birthday", user.getString("birthday"));
                    row.put("zodiac", zodiac(user));
                    row.put("tag", 0);
                    list.add(row);
                }
            }
            list = page(list, c.num("page", 1), 20);
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("mark", list.isEmpty() ? "" : list.getJSONObject(list.size() - 1).getString("uid"));
            data.put("giftList", store.table("gifts"));
            return data;
        });

        // Swiping left or right: the users the caller has not swiped yet, otherUid (the user last seen) first.
        s.post("/api/v7/heart-meet/user-list", c -> {
            JSONObject me = c.me();
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject user : others(store, me)) {
                boolean swiped = false;
                for (JSONObject meet : store.rows("heartMeets", "uid", me.getIntValue("uid"))) {
                    swiped |= meet.getIntValue("id") == user.getIntValue("uid");
                }
                if (!swiped) {
                    users.add(user.getIntValue("uid") == c.num("otherUid", 0) ? 0 : users.size(), user);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject user : users) {
                JSONObject row = new JSONObject();
                row.put("id", user.getIntValue("uid"));
                row.put("uid", user.getIntValue("uid"));
                row.put("nickname", user.getString("nickname"));
                row.put("avatar", user.getString("avatar"));
                row.put("age", user.getIntValue("age"));
                row.put("cityName", user.getString("currentCity"));
                row.put("introduction", user.getString("introduction"));
                row.put("works", store.rows("works", "uid", user.getString("uid")).size());
                row.put("photoWall", new JSONArray());
                row.put("zodiac", zodiac(user));
                row.put("professionName", "");
                list.add(row);
            }
            return page(list, 1, 10);
        });

        // A swipe (id: the user's card; status 0 pass, 1 like, 2 super like).
        s.post("/api/v7/heart-meet/choose", c -> {
            JSONObject meet = new JSONObject();
            meet.put("uid", c.uid());
            meet.put("id", c.num("id", 0));
            meet.put("status", c.num("status", 0));
            meet.put("created_at", Store.now());
            store.table("heartMeets").add(meet);
            JSONObject data = new JSONObject();
            data.put("isPop", 0);
            return data;
        });

        // 心动四选一: the round the caller has not answered yet, or today's next one (up to 4 users the
        // caller has not picked yet) until the day's rounds (the catalogue's, more for VIPs) are used;
        // surplusSecond counts down to tomorrow's.
        s.post("/api/v7/heart/choose-info", c -> {
            JSONObject me = c.me();
            JSONObject config = store.seedObject("heartConfig");
            int today = 0;
            JSONObject round = null;
            for (JSONObject r : store.rows("heartRounds", "uid", me.getIntValue("uid"))) {
                today += FoundCalls.day(r.getLongValue("created_at"), 0).equals(FoundCalls.day(Store.now(), 0)) ? 1 : 0;
                round = r.containsKey("status") ? null : r;
            }
            int max = me.getIntValue("isVip") > 0 ? config.getIntValue("vipNumber") : config.getIntValue("defaultNumber");
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject user : others(store, me)) {
                if (!heartChosen(store, me.getIntValue("uid"), user.getIntValue("uid"))) {
                    users.add(user);
                }
            }
            if (round == null && today < max && !users.isEmpty()) {
                java.util.Collections.rotate(users, -today);
                JSONArray uids = new JSONArray();
                for (JSONObject user : users.subList(0, Math.min(4, users.size()))) {
                    uids.add(user.getIntValue("uid"));
                }
                round = new JSONObject();
                round.put("id", store.nextId("heartRounds", "id"));
                round.put("uid", me.getIntValue("uid"));
                round.put("users", uids);
                round.put("nowNo", ++today);
                round.put("created_at", Store.now());
                store.table("heartRounds").add(round);
            }
            JSONObject data = new JSONObject();
            data.put("defaultNumber", config.getIntValue("defaultNumber"));
            data.put("vipNumber", config.getIntValue("vipNumber"));
            data.put("surplusSecond", FoundCalls.dayStart(Store.now()) + 86400 - Store.now());
            if (round != null) {
                JSONArray rows = new JSONArray();
                for (Object uid : round.getJSONArray("users")) {
                    JSONObject user = store.user(toInt(String.valueOf(uid)));
                    JSONObject row = new JSONObject();
                    row.put("uid", user.getIntValue("uid"));
                    row.put("nickname", user.getString("nickname"));
                    row.put("avatar", user.getString("avatar"));
                    row.put("isMutual", 0);
                    row.put("rate", 0);
                    row.put("message", "");
                    rows.add(row);
                }
                JSONArray titles = config.getJSONArray("titles");
                JSONObject choose = new JSONObject();
                choose.put("id", round.getIntValue("id"));
                choose.put("chooseUid", 0);
                choose.put("title", titles.getString((round.getIntValue("nowNo") - 1) % titles.size()));
                choose.put("users", rows);
                choose.put("nowNo", round.getIntValue("nowNo"));
                choose.put("vipPop", 0);
                data.put("choose", choose);
            }
            return data;
        });

        // A round's pick (status 1, chooseUid) or a pass (status 0): kept with the round. A pick of
        // someone who picked the caller too is mutual; rate is how many interests they share.
        s.post("/api/v7/heart/choose", c -> {
            JSONObject round = store.row("heartRounds", "id", c.num("id", 0));
            if (round == null || round.getIntValue("uid") != c.uid()) {
                throw new Fail(404, "本轮已结束");
            }
            JSONObject data = new JSONObject();
            data.put("isMutual", 0);
            data.put("rate", 0);
            data.put("message", "");
            if (c.num("status", 0) == 1) {
                JSONObject chosen = store.user(c.num("chooseUid", 0));
                if (chosen == null || !round.getJSONArray("users").contains(chosen.getIntValue("uid"))) {
                    throw new Fail(404, "用户不存在");
                }
                round.put("chooseUid", chosen.getIntValue("uid"));
                data.put("isMutual", heartChosen(store, chosen.getIntValue("uid"), c.uid()) ? 1 : 0);
                data.put("rate", sharedInterests(c.me(), chosen) * 100 / Math.max(1, interestIds(c.me()).size()));
            }
            round.put("status", c.num("status", 0));
            return data;
        });

        // How many the caller picked, and how many picked the caller.
        s.post("/api/v8/heart/choose-census", c -> {
            JSONObject data = new JSONObject();
            data.put("myCrushesCount", heartCrushes(store, c.uid(), true).size());
            data.put("crushesOnMeCount", heartCrushes(store, c.uid(), false).size());
            return data;
        });

        // Whom the caller picked (select-list) or who picked the caller (be-select-list), with the gift to send them.
        for (String path : new String[]{"/api/v8/heart/select-list", "/api/v8/heart/be-select-list"}) {
            s.post(path, c -> {
                JSONArray list = new JSONArray();
                for (JSONObject user : heartCrushes(store, c.uid(), path.endsWith("/select-list"))) {
                    JSONObject row = new JSONObject();
                    row.put("uid", user.getIntValue("uid"));
                    row.put("nickname", user.getString("nickname"));
                    row.put("avatar", user.getString("avatar"));
                    row.put("age", user.getIntValue("age"));
                    row.put("cityName", user.getString("currentCity"));
                    row.put("isOnline", 0);
                    list.add(row);
                }
                JSONObject data = new JSONObject();
                data.put("list", page(list, c.num("page", 1), c.num("number", 10)));
                if (!store.table("gifts").isEmpty()) {
                    data.put("gift", store.table("gifts").getJSONObject(0));
                }
                return data;
            });
        }

        // The money-saving card (the catalogue's): its gifts at the card's prices, their value and the card's price, in yuan (10 gold a yuan).
        s.post("/api/v8/gift/card-gift", c -> {
            JSONObject card = store.seedObject("moneySavingCard");
            JSONArray list = new JSONArray();
            int value = 0;
            for (String id : card.getJSONObject("giftPrices").keySet()) {
                JSONObject gift = store.row("gifts", "id", id);
                if (gift != null) {
                    JSONObject row = new JSONObject();
                    row.putAll(gift);
                    row.put("cardMoney", card.getJSONObject("giftPrices").getIntValue(id));
                    list.add(row);
                    value += gift.getIntValue("money");
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("money", value / 10);
            data.put("cardMoney", card.getJSONObject("payConfig").getIntValue("money"));
            data.put("payConfig", card.getJSONObject("payConfig"));
            return data;
        });

        // The old-photo repairs: the caller's repaired photos (kept by /album/v1/file at position 4) are the drafts.
        s.post("/album/v1/oldDraft", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject file : oldPhotos(store, c.uid())) {
                if (!file.getBooleanValue("draftDeleted")) {
                    JSONObject row = new JSONObject();
                    row.put("id", file.getString("id"));
                    row.put("repairUrl", file.getString("baseUrl"));
                    row.put("cropUrl", "");
                    row.put("colourizeUrl", "");
                    list.add(row);
                }
            }
            return list;
        });

        s.post("/album/v1/oldDraftDel", c -> {
            JSONObject file = store.row("files", "id", c.str("id"));
            if (file == null || file.getIntValue("uid") != c.uid()) {
                throw new Fail(404, "照片不存在");
            }
            file.put("draftDeleted", true);
            return new JSONObject();
        });

        // The caller's photo albums, made from a template on its web page (none is made here), and the templates (none is set up).
        s.post("/album/v1/getPicAlbumList", c -> {
            JSONArray albums = new JSONArray(new ArrayList<>(store.rows("picAlbums", "uid", c.str("userId"))));
            JSONObject data = new JSONObject();
            data.put("list", page(albums, c.num("page", 1), c.num("size", 18)));
            data.put("total", albums.size());
            return data;
        });
        s.post("/album/v1/getPicAlbumTplList", c -> {
            JSONObject data = new JSONObject();
            data.put("list", page(store.table("picAlbumTpls"), c.num("page", 1), c.num("size", 10)));
            data.put("total", store.table("picAlbumTpls").size());
            return data;
        });

        // Repairs left: the catalogue's free ones plus those bought, less those done.
        s.post("/album/v1/oldRemain", c -> {
            int bought = 0;
            for (JSONObject order : store.rows("oldPhotoOrders", "uid", c.uid())) {
                bought += order.getIntValue("number");
            }
            JSONObject data = new JSONObject();
            data.put("lave", Math.max(0, store.seedObject("oldPhoto").getIntValue("freeCount") + bought - oldPhotos(store, c.uid()).size()));
            data.put("shareUrl", "");
            return data;
        });

        // The packages of repairs for gold, and the caller's gold.
        s.post("/api/v2/goods/photos", c -> {
            JSONObject data = new JSONObject();
            data.put("points", MineCalls.gold(c.me()));
            data.put("lists", store.seedObject("oldPhoto").getJSONArray("packages"));
            return data;
        });

        // Buying a package with gold (code 202 when the gold is short).
        s.post("/api/v2/goods/order-photo", c -> {
            JSONObject pack = null;
            for (Object o : store.seedObject("oldPhoto").getJSONArray("packages")) {
                if (((JSONObject) o).getIntValue("id") == c.num("id", 0)) {
                    pack = (JSONObject) o;
                }
            }
            if (pack == null) {
                throw new Fail(404, "请选择套餐");
            }
            if (MineCalls.gold(c.me()) < pack.getIntValue("points")) {
                throw new Fail(202, "金币不足");
            }
            MineCalls.addGold(store, c.me(), -pack.getIntValue("points"), 2, "购买老照片修复" + pack.getIntValue("number") + "张");
            JSONObject order = new JSONObject();
            order.put("uid", c.uid());
            order.put("number", pack.getIntValue("number"));
            order.put("created_at", Store.now());
            store.table("oldPhotoOrders").add(order);
            return new JSONObject();
        });

        // The older found page (shown only by the test screen): the first of the charm, wealth,
        // contribution (the most praised) and group ranks, the most liked posts, the caller's groups
        // and the rooms living now.
        s.post("/api/v4/home/square", c -> {
            JSONObject rank = new JSONObject();
            JSONObject charm = best(store, u -> u.getIntValue("charm"));
            JSONObject wealth = best(store, u -> u.getIntValue("wealth"));
            JSONObject contribution = best(store, u -> praised(store, u));
            List<JSONObject> groups = groupsBy(store, g -> true);
            rank.put("charmAvatar", charm == null ? "" : charm.getString("avatar"));
            rank.put("wealthAvatar", wealth == null ? "" : wealth.getString("avatar"));
            rank.put("contributionAvatar", contribution == null ? "" : contribution.getString("avatar"));
            rank.put("groupAvatar", groups.isEmpty() ? "" : groups.get(0).getString("avatar"));
            List<JSONObject> hot = works(store, w -> true);
            hot.sort((a, b) -> praiseCount(store, b.getIntValue("id")) + DiscoveryCalls.comments(store, b.getString("id")).size()
                    - praiseCount(store, a.getIntValue("id")) - DiscoveryCalls.comments(store, a.getString("id")).size());
            JSONArray todayHot = new JSONArray();
            for (JSONObject w : hot.subList(0, Math.min(3, hot.size()))) {
                JSONObject item = workItem(store, c.me(), w);
                JSONObject row = new JSONObject();
                row.put("id", w.getIntValue("id"));
                row.put("title", w.getString("title") == null || w.getString("title").isEmpty() ? w.getString("content") : w.getString("title"));
                row.put("coverUrl", item.getJSONArray("pics").isEmpty() ? "" : item.getJSONArray("pics").getJSONObject(0).getString("baseUrl"));
                row.put("jumpUrl", "xqd://community/detail/" + w.getString("id"));
                row.put("mark", "");
                row.put("positionType", 0);
                todayHot.add(row);
            }
            JSONArray myGroups = new JSONArray();
            for (JSONObject g : groupsBy(store, g -> members(g).contains(c.uid()))) {
                JSONObject row = new JSONObject();
                row.put("gid", g.getIntValue("gid"));
                row.put("name", g.getString("name"));
                row.put("avatar", g.getString("avatar"));
                row.put("category", g.getIntValue("category"));
                row.put("role", g.getIntValue("ownerUid") == c.uid() ? 1 : 0);
                myGroups.add(row);
            }
            JSONArray lives = new JSONArray();
            for (Object o : store.table("lives")) {
                JSONObject live = (JSONObject) o;
                JSONObject anchor = store.user(live.getIntValue("uid"));
                if (live.getIntValue("liveStatus") == 3 && anchor != null) {
                    JSONObject row = new JSONObject();
                    row.put("id", live.getString("id"));
                    row.put("uid", anchor.getIntValue("uid"));
                    row.put("nickname", anchor.getString("nickname"));
                    row.put("avatar", anchor.getString("avatar"));
                    row.put("gender", anchor.getIntValue("gender"));
                    row.put("title", live.getString("title"));
                    row.put("coverPic", live.getString("coverPic"));
                    lives.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("rank", rank);
            data.put("todayHot", todayHot);
            data.put("category", new JSONArray());
            data.put("myGroups", myGroups);
            data.put("lives", lives);
            return data;
        });

        // Its top: today's steps and the step reward, the caller's unpaid orders, who watches the
        // living rooms, who sings in the KTV rooms, gifts to show, the game's banner.
        s.post("/api/v4/lohas/top", c -> {
            JSONObject config = store.seedObject("healthConfig");
            JSONObject health = new JSONObject();
            health.put("walkNumber", 0);
            for (JSONObject walk : store.rows("healthWalks", "uid", c.uid())) {
                if (FoundCalls.day(Store.now(), 0).equals(walk.getString("date"))) {
                    health.put("walkNumber", walk.getIntValue("number"));
                }
            }
            health.put("points", config.getIntValue("walkPoints"));
            int unpaid = 0;
            for (JSONObject order : store.rows("orders", "uid", c.uid())) {
                unpaid += order.getIntValue("payStatus") == 1 && order.getLongValue("outed_at") > Store.now() ? 1 : 0;
            }
            JSONObject live = new JSONObject();
            JSONArray users = new JSONArray();
            int watching = 0;
            for (Object o : store.table("lives")) {
                JSONArray viewers = ((JSONObject) o).getJSONArray("viewers");
                if (((JSONObject) o).getIntValue("liveStatus") == 3 && viewers != null) {
                    watching += viewers.size();
                    for (Object uid : viewers) {
                        JSONObject viewer = store.user(toInt(String.valueOf(uid)));
                        if (viewer != null) {
                            users.add(viewer.getString("avatar"));
                        }
                    }
                }
            }
            live.put("peopleNum", watching);
            live.put("users", users);
            JSONObject ktv = new JSONObject();
            int singing = 0;
            for (Object o : store.table("ktvRooms")) {
                JSONArray seats = ((JSONObject) o).getJSONArray("seats");
                singing += seats == null ? 0 : seats.size();
            }
            ktv.put("peopleNum", singing);
            ktv.put("songs", new JSONArray());
            JSONArray goods = new JSONArray();
            for (Object o : store.table("gifts")) {
                JSONObject icon = new JSONObject();
                icon.put("icon", ((JSONObject) o).getString("icon"));
                goods.add(icon);
            }
            JSONObject game = new JSONObject();
            game.put("img_url", store.seedObject("gameBanner").getString("cover_img"));
            game.put("jump_url", store.seedObject("gameBanner").getString("jump_link"));
            JSONObject data = new JSONObject();
            data.put("health", health);
            data.put("waitPayOrderNum", unpaid);
            data.put("live", live);
            data.put("ktv", ktv);
            data.put("goods", goods);
            data.put("game", game);
            data.put("section", store.table("foundSections"));
            return data;
        });

        // 新人报道: introductions written from the caller's profile (name, age, city, interests), and
        // the task that the report completes (187) when the task catalogue has it.
        s.post("/api/v9/user/new-people-report", c -> {
            JSONObject me = c.me();
            List<String> names = new ArrayList<>();
            JSONArray tags = me.getJSONArray("interestTags");
            for (int i = 0; tags != null && i < tags.size(); i++) {
                names.add(tags.getJSONObject(i).getString("name"));
            }
            String city = me.getString("currentCity") == null || me.getString("currentCity").isEmpty() ? "" : "，来自" + me.getString("currentCity");
            String age = me.getIntValue("age") > 0 ? "，今年" + me.getIntValue("age") + "岁" : "";
            String likes = names.isEmpty() ? "" : "，喜欢" + String.join("、", names);
            JSONArray introductions = new JSONArray();
            introductions.add("大家好，我是" + me.getString("nickname") + city + likes + "，很高兴认识大家！");
            introductions.add("我是" + me.getString("nickname") + age + likes + "，希望在这里交到志同道合的朋友。");
            JSONObject data = new JSONObject();
            data.put("introductions", introductions);
            data.put("topicId", 0);
            data.put("topicTitle", "");
            for (Object kind : store.seedObject("gradeTasks").values()) {
                for (Object o : kind instanceof JSONArray ? (JSONArray) kind : new JSONArray()) {
                    if (((JSONObject) o).getIntValue("id") == 187) {
                        JSONObject task = new JSONObject();
                        task.put("id", 187);
                        task.put("points", ((JSONObject) o).getIntValue("coins"));
                        task.put("title", ((JSONObject) o).getString("name"));
                        data.put("taskInfo", task);
                    }
                }
            }
            return data;
        });

        // The older found page's feed cards: a group the caller is not in, and users the caller does not follow yet.
        s.post("/api/v7/home/feed-flow", c -> {
            JSONArray feeds = new JSONArray();
            List<JSONObject> groups = groupsBy(store, g -> !members(g).contains(c.uid()));
            if (!groups.isEmpty()) {
                JSONObject feed = new JSONObject();
                feed.put("feedType", "group");
                feed.put("data", island(store, c.me(), groups.get(0)));
                feeds.add(feed);
            }
            for (JSONObject user : strangers(store, c.me())) {
                JSONObject feed = new JSONObject();
                feed.put("feedType", "user");
                feed.put("data", member(store, c.me(), user));
                feeds.add(feed);
            }
            JSONObject data = new JSONObject();
            data.put("role", 0);
            data.put("feeds", feeds);
            return data;
        });

        // The pictures the app loads from the file server (a path string appended to its remote file
        // host): the morning-exercise art, the pet's figures and the petal page, the anti-fraud posters.
        java.awt.image.BufferedImage art = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                art.setRGB(x, y, 0xFFB74D);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(art, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (String path : REMOTE_ART) {
            store.putFile("/files/" + path, png.toByteArray());
        }
    }

    /** The file server's pictures, each a plain one-colour placeholder. */
    private static final String[] REMOTE_ART = {"morning_sign", "petHappyMale", "petHappyFemale", "petSadMale",
            "petSadFemale", "v8100_flower_bg", "v9210AntiFraudPreview1", "v9210AntiFraudPreview2",
            "v9210AntiFraudPreview3", "v9210AntiFraudPreview4", "v9210AntiFraudPreview5"};

    /** When the group last took a member (its creation when none joined since). */
    private static long lastJoin(Store store, JSONObject group) {
        long last = group.getLongValue("created_at");
        for (JSONObject join : store.rows("groupJoins", "gid", group.getString("gid"))) {
            last = Math.max(last, join.getLongValue("created_at"));
        }
        return last;
    }

    private static boolean greeted(Store store, JSONObject me, JSONObject user) {
        for (JSONObject greet : store.rows("greets", "uid", me.getIntValue("uid"))) {
            if (greet.getIntValue("toUid") == user.getIntValue("uid")) {
                return true;
            }
        }
        return false;
    }

    private static List<String> interestIds(JSONObject user) {
        List<String> ids = new ArrayList<>();
        JSONArray tags = user.getJSONArray("interestTags");
        for (int i = 0; tags != null && i < tags.size(); i++) {
            ids.add(tags.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    private static int sharedInterests(JSONObject a, JSONObject b) {
        List<String> shared = interestIds(a);
        shared.retainAll(interestIds(b));
        return shared.size();
    }

    /** Whether the user's birthday ("yyyy-MM-dd") falls on today's month and day. */
    private static boolean birthdayToday(JSONObject user) {
        String birthday = user.getString("birthday");
        return birthday != null && birthday.length() >= 10
                && birthday.substring(5, 10).equals(new java.text.SimpleDateFormat("MM-dd", java.util.Locale.CHINA).format(new java.util.Date()));
    }

    private static boolean heartChosen(Store store, int uid, int chosenUid) {
        for (JSONObject round : store.rows("heartRounds", "uid", uid)) {
            if (round.getIntValue("status") == 1 && round.getIntValue("chooseUid") == chosenUid) {
                return true;
            }
        }
        return false;
    }

    /** The users uid picked in 心动四选一 (mine), or those who picked uid. */
    private static List<JSONObject> heartCrushes(Store store, int uid, boolean mine) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.table("users")) {
            JSONObject user = (JSONObject) o;
            int other = user.getIntValue("uid");
            if (other != uid && (mine ? heartChosen(store, uid, other) : heartChosen(store, other, uid))) {
                out.add(user);
            }
        }
        return out;
    }

    /** The user's repaired old photos, the newest first. */
    private static List<JSONObject> oldPhotos(Store store, int uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject file : store.rows("files", "uid", uid)) {
            if ("4".equals(file.getString("position"))) {
                out.add(0, file);
            }
        }
        return out;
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
            data.put("position", store.table("groupPositions"));
            return data;
        });

        // A tap on a tile of the groups tab (the seed's groupPositions): counted on the tile.
        s.post("/api/v9/group/recommend-position-pv", c -> {
            JSONObject tile = store.row("groupPositions", "id", c.str("id"));
            if (tile == null) {
                throw new Fail(404, "推荐位不存在");
            }
            tile.put("pv", tile.getIntValue("pv") + 1);
            return new JSONObject();
        });

        // Groups of an interest (interestTypeId, "0" for all), the biggest first; also the caller's own.
        s.post("/api/v2/group/list", c -> {
            JSONObject me = c.me();
            int type = c.num("interestTypeId", 0);
            JSONObject data = new JSONObject();
            List<JSONObject> groups = groupsBy(store, g -> type == 0 || g.getIntValue("interestTypeId") == type);
            // Groups already shown to the caller (block-recommend-group) come after those not yet shown.
            List<JSONObject> shown = new ArrayList<>();
            for (JSONObject g : groups) {
                for (JSONObject block : store.rows("unrecommendGroups", "uid", me.getIntValue("uid"))) {
                    if (block.getString("gid").equals(g.getString("gid"))) {
                        shown.add(g);
                        break;
                    }
                }
            }
            groups.removeAll(shown);
            groups.addAll(shown);
            data.put("list", islands(store, me, groups));
            data.put("myList", islands(store, me, groupsBy(store, g -> members(g).contains(me.getIntValue("uid")))));
            data.put("recentlyList", new JSONArray());
            data.put("top", type > 0 ? GroupCalls.interestTop(store, me, type) : null);
            return data;
        });

        // A recommended group was shown (from: where): not recommended first again.
        s.post("/api/v1/home/block-recommend-group", c -> {
            JSONObject block = new JSONObject();
            block.put("uid", c.me().getIntValue("uid"));
            block.put("gid", c.str("gid"));
            block.put("from", c.num("from", 0));
            store.table("unrecommendGroups").add(block);
            return new JSONObject();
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
            if (PostCalls.hidden(store, c.uid(), work)) {
                continue;
            }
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
        // The share and more buttons open only for a post with its link.
        item.put("url", System.getProperty("eltaria.h5Url", "") + "/community/detail?id=" + work.getString("id"));
        item.put("shareUrl", item.getString("url"));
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
        row.put("zodiac", zodiac(user));
        row.put("interestTags", user.get("interestTags") == null ? new JSONArray() : user.get("interestTags"));
        row.put("userInterest", row.get("interestTags"));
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
        info.put("zodiac", zodiac(user));
        // The name the viewer gave this user (PostCalls: chat/remark).
        info.put("remark", PostCalls.remark(viewer, user));
        ChatLiveCalls.profile(user, info);
        MineCalls.profile(store, viewer, user, info);
        return info;
    }

    /** The user's 生肖 (the animal of the birthday's year, as the app shows it after 属), "" without a birthday. */
    static String zodiac(JSONObject user) {
        String birthday = user.getString("birthday");
        return birthday == null || birthday.length() < 4 ? "" : String.valueOf("猴鸡狗猪鼠牛虎兔龙蛇马羊".charAt(toInt(birthday.substring(0, 4)) % 12));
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
