/*
 * Wraps Android Toast for short messages at the bottom, at the center, or at a given offset, plus
 * toasts built from the module's own layouts for a link tip and for an icon with optional text.
 * The simple overloads all end in one of the two public show methods that create the toast, set
 * its gravity and show it. Only the Activity overload of showCenter moves the work onto the UI
 * thread; the other methods run on the calling thread.
 */
package com.wellatra.indiana.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.indiana.library.R;

public class ToastUtil {

	public static void show(Context context, String string) {
		show(context, string, Toast.LENGTH_SHORT, Gravity.BOTTOM);
	}

	public static void showYoffset(Context context, String string, int yOffset) {
		// The bottom position is kept while yOffset lifts the toast up from the bottom edge by
		// that many pixels.
		show(context, string, Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
	}

	public static void showCenter(Context context, String string) {
		show(context, string, Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	/**
	 * Chosen over the Context overload when the argument is typed as Activity; it posts the toast
	 * to the UI thread so it can be called from a background thread, and does nothing when the
	 * activity is null.
	 */
	public static void showCenter(final Activity context, final String message) {
		if (context != null) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					show(context, message, Toast.LENGTH_SHORT, Gravity.CENTER);
				}
			});
		}
	}

	public static void show(Context context, String string, int duration, int gravity) {
		Toast toast = Toast.makeText(context, string, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	public static void show(Context context, String string, int duration, int gravity, int xOffset, int yOffset) {
		Toast toast = Toast.makeText(context, string, duration);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}

	/**
	 * Uses the link tip layout; for Gravity.BOTTOM setGravity is skipped, leaving the toast in the
	 * system's default position. The only caller passes Gravity.CENTER.
	 */
	private static void toastCustomShow(Context context, String content, int duration, int gravity) {
		Toast mToast = new Toast(context);
		LayoutInflater inflate = LayoutInflater.from(context);
		View v = inflate.inflate(R.layout.copylink_tip_layout_indiana, null);

		mToast.setView(v);
		if (gravity != Gravity.BOTTOM) {
			mToast.setGravity(gravity, 0, 0);
		}
		mToast.setDuration(duration);

		View vv = mToast.getView();
		TextView te = (TextView) vv.findViewById(R.id.copy_link_tip);
		te.setText(content);

		mToast.show();
	}

	public static void toastCustomCenterShow(Context context, String content) {
		toastCustomShow(context, content, Toast.LENGTH_LONG, Gravity.CENTER);
	}

	/**
	 * Always centered; the text view is hidden when Util.isEmpty reports the text empty, leaving
	 * only the image.
	 */
	public static void showImageToast(Context context, int imageResourceId, CharSequence text, int duration) {

		Toast toast = new Toast(context);
		LayoutInflater inflate = LayoutInflater.from(context);
		View v = inflate.inflate(R.layout.toast_send_success_indiana, null);

		ImageView imgView = (ImageView) v.findViewById(R.id.imgView);
		imgView.setImageResource(imageResourceId);

		TextView txtView = (TextView) v.findViewById(R.id.txtView);
		if (Util.isEmpty(text)) {
			txtView.setVisibility(View.GONE);
		} else {
			txtView.setVisibility(View.VISIBLE);
			txtView.setText(text);
		}

		toast.setView(v);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.show();
	}

	public static void showImageToast(Context context, int imageResourceId, CharSequence text) {
		showImageToast(context, imageResourceId, text, Toast.LENGTH_SHORT);
	}

	/**
	 * Shorthand for a short image toast with the module's white OK icon.
	 */
	public static void showOK(Context context, CharSequence text) {
		showImageToast(context, R.drawable.icon_ok_white, text);
	}
}
