/*
 * Holds one discovery-feed item as a serializable bean: the post's text, media, author, counters
 * and topics, plus attached ad, live, group, course, vote and ranking data, mostly through plain
 * getters and setters. Some accessors derive their result instead. The author getters read the
 * nested user and write the value back into the flat fields. The count getters turn comment and
 * praise numbers into display labels. The topic getters split the topic list on an inner type
 * value. convert7300Data copies group and topic data from the alternate fields into the ones the
 * group and topic getters read, so it must run before those getters. clone makes a shallow copy
 * whose lists and nested objects are shared with the source.
 */
package com.eltaria.discovery.entity;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.nativead.api.NativeAd;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.bean.Gift;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.entity.CommentEntity;
import com.eltaria.island.bean.RecommendUserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cloneable lets clone rely on Object.clone. Serializable lets the entity, and the nested beans
 * declared Serializable here, go through Java serialization; the two transient ad fields are left
 * out.
 */
public class DiscoveryDynamicEntity implements Serializable, Cloneable {
    private int tag;//用户在派对房用右侧发言tag为1时 其余为0
    /**
     * Starts as an empty list, so getGoodsList returns a non-null list until setGoodsList replaces
     * it.
     */
    private ArrayList<DynamicGoodsInfo> goodsList = new ArrayList<>();
    /**
     * Transient: this view and the native ad below are not written by Java serialization, so on a
     * deserialized entity both are null and must be set again before use.
     */
    private transient ViewGroup adsView;
    private transient NativeAd byteAds;
    private ActivityInfo activityInfo;
    private boolean needAnim;
    /**
     * Raw topic list. getAllIsTopic returns it as is, getIsTopic and getQATopic split it on an
     * inner unType of 4, hasBlinddateTopic scans it, and convert7300Data may replace it with the
     * topics list.
     */
    private List<DiscoveryDynamicTopic> isTopic;
    private IslandBean group;
    private List<AnnexEntity> pics;
    /**
     * Acts as a cache: getUid overwrites it from user whenever user is non-null, so a value stored
     * through setUid only shows while user is null.
     */
    private String uid;
    private int type;
    private int id;
    /**
     * 内容
     */
    private String content;
    private String shortContent;
    /**
     * 用户节点所有信息
     */
    private User user = new User();
    private OperationEntity operation;
    /**
     * Public per-item state for the comment box (input mode, typed text, recorded audio). It lives
     * on the entity so each feed item keeps its own draft; a shallow clone shares this object with
     * the source.
     */
    public CustomLocalField localField = new CustomLocalField();
    /**
     * Defaults to an empty list, so callers can iterate it without a null check until setUserList
     * stores something else.
     */
    private List<RecommendUserBean> userList = new ArrayList<>();
    private String request_id;
    private boolean canMakeVoice;
    private int unType;
    private String levelIcon;

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    /**
     * 回答问题id
     */
    private int answerId;

    public ArrayList<DynamicGoodsInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<DynamicGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public ViewGroup getAdsView() {
        return adsView;
    }

    public void setAdsView(ViewGroup adsView) {
        this.adsView = adsView;
    }

    public int getShowAdViewType() {
        return showAdViewType;
    }

    public void setShowAdViewType(int showAdViewType) {
        this.showAdViewType = showAdViewType;
    }

    //是否显示广告View
    private int showAdViewType;

    private int myPraiseNum;
    private int myCommentNum;
    private String location;
    private int forwardId;
    private String traceInfo;
    private int editorTag = 0;
    private int isEditorChoose = 0;
    private DiscoveryConfigChannelEntity configChannelEntity;
    /**
     * 广告入口
     */
    private DiscoveryExtraInfoEntity extraInfo;
    /**
     * 图文
     */

    private DiscoveryGraphicsEntity.DiscoveryGraphicsData zixun;
    /**
     * 专辑
     */
    private DiscoveryAlbumEntity album;
    /**
     * 背景音乐
     */
    private DiscoveryMusicMainEntity.ListEntity bgMusic;
    /**
     * 背景
     */
    private DiscoveryNotePageMainEntity.ListEntity bgTpl;
    private ForwardEntity forward;
    /**
     * 转发内容
     */
    private List<ForwardParamsInfo> forwardContent = new ArrayList<>();
    private String title;
    /**
     *排行相关
     */
    private RankTagBean rankTag;
    private String displayContent;
    private String displayTitle;
    private String desc;
    private List<IslandBean> rankData;
    private String liveId;
    private String liveUrl;
    /**
     *群
     */
    private IslandBean groupInfo;
    private String groupId;
    private List<IslandBean> groupList;
    private String bizid;
    private String cover;
    private String coverUrl;
    private String thumbnail;
    private String url;
    private String baseUrl;
    /**
     * 有可能代表 广告类型
     */
    private String typeName;
    /**
     * 分享地址
     */
    private String shareUrl;
    private int isOperate;
    /**
     *是否为AI配机
     */
    private int isAi;
    private boolean isAccept;
    private int answerHiddenCount;

    private int exposureNum;
    private String exposureName;
    /**
     *课程
     */
    private CourseInfoEntity courseInfo;
    private CourseInfoEntity courses;
    /**
     * 是否从某页面编辑而来
     */
    private boolean isEditorFrom;

    /**
     * Backing list for getSelectCateIds and setSelectCateIds. It starts empty; the setter clears
     * and refills it in place, so a list handed to setCateIds is itself rewritten by a later
     * setSelectCateIds.
     */
    private ArrayList<String> cateIds = new ArrayList<>();
    private String aiTitle;

    public Gift getPopularGift() {
        return popularGift;
    }

    public void setPopularGift(Gift popularGift) {
        this.popularGift = popularGift;
    }

    private Gift popularGift;

    public List<IslandBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<IslandBean> groupList) {
        this.groupList = groupList;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public IslandBean getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(IslandBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon){
        this.levelIcon=levelIcon;
    }

    /**
     * Builds an image address from user.level whenever user is non-null, which holds by default
     * because user starts as a new User. The stored levelIcon is returned only after
     * setUser(null).
     */
    public String getNewLevelIcon() {
        if (user!=null){
            return "https://cdn.levelhost.example/app/level/homeicon/"+user.level
                    +".png?x-oss-process=image/resize,w_100/quality,Q_30";
        }else {
            return levelIcon;
        }
    }
    public boolean getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(boolean isAccept) {
        this.isAccept = isAccept;
    }

    public int getAnswerHiddenCount() {
        return answerHiddenCount;
    }

    public void setAnswerHiddenCount(int answerHiddenCount) {
        this.answerHiddenCount = answerHiddenCount;
    }

    public ArrayList<SelectInterestBean> getInterest() {
        return interest;
    }

    public void setInterest(ArrayList<SelectInterestBean> interest) {
        this.interest = interest;
    }

    /**
     * Independent of cateIds: neither getSelectCateIds nor setSelectCateIds reads or writes this
     * list.
     */
    private ArrayList<SelectInterestBean> interest = new ArrayList<>();

    public String getAiTitle() {
        return aiTitle;
    }

    public void setAiTitle(String aiTitle) {
        this.aiTitle = aiTitle;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    private String sceneId;

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getExposureName() {
        return exposureName;
    }

    public void setExposureName(String exposureName) {
        this.exposureName = exposureName;
    }

    public int getExposureNum() {
        return exposureNum;
    }

    public void setExposureNum(int exposureNum) {
        this.exposureNum = exposureNum;
    }

    public int getIsGreet() {
        return isGreet;
    }

    public void setIsGreet(int isGreet) {
        this.isGreet = isGreet;
    }

    private int isGreet;

    //是否卧底 1是，0否（非卧底）
    private int isSecretWork;

    public int getIsSecretWork() {
        return isSecretWork;
    }

    public void setIsSecretWork(int isSecretWork) {
        this.isSecretWork = isSecretWork;
    }

    public int getIsAi() {
        return isAi;
    }

    public void setIsAi(int isAi) {
        this.isAi = isAi;
    }

    public String getBizid() {
        return bizid;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    public boolean isShowDelImg() {
        return showDelImg;
    }

    public void setShowDelImg(boolean showDelImg) {
        this.showDelImg = showDelImg;
    }

    //专辑关联
    private boolean showDelImg;

    private Bonus bonus;

    public Bonus getBonus() {
        return bonus;
    }

    public void setBonus(Bonus bonus) {
        this.bonus = bonus;
    }

    public CourseInfoEntity getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseInfoEntity courseInfo) {
        this.courseInfo = courseInfo;
    }

    public CourseInfoEntity getCourses() {
        return courses;
    }

    public void setCourses(CourseInfoEntity courses) {
        this.courses = courses;
    }

    public boolean isAddToAlbum() {
        return addToAlbum;
    }

    public void setAddToAlbum(boolean addToAlbum) {
        this.addToAlbum = addToAlbum;
    }

    private boolean addToAlbum = false;

    public int getIsOperate() {
        return isOperate;
    }

    public void setIsOperate(int isOperate) {
        this.isOperate = isOperate;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public DiscoveryConfigChannelEntity getConfigChannelEntity() {
        return configChannelEntity;
    }

    public void setConfigChannelEntity(DiscoveryConfigChannelEntity configChannelEntity) {
        this.configChannelEntity = configChannelEntity;
    }

    public boolean isEditorFrom() {
        return isEditorFrom;
    }

    public void setEditorFrom(boolean editorFrom) {
        isEditorFrom = editorFrom;
    }

    /**
     * Object.clone copies each field by reference. The copy and the source therefore share user,
     * localField, goodsList, comments, topics and every other list or object; adding to
     * getComments() on the copy also changes the source. Give the copy its own instance through a
     * setter before changing it independently.
     */
    @Override
    public DiscoveryDynamicEntity clone() throws CloneNotSupportedException {
        return (DiscoveryDynamicEntity) super.clone();
    }

    public int getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    private int editStatus;

    public String getDisplayContent() {
        return displayContent;
    }

    public void setDisplayContent(String displayContent) {
        this.displayContent = displayContent;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<IslandBean> getRankData() {
        return rankData;
    }

    public void setRankData(List<IslandBean> rankData) {
        this.rankData = rankData;
    }

    public RankTagBean getRankTag() {
        return rankTag;
    }

    public void setRankTag(RankTagBean rankTag) {
        this.rankTag = rankTag;
    }

    public String getLiveUrl() {
        return getLiveId();
    }
    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }
    public String getLiveId() {
        return liveId;
    }
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    private String forwardUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 活动id
     */
    private int groupActivityId;

    public int getGroupActivityId() {
        return groupActivityId;
    }

    public void setGroupActivityId(int groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    private int memberType;


    public int getDiscussions() {
        return discussions;
    }

    public void setDiscussions(int discussions) {
        this.discussions = discussions;
    }

    private int discussions;

    public int getIsEditorChoose() {
        return isEditorChoose;
    }

    public void setIsEditorChoose(int isEditorChoose) {
        this.isEditorChoose = isEditorChoose;
    }

    public int getEditorTag() {
        return editorTag;
    }

    public void setEditorTag(int editorTag) {
        this.editorTag = editorTag;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getForwardId() {
        return forwardId;
    }

    public void setForwardId(int id) {
        this.forwardId = id;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * showType 展示形态 1 线上活动、活动推荐 2 同城活动 3 附近的人 4 话题 5 好友 6 图+文 7 海报 8 单行长文 9 任务 10 客服
     */
    private int showType;

    public List<AnnexEntity> getPics() {
        return pics;
    }

    public void setPics(List<AnnexEntity> pics) {
        this.pics = pics;
    }

    public DiscoveryAlbumEntity getAlbum() {
        return album;
    }

    public void setAlbum(DiscoveryAlbumEntity album) {
        this.album = album;
    }

    public DiscoveryNotePageMainEntity.ListEntity getBgTpl() {
        return bgTpl;
    }

    public void setBgTpl(DiscoveryNotePageMainEntity.ListEntity bgTpl) {
        this.bgTpl = bgTpl;
    }

    public DiscoveryGraphicsEntity.DiscoveryGraphicsData getZixun() {
        return zixun;
    }

    public void setZixun(DiscoveryGraphicsEntity.DiscoveryGraphicsData zixun) {
        this.zixun = zixun;
    }

    /**
     * Copies user.uid into the uid field as a string on every call while user is non-null. For
     * example, a user uid of 1024 returns "1024", and that value also replaces whatever setUid
     * stored earlier.
     */
    public String getUid() {
        if (user != null) {
            uid = String.valueOf(user.uid);
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String avatar;

    private String nickName;

    /**
     * First takes the nickname from user when present, then removes every line feed and carriage
     * return. For example, "Ann\r\nLee" becomes "AnnLee". The cleaned value is stored back into
     * nickName, so later calls and setNickName values are overwritten the same way.
     */
    public String getNickName() {
        if (user != null) {
            nickName = user.nickName;
        }
        if (!TextUtils.isEmpty(nickName)) {
            // The pattern matches a single \n or \r, and replaceAll removes each occurrence one at
            // a time, so a CRLF pair loses both characters.
            nickName = nickName.replaceAll("\n|\r", "");
        }
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBizarreSourceText() {
        return bizarreSourceText;
    }

    public void setBizarreSourceText(String bizarreSourceText) {
        this.bizarreSourceText = bizarreSourceText;
    }

    private String bizarreSourceText;

    /**
     * Same write-back pattern as getUid: user.avatar replaces the stored avatar on each call while
     * user is non-null, even when that value is null or empty.
     */
    public String getAvatar() {
        if (user != null) {
            avatar = user.avatar;
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Reads the current viewer's praise flag. The displayed count comes separately from praiseNum,
     * so toggling this flag does not change getPraiseText.
     */
    public boolean getPraise() {
        return isPraise;
    }


    public void setPraise(boolean b) {
        this.isPraise = b;
    }

    private boolean isPraise;

    public int getRealBrowseNum() {
        return realBrowseNum;
    }

    public void setRealBrowseNum(int realBrowseNum) {
        this.realBrowseNum = realBrowseNum;
    }

    private int realBrowseNum;

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    private int browseNum;

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    private String releaseTime;

    public ForwardEntity getForward() {
        return forward;
    }

    public void setForward(ForwardEntity forward) {
        this.forward = forward;
    }

    public List<ForwardParamsInfo> getForwardContent() {
        return forwardContent;
    }

    public void setForwardContent(List<ForwardParamsInfo> content) {
        forwardContent = content;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    private boolean isCollect;

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    private int report;

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    private boolean isTop;

    public boolean isGroupTop() {
        return isGroupTop;
    }

    public void setGroupTop(boolean isGroupTop) {
        this.isGroupTop = isGroupTop;
    }

    private boolean isGroupTop;

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    private boolean isFollow;

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    private int isLive;

    /**
     * Returns the live nested object rather than a copy. Changing its uid, nickName, avatar or
     * level changes what getUid, getNickName, getAvatar and getNewLevelIcon return on their next
     * call.
     */
    public User getUser() {
        return user;
    }

    /**
     * Passing null switches getUid, getNickName, getAvatar and getNewLevelIcon over to their flat
     * fields. isExpert then always returns false.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public OperationEntity getOperation() {
        return operation;
    }

    public void setOperation(OperationEntity operation) {
        this.operation = operation;
    }

    public List<RecommendUserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<RecommendUserBean> userList) {
        this.userList = userList;
    }

    public String getShortContent() {
        return shortContent;
    }

    public void setShortContent(String shortContent) {
        this.shortContent = shortContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<CommentEntity> getComments() {
        return comments;
    }

    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getDatagrandId() {
        return datagrandId;
    }

    public void setDatagrandId(String datagrandId) {
        this.datagrandId = datagrandId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;

    public int getSendGiftUv() {
        return sendGiftUv;
    }

    public void setSendGiftUv(int sendGiftUv) {
        this.sendGiftUv = sendGiftUv;
    }

    public List<User> getSendGiftUsers() {
        return sendGiftUsers;
    }

    public void setSendGiftUsers(List<User> sendGiffUsers) {
        this.sendGiftUsers = sendGiffUsers;
    }

    private int sendGiftUv;
    private List<User> sendGiftUsers;

    public List<PrasiseUser> getPraises() {
        return praises;
    }

    public void setPraises(List<PrasiseUser> praises) {
        this.praises = praises;
    }

    private List<PrasiseUser> praises;

    public List<RecommendLiveEntity> getLive() {
        return live;
    }

    public void setLive(List<RecommendLiveEntity> live) {
        this.live = live;
    }

    /**
     * Starts empty so getLive is non-null by default. The topics list below has no default, and
     * convert7300Data checks it for null before use.
     */
    private List<RecommendLiveEntity> live = new ArrayList<>();
    private List<DiscoveryDynamicTopic> topics;
    private WeakFriend friends = new WeakFriend();

    public Gift getStayPopGift() {
        return stayPopGift;
    }

    public void setStayPopGift(Gift stayPopGift) {
        this.stayPopGift = stayPopGift;
    }

    private Gift stayPopGift;

    /**
     * Treats user.plateRights as a comma-separated list and returns true when any piece is exactly
     * "1". Pieces are not trimmed, so "3,1" gives true but "3, 1" and "11" give false. A null user
     * or an empty value gives false.
     */
    public boolean isExpert() {
        if (user != null && user.plateRights != null && !TextUtils.isEmpty(user.plateRights)) {
            String[] plates = user.plateRights.split(",");
            for (String plate : plates) {
                if (plate.equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Bean for a weak-friend block. title defaults to an empty string and avatar to an empty list,
     * so views can read both without null checks unless they are overwritten.
     */
    public static class WeakFriend implements Serializable {
        public String title = "";
        public int type;
        public int detailType;
        public String uid;
        public List<String> avatar = new ArrayList<>();

    }

    public int getTopStatus() {//状态 1置顶0不置顶//留言置顶
        return topStatus;
    }

    public void setTopStatus(int topStatus) {//留言置顶
        this.topStatus = topStatus;
    }

    private int topStatus;


    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    /**
     * Zero shows the action label instead of a number, counts below 10000 show their digits, and
     * larger counts are divided by 10000 and shown with one decimal and the 万 suffix. For example,
     * 12345 gives "1.2万", 19999 rounds to "2.0万", and exactly 10000 hits the equality branch and
     * gives "1万". Negative counts fall into the digits branch.
     */
    public String getCommentText() {
        int commentNum = getCommentNum();
        if (commentNum == 0) {
            return "评论";
        } else if (commentNum < 10000) {
            return String.valueOf(commentNum);
        } else {
            // The cast to double keeps the fraction; integer division would turn 15000 into 1
            // instead of 1.5.
            double d = ((double) commentNum) / 10000;
            if (d == 1) {
                return "1万";
            } else {
                return String.format("%.1f万", d);
            }
        }
    }

    /**
     * Follows the same rules as getCommentText, but shows the praise label at zero. For example,
     * 25000 gives "2.5万", 10000 gives "1万", and 9999 gives "9999".
     */
    public String getPraiseText() {
        int praiseNum = getPraiseNum();
        if (praiseNum == 0) {
            return "点赞";
        } else if (praiseNum < 10000) {
            return String.valueOf(praiseNum);
        } else {
            double d = ((double) praiseNum) / 10000;
            if (d == 1) {
                return "1万";
            } else {
                return String.format("%.1f万", d);
            }
        }
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int counts) {
        this.praiseNum = counts;
    }

    /**
     * These counters feed getCommentText and getPraiseText, which read them on every call, so a
     * setter change shows up in the next label with no extra refresh.
     */
    private int commentNum, praiseNum, shareNum;

    private List<CommentEntity> comments;

    private String datagrandId;


    public List<UserInfoBean> getRelationUsers() {
        return relationUsers;
    }

    public void setRelationUsers(List<UserInfoBean> relationUsers) {
        this.relationUsers = relationUsers;
    }

    private List<UserInfoBean> relationUsers;

    public int getUnType() {
        return unType;
    }

    public void setUnType(int unType) {
        this.unType = unType;
    }

    public long getReleaseTimestamp() {
        return releaseTimestamp;
    }

    public void setReleaseTimestamp(long releaseTimestamp) {
        this.releaseTimestamp = releaseTimestamp;
    }

    private long releaseTimestamp;


    public int getMyPraiseNum() {
        return myPraiseNum;
    }

    public void setMyPraiseNum(int myPraiseNum) {
        this.myPraiseNum = myPraiseNum;
    }

    public int getMyCommentNum() {
        return myCommentNum;
    }

    public void setMyCommentNum(int myCommentNum) {
        this.myCommentNum = myCommentNum;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    private int original;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    public String getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

    public DiscoveryExtraInfoEntity getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(DiscoveryExtraInfoEntity extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Returns the first entry whose inner topic has unType 4, skipping null entries and entries
     * with a null inner topic, or null when the list is null, empty or has no such entry.
     * getIsTopic returns the complement of this selection.
     */
    public DiscoveryDynamicTopic getQATopic() {
        if (isTopic != null && isTopic.size() > 0) {
            for (DiscoveryDynamicTopic topic : isTopic) {
                if (topic != null && topic.topic != null && topic.topic.getUnType() == 4) {
                    return topic;
                }
            }
            return null;
        }
        return null;
    }


    /**
     * Unfiltered view of the same list, including the unType 4 entries that getIsTopic drops. The
     * returned list is the field itself, so changes to it affect the entity.
     */
    public List<DiscoveryDynamicTopic> getAllIsTopic() {
        return isTopic;
    }

    /**
     * Returns a fresh list on every call. Adding to the result therefore leaves the entity
     * unchanged; use setIsTopic to store a change.
     */
    public List<DiscoveryDynamicTopic> getIsTopic() {
        List<DiscoveryDynamicTopic> topics = new ArrayList<>();
        if (isTopic != null && isTopic.size() > 0) {
            for (DiscoveryDynamicTopic topic : isTopic) {
                // Only entries whose inner topic has unType 4 are dropped. Null entries, and
                // entries whose inner topic is null, fail this test and are still added to the
                // result.
                if (topic != null && topic.topic != null && topic.topic.getUnType() == 4) {
                    continue;
                }
                topics.add(topic);
            }
        }
        return topics;
    }

    public void setIsTopic(List<DiscoveryDynamicTopic> isTopic) {
        this.isTopic = isTopic;
    }

    public List<DiscoveryDynamicTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<DiscoveryDynamicTopic> topics) {
        this.topics = topics;
    }

    public DiscoveryMusicMainEntity.ListEntity getBgMusic() {
        return bgMusic;
    }

    public IslandBean getGroup() {
        return group;
    }

    public void setGroup(IslandBean group) {
        this.group = group;
    }

    public void setBgMusic(DiscoveryMusicMainEntity.ListEntity bgMusic) {
        this.bgMusic = bgMusic;
    }

    public ArrayList<String> getCateIds() {
        return cateIds;
    }

    public void setCateIds(ArrayList<String> cateIds) {
        this.cateIds = cateIds;
    }

    /**
     * Wraps each stored category id in a new SelectInterestBean with only its id set, in list
     * order. Duplicate ids give duplicate beans, and an empty cateIds gives an empty list. cateIds
     * must not be null, because the for-each loop would throw a NullPointerException.
     */
    public ArrayList<SelectInterestBean> getSelectCateIds() {
        ArrayList<SelectInterestBean> list = new ArrayList<>();
        for (String cateId : cateIds) {
            SelectInterestBean bean = new SelectInterestBean();
            bean.setId(cateId);
            list.add(bean);
        }
        return list;
    }

    /**
     * Clears cateIds and refills it with each bean's id in order, keeping duplicates. The argument
     * must not be null, because the for-each loop would throw a NullPointerException after the
     * clear, leaving cateIds empty.
     */
    public void setSelectCateIds(ArrayList<SelectInterestBean> list) {
        cateIds.clear();
        for (SelectInterestBean bean : list) {
            cateIds.add(bean.getId());
        }
    }

    /**
     * Scans the raw isTopic list, including unType 4 entries, and returns true as soon as an inner
     * topic's id equals the fixed id string. Comparing from the literal side keeps a null id from
     * throwing.
     */
    public boolean hasBlinddateTopic() {
        if (isTopic != null && isTopic.size() > 0) {
            for (DiscoveryDynamicTopic topic : isTopic) {
                if (topic != null && topic.topic != null && "23132".equals(topic.topic.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isUnnamed() {
        return unnamed;
    }

    public void setUnnamed(boolean unnamed) {
        this.unnamed = unnamed;
    }

    private boolean unnamed;//匿名

    public static class ActivityInfo implements Serializable {
        public int type;//1 Link跳转
        public String link;//跳转地址
        public String text;//文本
    }

    /**
     * One entry of the praises list, carrying the avatar decoration and status beans alongside the
     * basic identity fields.
     */
    public static class PrasiseUser implements Serializable {
        public String uid;
        public String nickname;
        public String avatar;
        public AvatarDecoration avatarDecoration;
        public AvatarStatus avatarStatus;
    }
    /**
     * Defaults give a text-mode box with empty text and an empty audio reference. Because the
     * instance is created per entity and is not transient, a serialized entity carries its draft
     * comment along.
     */
    public static class CustomLocalField implements Serializable {
        public int commentInputViewType = 0; //0文本模式 1输入文本中 2语音模式 3表情模式
        public String commentText = ""; // 评论框文本
        public int commentAudioTime; //语音时长
        public String commentAudioUri = ""; //音频地址
    }

    public static class RankTagBean implements Serializable{
        public int rank;//排名
        public String dateType;
    }

    /**
     * Adds no members of its own. The uid, nickName, avatar, level and plateRights read by this
     * entity's getters come from AuthorBean.
     */
    public static class User extends OperationEntity.AuthorBean{
    }

    /**
     * Defaults to not received, with type 1 and an empty bonus id, so a fresh entity without bonus
     * data reads as an unclaimed bonus of type 1 if bonus is set to a new instance.
     */
    public static class Bonus implements Serializable {
        public boolean allReceived = false;
        public int type = 1;//1全广场领取 2自己领取
        public String bonusId = "";
        public boolean isReceived = false;

    }
    public boolean getNeedAnim() {
        return needAnim;
    }

    public void setNeedAnim(boolean needAnim) {
        this.needAnim = needAnim;
    }
    /**
     * The field is transient, so the ad set here is lost after Java serialization, while a shallow
     * clone keeps a reference to the same ad object.
     */
    public void setByteAds(NativeAd byteAds) {
        this.byteAds = byteAds;
    }

    public NativeAd getByteAds() {
        return byteAds;
    }


    public boolean isCanMakeVoice() {
        return canMakeVoice;
    }

    public void setCanMakeVoice(boolean canMakeVoice) {
        this.canMakeVoice = canMakeVoice;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public DiscoveryBusinessAdsEntity.Listbean getBusinessAdsBean() {
        return businessAdsBean;
    }

    public void setBusinessAdsBean(DiscoveryBusinessAdsEntity.Listbean businessAdsBean) {
        this.businessAdsBean = businessAdsBean;
    }

    /**
     * Unlike the native ad and ad view, this business ad bean is not transient and travels with
     * the entity through serialization.
     */
    private DiscoveryBusinessAdsEntity.Listbean businessAdsBean;

    public void setCanTop(int canTop) {
        this.canTop = canTop;
    }
    public int getCanTop() {
        return canTop;
    }
    private int canTop;


    private int followStatus;

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public FreeGiftBean getFreeGift() {
        return freeGift;
    }

    public void setFreeGift(FreeGiftBean freeGift) {
        this.freeGift = freeGift;
    }

    private FreeGiftBean freeGift;

    public String getDistanceTxt() {
        return distanceTxt;
    }

    public void setDistanceTxt(String distanceTxt) {
        this.distanceTxt = distanceTxt;
    }

    private String distanceTxt;

    public RecommendTopicEntity getTopicRecommendList() {
        return topicRecommendList;
    }

    public void setTopicRecommendList(RecommendTopicEntity topicRecommendList) {
        this.topicRecommendList = topicRecommendList;
    }

    private RecommendTopicEntity topicRecommendList;

    public DiscoveryThemeEntity getTopicList() {
        return topicList;
    }

    public void setTopicList(DiscoveryThemeEntity topicList) {
        this.topicList = topicList;
    }

    private DiscoveryThemeEntity topicList;

    public int getIsUrgePosting() {
        return isUrgePosting;
    }

    public void setIsUrgePosting(int isUrgePosting) {
        this.isUrgePosting = isUrgePosting;
    }

    //    1=能催帖,0=不能再催
    private int isUrgePosting;

    public int getUrgePostingNum() {
        return urgePostingNum;
    }

    public void setUrgePostingNum(int urgePostingNum) {
        this.urgePostingNum = urgePostingNum;
    }

    /**
     * Kept separate from isUrgePosting. Nothing here ties the count to the 1/0 flag, so callers
     * update both.
     */
    private int urgePostingNum;

    /**
     * Copies group into groupInfo only when group exists and has a non-empty gid, and copies
     * topics into isTopic only when topics is non-empty. In every other case the existing
     * groupInfo and isTopic are kept. The copies share the same objects, so isTopic and topics
     * become the same list afterwards. Call this after the alternate fields are filled and before
     * getGroupInfo, getIsTopic or getQATopic are read.
     */
    public void convert7300Data(){
        if (this.getGroup()!=null&&!TextUtils.isEmpty(this.getGroup().getGid())) {
            this.setGroupInfo(this.getGroup());
        }
        if (this.getTopics() !=null&&this.getTopics().size()>0){
            this.setIsTopic(this.getTopics());
        }
    }

    //是否投票 0-没有投票，1-已投票
    private int voteStatus;

    public int getVoteStatus() {
        return voteStatus;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    /**
     * Non-null by default because friends starts as a new WeakFriend; it can be null only after
     * setFriends(null).
     */
    public WeakFriend getFriends() {
        return friends;
    }

    public void setFriends(WeakFriend friends) {
        this.friends = friends;
    }


}
