/*
 * Pairs a list of text items with the BookInfoSource they were produced under, passed around as
 * one unit.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.proguard2.api.BookInfoSource;

import java.util.List;

public class LayoutBundle<T extends TextContent> {

    @NonNull
    private final List<T> items;
    @NonNull
    private final BookInfoSource config;

    public LayoutBundle(@NonNull BookInfoSource config, @NonNull List<T> items) {
        this.config = config;
        this.items = items;
    }

    @NonNull
    public BookInfoSource getConfig() {
        return config;
    }

    @NonNull
    public List<T> getItems() {
        return items;
    }
}
