/*
 * Predicate over HTML elements used during tree collection, with a tag-name filter as the one
 * built-in case.
 */
package com.bytedance.sdk.djx.proguard2.query;

import com.bytedance.sdk.djx.proguard2.dom.HtmlElement;

public abstract class NodeFilter {

    /**
     * 判断节点是否匹配
     *
     * @param root    顶级节点的引用
     * @param element element是当前节点
     * @return 如果节点匹配，返回true，否则返回false
     */
    public abstract boolean matches(HtmlElement root, HtmlElement element);

    public static final class NameFilter extends NodeFilter {
        private String name;

        public NameFilter(String name) {
            this.name = name;
        }

        @Override
        public boolean matches(HtmlElement root, HtmlElement element) {
            // The comparison ignores case, so a filter for DIV matches div.
            return element.tagName().equalsIgnoreCase(name);
        }

        @Override
        public String toString() {
            // Renders as the bare name, and a null name formats as the text null.
            return String.format("%s", name);
        }

    }
}
