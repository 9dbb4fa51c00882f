package com.hs.yjseller.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that tells a listener before it closes, and can close a while later so that the
 * listener's hide animation can run.
 */
public class CustomPopupWindow extends PopupWindow {

    public interface OnDismissBeforeListener {
        void onDismissBefore();
    }

    private OnDismissBeforeListener onDismissBeforeListener;
    private long delayDismiss;
    private boolean dismissing;

    public CustomPopupWindow(Context context) {
        super(context);
    }

    public CustomPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public CustomPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setOnDismissBeforeListener(OnDismissBeforeListener onDismissBeforeListener) {
        this.onDismissBeforeListener = onDismissBeforeListener;
    }

    /**
     * Milliseconds between the dismiss call (and the before-listener) and the window closing.
     */
    public void setDelayDismiss(long delayDismiss) {
        this.delayDismiss = delayDismiss;
    }

    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        if (onDismissBeforeListener != null) {
            onDismissBeforeListener.onDismissBefore();
        }
        View contentView = getContentView();
        if (delayDismiss > 0 && contentView != null && isShowing()) {
            dismissing = true;
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissing = false;
                    CustomPopupWindow.super.dismiss();
                }
            }, delayDismiss);
        } else {
            super.dismiss();
        }
    }
}
