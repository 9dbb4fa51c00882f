/*
 * Records microphone audio into AMR files under SOUND_FILE_PATH on external storage and reports
 * progress through the Handler given at construction. startDefault releases any earlier recorder,
 * opens a new file named from the current time and starts a TimeThread that posts the elapsed time
 * about every 100 ms. recorder_flag is shared with that thread: stop clears it to end the loop,
 * and the thread clears it itself after 60 seconds and posts RECORDER_TOO_LONG. fileName and
 * filePath describe the latest recording, which discardRecording deletes.
 */
package com.wellatra.indiana.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import com.hs.yjseller.utils.L;

public class SoundRecorder {
    private MediaRecorder mediaRecorder = null;

    //录音文件路径
    private static final String SOUND_FILE_PATH = "/vker/sound/";

    private Handler handler;

    public static final int RECORDER_START = 101;

    public static final int RECORDER_STOP = 102;

    public static final int RECORDER_TOO_LONG = 103;

    public static final int RECORDER_TOO_SHORT = 104;


    public static final int RECORDER_NORMAL = 200;

    /**
     * Weight of the newest sample in getAmplitudeEMA; the old average keeps 0.4.
     */
    private static final double EMA_FILTER = 0.6;

    private double mEMA = 0.0;

    /**
     * Elapsed seconds as at least two digits, written by parseTimestamp on the timer thread and
     * reset to "0" by restoreState.
     */
    private String length;

    private boolean recorder_flag = false;

    private String fileName;

    private String filePath;

    public SoundRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * 获取录音时长
     */
    public int getLengthNum() {
        // Parses length, so "07" gives 7. A null length, as before the first start, or any
        // non-numeric text gives 0.
        int length_num = 0;
        try {
            length_num = Integer.parseInt(length);
        } catch (NumberFormatException e) {
        }
        return length_num;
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

    public void deleteFile(String fileN) {
        // Builds the path the same way startDefault does, so fileN is a bare name such as
        // fileName. Nothing happens when storage is not mounted or the file is absent.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String filePath = Environment.getExternalStorageDirectory()
                    + SOUND_FILE_PATH + fileN;
            File dirFile = new File(filePath);
            if (dirFile.exists()) {
                dirFile.delete();
            }
        }
    }

    /**
     * 开始录音
     */
    public void startDefault() {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            String filePath = Environment.getExternalStorageDirectory()
                    + SOUND_FILE_PATH;
            File dirFile = new File(filePath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // Releases any recorder still open, so the null check below holds and a new recorder
            // is created.
            restoreState();
            if (mediaRecorder == null) {

                mediaRecorder = new MediaRecorder();
                // MediaRecorder needs the source, then the format, then the encoder, then the
                // output file, and prepare before start.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                fileName = "sound" + System.currentTimeMillis() + ".amr";
                this.filePath = Environment.getExternalStorageDirectory()
                        + SOUND_FILE_PATH + fileName;
                mediaRecorder.setOutputFile(this.filePath);
                try {
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    mEMA = 0.0;
                    // The timer thread and recorder_flag are set only when a handler exists, so
                    // without one the elapsed time is never tracked. If prepare or start throws,
                    // the recorder stays assigned until the next restoreState or stop releases it.
                    if (handler != null) {
                        handler.sendEmptyMessage(RECORDER_START);
                        recorder_flag = true;
                        new Thread(new TimeThread()).start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @Description:丢弃录音
     */
    public void discardRecording() {
        deleteFile(fileName);
    }

    /**
     * 停止录音
     */
    public void stop() {
        release();
        if (handler != null) {
            recorder_flag = false;
            handler.sendEmptyMessage(RECORDER_STOP);
        }
    }

    /**
     * 释放录音资源
     */
    private void release() {
        // stop and release are caught separately, so a failing stop, as when the recorder never
        // started, still lets release run before the field is cleared.
        if (mediaRecorder != null) {
            try {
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

    /**
     * 重置状态
     */
    private void restoreState() {
        release();
        length = "0";
        recorder_flag = false;
    }

    public void pause() {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
        }
    }

    public void start() {
        if (mediaRecorder != null) {
            mediaRecorder.start();
        }
    }

    public double getAmplitude() {
        return (mediaRecorder != null) ? (mediaRecorder.getMaxAmplitude() / 2700.0)
                : 0;
    }

    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // Exponential moving average: starting from 0 with amp 5 this gives 3.0, then 4.2 after a
        // second 5.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }

    /**
     * @param time_distance
     * @Description:解析录音时间
     */
    private String parseTimestamp(long time_distance) {
        // Integer division drops the milliseconds: 7350 ms gives length "07" and returns "00:07",
        // and 45000 ms returns "00:45". Minutes stay "00" because the timer stops after 60000 ms,
        // which prints as "00:60".
        length = String.valueOf(time_distance / 1000);
        if (time_distance / 1000 < 10) {
            length = "0" + length;
        }
        return "00:" + length;
    }

    class TimeThread implements Runnable {
        @Override
        public void run() {
            long timestamp = System.currentTimeMillis();
            while (recorder_flag) {
                L.e("ease", "distance:"
                        + (System.currentTimeMillis() - timestamp));
                if (System.currentTimeMillis() - timestamp <= 60000) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Rechecks the flag after sleeping so that a stop during the sleep posts no
                    // further tick.
                    if (handler != null && recorder_flag) {
                        Message message = new Message();
                        message.what = RECORDER_NORMAL;
                        long time_distance = System.currentTimeMillis()
                                - timestamp;
                        message.obj = parseTimestamp(time_distance);
                        handler.sendMessage(message);

                    }
                } else {
                    // Only the flag is cleared and a message posted; the recorder keeps running
                    // until something calls stop.
                    recorder_flag = false;
                    if (handler != null) {
                        handler.sendEmptyMessage(RECORDER_TOO_LONG);
                    }
                    break;
                }
            }
        }

    }

}
