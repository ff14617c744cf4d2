/*
 * Holds one invite-detail record as eight private fields: a category id, a creation time held as a
 * long, a nickname, a pid, a portrait string, a score, a source id and a value. Each field has one
 * getter and one setter that copy it in or out directly, with no checks. A new instance has null
 * strings and zero numbers until its setters are called.
 */
package com.chat.zeda.entity;

public class InviteDetailEntity {

    private int categoryId;
    private long createdAt;
    private String nickname;
    private int pid;
    private String portrait;
    private int score;
    private int sourceId;
    private int value;

    public int getCategoryId() {
        return categoryId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPid() {
        return pid;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getScore() {
        return score;
    }

    /**
     * The accessor pair is spelled getSourceid/setSourceid while the field is sourceId, so callers
     * and any accessor-name-based tooling see the property as "sourceid".
     */
    public int getSourceid() {
        return sourceId;
    }

    public int getValue() {
        return value;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSourceid(int sourceid) {
        this.sourceId = sourceid;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
