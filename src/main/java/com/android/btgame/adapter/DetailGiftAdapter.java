/*
 * Shows gift packs as RecyclerView rows and passes taps on a row's get button to a listener as the
 * row's current adapter position. setGifts swaps the whole list and redraws every row; the
 * listener can be set or replaced at any time, and taps before one is set do nothing.
 */
package com.android.btgame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.btgame.model.GiftInfo;
import com.android.btgame.util.AppUtils;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

/**
 * Gift packs of the detail screen: name, contents and a button that reports the row's index to
 * the listener. A null list shows nothing.
 */
public class DetailGiftAdapter extends RecyclerView.Adapter<DetailGiftAdapter.ViewHolder> {
    private List<GiftInfo> gifts;
    private Activity activity;
    private GiftActionListener listener;

    /**
     * Gets the index of the tapped row in the adapter's current list.
     */
    public interface GiftActionListener {
        void onItemAction(int position);
    }

    public DetailGiftAdapter(List<GiftInfo> list, Activity activity) {
        this.gifts = list;
        this.activity = activity;
    }

    public void setGiftActionListener(GiftActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list itself and redraws every row; null leaves zero rows.
     */
    public void setGifts(List<GiftInfo> list) {
        this.gifts = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_detail_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GiftInfo gift = gifts.get(position);
        holder.nameView.setText(AppUtils.trimOrEmpty(gift.getName()));
        holder.contentView.setText(AppUtils.trimOrEmpty(gift.getContent()));
        // A new click listener is set on each bind, replacing the one left from the row's previous
        // item.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time rather than captured at bind time, so
                    // a row reports its current index after items shift; it can be NO_POSITION
                    // (-1) while the row is being removed.
                    listener.onItemAction(holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView contentView;
        TextView actionView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_gift_name);
            contentView = itemView.findViewById(R.id.tv_gift_content);
            actionView = itemView.findViewById(R.id.tv_gift_get);
        }
    }
}
