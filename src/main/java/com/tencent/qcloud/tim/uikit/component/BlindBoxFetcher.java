/*
 * Fills a blind-box result dialog and starts its reveal sequence. The recipient's avatar and
 * nickname go into the header, the won gift's icon goes into two image views, and an SVGA
 * animation starts playing. Two seconds later, on the main thread, it hands the views and the
 * dismiss controller to ExtremeRevealTask. That task begins a chain through IconSpinTask,
 * SpinEndListener, ScaleInListener and ScaleInDelayTask, and the later steps read builder,
 * blindGiftBean and number back through this object.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.bean.BlindGiftBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import java.lang.ref.WeakReference;

class BlindBoxFetcher implements OnViewFetcher {
    final BlindBoxManager.Builder builder;
    final BlindGiftBean blindGiftBean;
    /**
     * Decides which dialog follows the reveal in ScaleInDelayTask: a value of 1 opens the
     * single-draw reward dialog, and any other value opens the continuous one.
     */
    final int number;

    public BlindBoxFetcher(BlindBoxManager.Builder builder, BlindGiftBean blindGiftBean, int number) {
        this.builder = builder;
        this.blindGiftBean = blindGiftBean;
        this.number = number;
    }

    @Override
    public void onFetcher(View view, DismissController dismissController) {
        // The fetched view starts at zero scale on both axes.
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);

        RoundRectImageView headerIv = view.findViewById(R.id.headerView);
        TextView titleTv = view.findViewById(R.id.titleTv);
        ImageView rewardIv = view.findViewById(R.id.rewardIv);

        ConstraintLayout dialogAllViewCl = view.findViewById(R.id.dialogAllViewCl);
        RoundRectImageView extremeIconIv = view.findViewById(R.id.extremeIconIv);
        SVGAImageView svgGiftIv = view.findViewById(R.id.svgGiftIv);

        // The animation URL is the remote file base joined with a path read from string resources.
        builder.playGiftSvg(svgGiftIv, NetContants.getRemoteFileUrl() + builder.mContext.getString(R.string.blind_box_extreme_reward_anima));

        titleTv.setText(String.format("送给%s的盲盒", builder.toUserNickName));
        // With no avatar set, loading is skipped and the header image keeps its layout default.
        if (!TextUtils.isEmpty(builder.toAvatar))
            GlideMediaUtil.loadIcon(builder.mContext, builder.toAvatar, headerIv);
        GlideMediaUtil.loadIcon(builder.mContext, blindGiftBean.getIcon(), rewardIv);
        GlideMediaUtil.loadIcon(builder.mContext, blindGiftBean.getIcon(), extremeIconIv);

        // The delayed task reads the context only through this weak reference and stops if it
        // turns out to be a finishing activity.
        WeakReference contextRef = new WeakReference(builder.mContext);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The reveal starts two seconds after the dialog is filled. The chain then adds about 0.9
        // s of spin, 0.5 s of scale-in and a further 2 s before the dialog closes, roughly 5.4 s
        // in all.
        mainHandler.postDelayed(new ExtremeRevealTask(this, contextRef, extremeIconIv, svgGiftIv, dialogAllViewCl, dismissController), 2000);
    }
}
