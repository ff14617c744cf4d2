/*
 * Holds the Broadcaster payload of a response; data stays null until setData is called.
 */
package com.chat.zeda.result;

import com.chat.zeda.entity.Broadcaster;

public class BroadcasterInfoResult extends BaseResult {
    private Broadcaster data;

    public Broadcaster getData() {
        return data;
    }

    public void setData(Broadcaster data) {
        this.data = data;
    }
}
