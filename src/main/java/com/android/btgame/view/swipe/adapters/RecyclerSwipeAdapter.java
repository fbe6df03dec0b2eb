package com.android.btgame.view.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.btgame.view.swipe.SwipeLayout;
import com.android.btgame.view.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the adapters whose rows hold a SwipeLayout. Each bound row is registered with
 * itemManager, which remembers the positions swiped open and closes rows on request.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * One manager per adapter. Each row's SwipeLayout is registered with it when bound, and it
     * keeps the open positions across rebinds.
     */
    public final SwipeItemManager itemManager = new SwipeItemManager();

    /**
     * The id of the SwipeLayout inside the row at this position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        itemManager.mode = mode;
    }

    /**
     * An inner, non-static class, so it can call the adapter's getSwipeLayoutResourceId for each
     * position.
     */
    public class SwipeItemManager {
        /**
         * Single is the default until setMode is called.
         */
        private Attributes.Mode mode = Attributes.Mode.Single;
        /**
         * Open state is keyed by adapter position, not by view. It therefore survives a row view
         * being recycled for another position.
         */
        private final Set<Integer> openPositions = new HashSet<>();
        /**
         * Holds every SwipeLayout bound so far. A recycled view is the same object, so it stays
         * one entry.
         */
        private final Set<SwipeLayout> layouts = new HashSet<>();

        /**
         * Tracks the row's SwipeLayout for this position and shows it open or closed as that
         * position last was. In Single mode, opening a row closes the others.
         */
        public void bindSwipeItem(View itemView, final int position) {
            // A row without that id is skipped entirely: it gets no tracking, no listener and no
            // restored state.
            SwipeLayout swipe = itemView.findViewById(getSwipeLayoutResourceId(position));
            if (swipe == null) {
                return;
            }
            layouts.add(swipe);
            // The listener is replaced on every bind. The captured position is always the one last
            // bound to this view.
            swipe.setSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    if (mode == Attributes.Mode.Single) {
                        // Clear first, so after this open the set holds only this position.
                        openPositions.clear();
                        for (SwipeLayout other : layouts) {
                            if (other != layout) {
                                // Closed with animation. Their own onClose removes their
                                // positions, which are already cleared.
                                other.close(true);
                            }
                        }
                    }
                    // In Multiple mode this only adds. Positions opened earlier stay in the set.
                    openPositions.add(position);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    openPositions.remove(position);
                }
            });
            // The stored state is applied without animation, so a rebound row appears directly in
            // it. close(false) also resets a recycled view left open for another position.
            if (openPositions.contains(position)) {
                swipe.open(false);
            } else {
                swipe.close(false);
            }
        }

        /**
         * Forgets every open position, then animates every tracked layout shut.
         */
        public void closeAllItems() {
            openPositions.clear();
            for (SwipeLayout swipe : layouts) {
                swipe.close(true);
            }
        }
    }
}
