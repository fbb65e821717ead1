/*
 * Sectioned adapter like SectionedAdapter, but with one extra header row at position 0 above all
 * sections. The section math counts rows without the header, so every adapter position past 0 is
 * shifted down by one before it is used. getItemViewType, binding and getItemCount all apply that
 * offset. Subclasses supply create and bind hooks for the header, group and child rows, and the
 * header value comes from setHeader.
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
 * {@link SectionedHeaderAdapter}.
 */
public abstract class SectionedHeaderAdapter<HeadT , K, V, HeadHolder extends RecyclerView.ViewHolder, GroupHolder extends RecyclerView.ViewHolder, ChildHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionedItemIndexer {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;
    private static final int TYPE_HEAD = 2;

    protected List<Section<K, V>> sections;
    protected Context context;
    protected HeadT header ;
    protected final LayoutInflater inflater;

    @Override
    public Object[] getSections() {
        return toSectionArray();
    }

    public SectionedHeaderAdapter(Context context, List<Section<K, V>> sections) {
        this.context = context;
        this.sections = sections;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setHeader(HeadT header) {
        this.header = header;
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

            case TYPE_HEAD:
                vh = createHeadHolder(parent);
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
                // Bound with position - 1: with children counts 2, 0 and 3, adapter row 6 is
                // section row 5, in section 2 at child index 5 - 4 - 1 = 0.
                bindChildHolder((ChildHolder) holder, getSectionForPosition(position-1),
                        getPositionInSection(position-1));
                break;

            case TYPE_GROUP:
                bindGroupHolder((GroupHolder) holder, getSectionForPosition(position-1));
                break;

            case TYPE_HEAD:
                // After binding the header, control falls into default, which only breaks.
                bindHeadHolder((HeadHolder) holder);
            default:

                break;
        }
    }

    @Override
    public final int getItemCount() {
        // getTotalItemCount excludes the header, so the count is one more; with no sections it is
        // 1, the header alone.
        return getTotalItemCount() + 1; // 1 位header head 仅占用1 个
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType;
        switch (position){
            case 0 :
                viewType = TYPE_HEAD;
                break;
            default:
                // A row is a group when its shifted position equals its section's start: adapter
                // row 5 maps to section row 4, the start of section 2, so it is a group.
                viewType = getPositionForSection(getSectionForPosition(position - 1)) == (position - 1) ? TYPE_GROUP : TYPE_CHILD;

                break;
        }

        return viewType;
    }

    @Override
    public int getTotalItemCount() {
        Section[] sections = toSectionArray();
        if (sections.length > 0) {
            int lastIndex = sections.length - 1;
            if (sections[lastIndex].children == null) {
                return getPositionForSection(lastIndex) + 1;
            }
            // The last group's start plus its children gives the last row index; the increment
            // turns it into a count.
            int countPos = getPositionForSection(lastIndex) + sections[lastIndex].children.size();
            return ++countPos;
        }
        return 0;
    }

    @Override
    public int getPositionInSection(int position) {
        // Takes a row without the header offset; callers holding an adapter position subtract 1
        // first, as onBindViewHolder does.
        return position - getPositionForSection(getSectionForPosition(position)) - 1 ;
    }

    public Section[] toSectionArray() {
        return sections.toArray(new Section[sections.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        int count = 0;
        // Sums a group row plus its children for each earlier section, treating null children as
        // none; section 0 always starts at 0.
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
            // Positions at or past the total fall through to return section 0.
            if (position >= getPositionForSection(i) && position < getPositionForSection(i + 1)) {
                return i;
            }
        }
        return 0;
    }

    protected abstract HeadHolder createHeadHolder(ViewGroup parent);
    protected abstract void  bindHeadHolder(HeadHolder holder);
    protected abstract GroupHolder createGroupHolder(ViewGroup parent);
    protected abstract void  bindChildHolder(ChildHolder holder, int section, int position);
    protected abstract ChildHolder  createChildHolder(ViewGroup parent);
    protected abstract void  bindGroupHolder(GroupHolder holder, int section);
}
