// Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), not served by any registry: AdvertisList (the stand-in plays no ads).
package com.ximalaya.ting.android.opensdk.model.advertis;

import java.util.ArrayList;
import java.util.List;

/** The ads fetched before a track. */
public class AdvertisList {
    private List<Advertis> advertisList = new ArrayList<>();

    public List<Advertis> getAdvertisList() {
        return advertisList;
    }
}
