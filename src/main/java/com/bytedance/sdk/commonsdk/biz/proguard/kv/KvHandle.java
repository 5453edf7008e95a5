/*
 * Parcelable handle that carries a NativeKV instance's id, its two ashmem file descriptors and its
 * crypt key across a Parcel, so a NativeKV can be reopened over the same shared memory from the
 * receiving side. writeToParcel and CREATOR use the same field order.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kv;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.nativekv.NativeKV;

import java.io.IOException;

public final class KvHandle implements Parcelable {

    public final String mmapId;
    /**
     * A descriptor of -1 means none; openKV needs both descriptors to be non-negative.
     */
    public int ashmemFd;
    public int ashmemMetaFd;
    public String cryptKey;

    public KvHandle(NativeKV kv) {
        ashmemFd = -1;
        ashmemMetaFd = -1;
        cryptKey = null;

        mmapId = kv.mmapID();
        ashmemFd = kv.ashmemFD();
        ashmemMetaFd = kv.ashmemMetaFD();
        cryptKey = kv.cryptKey();
    }

    /**
     * Returns null unless both descriptors are valid, so callers must check the result before use.
     */
    public NativeKV openKV() {
        if (ashmemFd >= 0 && ashmemMetaFd >= 0) {
            return NativeKV.nativeKVWithAshmemFD(mmapId, ashmemFd, ashmemMetaFd, cryptKey);
        }
        return null;
    }

    public KvHandle(String _mmapId, int _ashmemFd, int _ashmemMetaFd, String _cryptKey) {
        this.ashmemFd = -1;
        this.ashmemMetaFd = -1;
        this.cryptKey = null;

        this.mmapId = _mmapId;
        this.ashmemFd = _ashmemFd;
        this.ashmemMetaFd = _ashmemMetaFd;
        this.cryptKey = _cryptKey;
    }

    @Override
    public int describeContents() {
        // Flags that the parcel holds file descriptors, which the platform must handle specially.
        return Parcelable.CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(this.mmapId);
            // fromFd duplicates the descriptor, so the handle's own descriptors stay open after
            // writing.
            ParcelFileDescriptor fd1 = ParcelFileDescriptor.fromFd(this.ashmemFd);
            ParcelFileDescriptor fd2 = ParcelFileDescriptor.fromFd(this.ashmemMetaFd);

            // With this flag, ParcelFileDescriptor closes the duplicate after writing it, so the
            // copies made above do not leak.
            int our_flags = flags | Parcelable.PARCELABLE_WRITE_RETURN_VALUE;

            fd1.writeToParcel(dest, our_flags);
            fd2.writeToParcel(dest, our_flags);

            if (this.cryptKey != null) {
                dest.writeString(this.cryptKey);
            } else {
                dest.writeString(null);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    public static final Parcelable.Creator<KvHandle> CREATOR = new Creator<KvHandle>() {
        @Override
        public KvHandle createFromParcel(Parcel source) {
            String id = source.readString();
            ParcelFileDescriptor pfdAshmem = ParcelFileDescriptor.CREATOR.createFromParcel(source);
            ParcelFileDescriptor pfdMeta = ParcelFileDescriptor.CREATOR.createFromParcel(source);
            String cryptKey = source.readString();

            if (pfdAshmem != null && pfdMeta != null) {
                // detachFd hands the raw descriptor to the handle, so the ParcelFileDescriptor
                // will not close it and the handle now owns it.
                return new KvHandle(id, pfdAshmem.detachFd(), pfdMeta.detachFd(), cryptKey);
            } else {
                return null;
            }
        }

        @Override
        public KvHandle[] newArray(int size) {
            return new KvHandle[size];
        }
    };
}
