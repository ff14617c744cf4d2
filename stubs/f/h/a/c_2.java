// Stand-in for a minified animator library's AnimatorSet, run on android.animation.
package f.h.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

public class c_2 extends a {
    public c_2() {
        super(new AnimatorSet());
    }

    /** Plays the given animators together. */
    public void b(a... items) {
        Animator[] all = new Animator[items.length];
        for (int i = 0; i < items.length; i++) all[i] = items[i].animator;
        ((AnimatorSet) animator).playTogether(all);
    }
}
