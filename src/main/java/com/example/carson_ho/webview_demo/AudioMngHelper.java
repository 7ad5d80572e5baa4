package com.example.carson_ho.webview_demo;

import android.content.Context;
import android.media.AudioManager;

/**
 * Media volume as a percentage 0-100 of the music stream's maximum. One step is one volume index.
 */
public class AudioMngHelper {
    private AudioManager audioManager;
    private int maxVolume;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /** The percentage one step above the current volume, at most 100. */
    public int addVoice100() {
        return Math.min(100, (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1) * 100 / maxVolume);
    }

    /** The percentage one step below the current volume, at least 0. */
    public int subVoice100() {
        return Math.max(0, (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1) * 100 / maxVolume);
    }

    /** Sets the music stream to the index of this percentage, rounded up. */
    public void setVoice100(int voice100) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (voice100 * maxVolume + 99) / 100, 0);
    }
}
