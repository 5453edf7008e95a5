/*
 * Video player view built on JzvdStd that plays one local or remote video inside the preview
 * pages, with its fullscreen button hidden. Taps on the video area go first to an optional
 * OnBlankClickListener, which can stop the default control-bar toggle.
 */
package com.cyteno.media.preview.base;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;
import cn.jzvd.OnBlankClickListener;

/**
 * 本地的视频Video和从网络取到的视频Video
 * 重构一个CustomJzvdStd 作为视频播放器的容器
 */


public class CustomJzvdStd extends JzvdStd {

    public CustomJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomJzvdStd(Context context) {
        super(context);
    }

    /**
     * Never returns null: an empty string stands for no data source or no current URL, otherwise
     * the current URL's text is returned.
     */
    public String getUrl() {
        if (jzDataSource == null) {
            return "";
        }
        Object currentUrl = jzDataSource.getCurrentUrl();
        if (currentUrl != null) {
            return currentUrl.toString();
        }
        return "";
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Must follow super.init, which sets up the player's child views that this line hides.
        fullscreenButton.setVisibility(GONE);

    }


    public void setSize(int widthRatio, int heightRatio) {
        // The ratios go into fields inherited from JzvdStd, and requestLayout makes the view
        // measure again with them.
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        //刷新 将设置进行下面
        requestLayout();
    }

    private OnBlankClickListener onBlankClickListener;

    /**
     * Hears clicks on the blank (video) area of the player; when it returns true the click is
     * consumed and the control bar is not toggled.
     */
    public void setOnBlankClickListener(OnBlankClickListener onBlankClickListener) {
        this.onBlankClickListener = onBlankClickListener;
    }

    @Override
    public void onClickUiToggle() {
        if (onBlankClickListener != null && onBlankClickListener.onClick(this)) {
            return;
        }
        super.onClickUiToggle();
    }

    @Override
    public void startVideo() {
        super.startVideo();

    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }

}
