package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.bean.HealthSignCardBean;
import com.eltaria.found.activity.HealthSignActivity;

/**
 * 健康打卡提醒卡片 on the home page: the reminder text of a step (type 0) or drink-water (other
 * types) card. A tap opens the health page on that tab, the close mark hides the card; either
 * way the listener hears that the card is gone.
 */
public class HealthSignView extends FrameLayout {

    public interface OnHealthSignListener {
        void onDismiss();
    }

    private final TextView tipTv;
    private HealthSignCardBean bean;
    private OnHealthSignListener listener;

    public HealthSignView(@NonNull Context context) {
        this(context, null);
    }

    public HealthSignView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthSignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(12);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        setBackground(background);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        tipTv = new TextView(context);
        tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipTv.setTextColor(Color.parseColor("#1E1E1E"));
        row.addView(tipTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView closeTv = new TextView(context);
        closeTv.setText("×");
        closeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        closeTv.setTextColor(Color.parseColor("#808080"));
        closeTv.setPadding(padding, 0, 0, 0);
        closeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        row.addView(closeTv);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    ARouter.getInstance().build("/app/HealthSignActivity")
                            .withInt("tabIndex", bean.getType() == 0 ? HealthSignActivity.JUMP_INDEX_STEP : HealthSignActivity.JUMP_INDEX_DRINK)
                            .navigation(getContext());
                }
                hide();
            }
        });
        setVisibility(GONE);
    }

    public void init(HealthSignCardBean bean, OnHealthSignListener listener) {
        this.bean = bean;
        this.listener = listener;
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        tipTv.setText(bean.getPointStr());
        setVisibility(VISIBLE);
    }

    private void hide() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
