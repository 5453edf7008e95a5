package com.bytedance.sdk.djx.proguard2.cache;

/**
 * Read position held as a name and an index. setNameAt takes both in one call.
 */
public interface ReadProgress {

    String getName();

    void setNameAt(String name, int index);

    int getIndex();

}
