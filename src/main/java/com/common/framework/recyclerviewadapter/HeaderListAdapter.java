/*
 * Base adapter for a list that shows one header row above its items. Position 0 always maps to the
 * header view type and every later position to the item type. getItemViewType drives both holder
 * creation and binding, so subclasses only supply the four create and bind hooks. The header value
 * set through setHeader is stored for the subclass to read when binding.
 */
package com.common.framework.recyclerviewadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带头部的的LsitAdapter
 */
public abstract class HeaderListAdapter<headT ,T,HeadHolder extends RecyclerView.ViewHolder,ItemHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LayoutKind {

    protected headT header ;
    protected List<T> items ;
    protected Context context ;
    protected final LayoutInflater inflater;

    public HeaderListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setHeader(headT header) {
        this.header = header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than ZERO or ONE leaves the holder null.
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case ONE:
                vh = createItemHolder(parent);
                break;

            case ZERO:
                vh = createHeadHolder(parent);
                break;

            default:

                break;
        }

        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ONE:
                // The adapter position is passed unchanged, so the subclass subtracts 1 to index
                // items: with three items the count is 4 and position 2 is items.get(1).
                bindItemHolder((ItemHolder) holder, position);
                break;

            case ZERO:
                    bindHeadHolder((HeadHolder) holder);

                break;

            default:

                break;
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row even when items is empty; items must not be null.
        return items.size() + 1; // 1 位header head 仅占用1 个
    }

    @Override
    public int getItemViewType(int position) {
        int viewType ;
        switch (position){
            case 0 :
                viewType =ZERO ;
                break;
            default:
                viewType = ONE ;
                break;
        }
        return viewType ;
    }

    protected abstract HeadHolder createHeadHolder(ViewGroup parent);

    protected abstract void  bindHeadHolder(HeadHolder holder);

    protected abstract ItemHolder createItemHolder(ViewGroup parent);

    protected abstract void  bindItemHolder(ItemHolder holder,int position);
}
