/*
 * Builds one-line, centred TextViews for words and adds them to the flow layout it extends. Each
 * view is tagged with the object it was added for. Its click handler reads the listener at tap
 * time, so the listener may be set before or after the words are added.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Words in a flow that wraps into lines; a tap on one tells the OnItemClickListener with the object
 * it was added for.
 */
public class AutoWrapView extends FlowLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, Object targetObj);
    }

    /**
     * Null means taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public AutoWrapView(Context context) {
        super(context);
    }

    public AutoWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Spacing is handed to the flow layout's own horizontal spacing setter.
     */
    public void setHorizontalSpaceMargin(int margin) {
        setHorizontalSpacing(margin);
    }

    public void setVerticalSpaceMargin(int margin) {
        setVerticalSpacing(margin);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public TextView addDefaultTxtView(Object targetObj, String text, int textSizePx, int textColor, int backgroundResId) {
        return addDefaultTxtView(-1, targetObj, text, textSizePx, textColor, backgroundResId);
    }

    /**
     * Adds the word at the index among the words (-1: at the end).
     */
    public TextView addDefaultTxtView(int index, Object targetObj, String text, int textSizePx, int textColor, int backgroundResId) {
        TextView textView = newTxtView(targetObj, text, textSizePx, textColor);
        textView.setBackgroundResource(backgroundResId);
        // ViewGroup treats index -1 as the end of the child list.
        addView(textView, index);
        return textView;
    }

    public TextView addDefaultTxtView(Object targetObj, String text, int textSizePx, int textColor, Drawable background) {
        TextView textView = newTxtView(targetObj, text, textSizePx, textColor);
        textView.setBackgroundDrawable(background);
        // This overload always appends.
        addView(textView);
        return textView;
    }

    private TextView newTxtView(final Object targetObj, String text, int textSizePx, int textColor) {
        TextView textView = new TextView(getContext());
        // Padding is 10dp left and right and 5dp top and bottom, turned into pixels for the
        // screen's density.
        int paddingH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int paddingV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setText(text);
        // The size is taken as raw pixels, not sp, so it does not follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        textView.setTextColor(textColor);
        // The tag holds the same object the listener gets, so callers can map a view back to it.
        textView.setTag(targetObj);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, targetObj);
                }
            }
        });
        return textView;
    }
}
