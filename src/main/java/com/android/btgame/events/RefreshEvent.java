package com.android.btgame.events;

/**
 * Posted before another screen opens over the detail screen, so that its video stops.
 */
public class RefreshEvent {
}
