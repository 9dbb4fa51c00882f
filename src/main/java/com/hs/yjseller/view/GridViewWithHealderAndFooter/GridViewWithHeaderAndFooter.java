/*
 * Each constructor passes its arguments straight to HeaderGridView and adds nothing, so headers,
 * footers and the adapter wrapping work exactly as they do there, under this class name.
 */
package com.hs.yjseller.view.GridViewWithHealderAndFooter;

import android.content.Context;
import android.util.AttributeSet;

import com.hs.yjseller.view.HeaderGridView;

/**
 * A GridView with header and footer rows (the HeaderGridView under this name).
 */
public class GridViewWithHeaderAndFooter extends HeaderGridView {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
