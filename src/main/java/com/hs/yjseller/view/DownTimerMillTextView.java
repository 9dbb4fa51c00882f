/*
 * A white single-line TextView that counts down to a given end, updating its text every second,
 * then showing endStr and calling the OnFinishListenner's onEnd when time runs out. Each
 * setMillisInFuture call cancels the running CustomCountDownTimer before starting a new one, so
 * only one countdown drives the text.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;

public class DownTimerMillTextView extends TextView {
  private String endStr;
  private CustomCountDownTimer timer;
  private OnFinishListenner mOnFinishListenner;
  public DownTimerMillTextView(Context context) {
    this(context, null);
  }

  public DownTimerMillTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DownTimerMillTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setTextColor(Color.WHITE);
    setSingleLine();

  }

  public void setMillisInFuture(long millisInFuture, String endStr){
    if(timer != null) {
      timer.cancel();
      timer = null;
    }
    // A zero or negative duration leaves no timer running, keeps the current text and does not
    // update endStr.
    if(millisInFuture > 0) {
      timer = new CustomCountDownTimer(millisInFuture, 1000);
      timer.start();
      this.endStr = endStr;
    }
  }

  public void setMillisInFuture(long stopTime, long currentTime, String endStr) {
    if(timer != null) {
      timer.cancel();
      timer = null;
    }

    // E.g. stopTime 90000 and currentTime 30000 give a 60000 ms countdown; both values must be on
    // the same clock.
    long millisInFuture = stopTime - currentTime;
    if(millisInFuture > 0) {
      timer = new CustomCountDownTimer(millisInFuture, 1000);
      timer.start();
      this.endStr = endStr;
    }
  }

  public void setOnFinishListenner(OnFinishListenner mOnFinishListenner) {
    this.mOnFinishListenner = mOnFinishListenner;
  }

  private class CustomCountDownTimer extends CountDownTimer {

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      setText(endStr);
      if(mOnFinishListenner != null) {
        mOnFinishListenner.onEnd();
      }
    }

    @Override
    public void onTick(long millisUntilFinished) {
      setText(formatTime(millisUntilFinished));
    }
  }

  /**
   * Under an hour it gives zero-padded minutes and seconds, e.g. 65000 ms gives "01:05:"; an hour
   * or more folds days into hours and pads nothing, e.g. 90061000 ms is 1 day, 1 hour, 1 minute, 1
   * second and gives "25:1:1:".
   */
  public String formatTime(Long ms) {
    Integer ss = 1000;
    Integer mi = ss * 60;
    Integer hh = mi * 60;
    Integer dd = hh * 24;

    Long day = ms / dd;
    Long hour = (ms - day * dd) / hh;
    Long minute = (ms - day * dd - hour * hh) / mi;
    Long second = (ms - day * dd - hour * hh - minute * mi) / ss;

    if(day == 0 && hour == 0) {
      if(second < 10 && minute >= 10) {
        return minute + ":" + String.valueOf("0" + second) + ":";
      } else if(second >= 10 && minute >= 10) {
        return minute + ":" + second + ":";
      } else if(second >= 10 && minute < 10) {
        return String.valueOf("0" + minute) + ":" + second + ":";
      }
      return "0" + minute + ":0" + second + ":";
    }
    return (day * 24 + hour) + ":" + minute + ":" + second + ":";
  }

  /**
   * The timer is cancelled but kept; if none ever started, endStr is still null and the text is
   * cleared.
   */
  public void stopRunTime(boolean isShowEndStr) {
    if(timer != null) {
      timer.cancel();
    }
    if(isShowEndStr) {
      setText(endStr);
    }
  }
}
