/*
 * Holds account fund figures as long and int totals plus a list of MonthBean entries, each a date
 * string with an int total. It has only getters and setters, and the month list is returned as
 * stored, possibly null.
 */
package com.chat.zeda.entity;

import java.util.List;

public class AccountFund {
    /**
     * deposit, extractable, income and settled are long, but their setters take int, so a value
     * set through a setter is limited to the int range and widened on assignment.
     */
    private long deposit;
    private long extractable;
    private int gift;
    private long income;
    private List<MonthBean> month;
    private int order;
    private long settled;
    private int share;
    private int video;

    public long getDeposit() {
        return deposit;
    }

    public long getExtractable() {
        return extractable;
    }

    public int getGift() {
        return gift;
    }

    public long getIncome() {
        return income;
    }

    public List<MonthBean> getMonth() {
        return month;
    }

    public int getOrder() {
        return order;
    }

    public long getSettled() {
        return settled;
    }

    public int getShare() {
        return share;
    }

    public int getVideo() {
        return video;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setExtractable(int extractable) {
        this.extractable = extractable;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setMonth(List<MonthBean> month) {
        this.month = month;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSettled(int settled) {
        this.settled = settled;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    /**
     * Static nested class, so a MonthBean can be created without an enclosing AccountFund.
     */
    public static class MonthBean {
        /**
         * The date is kept as text and never parsed here.
         */
        private String date;
        private int total;

        public String getDate() {
            return date;
        }

        public int getTotal() {
            return total;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
