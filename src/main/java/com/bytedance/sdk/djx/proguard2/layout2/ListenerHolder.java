/*
 * Stores a change-type listener passed at construction.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import com.bytedance.sdk.djx.proguard2.reader.ReaderEvents;

public class ListenerHolder {
    private ReaderEvents.ChangeType listener;

    public ListenerHolder(ReaderEvents.ChangeType listener) {
        this.listener = listener;
    }
}
