/*
 * Shows a modal dialog with two images and two buttons. Back and outside touches are disabled, so
 * the close and confirm buttons are the only exits. Both buttons hand the dialog to the caller's
 * CallBack, and the class itself never dismisses it on a click.
 */
package com.hs.yjseller.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

public class FxFdGiftDialog implements View.OnClickListener {

    private final ImageView btn_close;
    private final ImageView img_1;
    private final ImageView img_2;
    private final Button btn_click_ok;
    private Dialog dialog;
    private Activity activity;
    private CallBack callBack;

    public FxFdGiftDialog(Activity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Back presses and outside touches are both disabled just below, so the caller must
        // dismiss the dialog from the callback.
        dialog = new Dialog(this.activity, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_new_user_gift);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        btn_close = (ImageView) dialog.findViewById(R.id.btn_close);
        img_1 = (ImageView) dialog.findViewById(R.id.img_1);
        img_2 = (ImageView) dialog.findViewById(R.id.img_2);
        btn_click_ok = (Button) dialog.findViewById(R.id.btn_click_ok);
        btn_click_ok.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    public void show() {
        // show and dismiss check the current state first, so repeated calls do nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setBtnOkTitle(String btnOkTitle) {
        btn_click_ok.setText(btnOkTitle);
    }

    /**
     * Reads exactly the first two arguments: index 0 fills the first image view and index 1 the
     * second. An entry that Util.isEmpty rejects leaves its image unchanged.
     */
    public void setContent(String... imgUrl) {
        if (!Util.isEmpty(imgUrl[0])) {
            ImageLoaderUtil.displayImage(activity, imgUrl[0], img_1);
        }
        if (!Util.isEmpty(imgUrl[1])) {
            ImageLoaderUtil.displayImage(activity, imgUrl[1], img_2);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button only forwards to the callback; dismissing is left to the callback.
        switch (v.getId()) {
            case R.id.btn_close:
                callBack.cancle(dialog);
                break;
            case R.id.btn_click_ok:
                callBack.next(dialog);
                break;
        }
    }

    /**
     * cancle answers the close button and next answers the confirm button. Both receive the dialog
     * so the caller can dismiss it.
     */
    public static interface CallBack {
        void cancle(Dialog dialog);

        void next(Dialog dialog);
    }
}
