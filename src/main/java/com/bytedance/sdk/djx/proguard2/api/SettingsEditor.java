/*
 * Reader settings writer. It offers string and boolean puts in plain, if-absent and once forms,
 * plus a lazy put for strings only. It also removes keys, sets the target PageData, and adds or
 * removes ReaderEvents change types as annotations.
 */
package com.bytedance.sdk.djx.proguard2.api;

import com.bytedance.sdk.djx.proguard2.reader.ReaderEvents;
import com.bytedance.sdk.djx.proguard2.layout2.PageData;

/**
 * 阅读器设置对象
 */
public interface SettingsEditor extends ActionListener {
    void putStringLazy(String key, String value);

    void putString(String key, String value);

    void putStringIfAbsent(String key, String value);

    void putStringOnce(String key, String value);

    void putBooleanOnce(String key, boolean value);

    void putBooleanIfAbsent(String key, boolean value);

    void putBoolean(String key, boolean value);

    void setPage(PageData targetData);


    void remove(String key);

    void addAnnotation(ReaderEvents.ChangeType type);

    void removeAnnotation(ReaderEvents.ChangeType type);
}
