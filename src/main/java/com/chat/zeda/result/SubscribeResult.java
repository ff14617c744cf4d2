package com.chat.zeda.result;

import com.chat.zeda.result.data.SubscribeData;

/**
 * Response wrapper whose payload is a SubscribeData object.
 */
public class SubscribeResult extends BaseResult {

    private SubscribeData data;

    public SubscribeData getData() {
        return data;
    }

    public void setData(SubscribeData data) {
        this.data = data;
    }
}
