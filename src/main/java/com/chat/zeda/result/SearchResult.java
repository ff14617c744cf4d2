/*
 * Server answer whose data is a list of User entries.
 */
package com.chat.zeda.result;

import com.chat.zeda.entity.User;
import java.util.List;

public class SearchResult extends BaseResult {
    private List<User> data;

    public List<User> getData() {
        return data;
    }
}
