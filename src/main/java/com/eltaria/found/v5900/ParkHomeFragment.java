/*
 * Builds a home screen with a collapsing app bar, a pull-to-refresh header holding a banner and a
 * four-cell rank grid, and a five-tab pager of live-stream lists ending in a PK page. All data
 * comes from one activity-scoped FoundViewModel. initViews wires views, tabs and listeners, and
 * loadData subscribes to the view model's park-home and rank streams. onResume starts the fetches:
 * it calls the view model directly until the first park-home result arrives, and after that goes
 * through the refresh layout, which also reloads the visible live page. The two room-creation
 * buttons first check age status, and singing rooms also need microphone permission.
 */
package com.eltaria.found.v5900;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.common.widget.ParkBannerView;
import com.eltaria.found.ParkHomeLiveFragment;
import com.eltaria.found.ParkHomePKFragment;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.found.entity.ParkHomeLiveRankBean;
import com.eltaria.found.v5900.adapter.ParkLiveRankAdapter;
import com.eltaria.found.v5900.bean.ParkHomeBean;
import com.eltaria.found.v6300.ParkLiveKtvView;
import com.eltaria.ktv.callback.IExecuteCallback;
import com.eltaria.ktv.constant.Constants;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.motion.HealthStepHelper;
import com.eltaria.motion.step.OnStepImpl;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppSkinUtils;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.ForbadeActionDialogUtil;
import com.eltaria.util.KtvRoomDialogUtils;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.NonAgeManage;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.UserLimitUtil;
import com.eltaria.widget.MessageDialog;
import com.eltaria.widget.round.RoundRectImageView;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 园区首页
 */
public class ParkHomeFragment extends BaseFragment implements View.OnClickListener {

    private ParkBannerView parkBannerView;

    private Toolbar toolbar;

    private AppBarLayout scrollAppbar;
    /**
     * Overwritten with the app bar's vertical offset on every offset change, and read only inside
     * that listener.
     */
    private int scrollOffset = 0x115C;
    /**
     * Overlay that fades in as the app bar collapses; see the offset listener in initViews.
     */
    private View hideBarView;
    private LinearLayout parkBottomLl;
    private View topPaddingView;

    private MagicIndicator magicIndicator;
    private VpViewPager vvp;
    private VpStateFragmentAdapter vpStateFragmentAdapter;
    /**
     * Order defines page indices: positions 0 to 3 become live lists through getLiveSource, and
     * the last entry becomes the PK page. onPageSelected's analytics also assume video at 1 and
     * audio at 2, so reordering affects all three.
     */
    private List<String> titleList;

    /**
     * Passed to ParkHomeLiveFragment.newInstance to choose which list a tab loads; tab positions 0
     * to 3 map to 1 to 4.
     */
    public static final int LIVE_SOURCE_RECOMMENDED = 1; //推荐
    public static final int LIVE_SOURCE_VIDEO = 2; //视频
    public static final int LIVE_SOURCE_AUDIO = 3; //音频
    public static final int LIVE_SOURCE_FOLLOW = 4; //关注


    private CommonNavigator commonNavigator;

    /**
     * Set only when the navigator builds the PK tab title, so they are null until then; the rank
     * observer checks them before use.
     */
    private RoundRectImageView pkLeftAvatarIv;
    private RoundRectImageView pkRightAvatarIv;

    private ParkLiveRankAdapter parkLiveRankAdapter;
    private RecyclerView parkLiveRankRv;
    /**
     * Cleared and refilled with four fixed entries on each rank emission.
     */
    private List<ParkHomeLiveRankBean> listRankList;

    private ImageView createRoomIv;
    private ImageView createLiveRoomIv;
    /**
     * Held so onDestroyView can cancel the infinitely repeating pulse animation.
     */
    private AnimatorSet createLiveAnimSet;
    private ParkLiveKtvView parkLiveKtvView;

    private FoundViewModel foundViewModel;
    private SmartRefreshLayout smartLayout;
    /**
     * Stays true until the first park-home emission; onResume uses it to choose between a direct
     * fetch and autoRefresh.
     */
    private boolean   isFirstLoadPark = true;

    /**
     * Cached fan avatar URLs, so a PK tab title built after rank data arrives still shows the
     * latest avatars.
     */
    private String fansRankOneAvatarUrl   = "";
    private String fansRankTwoAvatarUrl   = "";


    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back in this
     * class.
     */
    public static ParkHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        ParkHomeFragment parkHomeFragment = new ParkHomeFragment();
        parkHomeFragment.setArguments(bundle);
        return parkHomeFragment;
    }


    @Override
    public Object layout() {
        return R.layout.fragment_park_home;
    }

    @Override
    public void initViews(View view) {
        // The base title bar is hidden because this layout supplies its own collapsing toolbar.
        getTitleBarHelper().hideTitleBar();

        // Scoping to the activity makes every fragment that uses the same owner and class get the
        // same FoundViewModel instance.
        foundViewModel = new ViewModelProvider(requireActivity(), new FoundViewModel.Factory(requireActivity().getApplication()))
                .get(FoundViewModel.class);
        listRankList = new ArrayList<>();

        hideBarView = view.findViewById(R.id.hideBarView);
        scrollAppbar = view.findViewById(R.id.scrollAppbar);

        smartLayout = view.findViewById(R.id.smartLayout);
        // Only pull-down refresh is used; paging is left to the child list pages.
        smartLayout.setEnableLoadMore(false);

        parkBannerView = view.findViewById(R.id.parkBannerView);

        parkLiveRankRv = view.findViewById(R.id.parkLiveRankRv);
        // Four columns fit the four rank entries built in loadData on a single row.
        parkLiveRankRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        parkLiveRankAdapter = new ParkLiveRankAdapter(mContext);
        parkLiveRankRv.setAdapter(parkLiveRankAdapter);


        createRoomIv = view.findViewById(R.id.createRoomIv);
        createLiveRoomIv = view.findViewById(R.id.createLiveRoomIv);

        parkLiveKtvView = view.findViewById(R.id.parkLiveKtvRootView);

        topPaddingView = view.findViewById(R.id.topPaddingView);


        toolbar = view.findViewById(R.id.scroll_toolbar);
        parkBottomLl = view.findViewById(R.id.parkBottomLl);
        topPaddingView.setVisibility(ABTestUtils.isIsShowDramsTab() ? View.GONE : View.VISIBLE);


        magicIndicator = view.findViewById(R.id.magicIndicator);
        vvp = view.findViewById(R.id.vvp);

        titleList = new ArrayList<>();
        titleList.add("推荐");
        titleList.add("视频");
        titleList.add("音频");
        titleList.add("关注");
        titleList.add("pk");

        // A limit equal to the tab count (5) keeps every created page alive instead of recreating
        // it on tab switches.
        vvp.setOffscreenPageLimit(titleList.size());

        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // With the A/B flag on, the toolbar height and bottom padding both become 0. Otherwise the
        // toolbar is 44dp tall and the bottom area gets 50dp of padding.
        if (ABTestUtils.isIsShowDramsTab()) {
            layoutParams.height = 0;
            parkBottomLl.setPadding(0, 0, 0, 0);
        } else {
            layoutParams.height = ScreenUtils.dip2px(mContext, 44);
            parkBottomLl.setPadding(0, 0, 0, ScreenUtils.dip2px(mContext, 50));
        }
        toolbar.setLayoutParams(layoutParams);

        commonNavigator = new CommonNavigator(mContext);

        // With adjust mode off, tabs keep their own widths and the strip scrolls, rather than
        // splitting the width equally.
        commonNavigator.setAdjustMode(false);

        vpStateFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return titleList.size();
            }

            @Override
            public Fragment createView(int position) {
                // The last index creates the PK page, and every other index creates a live list.
                // For example, position 2 gets getLiveSource(2) = LIVE_SOURCE_AUDIO (3), while
                // position 4 gets ParkHomePKFragment.
                if (position == titleList.size() - 1) {
                    return ParkHomePKFragment.newInstance();
                }
                return ParkHomeLiveFragment.newInstance(getLiveSource(position));
            }
        });

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The PK title is matched by its text while the pager matches the PK page by last
                // index; the two agree only while "pk" remains the last title.
                if (titleList.get(index).equals("pk")) {
                    CommonPagerTitleView navigatorTitleView = new CommonPagerTitleView(context);
                    navigatorTitleView.setPadding(DisplayUtil.dip2px(mContext, 16), 0, 0, 0);
                    navigatorTitleView.setContentView(R.layout.layout_park_home_pk_title);

                    // Stored in fields so the rank observer can replace the avatars after the tab
                    // has been built.
                    pkLeftAvatarIv = navigatorTitleView.findViewById(R.id.pkLeftAvatarIv);
                    pkRightAvatarIv = navigatorTitleView.findViewById(R.id.pkRightAvatarIv);

                    ImageView pkGifIv = navigatorTitleView.findViewById(R.id.pkGifIv);
                    GlideMediaUtil.loadIcon(mContext, R.drawable.icon_park_pk, pkGifIv);


                    // Uses whatever URLs have been cached so far, with the default fan image as
                    // placeholder, which covers rank data arriving before this view is built.
                    GlideMediaUtil.loadIcon(mContext,fansRankOneAvatarUrl,R.mipmap.icon_pk_fans_def,pkLeftAvatarIv);

                    GlideMediaUtil.loadIcon(mContext,fansRankTwoAvatarUrl,R.mipmap.icon_pk_fans_def,pkRightAvatarIv);

                    // Logs the PK tab click, then switches to that page.
                    navigatorTitleView.setOnClickListener(v -> {
                        MobAgentUtils.addAgent(mContext, "xqd_live_fanspk_click");
                        vvp.setCurrentItem(index);
                    });
                    return navigatorTitleView;
                }

                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                simplePagerTitleView.setContentView(R.layout.layout_park_live_tab);
                TextView tabTv = simplePagerTitleView.findViewById(R.id.tabTv);
                tabTv.setText(titleList.get(index));
                // The click target is the text view itself rather than the whole title view.
                tabTv.setOnClickListener(v -> vvp.setCurrentItem(index));

                // Selection only toggles the text's selected state and bold typeface; the
                // scroll-progress callbacks do nothing.
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabTv.setSelected(true);
                        tabTv.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabTv.setSelected(false);
                        tabTv.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator line is drawn under the tabs.
                return null;
            }
        });

        vvp.setAdapter(vpStateFragmentAdapter);

        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selected tab and scroll position in step with the pager.
        ViewPagerHelper.bind(magicIndicator, vvp);

        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the video (1) and audio (2) tabs log a selection event; the other positions
                // log nothing.
                if (position == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_live_video_tab");
                } else if (position == 2) {
                    MobAgentUtils.addAgent(mContext, "xqd_live_audio_tab");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        createRoomIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "new_gongyuan_kaifangjain");
                // When the age-status check is on, room creation is blocked with a tip dialog and
                // nothing else runs.
                if (ToolsUtils.checkOpenNonAgeStatus()) {
                    new NonAgeManage.Builder().addContext(mContext).showNonAgeInterceptTipDialog("无法开启直播、唱歌房、语聊房房间");
                    return;
                }

                createKtvRoom();
            }
        });

        // Posted so it runs after the view is attached. Padding is 20dp when there is no skin or
        // the skin has no bottom image, and 30dp otherwise.
        createRoomIv.post(new Runnable() {
            @Override
            public void run() {
                if (AppSkinUtils.getAppSkinBean() == null || TextUtils.isEmpty(AppSkinUtils.getAppSkinBean().getBottomImg())) {
                    createRoomIv.setPadding(0, 0, 0, DisplayUtil.dip2px(mContext, 20));
                } else {
                    createRoomIv.setPadding(0, 0, 0, DisplayUtil.dip2px(mContext, 30));
                }
            }
        });

        createLiveRoomIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "new_gongyuan_kaizhibo");
                if (ToolsUtils.checkOpenNonAgeStatus()) {
                    new NonAgeManage.Builder().addContext(mContext).showNonAgeInterceptTipDialog("无法开启直播、唱歌房、语聊房房间");
                    return;
                }

                LiveBaseUtil.toCreateLive(mContext, true);
            }
        });

        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both streams are fetched again. The spinner is stopped by the park-home
                // observer, so it ends when that stream emits, even when it emits null.
                foundViewModel.fetchParkHome(mContext);
                foundViewModel.fetchParkHomeLiveRank(mContext);

                // Only the page currently shown is told to refresh; the PK page is not a
                // ParkHomeLiveFragment and is skipped.
                Fragment attachedFragment = vpStateFragmentAdapter.getAttachedFragment(vvp.getCurrentItem());
                if (attachedFragment instanceof ParkHomeLiveFragment) {
                    ParkHomeLiveFragment parkHomeLiveFragment = (ParkHomeLiveFragment) attachedFragment;
                    parkHomeLiveFragment.onRefresh();
                }
            }
        });

        // Alpha is abs(offset) divided by the total scroll range. For example, an offset of -150
        // with a range of 300 gives 0.5. When fully expanded the offset is 0, so alpha is 0 and
        // the bar becomes GONE.
        scrollAppbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // When the A/B flag is on, the toolbar has zero height and the fade is skipped
            // entirely.
            if (ABTestUtils.isIsShowDramsTab()) {
                return;
            }

            scrollOffset = verticalOffset;
            hideBarView.setVisibility(View.VISIBLE);
            hideBarView.setAlpha(Math.abs(scrollOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            if (hideBarView.getAlpha() == 0) {
                hideBarView.setVisibility(View.GONE);
            }
        });

        // Pulses the button from scale 1.0 down to 0.85 and back over 1000ms, linearly and
        // forever. The set is stored so it can be cancelled.
        createLiveRoomIv.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animSet = new AnimatorSet();
                ValueAnimator sX = ObjectAnimator.ofFloat(createLiveRoomIv, "scaleX", 1.0F, 0.85f, 1.0F);
                ValueAnimator sY = ObjectAnimator.ofFloat(createLiveRoomIv, "scaleY", 1.0F, 0.85f, 1.0F);
                sX.setRepeatCount(ValueAnimator.INFINITE);
                sY.setRepeatCount(ValueAnimator.INFINITE);
                animSet.playTogether(sX, sY);
                animSet.setDuration(1000);
                animSet.setInterpolator(new LinearInterpolator());
                animSet.start();
                createLiveAnimSet = animSet;
            }
        });
    }

    @Override
    public void loadData() {
        parkBannerView.init();
        // Observed with the fragment as lifecycle owner. The first-load flag and the refresh
        // spinner are handled before the null check, so a null result still ends the refresh.
        foundViewModel.getParkHomeObservation().observe(this, new Observer<ParkHomeBean>() {
            @Override
            public void onChanged(ParkHomeBean bean) {
                isFirstLoadPark = false;
                smartLayout.finishRefresh();
                if (bean == null) {
                    return;
                }
                // For each non-null result, registers a step listener whose overrides only call
                // super, then requests the user's steps.
                HealthStepHelper.getInstance().addStepListener(new OnStepImpl(){
                    @Override
                    public void onSteps(int steps) {
                        super.onSteps(steps);
                    }

                    @Override
                    public void onUploadResult(boolean isSuccess) {
                        super.onUploadResult(isSuccess);
                    }
                }).getUserSteps(mContext);
            }
        });

        foundViewModel.getParkHomeLiveRankDataObservation().observe(this, new Observer<ParkHomeLiveRankBean>() {
            @Override
            public void onChanged(ParkHomeLiveRankBean bean) {
                if (bean == null) {
                    return;
                }
                // Builds four fixed cells with ids 1 to 4, replacing null or empty fields with an
                // empty string. The adapter always receives these four entries.
                listRankList.clear();
                listRankList.add(new ParkHomeLiveRankBean(1, "主播榜",TextUtils.isEmpty(bean.getAnchor())?"":bean.getAnchor()));
                listRankList.add(new ParkHomeLiveRankBean(2, "富豪榜",TextUtils.isEmpty(bean.getWealth())?"":bean.getWealth()));
                listRankList.add(new ParkHomeLiveRankBean(3, "新人榜",TextUtils.isEmpty(bean.getNewAnchor())?"":bean.getNewAnchor()));
                listRankList.add(new ParkHomeLiveRankBean(4, "活动中心",!TextUtils.isEmpty(bean.getNews())?bean.getNews():""));
                if (!listRankList.isEmpty()){
                    parkLiveRankAdapter.setDataList(listRankList);
                }
                // With no fans, both avatars are set to the default image, if both views exist.
                // With one fan, the left avatar gets the first URL and the right gets the default.
                // With two or more, left and right get the first two URLs and the rest are
                // ignored.
                List<String> fandomusers = bean.getFandomusers();
                if (fandomusers==null || fandomusers.isEmpty()){
                    if (pkLeftAvatarIv != null && pkRightAvatarIv != null) {
                        GlideMediaUtil.loadIcon(mContext, R.mipmap.icon_pk_fans_def, pkLeftAvatarIv);
                        GlideMediaUtil.loadIcon(mContext, R.mipmap.icon_pk_fans_def, pkRightAvatarIv);
                    }
                    return;
                }

                if (fandomusers.size()>=1){
                    fansRankOneAvatarUrl = fandomusers.get(0);
                    if (pkLeftAvatarIv != null){
                        GlideMediaUtil.loadIcon(mContext, fansRankOneAvatarUrl, R.mipmap.icon_pk_fans_def, pkLeftAvatarIv);
                    }
                    GlideMediaUtil.loadIcon(mContext, R.mipmap.icon_pk_fans_def, pkRightAvatarIv);
                }

                if (fandomusers.size()>=2){
                    fansRankTwoAvatarUrl = fandomusers.get(1);
                    if (pkRightAvatarIv != null){
                        GlideMediaUtil.loadIcon(mContext, fansRankTwoAvatarUrl, R.mipmap.icon_pk_fans_def, pkRightAvatarIv);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each case logs its own event first. Any id not listed does
        // nothing.
        switch (v.getId()) {
            case R.id.createKtvTv:
                MobAgentUtils.addAgent(mContext, "xqd_park_livehouse_floor_start");
                createKtvRoom();
                break;

            case R.id.wantLiveTv:
                MobAgentUtils.addAgent(mContext, "xqd_park_live_floor_start");
                LiveBaseUtil.toCreateLive(mContext, true);
                break;

            case R.id.moreKtvPlanALl:
                MobAgentUtils.addAgent(mContext, "xqd_park_livehouse_floor_more_text");
                // Both KTV "more" entries open the same screen and differ only in the event they
                // log.
                ARouter.getInstance().build("/app/MoreKtvActivity").navigation(requireContext());
                break;

            case R.id.moreKtvPlanBLl:
                MobAgentUtils.addAgent(mContext, "xqd_park_livehouse_floor_more_userhead");
                ARouter.getInstance().build("/app/MoreKtvActivity").navigation(requireContext());
                break;

            case R.id.moreLivePlanALl:
                MobAgentUtils.addAgent(mContext, "xqd_park_live_floor_more_text");
                // Both live "more" entries open the recommended-live screen, again differing only
                // in the logged event.
                ARouter.getInstance().build("/app/RecommendedLiveActivity").navigation(mContext);
                break;

            case R.id.moreLivePlanBLl:
                MobAgentUtils.addAgent(mContext, "xqd_park_live_floor_more_userhead");
                ARouter.getInstance().build("/app/RecommendedLiveActivity").navigation(mContext);
                break;
        }
    }

    /**
     * First the user-limit check, which returns early when it reports true, then a microphone
     * permission request. If granted, ktvLimitMember is called with 8; success opens the
     * create-room dialog, and failure code 20002 shows a dialog on the last activity with the
     * first message, while other codes do nothing. If denied, a dialog offers to open settings.
     */
    public void createKtvRoom() {
        if (UserLimitUtil.checkLimit(mContext)) {
            return;
        }
        PermissionRequest.requestPermissions((allGranted, rejectPermissions) -> {
            if (allGranted) {
                KTVRoomManager.getInstance().ktvLimitMember(mContext, 8, new IExecuteCallback() {
                    @Override
                    public void onSuccess(Constants.OperationType operationType) {
                        KtvRoomDialogUtils.showCreateRoomDialog(mContext);
                    }

                    @Override
                    public void onFailed(int resultCode, Constants.OperationType operationType, String... msgs) {
                        if (resultCode == 20002) {
                            ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), msgs[0]);
                        }
                    }
                });

            } else {
                // On cancel, the dialog closes and a toast reports the microphone failure. On
                // confirm, the app's system settings details page opens, started with request code
                // 666.
                MessageDialog messageDialog = new MessageDialog(mContext, R.layout.dialog_msg);
                messageDialog.setMsgTitle("");
                messageDialog.setMsgContent("不开启麦克风权限时，无法唱歌哦，请先开启权限吧");
                messageDialog.setRightBtnContent("开启权限");
                messageDialog.setLeftBtnContent("取消");
                messageDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        Toast.makeText(mContext, "打开麦克风失败", Toast.LENGTH_SHORT).show();
                    }
                });
                messageDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).
                                setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        startActivityForResult(localIntent, 666);
                    }
                });
                messageDialog.show();

            }
        }, mContext, Manifest.permission.RECORD_AUDIO);

    }

    /**
     * 获取列表数据需要的视频类型
     */
    public int getLiveSource(int position) {
        // Maps tab positions 0 to 3 to sources 1 to 4. Any other position, including the PK index
        // 4, falls back to LIVE_SOURCE_RECOMMENDED, though the PK page never calls this.
        switch (position) {
            case 0:
                return LIVE_SOURCE_RECOMMENDED;
            case 1:
                return LIVE_SOURCE_VIDEO;
            case 2:
                return LIVE_SOURCE_AUDIO;
            case 3:
                return LIVE_SOURCE_FOLLOW;
        }

        return LIVE_SOURCE_RECOMMENDED;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first park-home emission, both fetches are called directly, and again on each
        // resume until data arrives. After that, autoRefresh shows the spinner and runs the
        // refresh listener, which refetches and reloads the current page.
        if (!isFirstLoadPark) {
            smartLayout.autoRefresh();
        } else {
            foundViewModel.fetchParkHome(mContext);
            foundViewModel.fetchParkHomeLiveRank(mContext);
        }
        // The page event is recorded only when the A/B flag is on.
        if (ABTestUtils.isIsShowDramsTab()) MobAgentUtils.addPageAgent(mContext, "xqd_show_entertainment_stream", pageId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs entering the page; onStop logs leaving it.
        MobAgentUtils.addAgent(mContext, "xqd_page_park");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_park");
    }

    @Override
    public void onDestroyView() {
        // The pulse repeats forever, so it is cancelled before the view goes away. Clearing the
        // field means a recreated view stores a fresh animator.
        if (createLiveAnimSet != null) {
            createLiveAnimSet.cancel();
            createLiveAnimSet = null;
        }
        super.onDestroyView();
    }
}
