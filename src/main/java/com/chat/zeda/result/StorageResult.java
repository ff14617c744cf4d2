package com.chat.zeda.result;

import com.chat.zeda.entity.AliyunKey;

/**
 * Response wrapper holding storage access keys.
 */
public class StorageResult extends BaseResult {
    private AliyunKey data;

    public AliyunKey getData() {
        return data;
    }

    public void setData(AliyunKey data) {
        this.data = data;
    }
}
