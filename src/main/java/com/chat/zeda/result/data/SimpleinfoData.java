/*
 * Wraps one list of SimpleBroadcaster entries, null until setBroadcasters is called, with a plain
 * getter and setter.
 */
package com.chat.zeda.result.data;

import com.chat.zeda.entity.SimpleBroadcaster;

import java.util.List;

public class SimpleinfoData {

    private List<SimpleBroadcaster> broadcasters;

    public List<SimpleBroadcaster> getBroadcasters() {
        return broadcasters;
    }

    public void setBroadcasters(List<SimpleBroadcaster> broadcasters) {
        this.broadcasters = broadcasters;
    }
}
