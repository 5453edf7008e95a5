/*
 * Declares the Retrofit service for the community and discovery screens: topics, posts (called
 * dynamics or works), questions and answers, comments, albums, channels, reports, gray tests,
 * gifts and poetry. Each method describes one HTTP call, and Retrofit builds the request from its
 * annotations when the interface is turned into an implementation. Every method returns an RxJava
 * Observable of the raw OkHttp ResponseBody, so no converter parses replies here; callers
 * subscribe to send the request, then must read and close the body themselves. Each method also
 * adds a fixed HOST_TYPE header naming either COMMUNITY_URL or APP_BASE_URL. Other code outside
 * this interface reads that header to choose the host. Paths begin with a slash, so Retrofit
 * resolves them from the root of whatever base URL is in use, and the interface itself holds no
 * state and needs no call order.
 */
package com.eltaria.discovery.net;

import com.eltaria.home.v9200.ChannelRequestBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @Description: 发现api接口
 */
public interface IDiscoveryApi {

    /**
     * 获取推荐话题列表
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/topic/hot")
    Observable<ResponseBody> fetchRecommendBannerTopic();

    /**
     * 获取话题列表
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @GET("/api/v1/topics")
    Observable<ResponseBody> fetchTopicList(@Query("channel") int channel);

    /**
     * 获取话题视频
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @GET("/api/v1/topicvd")
    Observable<ResponseBody> fetchTopicHT();

    /**
     * 获取图文数据
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/crawl/getList")
    Observable<ResponseBody> fetchGraphisData(
            @Field("tagType") int tagType,
            @Field("page") int page,
            @Field("size") int size);

    /**
     * 推荐图文数据
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/crawl/getIndexRecommend")
    Observable<ResponseBody> fetchRecommendGraphis();

    /***
     * 获取跳转广告
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/ad/list")
    Observable<ResponseBody> fetchBusinessAds();

    /***
     * 上报广告曝光/打点
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/proxyshow/api/v2/content/ad-hit")
    Observable<ResponseBody> adsHit(@Field("adId") String adId);

    /**
     * 获取发现精选分类
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/cate/list")
    Observable<ResponseBody> fetchDiscoverySelectInterest();

    /**
     * 获取广场导航数据
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/navigation/square")
    Observable<ResponseBody> fetchServiceData();

    /**
     * 推荐视频
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/recommendVideo")
    Observable<ResponseBody> fetchRecommendVideoList(@Field("id") String vid,
            @Field("size") int size);

    /**
     * 获取相关动态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/related")
    Observable<ResponseBody> fetchRelatedDynamic(@Field("id") int id, @Field("size") int size);

    /**
     * 获取推荐用户列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/recommend-user")
    Observable<ResponseBody> fetchRecommendUsers(@Field("page") int page,
            @Field("number") int number);

    /**
     * 获取同城动态列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/same-city")
    Observable<ResponseBody> fetchSameCityDynamicList(@FieldMap Map<String, Object> params);

    /**
     * 获取关注动态列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works/follow")
    Observable<ResponseBody> fetchFollowDynamic(@Field("type") int type,
            @Field("lastId") int lastId,
            @Field("page") int page);

    /**
     * 获取最新动态列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works/new")
    Observable<ResponseBody> fetchNewestDynamic(@Field("type") int type,
            @Field("lastId") int lastId,
            @Field("page") int page);

    /***
     * 主页信息流动态详情
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works/detail")
    Observable<ResponseBody> fetchHomeDynamicDetail(@Field("id") int id);

    /**
     * 获取话题精华动态列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/works/most-reading")
    Observable<ResponseBody> fetchTopicDynamicList(@Field("page") int page);

    /**
     * 获取用户在话题下的动态列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works/user-topic-works")
    Observable<ResponseBody> fetchTopicUserDynamicList(@Field("lastId") int lastId,
            @Field("page") int page, @Field("userId") String userId,
            @Field("topicId") int topicId);

    /**
     * 获取精选动态列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/great-creator")
    Observable<ResponseBody> fetchFineDynamicList(@Field("page") int page);

    /**
     * 获取经典动态列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works/well-chosen")
    Observable<ResponseBody> fetchEssenceDynamicList(@Field("lastId") int lastId,
            @Field("page") int page);

    /**
     * 获取推荐精华动态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/weights/essence")
    Observable<ResponseBody> getRecommendDynamic(@Field("page") int page, @Field("size") int size);

    /**
     * 获得官方范文
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/publicist-list")
    Observable<ResponseBody> fetchPublicityWorks(@Field("page") int page);

    /**
     * 获取新回答数量
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/new-answers-num")
    Observable<ResponseBody> getNewAnswerNum();

    /**
     * 保存作品前请求
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/beforeSaveWork")
    Observable<ResponseBody> beforeSaveWork();

    /**
     * 热门问答列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/hot-list")
    Observable<ResponseBody> getHotQuestionList(@Field("page") int page,
            @Field("lastId") int lastWid);

    /**
     * 优质回答列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/great-reply")
    Observable<ResponseBody> getGreatReplyList(@Field("page") int page, @Field("size") int size,
            @Field("lastWid") int lastWid);

    /**
     * 问答列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/list")
    Observable<ResponseBody> getQuestionList(@Field("type") int type, @Field("page") int page,
            @Field("size") int size);

    /**
     * 编辑问答列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/editor-list")
    Observable<ResponseBody> getEditorQuestionList(@Field("page") int page);

    /**
     * 搜索问答
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/search")
    Observable<ResponseBody> getSearchQList(@Field("title") String title, @Field("page") int page,
            @Field("size") int size);

    /**
     * 问答详情
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/detail")
    Observable<ResponseBody> getQuestionDetail(@Field("id") int id, @Field("lastWid") int lastWid,
            @Field("page") int page);

    /**
     * This is the map-based overload of the question-detail call, and it posts to the same path as
     * the three-field version above. Each map entry becomes one form field, using the value's
     * toString form, so callers choose which fields to send. For example, a map of id 12 and page
     * 1 sends id=12&page=1 with no lastWid field at all. The typed overload instead always sends
     * all three ints, including lastWid=0. Retrofit rejects a null key or null value in a field
     * map when it builds the request. The map must also be non-empty, or the form body carries
     * nothing.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/detail")
    Observable<ResponseBody> getQuestionDetail(@FieldMap Map<String, Object> params);

    /**
     * 问答发布之前审核
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/before-ask")
    Observable<ResponseBody> getQaBeforeAsk(@FieldMap Map<String, Object> params);

    /**
     * 获取优质回答列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/great-reply")
    Observable<ResponseBody> getGreatAnswers(@Field("lastWid") int lastWid,
            @Field("page") int page, @Field("size") int size);

    /**
     * 我的回答
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/my-answers")
    Observable<ResponseBody> getUserAnswers(@Field("lastWid") int lastWid,
            @Field("page") int page);

    /**
     * 删除问答
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/delete")
    Observable<ResponseBody> deleteQuestion(@Field("id") int id);

    /**
     * 编辑问答
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/edit")
    Observable<ResponseBody> updateQuestion(@Body Map<String, Object> params);

    /**
     * 查询全部用户评论
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/comments")
    Observable<ResponseBody> getAllComments(@Field("wid") int wid, @Field("cid") String cid,
            @Field("page") int page, @Field("size") int size);

    /**
     * 查询用户全部评论
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/comments/my-comment")
    Observable<ResponseBody> getUserAllComments(@Field("id") int wid, @Field("userId") String cid,
            @Field("page") int page, @Field("relationType") int relationType);

    /**
     * 图文+动态列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/dynamicList")
    Observable<ResponseBody> getArticleAndDynamicList(
            @Field("type") int type,
            @Field("groupId") String groupId,
            @Field("userId") String uid,
            @Field("articleType") int articleType,
            @Field("isOriginal") int isOriginal,
            @Field("relationAlbumId") int albumId,
            @Field("page") int page,
            @Field("size") int pageSize);

    /**
     * 查询他人主页动态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/other-index")
    Observable<ResponseBody> getOtherUserInfoDiscoveryInfo(
        @Field("userId") int userId,
        @Field("page") int page,
        @Field("type") int type,
        @Field("mark") String mark
    );

    /**
     * 全部动态列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/dynamicList")
    Observable<ResponseBody> getDiscoveryInfo(
        @Field("page") int lastId,
        @Field("type") int type,
        @Field("workType") int workType,
        @Field("groupId") String groupId,
        @Field("userId") String uid
    );

    /**
     * This call posts to the same /api/v1/dynamicList path as getArticleAndDynamicList and
     * getDiscoveryInfo, but the caller supplies the form fields as a map. Those two typed methods
     * have a fixed set of fields and always send every int, even when it is 0. This one sends only
     * the keys present in the map, so a caller can add or drop fields without changing the
     * interface. Each value is converted with toString. A null key or value makes Retrofit throw
     * while building the request, before anything is sent. The call itself never reaches the
     * network in that case.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/dynamicList")
    Observable<ResponseBody> getDiscoveryInfoV6700(@FieldMap Map<String, Object> params);

    /**
     * 查询发现收藏页面
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/collectList")
    Observable<ResponseBody> getStoreDiscoveryInfo(@Field("page") int pages,
            @Field("size") int pageSize);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/praise")
    Observable<ResponseBody> praise(@FieldMap Map<String, String> params);

    /**
     * This typed overload of praise targets the same /api/v1/praise path as the map version just
     * above, and sends exactly two fields. Because aims is an int, it is always present, so aims=0
     * is still posted. If id is null, Retrofit omits that field instead of sending the text null.
     * For example, aims 1 with id "88" produces the form body aims=1&id=88. Callers that need
     * extra fields, or Strings for both values, use the Map<String, String> overload instead.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/praise")
    Observable<ResponseBody> praise(@Field("aims") int aims, @Field("id") String id);

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/delComment")
    Observable<ResponseBody> deleteComment(@Field("id") int id, @Field("wid") String wid,
            @Field("belong") int belong, @Field("type") int type);

    /**
     * 评论一串消息
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/addComment")
    Observable<ResponseBody> replyComment(@FieldMap Map<String, String> params);

    /**
     * 评论
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/addComment")
    Observable<ResponseBody> comment(@FieldMap Map<String, String> params);

    /**
     * 获取AI评论提示
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/comment/ai-notice")
    Observable<ResponseBody> fetchAINotice(@Field("wid") String wid);

    /**
     * 删除动态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/delDynamic")
    Observable<ResponseBody> deleteDynamic(@Field("id") String id);

    /**
     * 发布动态
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/save")
    Observable<ResponseBody> publish(@Body Map<String, Object> params);

    /**
     * 发送问答
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/create")
    Observable<ResponseBody> publishQuestion(@Body Map<String, Object> params);

    /**
     * 文本风控检查
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/risk-control/text-check")
    Observable<ResponseBody> checkEditText(@Field("text") String text);

    /**
     * 获取动态详情
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/detailDynamic")
    Observable<ResponseBody> fetchDynamicDetail(@Field("id") int id, @Field("type") int type);

    /**
     * This three-argument overload posts to the same /api/v1/detailDynamic path as the
     * two-argument fetchDynamicDetail and as fetchEditDynamicDetail. It adds an activityId field.
     * All three parameters are ints, so every call sends activityId, and a value of 0 is posted as
     * activityId=0 rather than left out. Callers that must not send the field at all use the
     * two-argument overload. The header is written in array form here, but it adds the same single
     * HOST_TYPE header as the other methods.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/detailDynamic")
    Observable<ResponseBody> fetchDynamicDetail(@Field("id") int id, @Field("type") int type,
                                                @Field("activityId") int activityId);


    /**
     * 修改 详情页
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/detailDynamic")
    Observable<ResponseBody> fetchEditDynamicDetail(@Field("id") int id,
            @Field("type") int type, @Field("isEdit") int isEdit);

    /**
     * 分享
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/shareAdd")
    Observable<ResponseBody> share(@Field("id") String id, @Field("type") String type);

    /**
     * 获取管理员的消息审核
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/editor/list")
    Observable<ResponseBody> fetchEditorList(@Field("type") int type, @Field("page") int page);

    /**
     * 提交编辑审核内容
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/editor/check")
    Observable<ResponseBody> pushEditorContent(@Field("wid") int wid, @Field("tag") int tag,
            @Field("content") String content);

    /**
     * 编辑审核记录
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/editor/check-history")
    Observable<ResponseBody> getEditorReviewRecord(@Field("page") int page);

    /**
     * 查询活动banner
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/banner/getByPosition")
    Observable<ResponseBody> getBannerByPosition(@Field("displayPosition") int displayPosition);

    /**
     * 获取活动广告
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/index/unified_activity_ad")
    Observable<ResponseBody> getActivityAd(@Field("type") int type);

    /**
     * This overload posts to the same activity-ad path as the one-argument getActivityAd, with an
     * extra relationId form field. Because relationId is a String, Retrofit drops it when it is
     * null. In that case the request body is just type=<n>, which is the same as what the
     * one-argument overload sends. An empty string is not null, so it is still posted, as
     * relationId= with no value.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/index/unified_activity_ad")
    Observable<ResponseBody> getActivityAd(@Field("type") int type,
            @Field("relationId") String relationId);

    /**
     * 活动投票
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/activity/vote")
    Observable<ResponseBody> voteActivity(@Field("activityId") int activityId,
            @Field("optionId") int optionId);


    /**
     * 话题动态列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/topicDetail")
    Observable<ResponseBody> getThemePageInfo(
            @Field("id") int id,
            @Field("type") int type,
            @Field("page") int page,
            @Field("newPublishWid") String newPublishWid);

    /**
     * 话题投票
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/vote")
    Observable<ResponseBody> vote(@Field("topicId") int topicId, @Field("itemId") int itemId);

    /**
     * 关注话题
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/topic/follow")
    Observable<ResponseBody> followTopic(@Field("topicId") int topicId);

    /**
     * 我关注的话题列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/topic/follow/me")
    Observable<ResponseBody> fetchFollowTopicList(
            @Field("page") int currentPage, @Field("size") int perPage,
            @Field("type") int type);

    /**
     * 创建话题
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/topic/create")
    Observable<ResponseBody> createTopic(@Field("title") String title, @Field("gid") int gid);

    /**
     * 话题中互动列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/talkingTopics")
    Observable<ResponseBody> fetchTalkTopicList(@Field("page") int page);

    /**
     * 查询话题中的详细贡献信息
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/topic/contribute")
    Observable<ResponseBody> getTopicContribute(@Field("id") int id);

    /**
     * 通过关键字查询话题列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/topicQuery")
    Observable<ResponseBody> searchTopic(@FieldMap Map<String, Object> params);

    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/hotTopic")
    Observable<ResponseBody> fetchRecommendHotTopic();

    /**
     * 获取推荐排行榜用户
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/rank-list/top-user")
    Observable<ResponseBody> fetchRecommendDiscoveryRank();

    /**
     * 搜索动态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/dynamicSearch")
    Observable<ResponseBody> searchDiscoveryInfo(
            @Field("page") int currentPage,
            @Field("size") int perPage,
            @Field("keyword") String keyword,
            @Field("interestId") int interestId);

    /**
     * 获取搜索配置
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/search-config")
    Observable<ResponseBody> fetchSearchTopicList();

    /**
     * 获取专辑文章列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v1/albumArticleList")
    Observable<ResponseBody> fetchAlbumArticleList(@Field("albumId") int albumId,
            @Field("albumType") int albumType, @Field("page") int page,
            @Field("size") int pageSize);

    /**
     * 获取发现模版信息
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/tpl-list")
    Observable<ResponseBody> getNotePageList(@Field("page") int page);

    /**
     * 获取话题用户推荐数据
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/topic/recommend")
    Observable<ResponseBody> fetchRecommendTopicUser(
        @Field("topicId") String topicId
    );

    /**
     * 获取用户专辑信息
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v1/userAlbumNum")
    Observable<ResponseBody> fetchUserAlbumNum(@Field("userId") String userId);

    /**
     * 专辑文本检查
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v1/textCheck")
    Observable<ResponseBody> checkText(@Field("text") String userId);

    /**
     * 获取社区头部包含用户信息banner
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/proxyshow/api/v2/content/banners")
    Observable<ResponseBody> getRecommendBanner();

    /**
     * 获取推荐标签
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works-channel/recommend")
    Observable<ResponseBody> getRecommendChannel();

    /**
     * 获取我的标签列表
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works-channel/my-channel")
    Observable<ResponseBody> getMyChannel();

    /**
     * 设置话题标签
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works-channel/set-channel")
    Observable<ResponseBody> configChannel(@Body ChannelRequestBean requestBody);

    /**
     * 获取标签动态列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/channel/list")
    Observable<ResponseBody> getWorkChannelList(@Field("channel_id") int channel_id,
            @Field("page") int currentPage, @Field("number") int perPage);

    /**
     * 获取标签banner
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/index/channel-banner")
    Observable<ResponseBody> getWorkChannelBanner(@Field("channelId") int channel_id);

    /**
     * 获取通过状态的标签列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/channel-list")
    Observable<ResponseBody> getConfigChannelList(@Field("page") int page);

    /**
     * 查询标签文章列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/great")
    Observable<ResponseBody> getWorkGreatList(@Field("tag") int tag,
            @Field("type") int type, @Field("page") int currentPage,
            @Field("size") int perPage);

    /**
     * 获取动态通知
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/notice")
    Observable<ResponseBody> fetchDynamicNotice(@Field("page") int page);

    /**
     * 查询是否可创建线下群
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/group/whether-create-offline")
    Observable<ResponseBody> checkCreateOffline(@Field("gid") int gid);

    /**
     * 获取首页群聊
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/group-chat")
    Observable<ResponseBody> fetchChattingIsLand();

    /**
     * 获取可发布的群列表
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/group/release-list")
    Observable<ResponseBody> fetchSelectIsLand();

    /**
     * 查询动态状态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/works/gold-exp/status")
    Observable<ResponseBody> checkDynamicStatus(@Field("wid") int wid);

    /**
     * 屏蔽用户或动态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/shield")
    Observable<ResponseBody> blockUserOrDynamic(@Field("type") int type, @Field("id") int destId,
            @Field("relationWid") int relationWid);

    /**
     * 查询音乐列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/music-list")
    Observable<ResponseBody> getMusicList(@Field("page") int page);

    /**
     * 获取秘密列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works/secret")
    Observable<ResponseBody> getSecretDynamicList(@FieldMap Map<String, Object> params);

    /**
     * 屏蔽推荐用户
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/block-recommend-user")
    Observable<ResponseBody> blockRecommendUser(
            @Field("uid") int uid, @Field("type") int type,
            @Field("number") int number,
            @Field("page") int page);

    /**
     * 举报
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/report")
    Observable<ResponseBody> report(
            @Field("content_id") String desId,
            @Field("report_id") String reportId,
            @Field("describe") String description,
            @Field("pic_ids") String picUrl,
            @Field("type") int eventType,
            @Field("fromType") int fromType,
            @Field("fromId") String fromId);

    /**
     * 举报群聊
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/report")
    Observable<ResponseBody> reportGroup(
            @Field("content_id") String desId,
            @Field("report_id") String reportId,
            @Field("describe") String description,
            @Field("pic_ids") String picUrl,
            @Field("type") int eventType,
            @Field("fromType") int fromType,
            @Field("fromId") String fromId,
            @Field("chatMsgStartTime") long chatMsgStartTime,
            @Field("chatMsgEndTime") long chatMsgEndTime);

    /**
     * 举报评论/动态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/report")
    Observable<ResponseBody> reportDynamicOrComment(
            @Field("content_id") String desId,
            @Field("type") int eventType, @Field("report_id") String reportId);

    /**
     * 提交 灰度任务指标
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/grey/recordUserOperate")
    Observable<ResponseBody> recordGrayTest(@Field("greyTestId") int greyTestId,
            @Field("type") int actionType);


    /**
     * 查询灰度 任务指标
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/grey/info")
    Observable<ResponseBody> getGrayInfo(@Field("greyTestId") int greyTestId);

    /**
     * 判断任务是否已完成
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/level/check-task")
    Observable<ResponseBody> checkTask(@Field("taskId") int taskId);

    /**
     * 删除检查
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/del-check")
    Observable<ResponseBody> deleteDiscoveredQAGold(@Field("id") int id);

    /**
     * 置顶评论
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/top/create")
    Observable<ResponseBody> stickTopComment(@Field("topId") String topId,
            @Field("relationId") String relationId, @Field("type") int type);

    /**
     * 置顶动态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/top/create")
    Observable<ResponseBody> dynamicToTop(@Field("topId") int topId,
            @Field("relationId") int relationId, @Field("type") int type);

    /**
     * 创建或编辑专辑
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v1/createOrEditAlbum")
    Observable<ResponseBody> createOrEditAlbum(@Body Map<String, Object> params);

    /**
     * 增加专辑字段计数
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v1/addAlbumFieldNum")
    Observable<ResponseBody> addAlbumFieldNum(@Field("id") String id,
            @Field("type") int type);

    /**
     * 获取用户专辑列表信息
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v3/albumList")
    Observable<ResponseBody> fetchUserDiscoveryAlbumList(@Field("userId") String userId,
            @Field("page") int currentPage, @Field("size") int pageSize);

    /**
     * 获取用户专辑列表信息
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v1/albumList")
    Observable<ResponseBody> fetchDiscoveryAlbumList(@Field("userId") String userId,
            @Field("getDraft") int getDraft,
            @Field("page") int currentPage, @Field("size") int pageSize);

    /**
     * 删除用户专辑
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v1/delAlbum")
    Observable<ResponseBody> deleteArticleCollect(@Field("id") String id);

    /**
     * 专辑banner获取
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v3/albumList")
    Observable<ResponseBody> fetchAlbumBannerList(@Field("page") int currentPage,
            @Field("size") int pageSize, @Field("userId") String userId);

    /**
     * 更新浏览状态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/updateBrowse")
    Observable<ResponseBody> browseData(@FieldMap Map<String, Object> params);

    /**
     * 更新浏览状态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/updateBrowse")
    Observable<ResponseBody> browseTopic(@Field("id") String wid, @Field("topicId") String tid,
            @Field("operationId") String operationId);

    /**
     * 复制文章到草稿
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v1/copyToDraft")
    Observable<ResponseBody> copyToDraft(@Field("id") String wid);

    /**
     * 置顶
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/addToTop")
    Observable<ResponseBody> addToTopDynamic(@Field("relationId") String relationId,
        @Field("type") int type, @Field("wid") String wid);

    /**
     * 取消置顶
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/cancelToTop")
    Observable<ResponseBody> cancelToTopDynamic(@Field("relationId") String relationId,
        @Field("type") int type);

    /**
     * 提交灰度测试反馈
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/grey/sendFeedback")
    Observable<ResponseBody> commitRollTestReason(@Field("greyTestId") int greyTestId,
        @Field("type") String type,
        @Field("reason") String content);

    /**
     * 获取推荐达人
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/user/recommend-talent")
    Observable<ResponseBody> fetchRecommendTalent(@Field("number") int number);

    /**
     * 获取精选页信息流间隔推荐用户列表
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/home/feed-recommend-user")
    Observable<ResponseBody> fetchHomeBizarrRecommendUser();

    /**
     * 获取社区快捷送礼列表
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/gift/community-quick-send-gifts")
    Observable<ResponseBody> fetchcommunityQuickSendGift();

    /**
     * 获取作品送礼列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works/send-gift-list")
    Observable<ResponseBody> fetchDiscoverySendGiftList(@Field("wid") int wid,
            @Field("page") int page, @Field("lastId") int lastId);

    /**
     * 获取快捷回复列表
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/sysWord")
    Observable<ResponseBody> quickReplyList();

    /**
     * 记录曝光
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/user/record-exposure")
    Observable<ResponseBody> recordExposure(@Body Map<String, Object> params);

    /**
     * 直播间快速回复列表
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/live/quick-info")
    Observable<ResponseBody> quickLiveReplyList();

    /**
     * 获取话题排行榜礼物图标列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/rankings/get-now-rank-gift-image")
    Observable<ResponseBody> getTopicRankImgList(@Field("topic_id") int topicId);

    /**
     * 根据默认用户和名字更新用户个人号
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/member/edit")
    Observable<ResponseBody> createLifeShowName(@Field("client") int accountType,
        @Field("lifeShowName") String name);

    /**
     * 获取文章图片名单
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/niceImageList")
    Observable<ResponseBody> fetchPhotoWallList(@FieldMap HashMap<String, Object> params);

    /**
     * 关注或取消关注
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/relation/follow")
    Observable<ResponseBody> followAddOrCancel(@Field("uid") String uid, @Field("status") int status);

    /**
     * This one-argument overload posts to the same /api/v1/relation/follow path as the
     * two-argument version, but sends no status field; only uid goes in the body. The two-argument
     * form always includes status, because it is an int. If uid is null here, Retrofit omits it,
     * and the form body is empty.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/relation/follow")
    Observable<ResponseBody> followAddOrCancel(@Field("uid") String uid);

    /**
     * 获取动态语音数据
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/get-voice")
    Observable<ResponseBody> getDynamicSpeechData(@Field("wid") int wid);

    /**
     * 查询动态详情的红包字段
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/works/bonusInfo")
    Observable<ResponseBody> getDynamicBonusInfo(@Field("workId") String wid);

    /**
     * 获取作品列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/proxyshow/api/v2/content/content-list")
    Observable<ResponseBody> getWorksList(@Field("userId") String uid,
        @Field("id") int queryWid, @Field("page") int page);

    /**
     * 收藏动态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/addToCollect")
    Observable<ResponseBody> storeDynamic(@Field("relationId") String relationId,
        @Field("type") int type);

    /**
     * 查询是否有新作品
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/works/worksHasNew")
    Observable<ResponseBody> getUnReadWorks();

    /**
     * 查询用户中心， 用户作品 信息
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/userWorksStatistics")
    Observable<ResponseBody> getPublishWorkNum();

    /**
     * 查询用户精选tab信息
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/selected-tab")
    Observable<ResponseBody> getUserConcentrateInfo(@Field("other_uid") int uid,
        @Field("gorup_show") int action);

    /**
     * This overload posts to the same selected-tab path, but sends only other_uid. The other
     * overload also sends the gorup_show field, spelled exactly that way, which carries its action
     * argument. Because uid is an int, it is always posted, even when it is 0.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/selected-tab")
    Observable<ResponseBody> getUserConcentrateInfo(@Field("other_uid") int uid);

    /**
     * 查询用户精选动态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/picks-works")
    Observable<ResponseBody> getUserConcentrateDynamic(
        @Field("page") int currentPage, @Field("size") int pageSize,
        @Field("userId") int uid);

    /**
     * 查询群精选作品
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/group/featured-works")
    Observable<ResponseBody> getGroupClassifyDynamic(@Field("page") int currentPage,
        @Field("size") int pageSize, @Field("type") int type);

    /**
     * 查询群热门动态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/group-hot")
    Observable<ResponseBody> getGroupHotDynamic(@Field("gid") int gid);

    /**
     * 获取话题最热作品
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/topic/hottest-work")
    Observable<ResponseBody> getHotBlogDynamic(
        @Field("userId") int userId, @Field("topicId") int topicId);

    /**
     * 查询共同关注用户列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/common-focus")
    Observable<ResponseBody> getCommonUserListFromWork(@FieldMap Map<String, Object> params);

    /**
     * This single-field overload posts to the same common-focus path as the map version above it,
     * and sends only toUid. If toUid is null, Retrofit omits it, which leaves the form body empty.
     * The map overload can carry any set of keys, but Retrofit makes it throw on a null key or
     * value while building the request.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/common-focus")
    Observable<ResponseBody> getCommonUserListFromWork(@Field("toUid") String toUid);

    /**
     * 好友推荐运营列表
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/friend-recommend/list")
    Observable<ResponseBody> getFriendOperationList();

    /**
     * 首页banner
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/index/new_app_banner")
    Observable<ResponseBody> foundHomeBanner();

    /**
     * 自动润色接口
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works/polish")
    Observable<ResponseBody> polishWork(@Field("content") String content,
        @Field("imgLink") String imgLink);

    /**
     * 感谢送礼
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works/after-thanked")
    Observable<ResponseBody> thanksWorkGift(@Field("id") int storyId);

    /**
     * 催发作品
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/works/urge-posting")
    Observable<ResponseBody> postUrge(@Field("wid") int wid);

    /**
     * 查询举报类型
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/sysWord")
    Observable<ResponseBody> fetchReportTypeList();

    /**
     * 获取每日经验
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/level/day-exp")
    Observable<ResponseBody> getDayExp();

    /**
     * 获取随机问题列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/random-list")
    Observable<ResponseBody> getRandomQuestionList(@Field("filterId") int filterId);

    /**
     * 编辑检查标签
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/editor/check-tag")
    Observable<ResponseBody> checkEditorInterest(@Field("tagId") int tagId);

    /**
     * 获取活动作品列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/groupActivityWorkList")
    Observable<ResponseBody> fetchExerciseDynamicList(
            @Field("activityId") int activityId, @Field("page") int currentPage);

    /**
     * 生成诗词
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/works/poetry-gender")
    Observable<ResponseBody> generatePoetry(@Field("content") String content,
            @Field("title") String title, @Field("imageUrl") String imageUrl, @Field("layout") int layout);

    /**
     * 获取诗词配置
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/works/poetry-config")
    Observable<ResponseBody> checkGeneratePoetryInfo();

    /**
     * 获取诗词列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/works/poetry-list")
    Observable<ResponseBody> getPoetryList(@Field("page") int page, @Field("number") int number);

    /**
     * 接受该用户的回答
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/question/accept")
    Observable<ResponseBody> acceptAnswer(@Field("questionId") int questionId, @Field("wid") int wid);

    /**
     * 拉取 点赞用户列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/works/praise/list")
    Observable<ResponseBody> getPraiseUserListFromWork(@Field("wid") int wid,
            @Field("page") int currentPage, @Field("size") int pageSize);
}
