/*
 * A full-width container for the loading-more row. It inflates its layout into itself, and
 * showLoading and showFinish toggle only the inner loading block, so the container keeps its place
 * while the block collapses.
 */
package com.eltaria.ktv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;

/**
 * 房间内加载更多view
 */
public class KTVLoadMoreView extends FrameLayout {
    private ConstraintLayout mClLoadingMore;

    public KTVLoadMoreView(Context context) {
        this(context, null);
    }

    public KTVLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KTVLoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.ktv_load_more_song, this);
        mClLoadingMore = view.findViewById(R.id.cl_loading_more);
        // View.inflate with a non-null root returns that root, so view is this FrameLayout; these
        // params make it match the parent's width and wrap its height.
        view.setLayoutParams(new FrameLayout.LayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
    }

    public void showFinish() {
        // GONE rather than INVISIBLE, so the loading block takes no space once loading is over.
        mClLoadingMore.setVisibility(View.GONE);
    }

    public void showLoading() {
        mClLoadingMore.setVisibility(View.VISIBLE);
    }
}
