/*
 * Binds the recommendation "more" button: when the bean has an action item with non-empty text, it
 * shows that text. A tap opens the action's segue page and records a popularity_more statistic.
 * setHiddenLine hides the row's divider.
 */
package com.hs.yjseller.module.treasure.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.IndianaBean;

public class RecommendButtonHolder extends RecyclerView.ViewHolder {
    private Context context;

    public RecommendButtonHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    public void setData(IndianaBean bean) {
        TextView tv_recommend = (TextView) itemView.findViewById(R.id.tv_recommend);
        // With no action item or empty text, neither text nor listener is set, so a recycled row
        // keeps whatever it was given before.
        if (bean.getActionItem() != null && !Util.isEmpty(bean.getActionItem().getText())) {
            tv_recommend.setText(bean.getActionItem().getText());
            // The whole bean is tagged, and the handler reads the action item from it when tapped.
            itemView.setTag(bean);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object o = v.getTag();
                    if (o == null || !(o instanceof IndianaBean)) {
                        return;
                    }
                    IndianaBean indianaBean = (IndianaBean) o;
                    ActionItem actionItem = indianaBean.getActionItem();
                    // Navigation and the statistic happen only when the action and its segue are
                    // both present.
                    if (actionItem != null && actionItem.getAction() != null && actionItem.getAction().getSegue() != null) {
                        WebViewNativeMethodController wvn = new WebViewNativeMethodController(context, null);
                        wvn.segueAppSpecifiedPages(actionItem.getAction().getSegue());
                        IStatistics.getInstance(context).pageStatistic
                                (VkerApplication.getInstance().getPageName(), "popularity_more", "tap");
                    }

                }
            });
        }
    }

    /**
     * INVISIBLE rather than GONE, so the divider still takes up its space in the layout.
     */
    public void setHiddenLine() {
        itemView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
    }
}
