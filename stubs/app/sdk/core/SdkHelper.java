// Stand-in for a third-party SDK's initialiser: nothing to set up.
package app.sdk.core;

import android.content.Context;

public final class SdkHelper {
    public static void init(Context context, String appId, String key, int flags) {}
}
