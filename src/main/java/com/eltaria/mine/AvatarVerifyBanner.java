/*
 * A banner overlaid on a profile's avatar area that explains avatar verification by changing its
 * own width between a short label width and a long width close to the screen width. setUserInfo
 * shows it only for avatar-verified users of type 2, sets the long message, jumps the width to the
 * long value and expands through toggleBanner. An expand arms a 10-second auto-collapse on a
 * main-thread Handler, and the collapse animator shrinks the width and swaps the texts back on its
 * last frame. Clicking a collapsed banner of a verified user expands it again with expandAnimator,
 * and the owner calls removeAnim to drop the pending collapse and cancel both animators.
 */
package com.eltaria.mine;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.bean.FriendsStylesUserBean;

/*
* 展示在个人页头像位置覆层上方的一个用于告示说明头像认证情况的view
* */
public class AvatarVerifyBanner extends ConstraintLayout {
    private ImageView ivAvatar;
    private TextView tvLongText, tvShortText;
    private ValueAnimator expandAnimator, collapseAnimator;
    private static final String SEPARATOR = "  ";
    /**
     * Guards toggleBanner, so a request for the state the banner is already in is ignored.
     */
    private boolean isExpanded = false;
    /**
     * Set only by setUserInfo; the click listener refuses to expand while it is false.
     */
    private boolean isVerifiedUser = false;
    /**
     * Bound to the main looper so the delayed collapse runs on the UI thread, where layout params
     * and animators are touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String TAG = AvatarVerifyBanner.class.getSimpleName();

    public AvatarVerifyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvatarVerifyBanner(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.layout_avatar_verify_banner, this);
        setupViews();
        initAnimators();
        setupClickListeners();
    }

    private void initAnimators() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float screenWidth = displayMetrics.widthPixels;
        float scaledDensity = displayMetrics.scaledDensity;
        float density = displayMetrics.density;
        // Example: on a 1080 px wide screen with scaledDensity 3 the long width is 1080 - 60 =
        // 1020 px, and with density 3 the short width is 270 px. These widths are computed once
        // here and reused by both animators.
        int longTextWidth = (int) (screenWidth - 20 * scaledDensity); //长文字显示的长度
        int shortTextWidth = (int) (90 * density); // 短文字显示的长度
        expandAnimator = ValueAnimator.ofInt(shortTextWidth, longTextWidth);
        expandAnimator.setDuration(300);
        expandAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Each frame writes the width into the banner's own layout params, so the banner must
            // already sit in a parent that gave it params.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = value;
            setLayoutParams(params);
        });
        collapseAnimator = ValueAnimator.ofInt(longTextWidth, shortTextWidth);
        collapseAnimator.setDuration(300);
        collapseAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = value;
            setLayoutParams(params);
            // The last frame delivers the end value, so the label change and hiding of the long
            // text happen only once the width has fully shrunk; a collapse cancelled by removeAnim
            // never reaches this branch.
            if (value == shortTextWidth) {
                tvShortText.setText("头像认证");
                tvLongText.setVisibility(GONE);
            }
        });
    }

    private void prepareExpand() {
        // The label gains a full-width colon so it reads as a prefix to the long text shown beside
        // it; the selected state is what a TextView uses to run a marquee.
        tvShortText.setText("头像认证" + "：");
        tvLongText.setVisibility(VISIBLE);
        tvLongText.setSelected(true);
    }

    private void setupClickListeners() {
        setOnClickListener(v -> {
            // Expansion starts only from the collapsed state; toggleBanner switches the texts and
            // arms the auto-collapse before the width animation begins.
            if (!isExpanded && isVerifiedUser) {
                toggleBanner(true);
                expandAnimator.start();
            }
        });
    }

    private void setupViews() {
        ivAvatar = findViewById(R.id.ivAvatar);
        tvShortText = findViewById(R.id.tvShortText);
        tvLongText = findViewById(R.id.tvLongText);
        tvLongText.setSelected(true);
        tvLongText.setFocusable(true);
        tvLongText.setFocusableInTouchMode(true);
    }

    private void startAutoCollapse() {
        // Clears any earlier pending collapse so each expand gets a fresh 10-second window;
        // passing null removes every callback on this handler.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> toggleBanner(false), 10000);
    }

    private void toggleBanner(boolean isExpanding) {
        if (isExpanding == isExpanded) return;
        isExpanded = isExpanding;
        if (isExpanding) {
            prepareExpand();
            startAutoCollapse();
        } else {
            // Only the collapse is animated here; the expand width is set by the caller, by
            // setUserInfo directly or by the click listener through expandAnimator.
            collapseAnimator.start();
            tvLongText.setSelected(false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        Log.d(TAG, "onViewRemoved");
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        Log.d(TAG, "onVisibilityAggregated visibility: " + isVisible);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.d(TAG, "onVisibilityChanged visibility: " + visibility);
    }

    /**
     * Cancelling stops the width wherever it is and skips the end-frame text swap.
     */
    public void removeAnim() {
        Log.d(TAG, "removeAnim");
        handler.removeCallbacksAndMessages(null);
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
        if (collapseAnimator != null) {
            collapseAnimator.cancel();
        }
    }

    @Override
    public void setTransitionVisibility(int visibility) {
        super.setTransitionVisibility(visibility);
        Log.d(TAG, "setTransitionVisibility visibility: "+visibility);
    }

    //更新用户信息到界面
    public void setUserInfo(FriendsStylesUserBean userBean) {
        // Recorded even when the banner ends up hidden because the type is not 2.
        isVerifiedUser = userBean.getAvatarAuth() == 1;
        if (isVerifiedUser && userBean.getType()==2) {
            setVisibility(VISIBLE);
            // Reset so the toggleBanner(true) below is not ignored when a new user is bound while
            // the banner is still expanded.
            isExpanded = false;
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float screenWidth = displayMetrics.widthPixels;
            float scaledDensity = displayMetrics.scaledDensity;
            int longTextWidth = (int) (screenWidth - 20 * scaledDensity); // 长文字显示的长度
            // The width jumps straight to the long value without animation; the short width is
            // reached only by a later collapse.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = longTextWidth;
            setLayoutParams(params);
            // Nickname, two spaces, then the fixed verification message.
            String verifyText = userBean.getNickname() + SEPARATOR + "已通过平台审核，确认为真人头像，可放心交友~";
            tvLongText.setText(verifyText);
            toggleBanner(true);
        } else {
            setVisibility(GONE);
        }
    }
}
