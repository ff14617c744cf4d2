// Stand-in for a minified animator library's ObjectAnimator, run on android.animation.
package f.h.a;

import android.animation.ObjectAnimator;

public class j_2 extends a {
    private j_2(ObjectAnimator animator) {
        super(animator);
    }

    /** Animates a float property of target through the given values. */
    public static j_2 a(Object target, String property, float... values) {
        return new j_2(ObjectAnimator.ofFloat(target, property, values));
    }
}
