/*
 * Publisher of a Preference model whose getModel always returns a non-null model.
 */
package com.bytedance.sdk.djx.proguard2.api;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.proguard2.dispatch.Publisher;
import com.bytedance.sdk.djx.proguard2.layout2.Preference;

public interface ModelSource<T extends Preference> extends Publisher<T> {
    @NonNull
    T getModel();
}
