/*
 * Shows recommended search entries, each a logo and a word, in a RecyclerView. onCreateViewHolder
 * and onBindViewHolder hand off to createItemViewHolder and bindItemViewHolder, and each bound row
 * gets a RecItemClickListener holding its bean. A tap passes 601 and the entry's app ID to
 * StatsReporter.report, then opens SoftDetailActivity with the app ID and word as extras.
 */
package com.android.btgame.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.model.TingwanSearchRecomInfo;
import com.android.btgame.util.ImageLoader;
import com.android.btgame.util.StatsReporter;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

public class TingWanSearchRecAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept as passed; getItemCount reads its size on every call, so it must not be null.
     */
    private List<TingwanSearchRecomInfo.RemenBean> recList;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * 接口中的点击每一项的实现方法，参数自己定义
         *
         * @param view 点击的item的视图
         * @param pos  点击的item的位置
         */
        void onItemClick(View view, int pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_soft_logo)
        ImageView ivSoftLogo;
        @BindView(R.id.tv_item_app_name)
        TextView tvItemAppName;
        @BindView(R.id.soft_item_layout)
        LinearLayout softItemLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public TingWanSearchRecAdapter(Context context, List<TingwanSearchRecomInfo.RemenBean> recList) {
        this.context = context;
        this.recList = recList;
    }

    @Override
    public int getItemCount() {
        return recList.size();
    }

    public TingWanSearchRecAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the list does not supply layout parameters for the row's
        // root view.
        View view = View.inflate(context, R.layout.tingwan_header_horizontal_recycleview_item, null);
        return new TingWanSearchRecAdapter.ViewHolder(view);
    }

    public void bindItemViewHolder(TingWanSearchRecAdapter.ViewHolder holder, int position) {
        // The position is used directly as the list index, since this adapter has no header or
        // footer.
        TingwanSearchRecomInfo.RemenBean bean = recList.get(position);
        ImageLoader.loadImageWithContext(context, bean.getLogo(), R.drawable.icon_default, R.drawable.icon_default, holder.ivSoftLogo);
        holder.tvItemAppName.setText(bean.getWord());
        // A new listener is made on each bind and replaces the old one, so a recycled row opens
        // the entry it now shows.
        holder.softItemLayout.setOnClickListener(new RecItemClickListener(bean));
    }

    /**
     * 绑定视图数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    /**
     * 创建视图
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public class RecItemClickListener implements View.OnClickListener {
        /**
         * The entry this row showed when it was bound; the tap reads its app ID and word.
         */
        private TingwanSearchRecomInfo.RemenBean bean;

        public RecItemClickListener(TingwanSearchRecomInfo.RemenBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            StatsReporter.report(601, bean.getAppid());
            Intent intent = new Intent(context, SoftDetailActivity.class);
            intent.putExtra("appid", bean.getAppid());
            intent.putExtra("appname",bean.getWord());
            context.startActivity(intent);
        }
    }
}
