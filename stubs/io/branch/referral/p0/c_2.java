// Stand-in for a Branch event (minified names): reports nothing.
package io.branch.referral.p0;

import android.content.Context;

public class c_2 {
    public c_2(a name) {}
    public void a(e_2 currency) {}
    public void a(String description) {}
    public void a(double revenue) {}
    public void a(Context context) {}
}
