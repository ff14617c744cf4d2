/*
 * Holds four values with plain getters and setters: a channel string, a numeric sender id, a sound
 * string and a numeric type. Nothing here validates them, and strings stay null until set.
 */
package com.chat.zeda.entity;

public class JpushEntity {

    private String channel;
    private int senderId;
    private String sound;
    private int type;

    public String getChannel() {
        return channel;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getSound() {
        return sound;
    }

    public int getType() {
        return type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setType(int type) {
        this.type = type;
    }
}
