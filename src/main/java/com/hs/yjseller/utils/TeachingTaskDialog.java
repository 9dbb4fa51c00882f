/*
 * Shows one reusable, non-cancelable dialog describing a task, whose title, action button text and
 * button behaviour depend on one of four type codes. showTaskDialog builds the Dialog and its two
 * click listeners only on the first call. On every call it then resets the shared views, fills
 * them for the given type and shows the dialog. The action listener reads the currentType field at
 * click time, so it follows the type of the latest showTaskDialog call. The optional
 * OnCloseCallback runs only when the action button is pressed for the no-task type.
 */
package com.hs.yjseller.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.home.MdActivity;
import com.hs.yjseller.module.earn.sharedprofit.ShareProActivity;

/**
 * @Description: 弹出窗口
 */
public class TeachingTaskDialog {
    /**
     * Type codes are char values 1 to 4. A type outside these matches no switch case, so the title
     * and button text are left unchanged and the button only dismisses.
     */
    private char currentType = TeachingTaskDialog.TYPE_XINSHOUZHUAN; // 默认为新手赚
    public static final char TYPE_XINSHOUZHUAN = 1;
    public static final char TYPE_FENGXIANGZHUAN = 2;
    public static final char TYPE_KAIDIANDAIXIAOZHUAN = 3;
    public static final char TYPE_NO_TASK_DATA = 4;

    /**
     * Used to build the dialog, read string resources and start the activities that the action
     * button opens.
     */
    private Context context;
    private Dialog dialog;

    /** 关闭后回调*/
    private OnCloseCallback onCloseCallback;


    /**
     * Implemented by callers that must react when the user acknowledges the no-task dialog; see
     * the TYPE_NO_TASK_DATA case of the action listener.
     */
    public interface OnCloseCallback {
        void onClose();
    }

    public TeachingTaskDialog(Context context) {
        this.context = context;
    }

    /**
     * title and btnText are used only for TYPE_XINSHOUZHUAN, where an empty value falls back to a
     * string resource; the other types always use fixed resources. content and detial are set as
     * given for every type.
     */
    public void showTaskDialog(char type, String title, String content, String detial, String btnText) {
        currentType = type;

        // The dialog is created once per instance and reused, so the listeners below are attached
        // only on the first call.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.IAnimDialog);
            dialog.setCanceledOnTouchOutside(false);
            // Neither the back key nor an outside touch closes it; only the close icon and the
            // action button dismiss it.
            dialog.setCancelable(false);

            Window win = dialog.getWindow();
            win.setContentView(R.layout.dialog_teach_task);

            // 关闭按钮
            win.findViewById(R.id.iv_teach_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTeachingTaskDialog();
                }
            });

            // 立即操作按钮
            win.findViewById(R.id.iv_teach_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentType is read when the button is clicked, not captured when the
                    // listener is created, so a reused dialog acts on the type passed to the
                    // latest showTaskDialog.
                    switch (currentType) {
                        case TYPE_XINSHOUZHUAN:
                            break;
                        case TYPE_FENGXIANGZHUAN:
                            ShareProActivity.startActivity(context);
                            break;
                        case TYPE_KAIDIANDAIXIAOZHUAN:
                            MdActivity.startActivity(context);
                            break;
                        case TYPE_NO_TASK_DATA:
                            if (onCloseCallback != null) {
                                onCloseCallback.onClose();
                            }
                            break;
                    }
                    // Every branch closes the dialog after its action, including
                    // TYPE_XINSHOUZHUAN, which does nothing else.
                    dismissTeachingTaskDialog();
                }
            });

        }

        final Window win = dialog.getWindow();
        TextView iv_teach_title = (TextView) win.findViewById(R.id.iv_teach_title);
        TextView iv_teach_content = (TextView) win.findViewById(R.id.iv_teach_content);
        TextView iv_teach_detial = (TextView) win.findViewById(R.id.iv_teach_detial);
        Button iv_teach_btn = (Button) win.findViewById(R.id.iv_teach_btn);
        // The view hidden for TYPE_NO_TASK_DATA is the close area iv_teach_layout_close, a
        // different id from the clickable iv_teach_close.
        View iv_teach_close = win.findViewById(R.id.iv_teach_layout_close);
        iv_teach_title.setTextSize(18);
        iv_teach_content.setTextSize(15);
        iv_teach_detial.setTextSize(15);
        /** 将行间距调为实际行间距的1.2 倍 */
        iv_teach_content.setLineSpacing(10, 1.2f);
        iv_teach_detial.setLineSpacing(5, 1.2f);
        // These resets run on each call because the views are reused. TYPE_NO_TASK_DATA hides the
        // close area and centres the content, and without resetting here a later call of another
        // type would inherit that state.
        iv_teach_close.setVisibility(View.VISIBLE);
        iv_teach_content.setGravity(Gravity.LEFT);

        switch (currentType) {
            case TYPE_XINSHOUZHUAN:
                if (!Util.isEmpty(title)) {
                    iv_teach_title.setText(title);
                } else {
                    iv_teach_title.setText(context.getString(R.string.xinshourenwu));
                }
                if (!Util.isEmpty(btnText)) {
                    iv_teach_btn.setText(btnText);
                } else {
                    iv_teach_btn.setText(context.getString(R.string.lijizuorenwu));
                }
                break;
            case TYPE_FENGXIANGZHUAN:
                iv_teach_title.setText(context.getString(R.string.fenxiangzhuan));
                iv_teach_btn.setText(context.getString(R.string.lijiqiangrenwu));
                break;
            case TYPE_KAIDIANDAIXIAOZHUAN:
                iv_teach_title.setText(context.getString(R.string.kaidiandaixiaozhuan));
                iv_teach_btn.setText(context.getString(R.string.kaigemengdian));
                break;
            case TYPE_NO_TASK_DATA:
                // For this type the user can leave only through the action button, which also
                // fires onCloseCallback.
                iv_teach_content.setGravity(Gravity.CENTER_HORIZONTAL);
                iv_teach_title.setText(context.getString(R.string.tishi));
                iv_teach_close.setVisibility(View.GONE);
                iv_teach_btn.setText(context.getString(R.string.zhidaola));
                break;
        }

        iv_teach_content.setText(content);
        iv_teach_detial.setText(detial);

        dialog.show();
    }

    public void dismissTeachingTaskDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public TeachingTaskDialog setOnCloseCallback(OnCloseCallback onCloseCallback) {
        this.onCloseCallback = onCloseCallback;
        return this;
    }
}
