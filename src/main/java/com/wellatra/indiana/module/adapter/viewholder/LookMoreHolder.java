/*
 * Binds the "look more" row of the list: for view type 4 it shows the bean's ActionItem text and
 * navigates through that item's segue when tapped. Any other view type leaves the row unchanged.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.IndianaBean;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;

public class LookMoreHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    public LookMoreHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    public void setData(IndianaBean mIndianaBeanList){
        // 4: "look more" item type
        if (mIndianaBeanList.getViewType() == 4){
            // The ActionItem is kept as the row's tag so that the click handler reads the current
            // one after the row is recycled.
            ActionItem actionItem = mIndianaBeanList.getActionItem();
            itemView.setTag(actionItem);
            TextView look = (TextView) itemView.findViewById(R.id.clearTxtView);
            look.setText(actionItem.getText());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing tag, or one that is not an ActionItem, makes the click do nothing.
                    if (v.getTag()==null){
                        return;
                    }
                    if (v.getTag() instanceof ActionItem){
                        ActionItem mActionItem = (ActionItem) v.getTag();
                        WebViewNativeMethodController mWebController = new WebViewNativeMethodController(mContext, null);
                        mWebController.segueAppSpecifiedPages(mActionItem.getAction().getSegue());
                    }
                }
            });
        }
    }
}
