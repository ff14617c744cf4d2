// Stand-in for the media picker's chosen item: a file path.
package vn.tungdx.mediapicker;

import android.content.Context;

public class MediaItem {
    private final String path;

    public MediaItem(String path) {
        this.path = path;
    }

    /** The item's file path. */
    public String getPathOrigin(Context context) {
        return path;
    }
}
