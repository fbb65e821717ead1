/*
 * Adapter that flattens a list of sections into rows, each section giving one group row followed
 * by its children. All position math comes from walking the sections list in order.
 * getPositionForSection finds a group's row, getSectionForPosition searches those boundaries, and
 * getItemViewType and binding build on both. Subclasses supply the group and child holders, and
 * binding passes them section indexes and child offsets rather than raw positions.
 */
package com.common.framework.recyclerviewadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Wraps a generic section adapter and implements sectioned features. To create
 * a new sectioned adapter, extend this class and implement the methods in
 * {@link SectionedAdapter}.
 */
public abstract class SectionedAdapter<K, V, GroupHolder extends RecyclerView.ViewHolder, ChildHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionedItemIndexer {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    protected List<Section<K, V>> sections;
    protected Context context;
    protected final LayoutInflater inflater;

    @Override
    public Object[] getSections() {
        return toSectionArray();
    }

    public SectionedAdapter(Context context, List<Section<K, V>> sections) {
        this.context = context;
        this.sections = sections;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_CHILD:
                vh = createChildHolder(parent);
                break;

            case TYPE_GROUP:
                vh = createGroupHolder(parent);

                break;

            default:

                break;
        }

        return vh;

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_CHILD:
                bindChildHolder((ChildHolder) holder, getSectionForPosition(position),
                        getPositionInSection(position));
                break;

            case TYPE_GROUP:

                bindGroupHolder((GroupHolder) holder, getSectionForPosition(position));

                break;

            default:
                break;
        }
    }

    @Override
    public final int getItemCount() {
        return getTotalItemCount();
    }

    @Override
    public final int getItemViewType(int position) {
        return getPositionForSection(getSectionForPosition(position)) == position ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public int getTotalItemCount() {
        // With children counts 2, 0 and 3 the last group sits at row 4, so the total is 4 + 3 + 1
        // = 8; an empty list gives 0.
        Section[] sections = toSectionArray();
        if (sections.length > 0) {
            int lastIndex = sections.length - 1;
            if (sections[lastIndex].children == null) {
                return getPositionForSection(lastIndex) + 1;
            }
            int countPos = getPositionForSection(lastIndex) + sections[lastIndex].children.size();
            return ++countPos;
        }
        return 0;
    }

    @Override
    public int getPositionInSection(int position) {
        // Subtracting the group row gives a zero-based child index: in that example row 6 is in
        // section 2, whose group is row 4, giving 1.
        return position - getPositionForSection(getSectionForPosition(position)) - 1;
    }

    public Section[] toSectionArray() {
        // Builds a new array from the list on every call, and the position methods call it
        // repeatedly, so their cost rises with the section count.
        return sections.toArray(new Section[sections.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        int count = 0;
        // Each earlier section adds its group row plus its children: for section 2 with counts 2
        // and 0 before it, count is 3 + 1 = 4.
        for (int i = 0; i < section; i++) {
            count++;
            if (toSectionArray()[i].children != null) {
                count += toSectionArray()[i].children.size();
            }
        }
        return count;
    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < toSectionArray().length; i++) {
            // Checking against the next section's start means an out-of-range position falls
            // through to section 0.
            if (position >= getPositionForSection(i) && position < getPositionForSection(i + 1)) {
                return i;
            }
        }
        return 0;
    }

    protected abstract GroupHolder createGroupHolder(ViewGroup parent);
    protected abstract void  bindChildHolder(ChildHolder holder, int section, int position);
    protected abstract ChildHolder  createChildHolder(ViewGroup parent);
    protected abstract void  bindGroupHolder(GroupHolder holder, int section);
}
