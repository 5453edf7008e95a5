/*
 * Presents a list that reads straight from the given source until the first add, remove or set.
 * That first write copies the source into a private ArrayList, so the source itself is never
 * modified. Serialization writes a plain ArrayList of the current contents in place of this
 * wrapper.
 */
package com.milavex.sdk;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

/**
 * Wraps a list in copy-on-write semantics.
 */
final class CopyOnWriteList<T> extends AbstractList<T> implements RandomAccess, Serializable {

    private final List<T> source;
    /**
     * Points at source until the first write and at the private copy afterwards. The identity
     * check current == source decides whether a copy is still needed.
     */
    List<T> current;

    /**
     * Constructs a new {@code CopyOnWriteList} instance around the specified backing list.
     *
     * @param source the backing list for this copy-on-write list
     */
    public CopyOnWriteList(List<T> source) {
        this.source = source;
        this.current = source;
    }

    private Object writeReplace() throws ObjectStreamException {
        return new ArrayList<T>(current);
    }

    public void add(int index, T element) {
        if (current == source) {
            current = new ArrayList<T>(source);
        }
        current.add(index, element);
    }

    public T get(int index) {
        return current.get(index);
    }

    public T remove(int index) {
        if (current == source) {
            current = new ArrayList<T>(source);
        }
        return current.remove(index);
    }

    public T set(int index, T element) {
        if (current == source) {
            current = new ArrayList<T>(source);
        }
        return current.set(index, element);
    }

    public int size() {
        return current.size();
    }
}
