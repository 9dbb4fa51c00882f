package com.hs.yjseller.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog without a title bar or frame: it shows just its content view, and can be shown at a
 * given place (gravity) and width.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        init();
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows the dialog at the gravity (e.g. Gravity.BOTTOM), the given number of pixels wide.
     */
    public void show(int gravity, int width) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
        }
        show();
    }

    /**
     * Sets the width and height of the dialog's window, in pixels.
     */
    public void setLayout(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
    }
}
