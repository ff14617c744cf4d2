package com.chat.zeda.entity;

/**
 * A banner: target 0 opens link in the web view; link "#" does nothing.
 */
public class BannersEntity {
    private String cover;
    private String link;
    /**
     * 0 opens the link in the web view.
     */
    private int target;
    private String title;

    public String getCover() {
        return cover;
    }

    public String getLink() {
        return link;
    }

    public int getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    /**
     * cover is the only field with a setter.
     */
    public void setCover(String cover) {
        this.cover = cover;
    }
}
