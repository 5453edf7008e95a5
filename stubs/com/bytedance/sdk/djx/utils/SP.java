// Stand-in for the named preference stores of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.utils.SP), which no registry here serves.
package com.bytedance.sdk.djx.utils;

/** Factory for the SDK's preference stores; the novel reader keeps one store per book, named nov_book_ + id. */
public final class SP {

    private SP() {
    }

    public static SPUtils novReader(String name) {
        return SPUtils.getInstance("nov_book_" + name);
    }
}
