/*
 * Carries one comment as fastjson maps it from the server, keeping every field, the time included,
 * as text.
 */
package com.android.btgame.model;

/**
 * A player's comment on a game; dateline is in epoch seconds.
 */
public class AppComment {
    private String username;
    private String content;
    private String dateline;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    /**
     * The value stays a string of epoch seconds; a millisecond Date needs it times 1000, so
     * "1500000000" becomes 1500000000000.
     */
    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
