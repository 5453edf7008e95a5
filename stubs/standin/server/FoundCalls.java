/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of the found tab, web pages and their bridge, ads' rewards, media uploads, push and the services.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.LongSupplier;

final class FoundCalls {

    /** The server's clock in epoch seconds (the health days, the morning window); a test may set another. */
    static LongSupplier clock = Store::now;

    private FoundCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        JSONObject health = store.seedObject("healthConfig");

        s.post("/api/v1/banner/getByPosition", c -> {
            JSONObject data = new JSONObject();
            data.put("list", new JSONArray(new ArrayList<>(store.rows("banners", "displayPosition", c.num("displayPosition", 0)))));
            return data;
        });

        // Multipart uploads (the upload service, old-photo repair, H5 pictures): the file is kept and
        // served back under /files/album/, and the reply names it by id. Position 5 asks where the
        // photo's corners are; position 4 stores the repaired photo (the corners are kept with it).
        s.post("/album/v1/file", c -> {
            java.util.Map<String, Object> parts = multipart(c);
            byte[] bytes = (byte[]) parts.get("file");
            if (bytes == null || bytes.length == 0) {
                throw new Fail(400, "请选择文件");
            }
            JSONObject file = saveFile(store, c, bytes, (String) parts.get("file.name"), parts);
            if ("5".equals(parts.get("position"))) {
                int[] size = imageSize(bytes);
                JSONObject points = new JSONObject();
                points.put("id", file.getString("id"));
                points.put("point_1_x", 0);
                points.put("point_1_y", 0);
                points.put("point_2_x", size[0]);
                points.put("point_2_y", 0);
                points.put("point_3_x", size[0]);
                points.put("point_3_y", size[1]);
                points.put("point_4_x", 0);
                points.put("point_4_y", size[1]);
                points.put("isQuardValid", size[0] > 0 ? 1 : 0);
                return points;
            }
            if ("4".equals(parts.get("position"))) {
                file.put("points", parts.get("point[]"));
            }
            return fileReply(file);
        });

        s.post("/album/v1/colourize", c -> {
            JSONObject from = store.row("files", "id", c.num("id", 0));
            if (from == null || from.getIntValue("uid") != c.uid()) {
                throw new Fail(404, "照片不存在");
            }
            JSONObject colour = new JSONObject();
            colour.putAll(from);
            colour.put("id", store.nextId("files", "id"));
            colour.put("position", "colourize");
            colour.put("created_at", Store.now());
            store.table("files").add(colour);
            return fileReply(colour);
        });

        // The H5 pages the app opens on the stand-in's H5 address (eltaria.h5Url = <stand-in>/h5).
        store.putFile("/h5/common/h5/healthRule", healthRulePage(health).getBytes(java.nio.charset.StandardCharsets.UTF_8));

        // The shop's own server, where the pages' bridge actions upload pictures and voice
        // (app.bridge.config.ApiConfig): pointed here whenever the app's hosts are.
        if (System.getProperty("eltaria.appBaseUrl", "").isEmpty()) {
            System.setProperty(app.bridge.config.ApiConfig.KEY_SHOP_URL, s.baseUrl() + "/xeshop");
        }
        s.open("/xeshop/common_h5/upload_file", c -> {
            java.util.Map<String, Object> parts = multipart(c);
            byte[] bytes = (byte[]) parts.get("upload_file");
            if (bytes == null || bytes.length == 0) {
                throw new Fail(400, "no file");
            }
            String name = String.valueOf(parts.get("upload_file.name"));
            String path = "/files/xeshop/" + store.nextId("shopFiles", "id") + (name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "");
            store.putFile(path, bytes);
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("shopFiles", "id"));
            row.put("path", path);
            row.put("name", name);
            store.table("shopFiles").add(row);
            // The shop answers success as code 0 with the file's url as data, which goes out through Fail's code.
            throw new Fail(0, "", c.baseUrl() + path);
        });

        // Ads: the ad slots the app config announces (AppConfigBean.adConfig) are this part's catalogue.
        store.seedObject("appConfig").getJSONObject("appConfig").put("adConfig", store.table("adSlots"));

        s.post("/api/v9/home/ad", c -> {
            JSONObject data = new JSONObject();
            data.put("status", c.me().getIntValue("isVip") > 0 ? 1 : 0);
            return data;
        });

        // Tasks done by watching a reward video (the daily tasks' 172): this part's catalogue
        // (adTasks) joins the daily tasks (MineCalls' grade page), and each is credited once a day
        // with its coins.
        JSONObject gradeTasks = store.seedObject("gradeTasks");
        if (gradeTasks != null && gradeTasks.getJSONArray("dayTasks") != null) {
            gradeTasks.getJSONArray("dayTasks").addAll(store.table("adTasks"));
        }
        // The task page's activity banners (the seed's banners of page "task"); none hides the banner.
        s.post("/api/v1/activityBanner", c -> new JSONArray(new ArrayList<>(store.rows("banners", "page", "task"))));
        s.post("/api/v7/level/task-process-census", c -> {
            int taskId = c.num("taskId", 0);
            JSONObject task = store.row("adTasks", "id", taskId);
            if (task == null) {
                throw new Fail(404, "任务不存在");
            }
            // The day as the grade page (MineCalls) reads the task's done row.
            String today = MineCalls.today();
            JSONObject data = new JSONObject();
            for (JSONObject done : store.rows("taskDone", "uid", c.uid())) {
                if (done.getIntValue("taskId") == taskId && today.equals(done.getString("day"))) {
                    data.put("done", 0);
                    return data;
                }
            }
            JSONObject done = new JSONObject();
            done.put("uid", c.uid());
            done.put("taskId", taskId);
            done.put("day", today);
            done.put("isGet", true);
            store.table("taskDone").add(done);
            MineCalls.addGold(store, c.me(), task.getIntValue("coins"), 3, task.getString("name"));
            data.put("done", 1);
            return data;
        });

        // The found tab's live page: its head (the day's health summary, which starts the step
        // count), the covers of the four rank tiles, and the banners.
        s.post("/api/v5/lohas/park", c -> {
            long now = clock.getAsLong();
            String today = day(now, 0);
            JSONObject mine = dayRow(store, "healthMornings", c.uid(), today);
            JSONObject morning = new JSONObject();
            morning.put("startTime", dayStart(now) + health.getIntValue("morningStart"));
            morning.put("endTime", dayStart(now) + health.getIntValue("morningEnd"));
            morning.put("nowTime", now);
            morning.put("enrollStatus", mine == null ? 0 : 1);
            morning.put("morningStatus", mine != null && mine.getLongValue("clockTime") > 0 ? 1 : 0);
            JSONObject walk = dayRow(store, "healthWalks", c.uid(), today);
            JSONObject drink = dayRow(store, "healthDrinks", c.uid(), today);
            JSONObject h = new JSONObject();
            h.put("title", "健康生活");
            h.put("morningInfo", morning);
            h.put("walkNumber", walk == null ? 0 : walk.getIntValue("number"));
            h.put("drinkNumber", drink == null ? 0 : drink.getIntValue("number"));
            List<JSONObject> ranked = walkRanking(store, today);
            if (!ranked.isEmpty()) {
                JSONObject top = store.user(ranked.get(0).getIntValue("uid"));
                JSONObject walkRank = new JSONObject();
                walkRank.put("uid", top.getIntValue("uid"));
                walkRank.put("nickname", top.getString("nickname"));
                walkRank.put("avatar", top.getString("avatar"));
                h.put("walkRank", walkRank);
            }
            JSONObject data = new JSONObject();
            data.put("health", h);
            return data;
        });

        s.post("/api/v6/live/home", c -> {
            JSONObject data = new JSONObject();
            JSONObject popular = null;
            JSONObject newest = null;
            for (Object o : store.table("lives")) {
                JSONObject live = (JSONObject) o;
                if (live.getIntValue("liveStatus") != 3) {
                    continue;
                }
                int heat = live.getIntValue("praiseNum") + (live.getJSONArray("viewers") == null ? 0 : live.getJSONArray("viewers").size());
                if (popular == null || heat > popular.getIntValue("praiseNum") + (popular.getJSONArray("viewers") == null ? 0 : popular.getJSONArray("viewers").size())) {
                    popular = live;
                }
                if (newest == null || live.getLongValue("startTime") > newest.getLongValue("startTime")) {
                    newest = live;
                }
            }
            JSONObject rich = null;
            for (Object o : store.table("users")) {
                JSONObject user = (JSONObject) o;
                if (user.getIntValue("wealth") > 0 && (rich == null || user.getIntValue("wealth") > rich.getIntValue("wealth"))) {
                    rich = user;
                }
            }
            // Each tile's cover: the leader's avatar (the newest live's cover for the activity tile).
            data.put("anchor", popular == null ? "" : store.user(popular.getIntValue("uid")).getString("avatar"));
            data.put("newAnchor", newest == null ? "" : store.user(newest.getIntValue("uid")).getString("avatar"));
            data.put("wealth", rich == null ? "" : rich.getString("avatar"));
            data.put("news", newest == null ? "" : newest.getString("coverPic"));
            JSONArray fans = new JSONArray();
            data.put("fandomusers", fans);
            return data;
        });

        s.post("/api/v2/index/new_app_banner", c -> new JSONArray(new ArrayList<>(store.rows("banners", "page", "park"))));

        // Morning challenge: a stake paid today enrols for tomorrow's window; a clock-in inside the
        // window wins a share of that day's stakes once the window has closed.
        s.post("/api/v5/health/morning-enroll-info", c -> {
            long now = clock.getAsLong();
            settleMornings(store, health, now);
            int uid = c.uid();
            String today = day(now, 0);
            String tomorrow = day(now, 1);
            JSONObject mine = dayRow(store, "healthMornings", uid, today);
            JSONObject data = new JSONObject();
            data.put("nowTime", now);
            data.put("startTime", dayStart(now) + health.getIntValue("morningStart"));
            data.put("endTime", dayStart(now) + health.getIntValue("morningEnd"));
            data.put("enrollStatus", mine == null ? 0 : 1);
            data.put("morningStatus", mine != null && mine.getLongValue("clockTime") > 0 ? 1 : 0);
            data.put("todayEnrollStatus", dayRow(store, "healthMornings", uid, tomorrow) == null ? 0 : 1);
            List<JSONObject> next = store.rows("healthMornings", "date", tomorrow);
            data.put("todayEnrollPeopleNumber", next.size());
            data.put("todayTotal", sum(next, "total"));
            int clocked = 0;
            for (JSONObject row : store.rows("healthMornings", "date", today)) {
                clocked += row.getLongValue("clockTime") > 0 ? 1 : 0;
            }
            data.put("morningPeopleNumber", clocked);
            JSONArray signList = new JSONArray();
            for (int i = -6; i <= 0; i++) {
                JSONObject row = dayRow(store, "healthMornings", uid, day(now, i));
                JSONObject item = new JSONObject();
                item.put("date", day(now, i));
                item.put("status", row != null && row.getLongValue("clockTime") > 0 ? 1 : 0);
                signList.add(item);
            }
            data.put("signList", signList);
            int days = 0;
            for (int i = mine != null && mine.getLongValue("clockTime") > 0 ? 0 : -1; ; i--) {
                JSONObject row = dayRow(store, "healthMornings", uid, day(now, i));
                if (row == null || row.getLongValue("clockTime") == 0) {
                    break;
                }
                days++;
            }
            data.put("continuousDays", days);
            return data;
        });

        s.post("/api/v5/health/morning-config", c -> store.table("morningStakes"));

        s.post("/api/v5/health/morning-enroll", c -> {
            long now = clock.getAsLong();
            int total = c.num("total", 0);
            if (store.row("morningStakes", "point", total) == null) {
                throw new Fail(400, "报名金额有误");
            }
            JSONObject me = c.me();
            String tomorrow = day(now, 1);
            if (dayRow(store, "healthMornings", c.uid(), tomorrow) != null) {
                throw new Fail(400, "您已报名明天的早起挑战");
            }
            if (MineCalls.gold(me) < total) {
                throw new Fail(421, "金币不足，请先充值");
            }
            MineCalls.addGold(store, me, -total, 2, "早起挑战报名");
            JSONObject row = new JSONObject();
            row.put("id", store.nextId("healthMornings", "id"));
            row.put("uid", c.uid());
            row.put("date", tomorrow);
            row.put("total", total);
            row.put("enrollTime", now);
            row.put("clockTime", 0);
            row.put("incomePoint", 0);
            row.put("settled", false);
            store.table("healthMornings").add(row);
            JSONObject drink = dayRow(store, "healthDrinks", c.uid(), day(now, 0));
            JSONObject walk = dayRow(store, "healthWalks", c.uid(), day(now, 0));
            JSONObject data = new JSONObject();
            data.put("title", "报名成功");
            data.put("content", String.format("请于%s %s-%s期间打卡，按时打卡瓜分奖池金币", dashed(tomorrow),
                    clockText(health.getIntValue("morningStart")), clockText(health.getIntValue("morningEnd"))));
            data.put("walkNumber", walk == null ? 0 : walk.getIntValue("number"));
            data.put("drinkNumber", drink == null ? 0 : drink.getIntValue("number"));
            return data;
        });

        s.post("/api/v5/health/morning", c -> {
            long now = clock.getAsLong();
            JSONObject mine = dayRow(store, "healthMornings", c.uid(), day(now, 0));
            if (mine == null) {
                throw new Fail(400, "您没有报名今天的早起挑战");
            }
            if (mine.getLongValue("clockTime") > 0) {
                throw new Fail(400, "今天已经打过卡了");
            }
            long offset = now - dayStart(now);
            if (offset < health.getIntValue("morningStart") || offset > health.getIntValue("morningEnd")) {
                throw new Fail(400, "不在打卡时间内");
            }
            mine.put("clockTime", now);
            JSONObject data = new JSONObject();
            data.put("morningTime", clockText((int) offset));
            return data;
        });

        s.post("/api/v5/health/morning-list", c -> {
            long now = clock.getAsLong();
            settleMornings(store, health, now);
            List<JSONObject> mine = new ArrayList<>();
            long income = 0;
            int success = 0;
            for (JSONObject row : store.rows("healthMornings", "uid", c.uid())) {
                // A day still ahead (tomorrow's, or today's before its window closed unclocked) is no record yet.
                if (!row.getBooleanValue("settled") && row.getLongValue("clockTime") == 0) {
                    continue;
                }
                mine.add(row);
                income += row.getLongValue("incomePoint");
                success += row.getLongValue("clockTime") > 0 ? 1 : 0;
            }
            mine.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
            JSONArray list = new JSONArray();
            for (JSONObject row : page(mine, c.num("page", 1), c.num("number", 10))) {
                JSONObject item = new JSONObject();
                item.put("date", dayStart(parseDay(row.getString("date"))));
                item.put("incomePoint", row.getLongValue("incomePoint"));
                long clockTime = row.getLongValue("clockTime");
                item.put("status", clockTime > 0 ? 1 : 0);
                item.put("morningTime", clockTime > 0 ? clockText((int) (clockTime - dayStart(clockTime))) : "");
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("incomePoint", income);
            data.put("allTotal", mine.size());
            data.put("successTotal", success);
            data.put("successRate", mine.isEmpty() ? 0 : success * 100 / mine.size());
            data.put("list", list);
            return data;
        });

        // Water: up to the day's target of cups, counted per user and day.
        s.post("/api/v5/health/drink-page", c -> {
            long now = clock.getAsLong();
            JSONObject today = dayRow(store, "healthDrinks", c.uid(), day(now, 0));
            int number = today == null ? 0 : today.getIntValue("number");
            JSONArray tips = health.getJSONArray("drinkTips");
            JSONObject data = new JSONObject();
            data.put("number", number);
            data.put("tips", tips.getString(Math.min(number, tips.size() - 1)));
            data.put("days", streak(store, "healthDrinks", c.uid(), now, health.getIntValue("drinkTarget")));
            return data;
        });

        s.post("/api/v5/health/drink", c -> {
            long now = clock.getAsLong();
            int target = health.getIntValue("drinkTarget");
            JSONObject today = dayRow(store, "healthDrinks", c.uid(), day(now, 0));
            if (today == null) {
                today = new JSONObject();
                today.put("uid", c.uid());
                today.put("date", day(now, 0));
                today.put("number", 0);
                store.table("healthDrinks").add(today);
            }
            JSONObject data = new JSONObject();
            if (today.getIntValue("number") >= target) {
                data.put("status", 0);
                data.put("number", today.getIntValue("number"));
                data.put("title", String.format("今天的%d杯水已经喝完啦", target));
                return data;
            }
            today.put("number", today.getIntValue("number") + 1);
            data.put("status", 1);
            data.put("number", today.getIntValue("number"));
            data.put("title", String.format("已喝%d杯水", today.getIntValue("number")));
            return data;
        });

        // Steps: the app reports the day's count, signed with the caller's uid and token.
        s.post("/api/v5/health/walk", c -> {
            int number = c.num("number", -1);
            if (number < 0 || !StartCalls.md5(c.uid() + c.header("Token") + number).equalsIgnoreCase(c.str("sign"))) {
                throw new Fail(400, "步数签名错误");
            }
            String today = day(clock.getAsLong(), 0);
            JSONObject row = dayRow(store, "healthWalks", c.uid(), today);
            if (row == null) {
                row = new JSONObject();
                row.put("id", store.nextId("healthWalks", "id"));
                row.put("uid", c.uid());
                row.put("date", today);
                store.table("healthWalks").add(row);
            }
            row.put("number", number);
            return new JSONObject();
        });

        s.post("/api/v5/health/walk-page", c -> {
            long now = clock.getAsLong();
            int uid = c.uid();
            JSONArray lists = new JSONArray();
            SimpleDateFormat dashed = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            long from = dashed.parse(c.str("startDate")).getTime() / 1000;
            long to = dashed.parse(c.str("endDate")).getTime() / 1000;
            for (long t = from; t <= to; t += 86400) {
                JSONObject row = dayRow(store, "healthWalks", uid, day(t, 0));
                JSONObject item = new JSONObject();
                item.put("date", dashed.format(new Date(t * 1000)));
                item.put("number", row == null ? 0 : row.getIntValue("number"));
                lists.add(item);
            }
            List<JSONObject> ranked = walkRanking(store, day(now, 0));
            JSONObject today = dayRow(store, "healthWalks", uid, day(now, 0));
            int walks = today == null ? 0 : today.getIntValue("number");
            JSONObject data = new JSONObject();
            data.put("lists", lists);
            data.put("walks", walks);
            data.put("rank", today == null ? 0 : ranked.indexOf(today) + 1);
            data.put("days", streak(store, "healthWalks", uid, now, health.getIntValue("walkTarget")));
            data.put("tips", walks >= health.getIntValue("walkTarget") ? "今日步数已达标，继续保持" : String.format("今日再走%d步即可达标", health.getIntValue("walkTarget") - walks));
            if (!ranked.isEmpty()) {
                JSONObject top = store.user(ranked.get(0).getIntValue("uid"));
                JSONObject walkRank = new JSONObject();
                walkRank.put("uid", top.getIntValue("uid"));
                walkRank.put("nickname", top.getString("nickname"));
                walkRank.put("avatar", top.getString("avatar"));
                data.put("walkRank", walkRank);
            }
            JSONArray tasks = new JSONArray();
            for (Object o : store.table("walkTasks")) {
                JSONObject task = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("taskId", task.getIntValue("taskId"));
                item.put("points", task.getIntValue("points"));
                item.put("isDone", walks >= task.getIntValue("steps") ? 1 : 0);
                item.put("isGet", 0);
                item.put("ad", 0);
                tasks.add(item);
            }
            data.put("tasks", tasks);
            return data;
        });

        s.post("/api/v5/health/walk-rank", c -> {
            String today = day(clock.getAsLong(), 0);
            List<JSONObject> ranked = walkRanking(store, today);
            JSONArray rankList = new JSONArray();
            JSONObject myRank = null;
            for (int i = 0; i < ranked.size(); i++) {
                JSONObject walk = ranked.get(i);
                JSONObject user = store.user(walk.getIntValue("uid"));
                JSONObject item = new JSONObject();
                item.put("id", walk.getIntValue("id"));
                item.put("uid", walk.getIntValue("uid"));
                item.put("nickname", user.getString("nickname"));
                item.put("avatar", user.getString("avatar"));
                item.put("number", walk.getIntValue("number"));
                item.put("rank", i + 1);
                int praises = store.rows("walkPraises", "logId", walk.getIntValue("id")).size();
                boolean praised = false;
                for (JSONObject p : store.rows("walkPraises", "logId", walk.getIntValue("id"))) {
                    praised |= p.getIntValue("uid") == c.uid();
                }
                item.put("praises", praises);
                item.put("isPraise", praised ? 1 : 0);
                rankList.add(item);
                if (walk.getIntValue("uid") == c.uid()) {
                    myRank = new JSONObject();
                    myRank.putAll(item);
                    myRank.put("isPraises", praised ? 1 : 0);
                }
            }
            JSONArray unJoin = new JSONArray();
            for (JSONObject follow : store.rows("follows", "uid", c.uid())) {
                if (dayRow(store, "healthWalks", follow.getIntValue("toUid"), today) == null) {
                    JSONObject user = store.user(follow.getIntValue("toUid"));
                    JSONObject item = new JSONObject();
                    item.put("uid", user.getIntValue("uid"));
                    item.put("nickname", user.getString("nickname"));
                    item.put("avatar", user.getString("avatar"));
                    unJoin.add(item);
                }
            }
            JSONObject data = new JSONObject();
            if (myRank == null) {
                JSONObject me = c.me();
                myRank = new JSONObject();
                myRank.put("uid", c.uid());
                myRank.put("nickname", me.getString("nickname"));
                myRank.put("avatar", me.getString("avatar"));
                myRank.put("number", 0);
                myRank.put("rank", 0);
            }
            data.put("myRank", myRank);
            data.put("rankList", rankList);
            data.put("unJoinList", unJoin);
            return data;
        });

        s.post("/api/v5/health/walk-praise", c -> {
            int logId = c.num("logId", 0);
            if (store.row("healthWalks", "id", logId) == null) {
                throw new Fail(400, "记录不存在");
            }
            for (JSONObject p : store.rows("walkPraises", "logId", logId)) {
                if (p.getIntValue("uid") == c.uid()) {
                    throw new Fail(400, "已经点过赞了");
                }
            }
            JSONObject praise = new JSONObject();
            praise.put("logId", logId);
            praise.put("uid", c.uid());
            store.table("walkPraises").add(praise);
            return new JSONObject();
        });

        s.post("/api/v5/health/walk-invite", c -> {
            if (store.user(c.num("uid", 0)) == null) {
                throw new Fail(404, "用户不存在");
            }
            JSONObject invite = new JSONObject();
            invite.put("uid", c.uid());
            invite.put("toUid", c.num("uid", 0));
            invite.put("date", day(clock.getAsLong(), 0));
            store.table("walkInvites").add(invite);
            return new JSONObject();
        });

        s.post("/api/v5/health/home", c -> {
            long now = clock.getAsLong();
            String today = day(now, 0);
            JSONObject walk = dayRow(store, "healthWalks", c.uid(), today);
            JSONObject drink = dayRow(store, "healthDrinks", c.uid(), today);
            JSONObject h = new JSONObject();
            h.put("walk", pointsOf(walk == null ? 0 : walk.getIntValue("number"), health.getIntValue("walkPoints")));
            h.put("drink", pointsOf(drink == null ? 0 : drink.getIntValue("number"), health.getIntValue("drinkPoints")));
            JSONObject sleep = new JSONObject();
            sleep.put("points", dayRow(store, "healthSleeps", c.uid(), today) == null ? health.getIntValue("sleepPoints") : 0);
            h.put("sleep", sleep);
            JSONObject card = new JSONObject();
            card.put("peoples", store.rows("healthCards", "date", today).size());
            card.put("points", dayRow(store, "healthCards", c.uid(), today) == null ? health.getIntValue("cardPoints") : 0);
            h.put("card", card);
            JSONObject data = new JSONObject();
            data.put("health", h);
            return data;
        });

        s.post("/api/v5/health/card", c -> {
            String today = day(clock.getAsLong(), 0);
            if (dayRow(store, "healthCards", c.uid(), today) == null) {
                JSONObject row = new JSONObject();
                row.put("uid", c.uid());
                row.put("date", today);
                store.table("healthCards").add(row);
            }
            return new JSONObject();
        });

        s.post("/api/v5/health/sleep-page", c -> {
            JSONObject data = new JSONObject();
            data.put("isSleep", dayRow(store, "healthSleeps", c.uid(), day(clock.getAsLong(), 0)) == null ? 0 : 1);
            data.put("isTest", c.me().getIntValue("sleepTested"));
            data.put("testUrl", System.getProperty("eltaria.h5Url", "") + "/common/h5/sleepTest");
            data.put("testTile", "测测你的睡眠质量");
            data.put("points", health.getIntValue("sleepPoints"));
            data.put("downPop", 0);
            JSONArray music = new JSONArray();
            for (Object o : store.table("sleepMusic")) {
                JSONObject item = new JSONObject();
                item.put("name", ((JSONObject) o).getString("name"));
                item.put("url", c.baseUrl() + ((JSONObject) o).getString("url"));
                music.add(item);
            }
            data.put("musicList", music);
            return data;
        });

        s.post("/api/v5/health/sleep", c -> {
            String today = day(clock.getAsLong(), 0);
            JSONObject data = new JSONObject();
            if (dayRow(store, "healthSleeps", c.uid(), today) != null) {
                data.put("status", 0);
                data.put("title", "今天已经睡眠打卡了");
                return data;
            }
            JSONObject row = new JSONObject();
            row.put("uid", c.uid());
            row.put("date", today);
            store.table("healthSleeps").add(row);
            data.put("status", 1);
            data.put("title", "睡眠打卡成功");
            return data;
        });

        // ---- a group category's page (xqd://group/category/<id>), the found tab's recommendations

        // The category's top groups (most members first) and the talents among their members (most posts first).
        s.post("/api/v4/group/category-square", c -> {
            JSONObject kind = store.row("groupCategories", "id", c.num("category", 0));
            JSONArray groups = new JSONArray();
            List<JSONObject> talents = new ArrayList<>();
            for (JSONObject group : categoryGroups(store, c.num("category", 0))) {
                JSONObject top = new JSONObject();
                top.put("gid", group.getIntValue("gid"));
                top.put("name", group.getString("name"));
                top.put("avatar", group.getString("avatar"));
                top.put("isJoin", DiscoveryCalls.isMember(group, c.uid()) ? 1 : 0);
                groups.add(top);
                for (Object uid : group.getJSONArray("members")) {
                    JSONObject user = store.user(Integer.parseInt(String.valueOf(uid)));
                    if (user != null && !talents.contains(user)) {
                        talents.add(user);
                    }
                }
            }
            talents.sort((a, b) -> store.rows("works", "uid", b.getString("uid")).size() - store.rows("works", "uid", a.getString("uid")).size());
            JSONArray users = new JSONArray();
            for (JSONObject user : talents) {
                JSONObject talent = new JSONObject();
                talent.put("uid", user.getIntValue("uid"));
                talent.put("nickname", user.getString("nickname"));
                talent.put("avatar", user.getString("avatar"));
                users.add(talent);
            }
            JSONObject data = new JSONObject();
            data.put("categoryName", kind == null ? "" : kind.getString("name"));
            data.put("groups", groups);
            data.put("users", users);
            return data;
        });

        // The category's groups to join, a page at a time.
        s.post("/api/v4/group/recommends", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject group : page(categoryGroups(store, c.num("category", 0)), c.num("page", 1), c.num("number", 10))) {
                JSONObject row = new JSONObject();
                row.put("gid", group.getString("gid"));
                row.put("name", group.getString("name"));
                row.put("avatar", group.getString("avatar"));
                row.put("introduction", group.getString("introduction"));
                row.put("peopleNumber", String.valueOf(group.getJSONArray("members").size()));
                row.put("isJoin", DiscoveryCalls.isMember(group, c.uid()));
                row.put("isApply", 0);
                row.put("tag", new JSONArray());
                list.add(row);
            }
            return list;
        });

        // The activities of the category's groups that have not ended, soonest first, with the places left.
        s.post("/api/v1/offline/wonderful", c -> {
            List<JSONObject> coming = new ArrayList<>();
            for (Object o : store.table("exercises")) {
                JSONObject e = (JSONObject) o;
                JSONObject group = store.row("groups", "gid", e.getString("groupId"));
                if (group != null && group.getIntValue("category") == c.num("category", 0) && e.getLongValue("endTime") > clock.getAsLong()) {
                    coming.add(e);
                }
            }
            coming.sort((a, b) -> Long.compare(a.getLongValue("startTime"), b.getLongValue("startTime")));
            JSONArray list = new JSONArray();
            for (JSONObject e : coming) {
                JSONObject author = store.user(e.getIntValue("uid"));
                long applied = store.rows("exerciseApplies", "eid", e.getString("id")).stream().filter(a -> a.getIntValue("status") == 1).count();
                JSONObject row = new JSONObject();
                for (String key : new String[]{"id", "uid", "title", "coverUrl", "addressCity", "startTime"}) {
                    row.put(key, e.get(key));
                }
                row.put("avatar", author == null ? "" : author.getString("avatar"));
                row.put("remainingNumber", Math.max(0, e.getIntValue("peopleNumber") - applied));
                row.put("categoryInfo", store.row("exerciseCategories", "id", e.getString("category")));
                list.add(row);
            }
            return list;
        });

        // The posts made in the category's groups, newest first.
        s.post("/api/v2/works/group/featured-works", c -> {
            List<String> gids = new ArrayList<>();
            for (JSONObject group : categoryGroups(store, c.num("type", 0))) {
                gids.add(group.getString("gid"));
            }
            return DiscoveryCalls.feed(store, c.me(), w -> gids.contains(w.getString("groupId")), c.num("page", 1), c.num("size", 10)).getJSONArray("list");
        });

        // Users the caller does not follow yet, those with the most posts first.
        s.post("/api/v4/home/recommend-users", c -> {
            List<JSONObject> others = new ArrayList<>();
            for (Object o : store.table("users")) {
                JSONObject user = (JSONObject) o;
                if (user.getIntValue("uid") != c.uid() && !ChatLiveCalls.follows(store, c.uid(), user.getIntValue("uid"))) {
                    others.add(user);
                }
            }
            others.sort((a, b) -> store.rows("works", "uid", b.getString("uid")).size() - store.rows("works", "uid", a.getString("uid")).size());
            JSONArray lists = new JSONArray();
            for (JSONObject user : page(others, c.num("page", 1), c.num("number", 10))) {
                lists.add(StartCalls.member(store, c.me(), user));
            }
            JSONObject data = new JSONObject();
            data.put("lists", lists);
            return data;
        });

        // A user's comments on posts, the most liked first (a web page opens it for its hot-comment ranking).
        s.post("/api/v2/rank-list/comment-list", c -> {
            JSONObject user = ChatLiveCalls.other(store, c.str("userId"));
            List<JSONObject> said = store.rows("comments", "uid", user.getString("uid"));
            said.removeIf(r -> r.getString("commentsId") != null || store.row("works", "id", r.getString("wid")) == null);
            said.sort((a, b) -> likes(store, b) - likes(store, a));
            JSONArray list = new JSONArray();
            for (JSONObject row : page(said, c.num("page", 1), 10)) {
                JSONObject work = store.row("works", "id", row.getString("wid"));
                JSONObject author = store.user(work.getIntValue("uid"));
                JSONObject w = new JSONObject();
                w.put("id", work.getIntValue("id"));
                w.put("nickname", author == null ? "" : author.getString("nickname"));
                w.put("title", work.getString("title"));
                w.put("content", work.getString("content"));
                w.put("type", work.getIntValue("type"));
                JSONObject comment = new JSONObject();
                comment.put("id", row.getIntValue("id"));
                comment.put("content", row.getString("content"));
                comment.put("createTime", DiscoveryCalls.timeText(row.getLongValue("created_at")));
                comment.put("praiseNum", String.valueOf(likes(store, row)));
                comment.put("replyNum", String.valueOf(store.rows("comments", "commentsId", row.getString("id")).size()));
                comment.put("isPraise", store.rows("praises", "id", row.getString("id")).stream()
                        .anyMatch(p -> p.getIntValue("aims") == 2 && p.getIntValue("uid") == c.uid()) ? "1" : "0");
                JSONObject item = new JSONObject();
                item.put("work", w);
                item.put("comment", comment);
                list.add(item);
            }
            JSONObject u = new JSONObject();
            u.put("uid", user.getIntValue("uid"));
            u.put("nickname", user.getString("nickname"));
            u.put("avatar", user.getString("avatar"));
            JSONObject data = new JSONObject();
            data.put("user", u);
            data.put("list", list);
            return data;
        });

        // A group activity the operators run, which a web page opens by id: "groupActivities" rows hold the page as the app reads it.
        s.post("/activity/group-activity/group-index", c -> {
            JSONObject activity = store.row("groupActivities", "activityId", c.str("activityId"));
            if (activity == null) {
                throw new Fail(404, "活动不存在");
            }
            return activity;
        });

        // The coin mall's shelves on the health pages: the seed's "mallCategories" {id, name}.
        s.post("/api/v3/coinmall/category-list", c -> {
            JSONObject data = new JSONObject();
            data.put("list", store.table("mallCategories"));
            return data;
        });
    }

    /** The groups of a group category, the fullest first. */
    private static List<JSONObject> categoryGroups(Store store, int category) {
        List<JSONObject> groups = new ArrayList<>(store.rows("groups", "category", category));
        groups.sort((a, b) -> b.getJSONArray("members").size() - a.getJSONArray("members").size());
        return groups;
    }

    /** The likes a comment has (praises aimed at comments, aims 2). */
    private static int likes(Store store, JSONObject comment) {
        return (int) store.rows("praises", "id", comment.getString("id")).stream().filter(p -> p.getIntValue("aims") == 2).count();
    }

    /** The health rules page (/common/h5/healthRule) in its plainest form, from the health catalogue. */
    private static String healthRulePage(JSONObject health) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>健康规则</title></head><body><h3>早起打卡</h3><p>报名后次日" + clockText(health.getIntValue("morningStart"))
                + "-" + clockText(health.getIntValue("morningEnd")) + "期间打卡，打卡成功的用户平分当天的报名金币。</p>"
                + "<h3>喝水</h3><p>每天喝满" + health.getIntValue("drinkTarget") + "杯水可领" + health.getIntValue("drinkPoints") + "金币。</p>"
                + "<h3>步行</h3><p>每天走满" + health.getIntValue("walkTarget") + "步可领" + health.getIntValue("walkPoints") + "金币。</p>"
                + "<h3>睡眠</h3><p>每晚20:00-24:00睡眠打卡可领" + health.getIntValue("sleepPoints") + "金币。</p></body></html>";
    }

    /** Keeps an uploaded file in the file store (served back under /files/) and as a row of "files". */
    static JSONObject saveFile(Store store, Call c, byte[] bytes, String name, java.util.Map<String, Object> fields) {
        int id = store.nextId("files", "id");
        String extension = (String) fields.getOrDefault("extension", "");
        if (extension.isEmpty() && name != null && name.lastIndexOf('.') > 0) {
            extension = name.substring(name.lastIndexOf('.') + 1);
        }
        String path = "/files/album/u" + c.uid() + "/" + id + (extension.isEmpty() ? "" : "." + extension.toLowerCase(Locale.ROOT));
        store.putFile(path, bytes);
        int[] size = imageSize(bytes);
        JSONObject file = new JSONObject();
        file.put("id", id);
        file.put("uid", c.uid());
        file.put("baseUrl", c.baseUrl() + path);
        file.put("size", bytes.length);
        file.put("width", fields.containsKey("width") && !"0".equals(fields.get("width")) ? fields.get("width") : String.valueOf(size[0]));
        file.put("height", fields.containsKey("height") && !"0".equals(fields.get("height")) ? fields.get("height") : String.valueOf(size[1]));
        file.put("extension", extension);
        file.put("type", fields.getOrDefault("type", ""));
        file.put("position", fields.getOrDefault("position", ""));
        file.put("localPath", fields.getOrDefault("localPath", ""));
        file.put("created_at", Store.now());
        store.table("files").add(file);
        return file;
    }

    /** A file row as UploadFileResponseBean reads it. */
    static JSONObject fileReply(JSONObject file) {
        JSONObject reply = new JSONObject();
        reply.put("id", file.getIntValue("id"));
        reply.put("baseUrl", file.getString("baseUrl"));
        reply.put("coverUrl", file.getString("baseUrl"));
        reply.put("owner", file.getIntValue("uid"));
        reply.put("size", file.getLongValue("size"));
        reply.put("width", file.getString("width"));
        reply.put("height", file.getString("height"));
        reply.put("checkType", 0);
        reply.put("bwp", false);
        return reply;
    }

    /** Width and height of a PNG, GIF or JPEG image, or {0, 0}. */
    static int[] imageSize(byte[] b) {
        try {
            if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
                return new int[]{java.nio.ByteBuffer.wrap(b, 16, 4).getInt(), java.nio.ByteBuffer.wrap(b, 20, 4).getInt()};
            }
            if (b.length > 10 && b[0] == 'G' && b[1] == 'I') {
                return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8};
            }
            for (int i = 2; i + 9 < b.length && (b[0] & 0xff) == 0xff; ) {
                int marker = b[i + 1] & 0xff;
                int length = (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
                if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                    return new int[]{(b[i + 7] & 0xff) << 8 | (b[i + 8] & 0xff), (b[i + 5] & 0xff) << 8 | (b[i + 6] & 0xff)};
                }
                i += 2 + length;
            }
        } catch (RuntimeException e) {
            // not an image this can read
        }
        return new int[]{0, 0};
    }

    /** The parts of a multipart/form-data body: text parts as strings (repeated names joined by ","), the file part as bytes under its name and its file name under name + ".name". */
    static java.util.Map<String, Object> multipart(Call c) {
        java.util.Map<String, Object> parts = new java.util.HashMap<>();
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        byte[] body = c.body;
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int headStart = pos + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, java.nio.charset.StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                parts.put(name, value);
                parts.put(name + ".name", fileName);
            } else if (name != null) {
                String text = new String(value, java.nio.charset.StandardCharsets.UTF_8);
                parts.merge(name, text, (a, b) -> a + "," + b);
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Closes each morning whose window has passed: its stakes are shared among those who clocked in, as gold. */
    private static void settleMornings(Store store, JSONObject health, long now) {
        for (Object o : store.table("healthMornings")) {
            JSONObject row = (JSONObject) o;
            long windowEnd = dayStart(parseDay(row.getString("date"))) + health.getIntValue("morningEnd");
            if (row.getBooleanValue("settled") || now <= windowEnd) {
                continue;
            }
            List<JSONObject> sameDay = store.rows("healthMornings", "date", row.getString("date"));
            int winners = 0;
            for (JSONObject r : sameDay) {
                winners += r.getLongValue("clockTime") > 0 ? 1 : 0;
            }
            for (JSONObject r : sameDay) {
                if (r.getLongValue("clockTime") > 0 && !r.getBooleanValue("settled")) {
                    long income = sum(sameDay, "total") / winners;
                    r.put("incomePoint", income);
                    MineCalls.addGold(store, store.user(r.getIntValue("uid")), (int) income, 3, "早起挑战奖励");
                }
                r.put("settled", true);
            }
        }
    }

    /** The consecutive days up to today (or up to yesterday while today is short) on which the user's number reached target. */
    private static int streak(Store store, String table, int uid, long now, int target) {
        JSONObject today = dayRow(store, table, uid, day(now, 0));
        int days = 0;
        for (int i = today != null && today.getIntValue("number") >= target ? 0 : -1; ; i--) {
            JSONObject row = dayRow(store, table, uid, day(now, i));
            if (row == null || row.getIntValue("number") < target) {
                return days;
            }
            days++;
        }
    }

    private static List<JSONObject> walkRanking(Store store, String date) {
        List<JSONObject> ranked = store.rows("healthWalks", "date", date);
        ranked.sort((a, b) -> b.getIntValue("number") - a.getIntValue("number"));
        return ranked;
    }

    private static JSONObject pointsOf(int number, int points) {
        JSONObject o = new JSONObject();
        o.put("number", number);
        o.put("points", points);
        return o;
    }

    /** The user's row of a per-day table for the day "yyyyMMdd", or null. */
    private static JSONObject dayRow(Store store, String table, int uid, String date) {
        for (JSONObject row : store.rows(table, "uid", uid)) {
            if (date.equals(row.getString("date"))) {
                return row;
            }
        }
        return null;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static long sum(List<JSONObject> rows, String key) {
        long total = 0;
        for (JSONObject row : rows) {
            total += row.getLongValue(key);
        }
        return total;
    }

    /** The day "yyyyMMdd" that is offset days from the day of the epoch second t (local time). */
    static String day(long t, int offset) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(t * 1000);
        cal.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(cal.getTime());
    }

    /** Epoch second of the local midnight that starts the day of t. */
    static long dayStart(long t) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(t * 1000);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }

    private static long parseDay(String day) {
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(day).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
    }

    private static String dashed(String day) {
        return day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6);
    }

    /** "HH:mm" of a number of seconds into the day. */
    private static String clockText(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 3600, seconds / 60 % 60);
    }
}
