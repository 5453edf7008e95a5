// Stand-in for DanmukuLight (anbetter, not served by any registry here): only the members this app calls.
package com.anbetter.danmuku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.anbetter.danmuku.model.DanMuModel;
import com.anbetter.danmuku.view.IDanMuParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Danmu moving across the view in lanes. Queued items enter one at a time into a lane whose
 * last item has moved clear; items that leave the view are dropped (or queued again if they
 * loop). forceSleep stops the movement and forceWake resumes it.
 */
public class DanMuView extends View implements IDanMuParent {
    private static final float SPEED_DP_PER_SECOND = 90f;

    private final LinkedList<DanMuModel> mQueue = new LinkedList<>();
    private final List<Moving> mMoving = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mPrepared;
    private boolean mSleeping;
    private long mLastFrame;

    private static final class Moving {
        final DanMuModel model;
        final int lane;
        float x;
        int width;

        Moving(DanMuModel model, int lane) {
            this.model = model;
            this.lane = lane;
        }
    }

    public DanMuView(Context context) {
        super(context);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts showing danmu. */
    public void prepare() {
        mPrepared = true;
        mLastFrame = 0;
        postInvalidateOnAnimation();
    }

    @Override
    public void add(DanMuModel danMuView) {
        add(-1, danMuView);
    }

    @Override
    public void add(int index, DanMuModel danMuView) {
        if (danMuView == null) {
            return;
        }
        if (index < 0 || index > mQueue.size()) {
            mQueue.add(danMuView);
        } else {
            mQueue.add(index, danMuView);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void clear() {
        mQueue.clear();
        mMoving.clear();
        invalidate();
    }

    @Override
    public void forceSleep() {
        mSleeping = true;
    }

    @Override
    public void forceWake() {
        mSleeping = false;
        mLastFrame = 0;
        postInvalidateOnAnimation();
    }

    @Override
    public void release() {
        mPrepared = false;
        clear();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private void textPaint(DanMuModel m) {
        mPaint.setTextSize(m.nameTextSize > 0 ? m.nameTextSize : dp(14));
        mPaint.setColor(m.nameColor != 0 ? m.nameColor : Color.WHITE);
    }

    private int itemHeight(DanMuModel m) {
        textPaint(m);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int text = (int) Math.ceil(fm.bottom - fm.top);
        return Math.max(text, Math.max(m.avatarHeight, m.badgeHeight));
    }

    private int itemWidth(DanMuModel m) {
        textPaint(m);
        float w = m.avatarWidth + (m.badge != null ? m.badgeWidth : 0) + m.nameStart + m.contentStart + m.marginRight;
        if (!TextUtils.isEmpty(m.nameText)) {
            w += mPaint.measureText(m.nameText, 0, m.nameText.length());
        }
        if (!TextUtils.isEmpty(m.contentText)) {
            w += mPaint.measureText(m.contentText, 0, m.contentText.length());
        }
        return (int) Math.ceil(w);
    }

    private int laneHeight() {
        int h = (int) dp(40);
        for (Moving moving : mMoving) {
            h = Math.max(h, itemHeight(moving.model) + moving.model.marginTop + moving.model.marginBottom);
        }
        return h;
    }

    /** Starts the next queued item in a free lane, if any. */
    private void launch() {
        if (mQueue.isEmpty() || getWidth() == 0) {
            return;
        }
        int lanes = Math.max(1, getHeight() / laneHeight());
        for (int lane = 0; lane < lanes && !mQueue.isEmpty(); lane++) {
            boolean free = true;
            for (Moving moving : mMoving) {
                if (moving.lane == lane && moving.x + moving.width + moving.model.marginLeft + dp(20) > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                Moving moving = new Moving(mQueue.removeFirst(), lane);
                moving.width = itemWidth(moving.model);
                moving.x = getWidth();
                mMoving.add(moving);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPrepared) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float step = mLastFrame == 0 || mSleeping ? 0 : dp(SPEED_DP_PER_SECOND) * (now - mLastFrame) / 1000f;
        mLastFrame = now;
        if (!mSleeping) {
            launch();
        }
        int laneHeight = laneHeight();
        for (Iterator<Moving> it = mMoving.iterator(); it.hasNext(); ) {
            Moving moving = it.next();
            moving.x -= step;
            if (moving.x + moving.width < 0) {
                it.remove();
                if (moving.model.isCanLoop()) {
                    mQueue.add(moving.model);
                }
                continue;
            }
            drawItem(canvas, moving, moving.lane * laneHeight);
        }
        if (!mSleeping && (!mMoving.isEmpty() || !mQueue.isEmpty())) {
            postInvalidateOnAnimation();
        }
    }

    private void drawItem(Canvas canvas, Moving moving, int laneTop) {
        DanMuModel m = moving.model;
        float left = moving.x + m.marginLeft;
        float top = laneTop + m.marginTop;
        int height = itemHeight(m);
        if (m.background != null) {
            m.background.setBounds((int) (left + m.avatarMargin), (int) top, (int) (left + moving.width), (int) (top + height));
            m.background.draw(canvas);
        }
        float x = left;
        if (m.avatar != null) {
            mRect.set(x, top + (height - m.avatarHeight) / 2f, x + m.avatarWidth, top + (height + m.avatarHeight) / 2f);
            canvas.drawBitmap(m.avatar, null, mRect, null);
        }
        x += m.avatarWidth;
        if (m.badge != null) {
            mRect.set(x, top + (height - m.badgeHeight) / 2f, x + m.badgeWidth, top + (height + m.badgeHeight) / 2f);
            canvas.drawBitmap(m.badge, null, mRect, null);
            x += m.badgeWidth;
        }
        textPaint(m);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = top + height / 2f - (fm.ascent + fm.descent) / 2f;
        x += m.nameStart;
        if (!TextUtils.isEmpty(m.nameText)) {
            canvas.drawText(m.nameText, 0, m.nameText.length(), x, baseline, mPaint);
            x += mPaint.measureText(m.nameText, 0, m.nameText.length());
        }
        x += m.contentStart;
        if (!TextUtils.isEmpty(m.contentText)) {
            canvas.drawText(m.contentText, 0, m.contentText.length(), x, baseline, mPaint);
        }
    }
}
