package com.android.btgame.model;

/**
 * A strategy or activity article of a game; dateline is in epoch seconds, content is HTML.
 */
public class StrategyInfo {
    private String title;
    private String logo;
    /**
     * Stored unchanged, so it has to be rendered as HTML rather than set as plain text.
     */
    private String content;
    /**
     * Epoch seconds as text; e.g. "60" is one minute after the epoch.
     */
    private String dateline;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
