package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of boxes, one character in each, for codes and passwords. The widget is the Indiana app's one, under the seller's name.
 */
public class SplitBoxEditText extends com.wellatra.indiana.view.SplitBoxEditText {

    public SplitBoxEditText(Context context) {
        super(context);
    }

    public SplitBoxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitBoxEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
