// Stand-in for an analytics SDK's initialiser (minified names): nothing to set up.
package f.i.b;

import android.content.Context;

public final class a {
    public static void a(Context context, String appKey, String channel, int deviceType, String secret) {}
}
