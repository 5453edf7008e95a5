// Stand-in for the Baidu news-feed content SDK (com.baidu.mobads.nativecpu), not served by any registry.
package com.baidu.mobads.nativecpu;

import android.view.View;

/** One item of the content feed. */
public interface IBasicCPUData {
    String getTitle();

    /** Reports that the item's view was shown. */
    void onImpression(View view);

    /** Opens the item, as when its view is tapped. */
    void handleClick(View view);
}
