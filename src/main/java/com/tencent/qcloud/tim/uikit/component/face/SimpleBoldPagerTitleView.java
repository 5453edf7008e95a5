/*
 * Pager tab title view that grows from 18 sp regular to 19 sp bold when selected. It reports the
 * horizontal extent of its centred text so the indicator can match it. Colours start as set in
 * initView and can be replaced by the setters. Turning on the margin flag extends the reported
 * right edge by the view's right margin.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class SimpleBoldPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {

	private int mNormalColor = Color.parseColor("#666666");
	private int mSelectedColor;
	/**
	 * Only getContentRight reads this flag; false keeps the right edge at the end of the text.
	 */
	private boolean isSetMargin = false;

	public void setSetMargin(boolean setMargin) {
		isSetMargin = setMargin;
	}

	public void setmSelectedColor(int mSelectedColor) {
		this.mSelectedColor = mSelectedColor;
	}

	public void setmNormalColor(int mNormalColor) {
		this.mNormalColor = mNormalColor;
	}

	@Override
	public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

	}

	@Override
	public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

	}

	@Override
	public void onSelected(int index, int totalCount) {
		// Selection adds 1 sp and bold. getContentLeft and getContentRight measure with the
		// current paint on each call, so their text width follows this change at once.
		setTextSize(19);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(mSelectedColor);

	}

	@Override
	public void onDeselected(int index, int totalCount) {
		setTextSize(18);
		setTypeface(Typeface.DEFAULT);
		setTextColor(mNormalColor);
	}

	public SimpleBoldPagerTitleView(Context context) {
		super(context);
		initView(context);

	}

	private void initView(Context context) {
		setGravity(Gravity.CENTER);
		setSingleLine();
		mNormalColor = Color.parseColor("#666666");
		mSelectedColor = Color.parseColor("#1E1E1E");
	}

	@Override
	public int getContentLeft() {
		// The left edge of the centred text is the view's left plus half its width minus half the
		// measured text width.
		Rect bound = new Rect();
		getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
		int textWidth = bound.width();
		return getLeft() + getWidth() / 2 - textWidth / 2;
	}

	@Override
	public int getContentRight() {
		// The margin is read only when the layout params are MarginLayoutParams; with other params
		// it stays 0. Example: left 40, width 160, text 70 and right margin 8 give 40 + 80 + 35 +
		// 8 = 163, against 155 without the flag.
		if (isSetMargin) {
			Rect bound = new Rect();
			getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
			int textWidth = bound.width();
			int margin = 0;
			if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				margin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).rightMargin;
			}
			return getLeft() + getWidth() / 2 + textWidth / 2 + margin;
		} else {
			Rect bound = new Rect();
			getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
			int textWidth = bound.width();
			return getLeft() + getWidth() / 2 + textWidth / 2;
		}
	}

	@Override
	public int getContentTop() {
		// Vertical bounds are not supplied; top and bottom both stay 0.
		return 0;
	}

	@Override
	public int getContentBottom() {
		return 0;
	}

}
