/*
 * A BaseResult response with a nested data object that holds one token string; data stays null
 * unless it is filled in.
 */
package com.chat.zeda.entity;

import com.chat.zeda.result.BaseResult;

public class RongYunBean extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
