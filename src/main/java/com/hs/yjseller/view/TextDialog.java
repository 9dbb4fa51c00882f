/*
 * Builds a dialog whose whole layout is made in code: a centred title, a scrolling body and a
 * single text button along the bottom. The dialog is 4/5 of the screen wide. setTitle hides the
 * title row when there is no text, and setContent renders its text as HTML.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A white dialog with a title, a scrolling text and one button: what RulesDialog and
 * NoticesDialog show.
 */
class TextDialog extends CustomDialog {

    /**
     * Receives the dialog itself, so the listener can dismiss it or read its state.
     */
    interface OnButtonClickListener {
        void onClick(android.app.Dialog dialog);
    }

    private final TextView titleView;
    private final TextView contentView;

    /**
     * The listener is called without a null check, so it must be given.
     */
    TextDialog(Context context, String title, String buttonText, final OnButtonClickListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackgroundDrawable(background);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setPadding(dp(16), dp(16), dp(16), dp(8));
        root.addView(titleView);
        // Hides the title row at once if the title is null or empty.
        setTitle(title);

        ScrollView scrollView = new ScrollView(context);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setPadding(dp(16), dp(8), dp(16), dp(16));
        scrollView.addView(contentView);
        // Height 0 with weight 1 gives the scrolling body the room left after the title and
        // button.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        root.addView(scrollView, scrollParams);

        TextView button = new TextView(context);
        button.setText(buttonText);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#FF4A4A"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; closing it is left to the listener.
                listener.onClick(TextDialog.this);
            }
        });
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        // For example, a 1080px wide screen gives a 864px wide dialog.
        setContentView(root, new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    void setContent(String content) {
        // The content is parsed as HTML, so tags such as line breaks format it; null shows empty
        // text.
        contentView.setText(content == null ? "" : Html.fromHtml(content));
    }
}
