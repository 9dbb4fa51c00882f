/*
 * Binds one product card that switches between a horizontal list style and a vertical grid or
 * waterfall style, depending on the exhibit string. Only one of the two card views is visible at a
 * time, and each bind first clears its mask. When a GoodSort is given, sort index 14 adds a
 * good-comment-rate mask and index 6 adds a shop-score mask. isFullSpan reads the same exhibit
 * value to tell the containing layout whether this card fills the whole row.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.DynamicRecyclerViewHolder;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MultiExpandView.GoodSort;
import com.hs.yjseller.view.UIComponent.HorizontalGoodsInfoView;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;

/**
 * <ul>
 * <li>焦点商品</li>
 * </ul>
 *
 */
public class MultiStyleGoodsViewHolderSingleLine extends DynamicRecyclerViewHolder {

    private VerticalGoodsInfoView verticalGoodsInfo = null;
    private HorizontalGoodsInfoView horizontalGoodsInfo = null;
    /**
     * The last product actually bound. A later call with a null product or an empty exhibit leaves
     * it unchanged, so a click would then report this earlier product with the new position.
     */
    private MarketProduct marketProduct = null;
    /**
     * Stored even when the bind below is skipped, so isFullSpan always follows the latest exhibit
     * value.
     */
    private String exhibit = null;

    private final String MASK_BG_COLOR = "#7f000000";
    private final String MASK_TEXT_COMMENT = "好评率 ";
    private final String MASK_TEXT_CREDIT = "店铺评分 ";

    public MultiStyleGoodsViewHolderSingleLine(View root, Context context) {
        super(root, context);
        verticalGoodsInfo = (VerticalGoodsInfoView) root.findViewById(R.id.verticalGoodsInfo);
        horizontalGoodsInfo = (HorizontalGoodsInfoView) root.findViewById(R.id.horizontalGoodsInfo);
    }

    public MultiStyleGoodsViewHolderSingleLine setGoodsInfo(MarketProduct product, String exhibit,final GoodSort uiSortCombine,final int position){
        this.exhibit = exhibit;

        if(product != null && !Util.isEmpty(exhibit)) {
            this.marketProduct = product;
            // Any value other than "list", including "grid" and "waterfall", takes the vertical
            // branch.
            if ("list".equals(exhibit)) {
                // 1 显示list，不显示grid
                verticalGoodsInfo.setVisibility(View.GONE);
                // The mask is cleared before a new one may be set, so a recycled holder does not
                // keep the mask from a previous sort.
                horizontalGoodsInfo.setMaskInfo(null,null);
                horizontalGoodsInfo.setVisibility(View.VISIBLE);
                horizontalGoodsInfo.setGoodsInfo(product);
                horizontalGoodsInfo.resetLayouts(1);
                // 130 dp converted to pixels with a ratio of 1, which gives a square image in list
                // mode.
                horizontalGoodsInfo.setGoodsImageRatioByWidth(Util.dpToPx(context.getResources(), 130), 1);
                horizontalGoodsInfo.setGoodsNameMaxLines(2);
                horizontalGoodsInfo.setActiveLabel(0.6f,product.getDoubleEleven());

                if(uiSortCombine != null) {
                    // 不同的排序规则，显示不同的遮罩信息
                    int sortIndex = uiSortCombine .getSortIndex();
                    // The rate string is read as a fraction; for example, "0.956" becomes 95.6,
                    // which is truncated to 95, giving MASK_TEXT_COMMENT followed by "95%". An
                    // empty rate shows "0%".
                    if (sortIndex == 14) {
                        // 好评率
                        horizontalGoodsInfo.setMaskInfo(MASK_BG_COLOR, MASK_TEXT_COMMENT + (Util.isEmpty(product.getGoodOpinionRate())?"0%":(int)(Float.parseFloat(product.getGoodOpinionRate())*100)+"%"));
                    }else if(sortIndex == 6){
                        horizontalGoodsInfo.setMaskInfo(MASK_BG_COLOR, MASK_TEXT_CREDIT + product.getShopScore());
                    }
                }
            } else {
                // 瀑布流显示
                horizontalGoodsInfo.setVisibility(View.GONE);
                verticalGoodsInfo.setVisibility(View.VISIBLE);
                verticalGoodsInfo.setMaskInfo(null, null);
                verticalGoodsInfo.setGoodsInfo(product);
                verticalGoodsInfo.setGoodsNameMaxLines(2).setLayoutsLines(2).needShowSeperate(true);
                verticalGoodsInfo.setActiveLabel(0.6f,product.getDoubleEleven());
                // The image ratio read from the URL is applied only when it is positive. Otherwise
                // the view keeps the ratio it already had, which on a recycled holder is the
                // previous product's ratio.
                if(AnalysisURLUtil.getBitmapStaio(product.getPic_url())>0) {
                	// Uses half the screen width. The context is cast to Activity, so this holder
                	// has to be created with an Activity context.
                	verticalGoodsInfo.setGoodsImageRatioByWidth(Util.getScreenWidth((Activity) context)/2, AnalysisURLUtil.getBitmapStaio(product.getPic_url()));
                }

                if(uiSortCombine != null) {
                    // 不同的排序规则，显示不同的遮罩信息
                    int sortIndex = uiSortCombine.getSortIndex();
                    if (sortIndex == 14) {
                        // 好评率
                    	verticalGoodsInfo.setMaskInfo(MASK_BG_COLOR, MASK_TEXT_COMMENT + (Util.isEmpty(product.getGoodOpinionRate())?"0%":(int)(Float.parseFloat(product.getGoodOpinionRate())*100)+"%"));
                    }else if(sortIndex == 6){
                    	verticalGoodsInfo.setMaskInfo(MASK_BG_COLOR, MASK_TEXT_CREDIT + product.getShopScore());
                    }
                }
            }
        }

        // The listener is replaced on every bind so that the captured position matches the current
        // bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(marketProduct != null)MultiStyleGoodsViewHolderSingleLine.this.onItemClick(position, marketProduct);
            }
        });

        return this;
    }

    @Override
    public boolean isFullSpan() {
        boolean b = true;
        if(!Util.isEmpty(exhibit)){
            if(exhibit.equals("list")){
                b = true;
            }else if(exhibit.equals("grid") || exhibit.equals("waterfall")){
                b = false;
            }
        }
        return b;
    }
}
