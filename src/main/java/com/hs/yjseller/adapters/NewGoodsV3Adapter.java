/*
 * Binds product rows for a list of newly added goods. Each row shows an image, a title with tag
 * images, the selling, original and commission prices, sales and collection counts, an overseas
 * label and a listing-date tip. Each inflated row gets one GoodsDetailClick stored under a keyed
 * tag, and every bind updates that listener's position, so a tap on a recycled row opens the
 * product it now shows. The tap logs a statistics event and starts the goods detail screen.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ActiveLabelView;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.staggeredGridView.utils.DynamicHeightImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@Deprecated
public class NewGoodsV3Adapter extends CustomBaseAdapter<MarketProduct> {

    public NewGoodsV3Adapter(Activity context) {
        super(context);
    }

    public NewGoodsV3Adapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        GoodsDetailClick goodsDetailClick;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // One listener per row view, created once and then reused; rootLay's id serves as the
            // tag key so it can sit alongside the ViewHolder tag.
            goodsDetailClick = new GoodsDetailClick();
            convertView = inflater.inflate(R.layout.adapter_new_goods_v3_item, null);
            viewHolder.goodsImgView = (DynamicHeightImageView) convertView.findViewById(R.id.goodsImgView);
            viewHolder.item_icon_tip = (TextView) convertView.findViewById(R.id.item_icon_tip);
            viewHolder.goodsNameView = (TextView) convertView.findViewById(R.id.goodsNameView);
            viewHolder.salesNumTxtView = (TextView) convertView.findViewById(R.id.salesNumTxtView);
            viewHolder.userCollectionNumTxtView = (TextView) convertView.findViewById(R.id.userCollectionNumTxtView);
            viewHolder.foreignTxtView = (TextView) convertView.findViewById(R.id.foreignTxtView);
            viewHolder.sellingPriceTxtView = (MoneyTextView) convertView.findViewById(R.id.sellingPriceTxtView);
            viewHolder.originalPriceTxtView = (MoneyTextView) convertView.findViewById(R.id.originalPriceTxtView);
            viewHolder.commissionTxtView = (MoneyTextView) convertView.findViewById(R.id.commissionTxtView);
            viewHolder.foreignCircleImgView = (CircleImageView) convertView.findViewById(R.id.foreignCircleImgView);
            viewHolder.foreignLinLay = (LinearLayout) convertView.findViewById(R.id.foreignLinLay);
            viewHolder.activeLabelView = (ActiveLabelView) convertView.findViewById(R.id.activeLabelView);
            viewHolder.rootLay = convertView.findViewById(R.id.rootLay);
            viewHolder.rootLay.setOnClickListener(goodsDetailClick);
            convertView.setTag(viewHolder);
            convertView.setTag(viewHolder.rootLay.getId(), goodsDetailClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            goodsDetailClick = (GoodsDetailClick) convertView.getTag(viewHolder.rootLay.getId());
        }
        // Must run on every bind, because the listener reads dataList at this position when
        // tapped.
        goodsDetailClick.set(position);

        final MarketProduct marketProduct = dataList.get(position);
        viewHolder.sellingPriceTxtView.setShowMoney(marketProduct.getSale_price());
        // The original price is shown only when it is positive and is hidden otherwise, so a
        // recycled row never keeps a stale value.
        if (marketProduct.getHighMarketPriceFloat() > 0) {
            viewHolder.originalPriceTxtView.setVisibility(View.VISIBLE);
            viewHolder.originalPriceTxtView.setShowMoney(marketProduct.getHighMarketPrice());
        }else {
            viewHolder.originalPriceTxtView.setVisibility(View.GONE);
        }


        viewHolder.commissionTxtView.setShowMoney(marketProduct.getGoodsCommission());
        // These two counts are filled only when the layout provides their views.
        if (viewHolder.salesNumTxtView != null) {
            viewHolder.salesNumTxtView.setText(marketProduct.getFormatGoodsSalesNum());
        }
        if (viewHolder.userCollectionNumTxtView != null) {
            viewHolder.userCollectionNumTxtView.setText(marketProduct.getFormatGoodsCollection());
        }
        ImageLoaderUtil.displayGoodsForeignLay(context, marketProduct.isGlobalBuysGoodsType(), viewHolder.foreignLinLay, viewHolder.foreignTxtView, viewHolder.foreignCircleImgView, marketProduct.getOverseasTagName(), marketProduct.getOverseasTagUrl(), getDisplayImageOptions());
        // A height ratio of 1 makes the goods image square.
        viewHolder.goodsImgView.setHeightRatio((double) 1);
        ImageLoaderUtil.displayImage(context, marketProduct.getPic_url(), viewHolder.goodsImgView, getDisplayImageOptions());

        setTimeTip(viewHolder, marketProduct);

        viewHolder.goodsNameView.setText(marketProduct.getTitle());
        ImageLoaderUtil.displayGoodsTagImage(context, viewHolder.goodsNameView, marketProduct.getTitle(), marketProduct.getTagImgUrlList());

        viewHolder.activeLabelView.setActivePrice(1f, marketProduct.getDoubleEleven());

        return convertView;
    }

    /**
     * The verify time is a string of seconds since the epoch; it is multiplied by 1000 for
     * milliseconds and shown as month and day with a suffix, formatted in the default locale. It
     * must parse as a long, or Long.parseLong throws NumberFormatException; an empty value leaves
     * the tip text unchanged.
     */
    private void setTimeTip(ViewHolder viewHolder, MarketProduct marketProduct) {
        if (!Util.isEmpty(marketProduct.getVerifyTime())) {
            long time = Long.parseLong(marketProduct.getVerifyTime()) * 1000;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            SimpleDateFormat format = new SimpleDateFormat("MM'月'dd'日'",
                    Locale.getDefault());
            String times = format.format(c.getTime());
            viewHolder.item_icon_tip.setText(times+"上新");
        }
    }

    /**
     * Reusable click listener holding the position of the row it is bound to; getView updates it
     * through set on every bind.
     */
    class GoodsDetailClick implements View.OnClickListener {

        private int position;

        public void set(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final MarketProduct marketProduct = dataList.get(position);
            // The statistics id is the second underscore-separated part of wp_goods_id, e.g.
            // "12_345" yields "345"; without an underscore, indexing [1] throws
            // ArrayIndexOutOfBoundsException.
            IStatistics.getInstance(context).pageStatisticWithSupplier("supply_newgood","good","tap",
                    marketProduct.getAid(),marketProduct.getWp_goods_id().split("_")[1],position);
            GoodsDetailActivity.startActivityWpGoods(context, marketProduct.getAid(), marketProduct.getWp_goods_id(), marketProduct.getGoodsType(), marketProduct.getSellTypeInt(), marketProduct.getTopic(),marketProduct.getActivityId());
        }
    }


    /**
     * Cached child views of a row, kept as the row's tag so findViewById runs only when a row is
     * inflated.
     */
    class ViewHolder {
        DynamicHeightImageView goodsImgView;
        TextView goodsNameView;
        TextView item_icon_tip;
        MoneyTextView sellingPriceTxtView;
        MoneyTextView originalPriceTxtView;
        TextView salesNumTxtView;
        TextView userCollectionNumTxtView;
        MoneyTextView commissionTxtView;
        LinearLayout foreignLinLay;
        TextView foreignTxtView;
        CircleImageView foreignCircleImgView;
        ActiveLabelView activeLabelView;
        View rootLay;
    }
}
