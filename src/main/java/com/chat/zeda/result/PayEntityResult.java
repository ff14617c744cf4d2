/*
 * Holds the PayEntity payload of a response, adding only a data field to BaseResult.
 */
package com.chat.zeda.result;

import com.chat.zeda.entity.PayEntity;

public class PayEntityResult extends BaseResult {
    private PayEntity data;

    public PayEntity getData() {
        return data;
    }

    public void setData(PayEntity data) {
        this.data = data;
    }
}
