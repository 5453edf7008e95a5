package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.imageview.CircleImageView;

/**
 * 线下活动卡片 (in chat messages and share pictures): an optional "线下活动" heading, the cover,
 * title, time and address, an optional line with the organiser, and an optional "查看详情"
 * button that opens the activity (the organiser's page for its creator). For a share picture
 * (setData with forShare) the listener hears when the cover has loaded, or failed to.
 */
public class OfflineEventView extends LinearLayout {

    public interface OfflineEventListener {
        void onCoverLoadComplete();
    }

    private final TextView topTitleTv;
    private final ImageView coverIv;
    private final TextView titleTv;
    private final TextView timeTv;
    private final TextView addressTv;
    private final LinearLayout infoLl;
    private final CircleImageView creatorIv;
    private final TextView creatorTv;
    private final TextView checkTv;
    private OfflineEventListener listener;
    private OfflineExerciseDetailBean bean;

    public OfflineEventView(@NonNull Context context) {
        this(context, null);
    }

    public OfflineEventView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfflineEventView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        topTitleTv = text(context, 14, Color.parseColor("#1E1E1E"), true);
        topTitleTv.setText("线下活动");
        topTitleTv.setVisibility(GONE);
        addView(topTitleTv, wrap(0));

        coverIv = new ImageView(context);
        coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverIv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(140)));

        titleTv = text(context, 16, Color.parseColor("#1E1E1E"), true);
        titleTv.setMaxLines(2);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleTv, wrap(dp(8)));
        timeTv = text(context, 12, Color.parseColor("#808080"), false);
        addView(timeTv, wrap(dp(4)));
        addressTv = text(context, 12, Color.parseColor("#808080"), false);
        addressTv.setSingleLine(true);
        addressTv.setEllipsize(TextUtils.TruncateAt.END);
        addView(addressTv, wrap(dp(4)));

        infoLl = new LinearLayout(context);
        infoLl.setOrientation(HORIZONTAL);
        infoLl.setGravity(Gravity.CENTER_VERTICAL);
        creatorIv = new CircleImageView(context);
        creatorIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        infoLl.addView(creatorIv, new LayoutParams(dp(20), dp(20)));
        creatorTv = text(context, 12, Color.parseColor("#4D4D4D"), false);
        LayoutParams creatorLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        creatorLp.leftMargin = dp(6);
        infoLl.addView(creatorTv, creatorLp);
        addView(infoLl, wrap(dp(8)));

        checkTv = text(context, 14, Color.parseColor("#7C63FB"), false);
        checkTv.setText("查看详情");
        checkTv.setGravity(Gravity.CENTER);
        checkTv.setVisibility(GONE);
        checkTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });
        addView(checkTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(36)));
    }

    public OfflineEventView showCheckTv(boolean show) {
        checkTv.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    //组织者信息
    public OfflineEventView showInfoCl(boolean show) {
        infoLl.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public OfflineEventView showTopTitle(boolean show) {
        topTitleTv.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public OfflineEventView setListener(OfflineEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * @param forShare the card is drawn into a share picture; the listener hears when the cover
     *                 is ready
     */
    public void setData(OfflineExerciseDetailBean bean, boolean forShare) {
        this.bean = bean;
        if (bean == null) {
            return;
        }
        titleTv.setText(bean.getTitle());
        timeTv.setText(DateUtil.exerciseTime(bean.getStartTime()) + " - " + DateUtil.exerciseTime(bean.getEndTime()));
        addressTv.setText(bean.getAddress());
        if (bean.getCreator() != null) {
            creatorTv.setText(bean.getCreator().getNickName());
            Glide.with(getContext()).load(bean.getCreator().getAvatar()).into(creatorIv);
        }
        if (!forShare) {
            Glide.with(getContext()).load(bean.getCoverUrl()).into(coverIv);
            return;
        }
        Glide.with(getContext()).load(bean.getCoverUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        notifyCoverLoaded();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        notifyCoverLoaded();
                        return false;
                    }
                })
                .into(coverIv);
    }

    /**
     * Posted, so the cover has been set on the view when the listener draws the card.
     */
    private void notifyCoverLoaded() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCoverLoadComplete();
                }
            }
        });
    }

    private void openDetail() {
        if (bean == null) {
            return;
        }
        boolean isCreator = TextUtils.equals(String.valueOf(bean.getUid()), UserConfig.getInstance().getUid());
        ARouter.getInstance().build(isCreator ? "/app/AuthorExerciseDetailActivity" : "/app/TouristExerciseDetailActivity")
                .withInt("activityId", bean.getId())
                .navigation(getContext());
    }

    private TextView text(Context context, int sp, int color, boolean bold) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }

    private LayoutParams wrap(int topMargin) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
