/*
 * Typed holder that pairs a list of text items with the chapter id and the reader client they
 * belong to.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.proguard2.reader.ReaderClient;

import java.util.List;

/**
 * T is bounded by TextContent, so each item carries the index and text fields declared there.
 */
public class ChapterData<T extends TextContent> {
    @NonNull
    private final List<T> items;
    @NonNull
    private final ReaderClient book;
    private final String chapterId;

    public ChapterData(@NonNull ReaderClient book,
                       @NonNull String chapterId,
                       @NonNull List<T> items) {
        this.book = book;
        this.chapterId = chapterId;
        this.items = items;
    }

    @NonNull
    public List<T> getItems() {
        return items;
    }

    @NonNull
    public ReaderClient getBook() {
        return book;
    }

    @NonNull
    public String getChapterId() {
        return chapterId;
    }
}
