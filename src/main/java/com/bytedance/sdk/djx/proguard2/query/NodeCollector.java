/*
 * Gathers the elements in a tree that a NodeFilter accepts. collect walks the tree from root with
 * NodeTraversor and hands it a CollectingVisitor. The visitor tests each HtmlElement node against
 * the filter, passing the root along, and appends matches to one shared result list in visit
 * order.
 */
package com.bytedance.sdk.djx.proguard2.query;

import com.bytedance.sdk.djx.proguard2.dom.HtmlElement;
import com.bytedance.sdk.djx.proguard2.dom.Node;

public class NodeCollector {

    public static HtmlElements collect(NodeFilter nodeFilter, HtmlElement root) {
        HtmlElements result = new HtmlElements();
        NodeTraversor.traverse(new CollectingVisitor(root, result, nodeFilter), root);
        return result;
    }

    public static class CollectingVisitor
            implements NodeVisitor {
        private final HtmlElement root;
        private final HtmlElements result;
        private final NodeFilter filter;

        public CollectingVisitor(HtmlElement root, HtmlElements result, NodeFilter filter) {
            this.root = root;
            this.result = result;
            this.filter = filter;
        }

        @Override
        public void visit(Node node, int depth) {
            // Non-element nodes are skipped. The filter sees the original root alongside each
            // element, so it can judge an element relative to it.
            if (node instanceof HtmlElement) {
                HtmlElement element = (HtmlElement) node;
                if (filter.matches(root, element)) {
                    result.add(element);
                }
            }
        }

        @Override
        public void leave(Node node, int depth) {
        }
    }
}
