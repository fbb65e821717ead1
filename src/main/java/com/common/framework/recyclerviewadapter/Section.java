/*
 * Holds one group header value and its child list; the sectioned adapters count a null children
 * list as a section with no children.
 */
package com.common.framework.recyclerviewadapter;

import java.util.List;

public class Section<K, V> {
    public K header;
    public List<V> children;

    public Section(K header, List<V> children) {
        this.header = header;
        this.children = children;
    }

    public Section() {

    }

    public void setHeader(K header) {
        this.header = header;
    }

    public void setChildren(List<V> children) {
        this.children = children;
    }
}
