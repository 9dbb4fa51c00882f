/*
 * Adds no behaviour to ScrollView; the three constructors pass straight through, so it can be made
 * in code or inflated from XML.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The personal centre's ScrollView.
 */
public class CustomerScrollView extends ScrollView {

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
