/*
 * Binds Shop search results to a single row layout showing logo, shop-type label, name, score and
 * how many sellers carry the shop. As with the goods adapter, recycled rows come back through a
 * ViewHolder plus a click listener tagged under the root layout's id, and each bind updates the
 * listener's position. A tap opens the shop's index screen and records the shop id together with
 * the label given through setLabel. That label is null if setLabel was never called.
 */
package com.hs.yjseller.module.earn.hairwindfall.search.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ShopWithLabelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

public class GFShopSearchResultAdapter extends SearchResultAdapter<Shop>{
    /**
     * Shared by every row's logo load. It fades the logo in over 200 ms, caches it in memory and
     * on disk, and shows the default avatar while loading or when the URI is empty.
     */
    DisplayImageOptions headerImgImageOptions = new DisplayImageOptions.Builder()
            .displayer(new FadeInBitmapDisplayer(200, true, true, false))
            .considerExifParams(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .build();

    private String label;

    public GFShopSearchResultAdapter(Activity context) {
        super(context);
    }

    public GFShopSearchResultAdapter(Fragment fragment) {
        super(fragment);
    }

    /**
     * Returns this for chaining. The label is only used in tap statistics.
     */
    public GFShopSearchResultAdapter setLabel(String label){
        this.label = label;
        return this;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ShopDetailClick shopDetailClick;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            shopDetailClick = new ShopDetailClick();
            convertView = inflater.inflate(R.layout.adapter_prosper_shop_v4_item, null);
            viewHolder.shopCircleImgView = (CircleImageView) convertView.findViewById(R.id.shopCircleImgView);
            viewHolder.rootReLay = (RelativeLayout) convertView.findViewById(R.id.rootReLay);
            viewHolder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
            viewHolder.shopNameTxtView = (TextView) convertView.findViewById(R.id.shopNameTxtView);
            viewHolder.shopWithLabelView = (ShopWithLabelView) convertView.findViewById(R.id.shopWithLabelView);
            viewHolder.sellInfo = (TextView) convertView.findViewById(R.id.sellInfo);
            viewHolder.caseTwo = (RelativeLayout) convertView.findViewById(R.id.caseTwo);
            viewHolder.fanyongCount = (TextView) convertView.findViewById(R.id.fanyongCount);
            viewHolder.daixiaoCount = (TextView) convertView.findViewById(R.id.daixiaoCount);
            viewHolder.rootReLay.setOnClickListener(shopDetailClick);
            convertView.setTag(viewHolder);
            // The listener is stored under the root layout's id. This lets the reuse branch fetch
            // the same instance and only change its position.
            convertView.setTag(viewHolder.rootReLay.getId(), shopDetailClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            shopDetailClick = (ShopDetailClick) convertView.getTag(viewHolder.rootReLay.getId());
        }
        // Re-pointed on every bind, so a tap on a recycled row opens the shop now shown in it.
        shopDetailClick.setPosition(position);
        Shop prosperShop = dataList.get(position);

        // Hidden on every bind, so the fanyongCount and daixiaoCount views inside this section are
        // never shown.
        viewHolder.caseTwo.setVisibility(View.GONE);

        viewHolder.shopWithLabelView.setShopLabel(prosperShop.getShopType(), prosperShop.getShopTypeTxt());
        ImageLoaderUtil.displayImage(context, prosperShop.getLogo(), viewHolder.shopCircleImgView, headerImgImageOptions);

        String number = prosperShop.getWeiKeCount();
        // Null, empty and whitespace-only counts all show as "0". Otherwise the text must parse as
        // an int, or parseInt throws NumberFormatException.
        if (!Util.isEmpty(number) && !"".equals(number.trim())) {
            // Counts of 10000 or more, e.g. "12000", are passed through MathUtil.getFormatMoney.
            // Smaller counts are shown as received.
            if (Integer.parseInt(number) >= 10000) {
                number = MathUtil.getFormatMoney(number);
            }
        } else {
            number = "0";
        }
        viewHolder.sellInfo.setText(number + "人在卖");
        viewHolder.shopNameTxtView.setText(prosperShop.getName());
        // The score is appended as the shop returns it, with no formatting.
        viewHolder.tvComment.setText("评分 " + prosperShop.getShopScore());
        return convertView;
    }

    class ViewHolder {
        CircleImageView shopCircleImgView;
        RelativeLayout rootReLay;
        TextView tvComment;
        TextView shopNameTxtView;
        ShopWithLabelView shopWithLabelView;
        TextView sellInfo;
        RelativeLayout caseTwo;
        TextView fanyongCount;
        TextView daixiaoCount;
    }

    class ShopDetailClick implements View.OnClickListener {
        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Looks up the shop at the last bound position when the tap happens, not when the row
            // was built.
            Shop shopItem = dataList.get(position);
            ShopIndexActivity.startActivity(context, shopItem.getId());
            IStatistics.getInstance(context).pageStatisticWithShopListTap(shopItem.getId(), label);
        }
    }
}
