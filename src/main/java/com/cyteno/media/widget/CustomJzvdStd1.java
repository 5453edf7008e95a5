/*
 * Extends the JzvdStd player so that init fixes its ratio fields at 1125 by 2436 and hides the
 * fullscreen button. When playback reaches the end, it also calls an optional completion listener.
 * That listener is held in one field set through setPlayProgressListener; while the field is null,
 * completion runs only the superclass behavior.
 */
package com.cyteno.media.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class CustomJzvdStd1 extends JzvdStd {

    public CustomJzvdStd1(Context context) {
        super(context);
    }

    public CustomJzvdStd1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        widthRatio = 1125;
        heightRatio = 2436;
        fullscreenButton.setVisibility(GONE);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if(playProgressListener != null){
            playProgressListener.onCompleted();
        }
    }

    private PlayProgressListener playProgressListener;

    public interface PlayProgressListener{
        void onCompleted();
    }

    public void setPlayProgressListener(PlayProgressListener playProgressListener) {
        this.playProgressListener = playProgressListener;
    }
}
