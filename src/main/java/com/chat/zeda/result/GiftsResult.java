/*
 * Holds the GIftsData payload of a response, adding only a data field to BaseResult.
 */
package com.chat.zeda.result;

import com.chat.zeda.result.data.GIftsData;

public class GiftsResult extends BaseResult {
    private GIftsData data;

    public GIftsData getData() {
        return data;
    }

    public void setData(GIftsData data) {
        this.data = data;
    }
}
