/*
 * Makes the clickable tail of a shortened introduction. A tap opens profile details through the
 * fetcher's callback with its member bean. The span draws in orange #ffff7011 with its underline
 * turned off.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

class IntroductionLinkSpan extends ClickableSpan {

    private final IntroductionRunnable runnable;

    public IntroductionLinkSpan(IntroductionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(@NonNull View widget) {
        runnable.fetcher.callBack.jumpInfo(runnable.fetcher.bean);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#ffff7011"));
        ds.setUnderlineText(false);
    }
}
