/*
 * Binds MarketProduct items to rows of recommended goods. Rows are reused through a ViewHolder
 * kept in the view's tag, and each bind sets the cover height, loads the cover image, and sets the
 * title and sale price.
 */
package com.hs.yjseller.module.fightgroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.utils.DisplayUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoneyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 推荐商品
 */

public class GBDetailGoodsRecommendAdapter extends BaseAdapter<MarketProduct> {

    public GBDetailGoodsRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder stored
        // in its tag gives the child views without another lookup.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_gb_detatail_suggest_goods, null);
            viewHolder.imgRecommendGoodsCover = (ImageView) convertView.findViewById(R.id.imgRecommendGoodsCover);
            viewHolder.tvRecommendGoodsTitle = (TextView) convertView.findViewById(R.id.tvRecommendGoodsTitle);
            viewHolder.tvPriceTips = (TextView) convertView.findViewById(R.id.tvPriceTips);
            viewHolder.tvGoodsPrice = (MoneyTextView) convertView.findViewById(R.id.tvGoodsPrice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MarketProduct marketProduct = (MarketProduct) getItem(position);

        // The height is set on every bind, not only when the row is inflated, so reused rows get
        // it too.
        ViewGroup.LayoutParams layoutParams = viewHolder.imgRecommendGoodsCover.getLayoutParams();
        // Cover height is the screen width minus 80dp in pixels, divided by three. For a
        // 1080px-wide screen at density 3, 80dp is 240px, so the height is (1080 - 240) / 3 =
        // 280px. The context must be an Activity, or the cast throws.
        layoutParams.height = (Util.getScreenWidth((Activity) context) - DisplayUtil.dip2px(context
                , 80.0F)) / 3;
        viewHolder.imgRecommendGoodsCover.setLayoutParams(layoutParams);
        // One placeholder drawable is used while loading, for an empty URI and on failure, and the
        // images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.zwtx)
                .showImageForEmptyUri(R.drawable.zwtx).showImageOnFail(R.drawable.zwtx).build();
        ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image()
                , viewHolder.imgRecommendGoodsCover, options);
        viewHolder.tvRecommendGoodsTitle.setText(marketProduct.getTitle());
        if (marketProduct.getSellTypeInt() == 1) {
            viewHolder.tvPriceTips.setVisibility(View.GONE);
            viewHolder.tvGoodsPrice.setShowMoney(marketProduct.getSale_price());

        } else {
            viewHolder.tvPriceTips.setVisibility(View.GONE);
            viewHolder.tvGoodsPrice.setShowMoney(marketProduct.getSale_price());
        }

        return convertView;
    }


    public class ViewHolder {
        public ImageView imgRecommendGoodsCover;
        public TextView tvRecommendGoodsTitle;
        public TextView tvPriceTips;
        public MoneyTextView tvGoodsPrice;
    }
}
