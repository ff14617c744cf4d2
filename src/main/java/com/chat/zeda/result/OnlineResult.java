/*
 * Holds the OnlineData payload of a response, adding only a data field to BaseResult.
 */
package com.chat.zeda.result;

import com.chat.zeda.result.data.OnlineData;

public class OnlineResult extends BaseResult {
    private OnlineData data;

    public OnlineData getData() {
        return data;
    }

    public void setData(OnlineData data) {
        this.data = data;
    }
}
