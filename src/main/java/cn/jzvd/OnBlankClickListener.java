package cn.jzvd;

import android.view.View;

/**
 * 播放器空白区域点击监听
 */
public interface OnBlankClickListener {

    /**
     * @return true when the click was handled
     */
    boolean onClick(View view);
}
