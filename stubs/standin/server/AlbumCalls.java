/*
 * Part of the stand-in for the app's own backend (see StandInServer): the calls of albums and the gallery (album/v1, proxyalbum, part gallery).
 *
 * What it keeps: "albums" {id, uid, title, describe, coverImg (the first photo of its posts), type
 * (0, a user's own), status (1 shown), viewNum, articleIds [post ids], shareUrl, createdAt,
 * updatedAt, created_at} (a user's 专栏: DiscoveryCalls lists them and their posts); a copied article
 * goes to DiscoveryCalls' "drafts"; "picAlbumTplViews" {uid, id} (the 影集 templates a user has
 * opened: their "new" tag is gone); "familyPics" (the family album's photos, none is put there
 * here). Catalogues of the seed: "picAlbumTpls" (the 影集 templates, shared with StartCalls),
 * "photoTemplates" (the camera's frames), "msFilters" (the beauty camera's filters).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class AlbumCalls {

    private AlbumCalls() {
    }

    static void register(StandInServer s) {
        Store store = s.store;

        // A new 专栏 (title), or an edit of one of the caller's (albumId): its title, describe, and posts added or taken out.
        s.post("/album/v1/createOrEditAlbum", c -> {
            JSONObject body = c.json == null ? new JSONObject() : c.json;
            JSONObject album;
            if (body.getString("albumId") == null || body.getString("albumId").isEmpty()) {
                String title = body.getString("title") == null ? "" : body.getString("title").trim();
                if (title.isEmpty()) {
                    throw new Fail(400, "请输入专栏名称");
                }
                album = new JSONObject();
                album.put("id", store.nextId("albums", "id"));
                album.put("uid", String.valueOf(c.uid()));
                album.put("type", 0);
                album.put("status", 1);
                album.put("viewNum", 0);
                album.put("describe", "");
                album.put("articleIds", new JSONArray());
                album.put("created_at", Store.now());
                album.put("createdAt", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
                store.table("albums").add(album);
            } else {
                album = ownAlbum(store, c, body.getString("albumId"));
            }
            if (body.getString("title") != null && !body.getString("title").trim().isEmpty()) {
                album.put("title", body.getString("title").trim());
            }
            if (body.containsKey("describe")) {
                album.put("describe", body.getString("describe") == null ? "" : body.getString("describe"));
            }
            JSONArray ids = articleIds(album);
            for (Object id : body.getJSONArray("deleteArticleIds") == null ? new JSONArray() : body.getJSONArray("deleteArticleIds")) {
                ids.remove(String.valueOf(id));
            }
            for (Object id : body.getJSONArray("addArticleIds") == null ? new JSONArray() : body.getJSONArray("addArticleIds")) {
                JSONObject work = store.row("works", "id", id);
                if (work == null || work.getIntValue("uid") != c.uid()) {
                    throw new Fail(403, "只能添加自己的作品");
                }
                if (!ids.contains(String.valueOf(id))) {
                    ids.add(String.valueOf(id));
                }
            }
            album.put("coverImg", cover(store, ids));
            album.put("shareUrl", System.getProperty("eltaria.h5Url", "") + "/album/detail?id=" + album.getString("id"));
            album.put("updatedAt", (int) Store.now());
            JSONObject data = new JSONObject();
            data.put("id", album.getString("id"));
            return data;
        });

        // Deletes one of the caller's 专栏 (its posts stay).
        s.post("/album/v1/delAlbum", c -> {
            store.table("albums").remove(ownAlbum(store, c, c.str("id")));
            return new JSONObject();
        });

        // A 专栏 opened: one more view.
        s.post("/album/v1/addAlbumFieldNum", c -> {
            JSONObject album = store.row("albums", "id", c.str("id"));
            if (album == null) {
                throw new Fail(404, "专栏不存在");
            }
            album.put("viewNum", album.getIntValue("viewNum") + 1);
            return new JSONObject();
        });

        // How many 专栏 a user shows.
        s.post("/album/v1/userAlbumNum", c -> {
            int num = 0;
            for (JSONObject album : store.rows("albums", "uid", c.str("userId"))) {
                num += album.getIntValue("status") == 1 ? 1 : 0;
            }
            JSONObject data = new JSONObject();
            data.put("num", num);
            return data;
        });

        // One of the caller's articles copied into the drafts, to be edited anew.
        s.post("/album/v1/copyToDraft", c -> {
            JSONObject work = PostCalls.work(store, c.str("id"));
            if (work.getIntValue("uid") != c.uid()) {
                throw new Fail(403, "只能复制自己的文章");
            }
            JSONObject draft = work.clone();
            draft.remove("isTop");
            draft.remove("isGroupTop");
            draft.put("id", Math.max(store.nextId("works", "id"), store.nextId("drafts", "id")));
            draft.put("created_at", Store.now());
            store.table("drafts").add(draft);
            JSONObject data = new JSONObject();
            data.put("id", draft.getString("id"));
            return data;
        });

        // A 影集 template (the catalogue picAlbumTpls): its preview.
        s.post("/album/v1/getPicAlbumTplDetail", c -> {
            JSONObject tpl = store.row("picAlbumTpls", "id", c.str("id"));
            if (tpl == null) {
                throw new Fail(404, "模板不存在");
            }
            return tpl;
        });

        // A template's preview opened (type 1): counted among its views.
        s.post("/album/v1/addPicAlbumTplFieldNum", c -> {
            JSONObject tpl = store.row("picAlbumTpls", "id", c.str("id"));
            if (tpl == null) {
                throw new Fail(404, "模板不存在");
            }
            tpl.put("browserNum", tpl.getIntValue("browserNum") + 1);
            return new JSONObject();
        });

        // The beauty camera's filters (catalogue msFilters).
        s.post("/api/v1/ms/filter", c -> store.table("msFilters"));

        // Text checked before it is kept: refused (417, the message the app shows) with a forbidden word of the catalogue.
        s.post("/album/v1/textCheck", c -> {
            for (Object word : store.table("riskWords")) {
                if (c.str("text").contains(String.valueOf(word))) {
                    throw new Fail(417, "内容包含违规词：" + word);
                }
            }
            return new JSONObject();
        });
    }

    /** The post ids of an album, as text. */
    static JSONArray articleIds(JSONObject album) {
        JSONArray ids = album.getJSONArray("articleIds");
        if (ids == null) {
            ids = new JSONArray();
            album.put("articleIds", ids);
        }
        return ids;
    }

    private static JSONObject ownAlbum(Store store, Call c, String id) throws Fail {
        JSONObject album = store.row("albums", "id", id);
        if (album == null) {
            throw new Fail(404, "专栏不存在");
        }
        if (album.getIntValue("uid") != c.uid()) {
            throw new Fail(403, "只能修改自己的专栏");
        }
        return album;
    }

    /** The first photo of an album's posts, or "". */
    private static String cover(Store store, JSONArray ids) {
        for (Object id : ids) {
            JSONObject work = store.row("works", "id", id);
            JSONArray pics = work == null ? null : work.getJSONArray("pics");
            if (pics != null && !pics.isEmpty() && pics.get(0) instanceof JSONObject) {
                JSONObject pic = pics.getJSONObject(0);
                return pic.getString("coverUrl") != null ? pic.getString("coverUrl") : pic.getString("baseUrl");
            }
        }
        return "";
    }
}
