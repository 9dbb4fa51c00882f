package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A number with minus and plus buttons. The widget is the Indiana app's one, under the seller's name.
 */
public class NumberCreaseView extends com.wellatra.indiana.view.NumberCreaseView {

    public NumberCreaseView(Context context) {
        super(context);
    }

    public NumberCreaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberCreaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
