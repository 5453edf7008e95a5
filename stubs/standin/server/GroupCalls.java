/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of groups' and interests' screens, matchmaking, the family book and offline activities (parts island, matchmaking, familybook, offline_activity).
 *
 * What it keeps: on a group's row what its owner edits (name, introduction, avatar, welcomeMessage,
 * topic_content, isApply, bonus_active_limit, "customs" in use by type, "worldBanana") and each
 * member's focus ("absorbed"); on a user's row the interests set ("interestTags"). Tables of its own:
 * "groupActivities" (a group's activities: the newest open one is its notice, the others its
 * history), "groupBoxOpens" (chests opened), "groupInvites", "groupTransfers" (the owner's offer of
 * the group to a member, accepted by /api/v4/group/handle-owner-rotate), "discussGroups", and the
 * world game's "worldProps", "worldAdPacks", "worldSteals", "worldRepels" (experience moves as
 * worldGifts rows). Catalogues of the seed: "groupCustoms" (icons and chat backgrounds),
 * "groupOrderItems" (what a group's dress, cosplay, car and sign orders offer), "worldPropPacks".
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.tencent.imsdk.v2.ImCloud;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class GroupCalls {

    /** How many rides (搭车) a member may take a day on a map. */
    private static final int RIDES_A_DAY = 3;

    private GroupCalls() {
    }

    static void register(StandInServer s) {
        registerGroupEdit(s);
        registerInterests(s);
        registerActivities(s);
        registerBox(s);
        registerMatchmaking(s);
        registerLists(s);
        registerMembers(s);
        registerDiscuss(s);
        registerWorld(s);
    }

    // ---------------------------------------------------------------- a group's owner edits it

    private static void registerGroupEdit(StandInServer s) {
        Store store = s.store;

        // The owner's edit of name, introduction, avatar, welcome words, notice, review switch and red-pack limit.
        s.post("/api/v1/group/edit", c -> {
            JSONObject group = owned(store, c);
            String name = c.str("name").trim();
            String introduction = c.str("introduction").trim();
            if (name.isEmpty()) {
                throw new Fail(400, "请输入群组名称");
            }
            if (introduction.isEmpty()) {
                throw new Fail(400, "请输入群组介绍");
            }
            JSONObject same = store.row("groups", "name", name);
            if (same != null && same != group) {
                throw new Fail(400, "群组名称已存在");
            }
            group.put("name", name);
            group.put("introduction", introduction);
            if (c.has("avatar")) {
                group.put("avatar", c.str("avatar"));
            }
            group.put("welcomeMessage", c.str("welcomeMessage"));
            group.put("topic_content", c.str("topic_content"));
            group.put("isApply", c.num("isApply", 0) > 0 ? 1 : 0);
            group.put("bonus_active_limit", c.num("bonusActiveLimit", 0));
            JSONObject data = new JSONObject();
            data.put("gid", group.getString("gid"));
            return data;
        });

        // The icons (type 5) and chat backgrounds (type 6) on offer, the one the group uses marked.
        s.post("/api/v6/group/custom-list", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            int type = c.num("type", 0);
            JSONArray list = new JSONArray();
            for (JSONObject item : store.rows("groupCustoms", "type", type)) {
                JSONObject row = new JSONObject();
                row.put("gid", group.getString("gid"));
                row.put("id", item.getString("id"));
                row.put("name", item.getString("name"));
                row.put("img", item.getString("img"));
                row.put("isUse", item.getString("id").equals(custom(group, type)) ? 1 : 0);
                row.put("endedAt", 0);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // The owner picks an icon or a chat background (typeId "0": none).
        s.post("/api/v6/group/use-custom", c -> {
            JSONObject group = owned(store, c);
            int type = c.num("type", 0);
            String id = c.str("typeId");
            if (!"0".equals(id) && store.rows("groupCustoms", "type", type).stream().noneMatch(r -> id.equals(r.getString("id")))) {
                throw new Fail(404, "装扮不存在");
            }
            JSONObject customs = group.getJSONObject("customs");
            if (customs == null) {
                customs = new JSONObject();
                group.put("customs", customs);
            }
            customs.put(String.valueOf(type), id);
            return new JSONObject();
        });
    }

    /** The group of the call's gid, which the caller must own (code 403 otherwise, as the screens toast it). */
    static JSONObject owned(Store store, Call c) throws Fail {
        JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
        if (DiscoveryCalls.role(group, c.uid()) != 1) {
            throw new Fail(403, "只有群主才能操作");
        }
        return group;
    }

    /** The id of the custom of that type the group uses ("" for none). */
    private static String custom(JSONObject group, int type) {
        JSONObject customs = group.getJSONObject("customs");
        String id = customs == null ? null : customs.getString(String.valueOf(type));
        return id == null ? "" : id;
    }

    // ---------------------------------------------------------------- interests

    private static void registerInterests(StandInServer s) {
        Store store = s.store;

        s.post("/api/v1/interest/set", c -> {
            JSONObject tag = tag(store, c.str("id"));
            JSONArray mine = interestTags(c.me());
            if (mine.stream().noneMatch(t -> tag.getString("id").equals(((JSONObject) t).getString("id")))) {
                JSONObject row = new JSONObject();
                row.put("id", tag.getString("id"));
                row.put("name", tag.getString("name"));
                mine.add(row);
            }
            return new JSONObject();
        });

        s.post("/api/v1/interest/unset", c -> {
            JSONObject tag = tag(store, c.str("id"));
            interestTags(c.me()).removeIf(t -> tag.getString("id").equals(((JSONObject) t).getString("id")));
            return new JSONObject();
        });

        // The interests picked on 编辑兴趣 (a JSON body {ids: [...]}) take the place of the caller's.
        s.post("/api/v1/interest/batch", c -> {
            JSONArray ids = c.json == null ? null : c.json.getJSONArray("ids");
            JSONArray picked = new JSONArray();
            for (Object id : ids == null ? new JSONArray() : ids) {
                JSONObject tag = tag(store, String.valueOf(id));
                JSONObject row = new JSONObject();
                row.put("id", tag.getString("id"));
                row.put("name", tag.getString("name"));
                picked.add(row);
            }
            if (picked.isEmpty()) {
                throw new Fail(400, "请至少选择一个兴趣");
            }
            c.me().put("interestTags", picked);
            return new JSONObject();
        });
    }

    private static JSONObject tag(Store store, String id) throws Fail {
        JSONObject tag = store.row("interestTags", "id", id);
        if (tag == null) {
            throw new Fail(404, "兴趣不存在");
        }
        return tag;
    }

    private static JSONArray interestTags(JSONObject user) {
        JSONArray tags = user.getJSONArray("interestTags");
        if (tags == null) {
            tags = new JSONArray();
            user.put("interestTags", tags);
        }
        return tags;
    }

    /** The header of an interest's group list (TypeIslandList.TopBean): its name and whether it is the viewer's. */
    static JSONObject interestTop(Store store, JSONObject viewer, int typeId) {
        JSONObject tag = store.row("interestTags", "id", typeId);
        if (tag == null) {
            return null;
        }
        JSONObject top = new JSONObject();
        top.put("title", tag.getString("name"));
        top.put("image", tag.getString("icon") == null ? "" : tag.getString("icon"));
        top.put("isSet", interestTags(viewer).stream().anyMatch(t -> tag.getString("id").equals(((JSONObject) t).getString("id"))) ? 1 : 0);
        return top;
    }

    // ---------------------------------------------------------------- a group's activities

    private static void registerActivities(StandInServer s) {
        Store store = s.store;

        // The owner's new activity becomes the group's notice; the one it replaces goes to the history.
        s.post("/api/v2/group/create-activity", c -> {
            JSONObject group = owned(store, c);
            String content = c.str("content").trim();
            if (content.isEmpty()) {
                throw new Fail(400, "请输入文字");
            }
            JSONObject current = currentActivity(store, group.getString("gid"));
            if (current != null) {
                current.put("closed", true);
            }
            JSONObject a = new JSONObject();
            a.put("id", store.nextId("groupActivities", "id"));
            a.put("gid", group.getString("gid"));
            a.put("uid", c.uid());
            a.put("content", content);
            a.put("topic_id", c.num("topicId", 0));
            a.put("created_at", Store.now());
            a.put("views", 0);
            a.put("closed", false);
            store.table("groupActivities").add(a);
            JSONObject data = new JSONObject();
            data.put("id", a.getIntValue("id"));
            return data;
        });

        // The group's history: the activities that are no longer its notice, the newest first.
        s.post("/api/v2/group/activity-list", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            List<JSONObject> past = new ArrayList<>();
            for (JSONObject a : store.rows("groupActivities", "gid", group.getString("gid"))) {
                if (a.getBooleanValue("closed")) {
                    past.add(a);
                }
            }
            past.sort(Comparator.comparingLong((JSONObject a) -> -a.getLongValue("created_at")));
            JSONArray list = new JSONArray();
            for (JSONObject a : FoundCalls.page(past, c.num("page", 1), 10)) {
                list.add(activityBean(store, c.uid(), a));
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // The owner takes the notice off the group page; the activity goes to the history.
        s.post("/api/v2/group/close-activity", c -> {
            JSONObject a = store.row("groupActivities", "id", c.str("id"));
            if (a == null) {
                throw new Fail(404, "活动不存在");
            }
            if (DiscoveryCalls.role(DiscoveryCalls.group(store, a.getString("gid")), c.uid()) != 1) {
                throw new Fail(403, "只有群主才能操作");
            }
            a.put("closed", true);
            return new JSONObject();
        });
    }

    /** The group's notice: its newest activity not closed, or null. */
    static JSONObject currentActivity(Store store, String gid) {
        JSONObject current = null;
        for (JSONObject a : store.rows("groupActivities", "gid", gid)) {
            if (!a.getBooleanValue("closed") && (current == null || a.getLongValue("created_at") >= current.getLongValue("created_at"))) {
                current = a;
            }
        }
        return current;
    }

    /** The group's notice as IslandBean.activity reads it ({id, content}; empty without one). */
    static JSONObject activityNotice(Store store, String gid) {
        JSONObject current = currentActivity(store, gid);
        JSONObject notice = new JSONObject();
        notice.put("id", current == null ? 0 : current.getIntValue("id"));
        notice.put("content", current == null ? "" : current.getString("content"));
        return notice;
    }

    /** An activity as ExerciseBean, seen by the viewer. */
    static JSONObject activityBean(Store store, int viewer, JSONObject a) throws Fail {
        JSONObject group = DiscoveryCalls.group(store, a.getString("gid"));
        JSONObject author = store.user(a.getIntValue("uid"));
        JSONObject bean = new JSONObject();
        bean.put("id", a.getIntValue("id"));
        bean.put("content", a.getString("content"));
        bean.put("created_at", DiscoveryCalls.timeText(a.getLongValue("created_at")));
        bean.put("detail_uv", a.getIntValue("views"));
        bean.put("topic_id", a.getIntValue("topic_id"));
        bean.put("topic_attr", 0);
        bean.put("author", author == null ? new JSONObject() : DiscoveryCalls.author(author));
        bean.put("group_short_info", DiscoveryCalls.island(store, viewer, group));
        bean.put("is_join", DiscoveryCalls.isMember(group, viewer));
        bean.put("creator_role", Math.max(0, DiscoveryCalls.role(group, a.getIntValue("uid"))));
        return bean;
    }

    // ---------------------------------------------------------------- the group's treasure chests

    private static void registerBox(StandInServer s) {
        Store store = s.store;

        // Each gift the caller gave in the group today opens one chest: the best of those unlocked
        // (the seed's groupBoxes, one more unlocked a gift), its gold added to the caller's.
        s.post("/api/v7/group/open-box", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            JSONObject me = c.me();
            long dayStart = Store.now() / 86400 * 86400;
            int gifts = 0;
            for (JSONObject r : store.rows("giftRecords", "uid", c.uid())) {
                if (r.getIntValue("source") == 4 && group.getString("gid").equals(r.getString("sourceId")) && r.getLongValue("created_at") >= dayStart) {
                    gifts += Math.max(1, r.getIntValue("number"));
                }
            }
            long opened = store.rows("groupBoxOpens", "uid", c.uid()).stream()
                    .filter(o -> group.getString("gid").equals(o.getString("gid")) && o.getLongValue("created_at") >= dayStart).count();
            if (gifts == 0) {
                throw new Fail(400, "在群里送出1个礼物即可开宝箱");
            }
            if (opened >= gifts) {
                throw new Fail(400, "宝箱已开完，再送礼物可以再开哦");
            }
            JSONArray boxes = store.table("groupBoxes");
            JSONObject box = boxes.getJSONObject(Math.min(gifts, boxes.size()) - 1);
            int gold = box.getIntValue("money");
            MineCalls.addGold(store, me, gold, 3, "群组开宝箱");
            JSONObject open = new JSONObject();
            open.put("id", store.nextId("groupBoxOpens", "id"));
            open.put("uid", c.uid());
            open.put("gid", group.getString("gid"));
            open.put("box", box.getString("title"));
            open.put("gold", gold);
            open.put("created_at", Store.now());
            store.table("groupBoxOpens").add(open);
            // The prize as 我的奖品 lists it (GroupTreasureMyPrizeBean.ListBean).
            JSONObject prize = new JSONObject();
            prize.put("uid", c.uid());
            prize.put("title", gold + "金币");
            prize.put("icon", box.getString("icon"));
            prize.put("day", 0);
            prize.put("time", MineCalls.time(Store.now()));
            prize.put("groupAvatar", group.getString("avatar"));
            prize.put("groupName", group.getString("name"));
            prize.put("type", 3);
            prize.put("path", "");
            prize.put("gid", group.getIntValue("gid"));
            prize.put("button", "去查看");
            store.table("groupBoxRewards").add(0, prize);
            JSONObject reward = new JSONObject();
            reward.put("type", 3);
            reward.put("icon", box.getString("icon"));
            reward.put("name", box.getString("title") + "：" + gold + "金币");
            reward.put("day", 0);
            JSONObject data = new JSONObject();
            data.put("reward", reward);
            data.put("orderPath", "");
            return data;
        });
    }

    // ---------------------------------------------------------------- matchmaking

    private static void registerMatchmaking(StandInServer s) {
        Store store = s.store;

        // The caller's card is taken off the matchmaking corner.
        s.post("/api/v1/blindDate/delMyInfo", c -> {
            JSONObject card = store.row("blindCards", "uid", c.uid());
            if (card == null) {
                throw new Fail(404, "还没有相亲资料");
            }
            store.table("blindCards").remove(card);
            return new JSONObject();
        });
    }

    // ---------------------------------------------------------------- the find page's lists and the user searches

    private static void registerLists(StandInServer s) {
        Store store = s.store;

        // The owner publishing from the group page: may the post carry the group's activity (on: it has one).
        s.post("/api/v1/group/whether-create-offline", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            JSONObject data = new JSONObject();
            data.put("role", Math.max(0, DiscoveryCalls.role(group, c.uid())));
            data.put("on", currentActivity(store, group.getString("gid")) == null ? 0 : 1);
            return data;
        });

        // 正在热聊: the groups with the most posts and members, the busiest first.
        s.post("/api/v2/group/hot-head-lists", c -> {
            List<JSONObject> groups = groups(store, g -> true);
            groups.sort(Comparator.comparingInt((JSONObject g) -> -(groupPosts(store, g) + members(g).size())));
            JSONObject data = new JSONObject();
            data.put("list", islands(store, c.uid(), groups));
            return data;
        });

        // 机构官方: the groups of organisations (authType above 0), a page at a time.
        s.post("/api/v5/group/auth-group", c -> islands(store, c.uid(),
                FoundCalls.page(groups(store, g -> g.getIntValue("authType") > 0), c.num("page", 1), c.num("number", 10))));

        // 同城 (type 0) and 同省 (type 1) rankings: the groups of the caller's city or province, the biggest first.
        s.post("/api/v2/group/city-lists", c -> {
            int myCity = c.me().getIntValue("currentCityAdcode");
            boolean province = c.num("type", 0) == 1;
            List<JSONObject> groups = groups(store, g -> myCity > 0 && (province ? cityOf(store, g) / 10000 == myCity / 10000 : cityOf(store, g) == myCity));
            return islands(store, c.uid(), FoundCalls.page(groups, c.num("page", 1), c.num("number", 10)));
        });

        // 搜索同乡: the users from the caller's home town, then others living in the caller's city.
        s.post("/api/v1/search/city-lists", c -> {
            JSONObject me = c.me();
            List<JSONObject> same = new ArrayList<>();
            List<JSONObject> near = new ArrayList<>();
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                if (u.getIntValue("uid") == me.getIntValue("uid")) {
                    continue;
                }
                if (me.getIntValue("cityAdcode") > 0 && u.getIntValue("cityAdcode") == me.getIntValue("cityAdcode")) {
                    same.add(u);
                } else if (me.getIntValue("currentCityAdcode") > 0 && u.getIntValue("currentCityAdcode") == me.getIntValue("currentCityAdcode")) {
                    near.add(u);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", people(store, me, FoundCalls.page(same, c.num("page", 1), c.num("number", 20)), "同乡"));
            data.put("recommendList", people(store, me, FoundCalls.page(near, c.num("page", 1), c.num("number", 20)), "同城"));
            return data;
        });

        // The users who share an interest (interestId), a page at a time.
        s.post("/api/v1/search/lists", c -> {
            JSONObject tag = tag(store, c.str("interestId"));
            List<JSONObject> users = new ArrayList<>();
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                if (u.getIntValue("uid") != c.uid() && interestTags(u).stream().anyMatch(t -> tag.getString("id").equals(((JSONObject) t).getString("id")))) {
                    users.add(u);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject u : FoundCalls.page(users, c.num("page", 1), c.num("number", 20))) {
                list.add(DiscoveryCalls.member(store, c.uid(), u));
            }
            return list;
        });

        // A group's honours (groupHonors rows: gid, uid, relationName, created_at): the group's, and its owners'.
        s.post("/api/v8/group/honor-year-list", c -> honors(store, c, false));
        s.post("/api/v8/group/honor-owner-list", c -> honors(store, c, true));

        // What a group's dress (1), cosplay roles (2), cars (3) and sign cards (4) offer: the seed's groupOrderItems.
        s.post("/api/v4/grouporders/config", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject item : store.rows("groupOrderItems", "type", c.num("type", 0))) {
                JSONObject row = new JSONObject();
                row.putAll(item);
                row.remove("type");
                list.add(row);
            }
            return list;
        });
    }

    private static JSONObject honors(Store store, Call c, boolean owners) throws Fail {
        JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : store.rows("groupHonors", "gid", group.getString("gid"))) {
            if (!owners || h.getIntValue("uid") > 0) {
                rows.add(h);
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject h) -> -h.getLongValue("created_at")));
        JSONArray list = new JSONArray();
        for (JSONObject h : FoundCalls.page(rows, c.num("page", 1), c.num("number", 10))) {
            JSONObject row = new JSONObject();
            row.put("relationName", h.getString("relationName"));
            row.put("createdAt", DiscoveryCalls.timeText(h.getLongValue("created_at")));
            if (owners) {
                JSONObject u = store.user(h.getIntValue("uid"));
                row.put("nickname", u == null ? "" : u.getString("nickname"));
                row.put("avatar", u == null ? "" : u.getString("avatar"));
            }
            list.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("honorList", list);
        return data;
    }

    /** Users as SearchExperienceBean.ListBean, with why they are shown. */
    private static JSONArray people(Store store, JSONObject me, List<JSONObject> users, String reason) {
        JSONArray out = new JSONArray();
        for (JSONObject u : users) {
            JSONObject row = DiscoveryCalls.member(store, me.getIntValue("uid"), u);
            row.put("recommendReason", reason);
            row.put("isFans", DiscoveryCalls.follows(store, u.getIntValue("uid"), me.getIntValue("uid")) ? 1 : 0);
            out.add(row);
        }
        return out;
    }

    /** The groups that pass (discussion groups left out), the biggest first. */
    private static List<JSONObject> groups(Store store, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.table("groups")) {
            JSONObject g = (JSONObject) o;
            if (g.getIntValue("isDiscuss") == 0 && keep.test(g)) {
                out.add(g);
            }
        }
        out.sort(Comparator.comparingInt((JSONObject g) -> -members(g).size()));
        return out;
    }

    private static JSONArray islands(Store store, int viewer, List<JSONObject> groups) throws Fail {
        JSONArray out = new JSONArray();
        for (JSONObject g : groups) {
            out.add(DiscoveryCalls.island(store, viewer, DiscoveryCalls.group(store, g.getString("gid"))));
        }
        return out;
    }

    private static JSONArray members(JSONObject group) {
        return StartCalls.members(group);
    }

    private static int groupPosts(Store store, JSONObject group) {
        return DiscoveryCalls.published(store, w -> group.getString("gid").equals(w.getString("groupId"))).size();
    }

    /** A group's city: its own (adcode) or, without one, its owner's. */
    private static int cityOf(Store store, JSONObject group) {
        if (group.getIntValue("adcode") > 0) {
            return group.getIntValue("adcode");
        }
        JSONObject owner = store.user(group.getIntValue("ownerUid"));
        return owner == null ? 0 : owner.getIntValue("currentCityAdcode");
    }

    // ---------------------------------------------------------------- the owner's handling of members

    private static void registerMembers(StandInServer s) {
        Store store = s.store;

        // The owner (or a discussion group's) takes a member out.
        s.post("/api/v2/group/delete-member", c -> {
            JSONObject group = owned(store, c);
            removeMember(store, group, c.num("uid", 0), c.uid());
            return new JSONObject();
        });

        s.post("/api/v3/group/batch-del-member", c -> {
            JSONObject group = owned(store, c);
            int n = 0;
            for (String uid : c.str("uids").split(",")) {
                if (!uid.trim().isEmpty() && removeMember(store, group, Integer.parseInt(uid.trim()), c.uid())) {
                    n++;
                }
            }
            JSONObject data = new JSONObject();
            data.put("number", n);
            return data;
        });

        // The owner agrees to (status 1) or turns down an application to join; the applicant joins on agreement.
        s.post("/api/v2/group/handle-apply", c -> {
            JSONObject group = owned(store, c);
            int uid = c.num("uid", 0);
            JSONObject apply = null;
            for (JSONObject a : store.rows("groupApplies", "gid", group.getString("gid"))) {
                if (a.getIntValue("uid") == uid) {
                    apply = a;
                }
            }
            if (apply == null) {
                throw new Fail(404, "该申请已处理");
            }
            store.table("groupApplies").remove(apply);
            if (c.num("status", 0) == 1 && !DiscoveryCalls.isMember(group, uid)) {
                group.getJSONArray("members").add(uid);
                JSONObject join = new JSONObject();
                join.put("gid", group.getString("gid"));
                join.put("uid", uid);
                join.put("created_at", Store.now());
                store.table("groupJoins").add(join);
            }
            return new JSONObject();
        });

        // 专注模式: a member's focus on the group (status 1 on, 0 off), kept by member on the group.
        s.post("/api/v3/group/up-absorbed-status", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            if (!DiscoveryCalls.isMember(group, c.uid())) {
                throw new Fail(400, "加入群组后才能专注");
            }
            JSONObject absorbed = group.getJSONObject("absorbed");
            if (absorbed == null) {
                absorbed = new JSONObject();
                group.put("absorbed", absorbed);
            }
            absorbed.put(String.valueOf(c.uid()), c.num("status", 0) > 0 ? 1 : 0);
            return new JSONObject();
        });

        // How many members were inactive for 30 days: joined that long ago and no post in the group since.
        s.post("/api/v4/group/inactive-user-total", c -> {
            JSONObject group = owned(store, c);
            int n = inactive(store, group).size();
            JSONObject data = new JSONObject();
            data.put("number", n);
            data.put("desc", n == 0 ? "本群暂无30天未活跃的成员" : "本群有" + n + "位成员超过30天未发言，清理后将移出群组");
            return data;
        });

        s.post("/api/v4/group/clear-inactive-user", c -> {
            JSONObject group = owned(store, c);
            for (int uid : inactive(store, group)) {
                removeMember(store, group, uid, c.uid());
            }
            return new JSONObject();
        });

        // 群主转让: the owner offers the group to a member, who accepts it from the card posted to the group
        // (groupTransfers {rotateId, gid, fromUid, toUid, status 0 offered, 1 taken, 2 declined}).
        s.post("/api/v4/group/owner-rotate", c -> {
            JSONObject group = owned(store, c);
            int to = c.num("toUid", 0);
            if (!DiscoveryCalls.isMember(group, to) || to == c.uid()) {
                throw new Fail(400, "只能转让给本群成员");
            }
            for (JSONObject t : store.rows("groupTransfers", "gid", group.getString("gid"))) {
                if (t.getIntValue("status") == 0) {
                    t.put("status", 2);
                }
            }
            JSONObject offer = new JSONObject();
            offer.put("rotateId", store.nextId("groupTransfers", "rotateId"));
            offer.put("gid", group.getString("gid"));
            offer.put("fromUid", c.uid());
            offer.put("toUid", to);
            offer.put("status", 0);
            offer.put("created_at", Store.now());
            store.table("groupTransfers").add(offer);
            JSONObject card = new JSONObject();
            card.put("groupName", group.getString("name"));
            card.put("groupUid", group.getString("gid"));
            card.put("groupNickname", c.me().getString("nickname"));
            card.put("rotateId", offer.getString("rotateId"));
            card.put("rotateStatus", 0);
            card.put("uid", String.valueOf(to));
            JSONObject custom = new JSONObject();
            custom.put("version", 4);
            custom.put("businessID", "create_group_notif");
            custom.put("content", card.toJSONString());
            custom.put("gid", group.getString("gid"));
            custom.put("uid", String.valueOf(c.uid()));
            ImCloud.postGroupCustom(group.getString("gid"), String.valueOf(c.uid()), custom.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return new JSONObject();
        });

        // Whom the owner may invite to the group: users not in it (gender 1/2 and interest id filter;
        // "0" all), inviteStatus 1 once invited by the caller.
        s.post("/api/v5/group/invite-new-list", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            String gender = c.str("gender");
            String interest = c.str("interest");
            List<JSONObject> users = new ArrayList<>();
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                if (DiscoveryCalls.isMember(group, u.getIntValue("uid"))
                        || (!gender.isEmpty() && !"0".equals(gender) && !gender.equals(u.getString("gender")))
                        || (!interest.isEmpty() && !"0".equals(interest) && interestTags(u).stream().noneMatch(t -> interest.equals(((JSONObject) t).getString("id"))))) {
                    continue;
                }
                users.add(u);
            }
            JSONArray list = new JSONArray();
            for (JSONObject u : FoundCalls.page(users, c.num("page", 1), c.num("number", 10))) {
                JSONObject row = new JSONObject();
                row.put("uid", u.getString("uid"));
                row.put("nickname", u.getString("nickname"));
                row.put("avatar", u.getString("avatar") == null ? "" : u.getString("avatar"));
                row.put("genderName", u.getIntValue("gender") == 2 ? "女" : "男");
                row.put("ageTag", u.getIntValue("age") > 0 ? u.getIntValue("age") + "岁" : "");
                row.put("zodiac", StartCalls.zodiac(u));
                row.put("newLevelIcon", "");
                JSONArray tags = new JSONArray();
                for (Object t : interestTags(u)) {
                    JSONObject tagRow = new JSONObject();
                    tagRow.put("name", ((JSONObject) t).getString("name"));
                    tagRow.put("color", "#1896FF");
                    tags.add(tagRow);
                }
                row.put("userInterest", tags);
                row.put("inviteStatus", invited(store, group.getString("gid"), c.uid(), u.getIntValue("uid")) ? 1 : 0);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        s.post("/api/v5/group/invite-new-add", c -> {
            JSONObject group = DiscoveryCalls.group(store, c.str("gid"));
            int uid = c.num("uid", 0);
            if (store.user(uid) == null) {
                throw new Fail(404, "用户不存在");
            }
            if (DiscoveryCalls.isMember(group, uid)) {
                throw new Fail(400, "对方已在群里");
            }
            if (!invited(store, group.getString("gid"), c.uid(), uid)) {
                JSONObject invite = new JSONObject();
                invite.put("gid", group.getString("gid"));
                invite.put("uid", c.uid());
                invite.put("toUid", uid);
                invite.put("created_at", Store.now());
                store.table("groupInvites").add(invite);
            }
            return new JSONObject();
        });
    }

    private static boolean invited(Store store, String gid, int uid, int toUid) {
        return store.rows("groupInvites", "gid", gid).stream().anyMatch(i -> i.getIntValue("uid") == uid && i.getIntValue("toUid") == toUid);
    }

    /** Takes a member (not the owner) out of the group, noted among its leavers; false if not a member. */
    private static boolean removeMember(Store store, JSONObject group, int uid, int by) throws Fail {
        if (String.valueOf(uid).equals(group.getString("ownerUid"))) {
            throw new Fail(400, "不能移出群主");
        }
        if (!DiscoveryCalls.isMember(group, uid)) {
            return false;
        }
        group.getJSONArray("members").remove(Integer.valueOf(uid));
        store.table("groupJoins").removeIf(j -> group.getString("gid").equals(((JSONObject) j).getString("gid")) && ((JSONObject) j).getIntValue("uid") == uid);
        JSONObject quit = new JSONObject();
        quit.put("gid", group.getString("gid"));
        quit.put("uid", uid);
        quit.put("quitTime", Store.now());
        quit.put("byUid", by);
        store.table("groupQuits").add(quit);
        return true;
    }

    /** The members (not the owner) who joined over 30 days ago and posted nothing in the group since. */
    private static List<Integer> inactive(Store store, JSONObject group) {
        long since = Store.now() - 30L * 86400;
        List<Integer> out = new ArrayList<>();
        for (Object m : members(group)) {
            int uid = ((Number) m).intValue();
            if (String.valueOf(uid).equals(group.getString("ownerUid"))) {
                continue;
            }
            long joined = group.getLongValue("created_at");
            for (JSONObject j : store.rows("groupJoins", "gid", group.getString("gid"))) {
                if (j.getIntValue("uid") == uid) {
                    joined = j.getLongValue("created_at");
                }
            }
            boolean posted = !DiscoveryCalls.published(store, w -> group.getString("gid").equals(w.getString("groupId"))
                    && w.getIntValue("uid") == uid && w.getLongValue("created_at") >= since).isEmpty();
            if (joined < since && !posted) {
                out.add(uid);
            }
        }
        return out;
    }

    /** Whether the member keeps the group in focus (IslandBean.absorbed_status). */
    static int absorbed(JSONObject group, int uid) {
        JSONObject absorbed = group.getJSONObject("absorbed");
        return absorbed == null ? 0 : absorbed.getIntValue(String.valueOf(uid));
    }

    // ---------------------------------------------------------------- discussion groups (讨论组)

    /*
     * A group's discussion group is a group of its own (a "groups" row with isDiscuss 1 and parentId),
     * so the group detail, chat and member calls serve it; "discussGroups" {parentId, gid, members}
     * names it for the parent (the members list is the same array as the group row's).
     */
    private static void registerDiscuss(StandInServer s) {
        Store store = s.store;

        s.post("/api/v3/discussgroup/create", c -> {
            JSONObject parent = DiscoveryCalls.group(store, c.str("parentId"));
            if (!DiscoveryCalls.isMember(parent, c.uid())) {
                throw new Fail(400, "加入群组后才能建讨论组");
            }
            JSONObject discuss = store.row("discussGroups", "parentId", parent.getString("gid"));
            if (discuss == null) {
                JSONObject group = new JSONObject();
                group.put("gid", String.valueOf(Math.max(store.nextId("groups", "gid"), 2001)));
                group.put("name", parent.getString("name") + "讨论组");
                group.put("introduction", "");
                group.put("avatar", parent.getString("avatar"));
                group.put("ownerUid", String.valueOf(c.uid()));
                group.put("isDiscuss", 1);
                group.put("parentId", parent.getString("gid"));
                group.put("category", parent.getIntValue("category"));
                group.put("categoryName", parent.getString("categoryName"));
                group.put("interestTypeId", parent.getIntValue("interestTypeId"));
                group.put("interestType", parent.getString("interestType"));
                group.put("created_at", String.valueOf(Store.now()));
                JSONArray members = new JSONArray();
                members.add(c.uid());
                group.put("members", members);
                store.table("groups").add(group);
                discuss = new JSONObject();
                discuss.put("parentId", parent.getString("gid"));
                discuss.put("gid", group.getString("gid"));
                discuss.put("members", members);
                store.table("discussGroups").add(discuss);
            }
            JSONObject data = new JSONObject();
            data.put("gid", discuss.getString("gid"));
            return data;
        });

        // Members of the parent group picked on 邀请 join the discussion group.
        s.post("/api/v3/discussgroup/invite", c -> {
            JSONObject discuss = discussion(store, c.str("gid"));
            JSONObject group = DiscoveryCalls.group(store, discuss.getString("gid"));
            JSONObject parent = DiscoveryCalls.group(store, discuss.getString("parentId"));
            if (!DiscoveryCalls.isMember(group, c.uid())) {
                throw new Fail(403, "只有讨论组成员才能邀请");
            }
            for (String uid : c.str("uids").split(",")) {
                if (uid.trim().isEmpty()) {
                    continue;
                }
                int id = Integer.parseInt(uid.trim());
                if (!DiscoveryCalls.isMember(parent, id)) {
                    throw new Fail(400, "只能邀请本群成员");
                }
                if (!DiscoveryCalls.isMember(group, id)) {
                    group.getJSONArray("members").add(id);
                }
            }
            return new JSONObject();
        });

        s.post("/api/v3/discussgroup/edit", c -> {
            JSONObject group = owned(store, c);
            discussion(store, group.getString("gid"));
            String name = c.str("name").trim();
            if (name.isEmpty()) {
                throw new Fail(400, "请输入讨论组名称");
            }
            group.put("name", name);
            group.put("introduction", c.str("introduction").trim());
            group.put("avatar", c.str("avatar"));
            group.put("welcomeMessage", c.str("welcomeMessage"));
            group.put("topic_content", c.str("topicContent"));
            JSONObject data = new JSONObject();
            data.put("gid", group.getString("gid"));
            return data;
        });

        s.post("/api/v3/discussgroup/dismiss", c -> {
            JSONObject group = owned(store, c);
            store.table("discussGroups").remove(discussion(store, group.getString("gid")));
            store.table("groups").remove(group);
            return new JSONObject();
        });
    }

    private static JSONObject discussion(Store store, String gid) throws Fail {
        JSONObject discuss = store.row("discussGroups", "gid", gid);
        if (discuss == null) {
            throw new Fail(404, "讨论组不存在");
        }
        return discuss;
    }

    // ---------------------------------------------------------------- the world game's props: 搭车 (type 1) and 香蕉皮 (type 2)

    /*
     * Rides are RIDES_A_DAY a day; banana peels are props ("worldProps" {uid, mapId, type, number})
     * bought from the seed's packs ("worldPropPacks" {id, type, name, number, point, isAd}). Either moves experience as
     * worldGifts rows (the experience DiscoveryCalls sums per group and map): a ride (steal) takes from
     * a member's group and adds to the rider's ("worldSteals"), a banana peel takes from a group ahead
     * ("worldRepels"). A group's owner may turn banana peels off (the group's worldBanana, 2 off).
     */
    private static void registerWorld(StandInServer s) {
        Store store = s.store;

        s.post("/api/v8/group-world-prop/config", c -> {
            int type = c.num("type", 0);
            int mapId = c.num("mapId", 0);
            JSONArray config = new JSONArray();
            for (JSONObject pack : store.rows("worldPropPacks", "type", type)) {
                JSONObject row = new JSONObject();
                row.putAll(pack);
                row.remove("type");
                row.put("done", pack.getIntValue("isAd") == 1 && adPackTaken(store, c.uid(), mapId, pack.getIntValue("id")) ? 1 : 0);
                config.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("config", config);
            return data;
        });

        // A pack bought in gold (code 20002 when short, the app's recharge prompt), or the free one after an ad, once a day.
        s.post("/api/v8/group-world-prop/pay", c -> {
            int type = c.num("type", 0);
            int mapId = c.num("mapId", 0);
            JSONObject pack = store.row("worldPropPacks", "id", c.str("id"));
            if (pack == null || pack.getIntValue("type") != type) {
                throw new Fail(404, "道具不存在");
            }
            JSONObject me = c.me();
            if (pack.getIntValue("isAd") == 1) {
                if (adPackTaken(store, c.uid(), mapId, pack.getIntValue("id"))) {
                    throw new Fail(400, "今天已经领过了");
                }
                JSONObject taken = new JSONObject();
                taken.put("uid", c.uid());
                taken.put("mapId", mapId);
                taken.put("packId", pack.getIntValue("id"));
                taken.put("day", Store.now() / 86400);
                store.table("worldAdPacks").add(taken);
            } else {
                if (MineCalls.gold(me) < pack.getIntValue("point")) {
                    throw new Fail(20002, "金币不足");
                }
                MineCalls.addGold(store, me, -pack.getIntValue("point"), 2, "购买" + pack.getString("name"));
            }
            JSONObject props = props(store, c.uid(), mapId, type);
            props.put("number", props.getIntValue("number") + pack.getIntValue("number"));
            JSONObject data = new JSONObject();
            data.put("propNumber", props.getIntValue("number"));
            return data;
        });

        // Whom one may ride with: today's gains of members of groups the caller is not in, the newest first.
        s.post("/api/v8/group-world/steal-list", c -> {
            int mapId = c.num("mapId", 0);
            long day = Store.now() / 86400;
            List<JSONObject> gains = new ArrayList<>();
            for (Object o : store.table("worldGifts")) {
                JSONObject g = (JSONObject) o;
                JSONObject group = store.row("groups", "gid", g.getString("gid"));
                if (g.getIntValue("mapId") == mapId && g.getLongValue("day") == day && g.getLongValue("exp") > 0 && g.getIntValue("uid") > 0
                        && group != null && !DiscoveryCalls.isMember(group, c.uid()) && !"steal".equals(g.getString("kind"))) {
                    gains.add(0, g);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject g : FoundCalls.page(gains, c.num("page", 1), c.num("number", 20))) {
                list.add(stealLog(store, g.getIntValue("uid"), g.getString("gid"), g.getLongValue("exp"), g.getLongValue("day") * 86400));
            }
            JSONObject data = new JSONObject();
            data.put("propNumber", ridesLeft(store, c.uid(), mapId));
            data.put("stealList", list);
            return data;
        });

        // Who rode with the caller's groups, by day.
        s.post("/api/v8/group-world/be-steal-list", c -> {
            int mapId = c.num("mapId", 0);
            Map<Long, JSONArray> byDay = new LinkedHashMap<>();
            for (JSONObject st : newestFirst(store.rows("worldSteals", "mapId", mapId))) {
                JSONObject victim = store.row("groups", "gid", st.getString("victimGid"));
                if (victim != null && DiscoveryCalls.isMember(victim, c.uid())) {
                    byDay.computeIfAbsent(st.getLongValue("created_at") / 86400, d -> new JSONArray())
                            .add(stealLog(store, st.getIntValue("uid"), st.getString("gid"), st.getLongValue("exp"), st.getLongValue("created_at")));
                }
            }
            JSONArray days = new JSONArray();
            for (Map.Entry<Long, JSONArray> e : byDay.entrySet()) {
                JSONObject row = new JSONObject();
                row.put("date", dayNumber(e.getKey() * 86400));
                row.put("dateTime", e.getKey() * 86400);
                row.put("list", e.getValue());
                days.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("propNumber", ridesLeft(store, c.uid(), mapId));
            data.put("stealList", FoundCalls.page(days, c.num("page", 1), c.num("number", 20)));
            return data;
        });

        // The groups ahead of the caller's (sourceGid) on the map: those a banana peel may hit.
        s.post("/api/v8/group-world/repel-list", c -> {
            int mapId = c.num("mapId", 0);
            JSONObject mine = DiscoveryCalls.group(store, c.str("sourceGid"));
            long myExp = exp(store, mine.getString("gid"), mapId);
            List<JSONObject> ahead = groups(store, g -> !g.getString("gid").equals(mine.getString("gid")) && exp(store, g.getString("gid"), mapId) > myExp);
            ahead.sort(Comparator.comparingLong((JSONObject g) -> -exp(store, g.getString("gid"), mapId)));
            JSONArray ranks = new JSONArray();
            for (JSONObject g : ahead) {
                ranks.add(groupInfo(store, g, mapId, Store.now(),
                        (int) store.rows("worldRepels", "gid", g.getString("gid")).stream().filter(r -> r.getLongValue("created_at") / 86400 == Store.now() / 86400).count()));
            }
            JSONObject data = new JSONObject();
            data.put("propNumber", props(store, c.uid(), mapId, 2).getIntValue("number"));
            data.put("groupRanks", ranks);
            return data;
        });

        // The groups that threw peels at the caller's group (sourceGid), by day, with how many.
        s.post("/api/v8/group-world/be-repel-list", c -> {
            int mapId = c.num("mapId", 0);
            JSONObject mine = DiscoveryCalls.group(store, c.str("sourceGid"));
            Map<Long, Map<String, Integer>> byDay = new LinkedHashMap<>();
            for (JSONObject r : newestFirst(store.rows("worldRepels", "gid", mine.getString("gid")))) {
                if (r.getIntValue("mapId") == mapId) {
                    byDay.computeIfAbsent(r.getLongValue("created_at") / 86400, d -> new LinkedHashMap<>()).merge(r.getString("sourceGid"), 1, Integer::sum);
                }
            }
            JSONArray days = new JSONArray();
            for (Map.Entry<Long, Map<String, Integer>> e : byDay.entrySet()) {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Integer> by : e.getValue().entrySet()) {
                    JSONObject g = store.row("groups", "gid", by.getKey());
                    if (g != null) {
                        list.add(groupInfo(store, g, mapId, e.getKey() * 86400, by.getValue()));
                    }
                }
                JSONObject row = new JSONObject();
                row.put("date", dayNumber(e.getKey() * 86400));
                row.put("dateTime", e.getKey() * 86400);
                row.put("list", list);
                days.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("propNumber", props(store, c.uid(), mapId, 2).getIntValue("number"));
            data.put("groupList", FoundCalls.page(days, c.num("page", 1), c.num("number", 20)));
            return data;
        });

        // Using a prop for the caller's group (sourceGid) on another (gid): a ride takes up to 10 of the
        // other group's experience for one's own; a peel takes up to 10 from a group ahead.
        s.post("/api/v8/group-world-prop/use-prop", c -> {
            int mapId = c.num("mapId", 0);
            int type = c.num("type", 0);
            JSONObject mine = DiscoveryCalls.group(store, c.str("sourceGid"));
            JSONObject other = DiscoveryCalls.group(store, c.str("gid"));
            if (!DiscoveryCalls.isMember(mine, c.uid())) {
                throw new Fail(400, "加入群组后才能参与");
            }
            if (mine.getString("gid").equals(other.getString("gid"))) {
                throw new Fail(400, "不能对本群使用道具");
            }
            if (type == 2 && bananaProp(mine) == 0) {
                throw new Fail(400, "本群已关闭香蕉皮玩法");
            }
            JSONObject props = props(store, c.uid(), mapId, type);
            if (type == 1 ? ridesLeft(store, c.uid(), mapId) <= 0 : props.getIntValue("number") <= 0) {
                throw new Fail(400, type == 1 ? "今天的搭车次数用完了" : "香蕉皮不足，请先购买");
            }
            long decr = Math.min(10, exp(store, other.getString("gid"), mapId));
            if (decr <= 0) {
                throw new Fail(400, "对方还没有探索值");
            }
            if (type == 2) {
                props.put("number", props.getIntValue("number") - 1);
            }
            worldExp(store, other.getString("gid"), c.uid(), mapId, type == 1 ? "stolen" : "banana", -decr);
            JSONObject record = new JSONObject();
            record.put("mapId", mapId);
            record.put("uid", c.uid());
            record.put("exp", decr);
            record.put("created_at", Store.now());
            JSONObject data = new JSONObject();
            if (type == 1) {
                worldExp(store, mine.getString("gid"), c.uid(), mapId, "steal", decr);
                record.put("gid", mine.getString("gid"));
                record.put("victimGid", other.getString("gid"));
                record.put("victimUid", c.num("uid", 0));
                store.table("worldSteals").add(record);
                data.put("stealMsg", "我搭了你们群的车，为" + mine.getString("name") + "获得了" + decr + "探索值");
            } else {
                record.put("sourceGid", mine.getString("gid"));
                record.put("gid", other.getString("gid"));
                store.table("worldRepels").add(record);
                data.put("stealMsg", "");
            }
            data.put("decr", decr);
            data.put("taskExp", exp(store, mine.getString("gid"), mapId));
            data.put("propNumber", type == 1 ? ridesLeft(store, c.uid(), mapId) : props.getIntValue("number"));
            return data;
        });

        // The owner turns the group's banana peels on (status 1) or off (2).
        s.post("/api/v9/group-world/close", c -> {
            JSONObject group = owned(store, c);
            if (c.num("type", 0) == 2) {
                group.put("worldBanana", c.num("status", 1) == 2 ? 2 : 1);
            }
            return new JSONObject();
        });
    }

    /** 1 while the group plays with banana peels (the world page's bananaProp), 0 once its owner turned them off. */
    static int bananaProp(JSONObject group) {
        return group.getIntValue("worldBanana") == 2 ? 0 : 1;
    }

    private static JSONObject props(Store store, int uid, int mapId, int type) {
        for (JSONObject p : store.rows("worldProps", "uid", uid)) {
            if (p.getIntValue("mapId") == mapId && p.getIntValue("type") == type) {
                return p;
            }
        }
        JSONObject p = new JSONObject();
        p.put("uid", uid);
        p.put("mapId", mapId);
        p.put("type", type);
        p.put("number", 0);
        store.table("worldProps").add(p);
        return p;
    }

    /** Rides (搭车) left to the user today on the map: RIDES_A_DAY less those taken. */
    private static int ridesLeft(Store store, int uid, int mapId) {
        long today = Store.now() / 86400;
        long taken = store.rows("worldSteals", "uid", uid).stream()
                .filter(st -> st.getIntValue("mapId") == mapId && st.getLongValue("created_at") / 86400 == today).count();
        return (int) Math.max(0, RIDES_A_DAY - taken);
    }

    private static boolean adPackTaken(Store store, int uid, int mapId, int packId) {
        return store.rows("worldAdPacks", "uid", uid).stream().anyMatch(t -> t.getIntValue("mapId") == mapId
                && t.getIntValue("packId") == packId && t.getLongValue("day") == Store.now() / 86400);
    }

    /** A group's experience on the map: the sum of its worldGifts rows, as the world page counts it. */
    private static long exp(Store store, String gid, int mapId) {
        long exp = 0;
        for (JSONObject g : store.rows("worldGifts", "gid", gid)) {
            if (g.getIntValue("mapId") == mapId) {
                exp += g.getLongValue("exp");
            }
        }
        return exp;
    }

    private static void worldExp(Store store, String gid, int uid, int mapId, String kind, long exp) {
        JSONObject row = new JSONObject();
        row.put("gid", gid);
        row.put("uid", uid);
        row.put("mapId", mapId);
        row.put("kind", kind);
        row.put("day", Store.now() / 86400);
        row.put("exp", exp);
        store.table("worldGifts").add(row);
    }

    private static JSONObject stealLog(Store store, int uid, String gid, long exp, long time) {
        JSONObject u = store.user(uid);
        JSONObject g = store.row("groups", "gid", gid);
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("nickname", u == null ? "" : u.getString("nickname"));
        row.put("avatar", u == null || u.getString("avatar") == null ? "" : u.getString("avatar"));
        row.put("gid", g == null ? 0 : g.getIntValue("gid"));
        row.put("groupName", g == null ? "" : g.getString("name"));
        row.put("exp", exp);
        row.put("date", dayNumber(time));
        row.put("dateTime", time);
        return row;
    }

    private static JSONObject groupInfo(Store store, JSONObject g, int mapId, long time, int number) {
        JSONObject owner = store.user(g.getIntValue("ownerUid"));
        JSONObject row = new JSONObject();
        row.put("gid", g.getString("gid"));
        row.put("name", g.getString("name"));
        row.put("avatar", g.getString("avatar") == null ? "" : g.getString("avatar"));
        row.put("ownerName", owner == null ? "" : owner.getString("nickname"));
        row.put("exp", exp(store, g.getString("gid"), mapId));
        row.put("dateTime", time);
        row.put("number", number);
        return row;
    }

    private static int dayNumber(long seconds) {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(seconds * 1000)));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong((JSONObject r) -> -r.getLongValue("created_at")));
        return out;
    }
}
