// Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), not served by any registry: Advertis (the stand-in plays no ads).
package com.ximalaya.ting.android.opensdk.model.advertis;

/** One audio ad. */
public class Advertis {
}
