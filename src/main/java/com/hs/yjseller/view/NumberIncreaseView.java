package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

/**
 * A number between minus and plus buttons (the Indiana app's widget, under the seller's name).
 * With an OnItemClickListener set, the buttons only tell the listener, and the owner shows the
 * number it keeps with setNumberTxtCount.
 */
public class NumberIncreaseView extends com.wellatra.indiana.view.NumberIncreaseView {

    public interface OnItemClickListener {
        void onLeftClick();

        void onRightClick();
    }

    private OnItemClickListener onItemClickListener;

    public NumberIncreaseView(Context context) {
        super(context);
    }

    public NumberIncreaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberIncreaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickLister(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener == null) {
            super.onClick(v);
            return;
        }
        if (v.getId() == R.id.btn_left) {
            onItemClickListener.onLeftClick();
        } else if (v.getId() == R.id.btn_right) {
            onItemClickListener.onRightClick();
        }
    }

    public void setNumberTxtCount(int count) {
        TextView numberTxt = (TextView) findViewById(R.id.number_txt);
        if (numberTxt != null) {
            numberTxt.setText(String.valueOf(count));
        }
    }
}
