/*
 * Tracks whether a pooled object has been released; create returns an implementation whose
 * checkNotReleased throws IllegalStateException while the flag is set.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.pool;

import androidx.annotation.NonNull;

public abstract class ReleaseGuard {
    public ReleaseGuard() {
    }

    @NonNull
    public static ReleaseGuard create() {
        return new ReleaseGuardImpl();
    }

    public abstract void setReleased(boolean released);

    public abstract void checkNotReleased();

    public static class ReleaseGuardImpl extends ReleaseGuard {
        /**
         * Declared volatile so a flag set by release on one thread is seen by checkNotReleased on
         * another.
         */
        public volatile boolean released = false;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }

    }
}
