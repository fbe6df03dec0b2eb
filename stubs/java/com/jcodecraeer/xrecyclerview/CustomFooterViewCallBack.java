// Stand-in for com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack (XRecyclerView library, not served):
// the callback of a footer view given with XRecyclerView.setFootView.
package com.jcodecraeer.xrecyclerview;

import android.view.View;

public interface CustomFooterViewCallBack {
    void onLoadingMore(View footView);

    void onLoadMoreComplete(View footView);

    void onSetNoMore(View footView, boolean noMore);
}
