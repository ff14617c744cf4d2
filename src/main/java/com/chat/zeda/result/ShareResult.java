package com.chat.zeda.result;

import com.chat.zeda.entity.ShareEntity;

/**
 * Response wrapper whose payload is a ShareEntity.
 */
public class ShareResult extends BaseResult {

    private ShareEntity data;

    public ShareEntity getData() {
        return data;
    }

    public void setData(ShareEntity data) {
        this.data = data;
    }
}
