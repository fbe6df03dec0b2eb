/*
 * Shows "find" entries as RecyclerView rows of picture, title and text. setItems swaps the whole
 * list and redraws; each bind first resets the picture to the default image and then asks
 * ImageLoader to load the entry's logo into it.
 */
package com.android.btgame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.btgame.model.FindInfo;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.ImageLoader;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

/**
 * "Find" entries of the detail screen: picture, title and text. A null list shows nothing.
 */
public class FindAdapter extends RecyclerView.Adapter<FindAdapter.ViewHolder> {
    private List<FindInfo> items;
    private Activity activity;

    public FindAdapter(List<FindInfo> list, Activity activity, boolean compact) {
        this.items = list;
        this.activity = activity;
    }

    /**
     * Keeps the given list itself and redraws every row; passing null shows zero rows.
     */
    public void setItems(List<FindInfo> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_detail_find, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FindInfo info = items.get(position);
        // A reused row still holds the previous entry's picture, so the default image is set
        // first; without it the old logo would stay visible until the new one loads.
        holder.logoView.setImageResource(R.drawable.icon_default_rect);
        ImageLoader.loadRectIcon(info.getLogo(), holder.logoView);
        holder.titleView.setText(AppUtils.trimOrEmpty(info.getTitle()));
        holder.contentView.setText(AppUtils.trimOrEmpty(info.getContent()));
    }

    /**
     * Holds one row's three views so binding does not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView titleView;
        TextView contentView;

        ViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_find_logo);
            titleView = itemView.findViewById(R.id.tv_find_title);
            contentView = itemView.findViewById(R.id.tv_find_content);
        }
    }
}
