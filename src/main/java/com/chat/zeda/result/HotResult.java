/*
 * Holds the HotData payload of a response, adding only a data field to BaseResult.
 */
package com.chat.zeda.result;

import com.chat.zeda.result.data.HotData;

public class HotResult extends BaseResult {

    private HotData data;

    public HotData getData() {
        return data;
    }

    public void setData(HotData data) {
        this.data = data;
    }
}
