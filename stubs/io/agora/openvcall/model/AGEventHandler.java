// Stand-in for the OpenVCall sample's event interface: the RTC events a call screen handles.
package io.agora.openvcall.model;

public interface AGEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onExtraCallback(int type, Object... data);

    void onLastmileQuality(int quality);

    void onRemoteVideoStateChanged(int state);
}
