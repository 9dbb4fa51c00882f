// Stand-in for the Easemob chat SDK's voice recorder: there is no microphone here, so it records nothing.
package com.easemob.util;

import android.content.Context;
import android.os.Handler;

public class VoiceRecorder {
    public VoiceRecorder(Handler handler) {
    }

    public String startRecording(String appKey, String toChatUsername, Context context) {
        return null;
    }

    public void discardRecording() {
    }

    /** The length of the recording in seconds: 0, nothing was recorded. */
    public int stopRecoding() {
        return 0;
    }

    public String getVoiceFilePath() {
        return null;
    }

    public String getVoiceFileName(String uid) {
        return uid + System.currentTimeMillis() + ".amr";
    }
}
