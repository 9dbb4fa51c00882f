/*
 * A LinearLayout that inflates the sort bar layout and shows a single text label set through
 * setSortView.
 */
package com.hs.yjseller.shopmamager.shopcar.fororderviewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;

public class GoodSortBarView extends LinearLayout {

    private TextView sortView;

    private   final Context  context;

    public GoodSortBarView(Context context) {
        this(context, null);
    }

    public GoodSortBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodSortBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // Inflated with no root and then added with match-parent params, so those params replace
        // any on the layout's root.
        View view = inflate(context, R.layout.grid_goods_sortbar_view_layout, null);
        addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sortView = (TextView) view.findViewById(R.id.sortView);
    }

    /**
     * Replaces the label text; the holder calls it only with a non-empty classify name.
     */
    public void setSortView(String sorttype) {
        sortView.setText(sorttype);
    }
}
