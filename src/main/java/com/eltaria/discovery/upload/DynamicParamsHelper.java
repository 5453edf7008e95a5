/*
 * Converts the app's post ("dynamic") entities into the shapes other layers consume: upload
 * entities, request maps, chat cards and share parameters. convertPublishAnnex turns picked
 * attachments into upload entities and resolves a local thumbnail for each type. The create*Params
 * methods then assemble request maps in which topics, attachments and categories become fastjson
 * arrays. After publishing, sendMsgToGroup reads such a map back to post a card to a group chat,
 * while createMessageDynamic and getDynamicShareParams build a card or share map from a fetched
 * entity. When a post has no title or content, these fall back to getDefaultContentWithAnnex.
 * covertH5Dynamic fills the nested beans that the showType 5 branches of createMessageDynamic and
 * getDynamicShareParams read.
 */
package com.eltaria.discovery.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.cyteno.media.scan.parser.AudioParser;
import com.cyteno.media.scan.parser.ImageParser;
import com.cyteno.media.scan.parser.VideoParser;
import com.cyteno.media.util.BitmapUtil;
import com.cyteno.media.util.FileUtil;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryGraphicsEntity;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.discovery.entity.OperationEntity;
import com.eltaria.discovery.entity.TopicUploadEntity;
import com.eltaria.home.bean.CourseBean;
import com.eltaria.widget.flow.TopicEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicParamsHelper {
    /**
     * Tag for the debug log written in getShareTitleAndContent.
     */
    private static String TAG = "DynamicParamsHelper";
    /**
     * Static, so one value is shared by every caller for the life of the process; the param
     * builders take an islandBean parameter of their own, which shadows this field inside them.
     */
    public static IslandBean islandBean = null;
    public static TopicEntity topicEntity = null ;


    /**
     * 转换附件
     */
    public static ArrayList<DiscoveryAnnexEntity> convertPublishAnnex(List<AnnexEntity> annexEntities) {
        // The result is never null: null or empty input gives an empty list, and skipped link
        // attachments can make it shorter than the input.
        ArrayList<DiscoveryAnnexEntity> discoveryAnnexEntities = new ArrayList<>();
        if (annexEntities != null && annexEntities.size() > 0) {
            for (AnnexEntity annexEntity : annexEntities) {
                // 链接时baseurl不为空
                if (annexEntity.getAnnexType() == 5 && TextUtils.isEmpty(annexEntity.getBaseUrl())) {
                    // A type 5 attachment (the link type, per the comments here) with no base URL
                    // is dropped, so it never reaches the upload list.
                    continue;
                }
                DiscoveryAnnexEntity annex = new DiscoveryAnnexEntity();
                // Only local files keep their path; the type 1, 2 and 6 media lookups below search
                // by this path.
                if (!annexEntity.isLocalFile()) {
                    annex.path = "";
                } else {
                    annex.path = annexEntity.getLocalPath();
                }
                // The int type is stored as a string; sendMsgToGroup later parses it back with
                // Integer.parseInt, so it must stay a plain decimal.
                annex.type = String.valueOf(annexEntity.getAnnexType());
                annex.content = annexEntity.getAnnexContent();
                annex.cover = annexEntity.getCoverUrl();
                annex.id = annexEntity.getAnnexId();
                // isCover is stringified here, and the checks against "1" below and in
                // sendMsgToGroup compare this string form.
                annex.isCover = String.valueOf(annexEntity.isCover); //是否封面
                annex.title = annexEntity.getAnnexTitle(); //附件标题
                //链接地址
                if (annexEntity.getAnnexType() == 5) {
                    annex.link = annexEntity.getBaseUrl();
                }
                //保存的本地缓存路径
                if (!TextUtils.isEmpty(annexEntity.getCoverUrl())) {
                    annex.localThumb = annexEntity.getCoverUrl();
                } else if (!TextUtils.isEmpty(annexEntity.getBaseUrl()) && annexEntity.getBaseUrl().startsWith("http")  && annexEntity.getAnnexType()== 2) {
                    annex.localThumb = annexEntity.getBaseUrl();
                } else if (annexEntity.getAnnexType() == 1) {
                    // A video only gets a generated thumbnail when it is found by path and is
                    // flagged as cover ("1"); otherwise localThumb stays unset.
                    AlbumFile file = VideoParser.getMediaFileById(APPConfigs.getInstance().getAppContext(), annex.path);
                    if (file != null && annex.isCover.equals("1")) {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        // setDataSource reads the resolved file path, not the stored annex path.
                        media.setDataSource(file.getPath());
                        // 取视频帧作为封面
                        Bitmap bitmap = media.getFrameAtTime();
                        if (bitmap != null) {
                            // The frame is written to a new file in the app cache directory, and
                            // that file's absolute path becomes the thumbnail; each conversion of
                            // a cover video writes another file.
                            File bitmapFile = FileUtil.getRandomNewFile(FileUtil.getCacheDir(APPConfigs.getInstance().getAppContext()), "VIDEO_COVER", ".jpg");
                            BitmapUtil.saveBitmap(bitmap, bitmapFile);
                            annex.localThumb = bitmapFile.getAbsolutePath();
                        }
                    }
                } else if (annexEntity.getAnnexType() == 2) {
                    // For pictures without an http URL, the media-store entry found by path
                    // supplies the thumbnail path; if nothing is found, localThumb stays unset.
                    AlbumFile imageFile = ImageParser.getMediaFileById(APPConfigs.getInstance().getAppContext(), annex.path);
                    if (imageFile != null) {
                        annex.localThumb = imageFile.getPath();
                    }
                } else if (annexEntity.getAnnexType() == 6) {
                    // Type 6 uses the album cover file of the matched audio entry, if it has one.
                    AlbumFile audioFile = AudioParser.getMediaFileById(APPConfigs.getInstance().getAppContext(), annex.path);
                    if (audioFile != null && audioFile.getAlbumCoverFile() != null) {
                        annex.localThumb = audioFile.getAlbumCoverFile().getPath();
                    }
                }
                // Every attachment that was not skipped is added, even when no thumbnail could be
                // resolved.
                discoveryAnnexEntities.add(annex);
            }
        }
        return discoveryAnnexEntities;
    }

    /**
     * Mutates the entity in place. isOperate 1 sets showType 5 and builds an OperationEntity from
     * the flat fields. isOperate 2 sets showType 9 and builds the graphics data bean. Any other
     * value leaves the entity unchanged. A fresh bean is created on each call, so a repeated call
     * replaces the earlier one.
     */
    public static void covertH5Dynamic(DiscoveryDynamicEntity dynamicEntity) {
        if (dynamicEntity.getIsOperate() == 1) {
            dynamicEntity.setShowType(5);
            dynamicEntity.setOperation(new OperationEntity());
            dynamicEntity.getOperation().uid = dynamicEntity.getUid();
            dynamicEntity.getOperation().id = dynamicEntity.getId();
            dynamicEntity.getOperation().isPraise = dynamicEntity.getPraise();
            dynamicEntity.getOperation().praiseNum = dynamicEntity.getPraiseNum();
            dynamicEntity.getOperation().commentNum = dynamicEntity.getCommentNum();
            dynamicEntity.getOperation().shareNum = dynamicEntity.getShareNum();
            // The boolean follow flag becomes 1 or 0 in the operation bean.
            dynamicEntity.getOperation().isFollowAuthor = dynamicEntity.isFollow() ? 1 : 0;
            dynamicEntity.getOperation().isCollect = dynamicEntity.isCollect();
            dynamicEntity.getOperation().shareUrl = dynamicEntity.getShareUrl();
            dynamicEntity.getOperation().type = dynamicEntity.getType();
            dynamicEntity.getOperation().title = dynamicEntity.getTitle();
            dynamicEntity.getOperation().pics = dynamicEntity.getPics();
            dynamicEntity.getOperation().content = dynamicEntity.getContent();
            dynamicEntity.getOperation().browseNum = dynamicEntity.getBrowseNum();
            dynamicEntity.getOperation().publishTimeText = dynamicEntity.getReleaseTime();
            // link and shareUrl both take the entity's share URL.
            dynamicEntity.getOperation().link = dynamicEntity.getShareUrl();
            dynamicEntity.getOperation().exposureName = dynamicEntity.getExposureName();
            dynamicEntity.getOperation().author = new OperationEntity.AuthorBean();
            dynamicEntity.getOperation().author.avatar = dynamicEntity.getAvatar();
            dynamicEntity.getOperation().author.nickname = dynamicEntity.getNickName();
            // A uid that is not a decimal integer makes Integer.parseInt throw out of this method,
            // because this branch has no catch.
            dynamicEntity.getOperation().author.uid = Integer.parseInt(dynamicEntity.getUid());
            dynamicEntity.getOperation().author.type = dynamicEntity.getMemberType();
        } else if (dynamicEntity.getIsOperate() == 2) {
            dynamicEntity.setShowType(9);
            dynamicEntity.setZixun(new DiscoveryGraphicsEntity.DiscoveryGraphicsData());
            dynamicEntity.getZixun().shareUrl = dynamicEntity.getShareUrl();
            dynamicEntity.getZixun().shareNum = dynamicEntity.getShareNum();
            dynamicEntity.getZixun().isCollect = dynamicEntity.isCollect();
            dynamicEntity.getZixun().id = dynamicEntity.getId();
            dynamicEntity.getZixun().isPraise = dynamicEntity.getPraise();
            dynamicEntity.getZixun().praiseNum = dynamicEntity.getPraiseNum();
            dynamicEntity.getZixun().shareNum = dynamicEntity.getShareNum();
            dynamicEntity.getZixun().commentNum = dynamicEntity.getCommentNum();
            dynamicEntity.getZixun().browserNum = dynamicEntity.getBrowseNum();
            dynamicEntity.getZixun().coverUrl = dynamicEntity.getCoverUrl();
            dynamicEntity.getZixun().shortContent = dynamicEntity.getShortContent();
            dynamicEntity.getZixun().title = dynamicEntity.getTitle();
            // Here a parse failure is caught and printed, leaving the bean's uid at whatever value
            // it already held.
            try {
                dynamicEntity.getZixun().uid = Integer.parseInt(dynamicEntity.getUid());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Plain reference assignment, so the graphics bean and the entity share one user
            // object.
            dynamicEntity.getZixun().user = dynamicEntity.getUser();

        }
    }

    /**
     * 创建发布动态参数
     */
    public static Map<String, Object> createDynamicParams(String title,
                                                           String content,
                                                           String forwardId,
                                                           String forwardFirstId,
                                                           ArrayList<TopicEntity> topicEntities,
                                                           ArrayList<DiscoveryAnnexEntity> annexEntities,
                                                           String topicId,
                                                           int audioId,
                                                           Map<String, String> ext,
                                                           IslandBean islandBean,
                                                           int original,
                                                           String location,
                                                           String locationDu,
                                                           ArrayList<String> cateIds,
                                                          int type,
                                                          int unType) {

        // Each key is written only when its input is present: strings must be non-empty, lists
        // non-empty and ints above zero. "original" is always written, and topicId only needs to
        // be non-null. ext is merged after title, content, topics, annexes, topicId,
        // contentAudioId and type, so it can overwrite them, while the keys put after it override
        // ext. For example, ext {"type":"3"} with type 8 leaves the String "3" under "type".
        Map<String, Object> map = new HashMap<String, Object>();

        // 加入岛群id
        if (islandBean != null &&!TextUtils.isEmpty(islandBean.getGid())) {
            // groupId is added only for a non-null island bean with a non-empty gid.
            map.put("groupId",islandBean.getGid());
        }

        // 加入岛活动id
        if (islandBean != null &&islandBean.getActivityNotice().getId()>0) {
            map.put("groupActivityId", islandBean.getActivityNotice().getId());
        }

        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }

        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }

        if (topicEntities != null && topicEntities.size() > 0) {

            // Topics are reduced to id and title pairs before serialization.
            List<TopicUploadEntity> topic = new ArrayList<>();
            TopicUploadEntity entity;
            for (TopicEntity topicEntity : topicEntities) {
                entity = new TopicUploadEntity();
                entity.id = topicEntity.getId();
                entity.title = topicEntity.getTitle();
                topic.add(entity);
            }
            // Round-tripping through a JSON string stores a fastjson JSONArray of JSONObjects;
            // sendMsgToGroup casts "topicIds" and "annexIds" back to JSONArray, so these values
            // must stay that type.
            map.put("topicIds", JSON.parseArray(JSON.toJSONString(topic)));
        }
        if (annexEntities != null && annexEntities.size() > 0) {
            // Attachments are serialized with all their fastjson-visible fields, including path,
            // type, cover and isCover.
            map.put("annexIds", JSON.parseArray(JSON.toJSONString(annexEntities)));
        }

        // Only null is filtered here, so an empty topicId is still sent.
        if (topicId != null) {
            map.put("topicId", topicId);
        }

        if (audioId > 0) {
            // contentAudioId goes out as a string, while type, unType and original stay Integer
            // values.
            map.put("contentAudioId", String.valueOf(audioId));
        }
        if (type > 0) {
            map.put("type", type);
        }
        if (ext != null && ext.size() > 0) {
            map.putAll(ext);
        }

        if (!TextUtils.isEmpty(forwardId)) {
            map.put("forwardId", forwardId);
        }
        if (!TextUtils.isEmpty(forwardFirstId)) {
            map.put("forwardFirstId", forwardFirstId);
        }
        if (unType > 0) {
            map.put("unType", unType);
        }
        // original is sent even when it is 0.
        map.put("original", original);

        if (!TextUtils.isEmpty(location)) {
            map.put("location", location);
        }

        if (!TextUtils.isEmpty(locationDu)) {
            map.put("locationDu", locationDu);
        }
        if (cateIds != null && cateIds.size() > 0) {
            // cateIds uses the same JSONArray conversion as topics and annexes.
            map.put("cateIds", JSON.parseArray(JSON.toJSONString(cateIds)));
        }
        return map;
    }

    /**
     * 创建发布文章参数
     */
    public static Map<String, Object> createArticleParams(String title,
                                                          ArrayList<TopicEntity> topicEntities,
                                                          ArrayList<DiscoveryAnnexEntity> annexEntities,
                                                          String topicId,
                                                          int audioId,
                                                          Map<String, String> ext,
                                                          IslandBean islandBean,
                                                          int original,
                                                          String location,
                                                          String locationDu,
                                                          ArrayList<String> cateIds,
                                                          int type,
                                                          int unType,
                                                          String wid,
                                                          int isPublish,
                                                          String albumId) {

        // Builds the same keys as createDynamicParams except content, forwardId and
        // forwardFirstId, and adds wid, isPublish and albumId. Because there is no "content" key,
        // a later sendMsgToGroup on this map reads null content.
        Map<String, Object> map = new HashMap<String, Object>();

        // 加入岛群id
        if (islandBean != null &&!TextUtils.isEmpty(islandBean.getGid())) {
            map.put("groupId",islandBean.getGid());
        }

        // 加入岛活动id
        if (islandBean != null &&islandBean.getActivityNotice().getId()>0) {
            map.put("groupActivityId", islandBean.getActivityNotice().getId());
        }

        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }

        if (topicEntities != null && topicEntities.size() > 0) {

            List<TopicUploadEntity> topic = new ArrayList<>();
            TopicUploadEntity entity;
            for (TopicEntity topicEntity : topicEntities) {
                entity = new TopicUploadEntity();
                entity.id = topicEntity.getId();
                entity.title = topicEntity.getTitle();
                topic.add(entity);
            }
            map.put("topicIds", JSON.parseArray(JSON.toJSONString(topic)));
        }
        if (annexEntities != null && annexEntities.size() > 0) {
            map.put("annexIds", JSON.parseArray(JSON.toJSONString(annexEntities)));
        }

        if (topicId != null) {
            map.put("topicId", topicId);
        }

        if (audioId > 0) {
            map.put("contentAudioId", String.valueOf(audioId));
        }
        if (type > 0) {
            map.put("type", type);
        }
        if (ext != null && ext.size() > 0) {
            // ext again sits between type and unType, so it can overwrite type but not unType,
            // original, location, locationDu, cateIds, wid, isPublish or albumId.
            map.putAll(ext);
        }

        if (unType > 0) {
            map.put("unType", unType);
        }
        map.put("original", original);

        if (!TextUtils.isEmpty(location)) {
            map.put("location", location);
        }

        if (!TextUtils.isEmpty(locationDu)) {
            map.put("locationDu", locationDu);
        }
        if (cateIds != null && cateIds.size() > 0) {
            map.put("cateIds", JSON.parseArray(JSON.toJSONString(cateIds)));
        }
        // 文章参数
        if (!TextUtils.isEmpty(wid)) {
            map.put("wid", wid);
        }
        // isPublish is always written, including 0.
        map.put("isPublish",isPublish);

        if (!TextUtils.isEmpty(albumId)) {
            map.put("albumId", albumId);
        }

        return map;
    }

    /**
     * 创建草稿箱参数
     */
    public static Map<String, Object> createDraftBoxParams(String title,
                                                           ArrayList<DiscoveryAnnexEntity> annexEntities,
                                                           String wid,
                                                           IslandBean islandBean) {

        // A draft map carries only title, annexIds, wid, the three fixed values below and, if
        // present, groupActivityId; no groupId is sent even when the island bean has one.
        Map<String, Object> map = new HashMap<String, Object>();


        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }

        if (annexEntities != null && annexEntities.size() > 0) {
            map.put("annexIds", JSON.parseArray(JSON.toJSONString(annexEntities)));
        }
        // 文章参数
        if (!TextUtils.isEmpty(wid)) {
            map.put("wid", wid);
        }
        // 草稿箱东西
        map.put("isPublish", 0);
        // Fixed type 8, which createMessageDynamic and sendMsgToGroup treat as an article per
        // their comments.
        map.put("type", 8);
        map.put("unType", 1); // 文章分类
        // 加入岛活动id
        if (islandBean != null &&islandBean.getActivityNotice().getId()>0) {
            map.put("groupActivityId", islandBean.getActivityNotice().getId());
        }
        return map;
    }

    // ////////////////////////////////////发动态后自定义消息//////////////////////////////////////////////////////////
    public static MessageDynamic createMessageDynamic(DiscoveryDynamicEntity dynamicEntity) {

        // Builds the chat card in two stages. First, showType chooses the source of the title,
        // content, id, URL and first attachment: the operation bean or the entity itself. Then
        // forwarded versus own content decides the icon, content type, unType and text fallbacks.
        // Later steps overwrite earlier ones, so the final id and URL for a forward come from the
        // forward fields.
        MessageDynamic messageDynamic = new MessageDynamic();

        AnnexEntity coverAnnexEntity = null;
        // 显示类型
        int showType = dynamicEntity.getShowType();
        // showType 5 requires getOperation() to be non-null; covertH5Dynamic sets both together
        // for isOperate 1.
        if (showType == 5) { // 运营类型

            if (dynamicEntity.getOperation().pics != null && dynamicEntity.getOperation().pics.size() > 0) {
                coverAnnexEntity = dynamicEntity.getOperation().pics.get(0);
            }
            messageDynamic.setTitle(dynamicEntity.getOperation().title);
            messageDynamic.setContent(dynamicEntity.getOperation().content);
            messageDynamic.setDynamicId(String.valueOf(dynamicEntity.getOperation().id));
            // A null or empty share URL becomes "".
            messageDynamic.setUrl(TextUtils.isEmpty(dynamicEntity.getOperation().shareUrl)
                    ? "" : dynamicEntity.getOperation().shareUrl);

        } else { // 发布动态类型

            if (dynamicEntity.getPics() != null && dynamicEntity.getPics().size() > 0) {
                coverAnnexEntity = dynamicEntity.getPics().get(0);
            }
            messageDynamic.setTitle(dynamicEntity.getTitle());
            messageDynamic.setContent(dynamicEntity.getContent());
            messageDynamic.setDynamicId(String.valueOf(dynamicEntity.getId()));

            // The entity's own url wins over its share URL.
            if (!TextUtils.isEmpty(dynamicEntity.getUrl())) {
                messageDynamic.setUrl(dynamicEntity.getUrl());
            } else {
                messageDynamic.setUrl(dynamicEntity.getShareUrl());
            }

            // Only the first topic's title and unType reach the card.
            if (dynamicEntity.getAllIsTopic() != null && dynamicEntity.getAllIsTopic().size() > 0) {
                // 话题名
                messageDynamic.setTopicName(dynamicEntity.getAllIsTopic().get(0).topic.getTitle());
                messageDynamic.setTopicUnType(dynamicEntity.getAllIsTopic().get(0).topic.getUnType());
            }
        }

        // A forward replaces the id and URL chosen above with the forwarded post's, and it ignores
        // the post's own attachments.
        if (dynamicEntity.getForwardId() > 0) { // 转发动态
            messageDynamic.setContentType(5);
            // unType defaults to 5 and is replaced by the forwarded attachment's type when there
            // is one.
            messageDynamic.setContentUnType(5); // 默认unType=5转发动态
            messageDynamic.setDynamicId(String.valueOf(dynamicEntity.getForwardId()));
            messageDynamic.setUrl(dynamicEntity.getForwardUrl());
            ForwardEntity forward = dynamicEntity.getForward();

            if (forward != null) {

                if (forward.annex != null) {
                    messageDynamic.setContentUnType(forward.annex.getAnnexType());
                    // Forward icon: cover URL, else base URL for types 2, 4 and 7, else "".
                    if (!TextUtils.isEmpty(forward.annex.getCoverUrl())) {
                        messageDynamic.setIcon(forward.annex.getCoverUrl());
                    } else if (forward.annex.getAnnexType() == 2 || forward.annex.getAnnexType() == 4
                            || forward.annex.getAnnexType() == 7) {
                        messageDynamic.setIcon(forward.annex.getBaseUrl());
                    } else {
                        messageDynamic.setIcon("");
                    }
                }

                // Text from the forwarded work overrides the title and content taken from the
                // post.
                if (forward.works != null) {
                    messageDynamic.setTitle(forward.works.title);
                    messageDynamic.setContent(forward.works.content);
                }

                // When both texts are still empty, the forwarded attachment's text is used.
                // Otherwise the title is replaced by a fixed label. For example, works titled "A"
                // with content "B" and type 8 end with title "转发文章" and content "B".
                if (TextUtils.isEmpty(messageDynamic.getTitle())
                        && TextUtils.isEmpty(messageDynamic.getContent())
                        && forward.annex != null) {
                    messageDynamic.setTitle(forward.annex.getAnnexTitle());
                    messageDynamic.setContent(forward.annex.getAnnexContent());
                } else {
                    if (forward.works != null && forward.works.type == 8) {
                        messageDynamic.setTitle("转发文章");
                    } else {
                        messageDynamic.setTitle("转发动态");
                    }
                }
            }

        } else {

            if (coverAnnexEntity != null) { // 动态里边有附件
                // Type 11 (live, per the labels below) with empty content is treated like an
                // ordinary cover; non-empty content is parsed as a CourseBean.
                if (coverAnnexEntity.getAnnexType() == 11) {
                    if (TextUtils.isEmpty(coverAnnexEntity.getAnnexContent())) {
                        if (!TextUtils.isEmpty(coverAnnexEntity.getCoverUrl())) {
                            messageDynamic.setIcon(coverAnnexEntity.getCoverUrl());
                        } else if (coverAnnexEntity.getAnnexType() == 2 ||
                                coverAnnexEntity.getAnnexType() == 7) {
                            messageDynamic.setIcon(coverAnnexEntity.getBaseUrl());
                        }

                        if (TextUtils.isEmpty(messageDynamic.getTitle())
                                && TextUtils.isEmpty(messageDynamic.getContent())) {
                            messageDynamic.setTitle(coverAnnexEntity.getAnnexTitle());
                            // Content falls back to the attachment's author when its own content
                            // is empty.
                            messageDynamic.setContent(TextUtils.isEmpty(coverAnnexEntity.getAnnexContent())
                                    ? coverAnnexEntity.getAuthor() : coverAnnexEntity.getAnnexContent());
                        }
                    } else {
                        //直播
                        CourseBean courseBean = new Gson().fromJson(coverAnnexEntity.getAnnexContent(), CourseBean.class);
                        messageDynamic.setIcon(courseBean.getImg_url());
                        if (TextUtils.isEmpty(messageDynamic.getTitle())
                                && TextUtils.isEmpty(messageDynamic.getContent())) {
                            messageDynamic.setTitle(courseBean.getTitle());
                            messageDynamic.setContent(courseBean.getSummary());
                        }
                    }
                } else {

                    // For type 9, when the first attachment lacks a cover, the first attachment in
                    // the list with any cover supplies the icon. For example, [type 9 without
                    // cover, type 2 with cover "c2"] gives icon "c2".
                    if (coverAnnexEntity.getAnnexType() == 9) { // 电台图片用第一个附件的类型来取
                        if (!TextUtils.isEmpty(coverAnnexEntity.getCoverUrl())) {
                            messageDynamic.setIcon(coverAnnexEntity.getCoverUrl());
                        } else if (dynamicEntity.getPics() != null) { // 所以第二第三等附件需要判断
                            for (AnnexEntity annexEntity : dynamicEntity.getPics()) {
                                if (!TextUtils.isEmpty(annexEntity.getCoverUrl())) {
                                    messageDynamic.setIcon(annexEntity.getCoverUrl());
                                    break;
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(coverAnnexEntity.getCoverUrl())) {
                            messageDynamic.setIcon(coverAnnexEntity.getCoverUrl());
                        } else if (coverAnnexEntity.getAnnexType() == 2 || coverAnnexEntity.getAnnexType() == 7) { // 没有封面取图片作为动态插图
                            messageDynamic.setIcon(coverAnnexEntity.getBaseUrl());
                        }
                    }

                    // The attachment's text fills in only when the post has neither a title nor
                    // content.
                    if (TextUtils.isEmpty(messageDynamic.getTitle())
                            && TextUtils.isEmpty(messageDynamic.getContent())) {
                        messageDynamic.setTitle(coverAnnexEntity.getAnnexTitle());
                        messageDynamic.setContent(TextUtils.isEmpty(coverAnnexEntity.getAnnexContent())
                                ? coverAnnexEntity.getAuthor() : coverAnnexEntity.getAnnexContent());
                    }
                }

                // Last-resort title. A type that getDefaultContentWithAnnex has no case for, such
                // as 9, yields "", so the title can stay empty.
                if (TextUtils.isEmpty(messageDynamic.getTitle())
                        && TextUtils.isEmpty(messageDynamic.getContent())) {
                    messageDynamic.setTitle(getDefaultContentWithAnnex(dynamicEntity.getNickName(),
                            coverAnnexEntity.getAnnexType()));
                }
                // The card takes the post's own type, and unType is set only for type 5, from the
                // first attachment.
                messageDynamic.setContentType(dynamicEntity.getType());
                if (dynamicEntity.getType() == 5) {
                    messageDynamic.setContentUnType(coverAnnexEntity.getAnnexType());
                }
                messageDynamic.setAuthor(dynamicEntity.getNickName());
                messageDynamic.setAuthorAvatar(dynamicEntity.getAvatar());

            } else if (dynamicEntity.getType() == 8) { // 文章

                // An article without attachments gets type 8 and author details but no icon.
                messageDynamic.setContentType(8);
                // 作者
                messageDynamic.setAuthor(dynamicEntity.getNickName());
                messageDynamic.setAuthorAvatar(dynamicEntity.getAvatar());


            } else {  // 纯文字
                // Any other post without attachments is marked content type 2, whatever its own
                // type.
                messageDynamic.setContentType(2);
            }
        }
        return messageDynamic;
    }

    // ////////////////////////////////////分享动态//////////////////////////////////////////////////////////
    public static Map<String, String> getDynamicShareParams(DiscoveryDynamicEntity dynamicEntity) {

        // 回掉参数
        Map<String, String> params = new HashMap<>();
        // Fills CONTENT_ID, USER_ID, URL, TITLE and CONTENT, plus IMG_URL when there is a first
        // attachment. The operation bean is the source when showType is 5, and the entity
        // otherwise.
        AnnexEntity annexEntity = null;
        // author stays "" when no author or user bean exists.
        String author = "";
        String title = "";
        String content = "";
        // 显示类型
        int showType = dynamicEntity.getShowType();
        if (showType == 5) { // 运营动态

            //取得第一个附件
            if (dynamicEntity.getOperation().pics != null && dynamicEntity.getOperation().pics.size() > 0) {
                // showType 5 needs a non-null operation bean, as in createMessageDynamic.
                annexEntity = dynamicEntity.getOperation().pics.get(0);
            }
            if (dynamicEntity.getOperation().author != null) {
                author = dynamicEntity.getOperation().author.nickName;
            }
            title = dynamicEntity.getOperation().title;
            content = dynamicEntity.getOperation().content;
            params.put("CONTENT_ID", "" + dynamicEntity.getOperation().id);
            params.put("USER_ID", dynamicEntity.getOperation().uid);
            params.put("URL", dynamicEntity.getOperation().shareUrl);
            if (annexEntity != null) {
                // Types 2 and 7 share their base URL as the image; other types share the cover
                // URL, which may be empty or null.
                if (annexEntity.getAnnexType() == 2 || annexEntity.getAnnexType() == 7) {
                    params.put("IMG_URL", annexEntity.getBaseUrl());
                } else {
                    params.put("IMG_URL", annexEntity.getCoverUrl());
                }
            }
        } else { // 普通动态

            if (dynamicEntity.getPics() != null && dynamicEntity.getPics().size() > 0) {
                annexEntity = dynamicEntity.getPics().get(0);
            }
            if (dynamicEntity.getUser() != null) {
                author = dynamicEntity.getUser().nickName;
            }

            title = dynamicEntity.getTitle();
            content = dynamicEntity.getContent();
            params.put("CONTENT_ID", "" + dynamicEntity.getId());
            params.put("USER_ID", dynamicEntity.getUid());
            params.put("URL", dynamicEntity.getShareUrl());
            if (annexEntity != null) {
                if (annexEntity.getAnnexType() == 2 || annexEntity.getAnnexType() == 7) {
                    params.put("IMG_URL", annexEntity.getBaseUrl());
                } else {
                    params.put("IMG_URL", annexEntity.getCoverUrl());
                }
            }

        }
        // -1 marks "no attachment", which makes getShareTitleAndContent skip the attachment-based
        // title.
        getShareTitleAndContent(params, title, content, annexEntity == null ?
                        -1 : annexEntity.getAnnexType(), author);
        return params;
    }

    /**
     * 通用分享 标题内容获取
     */
    public static void getShareTitleAndContent(Map<String, String> params,
                                               String title,
                                               String content,
                                               int firstAnnexType,
                                               String author) {

        // TITLE precedence is title, then content, then the attachment default plus a suffix, then
        // a fixed slogan. For example, author "Ann" with type 2 and no text gives "Ann的图片,
        // 快去看看吧~". Existing TITLE and CONTENT entries in params are overwritten.
        if (!TextUtils.isEmpty(title)) {
            params.put("TITLE", title);
        } else if (!TextUtils.isEmpty(content)) {
            params.put("TITLE", content);
        } else if (firstAnnexType > 0) {
            params.put("TITLE", getDefaultContentWithAnnex(author, firstAnnexType) + ", 快去看看吧~");
        } else {
            params.put("TITLE", "聊天交友，快乐陪伴");
        }

        // CONTENT is the real content only when both title and content are non-empty. With title
        // "" and content "hi", TITLE becomes "hi" and CONTENT becomes the slogan, so the text is
        // not shown twice.
        if (TextUtils.isEmpty(title)) {
            params.put("CONTENT", "聊天交友，快乐陪伴");
        } else {
            params.put("CONTENT", TextUtils.isEmpty(content) ? "聊天交友，快乐陪伴" : content);
        }
        Log.d(TAG, "title:" + params.get("TITLE") + "   content:" + params.get("CONTENT"));
    }

    // ////////////////////////////////////发动态到群//////////////////////////////////////////////////////////

    public static void sendMsgToGroup(Map<String, Object> p, String dynamicUrl, String dynamicId, IslandBean resultIsland) {
        // Expects a map built by createDynamicParams or createArticleParams, with a non-null
        // resultIsland, which supplies the target group id and name. It rebuilds a card from the
        // map's title, content, first topic, attachments and type. Author details come from the
        // current user's UserConfig rather than from a post entity.
        MessageDynamic messageDynamic = new MessageDynamic();
        // These casts require String values under "title" and "content"; a missing key gives null.
        messageDynamic.setTitle((String) p.get("title"));
        messageDynamic.setContent((String) p.get("content"));
        messageDynamic.setDynamicId(dynamicId);
        if (!TextUtils.isEmpty(dynamicUrl)) {
            messageDynamic.setUrl(dynamicUrl);
        }

        // 话题名
        JSONArray jsonArray = (JSONArray) p.get("topicIds");
        if (jsonArray != null && jsonArray.size() > 0) {
            JSONObject topicJson = jsonArray.getJSONObject(0);
            if (topicJson != null) {
                String topicId = (String) topicJson.get("id");
                messageDynamic.setTopicName(topicJson.getString("title"));
            }
        }

        JSONArray jsonArray1 = (JSONArray) p.get("annexIds");
        List<DiscoveryAnnexEntity> list = null;
        if (jsonArray1 != null && jsonArray1.size() > 0) {
            // Attachments are rebuilt as DiscoveryAnnexEntity objects from the stored JSON.
            list = jsonArray1.toJavaList(DiscoveryAnnexEntity.class);
        }
        // The map must hold an Integer under "type". The builders write it only when type > 0, and
        // a missing key or a String from ext fails this cast.
        int type = (int) p.get("type");

        if (list != null && list.size() > 0) {
            DiscoveryAnnexEntity annex = list.get(0);
            // The type string written by convertPublishAnnex is parsed back to an int; a
            // non-numeric value throws here.
            int annexType = Integer.parseInt(annex.type);
            // 文章取标记为封面的附件作为图标
            if (type == 8) {
                // For an article, the first attachment flagged "1" supplies the icon from its
                // cover; if none is flagged, there is no icon.
                for (DiscoveryAnnexEntity pptEntity : list) {
                    if (pptEntity.isCover.equals("1")) {
                        messageDynamic.setIcon(pptEntity.cover);
                        break;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(annex.cover)) {
                    messageDynamic.setIcon(annex.cover);
                } else if (!TextUtils.isEmpty(annex.localThumb) && annex.localThumb.contains("http")) {
                    messageDynamic.setIcon(annex.localThumb);
                }
            }
            if (TextUtils.isEmpty(messageDynamic.getTitle())
                    && TextUtils.isEmpty(messageDynamic.getContent())) {
                messageDynamic.setTitle(annex.title);
                messageDynamic.setContent(annex.content);
            }

            if (TextUtils.isEmpty(messageDynamic.getTitle())
                    && TextUtils.isEmpty(messageDynamic.getContent())) {
                // When no text exists at all, the default label uses the current user's nickname
                // and the first attachment's type.
                messageDynamic.setTitle(getDefaultContentWithAnnex(UserConfig
                        .getInstance().getNickName(),annexType));
            }
            // 发布类型
            messageDynamic.setContentType(type);
            // unType is set only for type 5, from the first attachment.
            if (type == 5) {
                messageDynamic.setContentUnType(annexType);
            }
            // 作者
            messageDynamic.setAuthor(UserConfig.getInstance().getNickName());
            messageDynamic.setAuthorAvatar(UserConfig.getInstance().getAvatar());
        } else {

            // Without attachments, only an article keeps its type and author; everything else is
            // sent as content type 2.
            if (type == 8) {  // 文章

                messageDynamic.setContentType(8);
                // 作者
                messageDynamic.setAuthor(UserConfig.getInstance().getNickName());
                messageDynamic.setAuthorAvatar(UserConfig.getInstance().getAvatar());

            } else {
                // 纯文字
                messageDynamic.setContentType(2);
            }
        }

        // 聊天群发消息，文章用作品消息，其余用动态消息
        GroupChatManagerKit.sendMessage(type == 8
                        ? MessageInfoUtil.buildWorkMsg(messageDynamic)
                        : MessageInfoUtil.buildDynamicMsg(messageDynamic),
                resultIsland.getGid(),
                resultIsland.getName(),
                new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
    }

    /**
     * 默认动态内容
     */
    public static String getDefaultContentWithAnnex(String nickName, int type) {

        // Null nickname becomes "". The result is "<name>" plus a type label, for example ("Ann",
        // 1) gives "Ann的视频". Types 2 and 7 share the picture label. Types with no case, such as 0,
        // 9 or -1, return "".
        nickName = nickName == null ? "" : nickName;
        String defaultMsg = "";
        switch (type) {
            case 2:
                defaultMsg = String.format("%s的图片", nickName);
                break;
            case 1:
                defaultMsg = String.format("%s的视频", nickName);
                break;
            case 3:
                defaultMsg = String.format("%s的音频", nickName);
                break;
            case 6:
                defaultMsg = String.format("%s的音乐", nickName);
                break;
            case 4:
                defaultMsg = String.format("%s的影集", nickName);
                break;
            case 7:
                defaultMsg = String.format("%s的图片", nickName);
                break;
            case 8:
                defaultMsg = String.format("%s的电台", nickName);
                break;
            case 5:
                defaultMsg = String.format("%s的链接", nickName);
                break;
            case 10:
                defaultMsg = String.format("%s的文章", nickName);
                break;

            case 11:
                defaultMsg = String.format("%s的直播", nickName);
                break;
            default:
                break;
        }

        return defaultMsg;
    }

    /**
     * 默认动态内容
     */
    public static String getDefaultContentWithAnnex( int type) {

        // Returns a bracketed type tag without a name, for the same type set as the two-argument
        // overload. Types 2 and 7 both map to the picture tag, and unknown types return "".
        // String.format with no arguments just returns the literal text.
        String defaultMsg = "";
        switch (type) {
            case 2:
            case 7:
                defaultMsg = String.format("[图片]");
                break;
            case 1:
                defaultMsg = String.format("[视频]");
                break;
            case 3:
                defaultMsg = String.format("[音频]");
                break;
            case 6:
                defaultMsg = String.format("[音乐]");
                break;
            case 4:
                defaultMsg = String.format("[影集]");
                break;
            case 8:
                defaultMsg = String.format("[电台]");
                break;
            case 5:
                defaultMsg = String.format("[链接]");
                break;
            case 10:
                defaultMsg = String.format("[文章]");
                break;
            case 11:
                defaultMsg = String.format("[直播]");
                break;
            default:
                break;
        }

        return defaultMsg;
    }

    /**
     * 获取文件
     */
    public static Object getCoverFileUri(Context context,AnnexEntity annexEntity) {
        // Returns either a String URL, an AlbumFile or null, so callers must handle both object
        // types. Order: an http cover URL wins for any type. Type 2 then tries an http base URL
        // and then a media-store lookup by local path. Type 1 tries a video lookup. For example, a
        // video whose cover is "/sdcard/c.jpg" skips the first branch and resolves through
        // VideoParser.
        if (annexEntity != null ) {
            if (!TextUtils.isEmpty(annexEntity.getCoverUrl()) && annexEntity.getCoverUrl().startsWith("http")) {
                return annexEntity.getCoverUrl();
            } else if (annexEntity.getAnnexType() == 2 ) {
                //图片
                if (!TextUtils.isEmpty(annexEntity.getBaseUrl()) && annexEntity.getBaseUrl().startsWith("http")) {
                   return annexEntity.getBaseUrl();
                } else {
                    AlbumFile imageFile = ImageParser.getMediaFileById(context, annexEntity.getLocalPath());
                   if (imageFile != null) {
                       return imageFile;
                   }
                }
            } else if (annexEntity.getAnnexType() == 1) {
                //视频
                AlbumFile videoFile = VideoParser.getMediaFileById(context, annexEntity.getLocalPath());
                if (videoFile != null) {
                    return videoFile;
                }
            }
        }
        // Reached for a null entity, for types other than 1 and 2 without an http cover, and for
        // failed lookups.
        return null;
    }
}
