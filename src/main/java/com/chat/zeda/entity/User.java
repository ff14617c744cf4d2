/*
 * Holds one user's profile and account state: a uid, a nickname, a portrait, int auth and state
 * codes, a long balance and a long lastActiveAt. Every field has a plain getter and setter, and
 * nothing here checks any of them.
 */
package com.chat.zeda.entity;

public class User {

    private int auth;
    /**
     * Balance is a long while uid is an int, so the two have different ranges.
     */
    private long balance;
    private long lastActiveAt;
    private String nickname;
    private String portrait;
    private int state;
    private int uid;

    public int getAuth() {
        return auth;
    }

    public long getBalance() {
        return balance;
    }

    public long getLastActiveAt() {
        return lastActiveAt;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getState() {
        return state;
    }

    public int getUid() {
        return uid;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setLastActiveAt(long lastActiveAt) {
        this.lastActiveAt = lastActiveAt;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }


}
