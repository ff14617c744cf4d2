/*
 * Holds an order's state as four ints: diamonds, referee, status and uid. Each has a plain getter
 * and setter, and each starts at 0 on a new instance.
 */
package com.chat.zeda.entity;

public class OrderStateEntity {

    private int diamonds;
    private int referee;
    private int status;
    private int uid;

    public int getDiamonds() {
        return diamonds;
    }

    public int getReferee() {
        return referee;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setReferee(int referee) {
        this.referee = referee;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
