// Stand-in for an event-tracking SDK: reports nothing.
package analytics.event.tracker;

import android.content.Context;

import java.util.Map;

public final class EventTracker {
    public static void onEvent(Context context, String event, Map<String, String> data) {}
}
