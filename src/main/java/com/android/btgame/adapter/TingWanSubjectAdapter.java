/*
 * Shows subject entries, each with up to three images and a title, in a RecyclerView.
 * onCreateViewHolder and onBindViewHolder hand off to createItemViewHolder and bindItemViewHolder.
 * Each bind attaches a SubjectItemClickListener that keeps the row's bean. A tap opens
 * SubjectContentActivity with the subject's ID, title, summary, logo and dateline as extras.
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

import com.android.btgame.activity.SubjectContentActivity;
import com.android.btgame.app.App;
import com.android.btgame.model.HomeSubjectInfo;
import com.android.btgame.util.ImageLoader;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

public class TingWanSubjectAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept as passed; its size is the item count, and positions index into it directly.
     */
    private List<HomeSubjectInfo.TuijianBean> subjectList;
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

        @BindView(R.id.iv_soft_logo_one)
        ImageView ivSoftLogoOne;
        @BindView(R.id.iv_soft_logo_two)
        ImageView ivSoftLogoTwo;
        @BindView(R.id.iv_soft_logo_three)
        ImageView ivSoftLogoThree;
        @BindView(R.id.tv_item_app_name)
        TextView tvItemAppName;
        @BindView(R.id.soft_item_layout)
        LinearLayout softItemLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public TingWanSubjectAdapter(Context context, List<HomeSubjectInfo.TuijianBean> subjectList) {
        this.context = context;
        this.subjectList = subjectList;
    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    public TingWanSubjectAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the list does not supply layout parameters for the row's
        // root view.
        View view = View.inflate(context, R.layout.tingwan_subject_header_recycleview_item, null);
        return new TingWanSubjectAdapter.ViewHolder(view);
    }

    public void bindItemViewHolder(TingWanSubjectAdapter.ViewHolder holder, int position) {
        HomeSubjectInfo.TuijianBean bean = subjectList.get(position);

        // The image views are emptied first, so with fewer than three images or none the remaining
        // views show nothing rather than a previous subject's pictures.
        holder.ivSoftLogoOne.setImageDrawable(null);
        holder.ivSoftLogoTwo.setImageDrawable(null);
        holder.ivSoftLogoThree.setImageDrawable(null);
        // A null image array leaves all three views empty, and images past the third are ignored;
        // e.g. two images fill the first two views and leave the third cleared.
        if (bean.getImages() != null) {
            if (bean.getImages().length >= 1) {
                ImageLoader.loadImageWithContext(context, bean.getImages()[0], R.drawable.icon_default,
                        R.drawable.icon_default, holder.ivSoftLogoOne);
            }
            if (bean.getImages().length >= 2) {
                ImageLoader.loadImageWithContext(context, bean.getImages()[1], R.drawable.icon_default,
                        R.drawable.icon_default, holder.ivSoftLogoTwo);
            }
            if (bean.getImages().length >= 3) {
                ImageLoader.loadImageWithContext(context, bean.getImages()[2], R.drawable.icon_default,
                        R.drawable.icon_default, holder.ivSoftLogoThree);
            }
        }

        holder.tvItemAppName.setText(bean.getTitle());
        // A fresh listener on each bind keeps the tap tied to the subject the row now shows.
        holder.softItemLayout.setOnClickListener(new SubjectItemClickListener(bean,context));
    }

    /**
     * 绑定视图数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    /**
     * 创建视图
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public class SubjectItemClickListener implements View.OnClickListener {
        private HomeSubjectInfo.TuijianBean bean;
        /**
         * Context passed in from the adapter; it is the one that starts the activity.
         */
        private Context context;

        public SubjectItemClickListener(HomeSubjectInfo.TuijianBean bean,Context context) {
            this.bean = bean;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // The intent's component is built with App.getContext(), while the listener's own
            // context starts it.
            Intent intent = new Intent(App.getContext(), SubjectContentActivity.class);
            intent.putExtra("appid", bean.getId());
            intent.putExtra("appname", bean.getTitle());
            intent.putExtra("summary", bean.getSummary());
            intent.putExtra("applogo", bean.getSlogo());
            intent.putExtra("dateline", bean.getDateline());
            context.startActivity(intent);
        }
    }
}
