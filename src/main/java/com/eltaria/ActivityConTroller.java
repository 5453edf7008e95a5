package com.eltaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.lzf.easyfloat.EasyFloat;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.eltaria.base.bean.CharmRecordBean;
import com.eltaria.base.bean.CharmRecordEntity;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.ActivateBean;
import com.eltaria.bean.BannerAutoField;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.GiftScenesBean;
import com.eltaria.bean.HuiMaiLiveUrlEntity;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.bean.ScenesBean;
import com.eltaria.bean.TrumpetParameterBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserInfoDetailValueBean;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.IGameApi;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DialogLiveTypeUtil;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own: each method is static and reads preferences, UserConfig or the
 * network at call time. The asynchronous methods hold the passed Context until their response
 * arrives and only then navigate with it.
 */
public class ActivityConTroller {

    /**
     * 连接客服
     */
    public static void toKefu(final Context context) {
        // The channel comes from the common preferences, not the per-user ones. A channel
        // containing the checked literal opens a private chat with the helper account instead of
        // the web page.
        String channel = SpManager.getCommonInstance().getString("CHANNEL");
        if (!TextUtils.isEmpty(channel) && channel.contains("vivo")) {
            toChatUser(context, "11007", "闲趣岛小助手");
        } else {
            String url = SpManager.getCommonInstance().getString("KEFU_URL");
            // The URL lookup has two fallbacks: first the cached KEFU_URL, then the URL config
            // inside the cached activation data. If neither yields a value, WebActivity is still
            // opened below with that empty or null "Web" extra.
            if (TextUtils.isEmpty(url)) {
                ActivateBean activateBean = SpManager.getUserInstance().getObject("ACTIVATE_CACHE_DATA", ActivateBean.class);
                if (activateBean != null) {
                    url = activateBean.getUrlConfig().getKefuUrl();
                    // Writing the value back to KEFU_URL in the common preferences lets later
                    // calls skip reading the activation object.
                    SpManager.getCommonInstance().putString("KEFU_URL", url);
                }
            }

            // Both transition animations are 0. The "Web" extra carries the address the web page
            // is given.
            ARouter.getInstance().build("/app/WebActivity")
                    .withTransition(0, 0)
                    .withString("Web", url)
                    .navigation(context);

        }

    }

    /**
     * 连接直播小助手
     */
    public static void authorliveToKefu(final Context context) {
        // Uses the same private-chat route as any user, with a fixed uid and display name. The
        // name is only forwarded as the chat title.
        toChatUser(context, "10000", "直播小助手");
    }

    /**
     * 登录页面
     */
    public static void toLogin(Context context) {
        // Closing the live dialogs is best effort: any exception is printed, and the login page
        // opens regardless.
        try {
            DialogLiveWindowIntercept.closeDialogAllLive();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The login route gets a FinishNavigationCallback built from the caller's context. toPage
        // creates the same callback type only when it is asked to finish the current page.
        ARouter.getInstance().build("/login/LoginMainActivity")
                .withTransition(0, 0)
                .navigation(context, new FinishNavigationCallback(context));
    }


    /**
     * 进入首页
     */
    public static void toMain(Activity activity) {
        // Delegates with no bundle, isLogin false, isAd false and no ad data. MainActivity is
        // therefore reached with FLAG_ACTIVITY_CLEAR_TOP and IS_LOGIN false.
        toMain(activity, null, false, false, null);
    }

    /**
     * 进入首页
     *
     * @param activity
     * @param bundle   需要携带的bundle 不需要时传null
     * @param isLogin  是否是登录后进入首页
     */
    public static void toMain(Activity activity, Bundle bundle, boolean isLogin, boolean isAd, BannerAutoField data) {
        // With FLAG_ACTIVITY_CLEAR_TOP, Android removes the activities above an existing
        // MainActivity in the task instead of stacking a new one. The ad flag and ad data travel
        // with the caller's bundle, and AD_DATA must be Serializable for withSerializable.
        ARouter.getInstance().build("/app/MainActivity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withTransition(0, 0)
                .with(bundle)
                .withBoolean("IS_LOGIN", isLogin)
                .withBoolean("IS_ISAD", isAd)
                .withSerializable("AD_DATA", data)
                .navigation(activity, new FinishNavigationCallback(activity));
    }

    /**
     * 进入首页
     *
     * @param activity
     * @param isLogin  是否登录后进入
     */
    public static void toMain(Activity activity, boolean isLogin) {
        // Passes tab index 0, so this overload always lands on the first tab, with the NEW_TASK
        // flag the three-argument form adds.
        toMain(activity, isLogin, 0);
    }

    /**
     * 进入首页
     *
     * @param activity
     * @param isLogin  是否登录后进入
     * @param index    首页index
     */
    public static void toMain(Activity activity, boolean isLogin, int index) {
        // Unlike the five-argument form, this adds FLAG_ACTIVITY_NEW_TASK to CLEAR_TOP and sends
        // jumpTab instead of ad data. loginToMain reaches this path for the "login_join" key.
        ARouter.getInstance().build("/app/MainActivity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withTransition(0, 0)
                .withBoolean("IS_LOGIN", isLogin)
                .withInt("jumpTab", index)
                .navigation(activity, new FinishNavigationCallback(activity));
    }

    /**
     * 进入首页并切换到指定tab
     *
     * @param activity
     * @param index    首页index
     */
    public static void toMain(Activity activity, int index) {
        // Unlike the other MainActivity overloads, this one sets no intent flags. It passes only
        // jumpTab and the finish callback.
        ARouter.getInstance().build("/app/MainActivity")
                .withTransition(0, 0)
                .withInt("jumpTab", index)
                .navigation(activity, new FinishNavigationCallback(activity));
    }


    /**
     * 处理打开内部页面
     *
     * @param context
     */
    public static void toPage(Context context, String url, String... parmas) {
        // Leaves finishCurrent false and lets the next overload decide app routing from the URL
        // prefix.
        toPage(context, url, false, parmas);
    }

    /**
     * 处理打开内部页面，xqd:// 开头的地址按应用内路由处理
     *
     * @param context
     * @param finishCurrent 跳转后是否关闭当前页面
     */
    public static void toPage(Context context, String url, boolean finishCurrent, String... parmas) {
        toPage(context, url, !TextUtils.isEmpty(url) && url.startsWith("xqd://"), finishCurrent, parmas);
    }


    /**
     * 其他用户详情页
     *
     * @param context
     * @param uid
     * @param agents
     */
    public static void toUserDetail(Context context, String uid, Pair<String, String>... agents) {
        // showTab defaults to false.
        toUserDetail(context, uid, false, agents);
    }

    /**
     * 其他用户详情页
     *
     * @param context
     * @param uid
     * @param showTab 是否显示table
     * @param agents
     */
    public static void toUserDetail(Context context, String uid, boolean showTab, Pair<String, String>... agents) {
        // An empty or non-numeric uid ends the call silently. Deep links whose last segment is not
        // a plain number therefore open nothing.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (!checkStrIsNum(uid)) {
            return;
        }
        // The value bean reaches UserInfoDetailV6100Activity as "userInfoDetailValue"; only uid
        // and showTab are set here.
        UserInfoDetailValueBean bean = new UserInfoDetailValueBean();
        bean.setUid(uid);
        bean.setShowTab(showTab);
        toUserInfoDetailActivity(context, bean, agents);
    }

    /**
     * 判断字符串是否只包含数字
     *
     * @param str
     * @return
     */
    public static boolean checkStrIsNum(String str) {
        // Every character must pass Character.isDigit, which also accepts non-ASCII digits such as
        // full-width ones. An empty string skips the loop and returns true, which is why callers
        // test for emptiness first. A null argument throws.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 用户详情页
     *
     * @param context
     * @param valueBean
     * @param agents
     */
    public static void toUserInfoDetailActivity(Context context, UserInfoDetailValueBean valueBean, Pair<String, String>... agents) {
        // With no tracking pairs, a default event is sent carrying the uid and the fixed "其他"
        // pagename. Otherwise the caller's pairs are sent as they are.
        if (agents == null || agents.length == 0) {

            Pair pagename = new Pair("pagename", "其他");
            Pair uid = new Pair("uid", valueBean.getUid());
            MobAgentUtils.addAgent(context, "xqd_page_mine_profile_detail", uid, pagename);
        } else {
            MobAgentUtils.addAgent(context, "xqd_page_mine_profile_detail", agents);
        }

        // pageFrom is the second value of the last pair whose first value is "pagename", or "" if
        // there is none. For example, pairs ("uid","5"),("pagename","feed") give "feed". The
        // default pairs built above are not in agents, so an empty agents array always gives "".
        String pageFrom = "";
        for (Pair<String, String> agent : agents) {
            if (!TextUtils.isEmpty(agent.first)) {
                if ("pagename".equals(agent.first)) {
                    pageFrom = agent.second;
                }
            }
        }
        // The value bean and the derived pageFrom travel as extras; withSerializable requires the
        // bean to be Serializable.
        ARouter.getInstance().build("/app/UserInfoDetailV6100Activity")
                .withSerializable("userInfoDetailValue", valueBean)
                .withString("pageFrom", pageFrom)
                .navigation(context);
    }

    /**
     * 访客页面
     */
    public static void toUserVisitor(Context context) {
        String registerVersion = SpManager.getUserInstance().getString("USER_REGISTER_VERSION");
        int version = !TextUtils.isEmpty(registerVersion) ? Integer.parseInt(registerVersion.replace(".", "")) : 0;
        // Under the AB test, a version below 4500, including the empty-version 0, gets
        // MyVisitorActivity. Otherwise a non-VIP user gets VisitorActivity with the "新页面" event.
        // VIPs and users outside the test get MyVisitorActivity.
        if (ABTestUtils.isUserVisitorTest() && version < 4500) {
            MobAgentUtils.addAgent(context, "xqd_mine_visitor");
            ARouter.getInstance().build("/app/MyVisitorActivity").navigation(context);
        } else if (ABTestUtils.isUserVisitorTest() && !UserConfig.getInstance().getIsVip()) {
            MobAgentUtils.addAgent(context, "xqd_click_mypage_visitor", new Pair<String, String>("type", "新页面"));
            ARouter.getInstance().build("/app/VisitorActivity").navigation(context);
        } else {
            MobAgentUtils.addAgent(context, "xqd_mine_visitor");
            ARouter.getInstance().build("/app/MyVisitorActivity").navigation(context);
        }
        // Runs after whichever page was chosen. It marks the "visitorAdmin" one-to-one
        // conversation as read, with no callback, so read failures go unnoticed here.
        V2TIMManager.getMessageManager().markC2CMessageAsRead("visitorAdmin", null);
    }

    /**
     * 群聊页面，专属群先走加入流程
     *
     * @param context
     * @param chatId
     * @param invitedUid
     */
    public static void toChatGroup(Context context, String chatId, String invitedUid) {
        // SPECIAL_GROUP_INFO is treated here as a comma-separated list of group ids matched
        // exactly. For example, "12,34" matches chatId "34" but not "3".
        String data = SpManager.getUserInstance().getString("SPECIAL_GROUP_INFO");
        boolean isSpecialGroup = false;
        if (!TextUtils.isEmpty(data)) {
            String[] gids = data.split(",");
            for (String gid : gids) {
                if (gid.equals(chatId)) {
                    isSpecialGroup = true;
                    break;
                }
            }
        }
        // Groups on the special list must join through the server first; every other group opens
        // its page directly as non-special.
        if (isSpecialGroup) {
            toChatGroupJoin(context, chatId, invitedUid);
        } else {
            toChatGroup(context, chatId, invitedUid, false);
        }
    }

    /**
     * Shorthand with an empty invitedUid; the special-group check still applies.
     */
    public static void toChatGroup(Context context, String chatId) {
        ActivityConTroller.toChatGroup(context, chatId, "");
    }

    /**
     * 群聊页面
     *
     * @param context
     * @param chatId
     * @param invitedUid
     * @param specialGroup 是否专属群
     */

    public static void toChatGroup(Context context, String chatId, String invitedUid, boolean specialGroup) {
        // IM conversation ids for groups are prefixed "group_"; on error the detail page still
        // opens, without unread and @ data.
        V2TIMManager.getConversationManager().getConversation(String.format("group_%s", chatId), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onError(int code, String desc) {
                ARouter.getInstance().build("/app/IslandDetailActivity")
                        .withString("GID", chatId)
                        .withString("INVITED_UID", invitedUid)
                        .withBoolean("SPECIAL_GROUP", specialGroup)
                        .navigation(context);
            }

            @Override
            public void onSuccess(V2TIMConversation conversation) {
                // Only the first @ record's sequence is forwarded, and AT_MSG_SEQ is 0 when there
                // are no @ records. The page also receives the conversation's unread count.
                List<V2TIMGroupAtInfo> groupAtInfoList = conversation.getGroupAtInfoList();
                long seq = 0;
                if (groupAtInfoList != null && groupAtInfoList.size() > 0) {
                    seq = groupAtInfoList.get(0).getSeq();

                }
                ARouter.getInstance().build("/app/IslandDetailActivity")
                        .withString("GID", chatId)
                        .withString("INVITED_UID", invitedUid)
                        .withInt("UNREAD_COUNT", conversation.getUnreadCount())
                        .withBoolean("SPECIAL_GROUP", specialGroup)
                        .withLong("AT_MSG_SEQ", seq)
                        .navigation(context);
            }
        });

    }

    /**
     * 加入群后进入群聊页面
     */
    public static void toChatGroupJoin(Context context, String chatId) {
        // Joins with no inviter. The empty string is forwarded as INVITED_UID once the join
        // succeeds.
        toChatGroupJoin(context, chatId, "");
    }

    /**
     * 加入群后进入群聊页面，加入失败时按返回的随机群重试
     *
     * @param context
     * @param chatId
     * @param invitedUid
     */
    public static void toChatGroupJoin(Context context, String chatId, String invitedUid) {
        // Uses the same comma-list membership test as toChatGroup. The result is copied into
        // finalIsSpecial because the anonymous consumer can only capture effectively final locals.
        String data = SpManager.getUserInstance().getString("SPECIAL_GROUP_INFO");
        boolean isSpecialGroup = false;
        if (!TextUtils.isEmpty(data)) {
            String[] gids = data.split(",");
            for (String gid : gids) {
                if (gid.equals(chatId)) {
                    isSpecialGroup = true;
                    break;
                }
            }
        }
        final boolean finalIsSpecial = isSpecialGroup;
        // The join request runs on the IO scheduler, and both callbacks run on the Android main
        // thread, where the toasts and navigation happen.
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .joinIsland(chatId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        JSONObject object = new JSONObject(json);
                        // Only a true joinStatus leads on: an optional chatRoomMsg toast, then the
                        // group page with the special flag computed above. A false or missing
                        // joinStatus, which optBoolean reads as false, ends the flow with no
                        // message.
                        if (object.optBoolean("joinStatus")) {
                            String chatRoomMsg = object.optString("chatRoomMsg");
                            if (!TextUtils.isEmpty(chatRoomMsg)) {
                                AppToast.showCustomText1(context, chatRoomMsg);
                            }
                            ActivityConTroller.toChatGroup(context, chatId, invitedUid, finalIsSpecial);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error message is parsed as JSON and expected to carry code, message
                        // and data; a message that is not JSON is ignored.
                        JSONObject object;
                        // The throwable's message must itself be JSON; otherwise the printed parse
                        // error ends the handler without a toast.
                        try {
                            object = new JSONObject(throwable.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // A toast and a possible redirect follow only when the code is not 200 and
                        // the message is non-empty. optInt returns 0 for a missing code, which
                        // also counts as not 200.
                        int code = object.optInt("code");
                        String message = object.optString("message");
                        if (code != 200 && !TextUtils.isEmpty(message)) {
                            AppToast.showCustomText1(context, message);
                            JSONObject dataObject = object.optJSONObject("data");
                            if (dataObject != null) {
                                // A non-empty randGid starts a fresh join for that group, which
                                // recomputes its special status. Each redirect is another request,
                                // and the chain goes on as long as failures keep returning a
                                // randGid.
                                String randGid = dataObject.optString("randGid");
                                if (!TextUtils.isEmpty(randGid)) {
                                    ActivityConTroller.toChatGroupJoin(context, randGid, invitedUid);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 进入群详情并开始游戏
     */
    public static void toChatGroupAndStartGmae(Context context, String gid) {
        // Opens the group page with START_GAME true, skipping the IM lookup and the join check
        // that toChatGroup uses.
        ARouter.getInstance().build("/app/IslandDetailActivity")
                .withString("GID", gid)
                .withBoolean("START_GAME", true)
                .navigation(context);
    }

    /**
     * 讨论组详情
     */
    public static void toDiscussGroup(Context context, String gid) {
        // Passes only the group id; no membership or IM data is looked up.
        ARouter.getInstance().build("/app/DiscussDetailActivity")
                .withString("GID", gid)
                .navigation(context);
    }

    /**
     * 群封面页
     */
    public static void toGroupCover(Context context, String gid) {
        // GroupCoverActivity takes its id under the lowercase key "gid", while
        // IslandDetailActivity uses "GID"; the two keys are not interchangeable.
        ARouter.getInstance().build("/app/GroupCoverActivity")
                .withString("gid", gid)
                .navigation(context);
    }

    /**
     * 已加入或专属群进入群详情，否则进入群封面
     */
    public static void toGroupAndCheckJoin(Context context, String gid, boolean isJoin) {
        // Membership in the special list counts as joined, so a special group opens its detail
        // page even when isJoin is false. The loop has no break, but the result is the same
        // because a match only ever sets true.
        String data = SpManager.getUserInstance().getString("SPECIAL_GROUP_INFO");
        boolean isSpecialGroup = false;
        if (!TextUtils.isEmpty(data)) {
            String[] gids = data.split(",");
            for (String specialGid : gids) {
                if (specialGid.equals(gid)) {
                    isSpecialGroup = true;
                }
            }
        }
        // The cover page opens only when the group is neither joined nor special.
        if (!isJoin && !isSpecialGroup) {
            ARouter.getInstance().build("/app/GroupCoverActivity")
                    .withString("gid", gid)
                    .navigation(context);
        } else {
            ARouter.getInstance().build("/app/IslandDetailActivity")
                    .withString("GID", gid)
                    .navigation(context);
        }
    }

    /**
     * 已加入进入群详情，否则进入群封面
     */
    public static void toGroupAndCheckJoin(Context context, String gid, boolean isJoin, String pageName) {
        // This overload skips the special-group list, so isJoin alone decides. pageName reaches
        // the detail page as "pagename" and is not sent to the cover page.
        if (isJoin) {
            ARouter.getInstance().build("/app/IslandDetailActivity")
                    .withString("GID", gid)
                    .withString("pagename", pageName)
                    .navigation(context);
        } else {
            ARouter.getInstance().build("/app/GroupCoverActivity")
                    .withString("gid", gid)
                    .navigation(context);
        }
    }

    /**
     * 群动态入口：已加入或专属群进入群详情，否则进入群封面
     */
    public static void jumpGroupDynamic(Context context, String gid, boolean isJoin, String pageName, IslandBean islandBean) {
        // Routes exactly like the three-argument toGroupAndCheckJoin: special-list membership
        // counts as joined, and only groups that are neither joined nor special get the cover
        // page.
        String data = SpManager.getUserInstance().getString("SPECIAL_GROUP_INFO");
        boolean isSpecialGroup = false;
        if (!TextUtils.isEmpty(data)) {
            String[] gids = data.split(",");
            for (String specialGid : gids) {
                if (specialGid.equals(gid)) {
                    isSpecialGroup = true;
                }
            }
        }
        if (!isJoin && !isSpecialGroup) {
            ARouter.getInstance().build("/app/GroupCoverActivity")
                    .withString("gid", gid)
                    .navigation(context);
        } else {
            ARouter.getInstance().build("/app/IslandDetailActivity")
                    .withString("GID", gid)
                    .navigation(context);
        }
    }


    /**
     * 进入此专属群
     */
    public static void toChatSpecialGroup(Context context) {
        // Here SPECIAL_GROUP_INFO is read as a JSON object with a "gid" field. Empty data shows
        // the "暂未开放" toast and stops.
        String data = SpManager.getUserInstance().getString("SPECIAL_GROUP_INFO");
        if (TextUtils.isEmpty(data)) {
            AppToast.showCustomText1(context, "暂未开放");
            return;
        }
        try {
            // A value that is not a JSON object throws JSONException, which is printed, and
            // nothing opens. A missing gid gives "" to toChatGroup.
            JSONObject object = new JSONObject(data);
            toChatGroup(context, object.optString("gid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 群聊页面，打开指定tab
     *
     * @param context
     * @param chatId
     * @param tabIndex
     */

    public static void toChatGroupWithTabIndex(Context context, String chatId, int tabIndex) {
        // Performs the same conversation lookup as toChatGroup, plus tabIndex. Neither path passes
        // invitedUid or a special flag.
        V2TIMManager.getConversationManager().getConversation(String.format("group_%s", chatId), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onError(int code, String desc) {
                //未加入群聊的情况
                ARouter.getInstance().build("/app/IslandDetailActivity")
                        .withString("GID", chatId)
                        .withInt("tabIndex", tabIndex)
                        .navigation(context);
            }

            @Override
            public void onSuccess(V2TIMConversation conversation) {
                // As in toChatGroup, the first @ record's sequence is used, or 0 when the list is
                // null or empty.
                List<V2TIMGroupAtInfo> groupAtInfoList = conversation.getGroupAtInfoList();
                long seq = 0;
                if (groupAtInfoList != null && groupAtInfoList.size() > 0) {
                    seq = groupAtInfoList.get(0).getSeq();
                }

                ARouter.getInstance().build("/app/IslandDetailActivity")
                        .withString("GID", chatId)
                        .withInt("UNREAD_COUNT", conversation.getUnreadCount())
                        .withLong("AT_MSG_SEQ", seq)
                        .withInt("tabIndex", tabIndex)
                        .navigation(context);
            }
        });

    }

    /**
     * 私聊页面
     *
     * @param context
     * @param chatId
     * @param chatName
     */
    public static void toChatUser(Context context, String chatId, String chatName) {
        // Passes from as null; see the next overload.
        toChatUser(context, chatId, chatName, null);

    }

    /**
     * 私聊页面
     *
     * @param context
     * @param chatId
     * @param chatName
     * @param from
     */
    public static void toChatUser(Context context, String chatId, String chatName, String from) {
        // A bare null fifth argument cannot match the boolean overload, so Java resolves this call
        // to the FinishNavigationCallback overload, which navigates with a null callback and no
        // chat-intercept flag.
        toChatUser(context, chatId, chatName, from, null);
    }

    public static void toChatUser(Context context, String chatId, String chatName, String from, boolean isChatIntercept) {
        // Every one-to-one overload here sends chat type 1 with the record and title-bar flags,
        // and this one adds the intercept flag. It navigates without a callback.
        ARouter.getInstance().build("/tim/ChatActivity")
                .withSerializable("chatInfo", new ChatInfoBuilder()
                        .setId(chatId)
                        .setChatName(chatName)
                        .setChatType(1)
                        .setFrom(from)
                        .setWithRecord(true)
                        .setWithTitleBar(true)
                        .setChatIntercept(isChatIntercept)
                        .build())
                .navigation(context);

    }

    /**
     * The callback is handed to navigation unchanged; the four-argument overload passes null here.
     */
    public static void toChatUser(Context context, String chatId, String chatName, String from, FinishNavigationCallback callback) {
        ARouter.getInstance().build("/tim/ChatActivity")
                .withSerializable("chatInfo", new ChatInfoBuilder()
                        .setId(chatId)
                        .setChatName(chatName)
                        .setChatType(1)
                        .setFrom(from)
                        .setWithRecord(true)
                        .setWithTitleBar(true)
                        .build())
                .navigation(context, callback);
    }


    /**
     * 从会话列表进入私聊页面
     */
    public static void toChatUser(Context context, String chatId, String chatName, String from, List<Object> icons, int unreadCount) {
        // The conversation-list entry adds avatar URLs, the unread count and the fromConversation
        // flag to the same base fields.
        ARouter.getInstance().build("/tim/ChatActivity")
                .withSerializable("chatInfo", new ChatInfoBuilder()
                        .setId(chatId)
                        .setChatName(chatName)
                        .setChatType(1)
                        .setFrom(from)
                        .setWithRecord(true)
                        .setWithTitleBar(true)
                        .setIconUrlList(icons)
                        .setUnreadCount(unreadCount)
                        .setFromConversation(true)
                        .build())
                .navigation(context);
    }

    /**
     * Changes the caller's builder in place: chat type, record and title-bar values set on it
     * before the call are replaced by the ones below before build.
     */
    public static void toChatUser(Context context, ChatInfoBuilder builder) {
        ARouter.getInstance().build("/tim/ChatActivity")
                .withSerializable("chatInfo", builder
                        .setChatType(1)
                        .setWithRecord(true)
                        .setWithTitleBar(true).build())
                .navigation(context);

    }

    /**
     * 岛屿发现页
     */
    public static void toIslandFindPage(Context context, String type, String click) {
        // When ISLAND_FIND_6500_AB_TEST equals 1, the user goes to the V6500 page and the
        // type/click extra is dropped. Any other value, including the default 0, opens
        // IslandFindActivity with an extra whose key is the type argument and whose value is
        // click.
        int b = SpManager.getUserInstance().getInt(SpContants.ISLAND_FIND_6500_AB_TEST, 0);
        if (b == 1) {
            ARouter.getInstance()
                    .build("/app/IslandFindV6500Activity")
                    .navigation(context);

            return;
        }

        ARouter.getInstance().build("/app/IslandFindActivity")
                .withString(type, click)
                .navigation(context);
        return;
    }

    /**
     * 岛屿发现页
     */
    public static void toIslandFindPage(Context context) {
        // The same AB switch as the overload above, with no extra on either route.
        int b = SpManager.getUserInstance().getInt(SpContants.ISLAND_FIND_6500_AB_TEST, 0);
        if (b == 1) {
            ARouter.getInstance()
                    .build("/app/IslandFindV6500Activity")
                    .navigation(context);

            return;
        }

        ARouter.getInstance().build("/app/IslandFindActivity")
                .navigation(context);
        return;
    }

    /**
     * 礼物页面
     *
     * @param pageType 1-金币礼物，3-好友店铺，其他-赠送礼物
     */
    public static void goGiftPage(Context mContext, int pageType) {
        // Uses 0 as marketingGiftId; only the default branch (pageType neither 1 nor 3) forwards
        // it.
        goGiftPage(mContext, pageType, 0);
    }

    /**
     * 礼物页面
     *
     * @param mContext
     * @param pageType
     * @param marketingGiftId 默认选中的礼物id
     */
    public static void goGiftPage(Context mContext, int pageType, int marketingGiftId) {
        // Gift scenes are fetched on every call (argument 0), and the target page is chosen only
        // from the response, so a failed request opens nothing.
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .getGiftScenes(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftScenesBean>(mContext) {

                    @Override
                    public void onSuccess(GiftScenesBean bean) throws Exception {
                        ArrayList<ScenesBean> scenesBeans = new ArrayList<>();
                        // Each server item is copied into a ScenesBean that holds only a title and
                        // an id, making up the Parcelable list the gift pages receive as
                        // "giftScenesList". An empty list skips navigation entirely.
                        if (bean != null && !bean.getList().isEmpty()) {
                            for (int i = 0; i < bean.getList().size(); i++) {
                                ScenesBean bean1 = new ScenesBean();
                                bean1.setTitle(bean.getList().get(i).getTitle());
                                bean1.setId(bean.getList().get(i).getId());
                                scenesBeans.add(bean1);
                            }
                            // pageType 3 and 1 both open GoldGiftActivity at index 0, and 3 also
                            // adds pageFrom "friend_shop". Every other value, such as the 2 sent
                            // by the gift pocket link, opens GiveGiftActivity with marketingGiftId
                            // preselected.
                            if(pageType == 3){
                                ARouter.getInstance().build("/app/GoldGiftActivity")
                                        .withParcelableArrayList("giftScenesList", scenesBeans)
                                        .withInt("giftIndex", 0)
                                        .withString("pageFrom","friend_shop")
                                        .navigation(mContext);
                            }else if (pageType == 1) {
                                ARouter.getInstance().build("/app/GoldGiftActivity")
                                        .withParcelableArrayList("giftScenesList", scenesBeans)
                                        .withInt("giftIndex", 0)
                                        .navigation(mContext);
                            } else {
                                ARouter.getInstance().build("/app/GiveGiftActivity")
                                        .withParcelableArrayList("giftScenesList", scenesBeans)
                                        .withInt("defaultOptGiftId", marketingGiftId)
                                        .navigation(mContext);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A positive error code shows the message and returns true to mark the
                        // error handled. Zero or negative codes return false, leaving the error to
                        // the base consumer.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });

    }

    /**
     * 开播
     */
    public static void goOpenLive(Context context) {
        // Passes false as the second argument to LiveBaseUtil.toCreateLive.
        LiveBaseUtil.toCreateLive(context, false);
    }

    /**
     * 观众直播间
     */
    public static void jumpLiveRoomAudienceActivity(final Context context, int liveId, int livePosition, ArrayList<LiveListBean.ListsBean> data, int fromPage, Activity activity, Class pendingIntent, boolean isFromRecommendLive) {
        // Without a network connection the call ends with no message. The Intent targets the
        // Activity class passed in as pendingIntent.
        if (!NetworkUtils.isNetAvailable(context)) {
            return;
        }
        Intent intent = new Intent(context, pendingIntent);
        // The list goes in as a Serializable ArrayList extra together with the position and the
        // recommend flag; its items must be Serializable too.
        intent.putExtra("live_data", data);
        intent.putExtra("livePosition", livePosition);
        intent.putExtra("fromPage", 1);
        intent.putExtra("isFromRecommendLive", isFromRecommendLive);
        // FLAG_ACTIVITY_NEW_TASK is required when the Context is not an Activity.
        // RESET_TASK_IF_NEEDED, together with the launcher category and ACTION_MAIN, makes the
        // start resemble a launcher start of that activity.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 直播回放页面
     */
    public static void jumpLiveRoomReplayActivity(final Context context, int liveId, int livePosition, ArrayList<LiveListBean.ListsBean> data, long video_currentTime, Class pendingIntent, LiveDetailBean entity) {

        // livePosition must be a valid index into data, because only that one item is sent as
        // live_data; an out-of-range position throws before anything starts. entity must be
        // non-null, since it supplies the replay URL and the cover.
        Intent intent = new Intent(context, pendingIntent);
        intent.putExtra("liveReplayUrl", entity.getReplayUrl());
        intent.putExtra("coverPic", entity.getCoverPic());
        intent.putExtra("live_data", data.get(livePosition));
        // The playback time and liveId, sent as video_saveId, travel as extras next to the one
        // list item.
        intent.putExtra("video_currentTime", video_currentTime);
        intent.putExtra("video_saveId", liveId);
        intent.putExtra("fromPage", 1);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * 主播直播间
     */
    public static void jumpLiveRoomAnchorActivity(Context context) {
        // closeType 2 blocks only while a live dialog window exists. If nothing blocks, every app
        // float is dismissed before the anchor page opens.
        if (booleancheckDialogLiveWindow(context, "直播", 2)) {
            return;
        }
        ARouter.getInstance().build("/app/LiveRoomAnchorActivity").navigation(context);
    }

    /**
     * 主播直播间
     */
    public static void jumpLiveRoomAnchorActivity(Context context, int liveId, int liveStatus, int isSmallDialog, Activity activity, Class pendingIntent, RelativeLayout miniWindowContainer, boolean isCamerIsFront, int mirrorMode) {
        Log.e("jumpLiveRoomAnchor", "content_wrap--moveAppToFront7fwLiveId:" + liveId + "liveStatus:" + liveStatus);

        // Offline calls end before any float or page is touched.
        if (!NetworkUtils.isNetAvailable(context)) {
            return;
        }

        // Before the room starts, the mini window is hidden, the "liveFloat" float is dismissed
        // and any open ChatActivity is finished by class name. A failure while finishing is
        // printed, and the room still starts.
        if (miniWindowContainer != null) {
            miniWindowContainer.setVisibility(View.GONE);
        }
        EasyFloat.dismissAppFloat("liveFloat");
        try {
            ActivityManager.getInstance().finish("com.eltaria.tim.ChatActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(context, pendingIntent);
        intent.putExtra("liveId", liveId);
        intent.putExtra("liveStatus", liveStatus);
        intent.putExtra("liveisCamerFront", isCamerIsFront);
        intent.putExtra("isSmallDilog", isSmallDialog);
        intent.putExtra("liveMirrorMode", mirrorMode);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // Uses the same launcher-style action, category and flags as the audience room start, so a
        // non-Activity Context works here as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 有待开播的直播时进入该直播，否则进入开播页
     */
    public static void jumpAnchorActivityWithStart(Context context) {
        // Asks the server for a scheduled live; the liveId in the response decides the route.
        RetrofitManager.getRetrofit()
                .create(IRecAgentApi.class)
                .fetchWillLive()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        super.onSuccess(json);
                        // An empty body does nothing. A liveId of 0, which optInt also returns
                        // when the field is missing, opens the anchor page after the closeType 2
                        // float check. Any other id goes through jumpLive and its live-status
                        // switch.
                        if (!TextUtils.isEmpty(json)) {
                            int liveId = new JSONObject(json).optInt("liveId");
                            if (liveId == 0) {
                                if (booleancheckDialogLiveWindow(context, "直播", 2)) {
                                    return;
                                }
                                ARouter.getInstance().build("/app/LiveRoomAnchorActivity").navigation(context);
                            } else {
                                jumpLive(context, liveId);
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 进入游戏房间
     */
    public static void loginGameRoom(Context context, @NonNull String roomCode, @NonNull String gameId) {
        // Enters the room by its code. The response's "id" becomes the roomId extra, and gameId is
        // passed through unchanged.
        RetrofitManager.getRetrofit()
                .create(IGameApi.class)
                .enterRoom(roomCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        super.onSuccess(json);
                        if (!TextUtils.isEmpty(json)) {
                            String roomId = new JSONObject(json).optString("id");
                            ARouter.getInstance().build("/app/ZGGameRoomActivity")
                                    .withString("roomId", roomId)
                                    .withString("gameId", gameId)
                                    .navigation(context);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Codes 410 to 413 each get a fixed toast. Every code, including these
                        // four, is then passed to the base onErrorAll, whose result is returned.
                        if (code == 410) {
                            AppToast.showCustomText1(context, "已满员");
                        } else if (code == 411) {
                            AppToast.showCustomText1(context, "已开始游戏");
                        } else if (code == 412) {
                            AppToast.showCustomText1(context, "匹配中");
                        } else if (code == 413) {
                            AppToast.showCustomText1(context, "已解散");
                        }
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * 线下活动详情页
     *
     * @param context
     */
    public static void toOfflineExerciseDetail(Context context, @NonNull int exerciseId, @Nullable String uid) {
        Log.d("toOfflineExerciseDetail", " exerciseId: " + exerciseId + " uid: " + uid);
        // 直接打开活动详情
        if (!TextUtils.isEmpty(uid)) {
            if (UserConfig.getInstance().getUid().equals(uid)) {
                ARouter.getInstance().build("/app/AuthorExerciseDetailActivity")
                        .withInt("activityId", exerciseId)
                        .navigation(context);
            } else {
                ARouter.getInstance().build("/app/TouristExerciseDetailActivity")
                        .withInt("activityId", exerciseId)
                        .navigation(context);
            }
            return;
        }

        // 从网络中获取后跳转到活动详情
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .getExtensionDetail(exerciseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OfflineExerciseDetailBean>(context) {

                    @Override
                    public void onSuccess(OfflineExerciseDetailBean bean) throws Exception {
                        if (bean != null) {

                            // The owner uid from the server is compared as a string with the
                            // current uid. A null bean opens nothing.
                            if (UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid()))) {
                                ARouter.getInstance().build("/app/AuthorExerciseDetailActivity")
                                        .withInt("activityId", exerciseId)
                                        .navigation(context);
                            } else {
                                ARouter.getInstance().build("/app/TouristExerciseDetailActivity")
                                        .withInt("activityId", exerciseId)
                                        .navigation(context);
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {

                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A positive code shows the message and is marked handled; any other code
                        // returns false.
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                            return true;
                        }
                        return false;
                    }
                });

    }

    /**
     * 按直播状态进入对应的直播页面
     */
    public static void jumpComingLive(Context context, int liveId, int livePosition, ArrayList<LiveListBean.ListsBean> liveDatas) {
        // pageName is "" here, so the "用户直播列表" and "小喇叭招募" special cases never apply, and hidden
        // lives always redirect to the owner's list.
        jumpComingLive(context, liveId, livePosition, liveDatas, "");
    }

    /**
     * 魅力记录有多条时弹出选择框，否则进入用户详情
     */
    private static void getCharmRecordList(Context mContext, CharmRecordEntity bean) {
        // The progress dialog shown here is cancelled in both the success callback and the error
        // callback.
        ProgressDialog.show(mContext, true, "加载中");
        // Asks only for the first page of up to 20 records, which is used just to count whether
        // there are at least two.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", bean.getUid());
        params.put("page", 1);
        params.put("number", 20);
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .getCharmRecordList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CharmRecordBean>(mContext) {
                    @Override
                    public void onSuccess(CharmRecordBean bean1) {
                        ProgressDialog.cancel();
                        // Fewer than two records, or a null response or list, go straight to the
                        // user's detail page without tabs; two or more show the choice dialog. For
                        // example, 1 record opens the detail page and 3 records open the dialog.
                        if (bean1 == null || bean1.getLists() == null || bean1.getLists().size() < 2) {
                            UserInfoDetailValueBean value = new UserInfoDetailValueBean();
                            value.setUid(bean.getUid());
                            value.setShowTab(false);
                            // Called with no tracking pairs, so the default event is sent and
                            // pageFrom is "".
                            toUserInfoDetailActivity(mContext, value);
                        } else {
                            showCharmMoreDialog(mContext, bean);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 魅力记录选择弹窗：查看魅力记录或进入用户主页
     */
    public static void showCharmMoreDialog(Context context, CharmRecordEntity entity) {
        // Builds a full-width sheet with the slide-bottom animation, binding each handler to a
        // view id in dialog_charm_select. Cancel has no action of its own.
        ADialog.newBuilder().with(context)
                .withWindowAnimations(com.eltaria.base.R.style.anim_slide_bottom)
                .layoutId(com.eltaria.base.R.layout.dialog_charm_select)
                .width(1.0F)
                .height(-2.0F)
                .outsideTouchable(true)
                .gravity(80)
                .viewOnClickDismissListener(com.eltaria.base.R.id.recordTv, (v, dialog) -> {
                    // The record option sends its event and opens CharmRecordActivity with uid,
                    // charm and nickname taken from the entity.
                    MobAgentUtils.addAgent(context, "xqd_mine_charm_checklist");
                    ARouter.getInstance().build("/app/CharmRecordActivity")
                            .withString("uid", entity.getUid())
                            .withString("charm", entity.getCharm())
                            .withString("nickname", entity.getNickname())
                            .navigation(context);
                })
                .viewOnClickDismissListener(com.eltaria.base.R.id.mainTv, (v, dialog) -> {
                    // The profile option opens the user's detail page without tabs, as
                    // getCharmRecordList does for short lists.
                    UserInfoDetailValueBean value = new UserInfoDetailValueBean();
                    value.setUid(entity.getUid());
                    value.setShowTab(false);
                    toUserInfoDetailActivity(context, value);
                })
                .viewOnClickDismissListener(com.eltaria.base.R.id.cancelTv, null)
                .create()
                .show();
    }


    /**
     * 按直播状态进入对应的直播页面
     */
    public static void jumpComingLive(final Context context, int liveId, int livePosition, ArrayList<LiveListBean.ListsBean> liveDatas, String pageName) {
        // Every live entry point in this class ends here. The live detail is fetched first, and
        // its status, owner and flags choose among the replay, anchor, reserve, audience and list
        // pages.
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .fetchLiveDetail(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveDetailBean>(context) {
                    @Override
                    public void onSuccess(LiveDetailBean bean) throws Exception {
                        super.onSuccess(bean);
                        //禁止进入
                        if (bean.getForbiddenEnter() == 1) {
                            // For every status, forbidden and blacklisted viewers are stopped
                            // before the switch with a dialog whose click listener does nothing
                            // further.
                            DialogLiveTypeUtil.showForbiddenDialog(context, bean.title, new OnClickDismissListener() {
                                @Override
                                public void onClick(View v, View dialog) {
                                }
                            });
                            return;
                        }
                        //黑名单
                        if (bean.getIsBlack() == 1) {
                            DialogLiveTypeUtil.showBlackUserDialog(context, bean.title, new OnClickDismissListener() {
                                @Override
                                public void onClick(View v, View dialog) {
                                }
                            });
                            return;
                        }
                        // Only statuses 1 to 5 have branches; any other value does nothing.
                        switch (bean.liveStatus) {
                            case 1:
                                // closeType 0 blocks when a live dialog window is in state 2 or a
                                // KTV, sleep or game float is showing; otherwise it closes all
                                // floats before the replay opens.
                                if (booleancheckDialogLiveWindow(context, "看视频", 0)) {
                                    return;
                                }
                                //已隐藏
                                if (bean.isHide() == 1 && !"用户直播列表".equals(pageName)) {
                                    // A hidden live redirects to the owner's live list, unless
                                    // pageName is "用户直播列表".
                                    ARouter.getInstance().build("/app/LiveListActivity")
                                            .withString("uId", String.valueOf(bean.getUid()))
                                            .withString("avatar", bean.getAvatar())
                                            .navigation(context);
                                } else {
                                    // Coming from "小喇叭招募", the replay is not opened and a toast
                                    // says the live has ended. pageName must be non-null here; the
                                    // four-argument overload ensures this by passing "".
                                    if (pageName.equals("小喇叭招募")) {
                                        AppToast.showCustomText1(context, "直播结束了");
                                        return;
                                    }
                                    // The detail bean is converted into the list-item type that
                                    // the replay page receives as "live_data".
                                    LiveListBean.ListsBean videoDetail = new LiveListBean.ListsBean();
                                    videoDetail.covertWithDetail(bean);
                                    ARouter.getInstance().build("/app/LiveReplayActivity")
                                            .withString("liveReplayUrl", bean.getReplayUrl())
                                            .withString("coverPic", bean.getCoverPic())
                                            .withSerializable("live_data", videoDetail)
                                            .navigation(context);
                                }
                                break;
                            case 2:
                                //自己的直播间
                                if (UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid()))) {
                                    MobAgentUtils.addAgent(context, "xqd_live", new Pair<>("pagename", pageName));
                                    if (booleancheckDialogLiveWindow(context, "直播", 2)) {
                                        return;
                                    }
                                    ARouter.getInstance().build("/app/LiveRoomAnchorActivity")
                                            .withInt("liveId", liveId)
                                            .withInt("liveStatus", 2)
                                            .navigation(context);
                                } else {
                                    // 如果已经有数据的情况
                                    if (liveDatas != null && liveDatas.size() > 0 && livePosition >= 0) {
                                        // Other viewers of a status 2 live get
                                        // ReserveLiveActivity. With a non-empty caller list and a
                                        // non-negative position, the list, position and title go
                                        // along; jumpLive passes an empty list, so it always gets
                                        // the id-only form below.
                                        ARouter.getInstance().build("/app/ReserveLiveActivity")
                                                .withInt("liveId", liveId)
                                                .withSerializable("live_data", liveDatas)
                                                .withInt("livePosition", livePosition)
                                                .withString("liveTitle", bean.getTitle())
                                                .navigation(context);
                                    } else {
                                        ARouter.getInstance().build("/app/ReserveLiveActivity")
                                                .withInt("liveId", liveId)
                                                .navigation(context);
                                    }

                                }


                                break;
                            case 3:
                                // A status 3 live with a replay URL is handled like status 1:
                                // float check, hidden redirect, the recruitment toast, then the
                                // replay page. Without a replay URL, the live room itself is
                                // entered.
                                if (!TextUtils.isEmpty(bean.getReplayUrl())) {
                                    if (booleancheckDialogLiveWindow(context, "看视频", 0)) {
                                        return;
                                    }
                                    //已隐藏
                                    if (bean.isHide() == 1 && !"用户直播列表".equals(pageName)) {
                                        ARouter.getInstance().build("/app/LiveListActivity")
                                                .withString("uId", String.valueOf(bean.getUid()))
                                                .withString("avatar", bean.getAvatar())
                                                .navigation(context);
                                    } else {
                                        if (pageName.equals("小喇叭招募")) {
                                            AppToast.showCustomText1(context, "直播结束了");
                                            return;
                                        }
                                        LiveListBean.ListsBean videoDetail = new LiveListBean.ListsBean();
                                        videoDetail.covertWithDetail(bean);
                                        ARouter.getInstance().build("/app/LiveReplayActivity")
                                                .withString("liveReplayUrl", bean.getReplayUrl())
                                                .withString("coverPic", bean.getCoverPic())
                                                .withSerializable("live_data", videoDetail)
                                                .navigation(context);
                                    }
                                } else {

                                    // This event is tracked for the owner and for viewers alike.
                                    // The owner reopens the anchor room with liveStatus 2 when
                                    // isHerald is 1, and 3 otherwise.
                                    MobAgentUtils.addAgent(context, "xqd_live", new Pair<>("pagename", pageName));
                                    if (UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid()))) {
                                        if (bean.isHerald == 1) {
                                            ARouter.getInstance().build("/app/LiveRoomAnchorActivity")
                                                    .withInt("liveId", liveId)
                                                    .withInt("liveStatus", 2)
                                                    .navigation(context);
                                        } else {
                                            ARouter.getInstance().build("/app/LiveRoomAnchorActivity")
                                                    .withInt("liveId", liveId)
                                                    .withInt("liveStatus", 3)
                                                    .navigation(context);
                                        }
                                    } else {

                                        // 如果已经有数据的情况
                                        if (liveDatas != null && liveDatas.size() > 0 && livePosition >= 0) {
                                            //进列表部分
                                            if (booleancheckDialogLiveWindow(context, "进入直播间", 1)) {
                                                return;
                                            }
                                            //禁止进入
                                            if (bean.getForbiddenEnter() == 1) {
                                                DialogLiveTypeUtil.showForbiddenDialog(context, bean.getTitle(), null);
                                                return;
                                            }
                                            //黑名单
                                            if (bean.getIsBlack() == 1) {
                                                DialogLiveTypeUtil.showBlackUserDialog(context, bean.title, null);
                                                return;
                                            }
                                            LiveListBean.ListsBean videoDetail = new LiveListBean.ListsBean();
                                            videoDetail.covertWithDetail(bean);
                                            liveDatas.set(livePosition, videoDetail);
                                            // isFromRecommendLive is true only when pageName is
                                            // "聊天顶部推荐直播".
                                            ARouter.getInstance().build("/app/LiveRoomAudienceActivity")
                                                    .withSerializable("live_data", liveDatas)
                                                    .withInt("livePosition", livePosition)
                                                    .withBoolean("isFromRecommendLive", "聊天顶部推荐直播".equals(pageName))
                                                    .navigation(context);
                                        } else {//外部部分
                                            if (booleancheckDialogLiveWindow(context, "进入直播间", 1)) {

                                                return;
                                            }
                                            //禁止进入
                                            if (bean.getForbiddenEnter() == 1) {
                                                DialogLiveTypeUtil.showForbiddenDialog(context, bean.getTitle(), null);
                                                return;
                                            }
                                            //黑名单
                                            if (bean.getIsBlack() == 1) {
                                                DialogLiveTypeUtil.showBlackUserDialog(context, bean.title, null);
                                                return;
                                            }

                                            // Without a caller list, a one-item list is built, so
                                            // the audience room opens at position 0 with only this
                                            // live.
                                            ArrayList<LiveListBean.ListsBean> live_data = new ArrayList<>();
                                            LiveListBean.ListsBean videoDetail = new LiveListBean.ListsBean();
                                            videoDetail.covertWithDetail(bean);
                                            live_data.add(videoDetail);
                                            ARouter.getInstance().build("/app/LiveRoomAudienceActivity")
                                                    .withSerializable("live_data", live_data)
                                                    .withInt("livePosition", 0)
                                                    .withBoolean("isFromRecommendLive", "聊天顶部推荐直播".equals(pageName))
                                                    .navigation(context);
                                        }
                                    }

                                }
                                break;
                            case 4:
                                // Statuses 4 and 5 both show a toast and then open the owner's
                                // live list.
                                AppToast.makeToast(context, "直播不见了");
                                ARouter.getInstance().build("/app/LiveListActivity")
                                        .withString("uId", String.valueOf(bean.getUid()))
                                        .withString("avatar", bean.getAvatar())
                                        .navigation(context);
                                break;
                            case 5:
                                AppToast.makeToast(context, "直播未开播");
                                ARouter.getInstance().build("/app/LiveListActivity")
                                        .withString("uId", String.valueOf(bean.getUid()))
                                        .withString("avatar", bean.getAvatar())
                                        .navigation(context);
                                break;
                            default:
                                break;

                        }
                    }
                }, new ThrowableConsumer(context) {

                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A positive code shows its message and is returned as handled; any other
                        // code is returned unhandled.
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * 登录后进入首页或注册引导页
     */
    public static void loginToMain(Activity context, String key) {
        /*
         * register_step 分别表示
         * 1：基础信息页面
         * 2：设置年龄页面
         * 3：设置兴趣页面
         * 4：设置用户目的页面
         * 5：信息完善页
         */
        if (!ABTestUtils.isIsOpen8800RegisterAB() && UserConfig.getInstance().getInt(SpContants.V8800_REGISTER_AB_TEST) != 1) {
            // The legacy flow runs when neither the 8800 AB switch nor a stored
            // V8800_REGISTER_AB_TEST of 1 applies. It tests gender first, where 0 leads to the
            // gender page; then the interest or character flag, where either one leads home;
            // anything else goes to the aim page.
            boolean isHasInterest = UserConfig.getInstance().getBoolean("ISHASINTEREST");
            boolean hasCharacter = UserConfig.getInstance().getBoolean("LOGIN_CHARACTER");
            if (UserConfig.getInstance().getInt("GENDER") == 0) {
                // For "login_join", every navigation here goes without a finish callback, while
                // other keys pass FinishNavigationCallback. The same split chooses between
                // toMain(context, true) and toMain(context).
                if ("login_join".equals(key)) {
                    ARouter.getInstance().build("/login/LoginGenderV5900Activity")
                            .withTransition(0, 0).navigation(context);
                } else {
                    ARouter.getInstance().build("/login/LoginGenderV5900Activity")
                            .withTransition(0, 0)
                            .navigation(context, new FinishNavigationCallback(context));
                }
            } else if (isHasInterest || hasCharacter) {
                //首页
                if ("login_join".equals(key)) {
                    // toMain(context, true) opens tab 0 with CLEAR_TOP, NEW_TASK and IS_LOGIN
                    // true. toMain(context) uses the five-argument form with IS_LOGIN false.
                    toMain(context, true);
                } else {
                    toMain(context);
                }
            } else if ("login_join".equals(key)) {
                ARouter.getInstance().build("/login/LoginAimV6900Activity")
                        .withTransition(0, 0).navigation(context);
            } else {
                ARouter.getInstance().build("/login/LoginAimV6900Activity")
                        .withTransition(0, 0)
                        .navigation(context, new FinishNavigationCallback(context));
            }
        } else {
            // The new flow routes register steps 1 to 5 to the pages listed in the block comment.
            // Any other step, such as 0, counts as finished and goes home.
            int step = UserConfig.getInstance().getRegisterStep();
            // The callback stays null for "login_join", so those pages open without it.
            FinishNavigationCallback callback = null;
            if (!"login_join".equals(key)) {
                callback = new FinishNavigationCallback(context);
            }
            switch (step) {
                case 1:
                    ARouter.getInstance().build("/login/LoginBaseInfoV8800Activity")
                            .withTransition(0, 0)
                            .navigation(context, callback);
                    break;
                case 2:
                    ARouter.getInstance().build("/login/LoginAgeV8800Activity")
                            .withTransition(0, 0)
                            .navigation(context, callback);
                    break;
                case 3:
                    ARouter.getInstance().build("/login/LoginInterestV8800Activity")
                            .withTransition(0, 0)
                            .navigation(context, callback);
                    break;
                case 4:
                    ARouter.getInstance().build("/login/LoginPurposeV8800Activity")
                            .withTransition(0, 0)
                            .navigation(context, callback);
                    break;
                case 5:
                    ARouter.getInstance().build("/login/LoginPerfectInfoV8800Activity")
                            .withTransition(0, 0)
                            .navigation(context, callback);
                    break;
                default:
                    if ("login_join".equals(key)) {
                        toMain(context, true);
                    } else {
                        toMain(context);
                    }
                    break;
            }
        }
    }

    /**
     * 根据uri动态获取id
     *
     * @param url app路由地址
     * @return
     */
    public static String parseID(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        int index = url.lastIndexOf("/");
        if (index < 0) {
            return "";
        }
        // index + 1 < length holds only when at least one character follows the last slash.
        if ((index + 1) < url.length()) {
            String substring = url.substring(index + 1);
            return substring;
        }

        return "";
    }

    /**
     * 处理打开内部页面
     *
     * @param context
     * @param isAppScheme   是否应用内路由地址，否则按网页打开
     * @param finishCurrent 跳转后是否关闭当前页面
     */
    public static void toPage(final Context context, String url, boolean isAppScheme, boolean finishCurrent, String... parmas) {
        // The whole router sits inside one try. An exception in any branch, such as parseInt on a
        // non-numeric id or a missing parmas entry, is printed, and the call ends without
        // navigating.
        try {
            // The finish callback exists only when finishCurrent is set and the context is an
            // Activity. Only the branches that pass callback use it; the others navigate without
            // it.
            FinishNavigationCallback callback = null;
            if (finishCurrent && context instanceof Activity) {
                callback = new FinishNavigationCallback((Activity) context);
            }
            // Non-app URLs open WebActivity with FLAG_ACTIVITY_NEW_TASK, so a non-Activity context
            // can start it too.
            if (!isAppScheme) {
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", url)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(context, callback);
            } else {
                // This test comes before every prefix test: any app URL that contains the
                // configured shop app id opens in WebActivity instead of being routed.
                if (url.contains(NetContants.getXeShopAppId())) {
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web", url)
                            .navigation(context);
                } else if (url.startsWith("xqd://huimai/live")) {//群直播间
                    try {
                        // The last segment goes to jumpHuimaiLiveById with the source "其它"; an
                        // empty id does nothing.
                        String id = ActivityConTroller.parseID(url);
                        if (!TextUtils.isEmpty(id)) {
                            jumpHuimaiLiveById(context, id, "其它");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("xqd://roomlist")) {
                    try {
                        String type = ActivityConTroller.parseID(url);
                        boolean isCreateRoom = false;
                        if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
                            isCreateRoom = Integer.parseInt(type) == 1;
                        }
                        ARouter.getInstance().build("/app/RootRoomActivity")
                                .withBoolean("isCreateRoom", isCreateRoom)
                                .navigation(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("xqd://group/detail/world")) {
                    //广场
                    try {
                        // Both world prefixes open GroupWorldActivity with the last path segment
                        // as gid; a local catch prints any failure.
                        String id = ActivityConTroller.parseID(url);
                        ARouter.getInstance().build("/app/GroupWorldActivity")
                                .withString("gid", id)
                                .navigation(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("xqd://group/world")) {
                    //广场
                    try {
                        String id = ActivityConTroller.parseID(url);
                        ARouter.getInstance().build("/app/GroupWorldActivity")
                                .withString("gid", id)
                                .navigation(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("xqd://gift/record")) {
                    //礼物记录
                    ARouter.getInstance().build("/app/GiftRecordActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://live/create")) {
                    //直播入口
                    ActivityConTroller.goOpenLive(context);
                } else if (url.startsWith("xqd://message/praise")) {
                    //点赞列表
                    ARouter.getInstance().build("/app/PraiseListActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://message/comment")) {
                    //评论列表
                    ARouter.getInstance().build("/app/CommentListActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://game_landlord_list")) {
                    //斗地主
                    ARouter.getInstance().build("/app/SFGameHomeActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://live/auth")) {
                    //实名认证
                    int live_aut = SpManager.getUserInstance().getInt(SpContants.LIVE_REAL_AUTH);
                    if (live_aut == 2) {//审核中：不做操作，弹出提示：您的实名认证正在审核，请耐心等待
                        AppToast.showCustomText1(context, "您的实名认证正在审核，请耐心等待");
                        return;
                    } else if (live_aut == 1) {//已通过：不做操作，弹出提示：您的实名认证已通过
                        AppToast.showCustomText1(context, "您的实名认证已通过");
                        return;
                    } else {//未认证：跳转到实名认证界面
                        ARouter.getInstance().build("/app/IDCardActivity")
                                .withInt("request_page_type", 2)
                                .navigation(context);
                    }
                } else if (url.startsWith("xqd://albumArticle")) {
                    //专辑文章
                    try {
                        // The album id is parsed as an int, and a non-numeric segment is caught
                        // and printed locally. albumType is fixed at 0.
                        String mId = ActivityConTroller.parseID(url);
                        ARouter.getInstance().build("/app/DiscoveryAlbumArticleActivity")
                                .withInt("albumType", 0)
                                .withInt("albumId", Integer.parseInt(mId))
                                .navigation(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("xqd://horn/list")) {
                    //喇叭列表
                    ARouter.getInstance().build("/app/TrumpetListActivity")
                            .withParcelable("trumpetParameterBean", new TrumpetParameterBean())
                            .navigation(context);
                } else if (url.startsWith("xqd://imconfig")) {
                    ARouter.getInstance().build("/app/MessageSettingActivity")
                            .navigation(context);

                } else if (url.startsWith("xqd://community/answer")) {
                    //问答详情
                    try {
                        // The last segment must be numeric; a parse failure is printed and nothing
                        // opens.
                        String id = ActivityConTroller.parseID(url);
                        ARouter.getInstance().build("/app/QADetailActivity")
                                .withInt("id", Integer.parseInt(id))
                                .navigation(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("xqd://community/editorial")) {
                    ARouter.getInstance().build("/app/EditoriaActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://chat/detail")) {
                    try {
                        String uid = ActivityConTroller.parseID(url);
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setId(uid);
                        chatInfo.setType(1);
                        ARouter.getInstance().build("/tim/ChatActivity")
                                .withSerializable("chatInfo", chatInfo)
                                .navigation(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("xqd://offline/list")) {
                    //精彩活动
                    ARouter.getInstance().build("/app/WonderfulExerciseActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://group/category")) {
                    //分类群
                    try {
                        // The last segment is parsed as the category id for
                        // FoundGroupDetailsActivity.
                        String gid = ActivityConTroller.parseID(url);
                        ARouter.getInstance().build("/app/FoundGroupDetailsActivity")
                                .withInt("categoryId", Integer.parseInt(gid))
                                .navigation(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("xqd://live/list")) {
                    // Tab 2 is also what the bare live link opens when it has no id.
                    ARouter.getInstance().build("/app/MainActivity")
                            .withInt("jumpTab", 2)
                            .navigation(context);
                } else if (url.startsWith("xqd://mylevel")) {
                    //等级、称号
                    ARouter.getInstance().build("/app/GradeActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://points/recharge/widget")) {
                    // The recharge, VIP and song-purchase dialogs all attach to the top activity
                    // from ActivityManager rather than to context, because a DialogFragment needs
                    // a FragmentManager. Nothing shows if that activity is missing, finishing,
                    // destroyed or not a FragmentActivity.
                    Activity topActivity = ActivityManager.getInstance().getLast();
                    if (topActivity != null && !topActivity.isDestroyed() && !topActivity.isFinishing() && topActivity instanceof FragmentActivity) {
                        BaseGoldRechargeDialog rechargeDialog = new BaseGoldRechargeDialog();
                        rechargeDialog.setGoldInsufficient(false);
                        rechargeDialog.setPagename("金币充值弹窗");
                        rechargeDialog.show(((FragmentActivity) topActivity).getSupportFragmentManager(), "dialog");
                    }
                } else if (url.startsWith("xqd://vip/buy/widget")) {
                    Activity topActivity = ActivityManager.getInstance().getLast();
                    if (topActivity != null && !topActivity.isDestroyed() && !topActivity.isFinishing() && topActivity instanceof FragmentActivity) {

                        // The VIP dialog opens with privilege index 1 and an empty page-from name.
                        new VipPayManager.Builder()
                                .setDefaultPrivilegeIndex(1)
                                .setPageFromName("")
                                .setFragmentManager(((FragmentActivity) topActivity).getSupportFragmentManager())
                                .showVipDialog();
                    }
                } else if (url.startsWith("xqd://livehouse/buy/widget")) {
                    Activity topActivity = ActivityManager.getInstance().getLast();
                    if (topActivity != null && !topActivity.isDestroyed() && !topActivity.isFinishing() && topActivity instanceof FragmentActivity) {

                        KTVRoomManager.getInstance().showBuySongDialog(topActivity);
                    }
                } else if (url.startsWith("xqd://invite/detail")) {
                    ARouter.getInstance().build("/app/InvitationUserActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://vip/setting")) {
                    ARouter.getInstance().build("/app/SettingRootActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://offline/info")) {
                    // 判断活动详情是管理还是用户
                    try {
                        // Passes an empty uid, so toOfflineExerciseDetail always asks the server
                        // who owns the activity.
                        int activityId = Integer.parseInt(ActivityConTroller.parseID(url));
                        toOfflineExerciseDetail(context, activityId, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("xqd://zonefilter/pocket")) {
                    //装扮背包
                    try {
                        // The tab is 1 for an empty segment. "4" and "5" shift down by one, to 3
                        // and 4, and any other value is used as parsed. For example,
                        // ".../pocket/5" opens tab 4 and ".../pocket/2" opens tab 2.
                        String tab = ActivityConTroller.parseID(url);
                        int index = 1;
                        if (!TextUtils.isEmpty(tab)) {
                            if ("4".equals(tab) || "5".equals(tab)) {
                                index = Integer.parseInt(tab) - 1;
                            } else {
                                index = Integer.parseInt(tab);
                            }
                        }
                        ARouter.getInstance().build("/app/ObtainPersonalityDressActivity")
                                .withInt("jumpTab", index)
                                .navigation(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("xqd://zonefilter")) {
                    //装扮商店
                    try {
                        String tab = ActivityConTroller.parseID(url);
                        ARouter.getInstance().build("/app/PersonalityDressActivity")
                                .withInt("jumpTab", Integer.parseInt(tab))
                                .navigation(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("xqd://points/bonus")) {//红包记录
                    ARouter.getInstance().build("/tim/BonusRecordActivity").navigation(context);
                } else if (url.startsWith("xqd://head-img/auth")) {//相亲资料编辑
                    // Reads BLIND_FILL_BLINDDATE_INFO with a default of false. A read failure
                    // keeps false, and the editor still opens.
                    boolean showDel = false;
                    try {
                        showDel = SpManager.getUserInstance().getBoolean(SpContants.BLIND_FILL_BLINDDATE_INFO, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ARouter.getInstance().build("/app/BlindDateEditActivity")
                            .withBoolean("isShowDelete", showDel)
                            .navigation(context);
                } else if (url.startsWith("xqd://photoWall")) {
                    //照片墙
                    ARouter.getInstance().build("/app/MainActivity")
                            .withInt("jumpTab", 4)
                            .withBoolean("toEnd", true)
                            .navigation(context);
                } else if (url.startsWith("xqd://level")) {
                    //等级、称号
                    ARouter.getInstance().build("/app/GradeActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://group/examine")) {
                    //（群）邀请审核
                    String id = ActivityConTroller.parseID(url);
                    // This parse has no local try, so a non-numeric gid goes to the outer catch.
                    ARouter.getInstance().build("/app/IslandInviteActivity")
                            .withInt("gid", Integer.parseInt(id))
                            .navigation(context);
                } else if (url.startsWith("xqd://group/list")) {
                    //岛屿发现页
                    ActivityConTroller.toIslandFindPage(context);
                } else if (url.startsWith("xqd://livehouse/list")) {
                    //KTV的房间列表
                    ARouter.getInstance().build("/app/MoreKtvActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://livehouse/room")) {
                    //ktv 房间
                    String roomId = ActivityConTroller.parseID(url);
                    // While a live dialog window is active, entering a different KTV room, or any
                    // room when none is recorded, goes through checkDialogLiveWindow with the
                    // "进入别的房间" source and stops. A matching room id continues to loginRoom.
                    if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                        if (KTVRoomManager.getInstance().getRoomInfo() == null || !KTVRoomManager.getInstance().getRoomInfo().getRoomId().equals(roomId)) {
                            DialogLiveWindowIntercept.checkDialogLiveWindow(context, "进入别的房间");
                            return;
                        }
                    }
                    // "IM" is passed as the entry source, and the system-message event is tracked
                    // after the login call.
                    KTVRoomManager.getInstance().loginRoom(context, Integer.parseInt(roomId), "IM");
                    MobAgentUtils.addAgent(context, "xqd_chat_systemmessage_livehouse");
                } else if (url.startsWith("xqd://service")) {
                    //客服
                    ActivityConTroller.toKefu(context);
                } else if (url.startsWith("xqd://fm/album")) {
                    //音频专辑，不做处理
                } else if (url.startsWith("xqd://childrendate")) {
                    //相亲
                    ARouter.getInstance().build("/app/MatchMakingActivity")
                            .navigation(context, callback);
                } else if (url.startsWith("xqd://live")) {
                    String liveId = parseID(url);
                    if (TextUtils.isEmpty(liveId)) {
                        ARouter.getInstance().build("/app/MainActivity")
                                .withInt("jumpTab", 2)
                                .navigation(context, callback);
                    } else {
                        ActivityConTroller.jumpLive(context, Integer.parseInt(liveId));
                    }
                } else if (url.startsWith("xqd://album/model")) {
                    //相册
                    ARouter.getInstance().build("/gallery/AlbumModelActivity")
                            .navigation(context, callback);
                } else if (url.startsWith("xqd://home") && !url.startsWith("xqd://homePageBackground")) {// 首页
                    ARouter.getInstance().build("/app/MainActivity")
                            .withInt("jumpTab", 0)
                            .navigation(context, callback);
                } else if (url.startsWith("xqd://chat")) {
                    //聊天首页
                    ARouter.getInstance().build("/app/MainActivity")
                            .withInt("jumpTab", 3)
                            .navigation(context, callback);
                } else if (url.startsWith("xqd://personpage") || url.startsWith("xqd://personhome")) {
                    // 用户详情页
                    ActivityConTroller.toUserDetail(context, parseID(url));
                } else if (url.startsWith("xqd://mine")) {
                    ARouter.getInstance().build("/app/MainActivity")
                            .withInt("jumpTab", 4)
                            .navigation(context, callback);
                } else if (url.startsWith("xqd://group/info/work")) {
                    // 使用路由跳转ID岛详情
                    ARouter.getInstance().build("/app/IslandDetailActivity")
                            .withString("GID", parseID(url))
                            .withInt("tabIndex", 1)
                            .navigation(context);
                } else if (url.startsWith("xqd://group/info")) {
                    // 使用路由跳转ID岛详情
                    ARouter.getInstance().build("/app/IslandDetailActivity")
                            .withString("GID", parseID(url))
                            .navigation(context);
                } else if (url.startsWith("xqd://topic/info")) {
                    // 话题详情
                    String topicId = parseID(url);
                    // Only an all-digit id opens the topic page; any other value does nothing.
                    if (!TextUtils.isEmpty(topicId) && TextUtils.isDigitsOnly(topicId)) {
                        ARouter.getInstance().build("/app/TopicDetailActivity")
                                .withInt("THEME_ID", Integer.parseInt(topicId))
                                .navigation(context);
                    }
                } else if (url.startsWith("xqd://release/topicId")) {
                    // 话题发布
                    String topicId = parseID(url);
                    if (!TextUtils.isEmpty(topicId)) {
                        RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                                .getTopicInfo(Integer.parseInt(topicId))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<TopicEntity>(context) {
                                    @Override
                                    public void onSuccess(TopicEntity listsBean) throws Exception {
                                        listsBean.setId(topicId);
                                        ARouter.getInstance()
                                                .build("/app/DiscoveryPublishActivity")
                                                .withBoolean("isOperationTopic", true)
                                                .withSerializable("TOPIC", listsBean)
                                                .navigation(context);

                                    }
                                }, new ThrowableConsumer(context) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        if (code > 0) {
                                            AppToast.showShortText(context, msg);
                                        }
                                        return code > 0;
                                    }
                                });
                    }
                } else if (url.startsWith("xqd://release")) {
                    // 发布
                    ARouter.getInstance()
                            .build("/app/DiscoveryPublishActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://community/detail/article") || url.startsWith("xqd://community/detail")) {
                    // 动态详情
                    String id = parseID(url);
                    if (!TextUtils.isEmpty(id)) {
                        ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                .withString("dynamic_id", id)
                                .navigation(context);
                    }
                } else if (url.startsWith("xqd://group/activity/info")) {
                    //精彩活动详情
                    String id = parseID(url);
                    if (!TextUtils.isEmpty(id)) {
                        ARouter.getInstance().build("/app/ExerciseInfoActivity")
                                .withInt("exerciseId", Integer.parseInt(id))
                                .navigation(context);
                    }
                } else if ("xqd://points/gift".equals(url)) {
                    //金币礼物
                    ActivityConTroller.goGiftPage(context, 1);
                } else if (url.startsWith("xqd://points/gift/pocket")) {
                    String id = parseID(url);
                    if (!TextUtils.isEmpty(id) && ToolsUtils.isNumeric(id)) {
                        ActivityConTroller.goGiftPage(context, 2, Integer.parseInt(id));
                    } else {
                        ActivityConTroller.goGiftPage(context, 2);
                    }
                } else if (url.equals("xqd://points")) {
                    //金币
                    ARouter.getInstance().build("/app/MyGoldV2Activity")
                            .withBoolean("isGoldInsufficient", false)
                            .navigation(context);
                } else if (url.startsWith("xqd://leveltask")) {
                    //等级、称号
                    ARouter.getInstance().build("/app/GradeActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://community")) {
                    // 动态页
                    String dynamicId = parseID(url);
                    // A non-empty last segment is required, but only the fixed indices 0, 1 and 3
                    // are sent, so the segment itself does not reach the page.
                    if (!TextUtils.isEmpty(dynamicId)) {
                        try {
                            ARouter.getInstance().build("/app/MainActivity")
                                    .withInt("jumpTab", 0)
                                    .withInt("mainChildTab", 1)
                                    .withInt("discoveryChildTab", 3)
                                    .navigation(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.startsWith("xqd://horn")) {
                    //我要通知
                    MobAgentUtils.addAgent(context, "xqd_spread _details", new Pair<String, String>("pagename", "通知消息-点击回赠"));
                    TrumpetParameterBean trumpetParameterBean = new TrumpetParameterBean();
                    // This branch needs at least four parmas values, in this order: the sender's
                    // uid, nickname, avatar and tag. Fewer values throw, and the outer catch ends
                    // the call.
                    trumpetParameterBean.setFromUid(parmas[0]);
                    trumpetParameterBean.setFromNickname(parmas[1]);
                    trumpetParameterBean.setFromAvatar(parmas[2]);
                    trumpetParameterBean.setFromTag(parmas[3]);
                    ARouter.getInstance().build("/app/TrumpetListActivity")
                            .withParcelable("trumpetParameterBean", trumpetParameterBean)
                            .navigation(context);
                } else if (url.startsWith("xqd://vip/setting")) {
                    //设置首页
                    ARouter.getInstance().build("/app/SettingRootActivity")
                            .navigation(context, callback);
                } else if (url.startsWith("xqd://vip")) {
                    //vip
                    toVipExplainRoute(context);
                } else if (url.startsWith("xqd://visitor")) {
                    //谁看过我
                    ARouter.getInstance().build("/app/MyVisitorActivity").navigation(context);

                } else if (url.startsWith("xqd://medal/list")) {
                    //他人勋章
                    String uid = parseID(url);
                    // Another user's uid opens their profile at jumpIndex 2; an empty uid or the
                    // current user's own uid opens AchievementMedalActivity.
                    if (!TextUtils.isEmpty(uid) && !TextUtils.equals(uid, UserConfig.getInstance().getUid())) {
                        UserInfoDetailValueBean bean = new UserInfoDetailValueBean();
                        bean.setUid(uid);
                        bean.setJumpIndex(2);
                        toUserInfoDetailActivity(context, bean);
                    } else {
                        ARouter.getInstance().build("/app/AchievementMedalActivity")
                                .navigation(context);
                    }
                } else if (url.startsWith("xqd://cash") && !url.startsWith("xqd://cash/list")) {
                    //收入提现
                    ARouter.getInstance().build("/app/IncomeWithdrawActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://cash/list")) {
                    //提现列表
                    ARouter.getInstance().build("/app/EarningsRecordActivity")
                            .navigation(context);
                } else if ("xqd://online/list".equals(url)) {
                    //推广中心
                    ARouter.getInstance().build("/app/PromotionActivity")
                            .navigation(context);
                } else if ("xqd://group/my_list".equals(url)) {
                    //自己的gid岛列表
                    ARouter.getInstance().build("/app/UserGroupActivity")
                            .withInt("uid", Integer.valueOf(UserConfig.getInstance().getUid()))
                            .withString("nickName", UserConfig.getInstance().getNickName())
                            .withString("gender", UserConfig.getInstance().getGender() == 1 ? "男" : "女")
                            .withInt("pageType", 1)
                            .navigation(context);
                } else if ("xqd://health/home".equals(url)) {
                    //健康首页
                    ARouter.getInstance().build("/app/HealthHomeActivity")
                            .navigation(context);
                } else if ("xqd://health/walk".equals(url)) {
                    //步行
                    ARouter.getInstance().build("/app/HealthyStepsActivity")
                            .navigation(context);
                } else if ("xqd://health/drink".equals(url)) {
                    //喝水
                    ARouter.getInstance().build("/app/DrinkWaterActivity")
                            .navigation(context);
                } else if ("xqd://health/sleep".equals(url)) {
                    //睡眠
                    ARouter.getInstance().build("/app/SleepActivity")
                            .navigation(context);
                } else if ("xqd://health/share".equals(url)) {
                    //健康打卡
                    ARouter.getInstance().build("/app/HealthSignActivity")
                            .navigation(context);
                } else if ("xqd://health/getup".equals(url)) {
                    //早起打卡
                    ARouter.getInstance().build("/app/MorningSignActivity")
                            .navigation(context);
                } else if ("xqd://xunbao".equals(url)) {
                    //寻宝
                    ARouter.getInstance().build("/tim/TreasureHuntActivity").navigation(context);
                } else if ("xqd://car".equals(url)) {//礼车
                    try {
                        // The class is looked up by name, its no-arg constructor and init(Context)
                        // are made accessible when needed, and init runs on a new instance. The
                        // listed reflection failures are printed, and nothing else happens.
                        Class groupCar = Class.forName("com.tencent.qcloud.tim.uikit.utils.GroupCarDialogUtil");
                        Method init = groupCar.getDeclaredMethod("init", Context.class);
                        if (!init.isAccessible()) {
                            init.setAccessible(true);
                        }
                        Constructor carCS = groupCar.getDeclaredConstructor();
                        if (!carCS.isAccessible()) {
                            carCS.setAccessible(true);
                        }
                        Object carObj = carCS.newInstance();
                        init.invoke(carObj, context);
                    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("xqd://group/sponsor/rank")) {//打赏排行
                    // The last segment is the group id. The event is tracked before
                    // checkGroupSponsorInfo asks the server whether the user belongs to the group.
                    String gid = ActivityConTroller.parseID(url);
                    MobAgentUtils.addAgent(context, "xqd_click_groupnotice_sponsorshipfunds_notice");
                    ActivityConTroller.checkGroupSponsorInfo(context, gid);
                } else if (url.startsWith("xqd://homePageBackground")) {//主页背景
                    ARouter.getInstance().build("/app/CoverBackgroundActivity")
                            .navigation(context);
                } else if (url.startsWith("xqd://namePlate/activity")) {//铭牌-活动
                    // Both nameplate links open NameplateDressActivity, the activity link on tab 1
                    // and the identity link on tab 0.
                    ARouter.getInstance().build("/app/NameplateDressActivity")
                            .withInt("jumpTab", 1)
                            .navigation(context);
                } else if (url.startsWith("xqd://namePlate/identity")) {//铭牌-身份
                    ARouter.getInstance().build("/app/NameplateDressActivity")
                            .withInt("jumpTab", 0)
                            .navigation(context);
                } else if (url.startsWith("xqd://group/cover")) {//群封面
                    String gid = ActivityConTroller.parseID(url);
                    ARouter.getInstance().build("/app/GroupCoverActivity")
                            .withString("gid", gid)
                            .navigation(context);
                } else if (url.startsWith("xqd://group/box")) {
                    //打赏宝箱
                    String gid = ActivityConTroller.parseID(url);
                    // GroupTreasureChestActivity takes the id under "GID", while the cover page
                    // just above uses "gid".
                    ARouter.getInstance().build("/app/GroupTreasureChestActivity")
                            .withString("GID", gid)
                            .navigation(context);
                } else if (url.startsWith("xqd://gift/savingcard")) {
                    //省钱卡页
                    ARouter.getInstance().build("/app/MoneySavingCardActivationActivity")
                            .navigation(context);
                } else {
                    // Any app URL that no branch recognizes falls back to MainActivity, with the
                    // finish callback when one was requested.
                    ARouter.getInstance().build("/app/MainActivity")
                            .navigation(context, callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpLive(Context context, int liveId) {
        // Starts the live-status flow with position 0, an empty list and pageName "". Status 2
        // viewers therefore get the id-only reserve page, and status 3 viewers a one-item audience
        // list.
        ActivityConTroller.jumpComingLive(context, liveId, 0, new ArrayList<LiveListBean.ListsBean>());
    }

    public static void jumpLive(Context context, int liveId, String pageFrom) {
        // Works like the overload above, but the caller's source becomes pageName, which drives
        // the tracking pair and the special cases for "用户直播列表", "小喇叭招募" and "聊天顶部推荐直播".
        ActivityConTroller.jumpComingLive(context, liveId, 0, new ArrayList<LiveListBean.ListsBean>(), pageFrom);
    }

    /**
     * 开通vip页面
     *
     * @param context
     */
    public static void toVipExplainRoute(final Context context) {
        ARouter.getInstance().build("/app/VipProfileActivity")
                .navigation(context);
    }

    /**
     * 开通vip页面
     *
     * @param context
     * @param pageFrom
     */
    public static void toVipExplainRoute(final Context context, String pageFrom) {
        // Of the three overloads, only this one forwards a pageFrom extra.
        ARouter.getInstance().build("/app/VipProfileActivity")
                .withString("pageFrom", pageFrom)
                .navigation(context);
    }

    /**
     * 开通vip页面
     *
     * @param context
     * @param bean
     */
    public static void toVipExplainRoute(final Context context, UserInfoBean bean) {
        ARouter.getInstance().build("/app/VipProfileActivity")
                .navigation(context);
    }


    public static void jumpHuimaiLiveById(final Context context, String liveId, final String type) {
        // The click event is sent only for a non-empty type. liveId is parsed before the request,
        // so a non-numeric id throws to the caller; toPage catches it in its outer try.
        if (!TextUtils.isEmpty(type)) {
            MobAgentUtils.addAgent(context, "xqd_live_huimailbrk_click",
                    new Pair<>("type", type));
        }
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .fetchHuiMaiLiveUrl(1, Integer.parseInt(liveId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HuiMaiLiveUrlEntity>(context) {
                    @Override
                    public void onSuccess(HuiMaiLiveUrlEntity bean) throws Exception {
                        // The returned url opens HuiMaiActivity together with the original id
                        // string, and guide task 186 is then reported complete.
                        ARouter.getInstance().build("/live/HuiMaiActivity")
                                .withString("url", bean.url)
                                .withString("liveId", liveId)
                                .navigation(context);
                        // 完成对应的引导任务
                        TaskGuideManager.getInstance().completeTask(context, 186, false);

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Any non-empty message is shown and marks the error handled, whatever its
                        // code.
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(context, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 打赏排行
     */
    public static void checkGroupSponsorInfo(Context context, String gid) {
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .getIslandDetail(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        super.onSuccess(json);
                        // The group detail decides access: isJoin above 0 with a non-empty name
                        // opens BonusCreateActivity for this group. A missing or 0 isJoin, or a
                        // missing name, shows the not-in-group toast.
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject object = new JSONObject(json);
                            //   0:未在该群1:在群内
                            int isJoin = object.optInt("isJoin");
                            String groupName = object.optString("name");
                            if (isJoin > 0 && !TextUtils.isEmpty(groupName)) {
                                // All settings travel in one Bundle attached with with(bundle).
                                // CHATID is the gid from the link, and CHATNAME is the name from
                                // the response.
                                Bundle bundle = new Bundle();
                                bundle.putInt("CHATTYPE", 2);
                                bundle.putString("CHATID", gid);
                                bundle.putString("CHATNAME", groupName);
                                bundle.putInt("BONUS_TYPE", 2);
                                bundle.putInt("FROM", 4);
                                bundle.putInt("SHOWPOS", 4);
                                ARouter.getInstance().build("/tim/BonusCreateActivity").with(bundle).navigation(context);
                            } else {
                                AppToast.showCustomText1(context, "您未在该群");
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * 魅力记录点击用户：自己进入自己的详情，有新记录时先查询魅力记录，否则进入用户详情
     *
     * @param context
     * @param charmRecordEntity
     * @param showTab        是否显示table
     * @param charmRecordNew 是否查询魅力记录
     */
    public static void charmToUserDetail(Context context, CharmRecordEntity charmRecordEntity, boolean showTab, boolean charmRecordNew) {
        // An empty or non-numeric uid stops here, as in toUserDetail.
        String uid = charmRecordEntity.getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (!checkStrIsNum(uid)) {
            return;
        }
        // The current user's own uid always opens their detail page directly, ignoring showTab and
        // charmRecordNew. The charm-list lookup applies only to other users.
        if (uid.equals(UserConfig.getInstance().getUid())) {
            UserInfoDetailValueBean value = new UserInfoDetailValueBean();
            value.setUid(uid);
            toUserInfoDetailActivity(context, value);
        } else {

            if (charmRecordNew) {
                // Fetches the user's first page of charm records, and its count chooses between
                // the detail page and the choice dialog.
                getCharmRecordList(context, charmRecordEntity);
            } else {
                UserInfoDetailValueBean value = new UserInfoDetailValueBean();
                value.setUid(uid);
                value.setShowTab(showTab);
                toUserInfoDetailActivity(context, value);
            }

        }
    }

    /**
     * 检查是否有悬浮窗拦截跳转，没有则关闭所有悬浮窗
     *
     * @return true 表示已被拦截
     */
    public static boolean booleancheckDialogLiveWindow(Context context, String source, int closeType) {

        // closeType 0 and 1 block when a live dialog window is in state 2 or a KTV, sleep or game
        // float is showing; closeType 2 blocks whenever a live dialog window exists. Blocking
        // calls checkDialogLiveWindow with source and returns true without touching any float.
        if (closeType == 0 || closeType == 1) {
            if ((DialogLiveWindowIntercept.isDialogLiveWindow() && DialogLiveWindowIntercept.liveDialogState == 2) ||
                    EasyFloat.appFloatIsShow("ktvFloat") || EasyFloat.appFloatIsShow("sleepFloat") || EasyFloat.appFloatIsShow("gameFloat")) {

                DialogLiveWindowIntercept.checkDialogLiveWindow(context, source);
                return true;
            }
        } else if (closeType == 2) {
            if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                DialogLiveWindowIntercept.checkDialogLiveWindow(context, source);
                return true;
            }
        }

        // Reached when nothing blocks, and also for any closeType other than 0, 1 and 2. All four
        // app floats are dismissed, so a false result means the floats were cleared before the
        // caller navigates.
        EasyFloat.dismissAppFloat("liveFloat");
        EasyFloat.dismissAppFloat("ktvFloat");
        EasyFloat.dismissAppFloat("sleepFloat");
        EasyFloat.dismissAppFloat("gameFloat");

        return false;
    }
}
