/*
 * Holds a single channel string with a plain getter and setter.
 */
package com.chat.zeda.result.data;

public class ChannelData {
    String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }


}
