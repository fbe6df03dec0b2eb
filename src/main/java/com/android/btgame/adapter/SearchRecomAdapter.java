/*
 * Shows a list of keyword strings, one text row each, and reports taps by position to an optional
 * listener. Holders get their views through ButterKnife binding in their constructor.
 */
package com.android.btgame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

public class SearchRecomAdapter extends RecyclerView.Adapter<SearchRecomAdapter.ViewHolder> {
    private Context context;
    /**
     * Public, and read by getItemCount without a null check, so it must be non-null whenever the
     * adapter is laid out.
     */
    public List<String> keywords = null;
    private SearchRecomClickListener clickListener;

    public interface SearchRecomClickListener {
        void onItemClick(int position);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_record_name)
        TextView tvRecordName;
        @BindView(R.id.ll_record)
        LinearLayout llRecord;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; a missing or mistyped view fails here
            // rather than at bind time.
            ButterKnife.bind(this, itemView);
        }
    }


    public SearchRecomAdapter(List<String> list, Context context) {
        keywords = list;
        this.context = context;
    }

    /**
     * 设置Item的点击监听
     */
    public void setOnItemClickListener(SearchRecomClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tingwan_search_recom_item_recycleview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String keyword = keywords.get(position);
        holder.tvRecordName.setText(keyword);
        // Taps pass the position captured at bind time, not the keyword, and do nothing while no
        // listener is set.
        holder.llRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }


}
