// Stand-in for a Branch event: reports nothing.
package io.branch.referral.util;

import android.content.Context;

public class BranchEvent {
    public BranchEvent(BRANCH_STANDARD_EVENT name) {}
    public void setCurrency(CurrencyType currency) {}
    public void setDescription(String description) {}
    public void setRevenue(double revenue) {}
    /**
     * Sends nothing, unlike Branch's logEvent.
     */
    public void logEvent(Context context) {}
}
