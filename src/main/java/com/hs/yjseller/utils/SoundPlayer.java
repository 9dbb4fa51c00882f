/*
 * Plays one voice message at a time, from a local path or a URL, with a new MediaPlayer for each
 * call. play first stops and releases any previous player, then prepares synchronously and starts.
 * Completion, a player error and a setup exception each release the player and clear the current
 * URL before calling the callback with the URL that was passed in.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放语音消息, 同一时间只播一条
 */
public class SoundPlayer {

    private static SoundPlayer instance;

    private MediaPlayer mediaPlayer;
    private String currentVoiceUrl;

    private SoundPlayer() {
    }

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 播放语音(本地路径或网址), 先停止正在播放的
     */
    public void play(final String voiceUrl, final SoundPlayCallback callback) {
        // The previous player is released here, so it reports neither completion nor error for the
        // message it was playing.
        stop();
        currentVoiceUrl = voiceUrl;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // release runs before the callback, so getCurrentVoiceUrl already returns null
                // inside onOver.
                release();
                if (callback != null) {
                    callback.onOver(voiceUrl);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                if (callback != null) {
                    callback.onError(voiceUrl);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(voiceUrl);
            // prepare blocks the calling thread until the source is ready, and for a URL that
            // includes network buffering.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            if (callback != null) {
                callback.onError(voiceUrl);
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // isPlaying can throw IllegalStateException in some player states. It is caught so
                // that release still runs.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            release();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when no player exists, so the URL never outlives its player.
        currentVoiceUrl = null;
    }

    public String getCurrentVoiceUrl() {
        return currentVoiceUrl;
    }

    public interface SoundPlayCallback {
        void onOver(String voiceUrl);

        void onError(String voiceUrl);
    }
}
