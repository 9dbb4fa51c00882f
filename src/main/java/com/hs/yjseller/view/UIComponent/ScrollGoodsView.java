/*
 * Builds a horizontally scrolling row of product cards from a MaterialInfo. Card width comes from
 * the screen width and the column count, so that many cards fill the screen and the rest scroll
 * into view. setGoodsList rebuilds the cards and keeps them in a list, so later style calls such
 * as setGoodsNameTextAttr can reach each one. A click on a card reports its position to the
 * registered listener.
 */
package com.hs.yjseller.view.UIComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平滚动商品展示View
 */
public class ScrollGoodsView extends HorizontalScrollView {
    /**
     * 所需Context
     */
    private Context context;
    /**
     * 最外层的父View
     */
    private LinearLayout parentView;
    /**
     * 用于保存单个商品项的View:目前为VerticalGoodsInfoView
     */
    private List<VerticalGoodsInfoView> goodsInfoViews;
    /**
     * 屏幕宽度
     */
    private int width = 0;
    /**
     * 滚动商品视图的 点击监听器
     */
    private OnItemClickListener listener;


    public ScrollGoodsView(Context context) {
        this(context, null);
    }

    public ScrollGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化：父VIEW
     */
    private void init() {
        // The same params object serves this view and the inner row. The row is the only direct
        // child, as HorizontalScrollView requires.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setHorizontalScrollBarEnabled(false);
        parentView = new LinearLayout(context);
        parentView.setOrientation(LinearLayout.HORIZONTAL);
        parentView.setLayoutParams(layoutParams);
        parentView.setBackgroundResource(R.color.white);
        addView(parentView);
        // Card sizes are based on the screen width in pixels, not on this view's own width.
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void show() {
    }

    /**
     * 用于传入商品列表信息
     * <p>
     * 每个item宽度 = 屏幕宽度/列数(getColumn()方法获取) - 间距
     * </p>
     *
     * @param materialInfo
     * @param goodsItemMargin
     */
    public void setGoodsList(MaterialInfo materialInfo, int goodsItemMargin) {
        //先清除
        parentView.removeAllViews();
        // With a 1080 px screen, 3 columns and a 10 px margin, each card is 350 px wide; three
        // cards plus their three 10 px left margins take exactly 1080 px.
        int viewWidth = (int) (width / materialInfo.getColumn() - goodsItemMargin);
        if (materialInfo.getGoodsList() != null) {
            goodsInfoViews = new ArrayList<>();
            for (int i = 0; i < materialInfo.getGoodsList().size(); i++) {
                VerticalGoodsInfoView infoView = new VerticalGoodsInfoView(context);
                LinearLayout.LayoutParams linearLayoutViewParams = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every card gets left and top margins; only the last also gets a right margin, so
                // the scrolled-to end shows the same gap.
                linearLayoutViewParams.setMargins(goodsItemMargin, goodsItemMargin, i == materialInfo.getGoodsList().size() - 1 ? goodsItemMargin : 0, 0);
                infoView.setLayoutParams(linearLayoutViewParams);
                //set all item inner parms
                //set商品图片的length/width的比例
                infoView.setGoodsImageRatioByWidth(viewWidth, 1f);
                //隐藏销售信息
                infoView.setSellInfoVisible(false);
                //佣金位置显示售价
                materialInfo.getGoodsList().get(i).setCommission(materialInfo.getGoodsList().get(i).getSale_price());
                //最后一项且无售价时按图文展示，否则按商品展示
                if (i == materialInfo.getGoodsList().size() - 1 && Util.isEmpty(materialInfo.getGoodsList().get(i).getSale_price())) {
                    // Reached only for the last item when it has no sale price. Its index image
                    // becomes the picture of the MaterialInfo, that object is shown in place of
                    // the product, and the price styling is skipped. Both this and the earlier
                    // commission copy change the caller's data.
                    materialInfo.setPictureUrl(materialInfo.getGoodsList().get(i).getIndex_image());
                    infoView.setGoodsInfo(materialInfo);
                } else {
                    //商品信息展示
                    infoView.setGoodsInfo(materialInfo.getGoodsList().get(i));
                    // Price sizes and colors apply only to product cards, and their info block is
                    // pulled 6 dp to the left.
                    infoView.setLabelCommissionAttr(13F, "#fd6847", 8);
                    infoView.setMoneyViewAttr(10F, "#fd6847", 14F, "#fd6847", 10F, "#fd6847");
                    infoView.setInfoMargin(-Util.dpToPx(context.getResources(), 6), 0, 0, 0);
                    infoView.setGoodsNameTextAttr(13f, null);
                }
                // Applies to both kinds of card.
                infoView.needShowName(true).needShowSeperate(false).needShowCommissionLayout(true).setGoodsNameMaxLines(2);
                // The tag holds the index read by the click handler; clicks do nothing until a
                // listener is set.
                infoView.setTag(i);
                infoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            int position = (int) v.getTag();
                            listener.onGoodsItemClick(position);
                        }
                    }
                });
                parentView.addView(infoView);
                goodsInfoViews.add(infoView);
            }
        }
    }

    /**
     * 设置商品名称的字体大小/颜色
     *
     * @param textSise|sp
     * @param textColor
     */
    public void setGoodsNameTextAttr(float textSise, String textColor) {
        // Reaches only the cards from the latest setGoodsList. Cards built by a later call get the
        // 13 sp setting made there instead, so call this afterwards.
        if (goodsInfoViews != null) {
            for (int i = 0; i < goodsInfoViews.size(); i++) {
                goodsInfoViews.get(i).setGoodsNameTextAttr(textSise, textColor);
            }
        }
    }


    /**
     * The listener is read when a click happens, so it can be set or replaced at any time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 商品view点击监听器接口
     */
    public interface OnItemClickListener {
        void onGoodsItemClick(int position);
    }
}
