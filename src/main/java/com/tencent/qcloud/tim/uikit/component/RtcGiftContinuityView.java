/*
 * An RTC variant of GiftContinuityView that inflates layout_rtc_continuity_send_gift into itself.
 * Each constructor calls initView(Context) after super, which hands the inflated root and the
 * value 2 to the parent's three-argument initView.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 连续送礼
 */

public class RtcGiftContinuityView extends GiftContinuityView {

    public RtcGiftContinuityView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RtcGiftContinuityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RtcGiftContinuityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        View view = inflate(context, R.layout.layout_rtc_continuity_send_gift, this);
        super.initView(context, view, 2);
    }
}
