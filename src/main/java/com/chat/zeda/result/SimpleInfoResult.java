package com.chat.zeda.result;

import com.chat.zeda.result.data.SimpleinfoData;

/**
 * Response wrapper whose payload is a SimpleinfoData object.
 */
public class SimpleInfoResult extends BaseResult {
    private SimpleinfoData data;

    public SimpleinfoData getData() {
        return data;
    }

    public void setData(SimpleinfoData data) {
        this.data = data;
    }
}
