/*
 * A JzvdStd player with a 7:10 width-to-height ratio and no fullscreen button. Each data source
 * passed to setUp is switched to looping playback.
 */
package com.eltaria.gallery.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

public class CustomJzvdStdInfinite extends JzvdStd {
    public CustomJzvdStdInfinite(Context context) {
        super(context);
    }

    public CustomJzvdStdInfinite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        widthRatio = 7;
        heightRatio = 10;
        fullscreenButton.setVisibility(GONE);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
        // Set on the passed data source object after super.setUp has run.
        jzDataSource.looping = true;
    }

}
