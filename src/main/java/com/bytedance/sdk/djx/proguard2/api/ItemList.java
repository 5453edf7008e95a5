/*
 * Contract for an ordered list of IndexData items that is also a Publisher of the whole item list.
 * Items are looked up by index, by key or by original id, and keys and titles convert to each
 * other. getPageInfo returns an RxJava Completable, and a ProgressData order can be set and read
 * back.
 */
package com.bytedance.sdk.djx.proguard2.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.proguard2.dispatch.Publisher;
import com.bytedance.sdk.djx.proguard2.layout2.IndexData;
import com.bytedance.sdk.djx.proguard2.layout2.ProgressData;
import io.reactivex.Completable;

import java.util.List;

public interface ItemList<T extends IndexData> extends Publisher<List<T>> {
    @NonNull
    String getKeyOf(@NonNull String title);
    @NonNull
    String getTitleAt(int index);
    @NonNull
    String getTitleOf(@NonNull String key);
    @Nullable
    T getItemAt(int index);
    int indexOf(@NonNull String key);
    List<T> getItems();
    Completable getPageInfo();
    @Nullable
    T findItem(@NonNull String oriId);

    int size();

    void setOrder(@NonNull ProgressData itemInfo);

    @NonNull
    ProgressData getOrder();
}
