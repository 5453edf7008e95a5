/*
 * Draws a two-sided vote bar whose halves are sized by each side's share of the total. init binds
 * the two halves and their mask images and sets both images to full progress, so it must run
 * before setValue, which reads those views. setValue turns the two values into LinearLayout
 * weights and then rounds only the outer corners, or all four when one side fills the whole bar.
 * The halves must sit in a LinearLayout, since their layout params are cast to that type.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eltaria.R;
import com.eltaria.widget.imageview.MaskProgressImageView;

public class PkProgressView extends FrameLayout {

    private FrameLayout agreeFl;
    private FrameLayout disAgreeFl;
    private MaskProgressImageView agreeIv;
    private MaskProgressImageView disAgreeIv;
    private float agreeValue;
    private float disAgreeValue;
    private float maxValue;

    public PkProgressView(Context context) {
        super(context);
    }

    public PkProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero; 5 dip at density 2.75 gives 13.75 + 0.5 = 14.25, which
        // truncates to 14.
        return (int) (dip * density + (dip >= 0 ? 0.5F : -0.5F));
    }

    public PkProgressView init() {
        agreeFl = (FrameLayout) findViewById(R.id.agreeFl);
        disAgreeFl = (FrameLayout) findViewById(R.id.disAgreeFl);

        agreeIv = (MaskProgressImageView) findViewById(R.id.agreeIv);
        disAgreeIv = (MaskProgressImageView) findViewById(R.id.disAgreeIv);

        agreeIv.setProgress(100);
        disAgreeIv.setProgress(100);

        return this;
    }

    public PkProgressView setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public PkProgressView setValue(float agreeValue, float disAgreeValue) {
        // A zero total returns early and leaves the stored values and weights unchanged, which
        // avoids dividing by zero.
        if ((agreeValue + disAgreeValue) == 0) {
            return this;
        }

        this.agreeValue = agreeValue;
        this.disAgreeValue = disAgreeValue;

        LinearLayout.LayoutParams agreeLp = (LinearLayout.LayoutParams) agreeFl.getLayoutParams();
        // Example: 30 agree and 10 disagree give weights 0.75 and 0.25, and the two weights always
        // sum to 1.
        agreeLp.weight = agreeValue / (agreeValue + disAgreeValue);

        LinearLayout.LayoutParams disAgreeLp = (LinearLayout.LayoutParams) disAgreeFl.getLayoutParams();
        disAgreeLp.weight = 1 - agreeLp.weight;

        agreeFl.setLayoutParams(agreeLp);
        disAgreeFl.setLayoutParams(disAgreeLp);

        // 占满整行时四角都为圆角，否则只保留外侧圆角
        if (agreeLp.weight == 1) {
            agreeIv.setRadius(dipToPx(5));
        } else {
            agreeIv.setLeftRadius(dipToPx(5));
            agreeIv.setRightRadius(dipToPx(0));
        }

        // A weight of exactly 1 happens only when the other side's value is 0.
        if (disAgreeLp.weight == 1) {
            disAgreeIv.setRadius(dipToPx(5));
        } else {
            disAgreeIv.setLeftRadius(dipToPx(0));
            disAgreeIv.setRightRadius(dipToPx(5));
        }

        return this;
    }
}
