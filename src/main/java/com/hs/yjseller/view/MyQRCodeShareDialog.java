/*
 * Builds a bottom sheet in code as a white vertical LinearLayout of four 50dp rows (three share
 * choices and a cancel row) placed in a CustomDialog. Each choice row reports its ShareType to the
 * listener set with setOnShareTypeListener. Only the cancel row dismisses the sheet, so the
 * listener decides whether to close it after a choice. The listener can be set after construction
 * because each row reads the field at tap time.
 */
package com.hs.yjseller.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet at the bottom offering to share the QR code to WeChat friends or moments, or to save it;
 * the OnShareTypeListener hears the choice.
 */
public class MyQRCodeShareDialog {

    public enum ShareType {
        WEIXIN_FRIND_TYPE, WEIXIN_CIRCLE_TYPE, SAVE_TYPE
    }

    public interface OnShareTypeListener {
        void shareClick(ShareType shareType);
    }

    private final Activity activity;
    private final CustomDialog dialog;
    private OnShareTypeListener onShareTypeListener;

    /**
     * The whole layout is made once here, and show and dismiss reuse the same dialog and views.
     */
    public MyQRCodeShareDialog(Activity activity) {
        this.activity = activity;
        dialog = new CustomDialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(newItem("分享给微信好友", ShareType.WEIXIN_FRIND_TYPE));
        root.addView(newItem("分享到朋友圈", ShareType.WEIXIN_CIRCLE_TYPE));
        root.addView(newItem("保存到相册", ShareType.SAVE_TYPE));
        TextView cancel = newText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        dialog.setContentView(root);
    }

    private TextView newText(String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#333333"));
        // Full width and a fixed height of 50dp converted to pixels with the screen density, e.g.
        // 100px at a density of 2.
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics())));
        return textView;
    }

    private TextView newItem(String text, final ShareType shareType) {
        TextView item = newText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing and the sheet stays open.
                if (onShareTypeListener != null) {
                    onShareTypeListener.shareClick(shareType);
                }
            }
        });
        return item;
    }

    public void setOnShareTypeListener(OnShareTypeListener onShareTypeListener) {
        this.onShareTypeListener = onShareTypeListener;
    }

    public void show() {
        // Passes the bottom gravity and the full screen width in pixels to CustomDialog.
        dialog.show(Gravity.BOTTOM, activity.getResources().getDisplayMetrics().widthPixels);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
