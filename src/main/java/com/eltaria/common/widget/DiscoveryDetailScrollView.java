/*
 * A NestedScrollView that measures a RecyclerView child with the parent's specs exactly as
 * received, while other children use the default margin-aware measuring.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class DiscoveryDetailScrollView extends NestedScrollView {
    public DiscoveryDetailScrollView(@NonNull Context context) {
        super(context);
    }

    public DiscoveryDetailScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        //RecyclerView 直接按父布局的测量规格测量，不扣除已用空间
        if (child instanceof RecyclerView) {
            // The default here builds an unspecified height spec, so the child can grow without
            // limit. Passing the parent's spec keeps the RecyclerView bounded by this view's own
            // height limit, and its margins and used space are not subtracted.
            child.measure(parentWidthMeasureSpec, parentHeightMeasureSpec);
        } else {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }
    }
}
