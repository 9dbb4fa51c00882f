package com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder;

import android.content.Context;
import android.view.View;

/**
 * A holder whose cell either takes a whole row of a staggered grid or shares it, as its bound
 * data decides: it overrides isFullSpan to share the row, and a subclass may decide otherwise.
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
