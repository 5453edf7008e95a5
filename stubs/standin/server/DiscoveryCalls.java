/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of discovery, search, island, matchmaking, the family book and audio books.
 *
 * Gold moves through MineCalls.gold()/addGold() (the wallet's balance and its coin log). Lists read
 * tables that only the calls that would fill them write, so they stay empty until something does:
 * "albums", "poems", "groupHonors", "groupFlowCards", "discussGroups", "groupActivities",
 * "offlineActivities", "activityAds", "blindExposures", "editorChecks", "groupBoxRewards"; a group's leavers
 * are "groupQuits" {gid, uid, quitTime}, written by quit; reports are "reports" {uid, content_id, report_id,
 * describe, pic_ids, type, fromType, fromId, created_at}; gifts to a post are the
 * shared "giftRecords" of source 2. Catalogues of the seed: "groupBoxes" (a group's treasure chests)
 * and "blindExposureOptions" (the matchmaking exposure on offer).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.ImCloud;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class DiscoveryCalls {

    private DiscoveryCalls() {
    }

    static void register(StandInServer s) {
        registerDiscovery(s);
        registerIsland(s);
        registerMatchmaking(s);
        registerTing(s);
        registerCommunity(s);
        registerGroupSide(s);
        registerExercises(s);
        registerLists(s);
    }

    // ---------------------------------------------------------------- discovery: feeds, detail, comments, publish

    private static void registerDiscovery(StandInServer s) {
        Store store = s.store;

        // 精选: the posts with the most praise and comments first.
        s.post("/api/v3/works/well-chosen", c -> {
            List<JSONObject> works = published(store, w -> true);
            works.sort(Comparator.comparingInt((JSONObject w) -> -(praiseCount(store, 1, w.getString("id"))
                    + comments(store, w.getString("id")).size())));
            return page(store, c.me(), works, c.num("page", 1), 10);
        });

        s.post("/api/v1/detailDynamic", c -> {
            JSONObject work = store.row("works", "id", c.str("id"));
            if (work == null) {
                // The author's own draft (an article being previewed).
                work = store.row("drafts", "id", c.str("id"));
            }
            if (work == null || (store.row("works", "id", c.str("id")) == null && work.getIntValue("uid") != c.uid())) {
                throw new Fail(404, "该动态已删除");
            }
            JSONObject dynamic = dynamic(store, c.me(), work);
            dynamic.put("shareUrl", c.baseUrl() + "/h5/community/detail?id=" + work.getString("id"));
            work.put("browseNum", work.getIntValue("browseNum") + 1);
            return dynamic;
        });

        s.post("/api/v1/comments", c -> {
            String wid = c.str("wid");
            int me = c.uid();
            List<JSONObject> rows = comments(store, wid);
            rows.sort(Comparator.comparingLong((JSONObject r) -> -r.getLongValue("created_at")));
            // The comment its post's author pinned first (PostCalls: top/create).
            rows.sort(Comparator.comparing((JSONObject r) -> !r.getBooleanValue("isTop")));
            int page = Math.max(1, c.num("page", 1));
            int size = Math.max(1, c.num("size", 10));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                JSONObject row = rows.get(i);
                JSONObject comment = comment(store, me, row);
                JSONObject replys = new JSONObject();
                JSONArray replies = new JSONArray();
                for (JSONObject reply : store.rows("comments", "commentsId", row.getString("id"))) {
                    replies.add(comment(store, me, reply));
                }
                replys.put("total", replies.size());
                replys.put("list", replies);
                comment.put("replys", replys);
                list.add(comment);
            }
            JSONObject data = new JSONObject();
            data.put("total", String.valueOf(rows.size()));
            data.put("worksTag", 2);
            data.put("list", list);
            return data;
        });

        // A comment, or a reply to one (comment_id/commentsId name the thread, replyUid whom it answers).
        s.post("/api/v1/addComment", c -> {
            JSONObject work = store.row("works", "id", c.str("wid"));
            if (work == null) {
                throw new Fail(404, "该动态已删除");
            }
            if (c.str("content").trim().isEmpty() && c.str("imgUrl").isEmpty() && c.str("audio_url").isEmpty()) {
                throw new Fail(400, "评论内容不能为空");
            }
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("comments", "id"));
            row.put("wid", work.getString("id"));
            row.put("uid", c.uid());
            row.put("content", c.str("content"));
            row.put("imgUrl", c.str("imgUrl"));
            row.put("audioUrl", c.str("audio_url"));
            row.put("audioTime", c.num("audio_time", 0));
            String thread = c.str("commentsId").isEmpty() ? c.str("comment_id") : c.str("commentsId");
            if (!thread.isEmpty()) {
                row.put("commentsId", thread);
                row.put("replyUid", c.str("replyUid").isEmpty() ? c.str("rep_uid") : c.str("replyUid"));
                row.put("replyId", c.str("parentId"));
            }
            row.put("created_at", Store.now());
            store.table("comments").add(row);
            work.put("commentNum", comments(store, work.getString("id")).size());
            JSONObject data = new JSONObject();
            data.put("id", row.getString("id"));
            return data;
        });

        // The system's words: report reasons, quick replies and emoji (a catalogue).
        s.post("/api/v1/sysWord", c -> store.seedObject("sysWord"));

        // A report of a post, comment, user or group (type) for one of those reasons: kept once per
        // caller and content; isReport says the caller had reported it before.
        s.post("/api/v1/report", c -> {
            boolean before = store.rows("reports", "content_id", c.str("content_id")).stream()
                    .anyMatch(r -> r.getIntValue("uid") == c.uid() && r.getString("type").equals(c.str("type")));
            if (!before) {
                JSONObject row = new JSONObject();
                row.put("uid", c.uid());
                for (String key : new String[]{"content_id", "report_id", "describe", "pic_ids", "type", "fromType", "fromId"}) {
                    row.put(key, c.str(key));
                }
                row.put("created_at", Store.now());
                store.table("reports").add(row);
            }
            JSONObject data = new JSONObject();
            data.put("isReport", before);
            return data;
        });

        // Replies the comment box suggests for a post: the catalogue's, addressed to its author.
        s.post("/api/v3/comment/ai-notice", c -> {
            JSONObject work = store.row("works", "id", c.str("wid"));
            if (work == null) {
                throw new Fail(404, "该动态已删除");
            }
            JSONObject author = store.user(work.getIntValue("uid"));
            JSONArray list = new JSONArray();
            for (Object text : store.seedObject("sysWord").getJSONArray("commentText")) {
                list.add(author == null ? text : author.getString("nickname") + "，" + text);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        s.post("/api/v1/delComment", c -> {
            JSONObject row = store.row("comments", "id", c.str("id"));
            if (row == null) {
                throw new Fail(404, "评论不存在");
            }
            JSONObject work = store.row("works", "id", row.getString("wid"));
            if (row.getIntValue("uid") != c.uid() && (work == null || work.getIntValue("uid") != c.uid())) {
                throw new Fail(403, "无权删除该评论");
            }
            store.table("comments").remove(row);
            store.table("comments").removeAll(store.rows("comments", "commentsId", row.getString("id")));
            if (work != null) {
                work.put("commentNum", comments(store, work.getString("id")).size());
            }
            return new JSONObject();
        });

        s.post("/api/v1/delDynamic", c -> {
            JSONObject work = store.row("works", "id", c.str("id"));
            if (work == null || work.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "无权删除该动态");
            }
            store.table("works").remove(work);
            store.table("comments").removeAll(store.rows("comments", "wid", work.getString("id")));
            return new JSONObject();
        });

        // The publish screen's texts: hints for the input and what the user may add.
        s.post("/api/v1/beforeSaveWork", c -> {
            JSONObject data = new JSONObject();
            data.putAll(store.seedObject("publishTexts"));
            data.put("workNum", published(store, w -> w.getIntValue("uid") == c.uid()).size());
            data.put("couldAddRandBonus", true);
            data.put("isAbTest", false);
            return data;
        });

        // The risk check on text: flagged when it holds one of the catalogue's forbidden words.
        s.post("/api/v2/risk-control/text-check", c -> {
            String text = c.str("text");
            JSONArray words = new JSONArray();
            for (Object word : store.table("riskWords")) {
                if (text.contains(String.valueOf(word))) {
                    words.add(word);
                }
            }
            JSONObject data = new JSONObject();
            data.put("status", words.isEmpty());
            data.put("violationWords", words);
            data.put("msg", words.isEmpty() ? "" : "内容包含违规词：" + words.getString(0));
            return data;
        });

        // Publishing (and an article's draft, isPublish 0, kept apart until a save with its wid publishes it).
        s.post("/api/v1/save", c -> {
            JSONObject body = c.json == null ? new JSONObject() : c.json;
            String title = body.getString("title") == null ? "" : body.getString("title");
            String content = body.getString("content") == null ? "" : body.getString("content");
            JSONArray annexes = body.getJSONArray("annexIds");
            if (title.trim().isEmpty() && content.trim().isEmpty() && (annexes == null || annexes.isEmpty())) {
                throw new Fail(400, "请输入内容");
            }
            boolean draft = body.containsKey("isPublish") && body.getIntValue("isPublish") == 0;
            JSONObject work = null;
            String wid = body.getString("wid");
            if (wid != null && !wid.isEmpty() && !"0".equals(wid)) {
                work = store.row("works", "id", wid);
                if (work == null) {
                    work = store.row("drafts", "id", wid);
                }
                if (work == null || work.getIntValue("uid") != c.uid()) {
                    throw new Fail(403, "无权编辑该动态");
                }
                if (!draft && store.table("drafts").remove(work)) {
                    work.put("created_at", Store.now());
                    store.table("works").add(work);
                }
            }
            if (work == null) {
                work = new JSONObject();
                work.put("id", Math.max(store.nextId("works", "id"), store.nextId("drafts", "id")));
                work.put("uid", c.uid());
                work.put("created_at", Store.now());
                store.table(draft ? "drafts" : "works").add(work);
            }
            work.put("title", title);
            work.put("content", content);
            work.put("type", body.getIntValue("type"));
            work.put("unType", body.getIntValue("unType") == 0 ? 1 : body.getIntValue("unType"));
            work.put("pics", pics(store, annexes));
            work.put("groupId", body.getString("groupId") == null ? "" : body.getString("groupId"));
            work.put("location", body.getString("location") == null ? "" : body.getString("location"));
            // A post only its author and relationUid see (a pair's private space: PostCalls' works/secret).
            work.put("relationUid", body.getString("relationUid") == null ? "" : body.getString("relationUid"));
            work.put("unnamed", body.getBooleanValue("unnamed"));
            work.put("topics", topics(store, c.uid(), body.getJSONArray("topicIds")));
            if (body.getIntValue("bonusId") > 0) {
                JSONObject bonus = store.row("bonuses", "bid", body.getString("bonusId"));
                if (bonus != null && bonus.getIntValue("uid") == c.uid()) {
                    bonus.put("wid", work.getString("id"));
                    work.put("bonusId", bonus.getString("bid"));
                }
            }
            JSONObject data = new JSONObject();
            data.put("id", work.getIntValue("id"));
            data.put("url", "");
            // Published at once: status 0, not held for review.
            JSONObject status = new JSONObject();
            status.put("status", 0);
            data.put("releaseStatusInfo", status);
            data.put("firstWorksToday", false);
            data.put("systemBonusPop", false);
            return data;
        });

        // Posts found by words of their title or text (no keyword: the newest), the words marked in
        // displayTitle and displayContent (HTML, as the search list renders them).
        s.post("/api/v1/dynamicSearch", c -> {
            String keyword = c.str("keyword").trim();
            JSONObject data = feed(store, c.me(), w -> keyword.isEmpty() || (w.getString("title") + " " + w.getString("content")).contains(keyword),
                    c.num("page", 1), c.num("size", 10));
            for (Object o : data.getJSONArray("list")) {
                JSONObject d = (JSONObject) o;
                d.put("displayTitle", marked(d.getString("title"), keyword));
                d.put("displayContent", marked(d.getString("content"), keyword));
            }
            return data;
        });
    }

    // ---------------------------------------------------------------- search, topics, Q&A, the bonus

    private static void registerCommunity(StandInServer s) {
        Store store = s.store;

        // Users to meet: the ones the caller does not follow yet.
        s.post("/api/v1/home/recommend-user", c -> {
            int me = c.uid();
            List<JSONObject> users = new ArrayList<>();
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                if (u.getIntValue("uid") != me && !follows(store, me, u.getIntValue("uid"))) {
                    users.add(u);
                }
            }
            return members(store, me, users, c.num("page", 1), c.num("number", 10));
        });

        // Users by nickname (or uid).
        s.post("/api/v1/search/users", c -> {
            int me = c.uid();
            String keyword = c.str("keyword").trim();
            List<JSONObject> users = new ArrayList<>();
            for (Object o : store.table("users")) {
                JSONObject u = (JSONObject) o;
                if (!keyword.isEmpty() && u.getIntValue("uid") != me
                        && (String.valueOf(u.getString("nickname")).contains(keyword) || u.getString("uid").equals(keyword))) {
                    users.add(u);
                }
            }
            return members(store, me, users, c.num("page", 1), c.num("number", 20));
        });

        // Groups by name or introduction (or gid).
        s.post("/api/v1/search/groups", c -> {
            int me = c.uid();
            String keyword = c.str("keyword").trim();
            List<JSONObject> groups = new ArrayList<>();
            for (Object o : store.table("groups")) {
                JSONObject g = (JSONObject) o;
                if (!keyword.isEmpty() && (g.getString("name").contains(keyword)
                        || String.valueOf(g.getString("introduction")).contains(keyword) || g.getString("gid").equals(keyword))) {
                    groups.add(g);
                }
            }
            int number = Math.max(1, c.num("number", 20));
            int page = Math.max(1, c.num("page", 1));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * number; i < Math.min(groups.size(), page * number); i++) {
                list.add(island(store, me, groups.get(i)));
            }
            return list;
        });

        // The topics most posted in.
        s.post("/api/v1/hotTopic", c -> {
            List<JSONObject> topics = topicsByPosts(store);
            JSONArray top = new JSONArray();
            for (JSONObject t : topics.subList(0, Math.min(5, topics.size()))) {
                top.add(topic(store, c.uid(), t));
            }
            JSONObject data = new JSONObject();
            data.put("top", top);
            data.put("interest", new JSONArray());
            data.put("publishWorkIcon", "");
            return data;
        });

        // Topics by title words (no query: the most posted in).
        s.post("/api/v1/topicQuery", c -> {
            String query = c.str("query").trim();
            List<JSONObject> topics = topicsByPosts(store);
            topics.removeIf(t -> !query.isEmpty() && !t.getString("title").contains(query));
            int size = Math.max(1, c.num("size", 20));
            int page = Math.max(1, c.num("page", 1));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(topics.size(), page * size); i++) {
                list.add(topic(store, c.uid(), topics.get(i)));
            }
            return list;
        });

        // A topic's page: its info and its posts, newest (type 1) or most praised first.
        s.post("/api/v1/topicDetail", c -> {
            JSONObject t = store.row("topics", "id", c.str("id"));
            if (t == null) {
                throw new Fail(404, "话题不存在");
            }
            String id = t.getString("id");
            List<JSONObject> works = published(store, w -> w.getJSONArray("topics") != null && w.getJSONArray("topics").contains(id));
            if (c.num("type", 0) != 1) {
                works.sort(Comparator.comparingInt((JSONObject w) -> -praiseCount(store, 1, w.getString("id"))));
            }
            JSONObject data = page(store, c.me(), works, c.num("page", 1), 10);
            JSONObject info = topic(store, c.uid(), t);
            info.put("id", t.getIntValue("id"));
            data.put("info", info);
            data.put("type", c.num("type", 0));
            data.put("shareUrl", "");
            return data;
        });

        s.post("/api/v1/updateBrowse", c -> {
            JSONObject t = store.row("topics", "id", c.str("topicId"));
            if (t != null) {
                t.put("browseNum", t.getIntValue("browseNum") + 1);
            }
            return new JSONObject();
        });

        // Following a topic (a toggle).
        s.post("/api/v1/topic/follow", c -> {
            if (store.row("topics", "id", c.str("topicId")) == null) {
                throw new Fail(404, "话题不存在");
            }
            JSONObject data = new JSONObject();
            for (JSONObject f : store.rows("topicFollows", "uid", c.uid())) {
                if (f.getString("topicId").equals(c.str("topicId"))) {
                    store.table("topicFollows").remove(f);
                    data.put("status", 0);
                    return data;
                }
            }
            JSONObject f = new JSONObject();
            f.put("uid", c.uid());
            f.put("topicId", c.str("topicId"));
            store.table("topicFollows").add(f);
            data.put("status", 1);
            return data;
        });

        // A new topic (status 1), or the one of that title (status 2), which the creator then follows.
        s.post("/api/v1/topic/create", c -> {
            String title = c.str("title").trim();
            if (title.isEmpty()) {
                throw new Fail(400, "请输入话题");
            }
            JSONObject t = store.row("topics", "title", title);
            JSONObject data = new JSONObject();
            data.put("status", t == null ? 1 : 2);
            if (t == null) {
                t = newTopic(store, c.uid(), title);
            }
            data.put("id", t.getIntValue("id"));
            return data;
        });

        // The caller's topics: 1 followed, 2 posted in, 3 created; each with the caller's latest posts in it.
        s.post("/api/v1/topic/follow/me", c -> {
            int me = c.uid();
            int type = c.num("type", 1);
            List<JSONObject> topics = new ArrayList<>();
            for (Object o : store.table("topics")) {
                JSONObject t = (JSONObject) o;
                String id = t.getString("id");
                boolean mine;
                if (type == 1) {
                    mine = store.rows("topicFollows", "uid", me).stream().anyMatch(f -> f.getString("topicId").equals(id));
                } else if (type == 2) {
                    mine = !published(store, w -> w.getIntValue("uid") == me && w.getJSONArray("topics") != null && w.getJSONArray("topics").contains(id)).isEmpty();
                } else {
                    mine = t.getIntValue("uid") == me;
                }
                if (mine) {
                    topics.add(t);
                }
            }
            int size = Math.max(1, c.num("size", 10));
            int page = Math.max(1, c.num("page", 1));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(topics.size(), page * size); i++) {
                JSONObject t = topics.get(i);
                String id = t.getString("id");
                JSONObject info = new JSONObject();
                info.put("id", t.getIntValue("id"));
                info.put("title", t.getString("title"));
                info.put("unType", 1);
                info.put("talkNum", topicPosts(store, id));
                info.put("realBrowseNum", t.getIntValue("browseNum"));
                JSONArray works = new JSONArray();
                for (JSONObject w : published(store, w -> w.getIntValue("uid") == me && w.getJSONArray("topics") != null && w.getJSONArray("topics").contains(id))) {
                    JSONObject work = new JSONObject();
                    work.put("id", w.getIntValue("id"));
                    work.put("uid", me);
                    work.put("title", w.getString("title").isEmpty() ? w.getString("content") : w.getString("title"));
                    work.put("avatar", c.me().getString("avatar"));
                    works.add(work);
                }
                JSONObject row = new JSONObject();
                row.put("info", info);
                row.put("work", works);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // Asking: allowed with the gold amounts the catalogue offers.
        s.post("/api/v2/question/before-ask", c -> {
            JSONObject data = new JSONObject();
            data.put("canAsk", true);
            data.put("coin", store.seedObject("qaConfig").getJSONArray("coin"));
            return data;
        });

        s.post("/api/v2/question/create", c -> {
            JSONObject body = c.json == null ? new JSONObject() : c.json;
            String title = body.getString("title") == null ? "" : body.getString("title").trim();
            if (title.isEmpty()) {
                throw new Fail(400, "请输入问题");
            }
            JSONObject me = c.me();
            int coin = body.getIntValue("coin");
            if (coin > 0 && MineCalls.gold(me) < coin) {
                throw new Fail(421, "金币不足");
            }
            if (coin > 0) {
                MineCalls.addGold(store, me, -coin, 2, "悬赏提问");
            }
            JSONObject q = new JSONObject();
            q.put("id", store.nextId("questions", "id"));
            q.put("uid", c.uid());
            q.put("title", title);
            q.put("content", body.getString("content") == null ? "" : body.getString("content"));
            q.put("coin", coin);
            q.put("unnamed", body.getBooleanValue("unnamed"));
            q.put("annexes", body.getJSONArray("annexes") == null ? new JSONArray() : body.getJSONArray("annexes"));
            q.put("created_at", Store.now());
            store.table("questions").add(q);
            JSONObject data = new JSONObject();
            data.put("id", q.getIntValue("id"));
            return data;
        });

        s.post("/api/v2/question/detail", c -> {
            JSONObject q = store.row("questions", "id", c.str("id"));
            if (q == null) {
                throw new Fail(404, "问题不存在");
            }
            List<JSONObject> answers = published(store, w -> q.getString("id").equals(w.getString("questionId")));
            JSONObject data = page(store, c.me(), answers, c.num("page", 1), 10);
            JSONObject question = new JSONObject();
            question.put("id", q.getIntValue("id"));
            question.put("title", q.getString("title"));
            question.put("content", q.getString("content"));
            question.put("coin", q.getIntValue("coin"));
            question.put("unnamed", q.getBooleanValue("unnamed"));
            question.put("answerNum", answers.size());
            question.put("status", 1);
            question.put("isFollow", false);
            question.put("user", author(store.user(q.getIntValue("uid"))));
            question.put("annexes", q.getJSONArray("annexes"));
            data.put("question", question);
            data.put("shareToChat", false);
            return data;
        });

        // The questions: 1 the caller's own, else everyone's, newest first.
        s.post("/api/v2/question/list", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : store.table("questions")) {
                JSONObject q = (JSONObject) o;
                if (c.num("type", 0) != 1 || q.getIntValue("uid") == c.uid()) {
                    rows.add(q);
                }
            }
            rows.sort(Comparator.comparingLong((JSONObject q) -> -q.getLongValue("created_at")));
            int size = Math.max(1, c.num("size", 10));
            int page = Math.max(1, c.num("page", 1));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                JSONObject q = rows.get(i);
                JSONObject item = new JSONObject();
                item.put("id", q.getIntValue("id"));
                item.put("title", q.getString("title"));
                item.put("content", q.getString("content"));
                item.put("coin", q.getIntValue("coin"));
                item.put("user", author(store.user(q.getIntValue("uid"))));
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // A paid bonus for the post about to be published: the gold leaves the author's balance.
        s.post("/api/v3/bonus/create-trends-bonus", c -> {
            int total = c.num("total", 0);
            int number = c.num("number", 0);
            if (total <= 0 || number <= 0 || number > total) {
                throw new Fail(400, "红包金额或个数不正确");
            }
            JSONObject me = c.me();
            if (MineCalls.gold(me) < total) {
                throw new Fail(421, "金币不足");
            }
            MineCalls.addGold(store, me, -total, 2, "动态红包");
            JSONObject bonus = new JSONObject();
            bonus.put("bid", String.valueOf(store.nextId("bonuses", "bid")));
            bonus.put("uid", c.uid());
            bonus.put("type", c.num("type", 11));
            bonus.put("total", total);
            bonus.put("number", number);
            bonus.put("created_at", Store.now());
            store.table("bonuses").add(bonus);
            JSONObject data = new JSONObject();
            data.put("bid", bonus.getIntValue("bid"));
            return data;
        });

        s.post("/api/v1/works/bonusInfo", c -> {
            JSONObject work = store.row("works", "id", c.str("workId"));
            JSONObject bonus = work == null || work.getString("bonusId") == null ? null : store.row("bonuses", "bid", work.getString("bonusId"));
            if (bonus == null) {
                throw new Fail(404, "红包不存在");
            }
            JSONObject owner = store.user(bonus.getIntValue("uid"));
            JSONObject data = new JSONObject();
            data.put("uid", bonus.getIntValue("uid"));
            data.put("bonusId", bonus.getIntValue("bid"));
            data.put("type", 2);
            data.put("avatar", owner == null ? "" : owner.getString("avatar"));
            data.put("nickname", owner == null ? "" : owner.getString("nickname"));
            data.put("thanksText", new JSONArray());
            data.put("bonusNum", bonus.getIntValue("number"));
            data.put("claimedBonusNum", store.rows("bonusDraws", "bid", bonus.getString("bid")).size());
            return data;
        });

        s.post("/api/v3/bonus/trends-list", c -> {
            JSONObject bonus = store.row("bonuses", "bid", c.str("bid"));
            if (bonus == null) {
                throw new Fail(404, "红包不存在");
            }
            List<JSONObject> draws = store.rows("bonusDraws", "bid", bonus.getString("bid"));
            JSONArray list = new JSONArray();
            int mine = 0;
            int drawn = 0;
            for (JSONObject d : draws) {
                JSONObject u = store.user(d.getIntValue("uid"));
                JSONObject row = new JSONObject();
                row.put("uid", d.getIntValue("uid"));
                row.put("nickname", u == null ? "" : u.getString("nickname"));
                row.put("avatar", u == null ? "" : u.getString("avatar"));
                row.put("amount", d.getIntValue("amount"));
                row.put("createdAt", timeText(d.getLongValue("created_at")));
                row.put("bonusDesc", "");
                list.add(row);
                drawn += d.getIntValue("amount");
                if (d.getIntValue("uid") == c.uid()) {
                    mine = d.getIntValue("amount");
                }
            }
            JSONObject data = new JSONObject();
            data.put("amount", mine);
            data.put("describe", String.format("已领取%d/%d个，共%d/%d金币", draws.size(), bonus.getIntValue("number"), drawn, bonus.getIntValue("total")));
            data.put("list", list);
            return data;
        });

        // Sharing a post counts, and draws its bonus once per user while any is left (-1: none drawn).
        s.post("/api/v1/shareAdd", c -> {
            JSONObject work = store.row("works", "id", c.str("id"));
            if (work == null) {
                throw new Fail(404, "该动态已删除");
            }
            work.put("shareNum", work.getIntValue("shareNum") + 1);
            int got = -1;
            JSONObject bonus = work.getString("bonusId") == null ? null : store.row("bonuses", "bid", work.getString("bonusId"));
            if (bonus != null && bonus.getIntValue("uid") != c.uid()) {
                List<JSONObject> draws = store.rows("bonusDraws", "bid", bonus.getString("bid"));
                if (draws.size() < bonus.getIntValue("number") && draws.stream().noneMatch(d -> d.getIntValue("uid") == c.uid())) {
                    int left = bonus.getIntValue("total");
                    for (JSONObject d : draws) {
                        left -= d.getIntValue("amount");
                    }
                    got = draws.size() == bonus.getIntValue("number") - 1 ? left : bonus.getIntValue("total") / bonus.getIntValue("number");
                    JSONObject draw = new JSONObject();
                    draw.put("bid", bonus.getString("bid"));
                    draw.put("uid", c.uid());
                    draw.put("amount", got);
                    draw.put("created_at", Store.now());
                    store.table("bonusDraws").add(draw);
                    MineCalls.addGold(store, c.me(), got, 3, "领取动态红包");
                }
            }
            JSONObject data = new JSONObject();
            data.put("getCoinNumFormWorkBonus", got);
            return data;
        });

        // More to read under a post: the most praised posts.
        s.post("/api/v2/works/weights/essence", c -> {
            List<JSONObject> works = published(store, w -> true);
            works.sort(Comparator.comparingInt((JSONObject w) -> -praiseCount(store, 1, w.getString("id"))));
            return page(store, c.me(), works, c.num("page", 1), c.num("size", 10));
        });
    }

    // ---------------------------------------------------------------- the part's other lists: interests, ranks, Q&A, albums, editors, gifts

    private static void registerLists(StandInServer s) {
        Store store = s.store;

        // The interest types: the caller's own (the tags picked at sign-up) and the others.
        s.post("/api/v1/interest/list", c -> interests(store, c.me()));
        s.post("/api/v1/interest/groups", c -> interests(store, c.me()));

        // The interest types by how many users picked them.
        s.post("/api/v1/interest/hot-list", c -> {
            List<JSONObject> tags = new ArrayList<>();
            for (Object o : store.table("interestTags")) {
                tags.add((JSONObject) o);
            }
            tags.sort(Comparator.comparingInt((JSONObject t) -> -interestUsers(store, t.getString("id"))));
            JSONArray list = new JSONArray();
            for (JSONObject t : tags) {
                list.add(interest(t, hasInterest(c.me(), t.getString("id"))));
            }
            return list;
        });

        // One interest type with its groups.
        s.post("/api/v1/interest/detail", c -> {
            JSONObject tag = store.row("interestTags", "id", c.str("id"));
            if (tag == null) {
                throw new Fail(404, "兴趣不存在");
            }
            JSONObject data = interest(tag, hasInterest(c.me(), tag.getString("id")));
            JSONArray groups = new JSONArray();
            for (Object o : store.table("groups")) {
                JSONObject g = (JSONObject) o;
                if (tag.getString("id").equals(g.getString("interestTypeId"))) {
                    groups.add(island(store, c.uid(), group(store, g.getString("gid"))));
                }
            }
            data.put("goups", groups);
            return data;
        });

        // The group categories of the find page: the interest types.
        s.post("/api/v4/group/category", c -> {
            JSONArray list = new JSONArray();
            for (Object o : store.table("interestTags")) {
                list.add(interest((JSONObject) o, hasInterest(c.me(), ((JSONObject) o).getString("id"))));
            }
            return list;
        });

        // The content categories a post may be tagged with, none chosen: the publish page's chooser (DiscoverySelectInterestActivity)
        // reads isSet as chosen for the post, and puts the tags the post has apart from this list.
        s.post("/api/v2/cate/list", c -> {
            JSONArray list = new JSONArray();
            for (Object o : store.table("interestTags")) {
                JSONObject t = (JSONObject) o;
                JSONObject cate = interest(t, false);
                cate.put("title", t.getString("name"));
                list.add(cate);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // The caller's groups, a page at a time.
        s.post("/api/v1/group/my-list", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : store.table("groups")) {
                JSONObject g = group(store, ((JSONObject) o).getString("gid"));
                if (isMember(g, c.uid())) {
                    JSONObject row = island(store, c.uid(), g);
                    JSONArray avatars = new JSONArray();
                    for (Object uid : g.getJSONArray("members")) {
                        JSONObject member = store.user(((Number) uid).intValue());
                        if (member != null && avatars.size() < 3) {
                            avatars.add(member.getString("avatar") == null ? "" : member.getString("avatar"));
                        }
                    }
                    row.put("avatars", avatars);
                    list.add(row);
                }
            }
            return new JSONArray(new ArrayList<>(slice(list, c.num("page", 1), c.num("number", 20))));
        });

        // The caller's groups.
        s.post("/api/v2/group/my-list", c -> {
            JSONArray list = new JSONArray();
            for (Object o : store.table("groups")) {
                JSONObject g = group(store, ((JSONObject) o).getString("gid"));
                if (isMember(g, c.uid())) {
                    list.add(island(store, c.uid(), g));
                }
            }
            return list;
        });

        // Groups by activity (posts into the group in the period, and members): type 0 all, else an interest type.
        s.post("/api/v1/group/rankings", c -> {
            int type = c.num("type", 0);
            long since = periodStart(c.str("timeType"));
            List<JSONObject> groups = rankedGroups(store, g -> type <= 0 || type == g.getIntValue("interestTypeId"), since);
            JSONArray rankings = new JSONArray();
            JSONObject mine = null;
            for (int i = 0; i < groups.size(); i++) {
                JSONObject row = island(store, c.uid(), groups.get(i));
                row.put("ranking", i + 1);
                row.put("active", groupActive(store, groups.get(i), since));
                rankings.add(row);
                if (groups.get(i).getString("gid").equals(c.str("gid"))) {
                    mine = new JSONObject();
                    mine.put("gid", groups.get(i).getIntValue("gid"));
                    mine.put("name", row.getString("name"));
                    mine.put("avatar", row.getString("avatar"));
                    mine.put("active", row.getIntValue("active"));
                    mine.put("ranking", i + 1);
                }
            }
            JSONObject data = new JSONObject();
            data.put("rankings", rankings);
            data.put("groupRanking", mine);
            data.put("rankStr", "按活跃值排名");
            return data;
        });

        // The three most active groups.
        s.post("/api/v5/group/rankings-top", c -> {
            List<JSONObject> groups = rankedGroups(store, g -> true, periodStart(c.str("timeType")));
            JSONArray rankings = new JSONArray();
            for (int i = 0; i < Math.min(3, groups.size()); i++) {
                JSONObject row = new JSONObject();
                row.put("ranking", i + 1);
                row.put("avatar", groups.get(i).getString("avatar"));
                row.put("gid", groups.get(i).getString("gid"));
                rankings.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("rankings", rankings);
            return data;
        });

        // The hot groups: the most active first.
        s.post("/api/v5/group/hot-lists", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject g : rankedGroups(store, g -> true, 0)) {
                list.add(island(store, c.uid(), g));
            }
            return list;
        });

        // Groups for the matchmaking page: those the caller is not in, the biggest first.
        s.post("/api/v4/home/recommend-group-blind", c -> {
            List<JSONObject> groups = new ArrayList<>();
            for (Object o : store.table("groups")) {
                JSONObject g = group(store, ((JSONObject) o).getString("gid"));
                if (!isMember(g, c.uid())) {
                    groups.add(g);
                }
            }
            groups.sort(Comparator.comparingInt((JSONObject g) -> -g.getJSONArray("members").size()));
            JSONArray list = new JSONArray();
            for (JSONObject g : groups.subList(0, Math.min(3, groups.size()))) {
                list.add(island(store, c.uid(), g));
            }
            JSONObject data = new JSONObject();
            data.put("groups", list);
            return data;
        });

        // A group's honours (none is awarded here), with its creation time.
        s.post("/api/v8/group/honor-list", c -> {
            JSONObject g = group(store, c.str("gid"));
            JSONObject info = new JSONObject();
            info.put("createdAt", g.getLongValue("created_at"));
            List<JSONObject> honors = store.rows("groupHonors", "gid", g.getString("gid"));
            JSONObject data = new JSONObject();
            data.put("group", info);
            data.put("redTotal", honors.size());
            data.put("rankTotal", 0);
            data.put("honorList", slice(honors, c.num("page", 1), c.num("number", 10)));
            return data;
        });

        // The groups that hold a red flag (an honour; none is awarded here).
        s.post("/api/v6/group/red", c -> {
            JSONArray groups = new JSONArray();
            for (Object o : store.table("groups")) {
                JSONObject g = (JSONObject) o;
                if (!store.rows("groupHonors", "gid", g.getString("gid")).isEmpty()) {
                    groups.add(island(store, c.uid(), group(store, g.getString("gid"))));
                }
            }
            JSONObject data = new JSONObject();
            data.put("groups", groups);
            return data;
        });

        // The traffic cards used for the group (none is sold here).
        s.post("/api/v6/group/flow-log", c -> {
            JSONObject data = new JSONObject();
            data.put("list", slice(store.rows("groupFlowCards", "gid", c.str("gid")), c.num("page", 1), c.num("number", 20)));
            return data;
        });

        // The group's treasure chests: each opens with one more gift the caller gave in the group today.
        s.post("/api/v7/group/box", c -> {
            JSONObject g = group(store, c.str("gid"));
            long dayStart = Store.now() / 86400 * 86400;
            int power = 0;
            for (JSONObject r : store.rows("giftRecords", "uid", c.uid())) {
                if (r.getIntValue("source") == 4 && g.getString("gid").equals(r.getString("sourceId")) && r.getLongValue("created_at") >= dayStart) {
                    power += Math.max(1, r.getIntValue("number"));
                }
            }
            JSONArray list = new JSONArray();
            JSONArray boxes = store.table("groupBoxes");
            for (int i = 0; i < boxes.size(); i++) {
                JSONObject box = new JSONObject();
                box.putAll(boxes.getJSONObject(i));
                box.put("is_lock", power > i ? 0 : 1);
                list.add(box);
            }
            JSONObject data = new JSONObject();
            data.put("status", power == 0 ? 2 : 0);
            data.put("power", power);
            data.put("list", list);
            return data;
        });

        // The chests' prizes the caller took (none is opened here).
        s.post("/api/v7/group/box-reward", c -> {
            JSONObject data = new JSONObject();
            data.put("list", slice(store.rows("groupBoxRewards", "uid", c.uid()), c.num("page", 1), c.num("number", 10)));
            return data;
        });

        // The members of the group's discussion group (none is made here).
        s.post("/api/v3/discussgroup/member-ids", c -> {
            JSONObject discuss = store.row("discussGroups", "parentId", c.str("parentId"));
            JSONObject data = new JSONObject();
            data.put("gid", discuss == null ? "" : discuss.getString("gid"));
            JSONArray uids = new JSONArray();
            for (Object uid : discuss == null || discuss.getJSONArray("members") == null ? new JSONArray() : discuss.getJSONArray("members")) {
                uids.add(String.valueOf(uid));
            }
            data.put("uids", uids);
            return data;
        });

        // The group's pinned posts, a page at a time.
        s.post("/api/v3/group-work/top-work-list", c -> {
            JSONObject g = group(store, c.str("gid"));
            return feed(store, c.me(), w -> g.getString("gid").equals(w.getString("groupId")) && w.getBooleanValue("isGroupTop"), c.num("page", 1), 10);
        });

        // A group activity (a post of the group's); made by create-activity. Each look is counted.
        s.post("/api/v2/group/activity-detail", c -> {
            JSONObject a = store.row("groupActivities", "id", c.str("id"));
            if (a == null) {
                throw new Fail(404, "活动不存在");
            }
            a.put("views", a.getIntValue("views") + 1);
            return GroupCalls.activityBean(store, c.uid(), a);
        });

        // The offline activities on offer, and the caller's own (none is made here).
        s.post("/api/v8/activity-offline/list", c -> offlineActivities(store, c, a -> true));
        s.post("/api/v8/activity-offline/my-list", c -> offlineActivities(store, c, a -> a.getIntValue("uid") == c.uid()));

        // The banners set up for a place (an activity page, a group's task page; none is set up here).
        s.post("/api/v2/index/unified_activity_ad", c -> new JSONArray(new ArrayList<>(store.rows("activityAds", "type", c.num("type", 0)))));
        s.post("/api/v1/courseBanner", c -> new JSONArray(new ArrayList<>(store.rows("activityAds", "type", c.num("type", 0)))));

        // Who bought matchmaking exposure (nothing is paid here), and the durations on offer (a catalogue).
        s.post("/api/v1/blindDate/before-buy-exposure", c -> {
            JSONArray list = new JSONArray();
            for (Object o : store.table("blindExposures")) {
                JSONObject e = (JSONObject) o;
                JSONObject u = store.user(e.getIntValue("uid"));
                JSONObject row = new JSONObject();
                row.put("nickname", u == null ? "" : u.getString("nickname"));
                row.put("dayNum", e.getIntValue("day"));
                row.put("contactNum", store.rows("blindFlowers", "toUid", e.getIntValue("uid")).size());
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("buyInfo", store.table("blindExposureOptions"));
            return data;
        });

        // Topics being talked about: the most posted in.
        s.post("/api/v1/talkingTopics", c -> {
            List<JSONObject> topics = topicsByPosts(store);
            JSONArray list = new JSONArray();
            for (JSONObject t : slice(topics, c.num("page", 1), 20)) {
                list.add(topic(store, c.uid(), t));
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // A user's posts in a topic.
        s.post("/api/v3/works/user-topic-works", c -> {
            String topicId = c.str("topicId");
            String uid = c.str("userId");
            return feed(store, c.me(), w -> w.getString("uid").equals(uid) && w.getJSONArray("topics") != null && w.getJSONArray("topics").contains(topicId),
                    c.num("page", 1), 10);
        });

        // Who praised a post.
        s.post("/api/v2/works/praise/list", c -> {
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject p : store.rows("praises", "id", c.str("wid"))) {
                JSONObject u = store.user(p.getIntValue("uid"));
                if (p.getIntValue("aims") == 1 && u != null) {
                    users.add(u);
                }
            }
            return members(store, c.uid(), users, c.num("page", 1), c.num("size", 20));
        });

        // The users both the caller and toUid follow.
        s.post("/api/v2/works/common-focus", c -> {
            int other = c.num("toUid", 0);
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject f : store.rows("follows", "uid", c.uid())) {
                JSONObject u = store.user(f.getIntValue("toUid"));
                if (u != null && follows(store, other, u.getIntValue("uid"))) {
                    users.add(u);
                }
            }
            return members(store, c.uid(), users, 1, Math.max(1, users.size()));
        });

        // The community's notices: posts marked as notices (none is).
        s.post("/api/v2/works/notice", c -> feed(store, c.me(), w -> w.getBooleanValue("isNotice"), c.num("page", 1), 10));

        // The caller's answers to questions, newest first.
        s.post("/api/v2/question/my-answers", c -> feed(store, c.me(), w -> w.getIntValue("uid") == c.uid() && w.getString("questionId") != null,
                c.num("page", 1), 10));

        // Other users' questions to answer next (not the one just asked), newest first.
        s.post("/api/v2/question/random-list", c -> {
            JSONArray list = new JSONArray();
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : store.table("questions")) {
                JSONObject q = (JSONObject) o;
                if (q.getIntValue("uid") != c.uid() && !q.getString("id").equals(c.str("filterId"))) {
                    rows.add(q);
                }
            }
            rows.sort(Comparator.comparingLong((JSONObject q) -> -q.getLongValue("created_at")));
            for (JSONObject q : rows.subList(0, Math.min(10, rows.size()))) {
                JSONObject item = new JSONObject();
                item.put("id", q.getIntValue("id"));
                item.put("title", q.getString("title"));
                item.put("content", q.getString("content"));
                item.put("coin", q.getIntValue("coin"));
                item.put("answerNum", published(store, w -> q.getString("id").equals(w.getString("questionId"))).size());
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // Talents: the users with the most posts, of an interest type (0 all).
        s.post("/api/v1/user/talent-lists", c -> {
            String type = c.str("type");
            List<JSONObject> users = talents(store, u -> type.isEmpty() || "0".equals(type) || hasInterest(u, type));
            JSONArray list = new JSONArray();
            for (JSONObject u : slice(users, c.num("page", 1), c.num("number", 20))) {
                JSONObject m = member(store, c.uid(), u);
                m.put("recommendIntroduction", m.getString("introduction"));
                m.put("isFans", follows(store, u.getIntValue("uid"), c.uid()) ? 1 : 0);
                JSONObject live = store.rows("lives", "uid", u.getIntValue("uid")).stream()
                        .filter(l -> l.getIntValue("liveStatus") == 3).findFirst().orElse(null);
                m.put("isLive", live == null ? 0 : 1);
                m.put("liveId", live == null ? 0 : live.getIntValue("id"));
                m.put("userInterest", m.getJSONArray("interestTags"));
                list.add(m);
            }
            JSONArray table = new JSONArray();
            for (Object o : store.table("interestTags")) {
                JSONObject tab = new JSONObject();
                tab.put("id", ((JSONObject) o).getString("id"));
                tab.put("title", ((JSONObject) o).getString("name"));
                table.add(tab);
            }
            JSONObject data = new JSONObject();
            data.put("table", table);
            data.put("list", list);
            return data;
        });

        // Whom to invite to answer: the other users with the most posts.
        // What a user is into, for the profile: groups, follows in the viewer's city, followed topics (gorup_show echoed).
        s.post("/api/v3/user/selected-tab", c -> {
            int uid = c.num("other_uid", 0);
            JSONObject viewer = c.me();
            JSONArray groups = new JSONArray();
            for (Object o : store.table("groups")) {
                JSONObject g = group(store, ((JSONObject) o).getString("gid"));
                if (isMember(g, uid)) {
                    groups.add(island(store, viewer.getIntValue("uid"), g));
                }
            }
            List<JSONObject> follows = store.rows("follows", "uid", uid);
            JSONArray follow = new JSONArray();
            for (JSONObject f : follows) {
                JSONObject u = store.user(f.getIntValue("toUid"));
                if (u != null && u.getIntValue("uid") != viewer.getIntValue("uid") && u.getIntValue("currentCityAdcode") == viewer.getIntValue("currentCityAdcode")) {
                    JSONObject row = new JSONObject();
                    row.put("uid", u.getIntValue("uid"));
                    row.put("avatar", u.getString("avatar") == null ? "" : u.getString("avatar"));
                    follow.add(row);
                }
            }
            JSONArray topic = new JSONArray();
            for (JSONObject f : store.rows("topicFollows", "uid", uid)) {
                JSONObject t = store.row("topics", "id", f.getString("topicId"));
                if (t != null) {
                    JSONObject row = new JSONObject();
                    row.put("id", t.getIntValue("id"));
                    row.put("title", t.getString("title"));
                    topic.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("follow_msg", "关注了" + follows.size() + "位岛友");
            data.put("gorup_show", c.num("gorup_show", 1));
            data.put("follow", follow);
            data.put("group", groups);
            data.put("topic", topic);
            return data;
        });

        s.post("/api/v3/user/talent-list", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject u : slice(talents(store, u -> u.getIntValue("uid") != c.uid()), c.num("page", 1), 20)) {
                JSONObject m = member(store, c.uid(), u);
                m.put("uid", u.getIntValue("uid"));
                m.put("recommendIntroduction", m.getString("introduction"));
                list.add(m);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // The gifts given to a post (source 2), newest first.
        s.post("/api/v3/works/send-gift-list", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : store.rows("giftRecords", "sourceId", c.str("wid"))) {
                if (r.getIntValue("source") == 2) {
                    rows.add(r);
                }
            }
            rows.sort(Comparator.comparingLong((JSONObject r) -> -r.getLongValue("created_at")));
            JSONArray list = new JSONArray();
            for (JSONObject r : slice(rows, c.num("page", 1), 20)) {
                JSONObject gift = store.row("gifts", "id", r.getString("giftId"));
                JSONObject row = new JSONObject();
                row.put("id", r.getIntValue("id"));
                row.put("giftId", r.getString("giftId"));
                row.put("giftIcon", gift == null ? "" : gift.getString("icon"));
                row.put("giftCoin", r.getLongValue("money"));
                row.put("num", r.getIntValue("number"));
                row.put("isThanked", r.getIntValue("isThanked"));
                row.put("user", author(store.user(r.getIntValue("uid"))));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("uv", rows.stream().map(r -> r.getIntValue("uid")).distinct().count());
            data.put("list", list);
            return data;
        });

        // The quick gifts under a post: the catalogue's first scene, with how many the caller holds.
        s.post("/api/v6/gift/community-quick-send-gifts", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject g : store.rows("gifts", "sceneId", 1)) {
                JSONObject row = new JSONObject();
                row.put("giftId", g.getIntValue("id"));
                for (String key : new String[]{"name", "money", "charm", "icon", "moveIcon", "animation", "message"}) {
                    row.put(key, g.get(key));
                }
                int held = 0;
                for (JSONObject bag : store.rows("giftBags", "uid", c.uid())) {
                    if (g.getString("id").equals(bag.getString("giftId"))) {
                        held += bag.getIntValue("number");
                    }
                }
                row.put("number", held);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // The editor's review lists: 1 posts to choose from, 2 posts with praise, 3 with comments; those already checked left out.
        s.post("/api/v2/editor/list", c -> {
            int type = c.num("type", 1);
            JSONObject data = feed(store, c.me(), w -> store.rows("editorChecks", "wid", w.getString("id")).isEmpty()
                    && (type == 1 || (type == 2 ? praiseCount(store, 1, w.getString("id")) > 0 : !comments(store, w.getString("id")).isEmpty())),
                    c.num("page", 1), 10);
            // The review type the editor chose (PostCalls: editor/check-tag).
            JSONObject tag = store.row("interestTags", "id", c.me().getString("editorTagId"));
            data.put("interestId", tag == null ? 0 : tag.getIntValue("id"));
            data.put("interestName", tag == null ? "" : tag.getString("name"));
            return data;
        });

        // The editor's checks so far, and the editor.
        s.post("/api/v2/editor/check-history", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject check : slice(store.rows("editorChecks", "uid", c.uid()), c.num("page", 1), 20)) {
                list.add(check);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("user", author(c.me()));
            return data;
        });

        // The channel's albums (none is made here).
        s.post("/api/v2/works/channel-list", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject album : slice(albums(store, a -> a.getIntValue("status") == 1), c.num("page", 1), 20)) {
                JSONObject owner = store.user(album.getIntValue("uid"));
                JSONObject row = new JSONObject();
                row.put("id", album.getIntValue("id"));
                row.put("albumId", album.getIntValue("id"));
                row.put("albumStatus", album.getIntValue("status"));
                row.put("uid", album.getString("uid"));
                row.put("albumTitle", album.getString("title"));
                row.put("coverImg", album.getString("coverImg"));
                JSONObject a = new JSONObject();
                a.put("uid", album.getIntValue("uid"));
                a.put("nickname", owner == null ? "" : owner.getString("nickname"));
                a.put("avatar", owner == null ? "" : owner.getString("avatar"));
                row.put("author", a);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("title", "专辑");
            data.put("list", list);
            return data;
        });

        // A user's albums (getDraft 1: with the unpublished ones).
        s.post("/album/v1/albumList", c -> {
            String uid = c.str("userId").isEmpty() ? String.valueOf(c.uid()) : c.str("userId");
            boolean drafts = c.num("getDraft", 0) == 1 && uid.equals(String.valueOf(c.uid()));
            JSONArray list = new JSONArray();
            for (JSONObject album : slice(albums(store, a -> a.getString("uid").equals(uid) && (drafts || a.getIntValue("status") == 1)),
                    c.num("page", 1), c.num("size", 20))) {
                list.add(albumBean(store, album));
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // A user's published albums (the profile's column).
        s.post("/album/v3/albumList", c -> {
            String uid = c.str("userId").isEmpty() ? String.valueOf(c.uid()) : c.str("userId");
            JSONArray list = new JSONArray();
            for (JSONObject album : slice(albums(store, a -> a.getString("uid").equals(uid) && a.getIntValue("status") == 1),
                    c.num("page", 1), c.num("size", 20))) {
                list.add(albumBean(store, album));
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // An album with its articles.
        s.post("/album/v1/albumArticleList", c -> {
            if (c.num("albumId", 0) == 0) {
                // Album 0 is the caller's 草稿箱: the unpublished articles, newest first.
                List<JSONObject> drafts = store.rows("drafts", "uid", c.uid());
                drafts.sort(Comparator.comparingLong((JSONObject w) -> -w.getLongValue("created_at")));
                JSONObject data = page(store, c.me(), drafts, c.num("page", 1), c.num("size", 10));
                JSONObject box = new JSONObject();
                box.put("id", 0);
                box.put("type", 1);
                box.put("status", 1);
                box.put("title", "草稿箱");
                box.put("uid", String.valueOf(c.uid()));
                box.put("articleNum", drafts.size());
                data.put("album", box);
                return data;
            }
            JSONObject album = store.row("albums", "id", c.str("albumId"));
            if (album == null) {
                throw new Fail(404, "专辑不存在");
            }
            JSONArray ids = album.getJSONArray("articleIds") == null ? new JSONArray() : album.getJSONArray("articleIds");
            JSONObject data = page(store, c.me(), published(store, w -> ids.contains(w.getString("id")) || ids.contains(w.getIntValue("id"))),
                    c.num("page", 1), c.num("size", 10));
            data.put("album", albumBean(store, album));
            return data;
        });

        // The caller's poems (none is written here).
        s.post("/api/v8/works/poetry-list", c -> {
            JSONObject data = new JSONObject();
            data.put("list", slice(store.rows("poems", "uid", c.uid()), c.num("page", 1), c.num("number", 10)));
            return data;
        });
    }

    private static JSONObject interests(Store store, JSONObject me) {
        JSONArray mine = new JSONArray();
        JSONArray others = new JSONArray();
        for (Object o : store.table("interestTags")) {
            JSONObject t = (JSONObject) o;
            boolean set = hasInterest(me, t.getString("id"));
            (set ? mine : others).add(interest(t, set));
        }
        JSONObject data = new JSONObject();
        data.put("myInterest", mine);
        data.put("otherInterest", others);
        data.put("relatedIsland", new JSONArray());
        return data;
    }

    /** An interest type as InterestingBean. */
    private static JSONObject interest(JSONObject tag, boolean set) {
        JSONObject bean = new JSONObject();
        bean.put("id", tag.getString("id"));
        bean.put("name", tag.getString("name"));
        bean.put("icon", tag.getString("icon") == null ? "" : tag.getString("icon"));
        bean.put("isSet", set ? 1 : 0);
        bean.put("isShow", 1);
        return bean;
    }

    private static boolean hasInterest(JSONObject user, String id) {
        JSONArray tags = user.getJSONArray("interestTags");
        return tags != null && tags.stream().anyMatch(t -> id.equals(((JSONObject) t).getString("id")));
    }

    private static int interestUsers(Store store, String id) {
        int n = 0;
        for (Object o : store.table("users")) {
            n += hasInterest((JSONObject) o, id) ? 1 : 0;
        }
        return n;
    }

    /** The users that keep holds who posted, the most posts first. */
    private static List<JSONObject> talents(Store store, Predicate<JSONObject> keep) {
        List<JSONObject> users = new ArrayList<>();
        for (Object o : store.table("users")) {
            JSONObject u = (JSONObject) o;
            if (keep.test(u) && !store.rows("works", "uid", u.getString("uid")).isEmpty()) {
                users.add(u);
            }
        }
        users.sort(Comparator.comparingInt((JSONObject u) -> -store.rows("works", "uid", u.getString("uid")).size()));
        return users;
    }

    /** Seconds since the epoch where a rank period (day, week, month; else all time) starts. */
    private static long periodStart(String timeType) {
        long day = Store.now() / 86400 * 86400;
        switch (timeType) {
            case "day":
                return day;
            case "week":
                return day - 6 * 86400;
            case "month":
                return day - 29 * 86400;
            default:
                return 0;
        }
    }

    /** A group's activity since a time: its posts then, and its members. */
    private static int groupActive(Store store, JSONObject group, long since) {
        return published(store, w -> group.getString("gid").equals(w.getString("groupId")) && w.getLongValue("created_at") >= since).size()
                + group.getJSONArray("members").size();
    }

    private static List<JSONObject> rankedGroups(Store store, Predicate<JSONObject> keep, long since) throws Fail {
        List<JSONObject> groups = new ArrayList<>();
        for (Object o : store.table("groups")) {
            JSONObject g = group(store, ((JSONObject) o).getString("gid"));
            if (keep.test(g)) {
                groups.add(g);
            }
        }
        groups.sort(Comparator.comparingInt((JSONObject g) -> -groupActive(store, g, since)));
        return groups;
    }

    private static JSONObject offlineActivities(Store store, Call c, Predicate<JSONObject> keep) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : store.table("offlineActivities")) {
            if (keep.test((JSONObject) o)) {
                rows.add((JSONObject) o);
            }
        }
        JSONObject data = new JSONObject();
        data.put("list", slice(rows, c.num("page", 1), c.num("number", 10)));
        data.put("canCreate", 1);
        return data;
    }

    private static List<JSONObject> albums(Store store, Predicate<JSONObject> keep) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : store.table("albums")) {
            if (keep.test((JSONObject) o)) {
                rows.add((JSONObject) o);
            }
        }
        return rows;
    }

    /** An album as DiscoveryAlbumEntity. */
    private static JSONObject albumBean(Store store, JSONObject album) {
        JSONObject bean = new JSONObject();
        bean.putAll(album);
        JSONArray ids = album.getJSONArray("articleIds");
        bean.put("articleNum", ids == null ? 0 : ids.size());
        bean.put("user", author(store.user(album.getIntValue("uid"))));
        return bean;
    }

    private static <T> List<T> slice(List<T> rows, int page, int size) {
        size = Math.max(1, size);
        int from = Math.max(0, (Math.max(1, page) - 1) * size);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + size)));
    }

    private static JSONArray members(Store store, int me, List<JSONObject> users, int page, int number) {
        number = Math.max(1, number);
        page = Math.max(1, page);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * number; i < Math.min(users.size(), page * number); i++) {
            list.add(member(store, me, users.get(i)));
        }
        return list;
    }

    private static List<JSONObject> topicsByPosts(Store store) {
        List<JSONObject> topics = new ArrayList<>();
        for (Object o : store.table("topics")) {
            topics.add((JSONObject) o);
        }
        topics.sort(Comparator.comparingInt((JSONObject t) -> -topicPosts(store, t.getString("id"))));
        return topics;
    }

    private static int topicPosts(Store store, String id) {
        return published(store, w -> w.getJSONArray("topics") != null && w.getJSONArray("topics").contains(id)).size();
    }

    /** A topic as TopicEntity / DiscoveryThemeEntity name its fields. */
    private static JSONObject topic(Store store, int me, JSONObject t) {
        JSONObject topic = new JSONObject();
        topic.put("id", t.getString("id"));
        topic.put("uid", t.getString("uid"));
        topic.put("title", t.getString("title"));
        topic.put("displayTitle", "#" + t.getString("title") + "#");
        topic.put("content", t.getString("content"));
        topic.put("summary", t.getString("content"));
        int posts = topicPosts(store, t.getString("id"));
        topic.put("sumNum", posts);
        topic.put("talkNum", posts);
        topic.put("realBrowseNum", t.getIntValue("browseNum"));
        topic.put("unType", 1);
        topic.put("whetherFollow", store.rows("topicFollows", "uid", me).stream().anyMatch(f -> f.getString("topicId").equals(t.getString("id"))));
        // A vote topic's choices, counts and the caller's pick (PostCalls: vote).
        PostCalls.voteInfo(store, me, t, topic);
        return topic;
    }

    // ---------------------------------------------------------------- the group detail's side calls

    private static void registerGroupSide(StandInServer s) {
        Store store = s.store;

        // The group's pinned posts.
        s.post("/api/v3/group-work/get-top-work", c -> {
            JSONObject group = group(store, c.str("gid"));
            JSONObject data = new JSONObject();
            JSONArray list = new JSONArray();
            for (JSONObject w : published(store, w -> group.getString("gid").equals(w.getString("groupId")) && w.getBooleanValue("isGroupTop"))) {
                list.add(dynamic(store, c.me(), w));
            }
            data.put("list", list);
            return data;
        });

        // The avatars of the group's three most active members (most posts in the group).
        s.post("/api/v4/group/ranking-top-img", c -> {
            JSONObject group = group(store, c.str("gid"));
            List<JSONObject> users = new ArrayList<>();
            for (Object uid : group.getJSONArray("members")) {
                JSONObject u = store.user(((Number) uid).intValue());
                if (u != null) {
                    users.add(u);
                }
            }
            users.sort(Comparator.comparingInt((JSONObject u) -> -published(store, w -> group.getString("gid").equals(w.getString("groupId"))
                    && w.getIntValue("uid") == u.getIntValue("uid")).size()));
            JSONArray list = new JSONArray();
            for (int i = 0; i < Math.min(3, users.size()); i++) {
                JSONObject row = new JSONObject();
                row.put("type", i + 1);
                row.put("avatar", users.get(i).getString("avatar"));
                list.add(row);
            }
            return list;
        });

        s.post("/api/v4/group/detail-relevant", c -> {
            JSONObject group = group(store, c.str("gid"));
            JSONObject data = new JSONObject();
            data.put("introduceName", group.getString("name"));
            // The car the caller drives into groups (ChatCalls' use-car), and whether a member has yet to sign today.
            JSONObject car = store.row("groupCarItems", "id", c.me().getString("groupCar"));
            data.put("carAnimation", car == null ? "" : car.getString("animation"));
            data.put("notSign", isMember(group, c.uid()) && !TimCalls.signedToday(store, group.getString("gid"), c.uid()) ? 1 : 0);
            return data;
        });

        // The owner of a group no one else has joined yet is asked to invite.
        s.post("/api/v5/group/invite-new-pop", c -> {
            JSONObject group = group(store, c.str("gid"));
            JSONObject data = new JSONObject();
            data.put("inviteNewPop", role(group, c.uid()) == 1 && group.getJSONArray("members").size() < 2 ? 1 : 0);
            return data;
        });

        // Whom the owner could invite: the users the caller follows who are not in the group.
        s.post("/api/v5/group/invite-new-census", c -> {
            JSONObject group = group(store, c.str("gid"));
            JSONArray list = new JSONArray();
            for (JSONObject f : store.rows("follows", "uid", c.uid())) {
                JSONObject u = store.user(f.getIntValue("toUid"));
                if (u != null && !isMember(group, u.getIntValue("uid"))) {
                    JSONObject row = new JSONObject();
                    row.put("uid", u.getIntValue("uid"));
                    row.put("avatar", u.getString("avatar"));
                    row.put("isShow", 1);
                    list.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("total", list.size());
            data.put("list", list);
            return data;
        });
    }

    // ---------------------------------------------------------------- exercises: a group's offline activities

    private static void registerExercises(StandInServer s) {
        Store store = s.store;

        // The activities not cancelled (category 0: all) by the list's sections, soonest first;
        // offlineStatus names the section: 1 mine (created or applied to), 2 in the caller's city,
        // 3 other cities, 4 ended.
        s.post("/api/v1/offline/list", c -> {
            int category = c.num("category", 0);
            JSONObject me = c.me();
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : store.table("exercises")) {
                JSONObject e = (JSONObject) o;
                if (e.getIntValue("offlineStatus") == 1 && (category == 0 || e.getIntValue("category") == category)) {
                    rows.add(e);
                }
            }
            rows.sort(Comparator.comparingInt((JSONObject e) -> exerciseSection(store, me, e)).thenComparingLong(e -> e.getLongValue("startTime")));
            int size = Math.max(1, c.num("size", 10));
            int page = Math.max(1, c.num("page", 1));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                JSONObject bean = exercise(store, c.uid(), rows.get(i));
                bean.put("offlineStatus", exerciseSection(store, me, rows.get(i)));
                list.add(bean);
            }
            return list;
        });

        // The caller's own: created or applied to.
        s.post("/api/v1/offline/list/my", c -> {
            int me = c.uid();
            JSONArray list = new JSONArray();
            for (Object o : store.table("exercises")) {
                JSONObject e = (JSONObject) o;
                if (e.getIntValue("uid") == me || exerciseApply(store, e.getString("id"), me) != null) {
                    JSONObject bean = exercise(store, me, e);
                    bean.put("offlineStatus", Store.now() < e.getLongValue("endTime") ? 1 : 2); // upcoming, ended
                    list.add(bean);
                }
            }
            return list;
        });

        s.post("/api/v1/offline/info", c -> exercise(store, c.uid(), exerciseRow(store, c.str("id"))));

        // Signing up: a member of the activity's group applies, and waits for the author.
        s.post("/api/v1/offline/apply", c -> {
            JSONObject e = exerciseRow(store, c.str("id"));
            int me = c.uid();
            if (!isMember(group(store, e.getString("groupId")), me)) {
                throw new Fail(400, "请先加入群组");
            }
            if (exerciseApply(store, e.getString("id"), me) != null) {
                throw new Fail(400, "已经报名了");
            }
            if (exerciseApplied(store, e.getString("id"), 1) >= e.getIntValue("peopleNumber")) {
                throw new Fail(400, "人员已满");
            }
            JSONObject apply = new JSONObject();
            apply.put("id", store.nextId("exerciseApplies", "id"));
            apply.put("eid", e.getString("id"));
            apply.put("uid", me);
            apply.put("status", 2);
            apply.put("created_at", Store.now());
            store.table("exerciseApplies").add(apply);
            return new JSONObject();
        });

        s.post("/api/v1/offline/apply/cancel", c -> {
            JSONObject apply = exerciseApply(store, exerciseRow(store, c.str("id")).getString("id"), c.uid());
            if (apply == null) {
                throw new Fail(400, "还没有报名");
            }
            store.table("exerciseApplies").remove(apply);
            return new JSONObject();
        });

        // The author's lists: type 0 waiting for approval, 1 joined.
        s.post("/api/v1/offline/member-list", c -> {
            JSONObject e = exerciseRow(store, c.str("id"));
            int status = c.num("type", 0) == 0 ? 2 : 1;
            JSONArray list = new JSONArray();
            for (JSONObject a : store.rows("exerciseApplies", "eid", e.getString("id"))) {
                if (a.getIntValue("status") != status) {
                    continue;
                }
                JSONObject u = store.user(a.getIntValue("uid"));
                JSONObject m = new JSONObject();
                m.put("id", a.getIntValue("id"));
                m.put("uid", a.getIntValue("uid"));
                m.put("nickName", u == null ? "" : u.getString("nickname"));
                m.put("avatar", u == null ? "" : u.getString("avatar"));
                m.put("gender", u == null ? 0 : u.getIntValue("gender"));
                m.put("currentCity", u == null ? "" : u.getString("currentCity"));
                m.put("status", a.getIntValue("status"));
                m.put("createdAt", timeText(a.getLongValue("created_at")));
                list.add(m);
            }
            return list;
        });

        // The author approves (1), turns down (2) or removes (3) a member (mid: the sign-up or the user).
        s.post("/api/v1/offline/check-member", c -> {
            JSONObject e = exerciseRow(store, c.str("id"));
            if (e.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "只有发起人可以操作");
            }
            JSONObject apply = null;
            for (JSONObject a : store.rows("exerciseApplies", "eid", e.getString("id"))) {
                if (a.getString("id").equals(c.str("mid")) || a.getString("uid").equals(c.str("mid"))) {
                    apply = a;
                }
            }
            if (apply == null) {
                throw new Fail(404, "报名不存在");
            }
            int status = c.num("status", 0);
            if (status == 1) {
                apply.put("status", 1);
            } else {
                store.table("exerciseApplies").remove(apply);
            }
            return new JSONObject();
        });

        s.post("/api/v1/offline/cancel", c -> {
            JSONObject e = exerciseRow(store, c.str("id"));
            if (e.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "只有发起人可以取消");
            }
            e.put("offlineStatus", 2);
            e.put("reason", c.str("content"));
            return new JSONObject();
        });

        // Publishing or editing (id 0: new) an activity of a group the author is in.
        s.post("/api/v1/offline/edit", c -> {
            JSONObject group = group(store, c.str("groupId"));
            if (!isMember(group, c.uid())) {
                throw new Fail(400, "只能在自己加入的群组发布活动");
            }
            if (c.str("title").trim().isEmpty()) {
                throw new Fail(400, "请填写活动主题");
            }
            JSONObject e;
            if (c.num("id", 0) > 0) {
                e = exerciseRow(store, c.str("id"));
                if (e.getIntValue("uid") != c.uid()) {
                    throw new Fail(403, "只有发起人可以编辑");
                }
            } else {
                e = new JSONObject();
                e.put("id", store.nextId("exercises", "id"));
                e.put("uid", c.uid());
                e.put("offlineStatus", 1);
                e.put("created_at", Store.now());
                store.table("exercises").add(e);
            }
            for (String key : new String[]{"title", "address", "addressCity", "bewrite", "coverUrl"}) {
                e.put(key, c.str(key));
            }
            for (String key : new String[]{"groupId", "addressCityCode", "peopleNumber", "category", "coverId"}) {
                e.put(key, c.num(key, 0));
            }
            e.put("startTime", Long.parseLong(c.str("startTime").isEmpty() ? "0" : c.str("startTime")));
            e.put("endTime", Long.parseLong(c.str("endTime").isEmpty() ? "0" : c.str("endTime")));
            JSONObject data = new JSONObject();
            data.put("id", e.getIntValue("id"));
            return data;
        });
    }

    private static JSONObject exerciseRow(Store store, String id) throws Fail {
        JSONObject e = store.row("exercises", "id", id);
        if (e == null) {
            throw new Fail(404, "活动不存在");
        }
        return e;
    }

    /** The wonderful list's section of an activity for me: 1 mine, 2 my city, 3 other cities, 4 ended. */
    private static int exerciseSection(Store store, JSONObject me, JSONObject e) {
        if (Store.now() >= e.getLongValue("endTime")) {
            return 4;
        }
        int uid = me.getIntValue("uid");
        if (e.getIntValue("uid") == uid || exerciseApply(store, e.getString("id"), uid) != null) {
            return 1;
        }
        int city = me.getIntValue("currentCityAdcode") != 0 ? me.getIntValue("currentCityAdcode") : me.getIntValue("cityAdcode");
        return e.getIntValue("addressCityCode") == city ? 2 : 3;
    }

    private static JSONObject exerciseApply(Store store, String eid, int uid) {
        for (JSONObject a : store.rows("exerciseApplies", "eid", eid)) {
            if (a.getIntValue("uid") == uid) {
                return a;
            }
        }
        return null;
    }

    private static int exerciseApplied(Store store, String eid, int status) {
        return (int) store.rows("exerciseApplies", "eid", eid).stream().filter(a -> a.getIntValue("status") == status).count();
    }

    /** An activity as OfflineExerciseDetailBean, seen by the user: sign-up state, time state, group membership. */
    private static JSONObject exercise(Store store, int me, JSONObject e) {
        JSONObject bean = new JSONObject();
        bean.putAll(e);
        JSONObject apply = exerciseApply(store, e.getString("id"), me);
        bean.put("applyStatus", apply == null ? 0 : apply.getIntValue("status"));
        bean.put("applyNumber", exerciseApplied(store, e.getString("id"), 1));
        long now = Store.now();
        bean.put("timeStatus", now < e.getLongValue("startTime") ? 0 : now < e.getLongValue("endTime") ? 1 : 2);
        JSONObject group = store.row("groups", "gid", e.getString("groupId"));
        bean.put("joinStatus", group != null && isMember(group, me) ? 1 : 0);
        JSONObject g = new JSONObject();
        g.put("name", group == null ? "" : group.getString("name"));
        g.put("avatar", group == null ? "" : group.getString("avatar"));
        bean.put("group", g);
        JSONObject author = store.user(e.getIntValue("uid"));
        JSONObject creator = new JSONObject();
        creator.put("nickName", author == null ? "" : author.getString("nickname"));
        creator.put("avatar", author == null ? "" : author.getString("avatar"));
        bean.put("creator", creator);
        JSONObject category = store.row("exerciseCategories", "id", e.getString("category"));
        bean.put("categoryInfo", category == null ? new JSONObject() : category);
        bean.put("type", e.getIntValue("uid") == me ? 2 : 0); // 2 shows 我的 (1 would be 官方)
        return bean;
    }

    // ---------------------------------------------------------------- island: groups, members, tasks, truth game, world game

    private static void registerIsland(StandInServer s) {
        Store store = s.store;

        // Anyone signed in may create a group.
        s.post("/api/v1/group/can-create", c -> {
            JSONObject data = new JSONObject();
            data.put("canCreate", true);
            data.put("canCreateWhere", new JSONArray());
            return data;
        });

        // A new group, approved at once, with its creator as owner and first member.
        s.post("/api/v1/group/add", c -> {
            String name = c.str("name").trim();
            if (name.isEmpty()) {
                throw new Fail(400, "请填写群组名称");
            }
            if (store.row("groups", "name", name) != null) {
                throw new Fail(400, "群组名称已存在");
            }
            JSONObject group = new JSONObject();
            group.put("gid", String.valueOf(Math.max(store.nextId("groups", "gid"), 2001)));
            group.put("name", name);
            group.put("introduction", c.str("introduction"));
            group.put("avatar", c.str("avatar"));
            group.put("welcomeMessage", c.str("welcomeMessage"));
            group.put("reason", c.str("reason"));
            group.put("isApply", c.num("isApply", 0));
            group.put("ownerUid", String.valueOf(c.uid()));
            int typeId = c.num("interestTypeId", 0);
            group.put("interestTypeId", typeId);
            group.put("interestType", c.str("interestType"));
            boolean city = c.num("cityStatus", 0) == 1;
            JSONObject category = store.row("groupCategories", "name", city ? "同城" : "兴趣");
            group.put("category", category == null ? 0 : category.getIntValue("id"));
            group.put("categoryName", category == null ? "" : category.getString("name"));
            group.put("adcode", c.num("belongAdcode", 0));
            JSONObject cityRow = store.row("cities", "code", c.str("belongAdcode"));
            group.put("belongCityName", cityRow == null ? "" : cityRow.getString("name"));
            group.put("expectPeopleNumber", c.num("expectPeopleNumber", 0));
            group.put("created_at", String.valueOf(Store.now()));
            JSONArray members = new JSONArray();
            members.add(c.uid());
            group.put("members", members);
            store.table("groups").add(group);
            joined(store, group.getString("gid"), c.uid());
            JSONObject data = new JSONObject();
            data.put("gid", group.getString("gid"));
            return data;
        });

        // Joining: at once, or an application when the group asks for approval (403 as the app reads it).
        s.post("/api/v1/group/join", c -> {
            JSONObject group = group(store, c.str("gid"));
            int me = c.uid();
            JSONObject data = new JSONObject();
            if (!isMember(group, me)) {
                if (group.getIntValue("isApply") == 1) {
                    if (store.rows("groupApplies", "gid", group.getString("gid")).stream().noneMatch(a -> a.getIntValue("uid") == me)) {
                        JSONObject apply = new JSONObject();
                        apply.put("gid", group.getString("gid"));
                        apply.put("uid", me);
                        apply.put("reason", c.str("sourceId"));
                        apply.put("created_at", Store.now());
                        store.table("groupApplies").add(apply);
                    }
                    throw new Fail(403, "已申请，等待群主审核");
                }
                group.getJSONArray("members").add(me);
                joined(store, group.getString("gid"), me);
            }
            data.put("joinStatus", true);
            data.put("level", "");
            data.put("chatRoomMsg", "");
            return data;
        });

        // Leaving (the owner may not): out of the members, so out of the caller's groups.
        s.post("/api/v1/group/quit", c -> {
            JSONObject group = group(store, c.str("gid"));
            if (String.valueOf(c.uid()).equals(group.getString("ownerUid"))) {
                throw new Fail(400, "群主不能退出群组");
            }
            group.getJSONArray("members").remove(Integer.valueOf(c.uid()));
            JSONObject quit = new JSONObject();
            quit.put("gid", group.getString("gid"));
            quit.put("uid", c.uid());
            quit.put("quitTime", Store.now());
            store.table("groupQuits").add(quit);
            store.table("groupJoins").removeAll(store.rows("groupJoins", "gid", group.getString("gid")).stream()
                    .filter(j -> j.getIntValue("uid") == c.uid()).collect(java.util.stream.Collectors.toList()));
            JSONObject data = new JSONObject();
            data.put("quitStatus", !isMember(group, c.uid()));
            return data;
        });

        // The cover a non-member sees before joining.
        s.post("/api/v4/group/cover", c -> {
            JSONObject group = group(store, c.str("gid"));
            int me = c.uid();
            JSONObject cover = island(store, me, group);
            cover.put("isJoin", isMember(group, me));
            // 1 under review; none is below 0 (the cover reads any status from 0 up as an application made).
            cover.put("applyStatus", store.rows("groupApplies", "gid", group.getString("gid")).stream().anyMatch(a -> a.getIntValue("uid") == me) ? 1 : -1);
            JSONArray members = new JSONArray();
            for (Object uid : group.getJSONArray("members")) {
                JSONObject u = store.user(((Number) uid).intValue());
                if (u != null) {
                    JSONObject m = new JSONObject();
                    m.put("uid", u.getIntValue("uid"));
                    m.put("nickname", u.getString("nickname"));
                    m.put("avatar", u.getString("avatar"));
                    m.put("role", role(group, u.getIntValue("uid")));
                    members.add(m);
                }
            }
            cover.put("members", members);
            cover.put("dataTags", new JSONArray());
            cover.put("newDataTags", new JSONArray());
            cover.put("avatars", new JSONArray());
            return cover;
        });

        // The applications to join the group (uid: one applicant's), newest first.
        s.post("/api/v2/group/apply-lists", c -> {
            JSONObject group = group(store, c.str("gid"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject apply : store.rows("groupApplies", "gid", group.getString("gid"))) {
                JSONObject u = store.user(apply.getIntValue("uid"));
                if (u != null && (c.str("uid").isEmpty() || c.str("uid").equals(u.getString("uid")))) {
                    JSONObject row = member(store, c.uid(), u);
                    row.put("applyId", store.table("groupApplies").indexOf(apply) + 1);
                    row.put("currentCityAdcode", u.getIntValue("currentCityAdcode"));
                    row.put("currentCityName", row.getString("currentCity"));
                    row.put("birthday", u.getString("birthday"));
                    row.put("applyUid", "0");
                    row.put("applyStatus", 0);
                    rows.add(0, row);
                }
            }
            return new JSONArray(new ArrayList<>(slice(rows, c.num("page", 1), c.num("number", 20))));
        });

        // The members who left the group, newest first.
        s.post("/api/v4/group/quit-list", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject quit : store.rows("groupQuits", "gid", c.str("gid"))) {
                JSONObject u = store.user(quit.getIntValue("uid"));
                if (u != null) {
                    JSONObject row = new JSONObject();
                    row.put("nickname", u.getString("nickname"));
                    row.put("avatar", u.getString("avatar") == null ? "" : u.getString("avatar"));
                    row.put("quitTime", quit.getLongValue("quitTime"));
                    row.put("doNickname", "");
                    row.put("remark", "");
                    rows.add(0, row);
                }
            }
            return new JSONArray(new ArrayList<>(slice(rows, c.num("page", 1), c.num("number", 20))));
        });

        s.post("/api/v1/group/detail", c -> {
            JSONObject group = group(store, c.str("gid"));
            int me = c.uid();
            JSONObject detail = island(store, me, group);
            detail.put("canChat", isMember(group, me) ? 1 : 0);
            detail.put("isEnabled", 1);
            detail.put("forbidden", false);
            detail.put("unregister", false);
            detail.put("is_kick", 0);
            detail.put("managers", new JSONArray());
            detail.put("activity", GroupCalls.activityNotice(store, group.getString("gid")));
            detail.put("absorbed_status", GroupCalls.absorbed(group, me));
            return detail;
        });

        // The members tab: the owner first, then by join time, newest first.
        s.post("/api/v1/group/users", c -> {
            JSONObject group = group(store, c.str("gid"));
            int me = c.uid();
            String keyword = c.str("keyword").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (Object uid : group.getJSONArray("members")) {
                JSONObject u = store.user(((Number) uid).intValue());
                if (u != null && (keyword.isEmpty() || u.getString("nickname").contains(keyword))) {
                    rows.add(u);
                }
            }
            rows.sort(Comparator.comparingInt((JSONObject u) -> role(group, u.getIntValue("uid")) == 1 ? 0 : 1)
                    .thenComparingLong(u -> -joinedAt(store, group.getString("gid"), u.getIntValue("uid"))));
            int number = Math.max(1, c.num("number", 20));
            int page = Math.max(1, c.num("page", 1));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * number; i < Math.min(rows.size(), page * number); i++) {
                JSONObject u = rows.get(i);
                JSONObject m = member(store, me, u);
                m.put("role", role(group, u.getIntValue("uid")));
                m.put("selfRole", role(group, me));
                m.put("lastTime", (int) joinedAt(store, group.getString("gid"), u.getIntValue("uid")));
                list.add(m);
            }
            return list;
        });

        // Group tasks: the catalogue's tasks in their sections, done as the store shows for today.
        s.post("/api/v6/group/task-list", c -> {
            JSONObject group = group(store, c.str("gid"));
            int me = c.uid();
            JSONObject data = new JSONObject();
            for (String section : new String[]{"welfareTasks", "ownerTasks", "memberTasks", "commonTasks"}) {
                data.put(section, new JSONArray());
            }
            for (Object o : store.table("groupTasks")) {
                JSONObject t = (JSONObject) o;
                if ("ownerTasks".equals(t.getString("section")) && role(group, me) != 1) {
                    continue;
                }
                JSONObject task = new JSONObject();
                task.putAll(t);
                task.remove("section");
                int progress = taskProgress(store, group, me, t.getIntValue("id"));
                int total = Math.max(1, t.getIntValue("totalProgress"));
                task.put("nowProgress", Math.min(progress, total));
                task.put("totalProgress", total);
                task.put("done", progress >= total ? 1 : 0);
                JSONObject claim = claim(store, group.getString("gid"), me, t.getIntValue("id"));
                task.put("doneId", claim == null ? 0 : claim.getIntValue("id"));
                task.put("isGet", claim != null && claim.getBooleanValue("got") ? 1 : 0);
                task.put("limitMsg", "");
                data.getJSONArray(t.getString("section")).add(task);
            }
            data.put("giftShow", new JSONArray());
            return data;
        });

        // A welfare task's reward, once the task is done today.
        s.post("/api/v8/group/get-task-gift", c -> {
            JSONObject claim = store.row("groupTaskClaims", "id", c.str("doneId"));
            if (claim == null || claim.getIntValue("uid") != c.uid()) {
                throw new Fail(400, "任务未完成");
            }
            if (claim.getBooleanValue("got")) {
                throw new Fail(400, "奖励已领取");
            }
            claim.put("got", true);
            return new JSONObject();
        });

        // ---- the truth game
        s.post("/api/v6/brave-words/words-config", c -> {
            JSONObject data = new JSONObject();
            data.putAll(store.seedObject("truthConfig"));
            JSONArray types = new JSONArray();
            for (Object o : store.table("truthWordTypes")) {
                types.add(o);
            }
            data.put("wordsType", types);
            return data;
        });

        s.post("/api/v6/brave-words/words-list", c -> {
            String typeId = c.str("typeId");
            List<JSONObject> words = new ArrayList<>();
            for (Object o : store.table("truthWords")) {
                JSONObject w = (JSONObject) o;
                if (typeId.isEmpty() || typeId.equals(w.getString("typeId"))) {
                    words.add(w);
                }
            }
            int number = Math.max(1, c.num("number", 20));
            int page = Math.max(1, c.num("page", 1));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * number; i < Math.min(words.size(), page * number); i++) {
                list.add(words.get(i));
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        s.post("/api/v6/brave-words/create-brave", c -> {
            JSONObject group = group(store, c.str("gid"));
            if (!isMember(group, c.uid())) {
                throw new Fail(400, "加入群组后才能发起真心话");
            }
            String title = c.str("title").trim();
            if (title.isEmpty()) {
                throw new Fail(400, "请输入真心话问题");
            }
            JSONObject brave = new JSONObject();
            brave.put("bid", String.valueOf(store.nextId("braves", "bid")));
            brave.put("gid", group.getString("gid"));
            brave.put("uid", c.uid());
            brave.put("title", title);
            brave.put("rewardPoint", store.seedObject("truthConfig").getLongValue("wordsRewardPoint"));
            brave.put("created_at", Store.now());
            store.table("braves").add(brave);
            // The question goes to the group from the asker, naming the members it is put to.
            JSONArray users = new JSONArray();
            for (Object m : group.getJSONArray("members")) {
                JSONObject u = store.user(((Number) m).intValue());
                if (u != null && ((Number) m).intValue() != c.uid()) {
                    JSONObject user = new JSONObject();
                    user.put("uid", String.valueOf(m));
                    user.put("nickName", u.getString("nickname"));
                    user.put("avatar", u.getString("avatar"));
                    user.put("isAnswered", 0);
                    users.add(user);
                }
            }
            JSONObject question = new JSONObject();
            question.put("id", brave.getString("bid"));
            question.put("users", users);
            JSONObject custom = new JSONObject();
            custom.put("version", 4);
            custom.put("businessID", "brave_question");
            custom.put("content", question.toJSONString());
            custom.put("uid", String.valueOf(c.uid()));
            custom.put("from", String.valueOf(c.uid()));
            custom.put("gid", group.getString("gid"));
            ImCloud.postGroupCustom(group.getString("gid"), String.valueOf(c.uid()), custom.toJSONString().getBytes());
            JSONObject data = new JSONObject();
            data.put("bid", brave.getString("bid"));
            return data;
        });

        s.post("/api/v6/brave-words/answer-list", c -> {
            JSONObject brave = store.row("braves", "bid", c.str("bid"));
            if (brave == null) {
                throw new Fail(404, "真心话不存在");
            }
            int me = c.uid();
            JSONObject asker = store.user(brave.getIntValue("uid"));
            JSONObject data = new JSONObject();
            data.put("braveId", brave.getString("bid"));
            data.put("braveUid", brave.getIntValue("uid"));
            data.put("braveTitle", brave.getString("title"));
            data.put("braveNickname", asker == null ? "" : asker.getString("nickname"));
            data.put("braveAvatar", asker == null ? "" : asker.getString("avatar"));
            data.put("braveRewardPoint", brave.getLongValue("rewardPoint"));
            data.put("braveStatus", 1);
            data.put("lookPoint", store.seedObject("truthConfig").getLongValue("lookPoint"));
            data.put("lookDesc", "查看回答需要消耗积分");
            List<JSONObject> answers = store.rows("braveAnswers", "bid", brave.getString("bid"));
            boolean answered = answers.stream().anyMatch(a -> a.getIntValue("uid") == me);
            data.put("isSelect", !answered && brave.getIntValue("uid") != me && isMember(group(store, brave.getString("gid")), me) ? 1 : 0);
            JSONArray list = new JSONArray();
            for (JSONObject a : answers) {
                JSONObject u = store.user(a.getIntValue("uid"));
                JSONObject row = new JSONObject();
                row.put("id", a.getString("id"));
                row.put("uid", a.getString("uid"));
                row.put("nickname", u == null ? "" : u.getString("nickname"));
                row.put("avatar", u == null ? "" : u.getString("avatar"));
                boolean mayLook = a.getIntValue("uid") == me || brave.getIntValue("uid") == me
                        || store.rows("braveLooks", "id", a.getString("id")).stream().anyMatch(l -> l.getIntValue("uid") == me);
                row.put("answer", mayLook ? a.getString("answer") : "");
                row.put("lookStatus", mayLook ? 1 : 0);
                row.put("createdAt", timeText(a.getLongValue("created_at")));
                list.add(row);
            }
            data.put("list", list);
            data.put("answerNumber", list.size());
            data.put("braveNumber", store.rows("braves", "gid", brave.getString("gid")).size());
            return data;
        });

        s.post("/api/v6/brave-words/answer", c -> {
            JSONObject brave = store.row("braves", "bid", c.str("bid"));
            if (brave == null) {
                throw new Fail(404, "真心话不存在");
            }
            int me = c.uid();
            if (!isMember(group(store, brave.getString("gid")), me)) {
                throw new Fail(400, "加入群组后才能回答");
            }
            if (store.rows("braveAnswers", "bid", brave.getString("bid")).stream().anyMatch(a -> a.getIntValue("uid") == me)) {
                throw new Fail(400, "你已经回答过了");
            }
            if (c.str("answer").trim().isEmpty()) {
                throw new Fail(400, "请输入回答");
            }
            JSONObject answer = new JSONObject();
            answer.put("id", String.valueOf(store.nextId("braveAnswers", "id")));
            answer.put("bid", brave.getString("bid"));
            answer.put("uid", me);
            answer.put("answer", c.str("answer").trim());
            answer.put("created_at", Store.now());
            store.table("braveAnswers").add(answer);
            return new JSONObject();
        });

        // Unlocking an answer costs the viewer the catalogue's points (the shared gold balance).
        s.post("/api/v6/brave-words/look-answer", c -> {
            JSONObject answer = store.row("braveAnswers", "id", c.str("id"));
            if (answer == null) {
                throw new Fail(404, "回答不存在");
            }
            JSONObject me = c.me();
            long price = store.seedObject("truthConfig").getLongValue("lookPoint");
            if (MineCalls.gold(me) < price) {
                throw new Fail(421, "积分不足");
            }
            MineCalls.addGold(store, me, (int) -price, 2, "查看真心话回答");
            JSONObject look = new JSONObject();
            look.put("id", answer.getString("id"));
            look.put("uid", c.uid());
            store.table("braveLooks").add(look);
            return new JSONObject();
        });

        // ---- the world game: each group walks a map's stations with the experience its members give
        s.post("/api/v8/group-world/index", c -> {
            JSONObject group = group(store, c.str("gid"));
            int mapId = c.num("mapId", 0);
            JSONObject map = mapId == 0 ? null : store.row("worldMaps", "id", mapId);
            if (map == null) {
                map = (JSONObject) store.table("worldMaps").get(0);
            }
            long exp = worldExp(store, group.getString("gid"), map.getIntValue("id"));
            JSONObject data = new JSONObject();
            JSONArray all = new JSONArray();
            for (Object o : store.table("worldMaps")) {
                all.add(worldMapInfo((JSONObject) o));
            }
            data.put("allMap", all);
            data.put("map", worldMapInfo(map));
            data.put("currentMapId", map.getIntValue("id"));
            JSONObject current = new JSONObject();
            JSONObject owner = store.user(group.getIntValue("ownerUid"));
            current.put("gid", group.getString("gid"));
            current.put("name", group.getString("name"));
            current.put("avatar", group.getString("avatar"));
            current.put("exp", exp);
            current.put("rank", worldRank(store, group.getString("gid"), map.getIntValue("id")));
            current.put("ownerName", owner == null ? "" : owner.getString("nickname"));
            data.put("currentGroup", current);
            JSONArray stations = new JSONArray();
            for (Object o : map.getJSONArray("stations")) {
                JSONObject st = (JSONObject) o;
                long arrive = st.getLongValue("arrive_value");
                JSONObject station = new JSONObject();
                station.put("id", st.getIntValue("id"));
                station.put("name", st.getString("name"));
                station.put("img", "");
                station.put("arrive_value", arrive);
                station.put("percent", arrive == 0 ? 100 : (int) Math.min(100, exp * 100 / arrive));
                // 1 reached and not yet claimed by the caller, 2 claimed (claim-reward), 0 not reached.
                boolean claimed = worldClaim(store, group.getString("gid"), c.uid(), map.getIntValue("id"), st.getIntValue("id")) != null;
                station.put("status", exp < arrive ? 0 : claimed ? 2 : 1);
                station.put("status_desc", exp < arrive ? "未到达" : claimed ? "已领取" : "已到达");
                station.put("diff", Math.max(0, arrive - exp));
                station.put("diff_current", Math.max(0, arrive - exp));
                station.put("reward_json", new JSONArray());
                stations.add(station);
            }
            data.put("stations", stations);
            data.put("stolenRedSpot", false);
            data.put("bananaProp", GroupCalls.bananaProp(group));
            data.put("isOwner", String.valueOf(c.uid()).equals(group.getString("ownerUid")) ? 1 : 0);
            data.put("ruleLink", "");
            return data;
        });

        // A member claims a reached station's treasure, once.
        s.post("/api/v8/group-world/claim-reward", c -> {
            JSONObject group = group(store, c.str("gid"));
            int mapId = worldMap(store, c.num("mapId", 0));
            JSONObject station = null;
            for (Object o : store.row("worldMaps", "id", mapId).getJSONArray("stations")) {
                if (((JSONObject) o).getIntValue("id") == c.num("stationId", 0)) {
                    station = (JSONObject) o;
                }
            }
            if (station == null || worldExp(store, group.getString("gid"), mapId) < station.getLongValue("arrive_value")) {
                throw new Fail(400, "还未到达该藏宝点");
            }
            if (worldClaim(store, group.getString("gid"), c.uid(), mapId, station.getIntValue("id")) != null) {
                throw new Fail(400, "奖励已领取");
            }
            JSONObject claim = new JSONObject();
            claim.put("gid", group.getString("gid"));
            claim.put("uid", c.uid());
            claim.put("mapId", mapId);
            claim.put("stationId", station.getIntValue("id"));
            store.table("worldClaims").add(claim);
            return new JSONObject();
        });

        s.post("/api/v8/group-world/group-rank", c -> {
            int mapId = worldMap(store, c.num("mapId", 0));
            List<JSONObject> groups = new ArrayList<>();
            for (Object o : store.table("groups")) {
                groups.add((JSONObject) o);
            }
            groups.sort(Comparator.comparingLong((JSONObject g) -> -worldExp(store, g.getString("gid"), mapId)));
            JSONArray list = new JSONArray();
            for (int i = 0; i < groups.size(); i++) {
                JSONObject g = groups.get(i);
                JSONObject row = new JSONObject();
                row.put("gid", g.getString("gid"));
                row.put("name", g.getString("name"));
                row.put("avatar", g.getString("avatar"));
                JSONObject owner = store.user(g.getIntValue("ownerUid"));
                row.put("ownerName", owner == null ? "" : owner.getString("nickname"));
                row.put("rank", i + 1);
                row.put("exp", worldExp(store, g.getString("gid"), mapId));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("map", worldMapInfo(store.row("worldMaps", "id", mapId)));
            JSONObject group = group(store, c.str("gid"));
            for (Object row : list) {
                if (group.getString("gid").equals(((JSONObject) row).getString("gid"))) {
                    data.put("currentGroup", row);
                }
            }
            return data;
        });

        // The group's members by the experience each gave on the map (one row each).
        s.post("/api/v8/group-world/person-rank", c -> {
            JSONObject group = group(store, c.str("gid"));
            int mapId = worldMap(store, c.num("mapId", 0));
            JSONObject data = new JSONObject();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : store.rows("worldGifts", "gid", group.getString("gid"))) {
                if (g.getIntValue("mapId") != mapId) {
                    continue;
                }
                JSONObject sum = rows.stream().filter(r -> r.getIntValue("uid") == g.getIntValue("uid")).findFirst().orElse(null);
                if (sum == null) {
                    sum = new JSONObject();
                    sum.put("uid", g.getIntValue("uid"));
                    rows.add(sum);
                }
                sum.put("exp", sum.getLongValue("exp") + g.getLongValue("exp"));
            }
            JSONArray list = new JSONArray();
            rows.sort(Comparator.comparingLong((JSONObject r) -> -r.getLongValue("exp")));
            for (int i = 0; i < rows.size(); i++) {
                JSONObject u = store.user(rows.get(i).getIntValue("uid"));
                JSONObject row = new JSONObject();
                row.put("uid", rows.get(i).getString("uid"));
                row.put("nickname", u == null ? "" : u.getString("nickname"));
                row.put("avatar", u == null ? "" : u.getString("avatar"));
                row.put("exp", rows.get(i).getLongValue("exp"));
                row.put("rank", i + 1);
                list.add(row);
                if (rows.get(i).getIntValue("uid") == c.uid()) {
                    data.put("currentUser", row);
                }
            }
            data.put("list", list);
            return data;
        });

        // The world tasks: the catalogue, done as far as today's donations show.
        s.post("/api/v8/group-world/task", c -> {
            JSONObject group = group(store, c.str("gid"));
            int mapId = worldMap(store, c.num("mapId", 0));
            JSONArray list = new JSONArray();
            for (Object o : store.table("worldTasks")) {
                JSONObject t = (JSONObject) o;
                JSONObject task = new JSONObject();
                task.putAll(t);
                int done = 0;
                for (JSONObject g : store.rows("worldGifts", "gid", group.getString("gid"))) {
                    if (g.getIntValue("mapId") == mapId && g.getIntValue("uid") == c.uid() && t.getString("kind").equals(g.getString("kind"))
                            && g.getLongValue("day") == Store.now() / 86400) {
                        done++;
                    }
                }
                task.put("nowProgress", Math.min(done, t.getIntValue("totalProgress")));
                task.put("done", done >= t.getIntValue("totalProgress") ? 1 : 0);
                task.put("gid", group.getIntValue("gid"));
                list.add(task);
            }
            return list;
        });

        // Donating today's steps: experience for the member's group, once a day.
        s.post("/api/v8/group-world/walk-donate", c -> worldGive(store, c, "walk"));
        s.post("/api/v8/group-world/ad", c -> worldGive(store, c, "ad"));
    }

    private static JSONObject worldGive(Store store, Call c, String kind) throws Fail {
        JSONObject group = group(store, c.str("sourceGid"));
        if (!isMember(group, c.uid())) {
            throw new Fail(400, "加入群组后才能参与");
        }
        int mapId = worldMap(store, c.num("mapId", 0));
        JSONObject task = store.row("worldTasks", "kind", kind);
        long day = Store.now() / 86400;
        long today = store.rows("worldGifts", "gid", group.getString("gid")).stream()
                .filter(g -> g.getIntValue("uid") == c.uid() && kind.equals(g.getString("kind")) && g.getLongValue("day") == day).count();
        if (task != null && today >= task.getIntValue("totalProgress")) {
            throw new Fail(400, "今日已完成");
        }
        JSONObject gift = new JSONObject();
        gift.put("gid", group.getString("gid"));
        gift.put("uid", c.uid());
        gift.put("mapId", mapId);
        gift.put("kind", kind);
        gift.put("day", day);
        gift.put("exp", task == null ? 10 : task.getLongValue("exp"));
        store.table("worldGifts").add(gift);
        JSONObject data = new JSONObject();
        data.put("exp", gift.getLongValue("exp"));
        return data;
    }

    /** A map as the world page lists it (AllMap), without its stations. */
    private static JSONObject worldMapInfo(JSONObject map) {
        JSONObject info = new JSONObject();
        info.putAll(map);
        info.remove("stations");
        return info;
    }

    private static JSONObject worldClaim(Store store, String gid, int uid, int mapId, int stationId) {
        return store.rows("worldClaims", "gid", gid).stream().filter(w -> w.getIntValue("uid") == uid
                && w.getIntValue("mapId") == mapId && w.getIntValue("stationId") == stationId).findFirst().orElse(null);
    }

    private static int worldMap(Store store, int mapId) {
        JSONObject map = mapId == 0 ? null : store.row("worldMaps", "id", mapId);
        return map != null ? mapId : ((JSONObject) store.table("worldMaps").get(0)).getIntValue("id");
    }

    private static long worldExp(Store store, String gid, int mapId) {
        long exp = 0;
        for (JSONObject g : store.rows("worldGifts", "gid", gid)) {
            if (g.getIntValue("mapId") == mapId) {
                exp += g.getLongValue("exp");
            }
        }
        return exp;
    }

    private static int worldRank(Store store, String gid, int mapId) {
        long mine = worldExp(store, gid, mapId);
        int rank = 1;
        for (Object o : store.table("groups")) {
            String other = ((JSONObject) o).getString("gid");
            long exp = worldExp(store, other, mapId);
            if (!other.equals(gid) && (exp > mine || (exp == mine && other.compareTo(gid) < 0))) {
                rank++;
            }
        }
        return rank;
    }

    /** How far the member got with a group task today, from what the store keeps. */
    private static int taskProgress(Store store, JSONObject group, int uid, int taskId) {
        long dayStart = Store.now() / 86400 * 86400;
        String gid = group.getString("gid");
        switch (taskId) {
            case 104: // 发群动态: posts into the group today
                return published(store, w -> gid.equals(w.getString("groupId")) && w.getIntValue("uid") == uid
                        && w.getLongValue("created_at") >= dayStart).size();
            case 119: // 发起真心话
            case 124:
                return (int) store.rows("braves", "gid", gid).stream()
                        .filter(b -> b.getIntValue("uid") == uid && b.getLongValue("created_at") >= dayStart).count();
            case 123: // 去回答问题: truth answers today
                int n = 0;
                for (JSONObject b : store.rows("braves", "gid", gid)) {
                    n += (int) store.rows("braveAnswers", "bid", b.getString("bid")).stream()
                            .filter(a -> a.getIntValue("uid") == uid && a.getLongValue("created_at") >= dayStart).count();
                }
                return n;
            case 103: // 群签到: signed in today
                return TimCalls.signedToday(store, gid, uid) ? 1 : 0;
            case 125: // 去群世界: gave to the group's world today
                return (int) store.rows("worldGifts", "gid", gid).stream()
                        .filter(g -> g.getIntValue("uid") == uid && g.getLongValue("day") == Store.now() / 86400).count();
            default:
                return 0;
        }
    }

    /** The claim row of a done welfare task today (made when first seen done), or null. */
    private static JSONObject claim(Store store, String gid, int uid, int taskId) {
        long day = Store.now() / 86400;
        JSONObject group = store.row("groups", "gid", gid);
        JSONObject task = store.row("groupTasks", "id", taskId);
        if (task == null || !"welfareTasks".equals(task.getString("section"))
                || taskProgress(store, group, uid, taskId) < Math.max(1, task.getIntValue("totalProgress"))) {
            return null;
        }
        for (JSONObject claim : store.rows("groupTaskClaims", "gid", gid)) {
            if (claim.getIntValue("uid") == uid && claim.getIntValue("taskId") == taskId && claim.getLongValue("day") == day) {
                return claim;
            }
        }
        JSONObject claim = new JSONObject();
        claim.put("id", store.nextId("groupTaskClaims", "id"));
        claim.put("gid", gid);
        claim.put("uid", uid);
        claim.put("taskId", taskId);
        claim.put("day", day);
        claim.put("got", false);
        store.table("groupTaskClaims").add(claim);
        return claim;
    }

    static JSONObject group(Store store, String gid) throws Fail {
        JSONObject group = store.row("groups", "gid", gid);
        if (group == null) {
            throw new Fail(404, "群组不存在");
        }
        if (group.getJSONArray("members") == null) {
            group.put("members", new JSONArray());
        }
        return group;
    }

    static boolean isMember(JSONObject group, int uid) {
        JSONArray members = group.getJSONArray("members");
        if (members == null) {
            return false;
        }
        for (Object m : members) {
            if (((Number) m).intValue() == uid) {
                return true;
            }
        }
        return false;
    }

    /** A member's role as the app reads it: 1 the owner, 2 a deputy owner, 3 a guest (TimCalls.memberRole), 0 a member, -1 not in the group. */
    static int role(JSONObject group, int uid) {
        if (String.valueOf(uid).equals(group.getString("ownerUid"))) {
            return 1;
        }
        return isMember(group, uid) ? TimCalls.memberRole(group, uid) : -1;
    }

    private static void joined(Store store, String gid, int uid) {
        JSONObject row = new JSONObject();
        row.put("gid", gid);
        row.put("uid", uid);
        row.put("created_at", Store.now());
        store.table("groupJoins").add(row);
    }

    /** When the user joined the group (the group's creation for seed members). */
    private static long joinedAt(Store store, String gid, int uid) {
        for (JSONObject j : store.rows("groupJoins", "gid", gid)) {
            if (j.getIntValue("uid") == uid) {
                return j.getLongValue("created_at");
            }
        }
        JSONObject group = store.row("groups", "gid", gid);
        return group == null ? 0 : group.getLongValue("created_at");
    }

    /** A group as IslandBean, seen by the user. */
    static JSONObject island(Store store, int me, JSONObject group) {
        JSONObject bean = new JSONObject();
        for (String key : new String[]{"gid", "name", "introduction", "avatar", "ownerUid", "category", "categoryName",
                "interestType", "interestTypeId", "created_at", "welcomeMessage", "isApply", "belongCityName", "adcode", "extensionStatus",
                "topic_content", "bonus_active_limit"}) {
            if (group.get(key) != null) {
                bean.put(key, group.get(key));
            }
        }
        if (bean.getString("avatar") == null) {
            bean.put("avatar", "");
        }
        JSONObject owner = store.user(group.getIntValue("ownerUid"));
        bean.put("ownerName", owner == null ? "" : owner.getString("nickname"));
        bean.put("ownerAvatar", owner == null ? "" : owner.getString("avatar"));
        bean.put("group_created_at", timeText(group.getLongValue("created_at")));
        bean.put("peopleNumber", group.getJSONArray("members") == null ? 0 : group.getJSONArray("members").size());
        bean.put("isJoin", isMember(group, me) ? 1 : 0);
        int role = role(group, me);
        bean.put("user_sf", role == 1 ? 1 : 0);
        bean.put("groupWorksTotal", published(store, w -> group.getString("gid").equals(w.getString("groupId"))).size());
        bean.put("level", "1");
        bean.put("levelName", "Lv1");
        bean.put("status", 1);
        return bean;
    }

    /** A user as IslandMemberBean (member lists, search, recommendations), seen by viewer. */
    static JSONObject member(Store store, int viewer, JSONObject u) {
        JSONObject m = new JSONObject();
        m.put("uid", u.getString("uid"));
        m.put("nickname", u.getString("nickname"));
        m.put("avatar", u.getString("avatar") == null ? "" : u.getString("avatar"));
        m.put("gender", u.getIntValue("gender"));
        m.put("age", u.getIntValue("age"));
        m.put("ageTag", u.getIntValue("age") > 0 ? u.getIntValue("age") + "岁" : "");
        m.put("zodiac", StartCalls.zodiac(u));
        m.put("currentCity", u.getString("currentCity") == null ? "" : u.getString("currentCity"));
        m.put("cityName", u.getString("cityName") == null ? "" : u.getString("cityName"));
        m.put("introduction", u.getString("introduction") == null ? "" : u.getString("introduction"));
        m.put("interestTags", u.getJSONArray("interestTags") == null ? new JSONArray() : u.getJSONArray("interestTags"));
        m.put("isFollow", follows(store, viewer, u.getIntValue("uid")) ? 1 : 0);
        m.put("levelIcon", "");
        m.put("isShow", 1);
        return m;
    }

    // ---------------------------------------------------------------- matchmaking (相亲角)

    private static void registerMatchmaking(StandInServer s) {
        Store store = s.store;

        // The option lists of the card and the conditions (BlindConfigBean).
        s.post("/api/v1/blindDate/condition", c -> store.seedObject("blindConfig"));

        // The list: other users' cards that meet the caller's saved conditions.
        s.post("/api/v1/blindDate/search", c -> blindList(store, c.me(), c.num("page", 1), true));

        // When the list runs short: the cards the conditions left out.
        s.post("/api/v1/blindDate/fillDataRecommend", c -> blindList(store, c.me(), c.num("page", 1), false));

        s.post("/api/v1/blindDate/getCondition", c -> {
            JSONObject condition = new JSONObject();
            JSONObject saved = store.row("blindConditions", "uid", c.uid());
            condition.put("uid", c.uid());
            if (saved != null) {
                condition.putAll(saved);
            }
            return condition;
        });

        s.post("/api/v1/blindDate/saveCondition", c -> {
            JSONObject saved = store.row("blindConditions", "uid", c.uid());
            if (saved == null) {
                saved = new JSONObject();
                saved.put("id", store.nextId("blindConditions", "id"));
                saved.put("uid", c.uid());
                saved.put("createdAt", timeText(Store.now()));
                store.table("blindConditions").add(saved);
            }
            for (String key : new String[]{"ageStart", "ageEnd", "heightStart", "heightEnd", "weightStart", "weightEnd",
                    "education", "income", "house", "marriage", "child", "cityCode", "searchCity"}) {
                if (c.has(key)) {
                    saved.put(key, c.num(key, 0));
                }
            }
            if (c.has("cityName")) {
                saved.put("cityName", c.str("cityName"));
            }
            saved.put("updatedAt", timeText(Store.now()));
            JSONObject data = new JSONObject();
            data.put("id", saved.getIntValue("id"));
            return data;
        });

        // The caller's own card, for the editor.
        s.post("/api/v1/blindDate/info", c -> {
            JSONObject card = store.row("blindCards", "uid", c.uid());
            JSONObject info = new JSONObject();
            if (card != null) {
                info.putAll(card);
                JSONObject config = store.seedObject("blindConfig");
                for (String key : new String[]{"education", "income", "house", "car", "marriage", "child", "job", "live", "cooking", "housework", "socialSecurity"}) {
                    info.put(key + "Name", optionText(config, key, card.getString(key)));
                }
                JSONArray images = new JSONArray();
                JSONArray ids = card.getJSONArray("imageIds");
                JSONArray urls = card.getJSONArray("images") == null ? new JSONArray() : card.getJSONArray("images");
                for (int i = 0; i < urls.size(); i++) {
                    JSONObject image = new JSONObject();
                    image.put("id", ids == null || i >= ids.size() ? null : ids.getString(i));
                    image.put("url", urls.get(i));
                    images.add(image);
                }
                info.put("images", images);
                JSONArray habit = new JSONArray();
                for (Object key : card.getJSONArray("habit") == null ? new JSONArray() : card.getJSONArray("habit")) {
                    JSONObject value = new JSONObject();
                    value.put("key", key);
                    value.put("text", optionText(config, "habit", String.valueOf(key)));
                    habit.add(value);
                }
                info.put("habit", habit);
            }
            JSONObject head = new JSONObject();
            boolean ownHead = card != null && card.getString("headImg") != null;
            head.put("id", ownHead ? card.getString("headImgId") : null);
            head.put("url", ownHead ? card.getString("headImg") : c.me().getString("avatar") == null ? "" : c.me().getString("avatar"));
            info.put("headImg", head);
            info.put("authenticateStatus", card == null ? 0 : card.getIntValue("authenticateStatus"));
            info.put("realNameAuth", 0);
            return info;
        });

        // Another user's card, with what the caller did to it.
        s.post("/api/v1/blindDate/detail", c -> {
            JSONObject user = store.user(c.num("userId", 0));
            JSONObject card = user == null ? null : store.row("blindCards", "uid", user.getIntValue("uid"));
            if (card == null) {
                throw new Fail(404, "该用户未填写相亲资料");
            }
            int me = c.uid();
            JSONObject config = store.seedObject("blindConfig");
            JSONObject info = new JSONObject();
            info.putAll(card);
            info.put("id", card.getString("uid"));
            info.put("name", user.getString("nickname"));
            info.put("age", user.getIntValue("age"));
            info.put("gender", user.getString("gender"));
            info.put("bornYear", user.getString("birthday"));
            info.put("cityName", user.getString("currentCity"));
            info.put("headImgUrl", user.getString("avatar"));
            for (String key : new String[]{"education", "income", "house", "car", "marriage", "child", "job", "live"}) {
                info.put(key, optionText(config, key, card.getString(key)));
            }
            // Which of the card's fields meet the caller's own saved conditions (each condition alone).
            JSONObject mine = store.row("blindConditions", "uid", me);
            JSONObject choose = new JSONObject();
            String[][] fields = {{"age", "ageStart", "ageEnd"}, {"height", "heightStart", "heightEnd"}, {"education", "education"}, {"income", "income"},
                    {"house", "house"}, {"marriage", "marriage"}, {"child", "child"}, {"city", "cityCode", "searchCity"}};
            for (String[] field : fields) {
                JSONObject only = new JSONObject();
                for (int i = 1; i < field.length; i++) {
                    if (mine != null && mine.getIntValue(field[i]) > 0) {
                        only.put(field[i], mine.getIntValue(field[i]));
                    }
                }
                choose.put(field[0] + "Choose", !only.isEmpty() && meets(store, c.me(), user, card, only));
            }
            info.put("chooseInfo", choose);
            JSONObject data = new JSONObject();
            data.put("blindDateInfo", info);
            JSONObject condition = store.row("blindConditions", "uid", user.getIntValue("uid"));
            data.put("condition", condition == null ? new JSONObject() : condition);
            data.put("userAvatar", user.getString("avatar"));
            data.put("isCollect", collected(store, me, "5", user.getString("uid")));
            data.put("isSendFlower", store.rows("blindFlowers", "uid", me).stream().anyMatch(f -> f.getIntValue("toUid") == user.getIntValue("uid")));
            data.put("isFillBlindDateInfo", store.row("blindCards", "uid", me) != null);
            JSONArray interest = new JSONArray();
            for (Object t : user.getJSONArray("interestTags") == null ? new JSONArray() : user.getJSONArray("interestTags")) {
                interest.add(((JSONObject) t).getString("name"));
            }
            data.put("interest", interest);
            data.put("myAuthenticateStatus", store.row("blindCards", "uid", me) == null ? 0 : store.row("blindCards", "uid", me).getIntValue("authenticateStatus"));
            data.put("follow", follows(store, me, user.getIntValue("uid")));
            return data;
        });

        s.post("/api/v1/blindDate/sendFlower", c -> {
            int to = c.num("toUid", 0);
            if (store.row("blindCards", "uid", to) == null) {
                throw new Fail(404, "该用户未填写相亲资料");
            }
            if (store.rows("blindFlowers", "uid", c.uid()).stream().anyMatch(f -> f.getIntValue("toUid") == to)) {
                throw new Fail(400, "已经送过花了");
            }
            JSONObject flower = new JSONObject();
            flower.put("uid", c.uid());
            flower.put("toUid", to);
            flower.put("created_at", Store.now());
            store.table("blindFlowers").add(flower);
            return new JSONObject();
        });

        // The cards the caller collected (type 1), sent flowers to (2) or got flowers from (3), newest first.
        s.post("/api/v1/blindDate/relationUsers", c -> {
            int me = c.uid();
            int type = c.num("type", 1);
            List<Integer> uids = new ArrayList<>();
            if (type == 1) {
                for (JSONObject row : store.rows("collects", "uid", me)) {
                    if ("5".equals(row.getString("type"))) {
                        uids.add(0, row.getIntValue("relationId"));
                    }
                }
            } else {
                for (JSONObject f : store.rows("blindFlowers", type == 2 ? "uid" : "toUid", me)) {
                    uids.add(0, f.getIntValue(type == 2 ? "toUid" : "uid"));
                }
            }
            JSONArray list = new JSONArray();
            for (int uid : slice(uids, c.num("page", 1), 10)) {
                JSONObject card = store.row("blindCards", "uid", uid);
                if (card != null && store.user(uid) != null) {
                    list.add(blindBean(store, c.me(), card));
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("isFillBlindDateInfo", store.row("blindCards", "uid", me) != null);
            data.put("myAuthenticateStatus", store.row("blindCards", "uid", me) == null ? 0 : store.row("blindCards", "uid", me).getIntValue("authenticateStatus"));
            return data;
        });

        // Collecting (a toggle): type 5 a matchmaking card.
        s.post("/api/v1/addToCollect", c -> {
            String type = c.str("type");
            String id = c.str("relationId");
            JSONObject data = new JSONObject();
            for (JSONObject row : store.rows("collects", "uid", c.uid())) {
                if (type.equals(row.getString("type")) && id.equals(row.getString("relationId"))) {
                    store.table("collects").remove(row);
                    data.put("status", 0);
                    return data;
                }
            }
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("type", type);
            row.put("relationId", id);
            row.put("created_at", Store.now());
            store.table("collects").add(row);
            data.put("status", 1);
            return data;
        });
    }

    /**
     * The caller's matchmaking card, as the card editor saves it (the blindDateInfo of /user/edit):
     * the uploaded head picture and photos (file ids) kept by id and address.
     */
    static void saveBlindCard(Store store, int uid, JSONObject info) {
        JSONObject card = store.row("blindCards", "uid", uid);
        if (card == null) {
            card = new JSONObject();
            card.put("uid", uid);
            card.put("createdAt", timeText(Store.now()));
            store.table("blindCards").add(card);
        }
        card.putAll(info);
        card.put("uid", uid);
        JSONObject head = store.row("files", "id", info.getString("headImgId"));
        card.put("headImg", head == null ? null : head.getString("baseUrl"));
        JSONArray images = new JSONArray();
        for (Object id : info.getJSONArray("imageIds") == null ? new JSONArray() : info.getJSONArray("imageIds")) {
            JSONObject file = store.row("files", "id", id);
            if (file != null) {
                images.add(file.getString("baseUrl"));
            }
        }
        card.put("images", images);
        card.put("updated_at", Store.now());
    }

    private static boolean collected(Store store, int uid, String type, String id) {
        return store.rows("collects", "uid", uid).stream().anyMatch(r -> type.equals(r.getString("type")) && id.equals(r.getString("relationId")));
    }

    private static String optionText(JSONObject config, String key, String value) {
        JSONArray options = config.getJSONArray(key);
        if (options != null && value != null) {
            for (Object o : options) {
                if (value.equals(((JSONObject) o).getString("key"))) {
                    return ((JSONObject) o).getString("text");
                }
            }
        }
        return "";
    }

    /** The cards that meet the caller's conditions (matching), or those that don't; without conditions every card meets them. */
    /** A matchmaking card as the lists show one (BlindListResult's rows), seen by me. */
    private static JSONObject blindBean(Store store, JSONObject me, JSONObject card) {
        JSONObject user = store.user(card.getIntValue("uid"));
        JSONObject bean = new JSONObject();
        bean.put("uid", user.getString("uid"));
        bean.put("nickname", user.getString("nickname"));
        bean.put("avatar", user.getString("avatar"));
        bean.put("age", user.getIntValue("age"));
        bean.put("gender", user.getIntValue("gender"));
        bean.put("height", card.getIntValue("height"));
        bean.put("cityCode", user.getString("currentCityAdcode"));
        bean.put("cityName", user.getString("currentCity"));
        bean.put("declaration", card.getString("declaration"));
        JSONArray images = card.getJSONArray("images");
        bean.put("coverImg", card.getString("headImg") != null ? card.getString("headImg")
                : images != null && !images.isEmpty() ? images.getString(0) : user.getString("avatar"));
        bean.put("chineseZodiac", card.getString("chineseZodiac"));
        bean.put("realNameAuth", 0);
        bean.put("authenticateStatus", card.getIntValue("authenticateStatus"));
        bean.put("habitIntersect", habitIntersect(me, user));
        return bean;
    }

    private static JSONObject blindList(Store store, JSONObject me, int page, boolean matching) {
        int uid = me.getIntValue("uid");
        JSONObject condition = store.row("blindConditions", "uid", uid);
        List<JSONObject> cards = new ArrayList<>();
        for (Object o : store.table("blindCards")) {
            JSONObject card = (JSONObject) o;
            JSONObject user = store.user(card.getIntValue("uid"));
            if (user == null || user.getIntValue("uid") == uid
                    || (me.getIntValue("gender") > 0 && user.getIntValue("gender") == me.getIntValue("gender"))) {
                continue;
            }
            if ((condition == null || meets(store, me, user, card, condition)) != matching) {
                continue;
            }
            cards.add(card);
        }
        cards.sort(Comparator.comparingLong((JSONObject card) -> -card.getLongValue("updated_at")));
        JSONArray list = new JSONArray();
        int size = 10;
        page = Math.max(1, page);
        for (int i = (page - 1) * size; i < Math.min(cards.size(), page * size); i++) {
            list.add(blindBean(store, me, cards.get(i)));
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("isFillBlindDateInfo", store.row("blindCards", "uid", uid) != null);
        data.put("myAuthenticateStatus", store.row("blindCards", "uid", uid) == null ? 0 : store.row("blindCards", "uid", uid).getIntValue("authenticateStatus"));
        data.put("exposureStatus", 0);
        data.put("realNameAuth", 0);
        int set = 0;
        if (condition != null) {
            for (String key : new String[]{"education", "income", "house", "marriage", "child", "searchCity", "cityCode"}) {
                set += condition.getIntValue(key) > 0 ? 1 : 0;
            }
            // A range counts when it is narrower than the whole scale (age 42-80, height 150-200).
            set += condition.getIntValue("ageStart") > 42 || (condition.getIntValue("ageEnd") > 0 && condition.getIntValue("ageEnd") < 80) ? 1 : 0;
            set += condition.getIntValue("heightStart") > 150 || (condition.getIntValue("heightEnd") > 0 && condition.getIntValue("heightEnd") < 200) ? 1 : 0;
        }
        data.put("searchConditionNum", set);
        return data;
    }

    /** Whether a card meets the saved conditions: ranges, at least the education and income asked, the same house, marriage, child and city. */
    private static boolean meets(Store store, JSONObject me, JSONObject user, JSONObject card, JSONObject cond) {
        int age = user.getIntValue("age");
        if (cond.getIntValue("ageEnd") > 0 && (age < cond.getIntValue("ageStart") || age > cond.getIntValue("ageEnd"))) {
            return false;
        }
        int height = card.getIntValue("height");
        if (cond.getIntValue("heightEnd") > 0 && (height < cond.getIntValue("heightStart") || height > cond.getIntValue("heightEnd"))) {
            return false;
        }
        int weight = card.getIntValue("weight");
        if (cond.getIntValue("weightEnd") > 0 && (weight < cond.getIntValue("weightStart") || weight > cond.getIntValue("weightEnd"))) {
            return false;
        }
        for (String key : new String[]{"education", "income"}) {
            if (cond.getIntValue(key) > 0 && card.getIntValue(key) < cond.getIntValue(key)) {
                return false;
            }
        }
        for (String key : new String[]{"house", "marriage", "child"}) {
            if (cond.getIntValue(key) > 0 && card.getIntValue(key) != cond.getIntValue(key)) {
                return false;
            }
        }
        if (cond.getIntValue("cityCode") > 0 && cond.getIntValue("cityCode") != user.getIntValue("currentCityAdcode")) {
            return false;
        }
        // searchCity 1: the caller's own city.
        return cond.getIntValue("searchCity") != 1 || me.getIntValue("currentCityAdcode") == user.getIntValue("currentCityAdcode");
    }

    private static String habitIntersect(JSONObject me, JSONObject user) {
        JSONArray mine = me.getJSONArray("interestTags");
        JSONArray theirs = user.getJSONArray("interestTags");
        if (mine == null || theirs == null) {
            return "";
        }
        int same = 0;
        for (Object t : theirs) {
            for (Object m : mine) {
                if (((JSONObject) t).getString("id").equals(((JSONObject) m).getString("id"))) {
                    same++;
                }
            }
        }
        return same == 0 ? "" : "有" + same + "个相同爱好";
    }

    // ---------------------------------------------------------------- audio books (the app's proxy of the audio service)

    private static void registerTing(StandInServer s) {
        Store store = s.store;

        s.post("/api/proxyting/v2/tags/list", c -> {
            JSONArray list = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (Object o : store.table("tingAlbums")) {
                JSONObject album = (JSONObject) o;
                if (album.getIntValue("category_id") != c.num("category_id", 0)) {
                    continue;
                }
                for (String tag : album.getString("album_tags").split(",")) {
                    if (!tag.isEmpty() && !seen.contains(tag)) {
                        seen.add(tag);
                        JSONObject t = new JSONObject();
                        t.put("tag_name", tag);
                        list.add(t);
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("total", list.size());
            data.put("list", list);
            return data;
        });

        s.post("/api/proxyting/v2/albums/list", c -> {
            String tag = c.str("tag_name");
            List<JSONObject> albums = new ArrayList<>();
            for (Object o : store.table("tingAlbums")) {
                JSONObject album = (JSONObject) o;
                if (album.getIntValue("category_id") == c.num("category_id", 0)
                        && (tag.isEmpty() || ("," + album.getString("album_tags") + ",").contains("," + tag + ","))) {
                    albums.add(album);
                }
            }
            int count = Math.max(1, c.num("count", 20));
            int page = Math.max(1, c.num("page", 1));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * count; i < Math.min(albums.size(), page * count); i++) {
                list.add(album(store, albums.get(i)));
            }
            JSONObject data = new JSONObject();
            data.put("albums", list);
            data.put("total_count", albums.size());
            data.put("total_page", (albums.size() + count - 1) / count);
            data.put("current_page", page);
            data.put("category_id", c.num("category_id", 0));
            data.put("tag_name", tag);
            return data;
        });

        s.post("/api/proxyting/v2/albums/detail", c -> {
            JSONObject album = store.row("tingAlbums", "id", c.str("album_id"));
            if (album == null) {
                throw new Fail(404, "专辑不存在");
            }
            JSONObject detail = album(store, album);
            detail.put("tracks_natural_ordered", true);
            JSONObject last = lastListen(store, c.uid(), album.getString("id"));
            detail.put("lastListenVoiceId", last == null ? 0 : last.getLongValue("track_id"));
            return detail;
        });

        s.post("/api/proxyting/v2/albums/browse", c -> {
            List<JSONObject> tracks = tracks(store, c.str("album_id"));
            int count = Math.max(1, c.num("count", 20));
            return trackPage(store, c.baseUrl(), tracks, Math.max(1, c.num("page", 1)), count);
        });

        // The page that holds the given track.
        s.post("/api/proxyting/v2/tracks/get_last_played", c -> {
            List<JSONObject> tracks = tracks(store, c.str("album_id"));
            int count = Math.max(1, c.num("count", 20));
            int index = 0;
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getString("id").equals(c.str("track_id"))) {
                    index = i;
                }
            }
            return trackPage(store, c.baseUrl(), tracks, index / count + 1, count);
        });

        s.post("/api/proxyting/v2/tracks/last-listen", c -> {
            if (store.row("tingTracks", "id", c.str("track_id")) == null) {
                throw new Fail(404, "声音不存在");
            }
            JSONObject last = lastListen(store, c.uid(), c.str("album_id"));
            if (last == null) {
                last = new JSONObject();
                last.put("uid", c.uid());
                last.put("album_id", c.str("album_id"));
                store.table("tingLastListen").add(last);
            }
            last.put("track_id", Long.parseLong(c.str("track_id")));
            last.put("updated_at", Store.now());
            JSONObject track = store.row("tingTracks", "id", c.str("track_id"));
            track.put("play_count", track.getIntValue("play_count") + 1);
            return new JSONObject();
        });
    }

    private static JSONObject lastListen(Store store, int uid, String albumId) {
        for (JSONObject row : store.rows("tingLastListen", "uid", uid)) {
            if (albumId.equals(row.getString("album_id"))) {
                return row;
            }
        }
        return null;
    }

    private static List<JSONObject> tracks(Store store, String albumId) throws Fail {
        if (store.row("tingAlbums", "id", albumId) == null) {
            throw new Fail(404, "专辑不存在");
        }
        List<JSONObject> tracks = store.rows("tingTracks", "album_id", albumId);
        tracks.sort(Comparator.comparingInt(t -> t.getIntValue("order_num")));
        return tracks;
    }

    private static JSONObject trackPage(Store store, String base, List<JSONObject> tracks, int page, int count) {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * count; i < Math.min(tracks.size(), page * count); i++) {
            JSONObject t = tracks.get(i);
            JSONObject album = store.row("tingAlbums", "id", t.getString("album_id"));
            JSONObject track = new JSONObject();
            track.put("id", t.getLongValue("id"));
            track.put("kind", "track");
            track.put("track_title", t.getString("track_title"));
            track.put("duration", t.getIntValue("duration"));
            track.put("order_num", t.getIntValue("order_num"));
            track.put("play_count", t.getIntValue("play_count"));
            track.put("updated_at", t.getLongValue("updated_at"));
            track.put("play_url_32", base + t.getString("play_url_32"));
            JSONObject sub = new JSONObject();
            sub.put("id", album.getLongValue("id"));
            sub.put("album_title", album.getString("album_title"));
            track.put("subordinated_album", sub);
            list.add(track);
        }
        JSONObject data = new JSONObject();
        data.put("tracks", list);
        data.put("current_page", page);
        data.put("total_page", (tracks.size() + count - 1) / count);
        data.put("total_count", tracks.size());
        return data;
    }

    private static JSONObject album(Store store, JSONObject album) {
        JSONObject a = new JSONObject();
        a.putAll(album);
        a.put("kind", "album");
        List<JSONObject> tracks = store.rows("tingTracks", "album_id", album.getString("id"));
        long plays = album.getLongValue("play_count");
        for (JSONObject t : tracks) {
            plays += t.getIntValue("play_count");
        }
        a.put("include_track_count", tracks.size());
        a.put("play_count", plays);
        a.put("play_count_str", plays >= 10000 ? String.format(Locale.CHINA, "%.1f万", plays / 10000.0) : String.valueOf(plays));
        String cover = album.getString("cover_url") == null ? "" : album.getString("cover_url");
        a.put("cover_url_small", cover);
        a.put("cover_url_middle", cover);
        a.put("cover_url_large", cover);
        return a;
    }

    // ---------------------------------------------------------------- works as the app reads them

    /** The published works that keep holds, newest first. */
    static List<JSONObject> published(Store store, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.table("works")) {
            JSONObject w = (JSONObject) o;
            if (keep.test(w)) {
                out.add(w);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject w) -> -w.getLongValue("created_at")));
        return out;
    }

    /** A DiscoveryMainEntity page of the works that keep holds. */
    static JSONObject feed(Store store, JSONObject viewer, Predicate<JSONObject> keep, int page, int size) {
        return page(store, viewer, published(store, keep), page, size);
    }

    static JSONObject page(Store store, JSONObject viewer, List<JSONObject> works, int page, int size) {
        page = Math.max(1, page);
        size = size <= 0 ? 10 : size;
        JSONArray list = new JSONArray();
        int me = viewer == null ? 0 : viewer.getIntValue("uid");
        works = new ArrayList<>(works);
        works.removeIf(w -> PostCalls.hidden(store, me, w));
        for (int i = (page - 1) * size; i < Math.min(works.size(), page * size); i++) {
            list.add(dynamic(store, viewer, works.get(i)));
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("request_id", "");
        return data;
    }

    /** A work as DiscoveryDynamicEntity, seen by viewer (praise, follow). */
    static JSONObject dynamic(Store store, JSONObject viewer, JSONObject work) {
        int me = viewer == null ? 0 : viewer.getIntValue("uid");
        String id = work.getString("id");
        JSONObject author = store.user(work.getIntValue("uid"));
        JSONObject d = new JSONObject();
        d.put("id", work.getIntValue("id"));
        d.put("uid", work.getString("uid"));
        JSONArray pics = work.getJSONArray("pics") == null ? new JSONArray() : work.getJSONArray("pics");
        int type = work.getIntValue("type");
        d.put("type", type == 0 ? (pics.isEmpty() ? 2 : 6) : type);
        d.put("unType", work.getIntValue("unType") == 0 ? 1 : work.getIntValue("unType"));
        d.put("showType", 0);
        d.put("title", work.getString("title"));
        d.put("content", work.getString("content"));
        d.put("pics", pics);
        JSONObject user = author(author);
        d.put("user", user);
        d.put("nickName", user.getString("nickName"));
        d.put("avatar", user.getString("avatar"));
        List<JSONObject> praises = store.rows("praises", "id", id);
        praises.removeIf(p -> p.getIntValue("aims") != 1);
        JSONArray praiseUsers = new JSONArray();
        boolean isPraise = false;
        for (JSONObject p : praises) {
            isPraise |= p.getIntValue("uid") == me;
            JSONObject u = store.user(p.getIntValue("uid"));
            if (u != null) {
                JSONObject pu = new JSONObject();
                pu.put("uid", u.getString("uid"));
                pu.put("nickname", u.getString("nickname"));
                pu.put("avatar", u.getString("avatar"));
                praiseUsers.add(pu);
            }
        }
        d.put("praiseNum", praises.size());
        d.put("isPraise", isPraise);
        d.put("praises", praiseUsers);
        d.put("commentNum", comments(store, id).size());
        d.put("shareNum", work.getIntValue("shareNum"));
        d.put("browseNum", work.getIntValue("browseNum"));
        d.put("realBrowseNum", work.getIntValue("browseNum"));
        long at = work.getLongValue("created_at");
        d.put("releaseTime", timeText(at));
        d.put("releaseTimestamp", at);
        boolean following = follows(store, me, work.getIntValue("uid"));
        d.put("isFollow", following);
        d.put("followStatus", following ? (follows(store, work.getIntValue("uid"), me) ? 2 : 1) : 0);
        d.put("location", work.getString("location") == null ? "" : work.getString("location"));
        d.put("unnamed", work.getBooleanValue("unnamed"));
        d.put("isOperate", 0);
        d.put("isTop", work.getBooleanValue("isTop"));
        // The editor's pick of it (PostCalls: editor/check), shown as its badge.
        d.put("tag", work.getIntValue("tag"));
        d.put("isGroupTop", work.getBooleanValue("isGroupTop"));
        // The share and more buttons open only for a post with its link.
        d.put("url", System.getProperty("eltaria.h5Url", "") + "/community/detail?id=" + id);
        d.put("shareUrl", d.getString("url"));
        d.put("voteStatus", 0);
        d.put("status", 1);
        JSONArray topics = new JSONArray();
        JSONArray topicIds = work.getJSONArray("topics");
        if (topicIds != null) {
            for (Object t : topicIds) {
                JSONObject topic = store.row("topics", "id", t);
                if (topic != null) {
                    JSONObject tt = new JSONObject();
                    tt.put("id", topic.getString("id"));
                    tt.put("title", topic.getString("title"));
                    topics.add(tt);
                }
            }
        }
        d.put("topics", topics);
        String groupId = work.getString("groupId");
        d.put("groupId", groupId == null ? "" : groupId);
        if (groupId != null && !groupId.isEmpty()) {
            JSONObject group = store.row("groups", "gid", groupId);
            if (group != null) {
                JSONObject info = new JSONObject();
                info.put("gid", group.getString("gid"));
                info.put("name", group.getString("name"));
                info.put("avatar", group.getString("avatar"));
                d.put("groupInfo", info);
            }
        }
        if (work.getString("bonusId") != null) {
            JSONObject bonus = store.row("bonuses", "bid", work.getString("bonusId"));
            if (bonus != null) {
                JSONObject b = new JSONObject();
                b.put("bonusId", bonus.getString("bid"));
                b.put("type", 2);
                b.put("isReceived", store.rows("bonusDraws", "bid", bonus.getString("bid")).stream().anyMatch(r -> r.getIntValue("uid") == me));
                b.put("allReceived", store.rows("bonusDraws", "bid", bonus.getString("bid")).size() >= bonus.getIntValue("number"));
                d.put("bonus", b);
            }
        }
        return d;
    }

    /** The author part of a post or comment (OperationEntity.AuthorBean). */
    static JSONObject author(JSONObject u) {
        JSONObject user = new JSONObject();
        if (u == null) {
            user.put("nickName", "");
            user.put("avatar", "");
            return user;
        }
        user.put("uid", u.getIntValue("uid"));
        user.put("nickName", u.getString("nickname"));
        user.put("nickname", u.getString("nickname"));
        user.put("avatar", u.getString("avatar") == null ? "" : u.getString("avatar"));
        user.put("gender", u.getIntValue("gender"));
        user.put("age", u.getIntValue("age"));
        user.put("currentCity", u.getString("currentCity") == null ? "" : u.getString("currentCity"));
        user.put("levelIcon", "");
        return user;
    }

    /** The comments of a work that open a thread (not replies). */
    static List<JSONObject> comments(Store store, String wid) {
        List<JSONObject> rows = store.rows("comments", "wid", wid);
        rows.removeIf(r -> r.getString("commentsId") != null);
        return rows;
    }

    static JSONObject comment(Store store, int me, JSONObject row) {
        JSONObject u = store.user(row.getIntValue("uid"));
        JSONObject c = new JSONObject();
        c.put("id", row.getString("id"));
        c.put("wid", row.getString("wid"));
        c.put("uid", row.getString("uid"));
        c.put("content", row.getString("content"));
        c.put("imgUrl", row.getString("imgUrl"));
        c.put("audioUrl", row.getString("audioUrl"));
        c.put("audioTime", row.getIntValue("audioTime"));
        c.put("nickName", u == null ? "" : u.getString("nickname"));
        c.put("avatar", u == null ? "" : u.getString("avatar"));
        c.put("user", author(u));
        List<JSONObject> praises = store.rows("praises", "id", row.getString("id"));
        praises.removeIf(p -> p.getIntValue("aims") != 2);
        c.put("praiseNum", praises.size());
        c.put("isPraise", praises.stream().anyMatch(p -> p.getIntValue("uid") == me));
        c.put("createdAt", timeText(row.getLongValue("created_at")));
        c.put("isTop", row.getBooleanValue("isTop"));
        c.put("releaseTime", timeText(row.getLongValue("created_at")));
        if (row.getString("commentsId") != null) {
            c.put("commentsId", row.getString("commentsId"));
            JSONObject to = store.user(row.getIntValue("replyUid"));
            c.put("replyUid", row.getString("replyUid"));
            c.put("replyNickName", to == null ? "" : to.getString("nickname"));
            c.put("replyAvatar", to == null ? "" : to.getString("avatar"));
        }
        return c;
    }

    /** Whether uid follows toUid (the shared follows table). */
    static boolean follows(Store store, int uid, int toUid) {
        for (JSONObject f : store.rows("follows", "uid", uid)) {
            if (f.getIntValue("toUid") == toUid) {
                return true;
            }
        }
        return false;
    }

    static int praiseCount(Store store, int aims, String id) {
        int n = 0;
        for (JSONObject p : store.rows("praises", "id", id)) {
            if (p.getIntValue("aims") == aims) {
                n++;
            }
        }
        return n;
    }

    /** The pictures and videos of a post, from the annexes the app sent (uploaded files by id). */
    private static JSONArray pics(Store store, JSONArray annexes) {
        JSONArray pics = new JSONArray();
        if (annexes == null) {
            return pics;
        }
        for (Object o : annexes) {
            JSONObject a = (JSONObject) o;
            int type = a.getIntValue("type");
            if (type != 1 && type != 2) {
                continue;
            }
            JSONObject file = store.row("files", "id", a.getString("id"));
            JSONObject pic = new JSONObject();
            pic.put("id", a.getString("id"));
            pic.put("annexId", a.getString("id"));
            pic.put("annexType", type == 1 ? 2 : 1);
            String url = file != null ? file.getString("baseUrl") : a.getString("path");
            pic.put("baseUrl", url);
            String cover = a.getString("cover");
            pic.put("coverUrl", cover != null && !cover.isEmpty() ? cover : file != null && file.getString("coverUrl") != null ? file.getString("coverUrl") : url);
            pic.put("isCover", a.getIntValue("isCover"));
            pics.add(pic);
        }
        return pics;
    }

    /** The topic ids of a post: a topic sent with id "0" is created under its title. */
    private static JSONArray topics(Store store, int uid, JSONArray sent) {
        JSONArray ids = new JSONArray();
        if (sent == null) {
            return ids;
        }
        for (Object o : sent) {
            JSONObject t = (JSONObject) o;
            String id = t.getString("id");
            if (id == null || id.isEmpty() || "0".equals(id)) {
                String title = t.getString("title");
                if (title == null || title.trim().isEmpty()) {
                    continue;
                }
                JSONObject topic = store.row("topics", "title", title.trim());
                if (topic == null) {
                    topic = newTopic(store, uid, title.trim());
                }
                id = topic.getString("id");
            }
            ids.add(id);
        }
        return ids;
    }

    static JSONObject newTopic(Store store, int uid, String title) {
        JSONObject topic = new JSONObject();
        topic.put("id", String.valueOf(store.nextId("topics", "id")));
        topic.put("uid", uid);
        topic.put("title", title);
        topic.put("content", "");
        topic.put("created_at", Store.now());
        store.table("topics").add(topic);
        return topic;
    }

    /** Text as HTML with each occurrence of the keyword in the search's colour. */
    private static String marked(String text, String keyword) {
        String html = text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String word = keyword.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return word.isEmpty() ? html : html.replace(word, "<font color=\"#1896FF\">" + word + "</font>");
    }

    /** A time as the lists show it: 刚刚, N分钟前, N小时前, else the date. */
    static String timeText(long seconds) {
        long ago = Store.now() - seconds;
        if (ago < 60) {
            return "刚刚";
        }
        if (ago < 3600) {
            return ago / 60 + "分钟前";
        }
        if (ago < 86400) {
            return ago / 3600 + "小时前";
        }
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
