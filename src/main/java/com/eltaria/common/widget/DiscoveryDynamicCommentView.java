/*
 * A CommentListView whose show type is fixed at 1. Its only constructor takes attributes, which
 * layout inflation supplies.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.eltaria.common.widget.infoflow.CommentListView;

public class DiscoveryDynamicCommentView extends CommentListView {
    public DiscoveryDynamicCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getShowType() {
        return 1;
    }
}
