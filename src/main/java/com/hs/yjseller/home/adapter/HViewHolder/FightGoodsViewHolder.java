/*
 * Binds a material's goods list into single-line goods views inside the inherited layout.
 * setDataInfo decides whether to reuse, hide or rebuild child views, and initFightGoodView
 * configures each one from the stored materialInfo field. The click listeners also read that field
 * later, so it must still hold the material that built the views. Clicks on a goods image mask or
 * on the right tag pass the product for that position to onItemClick.
 */
package com.hs.yjseller.home.adapter.HViewHolder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.DoubleTxView;
import com.hs.yjseller.view.FightGoodsViewSingleLine;

public class FightGoodsViewHolder extends SingleLineRecyclerViewHolder {
    private MaterialInfo materialInfo;
    /**
     * Starts as 10 and is turned into pixels in the constructor, e.g. 20 px at density 2.0. It is
     * used as the bottom margin when single internal padding is on.
     */
    private int margin = 10;
    private boolean singleInternalPadding = false;

    public FightGoodsViewHolder(View itemView, Context context) {
        super(itemView, context);
        margin = (int) (margin * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns this so the call can be chained before setDataInfo; only views configured after the
     * call pick up the new margin setting.
     */
    public FightGoodsViewHolder setSingleInternalPadding(boolean singlePadding) {
        this.singleInternalPadding = singlePadding;
        return this;
    }

    public void setDataInfo(MaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
        // Removes existing child views and returns early when there are no goods. The
        // field above is still overwritten.
        if (materialInfo == null || materialInfo.getGoodsList() == null) {
            layout.removeAllViews();
            return;
        }
        // Views are built only when the column value is exactly 1, so col below is 1 and at most
        // one goods item is shown. For example, with three children and two goods, child 0 is
        // shown and children 1 and 2 are hidden.
        if(materialInfo.getColumn() ==1) {
            int col = (int) materialInfo.getColumn();
            // Existing children are reused when there are enough. Children at index col or above
            // are hidden. Children past the goods list size are hidden too.
            if (col <= layout.getChildCount()) {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View childview = layout.getChildAt(i);
                    if (i >= col || i >= materialInfo.getGoodsList().size()) {
                        childview.setVisibility(View.GONE);
                    } else if (i < materialInfo.getGoodsList().size()) {
                        childview.setVisibility(View.VISIBLE);
                        FightGoodsViewSingleLine fightGoodsViewSingleLine =  (FightGoodsViewSingleLine)childview;
                        initFightGoodView(i,fightGoodsViewSingleLine);
                    }
                }

            } else {
                // With no children yet, the layout is cleared and at most min(col, goods size)
                // fresh views are added; an empty goods list leaves the layout empty.
                layout.removeAllViews();
                for (int i = 0; i < col && i < materialInfo.getGoodsList().size(); i++) {
                    FightGoodsViewSingleLine fightGoodsViewSingleLine = new FightGoodsViewSingleLine(context);
                    initFightGoodView(i, fightGoodsViewSingleLine);
                    layout.addView(fightGoodsViewSingleLine);
                }
            }
        } else if(isSingleLineScrollView(materialInfo.getColumn())){   //如果是一行N个的横向滑动view.
        }



    }

    /**
     * Requires context to be an Activity, since it is cast to read the screen width that, with
     * materialInfo's ratio, sizes the goods image.
     */
    private void initFightGoodView( final int pos,FightGoodsViewSingleLine fightGoodsViewSingleLine) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (singleInternalPadding) {
            layoutParams.setMargins(0, 0, 0, margin);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        fightGoodsViewSingleLine.setLayoutParams(layoutParams);
        fightGoodsViewSingleLine.needShowName(true).needShowSeperate(false).needShowPriceLayout(true).setLabelPriceAttr(16,null,View.GONE);

        fightGoodsViewSingleLine.setGoodsImageRatioByWidth(Util.getScreenWidth((Activity) context), materialInfo.getRatio());
        fightGoodsViewSingleLine.setGoodsInfo(materialInfo.getGoodsList().get(pos));
        fightGoodsViewSingleLine.setLeftTagTxT(materialInfo.getGoodsList().get(pos).getGroupLeastMember() + "人团");
        if(fightGoodsViewSingleLine.getGoodsMaskView()!=null){
            // The position is stored as the mask view's tag and read back in the listener, so a
            // click reports the index the view was last set up for.
            fightGoodsViewSingleLine.getGoodsMaskView().setTag(pos);
            fightGoodsViewSingleLine.getGoodsMaskView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (Integer) v.getTag();
                    // onItemClick receives what setMaterialType returns for the product at that
                    // index, after the parent material's type has been applied to it.
                    onItemClick(p, materialInfo.getGoodsList().get(p).setMaterialType(materialInfo.getMaterialType()));
                }
            });
        }

        fightGoodsViewSingleLine.setOnTagClickListener(new DoubleTxView.OnTagClickListener() {
            @Override
            public void onLeftTagClick() {
            }

            @Override
            public void onRightTagClick() {
                onItemClick(pos, materialInfo.getGoodsList().get(pos).setMaterialType(materialInfo.getMaterialType()));
            }
        });

    }
    /**
     * True when column has a fractional part, e.g. 2.5 leaves 0.5 and gives true, while 3.0 gives
     * false.
     */
    private boolean isSingleLineScrollView(float column){
        return ((column - (int)column)) != 0;
    }
}
