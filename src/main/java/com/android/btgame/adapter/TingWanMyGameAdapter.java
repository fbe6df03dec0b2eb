/*
 * Shows a list of AppInfo entries as swipeable rows, with an optional header view at position 0
 * and an optional footer view at the last position. getItemCount and getItemViewType agree on this
 * layout, so with a header, adapter position p maps to list index p - 1. onBindViewHolder fills
 * only item rows: logo, rank, name, intro, tags, and an action bar whose press goes to
 * launchOrInstall. Row taps, long presses and the delete button first close every open swipe row
 * through the inherited itemManager, then pass the list index to the listener set with
 * setOnItemActionListener.
 */
package com.android.btgame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.btgame.app.ApplicationApp;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.util.AppActionHelper;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.ImageLoader;
import com.android.btgame.util.ViewUtils;
import com.android.btgame.view.FlowTagView;
import com.android.btgame.view.ItemProgress;
import com.android.btgame.view.swipe.SwipeLayout;
import com.android.btgame.view.swipe.adapters.RecyclerSwipeAdapter;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

public class TingWanMyGameAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Kept as passed, not copied; changes to it show only after the caller notifies the adapter.
     */
    private List<AppInfo> appList;
    private Context context;
    /**
     * Optional; every callback checks it for null, so rows still work without one.
     */
    private OnItemActionListener listener;
    /**
     * View types returned by getItemViewType and read back by onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_ITEM = 2;
    /**
     * Set through setHeaderView and setFooterView; whether each is null decides the item count,
     * the view types and the index offset.
     */
    private View headerView;
    private View footerView;

    public TingWanMyGameAdapter(List<AppInfo> appList, Context context) {
        this.appList = appList;
        this.context = context;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_soft_logo)
        ImageView ivSoftLogo;
        @BindView(R.id.tv_item_app_name)
        TextView tvItemAppName;
        @BindView(R.id.tv_version_name)
        TextView tvVersionName;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tagView)
        FlowTagView tagView;
        @BindView(R.id.tv_item_app_intro)
        TextView tvItemAppIntro;
        @BindView(R.id.tv_rank)
        TextView tv_rank;
        @BindView(R.id.home_more_ip_bar)
        ItemProgress homeMoreIpBar;
        @BindView(R.id.soft_item_layout)
        LinearLayout softItemLayout;
        @BindView(R.id.swipe)
        SwipeLayout swipe;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Gives now as a whole percentage of all, truncated; for example all = 200 and now = 50 give
     * 50 * 100 / 200 = 25. A total of -1 or zero progress returns 0. The product is computed in
     * long before the cast, so large byte counts don't overflow before the division.
     */
    public int calcPercent(long all, long now) {
        if (all == -1) {
            return 0;
        }
        if (now == 0) {
            return 0;
        }
        return (int) (now * 100 / all);
    }

    /**
     * 给控件设置值，如果为空就隐藏否则正常显示
     */
    private void setTextOrHide(TextView tv, String str) {
        // TextUtils.isEmpty treats null and "" alike, so both hide the view, and GONE also frees
        // its space in the row.
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
            return;
        }
        // Visibility is set back explicitly because a recycled row may have been hidden for an
        // earlier entry.
        tv.setVisibility(View.VISIBLE);
        tv.setText(str);
    }

    /**
     * Styles the action bar for two status values: 5 gets white text, the item_progress_complete
     * background and the launch label; 4 gets the normal text colour, the item_progress_normal
     * background and the download_install string.
     */
    private void bindProgressState(ItemProgress itemProgressBar, int status) {
        switch (status) {
            case 5:
                itemProgressBar.setFontColor(ApplicationApp.getContext().getResources().getColor(R.color.white));
                itemProgressBar.setBackground(ApplicationApp.getContext().getResources().getDrawable(R.drawable
                        .item_progress_complete));
                itemProgressBar.setText("启动");
                break;
            case 4:
                itemProgressBar.setFontColor(ApplicationApp.getContext().getResources().getColor(R.color
                        .item_progress_text_color));
                itemProgressBar.setBackground(ApplicationApp.getContext().getResources().getDrawable(R.drawable
                        .item_progress_normal));
                itemProgressBar.setText(ApplicationApp.getContext().getResources().getString(R.string.download_install));
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        // Header and footer positions fail this check and are not bound here; their views are
        // shown as they were given.
        int itemViewType = getItemViewType(position);

        if (itemViewType == TingWanMyGameAdapter.TYPE_ITEM) {
            if (baseHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) baseHolder;
                // With a header, position 0 is the header, so the list index is one less.
                final int index = headerView == null ? position : position - 1;
                final AppInfo appInfo = appList.get(index);
                // An empty logo URL sets the default icon directly; otherwise the loader gets the
                // same default icon for both of its fallback images.
                String logo = appInfo.getLogo();
                if (TextUtils.isEmpty(logo)) {
                    holder.ivSoftLogo.setImageResource(R.drawable.icon_default);
                } else {
                    ImageLoader.loadImageWithContext(context, logo, R.drawable.icon_default, R.drawable
                            .icon_default, holder.ivSoftLogo);
                }
                // The rank shown is 1-based. Indexes 0 to 2, the top three, get the highlight
                // colour and the rest get gray.
                holder.tv_rank.setText(String.valueOf(index + 1));
                if (index <= 2) {
                    holder.tv_rank.setTextColor(ViewUtils.getColor(R.color.main_color_style));
                } else {
                    holder.tv_rank.setTextColor(ViewUtils.getColor(R.color.gray_91));
                }
                setTextOrHide(holder.tvItemAppName, appInfo.getName());
                setTextOrHide(holder.tvItemAppIntro, appInfo.getBriefsummary());

                FlowTagView tagView = holder.tagView;
                String tagStr = appInfo.getTagname();
                // H5 entries pass a null size to the tag view; other entries pass their reported
                // size.
                String size = appInfo.isH5() ? null : appInfo.getSize();
                // An empty tag string still goes through setTags and apply, with an empty array,
                // rather than leaving the tag view as it was.
                if (TextUtils.isEmpty(tagStr)) {
                    tagView.setTags(new String[0]).setSize(size).apply();
                } else {
                    // A string without commas becomes a one-element array; otherwise split(",")
                    // breaks it up, e.g. "RPG,Action" gives {"RPG", "Action"}. split drops
                    // trailing empty strings, so "RPG," gives {"RPG"}.
                    tagView = tagView.setTags(tagStr.indexOf(",") == -1 ? new String[]{tagStr} : tagStr.split(",")).setSize
                            (size);
                    tagView.apply();
                }

                final ItemProgress itemProgressBar = holder.homeMoreIpBar;
                // H5 entries always get the launch style, the same as status 5, whatever their
                // status.
                if (appInfo.isH5()) {
                    itemProgressBar.setFontColor(ApplicationApp.getContext().getResources().getColor(R.color.white));
                    itemProgressBar.setBackground(ApplicationApp.getContext().getResources().getDrawable(R.drawable
                            .item_progress_complete));
                    itemProgressBar.setText("启动");
                } else {
                    bindProgressState(itemProgressBar, appInfo.getAppStatus());
                }

                // The listener captures this row's appInfo, and each rebind replaces it, so a
                // press acts on the entry the row currently shows.
                itemProgressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchOrInstall(appInfo);
                    }
                });

                // Every row action first closes all open swipe rows, then notifies the listener if
                // one is set. The list index used is the one captured when the row was bound.
                holder.softItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemManager.closeAllItems();
                        if (listener != null) {
                            listener.onItemClick(v,index);
                        }
                    }
                });
                holder.softItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemManager.closeAllItems();
                        if (listener != null) {
                            listener.onItemLongClick(v,index);
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
                // The delete button reports through onItemLongClick, so the listener handles it as
                // it handles a long press on the row.
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemManager.closeAllItems();
                        if (listener != null) {
                            listener.onItemLongClick(v,index);
                        }
                    }
                });

                // 将当前行的滑动布局登记到 itemManager
                itemManager.bindSwipeItem(holder.itemView, position);
            }
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Reports an insertion at position 0, matching the extra position getItemCount now counts.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * The field is set before getItemCount is read, so the count already includes the footer and
     * getItemCount() - 1 is its position; e.g. 10 apps plus a header give 12 - 1 = 11.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With neither header nor footer, every position is an item.
        if (headerView == null && footerView == null) {
            return TYPE_ITEM;
        }

        if (headerView != null) {
            if (position == 0) {
                return TYPE_HEADER;
            }
        }

        // The footer test runs after the header test; with an empty list and both views, the count
        // is 2, position 0 is the header and position 1 is the footer.
        if (footerView != null) {
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer rows reuse the stored views themselves instead of inflating a layout.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new HeaderFooterHolder(headerView);
        }
        if (footerView != null && viewType == TYPE_FOOTER) {
            return new HeaderFooterHolder(footerView);
        }
        // The item layout is inflated against the list, so its row fills the list's width.
        View view = LayoutInflater.from(context).inflate(R.layout.item_swipe_home_more_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the list size plus one for each of header and footer that is set; e.g. 5 apps
        // with both give 7.
        int count;
        if (headerView == null && footerView == null) {
            count = appList.size();
        } else if (headerView == null && footerView != null) {
            count = appList.size() + 1;
        } else if (headerView != null && footerView == null) {
            count = appList.size() + 1;
        } else {
            count = appList.size() + 2;
        }
        return count;
    }

    /**
     * Plain holder around the header or footer view; nothing is bound to it, since
     * onBindViewHolder acts only on TYPE_ITEM.
     */
    class HeaderFooterHolder extends RecyclerView.ViewHolder {
        public HeaderFooterHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) {
                return;
            }
            if (itemView == footerView) {
                return;
            }
        }
    }

    /**
     * Each position argument receives the list index, not the adapter position.
     */
    public interface OnItemActionListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * 滑动布局未关闭的行不参与复用
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // super runs first so the base adapter's own detach handling still happens.
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof ViewHolder) {
            SwipeLayout sl = ((ViewHolder) holder).swipe;
            // Any status other than Close counts as open here.
            if (sl.getOpenStatus() != SwipeLayout.Status.Close) {
                holder.setIsRecyclable(false);
            }
        }
    }

    /**
     * Entries with isEmu set first prompt about the package from getMoniqibaoming and its version
     * parsed by parseIntSafe, then run the same handleClick as ordinary apps. H5 entries only show
     * a message.
     */
    private void launchOrInstall(AppInfo appInfo) {
        if (appInfo.isEmu()) {
            final String pluginPackage = appInfo.getMoniqibaoming();
            AppUtils.promptPluginUpdate(context, pluginPackage,
                    appInfo, AppUtils.parseIntSafe(appInfo.getMoniqibanbenhao()));
            AppActionHelper.handleClick(appInfo, context, 108);
        } else if (appInfo.isH5()) {
            AppUtils.showMessage(context);
        } else {
            AppActionHelper.handleClick(appInfo, context, 108);
        }
    }
}
