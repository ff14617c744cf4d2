// Stand-in for the OpenVCall sample's worker: creates the stand-in RTC engine and joins and leaves channels for the call screens.
package io.agora.openvcall.model;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.RtcEngine;

public class WorkerThread extends Thread {
    private final Context context;
    private final EngineConfig config = new EngineConfig();
    private final MyEngineEventHandler events = new MyEngineEventHandler();
    private RtcEngine engine;

    public WorkerThread(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void run() {
        engine = RtcEngine.create(context, "", events.rtcHandler);
        notifyAll();
    }

    public synchronized void waitForReady() {
        while (engine == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public synchronized RtcEngine getRtcEngine() {
        return engine;
    }

    public MyEngineEventHandler eventHandler() {
        return events;
    }

    public EngineConfig getEngineConfig() {
        return config;
    }

    /** The stand-in channel carries no media, so there is nothing to encrypt. */
    public void configEngine(String encryptionKey, String encryptionMode) {
    }

    /**
     * Joins on the caller's thread; the sample's worker posts calls from other threads to its
     * looper.
     */
    public void joinChannel(String channel, int uid) {
        config.mChannel = channel;
        config.mUid = uid;
        getRtcEngine().joinChannel(null, channel, "", uid);
    }

    public void leaveChannel(String channel) {
        getRtcEngine().leaveChannel();
    }

    /**
     * View and uid are ignored; the sample binds the view as local video first.
     */
    public void preview(boolean start, SurfaceView view, int uid) {
        if (start) {
            getRtcEngine().startPreview();
        } else {
            getRtcEngine().stopPreview();
        }
    }
}
