/*
 * Shows a membership center screen: a grouped list of privilege cards built from parallel constant
 * arrays, a profile header, a looping promo video in a panel that switches between docked and full
 * size, and a title bar that fades in as the page scrolls past the header image. loadData first
 * fills a VipSettingInfoBean from cached UserConfig values, then refreshes it and the price list
 * from the network. That bean drives the expiry text, the video URL and each card's preview image
 * URL, and the URLs are also copied into user preferences as a fallback. Card taps open preview
 * dialogs, purchase taps open the pay dialog, and a two-step guide overlay runs on the first
 * visit.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.VipSettingInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.mine.adapter.VipRightParentAdapter;
import com.eltaria.mine.entity.VipRightParentBean;
import com.eltaria.mine.entity.VipRightsBean;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.TaskGuideBackView;
import com.eltaria.widget.TaskGuideParentView;
import com.eltaria.widget.TaskGuideView;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.scrollview.ObservableScrollView;
import com.eltaria.widget.vipdialog.VipPayDialogFragment;
import com.eltaria.widget.vipdialog.VipShowDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with ARouter under this route so other screens can open it by path. The activity is
 * its own click, scroll and card-item listener, so the scroll view and the adapter call back into
 * onScrollChanged and onItemClick here.
 */
@Route(path = "/app/VipPurchaseActivity")
public class VipPurchaseActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener, VipRightParentAdapter.IOnItemListener {


    /**
     * Scroll offset up to which the title bar stays transparent. It is the header image height
     * minus 56dp and the status bar height, and it is set once in initListeners after the header
     * has been laid out.
     */
    private int imageHeight;
    /**
     * Scroll offset past which the title bar is fully opaque: the header height minus 45dp. Its
     * gap to imageHeight works out to 11dp plus the status bar height, and that gap is the divisor
     * of the fade in setScrollStateChange.
     */
    private int imageDealHeight;
    private ImageView vipHeadImg;
    private RecyclerView recyclerView;
    private ObservableScrollView vipScrollview;

    /**
     * Main purchase button. setVipState sets its label, and it shares onClick with
     * tvVipPurchaseButton.
     */
    private TextView llVipPurchaseButton;
    /**
     * Status text for the membership state (join, expired or expiry date). Clicking it also starts
     * the purchase flow.
     */
    private TextView tvVipPurchaseButton;

    private RelativeLayout mtitleBarFl;
    private View viewState;
    /**
     * Taken from the "userinfo" intent extra and may be null. In that case initHeadView reads the
     * level icon from UserConfig.
     */
    private UserInfoBean mUserInfoBean;
    private UserHeaderView headIV;
    private TextView userNameTV;
    private ImageView gradeIV;

    private ImageView ivVideoClose;
    private CustomJzvdStd videoView;
    private final String MobPageName = "会员中心";
    /**
     * True while the video panel is centered and enlarged. Taps on viewVideo toggle it, a tap on
     * viewFullBg clears it, and setVideoState applies it to the layout.
     */
    private boolean isFull = false;
    private boolean isWifi = false;
    private View viewFullBg;
    private ConstraintLayout clVideo;

    /**
     * Card titles per category; row i belongs to rightParentTitls[i]. The row lengths (8, 13, 3,
     * 5) decide how many cards each category gets in initViews. rightDes and rightIcons need at
     * least as many entries in the matching row, or building the list throws
     * ArrayIndexOutOfBoundsException.
     */
    String[][] rightTitles ={
            {"会员标识","专属昵称颜色","专属红包封面","专属用户卡片","入群欢迎卡片","升级加速","群活跃值加速","专属会员鲜花"},
            {"交友特权","社区特权","视频聊天","语音畅聊","唱歌房嗨唱","小喇叭祝福","关注人数特权","相亲特权","好友上线通知","消息是否已读","专属隐身特权","会员免广告","聊天次数不限"},
            {"个性化道具购买","会员专属礼物","个人主页装扮"},
            {"私密送礼物","个人数据隐私保护","访客隐身","我看过谁","照片墙上锁"}
    };
    /**
     * Card descriptions, indexed like rightTitles. The embedded newlines decide where each card's
     * text wraps.
     */
    String[][] rightDes = {
            {
                    "点亮头像一眼识别",
                    "多彩昵称个性时尚",
                    "让你的红包\n封面更漂亮",
                    "名片与众不同\n交友更方便",
                    "个性群名片\n进群更酷炫",
                    "登录送经验\n更快升等级",
                    "会员完成群任务享受\n额外活跃值加分",
                    "限量鲜花福利\n每天多送20朵"},
            {
                    "为您推荐\n更多优质岛友",
                    "将您的作品\n推荐给更多岛友",
                    "视频聊天每月加送\n100分钟",
                    "语音聊天每月加送\n1000分钟",
                    "每天免费点10首\n仅限中国大陆地区",
                    "广播每月\n免费送3次",
                    "交朋友\n多关注3000人",
                    "相亲角快速查看\n心动好友",
                    "关注的人上线\n马上收到提醒",
                    "消息是否已读\n发出就能识别",
                    "在线设置隐身\n无人知你上线",
                    "部分位置广告\n将去除",
                    "不受等级每日\n聊天次数限制"
            },
            {
                    "多款免费道具\n绝对值得拥有",
                    "魅力加倍价格低\n出手惊艳岛友",
                    "拒绝千篇一律\n主页装扮精彩"
            },
            {"只有你和收到礼物\n的人能看到",
            "隐藏主页信息\n他人无法查看",
            "悄悄访问主页\n不留任何痕迹",
            "记录我的足迹\n找回心仪岛友",
            "照片墙上锁后\n其他人只能看9张\n更多照片需要向您申请"}
    };
    /**
     * Card icon resources, indexed like rightTitles.
     */
    int[][] rightIcons = {
            {
                    R.mipmap.ic_vip_right1_1,
                    R.mipmap.ic_vip_right1_2,
                    R.mipmap.ic_vip_right1_3,
                    R.mipmap.ic_vip_right1_4,
                    R.mipmap.ic_vip_right1_5,
                    R.mipmap.ic_vip_right1_6,
                    R.mipmap.ic_vip_right1_7,
                    R.mipmap.ic_vip_right1_8
            },
            {
                    R.mipmap.ic_vip_right2_1,
                    R.mipmap.ic_vip_right2_2,
                    R.mipmap.ic_vip_right2_3,
                    R.mipmap.ic_vip_right2_4,
                    R.mipmap.ic_vip_right2_5,
                    R.mipmap.ic_vip_right2_6,
                    R.mipmap.ic_vip_right2_7,
                    R.mipmap.ic_vip_right2_8,
                    R.mipmap.ic_vip_right2_9,
                    R.mipmap.ic_vip_right2_10,
                    R.mipmap.ic_vip_right2_11,
                    R.mipmap.ic_vip_right2_12,
                    R.mipmap.ic_vip_right2_13
            },{
            R.mipmap.ic_vip_right3_1,
            R.mipmap.ic_vip_right3_2,
            R.mipmap.ic_vip_right3_3,
    },
            {
                    R.mipmap.ic_vip_right4_1,
                    R.mipmap.ic_vip_right4_2,
                    R.mipmap.ic_vip_right4_3,
                    R.mipmap.ic_vip_right4_4,
                    R.mipmap.ic_vip_right4_5
            }
    };


    /**
     * One text color per category, given to every card in that category.
     */
    int[] rightTextColor = {
            R.color.color_fde6d0,
            R.color.color_ffdc9b,
            R.color.color_fde6d0,
            R.color.color_fff4f0
    };

    /**
     * Category headers. Its length of four drives the outer loop in initViews, so rightTitles,
     * rightTextColor and rightParentBgs all need at least four rows.
     */
    String[] rightParentTitls = {
            "身份特权","功能特权","专属折扣","隐私保护"
    };
    /**
     * Background drawable per category block, indexed like rightParentTitls.
     */
    int[] rightParentBgs = {
            R.drawable.shape_gra_403737_211d1d_r8,
            R.drawable.shape_gra_3a3c62_1b1c33_r8,
            R.drawable.shape_gra_3b2151_221029_r8,
            R.drawable.shape_gra_623838_412222_r8
    };

    /**
     * Price options filled by getPrice. While the list is empty, a purchase tap fetches prices
     * first and opens the pay dialog only after they arrive. It is reset to empty after a payment
     * error, so the next tap fetches again.
     */
    private List<BuyGoldEntity.ListBean> buyMemberBeanList;

    /**
     * Current settings. loadData first builds it from cached UserConfig values, and it is then
     * replaced by the server response, which is null if the JSON fails to parse. upDateUi,
     * setImgAdresss, initSpUrlImg and the video completion handler all read it.
     */
    private VipSettingInfoBean mVipSettingInfoBean;
    private long userGold;

    /**
     * Returns the Unix second at which the next UTC+8 day begins. The modulo gives the seconds
     * elapsed since local midnight, and subtracting them gives today's start. Example: with now =
     * 100000, (100000 + 28800) % 86400 = 42400, so todayBegin = 57600 and the result is 144000.
     */
    public static long getTomorrowBegin(){
        long currentTimeSeconds = System.currentTimeMillis() / 1000; // 当前时间秒数
        long timeZoneOffset = 28800; // 时区偏移量（例如，如果是中国时区，偏移量为28800秒）

        // 计算今日开始时间秒数
        long todayBegin = currentTimeSeconds - ((currentTimeSeconds + timeZoneOffset) % 86400);

        // 计算明日开始时间秒数
        long tomorrowBegin = todayBegin + 86400;

        return tomorrowBegin;

    }

    /**
     * Fills the profile header. The level icon comes from the intent's user info when present and
     * from UserConfig otherwise, with a default level drawable as placeholder. The nickname and
     * avatar always come from UserConfig, and the avatar is built with the VIP badge flag fixed at
     * 1 and its animation on.
     */
    private void initHeadView(View view) {
        headIV = view.findViewById(R.id.headIV);
        userNameTV = view.findViewById(R.id.userNameTV);
        gradeIV = view.findViewById(R.id.gradeIV);
        if (mUserInfoBean!=null){
            GlideUtil.loadImage(this,mUserInfoBean.getLevelIcon(),gradeIV,R.mipmap.icon_grade_level1_1);
        }else {
            GlideUtil.loadImage(this,UserConfig.getInstance().getGradeLevelIcon(),gradeIV,R.mipmap.icon_grade_level1_1);
        }

        userNameTV.setText(String.valueOf(UserConfig.getInstance().getNickName()));


        headIV.with()
                .setAvatar(UserConfig.getInstance().getAvatar())
                .setPlayVipAnim(true)
                .setShowVip(1)
                .setDecoration(UserConfig.getInstance().getAvatarDecoration())
                .setAvatarStatus(UserConfig.getInstance().getAvatarStatus())
                .build();


    }

    /**
     * Waits for the header image's first layout, because its height is zero before then, and only
     * then derives the two scroll thresholds. The scroll listener is attached only after both
     * thresholds are set, so onScrollChanged never runs against unset values.
     */
    private void initListeners() {
        try {
            vipHeadImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself straight away, so the thresholds come from the first layout
                    // pass only and later relayouts do not attach the scroll listener again.
                    vipHeadImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // 获取高度
                    imageDealHeight = vipHeadImg.getHeight() - DisplayUtil.dip2px(mContext, 45);//判断开始显示浮层
                    // Example at density 3 with a 600px header and a 72px status bar:
                    // imageDealHeight = 600 - 135 = 465 and imageHeight = 600 - 168 - 72 = 360, so
                    // the fade band is 105px.
                    imageHeight = vipHeadImg.getHeight() - DisplayUtil.dip2px(mContext, 56) - ScreenUtils.getStatusBarHeight(mContext);

                    // 设置滑动监听
                    vipScrollview.setScrollViewListener(VipPurchaseActivity.this);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies each preview image URL from the latest server settings into per-user preferences, so
     * setImgAdresss can fall back to them when a later bean has no URL. It runs after each
     * successful settings response. If parsing produced a null bean, the first getter throws, the
     * catch skips every write, and the values stored earlier remain.
     */
    private void initSpUrlImg() {
        try {
            SpManager.getUserInstance().putString(SpContants.VIP_SHOW_IMG,mVipSettingInfoBean.getShowImg());
            SpManager.getUserInstance().putString(SpContants.VIP_NICKNAME_IMG,mVipSettingInfoBean.getFontColorImg());
            SpManager.getUserInstance().putString(SpContants.VIP_BONUS_COVER_IMG,mVipSettingInfoBean.getBonusImg());
            SpManager.getUserInstance().putString(SpContants.VIP_USER_CARD_IMG,mVipSettingInfoBean.getUserCardImg());
            SpManager.getUserInstance().putString(SpContants.VIP_GROUP_CARD_IMG,mVipSettingInfoBean.getGroupCardImg());
            SpManager.getUserInstance().putString(SpContants.VIP_UPGRADE_ACCELERATE_IMG,mVipSettingInfoBean.getUpgradeImg());
            SpManager.getUserInstance().putString(SpContants.VIP_MEILI_IMG,mVipSettingInfoBean.getCharmImg());
            SpManager.getUserInstance().putString(SpContants.VIP_GROUP_ACTIVE_IMG,mVipSettingInfoBean.getGroupActiveImg());
            SpManager.getUserInstance().putString(SpContants.VIP_FOLLOWER_IMG,mVipSettingInfoBean.getFlowerImg());
            SpManager.getUserInstance().putString(SpContants.VIP_FRIENDS_IMG,mVipSettingInfoBean.getFriendsImg());
            SpManager.getUserInstance().putString(SpContants.VIP_COMMUNITY_IMG,mVipSettingInfoBean.getCommunityImg());
            SpManager.getUserInstance().putString(SpContants.VIP_VOICE_IMG,mVipSettingInfoBean.getVoiceImg());
            SpManager.getUserInstance().putString(SpContants.VIP_VIDEO_IMG,mVipSettingInfoBean.getVideoImg());
            SpManager.getUserInstance().putString(SpContants.VIP_KTV_IMG,mVipSettingInfoBean.getKtvImg());
            SpManager.getUserInstance().putString(SpContants.VIP_HORN_IMG,mVipSettingInfoBean.getHornImg());
            SpManager.getUserInstance().putString(SpContants.VIP_FOLLOW_IMG,mVipSettingInfoBean.getFollowImg());
            SpManager.getUserInstance().putString(SpContants.VIP_XIANQIN_IMG,mVipSettingInfoBean.getXiangqinImg());
            SpManager.getUserInstance().putString(SpContants.VIP_ONLINE_IMG,mVipSettingInfoBean.getFriendOnlineImg());
            SpManager.getUserInstance().putString(SpContants.VIP_MESSAGE_READ_IMG,mVipSettingInfoBean.getMessageImg());
            SpManager.getUserInstance().putString(SpContants.VIP_HIDE_IMG,mVipSettingInfoBean.getStealthImg());
            SpManager.getUserInstance().putString(SpContants.VIP_EXEMPT_AD_IMG,mVipSettingInfoBean.getExemptAdImg());
            SpManager.getUserInstance().putString(SpContants.VIP_BUY_IMG,mVipSettingInfoBean.getDecorationImg());
            SpManager.getUserInstance().putString(SpContants.VIP_GIFT_IMG,mVipSettingInfoBean.getVipGiftImg());
            SpManager.getUserInstance().putString(SpContants.VIP_DECORATION_IMG,mVipSettingInfoBean.getDecoration3Img());
            SpManager.getUserInstance().putString(SpContants.VIP_GOLD_IMG,mVipSettingInfoBean.getPayImg());
            SpManager.getUserInstance().putString(SpContants.VIP_LUCKY_IMG,mVipSettingInfoBean.getLuckyDrawImg());
            SpManager.getUserInstance().putString(SpContants.VIP_CHAT_COUNT_IMG,mVipSettingInfoBean.getChatNumberImg());
            SpManager.getUserInstance().putString(SpContants.VIP_GIFT_PRIVATE_IMG,mVipSettingInfoBean.getGiftImg());
            SpManager.getUserInstance().putString(SpContants.VIP_USER_DATA_HIDE_IMG,mVipSettingInfoBean.getFansImg());
            SpManager.getUserInstance().putString(SpContants.VIP_VISITOR_IMG,mVipSettingInfoBean.getVisitImg());
            SpManager.getUserInstance().putString(SpContants.VIP_VIEW_IMG,mVipSettingInfoBean.getViewImg());
            SpManager.getUserInstance().putString(SpContants.VIP_PHOTO_LUCK_IMG,mVipSettingInfoBean.getPhotoLuckImg());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Resolves the preview URL for a tapped card into showImgAdresss. position picks the category
     * and childPosition the card within it, matching the row and column of rightTitles. Each case
     * uses the bean's URL when the bean exists and falls back to the preferences key that
     * initSpUrlImg wrote when that URL is empty. Example: position 1, childPosition 3 reads
     * getVoiceImg and falls back to VIP_VOICE_IMG.
     */
    private void setImgAdresss(int position, int childPosition) {
       switch (position){
           // Category 0: cards 0 through 7, matching the eight titles in rightTitles[0].
           case 0:
               switch (childPosition){
                   case 0:
                       if (mVipSettingInfoBean!=null){
                           // Sends the identification event with the user id before resolving the
                           // URL. It is sent only when the bean is present.
                           MobAgentUtils.addAgent(mContext,"xqd_vip_identification",new Pair<String,String>("uid", UserConfig.getInstance().getUid()));
                           showImgAdresss = mVipSettingInfoBean.getShowImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_SHOW_IMG);
                       }
                       break;
                   case 1:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getFontColorImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_NICKNAME_IMG);
                       }
                       break;
                   case 2:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getBonusImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_BONUS_COVER_IMG);
                       }
                       break;
                   case 3:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getUserCardImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_USER_CARD_IMG);
                       }
                       break;
                   case 4:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getGroupCardImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_GROUP_CARD_IMG);
                       }
                       break;
                   case 5:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getUpgradeImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_UPGRADE_ACCELERATE_IMG);
                       }
                       break;
                   case 6:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getGroupActiveImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_GROUP_ACTIVE_IMG);
                       }
                       break;
                   case 7:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getFlowerImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_FOLLOWER_IMG);
                       }
                       break;
               }
               break;
           // Category 1: cards 0 through 12, matching the thirteen titles in rightTitles[1].
           case 1:
               switch (childPosition){
                   case 0:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getFriendsImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_FRIENDS_IMG);
                       }
                       break;
                   case 1:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getCommunityImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_COMMUNITY_IMG);
                       }
                       break;
                   case 2:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getVideoImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_VIDEO_IMG);
                       }
                       break;
                   case 3:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getVoiceImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_VOICE_IMG);
                       }
                       break;
                   case 4:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getKtvImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_KTV_IMG);
                       }
                       break;
                   case 5:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getHornImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_HORN_IMG);
                       }
                       break;
                   case 6:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getFollowImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_FOLLOW_IMG);
                       }
                       break;
                   case 7:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getXiangqinImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_XIANQIN_IMG);
                       }
                       break;
                   case 8:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getFriendOnlineImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_ONLINE_IMG);
                       }
                       break;
                   case 9:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getMessageImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_MESSAGE_READ_IMG);
                       }
                       break;
                   case 10:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getStealthImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_HIDE_IMG);
                       }
                       break;
                   case 11:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getExemptAdImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_EXEMPT_AD_IMG);
                       }
                       break;
                   case 12:
                       if (mVipSettingInfoBean!=null){
                           // Sends the same event key as category 0, card 0, again only when the
                           // bean is present.
                           MobAgentUtils.addAgent(mContext,"xqd_vip_identification",new Pair<String,String>("uid", UserConfig.getInstance().getUid()));
                           showImgAdresss = mVipSettingInfoBean.getChatNumberImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)) {
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_CHAT_COUNT_IMG);
                       }
                       break;
               }
               break;
           case 2:
               switch (childPosition){
                   case 0:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getDecorationImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)){
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_HIDE_IMG);
                       }
                       break;
                   case 1:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getVipGiftImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)){
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_GIFT_IMG);
                       }
                       break;
                   case 2:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getDecoration3Img();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)){
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_DECORATION_IMG);
                       }
                       break;
                   case 3:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getPayImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)){
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_GOLD_IMG);
                       }
                       break;
                   case 4:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getLuckyDrawImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)){
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_LUCKY_IMG);
                       }
                       break;
               }
               break;
           // Category 3: the five privacy cards, in the order of rightTitles[3].
           case 3:
               switch (childPosition){
                   case 0:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getGiftImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)){
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_GIFT_PRIVATE_IMG);
                       }
                       break;
                   case 1:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getFansImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)){
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_USER_DATA_HIDE_IMG);
                       }
                       break;
                   case 2:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getVisitImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)){
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_VISITOR_IMG);
                       }
                       break;
                   case 3:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getViewImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)){
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_VIEW_IMG);
                       }
                       break;
                   case 4:
                       if (mVipSettingInfoBean!=null){
                           showImgAdresss = mVipSettingInfoBean.getPhotoLuckImg();
                       }
                       if (TextUtils.isEmpty(showImgAdresss)){
                           showImgAdresss = SpManager.getUserInstance().getString(SpContants.VIP_PHOTO_LUCK_IMG);
                       }
                       break;
               }
               break;

       }
    }

    /**
     * 滑动监听事件回调
     * 滑动过程中按滑动距离设置标题栏的透明度
     *
     * @param y 超出起始高度的滑动距离
     */
    private void setScrollStateChange(int y) {
        // Fades the title bar and the status strip in a straight line across the band between
        // imageHeight and imageDealHeight. With the example thresholds 360 and 465, a scroll of y
        // = 400 arrives here as 40 and gives alpha 40 / 105 ≈ 0.38.
        try {
            mtitleBarFl.setAlpha(Math.abs(y) * 1.0f / (imageDealHeight - imageHeight));
            // The black background is set again on every call, because setScrollStateOld switches
            // it to transparent when the page scrolls back up.
            mtitleBarFl.setBackgroundColor(Color.parseColor("#000000"));

            viewState.setAlpha(Math.abs(y) * 1.0f / (imageDealHeight - imageHeight));
            viewState.setBackgroundColor(Color.parseColor("#000000"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 滑动监听事件回调
     * 距离顶部的高度到达一个值之后设置为不透明
     */
    private void setScrollStateNew() {
        // Past imageDealHeight the bar and the strip are solid black at full alpha.
        try {
            mtitleBarFl.setAlpha(1f);
            mtitleBarFl.setBackgroundColor(Color.parseColor("#000000"));

            viewState.setAlpha(1f);
            viewState.setBackgroundColor(Color.parseColor("#000000"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 滑动监听事件回调
     * 距离顶部一定距离时设置透明
     */

    private void setScrollStateOld() {
        // Up to imageHeight the alpha stays at 1 but the background is transparent, so the header
        // image shows through while the bar's contents stay fully visible.
        try {
            mtitleBarFl.setAlpha(1f);
            mtitleBarFl.setBackgroundColor(Color.TRANSPARENT);

            viewState.setAlpha(1f);
            viewState.setBackgroundColor(Color.TRANSPARENT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Sizes the viewState strip to the status bar height. The cast requires viewState's parent to
     * be a LinearLayout; if it is not, the exception is caught and the height from the layout file
     * remains.
     */
    private void setStateTopHeight() {
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewState.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(mContext);
            viewState.setLayoutParams(layoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies isFull to the video panel by rewriting its RelativeLayout rules. Full mode centers
     * it at window width by 557dp and shows the dim background. Docked mode pins it to the bottom
     * end at 112 by 167dp, with a 10dp end margin and a 76dp bottom margin. Each branch adds its
     * own rules and removes the other's, because the layout params keep rules from the previous
     * call.
     */
    private void setVideoState() {
        if (isFull){
            viewFullBg.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clVideo.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMarginEnd(0);
            layoutParams.bottomMargin = 0;
            layoutParams.width = DisplayUtil.getWindowWidth(this);
            layoutParams.height = DisplayUtil.dip2px(mContext, 557);
            clVideo.setLayoutParams(layoutParams);
        }else {
            viewFullBg.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clVideo.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMarginEnd(DisplayUtil.dip2px(mContext, 10));
            layoutParams.bottomMargin = DisplayUtil.dip2px(mContext, 76);
            layoutParams.width = DisplayUtil.dip2px(mContext, 112);
            layoutParams.height = DisplayUtil.dip2px(mContext, 167);
            clVideo.setLayoutParams(layoutParams);
        }


    }

    /**
     * Preview URL written by setImgAdresss and read by onItemClick straight afterwards. It stays a
     * field and is not cleared between taps.
     */
    private String showImgAdresss;


    /**
     * Sets the purchase button label, and ignores the call if the view is not bound yet.
     */
    private void setVipPurchaseButtonText(String s) {
        if (llVipPurchaseButton!=null){
            llVipPurchaseButton.setText(s);
        }
    }

    private void setVipPurchaseText(String s) {
        if (tvVipPurchaseButton!=null){
            tvVipPurchaseButton.setText(s);
        }
    }

    /**
     * Maps the state chosen in upDateUi to the two texts: 0 shows the join prompt, 1 the expired
     * text, 2 the expiry date. date is used only by states 1 and 2, and any other value leaves
     * both texts unchanged.
     */
    private void setVipState(int i, String date) {
        switch (i){
            case 0:
                //开通会员 0
                setVipPurchaseText("开通尊贵会员");
                setVipPurchaseButtonText("立即开通尊贵会员");
                break;
            case 1:
                //VIP已过期 1
                setVipPurchaseText("会员已到期" + date);
                setVipPurchaseButtonText("续费会员");
                break;
            case 2:
                //VIP有效期 2
                setVipPurchaseText("会员" + date + "到期");
                setVipPurchaseButtonText("续费会员");
                break;

        }
    }

    /**
     * Shows one step of the first-visit guide as an overlay added to the window's decor view. It
     * highlights rect, given in global screen coordinates, with a rounded cutout and places the
     * pointer image under the card's left edge. Either listener callback removes the overlay, and
     * the "show_vip_guide" preference keeps the guide from appearing again once it is set.
     */
    private void showGuideView(Rect rect) {
        Log.d("showGuideView", "left: " + rect.left + " top: " + rect.top + " width: " + rect.width() + " height: " + rect.height());
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_vip_guide,null,false);
        ViewGroup viewGroup = (ViewGroup)getWindow().getDecorView();
        viewGroup.addView(view);
        TaskGuideParentView guideParentView = view.findViewById(R.id.guideParentView);
        TaskGuideBackView guideBackView = view.findViewById(R.id.guideBackView);
        TextView skipTv = view.findViewById(R.id.skipTv);
        View guideIv = view.findViewById(R.id.guideIv);

        guideParentView.setRect(rect);
        // The skip label has no bounds until it is laid out, so its global rect is read inside a
        // post and passed to the parent view afterwards.
        skipTv.post(new Runnable() {
            @Override
            public void run() {
                Rect skipRect = new Rect();
                Log.d("showGuideView", "skipRect left: " + skipRect.left + " top: " + skipRect.top + " width: " + skipRect.width() + " height: " + skipRect.height());
                skipTv.getGlobalVisibleRect(skipRect);
                guideParentView.setSkipRect(skipRect);
            }
        });
        guideParentView.setOnTaskGuideListener(new TaskGuideView.OnTaskGuideListener() {
            @Override
            public void onClickRect() {
                view.setVisibility(View.GONE);
                viewGroup.removeView(view);
                if (!SpManager.getUserInstance().getBoolean("show_vip_guide")){
                    RecyclerView recyclerViewChild = (RecyclerView)recyclerView.getChildAt(0).findViewById(R.id.recyclerViewChild);
                    View childView = recyclerViewChild.getChildAt(1);
                    childView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = new Rect();
                            childView.getGlobalVisibleRect(rect);
                            showGuideView(rect);
                        }
                    },500);
                    SpManager.getUserInstance().putBoolean("show_vip_guide",true);
                }
            }

            @Override
            public void onDismiss() {
                // Skipping or dismissing ends the guide for good, even on the first step.
                view.setVisibility(View.GONE);
                viewGroup.removeView(view);
                SpManager.getUserInstance().putBoolean("show_vip_guide",true);
            }
        });
        guideBackView.setRoundRect(rect,12);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)guideIv.getLayoutParams();
        layoutParams.leftMargin = rect.left;
        // Puts the pointer two thirds of the way down the card: a rect with top 800 and height 300
        // gives topMargin 800 + 200 = 1000.
        layoutParams.topMargin = (int)(rect.top+rect.height()/1.5f);
        guideIv.setLayoutParams(layoutParams);
    }


    /**
     * Binds views and listeners, builds the privilege list and schedules the daily bonus toast and
     * the first-visit guide. Order matters here: setStateTopHeight runs after viewState is found,
     * and initListeners runs after vipHeadImg and vipScrollview are bound, because it dereferences
     * both.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void initViews(View rootView) {
        MobAgentUtils.addAgent(this,"xqd_vip_center_video");
        // May be null when the caller passes no extra. initHeadView then falls back to UserConfig
        // for the level icon.
        mUserInfoBean = getIntent().getParcelableExtra("userinfo");
        setStatusBar(false,0);
        getTitleBarHelper().hideTitleBar();
        buyMemberBeanList = new ArrayList<>();

        rootView.findViewById(R.id.backIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rootView.findViewById(R.id.llRightTitleHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext,"xqd_vip_center_question");
                // Builds the help page address from the configured H5 base URL and opens it in the
                // app's web screen.
                String url = NetContants.getH5URL() + "/album/pages/agreement/question";
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", url)
                        .navigation(mContext);
            }
        });

        mtitleBarFl = rootView.findViewById(R.id.titleBarFl);
        viewState = rootView.findViewById(R.id.viewState);

        setStateTopHeight();

        videoView = rootView.findViewById(R.id.videoView);
        clVideo = rootView.findViewById(R.id.clVideo);
        ivVideoClose = rootView.findViewById(R.id.ivVideoClose);
        viewFullBg = rootView.findViewById(R.id.viewFullBg);
        // Hides the player's built-in control overlay.
        videoView.dissmissControlView();
        videoView.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
            @Override
            public void onStartPlay() {

            }

            @Override
            public void onPausePlay() {

            }

            @Override
            public void onProgress(int curProgress, long seekProgress, long duration) {

            }

            @Override
            public void onCompleted() {
                // When playback ends, the same URL is loaded and started again so the clip loops.
                // A failed parse can leave mVipSettingInfoBean null, in which case the video is hidden.
                if (mVipSettingInfoBean != null && !TextUtils.isEmpty(mVipSettingInfoBean.getVideoUrl())) {
                    videoView.setUp(mVipSettingInfoBean.getVideoUrl(), "");
                    videoView.start(true);
                } else {
                    clVideo.setVisibility(View.GONE);
                }

            }
        });
        ivVideoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_vip_center_video_x");
                // Hiding the panel also means onResume will not resume playback.
                clVideo.setVisibility(View.GONE);
                Jzvd.releaseAllVideos();
            }
        });

        rootView.findViewById(R.id.viewVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off Wi-Fi, upDateUi does not autoplay, so a tap starts playback when getState is
                // not 5 instead of resizing the panel. Once getState reports 5, taps toggle the
                // size. On Wi-Fi, every tap toggles between docked and full.
                if (!NetworkUtils.isWifi(mContext)) {
                    if (videoView.getState() != 5) {
                        videoView.startVideo();
                        return;
                    }
                }
                isFull = !isFull;
                setVideoState();
            }
        });

        viewFullBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the dim background only returns the panel to docked mode, never to
                // full.
                isFull = false;
                setVideoState();

            }
        });

        vipScrollview = rootView.findViewById(R.id.vipScrollview);
        vipHeadImg = rootView.findViewById(R.id.vipHeadImg);
        tvVipPurchaseButton = findViewById(R.id.tvVipPurchaseButton);
        llVipPurchaseButton = findViewById(R.id.llVipPurchaseButton);
        recyclerView = findViewById(R.id.recyclerView);


        // Builds one VipRightParentBean per category, holding its cards. Each card takes its
        // category's text color, and each category takes its background drawable.
        List<VipRightParentBean> mVipRightParentBeanList = new ArrayList<>();
        for (int i = 0; i < rightParentTitls.length; i++) {
            ArrayList<VipRightsBean> mVipRightsBeanList = new ArrayList<>();
            for (int j = 0; j < rightTitles[i].length; j++) {
                VipRightsBean mVipRightsBean = new VipRightsBean(rightTitles[i][j],
                        rightDes[i][j],
                        rightIcons[i][j],
                        rightTextColor[i]
                );
                mVipRightsBeanList.add(mVipRightsBean);
            }

            VipRightParentBean mVipRightParentBean = new VipRightParentBean(
                    rightParentTitls[i],
                    mVipRightsBeanList,
                    rightParentBgs[i]
            );
            mVipRightParentBeanList.add(mVipRightParentBean);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the item listener, so card taps arrive in onItemClick.
        VipRightParentAdapter adapter = new VipRightParentAdapter(this,this);
        adapter.setDataList(mVipRightParentBeanList);
        recyclerView.setAdapter(adapter);

        llVipPurchaseButton.setOnClickListener(this);
        tvVipPurchaseButton.setOnClickListener(this);
        initHeadView(rootView);
        initListeners();
        // For members, shows the daily level-up toast when the current second is past the stored
        // next-day boundary, then stores the new boundary after 5 s. Example: the first visit
        // after a stored boundary shows the toast; later visits that same UTC+8 day compare
        // against the following day's start and skip it.
        if (UserConfig.getInstance().getIsVip()){
            if (System.currentTimeMillis()/1000> SpManager.getUserInstance().getLong(SpContants.TOMORROW_TIME)){
                AppToast.showShortText(mContext,"升级加速中，今日登录2000经验值已送达",1);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpManager.getUserInstance().putLong(SpContants.TOMORROW_TIME,VipPurchaseActivity.getTomorrowBegin());
                }
            },5000);
        }
        // Starts the guide only while the flag is unset. The post defers the lookup of the first
        // card until after the pending layout pass, because the nested list's children are read
        // through getChildAt.
        if (!SpManager.getUserInstance().getBoolean("show_vip_guide")){
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView recyclerViewChild = (RecyclerView)recyclerView.getChildAt(0).findViewById(R.id.recyclerViewChild);
                    View childView = recyclerViewChild.getChildAt(0);
                    Rect rect = new Rect();
                    childView.getGlobalVisibleRect(rect);
                    showGuideView(rect);
                }
            });
        }
    }


    @Override
    public Object layout() {
        return R.layout.activity_vip_purchase;
    }

    @Override
    public void loadData() {
        mVipSettingInfoBean = new VipSettingInfoBean();
        mVipSettingInfoBean.setVip(UserConfig.getInstance().getIsVip());
        mVipSettingInfoBean.setIsShow(UserConfig.getInstance().getShowVip());
        mVipSettingInfoBean.setInvisibleVisit(UserConfig.getInstance().getShowVipVisit());
        mVipSettingInfoBean.setInvisibleFollow(UserConfig.getInstance().getShowVipFollow());
        mVipSettingInfoBean.setInvisibleFans(UserConfig.getInstance().getShowVipFans());
        mVipSettingInfoBean.setInvisibleGroup(UserConfig.getInstance().getShowVipGROUP());
        mVipSettingInfoBean.setInvisibleCharm(UserConfig.getInstance().getShowVipCharm());
        mVipSettingInfoBean.setFreeMinutes(UserConfig.getInstance().getFreeMinutes());
        mVipSettingInfoBean.setEndTime(UserConfig.getInstance().getEndTime());
        mVipSettingInfoBean.setVideoUrl(UserConfig.getInstance().getVideoUrl());
        upDateUi();
        upData(false);
    }


    /**
     * Both purchase views share this path. Fast repeated taps are dropped. The pay dialog opens at
     * once when prices are cached; otherwise getPrice(true) fetches them and opens the dialog on
     * success.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llVipPurchaseButton || id == R.id.tvVipPurchaseButton) {
            if (FastlyDotsClickUtils.isFastDoubleClick()) {
                return;
            }
            MobAgentUtils.addAgent(mContext,"xqd_vip_buy",new Pair<String,String>("pagename","会员中心"));
            if (buyMemberBeanList.size() > 0) {
                showPayDilog();

            } else {
                getPrice(true);
            }
        }
    }


    /**
     * Requests the settings on an IO thread and handles the result on the main thread. The JSON
     * string is parsed with Gson, and a syntax error leaves the parsed bean null. That null still
     * replaces the current bean before upDateUi and initSpUrlImg run.
     */
    public void getSeetingInfo(boolean showLoading) {
        HashMap<String, Object> mHashMap = new HashMap<>();
        if (showLoading) {
            showLoadingDialog();
        }
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getVipSettingInfo(mHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String data) {
                                   VipSettingInfoBean vipSettingInfoBean = null;
                                   try {

                                       vipSettingInfoBean = new Gson().fromJson(data, VipSettingInfoBean.class);
                                   } catch (JsonSyntaxException e) {
                                       e.printStackTrace();
                                   }
                                   hideLoadingDialog();
                                   VipPurchaseActivity.this.mVipSettingInfoBean = vipSettingInfoBean;
                                   upDateUi();
                                   initSpUrlImg();
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) {
                                hideLoadingDialog();
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return code > 0;
                            }
                        });


    }


    /**
     * Handles card taps from the adapter. position 0 with childPosition -1 opens the settings
     * screen on tab 1, first pausing the video if its state is 5 or 1. Otherwise the method
     * resolves the card's preview URL and shows it in a new dialog, dismissing any earlier one. If
     * there is no URL, it refetches settings with a loader when the network is up, and shows a
     * toast when it is not.
     */
    @Override
    public void onItemClick(int childPosition, int position) {
       if (FastlyDotsClickUtils.isFastDoubleClick()){
           return;
       }
        if (position==0&&childPosition==-1){
            if (videoView.getState()==5||videoView.getState()==1){
                Jzvd.goOnPlayOnPause();
            }
            MobAgentUtils.addAgent(mContext,"xqd_vip_set",new Pair<String,String>("pagename","会员中心"));
            ARouter.getInstance().build("/app/SettingRootActivity").withInt("select_tab", 1)
                    .navigation(VipPurchaseActivity.this);
            return;
        }
        setImgAdresss(position, childPosition);
        if (!TextUtils.isEmpty(showImgAdresss)) {
            if (mVipShowDialogFragment != null) {
                try {
                    mVipShowDialogFragment.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mVipShowDialogFragment = VipShowDialogFragment.newInstance(showImgAdresss);
            mVipShowDialogFragment.show(getSupportFragmentManager(), "vip_show");
        } else {
            if (!NetworkUtils.isNetAvailable(mContext)){
                AppToast.showShortText(mContext,"当前网络不可用，请检查网络设置");
            }else {
                // The refetch does not reopen the preview. A second tap finds the URL once the
                // response has replaced the bean or initSpUrlImg has stored it.
                getSeetingInfo(true);
            }
        }
    }

    /**
     * 根据纵向滑动距离切换标题栏状态
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Picks one of three title bar states from the vertical offset: transparent up to
        // imageHeight, a straight-line fade up to imageDealHeight, opaque beyond it. With
        // thresholds 360 and 465, y = 200 is transparent, y = 400 fades with offset 40, and y =
        // 500 is opaque.
        if (y <= imageHeight) {
            setScrollStateOld();
        } else if (y <= imageDealHeight) {
            setScrollStateChange(y - imageHeight);
        } else {
            setScrollStateNew();
        }
    }


    VipShowDialogFragment mVipShowDialogFragment;
    VipPayDialogFragment mVipPayDialogFragmnet;


    /**
     * Opens the pay dialog through VipPayManager with privilege index 1 preselected and this page
     * named as the source. On a payment error it clears the cached prices and reloads settings and
     * prices, with the loader shown for the settings request, so the next purchase tap fetches
     * prices again.
     */
    private void showPayDilog() {
        if (mVipPayDialogFragmnet != null) {
            try {
                mVipPayDialogFragmnet.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new VipPayManager.Builder()
                .setDefaultPrivilegeIndex(1)
                .setPageFromName("会员中心")
                .setFragmentManager(getSupportFragmentManager())
                .addPaymentErrorListener(() -> {
                    buyMemberBeanList = new ArrayList<>();
                    upData(true);
                })
                .showVipDialog();
    }


    /**
     * Starts both requests together. The flag only controls the settings loader, and getPrice is
     * called with false, so this path never opens the pay dialog by itself.
     */
    private void upData(boolean isShowPayDialog) {
        getSeetingInfo(isShowPayDialog);
        getPrice(false);
    }


    /**
     * Points the video at the bean's URL and autoplays only on Wi-Fi, then posts the button texts
     * so they are set on the button's message queue after the current frame.
     */
    private void upDateUi() {
        if (mVipSettingInfoBean != null && !TextUtils.isEmpty(mVipSettingInfoBean.getVideoUrl())) {
            videoView.setUp(mVipSettingInfoBean.getVideoUrl(), "");
            if (NetworkUtils.isWifi(mContext)) {
                videoView.start(true);
            }
        }

        if (llVipPurchaseButton!=null){
            llVipPurchaseButton.post(new Runnable() {
                @Override
                public void run() {
                    if (mVipSettingInfoBean != null) {
                        // Active members get state 2 with getDate5 of endTime. Non-members with
                        // endTime 0 or less get state 0, the join prompt. Non-members with a
                        // positive endTime get state 1, and endTime is multiplied by 1000 before
                        // it goes to getDate8, while getDate5 gets it unscaled.
                        if (mVipSettingInfoBean.isVip()) {
                            //VIP有效期 2
                            setVipState(2, DateUtil.getDate5(mVipSettingInfoBean.getEndTime()));
                        } else {
                            if (mVipSettingInfoBean.getEndTime() <= 0) {
                                //开通会员 0
                                setVipState(0, "0");
                            } else {
                                //VIP已过期 1
                                setVipState(1, "" + DateUtil.getDate8(mVipSettingInfoBean.getEndTime() * 1000L));
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("wt", videoView.getState() + "---");
        // Playback resumes only while the panel is still shown. Closing it with the X hides it and
        // releases the player.
        if (clVideo.getVisibility() == View.VISIBLE) {
            Jzvd.goOnPlayOnResume();
        }

    }

    private Toast toast;

    @Override
    public void onBackPressed() {
        // Releases the player after the back navigation so the video stops along with the screen.
        // onDestroy repeats the release for exits that do not go through onBackPressed.
        super.onBackPressed();
        Jzvd.releaseAllVideos();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    public void closeActivity() {
        onBackPressed();
    }


    /**
     * Shows the title bar helper's loading view; any exception from the helper is caught and
     * logged.
     */
    public void showLoadingDialog() {
        try {
            getTitleBarHelper().showLoadingView(mContext);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void hideLoadingDialog() {
        try {
            getTitleBarHelper().hideLoadingView();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches the purchase options and the user's point balance. On success both are stored, and
     * when isShowNow is true the pay dialog opens straight away. Errors hide the loader and show
     * the message only for a positive code.
     */
    public void getPrice(final boolean isShowNow) {
        if (isShowNow) {
            showLoadingDialog();
        }
        RetrofitManager.getRetrofit()
                .create(BaseVipApi.class)
                .getBuyGold(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyGoldEntity>(mContext) {
                               @Override
                               public void onSuccess(BuyGoldEntity data) throws Exception {
                                   hideLoadingDialog();

                                   // Replaces the cached price list. onClick checks its size on
                                   // the next tap to decide whether to fetch again.
                                   buyMemberBeanList = data.getList();
                                   userGold = data.getPoints();
                                   if (isShowNow) {
                                       showPayDilog();
                                   }

                               }

                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                hideLoadingDialog();
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return code > 0;
                            }
                        });
    }

}
