/*
 * Holds a page of live rooms as ListsBean entries, each carrying a room's host, status, counters
 * and display extras. Entries are filled through setters and public fields, or by
 * covertWithDetail, which copies a LiveDetailBean's values onto an existing entry and returns that
 * same entry. Private fields go through getters and setters, while many newer fields are public
 * and read or written directly. A few getters add fallbacks: getGiftPointNum maps null to "0", and
 * getAvatarsTop3List rebuilds the avatar list through a JSON round trip.
 */
package com.eltaria.bean;

import com.alibaba.fastjson.JSON;
import com.eltaria.base.bean.LiveWishStartRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level container. lists stays null until setLists is called, so callers that iterate
 * getLists() must handle null.
 */
public class LiveListBean implements Serializable {

	private List<ListsBean> lists;

	public List<ListsBean> getLists() {
		return lists;
	}

	public void setLists(List<ListsBean> lists) {
		this.lists = lists;
	}

	/**
	 * One live room entry. It is Serializable, so every non-null field value, including nested
	 * beans and list elements, must also be serializable for Java serialization of an entry to
	 * succeed.
	 */
	public static class ListsBean implements Serializable {
		private String authorUid;
		private String avatar;
		/**
		 * Public, and also reachable through getAvatarDecoration and setAvatarDecoration, which
		 * touch the same field. covertWithDetail fills this field but never liveAvatarDecoration.
		 */
		public AvatarDecoration avatarDecoration;
		public AvatarDecoration liveAvatarDecoration;//直播间头像框
		private String channel;
		private String coverPic;
		private int currentUserRole;
		private int gender;
		private String headPic;
		private int id;
		private InterestBean interest;
		private int interestId;
		private String intro;
		private int isAnchorJoin;
		private int isFollow;
		private int isHerald;
		private int isHide;//是否隐藏 1 = 隐藏
		private int isShow;
		private int liveStatus;
		private String mask;
		private String nickname;
		private int popularity;
		private int praiseNum;
		private String replayUrl;
		private String shareUrl;
		private int startTime;
		private int subNum;
		private LiveTagInfo tagInfo;
		private String title;
		private int uid;
		private int userType;
		private int viewNum;
		private int vipNicknameColor;//用户名昵称显示颜色 1白色 2粉色 3紫色
		private String xiaoELiveUrl;//小鹅直播链接

		/**
		 * Starts as an empty list. setGoodsList and covertWithDetail store the given list
		 * reference as is, so afterwards it may be null and is shared with the source object.
		 */
		public List<LiveGoodsBean> goodsList = new ArrayList<>(); // 商品列表
		/**
		 * Empty by default. covertWithDetail replaces it with the detail bean's own list
		 * reference, so it can become null, and later changes to that list show up here.
		 */
		public List<SeatUserBean> micList  = new ArrayList<>();//麦上列表
		/**
		 * These start as empty strings rather than null, so readers get "" until a value is
		 * assigned.
		 */
		public String liveOfficialImg = "", liveBonusImg = "", luckyBagImg = ""; //直播间的坑位icon
		public LiveDetailBean.LuckyBagInfo luckyBagInfo; //福袋
		public AvatarStatus avatarStatus;//头像框（直播间动态头像外圈效果）
		/**
		 * micMinutesLimit starts at 1, and isCarPlay and isGiftPlay start at 0. The other ints
		 * default to 0. covertWithDetail overwrites all of these except backPackSize.
		 */
		public int  fandomLevel, backPackSize, isCarPlay = 0, isGiftPlay = 0, tycoonIdentity, micMinutes, micMinutesLimit = 1; //micIsFree = 1是免费的，2是按时间扣费
		public int rtmpShadowUid;
		public String firstWelcomeMsg, fandomName, remark; //专属欢迎语
		/**
		 * This is a plain String field, not a setter method. covertWithDetail copies it from the
		 * detail bean's field of the same name, separately from fandomName.
		 */
		public String setFandomName;
		public String recommendIntroduction;
		public LiveWishStartRequest wishStartBean;  //派对心愿列表展示
		public boolean showFandom; //是否显示粉丝团
		public LiveNoticeBean notice; // 公告
		public int watchStatus; // 1 观看中 2 其他房间观看一分钟
		public LiveDetailBean.WatchInfoBean watchInfo; // null则隐藏
		/**
		 * Only reachable through isDramasCard() and setDramasCard(). covertWithDetail leaves it
		 * alone, so a converted entry keeps its earlier value, which is false by default.
		 */
		private boolean isDramasCard = false;//活动专用，只做卡片样式升级，不改直播间
		public String bgImg; // 直播间背景
		public int liveType; // 1 普通直播间 2 场景直播间 3 音乐直播间 4 语聊房
		public List<Integer> programIds; // 看点id
		public int isPc; // 是否是PC推流 0=否 1=是
		public IslandBean groupData;
		/**
		 * Declared as ArrayList so that setAvatars and covertWithDetail can store it directly.
		 * getAvatars exposes it as a List, and getAvatarsTop3List re-parses it from its string
		 * form.
		 */
		public ArrayList<StopScoredEntity> avatars;
		public String giftPointNum;

		/**
		 * This flag, the three below it and luckyBagIdForJoin are not copied by covertWithDetail,
		 * so they keep whatever was assigned directly.
		 */
		public boolean isBirthdayTagLive; // 生日任务直播间
		/**
		 * Public, and also exposed through isParkFansScene() and setParkFansScene(). It defaults
		 * to false.
		 */
		public boolean isParkFansScene = false;
		public boolean isFromLuckyBagJoinFanClub; //是否通过福袋加入粉丝团
		public int luckyBagIdForJoin; //加入粉丝团对应的福袋id

		/**
		 * Overwrites this entry in place from a LiveDetailBean and returns this, so calls can
		 * chain, e.g. new ListsBean().covertWithDetail(detail). Only the fields listed below
		 * change. authorUid, headPic, interest, intro, liveAvatarDecoration, replayUrl,
		 * xiaoELiveUrl, avatarStatus, wishStartBean and programIds keep their values. Lists and
		 * objects are stored by reference, not copied, so this entry and the detail bean share
		 * them afterwards. A null bean throws NullPointerException on the first read.
		 */
		public ListsBean covertWithDetail(LiveDetailBean bean) {
			// Each step reads only from bean and writes one field of this entry, so the order of
			// these assignments does not affect the result.
			setPraiseNum(bean.praiseNum);
			setAvatar(bean.avatar);
			setNickname(bean.nickname);//直播间里面用这个主播名字
			setId(bean.id);
			setLiveStatus(bean.liveStatus);
			setIsFollow(bean.isFollow);
			setChannel(bean.channel);
			setIsHerald(bean.isHerald);
			setUid(bean.uid);
			setTitle(bean.title);
			setCoverPic(bean.coverPic);
			setViewNum(bean.viewNum);
			setPopularity(bean.popularity);
			setStartTime(bean.startTime);
			setShareUrl(bean.shareUrl);
			setIsShow(bean.isShow);
			setAvatarDecoration(bean.avatarDecoration);
			setGroupData(bean.groupData);
			setGiftPointNum(bean.giftPointNum);
			setAvatars(bean.avatars);
			setGoodsList(bean.getGoodsList());
			setTagInfo(bean.getTagInfo());
			setIsHide(bean.isHide());
			setCurrentUserRole(bean.getCurrentUserRole());
			setGender(bean.getGender());//直播间里面用这个gender
			this.liveType = bean.getLiveType();
			this.bgImg = bean.getBgImg();
			this.micList = bean.getMicList();
			this.recommendIntroduction = bean.getRecommendIntroduction();
			this.isCarPlay = bean.getIsCarPlay();
			this.isGiftPlay = bean.getIsGiftPlay();
			this.micMinutes = bean.micMinutes;
			// Turns the detail's micIsFree code into a 0/1 flag. For example, micIsFree 1 gives
			// micMinutesLimit 0, while 2 or any other value, including 0, gives 1.
			this.micMinutesLimit = bean.micIsFree == 1 ? 0 : 1;
			this.fandomLevel = bean.fandomLevel;
			this.fandomName = bean.fandomName;
			this.showFandom = bean.showFandom;
			this.firstWelcomeMsg = bean.firstWelcomeMsg;
			this.notice = bean.notice;
			this.isPc = bean.getIsPc();
			this.setFandomName = bean.setFandomName;
			this.watchStatus = bean.watchStatus;
			this.watchInfo = bean.watchInfo;//后台返回null就隐藏了
			this.luckyBagInfo = bean.luckyBagInfo;
			this.tycoonIdentity = bean.tycoonIdentity;
			return this;
		}

		/**
		 * A holder for an interest category with plain getters and setters. The enclosing entry
		 * stores interestId separately, and no code here keeps that value in step with this
		 * object's id.
		 */
		public static class InterestBean implements Serializable {

			private String bgimage;
			private String color;
			private String createdAt;
			private String icon;
			private int id;
			private int isHot;
			private int isShow;
			private String name;
			private int sort;
			private String updatedAt;

			public String getBgimage() {
				return bgimage;
			}

			public String getColor() {
				return color;
			}

			public String getCreatedAt() {
				return createdAt;
			}

			public String getIcon() {
				return icon;
			}

			public int getId() {
				return id;
			}

			public int getIsHot() {
				return isHot;
			}

			public int getIsShow() {
				return isShow;
			}

			public String getName() {
				return name;
			}

			public int getSort() {
				return sort;
			}

			public String getUpdatedAt() {
				return updatedAt;
			}

			public void setBgimage(String bgimage) {
				this.bgimage = bgimage;
			}

			public void setColor(String color) {
				this.color = color;
			}

			public void setCreatedAt(String createdAt) {
				this.createdAt = createdAt;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setIsHot(int isHot) {
				this.isHot = isHot;
			}

			public void setIsShow(int isShow) {
				this.isShow = isShow;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setSort(int sort) {
				this.sort = sort;
			}

			public void setUpdatedAt(String updatedAt) {
				this.updatedAt = updatedAt;
			}
		}

		public String getAuthorUid() {
			return authorUid;
		}

		public String getAvatar() {
			return avatar;
		}

		public AvatarDecoration getAvatarDecoration() {
			return avatarDecoration;
		}

		public List<StopScoredEntity> getAvatars() {
			return avatars;
		}

		/**
		 * Builds a fresh list by turning avatars into a string and parsing that string back with
		 * fastjson into StopScoredEntity objects. ArrayList.toString() yields "[" plus each
		 * element's toString() joined by ", " plus "]", so the result depends on what
		 * StopScoredEntity.toString() produces. Any exception is printed and the empty list
		 * created first is returned. This covers a NullPointerException when avatars is null, a
		 * parse failure and a failed cast. The parsed list is not trimmed to any size here.
		 */
		public ArrayList<StopScoredEntity> getAvatarsTop3List() {
			ArrayList<StopScoredEntity> mAvatarsTop3List = new ArrayList<>();
			try {
				mAvatarsTop3List = (ArrayList<StopScoredEntity>) JSON.parseArray(avatars.toString(), StopScoredEntity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mAvatarsTop3List;
		}

		public String getChannel() {
			return channel;
		}

		public String getCoverPic() {
			return coverPic;
		}

		public int getCurrentUserRole() {
			return currentUserRole;
		}

		public int getGender() {
			return gender;
		}

		/**
		 * 这个字段没有值的话就是0
		 */
		public String getGiftPointNum() {
			// Only null is replaced. An empty string is returned unchanged, and the stored field
			// itself stays null.
			return giftPointNum == null ? "0" : giftPointNum;
		}

		public List<LiveGoodsBean> getGoodsList() {
			return goodsList;
		}

		public IslandBean getGroupData() {
			return groupData;
		}

		public String getHeadPic() {
			return headPic;
		}

		public int getId() {
			return id;
		}

		public InterestBean getInterest() {
			return interest;
		}

		public int getInterestId() {
			return interestId;
		}

		public String getIntro() {
			return intro;
		}

		public int getIsAnchorJoin() {
			return isAnchorJoin;
		}

		public int getIsFollow() {
			return isFollow;
		}

		public int getIsHerald() {
			return isHerald;
		}

		public int getIsShow() {
			return isShow;
		}

		public AvatarDecoration getLiveAvatarDecoration() {
			return liveAvatarDecoration;
		}

		public int getLiveStatus() {
			return liveStatus;
		}

		public String getMask() {
			return mask;
		}

		public String getNickname() {
			return nickname;
		}

		public int getPopularity() {
			return popularity;
		}

		public int getPraiseNum() {
			return praiseNum;
		}

		public String getReplayUrl() {
			return replayUrl;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public int getStartTime() {
			return startTime;
		}

		public int getSubNum() {
			return subNum;
		}

		public LiveTagInfo getTagInfo() {
			return tagInfo;
		}

		public String getTitle() {
			return title;
		}

		public int getUid() {
			return uid;
		}

		public int getUserType() {
			return userType;
		}

		public int getViewNum() {
			return viewNum;
		}

		public int getVipNicknameColor() {
			return vipNicknameColor;
		}

		public String getXiaoELiveUrl() {
			return xiaoELiveUrl;
		}

		public boolean isDramasCard() {
			return isDramasCard;
		}

		/**
		 * Returns the raw int rather than a boolean, so callers compare it against a specific
		 * value.
		 */
		public int isHide() {
			return isHide;
		}

		public boolean isParkFansScene() {
			return isParkFansScene;
		}

		public void setAuthorUid(String authorUid) {
			this.authorUid = authorUid;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
			this.avatarDecoration = avatarDecoration;
		}

		/**
		 * Takes an ArrayList to match the field's declared type. The list is stored by reference,
		 * not copied.
		 */
		public void setAvatars(ArrayList<StopScoredEntity> avatars) {
			this.avatars = avatars;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public void setCoverPic(String coverPic) {
			this.coverPic = coverPic;
		}

		public void setCurrentUserRole(int currentUserRole) {
			this.currentUserRole = currentUserRole;
		}

		public void setDramasCard(boolean dramasCard) {
			isDramasCard = dramasCard;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public void setGiftPointNum(String giftPointNum) {
			this.giftPointNum = giftPointNum;
		}

		public void setGoodsList(List<LiveGoodsBean> goodsList) {
			this.goodsList = goodsList;
		}

		public void setGroupData(IslandBean groupData) {
			this.groupData = groupData;
		}

		public void setHeadPic(String headPic) {
			this.headPic = headPic;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setInterest(InterestBean interest) {
			this.interest = interest;
		}

		public void setInterestId(int interestId) {
			this.interestId = interestId;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public void setIsAnchorJoin(int isAnchorJoin) {
			this.isAnchorJoin = isAnchorJoin;
		}

		public void setIsFollow(int isFollow) {
			this.isFollow = isFollow;
		}

		public void setIsHerald(int isHerald) {
			this.isHerald = isHerald;
		}

		public void setIsHide(int hide) {
			this.isHide = hide;
		}

		public void setIsShow(int isShow) {
			this.isShow = isShow;
		}

		public void setLiveAvatarDecoration(AvatarDecoration liveAvatarDecoration) {
			this.liveAvatarDecoration = liveAvatarDecoration;
		}

		public void setLiveStatus(int liveStatus) {
			this.liveStatus = liveStatus;
		}

		public void setMask(String mask) {
			this.mask = mask;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setParkFansScene(boolean parkFansScene) {
			isParkFansScene = parkFansScene;
		}

		public void setPopularity(int popularity) {
			this.popularity = popularity;
		}

		public void setPraiseNum(int praiseNum) {
			this.praiseNum = praiseNum;
		}

		public void setReplayUrl(String replayUrl) {
			this.replayUrl = replayUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public void setStartTime(int startTime) {
			this.startTime = startTime;
		}

		public void setSubNum(int subNum) {
			this.subNum = subNum;
		}

		public void setTagInfo(LiveTagInfo tagInfo) {
			this.tagInfo = tagInfo;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public void setUserType(int userType) {
			this.userType = userType;
		}

		public void setViewNum(int viewNum) {
			this.viewNum = viewNum;
		}

		public void setVipNicknameColor(int vipNicknameColor) {
			this.vipNicknameColor = vipNicknameColor;
		}

		public void setXiaoELiveUrl(String xiaoELiveUrl) {
			this.xiaoELiveUrl = xiaoELiveUrl;
		}
	}
}
