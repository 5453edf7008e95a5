/*
 * Gets the from and to tab text views, either possibly null, at each gradient step.
 */
package com.eltaria.widget.tablayout;

import android.view.View;

/**
 * 指示器锚点
 */
public interface IndicatorAnchors {

	void onItemGradient(View fromView, View toView);
}
