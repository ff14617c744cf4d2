// Stand-in for the app component object (minified name) that MyApplication creates; it holds nothing the app reads.
package f.c.a;

import android.content.Context;

public class f_2 {
    public f_2(Context context) {}
}
