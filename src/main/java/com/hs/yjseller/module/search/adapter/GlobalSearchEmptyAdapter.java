/*
 * Feeds the RecyclerView shown when a global search has no results: two marker rows followed by
 * recommended products. Marker rows are MarketProduct entries whose id is one of two sentinel
 * strings. getItemViewType maps those ids to types 0 and 1 and every other row to 2;
 * onCreateViewHolder inflates one layout per type; onBindViewHolder binds data only into type-2
 * rows. Callers fill the list through clearGoodsData or addAllGoodsData, and both put the two
 * markers ahead of any products.
 */
package com.hs.yjseller.module.search.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.DynamicRecyclerViewHolder;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchEmptyAdapter extends BaseRecyclerViewAdapter {
    /**
     * Sentinel id of the first marker row. Rows are matched with equals on the product id, so a
     * real product carrying this id would also be treated as this marker.
     */
    private  final String HEADER_CODE = "-1HeaderApp";//头部
    private final String CAINIXIHUAN_CODE = "-2HeaderApp";//猜你喜欢
    /**
     * Single backing list read by counting, typing and binding. It starts empty, so the adapter
     * reports zero rows until clearGoodsData or addAllGoodsData runs.
     */
    private List<MarketProduct> list;
    private Activity activity;

    public GlobalSearchEmptyAdapter(Activity activity){
        list = new ArrayList<>();
        this.activity = activity;
    }

    /**
     * Appends rather than inserts at the front. Both callers clear the list first, which is what
     * puts the markers at positions 0 and 1.
     */
    private void addHeaderData(){
        MarketProduct headerMarketProduct = new MarketProduct();
        headerMarketProduct.setId(HEADER_CODE);
        list.add(headerMarketProduct);

        MarketProduct headerMarketProduct1 = new MarketProduct();
        headerMarketProduct1.setId(CAINIXIHUAN_CODE);
        list.add(headerMarketProduct1);
    }

    /**
     * Returns the live list, so a caller's edits change the rows directly without passing through
     * clearGoodsData.
     */
    public List<MarketProduct> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public MarketProduct getItem(int position) {
        return list.get(position);
    }

    /**
     * Returns false for every view type, so no row is pinned.
     */
    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }
    @Override
    public int getItemViewType(int position) {
        int type =0;
        // For an empty list, type 0 is returned without indexing into the list.
        if(list == null || list.size() ==0) {
            return type;
        }

        MarketProduct marketProduct = list.get(position);
        String id = marketProduct.getId();
        // Example: after addAllGoodsData with three products, position 0 is type 0, position 1 is
        // type 1, and positions 2 to 4 are type 2.
        if(HEADER_CODE.equals(id)){
            return 0;
        } else if (CAINIXIHUAN_CODE.equals(id)) {
            return 1;
        }else{
            type = 2;
        }

        return type;
    }
    /**
     * Leaves only the two marker rows, so getItemCount becomes 2.
     */
    public void clearGoodsData() {
        list.clear();
        addHeaderData();
    }
    public void addAllGoodsData(List<MarketProduct> marketProductList) {
        // Null or empty input returns early and keeps whatever the list already held, including
        // earlier products.
        if(marketProductList == null || marketProductList.size() ==0){
            return;
        }
        // Clearing first makes each call a replacement: the markers, then exactly the new
        // products.
        clearGoodsData();
        list.addAll(marketProductList);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view=null;
        RecyclerView.ViewHolder viewHolder=null;
        // viewType values come from getItemViewType; any value other than 0, 1 or 2 returns a null
        // holder.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_global_search_empty_head_view, viewGroup, false);
                viewHolder = new EmptyHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_global_search_cainixihuan_view, viewGroup, false);
                viewHolder = new TextHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(activity).inflate(R.layout.adapter_global_search_empty_recommend_item, viewGroup, false);
                viewHolder = new ViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Repeats the sentinel test from getItemViewType, so the cast to ViewHolder happens only
        // for rows created as type 2.
        MarketProduct marketProduct = list.get(position);
        String id = marketProduct.getId();
        // header rows need no binding
        if(!HEADER_CODE.equals(id) && !CAINIXIHUAN_CODE.equals(id)){
            ((ViewHolder)holder).setInfo(marketProduct, position);
        }

    }

    /**
     * Holder for a recommended product, drawn in a VerticalGoodsInfoView.
     */
    class ViewHolder extends DynamicRecyclerViewHolder {
        private VerticalGoodsInfoView goodsInfoViewGrid;
        private MarketProduct product;
        public ViewHolder(View itemView) {
            super(itemView, activity);
            goodsInfoViewGrid = (VerticalGoodsInfoView) itemView.findViewById(R.id.goodsInfo);
        }
        public void setInfo(final MarketProduct product , final int position) {
            // A null product leaves the view as it was, including its earlier content and click
            // listener.
            if (product != null) {
                // The click handler reads this field rather than the parameter, so a tap acts on
                // the most recently bound product.
                this.product = product;
                goodsInfoViewGrid.setGoodsNameMaxLines(2).setLayoutsLines(2).needShowSeperate(true).setSellInfoVisible(true);
                    goodsInfoViewGrid.setGoodsInfo(product);
                    goodsInfoViewGrid.setSellNum("销量" + product.getFormatGoodsSalesNum() + "件");
                    goodsInfoViewGrid.setTvPriceTextAttr(0.f, "#7a7a7a");
                    goodsInfoViewGrid.setActiveLabel(0.6f, product.getDoubleEleven());
                    // The image width is half the screen width and the ratio is 1.0, giving a
                    // square. On a 1080 px screen this is 540 × 540.
                    goodsInfoViewGrid.setGoodsImageRatioByWidth(Util.getScreenWidth(activity) / 2, 1.0f);
                // The listener captures the position at bind time. A tap logs a statistic tagged
                // "recommend" and then passes that position and the holder's current product to
                // onItemClick.
                goodsInfoViewGrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewHolder.this.product != null) {
                            IStatistics.getInstance(context).pageStatisticWithSearch(null, "recommend");
                            onItemClick(position, ViewHolder.this.product);
                        }
                    }
                });
            }
        }
    }

    /**
     * Holder for the type-1 marker row; setText writes a fixed label into its textView.
     */
    class TextHolder extends SingleLineRecyclerViewHolder {
        private TextView textView;
        public TextHolder(View itemView) {
            super(itemView, activity);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
        public void setText() {
            textView.setText("猜你喜欢");
        }
    }

    /**
     * Holder for the type-0 marker row; setText writes a fixed message into its textView.
     */
    class EmptyHolder extends SingleLineRecyclerViewHolder {
        private TextView textView;
        public EmptyHolder(View itemView) {
            super(itemView, activity);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
        public void setText() {
            textView.setText("还没有商品哦~换个词试试吧！");
        }
    }


}
