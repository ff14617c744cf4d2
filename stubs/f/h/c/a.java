// Stand-in for a minified animator library's view helper.
package f.h.c;

import android.view.View;

public final class a {
    /** Sets the view's rotation in degrees. */
    public static void b(View view, float degrees) {
        view.setRotation(degrees);
    }
}
