/*
 * Second step of the blind-box reveal, posted two seconds after BlindBoxFetcher fills the dialog.
 * It stops if the context is a finishing activity; otherwise it shows the centre gift icon and
 * queues IconSpinTask on that icon. Its package-visible fields carry the views, the weak context
 * and the dismiss controller that each later step reads through this object.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyteno.dialog.base.DismissController;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.widget.round.RoundRectImageView;

import java.lang.ref.WeakReference;

class ExtremeRevealTask implements Runnable {
    final BlindBoxFetcher fetcher;
    final WeakReference contextRef;
    final RoundRectImageView extremeIconIv;
    final SVGAImageView svgGiftIv;
    final ConstraintLayout dialogAllViewCl;
    final DismissController dismissController;

    public ExtremeRevealTask(BlindBoxFetcher fetcher, WeakReference contextRef, RoundRectImageView extremeIconIv, SVGAImageView svgGiftIv, ConstraintLayout dialogAllViewCl, DismissController dismissController) {
        this.fetcher = fetcher;
        this.contextRef = contextRef;
        this.extremeIconIv = extremeIconIv;
        this.svgGiftIv = svgGiftIv;
        this.dialogAllViewCl = dialogAllViewCl;
        this.dismissController = dismissController;
    }

    @Override
    public void run() {
        Context mContext = (Context) contextRef.get();
        // A cleared reference yields null, which is not an Activity, so in that case the reveal
        // continues.
        if (mContext instanceof Activity)
            if (((Activity) mContext).isFinishing()) return;

        //2.显示中间礼物图标
        extremeIconIv.setVisibility(View.VISIBLE);
        extremeIconIv.post(new IconSpinTask(this));
    }
}
