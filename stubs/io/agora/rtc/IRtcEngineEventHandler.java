// Stand-in for Agora RTC's engine event handler: the events the stand-in engine reports, and the stats types the app reads.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /** reason 0: the user left the channel. */
    public void onUserOffline(int uid, int reason) {
    }

    public static class AudioVolumeInfo {
        public int uid;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int rendererOutputFrameRate;
    }
}
