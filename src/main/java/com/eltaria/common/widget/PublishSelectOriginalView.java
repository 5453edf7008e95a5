package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;

/**
 * 声明原创开关. init sets the starting state, a tap flips it, isSelect reads it back (the publish
 * pages send 1 for original, 2 otherwise).
 */
public class PublishSelectOriginalView extends LinearLayout {

    private final ImageView selectIv;
    private boolean isSelected = false;

    public PublishSelectOriginalView(Context context) {
        this(context, null);
    }

    public PublishSelectOriginalView(Context context, AttributeSet attrs) {
        this(context, attrs, "声明原创");
    }

    /** A check box with the title beside it; the publish pages' other switches show their own title. */
    protected PublishSelectOriginalView(Context context, AttributeSet attrs, String title) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        selectIv = new ImageView(context);
        int size = (int) (20 * density);
        addView(selectIv, new LayoutParams(size, size));

        TextView titleTv = new TextView(context);
        titleTv.setText(title);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (6 * density);
        addView(titleTv, lp);

        setOnClickListener(v -> {
            isSelected = !isSelected;
            refreshView();
        });
        refreshView();
    }

    private void refreshView() {
        selectIv.setImageResource(isSelected ? R.mipmap.icon_check_purple_right_20 : R.mipmap.icon_uncheck_gray_square_20);
    }

    public void init(boolean isSelected) {
        this.isSelected = isSelected;
        refreshView();
    }

    public boolean isSelect() {
        return isSelected;
    }
}
