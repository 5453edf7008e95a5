package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.net.glide.GlideUtil;

import org.json.JSONObject;

/**
 * The body of an offline-activity card: the activity's cover and how many are interested
 * ("peopleNumber" of the card's extra data).
 */
public class OfflineCardInfoView extends LinearLayout {

    private final ImageView coverIv;
    private final TextView peopleTv;

    public OfflineCardInfoView(Context context) {
        this(context, null);
    }

    public OfflineCardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        coverIv = new ImageView(context);
        coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverIv, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        peopleTv = new TextView(context);
        peopleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        peopleTv.setTextColor(Color.parseColor("#999999"));
        addView(peopleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void initData(String coverUrl, JSONObject extra) {
        GlideUtil.loadImage(getContext(), coverUrl, coverIv, R.mipmap.default_icon);
        int people = extra == null ? 0 : extra.optInt("peopleNumber", 0);
        peopleTv.setText(String.format("感兴趣：%s人", people));
    }
}
