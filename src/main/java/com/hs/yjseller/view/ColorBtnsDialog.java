/*
 * Wraps a two-button dialog built from a fixed layout, with a title, a message, a cancel button
 * and a next button. Setters fill the texts and hide the title when it is empty. The init variants
 * do the same but return this or the Dialog for chaining. A button tap calls the matching callback
 * method with the dialog and then dismisses it.
 */
package com.hs.yjseller.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.Util;

public class ColorBtnsDialog implements View.OnClickListener {
    private Dialog dialog;

    private Activity activity;

    private TextView dialogTitleTxtView, dialogContentTxtView,
            cancelTxtView, nextTxtView;

    private OnColorDialogCallBack callBack;

    public ColorBtnsDialog(Activity activity, OnColorDialogCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;

        dialog = new Dialog(activity, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_horizontal_red_grey_btns);
        // Touches outside are ignored, but the back key can still cancel. That path goes through
        // no button, so it calls neither callback method.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        dialogTitleTxtView = (TextView) dialog.findViewById(R.id.dialogTitleTxtView);
        dialogContentTxtView = (TextView) dialog.findViewById(R.id.dialogContentTxtView);
        cancelTxtView = (TextView) dialog
                .findViewById(R.id.cancelTxtView);
        nextTxtView = (TextView) dialog
                .findViewById(R.id.nextTxtView);
        cancelTxtView.setOnClickListener(this);
        nextTxtView.setOnClickListener(this);
    }

    public void show() {
        // show and dismiss check isShowing first, so repeated calls do nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The title is hidden when Util.isEmpty reports it empty and shown otherwise; the content and
     * button labels are set as given.
     */
    public void setText(String title, String content, String cancel, String next) {
        if (Util.isEmpty(title)) {
            dialogTitleTxtView.setVisibility(View.GONE);
        } else {
            dialogTitleTxtView.setVisibility(View.VISIBLE);
            dialogTitleTxtView.setText(title);
        }
        dialogContentTxtView.setText(content);
        cancelTxtView.setText(cancel);
        nextTxtView.setText(next);
    }

    /**
     * Same as setText but returns this for chaining.
     */
    public ColorBtnsDialog initText(String title, String content, String cancel, String next) {
        if (Util.isEmpty(title)) {
            dialogTitleTxtView.setVisibility(View.GONE);
        } else {
            dialogTitleTxtView.setVisibility(View.VISIBLE);
            dialogTitleTxtView.setText(title);
        }
        dialogContentTxtView.setText(content);
        cancelTxtView.setText(cancel);
        nextTxtView.setText(next);
        return this;
    }

    public void setDialogTitle(String title) {
        if (Util.isEmpty(title)) {
            dialogTitleTxtView.setVisibility(View.GONE);
        } else {
            dialogTitleTxtView.setVisibility(View.VISIBLE);
            dialogTitleTxtView.setText(title);
        }
    }

    /**
     * Returns the wrapped Dialog rather than this wrapper.
     */
    public Dialog initDialogTitle(String title) {
        if (Util.isEmpty(title)) {
            dialogTitleTxtView.setVisibility(View.GONE);
        } else {
            dialogTitleTxtView.setVisibility(View.VISIBLE);
            dialogTitleTxtView.setText(title);
        }
        return dialog;
    }

    public void setDialogContent(String content) {
        dialogContentTxtView.setText(content);
    }

    public Dialog initDialogContent(String content) {
        dialogContentTxtView.setText(content);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs first, while the dialog is still showing, and the dialog is dismissed
        // after it for either button.
        switch (v.getId()) {
            case R.id.cancelTxtView:
                callBack.cancel(dialog);
                break;
            case R.id.nextTxtView:
                callBack.next(dialog);
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnColorDialogCallBack {
        void cancel(Dialog dialog);

        void next(Dialog dialog);
    }
}
