/*
 * Wraps a two-button confirm dialog built from a layout resource, with an optional title, a
 * message, and cancel and next buttons whose taps go to a callback. The constructor finds all four
 * text views, so every setter works any time after it, and each title setter hides the title when
 * Util.isEmpty reports it empty. Both buttons report to the callback with the dialog and then
 * close it.
 */
package com.wellatra.indiana.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

public class ColorBtnsDialog implements View.OnClickListener{
	
	private Activity activity;

    private Dialog dialog;

    private OnColorDialogCallBack callBack;

    private TextView dialogTitleTxtView;
    private TextView dialogContentTxtView;
    private TextView cancelTxtView;
    private TextView nextTxtView;

    public ColorBtnsDialog(Activity activity, OnColorDialogCallBack callBack){
        this.activity = activity;
        this.callBack = callBack;
        this.dialog = new Dialog(activity, R.style.Dialog);
        this.dialog.setContentView(R.layout.dialog_horizontal_red_grey_btns);
        // Touches outside do not close it, but the back key still cancels it without calling the
        // callback.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(true);

        dialogTitleTxtView = (TextView) this.dialog.findViewById(R.id.dialogTitleTxtView);
        dialogContentTxtView = (TextView) this.dialog.findViewById(R.id.dialogContentTxtView);

        cancelTxtView = (TextView) this.dialog.findViewById(R.id.cancelTxtView);
        nextTxtView = (TextView) this.dialog.findViewById(R.id.nextTxtView);
        cancelTxtView.setOnClickListener(this);
        nextTxtView.setOnClickListener(this);
    }

    public void show(){
        // The isShowing checks make a repeated show or dismiss call do nothing.
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Same effect as initText, without the chaining return.
     */
    public void setText(String title, String content, String cancel, String next){
        if(Util.isEmpty(title)){
            dialogTitleTxtView.setVisibility(View.GONE);
        }else{
            dialogTitleTxtView.setVisibility(View.VISIBLE);
            dialogTitleTxtView.setText(title);
        }

        dialogContentTxtView.setText(content);
        cancelTxtView.setText(cancel);
        nextTxtView.setText(next);
    }

    /**
     * Returns this, so text can be set and show called in one chain.
     */
    public ColorBtnsDialog initText(String title, String content, String cancel, String next){

        if (Util.isEmpty(title)){
            dialogTitleTxtView.setVisibility(View.GONE);
        }else {
            dialogTitleTxtView.setVisibility(View.VISIBLE);
            dialogTitleTxtView.setText(title);
        }

        dialogContentTxtView.setText(content);
        cancelTxtView.setText(cancel);
        nextTxtView.setText(next);
        return this;
    }

    public void setDialogTitle(String title){
        if(Util.isEmpty(title)){
            dialogTitleTxtView.setVisibility(View.GONE);
        }else{
            dialogTitleTxtView.setVisibility(View.VISIBLE);
            dialogTitleTxtView.setText(title);
        }
    }

    /**
     * Returns the underlying Dialog rather than this wrapper, so the caller can act on it
     * directly.
     */
    public Dialog initDialogTitle(String title){
        if(Util.isEmpty(title)){
            dialogTitleTxtView.setVisibility(View.GONE);
        }else{
            dialogTitleTxtView.setVisibility(View.VISIBLE);
            dialogTitleTxtView.setText(title);
        }
        return dialog;
    }

    public void setDialogContent(String content){
        dialogContentTxtView.setText(content);
    }

    /**
     * Like setDialogContent, but hands back the underlying Dialog.
     */
    public Dialog initDialogContent(String content){
        dialogContentTxtView.setText(content);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The callback runs before the dismiss below, so it receives a dialog that is still
        // showing.
        if (id == R.id.cancelTxtView) {
            callBack.cancel(dialog);
        } else if (id == R.id.nextTxtView) {
            callBack.next(dialog);
        }
        // Both buttons close the dialog after their callback.
        if (dialog != null)
            dialog.dismiss();
    }

    public interface OnColorDialogCallBack{
        public void cancel(Dialog dialog);
        public void next(Dialog dialog);
    }
}
