/*
 * Mutable holder for one marked range: the chapter, the chosen text and lines, start and end
 * MarkingPointer handles, the visible lines, a press position, and two vertical bounds. All fields
 * are public and are read and written directly.
 */
package com.bytedance.sdk.djx.proguard2.marking;

import com.bytedance.sdk.djx.proguard2.layout2.TextElement;

import java.util.ArrayList;
import java.util.List;

public class MarkingInfo {

    public String chapterId;
    public String selectedText;
    public List<TextElement> selectedLines = new ArrayList<>();
    public MarkingPointer startPointer;
    public MarkingPointer endPointer;
    public List<TextElement> visibleLines = new ArrayList<>();
    public CharPosition pressInfo;
    public float startY;
    public float endY;

    /**
     * Both lists are cleared in place, so anyone holding them sees them empty. chapterId and
     * selectedText become empty strings, not null, and startY and endY keep their old values.
     */
    public void reset() {
        startPointer = null;
        endPointer = null;
        pressInfo = null;
        selectedLines.clear();
        visibleLines.clear();
        chapterId = "";
        selectedText = "";
    }

    @Override
    public String toString() {
        return "MarkingInfo{" +
                "chapterId='" + chapterId + '\'' +
                ", selectedText='" + selectedText + '\'' +
                ", selectedLines=" + selectedLines +
                ", startPointer=" + startPointer +
                ", endPointer=" + endPointer +
                ", visibleLines=" + visibleLines +
                ", pressInfo=" + pressInfo +
                ", startY=" + startY +
                ", endY=" + endY +
                '}';
    }
}
