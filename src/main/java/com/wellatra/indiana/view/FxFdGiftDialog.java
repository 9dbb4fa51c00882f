/*
 * Wraps a Dialog built from a layout with two images, an OK button and a close image. Both buttons
 * send taps to onClick, which passes the dialog to CallBack.next or CallBack.cancle and does not
 * dismiss it itself. show and dismiss check the current state first, so each does nothing when the
 * dialog is already in that state.
 */
package com.wellatra.indiana.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;

/**
 * 新人有礼dialog
 */
public class FxFdGiftDialog implements View.OnClickListener {

    private Dialog dialog;

    private Activity activity;

    private final Button btn_click_ok;

    private final ImageView btn_close;

    private final ImageView img_1;

    private final ImageView img_2;

    private CallBack callBack;

    public FxFdGiftDialog(Activity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        dialog = new Dialog(activity, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_new_user_gift);
        // Neither outside touches nor the back key close it, so it closes only when the callback
        // or a dismiss() call does so.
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
        return dialog != null && dialog.isShowing();
    }

    public void setBtnOkTitle(String title) {
        btn_click_ok.setText(title);
    }

    /**
     * Reads url[0] and url[1], so it needs at least two arguments; an entry that Util.isEmpty
     * rejects leaves that image as it is.
     */
    public void setContent(String... url) {
        if (!Util.isEmpty(url[0])) {
            ImageLoaderUtil.displayImage(activity, url[0], img_1);
        }
        if (!Util.isEmpty(url[1])) {
            ImageLoaderUtil.displayImage(activity, url[1], img_2);
        }
    }


    public interface CallBack {
        void next(Dialog dialog);

        void cancle(Dialog dialog);
    }

    @Override
    public void onClick(View v) {
        // The callback receives the dialog so it can decide whether to dismiss it.
        int id = v.getId();
        if (id == R.id.btn_click_ok) {//下一个
            callBack.next(dialog);
        } else if (id == R.id.btn_close) {//关闭
            callBack.cancle(dialog);
        }
    }
}
