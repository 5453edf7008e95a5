/*
 * Draws a nearly transparent rounded background, a centred image and a centred caption, and
 * animates the image with a main-thread Handler tick every 100 ms. Every sixth tick moves a
 * direction index through four arrow bitmaps. onDraw shows the base bitmap on even tick counts and
 * the current arrow on odd ones, so the image alternates every 100 ms. start and stop control the
 * running flag and the posting of the tick, while pause and resume toggle the visible flag.
 * destroy stops the animation and recycles the bitmaps, and the listener and ad-unit setters keep
 * nothing.
 */
package com.milavex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.milavex.sdk.base.models.MilavexAdUnit;

public class DirectionArrowView extends View {
    private static final String TAG = "DirectionArrowView";

    private String text = "任意方向滑动打开广告"; // 默认文字
    private Bitmap baseBitmap;
    /**
     * The slots are ordered up, right, down, left to match frameIndex; a slot stays null when its
     * drawable is not found.
     */
    private Bitmap[] arrowBitmaps; // 四张不同方向的箭头图片

    // 画笔
    private Paint textPaint;
    private Paint backgroundPaint;

    // 动画相关
    private Handler handler;
    private Runnable ticker;
    /**
     * frameIndex stays in 0..3 and tickCount in 0..5, both advanced only by the ticker.
     */
    private int frameIndex = 0;
    private int tickCount = 0;
    /**
     * running means the ticker loop is meant to be posted; visible gates both drawing and ticking.
     */
    private boolean running = false;
    private boolean visible = true;

    // 监听器接口
    public interface ArrowListener {
    }

    public DirectionArrowView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Without this call a plain View can skip onDraw, and nothing would be drawn.
        setWillNotDraw(false);

        // 初始化Handler
        handler = new Handler(Looper.getMainLooper());

        // 初始化画笔
        initPaints();

        // 加载图片资源
        loadBitmaps();

        // 创建动画tick
        createTicker();
    }

    private void initPaints() {
        // 文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dpToPx(11));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setShadowLayer(2, 1, 1, Color.BLACK);

        // 背景画笔 - 极度透明的纯色效果
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An alpha of 5 out of 255 is about 2% opacity.
        backgroundPaint.setColor(Color.argb(5, 0,0,0)); // 几乎透明的黑色背景
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    private void loadBitmaps() {
        try {
            Context context = getContext();

            // 加载基础按钮图片
            int baseDrawableId = ResourceLookup.getDrawableId(context, "milavex_arrow_base");
            // An id of 0 is skipped and leaves the bitmap null, so onDraw simply draws no image
            // for that frame.
            if (baseDrawableId != 0) {
                baseBitmap = BitmapFactory.decodeResource(context.getResources(), baseDrawableId);
            }

            // 加载四张方向箭头图片
            arrowBitmaps = new Bitmap[4];
            String[] arrowDrawables = {
                    "milavex_arrow_up",     // 向上箭头
                    "milavex_arrow_right",  // 向右箭头
                    "milavex_arrow_down",   // 向下箭头
                    "milavex_arrow_left"    // 向左箭头
            };

            for (int i = 0; i < 4; i++) {
                int drawableId = ResourceLookup.getDrawableId(context, arrowDrawables[i]);
                if (drawableId != 0) {
                    arrowBitmaps[i] = BitmapFactory.decodeResource(context.getResources(), drawableId);
                }
            }

            Logger2.debug(TAG, "Arrow bitmaps loaded successfully");

        } catch (Exception e) {
            Logger2.warn(TAG, "Failed to load arrow bitmaps: " + e.getMessage());
        }
    }

    private void createTicker() {
        ticker = new Runnable() {
            @Override
            public void run() {
                // While paused (visible false) the runnable returns without posting itself again,
                // so the loop ends; resume has to post it anew.
                if (running && visible) {
                    tickCount++;
                    // Trace: tickCount climbs 1 through 5, and on reaching 6 it resets to 0 while
                    // frameIndex moves from 0 (up) to 1 (right), so the direction changes every
                    // 600 ms.
                    if (tickCount >= 6) { // 每600ms切换一次箭头方向（6*100ms）
                        tickCount = 0;
                        frameIndex = (frameIndex + 1) % 4; // 在4个方向间循环
                    }

                    invalidate(); // 触发重绘

                    if (running) {
                        handler.postDelayed(this, 100); // 每100ms执行一次
                    }
                }
            }
        };
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!visible) return;

        int width = getWidth();
        int height = getHeight();

        // Before layout the size is 0, and drawing is skipped.
        if (width <= 0 || height <= 0) return;

        try {
            // 背景绘制 - 充满整个视图，无边距
            float cornerRadius = dpToPx(8); // 圆角
            canvas.drawRoundRect(0, 0, width, height, cornerRadius, cornerRadius, backgroundPaint);

            // 计算绘制内容的居中位置 - 直接以整个View的中心为基准
            int centerX = width / 2;
            int centerY = height / 2;

            // 绘制箭头/按钮图片 - 居中绘制
            Bitmap currentBitmap = getCurrentBitmap();
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                int bitmapWidth = currentBitmap.getWidth();
                int bitmapHeight = currentBitmap.getHeight();

                // 图片以中心点为中心
                int imageX = centerX - (bitmapWidth / 2);
                int imageY = centerY - (bitmapHeight / 2);

                canvas.drawBitmap(currentBitmap, imageX, imageY, null);
            }

            // 绘制文字
            if (text != null && !text.isEmpty()) {
                // 计算文字尺寸
                Rect textBounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), textBounds);

                // 文字以中心点水平居中，垂直居中
                float textY = centerY + (textBounds.height() / 2f);
                canvas.drawText(text, centerX, textY, textPaint);
            }

        } catch (Exception e) {
            Logger2.error("arrow view onDraw ", e);
            ErrorReporter.report(e);
        }
    }

    private Bitmap getCurrentBitmap() {
        // Within one direction cycle, ticks 0 through 5 show base, arrow, base, arrow, base,
        // arrow. frameIndex changes only when tickCount resets to 0, so a new direction first
        // appears at tick 1.
        if (tickCount % 2 == 0) {
            return baseBitmap;
        } else {
            // 使用对应方向的箭头图片
            if (arrowBitmaps != null && frameIndex < arrowBitmaps.length) {
                return arrowBitmaps[frameIndex];
            }
            return baseBitmap; // 降级到基础图片
        }
    }

    // 简化的状态管理方法
    public void pause() {
        // Only visible is cleared and running stays true; the ticker stops posting itself on its
        // next run.
        visible = false;
        Logger2.debug(TAG, "Direction arrow animation paused");
    }

    /**
     * If the animation is not running it is restarted from frame 0. Otherwise any pending tick is
     * removed before a new one is posted, so two loops never run at once.
     */
    public void resume() {
        // 如果动画没有运行，则重新启动
        if (!running) {
            Logger2.debug(TAG, "Animation was not running, restarting...");
            // start() resets the frame and tick counters to 0 but does not set visible, so it is
            // restored here first.
            visible = true;
            start();
            return;
        }

        // 重新启用动画显示
        if (!visible) {
            visible = true;
            Logger2.debug(TAG, "Animation visibility restored");
        }

        // 确保动画继续运行
        if (handler != null) {
            // 重新启动动画循环
            if (ticker != null) {
                handler.removeCallbacks(ticker);
                handler.postDelayed(ticker, 100);
            }
        }
    }

    public void start() {
        // Guards against posting a second copy of the ticker loop.
        if (running) return;

        running = true;
        frameIndex = 0;
        tickCount = 0;

        Logger2.debug(TAG, "Starting direction arrow animation");

        // 立即执行一次，然后开始循环
        handler.post(ticker);
    }

    public void stop() {
        // visible is left unchanged, so onDraw keeps drawing the last frame.
        running = false;
        if (handler != null && ticker != null) {
            handler.removeCallbacks(ticker);
        }
        Logger2.debug(TAG, "Direction arrow animation stopped");
    }

    /**
     * The bitmaps are recycled and their references cleared. getCurrentBitmap then returns null,
     * and onDraw draws no image.
     */
    public void destroy() {
        stop();

        // 清理资源
        if (baseBitmap != null && !baseBitmap.isRecycled()) {
            baseBitmap.recycle();
            baseBitmap = null;
        }

        if (arrowBitmaps != null) {
            for (Bitmap bitmap : arrowBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            arrowBitmaps = null;
        }

        if (handler != null) {
            // Removes every pending message on this handler, including any ticker copy still
            // queued.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        Logger2.debug(TAG, "DirectionArrowView destroyed");
    }

    // 简化的监听器设置方法
    public void setListener(ArrowListener listener) {
    }

    public void setAdUnit(MilavexAdUnit adUnit) {
        Logger2.debug(TAG, "AdUnit set: " + (adUnit != null ? "not null" : "null"));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops posting once the view leaves the window, so the ticker no longer invalidates a
        // detached view.
        stop();
    }

    /**
     * For example, 11 dp at a density of 2.0 gives 22 px.
     */
    private float dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return dp * density;
    }
}
