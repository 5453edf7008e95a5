package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.RecommendTopicEntity;
import com.eltaria.net.glide.GlideUtil;

/**
 * 推荐话题卡片: cover, "#title#", summary and how many took part; a tap opens the topic.
 */
public class TopicCardView extends LinearLayout {

    private final ImageView coverIv;
    private final TextView titleTv;
    private final TextView summaryTv;
    private final TextView countTv;
    private RecommendTopicEntity entity;

    public TopicCardView(Context context) {
        this(context, null);
    }

    public TopicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        setPadding(padding, padding, padding, padding);

        coverIv = new ImageView(context);
        coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = (int) (56 * density);
        addView(coverIv, new LayoutParams(size, size));

        LinearLayout textLl = new LinearLayout(context);
        textLl.setOrientation(VERTICAL);
        LayoutParams textLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        textLp.leftMargin = padding;
        addView(textLl, textLp);

        titleTv = newText(context, 15, Color.parseColor("#333333"));
        summaryTv = newText(context, 12, Color.parseColor("#999999"));
        countTv = newText(context, 12, Color.parseColor("#999999"));
        textLl.addView(titleTv);
        textLl.addView(summaryTv);
        textLl.addView(countTv);

        setOnClickListener(v -> {
            if (entity != null) {
                TopicDetailActivity.startSelf(getContext(), entity.id);
            }
        });
    }

    private static TextView newText(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    public void bindData(RecommendTopicEntity entity) {
        this.entity = entity;
        if (entity == null) {
            setVisibility(GONE);
            return;
        }
        GlideUtil.loadImage(getContext(), entity.thumbnailUrl, coverIv, R.mipmap.default_img);
        titleTv.setText("#" + (entity.title == null ? "" : entity.title) + "#");
        summaryTv.setText(entity.summary == null ? "" : entity.summary);
        summaryTv.setVisibility(TextUtils.isEmpty(entity.summary) ? GONE : VISIBLE);
        countTv.setText(entity.talkNum + "人参与");
    }
}
