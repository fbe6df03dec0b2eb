/*
 * Shows a list of category names, one row per ClassfyBean.ListsBean, inflating item_rec_game for
 * each holder and writing the bean's category name into its text view. Views are found through
 * ButterKnife when a holder is built. Each bind attaches a fresh click listener that holds the
 * bean for that row.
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

import com.android.btgame.model.ClassfyBean;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

public class GameRecAdapter extends RecyclerView.Adapter<GameRecAdapter.ViewHolder>{
    private OnItemClickListener listener;
    private Context context;
    /**
     * The list is stored by reference, so the caller's list sets the row count and any change to
     * it needs a matching notify call.
     */
    private List<ClassfyBean.ListsBean> items;

    public GameRecAdapter(Context context, List<ClassfyBean.ListsBean> items){
        this.context=context;
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rec_game, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ClassfyBean.ListsBean bean = items.get(position);
        holder.tvItemAppName.setText(bean.getCategoryname());
        // A new listener is made on every bind, so a recycled holder always refers to the bean at
        // its current position.
        holder.softItemLayout.setOnClickListener(new ItemClickListener(bean));
    }

    public class ItemClickListener implements View.OnClickListener {
        private ClassfyBean.ListsBean bean;

        public ItemClickListener(ClassfyBean.ListsBean bean){
            this.bean=bean;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * The fields stay non-private because the binding class assigns them directly when
     * ButterKnife.bind runs in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_item_app_name)
        TextView tvItemAppName;
        @BindView(R.id.soft_item_layout)
        LinearLayout softItemLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback shape for row clicks, carrying the clicked view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
