package com.chat.zeda.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a comma-separated list of words (e.g. recent searches) as tappable tags in a container;
 * each tag is a TextView that hands itself to the listener.
 */
public class TagViewUtils {

    public static void addTags(Activity activity, LinearLayout container, String tags, android.view.View.OnClickListener listener) {
        // Cleared first, so empty text leaves the container empty.
        container.removeAllViews();
        if (TextUtils.isEmpty(tags)) return;
        int pad = DensityUtils.dp2px(activity, 8);
        for (String tag : tags.split(",")) {
            // Skips the empty items left by doubled or trailing commas.
            if (tag.isEmpty()) continue;
            TextView tv = new TextView(activity);
            tv.setText(tag);
            // Half the side padding top and bottom: 8dp on the sides, 4dp above and below.
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setOnClickListener(listener);
            container.addView(tv);
        }
    }
}
