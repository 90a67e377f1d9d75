/*
 * Lets a GridLayoutManager give each section header and footer a row of its own by assigning them
 * every span, while each item takes one cell.
 */
package com.solvatix.xiaomocamera.zzcode.widget.sectionrec;

import android.support.v7.widget.GridLayoutManager;

/**
 * Section headers and footers take a whole row of the grid, items one cell.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final SectionedRecyclerViewAdapter<?, ?, ?> adapter;
    private final GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            // With a span count of 4, a header gets 4 spans and so fills its whole row.
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
