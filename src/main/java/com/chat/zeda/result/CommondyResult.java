/*
 * Holds the CommondyData payload of a response; data stays null until setData is called.
 */
package com.chat.zeda.result;

import com.chat.zeda.result.data.CommondyData;

public class CommondyResult extends BaseResult {
    private CommondyData data;

    public CommondyData getData() {
        return data;
    }

    public void setData(CommondyData data) {
        this.data = data;
    }
}
