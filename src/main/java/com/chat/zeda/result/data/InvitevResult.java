/*
 * Extends BaseResult with one InviteData field, reached through getData and setData.
 */
package com.chat.zeda.result.data;

import com.chat.zeda.result.BaseResult;

public class InvitevResult extends BaseResult {
    private InviteData data;

    public InviteData getData() {
        return data;
    }

    public void setData(InviteData data) {
        this.data = data;
    }


}
