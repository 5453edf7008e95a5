/*
 * Styles a text tab: bindItem sets the label, and refreshItem switches it between the selected
 * look (full size, dark, bold) and the unselected look (0.88 scale, lighter, normal weight).
 */
package com.eltaria.widget.tablayout;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.eltaria.widget.R;

public class GroupTabHolder implements ItemHolder<String> {
	@Override
	public void refreshItem(SuperViewHolder holder, int position, boolean isSelect) {
		TextView tv = holder.getView(R.id.tv);
		if (isSelect) {
			tv.setScaleX(1f);
			tv.setScaleY(1f);
			tv.setTextColor(Color.parseColor("#1E1E1E"));
			tv.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			// Matches the gradient listeners' resting scale and colour, so a refresh after a swipe
			// does not jump.
			tv.setScaleX(0.88f);
			tv.setScaleY(0.88f);
			tv.setTextColor(Color.parseColor("#4D4D4D"));
			tv.setTypeface(Typeface.DEFAULT);
		}
	}

	@Override
	public void bindItem(SuperViewHolder holder, int position, String item) {
		TextView tv = holder.getView(R.id.tv);
		tv.setText(item);
	}
}
