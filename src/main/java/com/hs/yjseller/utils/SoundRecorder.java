/*
 * Records microphone audio into timestamped AMR files under the vker/sound folder of external
 * storage and reports progress to a Handler. startDefault prepares and starts a MediaRecorder and,
 * when a handler is set, raises recorder_flag and launches a TimeThread. That thread polls the
 * flag every 100 ms, posts RECORDER_NORMAL with an "00:ss" label, and posts RECORDER_TOO_LONG on
 * its own after 60 seconds. stop releases the recorder and clears the flag, which ends the thread.
 * Each tick rewrites length, so getLength and getLengthNum report the last elapsed whole seconds.
 */
package com.hs.yjseller.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class SoundRecorder {
    public static final int RECORDER_START = 101;
    public static final int RECORDER_STOP = 102;
    public static final int RECORDER_TOO_LONG = 103;
    public static final int RECORDER_TOO_SHORT = 104;
    public static final int RECORDER_NORMAL = 200;
    private static final String SOUND_FILE_PATH = "/vker/sound/";
    /**
     * Weight of the newest sample in getAmplitudeEMA; the previous average keeps the remaining
     * 0.4.
     */
    private static final double EMA_FILTER = 0.6;
    /**
     * Elapsed whole seconds as text, zero-padded to two digits by parseTimestamp and reset to "0"
     * by restoreState.
     */
    private String length;
    private Handler handler;
    private MediaRecorder mediaRecorder = null;
    private double mEMA = 0.0;
    /**
     * Set and cleared by the caller's thread and read by TimeThread's loop; clearing it is how
     * stop ends that loop.
     */
    private boolean recorder_flag = false;
    private String fileName;
    private String filePath;


    public SoundRecorder(Handler handler) {
        this.handler = handler;
    }

    public int getLengthNum() {
        int num = 0;
        try {
            // A null length, before any start, or any non-numeric text yields 0; "07" parses to 7.
            num = Integer.parseInt(length);
        } catch (NumberFormatException e) {
        }
        return num;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public boolean isRecorder_flag() {
        return recorder_flag;
    }

    public void setRecorder_flag(boolean recorder_flag) {
        this.recorder_flag = recorder_flag;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void deleteFile(String fileName) {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // Takes a bare file name and looks for it in the same folder startDefault uses;
            // nothing happens when storage is not mounted or the file is absent.
            String filePath = Environment.getExternalStorageDirectory() + SOUND_FILE_PATH + fileName;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void startDefault() {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            String filePath = Environment.getExternalStorageDirectory() + SOUND_FILE_PATH;
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Releases any recorder still held, so mediaRecorder is null afterwards and the block
            // below always creates a fresh one.
            restoreState();
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder(); // 创建录音对象

                // The setters run in the order MediaRecorder requires: audio source, output
                // format, encoder, then output file, all before prepare.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 从麦克风源进行录音
                // 设置输出格式
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

                // 设置音频编码方式
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // The millisecond timestamp gives each recording its own name, so successive
                // recordings do not overwrite each other.
                fileName = "sound" + System.currentTimeMillis() + ".amr";
                this.filePath = Environment.getExternalStorageDirectory() + SOUND_FILE_PATH + fileName;
                mediaRecorder.setOutputFile(this.filePath);
                try {
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    mEMA = 0.0;
                    // Without a handler the recording still runs, but recorder_flag stays false
                    // and no TimeThread starts, so no 60-second limit applies.
                    if (handler != null) {
                        handler.sendEmptyMessage(RECORDER_START);
                        recorder_flag = true;
                        new Thread(new TimeThread()).start();
                    }
                } catch (Exception e) {
                    // A failure in prepare or start is only printed; mediaRecorder stays set and
                    // no message is sent.
                    e.printStackTrace();
                }
            }
        }
    }

    public void discardRecording() {
        // Uses fileName from the latest startDefault and does not stop the recorder itself.
        deleteFile(fileName);
    }

    public void stop() {
        // Releasing first finalizes the file before RECORDER_STOP reaches the handler.
        release();
        if (handler != null) {
            recorder_flag = false;
            handler.sendEmptyMessage(RECORDER_STOP);
        }
    }

    private void release() {
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws when no valid data was captured, for example right
                // after starting; the separate try lets release still run.
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mediaRecorder = null;
        }
    }

    private void restoreState() {
        release();
        length = "0";
        recorder_flag = false;

    }

    class TimeThread implements Runnable {

        @Override
        public void run() {
            // Elapsed time is measured from when this thread starts, just after the recorder
            // starts.
            long timestamp = System.currentTimeMillis();
            while (recorder_flag) {
                L.e("ease", "distance:" + (System.currentTimeMillis() - timestamp));
                // The thread only clears the flag and notifies; the MediaRecorder keeps running
                // until stop is called.
                if (System.currentTimeMillis() - timestamp > 60 * 1000) {
                    recorder_flag = false;

                    if (handler != null) {
                        handler.sendEmptyMessage(RECORDER_TOO_LONG);
                    }
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The flag is checked again after the sleep, so no RECORDER_NORMAL follows a stop
                // that happened during the wait.
                if (handler != null && recorder_flag) {

                    Message message = new Message();
                    message.what = RECORDER_NORMAL;
                    long time_distance = System.currentTimeMillis() - timestamp;
                    message.obj = parseTimestamp(time_distance);
                    handler.sendMessage(message);
                }
            }
        }

    }

    public void pause() {
        if (mediaRecorder != null) {
            // Stops the MediaRecorder without releasing it or clearing recorder_flag, so
            // TimeThread keeps counting.
            mediaRecorder.stop();
        }
    }

    public void start() {
        if (mediaRecorder != null) {
            mediaRecorder.start();
        }
    }

    public double getAmplitude() {
        if (mediaRecorder != null) {
            // getMaxAmplitude returns the peak since its previous call, so each call uses up that
            // window; 5400 divided by 2700.0 gives 2.0.
            return (mediaRecorder.getMaxAmplitude() / 2700.0);
        } else {
            return 0;
        }

    }

    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // Exponential moving average: starting from mEMA 0, two samples of 2.0 give 1.2, then
        // 0.6*2.0 + 0.4*1.2 = 1.68.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }

    private String parseTimestamp(long time_distance) {
        // Integer division drops the milliseconds, and padding applies below 10 seconds: 7350 ms
        // gives "00:07" and 45999 ms gives "00:45". The minutes part is never filled in, so the
        // 60-second cut-off keeps the seconds field near 60 at most.
        length = String.valueOf(time_distance / 1000);
        if (time_distance / 1000 < 10) {
            length = "0" + length;
        }
        return "00:" + length;
    }

}
