/*
 * Drives a scrolling home screen that combines the signed-in user's profile header, a sign-in
 * entry, four ranking shortcuts, a fixed function grid, today's hot items, live and karaoke
 * summaries, gift and game tiles, an extension list, a step-count health panel and a nested
 * recommendation feed. Data flows in one direction: loadData, pull-to-refresh and onResume ask the
 * activity-scoped FoundViewModel for data, and three LiveData observers registered in initViews
 * write the results into the views. The step panel depends on an asynchronous permission check,
 * and a broadcast receiver feeds step syncs and account-binding codes back in. Almost every tap
 * goes through a single onClick switch that logs an analytics event and then opens a route or an
 * H5 page.
 */
package com.eltaria.found;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.media.widget.MarqueeTextView;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.bean.NewSignBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.widget.FoundActivityBannerView;
import com.eltaria.found.adapter.FoundExtensionActivityAdapter;
import com.eltaria.found.adapter.FoundFunctionAdapter;
import com.eltaria.found.adapter.FoundTopLiveOrKtvAdapter;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.found.entity.FoundHomeBean;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.login.util.WXUtil;
import com.eltaria.mine.entity.HomeFoundTopBean;
import com.eltaria.motion.HealthStepHelper;
import com.eltaria.motion.step.HuaweiStepParser;
import com.eltaria.motion.step.OnStepImpl;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.ToolsUtils;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.NoScrollRecycleView;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.round.FixRoundImageView;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click handler for most of its child views and as the AppBarLayout offset listener.
 * The offset listener is registered in onResume, and the offset it receives decides whether the
 * host activity shows its back-to-top button.
 */
public class FoundHomeFragment extends BaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Collapsing header. onOffsetChanged reads its scroll offset, and scrollToTop resets its
     * behavior to bring it back to full expansion.
     */
    private AppBarLayout appBarLayout;
    /**
     * Pull-to-refresh container. A refresh re-requests user info, home data and highlights.
     * Load-more and later home-data refreshes are handed on to the nested recommendation fragment,
     * which receives this layout as an argument.
     */
    private SmartRefreshLayout smartLayout;
    private UserHeaderView headIv;
    private VipNickTextView nickNameTv;
    private ImageView gradeIv;
    private TextView goldSizeTv, rechargeGoldTv;
    private TextView renewalVipTv, openVipTv, foundUpgrade, vipDurationTv;
    /**
     * Sign-in entry icon. Tapping it marks today's tip as seen and starts getSign.
     */
    private ImageView ivSign;
    /**
     * Pulsing tip bubble next to the sign-in icon. playSignTipsAnim animates it and hides it when
     * the animation ends.
     */
    private ImageView signTipsIv;
    private FoundActivityBannerView foundActivityInfoBannerView;
    private NoScrollRecycleView foundNavigateRv;

    private ConstraintLayout charmRankCl, groupRankCl, wealthRankCl, contributeRankCl, foundHomeVipCl;
    private UserHeaderView charmRankAvatar, groupRankAvatar, wealthRankAvatar, contributeRankAvatar;
    /**
     * 热点
     */
    private LinearLayout foundHotSpotLayout;
    private ConstraintLayout hotSpotCl;
    private FixRoundImageView hotSpotOneIv, hotSpotTwoIv, hotSpotThreeIv;
    private TextView hotSpotTitleOneTv, hotSpotTitleTwoTv, hotSpotTitleThreeTv;
    private TextView hotSpotTagOneTv, hotSpotTagTwoTv, hotSpotTagThreeTv;
    /**
     * 今日热点
     */
    private ConstraintLayout toDayHotOneCl, toDayHotTwoCl, toDayHotThreeCl;
    /**
     * 直播和ktv
     */
    private RecyclerView liveOrKtvRv;
    /**
     * Adapter for the horizontal live/KTV strip. It is created and attached in initViews.
     */
    private FoundTopLiveOrKtvAdapter foundTopLiveOrKtvAdapter;
    /**
     * 直播
     */
    private ConstraintLayout homeTopLiveCl;
    private ImageLayout liveUserIl;
    private TextView audienceNumberTv;

    /**
     * K歌
     */
    private ConstraintLayout homeTopKtvCl;
    private MarqueeTextView ktvMicInfoTv;
    private ImageView ktvLogoIv;
    /**
     * 功能
     */
    private FoundFunctionAdapter foundFunctionAdapter;
    private RoundRectImageView giftOneIv, giftTwoIv, gameActivitiesIv;
    /**
     * 活动
     */
    private TextView moreExtensionTv;
    private ConstraintLayout extensionCl;
    private RecyclerView extensionRv;
    private FoundExtensionActivityAdapter foundExtensionActivityAdapter;
    private ImageView morningSignIvl;

    private FrameLayout homeFl;
    private HomeFlowFragment homeFlowFragment;

    /**
     * Obtained from the activity's ViewModelProvider, so its LiveData and any cached results are
     * shared with other fragments of the same activity.
     */
    private FoundViewModel foundViewModel;

    /**
     * Last non-null user info delivered by the observer. Null values from the observable never
     * overwrite it.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Last non-null top-section data. The broadcast receiver reads it to compare step counts, and
     * the game tile click reads it for its jump URL, so both must cope with null before the first
     * result.
     */
    private HomeFoundTopBean homeFoundTopBean;

    private FoundActivityBannerView foundSchoolBannerView;

    private IslandViewModel viewModel;

    /**
     * Starts as an empty instance. getSign replaces it with a dialog built from the fetched sign
     * list each time the sign entry is tapped.
     */
    private UserSignDialog userSignDialog;
    /**
     * Latest vertical offset reported by the AppBarLayout. It is 0 when the header is fully
     * expanded and grows more negative as the header collapses.
     */
    private int scrollOffset = 0;

    private ConstraintLayout unauthorizedCl;
    private TextView empowerTv;

    private ConstraintLayout stepInfoCl;
    private TextView stepsTv;
    private TextView toDayStepTv;
    private ConstraintLayout stepRewardCl;
    private TextView stepGoldNumTv;

    private LinearLayout walkTabLl;
    private LinearLayout sleepTabLl;
    private LinearLayout healthSignTabLl;
    private LinearLayout waterTabLl;
    private LinearLayout morningTabLl;

    private TextView unpaidTv;

    private ImageView syncWxStepIv;
    private ImageView homeHealthRankIv;

    private TextView textTv;
    /**
     * Null until the first successful home-data result. That null check doubles as the flag that
     * decides whether a refresh re-requests home data and whether a result adds the fragment or
     * refreshes it.
     */
    private HomeRecommendFlowFragment homeRecommendFlowFragment;
    /**
     * Health data from the last top-section result. The authorization tap paths use it to fill the
     * step panel once permission is granted; while it is still null they only switch the panels.
     */
    private HomeFoundTopBean.HealthBean healthBean;
    /**
     * Infinite float animation of the step reward badge. Only one is kept at a time; it is
     * cancelled when the step view is rebuilt and when the view is destroyed.
     */
    private ObjectAnimator stepRewardAnim;

    /**
     * Returns at most the first four entries, copied into a new list. For example, 6 avatars give
     * 4, 3 give all 3, and an empty list gives an empty list.
     */
    private List<String> getHeaders(List<String> list) {
        List<String> temp = new ArrayList<>();
        if (list.size() > 0 && list.size() > 4) {
            for (int i = 0; i < 4; i++) {
                temp.add(list.get(i));
            }
        } else if (list.size() > 0 && list.size() <= 4) {
            temp.addAll(list);
        }
        return temp;
    }

    /**
     * This shows a blocking progress dialog, fetches the sign list on the io scheduler and opens
     * the sign dialog on the main thread. The progress dialog is cancelled in onSuccess or when
     * the request fails.
     */
    private void getSign() {
        ProgressDialog.show(requireActivity(), true, "数据加载中");
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .getSignList(0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<NewSignBean>(requireContext()) {
                    @Override
                    public void onSuccess(NewSignBean entity) throws Exception {
                        super.onSuccess(entity);
                        ProgressDialog.cancel();
                        // A fresh dialog is built from each response, so the sign state shown is
                        // never older than this request.
                        userSignDialog = UserSignDialog.Companion.newInstance(entity, "广场");
                        // The sign-entrance event is logged only after the list has loaded
                        // successfully, not on the tap itself.
                        MobAgentUtils.addAgent(mContext, "xqd_homepage_signinentrance");
                        userSignDialog.show(getChildFragmentManager(), "sign");
                    }
                }, new ThrowableConsumer(requireContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Cancels the progress dialog first, then defers to the base handler so
                        // its normal handling of the error code and message still runs.
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Creates the fragment with an empty arguments bundle. No parameters are passed in.
     */
    public static FoundHomeFragment newInstance() {
        Bundle args = new Bundle();
        FoundHomeFragment fragment = new FoundHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the tip bubble and pulses it. The animation is set up inside post so that it runs
     * after layout, when getWidth returns the measured width used as the pivot.
     */
    private void playSignTipsAnim() {
        signTipsIv.setVisibility(View.VISIBLE);
        signTipsIv.post(new Runnable() {
            @Override
            public void run() {
                // A pivot at the top-right corner makes the bubble shrink toward that corner
                // rather than toward its centre.
                signTipsIv.setPivotX(signTipsIv.getWidth());
                signTipsIv.setPivotY(0);
                ObjectAnimator anim = ObjectAnimator.ofFloat(
                        signTipsIv, "scaleY", 1f, 0.8f, 1f);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(
                        signTipsIv, "scaleX", 1f, 0.8F, 1f);
                // A repeat count of 5 means each scale animation runs 6 times in total. With the
                // 2000 ms set below, the pulse lasts about 12 seconds.
                anim2.setRepeatCount(5);
                anim.setRepeatCount(5);
                AnimatorSet animatorSet = new AnimatorSet();  //组合动画
                animatorSet.playTogether(anim2, anim); //设置动画
                // AnimatorSet.setDuration overrides the duration of each child animator, so 2000
                // ms applies to every single cycle, not to the whole set.
                animatorSet.setDuration(2000);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs when the set finishes and also after a cancel, because Android
                        // calls onAnimationEnd after onAnimationCancel. It hides the bubble and
                        // stores 1 under the current date plus "_sign_tips".
                        signTipsIv.setVisibility(View.GONE);
                        SpManager.getUserInstance().putInt(DateUtil.getCurrentDate() + "_sign_tips", 1);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet.start();
            }
        });
    }

    /**
     * Only acts when hosted by MainActivity. The button shows when the header is fully collapsed,
     * that is when the absolute offset reaches the total scroll range. For example, with a range
     * of 600, an offset of -600 shows the button and -300 hides it.
     */
    private void refreshScrollTopView() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (Math.abs(scrollOffset) >= appBarLayout.getTotalScrollRange()) {
                ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                    @Override
                    public void onBackTop() {
                        super.onBackTop();
                        scrollToTop();
                    }
                }, 2);
            } else {
                ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the authorization code to the account-binding call. On success it stores ISBANDWECHAT
     * as 1, which sends later taps on the sync icon straight to the mini program instead of the
     * bind prompt, and then shows the success dialog. No error consumer is passed here.
     */
    private void wxLoginBusiness(String code) {
        UserConfig.bindWechat(mContext, code, new JsonConsumer<ChangeAccountMainEntity>(mContext) {
            @Override
            public void onSuccess(ChangeAccountMainEntity entity) throws Exception {
                super.onSuccess(entity);
                UserConfig.getInstance().setInt("ISBANDWECHAT", 1);
                DialogManage.getInstance().syncStepBindWxSuccessDialog(mContext);
            }
        });
    }

    /**
     * Fills the function grid with eight fixed entries, in the order they are added here; the
     * first constructor number does not decide their position. With the four-column grid set in
     * initViews this gives two rows. Each entry carries an icon resource and a route or H5 address
     * used when it is tapped.
     */
    public void addLocalMenuData() {
        List<FoundHomeBean.CategoryBean> categoryBeans = new ArrayList<>();
        categoryBeans.add(new FoundHomeBean.CategoryBean(5, "精彩直播", R.mipmap.icon_home_menu_05, "xqd://live/list"));
        categoryBeans.add(new FoundHomeBean.CategoryBean(6, "在线唱歌", R.mipmap.icon_home_menu_06, "xqd://livehouse/list"));
        categoryBeans.add(new FoundHomeBean.CategoryBean(1, "热点活动", R.mipmap.icon_home_menu_01, "xqd://online/list"));
        categoryBeans.add(new FoundHomeBean.CategoryBean(7, "群组热聊", R.mipmap.icon_home_menu_07, "xqd://group/list"));
        categoryBeans.add(new FoundHomeBean.CategoryBean(2, "兴趣学习", R.mipmap.icon_home_menu_02, "xqd://group/category/6"));
        categoryBeans.add(new FoundHomeBean.CategoryBean(3, "换礼品", R.mipmap.icon_home_menu_03, NetContants.getH5URL() + "/album/pages/shop/gatecory"));
        categoryBeans.add(new FoundHomeBean.CategoryBean(8, "赚金币", R.mipmap.icon_home_menu_08, "xqd://mylevel"));
        categoryBeans.add(new FoundHomeBean.CategoryBean(4, "VIP会员", R.mipmap.icon_home_menu_04, "xqd://vip"));
        foundFunctionAdapter.setDataList(categoryBeans);
    }

    /**
     * Fallback check that uses the standard runtime permission for activity recognition. Denied
     * shows the unauthorized panel and logs the authority exposure event. Granted shows the step
     * panel, fills it through initStepView and logs the entrance exposure event.
     */
    public void checkOtherModelStepAuthority(HomeFoundTopBean.HealthBean healthBean) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_DENIED) {
            unauthorizedCl.setVisibility(View.VISIBLE);
            stepInfoCl.setVisibility(View.GONE);
            MobAgentUtils.addAgent(mContext, "xqd_health_authority_exposure");  //广场-步数-授权
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_health_entrance_exposure");  //广场-步数-入口
            unauthorizedCl.setVisibility(View.GONE);
            stepInfoCl.setVisibility(View.VISIBLE);
            initStepView(healthBean);
        }
    }

    /**
     * Asks HealthStepHelper for step authority and handles the answer in a callback. Granted shows
     * and fills the step panel. A denial for the brand string checked below shows only the
     * unauthorized panel. Any other denial falls back to checkOtherModelStepAuthority. The
     * healthBean parameter is captured for use inside the callback.
     */
    public void checkStepAuthority(HomeFoundTopBean.HealthBean healthBean) {
        HealthStepHelper.getInstance().checkAuthority(new HealthStepHelper.OnCheckAuthorListener() {
            @Override
            public void onResult(boolean authority, String brand) {
                if (authority) {
                    unauthorizedCl.setVisibility(View.GONE);
                    stepInfoCl.setVisibility(View.VISIBLE);
                    // Sets the step parser's static showAuthCloseTips flag whenever authority is
                    // confirmed here.
                    HuaweiStepParser.showAuthCloseTips = true;
                    initStepView(healthBean);
                    MobAgentUtils.addAgent(mContext, "xqd_health_entrance_exposure");  //广场-步数-入口
                } else {
                    // For this brand a denial is final here; the runtime permission is not
                    // consulted.
                    if ("huawei".equals(brand)) {
                        //华为授权失败
                        unauthorizedCl.setVisibility(View.VISIBLE);
                        stepInfoCl.setVisibility(View.GONE);
                    } else {
                        checkOtherModelStepAuthority(healthBean);
                    }
                }
            }
        });
    }

    /**
     * Registers one receiver for two actions and tells them apart by comparing the intent action
     * with the package name plus each suffix. The BroadcastManager is created before registering,
     * and the suffixes given at the end are the ones compared inside onReceive.
     */
    @Override
    public void initParams() {
        super.initParams();

        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Account-binding result. An empty or missing code is ignored; otherwise the code
                // goes to wxLoginBusiness.
                if ((mContext.getPackageName() + ".wx.bind").equals(action)) {
                    String code = intent.getStringExtra("code");
                    if (TextUtils.isEmpty(code)) {
                        return;
                    }
                    wxLoginBusiness(code);
                } else if ((mContext.getPackageName() + ".ForceRefresh").equals(action)) {
                    String wxStep = intent.getStringExtra("wxStep");
                    if (homeFoundTopBean != null && homeFoundTopBean.getHealth() != null && !TextUtils.isEmpty(wxStep)) {
                        if (homeFoundTopBean.getHealth().getWalkNumber() < Integer.parseInt(wxStep)) {
                            HealthStepHelper.getInstance().uploadData(Integer.parseInt(wxStep));
                            // The success toast is tied to the refresh, so it appears only when
                            // the refresh layout exists.
                            if (smartLayout != null) {
                                smartLayout.autoRefresh();
                                AppToast.showCustomText1(mContext, "同步成功");
                            }
                        } else {
                            DialogManage.getInstance().syncStepErrorDialog(mContext);
                        }
                    }
                }
            }
        }, ".wx.bind", ".ForceRefresh");
    }

    /**
     * Writes the server's step count, rebuilds the reward badge animation, then subscribes to live
     * step updates and asks for the user's current steps. Three paths call it: the authority
     * check, the fallback permission check and the authorization tap. Each call adds a new
     * listener through addStepListener.
     */
    public void initStepView(HomeFoundTopBean.HealthBean healthBean) {
        stepsTv.setText(String.valueOf(healthBean.getWalkNumber()));
        // Cancelling first keeps a single infinite animator running, even when this method runs
        // again after another result or authorization.
        if (stepRewardAnim != null) {
            stepRewardAnim.cancel();
            stepRewardAnim = null;
        }
        // The badge shows only for a positive points value. Zero or a negative value hides it and
        // leaves no animation running.
        if (healthBean.getPoints() > 0) {
            stepRewardCl.setVisibility(View.VISIBLE);
            // The reward badge floats up 20px and back over 2 seconds. It repeats forever.
            // The animator is kept, and the previous one is cancelled before a new one
            // starts.
            ObjectAnimator anim = ObjectAnimator.ofFloat(stepRewardCl, "translationY", 0f, 20f, 0f);
            anim.setDuration(2000);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.start();
            stepRewardAnim = anim;
        } else {
            stepRewardCl.setVisibility(View.GONE);
        }
        HealthStepHelper.getInstance().addStepListener(new OnStepImpl() {
            @Override
            public void onSteps(int steps) {
                super.onSteps(steps);
                // Live steps only ever raise the displayed number above the server value. For
                // example, with 3000 from the server, a reading of 3200 shows 3200, while 2800
                // leaves 3000 on screen.
                if (steps > healthBean.getWalkNumber()) {
                    stepsTv.setText(String.valueOf(steps));
                }
            }

            @Override
            public void onUploadResult(boolean isSuccess) {
                super.onUploadResult(isSuccess);
            }
        }).getUserSteps(mContext);
    }

    /**
     * Sets up everything in a fixed order: view models first, then view lookups, then adapters and
     * listeners, then the refresh callbacks and the three LiveData observers. The observers use
     * the fragment itself as lifecycle owner.
     */
    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();
        // Both view models come from the activity's store through factories that take the
        // Application, so they outlive this fragment's view.
        foundViewModel = new ViewModelProvider(requireActivity(), new FoundViewModel.Factory(requireActivity().getApplication())).get(FoundViewModel.class);
        viewModel = new ViewModelProvider(requireActivity(), new IslandViewModel.Factory(requireActivity().getApplication())).get(IslandViewModel.class);

        appBarLayout = (AppBarLayout) root.findViewById(R.id.scrollAppbar);
        smartLayout = (SmartRefreshLayout) root.findViewById(R.id.smartLayout);
        headIv = (UserHeaderView) root.findViewById(R.id.headIv);
        nickNameTv = (VipNickTextView) root.findViewById(R.id.nickNameTv);
        gradeIv = (ImageView) root.findViewById(R.id.gradeIv);
        goldSizeTv = (TextView) root.findViewById(R.id.goldSizeTv);
        rechargeGoldTv = (TextView) root.findViewById(R.id.rechargeGoldTv);
        foundHomeVipCl = root.findViewById(R.id.foundHomeVipCl);
        vipDurationTv = root.findViewById(R.id.vipDurationTv);
        renewalVipTv = (TextView) root.findViewById(R.id.renewalVipTv);
        openVipTv = (TextView) root.findViewById(R.id.openVipTv);
        foundUpgrade = (TextView) root.findViewById(R.id.foundUpgrade);
        ivSign = (ImageView) root.findViewById(R.id.ivSign);
        signTipsIv = (ImageView) root.findViewById(R.id.signTipsIv);

        foundActivityInfoBannerView = (FoundActivityBannerView) root.findViewById(R.id.foundActivityInfoBannerView);
        foundNavigateRv = (NoScrollRecycleView) root.findViewById(R.id.foundNavigateRv);

        charmRankCl = root.findViewById(R.id.charmRankCl);
        groupRankCl = root.findViewById(R.id.groupRankCl);
        wealthRankCl = root.findViewById(R.id.wealthRankCl);
        contributeRankCl = root.findViewById(R.id.contributeRankCl);

        charmRankAvatar = root.findViewById(R.id.charmRankAvatar);
        groupRankAvatar = root.findViewById(R.id.groupRankAvatar);
        wealthRankAvatar = root.findViewById(R.id.wealthRankAvatar);
        contributeRankAvatar = root.findViewById(R.id.contributeRankAvatar);

        // A four-column grid. With the eight local entries this gives two rows.
        foundNavigateRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        foundFunctionAdapter = new FoundFunctionAdapter(mContext);
        foundNavigateRv.setAdapter(foundFunctionAdapter);

        // Must run after the adapter is created and assigned a line above; otherwise
        // foundFunctionAdapter would still be null.
        addLocalMenuData();

        homeFl = (FrameLayout) root.findViewById(R.id.homeFl);
        foundSchoolBannerView = (FoundActivityBannerView) root.findViewById(R.id.foundSchoolBannerView);
        foundSchoolBannerView.init(6);

        /*
            散步相关
         */
        unauthorizedCl = (ConstraintLayout) root.findViewById(R.id.unauthorizedCl);
        empowerTv = (TextView) root.findViewById(R.id.empowerTv);

        stepInfoCl = (ConstraintLayout) root.findViewById(R.id.stepInfoCl);
        stepsTv = (TextView) root.findViewById(R.id.stepsTv);
        toDayStepTv = (TextView) root.findViewById(R.id.toDayStepTv);
        stepRewardCl = (ConstraintLayout) root.findViewById(R.id.stepRewardCl);
        stepGoldNumTv = (TextView) root.findViewById(R.id.stepGoldNumTv);

        walkTabLl = (LinearLayout) root.findViewById(R.id.walkTabLl);
        textTv = (TextView) root.findViewById(R.id.textTv);
        sleepTabLl = (LinearLayout) root.findViewById(R.id.sleepTabLl);
        healthSignTabLl = (LinearLayout) root.findViewById(R.id.healthSignTabLl);
        waterTabLl = (LinearLayout) root.findViewById(R.id.waterTabLl);
        morningTabLl = (LinearLayout) root.findViewById(R.id.morningTabLl);

        syncWxStepIv = (ImageView) root.findViewById(R.id.syncWxStepIv);
        homeHealthRankIv = (ImageView) root.findViewById(R.id.homeHealthRankIv);

        unpaidTv = (TextView) root.findViewById(R.id.unpaidTv);

        //晨间锻炼
        morningSignIvl = (ImageView) root.findViewById(R.id.morningSignIv);
        // The morning-sign image comes from the remote file base URL plus a string resource path,
        // with the local mipmap used as placeholder and fallback.
        GlideMediaUtil.loadIcon(mContext,
                NetContants.getRemoteFileUrl() + mContext.getString(R.string.remote_file_morning_sign),
                R.mipmap.icon_home_morning,
                morningSignIvl);

        // Both number fields share the same condensed bold typeface from FontUtil.
        stepsTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        stepGoldNumTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));

        syncWxStepIv.setOnClickListener(this);
        empowerTv.setOnClickListener(this);
        stepRewardCl.setOnClickListener(this);
        walkTabLl.setOnClickListener(this);
        sleepTabLl.setOnClickListener(this);
        healthSignTabLl.setOnClickListener(this);
        waterTabLl.setOnClickListener(this);
        unauthorizedCl.setOnClickListener(this);
        stepInfoCl.setOnClickListener(this);
        morningTabLl.setOnClickListener(this);

        rechargeGoldTv.setOnClickListener(this);
        renewalVipTv.setOnClickListener(this);
        openVipTv.setOnClickListener(this);
        foundUpgrade.setOnClickListener(this);

        charmRankCl.setOnClickListener(this);
        groupRankCl.setOnClickListener(this);
        wealthRankCl.setOnClickListener(this);
        contributeRankCl.setOnClickListener(this);

        headIv.setOnClickListener(this);
        gradeIv.setOnClickListener(this);
        ivSign.setOnClickListener(this);
        homeHealthRankIv.setOnClickListener(this);

        /**
         * 热点
         */
        foundHotSpotLayout = root.findViewById(R.id.foundHotSpotLayout);
        hotSpotCl = root.findViewById(R.id.hotSpotCl);
        hotSpotOneIv = root.findViewById(R.id.hotSpotOneIv);
        hotSpotTwoIv = root.findViewById(R.id.hotSpotTwoIv);
        hotSpotThreeIv = root.findViewById(R.id.hotSpotThreeIv);
        hotSpotTitleOneTv = root.findViewById(R.id.hotSpotTitleOneTv);
        hotSpotTitleTwoTv = root.findViewById(R.id.hotSpotTitleTwoTv);
        hotSpotTitleThreeTv = root.findViewById(R.id.hotSpotTitleThreeTv);
        hotSpotTagOneTv = root.findViewById(R.id.hotSpotTagOneTv);
        hotSpotTagTwoTv = root.findViewById(R.id.hotSpotTagTwoTv);
        hotSpotTagThreeTv = root.findViewById(R.id.hotSpotTagThreeTv);
        /**
         * 今日热点
         */
        toDayHotOneCl = root.findViewById(R.id.toDayHotOneCl);
        toDayHotTwoCl = root.findViewById(R.id.toDayHotTwoCl);
        toDayHotThreeCl = root.findViewById(R.id.toDayHotThreeCl);

        // Holds a default instance until the first tap on the sign entry replaces it in getSign.
        userSignDialog = new UserSignDialog();
        GlideMediaUtil.loadIcon(mContext, "https://cdn.example/ic_main_sign.webp", ivSign);
        // Runs each time the view is created. The bubble pulses and is then hidden by the
        // animation's end listener.
        playSignTipsAnim();

        foundTopLiveOrKtvAdapter = new FoundTopLiveOrKtvAdapter(mContext);
        liveOrKtvRv = (RecyclerView) root.findViewById(R.id.liveOrKtvRv);
        // Horizontal, non-reversed layout for the live/KTV strip.
        liveOrKtvRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        liveOrKtvRv.setAdapter(foundTopLiveOrKtvAdapter);

        homeTopLiveCl = root.findViewById(R.id.homeTopLiveCl);
        liveUserIl = root.findViewById(R.id.liveUserIl);
        audienceNumberTv = root.findViewById(R.id.audienceNumberTv);

        homeTopKtvCl = root.findViewById(R.id.homeTopKtvCl);
        ktvMicInfoTv = root.findViewById(R.id.ktvMicInfoTv);
        ktvLogoIv = root.findViewById(R.id.ktvLogoIv);
        ktvMicInfoTv.setMarquee(false);

        giftOneIv = root.findViewById(R.id.giftOneIv);
        giftTwoIv = root.findViewById(R.id.giftTwoIv);
        gameActivitiesIv = root.findViewById(R.id.gameActivitiesIv);

        extensionCl = root.findViewById(R.id.extensionCl);
        moreExtensionTv = root.findViewById(R.id.moreExtensionTv);
        extensionRv = root.findViewById(R.id.extensionRv);

        extensionRv.setLayoutManager(new LinearLayoutManager(mContext));
        foundExtensionActivityAdapter = new FoundExtensionActivityAdapter(mContext);
        extensionRv.setAdapter(foundExtensionActivityAdapter);

        unpaidTv.setOnClickListener(this);
        homeTopLiveCl.setOnClickListener(this);
        homeTopKtvCl.setOnClickListener(this);
        moreExtensionTv.setOnClickListener(this);
        giftOneIv.setOnClickListener(this);
        giftTwoIv.setOnClickListener(this);
        gameActivitiesIv.setOnClickListener(this);

        // Requests user info only when a uid is stored. Requests home data only once the nested
        // feed exists, because the first load comes from loadData. Highlights are always
        // re-requested.
        smartLayout.setOnRefreshListener(refreshLayout -> {
            if (!TextUtils.isEmpty(UserConfig.getInstance().getUid())) {
                foundViewModel.getUserinfo(mContext, UserConfig.getInstance().getUid());
            }
            if (homeRecommendFlowFragment != null) {
                foundViewModel.foundHome(mContext);
            }
            foundViewModel.getFoundHighlightsData(mContext);
        });
        // Load-more is forwarded to the nested feed together with this layout. Before that feed
        // exists, the event does nothing here.
        smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                            //加载更多
                if (homeRecommendFlowFragment != null) {
                    homeRecommendFlowFragment.loadMoreHighlightsData(smartLayout);
                }
            }
        });

        // Rebuilds the profile header on each non-null user-info value: avatar with decorations,
        // VIP-coloured nickname, level icon, gold balance and VIP state.
        foundViewModel.getUserInfoObservable().observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(UserInfoBean userInfoBean) {
                if (userInfoBean == null) {
                    return;
                }
                mUserInfoBean = userInfoBean;
                headIv.with()
                        .setType(userInfoBean.getType())
                        .setAvatar(userInfoBean.getAvatar())
                        .setUid(String.valueOf(userInfoBean.getUid()))
                        .setShowVip(userInfoBean.getIsShow())
                        .setDecoration(userInfoBean.getAvatarDecoration())
                        .setAvatarStatus(userInfoBean.getAvatarStatus())
                        .setShowDefaultDecoration(true)
                        .build();
                nickNameTv.setShowVipColor(userInfoBean.getVipNicknameColor()).build().setText(userInfoBean.getNickname());
                GlideUtil.loadImage(mContext, userInfoBean.getLevelIcon(), gradeIv, R.mipmap.icon_grade_level1_1);
                // The points value is boxed as a Long and narrowed with intValue, so the formatter
                // receives the low 32 bits as an int.
                goldSizeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(Long.valueOf(userInfoBean.getPoints()).intValue()));
                // The end time is in seconds and is multiplied by 1000 to compare with the current
                // millisecond clock. VIP details show only when the flag is set and that moment is
                // still in the future; otherwise the open-VIP button shows instead.
                if (userInfoBean.isVip() && userInfoBean.getEndTime() * 1000L > System.currentTimeMillis()) {
                    foundHomeVipCl.setVisibility(View.VISIBLE);
                    openVipTv.setVisibility(View.GONE);
                    // Formats the expiry as month/day in the default locale, with no year.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
                    String date = simpleDateFormat.format(new Date(userInfoBean.getEndTime() * 1000L));
                    vipDurationTv.setText(String.format("VIP:%s到期", date));
                } else {
                    foundHomeVipCl.setVisibility(View.GONE);
                    openVipTv.setVisibility(View.VISIBLE);
                }
            }
        });

        // Handles each home-data result. A null value shows a failure toast. Otherwise it sets the
        // four rank avatars, fills the hot-spot section and either creates or refreshes the nested
        // recommendation feed.
        foundViewModel.getFoundHomeDate().observe(this, new Observer<FoundHomeBean>() {
            @Override
            public void onChanged(FoundHomeBean foundHomeBean) {
                if (foundHomeBean != null) {
                    // Each rank avatar falls back to the default header icon when its URL is empty
                    // or null. The same pattern repeats for the group, wealth and contribution
                    // ranks.
                    if (!TextUtils.isEmpty(foundHomeBean.getRank().getCharmAvatar())) {
                        charmRankAvatar.with()
                                .setAvatar(foundHomeBean.getRank().getCharmAvatar())
                                .build();
                    } else {
                        charmRankAvatar.with()
                                .setAvatar(R.mipmap.default_header_icon)
                                .build();
                    }
                    if (!TextUtils.isEmpty(foundHomeBean.getRank().getGroupAvatar())) {
                        groupRankAvatar.with()
                                .setAvatar(foundHomeBean.getRank().getGroupAvatar())
                                .build();
                    } else {
                        groupRankAvatar.with()
                                .setAvatar(R.mipmap.default_header_icon)
                                .build();
                    }
                    if (!TextUtils.isEmpty(foundHomeBean.getRank().getWealthAvatar())) {
                        wealthRankAvatar.with()
                                .setAvatar(foundHomeBean.getRank().getWealthAvatar())
                                .build();
                    } else {
                        wealthRankAvatar.with()
                                .setAvatar(R.mipmap.default_header_icon)
                                .build();
                    }
                    if (!TextUtils.isEmpty(foundHomeBean.getRank().getContributionAvatar())) {
                        contributeRankAvatar.with()
                                .setAvatar(foundHomeBean.getRank().getContributionAvatar())
                                .build();
                    } else {
                        contributeRankAvatar.with()
                                .setAvatar(R.mipmap.default_header_icon)
                                .build();
                    }
                    // The hot-spot section needs at least three items. With 2 it is hidden; with
                    // 5, only the first three are shown and the rest are ignored.
                    if (foundHomeBean.getTodayHot().size() < 3) {
                        foundHotSpotLayout.setVisibility(View.GONE);
                    } else {
                        foundHotSpotLayout.setVisibility(View.VISIBLE);
                        List<FoundHomeBean.ToDayHotBean> toDayHotBean = foundHomeBean.getTodayHot();
                        GlideMediaUtil.loadIcon(mContext, toDayHotBean.get(0).getCoverUrl(), hotSpotOneIv);
                        GlideMediaUtil.loadIcon(mContext, toDayHotBean.get(1).getCoverUrl(), hotSpotTwoIv);
                        GlideMediaUtil.loadIcon(mContext, toDayHotBean.get(2).getCoverUrl(), hotSpotThreeIv);

                        hotSpotTitleOneTv.setText(toDayHotBean.get(0).getTitle());
                        hotSpotTitleTwoTv.setText(toDayHotBean.get(1).getTitle());
                        hotSpotTitleThreeTv.setText(toDayHotBean.get(2).getTitle());

                        // A non-empty mark shows the tag and lets ToolsUtils style it from the
                        // mark text. An empty mark hides the tag, so a previous result's tag does
                        // not linger.
                        if (!TextUtils.isEmpty(toDayHotBean.get(0).getMark())) {
                            hotSpotTagOneTv.setVisibility(View.VISIBLE);
                            ToolsUtils.setTextViewTagBackColor(mContext, toDayHotBean.get(0).getMark(), hotSpotTagOneTv);
                        } else {
                            hotSpotTagOneTv.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(toDayHotBean.get(1).getMark())) {
                            hotSpotTagTwoTv.setVisibility(View.VISIBLE);
                            ToolsUtils.setTextViewTagBackColor(mContext, toDayHotBean.get(1).getMark(), hotSpotTagTwoTv);
                        } else {
                            hotSpotTagTwoTv.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(toDayHotBean.get(2).getMark())) {
                            hotSpotTagThreeTv.setVisibility(View.VISIBLE);
                            ToolsUtils.setTextViewTagBackColor(mContext, toDayHotBean.get(2).getMark(), hotSpotTagThreeTv);
                        } else {
                            hotSpotTagThreeTv.setVisibility(View.GONE);
                        }

                        // The listeners are reattached on every result and capture the current
                        // list, so each tap opens the newest item's jump URL and logs the hot-spot
                        // event for its position.
                        toDayHotOneCl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(mContext, "xqd_homepage_hotspot_1");
                                ActivityConTroller.toPage(mContext, toDayHotBean.get(0).getJumpUrl());
                            }
                        });
                        toDayHotTwoCl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(mContext, "xqd_homepage_hotspot_2");
                                ActivityConTroller.toPage(mContext, toDayHotBean.get(1).getJumpUrl());
                            }
                        });
                        toDayHotThreeCl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(mContext, "xqd_homepage_hotspot_3");
                                ActivityConTroller.toPage(mContext, toDayHotBean.get(2).getJumpUrl());
                            }
                        });
                    }
                    // The first non-null result adds the feed into homeFl. commitAllowingStateLoss
                    // avoids an exception if the state was already saved, at the cost of losing
                    // the transaction on restore. Later results only call refresh with the refresh
                    // layout.
                    if (null == homeRecommendFlowFragment) {
                        homeRecommendFlowFragment = HomeRecommendFlowFragment.newInstance();
                        getChildFragmentManager().beginTransaction().add(R.id.homeFl, homeRecommendFlowFragment).commitAllowingStateLoss();
                    } else {
                        homeRecommendFlowFragment.refresh(smartLayout);
                    }
                } else {
                    AppToast.showShortText(mContext, "请求失败，请稍后再试试吧");
                }
            }
        });

        // Handles each non-null top-section result. It stores the bean, then updates the unpaid
        // badge, the live and karaoke summaries, gift and game images and the extension list, and
        // finally stores the health data and runs the step authority check.
        foundViewModel.getFoundHomeTopDataObservation().observe(this, new Observer<HomeFoundTopBean>() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onChanged(HomeFoundTopBean homeFoundTopBean) {
                if (homeFoundTopBean == null) {
                    return;
                }
                FoundHomeFragment.this.homeFoundTopBean = homeFoundTopBean;
                // The unpaid badge shows only for a positive count, formatted as a plain integer.
                if (homeFoundTopBean.getWaitPayOrderNum() > 0) {
                    unpaidTv.setVisibility(View.VISIBLE);
                    unpaidTv.setText(String.format("待支付 %d", homeFoundTopBean.getWaitPayOrderNum()));
                } else {
                    unpaidTv.setVisibility(View.GONE);
                }
                // With zero or fewer viewers the avatar strip is hidden and the replay text is
                // shown. Otherwise the count is formatted and at most four avatars are loaded
                // through getHeaders.
                if (homeFoundTopBean.getLive().getPeopleNum() <= 0) {
                    liveUserIl.setVisibility(View.GONE);
                    audienceNumberTv.setText("查看精彩回放");
                } else {
                    audienceNumberTv.setText(String.format("%s人观看", ToolNumberFormatBigNum.getTenThousandOfANumber(homeFoundTopBean.getLive().getPeopleNum())));
                    liveUserIl.setDatas(getHeaders(homeFoundTopBean.getLive().getUsers()), new ImageLoader() {
                        @Override
                        public void load(String url, ImageView imageView) {
                            GlideUtil.loadImage(mContext, url, imageView);
                        }
                    });
                }
                // With no songs, the logo is hidden and the text shows the singer count. Otherwise
                // every song name is joined, each followed by a run of spaces, so that ["A","B"]
                // becomes A, spaces, B, spaces.
                if (homeFoundTopBean.getKtv().getSongs().size() <= 0) {
                    ktvLogoIv.setVisibility(View.GONE);
                    ktvMicInfoTv.setText(String.format("%d人在K歌", homeFoundTopBean.getKtv().getPeopleNum()));
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (int index = 0; index < homeFoundTopBean.getKtv().getSongs().size(); index++) {
                        builder.append(homeFoundTopBean.getKtv().getSongs().get(index).getSong_name());
                        builder.append("           ");
                    }
                    ktvMicInfoTv.setText(builder.toString());
                }
                // Gift images update only when at least two goods exist. With fewer, the images
                // from earlier results stay as they were.
                if (homeFoundTopBean.getGoods().size() >= 2) {
                    GlideMediaUtil.loadIcon(mContext, homeFoundTopBean.getGoods().get(0).getIcon(), giftOneIv);
                    GlideMediaUtil.loadIcon(mContext, homeFoundTopBean.getGoods().get(1).getIcon(), giftTwoIv);
                }
                GlideMediaUtil.loadIcon(mContext, homeFoundTopBean.getGame().getImg_url(), gameActivitiesIv);
                // An empty section list hides the whole extension block. A non-empty list shows
                // the block and the "more" link again.
                if (homeFoundTopBean.getSection().size() > 0) {
                    extensionCl.setVisibility(View.VISIBLE);
                    if (homeFoundTopBean.getSection().size() >= 1) {
                        moreExtensionTv.setVisibility(View.VISIBLE);
                    }
                    foundExtensionActivityAdapter.setDataList(homeFoundTopBean.getSection());
                } else {
                    extensionCl.setVisibility(View.GONE);
                }
                // The health data is stored before the check so that a later authorization tap can
                // fill the step panel without new data.
                healthBean = homeFoundTopBean.getHealth();
                checkStepAuthority(healthBean);
            }
        });
    }

    /**
     * Returns the layout resource id as an Object for the base fragment to inflate.
     */
    @Override
    public Object layout() {
        return R.layout.fragment_found_home;
    }

    /**
     * Starts the two main requests. Results arrive through the observers registered in initViews,
     * and highlights are requested separately in onResume.
     */
    @Override
    public void loadData() {
        foundViewModel.getUserinfo(mContext, UserConfig.getInstance().getUid());
        foundViewModel.foundHome(mContext);
    }

    /**
     * A single switch on the view id. Most cases log an analytics event and then navigate through
     * ARouter or ActivityConTroller.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSign:
                // Tapping the sign entry writes the same per-date tip flag that the animation's
                // end writes, hides the bubble, then loads the sign list.
                SpManager.getUserInstance().putInt(DateUtil.getCurrentDate() + "_sign_tips", 1);
                signTipsIv.clearAnimation();
                signTipsIv.setVisibility(View.GONE);
                getSign();
                break;
            case R.id.headIv:
                MobAgentUtils.addAgent(mContext, "xqd_homepage_portrait");//广场-我的头像
                ARouter.getInstance().build("/app/MineUserInfoActivity").navigation(mContext);
                break;
            // No break, so the level icon falls through to the upgrade case and opens the same
            // grade page with the same event.
            case R.id.gradeIv:
                //查看用户等级
            case R.id.foundUpgrade:
                MobAgentUtils.addAgent(mContext, "xqd_homepage_upgrade");
                ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
                break;
            case R.id.rechargeGoldTv:
                MobAgentUtils.addAgent(mContext, "xqd_homepage_Recharge");//广场-充值
                // After a successful payment the callback re-requests user info, so the gold
                // balance in the header updates.
                BaseGoldRechargeDialog rechargeDialog = new BaseGoldRechargeDialog();
                rechargeDialog.setPagename("广场-充值金币");
                rechargeDialog.show(getChildFragmentManager(), "dialog");
                rechargeDialog.setPayResultSuccessCallBack(() -> {
                    foundViewModel.getUserinfo(mContext, UserConfig.getInstance().getUid());
                });
                break;
            case R.id.renewalVipTv:
                MobAgentUtils.addAgent(mContext, "xqd_homepage_renew");//广场-续费
                ActivityConTroller.toVipExplainRoute(mContext);
                break;
            case R.id.openVipTv:
                MobAgentUtils.addAgent(mContext, "xqd_homepage_vip");//广场-vip
                ActivityConTroller.toVipExplainRoute(mContext);
                break;
            // Authorization has three routes. Helper authority granted fills the panel at once. A
            // denial for the brand string checked below goes through that brand's auth request.
            // Any other denial asks for the runtime activity-recognition permission.
            case R.id.empowerTv://授权
                MobAgentUtils.addAgent(mContext, "xqd_health_authority");
                HealthStepHelper.getInstance().checkAuthority(new HealthStepHelper.OnCheckAuthorListener() {
                    @Override
                    public void onResult(boolean authority, String brand) {
                        if (authority) {
                            MobAgentUtils.addAgent(mContext, "xqd_health_authority_empower",
                                    new Pair<String, String>("type", "允许权限"));
                            unauthorizedCl.setVisibility(View.GONE);
                            stepInfoCl.setVisibility(View.VISIBLE);
                            // The panels switch even when no top data has arrived yet; the step
                            // numbers are filled only when healthBean is present.
                            if (healthBean != null) {
                                initStepView(healthBean);
                            }
                        } else if ("huawei".equals(brand)) {
                            // The auth request needs mContext to be an AppCompatActivity; the cast
                            // fails with a ClassCastException for any other host context.
                            HuaweiStepParser.requestHuaweiAuth((AppCompatActivity) mContext, new OnSuccessListener<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    unauthorizedCl.setVisibility(View.GONE);
                                    stepInfoCl.setVisibility(View.VISIBLE);
                                    if (healthBean != null) {
                                        initStepView(healthBean);
                                    }
                                }
                            }, new OnFailureListener() {
                                // A failed auth request leaves both panels as they were.
                                @Override
                                public void onFailure(Exception e) {

                                }
                            });
                        } else {
                            PermissionRequest.requestPermissions(new CompletionListener() {
                                @Override
                                public void onComplete(boolean granted, String message) {
                                    // A refusal shows the permission helper's message, logs the
                                    // refusal event and keeps the unauthorized panel visible.
                                    if (!granted) {
                                        AppToast.showShortText(mContext, message);
                                        MobAgentUtils.addAgent(mContext, "xqd_health_authority_empower",
                                                new Pair<String, String>("type", "拒绝权限"));
                                        return;
                                    }
                                    MobAgentUtils.addAgent(mContext, "xqd_health_authority_empower",
                                            new Pair<String, String>("type", "允许权限"));
                                    unauthorizedCl.setVisibility(View.GONE);
                                    stepInfoCl.setVisibility(View.VISIBLE);
                                    if (healthBean != null) {
                                        initStepView(healthBean);
                                    }
                                }
                            }, mContext, Manifest.permission.ACTIVITY_RECOGNITION);
                        }
                    }
                });
                break;
            // The reward badge, the unauthorized panel and the step panel all fall through to the
            // same health home page and the same entrance event.
            case R.id.stepRewardCl://领取奖励，进入步数详情
            case R.id.unauthorizedCl:
            case R.id.stepInfoCl:
                MobAgentUtils.addAgent(mContext, "xqd_health_entrance");  //广场-步数-入口
                ARouter.getInstance().build("/app/HealthHomeActivity").navigation(mContext);
                break;
            case R.id.morningTabLl:
                //跳到晨间锻炼签到
                MobAgentUtils.addAgent(mContext, "xqd_health_entrance_morning");//广场-步数-晨间
                ARouter.getInstance().build("/app/MorningSignActivity").navigation(mContext);
                break;
            case R.id.walkTabLl:
                MobAgentUtils.addAgent(mContext, "xqd_health_entrance_walk");//广场-步数-走路
                ARouter.getInstance().build("/app/HealthyStepsActivity").navigation(mContext);
                break;
            case R.id.healthSignTabLl:
                MobAgentUtils.addAgent(mContext, "xqd_health_entrance_share");//广场-步数-分享
                ARouter.getInstance().build("/app/HealthSignActivity").navigation(mContext);
                break;
            case R.id.sleepTabLl:
                MobAgentUtils.addAgent(mContext, "xqd_health_entrance_sleep");//广场-步数-睡眠
                ARouter.getInstance().build("/app/SleepActivity").navigation(mContext);
                break;
            case R.id.waterTabLl:
                MobAgentUtils.addAgent(mContext, "xqd_health_entrance_drink");//广场-步数-喝水
                ARouter.getInstance().build("/app/DrinkWaterActivity").navigation(mContext);
                break;
            case R.id.homeHealthRankIv:
                MobAgentUtils.addAgent(mContext, "xqd_lohas_healthlistentry");//广场-步数-排行榜
                // The ranking page URL carries the current step-authority value as the stepFlag
                // query parameter, formatted as an integer.
                String url = NetContants.getH5URL() + "/common/stepList?" + String.format("subTab=0&stepFlag=%d", ToolsUtils.getStepAuthority());
                ActivityConTroller.toPage(mContext, url);
                break;
            case R.id.charmRankCl:
                MobAgentUtils.addAgent(mContext, "xqd_homepage_ranking_1");
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rank");
                break;
            case R.id.groupRankCl:
                MobAgentUtils.addAgent(mContext, "xqd_homepage_ranking_2");
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rankingList/group?tab=2");
                break;
            case R.id.wealthRankCl:
                MobAgentUtils.addAgent(mContext, "xqd_homepage_ranking_3");
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rank/wealth?tab=1");
                break;
            case R.id.contributeRankCl:
                MobAgentUtils.addAgent(mContext, "xqd_homepage_ranking_4");
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/council/index");
                break;
            case R.id.unpaidTv:
                MobAgentUtils.addAgent(mContext, "xqd_lohas_shop");
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/shop/gatecory");
                break;
            case R.id.homeTopLiveCl:
                MobAgentUtils.addAgent(mContext, "xqd_lohas_livebutton");
                ARouter.getInstance().build("/app/RecommendedLiveActivity").navigation(mContext);
                break;
            case R.id.homeTopKtvCl:
                MobAgentUtils.addAgent(mContext, "xqd_lohas_ktvbutton");
                ARouter.getInstance().build("/app/MoreKtvActivity").navigation(requireContext());
                break;
            case R.id.moreExtensionTv:
                MobAgentUtils.addAgent(mContext, "xqd_lohas_morecourse");
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/healthy/index");
                break;
            case R.id.giftOneIv:
            case R.id.giftTwoIv:
                MobAgentUtils.addAgent(mContext, "xqd_lohas_shop");
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/shop/gatecory");
                break;
            case R.id.gameActivitiesIv:
                MobAgentUtils.addAgent(mContext, "xqd_lohas_game");
                // The game tile only opens a page once top data has arrived; before that the tap
                // just logs the event.
                if (homeFoundTopBean != null) {
                    ActivityConTroller.toPage(mContext, homeFoundTopBean.getGame().getJump_url());
                }
                break;
            case R.id.moreGroupLl:
                MobAgentUtils.addAgent(mContext, "xqd_homepage_group_more");
                ActivityConTroller.toIslandFindPage(mContext);
                break;
            case R.id.syncWxStepIv:
                MobAgentUtils.addAgent(mContext, "xqd_health_wechatauthority");
                // A stored 0 means the account is not bound, so the bind prompt opens. The code
                // that comes back on the .wx.bind broadcast handled in initParams goes to
                // wxLoginBusiness, which stores 1, so later taps go to the mini program instead.
                if (UserConfig.getInstance().getInt("ISBANDWECHAT") == 0) {
                    DialogManage.getInstance().bindWxTipDialog(mContext, new DialogManage.syncStepBindWxTipBack() {
                        @Override
                        public void syncStepBindWxCallback() {
                            // Without the client installed, a toast is shown and the flag and auth
                            // request are skipped.
                            if (!WXUtil.isWXAppInstalled(mContext)) {
                                Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The shared isBandWeChat flag is set just before the auth request is
                            // sent.
                            SpContants.getInstance().isBandWeChat = true;
                            WXUtil.sendAuth(mContext);
                        }
                    });
                } else {
                    DialogUtil.launchBusinessMiniProgram(mContext, "/pages/health/health");
                }
                break;
        }
    }

    /**
     * Stores the new offset and re-evaluates the back-to-top button on every header scroll.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        scrollOffset = offset;
        refreshScrollTopView();
    }

    /**
     * On each resume this re-checks the back-to-top button, registers the offset listener,
     * re-requests highlights and logs the exposure event.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshScrollTopView();
        appBarLayout.addOnOffsetChangedListener(this);
        foundViewModel.getFoundHighlightsData(mContext);
        MobAgentUtils.addAgent(mContext, "xqd_homepage_exposure");
    }

    /**
     * The reward animator repeats forever and targets stepRewardCl, so it is cancelled before the
     * view hierarchy is released.
     */
    @Override
    public void onDestroyView() {
        if (stepRewardAnim != null) {
            stepRewardAnim.cancel();
            stepRewardAnim = null;
        }
        super.onDestroyView();
    }

    /**
     * Scrolls the nested feed to its top, triggers a refresh and expands the header again. It
     * calls getView, so it must run while the fragment's view exists.
     */
    public void scrollToTop() {
        if (homeRecommendFlowFragment != null) {
            homeRecommendFlowFragment.scrollRecyclerViewTop();
        }
        if (smartLayout != null) {
            smartLayout.autoRefresh();
        }
        // 恢复Appbarlayout 的状态
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            // An offset of zero puts the bar back at its fully expanded position. The behavior
            // keeps its own offset, so setting it here and then
            // requesting a layout on the coordinator is what moves the views. Changing the
            // AppBarLayout's translation alone would be undone on the next layout pass.
            appBarLayoutBehavior.setTopAndBottomOffset(0);
            View coorlayout = getView().findViewById(R.id.coordinatorLayout);
            coorlayout.requestLayout();
        }
    }
}
