/*
 * Extends BaseResult with a data field holding a list of OrderStateEntity, read and written
 * through getData and setData.
 */
package com.chat.zeda.result.data;

import com.chat.zeda.entity.OrderStateEntity;
import com.chat.zeda.result.BaseResult;

import java.util.List;

public class OrderStateResult extends BaseResult {

    private List<OrderStateEntity> data;

    public List<OrderStateEntity> getData() {
        return data;
    }

    public void setData(List<OrderStateEntity> data) {
        this.data = data;
    }
}
