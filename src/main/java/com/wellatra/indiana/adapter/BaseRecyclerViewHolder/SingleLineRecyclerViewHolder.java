/*
 * Holds a single-line row view and, when a row is tapped with a MaterialInfo item, records a
 * marketing "tap" statistic keyed by the page name and material type. If the item carries a segue,
 * it passes it to a web-view native-method controller to open the target page. It then defers to
 * the base holder's click handling.
 */
package com.wellatra.indiana.adapter.BaseRecyclerViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;

public class SingleLineRecyclerViewHolder extends BaseRecyclerViewHolder {
    public LinearLayout layout_2 = null;

    public SingleLineRecyclerViewHolder(View view) {
        this(view, null);
    }

    public SingleLineRecyclerViewHolder(View itemView, Context context) {
        super(itemView, context);
        // The row's container is looked up by R.id.layout, so the inflated item layout must define
        // that id.
        layout_2 = (LinearLayout) itemView.findViewById(R.id.layout);
    }

    /**
     * Returns the holder so the width can be set in a chain right after construction.
     */
    public SingleLineRecyclerViewHolder setWidth(int width) {
        this.width = width;
        return this;
    }

    public SingleLineRecyclerViewHolder setAnchorView(View anchorView) {

        return this;
    }

    @Override
    protected void onItemClick(int position, Object object) {
        if (object != null && object instanceof MaterialInfo) {
            IStatistics.getInstance(context).pageStatisticWithMarketing(pageName, String.valueOf(((MaterialInfo) object).getMaterialType()), "tap", position, ((MaterialInfo) object));
            if (((MaterialInfo) object).getSegue() != null) {
                WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                controller.segueAppSpecifiedPages(((MaterialInfo) object).getSegue());
            }
        }
        // Base click handling runs for every item, including non-MaterialInfo ones, and runs after
        // any navigation started above.
        super.onItemClick(position, object);
    }



}
