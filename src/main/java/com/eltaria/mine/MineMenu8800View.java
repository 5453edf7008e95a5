/*
 * A menu panel for the user's own page, made of tappable tiles that each route to another screen,
 * with some tiles showing live status hints. After the layout inflates, onFinishInflate binds
 * every child view and makes this view the click listener for each tile. The host then calls
 * initData, which stores the user bean, sizes the titles and refreshes each hint. The daily task
 * and compatibility test hints come from network calls whose callbacks update views on the main
 * thread. The test callback also fills hasSetQuestion, answerCount and configId, which
 * onChemistryTestClick later reads to choose a destination.
 */
package com.eltaria.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.GuardBean;
import com.eltaria.bean.PopularityInfoBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.entity.FitAnswerConfigInfoBean;
import com.eltaria.mine.entity.MineTaskBean;
import com.eltaria.mine.net.IMineApi;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.FontUtil;
import com.eltaria.util.UserPopularityInfoUtils;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MineMenu8800View extends LinearLayout implements View.OnClickListener {

    // 人气卡
    private ConstraintLayout popularityCardCl;
    private ImageView popularityCardIv;
    private MediumTextView popularityCardTv;
    private TextView popularityCardHintTv;

    private ConstraintLayout myLevelCl;
    private ImageView myLevelIv;
    private MediumTextView myLevelTv;
    private ConstraintLayout dailyTasksCl;
    private ImageView dailyTasksIv;
    private MediumTextView dailyTasksTv;
    private TextView dailyTasksRewardTv;
    private ConstraintLayout giftRecordsCl;
    private ImageView giftRecordsIv;
    private MediumTextView giftRecordsTv;
    private ConstraintLayout coinMallCl;
    private ImageView coinMallIv;
    private MediumTextView coinMallTv;
    private ConstraintLayout avatarAuthCl;
    private ImageView avatarAuthIv;
    private MediumTextView avatarAuthTv;
    private TextView avatarAuthDescTv;
    private ConstraintLayout datingCornerCl;
    private ImageView datingCornerIv;
    private MediumTextView datingCornerTv;
    private ConstraintLayout myGuardianCl;
    private ImageView myGuardianIv;
    private MediumTextView myGuardianTv;
    private RoundRectImageView myGuardianAvatarIv;
    private TextView myGuardianNameTv;
    private ConstraintLayout moreSettingsCl;
    private ImageView moreSettingsIv;
    private MediumTextView moreSettingsTv;
    private TextView moreSettingsHintTv;
    private ConstraintLayout chemistryTestCl;
    private MediumTextView chemistryTestTv;
    private TextView chemistryTestHintTv;
    private View chemistryTestRedView;
    private ImageLayout testUserInfoIl;
    private ConstraintLayout clearMemoryCl;
    private MediumTextView clearMemoryTv;
    private ConstraintLayout securityCenterCl;
    private MediumTextView securityCenterTv;
    private TextView securityCenterSubTv;

    // 数据缓存
    private int answerCount; // 回答人数
    /**
     * Non-zero only while hasSetQuestion is true; it is passed to the answer detail screen on
     * click.
     */
    private int configId; // 答题配置ID
    /**
     * Starts false, so a tap on the test tile before the config response arrives opens the
     * question setup screen.
     */
    private boolean hasSetQuestion; // 是否设置了问题

    // 外部数据和回调
    private Context mContext;
    /**
     * Set by initData, even to null; the guardian and test click handlers do nothing while it is
     * null.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Run when the settings tile is tapped; it stays null until setOnOpenDrawerListener is called.
     */
    private Runnable mOnOpenDrawerListener;


    /**
     * Only the context is stored here; the child views are bound in onFinishInflate, so this view
     * needs its children from an inflated layout before initData is called.
     */
    public MineMenu8800View(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void onFinishInflate() {
        // The views are bound before the listeners are registered, because setupClickListeners
        // dereferences the fields that initViews fills.
        super.onFinishInflate();
        initViews();
        setupClickListeners();
    }

    public MineMenu8800View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Caps the avatar list at three entries for the thumbnail strip. For example, five URLs give
     * the sublist of indices 0 to 2, which is a view backed by the caller's list. A null list, or
     * one of three or fewer, is returned as is.
     */
    private List<String> getHeaders(List<String> headers) {
        if (headers != null && headers.size() > 3) {
            return headers.subList(0, 3);
        }
        return headers;
    }

    public MineMenu8800View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Each lookup returns null if the id is absent from the inflated layout, and later calls on
     * that field would then throw.
     */
    private void initViews() {
        // 初始化人气卡相关控件
        popularityCardCl = findViewById(R.id.popularityCardCl);
        popularityCardIv = findViewById(R.id.popularityCardIv);
        popularityCardTv = findViewById(R.id.popularityCardTv);
        popularityCardHintTv = findViewById(R.id.popularityCardHintTv);

        // 初始化菜单项控件
        myLevelCl = findViewById(R.id.myLevelCl);
        myLevelIv = findViewById(R.id.myLevelIv);
        myLevelTv = findViewById(R.id.myLevelTv);

        dailyTasksCl = findViewById(R.id.dailyTasksCl);
        dailyTasksIv = findViewById(R.id.dailyTasksIv);
        dailyTasksTv = findViewById(R.id.dailyTasksTv);
        dailyTasksRewardTv = findViewById(R.id.dailyTasksRewardTv);

        giftRecordsCl = findViewById(R.id.giftRecordsCl);
        giftRecordsIv = findViewById(R.id.giftRecordsIv);
        giftRecordsTv = findViewById(R.id.giftRecordsTv);

        coinMallCl = findViewById(R.id.coinMallCl);
        coinMallIv = findViewById(R.id.coinMallIv);
        coinMallTv = findViewById(R.id.coinMallTv);

        avatarAuthCl = findViewById(R.id.avatarAuthCl);
        avatarAuthIv = findViewById(R.id.avatarAuthIv);
        avatarAuthTv = findViewById(R.id.avatarAuthTv);
        avatarAuthDescTv = findViewById(R.id.avatarAuthDescTv);

        datingCornerCl = findViewById(R.id.datingCornerCl);
        datingCornerIv = findViewById(R.id.datingCornerIv);
        datingCornerTv = findViewById(R.id.datingCornerTv);

        myGuardianCl = findViewById(R.id.myGuardianCl);
        myGuardianIv = findViewById(R.id.myGuardianIv);
        myGuardianTv = findViewById(R.id.myGuardianTv);
        myGuardianAvatarIv = findViewById(R.id.myGuardianAvatarIv);
        myGuardianNameTv = findViewById(R.id.myGuardianNameTv);

        moreSettingsCl = findViewById(R.id.moreSettingsCl);
        moreSettingsIv = findViewById(R.id.moreSettingsIv);
        moreSettingsTv = findViewById(R.id.moreSettingsTv);
        moreSettingsHintTv = findViewById(R.id.moreSettingsHintTv);

        chemistryTestCl = findViewById(R.id.chemistryTestCl);
        chemistryTestTv = findViewById(R.id.chemistryTestTv);
        chemistryTestHintTv = findViewById(R.id.chemistryTestHintTv);
        chemistryTestRedView = findViewById(R.id.chemistryTestRedView);
        testUserInfoIl = findViewById(R.id.testUserInfoIl);

        clearMemoryCl = findViewById(R.id.clearMemoryCl);
        clearMemoryTv = findViewById(R.id.clearMemoryTv);

        securityCenterCl = findViewById(R.id.securityCenterCl);
        securityCenterTv = findViewById(R.id.securityCenterTv);
        securityCenterSubTv = findViewById(R.id.securityCenterSubTv);
    }

    /**
     * 设置数据
     */
    public void initData(UserInfoBean userInfoBean) {
        // The bean is stored before the null check, so passing null also clears the user for later
        // clicks while leaving the current display untouched.
        this.mUserInfoBean = userInfoBean;
        if (mUserInfoBean == null) return;

        // 设置字体大小
        popularityCardTv.setTextSize(FontUtil.getFontSize(8));
        chemistryTestTv.setTextSize(FontUtil.getFontSize(8));
        myLevelTv.setTextSize(FontUtil.getFontSize(8));
        dailyTasksTv.setTextSize(FontUtil.getFontSize(8));
        giftRecordsTv.setTextSize(FontUtil.getFontSize(8));
        coinMallTv.setTextSize(FontUtil.getFontSize(8));
        avatarAuthTv.setTextSize(FontUtil.getFontSize(8));
        datingCornerTv.setTextSize(FontUtil.getFontSize(8));
        myGuardianTv.setTextSize(FontUtil.getFontSize(8));
        clearMemoryTv.setTextSize(FontUtil.getFontSize(8));
        securityCenterTv.setTextSize(FontUtil.getFontSize(8));
        moreSettingsTv.setTextSize(FontUtil.getFontSize(8));

        // 更新各项状态显示
        updatePopularityCardDisplay();
        updateAvatarAuthDisplay();
        updateDailyTasksReward();
        updateMyGuardianInfo();
        loadChemistryTestInfo();
    }

    /**
     * 设置点击监听
     */
    private void setupClickListeners() {
        // All twelve tiles share this view as their listener, and onClick tells them apart by view
        // id.
        popularityCardCl.setOnClickListener(this);
        myLevelCl.setOnClickListener(this);
        dailyTasksCl.setOnClickListener(this);
        giftRecordsCl.setOnClickListener(this);
        coinMallCl.setOnClickListener(this);
        avatarAuthCl.setOnClickListener(this);
        datingCornerCl.setOnClickListener(this);
        myGuardianCl.setOnClickListener(this);
        moreSettingsCl.setOnClickListener(this);
        clearMemoryCl.setOnClickListener(this);
        chemistryTestCl.setOnClickListener(this);
        securityCenterCl.setOnClickListener(this);
    }

    /**
     * 更新人气卡显示
     */
    private void updatePopularityCardDisplay() {
        // Chooses one of three hints. A null bean, or any isPopularity other than 1, shows the
        // default boost text. isPopularity 1 with isRecommend 0 shows card-pending. isPopularity 1
        // with any other isRecommend shows card-active. The pending case matches the condition
        // that onPopularityCardClick checks.
        PopularityInfoBean bean = UserPopularityInfoUtils.getPopularityInfoData();
        if (bean == null) {
            popularityCardHintTv.setText("提升消息量");
            return;
        }

        if (bean.getIsPopularity() == 1 && bean.getIsRecommend() == 0) {
            popularityCardHintTv.setText("人气卡待使用");
        } else if (bean.getIsPopularity() == 1) {
            popularityCardHintTv.setText("人气卡生效中");
        } else {
            popularityCardHintTv.setText("提升消息量");
        }
    }

    /**
     * 更新头像认证显示
     */
    private void updateAvatarAuthDisplay() {
        // Only quality 2 counts as verified; any other value, including 0, shows the
        // unlock-benefits text.
        int avatarQuality = UserConfig.getInstance().getAvatarQuality();
        if (avatarQuality == 2) {
            avatarAuthDescTv.setText("认证生效中");
        } else {
            avatarAuthDescTv.setText("解锁更多权益");
        }
    }

    /**
     * 更新每日任务奖励
     */
    private void updateDailyTasksReward() {
        // Asks for today's task summary with argument 1, on an io thread, and handles the result
        // on the main thread. For example, a surplus of 20 points and 5 exp renders as coins +20
        // and exp +5. A null result leaves the reward text unchanged.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getMineTodayTask(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MineTaskBean>(mContext) {
                    @Override
                    public void onSuccess(MineTaskBean mineTaskBean) {
                        if (mineTaskBean != null) {
                            dailyTasksRewardTv.setText(String.format("金币 +%d  经验 +%d",
                                    mineTaskBean.getTodaySurplusPoint(),
                                    mineTaskBean.getTodaySurplusExp()));
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String desc) throws Exception {
                        // Errors show no toast here; the handler only returns whether the code is
                        // positive.
                        return code > 0;
                    }
                });
    }

    /**
     * 更新我的守护者信息
     */
    private void updateMyGuardianInfo() {
        // Uses three layouts: mystery avatar, guard avatar with optional nickname, or a
        // no-guardian text with the avatar hidden. A guard with an empty uid is treated the same
        // as no guard.
        if (mUserInfoBean == null) {
            myGuardianCl.setVisibility(GONE);
            return;
        }

        // 设置守护者信息
        GuardBean guardEntity = mUserInfoBean.getGuard();
        if (guardEntity != null) {
            if (!TextUtils.isEmpty(guardEntity.uid)) {
                // Another user's guard who chose privacy shows a placeholder avatar. The current
                // user's own record, or a guard who is not private, shows the real avatar.
                if (!UserConfig.getInstance().getUid().equals(guardEntity.uid)
                        && guardEntity.isPrivate == 1) {
                    // 私密设置
                    GlideMediaUtil.loadIcon(mContext, R.mipmap.icon_mystery_avatar, myGuardianAvatarIv);
                } else {
                    GlideMediaUtil.loadIcon(mContext, guardEntity.avatar, myGuardianAvatarIv);
                }

                String guardianNickname = guardEntity.guardNickname;
                if (TextUtils.isEmpty(guardianNickname)) {
                    // The name line is hidden rather than left blank when the guard has no
                    // nickname.
                    myGuardianNameTv.setVisibility(GONE);
                } else {
                    myGuardianNameTv.setVisibility(VISIBLE);
                    myGuardianNameTv.setText(guardianNickname);
                }
            } else {
                myGuardianNameTv.setText("暂无守护者");
                myGuardianNameTv.setVisibility(VISIBLE);
                myGuardianAvatarIv.setVisibility(GONE);
            }
        } else {
            myGuardianNameTv.setText("暂无守护者");
            myGuardianNameTv.setVisibility(VISIBLE);
            myGuardianAvatarIv.setVisibility(GONE);
        }
    }

    /**
     * 加载化学测试信息
     */
    public void loadChemistryTestInfo() {
        // This method is public so it can be called again to refresh the tile. Without a user it
        // skips the network and resets to the not-configured state, which shows the red dot and
        // the setup hint.
        if (mUserInfoBean == null) {
            // 用户信息未加载时，显示默认状态
            hasSetQuestion = false;
            answerCount = 0;
            configId = 0;
            updateChemistryTestUI(null);
            return;
        }

        // The config is fetched for the stored user's uid and rendered on the main thread through
        // updateChemistryTestUI.
        RetrofitManager.getRetrofit().create(IMineApi.class)
                .getFitAnswerConfigInfo(mUserInfoBean.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FitAnswerConfigInfoBean>(mContext) {
                    @Override
                    public void onSuccess(FitAnswerConfigInfoBean fitAnswerConfigInfoBean) throws Exception {
                        updateChemistryTestUI(fitAnswerConfigInfoBean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String desc) throws Exception {
                        if (code > 0) {
                            // A toast appears only for positive codes, using the server
                            // description or a generic load-failed text when that is null.
                            AppToast.showShortText(mContext, desc == null ? "加载失败" : desc);
                        }
                        // 即使加载失败，也显示默认状态
                        hasSetQuestion = false;
                        answerCount = 0;
                        configId = 0;
                        updateChemistryTestUI(null);
                        return true;
                    }
                });
    }

    /**
     * 更新化学测试UI显示
     */
    private void updateChemistryTestUI(@Nullable FitAnswerConfigInfoBean bean) {
        // 数据验证和清理
        // 1. 严格检查配置是否有效
        String title = bean == null ? null : bean.getTitle();
        // A config is valid only when configId is above 0 and the title has non-space text. For
        // example, configId 7 with title "  " trims to empty, so hasSetQuestion becomes false and
        // the tile asks the user to set a question.
        hasSetQuestion = bean != null
                && bean.getConfigId() > 0
                && !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(title.trim());

        // 2. 数据清理 - 回答人数和配置ID只在有有效配置时才保留
        answerCount = hasSetQuestion ? Math.max(0, bean.getNumber()) : 0;
        configId = hasSetQuestion ? bean.getConfigId() : 0;

        // 3. 未设置问题或 isRed 为 1 时显示红点
        boolean shouldShowRed = !hasSetQuestion || (bean != null && bean.getIsRed() == 1);
        chemistryTestRedView.setVisibility(shouldShowRed ? VISIBLE : GONE);

        if (!hasSetQuestion) {
            // 状态1：未设置问题 - 只显示"你尚未配置问题"
            chemistryTestHintTv.setVisibility(VISIBLE);
            chemistryTestHintTv.setText("你尚未配置问题");
            testUserInfoIl.setVisibility(GONE); // 不显示头像
            return;
        }

        // 状态2：已设置问题但无回答 - 不显示任何内容
        if (answerCount <= 0) {
            chemistryTestHintTv.setVisibility(GONE);
            testUserInfoIl.setVisibility(GONE);
            return;
        }

        // 状态3：已设置问题且有回答 - 显示人数和头像
        List<String> answerAvatars = bean == null ? null : bean.getAnswerAvatars();
        chemistryTestHintTv.setVisibility(VISIBLE);
        chemistryTestHintTv.setText(String.format("%d人回答", answerCount));

        // 显示头像缩略图
        if (answerAvatars != null && !answerAvatars.isEmpty()) {
            testUserInfoIl.setVisibility(VISIBLE);
            testUserInfoIl.setDatas(getHeaders(answerAvatars), new ImageLoader() {
                @Override
                public void load(String url, ImageView view) {
                    GlideUtil.loadImage(mContext, url, view);
                }
            });
        } else {
            // 没有头像数据时隐藏头像布局
            testUserInfoIl.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Routes each tile by view id. The level tile and the daily task tile both open the grade
        // screen and log the same event, and the clear-cache tile logs two events inline before
        // routing.
        int viewId = v.getId();
        if (viewId == R.id.popularityCardCl) {
            onPopularityCardClick();
        } else if (viewId == R.id.myLevelCl) {
            onGradeClick();
        } else if (viewId == R.id.dailyTasksCl) {
            onGradeClick();
        } else if (viewId == R.id.giftRecordsCl) {
            onGiftRecordsClick();
        } else if (viewId == R.id.coinMallCl) {
            onCoinMallClick();
        } else if (viewId == R.id.avatarAuthCl) {
            onAvatarAuthClick();
        } else if (viewId == R.id.datingCornerCl) {
            onMatchMakingClick();
        } else if (viewId == R.id.myGuardianCl) {
            onMyGuardianClick();
        } else if (viewId == R.id.moreSettingsCl) {
            onMoreSettingsClick();
        } else if (viewId == R.id.clearMemoryCl) {
            MobAgentUtils.addAgent(mContext, "xqd_mine_cleancache");
            MobAgentUtils.addAgent(mContext, "xqd_click_clear_icon");
            ARouter.getInstance().build("/app/ClearCacheActivity").navigation(mContext);
        } else if (viewId == R.id.chemistryTestCl) {
            onChemistryTestClick();
        } else if (viewId == R.id.securityCenterCl) {
            onSecurityCenterClick();
        }
    }

    // 点击事件处理方法
    private void onPopularityCardClick() {
        MobAgentUtils.addAgent(mContext, "xqd_click_homepage_popularity_banner_improve");
        // Uses the same condition as the pending hint, isRecommend 0 with isPopularity 1, to open
        // the profile completion screen; every other state, including no data, opens the
        // popularity info screen. The data is read again on each call rather than cached.
        if (UserPopularityInfoUtils.getPopularityInfoData() != null
                && UserPopularityInfoUtils.getPopularityInfoData().getIsRecommend() == 0
                && UserPopularityInfoUtils.getPopularityInfoData().getIsPopularity() == 1) {
            MobAgentUtils.addAgent(mContext, "xqd_makefriends_popularity_card_information");
            ARouter.getInstance().build("/app/CompleteInfoActivity").navigation(mContext);
        } else {
            ARouter.getInstance().build("/app/PopularityInfoActivity").navigation(mContext);
        }
    }

    private void onGradeClick() {
        MobAgentUtils.addAgent(mContext, "xqd_mine_level");
        ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
    }

    private void onGiftRecordsClick() {
        MobAgentUtils.addAgent(mContext, "xqd_mine_sendgift_list");
        ARouter.getInstance().build("/app/GiftRecordActivity").navigation(mContext);
    }

    private void onCoinMallClick() {
        ActivityConTroller.goGiftPage(mContext, 3);
    }

    private void onAvatarAuthClick() {
        ARouter.getInstance().build("/app/AvatarSelfAuthActivity").navigation(mContext);
    }

    private void onMatchMakingClick() {
        // The event carries a pagename attribute so this entry point can be told apart from other
        // places that log the same event.
        MobAgentUtils.addAgent(mContext, "xqd_makefriends_blinddate", new Pair<>("pagename", "我的"));
        ARouter.getInstance().build("/app/MatchMakingActivity").navigation(mContext);
    }

    private void onMyGuardianClick() {
        // Opens a web page for the guard list, built from the H5 base URL plus the stored user's
        // uid as lookUid. Without a user the tap does nothing.
        if (mUserInfoBean != null) {
            ARouter.getInstance().build("/app/WebActivity")
                    .withString("Web", NetContants.getH5URL() + "/common/guardList?lookUid=" + mUserInfoBean.getUid())
                    .navigation(mContext);
        }
    }

    private void onMoreSettingsClick() {
        // Tapping the tile does nothing unless the host has registered a listener.
        if (mOnOpenDrawerListener != null) {
            mOnOpenDrawerListener.run();
        }
    }

    private void onChemistryTestClick() {
        // Depends on the last updateChemistryTestUI run. A valid config opens the answer detail
        // screen for configId, and every other state opens question setup. Both screens receive
        // the user's avatar.
        if (mUserInfoBean == null) return;

        if (hasSetQuestion) {
            // 查看回答
            MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_MQCSANSWER_CLICK);
            ARouter.getInstance().build("/app/FitAnswerDetailActivity")
                    .withInt("configId", configId)
                    .withString("extra_avatar", mUserInfoBean.getAvatar())
                    .navigation(mContext);
        } else {
            // 设置问题
            MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_MQCSSETUP_CLICK);
            ARouter.getInstance().build("/app/FitAnswerSelectQuestionActivity")
                    .withString("extra_avatar", mUserInfoBean.getAvatar())
                    .navigation(mContext);
        }
    }

    private void onSecurityCenterClick() {
        ARouter.getInstance().build("/app/SecurityCenterActivity").navigation(mContext);
    }

    /**
     * 设置打开抽屉的回调
     */
    public void setOnOpenDrawerListener(Runnable listener) {
        // Replaces any earlier listener; passing null turns the settings tap into a no-op.
        this.mOnOpenDrawerListener = listener;
    }
}
