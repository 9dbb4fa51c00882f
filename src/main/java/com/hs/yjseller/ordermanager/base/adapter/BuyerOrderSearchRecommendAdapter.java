/*
 * Feeds a RecyclerView with two fixed header rows followed by product rows. The constructor seeds
 * the backing list with two placeholder MarketProduct entries whose ids are sentinel strings.
 * getItemViewType maps those sentinels to types 0 and 1 and every other entry to type 2.
 * onCreateViewHolder inflates a different layout for each type, and onBindViewHolder binds data
 * only for type 2 rows. Products appended to the list returned by getList come after the two
 * header entries.
 */
package com.hs.yjseller.ordermanager.base.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.DynamicRecyclerViewHolder;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;

import java.util.ArrayList;
import java.util.List;

public class BuyerOrderSearchRecommendAdapter extends BaseRecyclerViewAdapter {

    /**
     * Sentinel ids compared against MarketProduct.getId to tell header rows from real products; a
     * real product carrying one of these ids would be shown as a header.
     */
    private final String HEADER_IMAGE = "image";
    private final String HEADER_TEXT = "text";
    private Activity activity;
    /**
     * Entries 0 and 1 are the header placeholders and the rest are products; getItemCount reports
     * its full size, headers included.
     */
    private List<MarketProduct> list;
    /**
     * Returns the live backing list rather than a copy, so edits to it change what the adapter
     * shows once the RecyclerView is notified.
     */
    public List<MarketProduct> getList() {
        return list;
    }
    /**
     * The position indexes the whole list, so 0 and 1 return the header placeholders rather than
     * products.
     */
    public MarketProduct getItem(int position) {
        return list.get(position);
    }

    public BuyerOrderSearchRecommendAdapter(Activity activity) {
        list = new ArrayList();
        this.activity = activity;
        // Runs before any product can be added, so the image header sits at index 0 and the text
        // header at index 1.
        this.addHeaderData();
    }


    private void addHeaderData(){
        MarketProduct headerMarketProduct1 = new MarketProduct();
        headerMarketProduct1.setId(HEADER_IMAGE);
        list.add(headerMarketProduct1);

        MarketProduct headerMarketProduct = new MarketProduct();
        headerMarketProduct.setId(HEADER_TEXT);
        list.add(headerMarketProduct);
    }


    @Override
    public int getItemViewType(int position) {
        // The default of 0 is also what an empty or null list yields.
        int viewType = 0;
        if (list != null && list.size() != 0) {
            MarketProduct marketProduct = list.get(position);
            // An id equal to HEADER_IMAGE gives 0 and HEADER_TEXT gives 1; any other id, including
            // null, gives 2.
            if ((HEADER_IMAGE).equals(marketProduct.getId())
                    && !(HEADER_TEXT).equals(marketProduct.getId())
                    ) {
                viewType = 0;
            }else if((HEADER_TEXT).equals(marketProduct.getId())
                    ){
                viewType = 1;

            }else{
                viewType = 2;

            }

        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        // Each case must match a value produced by getItemViewType, and every holder passes the
        // activity to its base constructor.
        switch (viewType){
            case 0:
                v = LayoutInflater.from(activity).inflate(R.layout.layout_global_search_empty_head_view,
                        parent, false);
                holder = new EmptyHolder( v);
                break;



            case 1:
                v = LayoutInflater.from(activity).inflate(R.layout.layout_global_search_cainixihuan_view,
                        parent, false);
                holder = new TextHolder( v);
                break;

            case 2:
                v = LayoutInflater.from(activity).inflate(R.layout.adapter_global_search_empty_recommend_item,
                        parent, false);
                holder = new ViewHolder( v);
                break;
        }
        return holder;
    }


    /**
     * Caption row for the text header; its text is set once at creation, so it never needs
     * binding.
     */
    class TextHolder extends SingleLineRecyclerViewHolder {
        private TextView textView;
        public TextHolder(View view) {
            super(view, activity);
            textView = (TextView) view.findViewById(R.id.textView);
            textView.setText("猜你喜欢");
        }
    }

    /**
     * Empty-result row for the image header, with its caption and drawable set once at creation.
     */
    class EmptyHolder extends SingleLineRecyclerViewHolder {
        private TextView textView;
        private ImageView imageView;
        public EmptyHolder(View view) {
            super(view, activity);
            textView = (TextView) view.findViewById(R.id.textView);
            imageView = (ImageView) view.findViewById(R.id.imgview);

            textView.setText("没找到订单哦~");
            imageView.setImageResource(R.drawable.icon_empty_search_order);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Fetched for every row, though only type 2 rows use it.
        MarketProduct marketProduct = list.get(position);
        switch (getItemViewType(position)) {
            // The header types fall through to the break because their holders fill their content
            // when they are created.
            case 0:

            case 1:

                break;

            case 2:
                ((ViewHolder)holder).setInfo(marketProduct, position);
                break;
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        // No view type is pinned.
        return false;
    }



    /**
     * Holds one product row; setInfo replaces its product and click listener each time a recycled
     * view is rebound.
     */
    class ViewHolder extends DynamicRecyclerViewHolder {
        private VerticalGoodsInfoView goodsInfoViewGrid;
        private MarketProduct product;
        public ViewHolder(View itemView) {
            super(itemView, activity);
            goodsInfoViewGrid = (VerticalGoodsInfoView) itemView.findViewById(R.id.goodsInfo);
        }

        public void setInfo(final MarketProduct marketProduct, final int position) {
            // A null product leaves the view showing its previous content and keeps its previous
            // click listener.
            if (marketProduct != null) {
                this.product = marketProduct;
                goodsInfoViewGrid.setGoodsNameMaxLines(1).setLayoutsLines(2).needShowSeperate(false);
                goodsInfoViewGrid.setGoodsInfo(marketProduct);
                goodsInfoViewGrid.setSellInfoVisible(false);
                // The image is sized from half the screen width at a 1.0 ratio, so a
                // 1080-pixel-wide screen gives a 540 by 540 image.
                goodsInfoViewGrid.setGoodsImageRatioByWidth(Util.getScreenWidth(activity) / 2, 1.0F);
                goodsInfoViewGrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the product field at click time, while position is the value
                        // captured at bind; each setInfo call refreshes both together.
                        if (product != null) {
                            onItemClick(position, product);
                        }
                    }
                });
            }
        }
    }
}
