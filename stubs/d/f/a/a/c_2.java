// Stand-in for a minified interpolator: fast at first, slowing to the end.
package d.f.a.a;

import android.view.animation.Interpolator;

public class c_2 implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        return 1f - (1f - t) * (1f - t);
    }
}
