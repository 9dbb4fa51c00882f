/*
 * Binds MarketProduct search results into rows shown either as a grid of vertical goods cards or
 * as a list of horizontal ones, depending on the inherited currExhiBitType. getView inflates a row
 * once and keeps its ViewHolder as the view's default tag. The row's GoodsDetailClick is stored as
 * a keyed tag under the goods view's id, so a recycled row gets its listener back and only its
 * position is updated. For the buy search type, the row shows the sales count in black and mutes
 * the price. A click opens the goods detail page and logs a tap statistic.
 */
package com.hs.yjseller.shopmamager.index.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.UIComponent.HorizontalGoodsInfoView;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;

public class ShopIndexSearchGoodsAdapter extends SearchResultAdapter<MarketProduct> {

    private String label;
    private SearchType currSearchType;
    /**
     * Only set by the fragment constructor; with the Activity constructor it stays null and grid
     * images are sized without margins.
     */
    private AbstractSearchResultFragment mFragment;

    public ShopIndexSearchGoodsAdapter(Activity context) {
        super(context);
    }

    public ShopIndexSearchGoodsAdapter(AbstractSearchResultFragment context) {
        super(context);
        this.mFragment = context;
    }


    /**
     * Returns this so the fragment can chain setLabel and setCurrSearchType while building the
     * adapter.
     */
    public ShopIndexSearchGoodsAdapter setLabel(String label) {
        this.label = label;
        return this;
    }

    public ShopIndexSearchGoodsAdapter setCurrSearchType(SearchType currSearchType) {
        this.currSearchType = currSearchType;
        return this;
    }

    @Override
    public int getViewTypeCount() {
        // Grid and list rows use different layouts, so two recycle pools keep a grid view from
        // being handed to list binding.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so every row shares one type at a time: 1 when currExhiBitType
        // is "list" and 0 for any other value, including null.
        return "list".equals(currExhiBitType) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        GoodsDetailClick goodsDetailClick = null;
        int detailViewId = 0;
        if (convertView == null) {
            holder = new ViewHolder();
            goodsDetailClick = new GoodsDetailClick();
            switch (getItemViewType(position)) {
                case 0:
                    convertView = inflater.inflate(R.layout.adapter_search_result_goods_grid_v4_item, null);
                    holder.goodsInfoViewGrid = (VerticalGoodsInfoView) convertView.findViewById(R.id.goodsInfo);
                    holder.goodsInfoViewGrid.setOnClickListener(goodsDetailClick);
                    detailViewId = holder.goodsInfoViewGrid.getId();
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.adapter_search_result_goods_v4_item, null);
                    holder.goodsInfoViewList = (HorizontalGoodsInfoView) convertView.findViewById(R.id.goodsInfo);
                    holder.goodsInfoViewList.setOnClickListener(goodsDetailClick);
                    detailViewId = holder.goodsInfoViewList.getId();
                    break;
                default:
                    break;
            }
            convertView.setTag(holder);
            // The listener is keyed by the goods view's id, so the else branch can look it up with
            // the same id from the holder.
            convertView.setTag(detailViewId, goodsDetailClick);
        } else {
            holder = (ViewHolder) convertView.getTag();
            switch (getItemViewType(position)) {
                case 0:
                    // A row that is reused always comes from the same type's pool, so the holder
                    // field for this type is filled in.
                    goodsDetailClick = (GoodsDetailClick) convertView.getTag(holder.goodsInfoViewGrid.getId());
                    break;
                case 1:
                    goodsDetailClick = (GoodsDetailClick) convertView.getTag(holder.goodsInfoViewList.getId());
                    break;
                default:
                    break;
            }
        }
        // The listener object is reused across rows, so it must be pointed at the current position
        // on every bind or clicks would open an earlier item.
        goodsDetailClick.set(position);
        final MarketProduct item = dataList.get(position);
        switch (getItemViewType(position)) {
            case 0:
                // Grid cards use two-line names and layouts, a separator and a visible sell-info
                // area, and these settings are reapplied on every bind.
                holder.goodsInfoViewGrid.setGoodsNameMaxLines(2)
                        .setLayoutsLines(2)
                        .needShowSeperate(true)
                        .setSellInfoVisible(true);
                holder.goodsInfoViewGrid.setGoodsInfo(item);

                // Recycled rows from another search type keep whatever sell text they last had,
                // because nothing resets it outside this branch.
                if (currSearchType != null && currSearchType.getType() == VKConstants.SHOP_INDEX_BUY_SEARCH_TYPE.getType()) {
                    // 销售搜索，显示销量
                    holder.goodsInfoViewGrid.setSellNum("销量" + item.getFormatGoodsSalesNum() + "件");
                    holder.goodsInfoViewGrid.setSellNumTextAttr(0, "#000000");
                    holder.goodsInfoViewGrid.setTvPriceTextAttr(0, "#7a7a7a");
                }
                holder.goodsInfoViewGrid.setActiveLabel(0.6f, item.getDoubleEleven());
                // Images are resized only when the ratio parsed from the picture URL is positive;
                // otherwise the card keeps its default image size.
                if (AnalysisURLUtil.getBitmapStaio(item.getPic_url()) > 0) {
                    int margin = mFragment == null ? 0 : mFragment.getItemMargin(true) * 3;
                    // Two columns share the screen width minus three item margins: with a 1080px
                    // screen and a 4px margin, (1080 - 12) / 2 = 534px per image.
                    holder.goodsInfoViewGrid.setGoodsImageRatioByWidth((Util.getScreenWidth(context) - margin) / 2, AnalysisURLUtil.getBitmapStaio(item.getPic_url()));
                }
                break;
            case 1:
                holder.goodsInfoViewList.resetLayouts(1);
                // List images are fixed at 130dp wide with a 1.0 ratio, so they are square no
                // matter what the picture URL says.
                holder.goodsInfoViewList.setGoodsImageRatioByWidth(Util.dpToPx(context.getResources(), 130), 1.0f);
                holder.goodsInfoViewList.setGoodsInfo(item);
                holder.goodsInfoViewList.setGoodsNameMaxLines(2);

                if (currSearchType != null && currSearchType.getType() == VKConstants.SHOP_INDEX_BUY_SEARCH_TYPE.getType()) {
                    // 销售搜索，显示销量
                    holder.goodsInfoViewList.setSellNum("销量" + item.getFormatGoodsSalesNum() + "件");
                    holder.goodsInfoViewList.setSellNumTextAttr(0, "#000000");
                    holder.goodsInfoViewList.setTvPriceTextAttr(0, "#7a7a7a");
                }
                holder.goodsInfoViewList.setActiveLabel(0.6f, item.getDoubleEleven());
                break;
            default:
                break;
        }

        return convertView;
    }

    class ViewHolder {
        VerticalGoodsInfoView goodsInfoViewGrid;
        HorizontalGoodsInfoView goodsInfoViewList;
    }

    class GoodsDetailClick implements View.OnClickListener {

        private int position;

        public void set(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The product is read from dataList at click time using the last bound position, so it
            // is the item currently shown in that row.
            MarketProduct product = dataList.get(position);
            GoodsDetailActivity.startActivityWpGoods(context, product.getAid(),
                    product.getWp_goods_id(), product.getGoodsType(),
                    product.getSellTypeInt(), product.getTopic(),
                    product.getActivityId());
            if(!Util.isEmpty(product)){
                // The tap statistic records the label, the product's goods id, its recommendation
                // list id and its row position as text, for example "5".
                IStatistics.getInstance(context).pageStatisticWithGoodsList("goodlist", "good",
                        "tap", null, null, label, null, null, product.getWp_goods_id(),product.getRecomListId(),
                        position + "", null);
            }
        }

    }
}
