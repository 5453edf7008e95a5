/*
 * Abstract base for indexed text items, exposing a public index and a text of type T, where T is a
 * CharSequence.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

public abstract class TextContent<T extends CharSequence> {
    public int index;
    public T text;
}
