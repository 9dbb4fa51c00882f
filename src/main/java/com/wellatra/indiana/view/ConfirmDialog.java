/*
 * Shows a bottom-anchored dialog with up to three action rows and a dismiss row, and reports which
 * row was tapped. The constructor inflates the layout and wires every row and the background to
 * this one click handler. It then applies a style that sets colors, sizes, visibility and whether
 * the first row reacts. onClick forwards the tap to whichever of the two callback fields is set,
 * to both if both are, and then closes the dialog. Callers set texts with the setText overload
 * that matches the style and then call show().
 */
package com.wellatra.indiana.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

public class ConfirmDialog implements OnClickListener{
	/**
	 * Callback for the normal, button and only styles; it has no third-row method, so taps on the
	 * third row reach only ConfirmCallback2.
	 */
	public interface ConfirmCallback{
		public void frist();
		public void second();
		public void dismiss();
	}

	/**
	 * Four-method variant for when the third row is shown; it may be set alongside
	 * ConfirmCallback, and then it receives every tap too.
	 */
	public interface ConfirmCallback2{
		public void frist();
		public void second();
		public void thrid();
		public void dismiss();
	}
	public static final int STYLE_NORMAL = 1;
	public static final int STYLE_BUTTON = 2;
	public static final int STYLE_THRID = 3;
	public static final int STYLE_ONLY = 4;
	private RelativeLayout relativeLayout;
	private TextView dismiss;
	private TextView frist;
	private TextView second;
	private TextView thrid;
	private ImageView line1;
	private ImageView line2;
	private Dialog dialog;
	private ConfirmCallback confirmCallback;
	private ConfirmCallback2 confirmCallback2;
	private Activity activity;

	/**
	 * Replaces the callback passed to the constructor; passing null silences it.
	 */
	public void setCallback(ConfirmCallback confirmCallback){
		this.confirmCallback = confirmCallback;
	}
	
	public void setCallback2(ConfirmCallback2 confirmCallback){
		this.confirmCallback2 = confirmCallback;
	}

	public ConfirmDialog(Activity activity, int style, ConfirmCallback confirmCallback){
		this.activity = activity;
		this.confirmCallback = confirmCallback;
		dialog = new Dialog(activity, R.style.Dialog);
		dialog.setContentView(R.layout.common_confirm_layout);
		// Canceling by back press or outside touch closes the dialog without calling either
		// callback's dismiss(), because only taps routed through onClick notify them.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog spans 95% of the screen width, truncated to int; for example 1080 px gives
		// 1026 px.
		lp.width = (int) (0.95 * Util.getScreenWidth(activity));
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.common_confirm_anim_style);
		this.relativeLayout = (RelativeLayout) dialog.findViewById(R.id.common_confim_layout);
		this.dismiss = (TextView) dialog.findViewById(R.id.common_confirm_dismiss);
		this.frist = (TextView) dialog.findViewById(R.id.common_confirm_frist);
		this.second = (TextView) dialog.findViewById(R.id.common_confirm_second);
		this.thrid = (TextView) dialog.findViewById(R.id.common_confirm_thrid);
		this.line1 = (ImageView) dialog.findViewById(R.id.common_confirm_line1);
		this.line2 = (ImageView) dialog.findViewById(R.id.common_confirm_line2);

		// The root layout gets this listener too, so a tap on its background is handled like the
		// dismiss row.
		relativeLayout.setOnClickListener(this);
		dismiss.setOnClickListener(this);
		frist.setOnClickListener(this);
		second.setOnClickListener(this);
		thrid.setOnClickListener(this);
		// setStyle must run after the view lookups, since it dereferences the view fields.
		setStyle(style);
	}

	/**
	 * Each branch changes only the views it names, so a later call does not undo what an earlier
	 * style hid or disabled; a value outside the four constants only makes line1 visible.
	 */
	public void setStyle(int style){
		line1.setVisibility(View.VISIBLE);
		if(style == STYLE_NORMAL){
			this.dismiss.setTextColor(activity.getResources().getColor(R.color.blue));
			this.frist.setTextColor(activity.getResources().getColor(R.color.common_line_color));
			this.second.setTextColor(activity.getResources().getColor(R.color.common_orange));
			this.dismiss.setTextSize(22);
			this.frist.setTextSize(15);
			this.second.setTextSize(22);
			// In the normal style the first row is display-only, with its listener removed and the
			// view disabled, so its text serves as a title.
			this.frist.setOnClickListener(null);
			this.frist.setEnabled(false);
		}
		if(style == STYLE_BUTTON){
			this.dismiss.setTextColor(activity.getResources().getColor(R.color.blue));
			this.frist.setTextColor(activity.getResources().getColor(R.color.common_orange));
			this.second.setTextColor(activity.getResources().getColor(R.color.common_orange));
			this.dismiss.setTextSize(22);
			this.frist.setTextSize(22);
			this.second.setTextSize(22);
			this.frist.setOnClickListener(this);
			this.frist.setClickable(true);
		}

		if(style == STYLE_THRID){
			this.dismiss.setTextColor(activity.getResources().getColor(R.color.blue));
			this.frist.setTextColor(activity.getResources().getColor(R.color.common_orange));
			this.second.setTextColor(activity.getResources().getColor(R.color.common_orange));
			this.thrid.setTextColor(activity.getResources().getColor(R.color.common_orange));
			this.dismiss.setTextSize(22);
			this.frist.setTextSize(22);
			this.second.setTextSize(22);
			this.thrid.setTextSize(22);
			this.line2.setVisibility(View.VISIBLE);
			this.thrid.setVisibility(View.VISIBLE);
			this.frist.setOnClickListener(this);
			this.frist.setClickable(true);
		}

		if(style == STYLE_ONLY){
			this.dismiss.setTextColor(activity.getResources().getColor(R.color.blue));
			this.frist.setTextColor(activity.getResources().getColor(R.color.common_orange));
			this.dismiss.setTextSize(22);
			this.frist.setTextSize(22);
			// Only the first row and dismiss remain, so the two-string setText overload fits this
			// style.
			this.second.setVisibility(View.GONE);
			this.thrid.setVisibility(View.GONE);
			this.frist.setOnClickListener(this);
			this.frist.setClickable(true);
		}
	}

	/**
	 * Two-argument form; the second and third rows keep whatever text they already had.
	 */
	public void setText(String frist, String dismiss){
		this.frist.setText(frist);
		this.dismiss.setText(dismiss);
	}

	public void setText(String frist, String second, String dismiss){
		this.frist.setText(frist);
		this.second.setText(second);
		this.dismiss.setText(dismiss);
	}

	public void setText(String frist, String second, String thrid, String dismiss){
		this.frist.setText(frist);
		this.second.setText(second);
		this.thrid.setText(thrid);
		this.dismiss.setText(dismiss);
	}

	public void show(){
		// Guarded so that repeated show() calls do not re-show a dialog that is already visible.
		if(dialog != null && !dialog.isShowing()){
			dialog.show();
		}
	}

	public void dismiss(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		// library resource ids are not compile-time constants, so no switch
		int id = view.getId();
		if(id == R.id.common_confim_layout || id == R.id.common_confirm_dismiss){
			if(confirmCallback != null){
				confirmCallback.dismiss();
			}
			if(confirmCallback2 != null){
				confirmCallback2.dismiss();
			}
		}else if(id == R.id.common_confirm_frist){
			if(confirmCallback != null){
				confirmCallback.frist();
			}
			if(confirmCallback2 != null){
				confirmCallback2.frist();
			}
		}else if(id == R.id.common_confirm_second){
			if(confirmCallback != null){
				confirmCallback.second();
			}
			if(confirmCallback2 != null){
				confirmCallback2.second();
			}
		}else if(id == R.id.common_confirm_thrid){
			if(confirmCallback2 != null){
				confirmCallback2.thrid();
			}
		}

		// Runs after every tap handled here, including the first row, so each selection closes the
		// dialog once its callback returns.
		if(dialog != null){
			dialog.dismiss();
		}
	}
}
