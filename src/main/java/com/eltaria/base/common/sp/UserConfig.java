/*
 * Keeps the signed-in user's profile in two layers: a per-process map inside one lazily created
 * instance, and the user preferences store reached through SpManager.getUserInstance(). Typed
 * setters write the map first and then the store, while typed getters return the map entry when
 * present and otherwise read the store once and cache what it returned. init copies a whole
 * UserInfoBean into both layers and pushes A/B flags into ABTestUtils, saveUserExtraData refreshes
 * a smaller set, and clear empties the static flags, the scratch map, the cache and the user store
 * together. A separate static tempData map passes transient objects between callers without
 * persistence, and bindWechat sends a WeChat auth code to the server and routes the reply to a
 * toast, the caller's consumer or an account-switch screen.
 */
package com.eltaria.base.common.sp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.eltaria.base.bean.CarInfoBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserRankTopInfoV6230Bean;
import com.eltaria.bean.WealthLevelInfo;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.RiskControlBindWeChatUtil;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户的相关配置
 * <p>
 */

public class UserConfig {
    /**
     * Process-wide scratch map used through putData and getData; nothing in it reaches the
     * preferences store, and clear() empties it along with the cache.
     */
    public static Map<String, Object> tempData = new HashMap<>();
    /**
     * Becomes true when init receives a non-null bean and returns to false in clearCache;
     * saveUserExtraData leaves it unchanged.
     */
    public static boolean hasInit = false;

    /**
     * Reset to false by clearCache; nothing else in this class sets it.
     */
    public static boolean hasChat = false;

    /**
     * Created on the first getInstance call; clear() empties its cache but keeps the same instance
     * alive.
     */
    private static UserConfig SINGLETON;

    /**
     * Only this class can construct it, so everything else reaches the instance through
     * getInstance or the static helpers.
     */
    private UserConfig() {
    }

    /**
     * Cache of values already read or written, keyed like the user store and holding boxed
     * Integer, Long, Float, Boolean or String. A key must always be read with the type it was
     * stored with, because the getters cast the cached object and a mismatch throws
     * ClassCastException. loadH5UserData also puts its lower-case keys in here.
     */
    private Map<String, Object> values = new HashMap<>();

    /**
     * Reports the auth event, then calls bindWeChat(code) on the io scheduler and handles the
     * reply on the main thread. The passed consumer is only called when the server returns no
     * linked accounts; otherwise the user is sent to the account-switch screen and consumer gets
     * no callback.
     */
    public static void bindWechat(Context context, String code, JsonConsumer<ChangeAccountMainEntity> consumer) {
        MobclickAgent.onEvent(APPConfigs.getInstance().getAppContext(), "weixin_auth_success");
        try {
            // The try block only covers building the request and subscribing; failures that arrive
            // later go to the ThrowableConsumer below, not to the catch.
            RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                    .bindWeChat(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<ChangeAccountMainEntity>(context) {
                        @Override
                        public void onSuccess(ChangeAccountMainEntity changeAccountEntity) throws Exception {
                            // Lets the base JsonConsumer run its own handling before the local
                            // binding state is reset.
                            super.onSuccess(changeAccountEntity);
                            // Only the success path drops the stored risk-control bean; the three
                            // SpContants flags below are reset on both the success and the error
                            // path, so a reply of either kind clears the pending binding flags.
                            RiskControlBindWeChatUtil.setRiskControlBindWeChatBean(null);
                            SpContants.getInstance().isBandWeChat = false;
                            SpContants.getInstance().isWeChatWithdrawUpdatePwd = false;
                            SpContants.getInstance().isRiskControlUserBindWeChat = false;
                            // An empty users list means the WeChat account was attached to the
                            // current one; a non-empty list carries other accounts, so the entity
                            // is handed to ChangeAccountActivity instead. A null list throws
                            // NullPointerException here.
                            if (changeAccountEntity.users.size() == 0) {
                                AppToast.showShortText(context, "微信绑定成功");
                                consumer.onSuccess(changeAccountEntity);
                            } else {
                                // Passes the whole entity as a Serializable extra; the caller's
                                // consumer is not invoked on this branch.
                                ARouter.getInstance().build("/app/ChangeAccountActivity")
                                        .withSerializable("changeAccountEntity", changeAccountEntity)
                                        .navigation(context);
                            }
                        }
                    }, new ThrowableConsumer(context) {
                        // Handles every error code: the flags are reset first, then positive codes
                        // are logged and shown. Code 408 gets the dedicated not-bindable dialog,
                        // code 500 for example shows message as a short toast, and code 0 or below
                        // shows nothing here.
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            SpContants.getInstance().isBandWeChat = false;
                            SpContants.getInstance().isWeChatWithdrawUpdatePwd = false;
                            SpContants.getInstance().isRiskControlUserBindWeChat = false;
                            if (code > 0) {
                                LogUtil.e(message);
                                if (code == 408) {
                                    DialogUtil.showNotBindAccountError(context, "此微信号无法被绑定", message);
                                } else {
                                    AppToast.showShortText(context, message);
                                }
                            }
                            // True exactly when a message was shown above; false for zero and
                            // negative codes.
                            return code > 0;
                        }
                    });
        } catch (Exception e) {
            // Only logs; the caller receives no callback when the request cannot be set up.
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Both steps are needed: clearing only the store would leave old values served from the cache,
     * and clearing only the cache would let getters reload the old values from the store. The
     * common store, where init writes UID, NICKNAME and AVATAR, is not touched.
     */
    public static void clear() {
        getInstance().clearCache();
        SpManager.getUserInstance().clear();
    }

    /**
     * Resets in-memory state only; outside callers reach it through clear(), which also wipes the
     * user store.
     */
    private void clearCache() {
        hasChat = false;
        hasInit = false;
        values.clear();
        tempData.clear();
    }

    /**
     * 获取临时数据，isRemove 为 true 时同时将其移除
     * {@link #putData(String, Object)}
     */
    public static Object getData(boolean isRemove, String key) {
        // A missing key gives null either way; with isRemove true, a second call for the same key
        // also gives null because the first call removed it.
        return isRemove ? tempData.remove(key) : tempData.get(key);
    }

    /**
     * Lazily builds the single instance; the second null check inside the lock stops a thread that
     * waited on the lock from creating another one.
     */
    public static UserConfig getInstance() {
        if (SINGLETON == null) {
            synchronized (UserConfig.class) {
                if (SINGLETON == null) {
                    SINGLETON = new UserConfig();
                }
            }
        }
        return SINGLETON;
    }

    /**
     * Overwrites the cached and stored profile with the server bean. A null bean returns at once
     * and leaves hasInit unchanged. getMessageDecoration(), getABConfig() and getIntention() must
     * be non-null, and several A/B strings are lower- or upper-cased, so those must be non-null
     * too; otherwise the method throws partway, leaving earlier keys updated and later ones as
     * they were.
     */
    public static void init(UserInfoBean userInfoBean) {
        if (userInfoBean == null) return;

        // Set before any write, so hasInit is already true if a later line throws.
        hasInit = true;
        // True only when the photo wall list is present and non-empty; null and empty both store
        // false.
        getInstance().setBoolean("PHOTO_WALL_HAS_DATA", userInfoBean.getPhotoWall() != null && !userInfoBean.getPhotoWall().isEmpty());
        getInstance().setString("RECOMMEND_SHARE_URL", userInfoBean.getRecommendShareUrl());
        getInstance().setInt("CHAT_SETTING", userInfoBean.getImSimSetting());

        // Most values pass through setInt, setString, setLong or setBoolean, which update the
        // cache and the user store together.
        getInstance().setInt("MAIN_TAB_TYPE", userInfoBean.getShowType());
        getInstance().setInt("SHOW_IN_RECOMMEND_LIST", userInfoBean.getDisRecommend());
        getInstance().setInt("WX_NOTIFY", userInfoBean.getWechatOfficialNotify());
        // getType() is stored under both MEMBER_TYPE and USER_TYPE; the getType getter of this
        // class reads USER_TYPE.
        getInstance().setInt("MEMBER_TYPE", userInfoBean.getType());
        getInstance().setInt("FLOWER_TOTAL_DAY", userInfoBean.getFlowersTotal());

        // Nickname and avatar go to the user store here and again to the common store further
        // down; getNickName and getAvatar read the user-store copy.
        getInstance().setString("NICKNAME", userInfoBean.getNickname());
        // POINTS is stored as a long; getUserPoints reads it with getLong, while reading it with
        // getInt would fail the cast.
        getInstance().setLong("POINTS", userInfoBean.getPoints());
        getInstance().setString("AVATAR", userInfoBean.getAvatar());
        getInstance().setInt("AVATAR_QUALITY", userInfoBean.getAvatarQuality());
        getInstance().setInt("LEVEL", userInfoBean.getLevel());
        getInstance().setString("LEVEL_ICON", userInfoBean.getHomeLevelIcon());
        getInstance().setString("USER_LEVEL_ICON", userInfoBean.getLevelIcon());
        getInstance().setString("LEVEL_NAME", userInfoBean.getLevelName());
        getInstance().setString("AGETAG", userInfoBean.getAgeTag());
        getInstance().setString("ZODIA", userInfoBean.getZodiac());
        getInstance().setString("INTRODUCTION", userInfoBean.getIntroduction());
        // Serialized with Gson first, so a null tag list becomes the text null. When the list is
        // non-empty, the block further down rewrites this key with fastjson.
        getInstance().setString("INTERESTLIST", new Gson().toJson(userInfoBean.getInterestTags()));
        getInstance().setString("PHOTOWALL", new Gson().toJson(userInfoBean.getPhotoWall()));
        getInstance().setInt("ISLANDAGE", userInfoBean.getIslandAge());
        getInstance().setInt("GENDER", userInfoBean.getGender());
        getInstance().setInt("AGE", userInfoBean.getAge());
        getInstance().setString("USER_DESC", userInfoBean.getIntroduction());
        getInstance().setString("BIRTHDAY", userInfoBean.getBirthday());
        getInstance().setString("PHONE", userInfoBean.getPhone());
        getInstance().setInt("ISBANDWECHAT", userInfoBean.getIsBindWechat());

        getInstance().setInt("ASCOUNTRYMEN", userInfoBean.getIsCountrymen());
        getInstance().setInt("COMRADES", userInfoBean.getIsSoldier());
        getInstance().setInt("EDUCATED ", userInfoBean.getIsEducatedYouth());
        getInstance().setString("CITYNAME", userInfoBean.getCityName());
        getInstance().setInt("CITYCODE", userInfoBean.getCityAdcode());
        getInstance().setString("CURRENTCITYNAME", userInfoBean.getCurrentCity());
        getInstance().setInt("CURRENTCITYCODE", userInfoBean.getCurrentCityAdcode());
        getInstance().setInt(SpContants.USER_VERIFIED, userInfoBean.getRealNameAuth());
        getInstance().setString(SpContants.PROFESSION_NAME, userInfoBean.getProfessionName());
        getInstance().setInt(SpContants.USER_BLIND_VERIFIED, userInfoBean.getBlindDateRealNameAuth());
        // ISHASINTEREST is only ever set to true in this class; a user whose tags became empty
        // keeps the earlier stored value until clear() runs. getRegisterStep reads this flag for
        // step 3.
        if (userInfoBean.getInterestTags() != null && userInfoBean.getInterestTags().size() > 0) {
            getInstance().setString("INTERESTLIST", JSON.toJSONString(userInfoBean.getInterestTags()));
            getInstance().setBoolean("ISHASINTEREST", true);
        }
        // A group count of 0 or less stores false.
        getInstance().setBoolean("ISHASGROUP", userInfoBean.getGroups() > 0);
        getInstance().setInt("USER_TYPE", userInfoBean.getType());
        getInstance().setString("INVITE_CODE", userInfoBean.getInviteCode());
        // 扫一扫
        getInstance().setString(SpContants.QR_URL, userInfoBean.getQrUrl());
        getInstance().setInt("NO_DISTURB",userInfoBean.getNoDisturb());
        LogUtil.d("nodistrub:"+userInfoBean.getNoDisturb());
        getInstance().setInt("SHOW_VIP", userInfoBean.getIsShow());
        getInstance().setInt("SHOW_VIP_NICK", userInfoBean.getVipNicknameColor());
        getInstance().setInt("INVISIBLE_VISIT", userInfoBean.getInvisibleVisit());
        getInstance().setInt("INVISIBLE_FOLLOW", userInfoBean.getInvisibleFollow());
        getInstance().setInt("INVISIBLE_FANS", userInfoBean.getInvisibleFans());
        getInstance().setInt("INVISIBLE_GROUP", userInfoBean.getInvisibleGroup());
        getInstance().setInt("INVISIBLE_CHARM", userInfoBean.getInvisibleCharm());
        getInstance().setInt("INVISIBLE_WEALTH", userInfoBean.getInvisibleWealth());
        getInstance().setInt("INVISIBLE_TRUMPET", userInfoBean.getInvisibleHorn());
        getInstance().setInt("PHOTO_WALL_LOCK", userInfoBean.getInvisiblePhoto());
        getInstance().setInt("SHOW_VIP_AD", userInfoBean.getInvisibleAd());
        getInstance().setInt("FREE_MINUTES", userInfoBean.getFreeMinutes());
        // ENDTIME_VIP is stored as a long; read it only through getLong or getEndTime.
        getInstance().setLong("ENDTIME_VIP", userInfoBean.getEndTime());
        // ISVIP and VIP_LEVEL together feed getIsVip and getIsSVip; SVIP needs ISVIP true and a
        // level of exactly 2.
        getInstance().setBoolean("ISVIP", userInfoBean.isVip());
        getInstance().setInt("VIP_LEVEL", userInfoBean.getVipLevel());

        getInstance().setInt("IS_SHOW_ISLAND", userInfoBean.getIsShowLandAge());
        getInstance().setInt(SpContants.COMMUNITY_RECOMMEND_SET, userInfoBean.getIsCommunityRecommend());
        getInstance().setInt(SpContants.TODAY_FIRST_ANSWER, userInfoBean.getIs_answer());
        getInstance().setInt(SpContants.IS_AB_TEST_USER, userInfoBean.getIs_ab());
        getInstance().setInt(SpContants.IS_AB_TEST_PUB_WORK, userInfoBean.getPubWorkStatus());
        getInstance().setInt(SpContants.IS_HIDE_MY_GROUP, userInfoBean.getInvisibleCreateGroup());
        getInstance().setInt(SpContants.NEW_USER_TASK_SHOW, userInfoBean.getShowNewTask());
        getInstance().setInt(SpContants.USER_RECOMMEND_DATAGRAND, userInfoBean.getUserRecommendDatagrand());
        getInstance().setInt("CANRECEIVEDAILYGREETINGS", userInfoBean.getCanReceiveDailyGreetings());
        getInstance().setInt("AUTO_RECEIVE_FLOWER", userInfoBean.getAutoRecFlower());
        getInstance().setInt("BIND_WX_CHANNER_AB", userInfoBean.getGoBindWechat());
        getInstance().setInt("FRIEND_HOME_AB", userInfoBean.getMakeFriendStatus());
        // A null decoration is stored as {} so getAvatarDecoration parses an object with default
        // fields rather than returning null; setAvatarDecoration applies the same rule.
        if (userInfoBean.getAvatarDecoration() != null) {
            AvatarDecoration avatarDecoration = userInfoBean.getAvatarDecoration();
            getInstance().setString("AVATAR_DECORATION", new Gson().toJson(avatarDecoration));
        } else {
            getInstance().setString("AVATAR_DECORATION", "{}");
        }
        // Same {} rule as the decoration, read back by getAvatarStatus.
        if (userInfoBean.getAvatarStatus() != null) {
            getInstance().setString("AVATAR_STATUS", new Gson().toJson(userInfoBean.getAvatarStatus()));
        } else {
            getInstance().setString("AVATAR_STATUS", "{}");
        }
        // The bean must carry a message decoration; a null one throws NullPointerException on this
        // line.
        getInstance().setString(SpContants.DRESS_BUBBLE_LEFT,
                userInfoBean.getMessageDecoration().getLeft_icon());
        getInstance().setString(SpContants.DRESS_BUBBLE_RIGHT,
                userInfoBean.getMessageDecoration().getRight_icon());
        getInstance().setString(SpContants.DRESS_BUBBLE_IOS_LEFT,
                userInfoBean.getMessageDecoration().getIos_left_icon());
        getInstance().setString(SpContants.DRESS_BUBBLE_IOS_RIGHT,
                userInfoBean.getMessageDecoration().getIos_right_icon());
        //用户的大使信息
        getInstance().setBoolean("USER_IS_AMBASSADOR",
                userInfoBean.getAmbassador() != null && !TextUtils.isEmpty(userInfoBean.getAmbassador().getId()));

        //首页广告
        getInstance().setInt(SpContants.MINE_HOME_PAGE_OPEN_AD, userInfoBean.getProfileAd());
        // Guard status is written only when guard info exists; otherwise the previously stored
        // value stays.
        if (userInfoBean.getGuard() != null) {
            getInstance().setInt(SpContants.MINE_GUARD_STATUS, userInfoBean.getGuard().guardStatus);
        }
        //运营提示
        getInstance().setInt(SpContants.MINE_ONLINE_USER_MSG_STATUS, userInfoBean.getOperationMessage());

        // LEVEL was already written to cache and store above; this second write goes to the store
        // only. The lines below that call SpManager directly reach the store only, so a getter
        // that already cached one of those keys keeps returning the cached value until clearCache,
        // e.g. USER_INVITE_ID after getUserInviteId.
        SpManager.getUserInstance().putInt("LEVEL", userInfoBean.getLevel());
        getInstance().setInt(SpContants.DAILY_RECOMMEND_SET, userInfoBean.getDayRecommend());
        SpManager.getUserInstance().putInt(SpContants.IS_EDITOR, userInfoBean.getIsEditor());
        SpManager.getUserInstance().putString(SpContants.IS_EDITOR_IMG, userInfoBean.getIsEditorImage());
        SpManager.getUserInstance().putInt(SpContants.LIVE_REAL_AUTH, userInfoBean.getLiveRealNameAuth());
        SpManager.getUserInstance().putInt(SpContants.LIVE_APPLY, userInfoBean.getLiveApply());
        SpManager.getUserInstance().putInt(SpContants.IS_SUB_WECHAT, userInfoBean.getIsSubWechat());
        //用户注册成功的时间
        SpManager.getUserInstance().putLong("USER_REGISTER_TIME", userInfoBean.getCreated_at());
        //邀请人的Id
        SpManager.getUserInstance().putString("USER_INVITE_ID", userInfoBean.getInvitedUid());
        //ktv超级管理员
        SpManager.getUserInstance().putInt("KTV_SUPER_ADMIN", userInfoBean.getKtvSupertube());
        //发现页同城tab的ab
        SpManager.getUserInstance().putInt("DISCOVERY_SAME_CITY_AB", userInfoBean.getLocalDynamicOfAB());
        //编辑的权限
        SpManager.getUserInstance().putString("EDITOR_PERMISSION_BIT", userInfoBean.getEditorsPermissionBit());
        getInstance().setInt(SpContants.FRIEND_REAL_AUTH, userInfoBean.getDataRealNameAuth());
        getInstance().setInt("USER_FLOWER_NUM", userInfoBean.getFlowersNum());
        // The count is updated only for a non-null list; a null list leaves the previous count in
        // place.
        if (userInfoBean.getInterestTags() != null) {
            getInstance().setInt(SpContants.INTEREST_TAGS_COUNT, userInfoBean.getInterestTags().size());
        }
        // Both level infos are stored as JSON through the setters further down, with {} standing
        // in for null.
        getInstance().setWealthLevelInfo(userInfoBean.getWealthLevelInfo());
        getInstance().setCharmsLevelInfo(userInfoBean.getCharmsLevelInfo());

        //生日提醒开关
        SpManager.getUserInstance().putBoolean("INVISIBLE_GROUP_BIRTHDAY_TIP", userInfoBean.getGroupBirthdayNotice() == 0);
        // The stored flags are the inverse of the server value: a notice value of 0 stores true
        // and any other value stores false; the group flag on the line above follows the same
        // rule.
        SpManager.getUserInstance().putBoolean("INVISIBLE_TRUMPET_BIRTHDAY_TIP", userInfoBean.getHornBirthdayNotice() == 0);
        getInstance().setInt(SpContants.IS_HIDE_MY_CHARM, userInfoBean.getHideCharmStatus());
        getInstance().setInt("INVISIBLE_SHOW_GIFT_SIZE", userInfoBean.getGiftWallNum());
        getInstance().setInt("INVISIBLE_SHOW_GIFT_WALL", userInfoBean.getGiftWall());
        getInstance().setInt("USER_EDITOR_ROLE", userInfoBean.getEditorRole());
        // These three go to the common store, which clear() leaves in place, unlike the user
        // store.
        SpManager.getCommonInstance().putString("UID", String.valueOf(userInfoBean.getUid()));
        SpManager.getCommonInstance().putString("NICKNAME", userInfoBean.getNickname());
        SpManager.getCommonInstance().putString("AVATAR", userInfoBean.getAvatar());
        getInstance().setInt("USER_INFO_FANS", userInfoBean.getFans());
        getInstance().setInt("USER_INFO_DISCOVERY", userInfoBean.getWorks());
        getInstance().setInt("USER_GAME_NOTICE_STATE", userInfoBean.getFarmGameNotice());
        //默认头像
        getInstance().setInt("DEFAULT_AVATAR", userInfoBean.getIsDefaultAvatar());
        //群聊关闭消息
        getInstance().setInt("CLOSE_CHAT_TRUNK_MSG", userInfoBean.getChatBox());
        getInstance().setInt("LIVE_OFFICIAL_MARK", userInfoBean.getLiveOfficial());
        getInstance().setInt("LIVE_BONUS_MARK", userInfoBean.getLiveBonus());
        getInstance().setInt("LIVE_VD_OPEN", userInfoBean.getLiveHd());

        //朋友分tab测试
        ABTestUtils.setIsOpenFriendTest(userInfoBean.getABConfig().getFriendAb() == 1);
        //用户注册7天内
        ABTestUtils.setUserWithin7Days(userInfoBean.getIslandAge() <= 7);
        //游客登录注册新方案
        ABTestUtils.setUserVisitorTest(userInfoBean.getABConfig().getVisitorAb() == 1);
        //是否开启注册流程ab测试
        ABTestUtils.setOpenRegisterTest(userInfoBean.getABConfig().getRegisterCourseAb() == 1);
        //服务器端控制弹窗是否显示
        SpManager.getUserInstance().putInt("SHOW_MAKE_FRIEND_DIALOG", userInfoBean.getMakeFriendSurveyPop());
        SpManager.getUserInstance().putInt("SHOW_WITH_OUT_7DAY_DIALOG", userInfoBean.getRegisterSevenDayPop());
        SpManager.getUserInstance().putInt("SHOW_VISITOR_GUIDE_MINE_DIALOG", userInfoBean.getVisitorLookPop());
        // A plain equals against A is case-sensitive and null-safe, so a or null gives false,
        // whereas the later toUpperCase comparisons accept a but throw on null.
        ABTestUtils.setUserLoginAgeTest("A".equals(userInfoBean.getABConfig().getRegisterBirthdayAb()));//生日新方案的ab
        ABTestUtils.setUserLoginAvatarTest("A".equals(userInfoBean.getABConfig().getRegisterAvatarAb()));//头像新方案的ab
        ABTestUtils.setHomepageAbTest(userInfoBean.getABConfig().getHomepageAb() == 1);//发现页ab

        SpManager.getUserInstance().putString("USER_REGISTER_VERSION", userInfoBean.getSourceVersion());
        // Both day windows include their boundary: islandAge 3 sets the 3-day and 7-day flags, 4
        // sets only the 7-day flag, and 8 sets neither.
        ABTestUtils.setUserWithin3Days(userInfoBean.getIslandAge() <= 3);//注册3天内的用户ab
        getInstance().setInt(SpContants.FREE_FLOWER_AUTO_SEND, userInfoBean.getAutoSendFlower());
        ABTestUtils.setUserLoginBirthTest(userInfoBean.getABConfig().getBirthdayAb() == 1);//生日新方案带icon
        getInstance().setInt(SpContants.CHECK_GROUP_BONUS_STATE, userInfoBean.getGroupBonusCheckActive());
        ABTestUtils.setPerfectPopTest(userInfoBean.getABConfig().getPerfectPopAb() == 1); //完善信息弹窗ab测试
        ABTestUtils.setCarouselGroupTest(userInfoBean.getABConfig().getGroupAb() == 1); //群轮播图
        ABTestUtils.setOpenGroupWelcomeNew(userInfoBean.getABConfig().getGroupWelcomeNew() == 1); //群欢迎页换位
        SpManager.getUserInstance().putInt(SpContants.USER_RECHARGE_NUMBER, userInfoBean.getPays());
        //c2c 拼群和群广场ab
        SpManager.getUserInstance().putInt("C2C_LATELY_CHAT_GROUP", userInfoBean.getLatelyChatGroup());

        ABTestUtils.setIsParkHomeTest(userInfoBean.getABConfig().getParkAb() == 1); //游乐园首页ab
        ABTestUtils.setOpenDiscoveryTest(userInfoBean.isIs6400CommunityAbTest()); //发现页话题tab展示ab
        ABTestUtils.setMineGoldUITest(userInfoBean.getABConfig().getHomepageWalletAb() == 1);
        ABTestUtils.setLoginCourseTest(userInfoBean.getABConfig().getRegCourseAb() == 1); // 登录课程单独ab测试
        // The same regCourseAb result is passed to ABTestUtils on the line above and also stored
        // under LOGIN_FLOW_AB_TEST in cache and store.
        getInstance().setBoolean(SpContants.LOGIN_FLOW_AB_TEST, userInfoBean.getABConfig().getRegCourseAb() == 1); // 登录课程单独ab测试
        ABTestUtils.setC2CChatGroupAb(userInfoBean.getABConfig().getC2CChatGroupAb() == 1);
        ABTestUtils.setOpenDiscoveryPubTest(userInfoBean.isIs6000CommunityArticleAbTest());
        // getHomeABC() must be non-null; it is lower-cased before being handed over, so B and b
        // reach ABTestUtils alike.
        ABTestUtils.setIsFriendsAb(userInfoBean.getABConfig().getHomeABC().toLowerCase());
        // getIntention() must be non-null; its id feeds getRegisterStep, where a value of 0 or
        // less means step 4.
        getInstance().setInt(SpContants.FRIEND_INTENTION_TYPE, userInfoBean.getIntention().getId());
        getInstance().setInt(SpContants.USER_LAND_AGE, userInfoBean.getIslandAge());
        ABTestUtils.setFriendlyTest(userInfoBean.getABConfig().getIntimacyStatus());
        ABTestUtils.setIsRechargeHalfStatus(userInfoBean.getABConfig().getRechargeHalfStatus() == 1);
        //收藏礼物
        getInstance().setInt(SpContants.IS_HIDE_MY_GIFT_ILLUSTRATION, userInfoBean.getGiftWallImg());
        getInstance().setUserRankTopInfoV6230(userInfoBean.getUserRankTopInfo());

        //ab测试
        ABTestUtils.setParkLiveKtvAb(userInfoBean.getABConfig().getParkLiveKtvAb() == 1);//游乐园直播kvt
        getInstance().setInt("NONAGE_IS_OPEN", userInfoBean.getTeenagerMode());//未成年模式
        ABTestUtils.setIsNewPayVip(userInfoBean.getABConfig().getPayVipType() == 1);//支付方式和vip
        getInstance().setInt(SpContants.PK_TODAY_FREE_NUMBER, userInfoBean.getPkFreeNumber());

        getInstance().setInt("USER_AIM", userInfoBean.getAim());
        // Compared after upper-casing, so a and A both give true; a null value throws
        // NullPointerException.
        getInstance().setBoolean("USER_UPLOAD_PLAN_TYPE", TextUtils.equals("A", userInfoBean.getABConfig().getUploadAvatarAB().toUpperCase()));
        ABTestUtils.setIsShowDramsTab(TextUtils.equals("A", userInfoBean.getABConfig().getShortPlayTabAB().toUpperCase()));
        // This flag is true for variant B, unlike the neighbouring checks that look for A.
        ABTestUtils.setIsLoadDrama(TextUtils.equals("B", userInfoBean.getABConfig().getShortPlayAdAB().toUpperCase()));
        ABTestUtils.setNewHomeAB(userInfoBean.getABConfig().getNewHomeAB());
        getInstance().setBoolean(SpContants.USER_IS_BIRTHDAY, userInfoBean.isBirthday());
        getInstance().setString(SpContants.USER_BIRTHDAY_JUMP_URL, userInfoBean.getBirthdayJumpUrl());
        //板块权限
        getInstance().setString(SpContants.PLATERIGHTS, userInfoBean.getPlateRights());
        //性格标签
        if (null != userInfoBean.getCharacters() && !userInfoBean.getCharacters().isEmpty())
            getInstance().setBoolean("LOGIN_CHARACTER", true);

        ABTestUtils.setRegisterBindTest(userInfoBean.getABConfig().getRegisterBindAB() == 1);//注册绑定大礼包,1开,其他关闭

        //首页底部导航tab
        ABTestUtils.setHomeTabTest(userInfoBean.getABConfig().getBottomNavAB() == 1);

        //聊天拦截
        ABTestUtils.setChatInterceptAB(TextUtils.equals("A", userInfoBean.getABConfig().getChatInterceptAB().toUpperCase()));

        getInstance().setInt(SpContants.V7900_IS_SHOW_TODAY_SURPRISE_BOX, userInfoBean.getFateBoxPop());
        getInstance().setInt(SpContants.V7900_IS_SHOW_LEFT_RIGHT_MEET, userInfoBean.getABConfig().getIsHeartMeet());
        getInstance().setInt(SpContants.V8400_IS_SHOW_LIVE_FLOAT, userInfoBean.getLiveQuitAutoWindow());
        ABTestUtils.setV8500AB(userInfoBean.getABConfig().getHome8500AB());
        //注册ab测试
        ABTestUtils.setIsOpen8800RegisterAB(userInfoBean.getABConfig().getRegister8800Ab() == 1);
        // The raw register8800 value is stored alongside the boolean given to ABTestUtils, so
        // values other than 0 and 1 stay distinguishable in storage.
        getInstance().setInt(SpContants.V8800_REGISTER_AB_TEST, userInfoBean.getABConfig().getRegister8800Ab());

        //注册绑定手机
        ABTestUtils.setRegisterBindPhoneTest(userInfoBean.getABConfig().getRegisterBindPhoneAB() == 1);

        getInstance().setInt(SpContants.V9010_USER_HIGH_RISK, userInfoBean.getIsHighRisk());

        getInstance().setInt(SpContants.V9120_USER_FINGERPRINT, userInfoBean.getIsFingerprint());
        getInstance().setInt(SpContants.V9120_USER_RICHERISKPOP, userInfoBean.getRicheRiskPop());
        getInstance().setInt(SpContants.USER_IS_LIMIT, userInfoBean.getIsLimit());

        getInstance().setInt(SpContants.V9600_NEW_PEOPLE_REPORT_POP, userInfoBean.getNewPeopleReportPop());
        getInstance().setInt(SpContants.V9600_BIRTHDAY_OUT_AGE_POP, userInfoBean.getBirthdayOutAgePop());
        getInstance().setInt(SpContants.V9600_FONT_OPTIMIZE_POP, userInfoBean.getFontOptimizePop());
    }

    /**
     * Returns the value previously held under key, or null if there was none; HashMap accepts a
     * null key or value here.
     */
    public static Object putData(String key, Object value) {
        return tempData.put(key, value);
    }

    /**
     * This refreshes a subset of profile fields without touching hasInit. getABConfig() and
     * getIntention() must be non-null here as well. The first three keys are written to both the
     * cache and the user store.
     */
    public static void saveUserExtraData(UserInfoBean userInfoBean) {
        // A null bean throws NullPointerException on this first call; init instead returns early
        // on null.
        getInstance().setInt(SpContants.TODAY_FIRST_ANSWER, userInfoBean.getIs_answer());
        getInstance().setInt(SpContants.IS_AB_TEST_USER, userInfoBean.getIs_ab());
        getInstance().setInt(SpContants.IS_AB_TEST_PUB_WORK, userInfoBean.getPubWorkStatus());

        // AGE drives step 2 of getRegisterStep, so this refresh can change the step that method
        // returns.
        getInstance().setInt("AGE", userInfoBean.getAge());
        getInstance().setInt(SpContants.USER_VERIFIED, userInfoBean.getRealNameAuth());
        getInstance().setInt(SpContants.USER_IS_LIMIT, userInfoBean.getIsLimit());
        getInstance().setInt(SpContants.FRIEND_REAL_AUTH, userInfoBean.getDataRealNameAuth());
        getInstance().setString("PHONE", userInfoBean.getPhone());
        getInstance().setInt("DEFAULT_AVATAR", userInfoBean.getIsDefaultAvatar());
        // Same rule as in init: the count only changes when a list is present.
        if (userInfoBean.getInterestTags() != null) {
            getInstance().setInt(SpContants.INTEREST_TAGS_COUNT, userInfoBean.getInterestTags().size());
        }
        getInstance().setString("INTRODUCTION", userInfoBean.getIntroduction());

        SpManager.getUserInstance().putInt(SpContants.IS_SUB_WECHAT, userInfoBean.getIsSubWechat());
        getInstance().setInt("DEFAULT_AVATAR", userInfoBean.getIsDefaultAvatar());
        SpManager.getUserInstance().putInt("SHOW_MAKE_FRIEND_DIALOG", userInfoBean.getMakeFriendSurveyPop());

        // These setters store null level infos as {}.
        getInstance().setWealthLevelInfo(userInfoBean.getWealthLevelInfo());
        getInstance().setCharmsLevelInfo(userInfoBean.getCharmsLevelInfo());

        getInstance().setInt("USER_EDITOR_ROLE", userInfoBean.getEditorRole());

        //上首页直播图标状态
        getInstance().setInt("LIVE_OFFICIAL_MARK", userInfoBean.getLiveOfficial());
        getInstance().setInt("LIVE_BONUS_MARK", userInfoBean.getLiveBonus());
        getInstance().setInt("LIVE_VD_OPEN", userInfoBean.getLiveHd());
        getInstance().setInt(SpContants.CHECK_GROUP_BONUS_STATE, userInfoBean.getGroupBonusCheckActive());
        getInstance().setInt("DEFAULT_AVATAR", userInfoBean.getIsDefaultAvatar());
        // Only this one A/B flag is refreshed here; the other ABTestUtils flags keep what init
        // set.
        ABTestUtils.setMineGoldUITest(userInfoBean.getABConfig().getHomepageWalletAb() == 1);
        getInstance().setLong("POINTS", userInfoBean.getPoints());

        getInstance().setInt(SpContants.FRIEND_INTENTION_TYPE, userInfoBean.getIntention().getId());
        getInstance().setInt(SpContants.USER_LAND_AGE, userInfoBean.getIslandAge());

        getInstance().setUserRankTopInfoV6230(userInfoBean.getUserRankTopInfo());

        // Written to the store only; getRegisterStep reads this key from the store directly, so
        // the cache plays no part for it.
        SpManager.getUserInstance().putString("USER_REGISTER_VERSION", userInfoBean.getSourceVersion());
        getInstance().setInt("NONAGE_IS_OPEN", userInfoBean.getTeenagerMode());
        //同步VIP弹出卡的状态
        getInstance().setInt(SpContants.HIDE_WALL_LOCK_6900_TIP, userInfoBean.getVipPhotoPop());
        getInstance().setInt(SpContants.HIDE_GIFT_RECORD_6900_TIP, userInfoBean.getVipCharmAPop());
        getInstance().setInt(SpContants.HIDE_CHARMS_INFO_6900_TIP, userInfoBean.getVipCharmBPop());
        getInstance().setInt(SpContants.HIDE_POPULARITY_CARD_6900_TIP, userInfoBean.getPopularityBanner());
        getInstance().setInt("USER_AIM", userInfoBean.getAim());

        getInstance().setInt(SpContants.V9600_NEW_PEOPLE_REPORT_POP, userInfoBean.getNewPeopleReportPop());
        getInstance().setInt(SpContants.V9600_BIRTHDAY_OUT_AGE_POP, userInfoBean.getBirthdayOutAgePop());
        getInstance().setInt(SpContants.V9600_FONT_OPTIMIZE_POP, userInfoBean.getFontOptimizePop());
    }

    public int getAge() {
        return getInt("AGE");
    }

    public String getAgeTag() {
        return getString("AGETAG");
    }

    public String getAvatar() {
        return getString("AVATAR");
    }

    public AvatarDecoration getAvatarDecoration() {
        // Gson returns null when the stored string is null; the {} written by init or
        // setAvatarDecoration gives an object with default fields.
        return new Gson().fromJson(getString("AVATAR_DECORATION"), AvatarDecoration.class);
    }

    public int getAvatarQuality() {
        return getInt("AVATAR_QUALITY");
    }

    public AvatarStatus getAvatarStatus() {
        return new Gson().fromJson(getString("AVATAR_STATUS"), AvatarStatus.class);
    }

    public int getBlindUserVerified() {
        return getInt(SpContants.USER_BLIND_VERIFIED);
    }

    /**
     * A cache hit returns the boxed value. On a miss the store is read once and the result cached,
     * so later store writes that bypass setBoolean are not seen until clearCache.
     */
    public boolean getBoolean(String key) {
        Object cached = values.get(key);
        if (cached != null) {
            return (boolean) cached;
        }
        boolean result = SpManager.getUserInstance().getBoolean(key);
        values.put(key, result);
        return result;
    }

    /**
     * CAR_INFO is only written by setCarInfo; init never fills it.
     */
    public CarInfoBean getCarInfo() {
        return new Gson().fromJson(getString("CAR_INFO"), CarInfoBean.class);
    }

    public WealthLevelInfo getCharmsLevelInfo() {
        return new Gson().fromJson(getString("CHARMS_LEVEL_INFO"), WealthLevelInfo.class);
    }

    /**
     * Reads the store directly on every call and skips the cache; setInt keeps both layers equal
     * for this key because it writes the store too.
     */
    public int getCurrentCityAdcode() {
        return SpManager.getUserInstance().getInt("CURRENTCITYCODE");
    }

    public long getEndTime() {
        return getLong("ENDTIME_VIP");
    }

    public float getFloat(String key) {
        Object cached = values.get(key);
        if (cached != null) {
            return (float) cached;
        }
        float result = SpManager.getUserInstance().getFloat(key);
        values.put(key, result);
        return result;
    }

    public int getFreeMinutes() {
        return getInt("FREE_MINUTES");
    }

    public int getGender() {
        return getInt("GENDER");
    }

    public String getGradeLevelIcon() {
        return getString("USER_LEVEL_ICON");
    }

    public int getHideGiftIllustration() {
        return getInt(SpContants.IS_HIDE_MY_GIFT_ILLUSTRATION);
    }

    public int getHideGiftSizeStatus() {
        return getInt("INVISIBLE_SHOW_GIFT_SIZE");
    }

    public int getHideGiftWallStatus() {
        return getInt("INVISIBLE_SHOW_GIFT_WALL");
    }

    public int getHideMyCharm() {
        return getInt(SpContants.IS_HIDE_MY_CHARM);
    }

    public int getHideMyGroup() {
        return getInt(SpContants.IS_HIDE_MY_GROUP);
    }

    //首页强制广告状态
    public int getHomePageAdStatus() {
        return getInt(SpContants.MINE_HOME_PAGE_OPEN_AD);
    }

    /**
     * A cached entry of another boxed type throws ClassCastException on the cast; for example, a
     * key written with setLong and read here fails.
     */
    public int getInt(String key) {
        Object cached = values.get(key);
        if (cached != null) {
            return (int) cached;
        }
        // The store's own fallback for a missing key is what gets cached; use getInt(key,
        // defaultValue) when another fallback is wanted.
        int result = SpManager.getUserInstance().getInt(key);
        values.put(key, result);
        return result;
    }

    public String getInterestTag() {
        return getString("INTERESTLIST");
    }

    public String getIntroduction() {
        return getString("INTRODUCTION");
    }

    public String getInviteCode() {
        return getString("INVITE_CODE");
    }

    public int getIsABTestUser() {
        return getInt(SpContants.IS_AB_TEST_USER);
    }

    public boolean getIsAmbassador() {
        return getBoolean("USER_IS_AMBASSADOR");
    }

    public int getIsBindPhone() {
        // Nothing in this class writes ISBANDPHONE; the getter returns whatever the store holds
        // for it.
        return getInt("ISBANDPHONE");
    }

    public int getIsBindWechat() {
        return getInt("ISBANDWECHAT");
    }

    public int getIsDatagrandTestUser() {
        return getInt(SpContants.USER_RECOMMEND_DATAGRAND);
    }

    public int getIsLimit() {
        return getInt(SpContants.USER_IS_LIMIT);
    }

    /**
     * True only when ISVIP is true and VIP_LEVEL is exactly 2; ISVIP true with level 1 gives
     * false.
     */
    public boolean getIsSVip() {
        return getBoolean("ISVIP") && getInt("VIP_LEVEL") == 2;
    }

    public boolean getIsVip() {
        return getBoolean("ISVIP");
    }

    public int getIslandAge() {
        return getInt("ISLANDAGE");
    }

    /**
     * Reads the store on every call, skipping the cache; init writes this key to the store only.
     */
    public int getKtvSuperAdmin() {
        return SpManager.getUserInstance().getInt("KTV_SUPER_ADMIN");
    }

    /**
     * Same cache-then-store lookup as getInt, with the cached object cast to long.
     */
    public long getLong(String key) {
        Object cached = values.get(key);
        if (cached != null) {
            return (long) cached;
        }
        long result = SpManager.getUserInstance().getLong(key);
        values.put(key, result);
        return result;
    }

    /**
     * Strips every \n and \r from the stored name, e.g. Ann\r\nLee becomes AnnLee; a null or empty
     * name is returned unchanged.
     */
    public String getNickName() {
        // 用户昵称会出现回车换行，需要去除
        String nickName = getString("NICKNAME");
        if (!TextUtils.isEmpty(nickName)) {
            nickName = nickName.replaceAll("\n|\r", "");
        }
        return nickName;
    }

    public String getPhotoWall() {
        return getString("PHOTOWALL");
    }

    // 二维码图片的URL
    public String getQrUrl() {
        return getString(SpContants.QR_URL);
    }

    /**
     * REAL_AVATAR is not written anywhere in this class.
     */
    public String getRealAvatar() {
        return getString("REAL_AVATAR");
    }

    /**
     * 登陆成功之后判断需要展示的注册流程步骤：
     * 账户昵称为空，或者 性别为空，或者所在地为空  ----步骤1
     * 生日没填写  -----步骤2
     * 兴趣标签为为空----步骤3
     * 朋友目标 friendIntentionType为空 ---步骤4
     * 其他情况---无需展示流程页面，直接进首页
     */
    public int getRegisterStep() {
        String nickName = getString("NICKNAME");
        int gender = getInt("GENDER");
        String currentCityName = getString("CURRENTCITYNAME");
        String register_version = SpManager.getUserInstance().getString("USER_REGISTER_VERSION");
        int register_version_int = 0;
        if (!TextUtils.isEmpty(register_version)) {
            register_version_int = Integer.parseInt(register_version.replace(".", ""));
        }
        //注册版本小于或等于8704不需要引导流程
        if (register_version_int <= 8704) {
            //不需要引导流程
            return 0;
        }
        // The checks run in order and the first match wins: a user with no city and no age gets 1,
        // not 2.
        if (TextUtils.isEmpty(nickName) || gender < 1 || TextUtils.isEmpty(currentCityName)) {
            return 1;
        }

        if (getInt("AGE") <= 0) {
            return 2;
        }

        // ISHASINTEREST is only set true by init, so a user whose tags were never non-empty stays
        // at step 3.
        if (!getBoolean("ISHASINTEREST")) {
            return 3;
        }
        if (getInt(SpContants.FRIEND_INTENTION_TYPE) <= 0) {
            return 4;
        }
        return 0;
    }

    public int getShowVip() {
        return getInt("SHOW_VIP");
    }

    /**
     * The fallback 0 applies only when neither cache nor store holds the key; once a value is
     * cached the default is not consulted.
     */
    public int getShowVipAdInvisible() {
        return getInt("SHOW_VIP_AD", 0);
    }

    public int getShowVipCard() {
        return getInt("SHOW_VIP_CARD");
    }

    public int getShowVipCharm() {
        return getInt("INVISIBLE_CHARM");
    }

    public int getShowVipFans() {
        return getInt("INVISIBLE_FANS");
    }

    public int getShowVipFollow() {
        return getInt("INVISIBLE_FOLLOW");
    }

    //好友上线
    public int getShowVipFriendOnline() {
        return getInt("SHOW_FRIEND_ONLINE");
    }

    public int getShowVipGROUP() {
        return getInt("INVISIBLE_GROUP");
    }

    //隐藏群岛名片
    public int getShowVipGroupCard() {
        return getInt("SHOW_VIP_GROUP_CARD");
    }

    public int getShowVipHorn() {
        return getInt("INVISIBLE_TRUMPET");
    }

    public int getShowVipNick() {
        // Falls back to 1 here, unlike the 0 used by the neighbouring invisibility getters that
        // pass a default.
        return getInt("SHOW_VIP_NICK", 1);
    }

    public int getShowVipOnlineInvisible() {
        //在线不可见
        return getInt("SHOW_ONLINE_INVISIBLE", 0);
    }

    public int getShowVipVisit() {
        return getInt("INVISIBLE_VISIT");
    }

    public int getShowWealth() {
        return getInt("INVISIBLE_WEALTH");
    }

    /**
     * A null from the store is put into the cache, but the null check treats it as a miss, so a
     * null string is fetched from the store again on every call.
     */
    public String getString(String key) {
        Object cached = values.get(key);
        if (cached != null) {
            return (String) cached;
        }
        String result = SpManager.getUserInstance().getString(key);
        values.put(key, result);
        return result;
    }

    public int getToDayAnswer() {
        return getInt(SpContants.TODAY_FIRST_ANSWER);
    }

    /**
     * TOKEN is not written in this class; loadH5UserData also reads it straight from the store
     * under the lower-case key token.
     */
    public String getToken() {
        return getString("TOKEN");
    }

    public int getType() {
        return getInt("USER_TYPE");
    }

    /**
     * Reads UID from the user store through the cache; init writes UID to the common store, not to
     * this one.
     */
    public String getUid() {
        return getString("UID");
    }

    public int getUserDiscoveryNumBer() {
        return getInt("USER_INFO_DISCOVERY");
    }

    public int getUserFans() {
        return getInt("USER_INFO_FANS");
    }

    public int getUserFlowNumber() {
        return getInt("USER_FLOWER_NUM");
    }

    public String getUserInviteId() {
        return getString("USER_INVITE_ID");
    }

    public long getUserPoints() {
        return getLong("POINTS");
    }

    /**
     * {} is stored for a null rank bean, so this parses to an object with default fields.
     */
    public UserRankTopInfoV6230Bean getUserRankTopInfoV6230() {
        return new Gson().fromJson(getString("USER_INFO_RANK_TOP_V6230"), UserRankTopInfoV6230Bean.class);
    }

    public long getUserRegisterTime() {
        return getLong("USER_REGISTER_TIME");
    }

    public int getUserVerified() {
        return getInt(SpContants.USER_VERIFIED);
    }

    public String getVideoUrl() {
        return getString(SpContants.VIP_INTRODUCE_VIDEO);
    }

    public int getVipLevel() {
        return getInt("VIP_LEVEL");
    }

    public WealthLevelInfo getWealthLevelInfo() {
        return new Gson().fromJson(getString("WEALTH_LEVEL_INFO"), WealthLevelInfo.class);
    }

    public String getZodiac() {
        return getString("ZODIA");
    }

    /**
     * Every value is read straight from the store, so these entries are refreshed on each call.
     * They go into the same values map that caches the getters, and that map itself is returned,
     * so the result also contains every cached profile key and any change a caller makes to it
     * changes the cache. On an exception, the entries put so far are kept and the map is still
     * returned.
     */
    public Map<String, Object> loadH5UserData() {
        try {
            // 如果用户参数发生变化,必须通知更新 切记
            values.put("token", SpManager.getUserInstance().getString("TOKEN"));
            values.put("uid", SpManager.getUserInstance().getString("UID"));
            values.put("avatar", SpManager.getUserInstance().getString("AVATAR"));
            values.put("nickName", SpManager.getUserInstance().getString("NICKNAME"));
            values.put("isBandPhone", SpManager.getUserInstance().getInt("ISBANDPHONE"));
            values.put("gender", SpManager.getUserInstance().getInt("GENDER"));
            values.put("desc", SpManager.getUserInstance().getString("USER_DESC"));
            values.put("birthday", SpManager.getUserInstance().getString("BIRTHDAY"));
            values.put("cityName", SpManager.getUserInstance().getString("CITYNAME"));
            values.put("currentCityName", SpManager.getUserInstance().getString("CURRENTCITYNAME"));
            values.put("cityCode", SpManager.getUserInstance().getInt("CITYCODE"));
            values.put("currentCityCode", SpManager.getUserInstance().getInt("CURRENTCITYCODE"));
            values.put("phone", SpManager.getUserInstance().getString("PHONE"));
            //用户是否设置过兴趣标签
            values.put("isHasInterest", SpManager.getUserInstance().getBoolean("ISHASINTEREST"));
            //用户是否加入群聊
            values.put("isHasGroup", SpManager.getUserInstance().getBoolean("ISHASGROUP"));
            // Version name and channel come from the common store, not the user store, so clear()
            // leaves them in place.
            values.put("version", SpManager.getCommonInstance().getString("VERSION_NAME"));
            values.put("cnl", SpManager.getCommonInstance().getString("CHANNEL"));

            //邀请码
            values.put("inviteCode", SpManager.getUserInstance().getString("INVITE_CODE"));

            // 职业名称
            values.put("professionName", SpManager.getUserInstance().getString(SpContants.PROFESSION_NAME));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * 另外的保存操作
     * 头像框
     *
     * @param avatarDecoration
     */
    public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
        // null is stored as {} so readers get an empty object, matching what init writes.
        if (avatarDecoration == null) {
            setString("AVATAR_DECORATION", "{}");
        } else {
            setString("AVATAR_DECORATION", new Gson().toJson(avatarDecoration));
        }
    }

    /**
     * 另外的保存操作
     * 头像圈
     *
     * @param avatarStatus
     */
    public void setAvatarStatus(AvatarStatus avatarStatus) {
        if (avatarStatus == null) {
            setString("AVATAR_STATUS", "{}");
        } else {
            setString("AVATAR_STATUS", new Gson().toJson(avatarStatus));
        }
    }

    /**
     * The cache is updated before the store, so getters on this instance see the new value at
     * once; every setter of this class follows the same order.
     */
    public void setBoolean(String key, boolean value) {
        values.put(key, value);
        SpManager.getUserInstance().putBoolean(key, value);
    }

    public void setCarInfo(CarInfoBean carInfoBean) {
        if (carInfoBean == null) {
            setString("CAR_INFO", "{}");
        } else {
            setString("CAR_INFO", new Gson().toJson(carInfoBean));
        }
    }

    public void setCharmsLevelInfo(WealthLevelInfo levelInfo) {
        if (levelInfo == null) {
            setString("CHARMS_LEVEL_INFO", "{}");
        } else {
            setString("CHARMS_LEVEL_INFO", new Gson().toJson(levelInfo));
        }
    }

    public void setFloat(String key, float value) {
        values.put(key, value);
        SpManager.getUserInstance().putFloat(key, value);
    }

    public void setHideGiftIllustration(int status) {
        setInt(SpContants.IS_HIDE_MY_GIFT_ILLUSTRATION, status);
    }

    public void setHideGiftSizeStatus(int status) {
        setInt("INVISIBLE_SHOW_GIFT_SIZE", status);
    }

    public void setHideGiftWallStatus(int status) {
        setInt("INVISIBLE_SHOW_GIFT_WALL", status);
    }

    public void setHideMyCharm(int status) {
        setInt(SpContants.IS_HIDE_MY_CHARM, status);
    }

    public void setHideMyGroup(int status) {
        setInt(SpContants.IS_HIDE_MY_GROUP, status);
    }

    public void setInt(String key, int value) {
        values.put(key, value);
        SpManager.getUserInstance().putInt(key, value);
    }

    public void setIsLimit(int isLimit) {
        setInt(SpContants.USER_IS_LIMIT, isLimit);
    }

    public void setLong(String key, long value) {
        values.put(key, value);
        SpManager.getUserInstance().putLong(key, value);
    }

    public void setString(String key, String value) {
        values.put(key, value);
        SpManager.getUserInstance().putString(key, value);
    }

    public void setUserRankTopInfoV6230(UserRankTopInfoV6230Bean userRankTopInfoV6230Bean) {
        if (userRankTopInfoV6230Bean == null) {
            setString("USER_INFO_RANK_TOP_V6230", "{}");
        } else {
            setString("USER_INFO_RANK_TOP_V6230", new Gson().toJson(userRankTopInfoV6230Bean));
        }
    }

    public void setWealthLevelInfo(WealthLevelInfo levelInfo) {
        if (levelInfo == null) {
            setString("WEALTH_LEVEL_INFO", "{}");
        } else {
            setString("WEALTH_LEVEL_INFO", new Gson().toJson(levelInfo));
        }
    }

    /**
     * Same caching as getBoolean(key); the default only applies on a cache miss, and the result,
     * default included, is cached, so a later call with another default returns the first result.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object cached = values.get(key);
        if (cached != null) {
            return (boolean) cached;
        }
        boolean result = SpManager.getUserInstance().getBoolean(key, defaultValue);
        values.put(key, result);
        return result;
    }

    /**
     * Mirrors getBoolean(key, defaultValue): getShowVipNick asks with 1, getShowVipAdInvisible
     * with 0, and whichever answer is cached first is kept until clearCache or a setInt on the
     * key.
     */
    public int getInt(String key, int defaultValue) {
        Object cached = values.get(key);
        if (cached != null) {
            return (int) cached;
        }
        int result = SpManager.getUserInstance().getInt(key, defaultValue);
        values.put(key, result);
        return result;
    }
}
