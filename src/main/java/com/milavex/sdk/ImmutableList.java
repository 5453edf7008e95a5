/*
 * Read-only List over a private copy of the given list, so later changes to the source don't show
 * through; write methods fall to AbstractList's defaults, which throw
 * UnsupportedOperationException.
 */
package com.milavex.sdk;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * 不可变列表
 *
 * <p>通过复制构造实现数据封装，序列化时返回 unmodifiableList 防止篡改。
 *
 * @param <T> 列表元素类型
 */
final class ImmutableList<T> extends AbstractList<T> implements RandomAccess, Serializable {

    private final ArrayList<T> items;

    /**
     * 复制构造：从传入列表创建内部 ArrayList 副本
     */
    public ImmutableList(List<T> list) {
        this.items = new ArrayList<T>(list);
    }

    /**
     * 序列化替换：写入 unmodifiableList，反序列化后仍为不可变
     */
    private Object writeReplace() throws ObjectStreamException {
        // The serialized form is the unmodifiable wrapper, so deserializing yields that wrapper
        // rather than an ImmutableList.
        return Collections.unmodifiableList(this.items);
    }

    public T get(int index) {
        return this.items.get(index);
    }

    public int size() {
        return this.items.size();
    }

    public Object[] toArray() {
        return this.items.toArray();
    }
}
