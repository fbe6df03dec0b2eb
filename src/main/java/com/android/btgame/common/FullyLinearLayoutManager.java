package com.android.btgame.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for a list inside a scrolling list's header: it lays out all its rows
 * (wrap_content height) and leaves vertical scrolling to the outer list.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Returning false keeps vertical drags from being taken by this list, so the outer list
     * scrolls instead.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
