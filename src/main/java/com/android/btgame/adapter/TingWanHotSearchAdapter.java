/*
 * Lays out up to eight hot search words as at most four two-column rows and passes the tapped word
 * to an optional listener. The first three rows get badge images and the rest get numbers.
 * onBindViewHolder reuses the row count from getItemCount as the offset of the right-hand column.
 * Holders are bound by ButterKnife.
 */
package com.android.btgame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.btgame.model.TingwanSearchRecomInfo;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

/**
 * Shows hot search words in two columns: each row holds item n on the left and item n+rows on
 * the right.
 */
public class TingWanHotSearchAdapter extends RecyclerView.Adapter<TingWanHotSearchAdapter.ViewHolder> {
  private Context context;
  private List<TingwanSearchRecomInfo.SearcBean> items;
  private HotSearchClickListener clickListener;
  boolean expanded = false;

  public interface HotSearchClickListener {

    void onKeywordClick(String keyword);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_hot_search_name)
    TextView tvHotSearchName;
    @BindView(R.id.rl_hot_search)
    RelativeLayout rlHotSearch;
    @BindView(R.id.tv_rank2)
    TextView tvRank2;
    @BindView(R.id.tv_hot_search_name_right)
    TextView tvHotSearchNameRight;
    @BindView(R.id.rl_hot_search_right)
    RelativeLayout rlHotSearchRight;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public TingWanHotSearchAdapter(Context context, List<TingwanSearchRecomInfo.SearcBean> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getItemCount() {
    // For up to eight items the row count is half the size rounded up, e.g. 7 gives 4 and 6 gives
    // 3, and an empty list gives 0; past eight it stays 4, so items beyond index 7 are never
    // shown.
    if (items.size() <= 8) {
      if (items.size() % 2 == 0) {
        return items.size() / 2;
      } else {
        return (items.size() / 2) + 1;
      }
    }
    return 4;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = View.inflate(context, R.layout.tingwan_search_hot_item_recycleview, null);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    final TingwanSearchRecomInfo.SearcBean searcBean = items.get(position);
    TingwanSearchRecomInfo.SearcBean searcBeanRight = null;
    // The right column goes on where the left one ends: row n pairs item n with item n + rows.
    if (items.size() > position + getItemCount()) {
      // Example with 7 items: 4 rows, so row 0 pairs items 0 and 4, and row 3 has no right word
      // because index 7 is past the end.
      searcBeanRight = items.get(position + getItemCount());
    }
    holder.tvHotSearchName.setText(searcBean.getWord());
    // Ranks 1 to 3 use badge images and clear the text; later rows hide the image with INVISIBLE,
    // which keeps its space, and show position + 1.
    if (position == 0) {
      holder.ivRank.setVisibility(View.VISIBLE);
      holder.ivRank.setImageResource(R.drawable.tingwan_search_hot_1);
      holder.tvRank.setText("");
    } else if (position == 1) {
      holder.ivRank.setVisibility(View.VISIBLE);
      holder.ivRank.setImageResource(R.drawable.tingwan_search_hot_2);
      holder.tvRank.setText("");
    } else if (position == 2) {
      holder.ivRank.setVisibility(View.VISIBLE);
      holder.ivRank.setImageResource(R.drawable.tingwan_search_hot_3);
      holder.tvRank.setText("");
    } else {
      holder.ivRank.setVisibility(View.INVISIBLE);
      holder.tvRank.setText(position + 1 + "");
    }
    // A missing right word hides the right cell and clears its rank text.
    if (searcBeanRight == null) {
      holder.rlHotSearchRight.setVisibility(View.INVISIBLE);
      holder.tvRank2.setText("");
    } else {
      // The right rank continues after the left column, e.g. with 4 rows, row 0 shows 5.
      holder.tvRank2.setText(position + getItemCount() + 1 + "");
      holder.tvHotSearchNameRight.setText(searcBeanRight.getWord());
      holder.rlHotSearchRight.setVisibility(View.VISIBLE);
      // Kept in a final local so the listener reports the word shown in this bind.
      final String keyword = searcBeanRight.getWord();
      holder.rlHotSearchRight.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (clickListener != null) {
            clickListener.onKeywordClick(keyword);
          }
        }
      });
    }
    holder.rlHotSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (clickListener != null) {
          clickListener.onKeywordClick(searcBean.getWord());
        }
      }
    });
  }

  public void setOnItemClickListener(HotSearchClickListener listener) {
    this.clickListener = listener;
  }
}
