/*
 * Shows the signed-in user's own profile page: header, recommendation badge, medal grid, gift
 * wall, profile decoration, a collapsing title bar and a time-limited entrance with a flying
 * lantern animation. On each resume, exeResume fetches user info on an io thread and delivers it
 * on the main thread to refreshUI, which fills the views and ends with initUserinfoDress. The gift
 * wall comes separately from MineViewModel through LiveData observed in initViews. Avatar and
 * background changes both go picker, then compress, then upload, then an editUserInfo call.
 * mUserInfoBean, scrollOffset and animatorSet are shared between callbacks, and initViews must run
 * before exeResume because exeResume uses mineViewModel and ivActivityEntrance.
 */
package com.eltaria.mine.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import top.zibin.luban.OnCompressListener;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.bean.ProfileDecoration;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.MineTabView;
import com.eltaria.common.widget.UserExtraInfoView;
import com.eltaria.common.widget.UserHeaderInfoView;
import com.eltaria.mine.activity.MineUserInfoActivity;
import com.eltaria.mine.adapter.MineGiftWallAdapter;
import com.eltaria.mine.adapter.UserInfoMedalAdapter;
import com.eltaria.mine.entity.MidAutumnFestivalBean;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ServerException;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressImpl;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.CertificationDetailsDialog;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.QRCodeUtil;
import com.eltaria.util.RecyclerViewSpacesItemDecoration;
import com.eltaria.util.StringUtil;
import com.eltaria.util.UploadAvatarDialog;
import com.eltaria.util.UploadManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.shadow.ShadowDrawable;
import com.eltaria.widget.viewpager.VpFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment itself is the click listener for almost every tappable view, and onClick routes by
 * view id. It also listens to the AppBarLayout offset so the compact title bar can fade in while
 * the header collapses.
 */
public class MineFragment extends AbsMineFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    public static final String TAG = "MineFragment";
    /**
     * 控件初始化Start
     **/
    //个人信息
    private UserHeaderInfoView headerInfoView;
    private LinearLayout llMineBack;
    private RelativeLayout rlShare;
    private UserExtraInfoView userExtraInfoView;
    private TextView recommendTV;
    private FrameLayout newVersionPoint;
    /**
     * ivLight holds the lantern image that initAnimation flies from the bottom-right corner onto
     * ivActivityEntrance.
     */
    private ImageView bgImgIV, mineGradeIV, fissionIV, ivActivityEntrance, ivMineTip, ivMineHonorCertificate, backIV, ivLight;
    private ConstraintLayout titleView02, certificationCl;
    private MineTabView mineTabView;
    private ViewPager mVPager;
    private LinearLayout mineRecommendLL, mineGoldLL;
    private TextView mineRecommendTV, mineGoldTV, userNameTV;
    /**
     * Last AppBarLayout vertical offset that was seen, shared by onOffsetChanged,
     * locationFirstTabAndScrollToEnd and updateTitleBarColor. Real offsets are 0 or negative, so
     * this positive start value always differs from the first reported offset and forces one title
     * bar update.
     */
    private int scrollOffset = 4444;
    /**
     * Created in initViews with a Factory built from the Application; it serves the gift wall data
     * that is observed there.
     */
    private MineViewModel mineViewModel;
    private RecyclerView giftWallRv;
    private TextView giftWallCountStatusTv;
    private LinearLayout giftWallEndAllLl;
    private RecyclerView medalRv;
    private TextView medalNumberTv;
    private TextView medalAllTv;
    private ConstraintLayout userinfoDetailsAll;
    /**
     * Receives the gift wall list from the LiveData observer in initViews.
     */
    private MineGiftWallAdapter mineGiftWallAdapter;
    private UserHeaderView headIV;
    private AppBarLayout appBarLayout;
    private TextView barBackTv;
    private ImageView infoBarDressIv;
    private TextView infoBarShareTv;
    private TextView backTv;
    private ConstraintLayout infoOperateCl;
    private ConstraintLayout infoCl;
    private ConstraintLayout infoCardBackgroundCl;
    private ConstraintLayout infoCardCl;
    private ConstraintLayout infoMedalCl;
    private ConstraintLayout infoGiftWallCl;
    private ImageView infoDressIv;
    private TextView infoIslandTv;
    private TextView infoShareTv;
    private ImageView infoBackgroundIv;
    private SVGAImageView userDressSvg;
    /**
     * Fed by refreshUI, either with the server's medal list or with three null placeholders for
     * the user's own page.
     */
    private UserInfoMedalAdapter userInfoMedalAdapter;
    private LinearLayout infoMedalLl;
    private SVGAImageView infoBackgroundSvg;
    private View llCurse;
    private ImageView ivCurseIcon;
    private TextView tvCurseTitle;

    /**
     * 控件初始化End
     **/

    private UserInfoBean mUserInfoBean;//用户信息
    /**
     * Created anew by each registerCropReceiver call and unregistered when the gallery returns or
     * before a fresh registration.
     */
    BroadcastManager cropBroadcastManager;
    /**
     * Read from the "isFromSelf" argument in initParams; it stays false when there are no
     * arguments.
     */
    private boolean isFromSelf;

    /**
     * Builds the fragment without an arguments bundle, so initParams leaves isFromSelf at false.
     */
    public static MineFragment getInstance() {
        MineFragment sf = new MineFragment();
        return sf;
    }

    /**
     * Puts the flag in the arguments bundle, which Android keeps when it recreates the fragment,
     * so initParams can read it back.
     */
    public static MineFragment getInstance(boolean isFromSelf) {
        MineFragment userinfoFragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromSelf", isFromSelf);
        userinfoFragment.setArguments(bundle);
        return userinfoFragment;
    }

    /**
     * Opens the camera through GalleryUtil.startShoot. The result is compressed with BitmapUtil
     * and the compressed file is uploaded as the new avatar. A null result or an empty path ends
     * the flow with nothing shown, and a compression error is only logged, so no upload happens.
     */
    public void captureGallery() {
        GalleryUtil.startShoot(mContext, false, true, mediaFile -> {
            if (mediaFile == null || TextUtils.isEmpty(mediaFile.getPath())) {
                return;
            }
            final String tImgUrl = mediaFile.getPath();
            BitmapUtil.compressImage(mContext, tImgUrl, new OnCompressListener() {
                @Override
                public void onError(Throwable throwable) {
                    LogUtil.d("压缩失败：" + tImgUrl);
                }

                @Override
                public void onStart() {
                    LogUtil.d("开始压缩：" + tImgUrl);
                }

                @Override
                public void onSuccess(File compressFile) {
                    LogUtil.d("压缩成功：" + tImgUrl);

                    // The compressed copy's path is uploaded, not the original capture;
                    // uploadFileActually then chains into updateUserInfo.
                    uploadFileActually(mContext, compressFile.getAbsolutePath(), null);

                }
            });
        });
    }

    /**
     * Runs on every resume, so the profile and the gift wall are fetched again each time the page
     * comes back. The gift wall request uses the fixed arguments 1 and 5 and the current uid.
     */
    @Override
    public void exeResume() {
        super.exeResume();
        getUserinfoData();
        mineViewModel.getUserGiftWallData(mContext, 1, 5, UserConfig.getInstance().getUid());
        // 获取当前时间戳
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        if (timeStamp < 1632844799) {
            getMidAutumnFestivalData();
        } else {
            ivActivityEntrance.setVisibility(View.GONE);
        }

    }

    /**
     * H5 page address taken from the festival response. onClick opens it only when it is
     * non-empty, so tapping the entrance before the response arrives does nothing.
     */
    private String midAutumnFestivalUrl;
    /**
     * Fetches the festival wish data for the current uid, which Integer.parseInt turns into an int
     * and which throws NumberFormatException if the stored uid is not numeric. The entrance is
     * shown only when the wish info carries an id. In that case the lantern image is loaded into
     * ivLight, and the flight animation starts only once that image is ready.
     */
    public void getMidAutumnFestivalData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .myWish(Integer.parseInt(UserConfig.getInstance().getUid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MidAutumnFestivalBean>(mContext) {
                    @Override
                    public void onSuccess(MidAutumnFestivalBean jsonBean) throws Exception {
                        midAutumnFestivalUrl = jsonBean.getH5Url();
                        // A null id hides the entrance, and clicks on it go nowhere because it is
                        // GONE.
                        if (jsonBean.getWishInfo().getId() != null) {
                            ivActivityEntrance.setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load(jsonBean.getWishInfo().getLanternImg())
                                    .error(R.mipmap.default_header_icon)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e1, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide fall back to the error image set
                                    // above.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The animation starts only after the lantern drawable is
                                    // ready. Returning false below lets Glide still put the
                                    // drawable into ivLight.
                                    initAnimation();
                                    return false;
                                }
                            }).into(ivLight);

                        } else {
                            ivActivityEntrance.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int statusCode, String msg) throws Exception {
                        // Server-side errors with a positive status code show the message and
                        // return true. Any other code returns false and no toast is shown here.
                        ProgressDialog.cancel();
                        if (statusCode > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * One AnimatorSet reused by every initAnimation run. It is cancelled at the start of each run
     * and in the SVGA finish callback.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Shows a non-cancellable loading dialog, then requests the profile for the uid stored under
     * "UID". On success the dialog is closed before refreshUI fills the page. On failure the
     * dialog is closed and the message toasted only when the status code is positive.
     */
    public void getUserinfoData() {
        ProgressDialog.show(mContext, false, "加载中");
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean jsonBean) throws Exception {
                        ProgressDialog.cancel();
                        refreshUI(jsonBean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int statusCode, String msg) throws Exception {
                        if (statusCode > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Plays the lantern sequence. First it stops any earlier run. Then it parks ivLight just
     * outside the bottom-right corner and shows the full-width SVGA overlay once. While that
     * plays, ivLight travels along a cubic Bézier curve to the entrance icon, shrinking and fading
     * at the end. When the SVGA finishes, the overlay is hidden and ivLight's transforms are
     * reset.
     */
    public void initAnimation() {
        SVGAImageView svgIv = (SVGAImageView) rootView.findViewById(R.id.svgIv);
        // Cancelling first keeps a second call, such as a quick re-resume, from leaving an earlier
        // run still moving ivLight.
        animatorSet.cancel();
        svgIv.stopAnimation();
        ivLight.clearAnimation();
        // Makes ivLight a 250 by 250 square in scaled-density units. With margins of -249 on the
        // right and bottom, only one unit of it stays inside the parent's corner. For example, at
        // a scaled density of 3 the view is 750px with margins of -747px, so 3px overlap.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (DensityUtil.getScaledDensity(mContext) * 250), (int) (DensityUtil.getScaledDensity(mContext) * 250));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.rightMargin = (int) (DensityUtil.getScaledDensity(mContext) * -249f);
        layoutParams.bottomMargin =  (int) (DensityUtil.getScaledDensity(mContext) * -249f);
        ivLight.setLayoutParams(layoutParams);
        ivLight.requestLayout();
        svgIv.clearAnimation();
        View activityAnimFl = getView().findViewById(R.id.activityAnimFl);
        // The container holding both the SVGA view and ivLight is made visible here and hidden
        // again in onFinished.
        activityAnimFl.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) svgIv.getLayoutParams();
        // The SVGA view is sized to the full screen width with a 1.77 height ratio. For example,
        // 1080px wide gives about 1911px high, pushed down by 30 scaled units.
        params.width = DensityUtil.getScreenWidth(mContext);
        params.height = (int)(params.width * 1.77f);
        params.topMargin = (int) (DensityUtil.getScaledDensity(mContext) * 30f);
        svgIv.setLayoutParams(params);
        SVGAParser mParser = new SVGAParser(mContext);
        // Decodes the bundled asset asynchronously; everything below runs only once parsing
        // completes. A decode error does nothing at all.
        mParser.decodeFromAssets("zhongqiu.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                svgIv.setImageDrawable(new SVGADrawable(videoItem));
                // A single loop, so onFinished fires once and ends the whole sequence.
                svgIv.setLoops(1);
                svgIv.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        activityAnimFl.setVisibility(View.GONE);
                        // Resets every property the animators touch, so the next run starts
                        // ivLight from an identity transform.
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            ivLight.setTranslationX(0f);
                            ivLight.setTranslationY(0f);
                            ivLight.setScaleX(1f);
                            ivLight.setScaleY(1f);
                            ivLight.setAlpha(1f);
                            ivLight.setRotation(0f);
                        }
                    }

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onStep(int i, double v) {
                    }
                });
                svgIv.startAnimation();

                // Start and end are the on-screen centers of ivLight and of the entrance icon.
                // ivLight must already be laid out, because its width feeds the scale ratio below,
                // and a zero width would make that ratio infinite.
                int[] locationBearing = new int[2];
                ivActivityEntrance.getLocationOnScreen(locationBearing);
                int endX = locationBearing[0] + ivActivityEntrance.getWidth() / 2;
                int endY = locationBearing[1] + ivActivityEntrance.getHeight() / 2;
                int[] locationTranslateBing = new int[2];
                ivLight.getLocationOnScreen(locationTranslateBing);
                int startX = locationTranslateBing[0] + ivLight.getWidth() / 2;
                int startY = locationTranslateBing[1] + ivLight.getHeight() / 2;
                int bindingIvWidth = ivActivityEntrance.getWidth();
                int bindingIvHeight = ivActivityEntrance.getHeight();
                int translateBindingIvWidth = ivLight.getWidth();
                int translateBindingIvHeight = ivLight.getHeight();
                // Final scale that makes the lantern as wide as the entrance icon. For example, an
                // icon 120px wide and a light 750px wide give 0.16.
                float endScal = ((bindingIvWidth * 1.0f) / translateBindingIvWidth);
                Point startPoint = new Point(startX, startY);
                Point endPoint = new Point(endX, endY);
                // Both control points sit 40 scaled units above ivLight's top-left corner. The
                // first is a quarter screen width to the left of it and the second half a screen
                // width to the left, so the path swings left before reaching the icon. For
                // example, on a 1080px screen with the light's left edge at 1077, they land at x
                // 807 and x 537.
                Point controlPoint = new Point((int) (locationTranslateBing[0] - DensityUtil.getScreenWidth(mContext) / 4f),
                        (int) (locationTranslateBing[1] - DensityUtil.getScaledDensity(mContext) * 40f));
                Point controlPoint2 = new Point((int) (locationTranslateBing[0] - DensityUtil.getScreenWidth(mContext) / 2f),
                        (int) (locationTranslateBing[1] - DensityUtil.getScaledDensity(mContext) * 40f));
                Log.d("mine_anim", "moveWidth: " + translateBindingIvWidth);
                Log.d("mine_anim", "start X: " + startPoint.x + " start Y: " + startPoint.y);
                Log.d("mine_anim", "end X: " + endPoint.x + " end Y: " + endPoint.y);
                Log.d("mine_anim", "controll X: " + controlPoint.x + " controll Y: " + controlPoint.y);
                // BezierEvaluator maps each animated fraction to a point on the curve running from
                // startPoint through the two control points to endPoint.
                ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint, controlPoint2), startPoint, endPoint);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Point point = (Point) animation.getAnimatedValue();
                        Log.d("mine_anim", "moveAnimWidth: " + ivLight.getWidth());
                        // Subtracting half the size places the view's center, not its top-left
                        // corner, on the curve point.
                        ivLight.setX(point.x - ivLight.getWidth() / 2);
                        ivLight.setY(point.y - ivLight.getHeight() / 2);
                        Log.d("mine_anim", "onAnimationUpdate X: " + point.x + " onAnimationUpdate Y: " + point.y);
                        ivLight.invalidate();
                    }
                });
                // ofFloat with five values spaces them at fractions 0, 0.25, 0.5, 0.75 and 1.
                // Rotation tilts to -30 over the first quarter and returns over the last. Scale
                // and alpha stay at 1 until the last quarter, then shrink to endScal and fade to
                // 0.
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(ivLight, "rotation", 0f, -30f, -30f, -30f, 0f);
                ObjectAnimator scaXAnimator = ObjectAnimator.ofFloat(ivLight, "scaleX", 1f, 1f, 1f, 1f, endScal);
                ObjectAnimator scaYAnimator = ObjectAnimator.ofFloat(ivLight, "scaleY", 1f, 1f, 1f, 1f, endScal);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(ivLight, "alpha", 1.0f, 1.0f, 1.0f, 1.0f, 0.0f);
                // The duration and interpolator set on the AnimatorSet are applied to every child.
                // The decelerate factor of 2 makes the lantern start fast and settle slowly onto
                // the icon.
                animatorSet.setDuration(5000);
                animatorSet.setInterpolator(new DecelerateInterpolator(2));
                animatorSet.playTogether(valueAnimator, scaXAnimator, scaYAnimator, alphaAnimator, rotateAnimator);
                animatorSet.start();

            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Cubic Bézier evaluator: B(t) = (1-t)^3·P0 + 3t(1-t)^2·P1 + 3t^2(1-t)·P2 + t^3·P3. For
     * example, t = 0 gives the start point, t = 1 the end point, and t = 0.5 gives (P0 + 3·P1 +
     * 3·P2 + P3) / 8.
     */
    public class BezierEvaluator implements TypeEvaluator<Point> {
        private Point controllPoint;
        private Point controllPoint2;

        /**
         * The two control points are fixed per animation run; start and end come from the
         * ValueAnimator.
         */
        public BezierEvaluator(Point p1, Point p2){
            this.controllPoint=p1;
            this.controllPoint2 = p2;
        }

        @Override
        public Point evaluate(float t, Point startValue, Point endValue) {
            int x = (int)((1 - t) * (1 - t) * (1 - t) * startValue.x + 3 * t * (1 - t) * (1 - t) * controllPoint.x + 3 * t * t * (1 - t) * controllPoint2.x
                    + t * t * t * (endValue.x));
            int y = (int)((1 - t) * (1 - t) * (1 - t) * startValue.y + 3 * t * (1 - t) * (1 - t) * controllPoint.y + 3 * t * t * (1 - t) * controllPoint2.y
                    + t * t * t * (endValue.y));
            return new Point(x,y);
        }
    }

    /**
     * Reads the isFromSelf argument, then registers a receiver for the ".wx.bind" broadcast. A
     * received code is acted on only while the static isMineBindWechat flag is true and the code
     * is non-empty, and in that case it is passed to wxLoginBusiness.
     */
    @Override
    public void initParams() {
        super.initParams();
        if (getArguments() != null) {
            isFromSelf = getArguments().getBoolean("isFromSelf");
        }
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String wxCode = intent.getStringExtra("code");
                // Checking the static flag first means bind results are ignored unless a bind was
                // started from this page.
                if (!isMineBindWechat) return;
                if (TextUtils.isEmpty(wxCode)) return;
                Log.d(TAG, "wxCode received");
                wxLoginBusiness(wxCode, intent.getStringExtra("wxOpenId"));
            }
        }, ".wx.bind");
    }

    /**
     * Applies the user's profile decoration, which must be non-null. A non-empty icon disables
     * taps on both background views so the decorated background cannot be swapped. An icon URL
     * containing "svga" plays as an SVGA animation; any other icon is drawn as a static image. The
     * other fields each apply only when non-empty: header color, text style, medal card
     * background, card background and hover animation.
     */
    public void initUserinfoDress(UserInfoBean tUserInfoBean) {
        ProfileDecoration dressBean = tUserInfoBean.getProfileDecoration();
        if (!TextUtils.isEmpty(dressBean.getIcon())) {
            bgImgIV.setEnabled(false);
            infoBackgroundIv.setEnabled(false);
            if (dressBean.getIcon().contains("svga")) {
                infoBackgroundSvg.setVisibility(View.VISIBLE);
                infoBackgroundIv.setVisibility(View.GONE);
                playSvg(infoBackgroundSvg, dressBean.getIcon());
            } else {
                infoBackgroundSvg.setVisibility(View.GONE);
                infoBackgroundIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, dressBean.getIcon(), infoBackgroundIv);
            }
        }
        if (!TextUtils.isEmpty(dressBean.getHomepage_bg_color())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one missing the leading '#'.
            headerInfoView.setBackgroundColor(Color.parseColor(dressBean.getHomepage_bg_color()));
        }
        if (!TextUtils.isEmpty(dressBean.getHomepage_font_size())) {
            userExtraInfoView.dressUpdateColor(dressBean.getHomepage_font_size());
        }
        if (!TextUtils.isEmpty(dressBean.getAchievement_icon())) {
            Glide.with(mContext).load(dressBean.getAchievement_icon()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    infoMedalCl.setBackground(drawable);
                }
            });
        }
        if (!TextUtils.isEmpty(dressBean.getPng9())) {
            Glide.with(mContext).load(dressBean.getPng9()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    infoCardBackgroundCl.setBackground(drawable);
                    // A fill color of 0 keeps the shadow transparent so the decoration drawable
                    // shows through. It keeps the same 8dp corner and 1dp shadow as
                    // showViewRounded, and alpha 0x1a is about 10% opacity.
                    ShadowDrawable.setShadowDrawable(infoCl, 0, DisplayUtil.dip2px(mContext, 8), Color.parseColor("#1aBFC5D4"), DisplayUtil.dip2px(mContext, 1), 0, 0);
                }
            });
        } else {
            // Without a card decoration, the info card falls back to the plain white rounded
            // style.
            showViewRounded(infoCl);
        }
        if (!TextUtils.isEmpty(dressBean.getHover_animation())) {
            playSvg(userDressSvg, dressBean.getHover_animation());
        }
    }


    /**
     * Binds every view, creates the ViewModel and points the click listeners at this fragment. It
     * also sets up the medal grid and the gift wall list and starts observing gift wall data. This
     * must run before exeResume, which uses mineViewModel and ivActivityEntrance.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getActivity().getApplication())).get(MineViewModel.class);
        headerInfoView = rootView.findViewById(R.id.headerInfoView);
        headIV = rootView.findViewById(R.id.headIV);
        userExtraInfoView = rootView.findViewById(R.id.userExtraInfoView);
        bgImgIV = rootView.findViewById(R.id.bgImgIV);
        mineGradeIV = rootView.findViewById(R.id.mineGradeIV);
        fissionIV = rootView.findViewById(R.id.fissionIV);
        backIV = rootView.findViewById(R.id.backIV);
        newVersionPoint = rootView.findViewById(R.id.newVersionPoint);
        titleView02 = rootView.findViewById(R.id.titleView02);
        mineTabView = rootView.findViewById(R.id.mineTabView);
        mVPager = rootView.findViewById(R.id.mVPager);
        mineRecommendLL = rootView.findViewById(R.id.mineRecommendLL);
        mineRecommendTV = rootView.findViewById(R.id.mineRecommendTV);
        mineGoldLL = rootView.findViewById(R.id.mineGoldLL);
        mineGoldTV = rootView.findViewById(R.id.mineGoldTV);

        llCurse = rootView.findViewById(R.id.llCurse);
        ivCurseIcon = rootView.findViewById(R.id.ivCurseIcon);
        tvCurseTitle = rootView.findViewById(R.id.tvCurseTitle);

        userNameTV = rootView.findViewById(R.id.userNameTV);
        llMineBack = rootView.findViewById(R.id.ll_mine_back);
        rlShare = rootView.findViewById(R.id.rl_share);
        ivMineTip = rootView.findViewById(R.id.iv_mine_tip);
        ivMineTip.setOnClickListener(this);
        ivActivityEntrance = rootView.findViewById(R.id.iv_activity_entrance);
        ivLight = rootView.findViewById(R.id.iv_light);
        ivActivityEntrance.setOnClickListener(this);
        // The tip stays visible until the user taps it; that tap stores true under this key, so it
        // never shows again.
        boolean isShowTip = SpManager.getCommonInstance().getBoolean(SpContants.MAIN_YOU_BUDDY_TIP);
        if (!isShowTip) {
            ivMineTip.setVisibility(View.VISIBLE);
        } else {
            ivMineTip.setVisibility(View.GONE);
        }
        ivMineHonorCertificate = rootView.findViewById(R.id.iv_mine_honor_certificate);
        ivMineHonorCertificate.setOnClickListener(this);
        llMineBack.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        llCurse.setOnClickListener(this);

        mineGoldLL.setOnClickListener(this);
        bgImgIV.setOnClickListener(this);
        backIV.setOnClickListener(this);
        rootView.findViewById(R.id.qcodeLL).setOnClickListener(this);
        rootView.findViewById(R.id.settingBtn).setOnClickListener(this);
        rootView.findViewById(R.id.mineGradeLL).setOnClickListener(this);
        rootView.findViewById(R.id.mineGradeIV).setOnClickListener(this);
        rootView.findViewById(R.id.shareBtn).setOnClickListener(this);
        rootView.findViewById(R.id.kefuBtn).setOnClickListener(this);
        userNameTV.setOnClickListener(this);

        appBarLayout = rootView.findViewById(R.id.scrollAppbar);
        appBarLayout.addOnOffsetChangedListener(this);
        // An empty cached AVATAR, which refreshUI writes from the server, opens the upload
        // chooser; otherwise the current avatar is shown.
        headerInfoView.setOnHeaderListener(() -> {
            if (TextUtils.isEmpty(UserConfig.getInstance().getString("AVATAR"))) {
                updateHead(false);
            } else {
                updateHead(true);
            }
        });
        userInfoMedalAdapter = new UserInfoMedalAdapter(mContext);
        medalNumberTv = rootView.findViewById(R.id.medalNumberTv);
        medalRv = rootView.findViewById(R.id.medalRv);
        medalAllTv = rootView.findViewById(R.id.medalAllTv);
        infoMedalLl = rootView.findViewById(R.id.infoMedalLl);
        medalRv.setAdapter(userInfoMedalAdapter);
        // Medals are laid out three per row, which matches the three placeholders refreshUI builds
        // for an empty own profile.
        medalRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        // RecyclerViewSpacesItemDecoration reads the spacing from this map under the
        // "right_decoration" key.
        stringIntegerHashMap.put("right_decoration", 8);
        medalRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        medalAllTv.setOnClickListener(this);
        infoMedalLl.setOnClickListener(this);



        certificationCl = rootView.findViewById(R.id.certificationCl);
        recommendTV = rootView.findViewById(R.id.recommendTV);
        infoShareTv = rootView.findViewById(R.id.infoShareTv);
        backTv = rootView.findViewById(R.id.newBackTv);
        infoIslandTv = rootView.findViewById(R.id.infoIslandTv);
        infoCl = rootView.findViewById(R.id.infoCl);
        infoOperateCl = rootView.findViewById(R.id.infoOperateCl);
        userinfoDetailsAll = rootView.findViewById(R.id.userinfoDetailsAll);
        infoMedalCl = rootView.findViewById(R.id.infoMedalCl);

        barBackTv = rootView.findViewById(R.id.barBackTv);
        infoBarShareTv = rootView.findViewById(R.id.infoBarShareTv);
        infoBarDressIv = rootView.findViewById(R.id.infoBarDressIv);
        infoDressIv = rootView.findViewById(R.id.infoDressIv);
        infoBackgroundIv = rootView.findViewById(R.id.infoBackgroundIv);
        infoCardBackgroundCl = rootView.findViewById(R.id.infoCardBackgroundCl);
        infoCardCl = rootView.findViewById(R.id.infoCardCl);
        userDressSvg = rootView.findViewById(R.id.userDressSvg);

        infoBackgroundSvg = rootView.findViewById(R.id.infoBackgroundSvg);
        infoGiftWallCl = rootView.findViewById(R.id.infoGiftWallCl);
        //礼物墙
        giftWallCountStatusTv = rootView.findViewById(R.id.giftWallCountStatusTv);
        giftWallRv = rootView.findViewById(R.id.giftWallRv);
        giftWallEndAllLl = rootView.findViewById(R.id.giftWallEndAllLl);
        mineGiftWallAdapter = new MineGiftWallAdapter(mContext);
        giftWallRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        giftWallSpacingMap.put("right_decoration", 8);
        giftWallRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        giftWallRv.setAdapter(mineGiftWallAdapter);
        infoBackgroundIv.setOnClickListener(this);
        certificationCl.setOnClickListener(this);
        infoShareTv.setOnClickListener(this);
        backTv.setOnClickListener(this);
        barBackTv.setOnClickListener(this);
        infoBarShareTv.setOnClickListener(this);
        infoBarDressIv.setOnClickListener(this);
        infoDressIv.setOnClickListener(this);
        giftWallEndAllLl.setOnClickListener(this);

        // Observed with the fragment as lifecycle owner, so updates arrive only while the fragment
        // is active. A null or empty list leaves the previous items and text untouched.
        mineViewModel.getUserGiftWallObservable().observe(this, userGiftWallBean -> {
           if(userGiftWallBean != null && userGiftWallBean.getList().size() > 0) {
               mineGiftWallAdapter.setDataList(userGiftWallBean.getList());
               if(userGiftWallBean.getGetNumber() > 0) {
                   // For example, 3 lit gifts out of 20 shows "点亮3/20". When none is lit, a help
                   // prompt is shown instead of the count.
                   giftWallCountStatusTv.setText(String.format("点亮%d/%d", userGiftWallBean.getGetNumber(), userGiftWallBean.getTotalNumber()));
               } else {
                   giftWallCountStatusTv.setText("还未点亮，需要帮助");
               }
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.fragment_mine;
    }

    /**
     * Shows the first-land tip until "LAND_FIRST_SHOW" is stored. Only the dialog's two buttons
     * store it, so closing the dialog with back or an outside tap shows it again next time.
     */
    @Override
    public void loadData() {
        boolean isLandPopShow = SpManager.getCommonInstance().getBoolean("LAND_FIRST_SHOW");
        if (!isLandPopShow) {
            showFirstLandTipDialog();
        }
    }

    /**
     * 定位到第一个tab标签，并滚动到用户信息模块的底部
     */
    @SuppressWarnings("deprecation")
    public void locationFirstTabAndScrollToEnd() {
        // Does nothing until the pager has an adapter and the app bar exists. setCurrentItem(0,
        // false) jumps to the first tab without a scroll animation.
        if (mVPager != null && appBarLayout != null && mVPager.getAdapter() != null) {
            mVPager.setCurrentItem(0, false);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                // Setting the offset to minus the total scroll range collapses the header fully.
                // For example, a range of 600 gives -600, which updateTitleBarColor turns into
                // alpha 1.
                scrollOffset = -appBarLayout.getTotalScrollRange();
                appBarLayoutBehavior.setTopAndBottomOffset(scrollOffset);
                updateTitleBarColor();
            }
            // Assumes the pager adapter is a VpFragmentAdapter and the first page a
            // UserInfoFragment; any other type throws ClassCastException. A page that is not
            // attached yet returns null and is skipped.
            VpFragmentAdapter fetchVPFragmentAdapter = (VpFragmentAdapter) mVPager.getAdapter();
            UserInfoFragment getAttachedFragment = (UserInfoFragment) fetchVPFragmentAdapter.getAttachedFragment(0);
            if (getAttachedFragment != null) {
                getAttachedFragment.scrollToEnd();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Several ids share a branch, so the bar, card and header variants of back, share and
        // dress behave the same way.
        switch (v.getId()) {
            case R.id.backIV:
                BroadcastManager.newBuilder(mContext, ".finish.activity").sendBroadCast();
                break;
            case R.id.settingBtn:
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_settings");
                ARouter.getInstance().build("/app/SettingRootActivity").navigation(getContext());
                break;
            case R.id.barBackTv:
            case R.id.newBackTv:
            case R.id.ll_mine_back:
                // Back only acts when hosted in MineUserInfoActivity; in any other host these
                // buttons do nothing.
                if (getActivity() instanceof MineUserInfoActivity) {
                    (( MineUserInfoActivity)getActivity()).onBackPressed();
                }
                break;
            case R.id.bgImgIV:
            case R.id.infoBackgroundIv:
                showChooseBgImgDialog();
                break;
            case R.id.certificationCl:
            case R.id.mineRecommendLL://个人信息（获得的官方推荐认证）
                // The certification dialog opens only when the recommendation text is longer than
                // 15 characters; shorter or empty text ignores the tap. mUserInfoBean must already
                // be set here.
                if (mineRecommendTV.getText().toString().length() > 15) {
                    MobAgentUtils.addAgent(mContext, "xqd_userprofile_approve_info", new Pair<String, String>("approveuid", UserConfig.getInstance().getUid()));
                    CertificationDetailsDialog.getInstance().certificationDialog(mContext, mUserInfoBean.getType(), mUserInfoBean.getRecommendIntroduction());
                }
                break;
            case R.id.giftWallEndAllLl:
                //礼物墙全部
                MobAgentUtils.addAgent(mContext, "xqd_mine_profile_giftwall");
                ARouter.getInstance().build("/app/MyGiftWallActivity")
                        .withString("uid", UserConfig.getInstance().getUid())
                        .navigation(mContext);
                break;
            case R.id.infoBarDressIv:
            case R.id.infoDressIv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_userprofile_detail_show", new Pair<String, String>("usertype", "自己个人主页"));
                ARouter.getInstance().build("/app/PersonalityDressActivity").navigation(mContext);
                break;
            case R.id.infoBarShareTv:
            case R.id.infoShareTv:
            case R.id.rl_share:
                if (mUserInfoBean != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_share_personal_homepage");
                    toShareUserCard(mContext, mUserInfoBean);
                }
                break;
            case R.id.infoMedalLl:
            case R.id.medalAllTv:
                MobAgentUtils.addAgent(mContext, "xqd_userprofile_medal_showall");
                ARouter.getInstance().build("/app/AchievementMedalActivity").navigation(mContext);
                break;
            case R.id.iv_activity_entrance:
                // Opens the festival page only once getMidAutumnFestivalData has stored a URL.
                if (!TextUtils.isEmpty(midAutumnFestivalUrl)) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_activity");
                    ActivityConTroller.toPage(mContext, midAutumnFestivalUrl, false);
                }
                break;
            case R.id.iv_mine_honor_certificate:
                // Builds the medal page URL from the H5 base. For example, uid "12345" gives
                // ".../album/pages/medal/index?uid=12345". A non-numeric uid makes parseInt throw.
                String url = String.format(NetContants.getH5URL()+"/album/pages/medal/index?uid=%d",
                        Integer.parseInt(UserConfig.getInstance().getUid()));
                ActivityConTroller.toPage(mContext, url, false);
                break;
            case R.id.iv_mine_tip:
                // Hides the tip and stores the flag that initViews checks, so the tip stays hidden
                // from then on.
                ivMineTip.setVisibility(View.GONE);
                SpManager.getCommonInstance().putBoolean(SpContants.MAIN_YOU_BUDDY_TIP, true);
                break;
            case R.id.kefuBtn:
                MobAgentUtils.addAgent(mContext, "xqd_mine_customer_service");
                ActivityConTroller.toKefu(mContext);
                break;
            case R.id.llCurse:
                // An empty course URL is sent as "" rather than null. The uid and avatar come from
                // mUserInfoBean, so refreshUI must have run first.
                ARouter.getInstance().build("/app/LiveListActivity")
                        .withString("columnUrl", TextUtils.isEmpty(mUserInfoBean.getCourseUrl()) ? "" : mUserInfoBean.getCourseUrl())
                        .withString("uId", String.valueOf(mUserInfoBean.getUid()))
                        .withString("avatar", mUserInfoBean.getAvatar())
                        .navigation(mContext);
                break;
            case R.id.mineGoldLL://千云币
                MobAgentUtils.addAgent(mContext, 3, "xqd_coins_btn_mine");
                ARouter.getInstance().build("/app/MyGoldV2Activity").withBoolean("isGoldInsufficient", false).navigation(mContext);
                break;
            case R.id.mineGradeIV://等级
            case R.id.mineGradeLL:
                MobAgentUtils.addAgent(mContext, "xqd_mine_grade");
                ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
                break;
            case R.id.qcodeLL://邀请码
                // The analytics event is logged even when the early return below skips navigation
                // for a missing bean or QR URL.
                MobAgentUtils.addAgent(mContext, "xqd_mine_invite_qr");
                if (mUserInfoBean == null || TextUtils.isEmpty(mUserInfoBean.getQrUrl())) {
                    return;
                }
                ARouter.getInstance().build("/app/QCodeInvitationActivity").withString("codeUrl", mUserInfoBean.getQrUrl()).navigation(mContext);
                break;
            case R.id.userNameTV:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_name");
                // The current name is trimmed before being passed to the edit page.
                ARouter.getInstance().build("/app/UpdateNickNameActivity").withString("nickname", userNameTV.getText().toString().trim()).navigation(mContext);
                break;
        }
    }

    /**
     * 绑定微信
     */
    private static boolean isMineBindWechat;


    /**
     * The offset is 0 when the header is expanded and grows more negative as it collapses. The
     * title bar is updated only when the value changes.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            updateTitleBarColor();
        }
    }

    /**
     * Reports entering the own-profile page each time the fragment becomes visible; onStop reports
     * leaving it.
     */
    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_page_mine_userprofile_detail", new Pair<String, String>("usertype", "自己个人主页"));
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_mine_userprofile_detail", new Pair<String, String>("usertype", "自己个人主页"));
    }

    /**
     * 从相册中选相片
     */
    public void photoAlbum() {
        // Picks one image from the gallery, compresses it, and uploads the compressed file as the
        // new avatar. A null or empty result list or a null first item does nothing, and a
        // compression failure is only logged.
        GalleryUtil.startGalleryForImage(mContext, "我的页面头像选择", true, 0, new Callback<List<AlbumFile>>() {
            @Override
            public void scanComplete(List<AlbumFile> mediaList) {
                if (mediaList != null && mediaList.size() > 0) {
                    if (mediaList.get(0) == null) {
                        return;
                    }
                    final String tImgUrl = mediaList.get(0).getPath();
                    BitmapUtil.compressImage(mContext, tImgUrl, new OnCompressListener() {
                        @Override
                        public void onError(Throwable throwable) {
                            LogUtil.d("压缩失败：" + tImgUrl);
                        }

                        @Override
                        public void onStart() {
                            LogUtil.d("开始压缩：" + tImgUrl);
                        }

                        @Override
                        public void onSuccess(File compressFile) {
                            LogUtil.d("压缩成功：" + tImgUrl);
                            uploadFileActually(mContext, compressFile.getAbsolutePath(), null);
                        }
                    });

                }
            }
        });
    }

    /**
     * Downloads and plays an SVGA file from a URL, using a new parser on each call. A malformed
     * URL only prints a stack trace, and a decode error only logs, so the view keeps what it
     * showed before.
     */
    public void playSvg(SVGAImageView iamgeView, String icon) {
        SVGAParser name = new SVGAParser(mContext);
        try {
            name.decodeFromURL(new java.net.URL(icon), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    iamgeView.setImageDrawable(new SVGADrawable(videoItem));
                    iamgeView.startAnimation();
                }

                @Override
                public void onError() {
                    LogUtil.d("-----svgErr");
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Spacing configuration passed to RecyclerViewSpacesItemDecoration; initViews puts a
     * "right_decoration" entry of 8 into each map.
     */
    HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
    HashMap<String, Integer> giftWallSpacingMap = new HashMap<>();
    /**
     * 刷新UI
     *
     * @param bean
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void refreshUI(UserInfoBean bean) {
        if (bean == null) return;
        mUserInfoBean = bean;
        // Only type 3 shows the live playback entry; refreshUI does not hide it for other types.
        if(bean.getType() == 3) {
            llCurse.setVisibility(View.VISIBLE);
            ivCurseIcon.setImageResource(R.mipmap.icon_live_playback);
            tvCurseTitle.setText("直播回放");
        }
        // Gives the details, medal and gift wall cards their white rounded shadow before
        // initUserinfoDress may replace the card backgrounds.
        showViewRounded(userinfoDetailsAll);
        showViewRounded(infoMedalCl);
        showViewRounded(infoGiftWallCl);
        UserConfig.getInstance().setInt("ISBANDWECHAT", bean.getIsBindWechat());
        UserConfig.getInstance().setString("INVITE_CODE", mUserInfoBean.getInviteCode());
        UserConfig.getInstance().setString("AVATAR", bean.getAvatar());
        GlideUtil.loadImage(mContext, bean.getBgImg(), infoBackgroundIv, R.mipmap.bg_revision_userinfo);
        headerInfoView.setIsMineHead("isMine");
        headerInfoView.init(bean);
        GlideUtil.loadImage(mContext, mUserInfoBean.getLevelIcon(), mineGradeIV, R.mipmap.icon_grade_level1_1);
        mineGoldTV.setText(String.valueOf(bean.getPoints()));
        UserConfig.getInstance().setInt("CANRECEIVEDAILYGREETINGS", mUserInfoBean.getCanReceiveDailyGreetings());
        UserConfig.getInstance().setInt("AUTO_RECEIVE_FLOWER", bean.getAutoRecFlower());
        mineRecommendTV.setText(bean.getRecommendIntroduction());
        mineRecommendLL.setVisibility(TextUtils.isEmpty(bean.getRecommendIntroduction()) ? View.GONE : View.VISIBLE);
        userExtraInfoView.init(bean);
        // The tab view receives the child fragment manager, so the pager's pages are nested
        // fragments of this one.
        mineTabView.init(mVPager, bean, getChildFragmentManager());
        // A flag of 0 masks both numbers with '*'. Otherwise non-positive values print as 0. For
        // example, an age of 120 and a streak of -1 give "岛龄120天｜连续登岛0天".
        if (bean.getIsShowLandAge() == 0) {
            infoIslandTv.setText(String.format("岛龄*天｜连续登岛*天"));
        } else {
            infoIslandTv.setText(String.format("岛龄%s天｜连续登岛%s天", bean.getIslandAge() > 0 ? String.valueOf(bean.getIslandAge()) : "0",
                    bean.getContinuityIslandDay() > 0 ? String.valueOf(bean.getContinuityIslandDay()) : "0"));
        }

        certificationCl.setVisibility(TextUtils.isEmpty(bean.getRecommendIntroduction()) ? View.GONE : View.VISIBLE);
        recommendTV.setText("     " + bean.getRecommendIntroduction());
        ivMineHonorCertificate.setVisibility(bean.getShow_certificate() == 0 ? View.GONE : View.VISIBLE);
        mineRecommendLL.setOnClickListener(this);
        medalNumberTv.setText(String.format("获得%d个",  + bean.getMedals()));
        // Marks the adapter as showing the user's own medals when the bean's uid matches the
        // logged-in uid.
        userInfoMedalAdapter.setSelf(TextUtils.equals(String.valueOf(bean.getUid()), UserConfig.getInstance().getUid()));
        if(bean.getMedals_show() != null && bean.getMedals_show().size() > 0) {
            userInfoMedalAdapter.setDataList(bean.getMedals_show());
        } else if(TextUtils.equals(String.valueOf(bean.getUid()), UserConfig.getInstance().getUid())){
            List defaultList = new ArrayList<>();
            if(bean.getMedals_show() == null || bean.getMedals_show().isEmpty()) {
                for (int i = 0; i < 3; i++) {
                    defaultList.add(null);
                }
            } else {
                int count = 3 - bean.getMedals_show().size();
                defaultList.addAll(bean.getMedals_show());
                if(count > 0) {
                    for(int i = 0; i < count; i++) {
                        defaultList.add(null);
                    }
                }
            }
            userInfoMedalAdapter.setDataList(defaultList);
        } else {
            infoMedalLl.setVisibility(View.GONE);
        }
        initUserinfoDress(mUserInfoBean);

    }

    /**
     * 注册剪裁背景图的广播
     */
    public void registerCropReceiver() {
        cropBroadcastManager = new BroadcastManager(mContext);
        cropBroadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".gallery.select.crop.back").equals(action)) {
                    bgImgIV.performClick();
                }
            }
        }, ".gallery.select.crop.back");
    }

    /**
     * 选择照片
     */
    public void showCameraChooseDialog() {
        // Uses the shared UploadAvatarDialog instance. The album choice leads to photoAlbum and
        // the camera choice to captureGallery, and each logs its own analytics event.
        UploadAvatarDialog.getInstance().addUpLoadAvatarListener(new UploadAvatarDialog.OnUpLoadAvatarListener() {
            @Override
            public void onUpLoadAlbum() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_data_photo_guide_album");
                photoAlbum();
            }

            @Override
            public void onUpLoadCamera() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_data_photo_guide_picture");
                captureGallery();
            }
        }).showUploadAvatarDialog(mContext);
    }

    /**
     * 选择背景图片
     */
    public void showChooseBgImgDialog() {
        // Replaces any earlier crop receiver before opening the gallery so only one is registered.
        // When the gallery returns, the receiver is removed and the first image is compressed. It
        // is then uploaded through AliyunManager with fixed request parameters, and its URL is
        // saved as bgImg through editUserInfo. A null list or an empty path ends silently.
        MobAgentUtils.addAgent(mContext, "xqd_mine_modify_background_image");
        if (cropBroadcastManager != null) {
            unRegisterCropReceiver();
        }
        registerCropReceiver();
        GalleryUtil.startGalleryForImage(mContext, "个人页背景选择", true, 1, new Callback<List<AlbumFile>>() {
            @Override
            public void scanComplete(List<AlbumFile> mediaList) {
                unRegisterCropReceiver();
                if (mediaList != null && mediaList.size() > 0) {
                    AlbumFile tMediaFile = mediaList.get(0);
                    if (tMediaFile == null || TextUtils.isEmpty(tMediaFile.getPath())) {
                        return;
                    }
                    // The loading view is shown before compression and hidden again on a
                    // compression error.
                    getTitleBarHelper().showLoadingView(mContext, "请等待...");
                    final String tImgUrl = mediaList.get(0).getPath();
                    BitmapUtil.compressImage(mContext, tImgUrl, new OnCompressListener() {
                        @Override
                        public void onError(Throwable throwable) {
                            LogUtil.d("压缩失败：" + tImgUrl);
                            getTitleBarHelper().hideLoadingView();
                            AppToast.makeShortToast(mContext, "上传失败");
                        }

                        @Override
                        public void onStart() {
                            LogUtil.d("开始压缩：" + tImgUrl);
                        }

                        @Override
                        public void onSuccess(File compressFile) {
                            LogUtil.d("压缩成功：" + tImgUrl);
                            // Shows the loading view again for the upload phase after compression
                            // succeeds.
                            getTitleBarHelper().showLoadingView(mContext);
                            Map<String, Object> params = new HashMap<>();
                            params.put("name", compressFile.getName());
                            params.put("size", compressFile.length());
                            params.put("extension", StringUtil.getExtension(compressFile.getAbsolutePath()));
                            params.put("origin", 1);
                            params.put("position", 8);
                            params.put("type", 2);
                            AliyunManager.getInstance().upload(compressFile.getAbsolutePath(), new OnProgressListener() {
                                @Override
                                public void onProgress(int progress, long currentSize, long totalSize) {

                                }

                                @Override
                                public void onCompleted(@NonNull Object baseUrl) {
                                    getTitleBarHelper().hideLoadingView();
                                    // The upload result is expected to be an
                                    // UploadFileResponseBean; its base URL is what the profile
                                    // stores as bgImg.
                                    final String url = ((UploadFileResponseBean) baseUrl).getBaseUrl();
                                    Map<String, String> map = new HashMap<>();
                                    map.put("bgImg", url);
                                    RetrofitManager.getRetrofit().create(IAppApi.class)
                                            .editUserInfo(map)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(mContext) {
                                                @Override
                                                public void onSuccess(String baseBody) throws Exception {
                                                    getTitleBarHelper().hideLoadingView();
                                                    // The new background is drawn only after the server
                                                    // accepts the edit, so a failed edit leaves the old
                                                    // image in place.
                                                    GlideUtil.loadImage(mContext, url, infoBackgroundIv, R.mipmap.bg_revision_userinfo);
                                                }
                                            }, new ThrowableConsumer(mContext) {
                                                @Override
                                                public boolean onErrorAll(int statusCode, String msg) throws Exception {
                                                    getTitleBarHelper().hideLoadingView();
                                                    if (statusCode > 0) {
                                                        AppToast.showShortText(mContext, msg);
                                                    }
                                                    // Returns true only when the server message was
                                                    // shown to the user.
                                                    return statusCode > 0;
                                                }
                                            });
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    getTitleBarHelper().hideLoadingView();
                                    // Error code 450 from a ServerException opens AliyunManager's
                                    // violation dialog, whose button restarts the whole background
                                    // pick. Any other failure just shows a toast.
                                    if (throwable != null && throwable instanceof ServerException
                                            && ((ServerException) throwable).getErrorCode() == 450) {
                                        AliyunManager.showViolationDialog(mContext, new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View v, View dismissView) {
                                                showChooseBgImgDialog();
                                            }
                                        });
                                    } else {
                                        AppToast.makeShortToast(mContext, "上传失败");
                                    }
                                }
                            }, params);
                        }
                    });
                }
            }
        });
    }

    /**
     * White fill, 8dp corner radius and a 1dp shadow with no offset; the shadow color has about
     * 10% alpha.
     */
    public void showViewRounded(View view) {
        ShadowDrawable.setShadowDrawable(view, Color.parseColor("#FFFFFF"), DisplayUtil.dip2px(mContext, 8), Color.parseColor("#1aBFC5D4"), DisplayUtil.dip2px(mContext, 1), 0, 0);
    }

    /**
     * Null-guarded, so it is safe to call before any crop receiver has been registered.
     */
    public void unRegisterCropReceiver() {
        if (cropBroadcastManager != null) {
            cropBroadcastManager.unregister();
        }
    }

    /**
     * With an avatar, opens the viewer with the URL and uid from mUserInfoBean, which must already
     * be set. Without one, logs the event and opens the upload chooser.
     */
    public void updateHead(boolean hasHead) {
        //页面跳转查看头像页面
        if (hasHead) {
            ARouter.getInstance().build("/app/ShowAvatarActivity")
                    .withString("headUrl", mUserInfoBean.getAvatar())
                    .withString("uid", String.valueOf(mUserInfoBean.getUid()))
                    .navigation(mContext);
            //上传新头像
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_headphoto");
            showCameraChooseDialog();
        }
    }

    /**
     * 更新标题栏颜色
     */
    private void updateTitleBarColor() {
        titleView02.setVisibility(View.VISIBLE);
        titleView02.setAlpha(Math.abs(scrollOffset) * 1.0f / appBarLayout.getTotalScrollRange());
        if (titleView02.getAlpha() == 0) {
            titleView02.setVisibility(View.GONE);
        }
    }


    /**
     * 更新头像
     *
     * @param path
     */
    private void updateUserInfo(final String path) {
        getTitleBarHelper().showLoadingView(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("avatar", path);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .editUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String baseBody) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        UserConfig.getInstance().setString("AVATAR", path);
                        headIV.setHeadIV(path, "");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int statusCode, String msg) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (statusCode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return statusCode > 0;
                    }
                });
    }

    /**
     * 上传文件
     *
     * @param context
     * @param filePath
     * @param listener
     */
    private void uploadFileActually(Context context, final String filePath, final UploadManager.OnUploadProgressListener listener) {
        getTitleBarHelper().showLoadingView(mContext);
        new UploadFileManager.Builder().build().uploadAvatar(mContext, filePath, new OnProgressImpl() {

            @Override
            public void onCompleted(@NonNull Object object) {
                super.onCompleted(object);
                getTitleBarHelper().hideLoadingView();
                final String baseUrl = ((UploadFileResponseBean) object).getBaseUrl();
                updateUserInfo(baseUrl);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Failures may come on a worker thread; the toast is shown on the main thread.
                AndroidSchedulers.mainThread().scheduleDirect(() -> AppToast.showShortText(mContext, "上传失败"));
            }
        });
    }

    /**
     * 微信授权绑定
     */
    private void wxLoginBusiness(String wxCode, String wxopenId) {
        isMineBindWechat = false;

        UserConfig.bindWechat(mContext, wxCode, new JsonConsumer<ChangeAccountMainEntity>(mContext) {
            @Override
            public void onSuccess(ChangeAccountMainEntity jsonBean) throws Exception {
                super.onSuccess(jsonBean);
                UserConfig.getInstance().setInt("ISBANDWECHAT", 1);
            }
        });
    }

    /**
     * 退出登陆
     */
    private void logoutDialog() {
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.contentTV, View.GONE)
                .viewText(R.id.titleTV, "是否退出登录?")
                .width(0.8f)
                .height(-2)
                .viewIcon(R.id.iconIV, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_whatup))
                .viewText(R.id.cancelTV, "我点错了")
                .viewText(R.id.confirmTV, "确认退出")
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissType) {
                        RemoteLogUtil.log(2, -102, "用户主动退出");
                        LogoutManager.logout(mContext);

                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * 提示第一次登岛
     */
    private void showFirstLandTipDialog() {


        // Both buttons store "LAND_FIRST_SHOW", so loadData stops showing the tip; the confirm
        // button also opens the island settings page.
        FragDialog.newBuilder().cancelable(true).outsideTouchable(true).layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(true).viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "岛龄和连续登岛多少天，不想让别人看到，您可以去【我的】-【设置】中关闭哦！")
                .viewText(R.id.tvConfirm, "去设置")
                .viewText(R.id.tvCancel, "关闭")
                .viewOnClickDismissListener(R.id.tvConfirm, (view, dismissDialog) -> {
                    SpManager.getCommonInstance().putBoolean("LAND_FIRST_SHOW", true);
                    ARouter.getInstance().build("/app/IslandSettingActivity").navigation(mContext);
                })
                .viewOnClickDismissListener(R.id.tvCancel, (view, dismissDialog) -> {
                    SpManager.getCommonInstance().putBoolean("LAND_FIRST_SHOW", true);
                })
                .with(getContext()).width(0.8f).show();
    }

    /**
     * 邀请码
     */
    private void showQcodeDialog() {
        if (mUserInfoBean == null) return;
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_invalid_qcode)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissType) {
                        ImageView qcodeIV = view.findViewById(R.id.qcodeIV);
                        qcodeIV.setImageBitmap(QRCodeUtil.createQRImage(mUserInfoBean.getQrUrl(),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, mContext.getResources().getDisplayMetrics()),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, mContext.getResources().getDisplayMetrics()),
                                ((BitmapDrawable) headerInfoView.getHeadIV().getHeadImageView().getDrawable()).getBitmap()));
                    }
                })
                .viewOnClickDismissListener(R.id.closeIV, null)
                .width(0.8f)
                .height(-2)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * 微信已经绑定提示
     */
    private void showWechatIsBind() {
        // Information-only dialog: both buttons just dismiss it.
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.iconIV, View.GONE)
                .viewText(R.id.titleTV, "该微信已经注册闲趣岛账号")
                .viewText(R.id.contentTV, "要用当前账号绑定吗？\n请您先用微信账号登录闲趣岛，在\n我的-设置-注销账号中注销此账号，再绑定哦~")
                .width(0.8f)
                .height(-2)
                .viewText(R.id.cancelTV, "取消")
                .viewText(R.id.confirmTV, "确定")
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .viewOnClickDismissListener(R.id.confirmTV, null)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * 更新信息公用弹框
     *
     * @param title    标题
     * @param descText 描述文字
     * @param content  当前用户信息内容
     */
    private void updateInfoDialog(String title, String descText, String content) {
        // Generic edit dialog that currently saves a nickname. An empty trimmed value shows a
        // toast and sends nothing. Otherwise it sends the nickname edit; on success it caches
        // NICKNAME, updates the name label and dismisses the dialog, and on failure it toasts only
        // positive status codes.
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_update)
                .viewText(R.id.titleTV, title)
                .viewText(R.id.descTV, descText)
                .viewVisible(R.id.descTV, TextUtils.isEmpty(descText) ? View.GONE : View.VISIBLE)
                .width(0.8f)
                .viewOnClickListener(R.id.cancelTV, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController dismissType) {
                        dismissType.dismissDialog();
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, DismissController dismissType) {
                        dismissType.dismissDialog();
                        final EditText valueET = rootView.findViewById(R.id.valueET);
                        valueET.setText(content);
                        valueET.setSelection(valueET.getText().toString().trim().length());
                        valueET.requestFocus();
                        rootView.findViewById(R.id.confirmTV).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View allowClickView) {
                                // The trimmed value is what gets saved and shown, so surrounding
                                // spaces never reach the server.
                                final String value = valueET.getText().toString().trim();
                                if (TextUtils.isEmpty(value)) {
                                    AppToast.makeShortToast(mContext, "昵称不能为空!");
                                } else {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("nickname", value);
                                    getTitleBarHelper().showLoadingView(mContext);
                                    RetrofitManager.getRetrofit().create(IAppApi.class)
                                            .editUserInfo(map)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(mContext) {
                                                @Override
                                                public void onSuccess(String jsonBean) throws Exception {
                                                    getTitleBarHelper().hideLoadingView();
                                                    UserConfig.getInstance().setString("NICKNAME", value);
                                                    userNameTV.setText(value);
                                                    dismissType.dismissDialog();
                                                }
                                            }, new ThrowableConsumer(mContext) {
                                                @Override
                                                public boolean onErrorAll(int statusCode, String msg) throws Exception {
                                                    getTitleBarHelper().hideLoadingView();
                                                    if (statusCode > 0) {
                                                        AppToast.showShortText(mContext, msg);
                                                    }
                                                    return statusCode > 0;
                                                }
                                            });
                                }
                            }
                        });
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .show();
    }


}
