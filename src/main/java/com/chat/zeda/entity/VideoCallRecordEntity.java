/*
 * Records one finished video call as an int channel id, an int duration and a long endedAt. Each
 * has a plain getter and setter.
 */
package com.chat.zeda.entity;

public class VideoCallRecordEntity {

    private int channelId;
    private int duration;
    private long endedAt;

    public int getChannelId() {
        return channelId;
    }

    public int getDuration() {
        return duration;
    }

    public long getEndedAt() {
        return endedAt;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }
}
