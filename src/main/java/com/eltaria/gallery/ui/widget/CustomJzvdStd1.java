/*
 * A JzvdStd player with a 1125:2436 width-to-height ratio and no fullscreen button. It reports
 * playback completion to an optional CustomJzvdStd.PlayProgressListener.
 */
package com.eltaria.gallery.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class CustomJzvdStd1 extends JzvdStd {
    private CustomJzvdStd.PlayProgressListener playProgressListener;

    public CustomJzvdStd1(Context context) {
        super(context);
    }

    public CustomJzvdStd1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // These inherited fields set the player's aspect ratio and are assigned after super.init.
        widthRatio = 1125;
        heightRatio = 2436;
        fullscreenButton.setVisibility(GONE);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playProgressListener != null) {
            // Only the completion callback of the listener is used by this player.
            playProgressListener.onCompleted();
        }
    }

    public void setPlayProgressListener(CustomJzvdStd.PlayProgressListener playProgressListener) {
        this.playProgressListener = playProgressListener;
    }

    public interface PlayProgressListener {
        void onCompleted();
    }
}
