/*
 * Holds one leaderboard entry: a user id, a diamond count, a nickname, a portrait string and a
 * ranking. It implements Serializable, so entries can be passed through Java serialization.
 * toString gives a readable dump of all five fields.
 */
package com.chat.zeda.entity;

import java.io.Serializable;

public class LeaderboardArr implements Serializable {
    private int userId;
    private int diamonds;
    private String nickname;
    private String portrait;
    /**
     * The ranking is stored exactly as set; nothing here derives it from diamonds or checks it
     * against other entries.
     */
    private int ranking;


    public int getDiamonds() {
        return diamonds;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getRanking() {
        return ranking;
    }

    public int getUserId() {
        return userId;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null nickname prints as 'null'.
        return "LeaderboardArr{" +
                "userId=" + userId +
                ", diamonds=" + diamonds +
                ", nickname='" + nickname + '\'' +
                ", portrait='" + portrait + '\'' +
                ", ranking=" + ranking +
                '}';
    }
}
