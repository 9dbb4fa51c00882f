/*
 * Binds a list of product groups, where each row shows one slice of a group's products side by
 * side and the first row of a group also shows a header with the group name and a "more" link.
 * getView recycles the row through a ViewHolder, then addGoodsInfo reuses, hides or adds
 * VerticalGoodsInfoView cells, and initVerticalGoodsInfoView fills each cell and wires its tap to
 * statistics and the goods detail screen. The cell image width is computed once in getView and
 * cached in imgWidth, so binding a cell depends on getView having run first. The header's
 * MoreClick opens a search for the group, passing the aId set through setAid.
 */
package com.hs.yjseller.adapters;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.entities.SortInfo;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.ProductDetailActivity;
import com.hs.yjseller.shopmamager.index.search.ShopIndexSearchV4Activity;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;

public class GoodStuffListAdapter2 extends CustomBaseAdapter<SortInfo> {

    /**
     * Number of cells a row spreads across; used as the row's weight sum and to turn a row index
     * plus a cell index into an overall position.
     */
    private int goodsColumn = 2;
    /**
     * Cached cell image width in pixels; zero means not yet computed, and it is filled on the
     * first getView.
     */
    private int imgWidth;
    private String aId;
    /**
     * Field initializers run after the super constructor returns, so these rely on context being
     * set by then; marginTop separates groups and space separates rows and cells.
     */
    private int marginTop = context.getResources().getDimensionPixelSize(R.dimen.dp10);
    private int space = context.getResources().getDimensionPixelSize(R.dimen.dp1);

    public GoodStuffListAdapter2(Fragment fragment) {
        super(fragment);
    }


    /**
     * Returns this so setup calls can be chained; aId is only read when the "more" link is tapped.
     */
    public GoodStuffListAdapter2 setAid(String aId) {
        this.aId = aId;
        return this;
    }

    public GoodStuffListAdapter2 setGoodsColumn(int goodsColumn) {
        this.goodsColumn = goodsColumn;
        return this;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row stores both the holder (default tag) and its MoreClick (tag keyed by the more
        // view's id), so a recycled row can get the same listener back and retarget it.
        ViewHolder holder = null;
        MoreClick moreClick;
        if (convertView == null) {
            holder = new ViewHolder();
            moreClick = new MoreClick();
            convertView = inflater.inflate(R.layout.adapter_goods_stuff_item2, null);
            holder.groupNameTxtView = (TextView) convertView.findViewById(R.id.groupNameTxtView);
            holder.moreTxtView = (TextView) convertView.findViewById(R.id.moreTxtView);
            holder.groupNameReLay = (RelativeLayout) convertView.findViewById(R.id.groupNameReLay);
            holder.goodsInfoLinLay = (LinearLayout) convertView.findViewById(R.id.goodsInfoLinLay);
            holder.labelLinLay = (LinearLayout) convertView.findViewById(R.id.labelLinLay);
            holder.moreTxtView.setOnClickListener(moreClick);
            convertView.setTag(holder);
            convertView.setTag(holder.moreTxtView.getId(), moreClick);
        } else {
            holder = (ViewHolder) convertView.getTag();
            moreClick = (MoreClick) convertView.getTag(holder.moreTxtView.getId());
        }
        final SortInfo sortInfo = dataList.get(position);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.labelLinLay.getLayoutParams();
        // Row 0 of a group shows the header with a 10dp top margin and no padding; later rows hide
        // it and use a 1dp top padding as the divider. MoreClick is only retargeted here, the only
        // case where the more link is visible.
        if (sortInfo.getRowIndex() == 0) {
            holder.groupNameReLay.setVisibility(View.VISIBLE);
            layoutParams.topMargin = marginTop;
            holder.labelLinLay.setPadding(0, 0, 0, 0);
            holder.groupNameTxtView.setText(sortInfo.getSortName());
            moreClick.setSortInfo(sortInfo);
        }else {
            layoutParams.topMargin = 0;
            holder.labelLinLay.setPadding(0, space, 0, 0);
            holder.groupNameReLay.setVisibility(View.GONE);
        }
        // Half of the screen width less 4dp; for example a 1080px screen at density 3 gives (1080
        // - 12) / 2 = 534px.
        if (imgWidth == 0)
            imgWidth = (Util.getScreenWidth(fragment.getActivity()) - DensityUtil.dp2px(context, 4)) / 2;
        addGoodsInfo(sortInfo, holder);
        return convertView;
    }

    /**
     * Cells are reused by index: existing children beyond the product count are hidden, the rest
     * are rebound, and any products beyond the existing children get new cells appended.
     */
    private void addGoodsInfo(final SortInfo sortInfo, ViewHolder holder) {
        holder.goodsInfoLinLay.setWeightSum(goodsColumn);
        // A null or empty product list hides every existing cell and adds none.
        if (sortInfo.getMarketProductList() == null || sortInfo.getMarketProductList().size() == 0) {
            for (int i = 0; i < holder.goodsInfoLinLay.getChildCount(); i++) {
                View view = holder.goodsInfoLinLay.getChildAt(i);
                view.setVisibility(View.GONE);
            }
            return;
        }
        int count = sortInfo.getMarketProductList().size();
        int viewIndex;
        for (int i = 0; i < holder.goodsInfoLinLay.getChildCount(); i++) {
            View view = holder.goodsInfoLinLay.getChildAt(i);
            // Assumes every child of goodsInfoLinLay is a VerticalGoodsInfoView, which holds for
            // cells added below.
            final VerticalGoodsInfoView verticalGoodsInfoView = (VerticalGoodsInfoView) view;
            if (i >= count) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                viewIndex = i;
                initVerticalGoodsInfoView(verticalGoodsInfoView,sortInfo,viewIndex,sortInfo.getMarketProductList().get(viewIndex));
            }
        }
        // Only reached when the row has fewer cells than products, for example 0 children and 2
        // products adds two cells at indexes 0 and 1.
        if (count > holder.goodsInfoLinLay.getChildCount()) {
            for (int i = holder.goodsInfoLinLay.getChildCount(); i < count; i++) {
                final MarketProduct marketProduct = sortInfo.getMarketProductList().get(i);
                viewIndex = i;
                VerticalGoodsInfoView verticalGoodsInfoView = new VerticalGoodsInfoView(context);
                initVerticalGoodsInfoView(verticalGoodsInfoView,sortInfo,viewIndex,marketProduct);
                // Zero width with weight 1 shares the width evenly under the goodsColumn weight
                // sum; even cells get space/2 on the right and odd cells space/2 on the left,
                // leaving a one-space gap between a pair. Cells that are reused keep the params
                // they were added with.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (viewIndex % 2 == 0) {
                    layoutParams.rightMargin = space / 2;
                }else {
                    layoutParams.leftMargin = space / 2;
                }
                holder.goodsInfoLinLay.addView(verticalGoodsInfoView, layoutParams);
            }
        }
    }

    /**
     * Called for both reused and new cells, so every setting, including the click listener, is
     * reapplied to replace what a previous product left.
     */
    private void initVerticalGoodsInfoView(VerticalGoodsInfoView verticalGoodsInfoView, final SortInfo sortInfo,
                                                 final int index, final MarketProduct marketProduct) {
        verticalGoodsInfoView.setGoodsNameMaxLines(2)
                .setLayoutsLines(2)
                .needShowSeperate(true)
                .setSellInfoVisible(true);
        verticalGoodsInfoView.setGoodsInfo(marketProduct);
        verticalGoodsInfoView.setGoodsNameTextAttr(0,"#7a7a7a");
        // The sort code picks the sell label and price color: "2" shows the formatted sales
        // number, "7" the seller count and "4" the collected count; any other code skips both
        // calls.
        if ("2".equals(sortInfo.getSortCode())) {
            verticalGoodsInfoView.setSellNum("销量" + marketProduct.getFormatGoodsSalesNum() + "件");
            verticalGoodsInfoView.setTvPriceTextAttr(0,"#7a7a7a");
        }else if ("7".equals(sortInfo.getSortCode())) {
            verticalGoodsInfoView.setSellNum(marketProduct.getSellerCount() + "人在卖");
            verticalGoodsInfoView.setTvPriceTextAttr(0,"#333333");
        }else if ("4".equals(sortInfo.getSortCode())) {
            verticalGoodsInfoView.setSellNum(marketProduct.getCollectedCount() + "人收藏");
            verticalGoodsInfoView.setTvPriceTextAttr(0,"#7a7a7a");
        }
        verticalGoodsInfoView.setActiveLabel(0.7f,marketProduct.getDoubleEleven());
        // Uses the cached imgWidth with a 1:1 ratio, so images are square.
        verticalGoodsInfoView.setGoodsImageRatioByWidth(imgWidth, 1);
        verticalGoodsInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overall position across the group; for example rowIndex 3 with goodsColumn 2 and
                // index 1 gives 7.
                int position = sortInfo.getRowIndex() * goodsColumn + index;
                // The goods id is split on underscores and the segment after the first one is
                // sent, so the id is expected to contain at least one underscore.
                IStatistics.getInstance(context).pageStatisticWithSupplier("supply_home", "good", "tap", marketProduct.getAid(), marketProduct.getWp_goods_id().split("_")[1], position);
                GoodsDetailActivity.startActivityWpGoods(context, marketProduct.getAid(), marketProduct.getWp_goods_id(),
                        marketProduct.getGoodsType(), marketProduct.getSellTypeInt(), marketProduct.getTopic(), marketProduct.getActivityId());
            }
        });
    }

    class ViewHolder {
        TextView groupNameTxtView, moreTxtView;
        LinearLayout goodsInfoLinLay,labelLinLay;
        RelativeLayout groupNameReLay;
    }

    /**
     * Opens the search screen for the group set through setSortInfo; scenario "1" selects the
     * distribution search type and any other value the buy search type.
     */
    class MoreClick implements View.OnClickListener {
        private SortInfo sortInfo;

        public void setSortInfo(SortInfo sortInfo) {
            this.sortInfo = sortInfo;
        }

        @Override
        public void onClick(View v) {
            SearchType searchType;
            if ("1".equals(sortInfo.getScenarios())) {
                searchType = VKConstants.SHOP_INDEX_DISTRI_SEARCH_TYPE;
            } else {
                searchType = VKConstants.SHOP_INDEX_BUY_SEARCH_TYPE;
            }
            ShopIndexSearchV4Activity.startActivity(context, aId, null, sortInfo.getSortName(), searchType);
        }
    }

    /**
     * Opens product detail for the set product with request code 101, starting it from the parent
     * fragment when there is one, else from the fragment, else from the context, so the matching
     * component can receive the result.
     */
    class ProductDetailClick implements View.OnClickListener {
        private MarketProduct prosperProduct;

        public void setProsperProduct(MarketProduct prosperProduct) {
            this.prosperProduct = prosperProduct;
        }

        @Override
        public void onClick(View v) {
            IStatistics.getInstance(context).page_goods_detail(prosperProduct.getWp_goods_id(), "recommend");
            if (fragment != null) {
                if (fragment.getParentFragment() != null) {
                    ProductDetailActivity.startActivityDistributionForResult(fragment.getParentFragment(), 101,
                            prosperProduct, 0);
                } else {
                    ProductDetailActivity.startActivityDistributionForResult(fragment, 101,
                            prosperProduct, 0);
                }
            } else {
                ProductDetailActivity.startActivityDistributionForResult(context, 101, prosperProduct, 0);
            }
        }
    }


    /**
     * Binds one group's products as separate grid items, using the same sort-code labelling as
     * initVerticalGoodsInfoView and sharing the outer imgWidth cache.
     */
    class InnerAdapter extends CustomBaseAdapter<MarketProduct> {

        private SortInfo sortInfo;

        public InnerAdapter(Fragment fragment, SortInfo sortInfo) {
            super(fragment);
            this.sortInfo = sortInfo;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InnerViewHolder holder = null;
            if (convertView == null) {
                holder = new InnerViewHolder();
                convertView = inflater.inflate(R.layout.adapter_search_result_goods_grid_v4_item, null);
                holder.goodsInfoViewGrid = (VerticalGoodsInfoView) convertView.findViewById(R.id.goodsInfo);
                convertView.setTag(holder);
            } else {
                holder = (InnerViewHolder) convertView.getTag();
            }
            MarketProduct marketProduct = dataList.get(position);
            holder.goodsInfoViewGrid.setGoodsNameMaxLines(2)
                    .setLayoutsLines(2)
                    .needShowSeperate(true)
                    .setSellInfoVisible(true);
            holder.goodsInfoViewGrid.setGoodsInfo(marketProduct);
            holder.goodsInfoViewGrid.setGoodsNameTextAttr(0,"#7a7a7a");
            // Same sort-code rules as the list cells: "2", "7" and "4" each set their own label
            // and price color, others leave both unset.
            if ("2".equals(sortInfo.getSortCode())) {
                holder.goodsInfoViewGrid.setSellNum("销量" + marketProduct.getFormatGoodsSalesNum() + "件");
                holder.goodsInfoViewGrid.setTvPriceTextAttr(0,"#7a7a7a");
            }else if ("7".equals(sortInfo.getSortCode())) {
                holder.goodsInfoViewGrid.setSellNum(marketProduct.getSellerCount() + "人在卖");
                holder.goodsInfoViewGrid.setTvPriceTextAttr(0,"#333333");
            }else if ("4".equals(sortInfo.getSortCode())) {
                holder.goodsInfoViewGrid.setSellNum(marketProduct.getCollectedCount() + "人收藏");
                holder.goodsInfoViewGrid.setTvPriceTextAttr(0,"#7a7a7a");
            }
            holder.goodsInfoViewGrid.setActiveLabel(0.7f,marketProduct.getDoubleEleven());
            if (imgWidth == 0)
                imgWidth = (Util.getScreenWidth(fragment.getActivity()) - DensityUtil.dp2px(context, 4)) / 2;
            holder.goodsInfoViewGrid.setGoodsImageRatioByWidth(imgWidth, 1);
            return convertView;
        }

        class InnerViewHolder {
            VerticalGoodsInfoView goodsInfoViewGrid;
        }


    }

}
