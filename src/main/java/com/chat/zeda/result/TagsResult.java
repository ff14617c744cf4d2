/*
 * Server answer whose data wraps the tags list one level down, so callers read
 * getData().getTags(); either level can be null.
 */
package com.chat.zeda.result;

import com.chat.zeda.result.data.Tags;
import java.util.List;

public class TagsResult extends BaseResult {
    private TagsData data;

    public TagsData getData() {
        return data;
    }

    public static class TagsData {
        private List<Tags> tags;

        public List<Tags> getTags() {
            return tags;
        }
    }
}
