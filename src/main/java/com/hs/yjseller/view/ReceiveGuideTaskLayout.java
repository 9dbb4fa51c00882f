/*
 * A full-screen overlay built in code: a vertical stack of an icon and a countdown line over a
 * translucent background. Attaching to a window starts the countdown, from 2 unless startViewTimer
 * was already called. The countdown is driven by delayed messages to the handler field, and at
 * zero the hosting Context is notified if it implements OnTimerOverListener. Detaching removes
 * pending messages and drops the handler.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.Util;

/**
 * 领取任务后的引导控件
 */

public class ReceiveGuideTaskLayout extends LinearLayout {


    private TextView mTextView;
    private int count;
    /**
     * Set by the first startViewTimer call and never cleared, so the countdown runs at most once
     * per instance.
     */
    private boolean isSetTimer;
    private String title;
    private int TIMER_DURATION = 1000;

    public ReceiveGuideTaskLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ReceiveGuideTaskLayout(Context context) {
        this(context, null);
    }

    public ReceiveGuideTaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView(Context context) {

        title=context.getString(R.string.renwulingquchenggong);


        setBackgroundColor(getResources().getColor(R.color.transparent_deep));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_renling);
        LayoutParams imageViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageViewParams.setMargins(0, Util.dpToPx(getResources(), 150), 0, Util.dpToPx(getResources(), 10));
        addView(imageView, imageViewParams);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(22);
        mTextView.setLineSpacing(8, 1.2f);
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mTextView, tvParams);

        // 拦截点击，避免事件传到下层
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startViewTimer(2);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeMessages(200);
            handler = null;
        }

    }

    /**
     * Shows the starting number, then waits twice the tick before the first decrement. Example
     * with 2: the text ends in "2S"; after 2000 ms it shows "1S"; after another 1000 ms count
     * reaches 0 and timerOver is called.
     */
    public void startViewTimer(int count) {
        if (!isSetTimer) {
            isSetTimer = true;
            this.count = count;
            mTextView.setText(title+count + "S");
            handler.sendEmptyMessageDelayed(200, TIMER_DURATION * 2);
        }


    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when
     * onAttachedToWindow first uses it. After detach it is null, and a later attach does not reach
     * it because isSetTimer is already true.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                count--;
                if (count <= 0) {
                    Context context = getContext();
                    // Only the Context is checked, and the view itself offers no setter for this
                    // listener, so a host that doesn't implement the interface gets no
                    // notification.
                    if (context instanceof OnTimerOverListener) {
                        if (context != null) {
                            ((OnTimerOverListener) context).timerOver();
                        }

                    }

                } else {
                    mTextView.setText(title + count + "S");
                    handler.sendEmptyMessageDelayed(200, TIMER_DURATION);
                }
            }

        }
    };

    public interface OnTimerOverListener {
        void timerOver();
    }
}
