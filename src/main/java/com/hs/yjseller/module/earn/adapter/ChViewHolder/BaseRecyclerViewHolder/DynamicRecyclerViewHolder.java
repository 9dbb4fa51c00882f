package com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder;

import android.content.Context;
import android.view.View;

/**
 * A holder whose cell shares a row of a staggered grid (isFullSpan is false); a subclass may
 * decide otherwise from its bound data.
 */
public class DynamicRecyclerViewHolder extends SingleLineRecyclerViewHolder {

    public DynamicRecyclerViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public boolean isFullSpan() {
        return false;
    }
}
