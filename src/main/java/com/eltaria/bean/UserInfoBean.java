/*
 * Holds one user's profile as a flat data bean. Nearly every field has a plain getter and setter,
 * and a few getters derive their result instead: the nickname has line breaks stripped, gender
 * becomes a Chinese word or pronoun, and the level icon and live link are built from numbers. The
 * bean can be passed between Android components in two ways: by Java serialization, or as a
 * Parcelable. For Parcelable, writeToParcel emits the fields in one fixed sequence and the Parcel
 * constructor reads them back in that same sequence. Identity is decided by uid alone: equals and
 * hashCode ignore every other field.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 某个用户的资料
 */
public class UserInfoBean implements Serializable, Parcelable {
    /**
     * The only public field, so callers can read or assign it directly as well as through
     * getPlateRights and setPlateRights. In the parcel it does not travel in declaration order: it
     * is written and read near the end, right after zodiacMatch.
     */
    public String plateRights;
    /**
     * The sole input to equals and hashCode. Two beans with the same uid compare equal and hash
     * alike even when every other field differs.
     */
    private int uid;
    /**
     * Stored exactly as it was set. getNickname removes carriage returns and line feeds when it is
     * read and writes the cleaned text back into this field, so the field changes on the first
     * read.
     */
    private String nickname;
    private String avatar;
    /**
     * Only the value 2 is tested by getGenderName and getGenderHe. An unset 0, the value 1 and any
     * unexpected value all read as the male word and pronoun.
     */
    private int gender;// 1:男 2:女
    private String introduction;
    private String birthday;
    private String ageTag;
    private int age;
    private String zodiac;
    private String constellation;
    /**
     * Kept as a concrete ArrayList, the type that createTypedArrayList returns in the parcel
     * constructor. A null list is written as a negative count and read back as null, not as an
     * empty list.
     */
    private ArrayList<InterestingBean> interestTags;
    //相同 兴趣
    private ArrayList<InterestingBean> commonInterestTags;
    /**
     * Independent of photoWallNumber. Nothing in this class ties that count to this list's size,
     * so the two can disagree when only one is set.
     */
    private ArrayList<PictureBean> photoWall;
    private int cityAdcode;
    private String cityName;
    /**
     * 户籍城市 adcode
     */
    private int currentCityAdcode;
    private String currentCity;
    /**
     * flowersTotal, flowers and flowersNum are three separate counters, each with its own parcel
     * slot. None is computed from another here, so updating one leaves the other two unchanged.
     */
    private int flowersTotal;
    private int flowers;
    private int fans;
    private int friends;
    private int follows;
    private int groups;
    private int works;
    private int pays;
    private int noDisturb;//是否需要免打扰(1:不开启免打扰)
    /**
     * 举报
     * 是否屏蔽 0：否，1：是
     */
    private int portfolio;
    //关注
    private int isFollow;
    //粉丝
    private int isFans;
    /**
     * Parceled as an int immediately after isFans, ahead of the string fields that follow it in
     * the stream.
     */
    private int isNew;

    /**
     * Included in toString output together with the other contact and link strings, so any log
     * line built from the bean carries this value.
     */
    private String phone;
    private String isBindInvitedCode;
    private String shareUrl;
    private String bgImg;
    private String levelIcon;
    private String recommendShareUrl;
    /**
     * A plain int with no meaning given in this class. It is printed by toString and parceled
     * between recommendShareUrl and isPraise.
     */
    private int type;
    private int isPraise;
    private int praises;
    private int status;
    //解封时间'日
    private int banDay;
    private int isLive;
    private String homeLevelIcon;
    //直播间
    private String liveUrl;
    /**
     * curseUrl and courseUrl are two distinct fields, each with its own getter, setter and parcel
     * slot. Setting one never changes the other.
     */
    private String curseUrl;
    private String courseUrl;
    private String recommendIntroduction;
    private int canReceiveDailyGreetings;
    //相似度
    private int similarityPercentage;
    private int dayExp;
    private String qrUrl;
    //推荐类型[0:首页推荐,1:新用户推荐]
    private int showType;
    private int imSimSetting;

    //总共照片数量
    private int photoWallNumber;
    private int disRecommend;
    private int isBindWechat;
    private int charms;
    /**
     * One of only three long fields, with endTime and created_at. It is parceled with writeLong
     * and readLong; changing the type on one side only would shift every later read by four bytes.
     */
    private long points;
    private String transferTime;
    private int isCountrymen;//是否是老知青（是老知青显示“已认证老知青”
    private int isSoldier;//是否是退役军人（是退役军人显示“已认证退役军人”
    private int isEducatedYouth;//是否为登记知青（是登记知青显示“已认证知青”）
    private List<SoliderListBean> soliderList;
    private List<CountryListBean> countryList;
    private int show_certificate;//展示点骄傲标志 默认是0不展示 1展示
    private String certificateShareUrl;//挂件分享链接
    private String inviteCode;//邀请码
    /**
     * Drives getLiveUrl, which turns this number into text. With the default 0, that method
     * returns "0".
     */
    private int liveId;//直播id
    private int isShow;//是否开播
    /**
     * 隐身访问功能是否开启(1=开启隐身访问;0=未开启隐身)
     */
    private int invisibleVisit; //m:秘密来访
    private int invisibleFollow;//m:秘密关注
    private int invisibleFans;//m:秘密粉丝
    private int invisibleGroup;//m:秘密群组
    private int invisibleCharm;//m:隐身 魅力值
    private int freeMinutes;//免费直播倒计时时间
    /**
     * Held as a long and parceled with writeLong. Its unit and epoch are not interpreted anywhere
     * in this class.
     */
    private long endTime;//vip结束时间
    /**
     * A boolean that the parcel carries as a full int, 1 or 0. Any nonzero int read back counts as
     * true.
     */
    private boolean isVip;
    private int isPrivate;//1开启  0 关闭
    private int redVisitor;//访客红点
    //小喇叭数量
    private int hornNum;
    private int invisibleHorn;
    private int realNameAuth;// 直播认证状态 0 否 1是
    private int blindDateRealNameAuth;// 交友认证状态 0 否 1是
    private int islandAge;//岛龄
    private int continuityIslandDay;//连续登岛天数
    private int isShowLandAge;//是否显示岛龄 0为显示 1隐藏
    private int isSetPayPassword;//是否设置交易密码 0 未设置 1已设置
    private int isCommunityRecommend;//社区是否首次打开app 0 首次打开1非首次
    private int money;//现仓账户余额
    private int invite_count;//邀请数量
    /**
     * Its element type supplies a CREATOR, which the parcel constructor needs to rebuild the list
     * through createTypedArrayList.
     */
    private List<InviteAvatarBean> invite_img;
    private int is_ab;//1:走安卓ab测试
    private int is_answer;// 是否加强验证，1是
    private int invisibleCreateGroup;//m:隐身创建群组
    private int showNewTask;// 0:不显示新人福利中tab;1:显示新人福利中tab
    private int userRecommendDatagrand;//新人福利中广告  0:继续展示，1:关闭展示。
    private int goBindWechat;//绑定微信弹窗
    private int makeFriendStatus;//实名认证状态 认证状态(0=未认证；1=审核中；2=未通过； 3=通过)
    private int vipNicknameColor;//vip昵称颜色
    private int profileAd;//自己个人主页底部广告
    private int operationMessage;//运营消息
    /**
     * The only input to getNewLevelIcon, which places this number straight into an image path.
     */
    private int level;//等级
    private int dayRecommend;//每日推荐(0:否 1:是)
    private int pubWorkStatus;// 发布作品权益开关（0=关;1=开）
    private int isEditor;// 是否编剧（0：否。1：是）
    private String isEditorImage;// 编剧荣誉
    private String invitedUid;// 被谁邀请
    /**
     * Stored in seconds according to its own note and parceled as a long right after invitedUid.
     */
    private long created_at;// 注册时间(秒)
    private int liveRealNameAuth;    //      是否认证（0=未认证;1=已认证）
    private int isSubWechat;       //	是否关注我们
    private int wealth;//财富等级
    private int invisibleWealth;//财富on/off
    private int role;//权限等级 0普通用户 1编辑 2副编辑 3编辑长 4副编辑长 5录音师 6录音师长
    private int currentVersion;
    private int forbiddenTalk;
    private int ktvSupertube;
    private int localDynamicOfAB; //同城动态AB测试
    private int wechatOfficialNotify;//是否关注公众号
    private int invisibleAd;
    private int invisiblePhoto;// 照片隐身
    private int photoWallSee; // 0 上墙 1 下墙
    private int makeFriendSurveyPop;// 测试问卷弹窗
    private int registerSevenDayPop; //注册七日弹窗
    /**
     * Kept as raw text. No method in this class parses the individual positions, so callers must
     * read the bits themselves.
     */
    private String editorsPermissionBit;//可发表内碟权限：0位（0=不可发表;1=可发表），1位（0=不可发表视频;1=可发表视频），2位（0=不可发表公告;1=可发表公告），3位（0=不可评论;1=可评论），4位（0=不可下载直听剧;1=可下载直听剧），5位（0=不可管理置顶;1=可管理置顶）
    private String identity;
    private int liveNum;
    //主页样式 0经典 1炫彩 2商务
    private int profileStyle;
    private String profession;
    private String professionName;
    //榜单類型［0无消息 1未查看 2已查看未读 3已读未查看，表示用户最新收到的礼物,如果是2和3有内容显示，1显示新，3不显示
    private int giftWall;
    private int giftWallNum;  //礼物总数
    private int editorRole;  //当前编辑 ：0黑名单 1普通编辑 2高级编辑 3运营

    private int dataRealNameAuth; //是否认证（1已认证，0未认证）

    /**
     * Parceled just before avatarStatus, which in turn goes through writeParcelable and not
     * through a plain int.
     */
    private int flowersNum;

    // 头像审核状态 1待审核2未通过3审核通过
    private AvatarStatus avatarStatus;

    private String remark;
    //财富等级数据
    private WealthLevelInfo wealthLevelInfo;
    /**
     * Shares the WealthLevelInfo type with wealthLevelInfo. In the parcel the two are written back
     * to back with writeSerializable, wealth first and charms second.
     */
    private WealthLevelInfo charmsLevelInfo;
    /**
     * Parceled as a single byte, unlike isVip and the community test flags, which use a full int.
     * The read side must use readByte here to stay aligned.
     */
    private boolean isTastingGroup;   //是否为体验群
    private int hornBirthdayNotice;//小喇叭生日消息通知气泡 0=不显示 1=显示
    private int groupBirthdayNotice;
    private int hideCharmStatus;//是否5级未佩戴 0=否 1=是
    private int farmGameNotice;//0=默认 不显示红点 1=显示红点
    private int isDefaultAvatar;//是否是默认头像
    private int chatBox;
    /**
     * Capitalised field name, reached through getABConfig and setABConfig. It goes into the parcel
     * by Java serialization, so its runtime class must be Serializable or the parcel write fails.
     */
    private AbConfigBean ABConfig;
    private int visitorNumber;
    /**
     * Written with writeTypedList and rebuilt with the element type's CREATOR. A null list comes
     * back as null.
     */
    private List<UserRankInfoBean> rankInfo;
    private int liveOfficial;     //官方直播间 1是 0否
    private int liveBonus;       //佣金收益，0不展示，大于0展示红点
    private int liveHd;
    private int charmNotice;//是否魅力值消息带红点
    private int visitorLookPop;
    //上一版本号
    private String sourceVersion;
    //访客数量
    private int visitors;
    //VIP滚动文案
    private List<String> vipRollMsg;
    private int autoSendFlower;
    //群组荣耀是否显示红点0=否;1=显示
    private int groupBonusCheckActive;
    //1 新用户引导 0老用户无新用户引导弹窗
    private int blindButtonGuide;
    private int latelyChatGroup;

    //社区AB测试
    private boolean is6400CommunityAbTest;
    //社区AB测试，页面是否切换了
    private boolean is5900CommunityTabAbTest;
    //社区AB测试，发布文章
    private boolean is6000CommunityArticleAbTest;
    /**
     * Parceled right after the three community test flags and before intention, as a plain int.
     */
    private int isRecentChat;//是否跳转天聊页面 0否 1是
    /**
     * Parceled with writeSerializable and cast back on read. The cast only holds if the stream
     * order matches exactly.
     */
    private FriendPurposeBean intention;   //择友意向
    private int autoRecFlower;
    private String homeLevelImg;
    //是否有访客记录引导，大于 0 是
    private int visitorGuide;
    private List<MineBlindBoxRewardBean> nameTag;
    /**
     * Not written by writeToParcel, so a copy rebuilt through CREATOR has this list as null. It
     * does survive ordinary Java serialization of the bean.
     */
    private List<MedalHomeBean.MedalsBean> medals_show;
    private int giftWallImg;
    private UserRankTopInfoV6230Bean userRankTopInfo;
    private UserChumBean chum;
    private int isSetTeenagerPwd;//	是否设置青少年模式密码（0未设置 1已设置）
    private int teenagerMode;//1青少年模式;0为成人模式',
    private int vipBeOutBanner;
    private int vipOutBanner;
    private int vipBeOutPop;// VIP到期广告弹窗开关
    private int vipOutPop;// 是否显示warn提示
    private int vipOpenPop;// VIP开通广告弹窗开关（开启直播间弹窗）
    /**
     * Parceled through Java serialization. A null value is written as null and read back as null.
     */
    private UserUnpaidOrderBean bePayOrder;
    private int pkFreeNumber;
    private int isPopularity;//是否上榜
    /**
     * Uses a nested type's CREATOR when the parcel constructor rebuilds the list.
     */
    private List<LiveBeforeBean.TagListBean> liveTags;
    /**
     * A boolean that the parcel carries as an int. unlockBlindDateInfo right after it is handled
     * the same way.
     */
    private boolean hasBlindDateInfo; //	是否存在脱敏信息
    private boolean unlockBlindDateInfo;  //	是否已解锁脱敏信息
    private int unlockBlindDateInfoCost; //解锁脱敏信息消耗道具数
    private MoodBean mood;//心情
    private int vipPhotoPop;// 是否显示VIP开启四宫格弹窗
    private int vipCharmAPop;// 是否魅力值变更A1
    private int vipCharmBPop;// 魅力值变更B首次跃升弹窗
    private int popularityBanner;// 是否有新人上榜消息(0:无;1:有)
    private int aim;//我的目的
    private int blindDateAuthStatus; // 交友认证状态：1未上传，2待审核，3审核通过，4审核拒绝
    private UserDataScoreBean dataScore;
    private String interestHobby; //	近期想做的事情
    private String declaration;//	交友宣言
    private String zodiacIcon;//	星座icon
    private int ageSecrecy;// 年龄是否隐藏(0关闭,1开启)
    private List<UserNameplateBean> namePlates;//社区铭牌（1吐槽牌,2运动牌,3读书牌）
    private ZodiacMatchBean zodiacMatch;

    /**
     * avatarDecoration, backgroundDecoration, profileDecoration, messageDecoration,
     * isNewDecoration, fandomName, fandomLevel, guard, avatarQuality, levelName, levelNextName,
     * medals, newCharm and ambassador are all left out of writeToParcel. After a parcel round trip
     * they hold null, 0 or false.
     */
    private AvatarDecoration avatarDecoration;// 头像框
    private BackgroundDecorationBean backgroundDecoration;//文章背景挂件
    private ProfileDecoration profileDecoration;// 首页主页挂件
    private MessageDecoration messageDecoration; //消息对话框挂件
    /**
     * The setter takes a parameter named newDecoration and assigns it straight to this field. No
     * other logic is involved.
     */
    private int isNewDecoration;// 展示他人主页公爵等挂件红点(0=不显示,1=显示)
    private String fandomName;// 用户粉丝团名称
    private int fandomLevel;// 用户粉丝徽章等级
    /**
     * Absent from the parcel stream, so a rebuilt copy has this field as null.
     */
    private GuardBean guard;//守護
    private int avatarQuality;
    private String levelName;
    private String levelNextName;
    /**
     * An int that is separate from the medals_show list. Neither one is parceled.
     */
    private int medals;
    private int newCharm;

    /**
     * Parceled as a byte. Its accessors are isBirthday and setIsBirthday, not setBirthday, which
     * already belongs to the birthday string.
     */
    private boolean isBirthday;
    private String birthdayJumpUrl;
    private int avatarScorePop;

    /**
     * 音粉徽标
     */
    private AmbassadorUserBean ambassador;
    /**
     * Parceled as a plain string list with writeStringList and createStringArrayList. A null list
     * stays null.
     */
    private List<String> characters;
    /**
     * 基础欢迎挂件 特殊样式
     */
    private UserWelcomeDecorationBean welcomeDecoration;
    private int fateBoxPop;
    /**
     * In the parcel this field comes before fateBoxPop, the reverse of declaration order. Both the
     * read side and the write side keep that same swap.
     */
    private int lockMedals;   //是否上锁佩戴勋章（0否，1是）
    private int hidePetStatus;  //	是否隐藏宠物状态（1隐藏，0不隐藏）
    private int isHello;   //	是否显示小鸽子特效（0开启，1关闭）
    private int liveQuitAutoWindow;
    private int vipLevel;
    private int matchPercentage;// 喜欢他的百分比
    //历史最高榜
    private UserFirstRankInfoBean rankFirstInfo;
    private String vipTitleLabel;//	VIP 图标标识
    private int isHighRisk;//	高风险的（0低风险，1高风险）
    private int isFingerprint;//	是否设置指纹密码（0否，1是）
    private int richeRiskPop;//	1存在高风险的也弹窗
    private int richeWarningPop;//	1点击带下划线地址也弾窗
    private int liveApply;    //	连麦申请消息开关（0关闭，1开启）
    private int isLimit;//限制发帖

    private int newPeopleReportPop;//新用户举报弹窗 1是
    private int birthdayOutAgePop;//	1生日已过、预计多久后可改
    /**
     * The last value in the parcel stream. A new parceled field would go after it on both the
     * write side and the read side.
     */
    private int fontOptimizePop;// 1需要弾窗

    /**
     * Leaves every field at its Java default: 0 for numbers, false for booleans and null for
     * strings, lists and objects. Callers fill the bean through its setters.
     */
    public UserInfoBean() {
    }

    /**
     * Rebuilds a bean from the exact sequence that writeToParcel emitted. Each read here must
     * match the type and position of the write at the same step there. Adding, removing or
     * swapping one entry on only one side shifts every later value, which can give garbage numbers
     * or a ClassCastException on the serializable casts.
     */
    public UserInfoBean(Parcel in) {
        // Reading starts with uid, just as writing does. The first value out of the stream is
        // always the first value that went in.
        uid = in.readInt();
        nickname = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        introduction = in.readString();
        birthday = in.readString();
        ageTag = in.readString();
        age = in.readInt();
        zodiac = in.readString();
        constellation = in.readString();
        // Returns null when the writer recorded a null list, and a new ArrayList built with the
        // element CREATOR otherwise.
        interestTags = in.createTypedArrayList(InterestingBean.CREATOR);
        commonInterestTags = in.createTypedArrayList(InterestingBean.CREATOR);
        photoWall = in.createTypedArrayList(PictureBean.CREATOR);
        cityAdcode = in.readInt();
        cityName = in.readString();
        currentCityAdcode = in.readInt();
        currentCity = in.readString();
        flowersTotal = in.readInt();
        flowers = in.readInt();
        fans = in.readInt();
        friends = in.readInt();
        follows = in.readInt();
        groups = in.readInt();
        works = in.readInt();
        pays = in.readInt();
        noDisturb = in.readInt();
        portfolio = in.readInt();
        isFollow = in.readInt();
        isFans = in.readInt();
        isNew = in.readInt();
        phone = in.readString();
        isBindInvitedCode = in.readString();
        shareUrl = in.readString();
        bgImg = in.readString();
        levelIcon = in.readString();
        recommendShareUrl = in.readString();
        type = in.readInt();
        isPraise = in.readInt();
        praises = in.readInt();
        status = in.readInt();
        banDay = in.readInt();
        isLive = in.readInt();
        homeLevelIcon = in.readString();
        liveUrl = in.readString();
        curseUrl = in.readString();
        courseUrl = in.readString();
        recommendIntroduction = in.readString();
        canReceiveDailyGreetings = in.readInt();
        similarityPercentage = in.readInt();
        dayExp = in.readInt();
        qrUrl = in.readString();
        showType = in.readInt();
        imSimSetting = in.readInt();
        photoWallNumber = in.readInt();
        disRecommend = in.readInt();
        isBindWechat = in.readInt();
        charms = in.readInt();
        // readLong pairs with writeLong for points. Reading an int here would leave four bytes
        // behind and push every following field out of place.
        points = in.readLong();
        transferTime = in.readString();
        isCountrymen = in.readInt();
        isSoldier = in.readInt();
        isEducatedYouth = in.readInt();
        soliderList = in.createTypedArrayList(SoliderListBean.CREATOR);
        countryList = in.createTypedArrayList(CountryListBean.CREATOR);
        show_certificate = in.readInt();
        certificateShareUrl = in.readString();
        inviteCode = in.readString();
        liveId = in.readInt();
        isShow = in.readInt();
        invisibleVisit = in.readInt();
        invisibleFollow = in.readInt();
        invisibleFans = in.readInt();
        invisibleGroup = in.readInt();
        invisibleCharm = in.readInt();
        freeMinutes = in.readInt();
        endTime = in.readLong();
        // isVip is rebuilt from an int. For example, a written 1 gives true and a written 0 gives
        // false.
        isVip = in.readInt() != 0;
        isPrivate = in.readInt();
        redVisitor = in.readInt();
        hornNum = in.readInt();
        invisibleHorn = in.readInt();
        realNameAuth = in.readInt();
        blindDateRealNameAuth = in.readInt();
        islandAge = in.readInt();
        continuityIslandDay = in.readInt();
        isShowLandAge = in.readInt();
        isSetPayPassword = in.readInt();
        isCommunityRecommend = in.readInt();
        money = in.readInt();
        invite_count = in.readInt();
        // The invite avatars come back as a new list each time a bean is created from a parcel.
        // The written bean and the rebuilt bean do not share a list.
        invite_img = in.createTypedArrayList(InviteAvatarBean.CREATOR);
        is_ab = in.readInt();
        is_answer = in.readInt();
        invisibleCreateGroup = in.readInt();
        showNewTask = in.readInt();
        userRecommendDatagrand = in.readInt();
        goBindWechat = in.readInt();
        makeFriendStatus = in.readInt();
        vipNicknameColor = in.readInt();
        profileAd = in.readInt();
        operationMessage = in.readInt();
        level = in.readInt();
        dayRecommend = in.readInt();
        pubWorkStatus = in.readInt();
        isEditor = in.readInt();
        isEditorImage = in.readString();
        invitedUid = in.readString();
        created_at = in.readLong();
        liveRealNameAuth = in.readInt();
        isSubWechat = in.readInt();
        wealth = in.readInt();
        invisibleWealth = in.readInt();
        role = in.readInt();
        currentVersion = in.readInt();
        forbiddenTalk = in.readInt();
        ktvSupertube = in.readInt();
        localDynamicOfAB = in.readInt();
        wechatOfficialNotify = in.readInt();
        invisibleAd = in.readInt();
        invisiblePhoto = in.readInt();
        photoWallSee = in.readInt();
        editorsPermissionBit = in.readString();
        identity = in.readString();
        liveNum = in.readInt();
        profileStyle = in.readInt();
        profession = in.readString();
        professionName = in.readString();
        giftWall = in.readInt();
        giftWallNum = in.readInt();
        editorRole = in.readInt();
        dataRealNameAuth = in.readInt();
        flowersNum = in.readInt();
        // Uses AvatarStatus's class loader to resolve the class name that writeParcelable stored.
        // A written null comes back as null.
        avatarStatus = in.readParcelable(AvatarStatus.class.getClassLoader());
        remark = in.readString();
        // Java-deserializes the value and casts it. A type or order mismatch with the write side
        // shows up as a ClassCastException here.
        wealthLevelInfo = (WealthLevelInfo) in.readSerializable();
        charmsLevelInfo = (WealthLevelInfo) in.readSerializable();
        // A byte read, matching the writeByte for isTastingGroup. Any nonzero byte is true.
        isTastingGroup = in.readByte() != 0;
        hornBirthdayNotice = in.readInt();
        groupBirthdayNotice = in.readInt();
        hideCharmStatus = in.readInt();
        farmGameNotice = in.readInt();
        isDefaultAvatar = in.readInt();
        chatBox = in.readInt();
        // ABConfig is rebuilt from its serialized form and cast back to AbConfigBean.
        ABConfig = (AbConfigBean) in.readSerializable();
        visitorNumber = in.readInt();
        rankInfo = in.createTypedArrayList(UserRankInfoBean.CREATOR);
        liveOfficial = in.readInt();
        liveBonus = in.readInt();
        liveHd = in.readInt();
        charmNotice = in.readInt();
        makeFriendSurveyPop = in.readInt();
        registerSevenDayPop = in.readInt();
        visitorLookPop = in.readInt();
        sourceVersion = in.readString();
        visitors = in.readInt();
        // Pairs with writeStringList. Null stays null, and an empty list stays empty.
        vipRollMsg = in.createStringArrayList();
        autoSendFlower = in.readInt();
        groupBonusCheckActive = in.readInt();
        blindButtonGuide = in.readInt();
        latelyChatGroup = in.readInt();
        // The three community test flags are read in the order 5900, 6000, 6400. That differs from
        // their declaration order, but it matches the write side, and that is the order that
        // counts.
        is5900CommunityTabAbTest = in.readInt() != 0;
        is6000CommunityArticleAbTest = in.readInt() != 0;
        is6400CommunityAbTest = in.readInt() != 0;
        isRecentChat = in.readInt();
        // The serialized intention is read here, between isRecentChat and autoRecFlower, in the
        // same position where it was written.
        intention = (FriendPurposeBean) in.readSerializable();
        autoRecFlower = in.readInt();
        homeLevelImg = in.readString();
        visitorGuide = in.readInt();
        nameTag = in.createTypedArrayList(MineBlindBoxRewardBean.CREATOR);
        giftWallImg = in.readInt();
        userRankTopInfo = (UserRankTopInfoV6230Bean) in.readSerializable();
        chum = (UserChumBean) in.readSerializable();
        isSetTeenagerPwd = in.readInt();
        teenagerMode = in.readInt();
        vipBeOutBanner = in.readInt();
        vipOutBanner = in.readInt();
        vipBeOutPop = in.readInt();
        vipOutPop = in.readInt();
        vipOpenPop = in.readInt();
        bePayOrder = (UserUnpaidOrderBean) in.readSerializable();
        pkFreeNumber = in.readInt();
        isPopularity = in.readInt();
        // Rebuilds the live tags with the nested TagListBean CREATOR.
        liveTags = in.createTypedArrayList(LiveBeforeBean.TagListBean.CREATOR);
        hasBlindDateInfo = in.readInt() != 0;
        unlockBlindDateInfo = in.readInt() != 0;
        unlockBlindDateInfoCost = in.readInt();
        mood = (MoodBean) in.readSerializable();
        vipPhotoPop = in.readInt();
        vipCharmAPop = in.readInt();
        vipCharmBPop = in.readInt();
        popularityBanner = in.readInt();
        aim = in.readInt();
        blindDateAuthStatus = in.readInt();
        dataScore = (UserDataScoreBean) in.readSerializable();
        interestHobby = in.readString();
        declaration = in.readString();
        zodiacIcon = in.readString();
        ageSecrecy = in.readInt();
        namePlates = in.createTypedArrayList(UserNameplateBean.CREATOR);
        zodiacMatch = (ZodiacMatchBean) in.readSerializable();
        // The public plateRights field is restored here, late in the stream, even though it is
        // declared first.
        plateRights = in.readString();
        // A byte read that pairs with the writeByte for isBirthday.
        isBirthday = in.readByte() != 0;
        birthdayJumpUrl = in.readString();
        avatarScorePop = in.readInt();
        // Rebuilds the characters string list, which is written with writeStringList on the other
        // side.
        characters = in.createStringArrayList();
        welcomeDecoration = (UserWelcomeDecorationBean) in.readSerializable();
        lockMedals = in.readInt();
        fateBoxPop = in.readInt();
        hidePetStatus = in.readInt();
        isHello = in.readInt();
        liveQuitAutoWindow = in.readInt();
        vipLevel = in.readInt();
        matchPercentage = in.readInt();
        rankFirstInfo = (UserFirstRankInfoBean) in.readSerializable();
        vipTitleLabel = in.readString();
        isHighRisk = in.readInt();
        isFingerprint = in.readInt();
        richeRiskPop = in.readInt();
        richeWarningPop = in.readInt();
        liveApply = in.readInt();
        isLimit = in.readInt();
        newPeopleReportPop = in.readInt();
        birthdayOutAgePop = in.readInt();
        // The final read, matching the final write. Fields that writeToParcel never emits keep
        // their defaults from this point on.
        fontOptimizePop = in.readInt();
    }

    public int getUid() {
        return uid;
    }

    /**
     * Changing uid changes equals and hashCode. A bean that is already stored as a key in a
     * HashMap or HashSet can no longer be found after its uid is set to a new value.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Builds its result lazily. Non-empty text has every carriage return and line feed removed,
     * and the result is stored back before it is returned. For example, "Li\r\nMing\n" becomes
     * "LiMing". Null and the empty string are returned unchanged.
     */
    public String getNickname() {
        if (!TextUtils.isEmpty(nickname)) {
            // Both break characters are removed wherever they occur, including in the middle of
            // the name. Spaces and other whitespace are kept.
            nickname = nickname.replaceAll("\n|\r", "");
        }
        return nickname;
    }

    /**
     * Stores the value with no cleaning. Line breaks remain until the next call to getNickname.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Whatever value is stored here decides the words returned by getGenderName and getGenderHe.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }


    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAgeTag() {
        return ageTag;
    }

    public void setAgeTag(String ageTag) {
        this.ageTag = ageTag;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the result changes
     * this bean.
     */
    public ArrayList<InterestingBean> getInterestTags() {
        return interestTags;
    }

    public void setInterestTags(ArrayList<InterestingBean> interestTags) {
        this.interestTags = interestTags;
    }

    public ArrayList<InterestingBean> getCommonInterestTags() {
        return commonInterestTags;
    }

    public void setCommonInterestTags(ArrayList<InterestingBean> commonInterestTags) {
        this.commonInterestTags = commonInterestTags;
    }

    /**
     * Returns the live list reference. Editing it does not update photoWallNumber.
     */
    public ArrayList<PictureBean> getPhotoWall() {
        return photoWall;
    }

    public void setPhotoWall(ArrayList<PictureBean> photoWall) {
        this.photoWall = photoWall;
    }

    public int getCityAdcode() {
        return cityAdcode;
    }

    public void setCityAdcode(int cityAdcode) {
        this.cityAdcode = cityAdcode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCurrentCityAdcode() {
        return currentCityAdcode;
    }

    public void setCurrentCityAdcode(int currentCityAdcode) {
        this.currentCityAdcode = currentCityAdcode;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public int getFlowersTotal() {
        return flowersTotal;
    }

    public void setFlowersTotal(int flowersTotal) {
        this.flowersTotal = flowersTotal;
    }

    public int getFlowers() {
        return flowers;
    }

    public void setFlowers(int flowers) {
        this.flowers = flowers;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFriends() {
        return friends;
    }

    public void setFriends(int friends) {
        this.friends = friends;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getGroups() {
        return groups;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public int getWorks() {
        return works;
    }

    public void setWorks(int works) {
        this.works = works;
    }

    public int getPays() {
        return pays;
    }

    public void setPays(int pays) {
        this.pays = pays;
    }


    /**
     * Returns "女" only when gender is 2, and "男" in every other case, including the unset value 0.
     */
    public String getGenderName() {
        return gender == 2 ? "女" : "男";
    }

    /**
     * Uses the same single test as getGenderName. Gender 2 gives "她", and anything else gives "他".
     */
    public String getGenderHe() {
        return gender == 2 ? "她" : "他";
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsFans() {
        return isFans;
    }

    public String getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(String transferTime) {
        this.transferTime = transferTime;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHomeLevelIcon() {
        return homeLevelIcon;
    }

    public void setHomeLevelIcon(String homeLevelIcon) {
        this.homeLevelIcon = homeLevelIcon;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraises() {
        return praises;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public int getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(int portfolio) {
        this.portfolio = portfolio;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBanDay() {
        return banDay;
    }

    public void setBanDay(int banDay) {
        this.banDay = banDay;
    }

    public int getCharms() {
        return charms;
    }

    public void setCharms(int charms) {
        this.charms = charms;
    }

    /**
     * Returns the full long value. Storing it in an int would cut off counts above
     * Integer.MAX_VALUE.
     */
    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    /**
     * Returns the stored icon string. getNewLevelIcon ignores this field and builds its path from
     * level alone.
     */
    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    /**
     * Builds the address by joining a fixed image-path prefix, the level number, ".png" and a
     * query that asks for a width of 100 and quality 30. For example, level 12 gives a path ending
     * in "12.png" followed by that query. An unset level still yields "0.png", never null.
     */
    public String getNewLevelIcon() {
        return "https://cdn.example/app/level/homeicon/" + level + ".png?x-oss-process=image/resize,w_100/quality,Q_30";
    }

    /**
     * Derives its result from liveId, not from the liveUrl field. For example, liveId 4021 gives
     * "4021", and the default 0 gives "0". The result is never null.
     */
    public String getLiveUrl() {
        return String.valueOf(getLiveId());
    }

    /**
     * The stored value is not what getLiveUrl returns. Set liveId to change that result.
     */
    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    /**
     * Returns the curseUrl field. courseUrl has its own separate getter.
     */
    public String getCurseUrl() {
        return curseUrl;
    }

    public void setCurseUrl(String curseUrl) {
        this.curseUrl = curseUrl;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public String getRecommendIntroduction() {
        return recommendIntroduction;
    }

    public void setRecommendIntroduction(String recommendIntroduction) {
        this.recommendIntroduction = recommendIntroduction;
    }

    public String getRecommendShareUrl() {
        return recommendShareUrl;
    }

    public void setRecommendShareUrl(String recommendShareUrl) {
        this.recommendShareUrl = recommendShareUrl;
    }

    public int getCanReceiveDailyGreetings() {
        return canReceiveDailyGreetings;
    }

    public void setCanReceiveDailyGreetings(int canReceiveDailyGreetings) {
        this.canReceiveDailyGreetings = canReceiveDailyGreetings;
    }

    public int getSimilarityPercentage() {
        return similarityPercentage;
    }

    public void setSimilarityPercentage(int similarityPercentage) {
        this.similarityPercentage = similarityPercentage;
    }

    public int getDayExp() {
        return dayExp;
    }

    public void setDayExp(int dayExp) {
        this.dayExp = dayExp;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }


    public int getPhotoWallNumber() {
        return photoWallNumber;
    }

    public void setPhotoWallNumber(int photoWallNumber) {
        this.photoWallNumber = photoWallNumber;
    }

    public String getIsBindInvitedCode() {
        return isBindInvitedCode;
    }

    public void setIsBindInvitedCode(String isBindInvitedCode) {
        this.isBindInvitedCode = isBindInvitedCode;
    }

    public int getDisRecommend() {
        return disRecommend;
    }

    public void setDisRecommend(int disRecommend) {
        this.disRecommend = disRecommend;
    }

    public int getImSimSetting() {
        return imSimSetting;
    }

    public void setImSimSetting(int imSimSetting) {
        this.imSimSetting = imSimSetting;
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(int noDisturb) {
        this.noDisturb = noDisturb;
    }

    public int getIsBindWechat() {
        return isBindWechat;
    }

    public void setIsBindWechat(int isBindWechat) {
        this.isBindWechat = isBindWechat;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * A static accessor for the same CREATOR instance that the Android framework reads directly.
     */
    public static Creator<UserInfoBean> getCREATOR() {
        return CREATOR;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public String toString() {
        // Prints a fixed subset of the fields for logging. Fields such as age, friends,
        // flowersTotal and everything declared after identity do not appear. nickname is printed
        // raw, so line breaks show up if getNickname has not yet cleaned them. Lists appear
        // through their own toString.
        return "UserInfoBean{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", introduction='" + introduction + '\'' +
                ", birthday='" + birthday + '\'' +
                ", ageTag='" + ageTag + '\'' +
                ", zodiac='" + zodiac + '\'' +
                ", constellation='" + constellation + '\'' +
                ", interestTags=" + interestTags +
                ", commonInterestTags=" + commonInterestTags +
                ", photoWall=" + photoWall +
                ", cityAdcode=" + cityAdcode +
                ", cityName='" + cityName + '\'' +
                ", currentCityAdcode=" + currentCityAdcode +
                ", currentCity='" + currentCity + '\'' +
                ", flowers=" + flowers +
                ", fans=" + fans +
                ", follows=" + follows +
                ", groups=" + groups +
                ", works=" + works +
                ", pays=" + pays +
                ", isFollow=" + isFollow +
                ", isFans=" + isFans +
                ", phone='" + phone + '\'' +
                ", isBindInvitedCode='" + isBindInvitedCode + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", bgImg='" + bgImg + '\'' +
                ", levelIcon='" + levelIcon + '\'' +
                ", recommendShareUrl='" + recommendShareUrl + '\'' +
                ", type=" + type +
                ", isPraise=" + isPraise +
                ", praises=" + praises +
                ", status=" + status +
                ", banDay=" + banDay +
                ", isLive=" + isLive +
                ", homeLevelIcon=" + homeLevelIcon +
                ", liveUrl=" + liveUrl +
                ", courseUrl=" + curseUrl +
                ", recommendIntroduction=" + recommendIntroduction +
                ", canReceiveDailyGreetings=" + canReceiveDailyGreetings +
                ", similarityPercentage=" + similarityPercentage +
                ", dayExp=" + dayExp +
                ", qrUrl=" + qrUrl +
                ", show_type=" + showType +
                ", imSimSetting=" + imSimSetting +
                ", photoWallNumber=" + photoWallNumber +
                ", disRecommend=" + disRecommend +
                ", isBindWechat=" + isBindWechat +
                ", charms=" + charms +
                ", points=" + points +
                "role=" + role +
                "identity=" + identity +
                "}";
    }

    /**
     * Reads the boolean field directly. In the parcel this value travels as an int.
     */
    public boolean isVip() {
        return isVip;
    }

    /**
     * The name drops the "is" prefix, while the getter keeps it as isVip.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    public int getInvisibleVisit() {
        return invisibleVisit;
    }

    public void setInvisibleVisit(int invisibleVisit) {
        this.invisibleVisit = invisibleVisit;
    }

    public int getInvisibleFollow() {
        return invisibleFollow;
    }

    public void setInvisibleFollow(int invisibleFollow) {
        this.invisibleFollow = invisibleFollow;
    }

    public int getInvisibleFans() {
        return invisibleFans;
    }

    public void setInvisibleFans(int invisibleFans) {
        this.invisibleFans = invisibleFans;
    }

    public int getInvisibleGroup() {
        return invisibleGroup;
    }

    public void setInvisibleGroup(int invisibleGroup) {
        this.invisibleGroup = invisibleGroup;
    }

    public int getInvisibleCharm() {
        return invisibleCharm;
    }

    public void setInvisibleCharm(int invisibleCharm) {
        this.invisibleCharm = invisibleCharm;
    }

    public int getInvisibleHorn() {
        return invisibleHorn;
    }

    public void setInvisibleHorn(int invisibleHorn) {
        this.invisibleHorn = invisibleHorn;
    }

    public int getIsCountrymen() {
        return isCountrymen;
    }

    public void setIsCountrymen(int isCountrymen) {
        this.isCountrymen = isCountrymen;
    }

    public int getIsSoldier() {
        return isSoldier;
    }

    public void setIsSoldier(int isSoldier) {
        this.isSoldier = isSoldier;
    }

    public int getIsEducatedYouth() {
        return isEducatedYouth;
    }

    public void setIsEducatedYouth(int isEducatedYouth) {
        this.isEducatedYouth = isEducatedYouth;
    }

    public List<SoliderListBean> getSoliderList() {
        return soliderList;
    }

    public void setSoliderList(List<SoliderListBean> soliderList) {
        this.soliderList = soliderList;
    }

    public List<CountryListBean> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<CountryListBean> countryList) {
        this.countryList = countryList;
    }

    /**
     * This number is also the source of getLiveUrl's text.
     */
    public int getLiveId() {
        return liveId;
    }

    /**
     * Setting this also changes what getLiveUrl returns.
     */
    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }


    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getShow_certificate() {
        return show_certificate;
    }

    public void setShow_certificate(int show_certificate) {
        this.show_certificate = show_certificate;
    }

    public String getCertificateShareUrl() {
        return certificateShareUrl;
    }

    public void setCertificateShareUrl(String certificateShareUrl) {
        this.certificateShareUrl = certificateShareUrl;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getFreeMinutes() {
        return freeMinutes;
    }

    public void setFreeMinutes(int freeMinutes) {
        this.freeMinutes = freeMinutes;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getRedVisitor() {
        return redVisitor;
    }

    public void setRedVisitor(int redVisitor) {
        this.redVisitor = redVisitor;
    }

    public int getHornNum() {
        return hornNum;
    }

    public void setHornNum(int hornNum) {
        this.hornNum = hornNum;
    }

    public int getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(int realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public int getBlindDateRealNameAuth() {
        return blindDateRealNameAuth;
    }

    public void setBlindDateRealNameAuth(int blindDateRealNameAuth) {
        this.blindDateRealNameAuth = blindDateRealNameAuth;
    }

    public int getIslandAge() {
        return islandAge;
    }

    public void setIslandAge(int islandAge) {
        this.islandAge = islandAge;
    }

    public int getContinuityIslandDay() {
        return continuityIslandDay;
    }

    public void setContinuityIslandDay(int continuityIslandDay) {
        this.continuityIslandDay = continuityIslandDay;
    }

    public int getIsShowLandAge() {
        return isShowLandAge;
    }

    public void setIsShowLandAge(int isShowLandAge) {
        this.isShowLandAge = isShowLandAge;
    }

    public int getIsSetPayPassword() {
        return isSetPayPassword;
    }

    public void setIsSetPayPassword(int isSetPayPassword) {
        this.isSetPayPassword = isSetPayPassword;
    }

    public int getIsCommunityRecommend() {
        return isCommunityRecommend;
    }

    public void setIsCommunityRecommend(int isCommunityRecommend) {
        this.isCommunityRecommend = isCommunityRecommend;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public List<InviteAvatarBean> getInvite_img() {
        return invite_img;
    }

    public void setInvite_img(List<InviteAvatarBean> invite_img) {
        this.invite_img = invite_img;
    }

    public int getIs_ab() {
        return is_ab;
    }

    public void setIs_ab(int is_ab) {
        this.is_ab = is_ab;
    }

    public int getIs_answer() {
        return is_answer;
    }

    public void setIs_answer(int is_answer) {
        this.is_answer = is_answer;
    }

    public int getInvisibleCreateGroup() {
        return invisibleCreateGroup;
    }

    public void setInvisibleCreateGroup(int invisibleCreateGroup) {
        this.invisibleCreateGroup = invisibleCreateGroup;
    }

    public int getShowNewTask() {
        return showNewTask;
    }

    public void setShowNewTask(int showNewTask) {
        this.showNewTask = showNewTask;
    }

    public int getUserRecommendDatagrand() {
        return userRecommendDatagrand;
    }

    public void setUserRecommendDatagrand(int userRecommendDatagrand) {
        this.userRecommendDatagrand = userRecommendDatagrand;
    }

    public int getGoBindWechat() {
        return goBindWechat;
    }

    public void setGoBindWechat(int goBindWechat) {
        this.goBindWechat = goBindWechat;
    }

    public int getMakeFriendStatus() {
        return makeFriendStatus;
    }

    public void setMakeFriendStatus(int makeFriendStatus) {
        this.makeFriendStatus = makeFriendStatus;
    }

    public int getVipNicknameColor() {
        return vipNicknameColor;
    }

    public void setVipNicknameColor(int vipNicknameColor) {
        this.vipNicknameColor = vipNicknameColor;
    }

    public int getProfileAd() {
        return profileAd;
    }

    public void setProfileAd(int profileAd) {
        this.profileAd = profileAd;
    }

    public int getOperationMessage() {
        return operationMessage;
    }

    public void setOperationMessage(int operationMessage) {
        this.operationMessage = operationMessage;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Also changes the path built by getNewLevelIcon, because that method reads this field on each
     * call.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getDayRecommend() {
        return dayRecommend;
    }

    public void setDayRecommend(int dayRecommend) {
        this.dayRecommend = dayRecommend;
    }

    public int getPubWorkStatus() {
        return pubWorkStatus;
    }

    public void setPubWorkStatus(int pubWorkStatus) {
        this.pubWorkStatus = pubWorkStatus;
    }

    public int getIsEditor() {
        return isEditor;
    }

    public void setIsEditor(int isEditor) {
        this.isEditor = isEditor;
    }

    public String getIsEditorImage() {
        return isEditorImage;
    }

    public void setIsEditorImage(String isEditorImage) {
        this.isEditorImage = isEditorImage;
    }

    public String getInvitedUid() {
        return invitedUid;
    }

    public void setInvitedUid(String invitedUid) {
        this.invitedUid = invitedUid;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getLiveRealNameAuth() {
        return liveRealNameAuth;
    }

    public void setLiveRealNameAuth(int liveRealNameAuth) {
        this.liveRealNameAuth = liveRealNameAuth;
    }

    public int getIsSubWechat() {
        return isSubWechat;
    }

    public void setIsSubWechat(int isSubWechat) {
        this.isSubWechat = isSubWechat;
    }

    public int getWealth() {
        return wealth;
    }

    public void setWealth(int wealth) {
        this.wealth = wealth;
    }

    public int getInvisibleWealth() {
        return invisibleWealth;
    }

    public void setInvisibleWealth(int invisibleWealth) {
        this.invisibleWealth = invisibleWealth;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getForbiddenTalk() {
        return forbiddenTalk;
    }

    public void setForbiddenTalk(int forbiddenTalk) {
        this.forbiddenTalk = forbiddenTalk;
    }

    public int getKtvSupertube() {
        return ktvSupertube;
    }

    public void setKtvSupertube(int ktvSupertube) {
        this.ktvSupertube = ktvSupertube;
    }

    public int getWechatOfficialNotify() {
        return wechatOfficialNotify;
    }

    public void setWechatOfficialNotify(int wechatOfficialNotify) {
        this.wechatOfficialNotify = wechatOfficialNotify;
    }

    public int getInvisibleAd() {
        return invisibleAd;
    }

    public void setInvisibleAd(int invisibleAd) {
        this.invisibleAd = invisibleAd;
    }

    public int getInvisiblePhoto() {
        return invisiblePhoto;
    }

    public void setInvisiblePhoto(int invisiblePhoto) {
        this.invisiblePhoto = invisiblePhoto;
    }

    public int getPhotoWallSee() {
        return photoWallSee;
    }

    public void setPhotoWallSee(int photoWallSee) {
        this.photoWallSee = photoWallSee;
    }

    /**
     * Returns the raw text unchanged. Testing any single permission position is left to the
     * caller.
     */
    public String getEditorsPermissionBit() {
        return editorsPermissionBit;
    }

    public void setEditorsPermissionBit(String editorsPermissionBit) {
        this.editorsPermissionBit = editorsPermissionBit;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public int getProfileStyle() {
        return profileStyle;
    }

    public void setProfileStyle(int profileStyle) {
        this.profileStyle = profileStyle;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public int getGiftWall() {
        return giftWall;
    }

    public void setGiftWall(int giftWall) {
        this.giftWall = giftWall;
    }

    public int getGiftWallNum() {
        return giftWallNum;
    }

    public void setGiftWallNum(int giftWallNum) {
        this.giftWallNum = giftWallNum;
    }
    public int getEditorRole() {
        return editorRole;
    }

    public void setEditorRole(int editorRole) {
        this.editorRole = editorRole;
    }

    public int getDataRealNameAuth() {
        return dataRealNameAuth;
    }

    public void setDataRealNameAuth(int dataRealNameAuth) {
        this.dataRealNameAuth = dataRealNameAuth;
    }

    public int getFlowersNum() {
        return flowersNum;
    }

    public void setFlowersNum(int flowersNum) {
        this.flowersNum = flowersNum;
    }

    public AvatarStatus getAvatarStatus() {
        return avatarStatus;
    }

    public void setAvatarStatus(AvatarStatus avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public WealthLevelInfo getWealthLevelInfo() {
        return wealthLevelInfo;
    }

    public void setWealthLevelInfo(WealthLevelInfo wealthLevelInfo) {
        this.wealthLevelInfo = wealthLevelInfo;
    }

    public WealthLevelInfo getCharmsLevelInfo() {
        return charmsLevelInfo;
    }

    public void setCharmsLevelInfo(WealthLevelInfo charmsLevelInfo) {
        this.charmsLevelInfo = charmsLevelInfo;
    }

    /**
     * The getter keeps the "is" prefix, while the setter is named setTastingGroup.
     */
    public boolean isTastingGroup() {
        return isTastingGroup;
    }

    public void setTastingGroup(boolean tastingGroup) {
        isTastingGroup = tastingGroup;
    }

    public int getHornBirthdayNotice() {
        return hornBirthdayNotice;
    }

    public void setHornBirthdayNotice(int hornBirthdayNotice) {
        this.hornBirthdayNotice = hornBirthdayNotice;
    }

    public int getGroupBirthdayNotice() {
        return groupBirthdayNotice;
    }

    public void setGroupBirthdayNotice(int groupBirthdayNotice) {
        this.groupBirthdayNotice = groupBirthdayNotice;
    }

    public int getHideCharmStatus() {
        return hideCharmStatus;
    }

    public void setHideCharmStatus(int hideCharmStatus) {
        this.hideCharmStatus = hideCharmStatus;
    }

    public int getFarmGameNotice() {
        return farmGameNotice;
    }

    public void setFarmGameNotice(int farmGameNotice) {
        this.farmGameNotice = farmGameNotice;
    }

    public int getIsDefaultAvatar() {
        return isDefaultAvatar;
    }

    public void setIsDefaultAvatar(int isDefaultAvatar) {
        this.isDefaultAvatar = isDefaultAvatar;
    }

    public int getChatBox() {
        return chatBox;
    }

    public void setChatBox(int chatBox) {
        this.chatBox = chatBox;
    }

    /**
     * Returns the stored object directly. It is reconstructed by Java deserialization when the
     * bean comes from a parcel.
     */
    public AbConfigBean getABConfig() {
        return ABConfig;
    }

    public void setABConfig(AbConfigBean ABConfig) {
        this.ABConfig = ABConfig;
    }

    public int getVisitorNumber() {
        return visitorNumber;
    }

    public void setVisitorNumber(int visitorNumber) {
        this.visitorNumber = visitorNumber;
    }

    public List<UserRankInfoBean> getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(List<UserRankInfoBean> rankInfo) {
        this.rankInfo = rankInfo;
    }

    public int getLiveOfficial() {
        return liveOfficial;
    }

    public void setLiveOfficial(int liveOfficial) {
        this.liveOfficial = liveOfficial;
    }

    public int getLiveBonus() {
        return liveBonus;
    }

    public void setLiveBonus(int liveBonus) {
        this.liveBonus = liveBonus;
    }

    public int getLiveHd() {
        return liveHd;
    }

    public void setLiveHd(int liveHd) {
        this.liveHd = liveHd;
    }

    public int getCharmNotice() {
        return charmNotice;
    }

    public void setCharmNotice(int charmNotice) {
        this.charmNotice = charmNotice;
    }

    public int getMakeFriendSurveyPop() {
        return makeFriendSurveyPop;
    }

    public void setMakeFriendSurveyPop(int makeFriendSurveyPop) {
        this.makeFriendSurveyPop = makeFriendSurveyPop;
    }

    public int getRegisterSevenDayPop() {
        return registerSevenDayPop;
    }

    public void setRegisterSevenDayPop(int registerSevenDayPop) {
        this.registerSevenDayPop = registerSevenDayPop;
    }

    public int getVisitorLookPop() {
        return visitorLookPop;
    }

    public void setVisitorLookPop(int visitorLookPop) {
        this.visitorLookPop = visitorLookPop;
    }

    public String getSourceVersion() {
        return sourceVersion;
    }

    public void setSourceVersion(String sourceVersion) {
        this.sourceVersion = sourceVersion;
    }

    public int getVisitors() {
        return visitors;
    }

    public void setVisitors(int visitors) {
        this.visitors = visitors;
    }

    /**
     * Returns the stored list reference. After a parcel round trip this is a newly built list of
     * strings.
     */
    public List<String> getVipRollMsg() {
        return vipRollMsg;
    }

    public void setVipRollMsg(List<String> vipRollMsg) {
        this.vipRollMsg = vipRollMsg;
    }

    public int getAutoSendFlower() {
        return autoSendFlower;
    }

    public void setAutoSendFlower(int autoSendFlower) {
        this.autoSendFlower = autoSendFlower;
    }

    public int getGroupBonusCheckActive() {
        return groupBonusCheckActive;
    }

    public void setGroupBonusCheckActive(int groupBonusCheckActive) {
        this.groupBonusCheckActive = groupBonusCheckActive;
    }

    public int getBlindButtonGuide() {
        return blindButtonGuide;
    }

    public void setBlindButtonGuide(int blindButtonGuide) {
        this.blindButtonGuide = blindButtonGuide;
    }

    public int getLatelyChatGroup() {
        return latelyChatGroup;
    }

    public void setLatelyChatGroup(int latelyChatGroup) {
        this.latelyChatGroup = latelyChatGroup;
    }

    public boolean isIs6400CommunityAbTest() {
        return is6400CommunityAbTest;
    }

    public void setIs6400CommunityAbTest(boolean is6400CommunityAbTest) {
        this.is6400CommunityAbTest = is6400CommunityAbTest;
    }

    public boolean isIs5900CommunityTabAbTest() {
        return is5900CommunityTabAbTest;
    }

    public void setIs5900CommunityTabAbTest(boolean is5900CommunityTabAbTest) {
        this.is5900CommunityTabAbTest = is5900CommunityTabAbTest;
    }

    public boolean isIs6000CommunityArticleAbTest() {
        return is6000CommunityArticleAbTest;
    }

    public void setIs6000CommunityArticleAbTest(boolean is6000CommunityArticleAbTest) {
        this.is6000CommunityArticleAbTest = is6000CommunityArticleAbTest;
    }

    public int getIsRecentChat() {
        return isRecentChat;
    }

    public void setIsRecentChat(int isRecentChat) {
        this.isRecentChat = isRecentChat;
    }

    public FriendPurposeBean getIntention() {
        return intention;
    }

    public void setIntention(FriendPurposeBean intention) {
        this.intention = intention;
    }

    public int getAutoRecFlower() {
        return autoRecFlower;
    }

    public void setAutoRecFlower(int autoRecFlower) {
        this.autoRecFlower = autoRecFlower;
    }

    public String getHomeLevelImg() {
        return homeLevelImg;
    }

    public void setHomeLevelImg(String homeLevelImg) {
        this.homeLevelImg = homeLevelImg;
    }

    public int getVisitorGuide() {
        return visitorGuide;
    }

    public void setVisitorGuide(int visitorGuide) {
        this.visitorGuide = visitorGuide;
    }

    public List<MineBlindBoxRewardBean> getNameTag() {
        return nameTag;
    }

    public void setNameTag(List<MineBlindBoxRewardBean> nameTag) {
        this.nameTag = nameTag;
    }

    /**
     * Not parceled, so on a bean created through CREATOR this returns null.
     */
    public List<MedalHomeBean.MedalsBean> getMedals_show() {
        return medals_show;
    }

    public void setMedals_show(List<MedalHomeBean.MedalsBean> medals_show) {
        this.medals_show = medals_show;
    }

    public int getGiftWallImg() {
        return giftWallImg;
    }

    public void setGiftWallImg(int giftWallImg) {
        this.giftWallImg = giftWallImg;
    }

    public UserRankTopInfoV6230Bean getUserRankTopInfo() {
        return userRankTopInfo;
    }

    public void setUserRankTopInfo(UserRankTopInfoV6230Bean userRankTopInfo) {
        this.userRankTopInfo = userRankTopInfo;
    }

    public UserChumBean getChum() {
        return chum;
    }

    public void setChum(UserChumBean chum) {
        this.chum = chum;
    }

    public int getIsSetTeenagerPwd() {
        return isSetTeenagerPwd;
    }

    public void setIsSetTeenagerPwd(int isSetTeenagerPwd) {
        this.isSetTeenagerPwd = isSetTeenagerPwd;
    }

    public int getTeenagerMode() {
        return teenagerMode;
    }

    public void setTeenagerMode(int teenagerMode) {
        this.teenagerMode = teenagerMode;
    }

    public int getVipBeOutBanner() {
        return vipBeOutBanner;
    }

    public void setVipBeOutBanner(int vipBeOutBanner) {
        this.vipBeOutBanner = vipBeOutBanner;
    }

    public int getVipOutBanner() {
        return vipOutBanner;
    }

    public void setVipOutBanner(int vipOutBanner) {
        this.vipOutBanner = vipOutBanner;
    }

    public int getVipBeOutPop() {
        return vipBeOutPop;
    }

    public void setVipBeOutPop(int vipBeOutPop) {
        this.vipBeOutPop = vipBeOutPop;
    }

    public int getVipOutPop() {
        return vipOutPop;
    }

    public void setVipOutPop(int vipOutPop) {
        this.vipOutPop = vipOutPop;
    }

    public int getVipOpenPop() {
        return vipOpenPop;
    }

    public void setVipOpenPop(int vipOpenPop) {
        this.vipOpenPop = vipOpenPop;
    }

    public UserUnpaidOrderBean getBePayOrder() {
        return bePayOrder;
    }

    public void setBePayOrder(UserUnpaidOrderBean bePayOrder) {
        this.bePayOrder = bePayOrder;
    }

    public int getPkFreeNumber() {
        return pkFreeNumber;
    }

    public void setPkFreeNumber(int pkFreeNumber) {
        this.pkFreeNumber = pkFreeNumber;
    }

    public int getIsPopularity() {
        return isPopularity;
    }

    public void setIsPopularity(int isPopularity) {
        this.isPopularity = isPopularity;
    }

    public List<LiveBeforeBean.TagListBean> getLiveTags() {
        return liveTags;
    }

    public void setLiveTags(List<LiveBeforeBean.TagListBean> liveTags) {
        this.liveTags = liveTags;
    }

    /**
     * The value travels through the parcel as an int, 1 or 0.
     */
    public boolean isHasBlindDateInfo() {
        return hasBlindDateInfo;
    }

    public void setHasBlindDateInfo(boolean hasBlindDateInfo) {
        this.hasBlindDateInfo = hasBlindDateInfo;
    }

    public boolean isUnlockBlindDateInfo() {
        return unlockBlindDateInfo;
    }

    public void setUnlockBlindDateInfo(boolean unlockBlindDateInfo) {
        this.unlockBlindDateInfo = unlockBlindDateInfo;
    }

    public int getUnlockBlindDateInfoCost() {
        return unlockBlindDateInfoCost;
    }

    public void setUnlockBlindDateInfoCost(int unlockBlindDateInfoCost) {
        this.unlockBlindDateInfoCost = unlockBlindDateInfoCost;
    }

    public MoodBean getMood() {
        return mood;
    }

    public void setMood(MoodBean mood) {
        this.mood = mood;
    }

    public int getVipPhotoPop() {
        return vipPhotoPop;
    }

    public void setVipPhotoPop(int vipPhotoPop) {
        this.vipPhotoPop = vipPhotoPop;
    }

    public int getVipCharmAPop() {
        return vipCharmAPop;
    }

    public void setVipCharmAPop(int vipCharmAPop) {
        this.vipCharmAPop = vipCharmAPop;
    }

    public int getVipCharmBPop() {
        return vipCharmBPop;
    }

    public void setVipCharmBPop(int vipCharmBPop) {
        this.vipCharmBPop = vipCharmBPop;
    }

    public int getPopularityBanner() {
        return popularityBanner;
    }

    public void setPopularityBanner(int popularityBanner) {
        this.popularityBanner = popularityBanner;
    }

    public int getAim() {
        return aim;
    }

    public void setAim(int aim) {
        this.aim = aim;
    }

    public int getBlindDateAuthStatus() {
        return blindDateAuthStatus;
    }

    public void setBlindDateAuthStatus(int blindDateAuthStatus) {
        this.blindDateAuthStatus = blindDateAuthStatus;
    }

    public UserDataScoreBean getDataScore() {
        return dataScore;
    }

    public void setDataScore(UserDataScoreBean dataScore) {
        this.dataScore = dataScore;
    }

    public String getInterestHobby() {
        return interestHobby;
    }

    public void setInterestHobby(String interestHobby) {
        this.interestHobby = interestHobby;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getZodiacIcon() {
        return zodiacIcon;
    }

    public void setZodiacIcon(String zodiacIcon) {
        this.zodiacIcon = zodiacIcon;
    }

    /**
     * Not written to the parcel, so a rebuilt copy returns null here.
     */
    public AvatarDecoration getAvatarDecoration() {
        return avatarDecoration;
    }

    public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
    }

    public int getAgeSecrecy() {
        return ageSecrecy;
    }

    public void setAgeSecrecy(int ageSecrecy) {
        this.ageSecrecy = ageSecrecy;
    }

    public BackgroundDecorationBean getBackgroundDecoration() {
        return backgroundDecoration;
    }

    public void setBackgroundDecoration(BackgroundDecorationBean backgroundDecoration) {
        this.backgroundDecoration = backgroundDecoration;
    }

    public ProfileDecoration getProfileDecoration() {
        return profileDecoration;
    }

    public void setProfileDecoration(ProfileDecoration profileDecoration) {
        this.profileDecoration = profileDecoration;
    }


    public int getIsNewDecoration() {
        return isNewDecoration;
    }

    /**
     * Assigns the argument directly, with no validation of the 0 or 1 values.
     */
    public void setIsNewDecoration(int newDecoration) {
        isNewDecoration = newDecoration;
    }

    public MessageDecoration getMessageDecoration() {
        return messageDecoration;
    }

    public void setMessageDecoration(MessageDecoration messageDecoration) {
        this.messageDecoration = messageDecoration;
    }

    public String getFandomName() {
        return fandomName;
    }

    public void setFandomName(String fandomName) {
        this.fandomName = fandomName;
    }

    public int getFandomLevel() {
        return fandomLevel;
    }

    public void setFandomLevel(int fandomLevel) {
        this.fandomLevel = fandomLevel;
    }

    public GuardBean getGuard() {
        return guard;
    }

    public void setGuard(GuardBean guard) {
        this.guard = guard;
    }

    public int getAvatarQuality() {
        return avatarQuality;
    }

    public void setAvatarQuality(int avatarQuality) {
        this.avatarQuality = avatarQuality;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelNextName() {
        return levelNextName;
    }

    public void setLevelNextName(String levelNextName) {
        this.levelNextName = levelNextName;
    }

    /**
     * A plain count, separate from the medals_show list. Neither one is parceled.
     */
    public int getMedals() {
        return medals;
    }

    public void setMedals(int medals) {
        this.medals = medals;
    }

    public int getNewCharm() {
        return newCharm;
    }

    public void setNewCharm(int newCharm) {
        this.newCharm = newCharm;
    }

    /**
     * Accessor for the boolean isBirthday field. getBirthday returns the birthday string, which is
     * a different value.
     */
    public boolean isBirthday() {
        return isBirthday;
    }

    /**
     * The name uses the "Is" prefix to avoid clashing with setBirthday(String).
     */
    public void setIsBirthday(boolean birthday) {
        isBirthday = birthday;
    }

    public String getBirthdayJumpUrl() {
        return birthdayJumpUrl;
    }

    public void setBirthdayJumpUrl(String birthdayJumpUrl) {
        this.birthdayJumpUrl = birthdayJumpUrl;
    }

    public int getAvatarScorePop() {
        return avatarScorePop;
    }

    public void setAvatarScorePop(int avatarScorePop) {
        this.avatarScorePop = avatarScorePop;
    }

    public AmbassadorUserBean getAmbassador() {
        return ambassador;
    }

    public void setAmbassador(AmbassadorUserBean ambassador) {
        this.ambassador = ambassador;
    }

    public List<String> getCharacters() {
        return characters;
    }

    public void setCharacters(List<String> characters) {
        this.characters = characters;
    }

    public int getLocalDynamicOfAB() {
        return localDynamicOfAB;
    }

    public void setLocalDynamicOfAB(int localDynamicOfAB) {
        this.localDynamicOfAB = localDynamicOfAB;
    }

    public UserWelcomeDecorationBean getWelcomeDecoration() {
        return welcomeDecoration;
    }

    public void setWelcomeDecoration(UserWelcomeDecorationBean welcomeDecoration) {
        this.welcomeDecoration = welcomeDecoration;
    }

    /**
     * Parceled after lockMedals, even though this getter comes first in the class.
     */
    public int getFateBoxPop() {
        return fateBoxPop;
    }

    public int getLockMedals() {
        return lockMedals;
    }

    public void setLockMedals(int lockMedals) {
        this.lockMedals = lockMedals;
    }

    public void setFateBoxPop(int fateBoxPop) {
        this.fateBoxPop = fateBoxPop;
    }
    public int getHidePetStatus() {
        return hidePetStatus;
    }

    public void setHidePetStatus(int hidePetStatus) {
        this.hidePetStatus = hidePetStatus;
    }

    public int getIsHello() {
        return isHello;
    }

    public void setIsHello(int isHello) {
        this.isHello = isHello;
    }
    public int getLiveQuitAutoWindow() {
        return liveQuitAutoWindow;
    }

    public void setLiveQuitAutoWindow(int liveQuitAutoWindow) {
        this.liveQuitAutoWindow = liveQuitAutoWindow;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getMatchPercentage() {
        return matchPercentage;
    }

    public void setMatchPercentage(int matchPercentage) {
        this.matchPercentage = matchPercentage;
    }

    public UserFirstRankInfoBean getRankFirstInfo() {
        return rankFirstInfo;
    }

    public void setRankFirstInfo(UserFirstRankInfoBean rankFirstInfo) {
        this.rankFirstInfo = rankFirstInfo;
    }

    public String getVipTitleLabel() {
        return vipTitleLabel;
    }

    public void setVipTitleLabel(String vipTitleLabel) {
        this.vipTitleLabel = vipTitleLabel;
    }

    public int getIsHighRisk() {
        return isHighRisk;
    }

    public void setIsHighRisk(int isHighRisk) {
        this.isHighRisk = isHighRisk;
    }

    public int getIsFingerprint() {
        return isFingerprint;
    }

    public void setIsFingerprint(int isFingerprint) {
        this.isFingerprint = isFingerprint;
    }

    public int getRicheRiskPop() {
        return richeRiskPop;
    }

    public void setRicheRiskPop(int richeRiskPop) {
        this.richeRiskPop = richeRiskPop;
    }

    public int getRicheWarningPop() {
        return richeWarningPop;
    }

    public void setRicheWarningPop(int richeWarningPop) {
        this.richeWarningPop = richeWarningPop;
    }

    public ZodiacMatchBean getZodiacMatch() {
        return zodiacMatch;
    }

    public void setZodiacMatch(ZodiacMatchBean zodiacMatch) {
        this.zodiacMatch = zodiacMatch;
    }

    public List<UserNameplateBean> getNamePlates() {
        return namePlates;
    }

    public void setNamePlates(List<UserNameplateBean> namePlates) {
        this.namePlates = namePlates;
    }

    public int getLiveApply() {
        return liveApply;
    }

    public void setLiveApply(int liveApply) {
        this.liveApply = liveApply;
    }

    /**
     * The same value can also be reached through the public field, so changes made either way are
     * visible here.
     */
    public String getPlateRights() {
        return plateRights;
    }

    public void setPlateRights(String plateRights) {
        this.plateRights = plateRights;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public int getNewPeopleReportPop() {
        return newPeopleReportPop;
    }

    public void setNewPeopleReportPop(int newPeopleReportPop) {
        this.newPeopleReportPop = newPeopleReportPop;
    }

    public int getBirthdayOutAgePop() {
        return birthdayOutAgePop;
    }

    public void setBirthdayOutAgePop(int birthdayOutAgePop) {
        this.birthdayOutAgePop = birthdayOutAgePop;
    }

    public int getFontOptimizePop() {
        return fontOptimizePop;
    }

    public void setFontOptimizePop(int fontOptimizePop) {
        this.fontOptimizePop = fontOptimizePop;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean carries no file descriptors or other special objects in its
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Emits the fields in one fixed sequence that the Parcel constructor replays. Only fields
        // written here survive a parcel round trip, and any new field must be added at the
        // matching position on both sides.
        dest.writeInt(uid);
        // writeString accepts null, and the reader gets null back for it.
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeString(introduction);
        dest.writeString(birthday);
        dest.writeString(ageTag);
        dest.writeInt(age);
        dest.writeString(zodiac);
        dest.writeString(constellation);
        // A null list is recorded as a negative length. A non-null list writes its size, then each
        // element through that element's own writeToParcel.
        dest.writeTypedList(interestTags);
        dest.writeTypedList(commonInterestTags);
        dest.writeTypedList(photoWall);
        dest.writeInt(cityAdcode);
        dest.writeString(cityName);
        dest.writeInt(currentCityAdcode);
        dest.writeString(currentCity);
        dest.writeInt(flowersTotal);
        dest.writeInt(flowers);
        dest.writeInt(fans);
        dest.writeInt(friends);
        dest.writeInt(follows);
        dest.writeInt(groups);
        dest.writeInt(works);
        dest.writeInt(pays);
        dest.writeInt(noDisturb);
        dest.writeInt(portfolio);
        dest.writeInt(isFollow);
        dest.writeInt(isFans);
        dest.writeInt(isNew);
        dest.writeString(phone);
        dest.writeString(isBindInvitedCode);
        dest.writeString(shareUrl);
        dest.writeString(bgImg);
        dest.writeString(levelIcon);
        dest.writeString(recommendShareUrl);
        dest.writeInt(type);
        dest.writeInt(isPraise);
        dest.writeInt(praises);
        dest.writeInt(status);
        dest.writeInt(banDay);
        dest.writeInt(isLive);
        dest.writeString(homeLevelIcon);
        dest.writeString(liveUrl);
        dest.writeString(curseUrl);
        dest.writeString(courseUrl);
        dest.writeString(recommendIntroduction);
        dest.writeInt(canReceiveDailyGreetings);
        dest.writeInt(similarityPercentage);
        dest.writeInt(dayExp);
        dest.writeString(qrUrl);
        dest.writeInt(showType);
        dest.writeInt(imSimSetting);
        dest.writeInt(photoWallNumber);
        dest.writeInt(disRecommend);
        dest.writeInt(isBindWechat);
        dest.writeInt(charms);
        // Written as a long. The constructor must use readLong at this same step.
        dest.writeLong(points);
        dest.writeString(transferTime);
        dest.writeInt(isCountrymen);
        dest.writeInt(isSoldier);
        dest.writeInt(isEducatedYouth);
        dest.writeTypedList(soliderList);
        dest.writeTypedList(countryList);
        dest.writeInt(show_certificate);
        dest.writeString(certificateShareUrl);
        dest.writeString(inviteCode);
        dest.writeInt(liveId);
        dest.writeInt(isShow);
        dest.writeInt(invisibleVisit);
        dest.writeInt(invisibleFollow);
        dest.writeInt(invisibleFans);
        dest.writeInt(invisibleGroup);
        dest.writeInt(invisibleCharm);
        dest.writeInt(freeMinutes);
        dest.writeLong(endTime);
        // Encodes the boolean as 1 or 0 in a full int.
        dest.writeInt(isVip ? 1 : 0);
        dest.writeInt(isPrivate);
        dest.writeInt(redVisitor);
        dest.writeInt(hornNum);
        dest.writeInt(invisibleHorn);
        dest.writeInt(realNameAuth);
        dest.writeInt(blindDateRealNameAuth);
        dest.writeInt(islandAge);
        dest.writeInt(continuityIslandDay);
        dest.writeInt(isShowLandAge);
        dest.writeInt(isSetPayPassword);
        dest.writeInt(isCommunityRecommend);
        dest.writeInt(money);
        dest.writeInt(invite_count);
        // The invite avatar list is written element by element. Its element type must implement
        // Parcelable.
        dest.writeTypedList(invite_img);
        dest.writeInt(is_ab);
        dest.writeInt(is_answer);
        dest.writeInt(invisibleCreateGroup);
        dest.writeInt(showNewTask);
        dest.writeInt(userRecommendDatagrand);
        dest.writeInt(goBindWechat);
        dest.writeInt(makeFriendStatus);
        dest.writeInt(vipNicknameColor);
        dest.writeInt(profileAd);
        dest.writeInt(operationMessage);
        dest.writeInt(level);
        dest.writeInt(dayRecommend);
        dest.writeInt(pubWorkStatus);
        dest.writeInt(isEditor);
        dest.writeString(isEditorImage);
        dest.writeString(invitedUid);
        dest.writeLong(created_at);
        dest.writeInt(liveRealNameAuth);
        dest.writeInt(isSubWechat);
        dest.writeInt(wealth);
        dest.writeInt(invisibleWealth);
        dest.writeInt(role);
        dest.writeInt(currentVersion);
        dest.writeInt(forbiddenTalk);
        dest.writeInt(ktvSupertube);
        dest.writeInt(localDynamicOfAB);
        dest.writeInt(wechatOfficialNotify);
        dest.writeInt(invisibleAd);
        dest.writeInt(invisiblePhoto);
        dest.writeInt(photoWallSee);
        dest.writeString(editorsPermissionBit);
        dest.writeString(identity);
        dest.writeInt(liveNum);
        dest.writeInt(profileStyle);
        dest.writeString(profession);
        dest.writeString(professionName);
        dest.writeInt(giftWall);
        dest.writeInt(giftWallNum);
        dest.writeInt(editorRole);
        dest.writeInt(dataRealNameAuth);
        dest.writeInt(flowersNum);
        // Records the class name and then the object, passing the caller's flags through. A null
        // avatarStatus is written as a null entry.
        dest.writeParcelable(avatarStatus, flags);
        dest.writeString(remark);
        // Java-serializes the object into the parcel. The runtime class of the value must be
        // Serializable, or this call fails.
        dest.writeSerializable(wealthLevelInfo);
        dest.writeSerializable(charmsLevelInfo);
        // A single byte, 1 or 0, which the constructor reads back with readByte.
        dest.writeByte((byte) (isTastingGroup ? 1 : 0));
        dest.writeInt(hornBirthdayNotice);
        dest.writeInt(groupBirthdayNotice);
        dest.writeInt(hideCharmStatus);
        dest.writeInt(farmGameNotice);
        dest.writeInt(isDefaultAvatar);
        dest.writeInt(chatBox);
        // ABConfig is written by Java serialization, in the same slot the constructor reads it
        // from.
        dest.writeSerializable(ABConfig);
        dest.writeInt(visitorNumber);
        dest.writeTypedList(rankInfo);
        dest.writeInt(liveOfficial);
        dest.writeInt(liveBonus);
        dest.writeInt(liveHd);
        dest.writeInt(charmNotice);
        dest.writeInt(makeFriendSurveyPop);
        dest.writeInt(registerSevenDayPop);
        dest.writeInt(visitorLookPop);
        dest.writeString(sourceVersion);
        dest.writeInt(visitors);
        // Writes a string list. Null is encoded so that the reader returns null.
        dest.writeStringList(vipRollMsg);
        dest.writeInt(autoSendFlower);
        dest.writeInt(groupBonusCheckActive);
        dest.writeInt(blindButtonGuide);
        dest.writeInt(latelyChatGroup);
        // The three community test flags are written as ints in the order 5900, 6000, 6400. This
        // matches the read order, not the declaration order.
        dest.writeInt(is5900CommunityTabAbTest ? 1 : 0);
        dest.writeInt(is6000CommunityArticleAbTest ? 1 : 0);
        dest.writeInt(is6400CommunityAbTest ? 1 : 0);
        dest.writeInt(isRecentChat);
        // Serializes intention between isRecentChat and autoRecFlower.
        dest.writeSerializable(intention);
        dest.writeInt(autoRecFlower);
        dest.writeString(homeLevelImg);
        dest.writeInt(visitorGuide);
        dest.writeTypedList(nameTag);
        dest.writeInt(giftWallImg);
        dest.writeSerializable(userRankTopInfo);
        dest.writeSerializable(chum);
        dest.writeInt(isSetTeenagerPwd);
        dest.writeInt(teenagerMode);
        dest.writeInt(vipBeOutBanner);
        dest.writeInt(vipOutBanner);
        dest.writeInt(vipBeOutPop);
        dest.writeInt(vipOutPop);
        dest.writeInt(vipOpenPop);
        dest.writeSerializable(bePayOrder);
        dest.writeInt(pkFreeNumber);
        dest.writeInt(isPopularity);
        // The live tags are written with their element type's own parcel logic.
        dest.writeTypedList(liveTags);
        dest.writeInt(hasBlindDateInfo ? 1 : 0);
        dest.writeInt(unlockBlindDateInfo ? 1 : 0);
        dest.writeInt(unlockBlindDateInfoCost);
        dest.writeSerializable(mood);
        dest.writeInt(vipPhotoPop);
        dest.writeInt(vipCharmAPop);
        dest.writeInt(vipCharmBPop);
        dest.writeInt(popularityBanner);
        dest.writeInt(aim);
        dest.writeInt(blindDateAuthStatus);
        dest.writeSerializable(dataScore);
        dest.writeString(interestHobby);
        dest.writeString(declaration);
        dest.writeString(zodiacIcon);
        dest.writeInt(ageSecrecy);
        dest.writeTypedList(namePlates);
        dest.writeSerializable(zodiacMatch);
        // The public plateRights field goes here, after zodiacMatch.
        dest.writeString(plateRights);
        // A byte again, paired with the readByte for isBirthday.
        dest.writeByte((byte) (isBirthday ? 1 : 0));
        dest.writeString(birthdayJumpUrl);
        dest.writeInt(avatarScorePop);
        // Writes characters as a string list, which the reader rebuilds with
        // createStringArrayList.
        dest.writeStringList(characters);
        dest.writeSerializable(welcomeDecoration);
        // lockMedals is written before fateBoxPop to match the read side.
        dest.writeInt(lockMedals);
        dest.writeInt(fateBoxPop);
        dest.writeInt(hidePetStatus);
        dest.writeInt(isHello);
        dest.writeInt(liveQuitAutoWindow);
        dest.writeInt(vipLevel);
        dest.writeInt(matchPercentage);
        dest.writeSerializable(rankFirstInfo);
        dest.writeString(vipTitleLabel);
        dest.writeInt(isHighRisk);
        dest.writeInt(isFingerprint);
        dest.writeInt(richeRiskPop);
        dest.writeInt(richeWarningPop);
        dest.writeInt(liveApply);
        dest.writeInt(isLimit);
        dest.writeInt(newPeopleReportPop);
        dest.writeInt(birthdayOutAgePop);
        // The last write. The decoration objects, guard, fandom fields, medals, medals_show,
        // levelName, levelNextName, avatarQuality, newCharm and ambassador are not emitted.
        dest.writeInt(fontOptimizePop);
    }

    /**
     * The factory the Android framework uses to rebuild beans and arrays of beans from a parcel.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the stream in writeToParcel
            // order.
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The framework fills it
            // afterwards.
            return new UserInfoBean[size];
        }
    };

    @Override
    public int hashCode() {
        // Hashes uid alone so that hashCode agrees with equals. Objects.hash wraps uid in a
        // one-element array, giving 31 + uid: uid 5 hashes to 36, and uid 0 hashes to 31.
        return Objects.hash(uid);
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is always equal, so the field comparison is skipped.
        if (this == o) return true;
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // UserInfoBean, even with the same uid.
        if (o == null || getClass() != o.getClass()) return false;
        UserInfoBean that = (UserInfoBean) o;
        // Equality rests on uid alone. Nickname, avatar, counters and every other field are
        // ignored.
        return uid == that.uid;
    }
}
