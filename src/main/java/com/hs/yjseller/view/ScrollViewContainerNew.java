package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Two scrolling views one above the other; pulling past the end of the first shows the second. The widget is the Indiana app's one, under the seller's name.
 */
public class ScrollViewContainerNew extends com.wellatra.indiana.view.ScrollViewContainerNew {

    public ScrollViewContainerNew(Context context) {
        super(context);
    }

    public ScrollViewContainerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewContainerNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
