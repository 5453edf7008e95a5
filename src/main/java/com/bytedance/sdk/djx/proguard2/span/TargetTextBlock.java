/*
 * Describes a selected block of text by its id and by start and end positions, each given as a
 * paragraph id plus a character offset within that paragraph.
 */
package com.bytedance.sdk.djx.proguard2.span;

/**
 * 选择的文本块
 */
public class TargetTextBlock {
    public int id;
    public int startParaId;
    public int startOffsetInPara;
    public int endParaId;
    public int endOffsetInPara;

    /**
     * Stores the five values as given, with no checks on order or range.
     */
    public TargetTextBlock(int id, int startParaId, int startOffsetInPara, int endParaId, int endOffsetInPara) {
        this.id = id;
        this.startParaId = startParaId;
        this.startOffsetInPara = startOffsetInPara;
        this.endParaId = endParaId;
        this.endOffsetInPara = endOffsetInPara;
    }

    /**
     * The id is left out of the string form; only the start and end positions appear.
     */
    @Override
    public String toString() {
        return "TargetTextBlock{" +
                "startParaId=" + startParaId +
                ", startOffsetInPara=" + startOffsetInPara +
                ", endParaId=" + endParaId +
                ", endOffsetInPara=" + endOffsetInPara +
                '}';
    }
}
