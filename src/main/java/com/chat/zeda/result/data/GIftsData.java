/*
 * Data part holding a list of Gifts under the name gifts.
 */
package com.chat.zeda.result.data;

import com.chat.zeda.entity.Gifts;
import java.util.List;

public class GIftsData {
    private List<Gifts> gifts;

    public List<Gifts> getGifts() {
        return gifts;
    }
}
