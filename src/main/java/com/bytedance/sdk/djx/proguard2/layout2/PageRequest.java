/*
 * Bundles the page data for one request with the reader client it targets and a change-type
 * callback.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.proguard2.reader.ReaderClient;
import com.bytedance.sdk.djx.proguard2.reader.ReaderEvents;

public class PageRequest {
    @NonNull
    private final PageData[] lines;
    @NonNull
    private final ReaderClient book;
    private final ReaderEvents.ChangeType callback;

    /**
     * Book and lines are marked non-null; the callback is not annotated and may be null.
     */
    public PageRequest(@NonNull ReaderClient book, @NonNull PageData[] lines, ReaderEvents.ChangeType callback) {
        this.book = book;
        this.lines = lines;
        this.callback = callback;
    }

    @NonNull
    public ReaderClient getBook() {
        return book;
    }

    @NonNull
    public PageData[] getLines() {
        return lines;
    }
}
