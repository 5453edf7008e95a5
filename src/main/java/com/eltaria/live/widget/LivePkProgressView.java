/*
 * A two-colour score bar whose split follows the ratio of the left and right scores, with an SVGA
 * animation riding the dividing line. updateProgress formats both scores, turns them into a left
 * share clamped to 0.1..0.9 and passes it to setProgressPercent. When giftLiveId is 0, the weights
 * jump to the target and the centre animation plays. Otherwise a ValueAnimator moves the split
 * from currentLeftPercent, repositions the overlay every frame and switches back to the centre
 * animation when it ends. playAnim decodes the asset asynchronously, sizes the image by the file's
 * aspect ratio and caches that width for the per-frame positioning. stopAnim and detaching cancel
 * the animator and hide the overlay.
 */
package com.eltaria.live.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.utils.SVGARect;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.util.DensityUtil;
import com.opensource.svgaplayer.SVGADrawable;

/**
 * PK 进度条控件（仅负责进度条）。
 *
 * 布局结构：
 *   [进度条: 左进度 | 右进度]
 *   [动画SVGA image View] → 浮在进度条上方，随进度位置移动
 *
 * 动画驱动逻辑：
 *   - 调用 updateProgress(leftScore, rightScore, giftLiveId, selfLiveId) 会自动计算百分比并驱动动画
 *   - giftLiveId = 0 → 播放 pk_pro_center.svga，定在中点
 *   - giftLiveId ≠ 0 且 = selfLiveId → ANIM_GO_LEFT，播放 pk_pro_go_right
 *   - giftLiveId ≠ 0 且 ≠ selfLiveId → ANIM_GO_RIGHT，播放 pk_pro_go_left
 *
 */
public class LivePkProgressView extends FrameLayout {

    private static final String TAG = "LivePkProgressView";

    /** 动画时长（毫秒） */
    private static final long ANIM_DURATION = 600L;

    /** 动画位置模式 */
    /** 停在中点（平局） */
    public static final int ANIM_CENTER = 0;
    /** 移动动画（播放 pk_pro_go_right） */
    public static final int ANIM_GO_LEFT = 1;
    /** 移动动画（播放 pk_pro_go_left） */
    public static final int ANIM_GO_RIGHT = 2;

    /** 颜色：红 / 蓝 */
    private static final int COLOR_RED = 0xFFFF00A4;
    private static final int COLOR_BLUE = 0xFF199DFE;

    /** 左右分数展示 */
    private TextView leftScoreTv;
    private TextView rightScoreTv;
    /** 左右进度条 View，通过修改 LayoutParams.weight（range 0~1）动态控制宽度 */
    private View leftProgressView;
    /**
     * applyWeight gives this view a weight of 1 minus the left view's weight, so the two weights
     * sum to 1.
     */
    private View rightProgressView;

    /** 动画层 FrameLayout（浮在进度条上方，随进度移动） */
    private FrameLayout animContainer;
    /** 动画 SVGAImageView，高度固定，宽度按 svga 原始宽高比计算 */
    private com.opensource.svgaplayer.SVGAImageView animSvgaIv;

    /** 属性动画（进度平滑移动） */
    private ValueAnimator progressAnimator;

    /** 缓存的动画宽度（在 onComplete 中计算） */
    private int cachedAnimWidth;

    // 内部状态
    private long leftScore = 0;
    private long rightScore = 0;
    /** 当前左侧进度百分比（0.0~1.0），用于动画插值起点 */
    private float currentLeftPercent = 0.5f;
    /** 当前 giftLiveId（用于判断动画方向），由 updateProgress 更新 */
    private int giftLiveId = 0;
    /** 当前 selfLiveId */
    private int selfLiveId = 0;

    public LivePkProgressView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LivePkProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_live_pk_progress, this);

        // The casts later require these two bars to sit in a LinearLayout, and animContainer and
        // animSvgaIv to have FrameLayout parents in the inflated layout.
        leftProgressView = findViewById(R.id.leftProgressView);
        rightProgressView = findViewById(R.id.rightProgressView);
        leftScoreTv = findViewById(R.id.leftScoreTv);
        rightScoreTv = findViewById(R.id.rightScoreTv);
        animContainer = findViewById(R.id.animContainer);
        animSvgaIv = findViewById(R.id.animSvgaIv);

    }

    // ========== 数据更新 ==========

    /**
     * 更新分数并驱动进度条（含动画）。
     * 若 giftLiveId = 0 则播放中点动画（pk_pro_center）。
     * 若 giftLiveId ≠ 0 且 = selfLiveId 则播放 pk_pro_go_right；
     * 若 giftLiveId ≠ 0 且 ≠ selfLiveId 则播放 pk_pro_go_left。
     *
     * @param leftScore 左侧总分
     * @param rightScore 右侧总分
     * @param giftLiveId 贡献者 liveId，0=中点动画
     * @param selfLiveId 当前用户自己的 liveId（用于区分动画方向）
     */
    public void updateProgress(long leftScore, long rightScore, int giftLiveId, int selfLiveId) {
        this.leftScore = leftScore;
        this.rightScore = rightScore;
        this.giftLiveId = giftLiveId;
        this.selfLiveId = selfLiveId;

        leftScoreTv.setText(formatScore(leftScore));
        rightScoreTv.setText(formatScore(rightScore));

        long total = leftScore + rightScore;
        float leftPercent;
        // With both scores at zero the bar is split evenly at 0.5 instead of dividing by zero.
        if (total == 0) {
            leftPercent = 0.5f;
        } else {
            // Example: 300 against 100 gives a total of 400 and a share of 0.75.
            leftPercent = (float) leftScore / total;
        }
        // 计算左侧进度百分比，限制在 0.1~0.9 范围
        leftPercent = Math.max(0.1f, Math.min(0.9f, leftPercent));

        // After clamping, each side keeps at least 10%; for example, 1000 against 0 gives 1.0,
        // which is clamped to 0.9.
        setProgressPercent(leftPercent);
    }

    /**
     * 设置左右进度条的百分比，并播放对应移动动画（从当前位置平滑过渡到目标位置）。
     * 动画方向由 {@link #updateProgress(long, long, int, int)} 中已保存的 giftLiveId / selfLiveId 决定。
     * @param leftPercent 左侧进度占比（0.0~1.0），右侧 = 1 - leftPercent
     */
    private void setProgressPercent(float leftPercent) {
        // giftLiveId = 0 → 中点动画（不播放移动动画，直接通过 weight 定位）
        if (giftLiveId == 0) {
            // With no contributor the weights jump straight to the target and no animator is
            // started. A running animator is cancelled first, so it cannot move the bar
            // afterwards.
            cancelProgressAnimator();
            // The next animated update starts from here because it reads currentLeftPercent.
            currentLeftPercent = leftPercent;
            applyWeight(leftPercent);
            playAnim(ANIM_CENTER);
            return;
        }

        // giftLiveId ≠ 0 → 带移动的动画
        cancelProgressAnimator();

        // 确定动画方向（当前 giftLiveId / selfLiveId 已在 updateProgress 中设置）
        // giftLiveId = selfLiveId → ANIM_GO_LEFT | 否则 → ANIM_GO_RIGHT
        int animPosition = (giftLiveId == selfLiveId) ? ANIM_GO_LEFT : ANIM_GO_RIGHT;
        // The decode runs asynchronously, so when it finishes, its onComplete places the overlay
        // at whatever currentLeftPercent is at that moment.
        playAnim(animPosition);

        // If an earlier run was cancelled midway, currentLeftPercent holds its last frame value,
        // so the bar continues from where it stopped instead of jumping.
        progressAnimator = ValueAnimator.ofFloat(currentLeftPercent, leftPercent);
        progressAnimator.setDuration(ANIM_DURATION);
        progressAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            currentLeftPercent = value;
            applyWeight(value);
            // Until the first decode yields a width, animWidth may stay non-positive and the
            // overlay keeps its position during these frames.
            updateAnimPositionForCurrent(animPosition);
        });
        progressAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Clearing the reference means cancelProgressAnimator later has nothing to cancel.
                progressAnimator = null;
                // 进度条到达目标位置后，切换回中点动画
                playAnim(ANIM_CENTER);
            }
        });
        progressAnimator.start();
    }

    /** 通过 FrameLayout.LayoutParams 的左边距定位动画浮层位置 */
    private void updateAnimPosition(float leftPercent, int animPosition, int animWidth) {
        // 进度条可用宽度 = 屏幕宽度 - 左右各 30dp
        int progressWidth = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 60);

        // The bar is taken as the screen width minus 30dp on each side. Example: with
        // progressWidth 900, an inset of 90, an offset of 15, a share of 0.6 and animWidth 120,
        // the divider is at 630. GO_LEFT gives 630 - 120 + 15 = 525, GO_RIGHT gives 615, and
        // CENTER gives 90 + 540 - 60 = 570.
        LayoutParams mLayoutParams = (LayoutParams) animContainer.getLayoutParams();
        // 动画相对进度分界线的修正偏移
        int halfTargetOffset = DensityUtil.dip2px(getContext(), 5);

        if (animPosition == ANIM_GO_LEFT) {
            // GO_LEFT：动画右边缘对齐进度分界线，再右移修正偏移
            mLayoutParams.leftMargin = DensityUtil.dip2px(getContext(), 30) + (int) (progressWidth * leftPercent) - animWidth + halfTargetOffset;
            mLayoutParams.rightMargin = 0;

        } else if (animPosition == ANIM_GO_RIGHT) {
            // GO_RIGHT：动画左边缘对齐进度分界线，再左移修正偏移
            mLayoutParams.leftMargin = DensityUtil.dip2px(getContext(), 30) + (int) (progressWidth * leftPercent) - halfTargetOffset;
            mLayoutParams.rightMargin = 0;

        } else {
            // CENTER:接近中间，需要减去自身宽度1/2
            mLayoutParams.leftMargin = DensityUtil.dip2px(getContext(), 30) + (int)((int) (progressWidth * leftPercent) - animWidth / 2f);
            mLayoutParams.rightMargin = 0;
        }

        animContainer.setLayoutParams(mLayoutParams);
    }

    /** 根据当前状态（动画方向 + 缓存的自身动画宽度 + 当前进度）重新定位动画容器 */
    private void updateAnimPositionForCurrent(int animPosition) {
        // 优先使用缓存值，其次读 View 实际宽度，最后读 LayoutParams.width
        int animWidth = cachedAnimWidth > 0 ? cachedAnimWidth : animSvgaIv.getWidth();
        // The fallback order is the cached decode width, then the laid-out width, then an explicit
        // LayoutParams width.
        if (animWidth <= 0) {
            // View 宽度可能尚未测量，读 LayoutParams.width（wrap_content / match_parent 时为负值，不会使用）
            LayoutParams lp = (LayoutParams) animSvgaIv.getLayoutParams();
            animWidth = lp.width;
        }
        // A width that is still non-positive skips repositioning instead of placing the overlay
        // from a wrong size.
        if (animWidth > 0) {
            updateAnimPosition(currentLeftPercent, animPosition, animWidth);
        }
    }

    /** 通过 LinearLayout.LayoutParams.weight 定位进度条位置 */
    private void applyWeight(float leftPercent) {
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftProgressView.getLayoutParams();
        leftParams.weight = leftPercent;
        leftProgressView.setLayoutParams(leftParams);

        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightProgressView.getLayoutParams();
        // Example: a left share of 0.75 gives the right bar a weight of 0.25.
        rightParams.weight = 1f - leftPercent;
        rightProgressView.setLayoutParams(rightParams);
    }

    /** 取消当前进度动画（先移除监听，再 cancel 并清理引用） */
    private void cancelProgressAnimator() {
        if (progressAnimator != null) {
            // Listeners are removed first because cancel also triggers onAnimationEnd. Without
            // this, a cancelled run would switch to the centre animation over the one just
            // started.
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator and the SVGA playback so neither keeps running after the view leaves
        // the window.
        cancelProgressAnimator();
        stopAnim();
    }

    private String formatScore(long score) {
        // Example: 19999 formats to "2.00" and is trimmed to "2万", while 15000 gives "1.5万". Two
        // decimals are kept, so 12345 becomes "1.23万". Values below 10000, including negative
        // ones, are shown as plain digits.
        if (score >= 10000) {
            String formatted = String.format("%.2f", score / 10000.0);
            // 去掉末尾多余的 0（如 1.50万→1.5万）
            if (formatted.contains(".")) {
                formatted = formatted.replaceAll("0+$", "").replaceAll("\\.$", "");
            }
            return formatted + "万";
        }
        return String.valueOf(score);
    }

    /** 播放指定位置的动画 */
    public void playAnim(int position) {
        String assetFile;
        switch (position) {
            case ANIM_GO_LEFT:
                assetFile = "pk_pro_go_right";
                break;
            case ANIM_GO_RIGHT:
                assetFile = "pk_pro_go_left";
                break;
            case ANIM_CENTER:
            default:
                assetFile = "pk_pro_center";
                break;
        }
        // The container is shown before decoding finishes, so it can briefly show the previous
        // drawable.
        animContainer.setVisibility(VISIBLE);
        try {
            // The try only catches exceptions thrown while creating the parser or starting the
            // decode; failures during decoding arrive through onError.
            SVGAParser parser = new SVGAParser(getContext());
            parser.decodeFromAssets(assetFile + ".svga", new SVGAParser.ParseCompletion() {
                @Override public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                    SVGARect videoItem = videoEntity.getVideoSize();
                    LayoutParams lp = (LayoutParams) animSvgaIv.getLayoutParams();
                    // 高度固定为 14dp，宽度按 svga 原始宽高比计算
                    float imgH = DensityUtil.dip2px(getContext(), 14);
                    // Example: a 300x60 file gives a ratio of 5, so a 42px height gives a width of
                    // 210.
                    float ratio = (float) (videoItem.getWidth() * 1.0 / videoItem.getHeight());
                    int animWidth = (int) (imgH * ratio);
                    lp.height  = (int) imgH;
                    lp.width = animWidth;
                    // Cached so that each animator frame can position the overlay without waiting
                    // for layout.
                    cachedAnimWidth = animWidth;
                    // Positions the overlay with the position captured by this playAnim call and
                    // the current bar share.
                    updateAnimPosition(currentLeftPercent, position, animWidth);
                    animSvgaIv.setLayoutParams(lp);
                    SVGADrawable drawable = new SVGADrawable(videoEntity);
                    animSvgaIv.setImageDrawable(drawable);
                    animSvgaIv.startAnimation();
                }

                @Override
                public void onError() {
                    // A failed decode hides the overlay; the bar itself keeps working.
                    animContainer.setVisibility(GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            animContainer.setVisibility(GONE);
        }
    }

    /** 重置到初始状态（中点） */
    public void reset() {
        // Zero scores give an even split and take the giftLiveId 0 path, which starts the centre
        // animation; stopAnim then stops playback and hides the overlay.
        updateProgress(0, 0, 0, 0);
        stopAnim();
    }

    /** 停止并隐藏动画层 */
    public void stopAnim() {
        cancelProgressAnimator();
        // Clearing the cache makes later positioning fall back to the view's measured width until
        // a new decode finishes.
        cachedAnimWidth = 0;
        if (animSvgaIv != null) {
            animSvgaIv.stopAnimation();
        }
        if (animContainer != null) {
            animContainer.setVisibility(GONE);
        }
    }
}
