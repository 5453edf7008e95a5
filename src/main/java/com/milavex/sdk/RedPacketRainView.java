/*
 * Draws a short rain of square, round-cornered red-packet images that fall down or rise up across
 * the view, and turns a tap on one of them into a down/up pair recorded on the ad unit plus a
 * listener callback. startRain builds three waves of three packets on a private HandlerThread.
 * Each packet gets an endless horizontal shake animator and a self-reposting 16 ms update that
 * moves it, asks the UI thread to redraw and drops it once it leaves the view. The shared packet
 * list is guarded by synchronizing on the list itself, and readers work on snapshots. Images come
 * from three local drawables with generated placeholders, or from a bitmap downloaded on a
 * single-thread executor when setAdUnit yields a URL; destroy, also run on detach, stops the
 * thread and recycles the bitmaps.
 */
package com.milavex.sdk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.milavex.sdk.base.models.MilavexAdUnit;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RedPacketRainView extends View {
    /**
     * The three style values double as indices into redPacketBitmaps, in the same order as the
     * resource names in loadBitmaps.
     */
    private static final int PACKET_STYLE_1 = 0;
    private static final int PACKET_STYLE_2 = 1;
    private static final int PACKET_STYLE_3 = 2;
    
    /**
     * Each wave places one packet per column, so the view is split into this many equal-width
     * slots; startBatch also compares the wave index against it.
     */
    private static final int PACKETS_PER_WAVE = 3;
    /**
     * Three waves of three give nine packets per startRain call; only waves below TOTAL_WAVES - 1
     * schedule a successor.
     */
    private static final int TOTAL_WAVES = 3;
    
    // 动画方向常量
    private static final int DIRECTION_TOP_TO_BOTTOM = 0;
    private static final int DIRECTION_BOTTOM_TO_TOP = 1;
    
    /**
     * Read by createPacket to pick the starting edge and by updatePacket on every tick, so
     * changing it mid-rain reverses packets that are already moving.
     */
    private int direction;
    /**
     * Shared by the animation thread, the UI thread and callers of the public methods; every
     * access synchronizes on this list, and iteration happens on copies so animator calls and
     * drawing run without holding the lock.
     */
    private List<Packet> packets;
    /**
     * Set by startRain and cleared by stopRain and destroy; startBatch and launchPacket bail out
     * while it is false, and updatePacket only waits.
     */
    private boolean animating;
    /**
     * Stops position updates in updatePacket, while pause also pauses each shake animator.
     */
    private boolean paused;
    private Random random;
    private Paint paint;
    private Paint bitmapPaint; // 位图绘制专用画笔
    private Paint maskPaint; // 用于圆角遮罩
    private Matrix matrix;
    private Path path; // 用于圆角路径
    private RectF rect; // 用于绘制
    private Bitmap[] redPacketBitmaps; // 使用数组存储多个样式的红包
    private Bitmap onlineBitmap;
    /**
     * True while setAdUnit found a URL; applyLocalFallback turns it off again if the download
     * fails.
     */
    private boolean useOnlineImage = false;
    private MilavexAdUnit adUnit; // 添加AdUnit引用
    /**
     * Copied into each new packet and applied again by fixStyles before every draw.
     */
    private int currentStyle; // 当前使用的样式
    /**
     * Last size from onSizeChanged; it stays zero until layout, and startRain refuses to run while
     * it is zero.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Posts to animThread's looper; destroy sets it to null, and startRain, onSizeChanged and the
     * update loop treat null as the signal to stop scheduling.
     */
    private Handler handler;
    private HandlerThread animThread;
    private RainListener listener;
    private ExecutorService imageExecutor; // 用于加载在线图片的线程池

    public RedPacketRainView(Context context) {
        super(context);
        // 设置默认方向
        direction = DIRECTION_TOP_TO_BOTTOM;
        initView();
    }

    /**
     * The paints, animation thread and executor are created before loadBitmaps because
     * createFallbackBitmap draws with bitmapPaint and maskPaint.
     */
    private void initView() {
        packets = new ArrayList<>();
        random = new Random();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
        path = new Path();
        rect = new RectF();
        
        // 初始化位图画笔，启用抗锯齿和双线性过滤
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        
        // 初始化遮罩画笔
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps existing pixels only where the shape drawn with this paint is opaque, so a
        // round rect drawn with it clips a bitmap already on that canvas to rounded corners.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        
        // 默认样式
        currentStyle = PACKET_STYLE_2;
        
        // 确保View可见并可以接收触摸事件
        setVisibility(VISIBLE);
        setWillNotDraw(false);
        
        // 使用软件层绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        animThread = new HandlerThread("RedPacketAnimation");
        animThread.start();
        // Bound to the HandlerThread's looper, so later waves, packet launches, shake animators
        // and position updates all run off the UI thread.
        handler = new Handler(animThread.getLooper());
        
        // 初始化图片加载线程池
        imageExecutor = Executors.newSingleThreadExecutor();
        
        loadBitmaps();
        Logger2.debug("RedPacketRainView", "RedPacketRainView initialized with " + DENSITY_CORNER_RADIUS_DP + "dp corner radius");
    }
    
    /**
     * Maps the ad unit to a local image style: interaction type 2 with a deeplink containing one
     * of four listed substrings gives style 0, type 3 gives style 2, and anything else, including
     * a null unit, gives style 1. For example, type 2 with a URL matching none of the substrings
     * falls through both checks and returns style 1.
     */
    private int resolveStyle(MilavexAdUnit adUnit) {
        // 根据 AdUnit 的信息确定使用哪种样式
        if (adUnit == null) {
            Logger2.debug("RedPacketRainView", "AdUnit is null, using default style PACKET_STYLE_2");
            return PACKET_STYLE_2; // 默认样式
        }
        
        // 根据交互类型决定样式
        int interactionType = adUnit.getInteractionType();
        String deeplinkUrl = adUnit.getDeeplinkUrl();
        
        Logger2.debug("RedPacketRainView", "Determining style - interactionType: " + interactionType + ", deeplinkUrl: " + deeplinkUrl);
        
        // 如果有deeplink且是特定平台，使用样式1
        if (interactionType == 2 && deeplinkUrl != null) {
            // Lower-casing makes the substring match case-insensitive.
            String lowerUrl = deeplinkUrl.toLowerCase();
            if (lowerUrl.contains("jingdong") ||
                lowerUrl.contains("taobao") ||
                    lowerUrl.contains("pinduoduo") ||
                lowerUrl.contains("meituan")) {
                Logger2.debug("RedPacketRainView", "NATIVE_DEEP_LINK with matching URL, using PACKET_STYLE_1");
                return PACKET_STYLE_1;
            }
        }
        
        // 如果是下载类型，使用样式3
        if (interactionType == 3) {
            Logger2.debug("RedPacketRainView", "NATIVE_DOWNLOAD, using PACKET_STYLE_3");
            return PACKET_STYLE_3;
        }
        
        // 默认使用样式2
        Logger2.debug("RedPacketRainView", "Default case, using PACKET_STYLE_2");
        return PACKET_STYLE_2;
    }

    /**
     * Public entry point, also called from the delayed callback in onSizeChanged. It refuses to
     * run while already animating, before the view has a size, or after destroy cleared the
     * handler; otherwise it clears packets left from an earlier run and starts wave 0 on the
     * calling thread.
     */
    public void startRain() {
        Logger2.debug("RedPacketRainView", "startRedPacketRain called, isAnimating: " + animating + ", screenWidth: " + screenWidth + ", screenHeight: " + screenHeight);
        if (animating || screenWidth == 0 || screenHeight == 0 || handler == null) {
            Logger2.debug("RedPacketRainView", "Cannot start red packet rain - conditions not met");
            return; // 如果已经在动画中或没有有效尺寸，则不启动
        }

        synchronized (packets) {
            packets.clear();
        }
        // Must be set before startBatch, which returns at once while animating is false.
        animating = true;
        paused = false;
        Logger2.debug("RedPacketRainView", "Starting red packet rain animation with " 
            + (useOnlineImage ? "online image" : "local style " + currentStyle)
            + ", direction=" + (direction == DIRECTION_TOP_TO_BOTTOM ? "TOP_TO_BOTTOM" : "BOTTOM_TO_TOP"));
        startBatch(0);
    }

    /**
     * Creates one row: each packet is sized and placed by createPacket, moved away from existing
     * packets by adjustPosition, added to the list, then launched after col * 50 ms, so the
     * columns start 0, 50 and 100 ms apart. Waves 0 and 1 then post the next wave on the animation
     * thread. Exceptions are logged and reported rather than thrown into the handler's looper.
     */
    private void startBatch(final int wave) {
        try {
            Logger2.debug("RedPacketRainView", "startBatch called, batchIndex: " + wave + ", isAnimating: " + animating);
            // Ends the chain once stopRain has cleared animating, even when the next wave was
            // already posted.
            if (wave >= PACKETS_PER_WAVE || !animating) {
                Logger2.debug("RedPacketRainView", "Cannot start batch - conditions not met");
                return;
            }
            
            Logger2.debug("RedPacketRainView", "Creating staggered row " + wave + " with " + PACKETS_PER_WAVE + " packets");
            
            for (int col = 0; col < PACKETS_PER_WAVE; col++) {
                final Packet packet = createPacket(wave, col);
                // Adjusting before the add keeps the new packet from being compared with itself.
                adjustPosition(packet);
                
                synchronized (packets) {
                    packets.add(packet);
                }
                
                final int delay = col * 50;
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launchPacket(packet);
                        }
                    }, delay);
                }
            }
            
            synchronized (packets) {
                Logger2.debug("RedPacketRainView", "Total red packets: " + packets.size());
            }
            
            if (wave < TOTAL_WAVES - 1) {
                // nextInt(101) yields 0 to 100, so rows start 100 to 200 ms apart.
                int rowDelay = 100 + random.nextInt(101);
                Logger2.debug("RedPacketRainView", "Scheduling next row in " + rowDelay + "ms");
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startBatch(wave + 1);
                        }
                    }, rowDelay);
                }
            }
        } catch (Exception e) {
            Logger2.exception("startBatch ", e);
            ErrorReporter.report(e);
        }
    }

    /**
     * Runs on the animation thread from the posted launch. Starting the shake here, on a looper
     * thread, lets that looper drive its ObjectAnimator; the first position update is queued after
     * it.
     */
    private void launchPacket(final Packet packet) {
        Handler currentHandler = handler;
        if (!animating || currentHandler == null) {
            return;
        }
        
        // 启动抖动动画
        startShake(packet);
        
        // 启动移动动画
        currentHandler.post(new Runnable() {
            @Override
            public void run() {
                updatePacket(packet);
            }
        });
    }

    /**
     * Builds an endlessly repeating horizontal wobble: twelve keyframes swing right, then left,
     * then back with shrinking size, starting and ending at 0 so each restart has no jump. The
     * amplitude is dp2px of 4 to just under 7, and one cycle lasts 300 ms times 1.5 to 2.5, so 450
     * to 750 ms. It never ends on its own, so removePacket, stopRain and destroy cancel it.
     */
    private void startShake(Packet packet) {
        float amplitude = DensityUtils.dp2px(4 + random.nextFloat() * 3);
        
        float[] shakeValues = new float[12];
        shakeValues[0] = 0;
        shakeValues[1] = amplitude * 0.3f;
        shakeValues[2] = amplitude * 0.8f;
        shakeValues[3] = amplitude;
        shakeValues[4] = amplitude * 0.6f;
        shakeValues[5] = -amplitude * 0.4f;
        shakeValues[6] = -amplitude * 0.9f;
        shakeValues[7] = -amplitude * 0.5f;
        shakeValues[8] = amplitude * 0.2f;
        shakeValues[9] = -amplitude * 0.3f;
        shakeValues[10] = amplitude * 0.1f;
        shakeValues[11] = 0;
        
        // The property name resolves to Packet.setShakeX, which writes shakeOffsetX for drawPacket
        // and onTouchEvent to read.
        ObjectAnimator shakeX = ObjectAnimator.ofFloat(packet, "shakeX", shakeValues);
        
        int duration = (int) (300 * (1.5f + random.nextFloat() * 1.0f));
        shakeX.setDuration(duration);
        shakeX.setRepeatCount(ObjectAnimator.INFINITE);
        shakeX.setRepeatMode(ObjectAnimator.RESTART);
        shakeX.setInterpolator(new AccelerateDecelerateInterpolator());
        
        // Kept on the packet so pause, resume and the cleanup paths can reach it.
        packet.animation = new AnimatorSet();
        packet.animation.play(shakeX);
        packet.animation.start();
    }

    /**
     * One tick of the movement loop, which re-posts itself every 16 ms on the animation thread.
     * Each tick moves y by step * speed toward the far edge; if dp2px(3) returns 9 and speed is
     * 1.8, the packet moves 16.2 px per tick. The redraw goes through post because invalidate
     * belongs on the UI thread.
     */
    private void updatePacket(final Packet packet) {
        Handler currentHandler = handler;
        // 未在动画中、暂停或handler已释放时，不更新位置，稍后再检查
        if (!animating || paused || currentHandler == null) {
            if (currentHandler != null) {
                currentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updatePacket(packet);
                    }
                }, 16);
            }
            return;
        }
        
        // 根据方向更新位置
        if (direction == DIRECTION_TOP_TO_BOTTOM) {
            packet.y += packet.step * packet.speed;
        } else {
            packet.y -= packet.step * packet.speed;
        }
        
        // 触发重绘
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
        
        // 检查是否到达边界
        boolean shouldRemove = false;
        if (direction == DIRECTION_TOP_TO_BOTTOM) {
            // y is the top edge, so this waits until the top lies one full packet height below the
            // bottom of the view.
            if (packet.y > screenHeight + packet.height) {
                // 从上到下：如果完全移出屏幕底部则移除
                shouldRemove = true;
                Logger2.debug("RedPacketRainView", "Packet reached bottom, removing");
            }
        } else {
            // Same as y < -2 * height: the packet goes once its bottom edge is one height above
            // the top of the view.
            if (packet.y + packet.height < -packet.height) {
                // 从下到上：如果完全移出屏幕顶部则移除
                shouldRemove = true;
                Logger2.debug("RedPacketRainView", "Packet reached top, removing");
            }
        }
        
        if (shouldRemove) {
            removePacket(packet);
        } else {
            // 继续动画
            if (currentHandler != null) {
                currentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updatePacket(packet);
                    }
                }, 16);
            }
        }
    }

    /**
     * Cancels the shake on the calling thread, then removes the packet from the list on the UI
     * thread, so the removal and the redraw that follows it happen together on the thread that
     * draws.
     */
    private void removePacket(final Packet packet) {
        if (packet.animation != null) {
            packet.animation.cancel();
        }
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (packets) {
                    packets.remove(packet);
                }
                invalidate();
            }
        });
    }

    /**
     * Freezes motion through the paused flag and pauses each shake animator; packets launched
     * later by a wave that is still scheduled get a running shake but wait for their position
     * updates.
     */
    public void pause() {
        paused = true;
        List<Packet> packetsCopy;
        synchronized (packets) {
            packetsCopy = new ArrayList<>(packets);
        }
        for (Packet packet : packetsCopy) {
            if (packet.animation != null) {
                packet.animation.pause();
            }
        }
    }

    /**
     * The waiting update loops see paused as false on their next 16 ms poll and move again.
     */
    public void resume() {
        paused = false;
        List<Packet> packetsCopy;
        synchronized (packets) {
            packetsCopy = new ArrayList<>(packets);
        }
        for (Packet packet : packetsCopy) {
            if (packet.animation != null) {
                packet.animation.resume();
            }
        }
    }
    
    /**
     * Clearing animating first stops pending waves and launches; the list is emptied under the
     * lock, the animators are cancelled from the copy, and a UI-thread redraw shows the empty
     * view. The handler and its thread stay alive, so startRain can run again.
     */
    public void stopRain() {
        animating = false;
        paused = false;
        List<Packet> packetsCopy;
        synchronized (packets) {
            Logger2.debug("RedPacketRainView", "Stopping animation, clearing " + packets.size() + " packets");
            packetsCopy = new ArrayList<>(packets);
            packets.clear();
        }
        for (Packet packet : packetsCopy) {
            if (packet.animation != null) {
                packet.animation.cancel();
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }
    
    /**
     * Detaching tears everything down; startRain and onSizeChanged see the null handler
     * afterwards, so the view does not start again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.debug("RedPacketRainView", "onDetachedFromWindow called, cleaning up resources");
        destroy();
    }
    
    /**
     * Tears down in order: removing all handler callbacks first stops pending waves, launches and
     * ticks, then the looper quits after messages already due and the call waits up to 1 s for the
     * thread. The list and animators are cleared, bitmaps recycled, the image executor given up to
     * 1 s before shutdownNow, and the drawing objects released. Nulling redPacketBitmaps makes
     * onDraw return before it could touch the released paints or matrix.
     */
    public void destroy() {
        Logger2.debug("RedPacketRainView", "destroy() called, cleaning up all resources");
        
        // 停止动画
        animating = false;
        paused = false;
        
        // 停止handler和线程
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        
        if (animThread != null) {
            animThread.quitSafely();
            try {
                animThread.join(1000);
            } catch (InterruptedException e) {
                Logger2.warn("RedPacketRainView Interrupted while waiting for animation thread to quit");
            }
            animThread = null;
        }
        
        // 清理数据结构
        List<Packet> packetsCopy;
        synchronized (packets) {
            packetsCopy = new ArrayList<>(packets);
            packets.clear();
        }
        
        // 取消所有动画
        for (Packet packet : packetsCopy) {
            if (packet.animation != null) {
                packet.animation.cancel();
                packet.animation = null;
            }
        }
        
        // 清理Bitmap资源
        if (redPacketBitmaps != null) {
            for (Bitmap bitmap : redPacketBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            redPacketBitmaps = null;
        }
        
        if (onlineBitmap != null && !onlineBitmap.isRecycled()) {
            onlineBitmap.recycle();
            onlineBitmap = null;
        }
        
        // 清理线程池
        if (imageExecutor != null) {
            imageExecutor.shutdown();
            try {
                // shutdown lets a running download finish; shutdownNow after the timeout
                // interrupts it.
                if (!imageExecutor.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
                    imageExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                imageExecutor.shutdownNow();
                // Restores the interrupt status that the wait consumed so the caller can still see
                // it.
                Thread.currentThread().interrupt();
            }
            imageExecutor = null;
        }
        
        // 清理Paint对象
        if (bitmapPaint != null) {
            bitmapPaint = null;
        }
        
        if (maskPaint != null) {
            maskPaint = null;
        }
        
        if (paint != null) {
            paint = null;
        }
        
        // 清理其他对象
        if (matrix != null) {
            matrix = null;
        }
        
        if (path != null) {
            path = null;
        }
        
        if (rect != null) {
            rect = null;
        }
        
        // 清理listener
        listener = null;
        
        Logger2.debug("RedPacketRainView", "destroy() completed");
    }

    /**
     * Draws each packet from a snapshot of the list. Once the online image has loaded it is used
     * for every packet; until then, or when no URL was given, each packet's style picks one of the
     * three local bitmaps, and a style outside 0 to 2 or a missing bitmap skips that packet.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // After destroy this array is null, so nothing more is drawn.
        if (redPacketBitmaps == null || redPacketBitmaps.length == 0) {
            Logger2.debug("RedPacketRainView", "onDraw: redPacketBitmaps is null or empty");
            return;
        }
        
        List<Packet> packetsCopy;
        synchronized (packets) {
            if (packets.isEmpty()) {
                return;
            }
            packetsCopy = new ArrayList<>(packets);
        }
        
        // 样式一致性检查
        fixStyles(packetsCopy);
        
        for (Packet packet : packetsCopy) {
            Bitmap bitmap;
            
            // 如果使用在线图片，则使用在线图片
            if (useOnlineImage && onlineBitmap != null && !onlineBitmap.isRecycled()) {
                bitmap = onlineBitmap;
            } else {
                // 使用本地图片
                if (packet.style < 0 || packet.style >= PACKET_STYLE_3 + 1) {
                    Logger2.error("RedPacketRainView", "onDraw: Invalid style " + packet.style + " for packet, skipping");
                    continue;
                }
                
                bitmap = redPacketBitmaps[packet.style];
            }
            
            if (bitmap == null || bitmap.isRecycled()) {
                Logger2.debug("RedPacketRainView", "onDraw: bitmap is null or recycled, useOnlineImage=" + useOnlineImage);
                continue;
            }
            
            drawPacket(canvas, bitmap, packet);
        }
    }
    
    /**
     * With local images, rewrites every packet's style to currentStyle; the copy holds the same
     * Packet objects as the shared list, so the change persists. With online images it does
     * nothing.
     */
    private void fixStyles(List<Packet> packetsCopy) {
        // 如果没有数据包，不需要修复
        if (packetsCopy.isEmpty()) {
            return;
        }
        
        // 如果使用在线图片，不需要修复样式
        if (useOnlineImage) {
            return;
        }
        
        // 确保所有本地图片数据包使用相同的样式
        int expectedStyle = currentStyle;
        for (int i = 0; i < packetsCopy.size(); i++) {
            Packet packet = packetsCopy.get(i);
            if (packet.style != expectedStyle) {
                Logger2.error("RedPacketRainView", "Style mismatch detected! Packet " + i + " has style " + packet.style + " but expected style is " + expectedStyle + ". Fixing...");
                packet.style = expectedStyle;
            }
        }
    }

    private static final float DENSITY_CORNER_RADIUS_DP = 12.0f;

    /**
     * Renders one packet at its position plus shake offsets, rotated about its centre. The bitmap
     * is scaled to fit the packet box with its aspect ratio kept, centred, then clipped to rounded
     * corners on a temporary bitmap. A 300x400 image in a 234x234 box uses scale min(0.78, 0.585)
     * = 0.585, is drawn 175.5x234 and shifted right by 29.25.
     */
    private void drawPacket(Canvas canvas, Bitmap bitmap, Packet packet) {
        float x = packet.x + packet.shakeOffsetX; 
        float y = packet.y + packet.shakeOffsetY;
        
        int width = (int) packet.width;
        int height = (int) packet.height;
        
        // Sizes truncated to zero are skipped because createBitmap rejects them.
        if (width <= 0 || height <= 0) {
            return;
        }
        
        // 创建一个新的Bitmap，用于绘制带圆角的红包
        try {
            // A new ARGB_8888 bitmap is made for each packet on each draw and recycled at the end
            // of the try block.
            Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(roundedBitmap);
            
            // 重置矩阵
            matrix.reset();
            
            // 计算缩放比例，保持原始宽高比
            float scaleX = width / (float) bitmap.getWidth();
            float scaleY = height / (float) bitmap.getHeight();
            float scale = Math.min(scaleX, scaleY);
            
            // 设置缩放
            matrix.setScale(scale, scale);
            
            // 居中显示
            float translateX = (width - bitmap.getWidth() * scale) / 2;
            float translateY = (height - bitmap.getHeight() * scale) / 2;
            matrix.postTranslate(translateX, translateY);
            
            // 绘制原始位图到临时画布
            tempCanvas.drawBitmap(bitmap, matrix, bitmapPaint);
            
            // 使用遮罩绘制圆角
            float radius = DensityUtils.dp2px(DENSITY_CORNER_RADIUS_DP);
            rect.set(0, 0, width, height);
            // With maskPaint's DST_IN mode this keeps only the pixels inside the rounded rectangle
            // and leaves the corners transparent.
            tempCanvas.drawRoundRect(rect, radius, radius, maskPaint);
            
            // 绘制带圆角的位图到主画布
            canvas.save();
            // Rotating about the box centre and then drawing at its top-left corner turns the
            // packet in place without moving it.
            canvas.rotate(packet.rotation, x + width / 2f, y + height / 2f);
            canvas.drawBitmap(roundedBitmap, x, y, paint);
            canvas.restore();
            
            // 清理临时位图
            roundedBitmap.recycle();
            
        } catch (Exception e) {
            // This path skips the rounding and scales by the width ratio alone, placing the bitmap
            // at (x, y) through the matrix.
            Logger2.error("RedPacketRainView", "Error drawing rounded red packet: " + e.getMessage());
            // 如果出错，回退到原始绘制方式
            matrix.reset();
            float scaleX = packet.width / bitmap.getWidth();
            matrix.setScale(scaleX, scaleX);
            matrix.postTranslate(x, y);
            
            canvas.save();
            canvas.rotate(packet.rotation, x + width / 2f, y + height / 2f);
            canvas.drawBitmap(bitmap, matrix, paint);
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.screenWidth = w;
        this.screenHeight = h;
        Logger2.debug("RedPacketRainView", "onSizeChanged: " + w + "x" + h);
        
        // 当视图尺寸有效时，如果动画尚未开始，可以尝试启动
        if (w > 0 && h > 0 && !animating && handler != null) {
            // 延迟一点时间再启动，确保View已完全准备好
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!animating && handler != null) {
                        Logger2.debug("RedPacketRainView", "Auto-starting red packet rain after size change");
                        startRain();
                    }
                }
            }, 1000); // 延迟1秒启动
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float touchX = event.getX();
            float touchY = event.getY();
            
            // 检查是否点击到动画中的任何红包数据包
            List<Packet> packetsCopy;
            synchronized (packets) {
                packetsCopy = new ArrayList<>(packets);
            }
            
            // 检查动画中是否有任何红包被点击
            for (Packet packet : packetsCopy) {
                // 计算红包的实际绘制位置（考虑抖动偏移）
                float packetX = packet.x + packet.shakeOffsetX;
                float packetY = packet.y + packet.shakeOffsetY;
                
                // 创建红包的点击区域
                Rect packetRect = new Rect(
                    (int)packetX, 
                    (int)packetY, 
                    (int)(packetX + packet.width), 
                    (int)(packetY + packet.height)
                );
                
                // 检查点击是否在任何红包内
                if (packetRect.contains((int)touchX, (int)touchY)) {
                    // Remembered so only an up that follows a hit on a packet counts as a tap.
                    touchActive = true;
                    adUnit.getMacroCommon().recordDown(event);
                    return true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchActive) {
                adUnit.getMacroCommon().recordUp(event);
                if (listener != null) {
                    listener.onTouchUp();
                }
                touchActive = false;
            }
        }
        
        return false;
    }
    
    /**
     * 加载红包图片资源
     */
    private void loadBitmaps() {
        // Fills all three style slots, one per resource name in style order. Each name is resolved
        // by ResourceLookup, then Resources.getIdentifier, then a reflective read of the app's
        // R$drawable class; a found id is decoded with BitmapFactory, and if that yields null or
        // throws, the drawable is rendered at its intrinsic size. Each success ends with continue,
        // so a slot reaches createFallbackBitmap only when every path failed.
        redPacketBitmaps = new Bitmap[3]; // 支持3种样式
        
        // 加载图片文件名 (不含扩展名)
        String[] imageNames = {
            "milavex_joy_pocket_1",
            "milavex_joy_pocket_2",
            "milavex_joy_pocket_3"
        };
        
        for (int i = 0; i < 3; i++) {
            try {
                int resId = 0;
                String resourceName = imageNames[i];
                
                // 使用ResourceUtil获取资源ID
                resId = ResourceLookup.getDrawableId(getContext(), resourceName);
                Logger2.debug("RedPacketRainView", "ResourceUtil.getDrawableId for " + resourceName + ": " + resId);
                
                // 如果ResourceUtil失败，尝试直接通过Resources.getIdentifier
                if (resId == 0) {
                    resId = getContext().getResources().getIdentifier(
                        resourceName, "drawable", getContext().getPackageName());
                    Logger2.debug("RedPacketRainView", "Resources.getIdentifier for " + resourceName + ": " + resId);
                }
                
                // 如果Resources.getIdentifier失败，尝试反射
                if (resId == 0) {
                    try {
                        // Reads the generated constant from the app's own R class by name; any
                        // failure only logs and leaves the id at 0.
                        Class<?> rClass = Class.forName(getContext().getPackageName() + ".R$drawable");
                        Field field = rClass.getField(resourceName);
                        resId = field.getInt(null);
                        Logger2.debug("RedPacketRainView", "Reflection found " + resourceName + ": " + resId);
                    } catch (Exception e) {
                        Logger2.debug("RedPacketRainView", "Reflection failed for " + resourceName + ": " + e.getMessage());
                    }
                }
                
                if (resId != 0) {
                    // 直接使用BitmapFactory.decodeResource
                    try {
                        redPacketBitmaps[i] = BitmapFactory.decodeResource(getContext().getResources(), resId);
                        if (redPacketBitmaps[i] != null) {
                            Logger2.debug("RedPacketRainView", "Successfully loaded " + resourceName + " bitmap using BitmapFactory, size: " + 
                                redPacketBitmaps[i].getWidth() + "x" + redPacketBitmaps[i].getHeight());
                            continue;
                        }
                        Logger2.error("RedPacketRainView", "BitmapFactory.decodeResource returned null for " + resourceName);
                    } catch (Exception e) {
                        Logger2.error("RedPacketRainView", "BitmapFactory failed for " + resourceName + ": " + e.getMessage());
                    }
                        
                    // 尝试使用Drawable方法作为备用
                    try {
                        Drawable drawable = getContext().getResources().getDrawable(resId);
                        if (drawable != null) {
                            int width = drawable.getIntrinsicWidth();
                            int height = drawable.getIntrinsicHeight();
                            
                            // createBitmap throws for a drawable without an intrinsic size, where
                            // getIntrinsicWidth returns -1; the catch below then leaves the slot
                            // to the placeholder.
                            redPacketBitmaps[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(redPacketBitmaps[i]);
                            drawable.setBounds(0, 0, width, height);
                            drawable.draw(canvas);
                            
                            Logger2.debug("RedPacketRainView", "Successfully created " + resourceName + " bitmap from Drawable, size: " + 
                                width + "x" + height);
                            continue;
                        }
                        Logger2.error("RedPacketRainView", "Drawable is null for " + resourceName);
                    } catch (Exception e) {
                        Logger2.error("RedPacketRainView", "Drawable method failed for " + resourceName + ": " + e.getMessage());
                    }
                } else {
                    Logger2.error("RedPacketRainView", "Resource " + resourceName + " not found with any method");
                }
                
                // 所有方法都失败，使用fallback
                Logger2.warn("RedPacketRainView All resource loading methods failed for " + resourceName + ", using fallback bitmap");
                redPacketBitmaps[i] = createFallbackBitmap(i);
            } catch (Exception e) {
                Logger2.error("RedPacketRainView", "Failed to create red packet bitmap for style " + i + ": " + e.getMessage());
                // A failure outside the inner try blocks still leaves a usable placeholder in the
                // slot.
                redPacketBitmaps[i] = createFallbackBitmap(i);
            }
        }
    }
    
    /**
     * 创建备用红包图片，使用圆角矩形
     */
    private Bitmap createFallbackBitmap(int style) {
        // Draws a square placeholder dp2px(120) on each side: a fill colour and one character
        // chosen by style modulo 3, a darker border and a white centred label, then clips it to
        // rounded corners as drawPacket does. It relies on bitmapPaint and maskPaint, which
        // initView creates before calling loadBitmaps.
        int width = DensityUtils.dp2px(120);
        int height = DensityUtils.dp2px(120);
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            
            int[] colors = {0xFFE53935, 0xFFFF5722, 0xFFF44336};
            String[] texts = {"红", "包", "雨"};
            
            // 先绘制方形红包
            paint.setColor(colors[style % colors.length]);
            canvas.drawRect(0, 0, width, height, paint);
            
            paint.setColor(0xFFD32F2F);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            // A stroke is centred on its path, so a 6 px stroke inset by 3 px puts its outer edge
            // on the bitmap's border.
            canvas.drawRect(3, 3, width - 3, height - 3, paint);
            
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(DensityUtils.dp2px(28));
            paint.setTextAlign(Paint.Align.CENTER);
            // With Align.CENTER the x is the text's centre; y is the baseline, pushed dp2px(10)
            // below the middle.
            canvas.drawText(texts[style % texts.length], width / 2f, height / 2f + DensityUtils.dp2px(10), paint);
            
            // 创建带圆角的位图
            Bitmap finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas finalCanvas = new Canvas(finalBitmap);
            
            // 先绘制原始位图
            finalCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            
            // 应用圆角遮罩
            float radius = DensityUtils.dp2px(DENSITY_CORNER_RADIUS_DP);
            finalCanvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, maskPaint);
            
            // 清理临时位图
            bitmap.recycle();
            
            Logger2.debug("RedPacketRainView", "Created fallback red packet bitmap for style " + style + ", size: " + width + "x" + height + ", corner radius: " + DENSITY_CORNER_RADIUS_DP + "dp");
            return finalBitmap;
        } catch (Exception e) {
            // If anything above throws, returns a plain red rounded rectangle inset by 5 px, with
            // no text or border.
            Logger2.error("RedPacketRainView", "Error creating fallback bitmap: " + e.getMessage());
            
            // 如果出错，创建一个简单的纯色圆角矩形
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFE53935);
            float radius = DensityUtils.dp2px(DENSITY_CORNER_RADIUS_DP);
            canvas.drawRoundRect(new RectF(5, 5, width - 5, height - 5), radius, radius, paint);
            return bitmap;
        }
    }

    /**
     * Makes up to ten passes: each takes a fresh snapshot and, on the first overlap found,
     * re-rolls x inside the packet's current column and moves y dp2px(2) further before checking
     * again. After ten passes the last position is kept even if it still overlaps.
     */
    private void adjustPosition(Packet packet) {
        // 检查新红包是否与现有红包重叠
        boolean hasOverlap = true;
        int maxAttempts = 10; // 最大尝试次数
        int attempts = 0;

        while (hasOverlap && attempts < maxAttempts) {
            hasOverlap = false;
            List<Packet> packetsCopy;
            synchronized (packets) {
                packetsCopy = new ArrayList<>(packets);
            }
            
            // 检查与所有现有红包的重叠
            for (Packet existingPacket : packetsCopy) {
                if (overlaps(packet, existingPacket)) {
                    hasOverlap = true;
                    
                    // 调整X坐标，确保不超出当前轨道的范围
                    float slotWidth = screenWidth / (float) PACKETS_PER_WAVE;
                    // The column is recovered from x, so the packet stays in its slot; the new x
                    // centres it there, since the terms reduce to column * slot + (slot - width) /
                    // 2, plus a random shift within ±(0.8 * slot - width) / 2.
                    int column = (int) (packet.x / slotWidth); // 确定当前列
                    float trackPadding = slotWidth * 0.8f; // 轨道宽度
                    float maxHorizontalOffset = (trackPadding - packet.width) / 2f; // 最大水平偏移量
                    
                    // 在当前轨道范围内随机调整水平位置
                    float randomHorizontalOffset = (random.nextFloat() - 0.5f) * 2f * maxHorizontalOffset;
                    packet.x = column * slotWidth + (slotWidth - trackPadding) / 2f + 
                               (trackPadding - packet.width) / 2f + randomHorizontalOffset;
                    
                    // 垂直方向稍作偏移
                    packet.y += DensityUtils.dp2px(2);
                    break;
                }
            }
            attempts++;
        }
        Logger2.debug("RedPacketRainView", "Adjusted packet position after " + attempts + " attempts");
    }

    // 检查两个数据包是否重叠
    private boolean overlaps(Packet p1, Packet p2) {
        // 红包之间的最小距离
        float minDistanceX = DensityUtils.dp2px(8);  // 最小水平距离
        // Two packets count as overlapping unless their boxes are separated by more than dp2px(8)
        // horizontally or dp2px(6) vertically; either gap alone is enough to return false.
        float minDistanceY = DensityUtils.dp2px(6); // 最小垂直距离
        
        // 检查水平和垂直方向是否有足够的间距
        if (p1.x + p1.width + minDistanceX < p2.x || 
            p2.x + p2.width + minDistanceX < p1.x) {
            return false;
        }
        
        if (p1.y + p1.height + minDistanceY < p2.y || 
            p2.y + p2.height + minDistanceY < p1.y) {
            return false;
        }
        
        // Reaching here means the padded boxes meet on both axes.
        return true;
    }

    /**
     * Builds one packet for a wave and column. Width is 0.65 of a slot, capped at dp2px(120) and
     * floored at dp2px(85), and height equals width. x centres the packet in its slot, since col *
     * slot + (slot - track) / 2 + (track - width) / 2 reduces to col * slot + (slot - width) / 2,
     * then adds a shift within ±(track - width) / 2 and a jitter within ±dp2px(10), and is clamped
     * to the view. On a 1080 px wide view the slot is 360, so column 1 with width 234 starts near
     * 360 + 63 = 423.
     */
    private Packet createPacket(int wave, int col) {
        Packet packet = new Packet();
    
        // 红包尺寸
        float slotWidth = screenWidth / (float) PACKETS_PER_WAVE;
        float packetWidth = Math.min(slotWidth * 0.65f, DensityUtils.dp2px(120));
        packetWidth = Math.max(packetWidth, DensityUtils.dp2px(85)); // 最小宽度
        float packetHeight = packetWidth;
        packet.width = packetWidth;
        packet.height = packetHeight;
        
        // 轨道和随机偏移
        float trackPadding = slotWidth * 0.7f; // 轨道宽度
        float maxHorizontalOffset = (trackPadding - packetWidth) / 2f; // 最大水平偏移量
        int column = col; // 当前列
        
        // 计算在当前列中的随机水平偏移
        float randomHorizontalOffset = (random.nextFloat() - 0.5f) * 2f * maxHorizontalOffset;
        
        // 确定左侧位置，确保在当前轨道内
        float baseX = column * slotWidth + (slotWidth - trackPadding) / 2f + 
                      (trackPadding - packetWidth) / 2f + randomHorizontalOffset;
        
        // 添加一些额外的随机性和边界检查
        baseX += (random.nextFloat() - 0.5f) * DensityUtils.dp2px(20);
        packet.x = baseX;
        
        // 确保不会超出屏幕
        packet.x = Math.max(0, Math.min(packet.x, screenWidth - packetWidth));

        // 基于方向调整初始Y坐标
        float spacing = DensityUtils.dp2px(60); // 行间距
        // Each later wave starts a further dp2px(60) outside the view beyond a dp2px(100) offset,
        // with a vertical jitter within ±dp2px(15), so rows enter in order.
        float baseY;
        if (direction == DIRECTION_TOP_TO_BOTTOM) {
            // 从上到下：从屏幕上方开始
            baseY = -DensityUtils.dp2px(100) - (wave * spacing);
        } else {
            // 从下到上：从屏幕下方开始
            baseY = screenHeight + DensityUtils.dp2px(100) + (wave * spacing);
        }
        
        // 轻微的随机垂直偏移
        float randomVerticalOffset = (random.nextFloat() - 0.5f) * 2f * DensityUtils.dp2px(15);
        packet.y = baseY + randomVerticalOffset;

        // 速度，带少量随机
        packet.speed = Math.max(1.2f, 1.8f - (wave * 0.25f) + (random.nextFloat() - 0.5f) * 0.05f);
        // Each tick moves step * speed. Speed starts near 1.8 and drops 0.25 per wave with a
        // jitter of ±0.025, so waves 0, 1 and 2 move at about 1.8, 1.55 and 1.3 steps; the 1.2
        // floor is not reached for these three waves.
        packet.step = DensityUtils.dp2px(3);
        
        // 设置样式 - 如果使用在线图片，样式不重要
        packet.style = currentStyle;

        // 轻微的随机旋转角度
        packet.rotation = (random.nextFloat() - 0.5f) * 30f;

        Logger2.debug("RedPacketRainView", "Created staggered packet at row=" + wave + ", col=" + col + 
                 ", position=(" + (int)packet.x + ", " + (int)packet.y + ")" + 
                 ", size=" + (int)packet.width + "x" + (int)packet.height + 
                 ", speed=" + String.format("%.2f", packet.speed) +
                 ", rotation=" + String.format("%.1f", packet.rotation) + "°" +
                 ", rowSpacing=" + (int)spacing + "dp" +
                 ", " + (useOnlineImage ? "using online image" : "style=" + packet.style + ", currentStyle=" + currentStyle) + 
                 ", direction=" + (direction == DIRECTION_TOP_TO_BOTTOM ? "TOP_TO_BOTTOM" : "BOTTOM_TO_TOP"));
        
        // The packet has no animator yet; startShake attaches one at launch. Its tilt, set above,
        // lies between -15 and 15 degrees.
        return packet;
    }

    public boolean isAnimating() {
        return animating;
    }

    // 设置监听器
    public void setListener(RainListener listener) {
        this.listener = listener;
    }

    // 设置广告单元
    public void setAdUnit(MilavexAdUnit adUnit) {
        // Chooses the image source. A non-empty URL from JoyUrlHelper switches to online mode and
        // starts an asynchronous download, leaving currentStyle as it was so local images show
        // until the download arrives; otherwise the local style is resolved now. The stored unit
        // is also used by onTouchEvent and applyLocalFallback.
        this.adUnit = adUnit;
        
        // 获取JoyUrl从AdUnit中
        String joyUrl = JoyUrlHelper.getJoyUrl(adUnit);
        
        if (joyUrl != null && !joyUrl.isEmpty()) {
            useOnlineImage = true;
            Logger2.debug("RedPacketRainView", "Using online image: " + joyUrl);
            
            // 加载在线图片
            loadOnlineImage(joyUrl);
        } else {
            useOnlineImage = false;
            currentStyle = resolveStyle(adUnit);
            Logger2.debug("RedPacketRainView", "Using local image style: " + currentStyle);
        }
    }
    
        /**
     * 加载在线图片
     * @param imageUrl 图片URL
     */
    private void loadOnlineImage(final String imageUrl) {
        // Downloads and decodes on the single-thread executor, so loads requested one after
        // another run in turn. A decoded bitmap is handed to the UI thread through post; a null
        // decode or any exception switches to local images instead.
        if (imageExecutor == null) {
            Logger2.error("RedPacketRainView", "Image load executor is null");
            return;
        }
        
        imageExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.debug("RedPacketRainView", "Loading online image: " + imageUrl);
                    
                    // 从URL加载图片
                    URL url = new URL(imageUrl);
                    InputStream inputStream = url.openStream();
                    // decodeStream returns null rather than throwing when the data is not an
                    // image, which leads to the local images.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    
                    if (bitmap != null) {
                        // 只在主线程更新UI
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Assigned on the UI thread, the thread onDraw reads it on; a
                                // running rain picks it up on its next redraw.
                                onlineBitmap = bitmap;
                                Logger2.debug("RedPacketRainView", "Online image loaded successfully, size: " + 
                                        bitmap.getWidth() + "x" + bitmap.getHeight());
                                
                                // 如果当前没有动画在运行，主动刷新视图
                                if (!animating) {
                                    invalidate();
                                }
                            }
                        });
                    } else {
                        Logger2.error("RedPacketRainView", "Failed to decode online image");
                        applyLocalFallback();
                    }
                    
                } catch (Exception e) {
                    Logger2.error("RedPacketRainView", "Error loading online image: " + e.getMessage());
                    applyLocalFallback();
                }
            }
        });
    }
    /**
     * 在线图片加载失败时应用本地后备方案
     */
    private void applyLocalFallback() {
        // Runs on the UI thread so the flag and style change between draws; the style comes from
        // the stored ad unit, and fixStyles then applies it to packets already moving.
        post(new Runnable() {
            @Override
            public void run() {
                useOnlineImage = false;
                currentStyle = resolveStyle(adUnit);
                Logger2.debug("RedPacketRainView", "Fallback to local image style: " + currentStyle);
                
                // 如果当前没有动画在运行，主动刷新视图
                if (!animating) {
                    invalidate();
                }
            }
        });
    }

    // 标记按下时是否点中了红包
    boolean touchActive = false;

    // 定义监听器接口
    public interface RainListener {
        /**
         * Called once per tap, on the up that follows a down on a packet.
         */
        void onTouchUp();
    }

    
    /**
     * 设置动画方向
     * @param direction 动画方向，可选：0（从上到下）或 1（从下到上）
     */
    public void setDirection(int direction) {
        // Accepts only 0 or 1; any other value resets to top-to-bottom instead of keeping the
        // previous direction.
        if (direction == DIRECTION_TOP_TO_BOTTOM || direction == DIRECTION_BOTTOM_TO_TOP) {
            this.direction = direction;
            Logger2.debug("RedPacketRainView", "Direction set to: " + (direction == DIRECTION_TOP_TO_BOTTOM ? "TOP_TO_BOTTOM" : "BOTTOM_TO_TOP"));
        } else {
            // 防止无效方向
            Logger2.warn("RedPacketRainView Invalid direction: " + direction + ", using default TOP_TO_BOTTOM");
            this.direction = DIRECTION_TOP_TO_BOTTOM;
        }
    }

    // 单个红包的数据
    public static class Packet {
        /**
         * Multiplier on step; createPacket sets it lower for later waves.
         */
        float speed;
        float x;
        /**
         * Top edge of the unrotated box in view pixels; written by the animation thread and read
         * by the UI thread.
         */
        float y;
        float width;
        float height;
        float step;
        float shakeOffsetX;
        /**
         * Added to y when drawing and hit testing; setShakeX writes only the x offset.
         */
        float shakeOffsetY;
        /**
         * Holds the endless shake; destroy sets it to null after cancelling.
         */
        AnimatorSet animation;
        int style; // 每个数据包的样式
        float rotation; // 每个红包的旋转角度

        /**
         * ObjectAnimator finds this setter from the property name shakeX and calls it on each
         * animation frame with the current keyframe value.
         */
        public void setShakeX(float shakeX) {
            this.shakeOffsetX = shakeX;
        }
    }
}
