/*
 * Shows a login-choice dialog pinned to the bottom of the screen at full screen width, and passes
 * the chosen option to a registered listener. The constructors build the whole view once through
 * initView. onClick then maps each tapped row to a LoginType value, or cancels the dialog for the
 * cancel button and the dimmed outer area. The listener is optional. With none set, taps on the
 * login rows do nothing and the dialog stays open, because only the cancel paths close it.
 */
package com.hs.yjseller.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.Util;

public class OtherLoginDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the chosen login type. It is null until setOnLoginTypeListener is called, and every
     * dispatch in onClick checks for null first.
     */
    private OnLoginTypeListener onLoginTypeListener;

    public OtherLoginDialog(Context context, int theme) {
        super(context, R.style.myDialogTheme);
        initView(context);
    }

    public OtherLoginDialog(Context context) {
        super(context, R.style.myDialogTheme);
        initView(context);
    }

    /**
     * Inflates the layout, wires each tappable view to this dialog's onClick, then sizes and
     * places the window. The context must be an Activity because it is cast both for the window
     * manager and for the width lookup; any other context throws ClassCastException here.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popupwind_other_login, null);
        LinearLayout loginTelLinLay = (LinearLayout) rootView.findViewById(R.id.login_tel);
        LinearLayout loginQQLinLay = (LinearLayout) rootView.findViewById(R.id.login_qq);
        LinearLayout loginWeiboLinLay = (LinearLayout) rootView.findViewById(R.id.login_weibo);

        loginTelLinLay.setOnClickListener(this);
        loginQQLinLay.setOnClickListener(this);
        loginWeiboLinLay.setOnClickListener(this);
        rootView.findViewById(R.id.cancelBtView).setOnClickListener(this);
        rootView.findViewById(R.id.outside_view).setOnClickListener(this);  //外围部分
        // setAlpha(30) is on the 0–255 scale, so the outer area's background ends up about 12%
        // opaque and what lies behind shows through it.
        rootView.findViewById(R.id.outside_view).getBackground().setAlpha(30);

        setContentView(rootView);
        // Together with the outside_view click branch, this gives two tap-away paths: touches
        // outside the window itself, and taps on the layout's own outer area.
        setCanceledOnTouchOutside(true);

        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // BOTTOM anchors the window to the screen's lower edge. dimAmount 0.3 darkens whatever
        // lies behind the window, and alpha 1 keeps the dialog itself fully opaque.
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        lp.alpha = 1f;
        lp.width = Util.getScreenWidth((Activity) context);
        // The edited attributes only take effect once they are written back to the window.
        this.getWindow().setAttributes(lp);
    }

    /**
     * Login rows report a LoginType and leave the dialog open, while the cancel button and the
     * outer area share one branch that cancels it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tel:
                if (onLoginTypeListener != null) {
                    onLoginTypeListener.loginClick(LoginType.PHONE_TYPE);
                }
                break;
            case R.id.outside_view:
            case R.id.cancelBtView:
                cancel();
                break;
            case R.id.login_qq:
                if (onLoginTypeListener != null) {
                    onLoginTypeListener.loginClick(LoginType.QQ_TYPE);
                }
                break;
            case R.id.login_weibo:
                if (onLoginTypeListener != null) {
                    onLoginTypeListener.loginClick(LoginType.WEIBO_TYPE);
                }
                break;
            default:
                break;
        }
    }

    public void setOnLoginTypeListener(OnLoginTypeListener onLoginTypeListener) {
        this.onLoginTypeListener = onLoginTypeListener;
    }

    public OnLoginTypeListener getOnLoginTypeListener() {
        return onLoginTypeListener;
    }

    public interface OnLoginTypeListener {
        void loginClick(LoginType type);
    }

    public enum LoginType {
        PHONE_TYPE,
        QQ_TYPE,
        WEIBO_TYPE
    }
}
