/*
 * Plays short sound effects through one shared SoundPool of up to three streams, and caches each
 * raw resource's sample id. The first request for a resource only starts its asynchronous load and
 * marks it as pending. The load-complete listener then plays it. Later requests play the cached
 * sample at once.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.hs.yjseller.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放短音效(消息提示音、金币声等)
 */
public class SoundHelper {

    private static SoundHelper instance;

    private Context context;
    private SoundPool soundPool;
    /**
     * Maps a raw resource id to its SoundPool sample id. An entry is added as soon as loading
     * starts, before the sample is ready.
     */
    private Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
    /**
     * Holds only the latest resource waiting for its load. A newer first request replaces it, so
     * the earlier one is not played when its load finishes.
     */
    private Integer pendingResId;

    private SoundHelper(Context context) {
        // The application context is kept so the singleton does not hold the Activity that created
        // it.
        this.context = context.getApplicationContext();
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // 首次播放时音效尚未加载完, 加载完成后补播
                if (status == 0 && pendingResId != null) {
                    // Status 0 means the load succeeded. The sample id must match the pending
                    // resource, so loads of other resources do not trigger playback.
                    Integer id = soundIds.get(pendingResId);
                    if (id != null && id == sampleId) {
                        // Cleared before playing so the deferred sound plays only once.
                        pendingResId = null;
                        pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                    }
                }
            }
        });
    }

    public static synchronized SoundHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SoundHelper(context);
        }
        return instance;
    }

    /**
     * 播放消息提示音: 1、2、3 对应三种提示音
     */
    public void play(int soundType) {
        int resId;
        // Values 2 and 3 pick their own sounds. 1 and every other value fall to type_1.
        switch (soundType) {
            case 2:
                resId = R.raw.type_2;
                break;
            case 3:
                resId = R.raw.type_3;
                break;
            default:
                resId = R.raw.type_1;
                break;
        }
        soundPlay(resId);
    }

    /**
     * 播放 raw 资源中的音效
     */
    public void soundPlay(int rawResId) {
        Integer soundId = soundIds.get(rawResId);
        if (soundId == null) {
            pendingResId = rawResId;
            // load returns the sample id at once while decoding goes on in the background. The
            // method returns here and leaves playback to the load-complete listener.
            soundIds.put(rawResId, soundPool.load(context, rawResId, 1));
            return;
        }
        soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }
}
