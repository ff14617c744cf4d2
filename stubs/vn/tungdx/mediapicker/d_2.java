// Stand-in for a media picker's options (minified names) and their builder b.
package vn.tungdx.mediapicker;

public class d_2 {
    public final boolean video;

    d_2(boolean video) {
        this.video = video;
    }

    public static class b {
        private boolean video;

        /** Pick videos (default: photos). */
        public b b() {
            video = true;
            return this;
        }

        /** Multiple choice; this picker always returns a single item. */
        public b a(boolean multiple) {
            return this;
        }

        public d_2 a() {
            return new d_2(video);
        }
    }
}
