/*
 * Holds a remaining diamond count, a total and a VIP end time, all as int, with plain getters and
 * setters.
 */
package com.chat.zeda.entity;

public class Balance {
    private int remainDiamonds;
    private int total;
    /**
     * An int here, while Broadcaster stores its vipEndTime as a long.
     */
    private int vipEndTime;

    public int getRemainDiamonds() {
        return remainDiamonds;
    }

    public int getTotal() {
        return total;
    }

    public int getVipEndTime() {
        return vipEndTime;
    }

    public void setRemainDiamonds(int remainDiamonds) {
        this.remainDiamonds = remainDiamonds;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVipEndTime(int vipEndTime) {
        this.vipEndTime = vipEndTime;
    }
}
