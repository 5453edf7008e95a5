/*
 * Takes over touches inside a vertical band of the screen and turns them into double taps, delayed
 * single taps and left swipes. Touches higher than 64sp from the top, or in the bottom 280dp
 * (230dp when pageFrom is "douflow"), go through normal dispatch. A second down within 300 ms of
 * the first reports a double tap to the listener. The up of a first tap instead posts a delayed
 * message that, unless a double tap cancels it, clicks the video player's start button. count and
 * firstClick are shared between the touch handling and mHandler.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jzvd.JzvdStd;

import com.eltaria.util.DensityUtil;
import com.eltaria.util.log.LogUtil;

public class OnDoubleClickView extends FrameLayout {

	/**
	 * Counts downs in the current tap sequence; it is reset to 0 after a double tap, a slow second
	 * tap, the delayed single tap firing, or any action other than down, move or up.
	 */
	private int count = 0;
	private long firstClick = 0;

	private long secondClick = 0;
	private final int totalTime = 300;  // 双击之间的间隔时间

	private DoubleClickListener mListener;
	private float downX;

	private String pageFrom;
	private JzvdStd jzVideo;

	public OnDoubleClickView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		LogUtil.d("OnDoubleClickView MotionEvent action:" + event.getAction());
		// The top limit is 64 scaled pixels compared against raw screen Y; at scaledDensity 3 that
		// is 192 px, while the bottom limit is measured up from this view's height.
		float yHeight = 64.0f * getContext().getResources().getDisplayMetrics().scaledDensity;
		float bottomHeight = !"douflow".equals(pageFrom) ? DensityUtil.dip2px(getContext(), 280.0f) : DensityUtil.dip2px(getContext(), 230.0f);
		if (event.getRawY() < yHeight || event.getRawY() > this.getHeight() - bottomHeight) {
			return super.dispatchTouchEvent(event);
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				count++;
				if (1 == count) {
					firstClick = System.currentTimeMillis();
				} else if (2 == count) {
					secondClick = System.currentTimeMillis();
					// Example: a first down at 1000 ms and a second at 1250 ms gives 250 < 300, a
					// double tap that also cancels the pending single tap; a second down at 1400
					// ms gives 400 and restarts the sequence with count back at 0.
					if (secondClick - firstClick < totalTime) {
						mHandler.removeMessages(1001);
						if (mListener != null) {
							mListener.onDoubleClick(event.getRawX(), event.getRawY());
						}
						count = 0;
						firstClick = 0;
					} else {
						firstClick = secondClick;
						count = 0;
					}
					secondClick = 0;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				LogUtil.d("OnDoubleClickView distance: " + (event.getX() - downX));
				// Only the first tap of a sequence schedules the single tap; a second down inside
				// the 300 ms window removes the message before it fires.
				if (count == 1) {
					Message message = Message.obtain();
					message.what = 1001;
					mHandler.sendMessageDelayed(message, totalTime);
				}
				// A left swipe means the finger ended at least 300 px left of where it went down;
				// this check runs apart from tap counting.
				if (event.getX() < downX && Math.abs(event.getX() - downX) >= 300.0f) {
					if (mListener != null) {
						mListener.onDragToLeft();
					}
				}
				break;
			default:
				count = 0;
				secondClick = 0;
		}
		// Consuming every in-band event keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	public void setOnDoubleListener(DoubleClickListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Message 1001 is the pending single tap; when it fires it ends the tap sequence and toggles
	 * the player through its start button, and it does nothing until a player has been set.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1001 && jzVideo != null) {
				count = 0;
				LogUtil.d("OnDoubleClickView jzVideo state:" + jzVideo.state);
				jzVideo.startButton.performClick();
			}
		}
	};

	public interface DoubleClickListener {
		void onDoubleClick(float x, float y);

		void onDragToLeft();
	}

	public void setPageFrom(String pageFrom) {
		this.pageFrom = pageFrom;
	}

	/**
	 * Until a player is set here, single taps are counted but have no effect.
	 */
	public void setVideoPlayView(@NonNull JzvdStd jzVideo) {
		this.jzVideo = jzVideo;
	}
}
