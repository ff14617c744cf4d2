/*
 * Describes one candidate in a match list: a uid, nickname and portrait, a numeric charge, and
 * location codes for country, province and city held as ints. A selected flag lets a caller mark
 * entries. All members are plain getters and setters, and nothing here links the flag to the other
 * fields.
 */
package com.chat.zeda.entity;

public class MatchBroadcaster {

    private int charge;
    private int city;
    private int country;
    private String nickname;
    private String portrait;
    private int province;
    /**
     * Starts false on a new instance and changes only through setSelected.
     */
    private boolean selected;
    private int uid;

    public int getCharge() {
        return charge;
    }

    public int getCity() {
        return city;
    }

    public int getCountry() {
        return country;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getProvince() {
        return province;
    }

    public int getUid() {
        return uid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
