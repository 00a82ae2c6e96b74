// Stand-in for com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter: only what the app
// uses.
package com.intrusoft.sectionedrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows each section's header row followed by its children. Rows are worked out from the section
 * list and each section's getChildItems() every time, so both are used by reference: a child
 * added by insertNewChild goes into that section's own list.
 */
public abstract class SectionRecyclerViewAdapter<S extends Section<C>, C, SVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_SECTION = 0;
    private static final int VIEW_TYPE_CHILD = 1;

    private List<S> sectionItemList;

    public SectionRecyclerViewAdapter(Context context, List<S> sectionItemList) {
        this.sectionItemList = sectionItemList;
    }

    public abstract SVH onCreateSectionViewHolder(ViewGroup sectionViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindSectionViewHolder(SVH sectionViewHolder, int sectionPosition, S section);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int sectionPosition, int childPosition, C child);

    /** Shows the given sections in place of the current ones. */
    public void notifyDataChanged(List<S> sectionItemList) {
        this.sectionItemList = sectionItemList;
        notifyDataSetChanged();
    }

    /** Adds the child at the end of the given section and shows it. */
    public void insertNewChild(C child, int sectionPosition) {
        sectionItemList.get(sectionPosition).getChildItems().add(child);
        int position = 0;
        for (int i = 0; i <= sectionPosition; i++) {
            position += 1 + sectionItemList.get(i).getChildItems().size();
        }
        notifyItemInserted(position - 1);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (S section : sectionItemList) {
            count += 1 + section.getChildItems().size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return childIndex(position)[1] < 0 ? VIEW_TYPE_SECTION : VIEW_TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SECTION) {
            return onCreateSectionViewHolder(parent, viewType);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] index = childIndex(position);
        S section = sectionItemList.get(index[0]);
        if (index[1] < 0) {
            onBindSectionViewHolder((SVH) holder, index[0], section);
        } else {
            onBindChildViewHolder((CVH) holder, index[0], index[1], section.getChildItems().get(index[1]));
        }
    }

    // {section position, child position}; the child position is -1 for a header row.
    private int[] childIndex(int position) {
        for (int i = 0; i < sectionItemList.size(); i++) {
            int size = sectionItemList.get(i).getChildItems().size();
            if (position <= size) {
                return new int[]{i, position - 1};
            }
            position -= 1 + size;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }
}
