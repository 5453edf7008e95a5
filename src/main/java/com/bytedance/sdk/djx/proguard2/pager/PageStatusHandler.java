/*
 * Switches each page container between its content, a loading spinner and an error message as page
 * data changes. onChange passes the layout and data to updatePage, which picks the state: an error
 * tag wins, then an empty line list means still loading, and otherwise the data is set and both
 * overlays are hidden. Overlay views are created lazily per container and cached in the
 * container's view tags, so later changes only toggle their visibility. Subclasses can replace the
 * views or react when they appear.
 */
package com.bytedance.sdk.djx.proguard2.pager;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.WindowUtils;
import com.bytedance.sdk.djx.proguard2.api.ChangeListener;
import com.bytedance.sdk.djx.proguard2.layout2.PageChangeEvent2;
import com.bytedance.sdk.djx.proguard2.layout2.PageData;
import com.bytedance.sdk.djx.proguard2.reader.ReaderClient;
import com.bytedance.sdk.nov.novsdk_core.R;
import com.dragon.reader.lib.widget.PageViewLayout;

/**
 * 页面加载，异常状态处理。
 *
 */
public class PageStatusHandler implements ChangeListener {

    protected ReaderClient readerClient;
    /**
     * These are the view-tag keys under which a container caches its progress and error views.
     */
    private final static int progressTagId = R.id.reader_lib_progress_layout;
    private final static int errorTagId = R.id.reader_lib_error_layout;


    public void onInit() {

    }

    @Override
    public void onAttach(ReaderClient readerClient) {
        this.readerClient = readerClient;
        onInit();
    }

    @Override
    public void onChange(PageChangeEvent2 event) {
        updatePage(event.getLayout(), event.getPageData());
    }

    private void updatePage(PageViewLayout pageViewLayout, PageData pageData) {
        // Null data clears the page but leaves any overlay as it was.
        if (pageData == null) {
            pageViewLayout.setPageData(null);
            return;
        }
        // The error check comes before the empty check, so a page that has an error and no lines
        // shows the error rather than the spinner.
        Object error = pageData.getTag("key_reader_error_throwable");
        if (error instanceof Throwable) {
            showErrorState(pageViewLayout, (Throwable) error);
            // In both overlay states the layout is left holding no page data.
            pageViewLayout.setPageData(null);
        } else if (pageData.getLineList().isEmpty()) {
            showProgressState(pageViewLayout);
            pageViewLayout.setPageData(null);
        } else {
            // 数据正常，应该隐藏progress和错误状态
            pageViewLayout.setPageData(pageData);
            hideStates(pageViewLayout);
        }
    }

    // ---------------- SHOW STATES --------------------------

    private void hideStates(PageViewLayout container) {
        Object existProgressView = container.getTag(progressTagId);
        if (existProgressView instanceof View) {
            ((View) existProgressView).setVisibility(View.GONE);
        }
        Object existError = container.getTag(errorTagId);
        if (existError instanceof View) {
            ((View) existError).setVisibility(View.GONE);
        }
    }

    private void showProgressState(PageViewLayout container) {
        // hide error.
        Object e = container.getTag(errorTagId);
        if (e instanceof View) {
            ((View) e).setVisibility(View.GONE);
        }
        // show progress.
        Object p = container.getTag(progressTagId);
        // In both paths onProgressShown runs before the view is made visible.
        if (p instanceof View) {
            View progress = (View) p;
            onProgressShown(progress);
            progress.setVisibility(View.VISIBLE);
        } else {
            // The default factory already adds the view, so the indexOfChild check avoids adding
            // it a second time, which would throw because the view already has a parent. The tag
            // then caches the view for reuse.
            View progress = createProgressView(container);
            onProgressShown(progress);
            if (container.indexOfChild(progress) == -1) {
                container.addView(progress);
            }
            container.setTag(progressTagId, progress);
        }
    }

    @NonNull
    public View createProgressView(PageViewLayout container) {
        final int progressSizeDp = 100;
        ProgressBar progress = new ProgressBar(container.getContext());
        int progressSize = WindowUtils.dpToPx(container.getContext(), progressSizeDp);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(progressSize, progressSize);
        layoutParams.gravity = Gravity.CENTER;
        container.addView(progress, layoutParams);
        return progress;
    }

    public void onProgressShown(View progress) {

    }

    private void showErrorState(PageViewLayout container, @NonNull Throwable e) {
        // Mirrors showProgressState: the spinner is hidden first, then the error view is reused or
        // created.
        Object p = container.getTag(progressTagId);
        if (p instanceof View) {
            ((View) p).setVisibility(View.GONE);
        }
        Object s = container.getTag(errorTagId);
        if (s instanceof View) {
            View error = (View) s;
            // A reused view keeps its old text; a new throwable's message reaches it only through
            // onErrorShown.
            onErrorShown(error, e);
            error.setVisibility(View.VISIBLE);
        } else {
            View error = createErrorView(container, e);
            onErrorShown(error, e);
            if (container.indexOfChild(error) == -1) {
                container.addView(error);
            }
            container.setTag(errorTagId, error);
        }
    }

    @NonNull
    public View createErrorView(PageViewLayout container, @NonNull Throwable e) {
        final int errorTextSp = 15;
        TextView error = new TextView(container.getContext());
        // The sp value is passed directly to setTextSize, which interprets its
        // argument as sp, so the size is scaled once.
        error.setTextSize(errorTextSp);
        // A null message leaves the text empty.
        error.setText(e.getMessage());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        container.addView(error, layoutParams);
        return error;
    }

    public void onErrorShown(View error, Throwable e) {

    }

}
