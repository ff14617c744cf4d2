/*
 * Wraps a list of Subscribe entries under the field name commodities, set by the constructor or by
 * the setter.
 */
package com.chat.zeda.result.data;

import com.chat.zeda.entity.Subscribe;

import java.util.List;

public class SubscribeData {

    private List<Subscribe> commodities;

    /**
     * Stores the given list reference as is, so the caller and this holder share one list.
     */
    public SubscribeData(List<Subscribe> commodities) {
        this.commodities = commodities;
    }

    public List<Subscribe> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<Subscribe> commodities) {
        this.commodities = commodities;
    }
}
