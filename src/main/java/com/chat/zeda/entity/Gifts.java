/*
 * Serializable gift data with a name, icon and diamond price, which GiftPageAdapter shows as name
 * text, image and price, plus a uid that has only a getter.
 */
package com.chat.zeda.entity;

import java.io.Serializable;

/**
 * A gift: its price in diamonds and its icon.
 */
public class Gifts implements Serializable {
    private String uid;
    private String name;
    private String icon;
    private int diamonds;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    @Override
    public String toString() {
        // Lists all four fields, for logs.
        return "Gifts{uid='" + uid + "', name='" + name + "', icon='" + icon + "', diamonds=" + diamonds + "}";
    }
}
