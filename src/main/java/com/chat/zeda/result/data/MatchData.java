/*
 * Carries two independent lists, MatchBroadcaster entries and Charges entries. Nothing ties their
 * sizes or order together, and both stay null until set.
 */
package com.chat.zeda.result.data;

import com.chat.zeda.entity.Charges;
import com.chat.zeda.entity.MatchBroadcaster;

import java.util.List;

public class MatchData {

    private List<MatchBroadcaster> broadcasters;
    private List<Charges> charges;

    public List<MatchBroadcaster> getBroadcasters() {
        return broadcasters;
    }

    public List<Charges> getCharges() {
        return charges;
    }

    public void setBroadcasters(List<MatchBroadcaster> broadcasters) {
        this.broadcasters = broadcasters;
    }

    public void setCharges(List<Charges> charges) {
        this.charges = charges;
    }
}
