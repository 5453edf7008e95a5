/*
 * List of HTML elements that can copy each of its elements and renders itself as markup, one
 * element's outer HTML per line.
 */
package com.bytedance.sdk.djx.proguard2.query;

import com.bytedance.sdk.djx.proguard2.dom.HtmlElement;

import java.util.ArrayList;

public class HtmlElements
        extends ArrayList<HtmlElement> {

    public HtmlElements() {

    }

    public HtmlElements(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Each element is copied with its own copy method, so the new list does not hold the original
     * element objects.
     */
    public HtmlElements copy() {
        HtmlElements clone = new HtmlElements(size());
        for (HtmlElement e : this)
            clone.add(e.copy());
        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * 将结果格式化为字符串，每个结果一行
     *
     * @return 格式化的字符串
     */
    public String formatLines() {
        StringBuilder sb = new StringBuilder();
        for (HtmlElement element : this) {
            // The newline goes before every element except the first, so there is no trailing
            // newline, and an empty list gives an empty string.
            if (sb.length() != 0) {
                sb.append("\n");
            }
            sb.append(element.outerHtml());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return formatLines();
    }
}
