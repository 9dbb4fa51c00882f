package com.hs.yjseller.view.tagView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag lists' flow layout: children left to right, wrapping into lines.
 */
public class FlowLayout extends com.hs.yjseller.view.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
