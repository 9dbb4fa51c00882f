/*
 * Binds one promotion product to a recycler row that shows either a goods card, a sort bar with a
 * classify name, or an empty placeholder, chosen by the product's type code. setGoodsInfo stores
 * the row position and type and switches the three child views. For goods rows, it also wires a
 * click that logs statistics and opens GoodsDetailActivity with segue params built from the goods
 * info. isFullSpan reads the type saved by setGoodsInfo, so it is only meaningful after binding.
 * setOnButtonClickLister forwards the card's plus, minus and add-cart taps to the caller with the
 * stored position.
 */
package com.hs.yjseller.shopmamager.shopcar.fororderviewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.PromotionGoodsInfo;
import com.hs.yjseller.entities.PromotionProduct;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.DynamicRecyclerViewHolder;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import java.util.HashMap;

public class GirdGoodsViewHolderSingleLine     extends DynamicRecyclerViewHolder {

    private GridGoodsInfoView gridGoodsInfoView;
    private RelativeLayout item_empty_view;
    /**
     * Position of the last bind, read by the button callbacks when the tap happens rather than
     * captured at bind time.
     */
    private int position;
    private PromotionProduct promotionProduct;
    private GoodSortBarView sortBarView;
    /**
     * Stays -1 until a non-null product is bound, and -1 makes isFullSpan return true.
     */
    private int type = -1;


    public GirdGoodsViewHolderSingleLine(View itemView, Context context) {
        super(itemView, context);
        gridGoodsInfoView = (GridGoodsInfoView) itemView.findViewById(R.id.gridGoodsInfo);
        sortBarView = (GoodSortBarView) itemView.findViewById(R.id.sortBarView);
        item_empty_view = (RelativeLayout) itemView.findViewById(R.id.item_empty_layout);
    }

    /**
     * A null product only updates the position, leaving the previous type, product and view
     * visibility in place. A non-empty stype is passed to the detail page as the "scene" link
     * info. Returns this for chaining.
     */
    public GirdGoodsViewHolderSingleLine setGoodsInfo(PromotionProduct promotionProduct, String stype, int position) {
        this.position = position;
        if(promotionProduct!=null) {
            type  = promotionProduct.getType();
            this.promotionProduct = promotionProduct;
            // Type 200 shows the goods card when goods info exists and the empty layout when it
            // does not.
            if (type == 200) {
                final PromotionGoodsInfo promotionGoodsInfo = this.promotionProduct.getGoodsInfo();
                if(promotionGoodsInfo != null) {
                    gridGoodsInfoView.setVisibility(View.VISIBLE);
                    sortBarView.setVisibility(View.GONE);
                    item_empty_view.setVisibility(View.GONE);
                    gridGoodsInfoView.setData(promotionGoodsInfo);
                    // Null color and tag clear any overseas corner mark left from an earlier bind
                    // of this recycled view.
                    gridGoodsInfoView.setMaskInfo(null,null);
                    gridGoodsInfoView.setVisibility(View.VISIBLE);
                    // 167dp converted to pixels with ratio 1, so the image is square at that
                    // width.
                    gridGoodsInfoView.setGoodsImageRatioByWidth(Util.dpToPx(context.getResources(), 167), 1);
                    gridGoodsInfoView.setActiveLabel(0.6f, promotionProduct.getGoodsInfo().getDoubleEleven());
                    // Runs after setData, so it changes the shared model object for later reads
                    // rather than this bind's display.
                    promotionProduct.getGoodsInfo().setSellType("2");
                    gridGoodsInfoView.setOnItemClickListener(new GridGoodsInfoView.OnItemClickListener() {
                        public void onItemclick() {
                            IStatistics.getInstance(context).pageStatisticPromotionProduct("goods", promotionGoodsInfo.getActivityTitle(), promotionGoodsInfo.getClassifyTitle(), promotionGoodsInfo.getAid(), promotionGoodsInfo.getWp_goods_id());
                            // Reads the holder's current field, which a later bind may have
                            // replaced; the goods data used below is the final local captured in
                            // this bind.
                            if (GirdGoodsViewHolderSingleLine.this.promotionProduct != null) {
                                BaseSegueParams params = new BaseSegueParams();
                                params.setPid(promotionGoodsInfo.getActivityId());
                                GoodsDetail gd = new GoodsDetail();
                                if (!Util.isEmpty(stype)) {
                                    HashMap<String, Object> linkInfo = new HashMap<String, Object>();
                                    linkInfo.put("scene", stype);
                                    params.setLinkInfo(linkInfo);
                                }
                                // With a gid such as "123_456", the aid becomes "123" and the full
                                // gid becomes the goods id. Without a gid, the separate aid and
                                // wp_goods_id fields are used.
                                if (!Util.isEmpty(promotionGoodsInfo.getGid())) {
                                    params.setAid(promotionGoodsInfo.getGid().split("_")[0]);
                                    gd.setWp_goods_id(promotionGoodsInfo.getGid());
                                } else {
                                    params.setAid(promotionGoodsInfo.getAid());
                                    gd.setWp_goods_id(promotionGoodsInfo.getWp_goods_id());
                                }
                                gd.setIndex(promotionGoodsInfo.getIndex());
                                gd.setSellType(promotionGoodsInfo.getSellTypeInt());
                                gd.setTopic(promotionGoodsInfo.getTopic());
                                params.setGoods(gd);
                                BaseActivity.startActivity(context, GoodsDetailActivity.class, params);
                            }
                        }
                    });
                }else{
                    gridGoodsInfoView.setVisibility(View.GONE);
                    sortBarView.setVisibility(View.GONE);
                    item_empty_view.setVisibility(View.VISIBLE);
                }
            } else if (type == 201) {
                sortBarView.setVisibility(View.VISIBLE);
                gridGoodsInfoView.setVisibility(View.GONE);
                item_empty_view.setVisibility(View.GONE);
                if(!Util.isEmpty(promotionProduct.getClassifyName())) {
                    sortBarView.setSortView(promotionProduct.getClassifyName());
                }else{
                    sortBarView.setVisibility(View.GONE);
                }
            }
        }
        return this;
    }

    /**
     * Type 200 takes one column; 201, -1 and any other value span the full row.
     */
    @Override
    public boolean isFullSpan() {
        boolean isFullSpan = true;
        if (type == 200) {
            isFullSpan = false;
        } else if (type == 201) {
            isFullSpan = true;
        }
        return isFullSpan;
    }


    /**
     * Installs a listener on the goods card that logs a tap event and then reports this holder's
     * stored position to the caller.
     */
    public void setOnButtonClickLister(final OnButtonClickListener onButtonClickListener) {
        gridGoodsInfoView.setOnPlusOrMinusLister(new GridGoodsInfoView.OnPlusOrMinusListener() {
            @Override
            public void onPluslistener() {
                IStatistics.getInstance(context).pageStatistic("discount", "add", "tap");
                onButtonClickListener.onPluslistener(position);
            }

            @Override
            public void onMinsListener() {
                IStatistics.getInstance(context).pageStatistic("discount", "subtract", "tap");
                onButtonClickListener.onMinsListener(position);
            }

            @Override
            public void onAddCart() {
                // Reads goods info from the holder's current product. Add-cart is reported through
                // onPluslistener, so the caller sees it as an increment at this position.
                IStatistics.getInstance(context).pageStatisticPromotionProduct("addCart", null, null, promotionProduct.getGoodsInfo().getAid(), promotionProduct.getGoodsInfo().getWp_goods_id());
                onButtonClickListener.onPluslistener(position);
            }

        });
    }


    /**
     * Receives the adapter position of the row whose buttons were tapped.
     */
    public interface OnButtonClickListener {
        void onPluslistener(int position);

        void onMinsListener(int position);
    }

}
