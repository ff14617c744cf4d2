// Stand-in for Branch's set-up calls (minified names): nothing to set up.
package io.branch.referral;

import android.content.Context;

public final class b {
    public static void x() {}
    public static void a(Context context) {}
}
