// Stand-in for LRecyclerView (jdsjlzx, not served by any registry here): only the members this app calls.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;

/** The default load-more footer: a spinner and a hint line. */
public class LoadingFooter extends LinearLayout implements ILoadMoreFooter {
    private final ProgressBar mProgressBar;
    private final TextView mHintView;
    private String mLoadingHint = "";
    private String mNoMoreHint = "";
    private String mNoNetWorkHint = "";

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        int size = pad * 2;
        addView(mProgressBar, new LayoutParams(size, size));
        mHintView = new TextView(context);
        mHintView.setPadding(pad, 0, 0, 0);
        addView(mHintView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        onReset();
    }

    public void setProgressStyle(int style) {
        // The stand-in has one spinner for every style.
    }

    public void setLoadingHint(String hint) {
        mLoadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        mNoMoreHint = hint;
    }

    public void setNoNetWorkHint(String hint) {
        mNoNetWorkHint = hint;
    }

    public String getNoNetWorkHint() {
        return mNoNetWorkHint;
    }

    public void setIndicatorColor(int color) {
        mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setHintTextColor(int colorRes) {
        mHintView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setViewBackgroundColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public void onReset() {
        mProgressBar.setVisibility(GONE);
        mHintView.setText("");
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mHintView.setText(mLoadingHint);
    }

    @Override
    public void onComplete() {
        onReset();
    }

    @Override
    public void onNoMore() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mHintView.setText(mNoMoreHint);
    }

    @Override
    public View getFootView() {
        return this;
    }
}
