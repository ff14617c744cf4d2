/*
 * Binds a list of items to rows of one layout. getView gets a CommonViewHolder from
 * CommonViewHolder.obtain, passing any recycled convertView, and hands it with the item to the
 * subclass's bindItem.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list or grid adapter over a list of items, one item layout each; subclasses fill an item's
 * views in bindItem.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    private final int layout;

    public BaseListAdapter(Context context, List<T> items, int layout) {
        this.context = context;
        // The caller's list is stored as given, so later changes to it show once the adapter is
        // told to refresh.
        this.items = items;
        this.layout = layout;
    }

    public abstract void bindItem(CommonViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.obtain(context, convertView, parent, layout, position);
        bindItem(holder, getItem(position), position);
        return holder.getView();
    }
}
