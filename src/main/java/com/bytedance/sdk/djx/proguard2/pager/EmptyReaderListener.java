/*
 * No-op LifecycleListener base. onAttach(ReaderClient) keeps the client in a protected field and
 * then calls the onAttached hook, so a subclass overrides only the callbacks it needs and every
 * other event is ignored.
 */
package com.bytedance.sdk.djx.proguard2.pager;

import com.bytedance.sdk.commonsdk.biz.proguard.event.ReaderEvent;
import com.bytedance.sdk.djx.proguard2.api.LifecycleListener;
import com.bytedance.sdk.djx.proguard2.reader.ReaderClient;

public class EmptyReaderListener implements LifecycleListener {

    protected ReaderClient readerClient;

    @Override
    public void onAttach(ReaderClient readerClient) {
        this.readerClient = readerClient;
        onAttached();
    }

    public void onAttached(){}

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }


    @Override
    public void onAttach(ReaderEvent event) {

    }

    @Override
    public void onDetach(ReaderEvent event) {

    }

    @Override
    public void onUpdate(ReaderEvent event) {

    }
}
