/*
 * Lays out one row of product cards from a MaterialInfo inside the base class's layout, one card
 * per column. Each call to setGoodsList rebuilds the row from scratch. It removes the old views,
 * creates a VerticalGoodsInfoView for each column sized to width divided by the column count, and
 * fills the cards from the goods list in order. Columns without a product stay invisible so the
 * row keeps its widths. A click reports the column index and product through onItemClick. With one
 * column and single internal padding turned on, each card is wrapped with a PADDING-dp gap below
 * it.
 */
package com.hs.yjseller.module.earn.adapter.ChViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;

import java.util.List;

public class MultiGoodsViewHolderSingleLine extends SingleLineRecyclerViewHolder {

    /**
     * A size in dp, multiplied by density where the gap is built; for example, a density of 2.0
     * gives a 10 px gap.
     */
    private final int PADDING = 5;

    private VerticalGoodsInfoView[] goodsInfo = null;
    private boolean singleInternalPadding = false;

    public MultiGoodsViewHolderSingleLine(View root, Context context) {
        super(root, context);
    }

    /**
     * Call this before setGoodsList. It only has an effect when the material has exactly one
     * column.
     */
    public MultiGoodsViewHolderSingleLine setSingleInternalPadding(boolean isPadding){
        this.singleInternalPadding = isPadding;
        return this;
    }

    public void setGoodsList(MaterialInfo materialInfo){
        layout.removeAllViews();

        // getColumn is cast to int. A column count of 0 creates an empty array, and the loop adds
        // nothing.
        int column = (int) materialInfo.getColumn();
        List<MarketProduct> mpList = materialInfo.getGoodsList();

        goodsInfo = new VerticalGoodsInfoView[column];
        for (int i = 0; i < column; i++) {
            goodsInfo[i] = new VerticalGoodsInfoView(context);
            // Each card's image width is an equal share of the row; for example, a width of 1080
            // with 3 columns gives 360 px, scaled by the material's ratio.
            goodsInfo[i].setGoodsImageRatioByWidth(width / column, materialInfo.getRatio());

            // 根据不同的列数，设置不同的样式
            if(column == 1) {
                // 一列的情况下，名称显示一行
                goodsInfo[i].setGoodsNameMaxLines(1).setLayoutsLines(1).needShowSeperate(false).setGoodsNameTextAttr(16,null);
            }else {
                // 大于1列的情况下，名称显示两行
                goodsInfo[i].setGoodsNameMaxLines(2).setLayoutsLines(2).needShowSeperate(true);
            }

            // With 3 columns and 2 products, the third card is set INVISIBLE rather than GONE, so
            // it still takes its share of the width.
            if(i < mpList.size()) {
                // 有数据的情况下，可以直接显示
                goodsInfo[i].setGoodsInfo(mpList.get(i));
                goodsInfo[i].setVisibility(View.VISIBLE);

                // The tag pairs the column index with the value returned by setMaterialType,
                // called with the material's type. The click handler reads both back from the view
                // instead of capturing loop variables.
                goodsInfo[i].setTag(new Object[]{i, mpList.get(i).setMaterialType(materialInfo.getMaterialType())});
                goodsInfo[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // tag 中保存了位置和商品
                        Object[] obj = (Object[]) v.getTag();
                        MultiGoodsViewHolderSingleLine.this.onItemClick((int)obj[0],obj[1]);
                    }
                });
            }else {
                // 没有数据的位置，不显示
                goodsInfo[i].setVisibility(View.INVISIBLE);
            }

            // The wrapped card is added without a weight. The other branch gives each card a
            // weight of 1, so columns split the width evenly.
            if(column == 1 && singleInternalPadding){
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

                linearLayout.addView(goodsInfo[i],new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                View gap = new View(context);
                gap.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (PADDING * density)));
                linearLayout.addView(gap);

                // 将整个layout添加到 视图当中
                layout.addView(linearLayout);
            }else {
                // 将商品视图添加到 视图当中
                layout.addView(goodsInfo[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }

    }
}
