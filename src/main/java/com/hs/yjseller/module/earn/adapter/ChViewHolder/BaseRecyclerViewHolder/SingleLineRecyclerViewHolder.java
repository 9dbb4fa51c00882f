package com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

public class SingleLineRecyclerViewHolder extends BaseRecyclerViewHolder {
    public LinearLayout layout = null;

    public SingleLineRecyclerViewHolder(View view) {
        this(view, null);
    }

    public SingleLineRecyclerViewHolder(View itemView, Context context) {
        super(itemView, context);
        layout = (LinearLayout) itemView.findViewById(R.id.layout);
    }

    public SingleLineRecyclerViewHolder setWidth(int width) {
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
            IStatistics.getInstance(context).pageStatisticWithMarketing(pageName, String.valueOf(((MaterialInfo) object).getMaterialType()), "tap", position, ((MaterialInfo) object));
            if (((MaterialInfo) object).getSegue() != null) {
                WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                controller.segueAppSpecifiedPages(((MaterialInfo) object).getSegue());
            }
        }
        super.onItemClick(position, object);
    }
}
