/*
 * Shows a modal dialog with a title, a body text and one confirm button. The constructor builds
 * the dialog from a one-button layout, finds the three text views and registers this object as the
 * click listener of the confirm view. The setters change the texts and return the same Dialog, so
 * callers can chain or keep a handle to it. show and dismiss only act when the dialog is not
 * already in the requested state. A confirm click calls the callback with the dialog and then
 * dismisses it.
 */
package com.wellatra.indiana.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

/**
 * 
 * Description: 确认单按钮提示框
 */
public class OneBtnDialog implements View.OnClickListener {

	private Activity activity;
    private Dialog dialog;
    private TextView 
    	dialogTitleTxtView,
    	dialogContentTxtView,
    	confirmTxtView;

    /**
     * 回调接口
     * 
     */
    public interface OnOneBtnDialogCallBack {
        void confirm(Dialog dialog);
    }

    private OnOneBtnDialogCallBack callBack;

    public OneBtnDialog(Activity activity, OnOneBtnDialogCallBack callBack) {
        super();
        this.activity = activity;
        this.callBack = callBack;
        dialog = new Dialog(activity, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_white_one_btn);
        // Touches outside the dialog are ignored, but the back key still cancels it because it
        // stays cancelable; that path closes the dialog without calling the callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
    	dialogTitleTxtView = (TextView) dialog.findViewById(R.id.dialogTitleTxtView);
    	dialogContentTxtView = (TextView) dialog.findViewById(R.id.dialogContentTxtView);
    	confirmTxtView = (TextView) dialog.findViewById(R.id.confirmTxtView);
    	confirmTxtView.setOnClickListener(this);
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

    /**
     * 设置按钮文字
     * @param title
     * @param content
     * @param confirm
     */
    public Dialog setText(String title, String content, String confirm) {
    	setDialogTitle(title);
    	setDialogContent(content);
    	setDialogConfirm(confirm);
    	return dialog;
    }
    
    /**
     * Leaves the confirm button's current text as it is, whether that comes from the layout or
     * from an earlier setDialogConfirm.
     */
    public Dialog setText(String title, String content) {
    	setDialogTitle(title);
    	setDialogContent(content);
    	return dialog;
    }

    public Dialog setDialogTitle(String title) {
    	dialogTitleTxtView.setText(title);
    	return dialog;
    }
    
    public Dialog setDialogContent(String content) {
    	dialogContentTxtView.setText(content);
    	return dialog;
    }

    public Dialog setDialogConfirm(String content) {
    	confirmTxtView.setText(content);
    	return dialog;
    }
    
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.confirmTxtView) {
			// The callback runs before the dismiss below, so it receives the dialog while it is
			// still showing.
			callBack.confirm(dialog);
		}
        if(dialog != null){
            dialog.dismiss();
        }
	}

}
