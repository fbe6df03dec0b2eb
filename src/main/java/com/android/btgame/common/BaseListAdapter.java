package com.android.btgame.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the ListView and GridView adapters: each row is inflated from layoutId once, its views
 * are kept in an AdapterHolder, and bindItem fills it with the row's item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    protected int layoutId;

    public BaseListAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void bindItem(AdapterHolder holder, T item);

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Throws on a null list; getView only asks for positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView's holder when the ListView passes one; otherwise it inflates
        // layoutId.
        AdapterHolder holder = AdapterHolder.get(context, convertView, parent, layoutId, position);
        // bindItem must set every view, since a reused row still shows the previous item.
        bindItem(holder, getItem(position));
        return holder.getItemView();
    }
}
