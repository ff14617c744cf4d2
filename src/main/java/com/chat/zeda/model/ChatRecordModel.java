/*
 * Plain holder for one conversation summary: message id, last content, an extra string, the peer
 * uid, send time and unread count. Each getter returns the stored field unchanged.
 */
package com.chat.zeda.model;

public class ChatRecordModel {
    private String msgid;
    private String lastContent;
    private String extra;
    /**
     * Public and also exposed through getUid and setUid, so it can be read or written either way.
     */
    public String uid;
    /**
     * Boxed Long, so an unset time stays null and toString prints "null" for it.
     */
    private Long sendTime;
    private  int unreadNum;


    public String getExtra() {
        return extra;
    }

    public String getLastContent() {
        return lastContent;
    }

    public String getMsgid() {
        return msgid;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns the stored count as given; nothing here increments it or clears it.
     */
    public int getUnreadNum() {
        return unreadNum;
    }


    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }


    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }



    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    @Override
    public String toString() {
        return "ChatRecordModel{" +
                "msgid='" + msgid + '\'' +
                ", lastContent='" + lastContent + '\'' +
                ", extra='" + extra + '\'' +
                ", uid='" + uid + '\'' +
                ", sendTime=" + sendTime +
                ", unreadNum=" + unreadNum +
                '}';
    }
}
