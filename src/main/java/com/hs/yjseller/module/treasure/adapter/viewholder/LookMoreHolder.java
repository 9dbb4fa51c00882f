/*
 * Binds the "see more" row: for view type 4 it shows the action item's text and opens that
 * action's segue page on tap.
 */
package com.hs.yjseller.module.treasure.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.IndianaBean;

/**
 * 最新发布/人气推荐===查看更多逻辑
 */
public class LookMoreHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    public LookMoreHolder(View view, Context mContext) {
        super(view);
        this.mContext = mContext;
    }

    /**
     * Rows of any other view type get no text and no click listener from this method.
     */
    public void setData(IndianaBean viewType) {
        // 4: 查看更多
        if(viewType.getViewType() == 4){
            ActionItem actionItem = viewType.getActionItem();
            // The tag holds the action item for the click handler, which reads it back instead of
            // capturing it.
            itemView.setTag(actionItem);
            TextView look = (TextView) itemView.findViewById(R.id.clearTxtView);
            look.setText(actionItem.getText());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler returns without navigating when no ActionItem is tagged.
                    if (v.getTag() == null || !(v.getTag() instanceof ActionItem)) {
                        return;
                    }
                    ActionItem segue = (ActionItem) v.getTag();
                    WebViewNativeMethodController wvn = new WebViewNativeMethodController(mContext, null);
                    wvn.segueAppSpecifiedPages(segue.getAction().getSegue());
                }
            });
        }
    }

}
