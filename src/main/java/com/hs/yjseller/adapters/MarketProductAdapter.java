/*
 * Binds MarketProduct items to product card rows. Each card shows the product's title, sale price
 * and commission with a "￥" prefix, the formatted sales and collection counts, and an image. The
 * image is loaded through ImageLoaderUtil with the base adapter's display options. The adapter can
 * be built from an Activity or a Fragment, and both pass straight to CustomBaseAdapter. Rows are
 * recycled through a holder that caches their views.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.utils.ImageLoaderUtil;

public class MarketProductAdapter extends CustomBaseAdapter<MarketProduct> {

    public MarketProductAdapter(Activity context) {
        super(context);
    }

    /**
     * Fragment host variant; the base adapter takes care of the context, and this class adds no
     * setup of its own.
     */
    public MarketProductAdapter(Fragment context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once, when the layout is inflated, and later binds reuse them from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_market_product_item, null);
            holder.productImgView = (ImageView) convertView.findViewById(R.id.productImgView);
            holder.productNameTxtView = (TextView) convertView.findViewById(R.id.productNameTxtView);
            holder.salePriceTxtView = (TextView) convertView.findViewById(R.id.salePriceTxtView);
            holder.commissionTxtView = (TextView) convertView.findViewById(R.id.commissionTxtView);
            holder.salesNumTxtView = (TextView) convertView.findViewById(R.id.salesNumTxtView);
            holder.userCollectionNumTxtView = (TextView) convertView.findViewById(R.id.userCollectionNumTxtView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MarketProduct marketProduct = dataList.get(position);
        holder.productNameTxtView.setText(marketProduct.getTitle());
        // Price and commission are shown as "￥" followed by whatever the getters return, with no
        // further formatting here.
        holder.salePriceTxtView.setText("￥" + marketProduct.getGoodsSalePrice());
        holder.commissionTxtView.setText("￥" + marketProduct.getGoodsCommission());
        // Sales and collection counts use the entity's own formatted strings rather than raw
        // numbers.
        holder.salesNumTxtView.setText(marketProduct.getFormatGoodsSalesNum());
        holder.userCollectionNumTxtView.setText(marketProduct.getFormatGoodsCollection());
        // Every bind requests the image again, so a recycled row's image is replaced by the
        // current item's image URL.
        ImageLoaderUtil.displayImage(this.context, marketProduct.getIndex_image(), holder.productImgView, getDisplayImageOptions());

        return convertView;
    }

    class ViewHolder {
        ImageView productImgView;
        TextView productNameTxtView;
        TextView salePriceTxtView;
        TextView commissionTxtView;
        TextView salesNumTxtView;
        TextView userCollectionNumTxtView;
    }
}
