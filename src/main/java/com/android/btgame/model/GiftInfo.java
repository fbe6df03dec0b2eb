package com.android.btgame.model;

/**
 * A gift pack of a game: its name and what it holds.
 */
public class GiftInfo {
    /**
     * Both fields stay null until set; this class neither checks nor copies what it is given.
     */
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
