/*
 * Detects the soft keyboard by watching this layout's bottom edge across layout passes and reports
 * changes through IOnKeyboardStateChangedListener. The first pass records the bottom as the
 * reference height and reports INIT. Later passes keep the largest bottom seen and report SHOW
 * whenever the current bottom is below it. They report HIDE once the bottom returns to that height
 * after a SHOW.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;
    /**
     * Largest bottom coordinate seen so far, used as the height with the keyboard closed.
     */
    private int mHeight;
    private int mState = KEYBOARD_STATE_INIT;
    private boolean mHasInit = false;
    private boolean mHasKeyboard = false;

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!mHasInit) {
            mHasInit = true;
            mHeight = b;
            mState = KEYBOARD_STATE_INIT;

            if (onKeyboardStateChangedListener != null) {
                onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
            }
        } else {
            // Growth raises the reference. Example: with reference 1920, a bottom of 1100 fires
            // SHOW, and when the bottom returns to 1920 HIDE fires.
            mHeight = mHeight < b ? b : mHeight;

            // SHOW is sent on every layout pass while the layout is shrunk, not only on the first.
            if (mHasInit && mHeight > b) {
                mHasKeyboard = true;
                mState = mState == KEYBOARD_STATE_SHOW ? mState : KEYBOARD_STATE_SHOW;
                if (onKeyboardStateChangedListener != null) {
                    onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
                }
            }

            if (mHasInit && mHasKeyboard && mHeight == b) {
                mHasKeyboard = false;
                mState = KEYBOARD_STATE_HIDE;
                if (onKeyboardStateChangedListener != null) {
                    onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
                }
            }
        }
    }

    public int getKeyboardState() {
        return mState;
    }

    /**
     * Returns the reference height, that is the largest bottom seen, not the keyboard's own
     * height.
     */
    public int getKeyBoardHeight() {
        return mHeight;
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener onKeyboardStateChangedListener) {
        this.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
    }

}
