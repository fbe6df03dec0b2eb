package com.android.btgame.view.swipe.util;

/**
 * Settings of the swipe rows.
 */
public class Attributes {

    /**
     * Single keeps at most one row swiped open; Multiple lets rows stay open together.
     */
    public enum Mode {
        /**
         * Single is SwipeItemManager's default mode.
         */
        Single, Multiple
    }
}
