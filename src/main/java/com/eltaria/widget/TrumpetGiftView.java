/*
 * Animates a batch of copies of one bitmap falling from above the view to below it. start posts
 * initData, which fills bitmapList with sprites at a random x, a start height, a drift and a
 * scale, and then asks for a redraw. Each onDraw moves every sprite by its per-frame offsets,
 * draws it, and posts another redraw while any sprite still has its top at or above the bottom
 * edge. When none does, the list is cleared and either a new batch starts (loop mode) or the
 * listener's onAnimEnd fires; setBitmap runs the same cycle with an Rx timer that clears the
 * sprites early.
 */
package com.eltaria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.eltaria.bean.ItemEmoje;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TrumpetGiftView extends View {
    private String TAG = TrumpetGiftView.class.getSimpleName();
    private Paint paint;
    /**
     * 矩阵
     */
    private Matrix matrix;
    /**
     * 要显示的图片
     */
    private Bitmap giftGitMap;
    /**
     * 随机数，控制X,Y轴偏移量，以及图片缩放率
     */
    private Random random;
    /**
     * 是否循环
     */
    private boolean mIsLoop = false;
    /**
     * 动画数量
     */
    private int giftAnimationSize = 9;
    /**
     * 动画移动速度
     */
    private int giftAnimationSpeed = 4;
    /**
     * 图片最大缩放倍数(单位：百分比)
     */
    private int maxScale = 80;


    /**
     * 最终数据源
     */
    public List<ItemEmoje> bitmapList;
    /**
     * Called once for each batch that ends on its own while looping is off.
     */
    private OnAnimListener mListener;

    public TrumpetGiftView(Context context) {
        this(context, null);
    }

    public TrumpetGiftView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrumpetGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
        random = new Random();
        bitmapList = new ArrayList<>();
    }

    /**
     * 封装数据源
     */
    private void initData() {
        if (bitmapList != null) {
            bitmapList.clear();
        }
        for (int i = 0; i < giftAnimationSize; i++) {
            ItemEmoje itemEmoje = new ItemEmoje();
            itemEmoje.bitmap = giftGitMap;
            // x坐标，左右各留出100px
            itemEmoje.x = random.nextInt(Math.max(getWidth() - 200, 1)) + 100;
            // 动画的y坐标，初始在视图上方
            itemEmoje.y = -random.nextInt(Math.max(1, getHeight()));
            // X、Y轴每帧偏移量
            itemEmoje.offsetX = random.nextInt(4) - 2;
            itemEmoje.offsetY = giftAnimationSpeed;
            // With maxScale 80 this is nextInt(40) plus 40, giving 40 to 79 percent, so the scale
            // runs from 0.40 to 0.79.
            itemEmoje.scale = (random.nextInt(Math.max(1, maxScale / 2)) + (maxScale / 2)) / 100f;
            bitmapList.add(itemEmoje);
        }
    }

    /**
     * 回收释放资源
     */
    public void clearBitMap() {
        // All sprites from one initData share the same bitmap, so the first recycle covers them
        // all and the isRecycled check skips the rest; that bitmap is also giftGitMap.
        if (bitmapList != null && bitmapList.size() > 0) {
            for (ItemEmoje mBitmap : bitmapList) {
                if (!mBitmap.bitmap.isRecycled()) {
                    mBitmap.bitmap.recycle();
                }
            }
            bitmapList.clear();
        }
    }

    /**
     * 得到要显示的图片列表
     */
    public List<ItemEmoje> getBitmapList() {
        return bitmapList;
    }

    public Bitmap getGiftBitMap() {
        return giftGitMap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //清屏
        canvas.drawColor(Color.TRANSPARENT);
        // Set to true when any sprite is still at or above the bottom edge, which keeps the frame
        // loop running.
        boolean isOver = false;
        for (int i = 0; i < bitmapList.size(); i++) {
            // The scale is applied first and the translate after it, so the scaled bitmap's
            // top-left corner lands on (x, y).
            matrix.reset();
            //设置图片缩放比例
            matrix.setScale(bitmapList.get(i).scale, bitmapList.get(i).scale);
            //设置xy坐标改变量
            bitmapList.get(i).x += bitmapList.get(i).offsetX;
            // Positions advance before drawing; at speed 4 a sprite starting at y = -500 in an
            // 800px-high view passes the bottom edge after 326 frames.
            bitmapList.get(i).y += bitmapList.get(i).offsetY;
            if (bitmapList.get(i).y <= getHeight()) {
                //有一个仍在视图内,动画不结束
                isOver = true;
            }
            //设置偏移矩阵偏移量
            matrix.postTranslate(bitmapList.get(i).x, bitmapList.get(i).y);
            //绘制图片
            canvas.drawBitmap(bitmapList.get(i).bitmap, matrix, paint);
        }
        // Each frame requests the next one, so the animation runs at the view's redraw rate until
        // every sprite has left.
        if (isOver) {
            //刷新一次视图
            postInvalidate();
        } else {
            // l records whether this frame ended a real batch; a draw over an empty list, such as
            // the one after release, gives 0 and neither loops nor notifies.
            int l = 0;
            if (bitmapList != null) {
                l = bitmapList.size();
                bitmapList.clear();
            }
            if (mIsLoop && l > 0) {
                postInvalidate();
                // Starts a fresh random batch, reusing the same bitmap.
                start(true);
            } else {
                if (mListener != null && l > 0) {
                    mListener.onAnimEnd();
                }
            }
        }
    }

    /**
     * 开始动画
     */
    public void start(boolean isLoop) {
        // Posting runs initData on the UI thread after the pending layout work, so getWidth and
        // getHeight are usually set by then.
        post(new Runnable() {
            @Override
            public void run() {
                initData();
                postInvalidate();
            }
        });
    }

    /**
     * 结束动画,释放资源
     */
    public void release() {
        // Clears the sprites without recycling them; the redraw shows an empty frame and, because
        // l is 0 there, fires no onAnimEnd.
        if (bitmapList != null && bitmapList.size() > 0) {
            bitmapList.clear();
            postInvalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    public interface OnAnimListener {
        void onAnimEnd();
    }


    /**
     * The size, speed, bitmap and scale setters return this for chaining and take effect at the
     * next initData.
     */
    public TrumpetGiftView setGiftAnimationSize(int giftAnimationSize) {
        this.giftAnimationSize = giftAnimationSize;
        return this;
    }


    public TrumpetGiftView setGiftAnimationSpeed(int giftAnimationSpeed) {
        this.giftAnimationSpeed = giftAnimationSpeed;
        return this;
    }

    public TrumpetGiftView setGiftBitMap(Bitmap giftGitMap) {
        this.giftGitMap = giftGitMap;
        return this;
    }


    /**
     * Shows bmp as the falling sprites until delay emits, then clears them. A new call cancels the
     * previous one's pending clear.
     */
    public void setBitmap(Bitmap bmp, io.reactivex.Observable<Long> delay) {
        // Disposing the earlier timer stops it from clearing the batch started below.
        if (hideDisposable != null && !hideDisposable.isDisposed()) {
            hideDisposable.dispose();
        }
        setGiftBitMap(bmp);
        start(mIsLoop);
        // release is observed on the main thread, where onDraw reads the same list; each later
        // emission just calls release on an already empty list.
        hideDisposable = delay.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        release();
                    }
                });
    }

    private io.reactivex.disposables.Disposable hideDisposable;

    public TrumpetGiftView setIsLoop(boolean mIsLoop) {
        this.mIsLoop = mIsLoop;
        return this;
    }

    public TrumpetGiftView setListener(OnAnimListener listener) {
        this.mListener = listener;
        return this;
    }


    public TrumpetGiftView setMaxScale(int maxScale) {
        this.maxScale = maxScale;
        return this;
    }
}
