/*
 * Shows a reusable modal dialog that explains one of four task types, filling its title, body,
 * detail and button text from the type and the given strings. The dialog and its click listeners
 * are built on the first showTaskDialog call and kept for later calls. The button listener reads
 * currentType when it is clicked, so it acts on the type of the most recent show. An optional
 * OnCloseCallback, set through the chainable setter, is run only when the button is pressed on a
 * no-task-data dialog.
 */
package com.wellatra.indiana.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

public class TeachingTaskDialog {

    /**
     * The four type codes are char values 1 to 4 and are compared in both switch statements; any
     * other value matches no case, so the button only dismisses, and the title and button keep
     * whatever text they last held.
     */
    public static final char TYPE_XINSHOUZHUAN = 1;
    public static final char TYPE_FENGXIANGZHUAN = 2;
    public static final char TYPE_KAIDIANDAIXIAOZHUAN = 3;
    public static final char TYPE_NO_TASK_DATA = 4;


    private Context context;
    /**
     * Read by the button listener at click time rather than captured when the listener was made,
     * so reusing the dialog with a new type changes what the button does.
     */
    private char currentType = TYPE_XINSHOUZHUAN;
    private Dialog dialog;

    public TeachingTaskDialog(Context context) {
        this.context = context;
    }

    public void showTaskDialog(char typ, String title, String content, String detial, String btn) {
        currentType = typ;
        // The dialog, its layout and both listeners are created only once; every later call reuses
        // them and only refreshes the texts and styles below.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.IAnimDialog);
            // Neither the back key nor a touch outside closes the dialog, so it can only be closed
            // through the close icon or the main button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window w = dialog.getWindow();
            w.setContentView(R.layout.dialog_teach_task);
            w.findViewById(R.id.iv_teach_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissTeachingTaskDialog();
                }
            });
            w.findViewById(R.id.iv_teach_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The three task types fall through to a plain dismiss; only the no-data type
                    // runs the callback first.
                    switch (currentType) {
                        case TYPE_KAIDIANDAIXIAOZHUAN:
                        case TYPE_FENGXIANGZHUAN:
                        case TYPE_XINSHOUZHUAN:
                            break;
                        case TYPE_NO_TASK_DATA:
                            // The callback is optional and is read at click time, so setting it
                            // after showing still takes effect; the close icon dismisses without
                            // calling it.
                            if (onCloseCallback != null) {
                                onCloseCallback.onClose();
                            }
                            break;
                    }
                    dismissTeachingTaskDialog();
                }
            });
        }
        Window w = dialog.getWindow();
        TextView iv_teach_title = (TextView) w.findViewById(R.id.iv_teach_title);
        TextView iv_teach_content = (TextView) w.findViewById(R.id.iv_teach_content);
        TextView iv_teach_detial = (TextView) w.findViewById(R.id.iv_teach_detial);
        Button iv_teach_btn = (Button) w.findViewById(R.id.iv_teach_btn);
        View iv_teach_close = w.findViewById(R.id.iv_teach_layout_close);
        // Sizes, spacing, close visibility and gravity are reset on every call because the no-data
        // case changes some of them and the dialog is reused.
        iv_teach_title.setTextSize(18f);
        iv_teach_content.setTextSize(15f);
        iv_teach_detial.setTextSize(15f);
        iv_teach_content.setLineSpacing(10f, 1.2f);
        iv_teach_detial.setLineSpacing(5f, 1.2f);
        iv_teach_close.setVisibility(View.VISIBLE);
        iv_teach_content.setGravity(Gravity.LEFT);
        switch (currentType) {
            case TYPE_XINSHOUZHUAN:
                // Only this type uses the title and btn arguments, falling back to string
                // resources when Util.isEmpty reports them empty; the other types ignore both.
                if (!Util.isEmpty(title)) {
                    iv_teach_title.setText(title);
                } else {
                    iv_teach_title.setText(context.getString(R.string.xinshourenwu));
                }
                if (!Util.isEmpty(btn)) {
                    iv_teach_btn.setText(btn);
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
            // Centers the body text and hides the close area, so the button is the only way out of
            // this dialog.
            case TYPE_NO_TASK_DATA:
                iv_teach_content.setGravity(Gravity.CENTER_HORIZONTAL);
                iv_teach_title.setText(context.getString(R.string.tishi));
                iv_teach_close.setVisibility(View.GONE);
                iv_teach_btn.setText(context.getString(R.string.zhidaola));
                break;
        }

        // Body and detail are set for every type, including those that ignore title and btn.
        iv_teach_content.setText(content);
        iv_teach_detial.setText(detial);

        dialog.show();
    }


    public void dismissTeachingTaskDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private OnCloseCallback onCloseCallback;

    public interface OnCloseCallback {
        void onClose();
    }

    /**
     * Returns this so the setter can be chained onto the constructor.
     */
    public TeachingTaskDialog setOnCloseCallback(OnCloseCallback onCloseCallback) {
        this.onCloseCallback = onCloseCallback;
        return this;
    }


}
