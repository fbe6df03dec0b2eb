package com.android.btgame.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views of one ListView row, kept on the row view so a reused row skips inflating and lookups.
 */
public class AdapterHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;

    private AdapterHolder(Context context, ViewGroup parent, int layoutId) {
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag lets get find this holder when the row view is reused.
        itemView.setTag(this);
    }

    /** The holder of convertView, or a newly inflated row when there is none to reuse. */
    public static AdapterHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new AdapterHolder(context, parent, layoutId);
        }
        // convertView must be a row made here with the same layout, or its tag is not a holder.
        return (AdapterHolder) convertView.getTag();
    }

    public View findView(int viewId) {
        View view = views.get(viewId);
        // Each id is looked up in the row once, then served from the cache.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View getItemView() {
        return itemView;
    }
}
