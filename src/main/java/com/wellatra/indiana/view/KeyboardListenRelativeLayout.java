/*
 * Detects the soft keyboard by watching this layout's bottom edge across layout passes. The first
 * pass records the bottom and reports INIT. Any later bottom below the largest one seen reports
 * SHOW, and a return to that largest bottom after a SHOW reports HIDE. The listener has to be set
 * before the first layout to receive INIT.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {

    public interface IOnKeyboardStateChangedListener {
        public void onKeyboardStateChanged(int state);
    }

  
    //软键盘隐藏
    public static final int KEYBOARD_STATE_HIDE=-2; 
    //软键盘显示
    public static final int KEYBOARD_STATE_SHOW=-3;
    //软键盘初始化
    public static final int KEYBOARD_STATE_INIT=-1;


    /**
     * Largest bottom coordinate seen so far; after the first layout it can only grow.
     */
    private int mHeight;
    private int mState=KEYBOARD_STATE_INIT;
    private boolean mHasInit=false;
    private boolean mHasKeyboard=false;


    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }


    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit) {
            mHasInit = true;
            mHeight=b;
            mState = KEYBOARD_STATE_INIT;
            if (onKeyboardStateChangedListener != null) {
                onKeyboardStateChangedListener.onKeyboardStateChanged(mState);
            }
        }else{
            mHeight = mHeight < b ? b : mHeight;
        }
        // This fires on every layout pass while the bottom stays shrunk, for example a first
        // bottom of 1800 and a current one of 1000, so SHOW can be reported more than once.
        if (mHasInit && mHeight > b) {
            mHasKeyboard=true;
            mState = KEYBOARD_STATE_SHOW;
            if (onKeyboardStateChangedListener != null) {
                onKeyboardStateChangedListener.onKeyboardStateChanged(mState);
            }
        }
        // mHasKeyboard allows only one HIDE after a SHOW; it is reported when the bottom is back
        // at 1800.
        if (mHasInit && mHasKeyboard && mHeight == b) {
            mHasKeyboard=false;
            mState = KEYBOARD_STATE_HIDE;
            if (onKeyboardStateChangedListener != null) {
                onKeyboardStateChangedListener.onKeyboardStateChanged(mState);
            }
        }       
    }

    public int getKeyboardState() {
        return mState;
    }
    
    /**
     * Returns the largest recorded bottom edge, not the space the keyboard takes up.
     */
    public int getKeyBoardHeight() {
    	return mHeight;
    }


    private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;


    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener mOnKeyboardStateChangedListener) {
        this.onKeyboardStateChangedListener = mOnKeyboardStateChangedListener;
    }
}
