/*
 * Reader callbacks for start and stop, plus attach, detach and update, each given a ReaderEvent.
 */
package com.bytedance.sdk.djx.proguard2.api;

import com.bytedance.sdk.commonsdk.biz.proguard.event.ReaderEvent;

public interface LifecycleListener extends ActionListener {
    void onStart();
    void onAttach(ReaderEvent readerEvent);

    void onDetach(ReaderEvent readerEvent);

    void onUpdate(ReaderEvent readerEvent);

    void onStop();
}
