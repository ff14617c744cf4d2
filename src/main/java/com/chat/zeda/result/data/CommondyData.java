/*
 * Wraps a list of Commodities for a result payload, with a getter and setter and no checks on the
 * list.
 */
package com.chat.zeda.result.data;

import com.chat.zeda.entity.Commodities;

import java.util.List;

public class CommondyData {

    private List<Commodities> commodities;

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show through
     * getCommodities.
     */
    public CommondyData(List<Commodities> commodities) {
        this.commodities = commodities;
    }

    public List<Commodities> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<Commodities> commodities) {
        this.commodities = commodities;
    }
}
