/*
 * Server answer whose data is a list of MediaEntity items.
 */
package com.chat.zeda.result;

import com.chat.zeda.entity.MediaEntity;
import java.util.List;

public class MediaResult extends BaseResult {
    private List<MediaEntity> data;

    public List<MediaEntity> getData() {
        return data;
    }
}
