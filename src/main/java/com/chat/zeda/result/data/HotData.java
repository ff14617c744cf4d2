/*
 * Data part holding a list of Broadcaster entries under the name broadcasters.
 */
package com.chat.zeda.result.data;

import com.chat.zeda.entity.Broadcaster;
import java.util.List;

public class HotData {
    private List<Broadcaster> broadcasters;

    public List<Broadcaster> getBroadcasters() {
        return broadcasters;
    }
}
