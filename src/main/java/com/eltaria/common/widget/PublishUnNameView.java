package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 匿名发布开关: a tap flips it; getUnName() gives 1 for an anonymous post, 0 otherwise. The
 * publish pages read it only while the view is shown.
 */
public class PublishUnNameView extends PublishSelectOriginalView {

    public PublishUnNameView(Context context) {
        this(context, null);
    }

    public PublishUnNameView(Context context, AttributeSet attrs) {
        super(context, attrs, "匿名发布");
    }

    /**
     * @return 1 匿名, 0 不匿名
     */
    public int getUnName() {
        return isSelect() ? 1 : 0;
    }
}
