package com.eltaria.mine;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;

/**
 * LRecyclerView footer whose "no more" hint can be clicked (e.g. "去看更多课程" leading to the shop).
 * The click listener is only active while the footer is in the no-more state.
 */
public class LLoadMoreFooter extends LinearLayout implements ILoadMoreFooter {

    private final ProgressBar progressBar;
    private final TextView hintTv;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";
    private View.OnClickListener onNoMoreClickListener;
    private boolean noMore;

    public LLoadMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(pad * 2, pad * 2));
        hintTv = new TextView(context);
        hintTv.setPadding(pad, 0, 0, 0);
        addView(hintTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (noMore && onNoMoreClickListener != null) {
                onNoMoreClickListener.onClick(v);
            }
        });
        onReset();
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
        if (noMore) {
            hintTv.setText(hint);
        }
    }

    public void setOnNoMoreClickListener(View.OnClickListener listener) {
        onNoMoreClickListener = listener;
    }

    @Override
    public void onReset() {
        noMore = false;
        progressBar.setVisibility(GONE);
        hintTv.setText("");
    }

    @Override
    public void onLoading() {
        noMore = false;
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        hintTv.setText(loadingHint);
    }

    @Override
    public void onComplete() {
        onReset();
    }

    @Override
    public void onNoMore() {
        noMore = true;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        hintTv.setText(noMoreHint);
    }

    @Override
    public View getFootView() {
        return this;
    }
}
