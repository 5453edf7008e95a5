package com.eltaria.net.glide;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the nine-patch chunk of a decoded bitmap (the platform's serialized Res_png_9patch) to
 * get its stretch divisions and content paddings.
 */
public class NinePatchChunk {
    public final Rect mPaddings = new Rect();
    public int[] mDivX;
    public int[] mDivY;
    public int[] mColor;

    public static NinePatchChunk deserialize(byte[] data) {
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        // Flag byte: whether the chunk was deserialized in place; the layout is the same.
        buf.get();
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.mDivX = new int[buf.get()];
        chunk.mDivY = new int[buf.get()];
        chunk.mColor = new int[buf.get()];
        // Offsets of the x and y division arrays, not needed when reading in order.
        buf.getInt();
        buf.getInt();
        chunk.mPaddings.left = buf.getInt();
        chunk.mPaddings.right = buf.getInt();
        chunk.mPaddings.top = buf.getInt();
        chunk.mPaddings.bottom = buf.getInt();
        // Offset of the colour array.
        buf.getInt();
        for (int i = 0; i < chunk.mDivX.length; i++) {
            chunk.mDivX[i] = buf.getInt();
        }
        for (int i = 0; i < chunk.mDivY.length; i++) {
            chunk.mDivY[i] = buf.getInt();
        }
        for (int i = 0; i < chunk.mColor.length; i++) {
            chunk.mColor[i] = buf.getInt();
        }
        return chunk;
    }
}
