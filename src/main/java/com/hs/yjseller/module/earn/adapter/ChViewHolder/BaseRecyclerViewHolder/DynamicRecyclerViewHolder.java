package com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * A holder whose cell either takes a whole row of a staggered grid or shares it, as its bound
 * data decides (isFullSpan). The span is set each time the cell is shown.
 */
public class DynamicRecyclerViewHolder extends SingleLineRecyclerViewHolder {

    public DynamicRecyclerViewHolder(View itemView, Context context) {
        super(itemView, context);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                applySpan(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * True when the cell takes the whole row.
     */
    public boolean isFullSpan() {
        return true;
    }

    private void applySpan(final View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
            boolean fullSpan = isFullSpan();
            if (sglp.isFullSpan() != fullSpan) {
                sglp.setFullSpan(fullSpan);
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        v.requestLayout();
                    }
                });
            }
        }
    }
}
