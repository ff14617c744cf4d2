// Stand-in for the media picker's options and their Builder.
package vn.tungdx.mediapicker;

public class MediaOptions {
    public final boolean video;

    MediaOptions(boolean video) {
        this.video = video;
    }

    public static class Builder {
        private boolean video;

        /** Pick videos (default: photos). */
        public Builder selectVideo() {
            video = true;
            return this;
        }

        /** Multiple choice; this picker always returns a single item. */
        public Builder canSelectMultiVideo(boolean multiple) {
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(video);
        }
    }
}
