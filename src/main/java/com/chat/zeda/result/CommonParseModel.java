/*
 * Generic response wrapper whose public data field holds a payload of any type T.
 */
package com.chat.zeda.result;

public class CommonParseModel<T> extends BaseResult {
    public T data;

    @Override
    public String toString() {
        return "CommonParseModel{" +
                "data=" + data +
                '}';
    }
}
