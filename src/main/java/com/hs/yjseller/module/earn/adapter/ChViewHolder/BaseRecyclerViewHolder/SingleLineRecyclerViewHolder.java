/*
 * Binds a grid cell and handles taps on it. The attach listener registered in the constructor
 * calls applySpan each time the item view joins a window. applySpan compares the
 * StaggeredGridLayoutManager params with isFullSpan() and changes them only when they differ, so a
 * subclass sets its span just by overriding isFullSpan. Taps on MaterialInfo objects are logged
 * and may open the material's segue page before the base class handles the click.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

/**
 * A holder whose cell takes a whole row of a staggered grid (isFullSpan). The span is set each
 * time the cell is shown.
 */
public class SingleLineRecyclerViewHolder extends BaseRecyclerViewHolder {
    public LinearLayout layout = null;

    public SingleLineRecyclerViewHolder(View view) {
        this(view, view.getContext());
    }

    public SingleLineRecyclerViewHolder(View itemView, Context context) {
        super(itemView, context);
        // findViewById returns null when the inflated layout has no R.id.layout view, and that
        // null is stored here.
        layout = (LinearLayout) itemView.findViewById(R.id.layout);
        // Registered once per holder; a recycled holder is attached again and again, and each
        // attach re-checks the span.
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
        // Views laid out by any other layout manager keep their params untouched.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
            boolean fullSpan = isFullSpan();
            // Writing only on a mismatch avoids a layout request on every attach.
            if (sglp.isFullSpan() != fullSpan) {
                sglp.setFullSpan(fullSpan);
                // The relayout goes onto the view's message queue rather than being requested
                // inside the attach callback.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        v.requestLayout();
                    }
                });
            }
        }
    }

    public SingleLineRecyclerViewHolder setWidth(int width) {
        // width is a field of the base class; returning this allows chained setter calls.
        this.width = width;
        return this;
    }

    public SingleLineRecyclerViewHolder setAnchorView(View anchorView) {
        return this;
    }

    /**
     * A tapped material is counted and its segue followed, before the base class tells the
     * listener.
     */
    @Override
    protected void onItemClick(int position, Object object) {
        if (object != null && object instanceof MaterialInfo) {
            // Logs a "tap" event with the material type as text, the adapter position and the
            // material itself.
            IStatistics.getInstance(context).pageStatisticWithMarketing(pageName, String.valueOf(((MaterialInfo) object).getMaterialType()), "tap", position, ((MaterialInfo) object));
            if (((MaterialInfo) object).getSegue() != null) {
                // A new controller is built for each tap, with null as its second argument.
                WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                controller.segueAppSpecifiedPages(((MaterialInfo) object).getSegue());
            }
        }
        // Runs for every tapped object, whether or not it is a MaterialInfo.
        super.onItemClick(position, object);
    }
}
