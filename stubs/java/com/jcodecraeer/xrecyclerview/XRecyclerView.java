// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView (XRecyclerView library, not served), written
// from the app's calls: a RecyclerView with a refresh header row, header views and a load-more footer.
// A pull at the top calls LoadingListener.onRefresh, nearing the end calls onLoadMore. Header rows
// (the refresh row included) come before the adapter's rows, and the callers add that count
// themselves when they notify a changed row, so row changes pass through unshifted.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = -1000;
    private static final int TYPE_FOOTER = -1001;
    private static final int TYPE_HEADER = -2000;

    private final List<View> headers = new ArrayList<>();
    private final TextView refreshView;
    private final TextView defaultFootView;
    private View footView;
    private CustomFooterViewCallBack footCallBack;
    private LoadingListener listener;
    private Adapter inner;
    private WrapAdapter wrap;
    private View emptyView;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private int limitNumberToCallLoadMore = 1;
    private float lastY = -1;
    private final int refreshHeight;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrap.notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrap.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrap.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        // Inserts, removals and moves here redraw the whole list and recheck the empty view
        // through onChanged, while XRecyclerView passes each such range on to its wrapper as it
        // comes, unshifted, with no full redraw.
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (48 * getResources().getDisplayMetrics().density);
        refreshView = rowText(context);
        setRowHeight(refreshView, 0);
        defaultFootView = rowText(context);
        footView = defaultFootView;
        updateFooter();
    }

    private TextView rowText(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF919191);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    private static void setRowHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    private int pulledHeight() {
        return refreshView.getLayoutParams().height;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (wrap != null) {
            wrap.notifyDataSetChanged();
        }
    }

    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = limit;
    }

    /** The stand-in draws its refresh and load-more rows as text, so the spinner styles are not used. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headers.add(view);
        if (wrap != null) {
            wrap.notifyDataSetChanged();
        }
    }

    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        footView = view;
        footCallBack = callBack;
        if (wrap != null) {
            wrap.notifyDataSetChanged();
        }
    }

    /** The header rows before the adapter's first row: the refresh row and each added header. */
    public int getHeaders_includingRefreshCount() {
        return headers.size() + 1;
    }

    /** Starts a refresh as a pull would: shows the refresh row and calls onRefresh. */
    public void refresh() {
        if (pullRefreshEnabled && listener != null) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        refreshView.setText("");
        setRowHeight(refreshView, 0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        updateFooter();
        if (footCallBack != null) {
            footCallBack.onLoadMoreComplete(footView);
        }
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
        if (footCallBack != null) {
            footCallBack.onSetNoMore(footView, noMore);
        }
    }

    private void startRefresh() {
        refreshing = true;
        noMore = false;
        updateFooter();
        refreshView.setText("正在刷新...");
        setRowHeight(refreshView, refreshHeight);
        listener.onRefresh();
    }

    private void updateFooter() {
        if (footView != defaultFootView) {
            return;
        }
        String text = loadingMore ? "正在加载..." : noMore ? "没有更多了" : "";
        defaultFootView.setText(text);
        setRowHeight(defaultFootView, text.isEmpty() ? 0 : refreshHeight);
    }

    private void checkLoadMore() {
        // Only a LinearLayoutManager (a GridLayoutManager too, as its subclass) can start a
        // load-more in this stub; XRecyclerView also finds the last visible row of a
        // StaggeredGridLayoutManager.
        if (listener == null || wrap == null || !loadingMoreEnabled || loadingMore || noMore || refreshing
                || inner.getItemCount() == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= wrap.getItemCount() - 1 - limitNumberToCallLoadMore) {
            loadingMore = true;
            updateFooter();
            if (footCallBack != null) {
                footCallBack.onLoadingMore(footView);
            }
            listener.onLoadMore();
        }
    }

    /**
     * XRecyclerView checks for load-more only in onScrollStateChanged, once scrolling settles to
     * idle; this stub also checks on each downward scroll step, so onLoadMore can come while the
     * list is still moving.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    /**
     * The refresh row, the first row, is laid out at the top. canScrollVertically(-1) can't tell:
     * it counts the refresh row as a row above the first one shown while its height is 0.
     */
    private boolean atTop() {
        return refreshView.getParent() == this && refreshView.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!pullRefreshEnabled || refreshing || listener == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY == -1 ? 0 : e.getRawY() - lastY;
                lastY = e.getRawY();
                if (atTop() && (dy > 0 || pulledHeight() > 0)) {
                    setRowHeight(refreshView, Math.max(0, Math.min(3 * refreshHeight, pulledHeight() + (int) (dy / 2))));
                    refreshView.setText(pulledHeight() >= refreshHeight ? "松开刷新" : "下拉刷新");
                    if (pulledHeight() > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pulledHeight() >= refreshHeight) {
                    startRefresh();
                } else if (pulledHeight() > 0) {
                    refreshComplete();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) {
            inner.unregisterAdapterDataObserver(observer);
        }
        inner = adapter;
        wrap = new WrapAdapter();
        inner.registerAdapterDataObserver(observer);
        super.setAdapter(wrap);
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView != null && inner != null) {
            boolean empty = inner.getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    private static class RowHolder extends ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {

        private int headCount() {
            return headers.size() + 1;
        }

        private boolean isRow(ViewHolder holder) {
            return holder instanceof RowHolder;
        }

        @Override
        public int getItemCount() {
            return headCount() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < headCount()) {
                return TYPE_HEADER - position;
            }
            if (position - headCount() >= inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - headCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new RowHolder(refreshView);
            }
            if (viewType == TYPE_FOOTER) {
                return new RowHolder(footView);
            }
            if (viewType <= TYPE_HEADER) {
                return new RowHolder(headers.get(TYPE_HEADER - viewType - 1));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isRow(holder)) {
                inner.onBindViewHolder(holder, position - headCount());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isRow(holder)) {
                inner.onBindViewHolder(holder, position - headCount(), payloads);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!isRow(holder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!isRow(holder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!isRow(holder)) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
