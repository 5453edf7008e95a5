/*
 * Hosts the gift panel shown inside a send-gift dialog. It has a top row of sections (gifts,
 * special, dress-up, market), a second row of category tabs bound to a ViewPager of child pages, a
 * backpack grid, a quantity stepper and send buttons. Callers configure it through the setters
 * (source code, recipients, category list, balance) before the view is built, because initViews
 * reads that state to decide which controls, tabs and recipients to show. Child pages report picks
 * through the GiftClickInterface callbacks, which store the chosen item, its position and its kind
 * in shared fields. The send button checks that shared state and routes to SendGiftManager, a
 * confirmation dialog, a blind-box flow or the host listener, and the confirmation dialog calls
 * back into the same send methods.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.GiftAboutInfo;
import com.tencent.bean.GiftPropBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.BlindBoxManager;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.component.adapter.GiftAdapter;
import com.tencent.qcloud.tim.uikit.component.adapter.GiftDressFragmentAdapter;
import com.tencent.qcloud.tim.uikit.component.adapter.GiftLiveSelectUserAdapter;
import com.tencent.qcloud.tim.uikit.component.adapter.GiftPropFragmentAdapter;
import com.tencent.qcloud.tim.uikit.component.adapter.GiftSelectUserAvatarAdapter;
import com.tencent.qcloud.tim.uikit.component.adapter.SmartGiftAdapter;
import com.tencent.qcloud.tim.uikit.component.adapter.SmartSpecialGiftAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.bean.Gift;
import com.eltaria.bean.GiftScenesBean;
import com.eltaria.bean.GiftTreasureBundleBean;
import com.eltaria.bean.PreciousGiftScheduleBean;
import com.eltaria.bean.ScenesBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.treasure.GiftTreasureHuntDialog;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.CommentInputManager;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.GiftBuyConfirmDialog;
import com.eltaria.util.GiftSortDataManage;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.util.MoneySavingCardSelectDialog;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.GiftBannerView;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.round.RoundRectImageView;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Implementing View.OnClickListener lets the recharge, send, count, header, backpack, banner,
 * treasure-tag and private-gift views share the one onClick dispatcher below. Implementing
 * GiftClickInterface lets the pager's child pages push item selections back into this fragment's
 * shared selection fields.
 */
public class GiftViewFragment extends BaseFragment implements View.OnClickListener, GiftClickInterface {
    /**
     * Values stored in selectGiftType, telling onClick which checks and send path to run.
     * CHILD_TITLE_SPECIAL_GIFT only chooses the title row in changeGiftTabData and is never stored
     * in that field here, because special-gift picks set CHILD_TITLE_GIFT.
     */
    public static final int CHILD_TITLE_GIFT = 1;
    public static final int CHILD_TITLE_DRESS = 2;
    public static final int CHILD_TITLE_PROPERTY = 3;
    public static final int CHILD_TITLE_SPECIAL_GIFT = 4;
    private static final Logger log = LoggerFactory.getLogger(GiftViewFragment.class);
    private OnGroupGiftCallBackListener groupGiftCallBackListener;
    private MagicIndicator giftLayerMagic;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private SmartGiftAdapter smartGiftAdapter;
    private SmartSpecialGiftAdapter smartSpecialGiftAdapter;
    private GiftDressFragmentAdapter giftDressFragmentAdapter;
    private TextView giftTotalTv;
    private List<ScenesBean> mGiftTitleList = new ArrayList<>();//礼物分类标题
    private TextView giftAddTv;
    private TextView giftReduceTv;
    private CircleImageView headerIv;
    private int isPrivateGift = 0;//是否全站仅自己可见：1是 0否
    private Gift mGiftBean;
    private UserSimple dressToUser;//装扮赠送给谁（个人主页送装扮的时候）
    private DressDetailsBean userDressGiftDetailsBean;
    private TextView goldRechargeTv;
    private ImageView vipPrivateGiveIv;
    private ImageView c2cVipPrivateGiveIv;
    private ImageView liveVipPrivateGiveIv;
    private View giftGiveIv;
    private VpViewPager vvp;
    private TextView giftGoldSize;
    private ImageLayout groupUserInfoIl;//群送礼时显示用户头像
    private TextView userSize;//群送礼时显示用户数量
    private ConstraintLayout groupUserCl;//群送礼时上部点击层
    private LinearLayout giftPurchasedLl;//点击购买/背包文字区域
    private TextView giftPurchasedTv;
    private RecyclerView giftPurchasedRv;
    private RecyclerView liveSelectUserRv;
    private List<String> giftChildTitleList = new ArrayList<>(); // 子分类标题：礼物、头像框、座驾...
    private List<Integer> giftDressTabIndexList = new ArrayList<>(); // 装扮
    private GiftLiveSelectUserAdapter giftLiveSelectUserAdapter;
    /**
     * Changed only by the selection callbacks, not by switching tabs, so it describes the kind of
     * the last item picked.
     */
    private int selectGiftType = CHILD_TITLE_GIFT;//1:礼物 2：装扮 3：道具 默认1
    private GiftSelectUserAvatarAdapter giftSelectUserAvatarAdapter;
    private RecyclerView selectUserRv;
    private TextView selectUserTv;
    /**
     * Balance used by the local affordability checks in sendLiveProp, sendUserDressGift and
     * sendUserPropGift, and passed on to SendGiftManager; inquireGold refreshes it after a
     * recharge.
     */
    public int haveMoney;//总金额
    private Context mContext;
    public OnGiftClickInterface listener;
    /**
     * Id of the category page currently shown. It is copied from mGiftTitleList on page change and
     * stamped onto each picked gift, and the value 1001 switches sending to the prop path in
     * sendLiveProp.
     */
    public int sceneId = 0;//具体场景
    public int sourceFrom;//来自哪里：0-个人资料 1-H5 3-直播间 4-IM群聊
    public String sourceTitle;//群聊名称，打开盲盒时作为礼物来源标题
    public String sourceId;//群ID，打开盲盒时作为礼物来源ID
    /**
     * When not -1 this replaces sourceFrom as the scene sent to the server; see getSceneSource.
     */
    public int giftScene = -1;//具体场景
    /**
     * setGroupUserInfo and refreshSelectGiftUser replace this list wholesale.
     * isGroupOrProfileBatch and the batch totals depend on its size.
     */
    public List<UserSimple> users = new ArrayList<>(); // 接受送礼对象(群聊1人时、好友个人主页)
    /**
     * Filled from the anchor picker in initViews; the live-room send paths count and send to this
     * list instead of users.
     */
    public List<UserSimple> liveSendUser = new ArrayList<>(); // 直播房内多主播时选择礼物接受方
    private String pageName;
    private List<String> giftLayerTitle;
    private CommonNavigator giftLayerNavigator;
    private LinearLayout tabTopLl;
    private ViewGroup giftRootLl;
    private GiftBannerView giftBannerView;
    private ConstraintLayout liveSendGiftUserCl; // 直播间送礼时选择主播
    private ConstraintLayout groupGiftAvatarCl; // 群聊送礼、个人二级页面头像
    /**
     * Quantity per recipient. The stepper and the custom input keep it between 1 and 9999, and
     * closing the input dialog resets it to 1 outside group chat; the batch paths multiply it by
     * the recipient count.
     */
    private int initGiftSize = 1;
    private String uid;// 对谁的个人主页或者群聊
    private String nickName;// 对谁的个人主页或者群聊名称
    private GiftAdapter giftPurchasedAdapter;
    private CommonNavigator giftPurchasedNavigator;
    private String sceneTitle;// 礼物tab的顶部标题
    /**
     * -1 means nothing is picked. Each send and count control refuses to act while it is -1, and
     * every page change resets it to -1.
     */
    private int selected = -1; //被选中的礼物position
    /**
     * When true, recipients must be chosen through the group callback before sending, and
     * initViews shows the chosen users through refreshSelectGiftUser.
     */
    private boolean selectGroupUser;
    private ImageView giveGiftTopIv;
    private ConstraintLayout giftNumCl;
    private ImageView giftTreasureHuntTagIv;
    private ConstraintLayout preciousGiftScheduleCl;
    private RoundRectImageView preciousGiftIv;
    private TextView preciousGiftTipTv;
    private ProgressBar preciousProgressBar;
    private TextView scheduleTv;
    private Group giftTreasureHuntGroup;
    private ConstraintLayout liveGiftWealthBannerView;
    private TextView nextLevelTipTv;
    private ProgressBar wealthProgressBar;
    private ImageView nextLevelIv;
    private List<ScenesBean> specialGiftScensList;//特殊的场景集合
    private ConstraintLayout giftTopInfoCl;
    private int joinLiveClubStatus;
    public int robGuardMoney = 0;
    public int treasureQuickGiftId = -1;
    /**
     * Mirrors the last onShowTreasureHuntTag call; while true, tapping the top info area does not
     * close the dialog.
     */
    private boolean isShowTreasureHunt = false;

    /**
     * 获取用户前4个的头像
     *
     * @param users
     * @return
     */
    private List<String> getHeaders(List<UserSimple> users) {
        // Collects at most the first four avatars in list order. The loop still walks the whole
        // list but stops adding once four are held, and an empty input gives an empty list; for
        // example six users yield the avatars of users 0 to 3.
        List<String> headers = new ArrayList<>();
        if (users.isEmpty()) {
            return headers;
        }

        for (int i = 0; i < users.size(); i++) {
            if (headers.size() < 4) {
                headers.add(users.get(i).getAvatar());
            }
        }

        return headers;
    }

    private int getSceneSource(int giftScene, int sourceFrom) {
        // An explicit giftScene wins. Otherwise only sources 2, 3 and 5 are sent as themselves and
        // every other source maps to 0. For example giftScene -1 with sourceFrom 4 gives 0, with
        // sourceFrom 3 gives 3, and giftScene 7 gives 7 whatever the source.
        if (giftScene != -1) {
            return giftScene;
        } else {
            if (sourceFrom == 2 || sourceFrom == 3 || sourceFrom == 5) {
                return sourceFrom;
            }
            return 0;
        }
    }

    private void initUserInfo(String uid) {
        // An empty uid means there is no single recipient page, so there is no dress-up target to
        // load.
        if (TextUtils.isEmpty(uid)) { // 没有装扮赠送
            return;
        }

        // Runs the request on the IO scheduler and delivers the result on the main thread, so the
        // adapter and views below are touched only on the UI thread.
        RetrofitManager.getRetrofit().create(IChatApi.class).getUserInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        // 获取赠送到当前个人主页的头像url
                        SpManager.getUserInstance().putString("GIFT_DRESS_TO_USER_AVATAR", userInfoBean.getAvatar());
                        // The avatar list is replaced by just this recipient. dressToUser is
                        // created on first use and then overwritten, so dress and mount gifts sent
                        // later from onClick go to this user.
                        List<String> list = new ArrayList<>();
                        list.add(userInfoBean.getAvatar());
                        giftSelectUserAvatarAdapter.setDataList(list);
                        if (dressToUser == null) {
                            dressToUser = new UserSimple();
                        }
                        dressToUser.setUid(userInfoBean.getUid());
                        dressToUser.setAvatar(userInfoBean.getAvatar());
                        dressToUser.setNickname(userInfoBean.getNickname());
                        // 通用批量礼物赠送
                        if (4 == sourceFrom && isClickedGroupAvatarGift) {
                            // Only in group chat after the avatar entry was used: the picker label
                            // drops its icons and shows the recipient's nickname instead.
                            selectUserTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                            selectUserTv.setText(userInfoBean.getNickname());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // Positive error codes are handled here by closing any progress dialog and
                        // toasting the message, returning true; all other codes return false.
                        if (errorCode > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public static GiftViewFragment instance() {
        // Attaches an empty argument bundle. All configuration arrives through the setters
        // instead, which must run before the view is built.
        GiftViewFragment fragment = new GiftViewFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void lockTips(Gift bean, OnGiftClickInterface listener) {
        // Only notifies the host; a locked gift still stays selected in onGiftClick.
        if (listener != null) {
            listener.onGiftLocked(bean);
        }
    }

    /**
     * Each set holds a marker once the long-press event for add or reduce has been logged. This
     * keeps each long-press analytics event to one firing until loadData clears the sets.
     */
    private Set<String> mobAddSet = new HashSet<>();
    private Set<String> mobReduceSet = new HashSet<>();

    private void userBuyGift() {
        // Logs the send event, then splits by source. The total count is quantity times
        // recipients. Any total other than one goes through GiftBuyConfirmDialog, whose callback
        // in initViews later calls the send methods, while a total of exactly one sends at once.
        MobAgentUtils.addAgent(mContext, "xqd_gift_control_send", new Pair("pagename", getPageName(sourceFrom)), new Pair("tabname", mobTabName));
        // 直播房
        if (sourceFrom == 3) {
            // Live room: at least one anchor must be ticked in the anchor strip before anything is
            // sent.
            if (liveSendUser.isEmpty()) {
                AppToast.showCustomText1(mContext, "请选择要赠送的主播");
                return;
            }

            // For example a quantity of 2 sent to 3 anchors gives 6 and opens the confirmation
            // with 6, while 1 sent to 1 anchor sends directly.
            if (initGiftSize * liveSendUser.size() != 1) { // 直播房多个接受者
                GiftBuyConfirmDialog.giftBuyConfirmDialogShow(mContext, initGiftSize * liveSendUser.size(), mGiftBean);
            } else {
                // In this branch the product is exactly 1, so initGiftSize stays 1.
                initGiftSize = initGiftSize * liveSendUser.size();
                // 直播间礼物道具
                if (sceneId == 1001) {// 道具
                    // sceneId 1001 routes to the prop path, which checks the balance and the
                    // anchors itself.
                    sendLiveProp();
                } else {
                    sendBuyGift();
                }
            }
        } else if (isGroupOrProfileBatch(sourceFrom)) {// 群聊
            // A gift with zero price is paid from owned stock, so the stock must cover every
            // recipient. For example 3 recipients at quantity 2 need at least 6 owned.
            if (mGiftBean.getMoney() == 0 && mGiftBean.getNumber() < (initGiftSize * users.size())) {
                AppToast.showCustomText1(mContext, "鲜花数量不足");
                return;
            }

            if (initGiftSize * users.size() != 1) { // 群聊多个接受者
                GiftBuyConfirmDialog.giftBuyConfirmDialogShow(mContext, initGiftSize * users.size(), mGiftBean);
            } else {
                initGiftSize = initGiftSize * users.size();
                if (sceneId == 1001) {
                    sendLiveProp();
                } else {
                    // A special gift goes to the host listener with the full recipient list and
                    // skips SendGiftManager; without a listener it falls through to the normal
                    // purchase.
                    if (mGiftBean.isSpecialGift()) {
                        if (listener != null) {
                            listener.onSendSpecialGift(mGiftBean, users);
                            return;
                        }
                    }
                    sendBuyGift();
                }
            }
        } else {
            // Remaining sources send to a single target, so only the quantity decides between
            // confirmation and direct sending.
            if (initGiftSize > 1) {// 送多个礼物到个人主页
                GiftBuyConfirmDialog.giftBuyConfirmDialogShow(mContext, initGiftSize, mGiftBean);
            } else {
                // 个人主页道具
                if (sceneId == 1001) {
                    sendLiveProp();
                } else {
                    if (mGiftBean.isSpecialGift()) {
                        if (listener != null) {
                            listener.onSendSpecialGift(mGiftBean, users);
                            return;
                        }
                    }
                    sendBuyGift();
                }
            }
        }
    }

    public boolean checkHideTab() {
        // Sources 3, 5 and 6 (live room, singing room and voice chat room in getPageName) never
        // show the top section row.
        return sourceFrom == 3 || sourceFrom == 5 || sourceFrom == 6;
    }

    public void fetchSpecialGiftScenes() {
        // Reloads the special-gift categories. specialGiftTitleList and the pager list
        // specialGiftScensList are rebuilt from scratch, while the titles are also appended to the
        // live giftChildTitleList that the current title adapter reads. This method sets no pager
        // adapter and does not refresh the navigator itself.
        RetrofitManager.getRetrofit().create(IChatApi.class).fetchSpecialGiftScenes(getSceneSource(giftScene, sourceFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftScenesBean>(mContext) {
                    @Override
                    public void onSuccess(GiftScenesBean bean) throws Exception {
                        // A null body leaves both lists exactly as they were.
                        if (bean == null) {
                            return;
                        }
                        specialGiftTitleList.clear();
                        specialGiftScensList = new ArrayList<>();
                        if (!bean.getList().isEmpty()) {
                            for (int i = 0; i < bean.getList().size(); i++) {
                                specialGiftTitleList.add(bean.getList().get(i).getTitle());
                                giftChildTitleList.add(bean.getList().get(i).getTitle());// 修改tab标题
                                //用于分发给子Fragment
                                ScenesBean b = new ScenesBean();
                                // Only the title and id are copied into a fresh ScenesBean for the
                                // special-gift pager adapter.
                                b.setTitle(bean.getList().get(i).getTitle());
                                b.setId(bean.getList().get(i).getId());
                                specialGiftScensList.add(b);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // The error message is toasted for every code; only positive codes are
                        // reported as handled.
                        AppToast.showCustomText1(mContext, errorMsg);
                        return errorCode > 0;
                    }
                });
    }

    public void addGiftData() {
        // Does nothing when no gift categories were supplied. The adapter is created once and
        // reused, so switching back to the gift section restores the same pages instead of
        // building new ones.
        if (!mGiftTitleList.isEmpty()) {
            if (smartGiftAdapter == null) {
                smartGiftAdapter = new SmartGiftAdapter(getChildFragmentManager(), mGiftTitleList, getPageName(sourceFrom), uid, joinLiveClubStatus);
            }
            vvp.setAdapter(smartGiftAdapter);
        }
    }

    public void addSpecialData() {
        // Requires specialGiftScensList to have been built by a successful fetchSpecialGiftScenes,
        // since the field starts null; an empty list leaves the pager as it is.
        if (!specialGiftScensList.isEmpty()) {
            if (smartSpecialGiftAdapter == null) {
                smartSpecialGiftAdapter = new SmartSpecialGiftAdapter(getChildFragmentManager(), specialGiftScensList, getPageName(sourceFrom));
            }
            vvp.setAdapter(smartSpecialGiftAdapter);
        }
    }

    public void addDressData() {
        // The three page indexes line up with the three dress titles added in changeGiftTabData
        // (avatar frame, message bubble, mount). Clearing first keeps repeated calls at three
        // entries.
        giftDressTabIndexList.clear();
        giftDressTabIndexList.add(1);
        giftDressTabIndexList.add(2);
        giftDressTabIndexList.add(3);
        if (giftDressFragmentAdapter == null) {
            giftDressFragmentAdapter = new GiftDressFragmentAdapter(getChildFragmentManager(), giftDressTabIndexList, uid);
        }
        vvp.setAdapter(giftDressFragmentAdapter);
    }

    private GiftPropFragmentAdapter giftPropFragmentAdapter;

    public void addGiftPropData() {
        // The adapter receives giftChildTitleList itself, the same list changeGiftTabData clears
        // and refills, and it is created only once.
        if (giftPropFragmentAdapter == null) {
            giftPropFragmentAdapter = new GiftPropFragmentAdapter(getChildFragmentManager(), giftChildTitleList, uid);
        }
        vvp.setAdapter(giftPropFragmentAdapter);
    }

    /**
     * isFirstLoadDefSort lets onSelected apply the stored sort once, silently, the first time the
     * first gift tab is selected after initViews re-arms it.
     */
    private boolean isFirstLoadDefSort = true;// 默认排序，需要角标显示默认，只需第一次初始化时使用
    /**
     * refreshGiftDataSort reads this modulo 4: 0 is default order, 1 is price high to low, 2 is
     * price low to high, and 3 means back to default with the count reset to 0.
     */
    private int giftTabClickCount = 0; // 排序点击次数：默认排序、价格从高到低、价格从低到高
    /**
     * At -1 the next click on the sort tab only selects it; the click after that cycles the sort.
     */
    private int giftTabSwitchover = 0; // 切换后置为-1，忽略下一次排序点击
    /**
     * When true, the next tap on the first gift tab resets it to default order instead of cycling
     * the sort.
     */
    private boolean isBagClicked = false;
    /**
     * The tab name is attached to analytics events and is also used as the label in the dress and
     * mount confirmation titles.
     */
    private String mobTabName;//人气、萌新等...

    /**
     * Rebuilds the second tab row for the given section: it refills giftChildTitleList, then gives
     * commonNavigator a fresh adapter and reattaches it so magicIndicator redraws. Mount (3)
     * leaves the list empty. The parameter shadows the selectGiftType field, so the listeners
     * below test the section this row was built for, not the last item picked.
     */
    public void changeGiftTabData(int selectGiftType) {
        // 切换礼物取出要更新礼物列表 的标题
        giftChildTitleList.clear();
        if (selectGiftType == CHILD_TITLE_GIFT) {
            for (int i = 0; i < mGiftTitleList.size(); i++) {
                giftChildTitleList.add(mGiftTitleList.get(i).getTitle());
            }
        } else if (selectGiftType == CHILD_TITLE_DRESS) {
            giftChildTitleList.add("头像框");
            giftChildTitleList.add("消息气泡");
            giftChildTitleList.add("座驾");
        } else if (selectGiftType == CHILD_TITLE_SPECIAL_GIFT) {
            // With no special titles yet, the fetch runs asynchronously and the row is built empty
            // for now. Otherwise the cached titles are reused and the special pager adapter is
            // installed.
            if (specialGiftTitleList != null && specialGiftTitleList.isEmpty()) {
                fetchSpecialGiftScenes();
            } else {
                giftChildTitleList.addAll(specialGiftTitleList);
                addSpecialData();
            }
        }
        // No indicator is drawn; each title's own underline view (tabOptView) marks the selection.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return giftChildTitleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                titleView.setContentView(R.layout.layout_gift_title_tab);
                TextView tabTv = titleView.findViewById(R.id.tabTv);
                ImageView giftFilterIv = titleView.findViewById(R.id.giftFilterIv);
                View tabOptView = titleView.findViewById(R.id.tabOptView);
                tabTv.setText(giftChildTitleList.get(index));
                // Tab click: records the analytics tab name, swaps the banner for the wealth bar
                // in the live room, handles sort cycling for the first gift tab, then jumps the
                // pager without animation.
                tabTv.setOnClickListener(v -> {
                    mobTabName = giftChildTitleList.get(index);
                    if (mobTabName.contains("省钱卡")) {
                        MobAgentUtils.addAgent(mContext, V8500Agent.XQD_COINS_GIFT_TYPETAB, new Pair("typetab", "省钱卡"));
                    }
                    //直播间
                    if (sourceFrom == 3) {
                        // Source 3 always shows the wealth bar in place of the gift banner, and
                        // tabs there never reach the sort logic below.
                        giftBannerView.setVisibility(View.GONE);
                        liveGiftWealthBannerView.setVisibility(View.VISIBLE);
                    } else {
                        liveGiftWealthBannerView.setVisibility(View.GONE);
                        giftBannerView.setVisibility(View.VISIBLE);
                        // Only the first gift category supports sorting. After a backpack visit,
                        // isBagClicked forces default order. After switching in from another tab,
                        // giftTabSwitchover is -1, so this click just re-selects. Otherwise the
                        // count goes up by one and the sort advances.
                        if (index == 0 && selectGiftType == CHILD_TITLE_GIFT) {
                            if (isBagClicked) { // 背包点击了切换显示所有和已获得，礼物默认排序
                                isBagClicked = false;
                                Fragment fragment = smartGiftAdapter.getAttachedFragment(0);
                                if (fragment instanceof NewGiftFragment) {
                                    ((NewGiftFragment) fragment).refreshGiftSort(0, false);
                                }
                            } else {// 在礼物子类标签 点击处理
                                if (giftTabSwitchover == -1) {// 切换后，再次允许点击处理
                                    giftTabSwitchover = 0;
                                } else {// 礼物排序
                                    giftTabClickCount += 1;
                                    refreshGiftDataSort(giftFilterIv, false);
                                }
                            }
                        } else {
                            // Arms the swallow flag, so that returning to the first tab does not
                            // also change its sort.
                            giftTabSwitchover = -1; // 点击其他子分类时，切换成礼物清空状态
                        }
                    }
                    vvp.setCurrentItem(index, false);
                });
                // The filter icon repeats the tab's sort logic without the banner and page
                // switching, since it is only visible while the first gift tab is already
                // selected.
                giftFilterIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isBagClicked) { // 背包点击了切换显示所有和已获得，礼物默认排序
                            isBagClicked = false;
                            Fragment fragment = smartGiftAdapter.getAttachedFragment(0);
                            if (fragment instanceof NewGiftFragment) {
                                ((NewGiftFragment) fragment).refreshGiftSort(0, false);
                            }
                        } else {// 在礼物子类标签 点击处理
                            if (giftTabSwitchover == -1) {// 切换后，再次允许点击处理
                                giftTabSwitchover = 0;
                            } else {// 礼物排序
                                giftTabClickCount += 1;
                                refreshGiftDataSort(giftFilterIv, false);
                            }
                        }
                    }
                });
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabTv.setSelected(true);
                        tabTv.setTypeface(Typeface.DEFAULT_BOLD);
                        tabOptView.setVisibility(View.VISIBLE);
                        // The filter icon exists only on the first tab of the gift section. On the
                        // first selection after view creation, the count is seeded from
                        // GiftSortDataManage for this source and applied with isInitSort true,
                        // which suppresses the toast for the two price orders.
                        if (index == 0 && selectGiftType == CHILD_TITLE_GIFT) {
                            giftFilterIv.setVisibility(View.VISIBLE);
                            if (isFirstLoadDefSort) {
                                isFirstLoadDefSort = false;
                                giftTabClickCount = GiftSortDataManage.getInstance().getGiftSortValue(sourceFrom);
                                refreshGiftDataSort(giftFilterIv, true);
                            }
                        } else {
                            // Selecting any other tab hides the icon and arms the swallow flag.
                            giftFilterIv.setVisibility(View.GONE);
                            giftTabSwitchover = -1; // 当切换礼物时，清空排序点击状态
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabTv.setSelected(false);
                        tabOptView.setVisibility(View.INVISIBLE);
                        tabTv.setTypeface(Typeface.DEFAULT);
                        giftFilterIv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                return titleView;
            }
        });
        // Setting the navigator again makes the indicator rebuild its title views from the new
        // adapter.
        magicIndicator.setNavigator(commonNavigator);
    }

    private List<String> specialGiftTitleList = new ArrayList<>();
    private boolean isClickedGroupAvatarGift = false; // 判断通用礼物界面，是否使用头像二级界面

    public void initGiftTopTabView() {
        // Fills giftLayerTitle by rules. The gift section is always present. Unless the panel
        // sends for the beauty ranking, it adds special in sources 100 and 4. It adds dress-up
        // when the decoration switch is on, the source is 100, 0 or 4, and the recipient is not
        // the current user. It adds market when its switch is on, the source is 100 or 4, and the
        // recipient is not the current user. Items are appended, so this relies on initViews
        // creating a fresh list.
        giftLayerTitle.add("礼物");
        if (!isGroupGiftForBeautyRanking) {// 送美丽值排行榜，只有礼物，不需要其他的
            if (isShowFairTab(sourceFrom)) {
                giftLayerTitle.add("特殊");
            }
            boolean isSelfUser = TextUtils.equals(UserConfig.getInstance().getUid(), uid);
            if (ConversationDressUtil.INSTANCE.getDecorationStatus() == 1 && isShowGiftDressTab(sourceFrom) && !isSelfUser) {
                giftLayerTitle.add("装扮");
            }
            if (ConversationDressUtil.INSTANCE.getGiftMarketTabStatus() == 1 && isShowFairTab(sourceFrom) && !isSelfUser) {
                giftLayerTitle.add("市集");
            }
        }

        // Source 2 always shows the row, and sources 3, 5 and 6 always hide it. Other sources hide
        // it when only the gift section exists; for example source 4 with special present shows
        // it, while a source with only gifts hides it.
        if (2 == sourceFrom) {
            tabTopLl.setVisibility(View.VISIBLE);
        } else {
            if (checkHideTab()) {
                tabTopLl.setVisibility(View.GONE);
            } else {
                if (giftLayerTitle.size() == 1) {
                    tabTopLl.setVisibility(View.GONE);
                } else {
                    tabTopLl.setVisibility(View.VISIBLE);
                }
            }
        }
        giftLayerNavigator = new CommonNavigator(mContext);
        giftLayerNavigator.setAdjustMode(false);
        // No ViewPager is bound to this row, so the click handler below moves the indicator itself
        // with onPageSelected and a zero-offset onPageScrolled.
        giftLayerNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return giftLayerTitle.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineWidth(MiscUtils.dp2px(context, 36f));
                linePagerIndicator.setLineHeight(MiscUtils.dp2px(context, 5f));
                linePagerIndicator.setColors(Color.parseColor("#ff7011"));
                linePagerIndicator.setRoundRadius(5);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                GiftBoldTransitionPagerTitleView simplePagerTitleView = new GiftBoldTransitionPagerTitleView(context);
                simplePagerTitleView.setPadding(DisplayUtil.dip2px(requireContext(), 10), 0, DisplayUtil.dip2px(requireContext(), 10), 0);
                simplePagerTitleView.setText(giftLayerTitle.get(index));
                simplePagerTitleView.setOnClickListener(view -> {
                    giftLayerMagic.onPageSelected(index);
                    giftLayerMagic.onPageScrolled(index, 0, 0);

                    // sceneTitle remembers the chosen section; the avatar click handler in
                    // initViews checks it for the special section.
                    sceneTitle = giftLayerTitle.get(index);// 顶部标题
                    // Sections after the first hide the private-gift toggle, the backpack entry
                    // and the quantity stepper, and the gift section shows them again. Group chat
                    // uses vipPrivateGiveIv, the singing and voice chat rooms hide it, and other
                    // sources use c2cVipPrivateGiveIv.
                    if (index > 0) {
                        if (sourceFrom == 5 || sourceFrom == 6) {// 唱歌房和语聊房不显示赠送隐私
                            vipPrivateGiveIv.setVisibility(View.GONE);
                        } else if (sourceFrom != 4) {// 群聊也显示VIP仅自己可见
                            c2cVipPrivateGiveIv.setVisibility(View.GONE);
                        } else {
                            vipPrivateGiveIv.setVisibility(View.GONE);
                        }
                        giftPurchasedLl.setVisibility(View.GONE);
                        giftNumCl.setVisibility(View.GONE);
                    } else {
                        if (sourceFrom == 5 || sourceFrom == 6) {// 唱歌房和语聊房不显示赠送隐私
                            vipPrivateGiveIv.setVisibility(View.GONE);
                        } else if (sourceFrom != 4) {//群聊也显示VIP仅自己可见
                            c2cVipPrivateGiveIv.setVisibility(View.VISIBLE);
                        } else {
                            vipPrivateGiveIv.setVisibility(View.VISIBLE);
                        }
                        giftPurchasedLl.setVisibility(View.VISIBLE);
                        giftNumCl.setVisibility(View.VISIBLE);
                    }

                    // Sections are told apart by their title text, so these strings must match the
                    // ones added above.
                    if ("装扮".equals(giftLayerTitle.get(index))) {
                        MobAgentUtils.addAgent(mContext, "xqd_gift_control_showtab");
                        changeGiftTabData(CHILD_TITLE_DRESS);
                        addDressData();
                        // Dress pages start on the avatar frame tab, so its title becomes the
                        // analytics tab name.
                        mobTabName = giftChildTitleList.get(0);// 装扮-头像框
                    } else if ("市集".equals(giftLayerTitle.get(index))) {
                        if (listener != null) {
                            // Market fetches the current gold first, then closes the gift dialog
                            // and opens the market dialog with that balance; without a listener
                            // nothing happens.
                            UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
                                @Override
                                public void onSuccess(Long aLong) throws Exception {
                                    super.onSuccess(aLong);
                                    listener.onCloseDialog();
                                    MobAgentUtils.addAgent(mContext, "xqd_gift_control_markettab", new Pair("pagename", getPageName(sourceFrom)));
                                    try {
                                        // 打开市集
                                        Class<?> rawClass = GiftTreasureHuntDialog.class;
                                        // The market dialog is created through reflection with the
                                        // public no-argument constructor; any failure is only
                                        // printed, and the dialog just does not open.
                                        Constructor<?> constructor = rawClass.getConstructor();
                                        DialogFragment dialogFragment = (DialogFragment) constructor.newInstance();
                                        // 参数
                                        Bundle bundle = new Bundle();
                                        GiftTreasureBundleBean treasureBundleBean = new GiftTreasureBundleBean();
                                        treasureBundleBean.setUserGold(aLong);
                                        // Group chat passes chat type 2 with the group id and
                                        // name. Every other source passes type 1 with the profile
                                        // uid and nickname, and null titles become empty strings.
                                        if (sourceFrom == 4) {// 群聊
                                            treasureBundleBean.setChatType(2);
                                            treasureBundleBean.setChatId(sourceId);
                                            treasureBundleBean.setSourceTitle(TextUtils.isEmpty(sourceTitle) ? "" : sourceTitle);
                                        } else {// 单聊
                                            treasureBundleBean.setChatType(1);
                                            treasureBundleBean.setChatId(uid);
                                            treasureBundleBean.setSourceTitle(TextUtils.isEmpty(nickName) ? "" : nickName);
                                        }
                                        treasureBundleBean.setPageName(getPageName(sourceFrom));
                                        bundle.putSerializable("giftTreasureBundleBean", treasureBundleBean);
                                        dialogFragment.setArguments(bundle);
                                        // Shown on the last activity tracked by ActivityManager,
                                        // which must be an AppCompatActivity for the cast to hold.
                                        dialogFragment.show(((AppCompatActivity) ActivityManager.getInstance().getLast()).getSupportFragmentManager(), "Dialog");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else if ("特殊".equals(giftLayerTitle.get(index))) {
                        changeGiftTabData(CHILD_TITLE_SPECIAL_GIFT);
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_gift_control_gifttab");
                        changeGiftTabData(CHILD_TITLE_GIFT);
                        addGiftData();
                    }
                    // Then leaves backpack mode and rebuilds the child title row from the
                    // selectGiftType field, which item selections set rather than this click. It
                    // also moves the pager to page 0.
                    changeGiftTabStyle(false, 0);
                });
                return simplePagerTitleView;
            }
        });
        giftLayerMagic.setNavigator(giftLayerNavigator);
    }

    /**
     * Switches between backpack mode and category mode. The parameter shadows the isBagClicked
     * field, so the field is written through this.
     */
    public void changeGiftTabStyle(boolean isBagClicked, int position) {
        // Backpack mode highlights the backpack label, hides the pager and shows the owned-gift
        // grid. It gives magicIndicator a fresh navigator over the gift category titles, clears
        // the field and arms the swallow flag.
        if (isBagClicked) {// 点击完背包还能再点击切换回来
            this.isBagClicked = false; // 背包点击了切换显示所有和已获得，礼物默认排序
            this.giftTabSwitchover = -1;
            giftPurchasedTv.setTextColor(Color.parseColor("#FFFFFF"));
            giftPurchasedTv.setTypeface(Typeface.DEFAULT_BOLD);
            vvp.setVisibility(View.GONE);
            giftPurchasedRv.setVisibility(View.VISIBLE);
            // 切换背包时
            giftPurchasedNavigator = new CommonNavigator(mContext);
            giftPurchasedNavigator.setAdjustMode(false);
            giftPurchasedNavigator.setAdapter(new CustomNavigatorAdapter());
            magicIndicator.setNavigator(giftPurchasedNavigator);
        } else {// 在礼物子类标签 点击处理
            // Category mode greys the backpack label, shows the pager again and rebuilds the child
            // row from selectGiftType; a position of -1 leaves the current page.
            this.giftTabSwitchover = 0;
            giftPurchasedTv.setTextColor(Color.parseColor("#BCB9C6"));
            giftPurchasedTv.setTypeface(Typeface.DEFAULT);
            vvp.setVisibility(View.VISIBLE);
            giftPurchasedRv.setVisibility(View.GONE);
            changeGiftTabData(selectGiftType);
            if (position != -1) {// 切换礼物/装扮tab
                vvp.setCurrentItem(position, false);
                magicIndicator.onPageSelected(position);
            }
            // 切换每次显示所有且默认排序
            if (position == 0) {
                // Landing on the first gift page resets it to default order when it is a
                // NewGiftFragment. Any other page sets isBagClicked, so the next tap on the first
                // tab does the reset instead of cycling the sort.
                Fragment fragment = smartGiftAdapter.getAttachedFragment(0);
                if (fragment instanceof NewGiftFragment) {
                    ((NewGiftFragment) fragment).refreshGiftSort(0, false);
                }
            } else {
                this.isBagClicked = true;
            }
        }
    }

    // 加载背包礼物数据
    public void getGiftPurchasedData(int sourceFrom) {
        // The parameter shadows the sourceFrom field. Both the scene sent and the live-room check
        // use the value passed in, which loadData passes as the field.
        RetrofitManager.getRetrofit().create(IChatApi.class).getPurchasedGiftList(getSceneSource(giftScene, sourceFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftAboutInfo>(mContext) {
                    @Override
                    public void onSuccess(GiftAboutInfo giftAboutInfo) throws Exception {
                        // A missing or empty backpack leaves the grid and the wealth banner
                        // untouched.
                        if (giftAboutInfo.getList() == null || giftAboutInfo.getList().size() <= 0) {
                            return;
                        }
                        giftPurchasedAdapter.setDataList(giftAboutInfo.getList());
                        // 直播间
                        if (giftAboutInfo.getNextWealth() != null && sourceFrom == 3) {
                            // Only the live room (source 3) shows the wealth progress banner, and
                            // only when the server sent next-level data.
                            loadLiveGiftWealthBannerViewData(giftAboutInfo.getNextWealth());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (errorCode > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Title row used while the backpack grid is shown: one title per gift category, no indicator,
     * filter icon hidden and underline invisible, with no selection listener, so no title is
     * highlighted. Tapping a title moves the pager and leaves backpack mode through
     * changeGiftTabStyle. The constructor is private, so only this fragment creates it.
     */
    public class CustomNavigatorAdapter extends CommonNavigatorAdapter {

        private CustomNavigatorAdapter() {
        }

        @Override
        public int getCount() {
            return mGiftTitleList.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            return null;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            CommonPagerTitleView titleView = new CommonPagerTitleView(context);
            titleView.setContentView(R.layout.layout_gift_title_tab);
            TextView tabTv = titleView.findViewById(R.id.tabTv);
            ImageView giftFilterIv = titleView.findViewById(R.id.giftFilterIv);
            View tabOptView = titleView.findViewById(R.id.tabOptView);
            tabTv.setText(mGiftTitleList.get(index).getTitle());
            giftFilterIv.setVisibility(View.GONE);
            tabOptView.setVisibility(View.INVISIBLE);
            tabTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vvp.setCurrentItem(index, false);
                    changeGiftTabStyle(false, index);
                }
            });
            return titleView;
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // 省钱卡状态刷新后更新当前礼物页
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is compared with the package name plus this suffix. On a match the
                // money-saving card counts as active (msCardStatus 1), a value the card selection
                // dialog in onClick receives, and the page now in the pager reloads its gifts.
                if ((mContext.getPackageName() + ".refresh.money.saving.card.status").equals(intent.getAction())) {
                    msCardStatus = 1;
                    int currentItem = vvp.getCurrentItem();
                    // smartGiftAdapter must already exist here, and only a NewGiftFragment is
                    // refreshed.
                    Fragment fragment = smartGiftAdapter.getAttachedFragment(currentItem);
                    if (fragment instanceof NewGiftFragment) {
                        ((NewGiftFragment) fragment).updateGift();
                    }
                }
            }
        }, ".refresh.money.saving.card.status");
    }

    @Override
    public void initViews(View view) {
        // Builds every view and listener from the state the setters stored, so the recipient list,
        // source and category list must be set first. The sort store is reset and the first-sort
        // flag re-armed each time the view is built.
        getTitleBarHelper().hideTitleBar();
        GiftSortDataManage.getInstance().initData();
        isFirstLoadDefSort = true;
        giftLayerTitle = new ArrayList<>();
        tabTopLl = view.findViewById(R.id.tabTopLl);
        giftLayerMagic = view.findViewById(R.id.giftLayerMagic);
        giftBannerView = view.findViewById(R.id.giftBannerView);
        headerIv = view.findViewById(R.id.headerIv);
        vipPrivateGiveIv = view.findViewById(R.id.vipPrivateGiveIv);
        vvp = view.findViewById(R.id.vvp);
        giftGoldSize = view.findViewById(R.id.giftGoldSize);
        goldRechargeTv = view.findViewById(R.id.goldRechargeTv);
        giftGiveIv = view.findViewById(R.id.giftGiveIv);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        groupUserCl = view.findViewById(R.id.groupUserCl);
        groupUserInfoIl = view.findViewById(R.id.groupUserInfoIl);
        userSize = view.findViewById(R.id.userSize);
        giftPurchasedLl = view.findViewById(R.id.giftPurchasedLl);
        giftPurchasedTv = view.findViewById(R.id.giftPurchasedTv);
        giftPurchasedRv = view.findViewById(R.id.giftPurchasedRv);
        giftBannerView.init(new GiftBannerView.OnShowGiftTopViewListener() {
            @Override
            public void onShowTopViewListener() {
                // When the banner appears, the inner gift area is pushed down 58dp, and
                // isShowBannerView lets later page changes show the banner again.
                isShowBannerView = true;
                ViewGroup innerCl = view.findViewById(R.id.giftViewCl);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) innerCl.getLayoutParams();
                params.topMargin = DensityUtil.dip2px(mContext, 58f);
                innerCl.setLayoutParams(params);
            }
        });
        giftGoldSize.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(haveMoney));
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        goldRechargeTv.setOnClickListener(this);
        giftGiveIv.setOnClickListener(this);
        headerIv.setOnClickListener(this);
        groupUserCl.setOnClickListener(this);
        giftPurchasedLl.setOnClickListener(this);

        liveGiftWealthBannerView = view.findViewById(R.id.liveGiftWealthBannerView);
        nextLevelTipTv = view.findViewById(R.id.nextLevelTipTv);
        wealthProgressBar = view.findViewById(R.id.wealthProgressBar);
        nextLevelIv = view.findViewById(R.id.nextLevelIv);
        liveGiftWealthBannerView.setOnClickListener(this);

        giftPurchasedNavigator = new CommonNavigator(mContext);
        giftPurchasedNavigator.setAdjustMode(false); // 不充满的效果
        giftPurchasedAdapter = new GiftAdapter(mContext);
        // Backpack grid of four columns. A tapped item is highlighted, then treated like a pick
        // from a category page through onGiftClick.
        giftPurchasedRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        giftPurchasedRv.addItemDecoration(new HorizontalItemDecoration(5, mContext));
        giftPurchasedRv.setAdapter(giftPurchasedAdapter);
        giftPurchasedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Gift bean = giftPurchasedAdapter.getDataList().get(position);
                giftPurchasedAdapter.setSelected(position);
                onGiftClick(bean, position);
            }
        });

        giftReduceTv = view.findViewById(R.id.giftReduceTv);
        giftTotalTv = view.findViewById(R.id.giftTotalTv);
        giftAddTv = view.findViewById(R.id.giftAddTv);
        selectUserRv = view.findViewById(R.id.selectUserRv);
        selectUserTv = view.findViewById(R.id.selectUserTv);
        selectUserRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        giftSelectUserAvatarAdapter = new GiftSelectUserAvatarAdapter(mContext);
        selectUserRv.setAdapter(giftSelectUserAvatarAdapter);
        giftTotalTv.setOnClickListener(this);

        /** 藏宝阁 */
        giftTreasureHuntTagIv = view.findViewById(R.id.giftTreasureHuntTagIv);
        preciousGiftScheduleCl = view.findViewById(R.id.preciousGiftScheduleCl);
        preciousGiftIv = view.findViewById(R.id.preciousGiftIv);
        preciousGiftTipTv = view.findViewById(R.id.preciousGiftTipTv);
        preciousProgressBar = view.findViewById(R.id.preciousProgressBar);
        scheduleTv = view.findViewById(R.id.scheduleTv);
        giftTreasureHuntGroup = view.findViewById(R.id.giftTreasureHuntGroup);

        groupGiftAvatarCl = view.findViewById(R.id.groupGiftAvatarCl);
        c2cVipPrivateGiveIv = view.findViewById(R.id.c2cVipPrivateGiveIv);
        giftTopInfoCl = view.findViewById(R.id.giftTopInfoCl);
        giveGiftTopIv = view.findViewById(R.id.giveGiftTopIv);
        giftRootLl = view.findViewById(R.id.giftRootLl);
        giftNumCl = view.findViewById(R.id.giftNumCl);
        // 弹窗接近全屏高度时显示顶部赠送按钮
        giftRootLl.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout so the real height is known. When the panel ends less than
                // 100dp short of the full screen height, the top send button is shown; for example
                // a 2400px screen at 3px per dp needs a panel taller than 2100px.
                int height = giftRootLl.getHeight();
                if (DensityUtil.getRealScreenHeight(mContext) - height < DensityUtil.dpToPx(mContext, 100)) {
                    giveGiftTopIv.setVisibility(View.VISIBLE);
                } else {
                    giveGiftTopIv.setVisibility(View.GONE);
                }
            }
        });

        liveSendGiftUserCl = view.findViewById(R.id.liveSendGiftUserCl);
        liveSelectUserRv = view.findViewById(R.id.liveSelectUserRv);
        liveVipPrivateGiveIv = view.findViewById(R.id.liveVipPrivateGiveIv);
        giftLiveSelectUserAdapter = new GiftLiveSelectUserAdapter(mContext);
        liveSelectUserRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        liveSelectUserRv.setAdapter(giftLiveSelectUserAdapter);

        liveVipPrivateGiveIv.setOnClickListener(this);
        // With exactly one candidate, the anchor is pre-ticked and already counted as a recipient;
        // with several, nothing is ticked until the user chooses.
        if (!users.isEmpty()) {
            if (users.size() == 1) {// 单个主播礼物
                UserSimple userSimple = users.get(0);
                userSimple.setSelect(true);
                liveSendUser.add(userSimple);
            }
            giftLiveSelectUserAdapter.setDataList(users);
        }

        giftLiveSelectUserAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserSimple userSimple = giftLiveSelectUserAdapter.getDataList().get(position);
                // Toggles the tick and keeps liveSendUser in step: a tick appends the user, and an
                // untick removes the first entry with the same uid.
                userSimple.setSelect(!userSimple.isSelect());
                giftLiveSelectUserAdapter.notifyItemChanged(position);
                if (userSimple.isSelect()) {
                    liveSendUser.add(userSimple);
                } else {
                    if (!liveSendUser.isEmpty()) {
                        for (int i = 0; i < liveSendUser.size(); i++) {
                            if (liveSendUser.get(i).getUid() == userSimple.getUid()) {
                                liveSendUser.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        });

        // The live room shows the anchor picker. Because && binds tighter than ||, the second
        // branch covers every source other than 0 and 2, plus sources 0 and 2 when no recipients
        // were given. Only sources 0 and 2 with recipients reach the last branch. For example
        // source 0 with an empty list hides the avatar area and shows vipPrivateGiveIv.
        if (3 == sourceFrom) {// 直播间
            groupGiftAvatarCl.setVisibility(View.GONE);
            liveSendGiftUserCl.setVisibility(View.VISIBLE);
        } else if (sourceFrom != 0 && 2 != sourceFrom || users.isEmpty()) {
            groupGiftAvatarCl.setVisibility(4 == sourceFrom || 5 == sourceFrom || 6 == sourceFrom ? View.VISIBLE : View.GONE);
            vipPrivateGiveIv.setVisibility(5 == sourceFrom || 6 == sourceFrom ? View.GONE : View.VISIBLE);
            if (4 == sourceFrom || GiftManager.isFromKtvOrLive(sourceFrom)) {// 群聊和直播间
                c2cVipPrivateGiveIv.setVisibility(View.INVISIBLE);
            } else {
                c2cVipPrivateGiveIv.setVisibility(View.VISIBLE);
            }
        } else {// 已有接收用户
            groupGiftAvatarCl.setVisibility(View.VISIBLE);
            c2cVipPrivateGiveIv.setVisibility(View.VISIBLE);
        }

        giveGiftTopIv.setOnClickListener(this);
        giftTreasureHuntTagIv.setOnClickListener(this);
        // In the singing room the entry at position 1 closes this dialog and sends a broadcast,
        // and elsewhere that position does nothing. Other entries ask the host to pick recipients,
        // flagging the special section by its title.
        giftSelectUserAvatarAdapter.setOnUserClickListener(userPosition -> {
            if (userPosition == 1) {
                if (sourceFrom == 5) {
                    if (listener != null) {
                        listener.onCloseDialog();
                        BroadcastManager.newBuilder(mContext, ".ktv.show.gift.dialog").sendBroadCast();
                    }
                }
            } else {
                if (groupGiftCallBackListener != null) {
                    if (!TextUtils.isEmpty(sceneTitle) && "特殊".equals(sceneTitle)) {
                        groupGiftCallBackListener.groupGiftCallBack(false, true);
                    } else {
                        groupGiftCallBackListener.groupGiftCallBack(false, false);
                    }
                }
            }
        }, selectGroupUser);
        selectUserTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only group chat opens the recipient picker from this label.
                if (4 == sourceFrom && groupGiftCallBackListener != null) {
                    groupGiftCallBackListener.groupGiftCallBack(false, false);
                }
            }
        });

        giftReduceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the quantity down. The number shown in giftTotalTv is the source of truth,
                // and 1 is the floor, where a toast appears instead.
                if (selected == -1) {
                    AppToast.showCustomText1(mContext, "请选择要赠送的礼物");
                    return;
                }
                int giftCount = Integer.parseInt(giftTotalTv.getText().toString());
                if (giftCount > 1) {
                    giftCount -= 1;
                    giftTotalTv.setText(String.valueOf(giftCount));
                    initGiftSize = giftCount;
                } else {
                    initGiftSize = 1;
                    AppToast.showCustomText1(mContext, "礼物数量最少一个");
                }
                MobAgentUtils.addAgent(mContext, "xqd_gift_control_num-", new Pair("pagename", getPageName(sourceFrom)), new Pair("tabname", mobTabName), new Pair("type", "单点"));
            }
        });

        giftTopInfoCl.setOnClickListener(new View.OnClickListener() { // 点击顶部区域关闭弹窗
            @Override
            public void onClick(View view) {
                // While the treasure hunt tag is shown, the top area does not close the dialog.
                if (!isShowTreasureHunt) {
                    if (listener != null) {
                        listener.onCloseDialog();
                    }
                }
            }
        });

        // 长按连续减少
        giftReduceTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Press and hold: the first repeat fires 200ms after the press, then every 200ms
                // until release or cancel. Returning false lets the normal click listener still
                // run.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (selected == -1) {
                        AppToast.showCustomText1(mContext, "请选择要赠送的礼物");
                        return false;
                    }
                    decreasHandler.removeCallbacks(decreaseRunnable);
                    decreasHandler.postDelayed(decreaseRunnable, 200);
                    // Long-press analytics are logged once per load, tracked by a marker in
                    // mobReduceSet.
                    if (!mobReduceSet.contains("1001")) {
                        mobReduceSet.add("1001");
                        MobAgentUtils.addAgent(mContext, "xqd_gift_control_num-", new Pair("pagename", getPageName(sourceFrom)), new Pair("tabname", mobTabName), new Pair("type", "长按"));
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    decreasHandler.removeCallbacks(decreaseRunnable);
                }
                return false;
            }
        });

        giftAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the quantity up, with 9999 as the ceiling.
                if (selected == -1) {
                    AppToast.showCustomText1(mContext, "请选择要赠送的礼物");
                    return;
                }
                int giftCount = Integer.parseInt(giftTotalTv.getText().toString());
                if (giftCount < 9999) {
                    giftCount = giftCount + 1;
                    giftTotalTv.setText(String.valueOf(giftCount));
                    initGiftSize = giftCount;
                } else {
                    initGiftSize = 9999;
                    AppToast.showCustomText1(mContext, "礼物数量最多999个");
                }
                MobAgentUtils.addAgent(mContext, "xqd_gift_control_num+", new Pair("pagename", getPageName(sourceFrom)), new Pair("tabname", mobTabName), new Pair("type", "点单"));
            }
        });

        // 长按连续增加
        giftAddTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Same press-and-hold scheme as the reduce button, with its own handler and marker
                // set.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (selected == -1) {
                        AppToast.showCustomText1(mContext, "请选择要赠送的礼物");
                        return false;
                    }
                    increaseHandler.removeCallbacks(increaseRunnable);
                    increaseHandler.postDelayed(increaseRunnable, 200);
                    if (!mobAddSet.contains("1001")) {
                        mobAddSet.add("1001");
                        MobAgentUtils.addAgent(mContext, "xqd_gift_control_num+", new Pair("pagename", getPageName(sourceFrom)), new Pair("tabname", mobTabName), new Pair("type", "长按"));
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    increaseHandler.removeCallbacks(increaseRunnable);
                }
                return false;
            }
        });

        // Preselected group recipients show as up to three avatars with a count. Otherwise, batch
        // sends from group chat or profile show up to four avatars.
        if (selectGroupUser) {
            refreshSelectGiftUser(users);
        } else if (isGroupOrProfileBatch(sourceFrom)) {// 群聊或个人主页批量赠送
            List<String> headerLst = getHeaders(users);
            giftSelectUserAvatarAdapter.setDataList(headerLst);
        }
        if (mGiftTitleList != null && !mGiftTitleList.isEmpty()) {
            // 送当前直播间粉丝灯牌高级礼物
            if (3 == sourceFrom && autoFansGiftIndex > 0) {
                // Opening for a fan-badge gift in the live room starts on that category when it
                // exists, else on the first. For example with five categories an index of 2 takes
                // the third id, while 7 falls back to the first.
                if (mGiftTitleList.size() > autoFansGiftIndex) {
                    sceneId = mGiftTitleList.get(autoFansGiftIndex).getId();
                } else {
                    sceneId = mGiftTitleList.get(0).getId();
                }
            } else {
                sceneId = mGiftTitleList.get(0).getId();
            }
            if (!giftChildTitleList.isEmpty()) {
                // giftChildTitleList is first filled from the categories by changeGiftTabData
                // further down, so this may find it empty.
                mobTabName = giftChildTitleList.get(0);
            }
            // Builds a new category adapter here, replacing any earlier one; addGiftData later
            // reuses this instance.
            smartGiftAdapter = new SmartGiftAdapter(getChildFragmentManager(), mGiftTitleList, getPageName(sourceFrom), uid, joinLiveClubStatus);
            vvp.setAdapter(smartGiftAdapter);
            // The offscreen page count follows the child title count at this moment.
            vvp.setOffscreenPageLimit(giftChildTitleList.size());
            vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (!mGiftTitleList.isEmpty()) {
                        // sceneId is taken from mGiftTitleList by position whichever adapter the
                        // pager holds. The previous pick is cleared, so the send button demands a
                        // new one.
                        sceneId = mGiftTitleList.get(position).getId();
                    }
                    selected = -1;
                    if (!giftChildTitleList.isEmpty() && giftChildTitleList.size() > position) {
                        mobTabName = giftChildTitleList.get(position);
                        if (sourceFrom == 3) {
                            giftBannerView.setVisibility(View.GONE);
                            liveGiftWealthBannerView.setVisibility(View.VISIBLE);
                        } else {
                            liveGiftWealthBannerView.setVisibility(View.GONE);
                            if (isShowBannerView) {
                                giftBannerView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Binds the tab row to pager scrolling. The child row for gifts is then built before
            // the top section row, whose handlers rebuild the child row.
            ViewPagerHelper.bind(magicIndicator, vvp);

            /** 礼物分类 */
            changeGiftTabData(CHILD_TITLE_GIFT);

            // 顶部分类tab
            initGiftTopTabView();

            // 适配器赋值
            giftPurchasedNavigator.setAdapter(new CustomNavigatorAdapter());

            /** 送粉丝灯牌礼物 */
            if (3 == sourceFrom && autoFansGiftIndex > 0) {
                // 当送粉丝灯牌礼物时，dialog需要直接打开对应tab，而不是默认每次打开时的第一个
                commonNavigator.onPageSelected(autoFansGiftIndex);
                // A valid lucky-gift index below overrides the fan-badge jump when both are set.
                vvp.setCurrentItem(autoFansGiftIndex, false);
            }

            if (autoLsLiveLuckyIndex >= 0 && autoLsLiveLuckyIndex < mGiftTitleList.size()) {
                commonNavigator.onPageSelected(autoLsLiveLuckyIndex);
                vvp.setCurrentItem(autoLsLiveLuckyIndex, false);
            }
        }
        // Non-VIP users start with the private toggle cleared.
        if (!UserConfig.getInstance().getIsVip()) {
            if (sourceFrom != 4) {//群聊也显示VIP仅自己可见
                c2cVipPrivateGiveIv.setSelected(false);
            } else {
                vipPrivateGiveIv.setSelected(false);
            }
        }
        vipPrivateGiveIv.setOnClickListener(this);
        c2cVipPrivateGiveIv.setOnClickListener(this);
        /** 避免跨Fragment之间相互调用 **/
        GiftBuyConfirmDialog.setGiftSendOnclick(new GiftBuyConfirmDialog.giftSendOnclick() {
            @Override
            public void giftSendListener(int type, int initSize) {
                // The confirmation dialog's answer arrives here, registered through a static
                // setter on the dialog class. The chosen quantity replaces initGiftSize; type 1
                // then sends a gift (or a prop in scene 1001), type 2 a dress-up and type 3 a
                // mount.
                initGiftSize = initSize;
                if (type == 1) {// 送礼物
                    if (sceneId == 1001) {// 直播间礼物道具，需要特殊处理
                        sendLiveProp();
                    } else {
                        sendBuyGift();
                    }
                } else if (type == 2) {// 送装扮
                    sendUserDressGift();
                } else if (type == 3) {// 送座驾
                    sendUserPropGift();
                }
            }
        });
        /** 页面访问曝光 */
        MobAgentUtils.addAgent(mContext, "xqd_gift_control_exposure", new Pair("pagename", getPageName(sourceFrom)));
    }

    /**
     * Main-thread handlers that drive the press-and-hold repeats. Each runnable reposts itself
     * every 200ms while the count stays in range, and at the bound it shows the limit toast and
     * stops.
     */
    Handler increaseHandler = new Handler(Looper.getMainLooper());
    Handler decreasHandler = new Handler(Looper.getMainLooper());
    Runnable decreaseRunnable = new Runnable() {
        @Override
        public void run() {
            // For example holding at 3 gives 2, then 1, and the next tick shows the minimum toast
            // and stops.
            int giftCount = Integer.parseInt(giftTotalTv.getText().toString());
            if (giftCount > 1) {
                giftCount -= 1;
                giftTotalTv.setText(String.valueOf(giftCount));
                initGiftSize = giftCount;
                decreasHandler.postDelayed(this, 200);
            } else {
                initGiftSize = 1;
                AppToast.showCustomText1(mContext, "礼物数量最少一个");
            }
        }
    };
    Runnable increaseRunnable = new Runnable() {
        @Override
        public void run() {
            // For example holding at 9998 gives 9999, and the next tick shows the maximum toast
            // and stops.
            int giftCount = Integer.parseInt(giftTotalTv.getText().toString());
            if (giftCount < 9999) {
                giftCount += 1;
                giftTotalTv.setText(String.valueOf(giftCount));
                initGiftSize = giftCount;
                increaseHandler.postDelayed(this, 200);
            } else {
                initGiftSize = 9999;
                AppToast.showCustomText1(mContext, "礼物数量最多999个");
            }
        }
    };

    /**
     * Turns the source code into the page name used in analytics and the market bundle. 0 is
     * profile, 1 H5, 2 community feed, 3 live room, 4 group chat, 5 singing room, 6 voice chat
     * room, 100 single chat, 101 like and comment list, 102 live reservation, 103 live lecturer
     * list and 104 charm value. Unknown codes fall back to the profile name.
     */
    public String getPageName(int sourceFrom) {
        String pageName = "个人资料";
        switch (sourceFrom) {
            case 0:
                pageName = "个人资料";
                break;
            case 1:
                pageName = "H5";
                break;
            case 2:
                pageName = "社区动态";
                break;
            case 3:
                pageName = "直播间";
                break;
            case 4:
                pageName = "IM群聊";
                break;
            case 5:
                pageName = "唱歌房";
                break;
            case 6:
                pageName = "语聊房";
                break;
            case 100:
                pageName = "IM单聊";
                break;
            case 101:
                pageName = "点赞评论列表";
                break;
            case 102:
                pageName = "直播预约";
                break;
            case 103:
                pageName = "直播讲师列表";
                break;
            case 104:
                pageName = "魅力值";
                break;
        }
        return pageName;
    }

    @Override
    public void loadData() {
        // Loads the backpack and the special categories, resets the once-per-load long-press
        // analytics markers, then decides on the new-user tip.
        getGiftPurchasedData(sourceFrom);
        fetchSpecialGiftScenes();
        mobAddSet.clear();
        mobReduceSet.clear();
        // 控制提示框
        boolean isShowGuide = SpManager.getUserInstance().getBoolean("is_show_dialog_gift_tips");
        boolean isIn3Days = ABTestUtils.isUserWithin3Days(); // 判断是否在3日注册内
        // The tip appears at most once per user: only when it was never shown, the account
        // registered within three days and the test switch is on. The flag is saved as soon as the
        // tip is shown.
        if (!isShowGuide && isIn3Days) {
            if (ABTestUtils.isOpenRegisterTest()) { // 开启新手任务提示对应情况下的礼物提示
                ViewGroup viewGroup = getView().findViewById(R.id.guideTipsCl);
                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewGroup.setVisibility(View.GONE);
                        MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_giftwin_cilck");
                    }
                });
                SpManager.getUserInstance().putBoolean("is_show_dialog_gift_tips", true);
                MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_giftwin_exposure");
            }
        }
    }

    @Override
    public Object layout() {
        return R.layout.fragment_gift_dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context becomes the listener when it implements OnGiftClickInterface;
        // setListener can replace it later.
        mContext = context;
        if (context instanceof OnGiftClickInterface) {
            listener = (OnGiftClickInterface) context;
        }
    }

    /**
     * Set by onLoadMoneySavingCard or by the refresh broadcast, and passed to the card selection
     * dialog.
     */
    private int msCardStatus = 0; // 省钱卡状态，0未开，1开
    /**
     * Records the user's choice in the card selection dialog and is sent with each purchase
     * through SendGiftManager.
     */
    private int userUseCard = 0;  //是否使用省钱卡：0未开启，1开启

    @Override
    public void onClick(View v) {
        // Recharge opens the gold dialog on the activity's fragment manager, and a successful
        // payment re-reads the balance.
        if (v.getId() == R.id.goldRechargeTv) {
            MobAgentUtils.addAgent(mContext, "xqd_gift_control_recharge", new Pair("pagename", getPageName(sourceFrom)));
            // 直接弹窗充值
            BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
            dialog.setPagename("礼物充值");
            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
            dialog.setPayResultSuccessCallBack(() -> {
                AppToast.showCustomText1(mContext, "充值成功");
                inquireGold();
            });
        } else if (v.getId() == R.id.giftGiveIv || v.getId() == R.id.giveGiftTopIv) {
            // Send is debounced to one tap per second, then needs a picked item before any branch
            // runs.
            if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                return;
            }
            if (selected == -1) {
                AppToast.showCustomText1(mContext, "请选择要赠送的礼物");
                return;
            }
            if (mGiftBean == null) {
                AppToast.showCustomText1(mContext, "礼物不可为空");
                return;
            }
            // Blind boxes skip the normal purchase: the box flow starts with the recipient and
            // opens one box automatically, and the gift dialog closes.
            if (mGiftBean.getBoxId() > 0) {
                String groupId = "";
                String groupName = "";
                String nickName;
                String uid;
                String avatar = "";
                int chatType;
                if (sourceFrom == 4) {
                    chatType = 2;
                    groupId = sourceId;
                    groupName = sourceTitle;
                    // 群聊
                    if (users == null || users.isEmpty()) {
                        // In group chat without a chosen user, the label's click opens the
                        // recipient picker and the send stops. Otherwise the first chosen user
                        // becomes the box recipient.
                        selectUserTv.performClick();
                        return;
                    }
                    UserSimple userSimple = users.get(0);
                    nickName = userSimple.getNickname();
                    uid = String.valueOf(userSimple.getUid());
                    avatar = userSimple.getAvatar();
                } else {
                    // Outside group chat the recipient is the peer given to setGiftTitleList and
                    // setNickName, with no avatar.
                    chatType = 1;
                    nickName = this.nickName;
                    uid = this.uid;
                }
                new BlindBoxManager.Builder()
                        .setContext(getContext())
                        .setBoxId(mGiftBean.getBoxId())
                        .setBoxName(mGiftBean.getName())
                        .setOneBoxCoins(mGiftBean.getUnitPrice())
                        .setTenBoxCoins(mGiftBean.getTenPrice())
                        .setChatType(chatType)
                        .setGroupId(groupId)
                        .setGroupName(groupName)
                        .setToUserNickName(nickName)
                        .setToUserChatId(uid)
                        .setToAvatar(avatar)
                        .setAutoOpen(true) // 自动打开
                        .setDefaultOpenType(1) // 1次
                        .setSwitchToBlindBoxTab(true)
                        .loadBlindBoxData(getContext());
                if (listener != null) {
                    listener.onCloseDialog();
                }
                return;
            }
            if (this.selectGiftType == CHILD_TITLE_GIFT) {
                // Gift checks run in order. First come wealth level and charm level, each only
                // when the user's level info is known. Then the group recipient choice, then the
                // two rules for label type 1: at least one owned, and a single recipient.
                if (UserConfig.getInstance().getWealthLevelInfo() != null && mGiftBean.getWealthLevel() > UserConfig.getInstance().getWealthLevelInfo().level) {
                    AppToast.showCustomText1(mContext, String.format("您的财富等级需要达到%d级，才可以使用该礼物", mGiftBean.getWealthLevel()));
                    return;
                } else if (UserConfig.getInstance().getCharmsLevelInfo() != null && mGiftBean.getCharmLevel() > UserConfig.getInstance().getCharmsLevelInfo().level) {
                    AppToast.showCustomText1(mContext, String.format("您的魅力等级需要达到%d级，才可以使用该礼物", mGiftBean.getCharmLevel()));
                    return;
                } else if (selectGroupUser && !giftSelectUserAvatarAdapter.hasData()) {
                    if (groupGiftCallBackListener != null) {
                        MobAgentUtils.addAgent(mContext, "xqd_gift_control_notice_chooseuser_exposure", new Pair("type", "礼物"));
                        // The confirm button asks the host to open the member picker, flagging a
                        // special gift; the close button only dismisses.
                        ADialog.newBuilder()
                                .with(mContext)
                                .width(0.8f)
                                .gravity(Gravity.CENTER)
                                .layoutId(R.layout.dialog_select_group_member)
                                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View view, View dialog) {
                                        MobAgentUtils.addAgent(mContext, "xqd_gift_control_notice_chooseuser_click", new Pair("type", "礼物"));
                                        if (mGiftBean.isSpecialGift()) {
                                            groupGiftCallBackListener.groupGiftCallBack(true, true);
                                        } else {
                                            groupGiftCallBackListener.groupGiftCallBack(true, false);
                                        }
                                    }
                                })
                                .viewOnClickDismissListener(R.id.closeIv, null)
                                .show();
                    } else {
                        AppToast.showCustomText1(mContext, "群里送礼物需要先选人");
                    }
                    return;
                } else if (mGiftBean.getLabelType() == 1 && mGiftBean.getNumber() < 1) {
                    AppToast.showCustomText1(mContext, "您未获得长老权杖道具，无法赠送");
                    return;
                } else if (mGiftBean.getLabelType() == 1 && giftSelectUserAvatarAdapter.getDataList().size() > 1) {
                    AppToast.showCustomText1(mContext, "特殊道具只能选择一个用户");
                    return;
                }
                /** 送省钱卡礼物，且省钱卡礼物数量不够，需要使用时，进行弹窗选择 */
                if (mGiftBean.getLabel() == 3) {
                    // Label 3 gifts can be paid with a money-saving card. Enough owned copies buy
                    // directly without the card; otherwise the selection dialog decides, and
                    // choosing the card with more than one item is refused. For example 2 owned at
                    // quantity 3 opens the dialog, and picking the card then shows the
                    // one-per-purchase toast.
                    boolean flag = mGiftBean.getNumber() >= initGiftSize;// 省钱卡数量是否足够
                    if (flag) {
                        userUseCard = 0;// 礼物数量足够，则不需要再弹窗选择界面，直接购买
                        userBuyGift();
                    } else {
                        MoneySavingCardSelectDialog.getInstance().addOnMoneySavingCardSelectListener(useCard -> {
                            userUseCard = useCard;
                            if (useCard == 1 && initGiftSize > 1) {
                                AppToast.showShortText(mContext, "省钱卡单次只能购买一个");
                                return;
                            } else {
                                userBuyGift();
                            }
                        }).showMoneySavingCardSelectDialog(mContext, mGiftBean, msCardStatus);
                    }
                } else {
                    userBuyGift();
                }
            } else if (selectGiftType == CHILD_TITLE_DRESS) {// 装扮
                // With the group picker in use, dress-up needs exactly one chosen recipient.
                if (selectGroupUser && !giftSelectUserAvatarAdapter.hasData()) {
                    if (groupGiftCallBackListener != null) {
                        ADialog.newBuilder()
                                .with(mContext)
                                .width(0.8f)
                                .gravity(Gravity.CENTER)
                                .layoutId(R.layout.dialog_select_group_member)
                                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View view, View dialog) {
                                        groupGiftCallBackListener.groupGiftCallBack(false, true);
                                    }
                                })
                                .viewOnClickDismissListener(R.id.closeIv, null)
                                .show();
                    } else {
                        AppToast.showCustomText1(mContext, "群里送装扮需要先选择用户");
                    }
                    return;
                } else if (giftSelectUserAvatarAdapter.getDataList().size() > 1) {
                    AppToast.showCustomText1(mContext, "群里送装扮只能选择一个用户");
                    return;
                }

                // A display-only Gift carries the name, icon and price for the confirmation
                // dialog. The real item stays in userDressGiftDetailsBean, which the type 2
                // callback sends.
                Gift mGift = new Gift();
                mGift.setName(userDressGiftDetailsBean.getName());
                mGift.setIcon(userDressGiftDetailsBean.getIcon());
                mGift.setMoney(userDressGiftDetailsBean.getPoints());
                // 扩展设置 礼物标题和底部结构显示
                mGift.setGiftDressTitle(String.format("确定赠送%s?", mobTabName));
                mGift.setGiftDressMobTab(mobTabName);

                if (dressToUser != null) {// 送到个人主页的装扮
                    // Copies the profile or group recipient into the dress item, so the host knows
                    // who receives it.
                    userDressGiftDetailsBean.setToUid(String.valueOf(dressToUser.getUid()));
                    userDressGiftDetailsBean.setToNickname(dressToUser.getNickname());
                }
                MobAgentUtils.addAgent(mContext, "xqd_coin_show_notice_send_exposure", new Pair("type", mobTabName));
                GiftBuyConfirmDialog.giftBuyConfirmDialogShow(mContext, initGiftSize, mGift, 2);
            } else if (selectGiftType == CHILD_TITLE_PROPERTY) {// 座驾
                if (selectGroupUser && !giftSelectUserAvatarAdapter.hasData()) {
                    if (groupGiftCallBackListener != null) {
                        ADialog.newBuilder()
                                .with(mContext)
                                .width(0.8f)
                                .gravity(Gravity.CENTER)
                                .layoutId(R.layout.dialog_select_group_member)
                                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View view, View dialog) {
                                        groupGiftCallBackListener.groupGiftCallBack(false, true);
                                    }
                                })
                                .viewOnClickDismissListener(R.id.closeIv, null)
                                .show();
                    } else {
                        AppToast.showCustomText1(mContext, "群里送装扮需要先选择用户");
                    }
                    return;
                } else if (giftSelectUserAvatarAdapter.getDataList().size() > 1) {
                    AppToast.showCustomText1(mContext, "群里送座驾只能选择一个用户");
                    return;
                }

                // The mount path mirrors dress-up, with userPropGiftBean sent by the type 3
                // callback.
                Gift mGift = new Gift();
                mGift.setName(userPropGiftBean.getName());
                mGift.setIcon(userPropGiftBean.getIcon());
                mGift.setMoney(userPropGiftBean.getPoints());

                if (dressToUser != null) {// 送到个人主页的座驾
                    userPropGiftBean.setToUid(String.valueOf(dressToUser.getUid()));
                    userPropGiftBean.setToNickName(dressToUser.getNickname());
                }
                mGift.setGiftDressTitle(String.format("确定赠送%s?", mobTabName));
                GiftBuyConfirmDialog.giftBuyConfirmDialogShow(mContext, initGiftSize, mGift, 3);
            }
        } else if (v.getId() == R.id.giftTotalTv) {
            // Custom quantity needs a picked item, and props in scene 1001 are limited to one per
            // send.
            if (selected == -1) {
                AppToast.makeToast(mContext, "请选择要赠送的礼物");
                return;
            } else if (sceneId == 1001) {
                AppToast.makeToast(mContext, "一次只能送一个道具哦~");
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_gift_control_num", new Pair("pagename", getPageName(sourceFrom)), new Pair("tabname", mobTabName));
            // Input is limited to four characters. Validation runs in order: empty, not all digits
            // or zero, leading zero, above 9999. For example 0 and 012 are rejected and 25 passes.
            CommentInputManager.getInstance().showGiftLimited(mContext, "请输入赠送数量", true, 4, new CommentInputManager.OnTextFetcher() {
                @Override
                public boolean onFetch(String text) {
                    if (TextUtils.isEmpty(text)) {
                        AppToast.showCustomText1(mContext, "请输入赠送数量");
                        return false;
                    } else if (!isNumeric(text) || "0".equals(text) || Integer.parseInt(text) < 1) {
                        AppToast.showCustomText1(mContext, "请输入正确的赠送数量");
                        return false;
                    } else if (!isFirstZero(text)) {
                        AppToast.showCustomText1(mContext, "请输入正确的赠送数量");
                        return false;
                    } else if (Integer.parseInt(text) > 9999) {
                        AppToast.showCustomText1(mContext, "超过单次赠送最大个数");
                        return false;
                    }
                    // The quantity is stored before the item and recipient checks below, so a
                    // later rejection still leaves it set.
                    initGiftSize = Integer.parseInt(text);
                    MobAgentUtils.addAgent(mContext, "xqd_gift_number_diy_done", new Pair("number", String.valueOf(initGiftSize)));
                    if (selectGiftType == CHILD_TITLE_GIFT && mGiftBean == null) {
                        AppToast.showCustomText1(mContext, "礼物不可为空");
                        return false;
                    } else if (selectGiftType == CHILD_TITLE_DRESS && userDressGiftDetailsBean == null) {
                        AppToast.showCustomText1(mContext, "装扮不可为空");
                        return false;
                    } else if (selectGiftType == CHILD_TITLE_PROPERTY && userPropGiftBean == null) {
                        AppToast.showCustomText1(mContext, "道具不可为空");
                        return false;
                    } else if (selectGroupUser && !giftSelectUserAvatarAdapter.hasData()) {// 群聊
                        if (groupGiftCallBackListener != null) {
                            MobAgentUtils.addAgent(mContext, "xqd_gift_control_notice_chooseuser_exposure", new Pair("type", "礼物"));
                            ADialog.newBuilder().with(mContext)
                                    .width(0.8f)// 宽度
                                    .gravity(Gravity.CENTER)// 显示的位置
                                    .layoutId(R.layout.dialog_select_group_member)// 自定义布局
                                    .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View view, View dialog) {
                                            MobAgentUtils.addAgent(mContext, "xqd_gift_control_notice_chooseuser_click", new Pair("type", "礼物"));
                                            groupGiftCallBackListener.groupGiftCallBack(true, false);
                                        }
                                    })
                                    .viewOnClickDismissListener(R.id.closeIv, null)
                                    .show();
                        } else {
                            AppToast.showCustomText1(mContext, "群里送礼物需要先选人");
                        }
                        return true;
                    }

                    // Above one, batch sources confirm quantity times recipients (for example 5 to
                    // 4 users confirms 20), and single targets confirm by item type. Exactly one
                    // sends at once.
                    if (initGiftSize > 1) {// 送多个礼物到个人主页或者多个群成员
                        if (isGroupOrProfileBatch(sourceFrom)) {
                            GiftBuyConfirmDialog.giftBuyConfirmDialogShow(mContext, initGiftSize * users.size(), mGiftBean);
                        } else {
                            if (selectGiftType == CHILD_TITLE_GIFT) {
                                GiftBuyConfirmDialog.giftBuyConfirmDialogShow(mContext, initGiftSize, mGiftBean, 1);
                            } else if (selectGiftType == CHILD_TITLE_DRESS) {
                                Gift mGift = new Gift();
                                mGift.setName(userDressGiftDetailsBean.getName());
                                mGift.setIcon(userDressGiftDetailsBean.getIcon());
                                mGift.setMoney(userDressGiftDetailsBean.getPoints());
                                GiftBuyConfirmDialog.giftBuyConfirmDialogShow(mContext, initGiftSize, mGift, 2);
                            } else if (selectGiftType == CHILD_TITLE_PROPERTY) {
                                Gift mGift = new Gift();
                                mGift.setName(userPropGiftBean.getName());
                                mGift.setIcon(userPropGiftBean.getIcon());
                                mGift.setMoney(userPropGiftBean.getPoints());
                                GiftBuyConfirmDialog.giftBuyConfirmDialogShow(mContext, initGiftSize, mGift, 3);
                            }
                        }
                    } else {
                        if (selectGiftType == CHILD_TITLE_GIFT) {
                            sendBuyGift();
                        } else if (selectGiftType == CHILD_TITLE_DRESS) {
                            sendUserDressGift();
                        } else if (selectGiftType == CHILD_TITLE_PROPERTY) {
                            sendUserPropGift();
                        }
                    }
                    return true;
                }
            }, new CommentInputManager.OnHideDialog() {
                @Override
                public void onDialogHide() {
                    // Closing the input resets the quantity to 1 except in group chat; this input
                    // never updates the count label.
                    if (sourceFrom != 4) {
                        initGiftSize = 1;
                    }
                }
            });
        } else if (v.getId() == R.id.headerIv) {
            // The header only reacts in the singing room, where it closes this dialog and sends a
            // broadcast.
            if (sourceFrom == 5) {
                if (listener != null) {
                    listener.onCloseDialog();
                    BroadcastManager.newBuilder(mContext, ".ktv.show.gift.dialog").sendBroadCast();
                }
            }
        } else if (v.getId() == R.id.groupUserCl) {// 头像点击去编辑礼物
            if (groupGiftCallBackListener != null) {
                groupGiftCallBackListener.groupGiftCallBack(false, false);
            }
        } else if (v.getId() == R.id.giftPurchasedLl) {
            MobAgentUtils.addAgent(mContext, "xqd_coin_gift_back");
            // Enters backpack mode; -1 keeps the pager on its page.
            changeGiftTabStyle(true, -1);
        } else if (v.getId() == R.id.liveGiftWealthBannerView) {
            // Opens the wealth level screen for the profile uid.
            MobAgentUtils.addAgent(mContext, "xqd_live_gift_wealthlevel_click");
            // 跳转到等级
            ARouter.getInstance().build("/app/WealthActivity").withString("uid", uid).navigation(mContext);
        } else if (v.getId() == R.id.giftTreasureHuntTagIv) {
            MobAgentUtils.addAgent(mContext, "xqd_treasure_giftentrance");
            // Opens the treasure hunt rules page, built from the H5 base URL.
            ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/h5/treasureRule");
        } else if (v.getId() == R.id.vipPrivateGiveIv || v.getId() == R.id.c2cVipPrivateGiveIv || v.getId() == R.id.liveVipPrivateGiveIv) {
            // All three private-gift toggles go through the same VIP check.
            openVipDialog();
        }
    }

    public void openVipDialog() {
        // Super VIP users toggle directly. Others see the purchase dialog, and the toggle changes
        // after payment only if the account is now super VIP.
        if (UserConfig.getInstance().getIsSVip()) {
            togglePrivateGiftSelection();
        } else {
            new VipPayManager.Builder()
                    .setDefaultPrivilegeIndex(21)
                    .setPageFromName("私密送礼")
                    .setMainOpenMember(true)
                    .setFragmentManager(getChildFragmentManager())
                    .addPaymentSuccessListener(() -> {
                        if (UserConfig.getInstance().getIsSVip()) {
                            togglePrivateGiftSelection();
                        }
                    })
                    .showVipDialog();
        }
    }

    private void togglePrivateGiftSelection() {// 点击切换时状态值处理
        // The live room, group chat and other sources each own a toggle. isPrivateGift copies its
        // new state as 1 or 0 and goes to SendGiftManager with each gift.
        if (sourceFrom == 3) {
            liveVipPrivateGiveIv.setSelected(!liveVipPrivateGiveIv.isSelected());
            isPrivateGift = liveVipPrivateGiveIv.isSelected() ? 1 : 0;
        } else if (sourceFrom != 4) {// 群聊也显示VIP仅自己可见
            c2cVipPrivateGiveIv.setSelected(!c2cVipPrivateGiveIv.isSelected());
            isPrivateGift = c2cVipPrivateGiveIv.isSelected() ? 1 : 0;
        } else {
            vipPrivateGiveIv.setSelected(!vipPrivateGiveIv.isSelected());
            isPrivateGift = vipPrivateGiveIv.isSelected() ? 1 : 0;
        }
    }

    public boolean isFirstZero(String value) {
        // Accepts only a positive integer without a leading zero: 10 passes, while 010 and 0 fail.
        return Pattern.compile("^[1-9]\\d*$").matcher(value).matches();
    }

    public boolean isNumeric(String str) {
        // matches() needs the whole string to be digits, so 12a fails while 123 passes.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public void refreshGiftDataSort(ImageView giftFilterIv, boolean isInitSort) {
        // Applies the sort mode from giftTabClickCount to the first gift page only, and does
        // nothing unless that page is an attached NewGiftFragment. For example a count of 5 gives
        // mode 1, high to low. Mode 3 resets the count and shows default order, so the cycle runs
        // default, high, low, default.
        Fragment fragment = smartGiftAdapter.getAttachedFragment(0);
        if (fragment instanceof NewGiftFragment) {
            int arg0 = giftTabClickCount % 4;
            switch (arg0) {
                case 1:// 价格从高到低排序
                    if (!isInitSort) {
                        AppToast.showCustomText1(mContext, "价格从高到低排序");
                    }
                    giftFilterIv.setImageResource(R.mipmap.icon_gift_filter_desc);
                    // Analytics here use the pageName field from setPageName, not getPageName.
                    MobAgentUtils.addAgent(mContext, "xqd_gift_control_gifttab_all", new Pair("type", "价格从高到低排序"), new Pair("pagename", pageName));
                    break;
                case 2:// 价格从低到高排序
                    if (!isInitSort) {
                        AppToast.showCustomText1(mContext, "价格从低到高排序");
                    }
                    giftFilterIv.setImageResource(R.mipmap.icon_gift_filter_asc);
                    MobAgentUtils.addAgent(mContext, "xqd_gift_control_gifttab_all", new Pair("type", "价格从低到高排序"), new Pair("pagename", pageName));
                    break;
                case 3:// 默认排序，重置回第一状态
                    // Mode 3 toasts even during the silent initial sort, and the page receives 0
                    // for it.
                    giftTabClickCount = 0;
                    AppToast.showCustomText1(mContext, "默认排序");
                    giftFilterIv.setImageResource(R.mipmap.icon_gift_filter_def);
                    MobAgentUtils.addAgent(mContext, "xqd_gift_control_gifttab_all", new Pair("type", "默认排序"), new Pair("pagename", pageName));
                    break;
                default:// 默认排序
                    if (!isInitSort) {
                        AppToast.showCustomText1(mContext, "默认排序");
                    }
                    giftFilterIv.setImageResource(R.mipmap.icon_gift_filter_def);
                    MobAgentUtils.addAgent(mContext, "xqd_gift_control_gifttab_all", new Pair("type", "默认排序"), new Pair("pagename", pageName));
                    break;
            }
            ((NewGiftFragment) fragment).refreshGiftSort(arg0 != 3 ? arg0 : 0, isInitSort);
        }
    }

    @Override
    public void onGiftClick(Gift mGiftBean, int selected) {
        // Stamps the current category's scene onto the gift and makes it the selection for the
        // send button. A locked gift is still selected; the host is only told it is locked. Blind
        // boxes hide the quantity stepper, since the box flow opens one.
        if (mGiftBean == null) {
            return;
        }
        mGiftBean.setSceneId(sceneId);
        selectGiftType = CHILD_TITLE_GIFT;
        this.mGiftBean = mGiftBean;
        this.selected = selected;
        // 礼物未解锁提示
        if (mGiftBean.isLock()) {
            lockTips(mGiftBean, listener);
        }

        if (mGiftBean.getBoxId() > 0) {
            giftNumCl.setVisibility(View.GONE);
        } else {
            giftNumCl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 装扮选中回调
     *
     * @param userDressGiftDetailsBean
     * @param selected
     */
    @Override
    public void onGiftDressClickCallBack(DressDetailsBean userDressGiftDetailsBean, int selected) {
        // Later sends use userDressGiftDetailsBean and the dress path.
        this.selected = selected;
        selectGiftType = CHILD_TITLE_DRESS;
        this.userDressGiftDetailsBean = userDressGiftDetailsBean;
    }

    private GiftPropBean.ListBean.CarBean userPropGiftBean;

    @Override
    public void onGiftPropClickCallBack(GiftPropBean.ListBean.CarBean listBean, int selected) {
        // Later sends use userPropGiftBean and the mount path.
        this.selected = selected;
        selectGiftType = CHILD_TITLE_PROPERTY;
        this.userPropGiftBean = listBean;
    }

    @Override
    public void onShowTreasureHuntTag(Gift gift, boolean showTreasureHunt) {
        // Also gates the top-area close. The schedule is fetched only when the tag shows, and the
        // gift id string must parse as an integer.
        isShowTreasureHunt = showTreasureHunt;
        giftTreasureHuntGroup.setVisibility(showTreasureHunt ? View.VISIBLE : View.INVISIBLE);
        if (showTreasureHunt) {
            obtainPreciousGiftSchedule(Integer.parseInt(gift.getId()));
        }
    }

    @Override
    public void onSendSpecialGift(Gift gift, int selected) {
        // Only records the special gift as the selection; sending still happens through onClick.
        this.mGiftBean = gift;
        this.selected = selected;
        selectGiftType = CHILD_TITLE_GIFT;
    }

    @Override
    public void onLoadMoneySavingCard(int msCardStatus) {
        // Stored for the card selection dialog opened from onClick.
        this.msCardStatus = msCardStatus;
    }

    private boolean isShowBannerView = false;

    /**
     * 初始化赠送礼物数据
     *
     * @param mGiftTitleList 赠送礼物
     * @param uid            赠送接受者
     * @param haveMoney      用户本人金额
     */
    public void setGiftTitleList(List<ScenesBean> mGiftTitleList, String uid, int haveMoney) {
        // Must be called before the view is built, since initViews reads the categories to build
        // the pager; it also starts the recipient profile request.
        this.mGiftTitleList = mGiftTitleList;
        this.uid = uid;
        this.haveMoney = haveMoney;
        initUserInfo(uid);
    }

    public void setRobGuardMoney(int robGuardMoney) {
        this.robGuardMoney = robGuardMoney;
    }

    public void setTreasureQuickGiftId(int treasureQuickGiftId) {
        this.treasureQuickGiftId = treasureQuickGiftId;
    }

    public void obtainPreciousGiftSchedule(int giftId) {
        RetrofitManager.getRetrofit().create(IChatApi.class).preciousGiftSchedule(giftId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PreciousGiftScheduleBean>(mContext) {
                    @Override
                    public void onSuccess(PreciousGiftScheduleBean preciousGiftScheduleBean) throws Exception {
                        // Progress is the owned count over the guaranteed count; for example 3 of
                        // 10 shows 3/10 with the bar at 30%.
                        if (preciousGiftScheduleBean == null) {
                            return;
                        }
                        preciousGiftScheduleCl.setVisibility(View.VISIBLE);
                        GlideMediaUtil.loadIcon(mContext, preciousGiftScheduleBean.getGiftIcon(), preciousGiftIv);
                        preciousGiftTipTv.setText(preciousGiftScheduleBean.getTips());
                        preciousProgressBar.setMax(preciousGiftScheduleBean.getInsuranceNum());
                        preciousProgressBar.setProgress(preciousGiftScheduleBean.getNumber());
                        scheduleTv.setText(String.format("%d/%d", preciousGiftScheduleBean.getNumber(), preciousGiftScheduleBean.getInsuranceNum()));
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        AppToast.showCustomText1(mContext, errorMsg);
                        return errorCode > 0;
                    }
                });
    }

    public void loadLiveGiftWealthBannerViewData(GiftAboutInfo.NextWealthBean wealthInfo) {
        MobAgentUtils.addAgent(mContext, "xqd_live_gift_wealthlevel_exposure");
        // 显示等级view
        giftBannerView.setVisibility(View.GONE);
        liveGiftWealthBannerView.setVisibility(View.VISIBLE);
        wealthProgressBar.setMax(100);
        // The bar is out of 100 and shows the server scale only when the score is positive. The
        // text is min minus score, rounded; for example min 5000 and score 4200 shows 800.
        if (wealthInfo.getScore() <= 0) {
            wealthProgressBar.setProgress(0);
        } else {
            wealthProgressBar.setProgress(wealthInfo.getScale());
        }
        nextLevelTipTv.setText(String.format("距离下一级还差：%d", Math.round(wealthInfo.getMin() - wealthInfo.getScore())));

        GlideMediaUtil.loadIcon(mContext, wealthInfo.getMinIcon(), nextLevelIv);
    }

    public void setSelectGroupUser(boolean selectGroupUser) {
        this.selectGroupUser = selectGroupUser;
    }

    public void setOnGroupGiftCallBackListener(OnGroupGiftCallBackListener groupGiftCallBackListener) {
        this.groupGiftCallBackListener = groupGiftCallBackListener;
    }

    public void setListener(OnGiftClickInterface listener) {
        this.listener = listener;
    }

    public void refreshSelectGiftUser(List<UserSimple> users) {
        // Replaces the shared recipient list, then shows at most three avatars plus the total
        // count, and an empty list shows one placeholder entry. For example six users show three
        // avatars and a total of six. In group chat the first user also becomes the dress-up
        // recipient.
        setGroupUserInfo(users); // 保证个人主页和批量消息模块数据一致性
        List<String> avatars = getHeaders(users);
        avatars = new ArrayList<>(avatars.subList(0, Math.min(3, avatars.size())));
        if (avatars.isEmpty()) {
            avatars.add("firstDefaultAvatar");
        }
        giftSelectUserAvatarAdapter.setTotalUser(users.size());
        giftSelectUserAvatarAdapter.setDataList(avatars);
        if (sourceFrom == 4 && !users.isEmpty()) {
            dressToUser = users.get(0);
        }
    }

    public void setClickedGroupAvatarGift(boolean clickedGroupAvatarGift) {
        isClickedGroupAvatarGift = clickedGroupAvatarGift;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setGroupUserInfo(List<UserSimple> users) {
        // Keeps the caller's list reference itself, so later changes to that list show here.
        this.users = users;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGiftBuyKeySourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setGiftBuyKeySourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    // 是否送美丽值礼物
    private boolean isGroupGiftForBeautyRanking = false;

    public void setGroupGiftForBeautyRanking(boolean groupGiftForBeautyRanking) {
        isGroupGiftForBeautyRanking = groupGiftForBeautyRanking;
    }

    public void setJoinLiveClubStatus(int joinLiveClubStatus) {
        this.joinLiveClubStatus = joinLiveClubStatus;
    }

    public void setSourceFrom(int sourceFrom) {
        // Must be set before the view is built; it decides the layout, the tab rows and the send
        // paths.
        this.sourceFrom = sourceFrom;
    }

    public void setGiftScene(int scene) {
        giftScene = scene;
    }

    public interface OnGroupGiftCallBackListener {
        /**
         * isSelectUserFromGift is true when the picker opens from the send or count prompts and
         * false from avatar and label taps. isSpecialGift marks special gifts, the special
         * section, and dress or mount sends.
         */
        void groupGiftCallBack(boolean isSelectUserFromGift, boolean isSpecialGift);
    }

    public void inquireGold() {
        // Re-reads gold and updates haveMoney; the label then shows the raw number rather than the
        // ten-thousand format used at start.
        UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
            @Override
            public void onSuccess(Long points) throws Exception {
                super.onSuccess(points);
                haveMoney = points.intValue();
                giftGoldSize.setText(String.valueOf(points));
            }
        });
    }

    public void sendBuyGift() {
        // Hands everything to SendGiftManager. The live room sends to the ticked anchors and other
        // sources to users, with uid as the direct target.
        if (selected == -1) {
            AppToast.makeToast(mContext, "请选择要赠送的礼物");
            return;
        }
        new SendGiftManager.Builder().with(mContext)
                .setGift(mGiftBean)
                .setGiftNumber(initGiftSize)
                .setListener(listener)
                .setUsers(sourceFrom == 3 ? liveSendUser : users)
                .setIsPrivateGift(isPrivateGift)
                .setSourceFrom(sourceFrom)
                .setPageFrom(pageName)
                .setHaveMoney(haveMoney)
                .setSceneId(sceneId)
                .setSourceId(sourceId)
                .setSourceTitle(sourceTitle)
                .setToUid(uid)
                .addUseCard(userUseCard)
                .buyOrSendGift();
    }

    // 直播间中道具赠送
    public void sendLiveProp() {
        if (listener == null) {
            return;
        }
        // Props are paid from the stored balance. When the balance is short, a recharge dialog
        // opens instead, and a successful payment refreshes the balance.
        if (haveMoney < mGiftBean.getSendCostCoin() * initGiftSize) {
            // 直接弹窗充值
            BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
            dialog.setPagename("礼物充值");
            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
            dialog.setPayResultSuccessCallBack(() -> {
                AppToast.makeToast(mContext, "充值成功");
                inquireGold();
            });
        } else {
            // 道具只能送给主播
            for (UserSimple simple : liveSendUser) {
                // Every ticked recipient must be a host, and one non-host stops the send; an empty
                // list passes this loop.
                if (!simple.isKtvHost()) {
                    AppToast.showCustomText1(mContext, "道具只能送给主播哦");
                    return;
                }
            }
            listener.onSendLiveProps(mGiftBean, initGiftSize);
        }
    }

    public void sendGifWhenSelectGroupUser() {
        // Replays the send button after recipients are chosen, so every send check and the
        // one-second debounce run again.
        giftGiveIv.performClick();
    }

    /**
     * 赠送装扮内容
     */
    public void sendUserDressGift() {
        // Needs a picked dress item and a listener. The cost is price times quantity, checked
        // against haveMoney; for example 200 times 3 needs 600.
        if (userDressGiftDetailsBean == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (haveMoney < userDressGiftDetailsBean.getPoints() * initGiftSize) {
            BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
            dialog.setPagename("送装扮充值");
            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
            dialog.setPayResultSuccessCallBack(() -> {
                AppToast.makeToast(mContext, "充值成功");
                inquireGold();
            });
        } else {
            listener.onSendUserDressGift(userDressGiftDetailsBean, initGiftSize);
        }
    }

    /**
     * 赠送道具内容
     */
    public void sendUserPropGift() {
        // Same scheme for mounts: a picked item and a listener are needed, and price times
        // quantity must fit in haveMoney.
        if (userPropGiftBean == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (haveMoney < userPropGiftBean.getPoints() * initGiftSize) {
            BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
            dialog.setPagename("送座驾充值");
            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
            dialog.setPayResultSuccessCallBack(() -> {
                AppToast.makeToast(mContext, "充值成功");
                inquireGold();
            });
        } else {
            listener.onSendUserPropGift(userPropGiftBean, initGiftSize);
        }
    }

    public boolean isShowGiftDressTab(int sourceFrom) {
        // The dress-up section appears for single chat (100), profile (0) and group chat (4).
        return sourceFrom == 100 || sourceFrom == 0 || sourceFrom == 4;
    }

    public boolean isShowFairTab(int sourceFrom) {
        // The special and market sections appear only in single chat and group chat.
        return sourceFrom == 100 || sourceFrom == 4;
    }

    public boolean isGroupOrProfileBatch(int sourceFrom) {
        // Batch sending means group chat or profile with at least one recipient; an empty list
        // falls back to the single-target path.
        return (sourceFrom == 4 || sourceFrom == 0) && !users.isEmpty();
    }

    /**
     * 送粉丝灯牌礼物当前直播间场景下
     */
    private int autoFansGiftIndex = 0;
    /**
     * autoFansGiftIndex 0 means no jump, since initViews acts only when it is above 0.
     * autoLsLiveLuckyIndex -1 means no jump, and any index outside the category range is ignored.
     */
    private int autoLsLiveLuckyIndex = -1; // 记录幸运礼物的位置，用于直接二级打开

    public void setAutoFansGiftIndex(int autoFansGiftIndex) {
        this.autoFansGiftIndex = autoFansGiftIndex;
    }

    public void setAutoSelectLsLiveLuckyIndex(int autoLsLiveLuckyIndex) {
        this.autoLsLiveLuckyIndex = autoLsLiveLuckyIndex;
    }

}
