/*
 * Holds one Gifts entity as the payload of a response.
 */
package com.chat.zeda.result;

import com.chat.zeda.entity.Gifts;

public class GiftInfoResult extends BaseResult {
    private Gifts data;

    public Gifts getData() {
        return data;
    }

    public void setData(Gifts data) {
        this.data = data;
    }
}
