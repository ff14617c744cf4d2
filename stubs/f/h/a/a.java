// Stand-in for a minified animator library's Animator, run on android.animation.
package f.h.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;

public abstract class a {
    /** Listener: d on start, a on end, b on cancel, c on repeat. */
    public interface a_2 {
        void a(a animator);
        void b(a animator);
        void c(a animator);
        void d(a animator);
    }

    final Animator animator;

    a(Animator animator) {
        this.animator = animator;
    }

    public void a(final a_2 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator x) { listener.d(a.this); }
            @Override public void onAnimationEnd(Animator x) { listener.a(a.this); }
            @Override public void onAnimationCancel(Animator x) { listener.b(a.this); }
            @Override public void onAnimationRepeat(Animator x) { listener.c(a.this); }
        });
    }

    public void a(long duration) {
        animator.setDuration(duration);
    }

    public void a(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void c() {
        animator.start();
    }
}
