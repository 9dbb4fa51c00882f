/*
 * Sizes and fills one product card inside a scrolling row. The constructor converts the margin to
 * pixels and caches the screen width. setTotalSize and setIsGFPage must come before setGoodInfo,
 * which reads them to choose the padding, the top margin and the display mode. In one mode the
 * card shows its image with a commission mask. In the other it shows the name and sale price, and
 * a last item with no sale price becomes a picture-only tile. Clicks on the card report the bound
 * position and product to a listener.
 */
package com.hs.yjseller.home.adapter.HViewHolder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;

public class ScollerViewHolder extends RecyclerView.ViewHolder {

    private GoodsItemClickListener listener;

    private ViewGroup viewGroup;
    private Context context;

    private final VerticalGoodsInfoView goodsInfoView;

    /**
     * Starts as 10 dp and is rescaled to pixels in the constructor; at density 3.0 it becomes 30.
     */
    private int goodsItemMargin = 10;
    /**
     * Full screen width in pixels, not the parent's width, used as the base for the card width.
     */
    private int width = 0;
    /**
     * Item count of the row, used only to recognise the last position.
     */
    private int totalSize;

    private boolean isGFPage = false;

    public interface GoodsItemClickListener {
        void onGoodsItemClick(int pos, MarketProduct marketProduct);
    }

    public ScollerViewHolder(ViewGroup viewGroup, View itemView, Context context) {
        super(itemView);
        this.viewGroup = viewGroup;
        this.context = context;
        goodsItemMargin = (int) (goodsItemMargin * context.getResources().getDisplayMetrics().density);
        goodsInfoView = (VerticalGoodsInfoView) itemView.findViewById(R.id.goodsView);
        goodsInfoView .setRootViewBackground(null);
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public ScollerViewHolder setTotalSize(int totalSize) {
        this.totalSize = totalSize;
        return this;
    }

    public ScollerViewHolder setIsGFPage(boolean isGFPage) {
        this.isGFPage = isGFPage;
        return this;
    }

    public ScollerViewHolder setGoodInfo(final MarketProduct marketProduct, float column, float ratio, final int position) {
        // Card width is the screen width divided by the column count, minus one margin; for
        // example, 1080 px, column 2.5 and margin 30 give 1080 / 2.5 − 30 = 402 px.
        int viewWidth = (int) (width / column - goodsItemMargin);
        if (marketProduct != null) {
            // Every card gets left padding and only the last card also gets right padding, so the
            // row ends with the same gap it starts with.
            itemView.setPadding(goodsItemMargin, 0, position == totalSize - 1 ? goodsItemMargin : 0, 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodsInfoView.getLayoutParams();
            // LayoutParams from the inflated layout are reused and resized when present; when
            // absent, a new set with the computed width is created.
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                goodsInfoView.setLayoutParams(layoutParams);
            } else {
                if (layoutParams.width != viewWidth) {
                    layoutParams.width = viewWidth;
                }
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // In this mode the card is pushed down by one margin.
            if(isGFPage) {
                layoutParams.topMargin = goodsItemMargin;
            }

            goodsInfoView.setLayoutParams(layoutParams);

            //商品图片
            goodsInfoView.setGoodsImageRatioByWidth(viewWidth, 1.0f);

            if (isGFPage) {
                goodsInfoView.setGoodsInfo(marketProduct);
                goodsInfoView.needShowName(false)
                        .needShowSeperate(false)
                        .needShowCommissionLayout(false)
                        .setMaskInfo("#fffa7856", String.format("佣金￥%s", marketProduct.getCommission()));
            } else {
                goodsInfoView.setSellInfoVisible(false);
                // Copies the sale price into the commission field of the product object from the
                // list, so the commission layout shown below displays the sale price.
                marketProduct.setCommission(marketProduct.getSale_price());
                // A last item with no sale price becomes a picture-only tile: an empty product
                // clears the card's fields, and its index image is passed on through a
                // MaterialInfo.
                if (position == totalSize - 1 && Util.isEmpty(marketProduct.getSale_price())) {
                    goodsInfoView.setGoods(new MarketProduct());
                    goodsInfoView.setActiveLabel(1.0f, null);
                    MaterialInfo materialInfo = new MaterialInfo();
                    materialInfo.setPictureUrl(marketProduct.getIndex_image());
                    goodsInfoView.setGoodsInfo(materialInfo);
                } else {
                    goodsInfoView.setGoodsInfo(marketProduct);
                    goodsInfoView.setLabelCommissionAttr(13.0f, "#fd6847", 8);
                    goodsInfoView.setMoneyViewAttr(10f, "#fd6847", 14f, "#fd6847", 10f, "#fd6847");
                    goodsInfoView.setInfoMargin(-Util.dpToPx(context.getResources(), 6.0f), 0, 0, 0);
                    goodsInfoView.setGoodsNameTextAttr(13.0f, null);
                }

                goodsInfoView.needShowName(true)
                        .needShowSeperate(false)
                        .needShowCommissionLayout(true)
                        .setGoodsNameMaxLines(2);
            }

            // The click handler captures this bind's position and product but reads the listener
            // field at click time, so a listener set after binding still gets the click.
            goodsInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onGoodsItemClick(position, marketProduct);
                    }
                }
            });

        }
        return this;
    }

    public void setOnItemClickListener(GoodsItemClickListener listener) {
        this.listener = listener;
    }
}
