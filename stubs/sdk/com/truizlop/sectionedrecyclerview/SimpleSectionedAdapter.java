/*
 * Stand-in for truizlop's SectionedRecyclerView library (com.truizlop.sectionedrecyclerview,
 * published only on Bintray, not served by any registry): a RecyclerView adapter that lays out
 * sections, each a header row (a TextView with the section title) followed by the section's items.
 *
 * Adapter positions run header of section 0, its items, header of section 1, its items, ...
 * Subclasses give the sections and items; the header layout is getLayoutResource() with its
 * title TextView at getTitleTextID(). As with any RecyclerView adapter, changes of the data must
 * be followed by a notify call; the position map is rebuilt on the next use after one.
 */
package com.truizlop.sectionedrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View type of section headers. */
    private static final int TYPE_SECTION_HEADER = 1;
    /** View type of items (passed to onCreateItemViewHolder). */
    private static final int TYPE_ITEM = 2;

    /** Per adapter position: its section. */
    private int[] sectionOfPosition;
    /** Per adapter position: index of the item in its section, or -1 for the header. */
    private int[] indexInSection;

    public SimpleSectionedAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                forgetPositions();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                forgetPositions();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                forgetPositions();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                forgetPositions();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                forgetPositions();
            }
        });
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    protected abstract String getSectionHeaderTitle(int section);

    /** Layout of a section header. */
    protected int getLayoutResource() {
        return android.R.layout.simple_list_item_1;
    }

    /** Id of the title TextView in the header layout. */
    protected int getTitleTextID() {
        return android.R.id.text1;
    }

    @Override
    public int getItemCount() {
        return positions().length;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? TYPE_SECTION_HEADER : TYPE_ITEM;
    }

    /** Whether the adapter position is a section header. */
    private boolean isSectionHeaderPosition(int position) {
        positions();
        return indexInSection[position] < 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(getLayoutResource(), parent, false);
            return new HeaderViewHolder(view, (TextView) view.findViewById(getTitleTextID()));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        positions();
        int section = sectionOfPosition[position];
        int index = indexInSection[position];
        if (index < 0) {
            TextView title = ((HeaderViewHolder) holder).title;
            if (title != null) {
                title.setText(getSectionHeaderTitle(section));
            }
        } else {
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    private void forgetPositions() {
        sectionOfPosition = null;
        indexInSection = null;
    }

    /** Builds the position map when it is not there; returns the per-position section array. */
    private int[] positions() {
        if (sectionOfPosition == null) {
            int sections = getSectionCount();
            int[] counts = new int[sections];
            int total = sections;
            for (int s = 0; s < sections; s++) {
                counts[s] = getItemCountForSection(s);
                total += counts[s];
            }
            int[] sectionOf = new int[total];
            int[] index = new int[total];
            int p = 0;
            for (int s = 0; s < sections; s++) {
                sectionOf[p] = s;
                index[p] = -1;
                p++;
                for (int i = 0; i < counts[s]; i++) {
                    sectionOf[p] = s;
                    index[p] = i;
                    p++;
                }
            }
            indexInSection = index;
            sectionOfPosition = sectionOf;
        }
        return sectionOfPosition;
    }

    /** Holder of a section header row. */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        final TextView title;

        HeaderViewHolder(View itemView, TextView title) {
            super(itemView);
            this.title = title;
        }
    }
}
