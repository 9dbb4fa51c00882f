/*
 * Shows a notice from a MultiActionItem in NoticeView and registers the holder as the notice's
 * click listener. Each click only sends a page statistic event with the current page name, the
 * fixed id "11" and the action "tap".
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder;

import android.content.Context;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.view.noticeView.NoticeView;
import com.wellatra.library.net.bean.model.MultiActionItem;

/**
 * <ul>
 * <li>处理公告 相关业务</li>
 * </ul>
 *
 */
public class NoticeViewHolderSingleLine extends SingleLineRecyclerViewHolder implements NoticeView.OnNoticeViewClickListener{

    public NoticeView noticeView = null;

    public NoticeViewHolderSingleLine(View root, Context context) {
        super(root, context);
        noticeView = (NoticeView) root.findViewById(R.id.noticeView);
    }

    public void setNotice(MultiActionItem multiActionItem){
        noticeView.setAction(multiActionItem);
        // The listener is set again on every bind, so a recycled holder stays registered.
        noticeView.setOnNoticeViewClickListener(this);
    }

    @Override
    public void onClickListener() {
        IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "11", "tap");
    }
}
