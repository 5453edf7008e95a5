// Stand-in for the chapter model of the ByteDance novel SDK (com.bytedance.sdk.nov.api.model.NovChapter), which no registry here serves.
package com.bytedance.sdk.nov.api.model;

import java.util.Objects;

/** One chapter of a book: its index, name and paragraph count. */
public class NovChapter {

    private final String index;
    private final String name;
    private final int pCounts;

    public NovChapter(String index, String name, int pCounts) {
        this.index = index;
        this.name = name;
        this.pCounts = pCounts;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getPCounts() {
        return pCounts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NovChapter)) return false;
        NovChapter that = (NovChapter) o;
        return pCounts == that.pCounts && Objects.equals(index, that.index) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, name, pCounts);
    }

    @Override
    public String toString() {
        return "NovChapter(index=" + index + ", name=" + name + ", pCounts=" + pCounts + ")";
    }
}
