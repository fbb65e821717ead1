/*
 * Base adapter for a flat list with a single row type: every position maps directly to the same
 * index in items, and subclasses supply only the holder creation and binding hooks.
 */
package com.common.framework.recyclerviewadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class SimpleListAdapter<T, ItemHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  protected List<T> items;
  protected Context context;
  protected final LayoutInflater inflater;

  public SimpleListAdapter(Context context, List<T> items) {
    this.context = context;
    this.items = items;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // viewType is ignored, since every row uses the same holder kind.
    return createItemHolder(parent);

  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItemHolder((ItemHolder) holder, position);
  }

  @Override
  public int getItemCount() {
    // items must be non-null; an empty list shows no rows.
    return items.size();
  }

  protected abstract ItemHolder createItemHolder(ViewGroup parent);
  protected abstract void bindItemHolder(ItemHolder holder, int position);

}
