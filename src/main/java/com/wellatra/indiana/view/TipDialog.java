/*
 * Wraps a Dialog with an image, a message, a button and a checkbox, shown at screen size with an
 * animation style. Tapping outside and the back key do not close it, so it closes only through its
 * button or dismiss(). Each checkbox click flips isCheck. Whatever closes the dialog, the dismiss
 * listener receives that flag. The setters fill the views found in the layout and can be called
 * before or after show.
 */
package com.wellatra.indiana.view;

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

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

/**
 * 消息提示框
 */
public class TipDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private DialogDismissListener listener;
    /**
     * Starts false and flips on each checkbox click. It is not reset, so it carries over between
     * shows of the same instance.
     */
    private boolean isCheck;
    private ImageView image;
    private TextView txt;
    private Button btn;

    public interface DialogDismissListener {
        public void dismiss(boolean isCheck);
    }

    public void setDialogDismissListener(DialogDismissListener listener) {
        this.listener = listener;
    }

    public TipDialog(Activity activity, DialogDismissListener listener) {
        this.activity = activity;
        this.listener = listener;
        // 设置样式
        dialog = new Dialog(activity, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_tip_menu);
        // 点击其他出不消失
        dialog.setCanceledOnTouchOutside(false);
        // 不可以通过手机物理返回键返回
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height are set to the screen size on the window's attribute object.
        lp.width = Util.getScreenWidth(activity); // 设置宽度
        lp.height = Util.getScreenHeight(activity); // 设置高度
        window.setWindowAnimations(R.style.common_confirm_anim_style);

        image = (ImageView) dialog.findViewById(R.id.dialog_tip_menu_img);
        txt = (TextView) dialog.findViewById(R.id.dialog_tip_menu_txt);
        btn = (Button) dialog.findViewById(R.id.dialog_tip_menu_btn);
        CheckBox check = (CheckBox) dialog
                .findViewById(R.id.dialog_tip_menu_check);
        check.setOnClickListener(this);
        btn.setOnClickListener(this);

        // Runs for both the button and dismiss(). It reads the listener field when it fires, so a
        // listener set later by setDialogDismissListener is the one called.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (TipDialog.this.listener != null) {
                    TipDialog.this.listener.dismiss(isCheck);
                }
            }
        });
    }

    //设置弹框显示的内容信息
    public void setText(String string) {
        txt.setText(string);
    }

    //设置按钮的显示文本信息
    public void setButtonText(String string) {
        btn.setText(string);
    }

    //设置图片
    public void setImage(int imgid) {
        image.setImageResource(imgid);
    }

    //显示弹框
    public void show() {
        // Showing only when the dialog is not already showing makes repeated calls harmless;
        // dismiss checks the same way.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    //隐藏弹框
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_tip_menu_check) {
            // Toggled on each click, not read from the CheckBox, so it tracks how many clicks
            // there were rather than the box's own state.
            isCheck = !isCheck;
        } else if (id == R.id.dialog_tip_menu_btn) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

}
