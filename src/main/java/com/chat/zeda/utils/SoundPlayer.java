/*
 * Only sound 1 does anything: playSound starts one ring tone through ToneGenerator, and stopSound
 * stops and frees it.
 */
package com.chat.zeda.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the call sounds. Sound 1 is the ring tone; it rings until the ringing screen stops it.
 */
public class SoundPlayer {
    private ToneGenerator ring;
    private int callState;

    public SoundPlayer(Context context) {
    }

    public void playSound(int sound, int loop) {
        // A second play while ringing is ignored, so tones never stack.
        if (sound != 1 || ring != null) return;
        try {
            // The constructor can throw when audio is unavailable; ring then stays null and a
            // later call tries again.
            ring = new ToneGenerator(AudioManager.STREAM_RING, ToneGenerator.MAX_VOLUME);
            ring.startTone(ToneGenerator.TONE_SUP_RINGTONE);
        } catch (RuntimeException e) {
            LogUtils.logDebug("SoundPlayer", e.getMessage());
        }
    }

    public void stopSound(int sound) {
        if (sound == 1 && ring != null) {
            ring.stopTone();
            ring.release();
            // Cleared so the next playSound creates a new generator.
            ring = null;
        }
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }
}
