/*
 * Shows a user's profile page from the UserInfoBean that UserViewModel emits: loadData registers
 * an observer, requests the data, and each emission either closes a banned account's page or fills
 * the header, extra info, tabs, follow button and relation tags. For another user's uid it also
 * reports a feed read and a visit. Before a fixed cutoff it fetches wish data for an activity
 * entrance, and once the lantern image loads, an SVGA overlay plays while ivLight flies along a
 * Bezier curve under the shared animatorSet. Clicks are routed through onClick. Following flips
 * isFollow only after the server answers, then broadcasts the new state, while app-bar scrolling
 * cross-fades the two title bars.
 */
package com.eltaria.mine.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.MineTabView;
import com.eltaria.common.widget.UserExtraInfoView;
import com.eltaria.common.widget.UserHeaderInfoView;
import com.eltaria.mine.entity.MidAutumnFestivalBean;
import com.eltaria.mine.viewmodel.UserViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.TaskGuideView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;

import okhttp3.ResponseBody;

/**
 * 用户个人主页
 */
@Route(path = "/app/UserInfoMainActivity")
public class UserInfoMainActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    public static final String TAG = "UserInfoMainActivity";
    /**
     * Target user id taken from the intent; when empty, requests fall back to the logged-in user's
     * uid and the feed-read and visitor reports are skipped.
     */
    private String uid;
    private UserHeaderInfoView headerInfoView;
    private UserExtraInfoView userExtraInfoView;
    private MineTabView mineTabView;
    private TextView followBtn;
    private TextView sendGiftTV;
    private TextView chatBtn;
    private TextView userNameTV02;
    private ImageView bgImgIV, ivActivityEntrance, ivLight, ivUserinfoHonorCertificate;
    private FrameLayout titleView, titleView02;
    private ViewPager mVPager;
    private FrameLayout isFansLL;//是否关注TA
    private LinearLayout mineRecommendLL;//编辑推荐语
    private TextView mineRecommendTV;//编辑推荐语
    private TextView userMatchTV;
    /**
     * Set from the bean and flipped by followUser on success; it picks the follow button's text,
     * colour and background, and whether the first tab shown is index 1 or 0.
     */
    private boolean isFollow;
    /**
     * Only combined with isFollow to choose between the "mutual" and "followed" labels, and to
     * show isFansLL; nothing here changes it after the bean arrives.
     */
    private boolean isFans;
    private UserInfoBean mUserInfoBean;
    private UserViewModel userViewModel;
    /**
     * Last app-bar offset handled; the offset runs from zero down to minus the scroll range, so
     * this positive start value never matches and the first callback always runs the fade.
     */
    private int scrollOffset = 4444;
    /**
     * Read from the intent; when true, tab 1 is opened regardless of follow state.
     */
    private boolean jumpDynamic = false;
    private View llCurse;
    /**
     * Link of the activity entrance; it stays null until wish data arrives, and clicks on the
     * entrance are ignored while it is empty.
     */
    private String midAutumnFestivalUrl;
    /**
     * One set shared by every run of initAnimation; it is cancelled before each new run and when
     * the SVGA playback finishes, so old and new flights don't drive ivLight at once.
     */
    public AnimatorSet animatorSet = new AnimatorSet();
    public View rootView;
    private TextView tvCountrymen;
    private TextView tvComrade;
    private TextView tvGraduates;
    private RelativeLayout rlCancellation;

    public static UserInfoMainActivity getInstance() {
        return new UserInfoMainActivity();
    }

    @Override
    public void initParams() {
        super.initParams();
        // May be missing from the intent; see the fallbacks in loadData and followUser.
        uid = getIntent().getStringExtra("UID");
        jumpDynamic = getIntent().getBooleanExtra("jumpDynamic", false);
        // Records the page load with the viewed uid, which may be null here.
        MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_load", new Pair("uid", uid));
    }

    @Override
    public void initViews(final View rootView) {
        // Draws under a transparent status bar and hides the base title bar, because this layout
        // supplies its own two title views that onOffsetChanged fades.
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        headerInfoView = rootView.findViewById(R.id.headerInfoView);
        userExtraInfoView = rootView.findViewById(R.id.userExtraInfoView);
        mineTabView = rootView.findViewById(R.id.mineTabView);
        mVPager = rootView.findViewById(R.id.mVPager);
        followBtn = rootView.findViewById(R.id.followBtn);
        chatBtn = rootView.findViewById(R.id.chatBtn);
        titleView = rootView.findViewById(R.id.titleView);
        titleView02 = rootView.findViewById(R.id.titleView02);
        userNameTV02 = rootView.findViewById(R.id.userNameTV02);
        bgImgIV = rootView.findViewById(R.id.bgImgIV);
        userMatchTV = rootView.findViewById(R.id.userMatchTV);
        sendGiftTV = rootView.findViewById(R.id.sendGiftTV);
        mineRecommendLL = rootView.findViewById(R.id.mineRecommendLL);
        mineRecommendTV = rootView.findViewById(R.id.mineRecommendTV);
        llCurse = rootView.findViewById(R.id.llCurse);
        llCurse.setOnClickListener(this);
        isFansLL = rootView.findViewById(R.id.isFansLL);
        tvCountrymen = rootView.findViewById(R.id.tv_countrymen);
        tvCountrymen.setOnClickListener(this);
        tvComrade = rootView.findViewById(R.id.tv_comrade);
        rlCancellation = rootView.findViewById(R.id.rl_cancellation);
        tvComrade.setOnClickListener(this);
        tvGraduates = rootView.findViewById(R.id.tv_graduates);
        tvGraduates.setOnClickListener(this);

        findViewById(R.id.backLL).setOnClickListener(this);
        findViewById(R.id.backLL02).setOnClickListener(this);
        followBtn.setOnClickListener(this);
        chatBtn.setOnClickListener(this);
        sendGiftTV.setOnClickListener(this);

        // The app bar id comes from a different R class than the other views; registering this
        // activity as listener drives the title cross-fade.
        AppBarLayout appBarLayout = rootView.findViewById(com.bxmb.xqd.R.id.scrollAppbar);
        appBarLayout.addOnOffsetChangedListener(this);

        ivActivityEntrance = rootView.findViewById(R.id.iv_activity_entrance);
        ivActivityEntrance.setOnClickListener(this);
        ivLight = rootView.findViewById(R.id.iv_light);

        ivUserinfoHonorCertificate = rootView.findViewById(R.id.iv_userinfo_honor_certificate);
        ivUserinfoHonorCertificate.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_people_main;
    }

    @Override
    public void loadData() {
        // The factory gives the ViewModel the Application, and scoping it to this activity means
        // the observer below receives the result of the getUserInfo call made at the end of this
        // method.
        userViewModel = new ViewModelProvider(this, new UserViewModel.Factory(getApplication())).get(UserViewModel.class);
        userViewModel.getUserInfoObservable().observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(@Nullable final UserInfoBean userInfoBean) {
                mUserInfoBean = userInfoBean;
                // The honour certificate icon shows only for a nonzero flag; its click handler
                // reads mUserInfoBean, which is set on the previous line.
                ivUserinfoHonorCertificate.setVisibility(userInfoBean.getShow_certificate() == 0 ? View.GONE : View.VISIBLE);

                // Status 2 shows the cancellation overlay and skips the ban check, so such a page
                // still fills in normally.
                if (mUserInfoBean.getStatus() == 2) {
                    rlCancellation.setVisibility(View.VISIBLE);
                } else {
                    // A nonzero banDay means the account is banned. A positive value is an unban
                    // time in seconds, multiplied by 1000 for SimpleDateFormat; any negative value
                    // gives the message without a date.
                    if (mUserInfoBean.getBanDay() != 0) {
                        if (mUserInfoBean.getBanDay() > 0) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                            AppToast.showShortText(mContext, "该用户因违规被举报，账号已被关小黑屋\n" + sdf.format(mUserInfoBean.getBanDay() * 1000L) + "解禁");
                        } else {
                            AppToast.showShortText(mContext, "该用户因违规被举报，账号已被关小黑屋");
                        }
                        // Leaves the page and returns before any view is filled, so nothing below
                        // runs for a banned account.
                        onBackPressed();
                        return;
                    }
                }


                // The nickname is set on a later pass of the message queue rather than inline,
                // unlike the other fields.
                userNameTV02.post(new Runnable() {
                    @Override
                    public void run() {
                        userNameTV02.setText(userInfoBean.getNickname());
                    }
                });
                GlideUtil.loadImage(mContext, userInfoBean.getBgImg(), bgImgIV, R.mipmap.logo_userinfo_top);
                llCurse.setVisibility(userInfoBean.getType() == 3 ? View.VISIBLE : View.GONE);
                isFollow = userInfoBean.getIsFollow() != 0;
                isFans = userInfoBean.getIsFans() != 0;
                isFansLL.setVisibility(isFans ? View.VISIBLE : View.GONE);
                // Follow plus fan gives "mutual follow", follow only gives "followed", anything
                // else gives "add follow"; followUser repeats these same three lines after a
                // toggle.
                followBtn.setText(isFollow ? (isFans ? "互相关注" : "已关注") : "加关注");
                followBtn.setTextColor(isFollow ? Color.parseColor("#4D4D4D") : Color.WHITE);
                followBtn.setBackgroundResource(isFollow ? R.drawable.shape_f5f6fa_r_ : R.mipmap.bg_mine_follow);

                mineRecommendTV.setText(userInfoBean.getRecommendIntroduction());
                // The recommendation row hides when the text is null or empty, while the text view
                // itself is still set.
                mineRecommendLL.setVisibility(TextUtils.isEmpty(userInfoBean.getRecommendIntroduction()) ? View.GONE : View.VISIBLE);

                MobAgentUtils.addAgent(mContext, "xqd_userinfo_similarity", new Pair<>("similarity_uid", String.valueOf(userInfoBean.getUid())), new Pair<>("score", String.valueOf(userInfoBean.getSimilarityPercentage())));

                // For a similarity of 85 the tip reads "相似度85%，快去聊聊吧！" and is visible for 3000 ms;
                // zero or less keeps it hidden.
                userMatchTV.setText("相似度" + mUserInfoBean.getSimilarityPercentage() + "%，快去聊聊吧！");
                if (mUserInfoBean.getSimilarityPercentage() > 0) {
                    userMatchTV.setVisibility(View.VISIBLE);
                    userMatchTV.postDelayed(() -> userMatchTV.setVisibility(View.GONE), 3000);
                } else {
                    userMatchTV.setVisibility(View.GONE);
                }

                // The header and extra-info views are filled first; mineTabView.init then binds
                // the pager to the fragment manager so that setCurrentItem below has pages to
                // select.
                headerInfoView.init(userInfoBean);
                userExtraInfoView.init(userInfoBean);
                mineTabView.init(mVPager, userInfoBean, getSupportFragmentManager());
                // Posting defers tab selection until the pager set up by init has been laid out.
                mineTabView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (jumpDynamic) {
                            mVPager.setCurrentItem(1);
                        } else {
                            // Followed users open on tab 1, others on tab 0.
                            mVPager.setCurrentItem(isFollow ? 1 : 0);
                        }
                    }
                });

                // SHOW_TAB collapses the app bar at once without animation, which also triggers
                // onOffsetChanged with the full negative range.
                if (getIntent().getBooleanExtra("SHOW_TAB", false)) {
                    ((AppBarLayout) findViewById(com.bxmb.xqd.R.id.scrollAppbar)).setExpanded(false, false);
                }
                // Runs on every emission, so a repeated emission checks the task guide again.
                startNewGiftTask();

                // Each of the three relation tags shows only when its flag is exactly 1.
                tvCountrymen.setVisibility(userInfoBean.getIsCountrymen() == 1 ? View.VISIBLE : View.GONE);
                tvComrade.setVisibility(userInfoBean.getIsSoldier() == 1 ? View.VISIBLE : View. GONE);
                tvGraduates.setVisibility(userInfoBean.getIsEducatedYouth() == 1 ? View.VISIBLE : View.GONE);
            }
        });
        // The result does not return here; it reaches the observer registered above.
        userViewModel.getUserInfo(mContext, TextUtils.isEmpty(uid) ? UserConfig.getInstance().getUid() : uid);
        if (!TextUtils.isEmpty(uid)) {
            // Reports a feed read for the viewed uid. The body is ignored, and the error handler
            // only reports whether the code is positive, without showing a toast.
            RetrofitManager.getRetrofit().create(IAppApi.class).readFeed(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
                @Override
                public void accept(ResponseBody responseBody) throws Exception {

                }
            }, new ThrowableConsumer(APPConfigs.getInstance().getAppContext()) {
                @Override
                public boolean onErrorAll(int i, String s) throws Exception {
                    return i > 0;
                }
            });
        }
        // Records a visit; addVisitor itself skips the user's own page.
        addVisitor();
        //活动截止前显示入口图标，否则隐藏
        int dateLong2 = (int) (System.currentTimeMillis() / 1000);
        // The current time in whole seconds is compared with a fixed cutoff in seconds: before it
        // the wish data is requested, from it on the entrance is hidden.
        if (dateLong2 < 1632844799) {
            getMidAutumnFestivalData();
        } else {
            ivActivityEntrance.setVisibility(View.GONE);
        }
    }

    /**
     * 查看他人主页时记录一次访问
     */
    public void addVisitor() {
        // Runs only for another user's page. uid must parse as an int here, since Integer.parseInt
        // throws NumberFormatException on anything else.
        if (!TextUtils.isEmpty(uid) && !UserConfig.getInstance().getUid().equals(uid)) {
            // Positive error codes show the server message and report the error as handled; other
            // codes are passed back as unhandled.
            RetrofitManager.getRetrofit().create(IAppApi.class).addVisitor(Integer.parseInt(uid)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
                @Override
                public void onSuccess(String o) throws Exception {
                    LogUtil.i("--------访客成功");
                }
            }, new ThrowableConsumer(mContext) {
                @Override
                public boolean onErrorAll(int i, String s) throws Exception {
                    if (i > 0) {
                        AppToast.showShortText(mContext, s);
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * 获取中秋活动入口的数据
     */
    public void getMidAutumnFestivalData() {
        // uid is parsed with Integer.parseInt, so a missing or non-numeric uid throws before any
        // request is made.
        RetrofitManager.getRetrofit().create(IAppApi.class).myWish(Integer.parseInt(uid)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<MidAutumnFestivalBean>(mContext) {

            @Override
            public void onSuccess(MidAutumnFestivalBean midAutumnFestivalBean) throws Exception {
                // The link is stored even when the entrance ends up hidden, so a later click still
                // sees it only if the entrance was shown.
                midAutumnFestivalUrl = midAutumnFestivalBean.getH5Url();
                // The entrance shows only when wish info carries an id. Its lantern image goes
                // into ivLight, the view that later flies toward the entrance.
                if (midAutumnFestivalBean.getWishInfo().getId() != null) {
                    ivActivityEntrance.setVisibility(View.VISIBLE);
                    Glide
                            .with(mContext)
                            .load(midAutumnFestivalBean.getWishInfo().getLanternImg())
                            .placeholder(R.mipmap.default_header_icon)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable @org.jetbrains.annotations.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide handle the failure normally, and
                                    // no animation starts.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The flight starts only after the lantern drawable is ready,
                                    // so ivLight has its image when it moves; returning false
                                    // still lets Glide set it on the view.
                                    initAnimation();
                                    return false;
                                }
                            })
                            .into(ivLight);

                } else {
                    ivActivityEntrance.setVisibility(View.GONE);
                }

            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int i, String s) throws Exception {
                // Dismisses any progress dialog before deciding whether to toast a positive error
                // code.
                ProgressDialog.cancel();
                if (i > 0) {
                    AppToast.showShortText(mContext, s);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Resets any earlier run, parks ivLight just off the parent's bottom-right corner, and sizes
     * the SVGA view. After the asset decodes, it plays once and flies ivLight from that corner to
     * the entrance icon's centre over 5 seconds.
     */
    public void initAnimation() {
        SVGAImageView svgIv = findViewById(R.id.svgIv);
        // Stopping the previous set, SVGA playback and view animations first lets the method be
        // called again without two runs overlapping.
        animatorSet.cancel();
        svgIv.stopAnimation();
        ivLight.clearAnimation();
        // ivLight becomes a 250-unit square. With right|bottom gravity, margins of -249 push all
        // but one unit past the corner: at density 3 that is 750 px with -747 px margins, leaving
        // 3 px inside.
        FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams((int) (DensityUtil.getScaledDensity(mContext) * 250), (int) (DensityUtil.getScaledDensity(mContext) * 250));
        layParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layParams.rightMargin = (int) (DensityUtil.getScaledDensity(mContext) * -249);
        layParams.bottomMargin = (int) (DensityUtil.getScaledDensity(mContext) * -249);
        ivLight.setLayoutParams(layParams);
        // The new layout has to be applied before the asset decodes, because the flight reads
        // ivLight's on-screen position and size after that.
        ivLight.requestLayout();//主动刷新一下
        svgIv.clearAnimation();
        final View activityAnimFl = findViewById(R.id.activityAnimFl);
        activityAnimFl.setVisibility(View.VISIBLE);
        //宽 高要根据SVG图的宽高等比例
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) svgIv.getLayoutParams();
        layoutParams.width= DensityUtil.getScreenWidth(mContext);
        // The height keeps the animation's aspect ratio: on a 1080 px screen it becomes (int)
        // 1911.6 = 1911 px, with a 30-unit top margin.
        layoutParams.height= (int) (1.77f*layoutParams.width);
        layoutParams.topMargin= (int) (DensityUtil.getScaledDensity(mContext) * 30);
        svgIv.setLayoutParams(layoutParams);

        SVGAParser parser = new SVGAParser(mContext);
        // Decoding is asynchronous; everything that measures positions runs in onComplete, after
        // the layout above has had time to apply. A decode error leaves the overlay visible and
        // starts no flight.
        parser.decodeFromAssets("zhongqiu.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgIv.setImageDrawable(drawable);
                // A single loop, so onFinished fires once and ends the whole effect.
                svgIv.setLoops(1);
                svgIv.setCallback(new SVGACallback() {
                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onFinished() {
                        // Hides the overlay and puts ivLight's translation, scale, alpha and
                        // rotation back to neutral, so a later run or the resting view does not
                        // keep the faded, shrunk state.
                        activityAnimFl.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            ivLight.setTranslationX(0);
                            ivLight.setTranslationY(0);
                            ivLight.setScaleX(1);
                            ivLight.setScaleY(1);
                            ivLight.setAlpha(1.0f);
                            ivLight.setRotation(0f);
                        }
                    }

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onStep(int frame, double percentage) {
                    }
                });
                svgIv.startAnimation();

                // Screen-space centres of both views: the entrance centre is the target, and the
                // parked ivLight centre is the start.
                int[] startLocation = new int[2];
                ivActivityEntrance.getLocationOnScreen(startLocation);
                int startX = startLocation[0] + ivActivityEntrance.getWidth() / 2;
                int startY = startLocation[1] + ivActivityEntrance.getHeight() / 2;
                int[] endLocation = new int[2];
                ivLight.getLocationOnScreen(endLocation);
                int endX = endLocation[0] + ivLight.getWidth() / 2;
                int endY = endLocation[1] + ivLight.getHeight() / 2;

                int startW = ivActivityEntrance.getWidth();//start view 的宽
                int startH = ivActivityEntrance.getHeight();//start view 的长
                int endW = ivLight.getWidth();//最终 view 的宽
                int endH = ivLight.getHeight();//最终 view 的长
                // Entrance width divided by ivLight width: a 150 px entrance and a 750 px light
                // give 0.2, so the light ends at the entrance's size.
                float scale = startW * 1.0f / endW;

                // 1.计算曲线移动
                // 起始点
                final Point startP = new Point(endX, endY);
                // The curve runs from ivLight's centre (startP) to the entrance centre (endP),
                // although the start* and end* locals were measured the other way round.
                final Point endP = new Point(startX, startY);

                // Both control points sit 40 units above ivLight's top-left corner, one a quarter
                // and one half a screen width to its left. For a 1080 px screen and left 1077 that
                // is x 807 and x 537, which bends the path up and leftward.
                final Point controllP = new Point((int) (endLocation[0] - DensityUtil.getScreenWidth(mContext)/4.0f), (int) (endLocation[1] - DensityUtil.getScaledDensity(mContext) * 40));
                final Point controllP2 = new Point((int) (endLocation[0] - DensityUtil.getScreenWidth(mContext)/2.0f), (int) (endLocation[1] - DensityUtil.getScaledDensity(mContext) * 40));

                Log.d("mine_anim", "moveWidth: " + ivLight.getWidth());
                Log.d("mine_anim", "start X: " + startP.x + " start Y: " + startP.y);
                Log.d("mine_anim", "end X: " + endP.x + " end Y: " + endP.y);
                Log.d("mine_anim", "controll X: " + controllP.x + " controll Y: " + controllP.y);
                // The evaluator turns the animated fraction into a Point on the cubic curve
                // between startP and endP.
                ValueAnimator translateAnimatorX = ValueAnimator.ofObject(new BezierEvaluator(controllP, controllP2), startP, endP);
                translateAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {


                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        Point point = (Point) animation.getAnimatedValue();
                        Log.d("mine_anim", "moveAnimWidth: " + ivLight.getWidth());
                        // The Point is a centre, so half the view's size is subtracted to get the
                        // top-left x and y that setX and setY expect.
                        ivLight.setX(point.x - ivLight.getWidth() / 2);
                        ivLight.setY(point.y - ivLight.getHeight() / 2);
                        Log.d("mine_anim", "onAnimationUpdate X: " + point.x + " onAnimationUpdate Y: " + point.y);
                        ivLight.invalidate();
                    }
                });
                //2.旋转、缩放和透明度动画
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(ivLight, "rotation", 0, -30, -30, -30, 0);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(ivLight, "scaleX", 1f, 1f, 1f, 1f, scale);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ivLight, "scaleY", 1f, 1f, 1f, 1f, scale);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(ivLight, "alpha", 1f, 1f, 1f, 1f, 0f);

                // Duration and interpolator set on the set apply to all five children, so the
                // decelerating curve also shapes the fraction passed to BezierEvaluator.
                animatorSet.setDuration(5000);
                animatorSet.setInterpolator(new DecelerateInterpolator(2));
                animatorSet.playTogether(translateAnimatorX, scaleXAnimator, scaleYAnimator, alphaAnimator, rotateAnimator);
                animatorSet.start();

            }

            @Override
            public void onError() {

            }
        });

    }


    @Override
    public void onClick(View v) {
        // Reports every click to the tracker before dispatch, including ids with no case.
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.backLL:
            case R.id.backLL02:
                onBackPressed();
                break;

            case R.id.chatBtn://聊天
                // Does nothing until the first bean has arrived.
                if (mUserInfoBean == null) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_userinfo_similarity_chat_btn", new Pair<>("similarity_uid", String.valueOf(mUserInfoBean.getUid())), new Pair<>("score", String.valueOf(mUserInfoBean.getSimilarityPercentage())));
                MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_chat");

                // A missing avatar, gender 0 or missing birthday counts as an incomplete profile,
                // and the prompt dialog opens instead of the chat.
                if (TextUtils.isEmpty(UserConfig.getInstance().getString("AVATAR")) || UserConfig.getInstance().getInt("GENDER") == 0 || TextUtils.isEmpty(UserConfig.getInstance().getString("BIRTHDAY"))) {
                    completeInfoDialog();
                    return;
                }
                ActivityConTroller.toChatUser(mContext, uid, mUserInfoBean.getNickname());
                break;

            case R.id.followBtn://关注
                MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_attention");
                follow();
                break;

            case R.id.sendGiftTV:
                // Disabled for 800 ms so a double tap cannot open the gift page twice.
                sendGiftTV.setEnabled(false);
                sendGiftTV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendGiftTV.setEnabled(true);
                    }
                }, 800);

                MobAgentUtils.addAgent(mContext, 3, "xqd_gift_btn",
                        new Pair<>("giftuid", uid),
                        new Pair<>("pagename", "他人个人主页"));

                // Without a loaded bean, only the analytics event is sent.
                if (mUserInfoBean != null) {
                    GiftManager.showGiftPage(mContext, uid, mUserInfoBean.getNickname());
                }

                break;

            case R.id.mineGradeIV://等级
                ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
                break;
            case R.id.minePictureLL:
                MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_photo_check");
                ARouter.getInstance().build("/app/PhotoWallActivity").withString("uid", uid).withTransition(0, 0).navigation(mContext);
                break;


            case R.id.llCurse:
                if (mUserInfoBean != null) {
                    // A null or empty course URL is passed as "", so the target always receives a
                    // string.
                    ARouter.getInstance().build("/app/LiveListActivity")
                                    .withString("columnUrl", TextUtils.isEmpty(mUserInfoBean.getCourseUrl()) ? "" : mUserInfoBean.getCourseUrl())
                            .withString("uId", mUserInfoBean.getUid() + "")
                            .withString("avatar", mUserInfoBean.getAvatar()).navigation(mContext);
                }
                break;

            case R.id.iv_activity_entrance:
                // Skipped until getMidAutumnFestivalData has stored a non-empty link.
                if (!TextUtils.isEmpty(midAutumnFestivalUrl)) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_activity");
                    ActivityConTroller.toPage(mContext, midAutumnFestivalUrl, false);
                }
                break;
            case R.id.iv_userinfo_honor_certificate://分享
                LogUtil.d("------分享的链接" + mUserInfoBean.getCertificateShareUrl());
                // Reads mUserInfoBean directly; the icon becomes visible only after the observer
                // has set it.
                ActivityConTroller.toPage(mContext, mUserInfoBean.getCertificateShareUrl(), false);
                break;
            case R.id.tv_countrymen:
                // Each of the three tags logs its label and opens SearchExperienceActivity with
                // the same label as TITLE.
                MobAgentUtils.addAgent(mContext,"xqd_social_user_property_tag", new Pair("propertyname", "同乡"));
                ARouter.getInstance().build("/app/SearchExperienceActivity").withString("TITLE", "同乡").navigation(mContext);
                break;
            case R.id.tv_comrade:
                MobAgentUtils.addAgent(mContext,"xqd_social_user_property_tag", new Pair("propertyname", "战友"));
                ARouter.getInstance().build("/app/SearchExperienceActivity").withString("TITLE", "战友").navigation(mContext);
                break;
            case R.id.tv_graduates:
                MobAgentUtils.addAgent(mContext,"xqd_social_user_property_tag", new Pair("propertyname", "知青"));
                ARouter.getInstance().build("/app/SearchExperienceActivity").withString("TITLE", "知青").navigation(mContext);
                break;
        }
    }

    /**
     * Both buttons dismiss the dialog: cancel still opens the chat after logging, confirm opens
     * profile completion, and touches outside are ignored.
     */
    private void completeInfoDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.iconIV, View.GONE)
                .viewText(R.id.titleTV, "完善资料")
                .viewText(R.id.contentTV, "您的个人资料还未完善呢，完善后\n收到对方回复的概率会更高哦")
                .width(0.8f)
                .height(WindowManager.LayoutParams.WRAP_CONTENT)
                .viewText(R.id.cancelTV, "取消")
                .viewText(R.id.confirmTV, "去完善")
                .viewOnClickDismissListener(R.id.cancelTV, (v, obj) -> {
                    MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_date_close");
                    ActivityConTroller.toChatUser(mContext, uid, mUserInfoBean.getNickname());
                })
                .viewOnClickDismissListener(R.id.confirmTV, (v, obj) -> {
                    MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_date_perfection");
                    ARouter.getInstance().build("/app/CompleteInfoActivity").navigation(mContext);
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    private void follow() {

        // Unfollowing asks for confirmation first, while following proceeds at once. Both paths
        // send the same follow request, and the local state flips only when it succeeds.
        if (isFollow) {
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_success)
                    .viewVisible(R.id.iconIV, View.GONE)
                    .viewVisible(R.id.contentTV, View.GONE)
                    .viewText(R.id.titleTV, "是否取消关注?")
                    .width(0.8f)
                    .height(WindowManager.LayoutParams.WRAP_CONTENT)
                    .viewText(R.id.cancelTV, "取消")
                    .viewText(R.id.confirmTV, "确定")
                    .viewOnClickDismissListener(R.id.cancelTV, null)
                    .viewOnClickDismissListener(R.id.confirmTV, (v, obj) -> {
                        //取消关注
                        followUser();
                    })
                    .outsideTouchable(false)
                    .gravity(Gravity.CENTER)
                    .create()
                    .show();
        } else {
            followUser();
        }
    }

    private void followUser() {
        // Uses the viewed uid, or the logged-in uid when that is empty, and Integer.parseInt
        // requires it to be numeric.
        RetrofitManager.getRetrofit().create(IAppApi.class).follow(Integer.parseInt(TextUtils.isEmpty(uid) ? UserConfig.getInstance().getUid() : uid)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String s) {
                //关注状态已切换，更新按钮样式
                isFollow = !isFollow;
                followBtn.setText(isFollow ? (isFans ? "互相关注" : "已关注") : "加关注");
                followBtn.setTextColor(isFollow ? Color.parseColor("#4D4D4D") : Color.WHITE);
                followBtn.setBackgroundResource(isFollow ? R.drawable.shape_f5f6fa_r_ : R.mipmap.bg_mine_follow);

                // Two notifications carry the new state and the uid: one through BroadcastManager
                // and one through LocalBroadcastManager under an action prefixed with the package
                // name.
                BroadcastManager.newBuilder(mContext, ".follow.or.not")
                        .withBoolean("HAS_FOLLOWED", isFollow)
                        .withString("UID", uid)
                        .sendBroadCast();
                Intent intent = new Intent(mContext.getPackageName() + ".DiscoveryFollowRefresh");
                intent.putExtra("uid", uid);
                intent.putExtra("follow", isFollow);
                LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);

            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int i, String s) throws Exception {
                if (i > 0) {
                    AppToast.showShortText(mContext, s);
                }
                // Positive codes show the server message and count as handled; other codes are
                // left to ThrowableConsumer.
                return i > 0;
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Ignores repeated offsets. i runs from 0 when expanded to minus the total scroll range
        // when collapsed.
        if (i != scrollOffset) {
            scrollOffset = i;
            LogUtil.d("onOffsetChanged i: " + i + " appbarTotalRange: " + appBarLayout.getTotalScrollRange());
            titleView.setVisibility(View.VISIBLE);
            titleView02.setVisibility(View.VISIBLE);

            // The two title bars cross-fade linearly: with a range of 600 and i = -150, titleView
            // gets 0.75 and titleView02 gets 0.25.
            titleView.setAlpha(1.0f - Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange());
            titleView02.setAlpha(Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange());
            // A bar at zero alpha is set to GONE so it stops taking touches. Both were made
            // visible above so that the fading one can reappear.
            if (titleView02.getAlpha() == 0) {
                titleView02.setVisibility(View.GONE);
            }
            if (titleView.getAlpha() == 0) {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page timer under the label "个人页面" each time the page resumes.
        MobAgentUtils.pageStart("个人页面");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The start and stop events share pageId, so each leave event pairs with the matching
        // enter event.
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_personal_others", pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_personal_others", pageId);

    }

    private void startNewGiftTask() {
        // Shows the gift guide only while a task guide is running and its current task id is 115.
        if (TaskGuideManager.getInstance().isStart() && TaskGuideManager.getInstance().getTaskId() == 115) {
            TaskGuideManager.getInstance().startNewGiveGiftTask(this, sendGiftTV, "点击送礼物\n领取金币", new TaskGuideView.OnTaskGuideListener() {
                @Override
                public void onClickRect() {
                    // Tapping the highlighted gift button ends the guided task; dismissing the
                    // guide changes nothing.
                    TaskGuideManager.getInstance().stopNewTask();
                }

                @Override
                public void onDismiss() {

                }
            });
        }
    }


    /**
     * stickerType 1 adds the MVP icon, 2 adds the V icon, and any other value returns the text
     * unchanged.
     */
    private CharSequence getUserNameSpan(String sourceString, int stickerType) {
        SpannableStringBuilder mSpannableString = new SpannableStringBuilder(sourceString);
        int iconRes = 0;
        if (stickerType == 1) {
            iconRes = R.mipmap.icon_mvp;
        } else if (stickerType == 2) {
            iconRes = R.mipmap.icon_v;
        }
        if (iconRes == 0) {
            return mSpannableString;
        }
        // Two spaces are appended and the image replaces the last one, leaving one space as a gap:
        // "Tom" grows to length 5 and the span covers index 4 to 5.
        mSpannableString.append("  ");
        int flag = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
        int start = mSpannableString.length();
        ImageSpan span = new ImageSpan(mContext, iconRes, ImageSpan.ALIGN_BASELINE);
        mSpannableString.setSpan(span, start - 1, start, flag);
        return mSpannableString;
    }
    /**
     * 展示  赠送鲜花
     */
    private void showSendFlowerDialog(Context context, int sendNum) {
        // A count of zero or less gives the daily-limit message. Otherwise the count is formatted,
        // e.g. 3 gives "今日还可送3朵鲜花", and the title, icon and padding switch on the same test.
        String content;
        if (sendNum <= 0) {
            content = "每天有10朵免费鲜花，明天再送吧";
        } else {
            content = String.format("今日还可送%d朵鲜花", sendNum);
        }
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.layout_send_flower)
                .viewText(R.id.tv_title, sendNum > 0 ? "送花成功！" : "已经送完啦！")
                .viewVisible(R.id.iv_icon, sendNum > 0 ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.v_padding, sendNum > 0 ? View.VISIBLE : View.GONE)
                .viewText(R.id.tv_content, content)
                .viewOnClickDismissListener(R.id.iv_confirm, null)
                .show();
    }

    /**
     * 估值器  用来计算动画坐标
     */
    public class BezierEvaluator implements TypeEvaluator<Point> {

        /**
         * Inner class so it can be built inside initAnimation. It holds the two fixed control
         * points of a cubic Bezier curve, while the start and end come from each evaluate call.
         */
        private Point controllPoint;
        private Point controllPoint2;

        public BezierEvaluator(Point controllPoint, Point controllPoint2) {
            this.controllPoint = controllPoint;
            this.controllPoint2 = controllPoint2;
        }

        /**
         * Returns (1-t)³P0 + 3t(1-t)²C1 + 3t²(1-t)C2 + t³P3 for each axis, truncated to int. At t
         * = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125, so x values of 1000, 800, 500 and
         * 200 give 125 + 300 + 187.5 + 25 = 637.5, and the cast yields 637.
         */
        @Override
        public Point evaluate(float t, Point startP, Point endP) {
            //按三阶贝塞尔曲线计算 x 和 y 坐标值
            int x = (int) (startP.x * (1 - t) * (1 - t) * (1 - t) + 3 * controllPoint.x * t * (1 - t) * (1 - t) + 3 * controllPoint2.x * t * t * (1 - t) + endP.x * t * t * t);
            // Same weights as x, so both axes share one parameter t. A new Point is returned each
            // frame, and the caller reads it only to position ivLight.
            int y = (int) (startP.y * (1 - t) * (1 - t) * (1 - t) + 3 * controllPoint.y * t * (1 - t) * (1 - t) + 3 * controllPoint2.y * t * t * (1 - t) + endP.y * t * t * t);
            return new Point(x, y);
        }
    }

}
