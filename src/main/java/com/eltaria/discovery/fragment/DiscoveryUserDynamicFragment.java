/*
 * Shows one user's posts inside a profile screen, on top of an info-flow base fragment that owns
 * the adapter, refresh layout, list and view model. Arguments from the newInstance overloads are
 * read in initParams. initViews sets up the empty state and the publish button, then builds an
 * optional list header after the base views exist. The header holds a profile block, a
 * recommended/latest switch, album and live-replay entries and ad-promotion controls. When
 * showInfo is set, pages come from getOtherUserInfoDiscoveryInfoData, which is passed a mark from
 * the previous response; otherwise loadMineDiscoveryInfo first asks for one item and a footer
 * offers the rest in pages of ten. loadUserInfo fills the header and then calls getAlbumList; for
 * other users it also arms a timed follow prompt that onResume shows and onPause cancels.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.RequestOptions;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.MineSpecialColumnBannerView;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.AdsDetailEntity;
import com.eltaria.discovery.entity.DiscoveryAlbumListEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.util.DynamicTimerFollowUtil;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.mine.activity.UserInfoMainDefaultActivity;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.FontUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * 个人中心-动态
 */
public class DiscoveryUserDynamicFragment extends DiscoveryInfoFlowAbsFragment {

    /**
     * Static, so the value written by the last newInstance overload that takes isHidePublish is
     * shared by every instance of this class; onDestroyView sets it back to false.
     */
    private static boolean mIsHidePublish;
    /**
     * Taken from the arguments and compared with the logged-in uid throughout to tell the own
     * profile from someone else's. Several paths pass the argument string to Integer.parseInt, so
     * it must be numeric there or a NumberFormatException is thrown.
     */
    private String userId;
    /**
     * Chooses the data path in fetchInfoFlowData, the page type, and whether the profile block in
     * the header is shown.
     */
    private boolean showInfo;
    private ImageView publishIv;
    private ConstraintLayout emptyLl,clInfo;
    private FrameLayout expressContainerFl;
    private UserInfoBean mUserInfoBean;
    private View adView;
    private TextView dynamicNumTv, dynamicTitleTv, minePublishTv;
    private ConstraintLayout dynamicTitleCL, minePublishCl, albumInfoCl;
    private TextView tvLiveReplay, albumTitleTv, albumMoreTv;
    private View viewReplay, headerView, footerView;
    private View publishTopView;
    private LinearLayout adRemindLl;
    private RelativeLayout adPublicityRl;
    private ImageView closeAd;
    private TextView moreDiscoveryNumberTv;
    private ConstraintLayout moreDiscoveryRootCl;
    DynamicTimerFollowUtil timerFollowUtil;
    private LinearLayout alreadyOpenAdTipLl;
    private TextView adStatsTv, checkedOpenAd;
    /**
     * Copied from getProfileAd in loadUserInfo.
     */
    private int userInfoAdStatus = 0;
    /**
     * The default of 2 matches the header selecting tab index 1 at start. showStickViewWhenShare
     * also checks this value.
     */
    private int discoveryType = 2;//1-推荐,2-最新
    /**
     * When greater than 0, it changes the page type to 118, adds a second analytics event when the
     * album is shown, and is handed to the banner view.
     */
    private int userInfo6100 = 0;
    private CommonNavigator commonNavigator;
    private MagicIndicator magicIndicator;
    private List<String> tagTitle;
    private MineSpecialColumnBannerView mineSpecialColumnBannerView;
    /**
     * Only the first non-showInfo fetch uses page size 1 with load-more off; it is cleared right
     * after that call.
     */
    private boolean isFirstLoad = true;
    private IslandViewModel landViewModel;
    /**
     * Only read by the island observer, which checks it for null before sending the join broadcast
     * and opening the island page.
     */
    private IslandBean mIslandBean;

    /**
     * Only userId is stored, so initParams falls back to showInfo false and userInfo6100 0.
     */
    public static DiscoveryUserDynamicFragment newInstance(final String userId) {
        final Bundle args = new Bundle();
        final DiscoveryUserDynamicFragment fragment = new DiscoveryUserDynamicFragment();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    public static DiscoveryUserDynamicFragment newInstance(final String userId, String nickname) {
        final Bundle args = new Bundle();
        final DiscoveryUserDynamicFragment fragment = new DiscoveryUserDynamicFragment();
        args.putString("userId", userId);
        args.putString("nickname", nickname);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isBigInfoSource is read in initViews and passed to the adapter's analytics setup when the
     * profile belongs to another user.
     */
    public static DiscoveryUserDynamicFragment newInstance(final String userId, String nickname, boolean showInfo, boolean isBigInfoSource) {
        final Bundle args = new Bundle();
        final DiscoveryUserDynamicFragment fragment = new DiscoveryUserDynamicFragment();
        args.putString("userId", userId);
        args.putString("nickname", nickname);
        args.putBoolean("showInfo", showInfo);
        args.putBoolean("isBigInfoSource", isBigInfoSource);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The userInfo6100 argument leads getDynamicPageType to return 118 instead of 115 when
     * showInfo is true.
     */
    public static DiscoveryUserDynamicFragment newInstance(final String userId, String nickname, boolean showInfo, int userInfo6100) {
        final Bundle args = new Bundle();
        final DiscoveryUserDynamicFragment fragment = new DiscoveryUserDynamicFragment();
        args.putString("userId", userId);
        args.putString("nickname", nickname);
        args.putBoolean("showInfo", showInfo);
        args.putInt("userInfo6100", userInfo6100);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isHidePublish goes into the static field rather than the Bundle, so it is not kept per
     * instance.
     */
    public static DiscoveryUserDynamicFragment newInstance(final String userId, boolean isHidePublish) {
        final Bundle args = new Bundle();
        final DiscoveryUserDynamicFragment fragment = new DiscoveryUserDynamicFragment();
        args.putString("userId", userId);
        fragment.setArguments(args);
        mIsHidePublish = isHidePublish;
        return fragment;
    }

    /**
     * Like the overload above, but also stores showInfo in the arguments.
     */
    public static DiscoveryUserDynamicFragment newInstance(final String userId, boolean isHidePublish, boolean showInfo) {
        final Bundle args = new Bundle();
        final DiscoveryUserDynamicFragment fragment = new DiscoveryUserDynamicFragment();
        args.putString("userId", userId);
        args.putBoolean("showInfo", showInfo);
        fragment.setArguments(args);
        mIsHidePublish = isHidePublish;
        return fragment;
    }

    @Override
    public boolean showStickViewWhenShare() {
        // Needs initParams to have run first, because userId is null before that and equals would
        // throw.
        return userId.equals(UserConfig.getInstance().getUid()) && discoveryType == 2;
    }

    @Override
    public boolean initParams() {
        // Keys left out by an overload fall back to false and 0, which selects the plain own-list
        // behaviour. getArguments is expected to be non-null, and every newInstance overload sets
        // it.
        showInfo = getArguments().getBoolean("showInfo", false);
        userId = getArguments().getString("userId");
        userInfo6100 = getArguments().getInt("userInfo6100", 0);
        return super.initParams();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_user_dynamic;
    }

    @Override
    public void initViews(View view) {
        // The view model is scoped to this fragment. The observer below uses the fragment as
        // lifecycle owner, so it only receives values while the fragment is active.
        landViewModel = new ViewModelProvider(this, new
                IslandViewModel.Factory(requireActivity().getApplication())).get(IslandViewModel.class);
        landViewModel.getNewJoinIslandObservable().observe(this, s -> {
            // Only the exact string "true" triggers the broadcast and navigation; any other value
            // is ignored.
            if (!TextUtils.isEmpty(s) && "true".equals(s)) {
                if (mIslandBean != null) {
                    //加入岛屿成功，发送广播
                    BroadcastManager.newBuilder(mContext, ".join.island").withString("ISLAND_ID", String.valueOf(mIslandBean.getGid())).sendBroadCast();
                    //跳转到岛屿主页
                    ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", String.valueOf(mIslandBean.getGid())).withInt("TAB_INDEX", 0).navigation(mContext);
                }
            }

        });
        initTTAd();
        emptyLl = view.findViewById(R.id.emptyLl);
        // Registered with the base class, which decides when the empty layout is shown.
        setEmptyView(emptyLl);
        // The own profile gets a publish prompt and button. Another user's profile gets the
        // nickname argument in the text and the button is hidden.
        if (UserConfig.getInstance().getUid().equals(userId)) {
            ((TextView) view.findViewById(R.id.emptyDescTv)).setText("您还没有发布过动态，说说今天的心情吧~");
            ((TextView) view.findViewById(R.id.emptyBtn)).setText("发布");
            ((TextView) view.findViewById(R.id.emptyBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiscoveryPublishActivity.startSelfForDynamic(mContext, null);
                }
            });
        } else {
            String nickName = getArguments().getString("nickname");
            ((TextView) view.findViewById(R.id.emptyDescTv)).setText(nickName + "还没有发布过动态~");
            ((TextView) view.findViewById(R.id.emptyBtn)).setVisibility(View.GONE);
        }
        dynamicTitleCL = view.findViewById(R.id.dynamicTitleCL);
        publishIv = view.findViewById(R.id.publishIv);
        adView = view.findViewById(R.id.adView);
        expressContainerFl = view.findViewById(R.id.expressContainerFl);
        adRemindLl = view.findViewById(R.id.adRemindLl);
        publishIv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_release", new Pair<>("pagename", "个人中心"));
            DiscoveryPublishActivity.startSelfForDynamic(mContext, null);
        });
        // discoveryDynamicAdapter and refreshLayout are first used after this call, so the base
        // class must have set them up inside it.
        super.initViews(view);
        if (!userId.equals(UserConfig.getInstance().getUid())) {
            if (getArguments() != null) {
                discoveryDynamicAdapter.saveMobUserInfo(userId, getArguments().getBoolean("isBigInfoSource", false));
            }
        }
        // 个人中心页下拉直接关闭
        refreshLayout.setEnableRefresh(false);
        // Must come after super.initViews, because it adds a header to the adapter created there.
        refreshHeaderView();
    }

    @Override
    public int getDynamicPageType() {
        // showInfo with userInfo6100 > 0 gives 118, showInfo alone gives 115, and anything else
        // gives TYPE_USER_DYNAMIC. handlerDataResult compares against TYPE_USER_DYNAMIC to decide
        // whether to add the publish row.
        if (showInfo) {
            if (userInfo6100 > 0) {
                return 118;
            }
            return 115;
        }
        return DiscoveryDynamicAdapter.TYPE_USER_DYNAMIC;
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    /**
     * 个人中心动态列表的请求类型
     */
    @Override
    public int getRequestType() {
        // Sent as the "type" parameter in loadMineDiscoveryInfo.
        return 6;
    }


    public void refreshHeaderView() {
        // Makes the call idempotent, so the header is inflated and added to the adapter at most
        // once.
        if (headerView != null) {
            return;
        }
        // The own list without showInfo gets no header. Header fields such as adPublicityRl and
        // dynamicTitleTv then stay null, which is why fetchAdsDetail and hasDynamicData check them
        // for null.
        if (!showInfo && UserConfig.getInstance().getUid().equals(userId)) {
            return;
        }
        // Inflated against rvInfoFlow for its layout params but not attached; the adapter adds it
        // as a header instead.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_discovery_user_header,
            rvInfoFlow, false);
        discoveryDynamicAdapter.addHeaderView(headerView);
        // Replaces the reference found in the fragment layout with the copy inside the header.
        dynamicTitleCL = headerView.findViewById(R.id.dynamicTitleCL);
        dynamicTitleCL.setVisibility(View.VISIBLE);
        adPublicityRl = headerView.findViewById(R.id.adPublicityRl);
        closeAd = headerView.findViewById(R.id.closeAd);
        //免费广告
        adPublicityRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is told the current home-page ad status through the openStatus query
                // value.
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/feedAdvertisement?"
                    + "openStatus=" + UserConfig.getInstance().getHomePageAdStatus());
            }
        });
        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through a confirmation dialog; that dialog's cancel button is what
                // hides the promotion and remembers the choice.
                showOpenAdTipDialog();
            }
        });

        alreadyOpenAdTipLl = headerView.findViewById(R.id.alreadyOpenAdTipLl);
        alreadyOpenAdTipLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到开通广告页面
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/feedAdvertisement?"
                    + "openStatus=1");
            }
        });

        adStatsTv = headerView.findViewById(R.id.adStatsTv);
        checkedOpenAd = headerView.findViewById(R.id.checkedOpenAd);
        clInfo = headerView.findViewById(R.id.clInfo);
        // The header can exist without showInfo (another user's own list), and in that case the
        // profile block stays hidden.
        clInfo.setVisibility(showInfo ? View.VISIBLE : View.GONE);
        tvLiveReplay = headerView.findViewById(R.id.tvLiveReplay);
        dynamicNumTv = headerView.findViewById(R.id.dynamicNumTv);
        tvLiveReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_mc_morelive", new Pair<>("uid", userId));
                // The analytics event is logged before this check, so taps made before
                // loadUserInfo succeeds are counted but do not navigate.
                if (mUserInfoBean == null) return;
                ARouter.getInstance().build("/app/LiveListActivity")
                    .withString("columnUrl", TextUtils.isEmpty(mUserInfoBean.getCourseUrl()) ? "" : mUserInfoBean.getCourseUrl())
                    .withString("uId", String.valueOf(mUserInfoBean.getUid()))
                    .withString("avatar", mUserInfoBean.getAvatar()).navigation(mContext);
            }
        });
        viewReplay = headerView.findViewById(R.id.viewLiveReplay);
        albumTitleTv = headerView.findViewById(R.id.albumTitleTv);
        albumMoreTv = headerView.findViewById(R.id.albumMoreTv);
        albumInfoCl = headerView.findViewById(R.id.albumInfoCl);
        mineSpecialColumnBannerView = headerView.findViewById(R.id.mineSpecialColumnBannerView);
        albumMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUserInfoBean == null) return;
                MobAgentUtils.addAgent(mContext, "xqd_profile_allcolumn", new Pair<>("uid", String.valueOf(mUserInfoBean.getUid())));
                MobAgentUtils.addAgent(mContext, "xqd_mine_profile_portfolio_check");
                ARouter.getInstance().build("/app/DiscoveryAlbumScanActivity")
                    .withString("uid", mUserInfoBean.getUid() + "")
                    .withString("nickName", mUserInfoBean.getNickname())
                    .navigation(mContext);
            }
        });
        dynamicTitleTv = headerView.findViewById(R.id.dynamicTitleTv);
        // Null-checked because the header layout may lack these views.
        if (dynamicTitleTv != null) {
            dynamicTitleTv.setTextSize(FontUtil.getFontSize(3));
        }
        if (dynamicNumTv != null) {
            dynamicNumTv.setTextSize(FontUtil.getFontSize(3));
        }
        // The order matters: position 0 is recommended and sets discoveryType 1, position 1 is
        // latest and sets discoveryType 2.
        tagTitle = new ArrayList<>();
        tagTitle.add("推荐");
        tagTitle.add("最新");
        magicIndicator = headerView.findViewById(R.id.magicIndicator);
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);//设置自适应
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Fixed at 2 to match tagTitle.
                return 2;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The pill-shaped indicator is 32sp tall minus 1dp at top and bottom. For example,
                // with scaledDensity 3 and density 3, textSize is 96px and roundRadius is 3px,
                // giving a height of 90px, a corner radius of 45px and a y offset of 3px.
                float textSize = mContext.getResources().getDisplayMetrics().scaledDensity * 32;
                float roundRadius = UIUtil.dip2px(context, 1.0);
                float indicatorHeight = textSize - roundRadius * 2;
                indicator.setLineHeight(indicatorHeight);
                indicator.setRoundRadius(indicatorHeight / 2);
                indicator.setYOffset(roundRadius);
                indicator.setColors(Color.parseColor("#FF7011"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(tagTitle.get(position));
                // The title is drawn orange, and the part covered by the orange indicator is
                // clipped to white.
                clipPagerTitleView.setTextColor(Color.parseColor("#FF7011"));
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No ViewPager is attached, so the indicator is moved by hand: select the
                        // page, then report a scroll with zero offset so the line settles under
                        // the tapped title.
                        magicIndicator.onPageSelected(position);
                        magicIndicator.onPageScrolled(position, 0, 0);
                        // Each tab resets paging to page 1, sets discoveryType, and requests with
                        // an empty mark. Unlike fetchInfoFlowData, it passes true as the last
                        // argument.
                        if (position == 0) {
                            currentPage = 1;
                            int uid = Integer.parseInt(getArguments().getString("userId"));
                            discoveryType = 1;
                            MobAgentUtils.addAgent(mContext, "xqd_mine_profile_content_recommend");
                            viewModel.getOtherUserInfoDiscoveryInfoData(mContext, uid, currentPage, discoveryType, "", true);
                        } else {
                            currentPage = 1;
                            int uid = Integer.parseInt(getArguments().getString("userId"));
                            discoveryType = 2;
                            MobAgentUtils.addAgent(mContext, "xqd_mine_profile_content_new");
                            viewModel.getOtherUserInfoDiscoveryInfoData(mContext, uid, currentPage, discoveryType, "", true);
                        }
                    }
                });
                return clipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Starts on index 1 (latest) so the selection matches the default discoveryType of 2.
        magicIndicator.onPageSelected(1);

        // Called only from here, after the header views exist, because its success callback writes
        // to them.
        loadUserInfo();
    }


    @Override
    public void fetchInfoFlowData(boolean showLoading) {

        if (showInfo) {
            int uid = Integer.parseInt(getArguments().getString("userId"));
            // Clearing the stored response on page 1 makes the request send an empty mark. For
            // example, page 1 is sent with "", and page 2 is sent with the mark from page 1's
            // DiscoveryMainEntity.
            if (currentPage == 1) {
                discoveryMainEntity = null;
            }
            viewModel.getOtherUserInfoDiscoveryInfoData(mContext, uid, currentPage, discoveryType,
                discoveryMainEntity != null ? discoveryMainEntity.mark : "", false);
        } else {
            // The first own-list fetch asks for page currentPage with size 1 and load-more off.
            // Every later call asks for size 10 with load-more on.
            if (isFirstLoad) {
                loadMineDiscoveryInfo(false, currentPage, 1);
                isFirstLoad = false;
            } else {
                loadMineDiscoveryInfo(true, currentPage, 10);
            }
        }

    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> data) {
        super.handlerDataResult(data);
        // Added once, only for the non-showInfo list, and load-more stays off until the footer is
        // tapped. The count comes from stored preferences; if nothing is stored, it defaults to 0
        // and reads "更多0条".
        if (footerView == null && !showInfo) {
            footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_discovery_user_footer, rvInfoFlow, false);
            moreDiscoveryNumberTv = footerView.findViewById(R.id.moreDiscoveryNumberTv);
            moreDiscoveryRootCl = footerView.findViewById(R.id.moreDiscoveryRootCl);
            int worksNum = SpManager.getUserInstance().getInt(SpContants.MINE_WORKS_NUM_V6700, 0);
            discoveryDynamicAdapter.addFooterView(footerView);
            moreDiscoveryNumberTv.setText(String.format("更多%d条", worksNum));
            refreshLayout.setEnableLoadMore(false);
            moreDiscoveryRootCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_content_more");
                    refreshLayout.setEnableLoadMore(true);
                    // The tap switches to normal paging: page 1, size 10, load-more on.
                    currentPage = 1;
                    loadMineDiscoveryInfo(true, currentPage, 10);
                    if (rvInfoFlow != null) {
                        // Removal is posted to the list's message queue, so it runs after the
                        // current click dispatch instead of during it.
                        rvInfoFlow.post(new Runnable() {
                            @Override
                            public void run() {
                                discoveryDynamicAdapter.removeFooterView();
                            }
                        });
                    } else {
                        discoveryDynamicAdapter.removeFooterView();
                    }
                }
            });
        }
        // Uses the same header layout but shows only the publish row. It is added once, and only
        // for the TYPE_USER_DYNAMIC page type.
        if (publishTopView == null && getDynamicPageType() == DiscoveryDynamicAdapter.TYPE_USER_DYNAMIC) {
            publishTopView = LayoutInflater.from(mContext).inflate(R.layout.layout_discovery_user_header, rvInfoFlow, false);
            discoveryDynamicAdapter.addHeaderView(publishTopView);
            minePublishCl = publishTopView.findViewById(R.id.minePublishCl);
            minePublishTv = publishTopView.findViewById(R.id.minePublishTv);
            minePublishCl.setVisibility(View.VISIBLE);
            minePublishTv.setOnClickListener(v -> {
                DiscoveryPublishActivity.startSelfForDynamic(mContext, null);
            });
        }
    }

    @Override
    public void handlerDataResult(DiscoveryMainEntity data) {
        super.handlerDataResult(data);
        // Kept so the next showInfo page request can send its mark.
        discoveryMainEntity = data;
    }

    /**
     * Null means the next showInfo request is for the first page and sends an empty mark.
     */
    private DiscoveryMainEntity discoveryMainEntity;

    @Override
    public void handlerEmptyView(boolean isEmpty) {
        super.handlerEmptyView(isEmpty);
    }

    @Override
    public void hasDynamicData(boolean hasData) {
        super.hasDynamicData(hasData);
        if (dynamicTitleTv != null) {
            // dynamicTitleTv only exists when the header was built.
            dynamicTitleTv.setVisibility(hasData ? View.VISIBLE : View.GONE);
        }
    }

    public void loadMineDiscoveryInfo(boolean isLoadMore, int currentPage, int pageSize) {
        // Load-more is switched per request: the single-item first load turns it off, and the
        // paged loads turn it on.
        refreshLayout.setEnableLoadMore(isLoadMore);
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("type", getRequestType());
        params.put("workType", 0);
        params.put("groupId", "");
        params.put("userId", getArguments().getString("userId"));
        params.put("size", pageSize);
        // mark is always 1 here, unlike the showInfo path, which forwards the server's mark.
        params.put("mark", 1);
        viewModel.getDiscoveryInfo(mContext, params);
    }

    /**
     * Lets loadUserInfo show the follow prompt at once only if the fragment is resumed; otherwise
     * onResume shows it later.
     */
    boolean isResume;

    @Override
    public void onResume() {
        super.onResume();
        // The ad status is fetched on every resume, but only on the user's own profile.
        if (userId.equals(UserConfig.getInstance().getUid())) {
            fetchAdsDetail();
        }
        isResume = true;
        if (timerFollowUtil != null) {
            timerFollowUtil.showDialog(2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        if (rvInfoFlow != null) {
            rvInfoFlow.stopScroll();
        }
        // The timer is cancelled through a static method, not through this fragment's
        // timerFollowUtil.
        DynamicTimerFollowUtil.cancleTimer();
    }

    /**
     * 列表为空时刷新数据
     */
    public void refreshData() {
        // Fetches only when the adapter exists and its list is null or empty, so a filled list is
        // left alone.
        if (discoveryDynamicAdapter != null && (discoveryDynamicAdapter.getDataList() == null || discoveryDynamicAdapter.getDataList().isEmpty())) {
            fetchInfoFlowData(false);
        }
    }

    private void getAlbumList() {
        // Requests the first page of 20 albums. The "全部" label later shows how many items this
        // single request returned.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
            .fetchAlbumBannerList(1, 20, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new JsonConsumer<DiscoveryAlbumListEntity>(mContext) {
                @Override
                public void onSuccess(DiscoveryAlbumListEntity bean) throws Exception {
                    // The progress dialog is cancelled on both the success and error paths.
                    ProgressDialog.cancel();
                    if (bean != null && bean.list != null && bean.list.size() > 0) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_profile_portfolio_exposure");
                        albumInfoCl.setVisibility(View.VISIBLE);
                        if (userInfo6100 > 0) {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_profile_portfolio_exposure_b");
                        }
                        if (UserConfig.getInstance().getUid().equals(userId)) {
                            albumTitleTv.setText("我的专栏");
                        } else {
                            // mUserInfoBean is set in loadUserInfo before getAlbumList is called,
                            // so it is non-null here.
                            albumTitleTv.setText(mUserInfoBean.getGenderHe() + "的专栏");
                        }

                        albumMoreTv.setText("全部 " + bean.list.size());
                    } else {
                        albumInfoCl.setVisibility(View.GONE);
                    }
                }
            }, new ThrowableConsumer(mContext) {
                @Override
                public boolean onErrorAll(int code, String msg) throws Exception {
                    ProgressDialog.cancel();
                    // A positive code shows the server message and returns true as handled. Any
                    // other code returns false and is left to ThrowableConsumer.
                    if (code > 0) {
                        AppToast.showShortText(mContext, msg);
                        return true;
                    }
                    return false;
                }
            });
    }

    /**
     * 获取广告详情，更新广告入口的显示状态
     */
    public void fetchAdsDetail() {
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchAdsDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new JsonConsumer<AdsDetailEntity>(mContext) {
                @Override
                public void onSuccess(AdsDetailEntity adsDetailEntity) throws Exception {
                    // adPublicityRl is null when no header was built, as on the own list without
                    // showInfo.
                    if (adsDetailEntity == null || adPublicityRl == null) {
                        return;
                    }
                    // isStop 1 leaves the current visibility as it is.
                    if (adsDetailEntity.isStop == 1) {  //关闭
                        return;
                    } else {
                        // profileAd 1 swaps the promotion for the opened-ad tip with HTML content.
                        // Otherwise the promotion shows unless the user dismissed it earlier
                        // through the dialog.
                        if (adsDetailEntity.profileAd == 1) {  //打开
                            adPublicityRl.setVisibility(View.GONE);
                            alreadyOpenAdTipLl.setVisibility(View.VISIBLE);
                            adStatsTv.setText(Html.fromHtml(adsDetailEntity.content));
                        } else {                  //未打开
                            if (SpManager.getUserInstance().getBoolean(SpContants.MINE_HOME_PAGE_OPEN_AD_CLICK_CLOSE)) {
                                adPublicityRl.setVisibility(View.GONE);
                            } else {
                                adPublicityRl.setVisibility(View.VISIBLE);
                            }
                            alreadyOpenAdTipLl.setVisibility(View.GONE);
                        }
                    }
                }
            }, new ThrowableConsumer(mContext) {
                @Override
                public boolean onErrorAll(int code, String msg) throws Exception {
                    if (code > 0) {
                        AppToast.showShortText(mContext, msg);
                        return true;
                    }
                    return false;
                }
            });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the shared static flag when the view goes away.
        mIsHidePublish = false;
    }

    public void loadUserInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserInfo(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                @Override
                public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                    mUserInfoBean = userInfoBean;
                    // Gender 1 gives 他, 2 gives 她, and 0 or any other value keeps TA.
                    if (UserConfig.getInstance().getUid().equals(userId)) {
                        dynamicTitleTv.setText("我的动态");
                    } else {
                        String title = "TA的动态";
                        if (userInfoBean.getGender() == 0) {
                            title = "TA的动态";
                        } else if (userInfoBean.getGender() == 1) {
                            title = "他的动态";
                        } else if (userInfoBean.getGender() == 2) {
                            title = "她的动态";
                        }
                        dynamicTitleTv.setText(title);
                    }
                    // Shows the works count in brackets; for example, 12 becomes "(12)".
                    dynamicNumTv.setText(String.format("(%d)", userInfoBean.getWorks()));

                    mineSpecialColumnBannerView.init(userInfoBean, userInfo6100);
                    userInfoAdStatus = userInfoBean.getProfileAd();
                    tvLiveReplay.setVisibility(userInfoBean.getLiveNum() > 0 ? View.VISIBLE : View.GONE);
                    viewReplay.setVisibility(userInfoBean.getLiveNum() > 0 ? View.VISIBLE : View.GONE);
                    tvLiveReplay.setText("直播回放");
                    // Called after mUserInfoBean is set, because the album callback reads its
                    // gender text.
                    getAlbumList();
                    // The timed follow prompt is set up only when viewing someone else's profile.
                    if (!UserConfig.getInstance().getUid().equals(userId)) {
                        timerFollowUtil = new DynamicTimerFollowUtil().with(mContext).
                            setUserInfo(userInfoBean).setListener(new DynamicTimerFollowUtil.TimerFollowListener() {
                                @Override
                                public void onFollow(String userId) {
                                    // Following reuses the host activity's follow button, and only
                                    // when the host is UserInfoMainDefaultActivity and that button
                                    // is showing; the list data is then refreshed for this user.
                                    if (getActivity() != null && getActivity() instanceof UserInfoMainDefaultActivity && ((UserInfoMainDefaultActivity) getActivity()).followBtn != null && ((UserInfoMainDefaultActivity) getActivity()).followBtn.isShown()) {
                                        ((UserInfoMainDefaultActivity) getActivity()).followBtn.performClick();
                                        refreshDataWhenFollow(userId, true, 1);
                                    }
                                }
                            });
                        // If user info arrives while the fragment is paused, onResume shows the
                        // prompt instead.
                        if (isResume) {
                            timerFollowUtil.showDialog(2);
                        }
                    }
                }
            }, new ThrowableConsumer(mContext) {
                @Override
                public boolean onErrorAll(int code, String msg) throws Exception {
                    if (code > 0) {
                        AppToast.showShortText(mContext, msg);
                        return true;
                    }
                    return false;
                }
            });
    }


    public void showOpenAdTipDialog() {
        // The dialog cannot be cancelled and ignores outside touches, so cancelRl is the only way
        // shown here to close it.
        ADialog.newBuilder()
            .width(0.9f)
            .cancelable(false)
            .outsideTouchable(false)
            .gravity(Gravity.CENTER)
            .layoutId(R.layout.dialog_open_ad_tip)
            .viewFetcher(new OnViewFetcher() {
                @Override
                public void onFetcher(View view, DismissController controller) {
                    //开启广告教程动图
                    ImageView demoIv = view.findViewById(R.id.demoIv);
                    // Loads the tutorial drawable as an animated GIF, fitted to the centre of the
                    // image view.
                    Glide.with(mContext)
                        .asGif()
                        .load(R.drawable.home_free_ad_tutorial)
                        .apply(new RequestOptions().fitCenter())
                        .into(demoIv);
                }
            })
            .viewOnClickDismissListener(R.id.cancelRl, (dialogView, clickedView) -> {
                // The dismissal is persisted so fetchAdsDetail keeps the promotion hidden on later
                // resumes, and the view is hidden at once.
                SpManager.getUserInstance().putBoolean(SpContants.MINE_HOME_PAGE_OPEN_AD_CLICK_CLOSE, true);
                adPublicityRl.setVisibility(View.GONE);
            })
            .show();
    }
}
