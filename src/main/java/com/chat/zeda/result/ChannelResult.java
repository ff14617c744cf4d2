/*
 * Server answer that adds one ChannelData object as its data.
 */
package com.chat.zeda.result;

import com.chat.zeda.result.data.ChannelData;

public class ChannelResult extends BaseResult {
    private ChannelData data;

    public ChannelData getData() {
        return data;
    }
}
