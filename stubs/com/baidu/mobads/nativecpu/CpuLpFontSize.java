// Stand-in for the Baidu news-feed content SDK (com.baidu.mobads.nativecpu), not served by any registry.
package com.baidu.mobads.nativecpu;

/** Font size of the item's landing page. */
public enum CpuLpFontSize {
    EXTRA_LARGE
}
