// Stand-in for Agora RTC's engine: a device that renders no picture and joins channels of this process, reporting who else is in them.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import hub.Threads;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Any number of engines may exist in a process (a test's engine acts as the other user). Joining
 * reports onJoinChannelSuccess and onUserJoined for each user already there to the joiner, and
 * onUserJoined to the others; leaving reports onUserOffline to the others. Events come on the
 * hub.Threads delivery thread. Camera, preview, rendering and tokens change nothing in-process.
 */
public class RtcEngine {
    private static final Map<String, Map<Integer, RtcEngine>> channels = new HashMap<>();
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Never fails here; Agora's create declares throws Exception, so callers must handle a failed
     * set-up there.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Returns -1 while this engine is in a channel already. */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        synchronized (RtcEngine.class) {
            if (channel != null) {
                return -1;
            }
            Map<Integer, RtcEngine> members = channels.computeIfAbsent(channelName, k -> new LinkedHashMap<>());
            ArrayList<Integer> present = new ArrayList<>(members.keySet());
            for (RtcEngine other : members.values()) {
                Threads.deliver(() -> other.handler.onUserJoined(uid, other.elapsed()));
            }
            members.put(uid, this);
            channel = channelName;
            this.uid = uid;
            joinedAt = System.currentTimeMillis();
            Threads.deliver(() -> {
                // Elapsed is always 0 for the joiner here, whereas Agora reports the milliseconds
                // since joinChannel was called.
                handler.onJoinChannelSuccess(channelName, uid, 0);
                for (int p : present) {
                    handler.onUserJoined(p, 0);
                }
            });
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            Map<Integer, RtcEngine> members = channel == null ? null : channels.get(channel);
            int me = uid;
            if (members != null && members.remove(me, this)) {
                for (RtcEngine other : members.values()) {
                    Threads.deliver(() -> other.handler.onUserOffline(me, 0));
                }
                if (members.isEmpty()) {
                    channels.remove(channel);
                }
            }
            channel = null;
            return 0;
        }
    }

    private int elapsed() {
        return (int) (System.currentTimeMillis() - joinedAt);
    }

    public int renewToken(String token) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int enableLastmileTest() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }
}
