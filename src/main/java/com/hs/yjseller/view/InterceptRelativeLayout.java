package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that shows each touch to a TouchObserver first; a touch the observer takes
 * (returns true for) goes no further.
 */
public class InterceptRelativeLayout extends RelativeLayout {

    public interface TouchObserver {
        boolean touch(MotionEvent event);
    }

    private TouchObserver observer;

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setObserver(TouchObserver observer) {
        this.observer = observer;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (observer != null && observer.touch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
