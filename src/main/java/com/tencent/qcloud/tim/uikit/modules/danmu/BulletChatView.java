/*
 * Shows bubble comments with an avatar that slide from right to left across one or more horizontal
 * tracks inside a frame layout. addBulletChat either shows an item at once or queues it when items
 * arrive less than 100 ms apart or the 15-item cap is reached. processQueue drains that queue at
 * most one item per delayed tick. showBulletChat picks a track, places the inflated view past the
 * right screen edge behind that track's newest bubble, and runs a linear TranslateAnimation at a
 * fixed pixels-per-second speed. When an animation ends, the item is dropped from the three
 * tracking lists together and queue draining resumes.
 */
package com.tencent.qcloud.tim.uikit.modules.danmu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class BulletChatView extends FrameLayout {

    /**
     * Items currently on screen; its size is what the concurrency cap is checked against.
     */
    private List<BulletChatBean> bulletItems = new ArrayList<>();
    /**
     * Read once at construction; start positions and travel distances are measured against the
     * screen width, not this view's width.
     */
    private int screenWidth = DensityUtil.getScreenWidth(getContext());

    private int lineCount = 1; // 默认行数
    /**
     * Top margin of each track, indexed like trackBullets; onSizeChanged overwrites the defaults
     * once the height is known.
     */
    private int[] lineY = new int[lineCount]; // 每行的位置
    private int bulletHeight = DensityUtil.dip2px(getContext(), 34); // 34dp转换为像素
    private int bulletPadding = DensityUtil.dip2px(getContext(), 10); // 10dp 行间距
    private int viewSizeWidth;
    private String TAG = BulletChatView.class.getSimpleName();
    /**
     * Per-track item lists, kept parallel by index to trackBullets.
     */
    private List<List<BulletChatBean>> lineItems = new ArrayList<>();
    /**
     * Converted once to pixels, e.g. 300 px per second at density 3; every animation duration is
     * derived from it.
     */
    private float baseSpeed = DensityUtil.dip2px(getContext(), 100); // 每秒移动的像素数
    
    // 队列和并发控制相关字段
    private Queue<BulletChatBean> bulletQueue = new LinkedList<>();
    
    private int maxConcurrentBullets = 15; // 最大并发展示条数
    /**
     * True while a delayed tick is pending, so at most one tick is scheduled at any time.
     */
    private boolean isProcessingQueue = false;
    private static final long MIN_ADD_INTERVAL = 100; // 最小添加间隔(ms)
    
    /**
     * Per-track views in the order they were added; the last element is the newest bubble and sets
     * the spacing for the next one.
     */
    private List<View>[] trackBullets = new List[lineCount];
    private int currentLineIndex = 0; // 用于轮流分配轨道
    /**
     * Updated only when addBulletChat shows an item directly; items shown from the queue do not
     * touch it.
     */
    private long lastAddTime = 0;

    public BulletChatView(Context context) {
        super(context);
        init();
    }

    public BulletChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BulletChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Clipping is turned off so bubbles placed beyond the right edge still draw while they slide
     * in. Default track y, e.g. at density 3: (102 + 30) * 0.5 = 66 px for track 0.
     */
    private void init() {
        setWillNotDraw(false);
        // 不裁剪子view
        setClipChildren(false);
        setClipToPadding(false);

        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.setClipChildren(false);
            parent.setClipToPadding(false);
        }

        // 初始化每条轨道的弹幕列表
        for (int i = 0; i < lineCount; i++) {
            trackBullets[i] = new ArrayList<>();
            lineY[i] = (int) ((bulletHeight + bulletPadding) * (i + 0.5f));
        }

        // 初始化每条轨道的数据列表
        for (int i = 0; i < lineCount; i++) {
            lineItems.add(new ArrayList<>());
        }
    }

    /**
     * Each tick runs 100 ms later and shows at most one queued item, and only if fewer than
     * maxConcurrentBullets are on screen. It then reschedules itself while items remain, so a full
     * screen is polled every 100 ms until a slot frees.
     */
    private void processQueue() {
        Log.d(TAG, "processQueue:"+isProcessingQueue+" queueSize:"+bulletQueue.size()+" showSize:"+bulletItems.size());
        if (isProcessingQueue) return;
        isProcessingQueue = true;
        
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bulletItems.size() < maxConcurrentBullets && !bulletQueue.isEmpty()) {
                    BulletChatBean item = bulletQueue.poll();
                    if (item != null) {
                        showBulletChat(item);
                    }
                }
                
                // 先复位标记，以便继续调度下一轮
                isProcessingQueue = false;
                if (!bulletQueue.isEmpty()) {
                    processQueue();
                }
            }
        }, MIN_ADD_INTERVAL);
    }

    /**
     * Null items and items with null or empty text are dropped without queuing.
     */
    public void addBulletChat(BulletChatBean item) {
        if (item == null || item.getText() == null || item.getText().isEmpty()) {
            return;
        }
        Log.d(TAG, "addBulletChat:" + item.getText());

        // A call within 100 ms of the last direct show is queued for pacing. This path does not
        // look at the queue, so a new item can appear before items still waiting in it.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastAddTime < MIN_ADD_INTERVAL) {
            bulletQueue.offer(item);
            if (!isProcessingQueue) {
                processQueue();
            }
            return;
        }
        lastAddTime = currentTime;

        // At the cap the item waits in the queue; onAnimationEnd restarts draining when a slot
        // frees.
        if (bulletItems.size() >= maxConcurrentBullets) {
            bulletQueue.offer(item);
            if (!isProcessingQueue) {
                processQueue();
            }
            return;
        }

        showBulletChat(item);
    }

    /**
     * The item is registered before the margin is computed. The view is appended to trackBullets
     * only after calculateStartMargin, so that method sees the previous bubble as the track's last
     * one.
     */
    private void showBulletChat(final BulletChatBean item) {
        Log.d(TAG, "showBulletChat: " + item.getText());
        // 选择合适的轨道
        final int lineIndex = selectSuitableLine(item);
        Log.d(TAG, "showBulletChat lineIndex: " + lineIndex);
        bulletItems.add(item);
        lineItems.get(lineIndex).add(item);
        
        // 计算起始边距
        int startMargin = calculateStartMargin(lineIndex, item);
        Log.d(TAG, "showBulletChat startMargin: " + startMargin);
        // 创建弹幕视图
        final View bulletView = createBulletView(item, lineIndex, startMargin);
        addView(bulletView);
        trackBullets[lineIndex].add(bulletView);
        
        // 开始平移动画
        startBulletAnimation(bulletView, item, lineIndex);
    }

    /**
     * An empty track is preferred, lowest index first. Otherwise tracks are taken round-robin; the
     * cursor advances only on this path. For example, with 3 busy tracks and cursor 2, this
     * returns 2 and wraps the cursor to 0.
     */
    private int selectSuitableLine(BulletChatBean item) {
            // 如果有空轨道，优先选择
        for (int i = 0; i < lineCount; i++) {
            if (trackBullets[i].isEmpty()) {
                return i;
            }
        }

        // 平均分配时选择下一条轨道
        int selectedLine = currentLineIndex;
        currentLineIndex = (currentLineIndex + 1) % lineCount;
        return selectedLine;
    }

    /**
     * The new bubble is pushed right by however much the newest bubble on the track still sticks
     * out past the right edge, plus padding. For example, screen 1080, remaining 200 and padding
     * 30 give 1310.
     */
    private int calculateStartMargin(int lineIndex, BulletChatBean item) {
        List<View> trackBullet = trackBullets[lineIndex];
        if (trackBullet.isEmpty()) {
            return screenWidth;
        }

        // 获取轨道最后一条弹幕的剩余移动距离
        View lastBullet = trackBullet.get(trackBullet.size() - 1);
        float remainingDistance = calculateRemainingDistance(lastBullet);
        Log.d(TAG, "calculateStartMargin remainingDistance: " + remainingDistance);
        if (remainingDistance <= 0) {
            return screenWidth;
        }
        
        return screenWidth + (int)remainingDistance + bulletPadding;
    }

    /**
     * The current left edge is leftMargin plus the (negative) animated translation, and the right
     * edge adds the width. For example, margin 1080, width 300 and translation -100 leave 200 px
     * off screen. The result is 0 once the right edge is visible.
     */
    private float calculateRemainingDistance(View bullet) {
        // 获取当前移动的水平偏移
        float currentTranslation = getCurrentTranslation(bullet);
        int bulletWidth = bullet.getMeasuredWidth();
        Log.d(TAG, "calculateRemainingDistance currentTranslation: " + currentTranslation);
        // 计算开始位置（在屏幕外的距离）
        int startMargin = ((FrameLayout.LayoutParams) bullet.getLayoutParams()).leftMargin;
        Log.d(TAG, "calculateRemainingDistance startMargin: " + startMargin+" bulletWidth: " + bulletWidth + " screenWidth: " + screenWidth);
        // 弹幕右边缘超出屏幕右侧的距离（不小于0）
        return Math.max(0, currentTranslation + startMargin + bulletWidth - screenWidth);
    }

    /**
     * View animations do not change the view's layout position, so the offset is sampled by
     * evaluating the animation at the current animation clock into a fresh Transformation and
     * reading X from its matrix. It returns 0 before the first frame, after the end, or on an
     * exception.
     */
    private float getCurrentTranslation(View view) {
        // 从动画中获取当前的平移值
        android.view.animation.Animation animation = view.getAnimation();
        if (animation instanceof android.view.animation.TranslateAnimation && 
            animation.hasStarted() && !animation.hasEnded()) {
            try {
                android.view.animation.Transformation t = new android.view.animation.Transformation();
                if (animation.getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis(), t)) {
                    float[] values = new float[9];
                    t.getMatrix().getValues(values);
                    float translationX = values[android.graphics.Matrix.MTRANS_X];
                    Log.d(TAG, "Transformation translationX: " + translationX);
                    return translationX;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0f;
    }

    /**
     * Items with the "flower" business id get their own background and a visible right icon; all
     * others get the default background with the icon hidden.
     */
    private View createBulletView(BulletChatBean item, int lineIndex, int startMargin) {
        View view = View.inflate(getContext(), R.layout.item_bullet_chat, null);
        ImageView avatarImg = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
        ImageView rightIv = (ImageView) view.findViewById(R.id.rightIv);
        GlideUtil.loadIcon(getContext(), item.getAvatar(), avatarImg);
        contentTv.setText(item.getText());
        
        // 单行显示，不截断文本
        contentTv.setSingleLine(true);
        contentTv.setEllipsize(null); // 移除省略号
        contentTv.setHorizontallyScrolling(true); // 允许水平滚动
        contentTv.setMaxWidth(Integer.MAX_VALUE); // 移除最大宽度限制
        
        rightIv.setVisibility(View.GONE);
        
        if("flower".equals(item.getBusinessId())){
            view.setBackgroundResource(R.drawable.shape_chat_danmu_flower);
            rightIv.setVisibility(View.VISIBLE);
        }else{
            view.setBackgroundResource(R.drawable.shape_a6000000_r);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, 
            LayoutParams.WRAP_CONTENT
        );
        // The left margin is the off-screen start x; the top margin is the chosen track's y.
        layoutParams.setMargins(startMargin, lineY[lineIndex], 0, 0);
        view.setLayoutParams(layoutParams);
        // Measured unconstrained right away so getMeasuredWidth is valid for spacing and duration
        // before any layout pass happens.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        
        return view;
    }

    /**
     * The distance runs from the start margin until the bubble is fully past the left edge.
     * Duration scales with distance, so every bubble moves at baseSpeed. For example, margin 1080,
     * screen 1080 and width 300 give 2460 px, which takes 8200 ms at 300 px/s.
     */
    private void startBulletAnimation(final View bulletView, final BulletChatBean item, final int lineIndex) {
        int bulletWidth = bulletView.getMeasuredWidth(); // 获取弹幕宽度
        int startMargin = ((FrameLayout.LayoutParams) bulletView.getLayoutParams()).leftMargin;
        
        // 计算总移动距离：从起始位置到完全离开屏幕
        float totalDistance = startMargin + screenWidth + bulletWidth;
        
        // 根据总距离计算动画时间，确保速度一致
        int duration = (int) (totalDistance / baseSpeed * 1000);
        
        Log.d(TAG, "startBulletAnimation totalDistance: " + totalDistance + " screenWidth: " + screenWidth + " bulletWidth: " + bulletWidth + " duration: " + duration);
        
        // 创建平移动画
        android.view.animation.Animation animation = new android.view.animation.TranslateAnimation(
            android.view.animation.Animation.ABSOLUTE, 0f,
            android.view.animation.Animation.ABSOLUTE, -totalDistance,
            android.view.animation.Animation.ABSOLUTE, 0f,
            android.view.animation.Animation.ABSOLUTE, 0f
        );
        animation.setInterpolator(new android.view.animation.LinearInterpolator());
        animation.setDuration(duration);
        // Keeps the final offset after the animation, so the view stays off screen until the
        // posted removal runs.
        animation.setFillAfter(true);

        animation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {}

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                Log.d(TAG, "onAnimationEnd: " + item.getText()+" showSize: "+bulletItems.size());
                // The three lists below must be updated together; selectSuitableLine and
                // calculateStartMargin read trackBullets, and bulletItems size gates the
                // concurrency limit. The view itself is removed on the next loop turn: this runs
                // inside the parent's draw pass, which must not lose a child while it iterates them.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(bulletView);
                    }
                });
                bulletItems.remove(item);
                lineItems.get(lineIndex).remove(item);
                trackBullets[lineIndex].remove(bulletView);

                // 检查队列中是否有等待的弹幕
                if (!bulletQueue.isEmpty() && bulletItems.size() < maxConcurrentBullets) {
                    // processQueue returns at once if a tick is already pending, so this only
                    // starts draining when none is scheduled.
                    processQueue();
                }
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {}
        });

        bulletView.startAnimation(animation);
    }

    /**
     * Also resets the pacing time so the next add shows immediately. A tick that was already
     * posted still runs, but it finds the queue empty.
     */
    public void clearAllBulletChat() {
        bulletItems.clear();
        bulletQueue.clear();
        
        removeAllViews();
        for (List<BulletChatBean> lineItem : lineItems) {
            lineItem.clear();
        }
        for (int i = 0; i < lineCount; i++) {
            trackBullets[i].clear();
        }
        
        isProcessingQueue = false;
        currentLineIndex = 0;
        lastAddTime = 0;
    }

    /**
     * Tracks split the height minus top and bottom padding into equal bands, with each bubble
     * centred in its band. For example, h 300, padding 30 and one track give spacing 240 and y =
     * 30 + 120 - 51 = 99 when bulletHeight is 102.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewSizeWidth = w;
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.setClipChildren(false);
        }
        int lineSpacing = (h - bulletPadding * 2) / lineCount;
        for (int i = 0; i < lineCount; i++) {
            lineY[i] = bulletPadding + i * lineSpacing + lineSpacing / 2 - bulletHeight / 2;
        }
    }

    // 测量方法，确保弹幕可以超出父容器
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Bounded width modes are replaced by UNSPECIFIED, and the final width is the larger of
        // the offered width and the widest child, so long bubbles are not squeezed.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // 如果是固定宽度模式，使用UNSPECIFIED来允许超出
        int effectiveWidthSpec = widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : widthMeasureSpec;

        super.onMeasure(effectiveWidthSpec, heightMeasureSpec);

        int maxChildWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Each visible child is re-measured with no width limit so its single-line text
                // keeps its full width.
                measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, heightMeasureSpec, 0);
                maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            }
        }

        // 最终宽度取给定宽度与最大子View宽度中的较大值
        setMeasuredDimension(Math.max(MeasureSpec.getSize(widthMeasureSpec), maxChildWidth), getMeasuredHeight());
    }

    /**
     * 设置弹幕轨道的行数
     * @param lineCount 要设置的行数
     */
    public void setLineCount(int lineCount) {
        // lineCount must be at least 1, because selectSuitableLine takes a modulo by it and
        // onSizeChanged divides by it. lineY gets the default spacing until the next
        // onSizeChanged.
        this.lineCount = lineCount;
        
        // 重新初始化轨道和每行的数据
        this.lineY = new int[lineCount];
        this.trackBullets = new List[lineCount];
        this.lineItems.clear();
        
        for (int i = 0; i < lineCount; i++) {
            trackBullets[i] = new ArrayList<>();
            lineItems.add(new ArrayList<>());
            lineY[i] = (int) ((bulletHeight + bulletPadding) * (i + 0.5f));
        }
        
        // 重置当前轨道索引
        this.currentLineIndex = 0;
    }
}
