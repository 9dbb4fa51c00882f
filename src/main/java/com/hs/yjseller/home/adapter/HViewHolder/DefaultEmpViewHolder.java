/*
 * Collapses a list row to zero size so an item with nothing to show takes no space in the grid
 * that holds it.
 */
package com.hs.yjseller.home.adapter.HViewHolder;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

public class DefaultEmpViewHolder extends SingleLineRecyclerViewHolder {

    public DefaultEmpViewHolder(View itemView, Context context) {
        super(itemView, context);
    }


    /**
     * Zeroes the existing layout params in place; when there are none, new staggered-grid params
     * of 0 by 0 are set instead.
     */
    public void setEmptyView() {
        if (layout.getLayoutParams() != null) {
            layout.getLayoutParams().width = 0;
            layout.getLayoutParams().height = 0;
        } else {
            layout.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(0, 0));
        }
    }
}
