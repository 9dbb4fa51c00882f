/*
 * Shows a prompt dialog with an optional title, message and two buttons. init builds the dialog
 * from its layout, finds the four text views and listens to both buttons. setText hides each part
 * whose text is null or empty and shows the others, so one instance can be reused with different
 * content. A click on either button calls the matching callback method and then dismisses the
 * dialog.
 */
package com.wellatra.indiana.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

/**
 * 
 * Description: 提示框
 * 
 */
public class Prompt2BtnDialog implements View.OnClickListener {

	private Activity activity;
	private Dialog dialog;
	private TextView 
		titleTxt,
		messageTxt,
		loadThenTxt,
		loadAgainTxt;

    private OnDialogCallBack callBack;

	/**
	 * 回调接口
	 */
	public interface OnDialogCallBack {
		void loadThen();
		void loadAgain();
	}

	public Prompt2BtnDialog(Activity activity, OnDialogCallBack callBack) {
		super();
		this.activity = activity;
		this.callBack = callBack;
		init();
	}

	private void init(){
		dialog = new Dialog(activity, R.style.Dialog);
		dialog.setContentView(R.layout.dialog_prompt);
		// Outside touches don't close the dialog, but back still cancels it; that path calls
		// neither callback method.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		titleTxt = (TextView) dialog.findViewById(R.id.dialog_prompt_title);
		messageTxt = (TextView) dialog.findViewById(R.id.dialog_prompt_message);
		loadThenTxt = (TextView) dialog.findViewById(R.id.load_then);
		loadAgainTxt = (TextView) dialog.findViewById(R.id.load_again);
		loadThenTxt.setOnClickListener(this);
		loadAgainTxt.setOnClickListener(this);
	}

    /**
     * The first resource goes to the load_then button and the second to the load_again button.
     */
    public void setBtnColor(int resIdLeft,int resIdRight){
        loadThenTxt.setBackgroundResource(resIdLeft);
        loadAgainTxt.setBackgroundResource(resIdRight);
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
	 * @param message
	 * @param loadThen
	 * @param loadAgain
	 */
	public void setText(String title,String message,String loadThen,String loadAgain){
		// GONE removes the view from the layout entirely. A later call with non-empty text makes
		// it VISIBLE again, so a hidden part can come back on reuse.
		if(title==null || "".equals(title)){
			titleTxt.setVisibility(View.GONE);
		}else{
			titleTxt.setText(title);
			titleTxt.setVisibility(View.VISIBLE);
		}
		
		if(message==null || "".equals(message)){
			messageTxt.setVisibility(View.GONE);
		}else{
			messageTxt.setText(message);
			messageTxt.setVisibility(View.VISIBLE);
		}
		
		// Passing an empty button text hides that button. Example: setText("t", "m", "", "OK")
		// leaves only the load_again button.
		if(loadThen==null || "".equals(loadThen)){
			loadThenTxt.setVisibility(View.GONE);
		}else{
			loadThenTxt.setText(loadThen);
			loadThenTxt.setVisibility(View.VISIBLE);
		}
		
		if(loadAgain==null || "".equals(loadAgain)){
			loadAgainTxt.setVisibility(View.GONE);
		}else{
			loadAgainTxt.setText(loadAgain);
			loadAgainTxt.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		// Each callback runs before the dismiss below, so it still sees the dialog open.
		if (viewId == R.id.load_then)
            callBack.loadThen();
        else if (viewId == R.id.load_again) 
            callBack.loadAgain();
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
