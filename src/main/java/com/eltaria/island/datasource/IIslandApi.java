/*
 * Declares Retrofit POST endpoints for groups, interests, home recommendations, group decorations,
 * group boxes, discussion groups and group works. Every method returns Observable<ResponseBody>,
 * so callers get the raw, unparsed body and must read and close it themselves. No request is sent
 * until the returned Observable is subscribed. Several paths are reached by more than one method
 * with different field sets, so the choice of overload decides which fields reach the server.
 * Methods marked with a HOST_TYPE header carry one of two values, APP_BASE_URL or COMMUNITY_URL,
 * and the others send no such header.
 */
package com.eltaria.island.datasource;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IIslandApi {

    /**
     * This has no parameters, so it is not form-encoded and Retrofit posts an empty body. Because
     * the path starts with "/", Retrofit resolves it from the root of the base URL's host and
     * drops any path segment of the base URL.
     */
    @POST("/api/v2/group/hot-head-lists")
    Observable<ResponseBody> getHotingIslandList();

    /**
     * This sends no HOST_TYPE header, so it goes out with only the client's default headers. The
     * related create check further down uses a different path and does add the header.
     */
    @POST("/api/v1/group/can-create")
    Observable<ResponseBody> canCreateGroup();

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/live/meet-live")
    Observable<ResponseBody> fetchFindHomeLiveUserData();

    /**
     * Like the live-user fetch above, this takes no fields and sends an empty POST body, with the
     * same HOST_TYPE header value.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/heart-meet/recommend-user")
    Observable<ResponseBody> fetchHomeHeartMeetRecommend();

    /**
     * 完成群福利广告任务
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/group/ad")
    Observable<ResponseBody> doneGroupWelfareAd(@Field("type") int type, @Field("gid") int gid);

    /**
     * 领取群福利任务奖励
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/group/get-task-gift")
    Observable<ResponseBody> receiveGroupWelfareGift(@Field("doneId") int doneId);

    /**
     * 群荣誉
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/group/honor")
    Observable<ResponseBody> getIslandHonorList(@FieldMap Map<String, Object> map);

    /**
     * 刷新群聊页相关群列表
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/home/recommend-group-recruit")
    Observable<ResponseBody> getRecommendGroupFromChat();

    /**
     * 获取群聊页与我相关的推荐群
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/home/recommend-group-recruit")
    Observable<ResponseBody> getV5RecommendGroupFromChat();

    /**
     * 获取热门群列表
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/group/hot-lists")
    Observable<ResponseBody> getV2HotGroupList();

    /**
     * 刷新和我相关的同城群
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/home/recommend-group-city")
    Observable<ResponseBody> getRecommendGroupFromSameCity();

    /**
     * 刷新相亲角 或 恋爱圈推荐的群
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/home/recommend-group-blind")
    Observable<ResponseBody> getRecommendGroupFromBlind();

    /**
     * 屏蔽群聊、通讯录中“与我相关”的推荐群
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/home/block-recommend-group-com")
    Observable<ResponseBody> blockRecommendIslandFromNewComer(@Field("gid") String gid,
                                                              @Field("sourceType") int sourceType);

    /**
     * 获取群聊页与我相关的推荐群 （不同的同源类型）
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/home/recommend-group-com")
    Observable<ResponseBody> getRecommendGroupFromFriends(@Field("sourceType") int sourceType);

    /**
     * 获取群聊页与我相关的推荐群
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/home/recommend-group-com")
    Observable<ResponseBody> getRecommendGroupV2(@Field("sourceType") int sourceType);

    /**
     * 获取和我相亲角推荐的相亲认证组
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/blindDate/recommend")
    Observable<ResponseBody> getRecommendBlindCard();

    /**
     * 获取和我相关的推荐群
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/recommend-group")
    Observable<ResponseBody> getRecommendGroup();

    /**
     * 获取群聊相关的推荐群
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/home/recommend-group-recruit")
    Observable<ResponseBody> getMainGroupRecommend(@Field("from") int from);

    /**
     * 获取所有的群分类
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/tag/all-list")
    Observable<ResponseBody> getEditorInterestedList();

    /**
     * 获取群等级
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/group/now-level")
    Observable<ResponseBody> getGroupLevelByUser(@Field("uid") String uid);

    /**
     * 根据分组id查询群列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/group/category-group-list")
    Observable<ResponseBody> getCategoryGroupListV2(@Field("categoryId") String categoryId,
                                                    @Field("page") int page, @Field("number") int number);

    /**
     * 获取全部的群分类
     */
    @POST("/api/v4/group/category")
    Observable<ResponseBody> getGroupTypeV2();

    /**
     * 根据分类id查询群
     */
    @FormUrlEncoded
    @POST("/api/v2/group/list")
    Observable<ResponseBody> getIslandListByType(@Field("interestTypeId") String islandType);

    /**
     * 获取群排行信息
     */
    @FormUrlEncoded
    @POST("/api/v1/group/rankings")
    Observable<ResponseBody> fetchRankingIsland(@Field("gid") String gid, @Field("type") int type);

    /**
     * This hits the same rankings path as fetchRankingIsland but adds two fields. The Java name
     * realTimeType is sent under the form name "timeType", and realTime under "realTime". For
     * example, gid "5", type 2, realTimeType "x" and realTime 0 produce
     * gid=5&type=2&timeType=x&realTime=0. A null String field is left out of the body, while the
     * int fields are always sent.
     */
    @FormUrlEncoded
    @POST("/api/v1/group/rankings")
    Observable<ResponseBody> fetchRankingIslandForTimeType(@Field("gid") String gid, @Field("type") int type, @Field("timeType") String realTimeType, @Field("realTime") int realTime);
    /**
     * 获取群排行
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/group/rankings-top")
    Observable<ResponseBody> getIslandRankTop3(@Field("type") int type, @Field("timeType") String timeType);

    /**
     * 设置加群目的
     */
    @FormUrlEncoded
    @POST("/api/v7/group/up-aim")
    Observable<ResponseBody> upJoinGroupAim(@Field("gid") String gid, @Field("aim") int aim);

    /**
     * 获取群自定义装扮列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/group/custom-list")
    Observable<ResponseBody> getIslandCustomList(@Field("gid") String gid, @Field("type") int type);

    /**
     * 查看头像装饰列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/group-decoration/member-list")
    Observable<ResponseBody> getGroupMemberDecorationList(@Field("type") int type);


    /**
     * Only the decoration typeId is sent here, with no gid. The request is therefore not tied to a
     * particular group, unlike uploadCustomIslandData, which carries gid, type and typeId.
     * closeGroupMemberAvatar takes the same single field on a different path.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/group-decoration/use-member-avatar")
    Observable<ResponseBody> useGroupMemberAvatar(@Field("typeId") int typeId);


    /**
     * This matches useGroupMemberAvatar except for the path. Which action the server takes depends
     * only on the endpoint chosen, since the body is identical in both cases.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/group-decoration/close-member-avatar")
    Observable<ResponseBody> closeGroupMemberAvatar(@Field("typeId") int typeId);

    /**
     * 使用自定义装扮
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/group/use-custom")
    Observable<ResponseBody> uploadCustomIslandData(@Field("gid") String gid, @Field("type") int type, @Field("typeId") String typeId);

    /**
     * 查询用户列表
     */
    @FormUrlEncoded
    @POST("/api/v1/group/users")
    Observable<ResponseBody> getIslandMemberList(@FieldMap Map<String, Object> map);

    /**
     * 查询用户列表
     */
    @FormUrlEncoded
    @POST("/api/v1/group/users")
    Observable<ResponseBody> searchIslandMemberList(@Field("gid") String gid,
                                                    @Field("page") int page,
                                                    @Field("number") int number,
                                                    @Field("lastTime") int time,
                                                    @Field("keyword") String keyword);

    /**
     * 获取实时最新加入的群
     */
    @FormUrlEncoded
    @POST("/api/v2/group/new-lists")
    Observable<ResponseBody> getNewIslandList(@Field("page") int page, @Field("number") int number);

    /**
     * 获取我的群列表
     */
    @POST("/api/v2/group/my-list")
    Observable<ResponseBody> getMyIslandList();

    /**
     * 获取授权的分类群列表
     */
    @FormUrlEncoded
    @POST("/api/v5/group/auth-group")
    Observable<ResponseBody> getAuthGroupList(@Field("page") int page, @Field("number") int number);

    /**
     * 获取兴趣分类
     */
    @POST("/api/v1/interest/list")
    Observable<ResponseBody> getInterestedList();

    /**
     * 获取兴趣信息
     */
    @FormUrlEncoded
    @POST("/api/v1/interest/detail")
    Observable<ResponseBody> getInterestingDetail(@Field("id") String id);

    /**
     * 设置兴趣爱好
     */
    @FormUrlEncoded
    @POST("/api/v1/interest/set")
    Observable<ResponseBody> interestedIn(@Field("id") String islandType);

    /**
     * 取消兴趣爱好
     */
    @FormUrlEncoded
    @POST("/api/v1/interest/unset")
    Observable<ResponseBody> uninterestedIn(@Field("id") String islandType);

    /**
     * 获取与我相关的群
     */
    @POST("/api/v1/interest/groups")
    Observable<ResponseBody> getInterestedGroups();

    /**
     * 批量设置兴趣爱好
     */
    @POST("/api/v1/interest/batch")
    Observable<ResponseBody> interestedInAll(@Body Map<String, Object> map);

    /**
     * 加入群
     */
    @FormUrlEncoded
    @POST("/api/v1/group/join")
    Observable<ResponseBody> joinIsland(@Field("gid") String gid, @Field("invitedUid") String uid);

    /**
     * 加入群
     */
    @FormUrlEncoded
    @POST("/api/v1/group/join")
    Observable<ResponseBody> joinIsland(@Field("gid") String gid, @Field("invitedUid") String uid, @Field("source") int source, @Field("sourceId") String sourceId);

    /**
     * 加入群
     */
    @FormUrlEncoded
    @POST("/api/v1/group/join")
    Observable<ResponseBody> joinIsland(@FieldMap Map<String, Object> map);

    /**
     * 退出群
     */
    @FormUrlEncoded
    @POST("/api/v1/group/quit")
    Observable<ResponseBody> leaveIsland(@FieldMap Map<String, Object> map);

    /**
     * 创建群
     */
    @FormUrlEncoded
    @POST("/api/v1/group/add")
    Observable<ResponseBody> createIsland(@FieldMap Map<String, Object> map);

    /**
     * 编辑群
     */
    @FormUrlEncoded
    @POST("/api/v1/group/edit")
    Observable<ResponseBody> editIsland(@FieldMap Map<String, Object> map);

    /**
     * 举报群
     */
    @FormUrlEncoded
    @POST("/api/v1/complaint/submit")
    Observable<ResponseBody> tipOffIsland(@Field("complaintId") String complaintId, @Field("relatedId") String gid);

    /**
     * 群详情
     */
    @FormUrlEncoded
    @POST("/api/v1/group/detail")
    Observable<ResponseBody> getIslandDetail(@Field("gid") String gid);

    /**
     * 获取自己的团体列表
     */
    @POST("/api/v4/group-recruit/my-recruit-list")
    Observable<ResponseBody> getMyExtensionGroupList();

    /**
     * 根据页码获取自己管理的群列表
     */
    @FormUrlEncoded
    @POST("/api/v4/group-recruit/my-manager-list")
    Observable<ResponseBody> getMyAllExtensionGroupList(@Field("page") int page,@Field("number") int number);

    /**
     * 其他家族推广群列表
     */
    @FormUrlEncoded
    @POST("/api/v4/group-recruit/recruit-list")
    Observable<ResponseBody> getOtherExtensionGroupList(@Field("page") int page, @Field("number") int number);

    /**
     * 退群记录
     */
    @FormUrlEncoded
    @POST("/api/v4/group/quit-list")
    Observable<ResponseBody> getGroupQuitRecord(@FieldMap HashMap<String, Object> map);

    /**
     * 转让群
     */
    @FormUrlEncoded
    @POST("/api/v4/group/owner-rotate")
    Observable<ResponseBody> giveGroup(@Field("gid") String islandType, @Field("toUid") String uid);

    /**
     * 搜索群
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/search/groups")
    Observable<ResponseBody> searchGroups(@Field("page") int page, @Field("number") int number, @Field("keyword") String keyword);

    /**
     * 欢迎用户
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/welcome")
    Observable<ResponseBody> welcome(@Field("toUid") String uid);

    /**
     * 用户关注
     */
    @FormUrlEncoded
    @POST("/api/v1/relation/follow")
    Observable<ResponseBody> followUser(@Field("uid") String uid);

    /**
     * 获取群
     */
    @POST("/api/v1/group/list")
    Observable<ResponseBody> getIslandList();

    /**
     * 获取同城群列表
     */
    @FormUrlEncoded
    @POST("/api/v2/group/city-lists")
    Observable<ResponseBody> getSameCityIslandList(@Field("page") int page, @Field("number") int number, @Field("type") int type);


    /**
     * 邀请入群
     */
    @FormUrlEncoded
    @POST("/api/v5/group/invite-new-add")
    Observable<ResponseBody> addInviteGroupUser(@FieldMap Map<String, Object> map);

    /**
     * 邀请用户列表
     */
    @FormUrlEncoded
    @POST("/api/v5/group/invite-new-list")
    Observable<ResponseBody> getInviteGroupData(@FieldMap Map<String, Object> map);

    /**
     * 邀请入群弹窗
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/group/invite-new-pop")
    Observable<ResponseBody> showInviteGroupDialog(@Field("gid") String gid);

    /**
     * 邀请入群统计数据
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/group/invite-new-census")
    Observable<ResponseBody> inviteUserCensusData(@Field("gid") String gid);

    /**
     * 检查创建群的条件
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/group/check-create-condition")
    Observable<ResponseBody> checkDynamicCount();

    /**
     * Two overloads of this name reach the same detail-relevant path. Retrofit tells them apart by
     * Java signature, so this one sends only gid and leaves out the type field entirely.
     */
    @FormUrlEncoded
    @POST("/api/v4/group/detail-relevant")
    Observable<ResponseBody> getGroupShowName(@Field("gid") String gid);

    /**
     * Here type is a primitive int, so it is always included. A caller cannot send "no type"
     * through this overload and must use the gid-only overload above to leave it out.
     */
    @FormUrlEncoded
    @POST("/api/v4/group/detail-relevant")
    Observable<ResponseBody> getGroupShowName(@Field("gid") String gid, @Field("type") int type);

    /**
     * 更新群专注状态
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/group/up-absorbed-status")
    Observable<ResponseBody> focuseIn(@Field("gid") String gid,
                                      @Field("status") int status);

    /**
     * 修改群昵称
     */
    @FormUrlEncoded
    @POST("/api/v7/group/up-name-card")
    Observable<ResponseBody> updateGroupNickNameCard(@Field("gid") String gid, @Field("nameCard") String nameCard);

    /**
     * 清理不活跃群成员
     */
    @FormUrlEncoded
    @POST("/api/v4/group/clear-inactive-user")
    Observable<ResponseBody> clearUnActiveMember(@Field("gid") String gid);

    /**
     * 获取不活跃群成员数量
     */
    @FormUrlEncoded
    @POST("/api/v4/group/inactive-user-total")
    Observable<ResponseBody> getUnActiveMemberCount(@Field("gid") String gid);

    /**
     * 批量删除群成员
     */
    @FormUrlEncoded
    @POST("/api/v3/group/batch-del-member")
    Observable<ResponseBody> deleteBatchMember(@Field("gid") String gid, @Field("uids") String uids);

    /**
     * 开启群宝箱
     *
     * @param gid 群号
     */
    @FormUrlEncoded
    @POST("/api/v7/group/open-box")
    Observable<ResponseBody> openGroupBox(@Field("gid") String gid);


    /**
     * 群宝箱页面访问接口
     *
     * @param gid 群号
     */
    @FormUrlEncoded
    @POST("/api/v7/group/box")
    Observable<ResponseBody> groupBoxInfo(@Field("gid") String gid);

    /**
     * 领取群宝箱记录
     *
     * @param page   页码
     * @param number 页码数
     */
    @FormUrlEncoded
    @POST("/api/v7/group/box-reward")
    Observable<ResponseBody> groupBoxReward(@Field("page") int page, @Field("number") int number);

    /**
     * 获取群任务信息
     */
    @FormUrlEncoded
    @POST("/api/v6/group/task-list")
    Observable<ResponseBody> getGroupTaskData(@Field("gid") int gid);

    /**
     * 给群成员送花
     **/
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/group/send-flower")
    Observable<ResponseBody> sendFlower(@Field("gid") String gid,
                                        @Field("toUid") String toUid);

    /**
     * 获取讨论组成员列表
     *
     * @param groupId 讨论组id
     * @return 成员Uid列表
     */
    @FormUrlEncoded
    @POST("/api/v3/discussgroup/member-ids")
    Observable<ResponseBody> getDiscussMemberList(@Field("parentId") String groupId);

    /**
     * 编辑讨论组
     */
    @FormUrlEncoded
    @POST("/api/v3/discussgroup/edit")
    Observable<ResponseBody> editDiscuss(@FieldMap Map<String, Object> params);

    /**
     * The Java parameter groupId is sent under the form name "gid". The server sees only the
     * annotation's name, so renaming the parameter changes nothing on the wire.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/group/top-topic")
    Observable<ResponseBody> fetchGroupTopicTopInfo(@Field("gid") String groupId);

    @POST("/api/v3/group-work/get-top-work")
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> getGroupTopWork(@Field("gid") String groupId);

    /**
     * All four fields are sent on every call, because page, lastWid and role are primitive ints
     * and cannot be left out. Only a null groupId would be dropped from the body.
     */
    @POST("/api/v3/group-work/work-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> getGroupWorkList(@Field("gid") String groupId, @Field("page") int page, @Field("lastWid") int lastWid, @Field("role") int role);

    /**
     * The page size is sent as "size" here, while most other paged calls in this interface name it
     * "number". The annotation value must match whatever name this endpoint expects.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works/feed-recommend-work")
    Observable<ResponseBody> fetchBizarreInsertSupplementDynamic(@Field("page") int page, @Field("size") int size);

    /**
     * Fields are encoded in parameter order, so the body reads gid, lastWid, type, page, even
     * though the sibling work-list call puts page before lastWid. A null groupId is omitted, and
     * the three ints are always present.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/group-work/top-work-list")
    Observable<ResponseBody> getGroupTopWorkList(@Field("gid") String groupId, @Field("lastWid") int lastWid, @Field("type") int type, @Field("page") int page);


    /**
     * A single path serves both directions. The Java names topWid and operatType go out as "wid"
     * and "type", and the value of type is the only thing that tells the server whether to add or
     * cancel.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/group-work/add-or-cancel-top")
    Observable<ResponseBody> addOrCancelTopWork(@Field("wid") int topWid, @Field("type") int operatType);

    /**
     * The body holds only the "wid" field. refuseTopWork below posts the same field to a different
     * path.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/group-work/apply-top")
    Observable<ResponseBody> applyTopWork(@Field("wid") int wid);

    /**
     * This posts the same single "wid" field as applyTopWork. Only the path separates refusing
     * from applying.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/group-work/refuse-top")
    Observable<ResponseBody> refuseTopWork(@Field("wid") int wid);


    /**
     * The field name "index_id" keeps its underscore exactly as written, and the parameter numer
     * is sent as "number". All three values are ints, so each request carries all three fields.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/home/feed")
    Observable<ResponseBody> fetchHomeBizarreFeed(@Field("index_id") int index_id,
                                                  @Field("page") int page,
                                                  @Field("number") int numer);

    /**
     * As in the feed call above, numer is sent under the form name "number". The extra "from"
     * field is always included because it is a primitive int.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/home/groups")
    Observable<ResponseBody> fetchHomeGroupList(@Field("page") int page,
                                                @Field("number") int numer,
                                                @Field("from") int from);

}
