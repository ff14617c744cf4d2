// Stand-in for a media picker's chosen item (minified names): a file path.
package vn.tungdx.mediapicker;

import android.content.Context;

public class c_2 {
    private final String path;

    public c_2(String path) {
        this.path = path;
    }

    /** The item's file path. */
    public String a(Context context) {
        return path;
    }
}
