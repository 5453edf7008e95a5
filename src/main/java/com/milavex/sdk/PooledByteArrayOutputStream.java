/*
 * A ByteArrayOutputStream whose backing arrays are taken from a BytePool and handed back to it.
 * Each write first makes room by acquiring a pooled array twice the needed size, copying the bytes
 * written so far, and releasing the old array. close returns the current array to the pool.
 */
package com.milavex.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private final BytePool pool;

    public PooledByteArrayOutputStream(BytePool pool, int initialSize) {
        this.pool = pool;
        // Every stream starts with at least 256 bytes, even when a smaller initial size is
        // requested.
        buf = pool.acquire(Math.max(initialSize, 256));
    }

    private void ensureCapacity(int extra) {
        int required = count + extra;
        if (required <= buf.length) {
            return;
        }
        // Example: with count 250 and a 256-byte buffer, writing 10 bytes needs 260, so a 520-byte
        // array is requested.
        byte[] newBuf = pool.acquire(required * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.release(buf);
        buf = newBuf;
    }

    @Override
    public void close() throws IOException {
        // The buffer belongs to the pool after this, so the stream holds no array once closed.
        pool.release(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.release(buf);
    }

    @Override
    public synchronized void write(int b) {
        // Growing here first leaves the superclass write with enough room, so it keeps using the
        // pooled array.
        ensureCapacity(1);
        super.write(b);
    }

    @Override
    public synchronized void write(byte[] bytes, int off, int len) {
        ensureCapacity(len);
        super.write(bytes, off, len);
    }
}
