/*
 * Wraps a TextDialog that gets no title at construction and a fixed button label, and
 * setTitleAndContent fills both before show. A CallBack receives the dialog on tap and must close
 * it itself. With no CallBack the tap dismisses it.
 */
package com.hs.yjseller.view;

import android.app.Activity;
import android.app.Dialog;

/**
 * A dialog showing a notice's title and text, with one button; the CallBack hears the tap.
 */
public class NoticesDialog {

    public interface CallBack {
        void next(Dialog dialog);
    }

    private final TextDialog dialog;

    public NoticesDialog(Activity activity, final CallBack callBack) {
        dialog = new TextDialog(activity, null, "知道了", new TextDialog.OnButtonClickListener() {
            @Override
            public void onClick(Dialog d) {
                if (callBack != null) {
                    callBack.next(d);
                } else {
                    d.dismiss();
                }
            }
        });
    }

    public void setTitleAndContent(String title, String content) {
        dialog.setTitle(title);
        dialog.setContent(content);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
