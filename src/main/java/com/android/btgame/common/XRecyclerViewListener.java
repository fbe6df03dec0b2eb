package com.android.btgame.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Pauses the list's image loading while it flings and resumes it when the list is dragged or
 * settles, so a fast scroll does not start a load for every row it passes.
 */
public class XRecyclerViewListener {
    private final XRecyclerView recyclerView;
    private final Activity activity;

    public XRecyclerViewListener(XRecyclerView recyclerView, Activity activity) {
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    /**
     * Call this once per list, because each call adds another listener.
     */
    public void attach() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The state can still change while the activity finishes, and Glide.with rejects a
                // destroyed activity, so such changes are ignored.
                if (activity.isFinishing()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(activity).pauseRequests();
                } else {
                    // Idle and dragging both resume loading, so images load again once a finger is
                    // down or the list stops.
                    Glide.with(activity).resumeRequests();
                }
            }
        });
    }
}
