/*
 * Implements every LifecycleListener callback shown with an empty body. An instance therefore
 * ignores start, stop, update, attach, detach and client binding, and keeps no state.
 */
package com.bytedance.sdk.djx.proguard2.book

import com.bytedance.sdk.commonsdk.biz.proguard.event.ReaderEvent
import com.bytedance.sdk.djx.proguard2.api.LifecycleListener
import com.bytedance.sdk.djx.proguard2.reader.ReaderClient

class NoOpReaderListener : LifecycleListener {
    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onUpdate(event: ReaderEvent) {

    }

    override fun onAttach(event: ReaderEvent) {

    }

    override fun onDetach(event: ReaderEvent) {

    }

    override fun onBindClient(readerClient: ReaderClient) {

    }
}
