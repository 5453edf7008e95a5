/*
 * Holds one laid-out page: its line elements, chapter id, index, name and a free-form tag map for
 * extra per-page data such as the original-page marker. getLineList never returns null, and
 * getLastLine returns null when the list is missing or empty. Flag checks treat the first slot of
 * a three-slot array as a catch-all that makes every flag report true.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PageData implements Serializable {

    /**
     * Shared page with index 0 and an immutable empty line list; any field changed on it is seen
     * by every holder.
     */
    public final static PageData EMPTY = new PageData(0, Collections.emptyList());

    /**
     * Created with capacity 0, so storage grows only when the first tag is put.
     */
    private final HashMap<String, Object> tagMap = new HashMap<>(0);
    private String chapterId;
    private int index;
    private String name;
    private List<LayoutElement> lineList;
    private int count;

    private int lineCount;
    private float measuredHeight;
    private int originalPageCount = -1;
    private int originalIndex = -1;
    /**
     * Three slots, all false until written.
     */
    private boolean[] flags = new boolean[3];

    public PageData(int index, List<LayoutElement> lineList) {
        this.index = index;
        this.lineList = lineList;
    }

    public PageData(String chapterId, int index, String name, List<LayoutElement> lineList) {
        this.chapterId = chapterId;
        this.index = index;
        this.name = name;
        this.lineList = lineList;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    @NonNull
    public List<LayoutElement> getLineList() {
        // A null list is reported as an immutable empty list, so callers need no null check.
        return lineList == null ? Collections.emptyList() : lineList;
    }

    public int getCount() {
        return count;
    }

    public void putTag(@NonNull String key, Object value) {
        tagMap.put(key, value);
    }

    public Object getTag(String key) {
        return tagMap.get(key);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isValid() {
       return true;
    }

    public boolean hasFlag(int index) {
        boolean[] flags = this.flags;
        // The index must be 1 to 3, since slot index - 1 is read, and a set slot 0 makes every
        // index true. Example: with only slot 1 set, hasFlag(2) is true and hasFlag(3) is false.
        return flags[0] || flags[index - 1];
    }

    @Nullable
    public LayoutElement getLastLine() {
        if (lineList == null || lineList.isEmpty()) {
            return null;
        }
        // A LinkedList gives its tail directly rather than walking to get(size - 1).
        if (lineList instanceof LinkedList) {
            return ((LinkedList<LayoutElement>) lineList).getLast();
        }
        return lineList.get(lineList.size() - 1);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOriginalPageCount(int originalPageCount) {
        this.originalPageCount = originalPageCount;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public String toString() {
        return "PageData{" +
                "this=" + super.toString() +
                ", chapterId='" + chapterId + '\'' +
                ", index=" + index +
                ", name='" + name + '\'' +
                ", lineList=" + lineList +
                ", count=" + count +
                ", tagMap=" + tagMap +
                ", lineCount=" + lineCount +
                ", measuredHeight=" + measuredHeight +
                ", originalPageCount=" + originalPageCount +
                ", originalIndex=" + originalIndex +
                '}';
    }

    public boolean isOriginalPage() {
        // Reads the is_original_page tag: an absent tag means false, and a value that is not a
        // Boolean fails the cast.
        return getTag("is_original_page") != null  ? (boolean) getTag("is_original_page") : false;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }
}
