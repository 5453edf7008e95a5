/*
 * Backs the grid of entries on the profile page. Each MineMenuBean row gets an icon, a title, a
 * "new" badge and a tip dot. A click is routed by the bean's type code to an analytics event plus
 * a page opened through ARouter, a web page, a dialog or a callback. Callers must pass the user's
 * info through setUserInfoBean before the live-list, editorial or profile-edit entries are
 * clicked, since those branches read it directly. Some branches write preference flags and rebind
 * their own row, so a badge changes without reloading the list. The "more" entry is handed to a
 * listener registered by the owner.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.mine.activity.MyDynamicActivity;
import com.eltaria.mine.entity.MineMenuBean;
import com.eltaria.mine.utils.DataCleanManager;
import com.eltaria.net.NetContants;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.shadow.ShadowDrawable;

public class MineMenuAdapter extends ListBaseAdapter<MineMenuBean> {

    /**
     * Type codes compared against MineMenuBean.getType() in the click switch; each value from 1
     * through 27 has its own case, and a bean with any other type binds normally but does nothing
     * when clicked.
     */
    public static final int MENU_MY_PUBLISH = 1;//我的发布
    public static final int MENU_MY_COLLECT = 2;//我的动态
    public static final int MENU_PREVIEW_LIVE = 3;//预约直播
    public static final int MENU_MY_LIVE = 4;//全部直播
    public static final int MENU_MY_WALLET = 5;//我的钱包
    public static final int MENU_BLIND_DATE = 6;//娱言交友
    public static final int MENU_MY_TOPIC = 7;//我的话题
    public static final int MENU_MEDAL = 8;//我的勋章
    public static final int MENU_MY_ALBUM = 9;//我的专辑
    public static final int MENU_GIFT_RECORD = 10;//礼物记录
    public static final int MENU_NICE_IMAGE = 11;//我的美图
    public static final int MENU_CLEAR_CACHE = 12;//清除缓存
    public static final int MENU_TRUMPET = 13;//宣传大使
    public static final int MENU_APPLY_EDITORIAL_OFFICE = 14;//申请编辑部
    public static final int MENU_APPLY_MASTER = 15;//申请达人
    public static final int MENU_APPLY_ANCHOR = 16;//申请主播
    public static final int MENU_GIFT_WALL = 17;//礼物墙
    public static final int MENU_PROPAGANDA = 18;//宣发比赛
    public static final int MENU_DRESS = 19;//个性装扮
    public static final int MENU_GAME = 20;//游戏中心
    public static final int MENU_USER_INFO = 21;//我的资料
    public static final int MENU_MY_PHOTO_ALBUM = 22;//我的相册
    public static final int MENU_MORE = 23;//更多
    public static final int MENU_EARLY = 24;//晨签
    public static final int MENU_STEP = 25;//运动步数
    public static final int MENU_DRINK = 26;
    public static final int MENU_SHOP = 27;


    /**
     * Current user's profile, read when the live-list, editorial-application and profile-edit
     * entries are clicked; it stays null until setUserInfoBean is called, so it must be set before
     * those rows can be clicked.
     */
    private UserInfoBean mUserInfoBean;

    private Context mContext;

    private String cacheSize;

    /**
     * Held for the owner to query through getOpenFunctionViewState; false until setIsOpenAll is
     * called.
     */
    private boolean isOpenAll = false;//是否展开更多功能

    /**
     * Receives clicks on the MENU_MORE entry; while it is null that entry does nothing.
     */
    private OnMenuMoreClickListener onMenuMoreClickListener;

    public MineMenuAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_user_menu;
    }

    /**
     * Stores the flag and rebinds every row, not only a changed one.
     */
    public void setIsOpenAll(boolean isOpenAll){
        this.isOpenAll = isOpenAll;
        notifyDataSetChanged();
    }

    public boolean getOpenFunctionViewState(){
        return isOpenAll;
    }


    /**
     * Reads the four views from the item layout, fills them from the bean at this position and
     * installs a click handler that captures this position; isNew() is an int where only 1 shows
     * the badge, while the boolean isNotice() controls the tip dot.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder superViewHolder, int position) {
        ImageView menuIv=(ImageView) superViewHolder.getView(R.id.menuIv);
        TextView menuTitleTv=(TextView) superViewHolder.getView(R.id.menuTitleTv);
        ImageView menuNewIv=(ImageView) superViewHolder.getView(R.id.menuNewIv);
        View menuTipView=superViewHolder.getView(R.id.menuTipView);

        MineMenuBean bean=getDataList().get(position);


        menuIv.setImageResource(bean.getIcon());
        menuTitleTv.setText(bean.getTitle());
        menuNewIv.setVisibility(bean.isNew()==1?View.VISIBLE:View.GONE);
        menuTipView.setVisibility(bean.isNotice()?View.VISIBLE:View.GONE);
        superViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatch on the bean's type code; most branches log an analytics event through
                // MobAgentUtils next to the navigation.
                switch (bean.getType()){

                    case MENU_MY_PUBLISH:
                        MobAgentUtils.addAgent(mContext, "xqd_mine_myrelease");
                        ARouter.getInstance().build("/app/MyPublishActivity").navigation(mContext);
                        break;
                    case MENU_MY_COLLECT:

                        MobAgentUtils.addAgent(mContext, "xqd_mine_mycollection");
                        MyDynamicActivity.start(mContext);

                        break;
                    case MENU_PREVIEW_LIVE:
                        // Marks the reserve-live tip as seen and reads it back, so setNew receives
                        // 0 and the badge hides; notifyItemChanged with a payload rebinds only
                        // this row.
                        final MineMenuBean reserveLiveBean = getDataList().get(position);
                        SpManager.getUserInstance().putBoolean(SpContants.MAIN_RESERVE_LIVE_TIP,true);
                        reserveLiveBean.setNew(SpManager.getUserInstance().getBoolean(SpContants.MAIN_RESERVE_LIVE_TIP) ? 0 : 1);
                        notifyItemChanged(position,reserveLiveBean);
                        MobAgentUtils.addAgent(mContext, "xqd_mine_live_subscribe");
                        ARouter.getInstance().build("/app/MyReserveLiveActivity").navigation(mContext);
                        break;
                    case MENU_MY_LIVE:
                        // Same seen-flag pattern as the reservation entry: the flag is stored as
                        // true first, so the read returns true and setNew(0) hides the badge
                        // before the row is rebound.
                        SpManager.getUserInstance().putBoolean(SpContants.MAIN_LIVE_TIP,true);
                        final MineMenuBean liveBean = getDataList().get(position);
                        liveBean.setNew(SpManager.getUserInstance().getBoolean(SpContants.MAIN_LIVE_TIP) ? 0 : 1);
                        notifyItemChanged(position,liveBean);
                        MobAgentUtils.addAgent(mContext, "xqd_mine_livedetail");
                        // Passes the course URL, or an empty string when it is null or empty,
                        // together with the uid as text and the avatar; mUserInfoBean must already
                        // be set here.
                        ARouter.getInstance().build("/app/LiveListActivity")
                                .withString("columnUrl",TextUtils.isEmpty(mUserInfoBean.getCourseUrl())?"":mUserInfoBean.getCourseUrl())
                                .withString("uId",String.valueOf(mUserInfoBean.getUid()))
                                .withString("avatar",mUserInfoBean.getAvatar())
                                .navigation(mContext);
                        break;

                    case MENU_MY_WALLET:
                        // Records the recharge award tip as seen before opening the wallet page
                        // with isGoldInsufficient set to false.
                        SpManager.getUserInstance().putBoolean(SpContants.MINE_RECHARGE_LIVE_AWARD_TIP,true);
                        MobAgentUtils.addAgent(mContext, "xqd_mine_mycoins");
                        ARouter.getInstance().build("/app/MyGoldV2Activity").
                                withBoolean("isGoldInsufficient",false)
                                .navigation(mContext);
                        break;
                    case MENU_BLIND_DATE:
                        MobAgentUtils.addAgent(mContext, "xqd_makefriends_blinddate", new Pair<>("pagename", "我的"));
                        ARouter.getInstance().build("/app/MatchMakingActivity").navigation(mContext);
                        break;
                    case MENU_MY_TOPIC:
                        MobAgentUtils.addAgent(mContext, "xqd_mine_mytopic");
                        ARouter.getInstance().build("/app/FollowTopicListActivity").navigation(mContext);
                        break;

                    case MENU_MEDAL:
                        MobAgentUtils.addAgent(mContext, "xqd_mine_medal_btn");
                        // Both medal flags are written before the bean is updated from them, so
                        // after the rebind the badge and tip dot follow the values just stored.
                        SpManager.getUserInstance().putBoolean(SpContants.NEW_MEDAL_TIP,false);
                        SpManager.getUserInstance().putBoolean(SpContants.MINE_MEDAL_TIP,true);
                        // new medal tip
                        final MineMenuBean medalBean = getDataList().get(position);
                        medalBean.setNew(SpManager.getUserInstance().getBoolean(SpContants.NEW_MEDAL_TIP) ? 0 : 1);
                        // mine medal tip
                        medalBean.setNotice(SpManager.getUserInstance().getBoolean(SpContants.MINE_MEDAL_TIP));
                        notifyItemChanged(position,medalBean);
                        ARouter.getInstance().build("/app/AchievementMedalActivity").navigation(mContext);
                        break;
                    case MENU_MY_ALBUM:

                        ARouter.getInstance().build("/gallery/AlbumModelActivity").navigation(mContext);
                        break;

                    case MENU_GIFT_RECORD:
                        MobAgentUtils.addAgent(mContext, "xqd_mine_sendgift_list");
                        ARouter.getInstance().build("/app/GiftRecordActivity").navigation(mContext);
                        break;

                    case MENU_NICE_IMAGE:
                        ARouter.getInstance().build("/app/MyNiceImageActivity").navigation(mContext);
                        // Resets the stored isScanDiscoveryPhoto value to 0 after starting the
                        // page.
                        SpManager.getUserInstance().putInt("isScanDiscoveryPhoto", 0);
                        break;
                    case MENU_DRESS:
                        MobAgentUtils.addAgent(mContext, "xqd_mine_show");
                        ARouter.getInstance().build("/app/PersonalityDressActivity")
                                .navigation(mContext);
                        break;

                    case MENU_GAME:
                        // Opens the shared web page at the H5 base URL with /game appended.
                        ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL()
                                + "/game").navigation(mContext);
                        break;


                    case MENU_CLEAR_CACHE:
                        MobAgentUtils.addAgent(mContext, "xqd_mine_cleancache");
                        // Two separate analytics events are logged for the same click.
                        MobAgentUtils.addAgent(mContext, "xqd_click_clear_icon");
                        ARouter.getInstance().build("/app/ClearCacheActivity").navigation(mContext);
                        break;
                    case MENU_TRUMPET:
                        ARouter.getInstance().build("/app/TrumpetActivity").navigation(mContext);
                        break;

                    case MENU_APPLY_EDITORIAL_OFFICE://申请编辑部
                        MobAgentUtils.addAgent(mContext, "xqd_mine_function_editorial_apply");
                        DialogManage.instance.mineEditIdentityChoiceDialog(mContext, mUserInfoBean);
                        break;
                    case MENU_APPLY_MASTER://申请达人
                        MobAgentUtils.addAgent(mContext, "xqd_mine_function_author_apply");
                        // A user whose talent status is already set gets a toast, and the handler
                        // returns early so no page opens; anyone else is sent to the application
                        // web form.
                        if (ToolsUtils.isTalentStatus()){
                           AppToast.showShortText(mContext,"已经是达人了");
                            return;
                        }
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", NetContants.getH5URL() + "/album/pages/apply/index?id=177")
                                .navigation(mContext);
                        break;
                    case MENU_APPLY_ANCHOR://申请主播
                        MobAgentUtils.addAgent(mContext, "xqd_mine_function_mc_apply");
                        // An existing anchor gets a toast and an early return; otherwise a stored
                        // LIVE_REAL_AUTH of 1 shows the invite-anchor dialog, and any other value
                        // opens the ID card page with request_page_type 2.
                        if (ToolsUtils.isAnchorStatus()){
                            AppToast.showShortText(mContext,"已经是主播了");
                            return;
                        }
                        if (SpManager.getUserInstance().getInt(SpContants.LIVE_REAL_AUTH) == 1) {
                            LiveBaseUtil.showInviteAnchorDialog(mContext);
                        } else {
                            ARouter.getInstance().build("/app/IDCardActivity").withInt("request_page_type", 2).navigation(mContext);
                        }
                        break;
                    case MENU_GIFT_WALL:
                        // Takes the uid from UserConfig rather than mUserInfoBean, so this entry
                        // does not depend on setUserInfoBean.
                        ARouter.getInstance().build("/app/NewMyUserGiftWallActivity").withString("uid", UserConfig.getInstance().getUid()).navigation(mContext);
                        break;

                    case MENU_PROPAGANDA:
                        MobAgentUtils.addAgent(mContext, "xqd_mine_publicity_award");
                        // The first click stores FIRST_JOIN_PUBLICIZE_WORDS and shows the rules
                        // page; once the flag reads true, every later click opens the works page
                        // directly.
                        if (!SpManager.getUserInstance().getBoolean("FIRST_JOIN_PUBLICIZE_WORDS", false)) {
                            SpManager.getUserInstance().putBoolean("FIRST_JOIN_PUBLICIZE_WORDS", true);
                            ActivityConTroller.toPage(mContext, NetContants.getH5URL()+"/album/pages/council/rules?showButton=1");
                        } else {
                            ARouter.getInstance().build("/app/PropagandaWorksActivity").navigation(mContext);
                        }
                        break;
                    case MENU_USER_INFO:
                        MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_myprofile");
                        // Hands the whole UserInfoBean to the editor as a Parcelable extra.
                        ARouter.getInstance().build("/app/UserInfoEditActivity").withParcelable("userinfo", mUserInfoBean).navigation(mContext);
                        break;
                    case MENU_MY_PHOTO_ALBUM:
                        MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_myalbum");
                        ARouter.getInstance().build("/app/UserPhotoWallActivity").withString("uid", UserConfig.getInstance().getUid()).navigation(mContext);
                        break;
                    case MENU_MORE:
                        if(onMenuMoreClickListener != null){
                            onMenuMoreClickListener.onMenuMoreClick();
                        }
                        break;
                    case MENU_EARLY:
                        ARouter.getInstance().build("/app/MorningSignActivity").navigation(mContext);
                        break;

                    case MENU_STEP:
                        ARouter.getInstance().build("/app/HealthyStepsActivity").navigation(mContext);
                        break;

                    case MENU_DRINK:
                        ARouter.getInstance().build("/app/DrinkWaterActivity").navigation(mContext);
                        break;

                    case MENU_SHOP:
                        // Opens the gift page through ActivityConTroller with the argument 3.
                        ActivityConTroller.goGiftPage(mContext,3);
                        break;


                }
            }
        });


    }




    private String getCurrentCacheSize() {
        String size = "";
        try {
            size = DataCleanManager.getTotalCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    public void setOnMenuMoreClickListener(OnMenuMoreClickListener onMenuMoreClickListener) {
        this.onMenuMoreClickListener = onMenuMoreClickListener;
    }

    /**
     * Must be called with the current user before the live list, editorial application or profile
     * edit entries are clicked.
     */
    public void setUserInfoBean(UserInfoBean bean) {
        mUserInfoBean = bean;
    }

    /**
     * Callback for the MENU_MORE entry, registered through setOnMenuMoreClickListener.
     */
    public interface OnMenuMoreClickListener {
       void onMenuMoreClick();
    }

    /**
     * Gives the view a ShadowDrawable in white with a translucent black shadow color; the 8 dp and
     * 1 dp sizes are converted to pixels for the screen density, and the last two arguments are 0.
     */
    public void setViewRounded(View view) {
        ShadowDrawable.setShadowDrawable(
                view,
                Color.parseColor("#FFFFFF"),
                DisplayUtil.dip2px(mContext,8.0F),
                Color.parseColor("#10000000"),
                DisplayUtil.dip2px(mContext,1.0F),
                0,
                0);
    }

}
