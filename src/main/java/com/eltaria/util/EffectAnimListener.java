/*
 * Reacts to the end of a bitmap effect animation by hiding the effect view. When the current item
 * has no SVGA, it then either starts the next waiting item through the owner's playSvgQueue or
 * reports that the whole queue has finished. All state comes through the runnable's load target.
 */
package com.eltaria.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.eltaria.base.bean.SvgaBean;
import com.eltaria.widget.TrumpetGiftView;

class EffectAnimListener implements TrumpetGiftView.OnAnimListener {
    final ShowEffectRunnable runnable ;

    public EffectAnimListener(ShowEffectRunnable showEffectRunnable) {
        this.runnable = showEffectRunnable;
    }

    @Override
    public void onAnimEnd() {
        GiftAnimPlayParent.OnGiftAnimCallBack onGiftAnimCallBack;
        Log.d(GiftAnimPlayImpl.TAG, "effectBean onAnimEnd size: " + runnable.target.owner.list.size());
        runnable.target.specialEffectView.setVisibility(View.GONE);
        // Only items with a null or empty SVGA string move the queue on here; otherwise the method
        // stops after hiding the view.
        if (TextUtils.isEmpty(runnable.target.svgaBean.getSvga())) {
            if (runnable.target.owner.list.isEmpty()) {
                onGiftAnimCallBack = runnable.target.owner.callBack;
                if (onGiftAnimCallBack == null) {
                    return;
                }
            } else {
                // The queue continues when the context is null, is not an Activity, or is an
                // Activity that is neither finishing nor destroyed; otherwise the finish callback
                // runs instead.
                if (runnable.target.context == null || !(runnable.target.context instanceof Activity) || (!((Activity) runnable.target.context).isFinishing() && !((Activity) runnable.target.context).isDestroyed())) {
                    GiftAnimPlayImpl giftAnimPlayImpl = runnable.target.owner;
                    Context pageContext = runnable.target.context;
                    View rootView = runnable.target.rootView;
                    // Removes the first waiting item from the owner's shared list before playing
                    // it.
                    SvgaBean svgaBean = runnable.target.owner.list.remove(0);
                    giftAnimPlayImpl.playSvgQueue(pageContext, rootView, svgaBean);
                    return;
                }
                onGiftAnimCallBack = runnable.target.owner.callBack;
                if (onGiftAnimCallBack == null) {
                    return;
                }
            }
            onGiftAnimCallBack.onAnimFinishAll();
        }
    }
}
