/*
 * Shows strategy articles as rows with a title, text derived from HTML, a formatted time and a
 * logo, and reports row taps by position to an optional listener. setItems swaps the whole list
 * and refreshes every row. A null list shows no rows.
 */
package com.android.btgame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.btgame.model.StrategyInfo;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.ImageLoader;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

public class StrategyAdapter extends RecyclerView.Adapter<StrategyAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private TextView timeView;
        private TextView titleView;
        private ImageView logoView;
        private RelativeLayout rootLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_strategy_content);
            timeView = itemView.findViewById(R.id.tv_strategy_time);
            titleView = itemView.findViewById(R.id.iv_strategy_tilte);
            logoView = itemView.findViewById(R.id.iv_strategy_logo);
            rootLayout = itemView.findViewById(R.id.rl_item_root);
        }
    }

    public interface StrategyClickListener {
        void onItemClick(int position);
    }
    private StrategyClickListener clickListener;
    private boolean compact;

    private List<StrategyInfo> items;
    private Context context;

    public void setOnItemClickListener(StrategyClickListener listener) {
        this.clickListener = listener;
    }

    public StrategyAdapter(List<StrategyInfo> list, Context context, boolean compact) {
        items = list;
        this.context = context;
        this.compact = compact;
    }

    public void setItems(List<StrategyInfo> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setItems(null) clears the view.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id moves to another article whenever the list changes
        // order or length.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.item_strategy_listview, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Position comes from getItemCount, so the list is non-null here.
        final StrategyInfo info = items.get(position);
        // An item with no content clears the text, so a recycled row does not keep the previous
        // item's text.
        if(!TextUtils.isEmpty(info.getContent())){
            // Html.fromHtml turns the markup into styled text, which is then flattened to a
            // string, so the row gets the plain characters without any spans.
            viewHolder.contentView.setText(AppUtils.toStringOrEmpty(Html.fromHtml(info.getContent())));
        }else{
            viewHolder.contentView.setText("");
        }
        viewHolder.timeView.setText(AppUtils.formatTimestamp(info.getDateline()));
        ImageLoader.loadRectIcon(info.getLogo(), viewHolder.logoView);
        // The title is trimmed, and a null title shows as empty.
        viewHolder.titleView.setText(AppUtils.trimOrEmpty(info.getTitle()));
        // Taps report the position captured at bind time and are ignored while no listener is set.
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(clickListener != null) {
                clickListener.onItemClick(position);
            }
            }
        });

    }


}
