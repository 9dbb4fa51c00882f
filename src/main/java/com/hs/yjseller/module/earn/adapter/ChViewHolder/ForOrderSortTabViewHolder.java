/*
 * Binds a row holding the sort tab view of a promotion page and relays its events to one
 * caller-supplied listener. setOnTabChangeListener wires three callbacks (tab taps, horizontal
 * scrolls and the pull-to-more button) onto that listener and logs tab changes. The setters push
 * data, scroll offset and position down into the view and return the holder for chaining.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder;

import android.content.Context;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.PromotionInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.ForOrderSortTabView;

public class ForOrderSortTabViewHolder extends SingleLineRecyclerViewHolder {

    private ForOrderSortTabView forOrderSortTabView;

    public ForOrderSortTabViewHolder(View itemView, Context context) {
        super(itemView, context);
        forOrderSortTabView = (ForOrderSortTabView) itemView.findViewById(R.id.forOrderSortTabView);
    }

    public ForOrderSortTabViewHolder setMenuInfos(PromotionInfo promotionMenuInfo) {
        forOrderSortTabView.setData(promotionMenuInfo);
        return this;
    }

    /**
     * Each callback checks for a null listener itself, so passing null installs handlers that do
     * nothing.
     */
    public ForOrderSortTabViewHolder setOnTabChangeListener(final OnTabchangeListener tabChangeListener) {
        forOrderSortTabView.setOnItemClickListener(new ForOrderSortTabView.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int currentPos, Object data) {
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChange(currentPos);
                    if (!Util.isEmpty(forOrderSortTabView.getForOrderSortTabCurrentTitle())) {
                        // Logged under the classify label, with the tab title in the third slot
                        // and the position as text, and only when the title is not empty.
                        IStatistics.getInstance(context).pageStatisticPromotionTabChange("classify", null, forOrderSortTabView.getForOrderSortTabCurrentTitle(), currentPos + "");
                    }
                }
            }
        });
        forOrderSortTabView.setOnMenuViewScrollLister(new ForOrderSortTabView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x) {
                if (tabChangeListener != null) {
                    tabChangeListener.onScrollXChange(x);
                }
            }
        });

        forOrderSortTabView.setOnPullToMoveClickListener(new ForOrderSortTabView.OnPullToMoveClickListener() {
            @Override
            public void setOnPullToMoveClickListener() {
                if (tabChangeListener != null) {
                    tabChangeListener.onPullToMoreClick();
                }
            }
        });
        return this;
    }

    public ForOrderSortTabView getForOrderSortTabView() {
        return forOrderSortTabView;
    }

    public ForOrderSortTabViewHolder setMenuViewScrollOffsetX(int offsetX) {
        forOrderSortTabView.setMenuViewScrollOffsetX(offsetX);
        return this;
    }

    public ForOrderSortTabViewHolder setScrollToPos(int pos, boolean isNeedLister) {
        // isNeedLister is not read; the view is always scrolled with false as its second argument.
        forOrderSortTabView.scrollToPosition(pos, false);
        return this;
    }

    public interface OnTabchangeListener {
        void onTabChange(int position);

        void onScrollXChange(int x);

        void onPullToMoreClick();
    }

    @Override
    public SingleLineRecyclerViewHolder setAnchorView(View anchorView) {
        if (forOrderSortTabView != null) {
            forOrderSortTabView.setAnchorView(anchorView);
        }
        return super.setAnchorView(anchorView);
    }
}
