/*
 * Describes one purchasable item: its uid, name, bonus, value and currency, price, payment URL,
 * icon, and whether a first top-up also grants VIP for vipDays. It is Serializable and has only
 * plain getters and setters.
 */
package com.chat.zeda.entity;

import java.io.Serializable;

public class Commodities implements Serializable{


    private String uid;
    private String name;
    private int bonus;
    /**
     * value is held as text while price is an int, and neither is converted or checked against the
     * other here.
     */
    private String value;
    private String currency;
    private String payUrl;
    /**
     * Its accessors are isVipForFirstTopUp and setVipForFirstTopUp, so the bean property name is
     * vipForFirstTopUp, without the is prefix.
     */
    private boolean isVipForFirstTopUp;
    private int vipDays;
    private String icon;
    private int price;
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public boolean isVipForFirstTopUp() {
        return isVipForFirstTopUp;
    }

    public void setVipForFirstTopUp(boolean vipForFirstTopUp) {
        isVipForFirstTopUp = vipForFirstTopUp;
    }

    public int getVipDays() {
        return vipDays;
    }

    public void setVipDays(int vipDays) {
        this.vipDays = vipDays;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
