/*
 * Holds the ApiKeyEntity payload of a response, adding only a data field to BaseResult.
 */
package com.chat.zeda.result;

import com.chat.zeda.entity.ApiKeyEntity;

public class ApiKeyResult extends BaseResult {

    private ApiKeyEntity data;

    public ApiKeyEntity getData() {
        return data;
    }

    public void setData(ApiKeyEntity data) {
        this.data = data;
    }
}
