/*
 * Static helpers for Android dialogs. One shared progress dialog lives in a static field: the
 * progress show methods build it only while the field is null and show it if hidden,
 * updateProgressMessage edits its text, and dismissProgress or the dismiss listener set in
 * getProgressDialog clears the field so the next show builds a fresh one. Every shorter show
 * overload, and both showError methods, call the six-argument show, which builds an AlertDialog.
 * Several builders return null without showing anything when the context is a finishing Activity.
 * showError keeps its dialog in errorDialog so isShowingErrorDialog can report on it.
 */
package com.wellatra.indiana.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ClipBoardUtil;

public class D {

	/**
	 * Stays bound to the Activity it was created with until it is dismissed or cancelled.
	 */
	private static Dialog progressDialog = null;
	/**
	 * Set only by showError; each call replaces the previous reference.
	 */
	private static AlertDialog errorDialog = null;

	/**
	 * If a progress dialog already exists, it is reused with its old text and the message argument
	 * is ignored; a null or finishing activity makes the builder return null, so nothing is shown.
	 */
	public static void showProgress(final Activity activity, String message) {
		if (progressDialog == null) {
			progressDialog = getProgressDialog(activity, message);
		}
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * The horizontal layout is used only when no progress dialog exists yet; the four-argument
	 * builder always returns a dialog, so progressDialog is non-null here.
	 */
	public static void showProgressHorizontalLayout(final Activity activity,
			String message) {
		if (progressDialog == null) {
			progressDialog = getProgressDialog(activity, message,
					R.layout.dialog_square_horizontal_layout, 0);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Relies on the current dialog's layout containing the dialog_square_message view.
	 */
	public static void updateProgressMessage(String msg) {
		if (progressDialog != null) {
			TextView titleTxtv = (TextView) progressDialog
					.findViewById(R.id.dialog_square_message);
			titleTxtv.setText(msg);
		}
	}

	public static void dismissProgress() {
		// Any dialog is cleared, including one the user has cancelled, so the next show call
		// builds a new one.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static Dialog getProgressDialog(Activity context, String msg) {
		if (context == null || context.isFinishing()) {
			return null;
		}
		@SuppressWarnings("unused")
		int width = Util.getScreenWidth(context);
		// WRAP_CONTENT is negative, so the width branch in the four-argument builder is skipped
		// and the style's width applies.
		return getProgressDialog(context, msg, R.layout.dialog_md_square_layout,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static Dialog getProgressDialog(Activity context, String msg,
			int resource, int width) {
		Dialog dialog = new Dialog(context, R.style.Dialog);
		// Being cancelable, the back key dismisses the dialog, which fires the listener below and
		// clears the shared field.
		dialog.setCancelable(true);
		dialog.setContentView(resource);
		if (width > 0) {
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = width;
		}
		TextView titleTxtv = (TextView) dialog
				.findViewById(R.id.dialog_square_message);
		titleTxtv.setText(msg);
		dialog.setCanceledOnTouchOutside(false);
		// Clears the static field only when it still points at this dialog, so dismissing an older
		// dialog cannot drop a newer one.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (progressDialog == d) {
					progressDialog = null;
				}
			}
		});
		return dialog;
	}

	/**
	 * 设置单个或两个按钮的对话框，不可取消
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param left
	 *            左按钮，若为空则隐藏
	 * @param right
	 *            右按钮，若为空则隐藏
	 * @param listener
	 */
	public static AlertDialog show(Context context, String title,
			String message, String left, String right,
			DialogInterface.OnClickListener listener) {
		// The finishing check runs here and again just before show, so nothing is shown for a
		// finishing Activity.
		if (context == null
				|| (context instanceof Activity && ((Activity) context)
						.isFinishing())) {
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so only a button closes the dialog; AlertDialog buttons dismiss it after
		// the listener runs, and a null listener just closes it.
		builder.setCancelable(false);
		if (!Util.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!Util.isEmpty(message)) {
			builder.setMessage(message);
		}
		// left maps to the negative button and right to the positive one, so the listener's which
		// is BUTTON_NEGATIVE or BUTTON_POSITIVE.
		if (!Util.isEmpty(left)) {
			builder.setNegativeButton(left, listener);
		}
		if (!Util.isEmpty(right)) {
			builder.setPositiveButton(right, listener);
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		return builder.show();
	}

	/**
	 * 设置单个或两个按钮的对话框
	 * 
	 * @param context
	 * @param cancel
	 * @param title
	 * @param message
	 * @param strLeft
	 *            左按钮，若为空则隐藏
	 * @param strRight
	 *            右按钮，若为空则隐藏
	 * @param onClickListener
	 */
	public static AlertDialog show(Context context, boolean cancel,
			String title, String message, String strLeft, String strRight,
			DialogInterface.OnClickListener onClickListener) {
		if (context == null
				|| (context instanceof Activity && ((Activity) context)
						.isFinishing())) {
			return null;
		}
		AlertDialog alertDialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(cancel);
		if (!Util.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!Util.isEmpty(message)) {
			builder.setMessage(message);
		}
		if (!Util.isEmpty(strLeft)) {
			builder.setNegativeButton(strLeft, onClickListener);
		}
		if (!Util.isEmpty(strRight)) {
			builder.setPositiveButton(strRight, onClickListener);
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		alertDialog = builder.show();
		// Touch-outside cancelling follows the same flag as back-key cancelling.
		alertDialog.setCanceledOnTouchOutside(cancel);
		return alertDialog;
	}

	/**
	 * 设置单个按钮的对话框 单击这个按钮后会dismiss对话框
	 */
	public static void show(Context context, String title, String message) {
		// The queding string becomes the left (negative) button with no listener, so clicking it
		// only closes the dialog.
		show(context, title, message, context.getResources().getString(
				R.string.queding), null, null);
	}

	/**
	 * 设置单个按钮的对话框 单击这个按钮后会dismiss对话框
	 */
	public static void show(Context context, String title, String message,
			DialogInterface.OnClickListener onClickListener) {
		show(context, title, message, context.getResources().getString(
				R.string.queding), null, onClickListener);
	}

	public static void show(Context context, String title, String message,
			String single_btn, DialogInterface.OnClickListener onClickListener) {
		// single_btn goes to the negative slot; the right button is hidden.
		show(context, title, message, single_btn, null, onClickListener);
	}

	public static void show(Context context, String message) {
		show(context, context.getResources().getString(R.string.tishi), message,
				context.getResources().getString(R.string.queding), null, null);
	}

	public static void showError(Context context, String message) {
		// context is checked here because context.getString runs before the six-argument show
		// could check it.
		errorDialog = context == null ? null : show(context, context.getString(R.string.tishixinxi),
				message, context.getString(R.string.queding), null, null);
	}

	public static void showError(Context context, String errorCode,
			String message) {
		// The code and the message are shown on separate lines.
		errorDialog = show(context, context.getString(R.string.tishixinxi),
				errorCode + "\n" + message, context.getString(R.string.queding),
				null, null);
	}

	public static boolean isShowingErrorDialog() {
		// False when no error dialog was ever shown or the last one was not built.
		return errorDialog != null ? errorDialog.isShowing() : false;
	}

	/**
	 * 列表对话框，不可取消，which为点击项的下标
	 * 
	 * @param context
	 * @param title
	 * @param items
	 * @param onClickListener
	 */
	public static void show(Context context, String title, String[] items,
			DialogInterface.OnClickListener onClickListener) {
		// which in the listener is the index of the tapped item.
		show(context, title, items, false, onClickListener);
	}

	public static void show(Context context, String title, String[] items,
			boolean cancel, DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(cancel);
		builder.setTitle(title);
		builder.setItems(items, onClickListener);
		AlertDialog alertDialog = builder.show();
		// Unlike the button dialogs, this one has no finishing check and always shows.
		alertDialog.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * 自定义对话框，用setItem来实现多个自定义的button
	 * @param context
	 * @param message
	 * @param items
	 * @param cancel
	 * @param onClickListener
	 */
	public static void showCustom(Context context, String message, String[] items,
			boolean cancel, DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(cancel);
		// A plain TextView replaces the standard title so the message gets black 18sp text with
		// 20px padding.
		TextView ttitleTxtView = new TextView(context);
		ttitleTxtView.setPadding(20, 20, 20, 20);
		ttitleTxtView.setTextColor(Color.BLACK);
		ttitleTxtView.setTextSize(18f);
		ttitleTxtView.setText(message);
		builder.setCustomTitle(ttitleTxtView);
		builder.setItems(items, onClickListener);
		AlertDialog alertDialog = builder.show();
		alertDialog.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * 只支持一个按钮
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param singleBtnStr
	 * @param cancel
	 * @param onClickListener
	 */
	public static void showCenterTitle(Context context, String title, String message,
			String singleBtnStr, boolean cancel,
			DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(cancel);
		TextView ttitleTxtView = new TextView(context);
		ttitleTxtView.setPadding(20, 20, 20, 20);
		ttitleTxtView.setGravity(Gravity.CENTER);
		ttitleTxtView.setTextColor(Color.BLACK);
		ttitleTxtView.setTextSize(18f);
		ttitleTxtView.setText(title);
		builder.setCustomTitle(ttitleTxtView);

		builder.setMessage(message);
		// The single button uses the negative slot.
		builder.setNegativeButton(singleBtnStr, onClickListener);
		AlertDialog alertDialog = builder.show();
		alertDialog.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * 按钮纵向排列的自定义对话框
	 * 
	 * @param context
	 * @param message
	 * @param items
	 * @param cancel
	 * @param onClickListener
	 */
	public static void showCustomVerticalBtn(final Context context, String message,
			String[] items, boolean cancel,
			final DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(cancel);

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_vertical_btns, null);
		TextView titleTxtView = (TextView) view.findViewById(R.id.titleTxtView);
		titleTxtView.setText(message);
		builder.setView(view);
		// Created before the buttons are wired so each click handler can pass this dialog to the
		// listener.
		final AlertDialog alertDialog = builder.create();

		LinearLayout btnsLinLay = (LinearLayout) view
				.findViewById(R.id.btnsLinLay);
		// Clears the inflated layout's own children so only the generated buttons remain.
		btnsLinLay.removeAllViews(); // 先清空原来的子类

		// 18dp goes through DensityUtil's conversions to get the value passed to
		// setTextSize(float), which takes sp.
		float txtSize = DensityUtil.px2sp(context, DensityUtil.dp2px( context,  18));
		int btnColor = context.getResources().getColor(R.color.black);

		for (int i = 0; i < items.length; i++) {
			// A 2px divider goes before every button but the first.
			if (i != 0) {
				View lineView = new View(context);
				lineView.setBackgroundColor(context.getResources().getColor(
						R.color.common_line_color));
				btnsLinLay.addView(lineView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 2));
			}

			Button button = new Button(context);
			button.setBackgroundColor(context.getResources().getColor(
					R.color.transparent2));
			button.setTextColor(btnColor);
			button.setTextSize(txtSize);
			button.setText(items[i]);
			// These are plain Buttons, not AlertDialog buttons, so a click does not dismiss the
			// dialog; the listener gets the dialog and the item index and must dismiss it itself.
			final int finalI = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickListener != null) {
						onClickListener.onClick(alertDialog, finalI);
					}
				}
			});
			btnsLinLay.addView(button, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		alertDialog.setCanceledOnTouchOutside(cancel);
		alertDialog.show();
	}

	/**
	 * 两个按钮
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param left
	 * @param right
	 * @param listener
	 * @return
	 */
	public static AlertDialog showCustomHorizontal(Context context, String title, String message,
			String left, String right, DialogInterface.OnClickListener listener) {
		if (context == null
				|| (context instanceof Activity && ((Activity) context)
						.isFinishing())) {
			return null;
		}
		AlertDialog alertDialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_horizontal_btns, null);
		builder.setView(view);

		TextView titleTxtView = (TextView) view.findViewById(R.id.titleTxtView);
		TextView messageTxtView = (TextView) view
				.findViewById(R.id.messageTxtView);
		View lineView = view.findViewById(R.id.lineView);
		// The divider is hidden when either the title or the message is missing.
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
			// Without a title, the message gets 25px more top padding.
			if (Util.isEmpty(title)) {
				messageTxtView.setPadding(messageTxtView.getLeft(),
						messageTxtView.getPaddingTop() + 25, messageTxtView.getPaddingRight(),
						messageTxtView.getPaddingBottom());
			}
			// The message is parsed as HTML, so tags in it are rendered rather than shown.
			messageTxtView.setText((Html.fromHtml(message)));
		}

		if (!Util.isEmpty(left)) {
			builder.setNegativeButton(left, listener);
		}
		if (!Util.isEmpty(right)) {
			builder.setPositiveButton(right, listener);
		}

		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		alertDialog = builder.show();
		return alertDialog;
	}

	public static void showSingleChoose(Context context, String title, String[] items,
			int checkedItem, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// The listener gets the tapped index, and the dialog stays open after a choice unless the
		// listener dismisses it.
		builder.setSingleChoiceItems(items, checkedItem, listener);
		builder.show();
	}

	public static void showCustom(Context context, String title, String message,
			String strLeft, String strRight,
			DialogInterface.OnClickListener onClickListener) {
		if (context == null
				|| (context instanceof Activity && ((Activity) context)
						.isFinishing())) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		if (!Util.isEmpty(title)) {
			builder.setTitle(title);
		}
		// The message is shown in the inflated dialog_select_send layout rather than through
		// setMessage.
		if (!Util.isEmpty(message)) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout1 = inflater.inflate(R.layout.dialog_select_send, null);
			TextView txtView = (TextView) layout1.findViewById(R.id.txtView);
			txtView.setText(message);
			builder.setView(layout1);
		}
		if (!Util.isEmpty(strLeft)) {
			builder.setNegativeButton(strLeft, onClickListener);
		}
		if (!Util.isEmpty(strRight)) {
			builder.setPositiveButton(strRight, onClickListener);
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		builder.show();
	}

	public static void showCopyDialog(final Context context, final String copyStr) {
		if (context != null && !Util.isEmpty(copyStr)) {
			String[] items = { "复制" };
			// A cancelable list dialog with no title and one item, so which 0 is that item.
			show(context, null, items, true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						ClipBoardUtil.copy(copyStr, context);
						ToastUtil.showCenter(context, "复制成功");
					}
					// Dismisses after any item click.
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Shares progressDialog with showProgress, so whichever layout was built first is reused until
	 * it is dismissed.
	 */
	public static void showProgressLoading(final Activity activity, String message) {
		if (progressDialog == null) {
			progressDialog = getProgressDialogLoading(activity, message);
		}
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public static Dialog getProgressDialogLoading(Activity context, String msg) {
		if (context == null || context.isFinishing()) {
			return null;
		}
		// Uses the more_loading_center layout; the four-argument builder looks up
		// dialog_square_message in it.
		return getProgressDialog(context, msg, R.layout.more_loading_center,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
