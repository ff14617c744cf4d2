/*
 * Holds one MediaEntity as the payload of a response, adding only this field to BaseResult.
 */
package com.chat.zeda.result;

import com.chat.zeda.entity.MediaEntity;

public class MediaSingleEntity extends BaseResult {
    private MediaEntity data;

    public MediaEntity getData() {
        return data;
    }

    public void setData(MediaEntity data) {
        this.data = data;
    }
}
