package com.android.btgame.events;

/**
 * Posted when a game was removed, so that the "my games" lists reload.
 */
public class GameListChangedEvent {
}
