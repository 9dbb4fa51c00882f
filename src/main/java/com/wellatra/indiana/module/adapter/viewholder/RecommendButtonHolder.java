/*
 * Binds a recommendation button row: it shows the bean's action item text and, on tap, opens the
 * page described by that item's segue and records a "popularity_more" tap statistic.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.IndianaBean;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;

public class RecommendButtonHolder extends RecyclerView.ViewHolder {

    private Context context;

    public RecommendButtonHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    /**
     * With no action item or empty text it returns early, leaving the row's text, tag and click
     * listener as they were.
     */
    public void setData(final IndianaBean bean) {

        TextView tv_recommend = (TextView) itemView.findViewById(R.id.tv_recommend);
        if (bean.getActionItem() == null || Util.isEmpty(bean.getActionItem().getText()))
            return;
        tv_recommend.setText(bean.getActionItem().getText());
        itemView.setTag(bean);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read back from the view tag set above, and each link of the action
                // item, action and segue chain must be non-null before navigating.
                Object obj = v.getTag();
                if (obj == null || !(obj instanceof IndianaBean)) return;
                IndianaBean bean = (IndianaBean) obj;
                ActionItem item = bean.getActionItem();
                if (item == null || item.getAction() == null || item.getAction().getSegue() == null)
                    return;
                WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                controller.segueAppSpecifiedPages(item.getAction().getSegue());
                IStatistics.getInstance(context).pageStatistic(IndApplication.getInstance().getPageName(),
                        "popularity_more",
                        "tap");
            }
        });
    }

    /**
     * INVISIBLE hides the divider but keeps its space in the layout.
     */
    public void setHiddenLine() {
        itemView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
    }

}
