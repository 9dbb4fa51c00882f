/*
 * Wraps a two-button prompt dialog whose buttons report back through OnDialogCallBack. The
 * constructor builds the dialog and binds both buttons right away. Callers then set the texts with
 * setText, optionally recolor the buttons, and call show. A button click first runs the matching
 * callback method and then dismisses the dialog, so the callback runs while the dialog is still
 * showing.
 */
package com.hs.yjseller.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;

/**
 * Title: Prompt2BtnDialog.java<br>
 * Description:提示窗<br>
 * 
 */
public class Prompt2BtnDialog implements View.OnClickListener{

	private Dialog dialog;
	private Activity activity;
	private TextView loadAgainTxt;
	private TextView loadThenTxt;
	private TextView titleTxt;
	private TextView messageTxt;
	/**
	 * Needed for every button click, since onClick calls it without a null check.
	 */
	private OnDialogCallBack callBack;
	/**
	 * 默认构造函数
	 * @param activity
	 */
	public Prompt2BtnDialog(Activity activity, OnDialogCallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
		init();
	}

	/**
	 * Touches outside do not close the dialog. setCancelable(true) still lets the back key dismiss
	 * it, and that path calls neither callback method.
	 */
	private void init() {
		this.dialog = new Dialog(activity, R.style.Dialog);
		this.dialog.setContentView(R.layout.dialog_prompt);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(true);
		titleTxt = (TextView) dialog.findViewById(R.id.dialog_prompt_title);
		messageTxt = (TextView) dialog.findViewById(R.id.dialog_prompt_message);
		loadThenTxt = (TextView) dialog.findViewById(R.id.load_then);
		loadAgainTxt = (TextView) dialog.findViewById(R.id.load_again);
		loadThenTxt.setOnClickListener(this);
		loadAgainTxt.setOnClickListener(this);
	}

    /**
     * The left resource goes to the load_then button and the right one to load_again, matching the
     * left/right order of setText.
     */
    public void setBtnColor(int resIdLeft, int resIdRight) {
        loadThenTxt.setBackgroundResource(resIdLeft);
        loadAgainTxt.setBackgroundResource(resIdRight);
    }

	/**
	 * show only acts when the dialog is hidden and dismiss only when it is showing, so repeated
	 * calls do nothing extra.
	 */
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
	 * Each of the four parts is shown only when its string is non-null and non-empty. Otherwise it
	 * is hidden with GONE so it takes no space, e.g. passing null for left leaves a single right
	 * button.
	 */
	public void setText(String title, String message, String left, String right) {
		if (title != null && !"".equals(title)) {
			titleTxt.setText(title);
			titleTxt.setVisibility(View.VISIBLE);
		} else {
			titleTxt.setVisibility(View.GONE);
		}
		if (message != null && !"".equals(message)) {
			messageTxt.setText(message);
			messageTxt.setVisibility(View.VISIBLE);
		} else {
			messageTxt.setVisibility(View.GONE);
		}
		if (left != null && !"".equals(left)) {
			loadThenTxt.setText(left);
			loadThenTxt.setVisibility(View.VISIBLE);
		} else {
			loadThenTxt.setVisibility(View.GONE);
		}
		if (right != null && !"".equals(right)) {
			loadAgainTxt.setText(right);
			loadAgainTxt.setVisibility(View.VISIBLE);
		} else {
			loadAgainTxt.setVisibility(View.GONE);
		}
	}

	/**
	 * load_then leads to loadThen and load_again to loadAgain. Any click then dismisses the dialog
	 * if it is showing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.load_then:
				callBack.loadThen();
				break;
			case R.id.load_again:
				callBack.loadAgain();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public interface OnDialogCallBack {
		void loadThen();

		void loadAgain();
	}
}
