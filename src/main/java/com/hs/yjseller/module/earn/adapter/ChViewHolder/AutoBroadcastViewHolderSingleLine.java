/*
 * Binds a row that shows a scrolling notice: the constructor finds the notice view and fixes its
 * size, and setNoticeScrollView hands it the item to display.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.NoticeScrollView;
import com.wellatra.library.net.bean.model.MultiActionItem;

public class AutoBroadcastViewHolderSingleLine extends SingleLineRecyclerViewHolder {
    private NoticeScrollView noticeScrollView = null;

    public AutoBroadcastViewHolderSingleLine(View itemView, Context context) {
        super(itemView, context);
        noticeScrollView=(NoticeScrollView) itemView.findViewById(R.id.noticeScrollVieww);
        // The width matches the parent and the height is 60 dp converted to pixels for the device
        // density.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPx(context.getResources(), 60));
        noticeScrollView.setLayoutParams(layoutParams);
    }

    public void setNoticeScrollView(MultiActionItem multiActionItem){
        // A null item is skipped and the view keeps what it last showed.
        if(multiActionItem!=null){
            noticeScrollView.setInfo(multiActionItem);
        }
    }

}
