/*
 * Base activity that plays short and looping sound effects through one SoundPool limited to two
 * streams. onCreate builds the pool, after which subclasses register sounds by key with
 * addSoundRes and play them with playSoundByKey. A looping sound is paused while a short one
 * plays; a delayed handler message then stops the short streams and resumes the loop. finish
 * releases the pool and drops pending messages.
 */
package com.hs.yjseller.home.game;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hs.yjseller.base.BaseActivity;

import java.util.HashMap;
import java.util.Vector;

/**
 * Game Dialog activity
 * SoundPool
 */

public abstract class GameControllerActivity extends BaseActivity {
    protected final int      MAX_STREAM = 2;
    private SoundPool sp               = null;
    private HashMap<String, Integer> soundRes = new HashMap<String, Integer>();

    private Handler handler;
    /**
     * Every short stream started so far; entries are never removed, so each handler message stops
     * all of them again.
     */
    private Vector<Integer> shortStreamIdQueue = new Vector<Integer>();
    /**
     * 0 means no loop has been started, since successful SoundPool stream ids are nonzero.
     */
    private int loopStreamId = 0;

    public GameControllerActivity() {
        // Created in the constructor, so it binds to the looper of the thread that builds the
        // activity.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                for (Integer sid : shortStreamIdQueue) {
                    sp.stop(sid);
                }
                sp.resume(loopStreamId);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSoundPool();
    }

    @Override
    public void finish() {
        if (soundRes != null) {
            soundRes.clear();
        }
        if (sp != null) {
            sp.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Fields are cleared after release so the released pool and handler are not reached again
        // through them.
        soundRes = null;
        sp = null;
        handler = null;
        super.finish();
    }

    @SuppressWarnings("deprecation")
    private void initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder spb = new SoundPool.Builder();
            spb.setMaxStreams(MAX_STREAM);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            spb.setAudioAttributes(attrBuilder.build());
            sp = spb.build();
        }
        else {
            sp = new SoundPool(MAX_STREAM, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * @param key
     *            音效资源key
     * @param resid
     *            id
     */
    @SuppressWarnings({ "deprecation", "resource" })
    protected void addSoundRes(String key, int resid) {
        // SoundPool loads asynchronously, so a sound played before its load completes may stay
        // silent.
        soundRes.put(key, sp.load(this, resid, 1));
    }

    /**
     * @param key
     *            音效资源key
     * @param duration
     *            时长(ms)
     */
    protected void playSoundByKey(String key, long duration) {
        if (loopStreamId > 0) {
            sp.pause(loopStreamId);
        }
        // A duration of −1 gives loop count −1, which repeats endlessly; any other value plays
        // once and schedules the stop, so 100 stops the sound after 100 ms and resumes the loop.
        int streamId = sp.play(soundRes.get(key), 1.0f, 1.0f, 0, duration == -1 ? -1 : 0, 1.0f);
        // 循环即为-1
        if (duration == -1) {
            loopStreamId = streamId;
        } else {
            shortStreamIdQueue.add(streamId);
            handler.sendEmptyMessageDelayed(0, duration);
        }
    }

}
