/*
 * Server answer whose nested data holds one token string, with the result code and message coming
 * from BaseResult.
 */
package com.chat.zeda.model;

import com.chat.zeda.result.BaseResult;

public class RTMTokenModel extends BaseResult {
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
