/*
 * Static helpers that build and show Android dialogs: one shared progress dialog, alert dialogs
 * with up to two buttons, list and single-choice dialogs, and variants with custom layouts. The
 * progress methods share the static mDialog. showProgress, showProgressHorizontalLayout and
 * showProgressLoading create it only when it is null, updateProgressMessage edits its text, and
 * dismissProgress closes and clears it, so a new message appears only through
 * updateProgressMessage or after a dismiss. Most alert builders return null when the context is
 * null or its activity is finishing, and they check this both before and after building. showError
 * keeps the latest error dialog so that isShowingErrorDialog can report on it.
 */
package com.hs.yjseller.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;

public class D {
	/**
	 * The one progress dialog shared by all progress calls; the layout it was built with is what
	 * later calls show until it is dismissed.
	 */
	private static Dialog mDialog = null;
	/**
	 * Only the dialog from the latest showError call; null when that call returned null.
	 */
	private static AlertDialog mErrorDialog = null;

	/**
	 * If mDialog already exists, its message and layout are kept and message is ignored. A null
	 * result from getProgressDialog, for a null or finishing activity, leaves nothing shown.
	 */
	public static void showProgress(Activity activity, String message) {
		if (mDialog == null) {
			mDialog = getProgressDialog(activity, message);
		}
		if (mDialog != null && !mDialog.isShowing()) {
			try {
				mDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void showProgressHorizontalLayout(Activity activity, String message) {
		if (mDialog == null) {
			// Width 0 skips the width override in the builder.
			mDialog = getProgressDialog(activity, message, R.layout.dialog_square_horizontal_layout, 0);
		}
		if (!mDialog.isShowing()) {
			try {
				mDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The builder sets text on dialog_square_message for every progress layout, so this lookup
	 * finds the same view the dialog was built with.
	 */
	public static void updateProgressMessage(String message) {
		if (mDialog != null) {
			TextView titleTxtv = (TextView) mDialog.findViewById(R.id.dialog_square_message);
			titleTxtv.setText(message);
		}
	}

	public static void dismissProgress() {
		// Any dialog is cleared, including one the user has cancelled, so the next showProgress
		// builds a new one.
		if (mDialog != null) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDialog = null;
		}
	}

	/**
	 * Cancelable by default: the back key closes it, but a touch outside never does.
	 */
	public static Dialog getProgressDialog(Activity context, String msg) {
		return getProgressDialog(context, msg, true);
	}

	public static Dialog getProgressDialog(Activity context, String msg, boolean cancelable) {
		Dialog dialog = null;
		if (context != null && !context.isFinishing()) {
			Util.getScreenWidth(context);
			// WRAP_CONTENT is negative, so it fails the width > 0 test in the builder and the
			// window width is left as it is.
			dialog = getProgressDialog(context, msg, R.layout.dialog_md_square_layout,
					WindowManager.LayoutParams.WRAP_CONTENT, cancelable);
		}
		return dialog;
	}

	public static Dialog getProgressDialog(Activity context, String msg, int layout, int width) {
		return getProgressDialog(context, msg, layout, width, true);
	}

	/**
	 * All progress overloads end here. layout must contain a TextView with id
	 * dialog_square_message, because its text is set without a null check.
	 */
	public static Dialog getProgressDialog(Activity context, String msg, int layout, int width, boolean cancelable) {
		Dialog dialog = new Dialog(context, R.style.Dialog);
		dialog.setCancelable(cancelable);
		dialog.setContentView(layout);
		// Only positive pixel widths are written into the window attributes.
		if (width > 0) {
			Window win = dialog.getWindow();
			WindowManager.LayoutParams params = win.getAttributes();
			params.width = width;
		}
		TextView titleTxtv = (TextView) dialog.findViewById(R.id.dialog_square_message);
		titleTxtv.setText(msg);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Button one is the negative button and two the positive one, both wired to the same listener,
	 * which tells them apart by its which argument (BUTTON_NEGATIVE or BUTTON_POSITIVE); an empty
	 * label leaves that button out. The dialog cannot be cancelled by back or outside touch, so
	 * only a button closes it.
	 */
	public static AlertDialog show(Context context, String title, String message, String one, String two,
			DialogInterface.OnClickListener paramOnClickListener) {
		if (context == null) {
			return null;
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
		}
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		localBuilder.setCancelable(false);
		if (!Util.isEmpty(title)) {
			localBuilder.setTitle(title);
		}
		if (!Util.isEmpty(message)) {
			localBuilder.setMessage(message);
		}
		if (!Util.isEmpty(one)) {
			localBuilder.setNegativeButton(one, paramOnClickListener);
		}
		if (!Util.isEmpty(two)) {
			localBuilder.setPositiveButton(two, paramOnClickListener);
		}
		// The activity can begin finishing while the builder is set up, so the check is repeated
		// right before show().
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
		}
		return localBuilder.show();
	}

	/**
	 * Same as the six-argument version, except that cancelable controls both back-key cancel and
	 * cancel on outside touch.
	 */
	public static AlertDialog show(Context context, boolean cancelable, String title, String message, String one,
			String two, DialogInterface.OnClickListener paramOnClickListener) {
		if (context == null) {
			return null;
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
		}
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		localBuilder.setCancelable(cancelable);
		if (!Util.isEmpty(title)) {
			localBuilder.setTitle(title);
		}
		if (!Util.isEmpty(message)) {
			localBuilder.setMessage(message);
		}
		if (!Util.isEmpty(one)) {
			localBuilder.setNegativeButton(one, paramOnClickListener);
		}
		if (!Util.isEmpty(two)) {
			localBuilder.setPositiveButton(two, paramOnClickListener);
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
		}
		AlertDialog dialog = localBuilder.show();
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}

	/**
	 * Single-button shortcut with the queding string resource as the label and no listener, so the
	 * button only closes the dialog.
	 */
	public static void show(Context context, String title, String message) {
		show(context, title, message, context.getResources().getString(R.string.queding), null, null);
	}

	public static void show(Context context, String title, String message,
			android.content.DialogInterface.OnClickListener paramOnClickListener) {
		show(context, title, message, context.getResources().getString(R.string.queding), null, paramOnClickListener);
	}

	public static void show(Context context, String title, String message, String single_btn,
			android.content.DialogInterface.OnClickListener paramOnClickListener) {
		show(context, title, message, single_btn, null, paramOnClickListener);
	}

	/**
	 * Uses the tishi string resource as the title.
	 */
	public static void show(Context context, String message) {
		show(context, context.getResources().getString(R.string.tishi), message, context.getResources().getString(
				R.string.queding),
				null, null);
	}

	/**
	 * The returned dialog, or null, replaces mErrorDialog, so only the latest error is tracked.
	 */
	public static void showError(Context context, String message) {
		mErrorDialog = show(context, context.getString(R.string.tishixinxi), message, context.getString(R.string.queding),
				null, null);
	}

	/**
	 * The error code sits on its own line above the message.
	 */
	public static void showError(Context context, String errorCode, String message) {
		mErrorDialog = show(context, context.getString(R.string.tishixinxi), errorCode + "\n" + message,
				context.getString(R.string.queding), null, null);
	}

	public static boolean isShowingErrorDialog() {
		return mErrorDialog != null ? mErrorDialog.isShowing() : false;
	}

	public static void show(Context context, String title, String[] items,
			android.content.DialogInterface.OnClickListener paramOnClickListener) {
		show(context, title, items, false, paramOnClickListener);
	}

	/**
	 * Unlike the alert builders, these list dialogs do not check for a null or finishing context.
	 * Tapping an item calls the listener with its index and closes the dialog.
	 */
	public static void show(Context context, String title, String[] items, boolean cancelable,
			android.content.DialogInterface.OnClickListener paramOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(cancelable);
		builder.setTitle(title);
		builder.setItems(items, paramOnClickListener);
		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(cancelable);
	}

	/**
	 * The title is a plain TextView with 20 px padding, opaque black text and size 18 sp, used in
	 * place of the theme title.
	 */
	public static void showCustom(Context context, String title, String[] items, boolean cancelable,
			android.content.DialogInterface.OnClickListener paramOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(cancelable);
		TextView ttitleTxtView = new TextView(context);
		ttitleTxtView.setPadding(20, 20, 20, 20);
		ttitleTxtView.setTextColor(0xff000000);
		ttitleTxtView.setTextSize(18);
		ttitleTxtView.setText(title);
		builder.setCustomTitle(ttitleTxtView);
		builder.setItems(items, paramOnClickListener);
		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(cancelable);
	}

	/**
	 * Same custom title, centred, with a message and one negative button.
	 */
	public static void showCenterTitle(Context context, String title, String message, String singleBtnStr,
			boolean cancelable, android.content.DialogInterface.OnClickListener paramOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(cancelable);
		TextView ttitleTxtView = new TextView(context);
		ttitleTxtView.setPadding(20, 20, 20, 20);
		ttitleTxtView.setGravity(Gravity.CENTER);
		ttitleTxtView.setTextColor(0xff000000);
		ttitleTxtView.setTextSize(18);
		ttitleTxtView.setText(title);
		builder.setCustomTitle(ttitleTxtView);
		builder.setMessage(message);
		builder.setNegativeButton(singleBtnStr, paramOnClickListener);
		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(cancelable);
	}

	/**
	 * Each item becomes a full-width button, with a 2 px divider before every button but the
	 * first. A click only forwards the dialog and the item index to the listener, so the dialog
	 * stays open unless the listener dismisses it.
	 */
	public static void showCustomVerticalBtn(Context context, String title, String[] items, boolean cancelable,
			final DialogInterface.OnClickListener paramOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(cancelable);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_vertical_btns, null);
		TextView titleTxtView = (TextView) view.findViewById(R.id.titleTxtView);
		titleTxtView.setText(title);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		LinearLayout btnsLinLay = (LinearLayout) view.findViewById(R.id.btnsLinLay);
		// Clears any views the layout itself put in the container before the buttons are added.
		btnsLinLay.removeAllViews();
		float txtSize = DensityUtil.px2sp(context, DensityUtil.dp2px(context, 18));
		int btnColor = context.getResources().getColor(R.color.black);
		for (int i = 0; i < items.length; i++) {
			if (i != 0) {
				View lineView = new View(context);
				lineView.setBackgroundColor(context.getResources().getColor(R.color.common_line_color));
				btnsLinLay.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
			}
			// The index is copied to a final local so each anonymous listener keeps its own
			// position.
			final int finalI = i;
			Button button = new Button(context);
			button.setBackgroundColor(context.getResources().getColor(R.color.transparent2));
			button.setTextColor(btnColor);
			button.setTextSize(txtSize);
			button.setText(items[i]);
			button.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (paramOnClickListener != null) {
						paramOnClickListener.onClick(dialog, finalI);
					}
				}
			});
			btnsLinLay.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
	}

	/**
	 * Two-button dialog on the dialog_horizontal_btns layout; the message is parsed as HTML, so
	 * any markup in it is rendered.
	 */
	public static AlertDialog showCustomHorizontal(Context context, String title, String message, String one,
			String two, DialogInterface.OnClickListener paramOnClickListener) {
		if (context == null) {
			return null;
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
		}
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		localBuilder.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_horizontal_btns, null);
		localBuilder.setView(view);
		TextView titleTxtView = (TextView) view.findViewById(R.id.titleTxtView);
		TextView messageTxtView = (TextView) view.findViewById(R.id.messageTxtView);
		View lineView = view.findViewById(R.id.lineView);
		// lineView is hidden when either title or message is empty, so the divider shows only when
		// both are present.
		if (Util.isEmpty(title)) {
			titleTxtView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			titleTxtView.setText(title);
		}
		if (Util.isEmpty(message)) {
			messageTxtView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			// Without a title, the message gets 25 extra pixels of top padding.
			if (Util.isEmpty(title)) {
				messageTxtView.setPadding(messageTxtView.getLeft(), messageTxtView.getPaddingTop() + 25,
						messageTxtView.getPaddingRight(), messageTxtView.getPaddingBottom());
			}
			messageTxtView.setText(Html.fromHtml(message));
		}

		if (!Util.isEmpty(one)) {
			localBuilder.setNegativeButton(one, paramOnClickListener);
		}
		if (!Util.isEmpty(two)) {
			localBuilder.setPositiveButton(two, paramOnClickListener);
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
		}
		AlertDialog alertDialog = null;
		// Unlike show(), a failure here while showing is caught and comes back as a null return.
		try {
			alertDialog = localBuilder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertDialog;
	}
	
	/**
	 * 单选
	 * @param context
	 * @param title
	 * @param items
	 * @param itemIndex
	 * @param paramOnClickListener
	 */
	public static void showSingleChoose(Context context, String title, String[] items, int itemIndex, android.content.DialogInterface.OnClickListener paramOnClickListener){
		// itemIndex is the preselected row, and -1 preselects none. There are no buttons and
		// picking a row does not close the dialog, so the listener or a back press must close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setSingleChoiceItems(items, itemIndex, paramOnClickListener);
		builder.show();
	}

	/**
	 * Like the two-button show(), but the message goes into the txtView of the dialog_select_send
	 * layout, and nothing is returned.
	 */
	public static void showCustom(Context context, String title, String message, String one, String two,
			DialogInterface.OnClickListener paramOnClickListener) {
		if (context == null) {
			return;
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		localBuilder.setCancelable(false);
		if (!Util.isEmpty(title)) {
			localBuilder.setTitle(title);
		}
		if (!Util.isEmpty(message)) {
			LayoutInflater factory = LayoutInflater.from(context);
			View layout = factory.inflate(R.layout.dialog_select_send, null);
			TextView txtView = (TextView) layout.findViewById(R.id.txtView);
			txtView.setText(message);
			localBuilder.setView(layout);
		}
		if (!Util.isEmpty(one)) {
			localBuilder.setNegativeButton(one, paramOnClickListener);
		}
		if (!Util.isEmpty(two)) {
			localBuilder.setPositiveButton(two, paramOnClickListener);
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		localBuilder.show();
	}

	/**
	 * Offers one copy item. Choosing it (which 0) copies copyStr to the clipboard and shows a
	 * toast, then the dialog is dismissed. An empty copyStr shows nothing.
	 */
	public static void showCopyDialog(final Context context,final String copyStr){
		if(context == null || Util.isEmpty(copyStr)){
			return;
		}
		show(context, null, new String[]{"复制"}, true, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0){
					ClipBoardUtil.copy(copyStr, context);
					ToastUtil.showCenterForBusiness(context, "复制成功");
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Shares mDialog with the other progress methods, so a dialog already built in another style
	 * is shown instead of this layout.
	 */
	public static void showProgressLoading(Activity activity, String message) {
		if (mDialog == null) {
			mDialog = getProgressDialogLoading(activity, message);
		}
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * Returns null for a null or finishing activity. The more_loading_center layout must contain
	 * the dialog_square_message view.
	 */
	public static Dialog getProgressDialogLoading(Activity context, String msg) {
		Dialog dialog = null;
		if (context != null && !context.isFinishing()) {
			dialog = getProgressDialog(context, msg, R.layout.more_loading_center,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		return dialog;
	}

}
