package com.chat.zeda.entity;

/**
 * A VIP subscription; price in cents.
 */
public class Subscribe {
    private String cid;
    /**
     * Whole cents, so a price of 199 reads as 1.99.
     */
    private int price;

    public String getCid() {
        return cid;
    }

    public int getPrice() {
        return price;
    }
}
