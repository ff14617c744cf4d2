/*
 * Holds the MatchData payload of a response, adding only a data field to BaseResult.
 */
package com.chat.zeda.result;

import com.chat.zeda.result.data.MatchData;

public class MatchResult extends BaseResult {
    private MatchData data;

    public MatchData getData() {
        return data;
    }

    public void setData(MatchData data) {
        this.data = data;
    }
}
