package com.hs.yjseller.view.UIComponent.Banner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dots under a banner, one per page. The view is the Indiana app's one, under the seller's
 * name.
 */
public class UIPageIndicator extends com.wellatra.indiana.view.UIComponent.Banner.UIPageIndicator {

    public UIPageIndicator(Context context) {
        super(context);
    }

    public UIPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
