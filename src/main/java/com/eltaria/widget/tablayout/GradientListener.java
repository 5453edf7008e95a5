package com.eltaria.widget.tablayout;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * 渐变监听器
 */
public interface GradientListener {
	/**
	 * 渐变回调
	 *
	 * @param fromView     渐变前的itemView
	 * @param toView       渐变后的itemView
	 * @param offset       百分比偏移量
	 * @param itemAnchors itemAnchors
	 */
	void onItemGradient(@Nullable View fromView, @Nullable View toView, float offset, IndicatorAnchors itemAnchors);
}
