/*
 * Binds a row holding a text-only tab menu built from the titles of a promotion's child
 * promotions. setMenuInfos fills the menu and marks the current activity. setOnTabChangeListener
 * forwards taps to the caller and logs them. Both return the holder so calls can be chained.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder;

import android.content.Context;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.PromotionInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.SortTabView;
import com.hs.yjseller.view.UIComponent.TabMenuView;

import java.util.ArrayList;
import java.util.List;

public class ForOrderMenuViewHolder extends SingleLineRecyclerViewHolder {
    private TabMenuView forOrderMenuView;
    /**
     * Upper limit on the tab count handed to the menu as visible; it may be fractional.
     */
    private static final float DEFALUT_MOST_COUNT = 4.5f;
    private Context context;

    public ForOrderMenuViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.context = context;
        forOrderMenuView = (TabMenuView) itemView.findViewById(R.id.forOrderMenuView);
    }

    public ForOrderMenuViewHolder setMenuInfos(PromotionInfo promotionInfo) {
        List<String> menuInfos = new ArrayList<>();
        // Titles are collected in list order; getPromotionInfos must not return null here.
        for (PromotionInfo item : promotionInfo.getPromotionInfos()) {
            menuInfos.add(item.getPromotionTitle());
        }
        forOrderMenuView.setDataOnlyTxtAndBorderBG(menuInfos, getVisibleItemCount(menuInfos.size()), DensityUtil.dp2px(context, 35), promotionInfo.getCurrentActivity());
        return this;
    }

    /**
     * Returns the count itself when it is below the cap and the cap otherwise, so 3 gives 3 and 6
     * gives 4.5.
     */
    private float getVisibleItemCount(float itemCount){
        if(itemCount<DEFALUT_MOST_COUNT){
            return itemCount;
        }
        return DEFALUT_MOST_COUNT;
    }

    public ForOrderMenuViewHolder setOnTabChangeListener(final OnTabchangeListener tabChangeListener) {
        forOrderMenuView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int currentPos, Object data) {
                // With a null listener, taps are neither forwarded nor logged. Logging also needs
                // a non-empty current tab name, which is sent in the activity slot with the
                // position as text.
                if (tabChangeListener != null) {
                    tabChangeListener.onMenuViewTabChange(currentPos);
                    if (!Util.isEmpty(forOrderMenuView.getCurrentItemName())) {
                        IStatistics.getInstance(context).pageStatisticPromotionTabChange("activity", forOrderMenuView.getCurrentItemName(), null, currentPos + "");
                    }
                }
            }
        });
        return this;
    }

    public interface OnTabchangeListener {
        void onMenuViewTabChange(int position);
    }
}
