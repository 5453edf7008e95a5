/*
 * Receives a Glide bitmap load for a numbered gift effect and, once the bitmap is ready, shows the
 * effect view and posts a ShowEffectRunnable to animate it. The fields hold the owner, the effect
 * and SVGA beans, the view and the page context. The runnable and EffectAnimListener later read
 * them to hide the view and move the owner's queue on. A failed or cleared load is only logged, so
 * no animation starts and no end listener is attached for that item.
 */
package com.eltaria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.bean.SpecialNumEffectBean;
import com.eltaria.widget.TrumpetGiftView;

class SpecialEffectLoadTarget extends CustomTarget<Bitmap> {
    final TrumpetGiftView specialEffectView;

    final Context context;

    final View rootView;

    final SpecialNumEffectBean effectBean ;

    final SvgaBean svgaBean ;

    final GiftAnimPlayImpl owner ;

    public SpecialEffectLoadTarget(final GiftAnimPlayImpl giftAnimPlayImpl,final SpecialNumEffectBean specialNumEffectBean, final SvgaBean svgaBean2, final TrumpetGiftView trumpetGiftView2, final Context context,final View view) {
        owner = giftAnimPlayImpl;
        effectBean = specialNumEffectBean;
        svgaBean = svgaBean2;
        specialEffectView = trumpetGiftView2;
        this.context = context;
        rootView = view;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
        Log.d(GiftAnimPlayImpl.TAG, "effectBean onLoadCleared");
    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        Log.d(GiftAnimPlayImpl.TAG, "effectBean onLoadFailed: " + drawable);
        super.onLoadFailed(drawable);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        Log.d(GiftAnimPlayImpl.TAG, "effectBean resource: " + bitmap + " effectBean.animation: " + effectBean.animation + " svga: " + svgaBean.getSvga());
        // The view must be visible before the animation starts.
        specialEffectView.setVisibility(View.VISIBLE);
        // Posting defers the start until the view's message queue runs, after the visibility
        // change.
        specialEffectView.post(new ShowEffectRunnable(this, bitmap));
    }
}
