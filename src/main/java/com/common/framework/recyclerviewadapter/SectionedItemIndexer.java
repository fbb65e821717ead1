/*
 * Extends SectionIndexer with a child's offset in its section and the total row count.
 */
package com.common.framework.recyclerviewadapter;

import android.widget.SectionIndexer;

public interface SectionedItemIndexer extends SectionIndexer {
    int getPositionInSection(int position);

    int getTotalItemCount();
}
