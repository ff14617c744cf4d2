// Stand-in for the OpenVCall sample's event hub: forwards the stand-in RTC engine's events to the registered AGEventHandlers.
package io.agora.openvcall.model;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MyEngineEventHandler {
    private final Set<AGEventHandler> handlers = new CopyOnWriteArraySet<>();

    public void addEventHandler(AGEventHandler handler) {
        handlers.add(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Only three events reach the AGEventHandlers; the OpenVCall sample also forwards others, such
     * as onFirstRemoteVideoDecoded, which never fire here.
     */
    final IRtcEngineEventHandler rtcHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler h : handlers) {
                h.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler h : handlers) {
                h.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler h : handlers) {
                h.onUserOffline(uid, reason);
            }
        }
    };
}
