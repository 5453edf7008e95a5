// Stand-in for NativeKV (an MMKV-style key-value store, not served by any registry here): only the members this app calls.
package com.nativekv;

/**
 * A memory-mapped key-value store shared between processes through ashmem. The stand-in is
 * never initialised (it has no root directory) and only carries a store's identity: its id,
 * its two ashmem descriptors and its key.
 */
public class NativeKV {
    private static String sRootDir;

    private final String mmapId;
    private final int ashmemFd;
    private final int ashmemMetaFd;
    private final String cryptKey;

    private NativeKV(String mmapId, int ashmemFd, int ashmemMetaFd, String cryptKey) {
        this.mmapId = mmapId;
        this.ashmemFd = ashmemFd;
        this.ashmemMetaFd = ashmemMetaFd;
        this.cryptKey = cryptKey;
    }

    /** The directory holding the stores, or null before the store is initialised. */
    public static String getRootDir() {
        return sRootDir;
    }

    public static NativeKV nativeKVWithAshmemFD(String mmapId, int fd, int metaFD, String cryptKey) {
        return new NativeKV(mmapId, fd, metaFD, cryptKey);
    }

    public String mmapID() {
        return mmapId;
    }

    public int ashmemFD() {
        return ashmemFd;
    }

    public int ashmemMetaFD() {
        return ashmemMetaFd;
    }

    public String cryptKey() {
        return cryptKey;
    }
}
