/*
 * Holds one find's title, logo and content as plain strings, set and read with no checks, so any
 * field left unset stays null.
 */
package com.android.btgame.model;

/**
 * A find (news item) about a game.
 */
public class FindInfo {
    private String title;
    private String logo;
    private String content;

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
}
