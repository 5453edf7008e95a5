package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 个人主页改版后的头部信息: the user header (avatar, name, tags, relations) of
 * UserHeaderInfoView, used by the revised mine page.
 */
public class RevisionUserHeaderInfoView extends UserHeaderInfoView {

    public RevisionUserHeaderInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the tag row (gender, age, city...) shows on one's own page; takes effect at the
     * next init.
     */
    public void setFlowLayoutShow(boolean show) {
        setisFlowLayoutShow(show);
    }
}
