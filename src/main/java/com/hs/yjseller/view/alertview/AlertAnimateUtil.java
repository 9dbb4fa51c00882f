/*
 * Maps an alert's gravity and direction to an animation resource: bottom alerts slide up in and
 * down out, centered alerts fade in and out.
 */
package com.hs.yjseller.view.alertview;

import android.view.Gravity;

import com.hs.yjseller.R;

public class AlertAnimateUtil {
    private static final int INVALID = -1;

    // 获取alertview弹出动画
    static int getAnimationResource(int gravity, boolean isInAnimation) {
        int mInAnimId = INVALID;
        // Only an exact BOTTOM or CENTER value matches, so combined flags such as
        // BOTTOM|CENTER_HORIZONTAL, and any other gravity, fall through and return -1.
        switch (gravity) {
            case Gravity.BOTTOM:
                mInAnimId = isInAnimation ? R.anim.push_up_in_p
                        : R.anim.push_down_out_p;
                break;
            case Gravity.CENTER:
                mInAnimId = isInAnimation ? R.anim.fade_in_center_alert
                        : R.anim.fade_out_center_alert;
                break;
        }
        return mInAnimId;
    }
}
