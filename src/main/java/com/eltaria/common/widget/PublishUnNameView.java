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
 * 匿名发布开关: a tap flips it; getUnName() gives 1 for an anonymous post, 0 otherwise. The
 * publish pages read it only while the view is shown.
 */
public class PublishUnNameView extends LinearLayout {

    private final ImageView selectIv;
    private boolean isSelected = false;

    public PublishUnNameView(Context context) {
        this(context, null);
    }

    public PublishUnNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        selectIv = new ImageView(context);
        int size = (int) (20 * density);
        addView(selectIv, new LayoutParams(size, size));

        TextView titleTv = new TextView(context);
        titleTv.setText("匿名发布");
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

    /**
     * @return 1 匿名, 0 不匿名
     */
    public int getUnName() {
        return isSelected ? 1 : 0;
    }
}
