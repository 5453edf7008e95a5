package com.eltaria.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Load-more footer of the find-friend lists. While a page loads it says so; once the list has no
 * more data it shows the text the page set with setNoMoreData (the message, then the second
 * string, e.g. a line break before the hint) and, when a listener was given, a tap on it runs the
 * listener (for example to open the filter again).
 */
public class FindFriendFooter extends SimpleComponent implements RefreshFooter {

    private static final String LOADING_TEXT = "正在加载...";

    private final TextView footerTv;
    private String noMoreText = "";
    private View.OnClickListener noMoreClickListener;
    private boolean noMoreData;

    public FindFriendFooter(Context context) {
        this(context, null);
    }

    public FindFriendFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(getContext()).inflate(layoutId(), this);
        footerTv = findViewById(R.id.tv_footer);
        footerTv.setText(LOADING_TEXT);
    }

    protected int layoutId() {
        return R.layout.layout_find_friend_footer;
    }

    /**
     * Sets what the footer shows once there is no more data: text and then extra, and the action
     * of a tap on it (none when listener is null).
     */
    public void setNoMoreData(String text, String extra, View.OnClickListener listener) {
        noMoreText = (text == null ? "" : text) + (extra == null ? "" : extra);
        noMoreClickListener = listener;
        if (noMoreData) {
            showNoMore();
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) {
            showNoMore();
        } else {
            footerTv.setText(LOADING_TEXT);
            footerTv.setOnClickListener(null);
            footerTv.setClickable(false);
        }
        return true;
    }

    private void showNoMore() {
        footerTv.setText(noMoreText.trim());
        footerTv.setVisibility(TextUtils.isEmpty(noMoreText.trim()) && noMoreClickListener == null ? View.INVISIBLE : View.VISIBLE);
        footerTv.setOnClickListener(noMoreClickListener);
        footerTv.setClickable(noMoreClickListener != null);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (!noMoreData && (newState == RefreshState.Loading || newState == RefreshState.PullUpToLoad)) {
            footerTv.setVisibility(View.VISIBLE);
            footerTv.setText(LOADING_TEXT);
        }
    }
}
