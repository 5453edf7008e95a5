// Stand-in for DanmukuLight (anbetter, not served by any registry here): only the members this app calls.
package com.anbetter.danmuku.view;

import com.anbetter.danmuku.model.DanMuModel;

/** A view that shows danmu (scrolling comments). */
public interface IDanMuParent {
    void add(DanMuModel danMuView);

    /** Queues the item at index of the waiting queue (0 = next to show). */
    void add(int index, DanMuModel danMuView);

    void clear();

    void forceSleep();

    void forceWake();

    void release();
}
