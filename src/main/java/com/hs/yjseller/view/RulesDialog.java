/*
 * Wraps a TextDialog with a fixed title and button label, and setContent supplies the rules text
 * before show. A CallBack receives the dialog on tap and is then responsible for closing it.
 * Without a CallBack the tap dismisses it.
 */
package com.hs.yjseller.view;

import android.app.Activity;
import android.app.Dialog;

/**
 * A dialog showing the rules of an activity, with one button; the CallBack hears the tap.
 */
public class RulesDialog {

    public interface CallBack {
        void next(Dialog dialog);
    }

    private final TextDialog dialog;

    public RulesDialog(Activity activity, final CallBack callBack) {
        dialog = new TextDialog(activity, "活动规则", "知道了", new TextDialog.OnButtonClickListener() {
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

    public void setContent(String content) {
        dialog.setContent(content);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
