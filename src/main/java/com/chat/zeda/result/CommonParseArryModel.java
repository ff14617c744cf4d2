/*
 * Server answer whose data is a list of the type parameter T.
 */
package com.chat.zeda.result;

import java.util.List;

public class CommonParseArryModel<T> extends BaseResult {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
