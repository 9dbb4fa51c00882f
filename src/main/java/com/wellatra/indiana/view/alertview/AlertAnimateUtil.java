/*
 * Maps an alert's gravity to its enter or exit animation resource, returning -1 for any gravity
 * other than bottom or center.
 */
package com.wellatra.indiana.view.alertview;

import android.view.Gravity;

import com.wellatra.indiana.library.R;

/**
 * 描述：   动画辅助
 */
public class AlertAnimateUtil {
	private static final int INVALID = -1;

	static int getAnimationResource(int gravity, boolean isInAnimation) {
		switch (gravity) {
		case Gravity.BOTTOM:
			return isInAnimation ? R.anim.push_up_in_p : R.anim.push_down_out_p;

		case Gravity.CENTER:
			return isInAnimation ? R.anim.fade_in_center_alert : R.anim.fade_out_center_alert;

		}

		// Unsupported gravities such as TOP get -1, which callers must check before using it as an
		// animation resource id.
		return INVALID;
	}
}
