/*
 * Wraps a full-screen modal Dialog that holds an image, a message, a button and a check box. When
 * the dialog closes, it reports the check box state to a DialogDismissListener. The back key and
 * outside touches cannot close it, so it goes away only through the button or dismiss(). isCheck
 * is flipped by each check box click, and that value is what the dismiss callback receives.
 */
package com.hs.yjseller.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.Util;

public class TipDialog implements View.OnClickListener{
	private ImageView image;
	private TextView txt;
	private Button btn;
	/**
	 * Starts false and flips on each check box click; the CheckBox's own checked state is never
	 * read.
	 */
	private boolean isCheck;
	private DialogDismissListener listener;
	
	public void setDialogDismissListener(DialogDismissListener listener) {
		this.listener = listener;
	}


	private Dialog dialog;
	private Activity activity;
	public TipDialog(Activity activity,DialogDismissListener listener){
		this.activity = activity;
		this.listener = listener;
		dialog = new Dialog(activity, R.style.Dialog);
		dialog.setContentView(R.layout.dialog_tip_menu);
		// Together these make the dialog modal: neither outside touches nor the back key dismiss
		// it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenWidth = Util.getScreenWidth(activity);
		int screenHeight = Util.getScreenHeight(activity);
		// Sizes the window params to the full screen width and height returned by Util.
		lp.width = screenWidth;
		lp.height = screenHeight;
		window.setWindowAnimations(R.style.common_confirm_anim_style);   //设置窗口弹出动画  
		image = (ImageView) dialog.findViewById(R.id.dialog_tip_menu_img);
		txt = (TextView) dialog.findViewById(R.id.dialog_tip_menu_txt);
		btn = (Button) dialog.findViewById(R.id.dialog_tip_menu_btn);
		CheckBox check = (CheckBox) dialog.findViewById(R.id.dialog_tip_menu_check);
		check.setOnClickListener(this);
		btn.setOnClickListener(this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// 使用字段，以便 setDialogDismissListener 设置的监听也能收到回调
				if(TipDialog.this.listener!=null){
					TipDialog.this.listener.dismiss(isCheck);
				}
			}
		});
		
	}
	public void setText(String text){
		txt.setText(text);
	}
	public void setButtonText(String text){
		btn.setText(text);
	}
	public void setImage(int resId){
		image.setImageResource(resId);
	}
	public void show(){
		// Calling show while the dialog is showing, or dismiss while it is hidden, does nothing.
		if(dialog!=null&&dialog.isShowing()==false){
			dialog.show();
		}
	}
	public void dismiss(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_tip_menu_check:
			isCheck = !isCheck;
			break;
		case R.id.dialog_tip_menu_btn:
			if(dialog!=null){
				// Dismissing here triggers the OnDismissListener set in the constructor, which
				// passes the current isCheck to the listener.
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	public static interface DialogDismissListener{
		public void dismiss(boolean isCheck);
	}
}
