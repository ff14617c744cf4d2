/*
 * Holds a game id, a gift log id and a winning flag, with plain accessors.
 */
package com.chat.zeda.entity;

public class GamePlay {


    private int gid;
    private int giftLogId;
    private boolean isWinning;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getGiftLogId() {
        return giftLogId;
    }

    public void setGiftLogId(int giftLogId) {
        this.giftLogId = giftLogId;
    }

    /**
     * The getter is named isIsWinning: the is prefix added to the field name isWinning.
     */
    public boolean isIsWinning() {
        return isWinning;
    }

    public void setIsWinning(boolean isWinning) {
        this.isWinning = isWinning;
    }
}
