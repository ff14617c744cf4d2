/*
 * Holds one media item: a type string, a url and a cover, an owner given by uid and userId, a
 * diamond price, a pay flag and a progress value. It also carries three UI-style flags: selected,
 * locked and canBt. It implements Serializable, and toString dumps every field for logging.
 * Getters and setters copy values with no checks, so the flags change only when a caller sets
 * them.
 */
package com.chat.zeda.entity;

import java.io.Serializable;

public class MediaEntity implements Serializable {

    private String cover;
    private int diamonds;
    private int progressBar;
    private String type;
    /**
     * uid and userId are two separate fields with separate setters; nothing here copies one into
     * the other.
     */
    private int uid;
    private String url;
    private int userId;
    private boolean pay;
    private boolean selected;
    /**
     * Starts false, so a new item reports unlocked until setLocked(true) is called.
     */
    private boolean locked = false;
    /**
     * Starts true, unlike every other boolean here, so isCanBt returns true on a fresh object
     * until setCanBt(false) is called.
     */
    private boolean canBt = true;

    public boolean isCanBt() {
        return canBt;
    }

    public void setCanBt(boolean canBt) {
        this.canBt = canBt;

    }

    public String getCover() {
        return cover;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public int getProgressBar() {
        return progressBar;
    }

    public String getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isPay() {
        return pay;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public void setProgressBar(int progressBar) {
        this.progressBar = progressBar;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in an order unlike their declaration order, and quotes the
        // string fields, so a null url prints as 'null'.
        return "MediaEntity{" +
                "uid=" + uid +
                ", selected=" + selected +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", cover='" + cover + '\'' +
                ", pay=" + pay +
                ", userId=" + userId +
                ", locked=" + locked +
                ", diamonds=" + diamonds +
                ", canBt=" + canBt +
                ", progressBar=" + progressBar +
                '}';
    }

}
