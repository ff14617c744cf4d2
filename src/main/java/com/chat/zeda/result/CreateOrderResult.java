/*
 * Holds the OrderIdEntity payload of an order response; data stays null until setData is called.
 */
package com.chat.zeda.result;

import com.chat.zeda.entity.OrderIdEntity;

public class CreateOrderResult extends BaseResult {
    private OrderIdEntity data;

    public OrderIdEntity getData() {
        return data;
    }

    public void setData(OrderIdEntity data) {
        this.data = data;
    }
}
