// Stand-in for an analytics SDK's page and session tracking (minified names): reports nothing.
package f.i.a;

import android.content.Context;

public final class c_2 {
    public enum a { E_UM_NORMAL }

    public static void a(Context context, a scenario) {}
    public static void a(boolean enabled) {}
    public static void a(String page) {}
    public static void b(String page) {}
    public static void a(Context context) {}
    public static void b(Context context) {}
}
