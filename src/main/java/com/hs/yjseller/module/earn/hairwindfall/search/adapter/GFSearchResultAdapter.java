/*
 * Binds MarketProduct search results into either a two-column grid card or a one-per-row list
 * card, picked for every row by the inherited display type. getView reuses recycled rows through a
 * ViewHolder plus a click listener stored as a keyed tag. It rebinds that listener to the current
 * position, then fills the product view and an optional overlay mask chosen by sortIndex.
 * sortIndex is set through the chainable setSortIndex and drives both the mask choice and the tap
 * statistics. A tap opens the goods detail screen for the product at the bound position and
 * records the tap.
 */
package com.hs.yjseller.module.earn.hairwindfall.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.HorizontalGoodsInfoView;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;

public class GFSearchResultAdapter extends SearchResultAdapter<MarketProduct> {
    /**
     * Only the fragment constructor sets this; with the Activity constructor it stays null and
     * grid images are sized with no margin.
     */
    private AbstractSearchResultFragment mFragment;
    private final String MASK_BG_COLOR = "#7f000000";
    private final String MASK_TEXT_COMMENT = "好评率 ";
    private final String MASK_TEXT_CREDIT = "店铺评分 ";
    private final String PEOPLE_ON_SALE = "人在卖";
    /**
     * Sort mode from the caller: 14 selects the good-opinion mask, 6 the shop-score mask, and any
     * other value adds no mask. It is also sent as a string in tap statistics.
     */
    private int sortIndex;

    public GFSearchResultAdapter(Activity context) {
        super(context);
    }

    public GFSearchResultAdapter(AbstractSearchResultFragment fragment) {
        super(fragment);
        mFragment = fragment;
    }

    /**
     * Returns this so it can be chained right after construction.
     */
    public GFSearchResultAdapter setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
        return this;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the whole list switches between 1 (list rows) and
        // 0 (grid cells) at once.
        if ("list".equals(currExhiBitType)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        GoodsDetailClick goodsDetailClick = null;

        // Holds the id of the goods view. It is used as the tag key under which the row's click
        // listener is stored.
        int keyId = 0;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            goodsDetailClick = new GoodsDetailClick();

            switch (getItemViewType(position)) {
                case 0:
                    convertView = inflater.inflate(R.layout.adapter_search_result_goods_grid_v4_item, null);
                    viewHolder.goodsInfoViewGrid = (VerticalGoodsInfoView) convertView.findViewById(R.id.goodsInfo);
                    viewHolder.goodsInfoViewGrid.setOnClickListener(goodsDetailClick);
                    keyId = viewHolder.goodsInfoViewGrid.getId();
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.adapter_search_result_goods_v4_item, null);
                    viewHolder.goodsInfoViewList = (HorizontalGoodsInfoView) convertView.findViewById(R.id.goodsInfo);
                    viewHolder.goodsInfoViewList.setOnClickListener(goodsDetailClick);
                    keyId = viewHolder.goodsInfoViewList.getId();
                    break;
            }
            convertView.setTag(viewHolder);
            // The listener is kept as a keyed tag beside the holder so a recycled row hands back
            // the same listener. The code then only moves its position instead of creating a new
            // one.
            convertView.setTag(keyId, goodsDetailClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            switch (getItemViewType(position)) {
                case 0:
                    // The lookup key must match the id used when the row was built. The type
                    // therefore decides which holder field's id to read.
                    goodsDetailClick = (GoodsDetailClick) convertView.getTag(viewHolder.goodsInfoViewGrid.getId());
                    break;
                case 1:
                    goodsDetailClick = (GoodsDetailClick) convertView.getTag(viewHolder.goodsInfoViewList.getId());
                    break;
            }

        }
        // Must run on every bind, because a recycled row's listener still points at the position
        // it last showed.
        goodsDetailClick.set(position);
        MarketProduct marketProduct = dataList.get(position);
        // A ratio read from the picture URL. Only a positive value resizes the grid image;
        // otherwise the grid view keeps its own sizing.
        float bitmapHight = AnalysisURLUtil.getBitmapStaio(marketProduct.getPic_url());
        switch (getItemViewType(position)) {
            case 0:

                viewHolder.goodsInfoViewGrid.setGoodsInfo(marketProduct);
                viewHolder.goodsInfoViewGrid.setGoodsNameMaxLines(2).setLayoutsLines(2).needShowSeperate(true);
                viewHolder.goodsInfoViewGrid.setActiveLabel(0.6f, marketProduct.getDoubleEleven());


                if (sortIndex == 14) {
                    // The rate string is read as a fraction and truncated to a whole percent, e.g.
                    // "0.956" → 95.6 → 95 → "好评率 95%". An empty rate shows "0%".
                    viewHolder.goodsInfoViewGrid.setMaskInfo(MASK_BG_COLOR, MASK_TEXT_COMMENT + (Util.isEmpty(marketProduct.getGoodOpinionRate()) ? "0%" : (int) (Float.parseFloat(marketProduct.getGoodOpinionRate()) * 100) + "%"));
                }else if (sortIndex == 6){
                    viewHolder.goodsInfoViewGrid.setMaskInfo(MASK_BG_COLOR,MASK_TEXT_CREDIT + marketProduct.getShopScore());
                }

                if (bitmapHight > 0) {
                    int screenW = Util.getScreenWidth(context);
                    int widthMargin = mFragment == null ? 0 : 3 * mFragment.getItemMargin(true);
                    // The screen width, minus three item margins, is split between two columns.
                    // For example, a width of 1080 with margin 10 gives (1080 − 30) / 2 = 525 px.
                    int gridItemImgW = (screenW - widthMargin) / 2;
                    viewHolder.goodsInfoViewGrid.setGoodsImageRatioByWidth(gridItemImgW, AnalysisURLUtil.getBitmapStaio(marketProduct.getPic_url()));
                }
                break;
            case 1:
                viewHolder.goodsInfoViewList.resetLayouts(1);
                // List rows use a fixed square image, 130 dp wide at a 1:1 ratio, whatever the URL
                // ratio is.
                viewHolder.goodsInfoViewList.setGoodsImageRatioByWidth(Util.dpToPx(context.getResources(), 130), 1f);/*图片比例 1：1*/
                viewHolder.goodsInfoViewList.setGoodsInfo(marketProduct);

                viewHolder.goodsInfoViewList.setGoodsNameMaxLines(2);
                viewHolder.goodsInfoViewList.setActiveLabel(0.6f, marketProduct.getDoubleEleven());


                if (sortIndex == 14) {
                    viewHolder.goodsInfoViewList.setMaskInfo(MASK_BG_COLOR, MASK_TEXT_COMMENT + (Util.isEmpty(marketProduct.getGoodOpinionRate()) ? "0%" : (int) (Float.parseFloat(marketProduct.getGoodOpinionRate()) * 100) + "%"));
                }else if (sortIndex == 6){
                    viewHolder.goodsInfoViewList.setMaskInfo(MASK_BG_COLOR, MASK_TEXT_CREDIT + marketProduct.getShopScore());
                }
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
            // Reads the list when the tap happens, using the position last stored by set.
            MarketProduct marketProduct = dataList.get(position);

            GoodsDetailActivity.startActivityWpGoods(context, marketProduct.getAid(),
                    marketProduct.getWp_goods_id(), marketProduct.getGoodsType(), marketProduct.getSellTypeInt(), marketProduct.getTopic(), marketProduct.getActivityId());
            if (!Util.isEmpty(marketProduct)) {
                IStatistics.getInstance(context).pageStatisticWithGoodsList("goodlist", "good", "tap", null, null, String.valueOf(sortIndex), null, null, marketProduct.getWp_goods_id(), marketProduct.getRecomListId(), position + "", null);
            }

        }
    }
}
