/*
 * Holds a RedirectResult as the response payload, adding only this data field to what BaseResult
 * carries.
 */
package com.chat.zeda.result;

import com.chat.zeda.result.data.RedirectResult;

public class BoolResult extends BaseResult {

    private RedirectResult data;

    public RedirectResult getData() {
        return data;
    }

    public void setData(RedirectResult data) {
        this.data = data;
    }
}
