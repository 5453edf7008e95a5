/*
 * A horizontal range selector with two draggable thumbs over a background bar, a highlighted
 * segment between them, and each thumb's integer value drawn beneath it. Thumb positions are kept
 * as pixel centers that onMeasure derives from the initial low and high values, touch handling
 * moves, and setProgressLow or setProgressHigh set directly. onDraw turns those centers back into
 * values between screenMin and screenMax. On touch down, getAreaFlag picks a thumb and stores it
 * in mFlag, which later move events use. The listener gets onProgressBefore on down,
 * onProgressChanged from each draw unless isEdit is raised, and onProgressAfter on up.
 */
package com.eltaria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

/**
 * 自定义双滑块SeekBar
 */
public class SeekBarPressure extends View {

    /**
     * getAreaFlag returns one of these and onTouchEvent keeps it in mFlag for the rest of the
     * gesture; only CLICK_ON_LOW and CLICK_ON_HIGH let later move events drag a thumb, while the
     * two area codes move a thumb once, on the down event.
     */
    private static final int CLICK_INVAILD = 0; //点击滑块之外的区域
    private static final int CLICK_ON_LOW = 1; // 点击了低位滑块
    private static final int CLICK_ON_HIGH = 2; // 点击了高位滑块
    private static final int CLICK_IN_LOW_AREA = 3; //点击了靠近低位滑块的区域
    private static final int CLICK_IN_HIGH_AREA = 4; // 点击了靠近高位滑块的区域
    private static final int CLICK_OUT_AREA = 5; // 没有点击滑块区域

    private static final String TAG = SeekBarPressure.class.getSimpleName();
    private Drawable notScrollBarBg; //底部bg
    private Drawable hasScrollBarBg; //已滑动过的bg
    private Drawable mThumbLow; // 小圆点
    private Drawable mThumbHigh;
    /**
     * Both offsets are x coordinates in pixels of the thumb centers from the view's left edge;
     * touch handling keeps them between mThumbWidth / 2 and mDistance + mThumbWidth / 2, and a
     * drag keeps low at or left of high.
     */
    private double mOffsetLow = 0; // 低位小圆点的中心位置
    private double mOffsetHigh = 0; // 高位小圆点的中心位置
    /**
     * Set in onMeasure as the measured width minus one thumb width; onDraw divides by it to turn a
     * thumb center into a 0..1 fraction of the track.
     */
    private int mDistance = 0; // 最大位置到最小位置的距离
    /**
     * Starts as the bar drawable's intrinsic width and is replaced by the measured view width in
     * onMeasure; touch clamping and getAreaFlag use the measured value.
     */
    private int mScollBarWidth; // 底部bar的宽度
    private int mScollBarHeight; // 底部条的高度
    private int mThumbWidth; // 小圆点的宽度
    private int mThumbHeight; // 小圆点的高度
    /**
     * mTextSize (sp) and mThumbMarginBottom (dp) hold unscaled defaults until the constructor
     * converts each to pixels in place.
     */
    private int mTextSize = 14;
    private int mThumbMarginBottom = 10;
    /**
     * Set on each ACTION_DOWN and read by ACTION_MOVE, so a drag keeps moving the thumb picked at
     * touch down even after the finger leaves that thumb's hit box.
     */
    private int mFlag = 0; // 标识点击的是低位还是高位
    private Paint textPaint; //文字的画笔
    private int textHeight; //文字的高度

    private double screenMin = 0; //SeekBar的最小值
    private double screenMax = 100; //SeekBar的最大值
    private double initScreenLow = 0; //SeekBar低位初始值,默认和最小值一致
    private double initScreenHigh = 100; //SeekBar高位初始值，默认和最大值一致

    /**
     * Raised by setProgressLow and setProgressHigh and cleared on touch down only while a listener
     * is set; while raised, onDraw skips onProgressChanged, so values set from code are not
     * reported back.
     */
    private boolean isEdit = false; //是否从控件内部触发，或者点击item触发

    public SeekBarPressure(Context context) {
        this(context, null);
    }

    /**
     * 主要实现双滑块的逻辑
     */
    public SeekBarPressure(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the four drawables and the min/max range from attributes, then takes bar and thumb
     * sizes from the drawables' intrinsic sizes; the low thumb's size stands in for both thumbs,
     * which start at the range ends.
     */
    public SeekBarPressure(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SeekBarPressure, defStyleAttr, 0);
        notScrollBarBg = typedArray.getDrawable(R.styleable.SeekBarPressure_bg_progress); // 获得底部gbg图片
        hasScrollBarBg = typedArray.getDrawable(R.styleable.SeekBarPressure_bg_normal);//已滑动过的bg
        mThumbLow = typedArray.getDrawable(R.styleable.SeekBarPressure_mThumbLow);  // 获得小圆点图片（低）
        mThumbHigh = typedArray.getDrawable(R.styleable.SeekBarPressure_mThumbHigh); // 获得小圆点图片（高）
        // Range ends are read as ints, so min and max are whole numbers even though they are
        // stored as doubles.
        screenMin = typedArray.getInt(R.styleable.SeekBarPressure_progressMin, (int) screenMin);
        screenMax = typedArray.getInt(R.styleable.SeekBarPressure_progressMax, (int) screenMax);
        initScreenLow = screenMin;
        initScreenHigh = screenMax;

        mThumbLow.setState(STATE_NORMAL);
        mThumbHigh.setState(STATE_NORMAL);
        mScollBarWidth = notScrollBarBg.getIntrinsicWidth(); // 获得底部图片宽度
        mScollBarHeight = notScrollBarBg.getIntrinsicHeight(); // 获得底部图片高度
        mThumbWidth = mThumbLow.getIntrinsicWidth(); // 获得小圆点宽度
        mThumbHeight = mThumbLow.getIntrinsicHeight(); // 获得小圆点高度
        // With the default of 10 and a display density of 2.0 this gives 20 px.
        mThumbMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , mThumbMarginBottom
                , getResources().getDisplayMetrics()); // 小滑块和文字间隔距离
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP
                , mTextSize
                , getResources().getDisplayMetrics());
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#B2B2B2"));
        textPaint.setTextSize(mTextSize);
        // Full line height from the font metrics (bottom minus the negative top); onMeasure
        // reserves this much below the thumbs for the value labels.
        textHeight = (int) (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top);
    }

    /**
     * Uses the spec's size whatever its mode, so the bar spans the width the parent offers.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        result = specSize;
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // 在特殊情况下系统调用了measure或者setFrame的参数确定。
            result = specSize;
        } else {
            // 其他情况使用默认值 100
            result = 100;
        }
        return result;
    }

    /**
     * Normal is the empty state set; pressed is applied to a thumb on touch down and reset on
     * touch up, so a state-list thumb drawable can show a pressed look.
     */
    private static final int[] STATE_NORMAL = {};
    private static final int[] STATE_PRESSED = {
            android.R.attr.state_pressed,
            android.R.attr.state_window_focused
    };

    // 界面更新（重新绘制到屏幕上）
    private void refresh() {
        invalidate();
    }

    // 判断触摸点所在的区域
    public int getAreaFlag(MotionEvent event) {
        int top = 0;
        int bottom = top + mThumbHeight;
        if (event.getY() >= top && event.getY() <= bottom &&
                event.getX() >= mOffsetLow - mThumbWidth / 2 &&
                event.getX() <= mOffsetLow + mThumbWidth / 2) {
            return CLICK_ON_LOW;
        } else if (event.getY() >= top && event.getY() <= bottom &&
                event.getX() >= mOffsetHigh - mThumbWidth / 2 &&
                event.getX() <= mOffsetHigh + mThumbWidth / 2) {
            return CLICK_ON_HIGH;
        } else if (event.getY() >= top && event.getY() <= bottom && ((event.getX() >= 0 &&
                event.getX() < mOffsetLow - mThumbWidth / 2) || (event.getX() > mOffsetLow + mThumbWidth / 2 &&
                event.getX() <= (mOffsetHigh + mOffsetLow) / 2))) {
            return CLICK_IN_LOW_AREA;
        } else if (event.getY() >= top && event.getY() <= bottom && ((event.getX() > (mOffsetHigh + mOffsetLow) / 2 &&
                event.getX() < mOffsetHigh - mThumbWidth / 2) || (event.getX() > mOffsetHigh + mThumbWidth / 2 &&
                event.getX() <= mScollBarWidth))) {
            return CLICK_IN_HIGH_AREA;
        } else if (event.getX() >= 0 && event.getX() <= mScollBarWidth &&
                event.getY() >= top && event.getY() <= bottom) {
            return CLICK_INVAILD;
        } else {
            return CLICK_OUT_AREA;
        }
    }

    /*
     获取最大值
     */
    public int getProgressMax() {
        return (int) screenMax;
    }

    /**
     * 获取最小值
     */
    public int getProgressMin() {
        return (int) screenMin;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers the bar vertically in the thumb row: a 40 px thumb and an 8 px bar give top 16
        // and bottom 24.
        int top = mThumbHeight / 2 - mScollBarHeight / 2; // 顶部间距
        int bottom = top + mScollBarHeight; // 底部间隔
        // 设置未滑动过滑块bar的位置
        notScrollBarBg.setBounds(mThumbWidth / 2, top, mScollBarWidth - mThumbWidth / 2, bottom);
        // The track is inset by half a thumb on each side so its ends meet the thumb centers at
        // their extreme positions.
        notScrollBarBg.draw(canvas);

        // 设置已经滑动过滑块bar的位置
        hasScrollBarBg.setBounds((int) (mOffsetLow), top, (int) (mOffsetHigh), bottom);
        // The highlighted span runs from the low thumb's center to the high thumb's center.
        hasScrollBarBg.draw(canvas);

        // 设置左边滑块的位置
        mThumbLow.setBounds((int) (mOffsetLow - mThumbWidth / 2), 0,
                (int) (mOffsetLow + mThumbWidth / 2), mThumbHeight);
        mThumbLow.draw(canvas);

        // 设置右边滑块的位置
        mThumbHigh.setBounds((int) (mOffsetHigh - mThumbWidth / 2), 0,
                (int) (mOffsetHigh + mThumbWidth / 2), mThumbHeight);
        mThumbHigh.draw(canvas);

        //计算最小和最大值文字对应的滑动值
        double lowProgressMin = formatDouble(((mOffsetLow - mThumbWidth / 2) / (double) mDistance));
        double tempLow = lowProgressMin * (screenMax - screenMin) + screenMin;
        double highProgressMin = formatDouble(((mOffsetHigh - mThumbWidth / 2) / (double) mDistance));
        double tempHigh = highProgressMin * (screenMax - screenMin) + screenMin;

        // getFontMetrics().top is negative, so subtracting it lowers the baseline until the text's
        // top sits mThumbMarginBottom below the taller of thumb and bar.
        int baseLine = Math.max(mThumbHeight, mScollBarHeight) + mThumbMarginBottom - (int) textPaint.getFontMetrics().top;
        // Labels are centered, since the paint aligns CENTER, 2 px left of each thumb center and
        // show the value truncated to an int, while the listener gets the double.
        canvas.drawText((int) tempLow + "", (int) (mOffsetLow) - 2, baseLine, textPaint);
        canvas.drawText((int) tempHigh + "", (int) (mOffsetHigh) - 2, baseLine, textPaint);
        // 如果监听器不为空
        if (mBarChangeListener != null) {
            // 判断是每次滑动完执行还是每次滑动都执行
            if(!isEdit){
                // Reported from every draw, so any redraw, not only a drag, produces a callback
                // while isEdit is false.
                mBarChangeListener.onProgressChanged(this, tempLow, tempHigh);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    // 测量
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Thumb centers are rebuilt from initScreenLow and initScreenHigh on each measure; touch
        // moves leave those values unchanged, so a position reached by touch alone is replaced if
        // the view is measured again.
        mScollBarWidth = measureWidth(widthMeasureSpec);
        mOffsetHigh = mScollBarWidth - mThumbWidth / 2; // 右滑块位置
        mOffsetLow = mThumbWidth / 2; // 左滑块位置
        mDistance = mScollBarWidth - mThumbWidth; // 最大位置到最小位置的距离

        // Same mapping as setProgressLow: with range 0..100, a low value of 25 and mDistance 360,
        // the center is 0.25 * 360 + 20 = 110 for a 40 px thumb.
        mOffsetLow = formatDouble(((initScreenLow - screenMin) / (screenMax - screenMin)) * mDistance) + mThumbWidth / 2;
        mOffsetHigh = formatDouble(((initScreenHigh - screenMin) / (screenMax - screenMin)) * mDistance) + mThumbWidth / 2;
        // Height is built from the thumb, margin and label sizes plus 2 px; the height spec is not
        // consulted.
        setMeasuredDimension(mScollBarWidth, mThumbHeight + mThumbMarginBottom + textHeight + 2);
    }

    /*
        滑动监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        /*
            按下时判断触摸点区域，赋给mFlag，这样保证不会对某个点进行锁定，而应该一个区域接着一个区域地进行划动。
            因为mOffsetlow和mOffsetHigh是时刻在变化的，因此每次拖动都要重新检测。
         */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //每次滑动开始前执行
            if (mBarChangeListener != null) {
                // Touch down starts a gesture: the listener is told first and isEdit is cleared so
                // draws report again.
                mBarChangeListener.onProgressBefore();
                isEdit = false;
            }
            // 得到区域变量
            mFlag = getAreaFlag(event);

            // 根据区域选择对应的滑块
            if (mFlag == CLICK_ON_LOW) {  // 如果点击在左边滑动区域上
                mThumbLow.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_ON_HIGH) { // 如果点击在右边滑动区域上
                mThumbHigh.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_IN_LOW_AREA) { // 如果点击的是底部的bar区域（低）
                // A tap in the low area jumps the low thumb to the tap, clamped to the left end;
                // since that area ends at the midpoint of the two thumbs, the jump cannot pass the
                // high thumb.
                mThumbLow.setState(STATE_PRESSED);
                // 改变低位的位置
                if (event.getX() < 0 || event.getX() <= mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() > mScollBarWidth - mThumbWidth / 2) {
                    mOffsetLow = mDistance + mThumbWidth / 2;
                } else {
                    mOffsetLow = (formatDouble(event.getX()));
                }
            } else if (mFlag == CLICK_IN_HIGH_AREA) { // 如果点击的是底部的bar区域（高）
                // A tap in the high area jumps the high thumb, clamped at the right end; the area
                // starts past the midpoint, so the thumb stays right of the low thumb.
                mThumbHigh.setState(STATE_PRESSED); // 设置选择时候的高位滑块
                if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mDistance + mThumbWidth / 2;
                } else {
                    mOffsetHigh = (formatDouble(event.getX()));
                }
            }
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 滑动时移动选择的滑块
            if (mFlag == CLICK_ON_LOW) {  // 如果选择的是低位
                // Dragging the low thumb clamps it to the track; reaching the right end, or
                // passing the high thumb, brings the high thumb to the same spot so the two never
                // cross.
                if (event.getX() < 0 || event.getX() <= mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
                    mOffsetLow = mDistance + mThumbWidth / 2;
                    mOffsetHigh = mOffsetLow;
                } else {
                    mOffsetLow = (formatDouble(event.getX()));
                    if ((mOffsetHigh - mOffsetLow) <= 0) {
                        if (mOffsetLow <= mDistance + mThumbWidth / 2) {
                            mOffsetHigh = mOffsetLow;
                        } else {
                            mOffsetHigh = mDistance + mThumbWidth / 2;
                        }
                    }
                }
            } else if (mFlag == CLICK_ON_HIGH) {
                // Mirror of the low drag: past the left end both thumbs go there, and passing the
                // low thumb pushes it down to the high thumb's position.
                if (event.getX() < mThumbWidth / 2) {
                    mOffsetHigh = mThumbWidth / 2;
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() > mScollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mDistance + mThumbWidth / 2;
                } else {
                    mOffsetHigh = (formatDouble(event.getX()));
                    if ((mOffsetHigh - mOffsetLow) <= 0) {
                        if (mOffsetHigh >= mThumbWidth / 2) {
                            mOffsetLow = mOffsetHigh;
                        } else {
                            mOffsetLow = mThumbWidth / 2;
                        }
                    }
                }
            }
            // After redrawing, the parent is asked not to intercept, so a scrolling ancestor does
            // not take over the drag.
            refresh();
            // 让父视图或者祖宗视图（不拦截）
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 手抬起时移动恢复之前的静止图片
            mThumbLow.setState(STATE_NORMAL);
            // Thumbs lose the pressed look on release; mFlag keeps its value until the next touch
            // down.
            mThumbHigh.setState(STATE_NORMAL);
            // 释放时执行代码
            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressAfter();
            }
            // Lets ancestors intercept touches again once the gesture ends.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Every event is consumed, so the view keeps receiving the gesture after ACTION_DOWN
        // whatever area was touched.
        return true;
    }

    // 定义滑动监听器
    public interface OnSeekBarChangeListener {
        /**
         * Receives the values computed in onDraw, each a two-decimal fraction of the track scaled
         * into the range, so they need not be whole numbers.
         */
        public void onProgressChanged(SeekBarPressure seekBarPressure, double progressLow, double progressHigh);

        /**
         * Called on each touch down before the touched area is checked.
         */
        public void onProgressBefore();

        /**
         * Called on each touch up, after both thumbs return to the normal state.
         */
        public void onProgressAfter();
    }

    private OnSeekBarChangeListener mBarChangeListener;

    // 暴露方法给外部调用
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener mListener) {
        // With a null listener nothing is reported, and touch down no longer clears isEdit.
        this.mBarChangeListener = mListener;
    }

    /**
     * 保留两位小数点
     */
    public static double formatDouble(double test) {
        // The BigDecimal takes the double's exact binary value before HALF_UP rounding to two
        // places, so 0.125, which is exact, gives 0.13; NaN or infinity makes the constructor
        // throw NumberFormatException.
        BigDecimal bd = new BigDecimal(test);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 设置手动触发改变高值
     */
    public void setProgressHigh(double progressHigh) {
        // Storing the value as initScreenHigh lets a later onMeasure keep it; before the first
        // measure mDistance is 0, so the center sits at half a thumb until onMeasure recomputes it
        // from this value.
        this.initScreenHigh = progressHigh;
        mOffsetHigh = formatDouble(((progressHigh - screenMin) / (screenMax - screenMin)) * mDistance) + mThumbWidth / 2;
        // Keeps the redraw from reporting this change through onProgressChanged.
        isEdit = true;
        refresh();
    }

    /**
     * 设置手动触发改变低值
     */
    public void setProgressLow(double progressLow) {
        // Same as setProgressHigh for the low thumb, including storage in initScreenLow for later
        // measures.
        this.initScreenLow = progressLow;
        mOffsetLow = formatDouble(((progressLow - screenMin) / (screenMax - screenMin)) * mDistance) + mThumbWidth / 2;
        isEdit = true;
        refresh();
    }
}
