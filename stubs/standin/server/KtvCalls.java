/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of KTV rooms' controls (mic seats, songs, the room's notice, members and requests).
 *
 * What it keeps, besides ChatLiveCalls' "ktvRooms" (a room's "seats": the uid on each seat by number, 0 for an empty
 * seat, seat 0 the owner's; "viewers": who is in the room off the seats):
 * - the seed's catalogues "songs" (as the song lists read them, each with the "playlists" it is in), "songPlaylists"
 *   and "songPackages" (orders for sale);
 * - "songOrders" {id, ktv_id, song_id, uid, day, create_time, share_token, krc_token, channel, status (0 waiting, 1
 *   the room's current song, 2 taken back, 3 sung to its end or skipped)}: the songs ordered; ChatLiveCalls'
 *   my-song-num counts a user's free orders of the day from it, and the users key "songCredits" holds the orders bought.
 *   A room's current song is the first of its list and ChatLiveCalls' room "song"; when it is ended, skipped
 *   (up-song-status) or taken back, the next one ordered becomes current;
 * - a room's "seatStates" {number: {openStatus, voiceStatus}}: seats closed and voices turned off (edit-mic);
 * - "ktvNotices" {id, ktv_id, uid, toUid, businessID, content, created_at}: mic invitations sent (a member's inviteNum);
 *   "ktvApplies" {id, ktv_id, uid, status, created_at}: requests to enter a room that checks who enters.
 * A seat taken or left and the ordered list changed are told to the room's chat group ("ktv_" + id) as the service's
 * administrator, as the app's server does (ktv_mic, ktv_order_song_update, ktv_current_song: the current song as a row
 * of my-song, {} when the room has none).
 * A room's "praiseNum" counts its likes; each burst of likes is told to its chat group too (ktv_praise {uid, praiseNum}).
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.ImCloud;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class KtvCalls {

    /** Songs a room's ordered list holds at most (the app says so too). */
    private static final int QUEUE_MAX = 20;

    private KtvCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;

        // A user takes a mic seat (uid: who, by default the caller; the owner may seat another); seat 0 is the owner's.
        s.post("/api/v2/ktv/up-mic", c -> {
            JSONObject room = openRoom(store, c.str("id"));
            int uid = c.num("uid", c.uid());
            int position = c.num("position", -1);
            int owner = room.getIntValue("uid");
            if (uid != c.uid() && owner != c.uid()) {
                throw new Fail(403, "只有房主可以抱人上麦");
            }
            if (position < 0 || position >= ChatLiveCalls.seatCount(room)) {
                throw new Fail(400, "没有这个麦位");
            }
            if (position == 0 && uid != owner) {
                throw new Fail(403, "这是房主的麦位");
            }
            JSONArray seats = room.getJSONArray("seats");
            int holder = position < seats.size() ? seats.getIntValue(position) : 0;
            if (holder != 0 && holder != uid) {
                throw new Fail(403, "这个麦位已经有人了");
            }
            JSONObject state = room.getJSONObject("seatStates") == null ? null : room.getJSONObject("seatStates").getJSONObject(String.valueOf(position));
            if (state != null && state.getIntValue("openStatus") == 0) {
                throw new Fail(403, "这个麦位已关闭");
            }
            if (state != null) {
                state.put("voiceStatus", 1); // one who takes a seat is heard
            }
            int from = seats.indexOf(uid);
            if (from >= 0) {
                seats.set(from, 0); // a user holds one seat: moving frees the old one
            }
            while (seats.size() <= position) {
                seats.add(0);
            }
            seats.set(position, uid);
            trim(seats);
            ChatLiveCalls.viewers(room).remove(Integer.valueOf(uid));
            tell(room, "ktv_mic", seat(store, room, position));
            return ChatLiveCalls.roomInfo(store, room);
        });

        // A user leaves a mic seat (the owner may take another down) and stays in the room.
        s.post("/api/v2/ktv/down-mic", c -> {
            JSONObject room = openRoom(store, c.str("id"));
            int uid = c.num("uid", c.uid());
            int position = c.num("position", -1);
            if (uid != c.uid() && room.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "只有房主可以抱人下麦");
            }
            JSONArray seats = room.getJSONArray("seats");
            if (position < 0 || position >= seats.size() || seats.getIntValue(position) != uid) {
                throw new Fail(403, "不在这个麦位上");
            }
            seats.set(position, 0);
            trim(seats);
            if (!ChatLiveCalls.viewers(room).contains(uid)) {
                ChatLiveCalls.viewers(room).add(uid);
            }
            tell(room, "ktv_mic", seat(store, room, position));
            return ChatLiveCalls.roomInfo(store, room);
        });

        // The owner edits the room: its name, whether it checks who enters, its group, its background.
        s.post("/api/v2/ktv/edit", c -> {
            JSONObject room = openRoom(store, c.str("id"));
            if (room.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "只有房主可以修改房间资料");
            }
            if (c.has("title")) {
                if (c.str("title").trim().isEmpty() || c.str("title").trim().length() > 15) {
                    throw new Fail(400, "名称最多15个字");
                }
                room.put("title", c.str("title").trim());
            }
            if (c.has("enterCheck")) {
                room.put("enterCheck", c.num("enterCheck", 0) == 1 ? 1 : 0);
            }
            if (c.has("gid")) {
                room.put("gid", c.str("gid"));
            }
            if (c.has("bgImg")) {
                room.put("bgImg", c.str("bgImg"));
            }
            return new JSONObject();
        });

        // The owner hands the room to someone on a seat, who takes the owner's seat 0 (the old owner takes theirs).
        s.post("/api/v2/ktv/change-owner", c -> {
            JSONObject room = openRoom(store, c.str("id"));
            int uid = c.num("uid", 0);
            if (room.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "只有房主可以转移房主");
            }
            JSONArray seats = room.getJSONArray("seats");
            int at = seats.indexOf(uid);
            if (uid == c.uid() || at <= 0) {
                throw new Fail(403, "只能转给麦上的人");
            }
            seats.set(at, seats.getIntValue(0)); // the old owner, or no one if he was off his seat
            seats.set(0, uid);
            trim(seats);
            room.put("uid", uid);
            tell(room, "ktv_mic", seat(store, room, 0));
            return new JSONArray(); // its callers read a list
        });

        // A seat's state: the owner closes or opens an empty seat (openStatus) and turns a seat's voice off or on
        // (voiceStatus); one on a seat turns their own voice.
        s.post("/api/v2/ktv/edit-mic", c -> {
            JSONObject room = openRoom(store, c.str("id"));
            int position = c.num("position", -1);
            if (position < 0 || position >= ChatLiveCalls.seatCount(room)) {
                throw new Fail(400, "没有这个麦位");
            }
            JSONArray seats = room.getJSONArray("seats");
            int holder = position < seats.size() ? seats.getIntValue(position) : 0;
            int open = c.num("openStatus", 1) == 0 ? 0 : 1;
            int voice = c.num("voiceStatus", 1) == 0 ? 0 : 1;
            boolean owner = room.getIntValue("uid") == c.uid();
            if (!owner && (holder != c.uid() || open == 0)) {
                throw new Fail(403, "只有房主可以管理麦位");
            }
            if (open == 0 && holder != 0) {
                throw new Fail(403, "麦上有人，不能关闭麦位");
            }
            JSONObject states = room.getJSONObject("seatStates");
            if (states == null) {
                states = new JSONObject();
                room.put("seatStates", states);
            }
            JSONObject state = new JSONObject();
            state.put("openStatus", open);
            state.put("voiceStatus", voice);
            states.put(String.valueOf(position), state);
            tell(room, "ktv_mic", seat(store, room, position));
            return new JSONArray(); // its callers read a list
        });

        // The people in a room off the seats, whom a seated user may invite up (inviteNum: invitations sent them here).
        s.post("/api/v2/ktv/members", c -> {
            JSONObject room = ChatLiveCalls.ktvRoom(store, c.str("id"));
            List<JSONObject> members = new ArrayList<>();
            for (Object uid : ChatLiveCalls.viewers(room)) {
                JSONObject user = store.user(Integer.parseInt(String.valueOf(uid)));
                if (user != null) {
                    JSONObject member = member(user);
                    int invites = 0;
                    for (JSONObject notice : store.rows("ktvNotices", "toUid", uid)) {
                        invites += room.getString("id").equals(notice.getString("ktv_id")) ? 1 : 0;
                    }
                    member.put("inviteNum", invites);
                    members.add(member);
                }
            }
            JSONObject data = new JSONObject();
            data.put("peopleNumber", ChatLiveCalls.viewers(room).size() + seated(room).size());
            data.put("list", new JSONArray(new ArrayList<>(ChatLiveCalls.page(members, c.num("page", 1), c.num("number", 20)))));
            return data;
        });

        // Whether a user may be invited up: not one already seated, nor into a room whose seats are all taken (20002).
        s.post("/api/v2/ktv/limit-mic", c -> {
            JSONObject room = openRoom(store, c.str("ktv_id"));
            int uid = c.num("uid", c.uid());
            if (seated(room).contains(uid)) {
                throw new Fail(20002, "对方已经在麦上了");
            }
            if (seated(room).size() >= ChatLiveCalls.seatCount(room) - 1) {
                throw new Fail(20002, "麦位已满");
            }
            return new JSONObject();
        });

        // A notice to one user in the room (an invitation up: the MicActionBean the app sends, kept for the member list).
        s.post("/api/v2/ktv/notice", c -> {
            JSONObject room = openRoom(store, c.str("id"));
            JSONObject content = JSON.parseObject(c.str("content").isEmpty() ? "{}" : c.str("content"));
            JSONObject notice = new JSONObject();
            notice.put("id", store.nextId("ktvNotices", "id"));
            notice.put("ktv_id", room.getString("id"));
            notice.put("uid", c.uid());
            notice.put("toUid", c.num("uid", 0));
            notice.put("businessID", content == null ? "" : content.getString("businessID"));
            notice.put("content", c.str("content"));
            notice.put("created_at", Store.now());
            store.table("ktvNotices").add(notice);
            return new JSONArray(); // its callers read a list
        });

        // A request to enter a room that checks who enters; the owner decides.
        s.post("/api/v4/ktv/apply-enter", c -> {
            JSONObject room = openRoom(store, c.str("id"));
            for (JSONObject apply : store.rows("ktvApplies", "uid", c.uid())) {
                if (room.getString("id").equals(apply.getString("ktv_id")) && apply.getIntValue("status") == 0) {
                    throw new Fail(403, "已经申请过了，请耐心等待");
                }
            }
            JSONObject apply = new JSONObject();
            apply.put("id", store.nextId("ktvApplies", "id"));
            apply.put("ktv_id", room.getString("id"));
            apply.put("uid", c.uid());
            apply.put("status", 0);
            apply.put("created_at", Store.now());
            store.table("ktvApplies").add(apply);
            return new JSONObject();
        });

        // Open rooms one may walk into instead (not checking who enters, not the caller's), the fullest first.
        s.post("/api/v4/ktv/recommend-room", c -> {
            List<JSONObject> rooms = new ArrayList<>();
            for (Object o : store.table("ktvRooms")) {
                JSONObject room = (JSONObject) o;
                if (room.getIntValue("status") == 0 && room.getIntValue("enterCheck") == 0 && room.getIntValue("uid") != c.uid()) {
                    rooms.add(room);
                }
            }
            rooms.sort((a, b) -> people(b) - people(a));
            JSONArray list = new JSONArray();
            for (JSONObject room : rooms) {
                JSONObject host = store.user(room.getIntValue("uid"));
                JSONObject item = new JSONObject();
                item.put("id", room.getIntValue("id"));
                item.put("title", room.getString("title"));
                item.put("avatar", host == null ? "" : host.getString("avatar"));
                item.put("viewNum", String.valueOf(people(room)));
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });

        // The song lists a room offers: the seed's catalogue.
        s.post("/api/v2/song/playlist", c -> new JSONArray(new ArrayList<>(store.table("songPlaylists"))));

        // The songs of one list, a page at a time.
        s.post("/api/v2/song/playinfo", c -> {
            List<JSONObject> found = new ArrayList<>();
            for (Object o : store.table("songs")) {
                JSONObject song = (JSONObject) o;
                if (song.getJSONArray("playlists").contains(c.num("playlistId", -1))) {
                    found.add(song);
                }
            }
            return songList(store, c.str("ktv_id"), found, c.num("page", 1));
        });

        // Songs whose name or singer holds the words, a page at a time.
        s.post("/api/v2/song/search", c -> {
            String words = c.str("keyword").trim();
            if (words.isEmpty()) {
                throw new Fail(400, "请输入歌名或歌手");
            }
            List<JSONObject> found = new ArrayList<>();
            for (Object o : store.table("songs")) {
                JSONObject song = (JSONObject) o;
                if (song.getString("SongName").contains(words) || song.getString("SingerName").contains(words)) {
                    found.add(song);
                }
            }
            return songList(store, c.str("ktv_id"), found, c.num("page", 1));
        });

        // What the words typed so far may become: the names of songs and singers holding them.
        s.post("/api/v2/song/search-tips", c -> {
            String words = c.str("keyword").trim();
            Set<String> tips = new LinkedHashSet<>();
            for (Object o : store.table("songs")) {
                JSONObject song = (JSONObject) o;
                for (String name : new String[]{song.getString("SongName"), song.getString("SingerName")}) {
                    if (!words.isEmpty() && name.contains(words) && tips.size() < 10) {
                        tips.add(name);
                    }
                }
            }
            return new JSONArray(new ArrayList<>(tips));
        });

        // A seated user orders a song the music service licensed (its tokens): free ones first, then the ones bought.
        s.post("/api/v2/song/my-song-add", c -> {
            JSONObject room = openRoom(store, c.str("ktv_id"));
            JSONObject me = c.me();
            if (!seated(room).contains(c.uid())) {
                throw new Fail(403, "上麦后才能点歌");
            }
            JSONObject song = store.row("songs", "SongId", c.str("songsId"));
            if (song == null) {
                throw new Fail(400, "没有这首歌");
            }
            List<JSONObject> queue = queue(store, room);
            if (queue.size() >= QUEUE_MAX) {
                throw new Fail(403, "歌房最多点歌20首，先唱一会再继续点吧~");
            }
            for (JSONObject order : queue) {
                if (song.getString("SongId").equals(order.getString("song_id"))) {
                    throw new Fail(403, "歌曲已加入队列");
                }
            }
            int today = 0;
            for (JSONObject order : store.rows("songOrders", "uid", c.uid())) {
                today += MineCalls.today().equals(order.getString("day")) ? 1 : 0;
            }
            if (today >= ChatLiveCalls.FREE_SONGS_A_DAY) {
                if (me.getIntValue("songCredits") <= 0) {
                    throw new Fail(404, "今天的免费点歌次数用完了"); // the app offers orders for sale
                }
                me.put("songCredits", me.getIntValue("songCredits") - 1);
            }
            JSONObject order = new JSONObject();
            order.put("id", String.valueOf(store.nextId("songOrders", "id")));
            order.put("ktv_id", room.getString("id"));
            order.put("song_id", song.getString("SongId"));
            order.put("uid", c.uid());
            order.put("day", MineCalls.today());
            order.put("create_time", Store.now());
            order.put("share_token", c.str("share_token"));
            order.put("krc_token", c.str("krc_token"));
            order.put("channel", c.num("channel", 0));
            order.put("status", 0);
            store.table("songOrders").add(order);
            if (currentSong(store, room) == null) {
                next(store, room);
            }
            tell(room, "ktv_order_song_update", new JSONObject());
            return new JSONObject();
        });

        // The room's ordered list, in order; the caller may take back their own (is_user_status 1), the owner any.
        s.post("/api/v2/song/my-song", c -> {
            JSONObject room = ChatLiveCalls.ktvRoom(store, c.str("ktv_id"));
            JSONArray list = new JSONArray();
            int order = 1;
            for (JSONObject row : queue(store, room)) {
                list.add(item(store, room, row, order++, c.uid()));
            }
            return list;
        });

        // Taking a song back off the list: the one who ordered it, or the owner.
        s.post("/api/v2/song/my-song-del", c -> {
            JSONObject room = ChatLiveCalls.ktvRoom(store, c.str("ktv_id"));
            JSONObject order = store.row("songOrders", "id", c.str("id"));
            if (order == null || !room.getString("id").equals(order.getString("ktv_id")) || order.getIntValue("status") > 1) {
                throw new Fail(404, "歌曲不在已点列表里");
            }
            if (order.getIntValue("uid") != c.uid() && room.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "只能删除自己点的歌");
            }
            boolean current = order.getIntValue("status") == 1;
            order.put("status", 2);
            if (current) {
                next(store, room);
            }
            tell(room, "ktv_order_song_update", new JSONObject());
            return new JSONObject();
        });

        // The current song's singer (who ordered it) or the room's owner reports its play (id: the order's id, the room
        // song's "id"; status 1 started, 2 sung to its end, 3 skipped): an ended or skipped song leaves the list and
        // the next one ordered becomes current.
        s.post("/api/v2/song/up-song-status", c -> {
            JSONObject room = openRoom(store, c.str("ktv_id"));
            JSONObject order = currentSong(store, room);
            int status = c.num("status", 0);
            if (order == null || !order.getString("id").equals(c.str("id"))) {
                throw new Fail(404, "这首歌已经不在演唱了");
            }
            if (order.getIntValue("uid") != c.uid() && room.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "只有演唱者或房主可以切歌");
            }
            if (status < 1 || status > 3) {
                throw new Fail(400, "未知的演唱状态");
            }
            if (status != 1) {
                order.put("status", 3);
                next(store, room);
                tell(room, "ktv_order_song_update", new JSONObject());
            }
            return new JSONObject();
        });

        // The details of songs by id (songsId: ids joined by commas), as the song cache reads them.
        s.post("/api/v2/song/info", c -> {
            JSONArray list = new JSONArray();
            for (String id : c.str("songsId").split(",")) {
                JSONObject song = store.row("songs", "SongId", id.trim());
                if (song != null) {
                    JSONObject item = new JSONObject();
                    for (String key : new String[]{"SongId", "SongName", "SingerId", "SingerName", "SingerImg", "AlbumId", "AlbumName",
                            "AlbumImg", "AlbumImgMedium", "AlbumImgMini", "AlbumImgSmall", "Duration", "HasAccompany", "IsVipSong"}) {
                        item.put(key.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(), song.get(key));
                    }
                    list.add(item);
                }
            }
            return list;
        });

        // The orders for sale, with the caller's gold.
        s.post("/api/v2/song/buy-song-info", c -> {
            JSONObject data = new JSONObject();
            data.put("points", MineCalls.gold(c.me()));
            data.put("buyInfo", store.table("songPackages"));
            return data;
        });

        // Buying orders with gold (400, the app's recharge prompt, when short).
        s.post("/api/v2/song/buy-song", c -> {
            JSONObject pack = store.row("songPackages", "id", c.str("id"));
            if (pack == null) {
                throw new Fail(404, "没有这个套餐");
            }
            JSONObject me = c.me();
            if (MineCalls.gold(me) < pack.getIntValue("money_num")) {
                throw new Fail(400, "金币不足，请先充值");
            }
            MineCalls.addGold(store, me, -pack.getIntValue("money_num"), 2, "购买点歌" + pack.getString("song"));
            me.put("songCredits", me.getIntValue("songCredits") + pack.getIntValue("song_num"));
            return new JSONObject();
        });

        // Likes in a room (number: the likes of one burst): the room counts them and its chat hears them (ktv_praise).
        s.post("/api/v2/ktv/praise", c -> {
            JSONObject room = openRoom(store, c.str("id"));
            int number = Math.max(1, c.num("number", 1));
            room.put("praiseNum", room.getIntValue("praiseNum") + number);
            JSONObject praise = new JSONObject();
            praise.put("uid", String.valueOf(c.uid()));
            praise.put("praiseNum", number);
            tell(room, "ktv_praise", praise);
            return new JSONObject();
        });
    }

    /** A room by id that is still open. */
    private static JSONObject openRoom(Store store, String id) throws Fail {
        JSONObject room = ChatLiveCalls.ktvRoom(store, id);
        if (room.getIntValue("status") != 0) {
            throw new Fail(404, "房间已关闭");
        }
        return room;
    }

    /** The users on a room's seats. */
    private static List<Integer> seated(JSONObject room) {
        List<Integer> uids = new ArrayList<>();
        for (Object uid : room.getJSONArray("seats")) {
            if (Integer.parseInt(String.valueOf(uid)) != 0) {
                uids.add(Integer.parseInt(String.valueOf(uid)));
            }
        }
        return uids;
    }

    private static int people(JSONObject room) {
        return seated(room).size() + ChatLiveCalls.viewers(room).size();
    }

    /** Drops the empty seats at the end. */
    private static void trim(JSONArray seats) {
        while (!seats.isEmpty() && Integer.parseInt(String.valueOf(seats.get(seats.size() - 1))) == 0) {
            seats.remove(seats.size() - 1);
        }
    }

    /** One seat as the room reads it (uid 0 when empty). */
    private static JSONObject seat(Store store, JSONObject room, int number) {
        return (JSONObject) ChatLiveCalls.roomInfo(store, room).getJSONArray("micPosition").get(number);
    }

    /** A user as a room's member list shows them. */
    private static JSONObject member(JSONObject user) {
        JSONObject member = new JSONObject();
        member.put("uid", user.getIntValue("uid"));
        member.put("nickname", user.getString("nickname"));
        member.put("avatar", user.getString("avatar"));
        member.put("gender", user.getIntValue("gender"));
        member.put("level", user.getIntValue("level"));
        member.put("realNameAuth", user.getIntValue("liveRealNameAuth"));
        member.put("number", -1);
        member.put("role", 1);
        return member;
    }

    /** The songs a room has waiting (its current song first), in the order they were ordered. */
    private static List<JSONObject> queue(Store store, JSONObject room) {
        List<JSONObject> queue = new ArrayList<>();
        for (JSONObject order : store.rows("songOrders", "ktv_id", room.getString("id"))) {
            if (order.getIntValue("status") <= 1) {
                queue.add(order);
            }
        }
        return queue;
    }

    /** A room's current song's order, or null. */
    private static JSONObject currentSong(Store store, JSONObject room) {
        List<JSONObject> queue = queue(store, room);
        return queue.isEmpty() || queue.get(0).getIntValue("status") != 1 ? null : queue.get(0);
    }

    /** The room's current song as a row of my-song (ChatLiveCalls' room "song"), or null. */
    static JSONObject song(Store store, JSONObject room) {
        JSONObject order = currentSong(store, room);
        return order == null ? null : item(store, room, order, 1, 0);
    }

    /** The next song ordered becomes the room's current one, and the room is told ({} when none is left). */
    private static void next(Store store, JSONObject room) {
        List<JSONObject> queue = queue(store, room);
        if (!queue.isEmpty()) {
            queue.get(0).put("status", 1);
        }
        JSONObject song = song(store, room);
        tell(room, "ktv_current_song", song == null ? new JSONObject() : song);
    }

    /** An order as the ordered list reads it (order: its place; the caller may take back their own, the owner any). */
    private static JSONObject item(Store store, JSONObject room, JSONObject row, int order, int uid) {
        JSONObject song = store.row("songs", "SongId", row.getString("song_id"));
        JSONObject by = store.user(row.getIntValue("uid"));
        JSONObject item = new JSONObject();
        item.put("id", row.getString("id"));
        item.put("unique_id", row.getString("id"));
        item.put("ktv_id", row.getString("ktv_id"));
        item.put("song_id", row.getString("song_id"));
        item.put("song_name", song.getString("SongName"));
        item.put("song_img", song.getString("AlbumImgSmall"));
        item.put("singer_id", song.getString("SingerId"));
        item.put("singer_name", song.getString("SingerName"));
        item.put("duration", song.getLongValue("Duration"));
        item.put("order", order);
        item.put("uid", row.getString("uid"));
        item.put("creator", row.getLongValue("uid"));
        item.put("uname", by.getString("nickname"));
        item.put("creator_nick_name", by.getString("nickname"));
        item.put("avatar", by.getString("avatar"));
        item.put("channel", row.getIntValue("channel"));
        item.put("status", row.getIntValue("status"));
        item.put("create_time", row.getLongValue("create_time"));
        item.put("share_token", row.getString("share_token"));
        item.put("krc_token", row.getString("krc_token"));
        item.put("is_user_status", row.getIntValue("uid") == uid || room.getIntValue("uid") == uid ? 1 : 0);
        item.put("is_del", 0);
        return item;
    }

    /** A page of songs as the song lists read them; is_choose marks those the room has waiting. */
    private static JSONArray songList(Store store, String ktvId, List<JSONObject> songs, int page) {
        Set<String> waiting = new LinkedHashSet<>();
        JSONObject room = store.row("ktvRooms", "id", ktvId);
        if (room != null) {
            for (JSONObject order : queue(store, room)) {
                waiting.add(order.getString("song_id"));
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject song : ChatLiveCalls.page(songs, page, 20)) {
            JSONObject item = song.clone();
            item.remove("playlists");
            item.put("is_choose", waiting.contains(song.getString("SongId")) ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    /** Tells a room's chat group what changed, as the IM service's administrator (every member gets it). */
    private static void tell(JSONObject room, String businessID, JSONObject content) {
        JSONObject custom = new JSONObject();
        custom.put("version", 4);
        custom.put("businessID", businessID);
        custom.put("content", content.toJSONString());
        ImCloud.postGroupCustom(room.getString("channel"), "administrator", custom.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
