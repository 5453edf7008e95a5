/*
 * Pager tab title view that shows its text at 18 sp in both states and changes only its colour on
 * selection. It reports the horizontal bounds of its centred text for the indicator. initView
 * gives both colours the same value, so selection looks the same as deselection until
 * setmSelectedColor or setmNormalColor sets them apart.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class PurchasedTransitionPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {

	private int mNormalColor = Color.parseColor("#BCB9C6");
	private int mSelectedColor;

	public void setmNormalColor(int mNormalColor) {
		this.mNormalColor = mNormalColor;
	}

	public void setmSelectedColor(int mSelectedColor) {
		this.mSelectedColor = mSelectedColor;
	}

	@Override
	public void onSelected(int index, int totalCount) {
		// Neither state changes the typeface or size, so the text width, and with it the reported
		// bounds, stays the same whether the tab is selected or not.
		setTextSize(18);
		setTextColor(mSelectedColor);
	}

	@Override
	public void onDeselected(int index, int totalCount) {
		setTextSize(18);
		setTextColor(mNormalColor);
	}

	@Override
	public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

	}

	@Override
	public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

	}

	public PurchasedTransitionPagerTitleView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		setGravity(Gravity.CENTER);
		setSingleLine();
		mNormalColor = Color.parseColor("#BCB9C6");
		mSelectedColor = Color.parseColor("#BCB9C6");
	}

	@Override
	public int getContentLeft() {
		// Example: left 0, width 120 and text width 50 give a left edge of 35, and getContentRight
		// gives a right edge of 85.
		Rect bound = new Rect();
		getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
		int textWidth = bound.width();
		return getLeft() + getWidth() / 2 - textWidth / 2;
	}

	@Override
	public int getContentRight() {
		Rect bound = new Rect();
		getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
		int textWidth = bound.width();
		return getLeft() + getWidth() / 2 + textWidth / 2;
	}

	@Override
	public int getContentTop() {
		// Only horizontal bounds are reported; top and bottom stay 0.
		return 0;
	}

	@Override
	public int getContentBottom() {
		return 0;
	}

}
