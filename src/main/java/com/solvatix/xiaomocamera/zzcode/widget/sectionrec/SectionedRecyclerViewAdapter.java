/*
 * Flattens a list of sections into one run of adapter positions. setupIndices walks every section
 * and stores, for each position, its section and its role (header, item index or footer) in two
 * parallel arrays. Every data-set-change callback rebuilds these arrays, and getItemCount builds
 * them the first time they are needed. View types, holder creation and binding all read the arrays
 * and hand off to the subclass's header, item or footer methods.
 */
package com.solvatix.xiaomocamera.zzcode.widget.sectionrec;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over sections: each section shows as its header, its items and, if it has one, its
 * footer. The positions are worked out again whenever the data set changes.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header and footer values are also stored as markers in positionWithinSection. Item
     * indices there are always 0 or more, so the negative markers cannot clash with them.
     */
    private static final int TYPE_SECTION_HEADER = -1;
    private static final int TYPE_SECTION_FOOTER = -2;
    private static final int TYPE_ITEM = -3;

    /** For each adapter position: its section, its index in the section (-1 header, -2 footer). */
    private int[] sectionForPosition;
    private int[] positionWithinSection;
    private int count;

    public SectionedRecyclerViewAdapter() {
        // Any insert, removal or move shifts the positions that follow it, so each callback
        // rebuilds the whole table instead of patching it.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setupIndices();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                setupIndices();
            }
        });
    }

    private void setupIndices() {
        int sections = getSectionCount();
        count = 0;
        for (int s = 0; s < sections; s++) {
            // Each section counts one header, its items, and one footer only when it has one.
            // Example: two sections holding 3 and 0 items, where only the first has a footer, give
            // (1+3+1) + (1+0+0) = 6.
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        int index = 0;
        for (int s = 0; s < sections; s++) {
            // Positions are filled in display order. For the example above, positionWithinSection
            // becomes -1,0,1,2,-2,-1 and sectionForPosition becomes 0,0,0,0,0,1.
            index = setSection(index, s, TYPE_SECTION_HEADER);
            for (int i = 0; i < getItemCountForSection(s); i++) {
                index = setSection(index, s, i);
            }
            if (hasFooterInSection(s)) {
                index = setSection(index, s, TYPE_SECTION_FOOTER);
            }
        }
    }

    /**
     * Writes one slot and returns the next free index, so setupIndices can chain the calls.
     */
    private int setSection(int index, int section, int position) {
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
        return index + 1;
    }

    @Override
    public int getItemCount() {
        // The arrays are null until the first change callback. Building them here lets the lookups
        // work before any notify call has been made.
        if (sectionForPosition == null) {
            setupIndices();
        }
        return count;
    }

    public boolean isSectionHeaderPosition(int position) {
        // The call is made only for its side effect of building the arrays when they are missing.
        // position must be below count, or the array access throws.
        getItemCount();
        return positionWithinSection[position] == TYPE_SECTION_HEADER;
    }

    public boolean isSectionFooterPosition(int position) {
        getItemCount();
        return positionWithinSection[position] == TYPE_SECTION_FOOTER;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? TYPE_SECTION_HEADER
                : isSectionFooterPosition(position) ? TYPE_SECTION_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        // Item holders receive TYPE_ITEM as their viewType.
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding relies on the arrays built by an earlier getItemCount or getItemViewType. The
        // casts to H, F and VH are unchecked, so each create method must return the type its bind
        // method expects.
        int section = sectionForPosition[position];
        int index = positionWithinSection[position];
        if (index == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (index == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
