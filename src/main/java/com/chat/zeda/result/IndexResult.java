/*
 * Holds the IndexData payload of a response, adding only a data field to BaseResult.
 */
package com.chat.zeda.result;

import com.chat.zeda.result.data.IndexData;

public class IndexResult extends BaseResult {

    private IndexData data;

    public IndexData getData() {
        return data;
    }

    public void setData(IndexData data) {
        this.data = data;
    }
}
