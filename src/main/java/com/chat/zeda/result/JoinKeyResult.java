/*
 * Holds the JoinKey payload of a response, adding only a data field to BaseResult.
 */
package com.chat.zeda.result;

import com.chat.zeda.result.data.JoinKey;

public class JoinKeyResult extends BaseResult {
    private JoinKey data;

    public JoinKey getData() {
        return data;
    }

    public void setData(JoinKey data) {
        this.data = data;
    }
}
