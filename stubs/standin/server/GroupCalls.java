/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of groups' and interests' screens, matchmaking, the family book and offline activities (parts island, matchmaking, familybook, offline_activity).
 *
 * What it keeps: on a group's row (the "groups" table) what its owner edits (name, introduction,
 * avatar, welcomeMessage, topic_content, isApply, bonus_active_limit, the customs in use by type,
 * absorbed status of each member); on a user's row the interest tags set ("interestTags"). Tables of
 * its own: "groupActivities" (a group's activities: the newest open one is the group's notice, the
 * others its history), "groupBoxOpens" (the chests a user opened), "complaints", "groupNameCards",
 * "groupBans". Catalogues of the seed: "groupCustoms" (the icons and chat backgrounds on offer),
 * "groupOrderItems" (what a group's car, cosplay, dress and sign orders offer).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GroupCalls {

    private GroupCalls() {
    }

    static void register(StandInServer s) {
        registerGroupEdit(s);
        registerInterests(s);
        registerActivities(s);
        registerBox(s);
        registerMatchmaking(s);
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
}
