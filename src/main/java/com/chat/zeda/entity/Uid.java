/*
 * Holds an order id string, an int deposit, an int uid and a long time. Each has a plain getter
 * and setter, with no checks on any of them.
 */
package com.chat.zeda.entity;

public class Uid {

    private String orderid;
    private int deposit;
    private int uid;
    private long time;

    public int getDeposit() {
        return deposit;
    }

    public String getOrderid() {
        return orderid;
    }

    public long getTime() {
        return time;
    }

    public int getUid() {
        return uid;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
