/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of posts' controls, questions, topics, the photo wall and the shared widgets (parts discovery, common).
 *
 * What it keeps: on a works row "isTop" (pinned on its author's page, one a user: the feeds of
 * StartCalls list it first) and "isGroupTop" (pinned in its group), "groupTopApply" (a member asked
 * for it); on a comments row "isTop"; "shields" {uid, type (1 a user, 2 a post), id, created_at}
 * (what the caller hid: the feeds leave it out, see hidden()); "votes" {uid, topicId, itemId,
 * created_at} and "activityVotes" {uid, activityId, optionId, created_at}; on a users row
 * "editorTagId" (the editor's chosen review type), "remarks" {uid: remark}; "editorChecks" (shared
 * with DiscoveryCalls: the editor's verdicts); "photoPraises" {uid, id (photos row), created_at};
 * "photoWallApplies" {uid, toUid, created_at}; "exposures" {uid, toUid, created_at}; "thanks" {uid,
 * id (giftRecords row), created_at}; "adViews" {uid, toUid, created_at}. Catalogues of the seed:
 * "musics" and "notePapers" (a post's background music and paper).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PostCalls {

    private PostCalls() {
    }

    static void register(StandInServer s) {
        registerPosts(s);
        registerLists(s);
        registerQuestions(s);
        registerWidgets(s);
    }

    // ---------------------------------------------------------------- a post's controls

    private static void registerPosts(StandInServer s) {
        Store store = s.store;

        // 置顶: type 2 pins the post wid on its author's page (relationId, the caller), type 1 in its group (relationId).
        s.post("/api/v1/addToTop", c -> {
            JSONObject work = ownWork(store, c, c.str("wid"), c.num("type", 2) == 1);
            if (c.num("type", 2) == 1) {
                for (JSONObject w : DiscoveryCalls.published(store, w -> c.str("relationId").equals(w.getString("groupId")))) {
                    w.remove("isGroupTop");
                }
                work.put("isGroupTop", true);
            } else {
                for (JSONObject w : store.rows("works", "uid", c.uid())) {
                    w.remove("isTop");
                }
                work.put("isTop", true);
            }
            return new JSONObject();
        });

        // Its undo: the caller's pinned post (type 2), or the group's (type 1, relationId).
        s.post("/api/v1/cancelToTop", c -> {
            boolean group = c.num("type", 2) == 1;
            if (group) {
                JSONObject g = DiscoveryCalls.group(store, c.str("relationId"));
                if (DiscoveryCalls.role(g, c.uid()) != 1) {
                    throw new Fail(403, "只有群主可以取消置顶");
                }
            }
            for (Object o : store.table("works")) {
                JSONObject w = (JSONObject) o;
                if (group ? c.str("relationId").equals(w.getString("groupId")) : w.getIntValue("uid") == c.uid()) {
                    w.remove(group ? "isGroupTop" : "isTop");
                }
            }
            return new JSONObject();
        });

        // A pin that toggles: a comment on the caller's post (type 3, 4: topId the comment, relationId the post), or a post in a topic (type 100).
        s.post("/api/v2/top/create", c -> {
            int type = c.num("type", 3);
            if (type == 100) {
                JSONObject work = work(store, c.str("topId"));
                JSONArray topics = work.getJSONArray("topics");
                if (topics == null || !topics.contains(c.str("relationId"))) {
                    throw new Fail(400, "该动态不在此话题中");
                }
                boolean top = !c.str("relationId").equals(work.getString("topicTop"));
                if (top) {
                    work.put("topicTop", c.str("relationId"));
                } else {
                    work.remove("topicTop");
                }
                return flag("isTop", top);
            }
            JSONObject comment = store.row("comments", "id", c.str("topId"));
            JSONObject work = work(store, c.str("relationId"));
            if (comment == null || !work.getString("id").equals(comment.getString("wid"))) {
                throw new Fail(404, "评论不存在");
            }
            if (work.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "只有作者可以置顶评论");
            }
            boolean top = !comment.getBooleanValue("isTop");
            for (JSONObject other : store.rows("comments", "wid", work.getString("id"))) {
                other.remove("isTop");
            }
            if (top) {
                comment.put("isTop", true);
            }
            return flag("isTop", top);
        });

        // 不想看此内容 (type 2, id a post) or 此用户 (type 1, id a user): kept, and the feeds leave it out.
        s.post("/api/v1/shield", c -> {
            int type = c.num("type", 2);
            if (type == 1 ? store.user(c.num("id", 0)) == null : store.row("works", "id", c.str("id")) == null) {
                throw new Fail(404, type == 1 ? "用户不存在" : "动态不存在");
            }
            if (type == 1 && c.num("id", 0) == c.uid()) {
                throw new Fail(400, "不能屏蔽自己");
            }
            if (!hiddenBy(store, c.uid(), type, c.str("id"))) {
                JSONObject row = new JSONObject();
                row.put("uid", c.uid());
                row.put("type", type);
                row.put("id", c.str("id"));
                row.put("created_at", Store.now());
                store.table("shields").add(row);
            }
            return new JSONObject();
        });
    }

    // ---------------------------------------------------------------- post lists

    private static void registerLists(StandInServer s) {
        Store store = s.store;

        // 最新 (type 1 posts, 2 articles), newest first.
        s.post("/api/v3/works/new", c -> DiscoveryCalls.feed(store, c.me(), w -> article(w) == (c.num("type", 1) == 2),
                c.num("page", 1), 10));

        // 关注: the posts of those the caller follows.
        s.post("/api/v3/works/follow", c -> DiscoveryCalls.feed(store, c.me(), w -> article(w) == (c.num("type", 1) == 2)
                && DiscoveryCalls.follows(store, c.uid(), w.getIntValue("uid")), c.num("page", 1), 10));

        // A pair's private space: the posts each published for the other (relationUid).
        s.post("/api/v3/works/secret", c -> {
            String me = String.valueOf(c.uid());
            String other = c.str("relationUid");
            return DiscoveryCalls.feed(store, c.me(), w -> (w.getString("uid").equals(me) && other.equals(w.getString("relationUid")))
                    || (w.getString("uid").equals(other) && me.equals(w.getString("relationUid"))), c.num("page", 1), 10);
        });

        // A user's 精选: the posts an editor chose (editor/check), newest first.
        s.post("/api/v2/works/picks-works", c -> DiscoveryCalls.feed(store, c.me(), w -> w.getString("uid").equals(c.str("userId"))
                && w.getIntValue("tag") > 0, c.num("page", 1), c.num("size", 10)).getJSONArray("list"));

        // The editors' picks of one kind (tag, as editor/check marks them): 0 most praised first, 1 newest.
        s.post("/api/v2/works/great", c -> {
            List<JSONObject> works = DiscoveryCalls.published(store, w -> w.getIntValue("tag") == c.num("tag", 1));
            if (c.num("type", 0) != 1) {
                works.sort(Comparator.comparingInt((JSONObject w) -> -DiscoveryCalls.praiseCount(store, 1, w.getString("id"))));
            }
            JSONObject data = DiscoveryCalls.page(store, c.me(), works, c.num("page", 1), c.num("size", 10));
            JSONObject info = new JSONObject();
            info.put("id", c.num("tag", 1));
            info.put("title", "精选好文");
            info.put("unType", 1);
            info.put("sumNum", works.size());
            data.put("info", info);
            data.put("type", c.num("type", 0));
            data.put("shareUrl", "");
            return data;
        });

        // A group's cover: its three most praised posts.
        s.post("/api/v2/works/group-hot", c -> {
            List<JSONObject> works = DiscoveryCalls.published(store, w -> c.str("gid").equals(w.getString("groupId")));
            works.sort(Comparator.comparingInt((JSONObject w) -> -DiscoveryCalls.praiseCount(store, 1, w.getString("id"))));
            JSONObject data = new JSONObject();
            data.put("list", DiscoveryCalls.page(store, c.me(), works, 1, 3).getJSONArray("list"));
            return data;
        });

        // An offline activity's posts (published with its groupActivityId).
        s.post("/api/v2/groupActivityWorkList", c -> DiscoveryCalls.feed(store, c.me(),
                w -> c.str("activityId").equals(w.getString("groupActivityId")), c.num("page", 1), 10));

        // A friend's comments on a post (userId), newest first, as the comment list reads them.
        s.post("/api/v2/comments/my-comment", c -> {
            List<JSONObject> rows = DiscoveryCalls.comments(store, c.str("id"));
            rows.removeIf(r -> !r.getString("uid").equals(c.str("userId")));
            rows.sort(Comparator.comparingLong((JSONObject r) -> -r.getLongValue("created_at")));
            JSONArray list = new JSONArray();
            int page = Math.max(1, c.num("page", 1));
            for (int i = (page - 1) * 10; i < Math.min(rows.size(), page * 10); i++) {
                list.add(DiscoveryCalls.comment(store, c.uid(), rows.get(i)));
            }
            JSONObject data = new JSONObject();
            data.put("total", String.valueOf(rows.size()));
            data.put("list", list);
            return data;
        });

        // A post's background music and note paper (catalogues), ten a page.
        s.post("/api/v2/works/music-list", c -> catalogue(store, c, "musics"));
        s.post("/api/v2/works/tpl-list", c -> catalogue(store, c, "notePapers"));
    }

    // ---------------------------------------------------------------- questions, votes, the editor

    private static void registerQuestions(StandInServer s) {
        Store store = s.store;

        // 热门: the questions with the most answers first, then the biggest reward.
        s.post("/api/v2/question/hot-list", c -> questions(store, c, q -> true,
                Comparator.comparingInt((JSONObject q) -> -answers(store, q).size()).thenComparingInt(q -> -q.getIntValue("coin"))));

        // The editor's questions to look at: those no answer was accepted for yet, newest first.
        s.post("/api/v2/question/editor-list", c -> questions(store, c, q -> q.getString("acceptWid") == null,
                Comparator.comparingLong((JSONObject q) -> -q.getLongValue("created_at"))));

        // The asker accepts an answer (wid): its author gets the reward.
        s.post("/api/v2/question/accept", c -> {
            JSONObject q = store.row("questions", "id", c.str("questionId"));
            if (q == null) {
                throw new Fail(404, "问题不存在");
            }
            if (q.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "只有提问者可以采纳回答");
            }
            if (q.getString("acceptWid") != null) {
                throw new Fail(400, "已经采纳过回答了");
            }
            JSONObject answer = work(store, c.str("wid"));
            if (!q.getString("id").equals(answer.getString("questionId"))) {
                throw new Fail(400, "这不是该问题的回答");
            }
            q.put("acceptWid", answer.getString("id"));
            if (q.getIntValue("coin") > 0) {
                MineCalls.addGold(store, store.user(answer.getIntValue("uid")), q.getIntValue("coin"), 1, "回答被采纳");
            }
            return new JSONObject();
        });

        // Before deleting an answer: whether it was accepted, and the reward its author would give back.
        s.post("/api/v2/works/del-check", c -> {
            JSONObject answer = work(store, c.str("id"));
            JSONObject q = store.row("questions", "id", answer.getString("questionId"));
            boolean accepted = q != null && answer.getString("id").equals(q.getString("acceptWid"));
            JSONObject data = new JSONObject();
            data.put("isAccept", accepted ? 1 : 0);
            data.put("reduceCoin", accepted ? q.getIntValue("coin") : 0);
            return data;
        });

        // Before deleting a post: "true" when it was published today (today's publishing reward is taken back).
        s.post("/api/v1/works/gold-exp/status", c -> {
            JSONObject work = work(store, c.str("wid"));
            if (work.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "只能删除自己的动态");
            }
            JSONObject data = new JSONObject();
            data.put("status", String.valueOf(work.getLongValue("created_at") / 86400 == Store.now() / 86400));
            return data;
        });

        // A vote in a vote or PK topic (topicId, one of its items), once a user.
        s.post("/api/v1/vote", c -> {
            JSONObject topic = store.row("topics", "id", c.str("topicId"));
            if (topic == null) {
                throw new Fail(404, "话题不存在");
            }
            boolean item = false;
            for (Object o : topic.getJSONArray("items") == null ? new JSONArray() : topic.getJSONArray("items")) {
                item |= ((JSONObject) o).getString("id").equals(c.str("itemId"));
            }
            if (!item) {
                throw new Fail(400, "没有这个选项");
            }
            if (votedItem(store, c.uid(), topic.getString("id")) > 0) {
                throw new Fail(400, "您已经投过票了");
            }
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("topicId", topic.getString("id"));
            row.put("itemId", c.str("itemId"));
            row.put("created_at", Store.now());
            store.table("votes").add(row);
            return new JSONObject();
        });

        // A vote in a group's offline activity (activityId, optionId), once a user.
        s.post("/api/v1/activity/vote", c -> {
            for (JSONObject row : store.rows("activityVotes", "uid", c.uid())) {
                if (row.getString("activityId").equals(c.str("activityId"))) {
                    throw new Fail(400, "您已经投过票了");
                }
            }
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("activityId", c.str("activityId"));
            row.put("optionId", c.str("optionId"));
            row.put("created_at", Store.now());
            store.table("activityVotes").add(row);
            JSONObject data = new JSONObject();
            data.put("optionId", c.str("optionId"));
            data.put("voteNum", store.rows("activityVotes", "optionId", c.str("optionId")).size());
            return data;
        });

        // The users who posted under a topic the caller just posted to (and who voted as the caller did).
        s.post("/api/v2/topic/recommend", c -> {
            JSONObject topic = store.row("topics", "id", c.str("topicId"));
            if (topic == null) {
                throw new Fail(404, "话题不存在");
            }
            int mine = votedItem(store, c.uid(), topic.getString("id"));
            JSONArray list = new JSONArray();
            List<Integer> seen = new ArrayList<>();
            for (JSONObject w : DiscoveryCalls.published(store, w -> w.getJSONArray("topics") != null && w.getJSONArray("topics").contains(topic.getString("id")))) {
                JSONObject u = store.user(w.getIntValue("uid"));
                if (u == null || u.getIntValue("uid") == c.uid() || seen.contains(u.getIntValue("uid")) || hidden(store, c.uid(), w)) {
                    continue;
                }
                seen.add(u.getIntValue("uid"));
                JSONObject row = new JSONObject();
                row.put("uid", u.getString("uid"));
                row.put("nickname", u.getString("nickname"));
                row.put("avatar", u.getString("avatar") == null ? "" : u.getString("avatar"));
                row.put("gender", u.getIntValue("gender"));
                row.put("hasSameOption", mine > 0 && votedItem(store, u.getIntValue("uid"), topic.getString("id")) == mine);
                row.put("tagName", "#" + topic.getString("title") + "#");
                row.put("wid", w.getString("id"));
                JSONObject work = new JSONObject();
                work.put("id", w.getIntValue("id"));
                work.put("type", w.getIntValue("type"));
                work.put("title", w.getString("title"));
                work.put("content", w.getString("content"));
                JSONArray pics = w.getJSONArray("pics");
                work.put("cover", pics != null && !pics.isEmpty() && pics.get(0) instanceof JSONObject ? pics.getJSONObject(0).getString("coverUrl") : "");
                row.put("work", work);
                list.add(row);
            }
            JSONObject t = new JSONObject();
            t.put("id", topic.getString("id"));
            t.put("title", topic.getString("title"));
            JSONObject data = new JSONObject();
            data.put("topic", t);
            data.put("hasSameOption", list.stream().anyMatch(o -> ((JSONObject) o).getBooleanValue("hasSameOption")));
            JSONArray text = new JSONArray();
            text.add("我也参与了#" + topic.getString("title") + "#，交个朋友吧");
            data.put("text", text);
            data.put("list", list);
            return data;
        });

        // The editor's review type (one of the interest tags), kept on the caller's row.
        s.post("/api/v2/editor/check-tag", c -> {
            JSONObject tag = store.row("interestTags", "id", c.str("tagId"));
            if (tag == null) {
                throw new Fail(404, "没有这个类型");
            }
            c.me().put("editorTagId", tag.getString("id"));
            JSONObject data = new JSONObject();
            data.put("tagId", tag.getString("id"));
            data.put("name", tag.getString("name"));
            return data;
        });

        // The editor's verdict on a post (tag 1-4 picks it as that kind, 5 passes it over), with a comment.
        s.post("/api/v2/editor/check", c -> {
            JSONObject work = work(store, c.str("wid"));
            int tag = c.num("tag", 0);
            if (tag < 1 || tag > 5) {
                throw new Fail(400, "请选择评审结果");
            }
            if (!store.rows("editorChecks", "wid", work.getString("id")).isEmpty()) {
                throw new Fail(400, "该作品已评审过了");
            }
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("editorChecks", "id"));
            row.put("uid", c.uid());
            row.put("wid", work.getString("id"));
            row.put("tag", tag);
            row.put("content", c.str("content"));
            row.put("title", work.getString("title"));
            row.put("created_at", Store.now());
            store.table("editorChecks").add(row);
            if (tag != 5) {
                work.put("tag", tag);
            }
            return new JSONObject();
        });
    }

    // ---------------------------------------------------------------- the shared widgets

    private static void registerWidgets(StandInServer s) {
        Store store = s.store;

        // The author thanks a giver for a gift to a post (id, the gift record).
        s.post("/api/v3/works/after-thanked", c -> {
            JSONObject record = store.row("giftRecords", "id", c.str("id"));
            if (record == null || record.getIntValue("toUid") != c.uid()) {
                throw new Fail(404, "礼物记录不存在");
            }
            record.put("isThanked", 1);
            return new JSONObject();
        });

        // The caller looked at the ads on a user's page (uid).
        s.post("/api/v3/user/view-ad", c -> {
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("toUid", c.num("uid", 0));
            row.put("created_at", Store.now());
            store.table("adViews").add(row);
            return new JSONObject();
        });

        // The recommended users shown to the caller (userIds).
        s.post("/api/v5/user/record-exposure", c -> {
            JSONArray ids = c.json == null ? null : c.json.getJSONArray("userIds");
            for (Object id : ids == null ? new JSONArray() : ids) {
                JSONObject row = new JSONObject();
                row.put("uid", c.uid());
                row.put("toUid", String.valueOf(id));
                row.put("created_at", Store.now());
                store.table("exposures").add(row);
            }
            return new JSONObject();
        });

        // The caller's remark for another user (uid), shown on that user's profile (user/info).
        s.post("/api/v3/chat/remark", c -> {
            if (store.user(c.num("uid", 0)) == null) {
                throw new Fail(404, "用户不存在");
            }
            if (c.str("remark").length() > 20) {
                throw new Fail(400, "备注最多20个字");
            }
            JSONObject remarks = c.me().getJSONObject("remarks");
            if (remarks == null) {
                remarks = new JSONObject();
                c.me().put("remarks", remarks);
            }
            remarks.put(c.str("uid"), c.str("remark"));
            return new JSONObject();
        });

        // A user's level in the group they rank highest in (the groups they own or joined).
        s.post("/api/v5/group/now-level", c -> {
            JSONObject data = new JSONObject();
            String desc = "";
            for (Object o : store.table("groups")) {
                JSONObject g = (JSONObject) o;
                int role = DiscoveryCalls.role(g, c.num("uid", 0));
                if (role >= 0) {
                    desc = g.getString("name") + (role == 1 ? " 群主" : " 成员");
                    if (role == 1) {
                        break;
                    }
                }
            }
            data.put("levelDesc", desc);
            return data;
        });

        // 朗读: a post read aloud (no speech engine here: the caller shows the message).
        s.post("/api/v2/works/get-voice", c -> {
            JSONObject work = work(store, c.str("wid"));
            JSONObject data = new JSONObject();
            data.put("status", 3);
            data.put("isFinished", true);
            data.put("urls", new JSONArray());
            data.put("message", (work.getString("title") + work.getString("content")).trim().isEmpty() ? "这条动态没有文字可朗读" : "朗读服务暂不可用");
            return data;
        });

        // AI 润色: the text tidied (blanks closed up, a full stop at its end); a picture alone is refused.
        s.post("/api/v3/works/polish", c -> {
            String text = c.str("content").trim().replaceAll("\\s+", "，");
            if (text.isEmpty()) {
                throw new Fail(400, "请先输入文案，AI才能帮你润色");
            }
            JSONObject data = new JSONObject();
            data.put("polishStr", text.matches(".*[。！？!?.]$") ? text : text + "。");
            return data;
        });

        // 诗画: a verse woven into the uploaded picture, kept as one of the caller's poems (poetry-list).
        s.post("/api/v8/works/poetry-gender", c -> {
            if (c.str("imageUrl").isEmpty()) {
                throw new Fail(400, "请先选择图片");
            }
            JSONObject poem = new JSONObject();
            poem.put("id", store.nextId("poems", "id"));
            poem.put("uid", c.uid());
            poem.put("title", c.str("title"));
            poem.put("content", c.str("content"));
            poem.put("imageUrl", c.str("imageUrl"));
            poem.put("layout", c.num("layout", 0));
            poem.put("created_at", Store.now());
            store.table("poems").add(poem);
            JSONObject data = new JSONObject();
            data.put("id", poem.getIntValue("id"));
            return data;
        });

        // A user's photo wall (uid), the photos as the wall keeps them (MineCalls: add-photo).
        s.post("/api/v1/user/photos", c -> new JSONArray(new ArrayList<>(store.rows("photos", "uid", c.num("uid", c.uid())))));

        // A photo of the wall: its owner, its likes and whether the caller liked it.
        s.post("/api/v1/photowall/info", c -> photoPraise(store, c.uid(), photo(store, c.str("id"))));

        // A like of a photo of the wall, or its undo.
        s.post("/api/v1/photowall/praise", c -> {
            JSONObject photo = photo(store, c.str("id"));
            JSONObject mine = null;
            for (JSONObject row : store.rows("photoPraises", "id", photo.getString("id"))) {
                if (row.getIntValue("uid") == c.uid()) {
                    mine = row;
                }
            }
            if (mine != null) {
                store.table("photoPraises").remove(mine);
            } else {
                JSONObject row = new JSONObject();
                row.put("uid", c.uid());
                row.put("id", photo.getString("id"));
                row.put("created_at", Store.now());
                store.table("photoPraises").add(row);
            }
            return photoPraise(store, c.uid(), photo);
        });

        // Asking a user (toUid) to see their locked photos: kept once, answered with the photos seen so far.
        s.post("/api/v4/photowallapply/apply", c -> {
            if (store.user(c.num("toUid", 0)) == null) {
                throw new Fail(404, "用户不存在");
            }
            boolean asked = false;
            for (JSONObject row : store.rows("photoWallApplies", "uid", c.uid())) {
                asked |= row.getString("toUid").equals(c.str("toUid"));
            }
            if (asked) {
                throw new Fail(400, "已经申请过了，请等待对方同意");
            }
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("toUid", c.str("toUid"));
            row.put("created_at", Store.now());
            store.table("photoWallApplies").add(row);
            JSONArray photos = new JSONArray(new ArrayList<>(store.rows("photos", "uid", c.num("toUid", 0))));
            return new JSONArray(new ArrayList<>(photos.subList(0, Math.min(9, photos.size()))));
        });
    }

    // ---------------------------------------------------------------- helpers

    /** Whether a post is an article (type 8). */
    private static boolean article(JSONObject w) {
        return w.getIntValue("type") == 8;
    }

    /** A page (page, ten each) of a catalogue of the seed, as {list}. */
    private static JSONObject catalogue(Store store, Call c, String table) {
        List<Object> rows = new ArrayList<>(store.table(table));
        int page = Math.max(1, c.num("page", 1));
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * 10), Math.min(rows.size(), page * 10)))));
        return data;
    }

    /** The answers (posts) to a question. */
    private static List<JSONObject> answers(Store store, JSONObject q) {
        return DiscoveryCalls.published(store, w -> q.getString("id").equals(w.getString("questionId")));
    }

    /** A page (page, ten each) of the questions keep holds in that order, as DiscoveryQuestionMainEntity. */
    private static JSONObject questions(Store store, Call c, java.util.function.Predicate<JSONObject> keep, Comparator<JSONObject> order) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : store.table("questions")) {
            if (keep.test((JSONObject) o)) {
                rows.add((JSONObject) o);
            }
        }
        rows.sort(order);
        int page = Math.max(1, c.num("page", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(rows.size(), page * 10); i++) {
            JSONObject q = rows.get(i);
            JSONObject item = new JSONObject();
            item.put("id", q.getIntValue("id"));
            item.put("title", q.getString("title"));
            item.put("content", q.getString("content"));
            item.put("coin", q.getIntValue("coin"));
            item.put("answerNum", answers(store, q).size());
            item.put("answerId", q.getIntValue("acceptWid"));
            list.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    /** The item of a topic the user voted for, or 0. */
    private static int votedItem(Store store, int uid, String topicId) {
        for (JSONObject row : store.rows("votes", "uid", uid)) {
            if (row.getString("topicId").equals(topicId)) {
                return row.getIntValue("itemId");
            }
        }
        return 0;
    }

    /** A vote topic's choices with their counts and the viewer's pick (DiscoveryCalls' topic bean: unType, items, isTopicItemId, sumNum). */
    static void voteInfo(Store store, int viewer, JSONObject t, JSONObject topic) {
        JSONArray items = t.getJSONArray("items");
        if (items == null) {
            return;
        }
        topic.put("unType", t.getIntValue("unType"));
        JSONArray out = new JSONArray();
        int sum = 0;
        for (Object o : items) {
            JSONObject item = ((JSONObject) o).clone();
            int n = 0;
            for (JSONObject v : store.rows("votes", "topicId", t.getString("id"))) {
                n += v.getString("itemId").equals(item.getString("id")) ? 1 : 0;
            }
            item.put("topicId", t.getIntValue("id"));
            item.put("voteNum", n);
            sum += n;
            out.add(item);
        }
        topic.put("items", out);
        topic.put("sumNum", sum);
        topic.put("isTopicItemId", votedItem(store, viewer, t.getString("id")));
    }

    /** The remark viewer gave user (chat/remark), or "". */
    static String remark(JSONObject viewer, JSONObject user) {
        JSONObject remarks = viewer == null ? null : viewer.getJSONObject("remarks");
        String remark = remarks == null ? null : remarks.getString(user.getString("uid"));
        return remark == null ? "" : remark;
    }

    private static JSONObject photo(Store store, String id) throws Fail {
        JSONObject photo = store.row("photos", "id", id);
        if (photo == null) {
            throw new Fail(404, "照片不存在");
        }
        return photo;
    }

    /** A photo of the wall as PhotoWallPraiseBean: its owner and picture, its likers newest first, the viewer's like. */
    private static JSONObject photoPraise(Store store, int viewer, JSONObject photo) {
        JSONObject owner = store.user(photo.getIntValue("uid"));
        List<JSONObject> praises = store.rows("photoPraises", "id", photo.getString("id"));
        JSONObject info = new JSONObject();
        info.put("uid", photo.getString("uid"));
        info.put("nickname", owner == null ? "" : owner.getString("nickname"));
        info.put("avatar", owner == null || owner.getString("avatar") == null ? "" : owner.getString("avatar"));
        info.put("photoUrl", photo.getString("photoUrl"));
        info.put("praiseNumber", praises.size());
        info.put("isShow", 0);
        JSONArray users = new JSONArray();
        boolean mine = false;
        for (int i = praises.size() - 1; i >= 0; i--) {
            JSONObject u = store.user(praises.get(i).getIntValue("uid"));
            mine |= praises.get(i).getIntValue("uid") == viewer;
            if (u != null) {
                JSONObject row = new JSONObject();
                row.put("uid", u.getIntValue("uid"));
                row.put("nickname", u.getString("nickname"));
                row.put("avatar", u.getString("avatar") == null ? "" : u.getString("avatar"));
                users.add(row);
            }
        }
        JSONObject data = new JSONObject();
        data.put("isPraise", mine ? 1 : 0);
        data.put("photoInfo", info);
        data.put("praises", users);
        return data;
    }

    /** Whether viewer hid this post, or its author (shield). */
    static boolean hidden(Store store, int viewer, JSONObject work) {
        return viewer != 0 && (hiddenBy(store, viewer, 2, work.getString("id")) || hiddenBy(store, viewer, 1, work.getString("uid")));
    }

    private static boolean hiddenBy(Store store, int uid, int type, String id) {
        for (JSONObject row : store.rows("shields", "uid", uid)) {
            if (row.getIntValue("type") == type && row.getString("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** A published post, or 404. */
    static JSONObject work(Store store, String id) throws Fail {
        JSONObject work = store.row("works", "id", id);
        if (work == null) {
            throw new Fail(404, "动态不存在");
        }
        return work;
    }

    /** A post of the caller's (or, for a group pin, one in a group the caller runs). */
    private static JSONObject ownWork(Store store, Call c, String id, boolean inGroup) throws Fail {
        JSONObject work = work(store, id);
        if (inGroup) {
            JSONObject group = DiscoveryCalls.group(store, work.getString("groupId"));
            if (DiscoveryCalls.role(group, c.uid()) != 1) {
                throw new Fail(403, "只有群主可以置顶");
            }
        } else if (work.getIntValue("uid") != c.uid()) {
            throw new Fail(403, "只能置顶自己的动态");
        }
        return work;
    }

    private static JSONObject flag(String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        return data;
    }
}
