/*
 * Holds the app's experiment switches as static state that any caller can read and change without
 * an instance. Most switches are static fields paired with a setter and a getter, so they keep
 * their value only for the life of the process and start again from their initializers on each
 * launch. A few switches are kept in the SpManager user instance under fixed key strings instead,
 * and one reads a channel value from the common instance. Several getters return a fixed value and
 * never read the field their setter writes, so a setter call does not always change what readers
 * of the getter see.
 */
package com.eltaria.util;

import android.text.TextUtils;

import com.eltaria.base.common.sp.SpManager;

import java.util.HashSet;
import java.util.Set;

public class ABTestUtils {
    /**
     * Variant letter read by getFriendlyTest; anything other than "A" or "B", including this
     * default and null, maps to 0.
     */
    private static String friendlyTest = "C";
    /**
     * Returned unchanged by getIsFriendsAb; nothing limits it to known letters, so setIsFriendsAb
     * can store any string, null included.
     */
    private static String isFriendsAb = "c";
    /**
     * Public, so callers may assign it directly as well as through setUserLoginBirthTest, but
     * isUserLoginBirthTest returns true without reading it.
     */
    public static boolean mUserLoginBirthTest;//出生日历
    private static boolean mUserLoginAgeTest;//登录年龄
    private static boolean mUserLoginAvatarTest;//登录头像加载类型
    /**
     * Variant letter returned by getNewHomeAB until setNewHomeAB replaces it in this process.
     */
    private static String newHomeAB = "B";

    private static boolean isChatInterceptAB;

    /**
     * Maps the letter by exact, case-sensitive match: "A" gives 2, "B" gives 1, and the default
     * "C", a lowercase "a" or null all give 0. Null cannot throw here because equals is called on
     * the literal, not on the field.
     */
    public static int getFriendlyTest() {
        if ("A".equals(friendlyTest)) {
            return 2;
        } else if ("B".equals(friendlyTest)) {
            return 1;
        }
        return 0;
    }

    public static boolean getIsChatInterceptAB() {
        return isChatInterceptAB;
    }

    public static String getIsFriendsAb() {
        return isFriendsAb;
    }

    private static boolean isC2CChatGroupAb;

    private static boolean mUserVisitorTest;//游客模式

    public static boolean isLoadDrama;

    /**
     * Public, so it can be changed directly as well as through setIsRechargeHalfStatus;
     * getIsRechargeHalfStatus just returns whatever was last written.
     */
    public static boolean isRechargeHalfStatus;
    private static boolean isMineGoldUITest;//我的金币
    private static boolean openGroupWelcomeNew;//新版本群信息页

    //广场是否是一页双列
    private static boolean openDiscoveryPubTest;
    private static boolean openDiscoveryTest;

    /**
     * Starts true, so isMGAds reports true until setIsMGAds stores false in the running process.
     */
    private static boolean isMGAds = true;//广告使用是否类型 true 为 米瓜广告

    private static boolean isParkHomeTest;//是否测试乐园首页动效接口
    private static boolean isLoginCourseTest;//是否鸭子弹窗事件测试

    /**
     * 乐园相关 ab 测试
     */
    public static int matchCharm = 0;
    public static boolean showMatchView;
    public static boolean mPerfectPopTest;
    public static boolean isAtMsgTest;
    public static boolean isCarouselGroupTest;
    /**
     * Public; setIsNewPayVip and getIsNewPayVip use this same field, so a direct assignment is
     * seen through the getter too.
     */
    public static boolean isNewPayVip;
    private static boolean isParkLiveKtvAb;

    public static boolean isIsLoadDrama() {
        return isLoadDrama;
    }

    /**
     * Unlike the static flags, this value lives in the SpManager user instance under
     * "registerBindTest", so it must match the key setRegisterBindTest writes.
     */
    public static boolean isRegisterBindTest(){
        return SpManager.getUserInstance().getBoolean("registerBindTest");
    }

    public static boolean isRegisterBindPhoneTest(){
        return SpManager.getUserInstance().getBoolean("registerBindPhoneTest");
    }

    /**
     * Writes the key isRegisterBindTest reads; changing one key string without the other splits
     * the reader from the writer.
     */
    public static void setRegisterBindTest(boolean test){
        SpManager.getUserInstance().putBoolean("registerBindTest",test);
    }

    public static void setRegisterBindPhoneTest(boolean test){
        SpManager.getUserInstance().putBoolean("registerBindPhoneTest",test);
    }


    /**
     * Returns a fixed true; the value passed to setIsOpenFriendTest is stored in mOpenFriendTest
     * but not read here.
     */
    public static boolean isOpenFriendTest() {
        return true;
    }

    public static void setIsOpenFriendTest(boolean isOpenFriendTest) {
        //添加机器人诱导测试
        ABTestUtils.mOpenFriendTest = isOpenFriendTest;
    }

    private static boolean mOpenFriendTest;//添加机器人诱导测试

    /**
     * Returns a fixed false whatever setOpenRegisterTest stored.
     */
    public static boolean isOpenRegisterTest() {
        return false;

    }

    public static void setOpenRegisterTest(boolean openRegisterTest) {
        ABTestUtils.mOpenRegisterTest = openRegisterTest;
    }

    private static boolean mOpenRegisterTest;//注册页面

    private static boolean mHomepageAbTest; //是否展示改版后首页 AB 测试逻辑

    private static boolean mUserWithin3Days;
    private static boolean mUserWithin7Days;

    private static boolean isOpen8800RegisterAB;  //注册相关

    public static boolean isShowDramsTab;

    /**
     * 是否开启新的首页布局
     *
     * @return
     */
    public static boolean isHomeTabTest() {
        // Read from the user instance under "isHomeTabAbTest", the same key setHomeTabTest writes.
        return SpManager.getUserInstance().getBoolean("isHomeTabAbTest");
    }


    /**
     * 设置是否开启新的首页布局
     *
     */
    public static void setHomeTabTest(boolean homeTabTest) {
        SpManager.getUserInstance().putBoolean("isHomeTabAbTest",homeTabTest);
    }

    /**
     * 是否开启新的广场布局
     *
     * @return
     */
    public static boolean isOpenDiscoveryTest() {
        // Backed by the "is6400CommunityAbTest" key, not by the openDiscoveryTest field declared
        // above.
        return SpManager.getUserInstance().getBoolean("is6400CommunityAbTest");
    }

    /**
     * 设置是否开启新的广场布局
     *
     */
    public static void setOpenDiscoveryTest(boolean at) {
        SpManager.getUserInstance().putBoolean("is6400CommunityAbTest",at);
    }

    /**
     * 特定群是否开启新版本
     *
     * @return
     */
    public static boolean isOpenGroupTest(String groupId) {
        // The set is created empty on each call and nothing is added, so contains never matches
        // and the method returns false for every groupId, null included.
        Set<String> payGroupList = new HashSet<>();
        if (payGroupList.contains(groupId)) {
            return true;
        }
        return false;
    }

    public static void setIsLoadDrama(boolean isLoadDrama) {
        ABTestUtils.isLoadDrama = isLoadDrama;
    }

    public static boolean isUserWithin7Days() {
        return mUserWithin7Days;
    }

    public static boolean isOpenGroupWelcomeNew() {
        return openGroupWelcomeNew;
    }

    public static String getNewComerPageName() {
        // Chooses between two page-name strings from the 7-day flag: true selects the first, false
        // (the initial value) the second.
        return mUserWithin7Days ? "新用户" : "新老用户";
    }

    public static void setUserWithin7Days(boolean mUserWithin7Days) {
        ABTestUtils.mUserWithin7Days = mUserWithin7Days;
    }

    public static void setOpenGroupWelcomeNew(boolean openGroupWelcomeNew) {
        ABTestUtils.openGroupWelcomeNew = openGroupWelcomeNew;
    }

    /**
     * Fixed true; setUserVisitorTest only updates mUserVisitorTest.
     */
    public static boolean isUserVisitorTest() {
        return true;
    }

    public static void setUserVisitorTest(boolean mUserVisitorTest) {
        ABTestUtils.mUserVisitorTest = mUserVisitorTest;
    }

    public static boolean ismUserLoginAgeTest() {
        return mUserLoginAgeTest;
    }

    public static void setUserLoginAgeTest(boolean mUserLoginAgeTest) {
        ABTestUtils.mUserLoginAgeTest = mUserLoginAgeTest;
    }

    public static boolean isUserWithin3Days() {
        return mUserWithin3Days;
    }

    public static void setUserWithin3Days(boolean mUserWithin3Days) {
        ABTestUtils.mUserWithin3Days = mUserWithin3Days;
    }

    /**
     * Accepts any string; getFriendlyTest turns values other than "A" and "B" into 0.
     */
    public static void setFriendlyTest(String friendlyTest) {
        ABTestUtils.friendlyTest = friendlyTest;
    }

    public static boolean isOpenDiscoveryPubTest() {
        return openDiscoveryPubTest;
    }

    public static void setOpenDiscoveryPubTest(boolean openDiscoveryPubTest) {
        ABTestUtils.openDiscoveryPubTest = openDiscoveryPubTest;
    }

    public static void setChatInterceptAB(boolean isChatInterceptAB) {
        ABTestUtils.isChatInterceptAB = isChatInterceptAB;
    }

    public static void setIsFriendsAb(String isFriendsAb) {
        ABTestUtils.isFriendsAb = isFriendsAb;
    }

    /**
     * Returns true, while setCarouselGroupTest writes the public isCarouselGroupTest field, so
     * code reading that field directly can see false.
     */
    public static boolean isCarouselGroupTest() {
        return true;
    }

    public static boolean ismUserLoginAvatarTest() {
        return true;
    }

    public static void setUserLoginAvatarTest(boolean mUserLoginAvatarTest) {
        ABTestUtils.mUserLoginAvatarTest = mUserLoginAvatarTest;
    }

    public static boolean isUserLoginBirthTest() {
        return true;
    }

    public static void setUserLoginBirthTest(boolean mUserLoginBirthTest) {
        ABTestUtils.mUserLoginBirthTest = mUserLoginBirthTest;
    }

    public static void setCarouselGroupTest(boolean test) {
        ABTestUtils.isCarouselGroupTest = test;
    }

    public static void setLoginCourseTest(boolean loginCourseTest) {
        ABTestUtils.isLoginCourseTest = loginCourseTest;
    }

    /**
     * Fixed true; setLoginCourseTest only writes isLoginCourseTest.
     */
    public static boolean isLoginCourseTest() {
        return true;
    }

    /**
     * Fixed true, independent of setIsParkHomeTest.
     */
    public static boolean isIsParkHomeTest() {
        return true;
    }

    /**
     * Fixed true, while setPerfectPopTest writes the public mPerfectPopTest field.
     */
    public static boolean isPerfectPopTest() {
        return true;
    }

    public static void setPerfectPopTest(boolean perfectPopTest) {
        mPerfectPopTest = perfectPopTest;
    }


    public static void setIsParkHomeTest(boolean parkHomeTest) {
        ABTestUtils.isParkHomeTest = parkHomeTest;
    }

    public static void setIsOpen8800RegisterAB(boolean status) {
        ABTestUtils.isOpen8800RegisterAB = status;
    }

    public static boolean isIsOpen8800RegisterAB() {
        return isOpen8800RegisterAB;
    }

    /**
     * Kept as a string under "home8500AB" in the user instance; getV8500AB reads the same key.
     */
    public static void setV8500AB(String v8500AbTest) {
        SpManager.getUserInstance().putString("home8500AB",v8500AbTest);
    }

    public static String getV8500AB() {
        return SpManager.getUserInstance().getString("home8500AB");
    }

    public static void setIsNewPayVip(boolean status) {
        ABTestUtils.isNewPayVip = status;

    }

    public static boolean getIsNewPayVip() {
        return isNewPayVip;
    }

    /**
     * Fixed false; setMineGoldUITest does not affect the result.
     */
    public static boolean isMineGoldUITest() {
        return false;
    }

    public static void setMineGoldUITest(boolean mineGoldUITest) {
        ABTestUtils.isMineGoldUITest = mineGoldUITest;
    }


    /**
     * 是否使用米瓜广告
     *
     * @return boolean
     */
    public static boolean isMGAds() {
        return isMGAds;
    }

    /**
     * 设置启动页广告类型
     */
    public static void setIsMGAds(boolean isMgAds) {
        ABTestUtils.isMGAds = isMgAds;
    }

    /**
     * 是否是充值半价状态
     *
     * @return boolean
     */
    public static boolean getIsRechargeHalfStatus() {
        return isRechargeHalfStatus;
    }

    /**
     * 设置充值半价状态
     */
    public static void setIsRechargeHalfStatus(boolean isRechargeHalfStatus) {
        ABTestUtils.isRechargeHalfStatus = isRechargeHalfStatus;
    }

    public static boolean isC2CChatGroupAb() {
        return isC2CChatGroupAb;
    }

    public static void setC2CChatGroupAb(boolean c2CChatGroupAb) {
        isC2CChatGroupAb = c2CChatGroupAb;
    }

    /**
     * 登录页动画区分AB
     *
     * @return
     */
    public static boolean isChangeLoginTest() {
        // The channel comes from the common instance, not the user instance the other stored
        // switches use.
        String channel = SpManager.getCommonInstance().getString("CHANNEL");
        // isEmpty rejects null and "" before the exact, case-sensitive comparison, so only
        // "logintest" returns true and a value like "LoginTest" returns false.
        if (!TextUtils.isEmpty(channel) && channel.equals("logintest")) {
            return true;
        }
        return false;
    }

    /**
     * Fixed false.
     */
    public static boolean isHomeCardTest() {
        return false;
    }

    public static String getNewHomeAB() {
        return newHomeAB;
    }

    public static void setNewHomeAB(String newHomeAB) {
        ABTestUtils.newHomeAB = newHomeAB;
    }

    /**
     * Fixed true, while setIsShowDramsTab writes the public isShowDramsTab field.
     */
    public static boolean isIsShowDramsTab() {
        return true;
    }

    public static void setIsShowDramsTab(boolean isShow) {
        ABTestUtils.isShowDramsTab = isShow;
    }

    public static boolean isParkLiveKtvAb() {
        return isParkLiveKtvAb;
    }

    public static void setParkLiveKtvAb(boolean parkLiveKtvAb) {
        isParkLiveKtvAb = parkLiveKtvAb;
    }

    public static boolean ismHomepageAbTest() {
        return mHomepageAbTest;
    }

    public static void setHomepageAbTest(boolean homepageAbTest) {
        ABTestUtils.mHomepageAbTest = homepageAbTest;
    }
}
