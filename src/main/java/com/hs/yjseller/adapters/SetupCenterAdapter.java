/*
 * Renders each SetupCenterOrder as a list row with a tax tip, a grid of goods thumbnails, an item
 * count with a total price, and a setup button. getView flattens the details of all the item's
 * CartShopOrders into one picture list, sums the orders' balances, and lays the pictures out five
 * per row at a width computed once in the constructor. Each thumbnail's tag packs the row position
 * and the flat picture index. Its click handler uses them to find the goods and its owning order
 * again, then opens GoodsDetailActivity. The setup button passes its row position to the
 * registered SetupClickListener.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.CartShopGoods;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.SetupCenterOrder;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.GoodsWithLabelView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import java.util.ArrayList;

@Deprecated
public class SetupCenterAdapter extends BaseAdapter<SetupCenterOrder> {
    /**
     * Packs a row position and a picture index into one tag as position * OFFSET + index, so tag
     * 3007 decodes to position 3, index 7; decoding is exact only while a row has fewer than
     * OFFSET pictures.
     */
    private final int OFFSET = 1000;
    private final int PIC_BY_ROW_MAX_NUMBER = 5;
    /**
     * Side of each square thumbnail in pixels, used for both width and height.
     */
    private int pic_width = 0;

    /**
     * Stays null until setSetupClickListener is called; setup taps are dropped while it is null.
     */
    private SetupClickListener listener = null;

    public SetupCenterAdapter(Context context) {
        super(context);

        calcPicWidthHeight();
    }

    public void setSetupClickListener(SetupClickListener listener) {
        this.listener = listener;
    }

    /**
     * Splits the screen width into five squares after removing 15dp of padding on each side and
     * four 6dp gaps; a 1080px screen at density 3 gives (1080 - 90 - 72) / 5 = 183, with integer
     * division dropping the remainder.
     */
    private void calcPicWidthHeight() {
        pic_width = context.getResources().getDisplayMetrics().widthPixels;
        pic_width -= Util.dpToPx(context.getResources(), 15) * 2;
        pic_width -= Util.dpToPx(context.getResources(), 6) * 4;
        pic_width /= 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_setup_center_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
            viewHolder.layout_pic_list = (LinearLayout) convertView.findViewById(R.id.layout_pic_list);
            viewHolder.tv_goods_number = (TextView) convertView.findViewById(R.id.tv_goods_number);
            viewHolder.tv_total_price_info = (TextView) convertView.findViewById(R.id.tv_total_price_info);
            viewHolder.tv_setup = (TextView) convertView.findViewById(R.id.tv_setup);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SetupCenterOrder goods = (SetupCenterOrder) getItem(position);
        float price = getTotalPrice(goods);
        ArrayList<CartShopGoods> goods_images = getTotalOrders(goods);

        setTaxTips(goods, viewHolder);
        setPictures(viewHolder, goods_images, position);
        // The count shown is the number of goods entries, one per thumbnail, not the sum of their
        // SKU quantities.
        setSummaryInfo(viewHolder, goods_images.size(), price);
        setSetup(viewHolder, position);

        return convertView;
    }

    /**
     * The tax message is rendered as HTML; GONE hides an empty tip without taking space, and the
     * VISIBLE branch undoes that on a recycled row.
     */
    private void setTaxTips(SetupCenterOrder goods, ViewHolder viewHolder) {
        if (!Util.isEmpty(goods.getTax_message())) {
            viewHolder.tv_tips.setVisibility(View.VISIBLE);
            viewHolder.tv_tips.setText(Html.fromHtml(goods.getTax_message()));
        } else {
            viewHolder.tv_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Concatenates the details of every order in list order, which gives the flat index shared by
     * the thumbnails and getCartShopOrderByPicIndex; orders with null or empty details add
     * nothing.
     */
    private ArrayList<CartShopGoods> getTotalOrders(SetupCenterOrder goods) {
        ArrayList<CartShopGoods> result = new ArrayList<CartShopGoods>();
        if (goods.getOrder() != null && goods.getOrder().size() > 0) {
            for (CartShopOrder order : goods.getOrder()) {
                if (order.getDetails() != null && order.getDetails().size() > 0) {
                    result.addAll(order.getDetails());
                }
            }
        }
        return result;
    }

    /**
     * Walks the orders with a running detail total, so detail counts 2 and 3 cover the ranges
     * [0,2) and [2,5) and index 3 falls in the second order; returns null when the index is past
     * the last range.
     */
    private CartShopOrder getCartShopOrderByPicIndex(SetupCenterOrder goods, int picIndex) {
        CartShopOrder result = null;

        if (goods.getOrder() != null && goods.getOrder().size() > 0) {
            int currentQuantity = 0;
            for (int index = 0; index < goods.getOrder().size(); index++) {
                CartShopOrder cartShopOrder = goods.getOrder().get(index);
                int detailCount = cartShopOrder.getDetails() == null ? 0 : cartShopOrder.getDetails().size();
                if (picIndex >= currentQuantity && picIndex < currentQuantity + detailCount) {
                    result = cartShopOrder;
                    break;
                } else {
                    currentQuantity += detailCount;
                }
            }
        }
        return result;
    }

    /**
     * Adds each order's real tax balance and goods balance, parsed from strings; empty fields are
     * skipped, but a non-numeric string makes Float.parseFloat throw.
     */
    private float getTotalPrice(SetupCenterOrder goods) {
        float result = 0;
        if (goods.getOrder() != null && goods.getOrder().size() > 0) {
            for (CartShopOrder order : goods.getOrder()) {
                if (!Util.isEmpty(order.getOrder_real_tax_balance())) {
                    result += Float.parseFloat(order.getOrder_real_tax_balance());
                }
                if (!Util.isEmpty(order.getOrder_goods_balance())) {
                    result += Float.parseFloat(order.getOrder_goods_balance());
                }
            }
        }
        return result;
    }

    private void setPictures(ViewHolder viewHolder, ArrayList<CartShopGoods> goods, int position) {
        // Ceiling division: 7 goods give (7 + 4) / 5 = 2 rows, and 0 goods give none.
        int goods_row = (goods.size() + PIC_BY_ROW_MAX_NUMBER - 1) / PIC_BY_ROW_MAX_NUMBER;
        // Clears thumbnails left from the item this recycled row showed before.
        viewHolder.layout_pic_list.removeAllViews();
        for (int index = 0; index < goods_row; index++) {
            viewHolder.layout_pic_list.addView(createGoodsByRow(goods, index, position));
        }
    }

    private LinearLayout createGoodsByRow(ArrayList<CartShopGoods> goods, int row, int position) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(0, Util.dpToPx(context.getResources(), 10), 0, 0);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Full rows hold five pictures; the last row takes the remainder, so row 1 of 7 goods gets
        // 7 - 5 = 2.
        int quantity = PIC_BY_ROW_MAX_NUMBER;
        if ((goods.size() - (row * PIC_BY_ROW_MAX_NUMBER)) <= PIC_BY_ROW_MAX_NUMBER) {
            quantity = goods.size() - (row * PIC_BY_ROW_MAX_NUMBER);
        }

        for (int index = 0; index < quantity; index++) {
            linearLayout.addView(createGoods(goods, row * PIC_BY_ROW_MAX_NUMBER + index, position));
        }

        return linearLayout;
    }

    private View createGoods(ArrayList<CartShopGoods> goods, int goodsIndex, int position) {
        GoodsWithLabelView goodsImageView = new GoodsWithLabelView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pic_width, pic_width);
        layoutParams.setMargins(0, 0, Util.dpToPx(context.getResources(), 6), 0);
        goodsImageView.setLayoutParams(layoutParams);
        // The handler reads this tag at click time, not a captured value, and decodes position and
        // index from it.
        goodsImageView.setTag(position * OFFSET + goodsIndex);
        CartShopGoods picGoods = goods.get(goodsIndex);
        goodsImageView.setGoods(picGoods.getGoods_index_image(), picGoods.getOverseasTagName(),
                picGoods.getOverseasTagUrl());
        goodsImageView.setGoodsNumber(picGoods.getSku_quantity());
        goodsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer) v.getTag();
                int position = tag / OFFSET;
                int index = tag - position * OFFSET;
                SetupCenterOrder order = (SetupCenterOrder) getItem(position);
                CartShopOrder cartShopOrder = getCartShopOrderByPicIndex(order, index);
                CartShopGoods cartShopGoods = getTotalOrders(order).get(index);

                BaseSegueParams baseSegueParams = new BaseSegueParams();
                baseSegueParams.setPid(cartShopGoods.getActivityId());

                // Routes by shop_id, with the goods id in GoodsDetail's second argument, when the
                // order has no aid or the goods id is empty or has no "_"; otherwise it routes by
                // aid, with the goods id in the third argument.
                if (Util.isEmpty(cartShopOrder.getAid()) || Util.isEmpty(cartShopGoods.getGoods_id()) || !cartShopGoods.getGoods_id().contains("_")) {
                    baseSegueParams.setShop_id(cartShopOrder.getShop_id());
                    baseSegueParams.setGoods(new GoodsDetail(0, cartShopGoods.getGoods_id(), null, cartShopGoods.getGoodsType(), cartShopGoods.getTopic()));
                } else {
                    baseSegueParams.setAid(cartShopOrder.getAid());
                    baseSegueParams.setGoods(new GoodsDetail(0, null, cartShopGoods.getGoods_id(), cartShopGoods.getGoodsType(), cartShopGoods.getTopic()));
                }

                BaseActivity.startActivity(context, GoodsDetailActivity.class, baseSegueParams);
            }
        });

        return goodsImageView;
    }

    private void setSummaryInfo(ViewHolder viewHolder, int quantity, float price) {
        viewHolder.tv_goods_number.setText(String.format("%d件商品", quantity));
        viewHolder.tv_total_price_info.setText(Html.fromHtml("<font color='#929292'>合计: </font>" + "<font color='#fd6847'>" + MathUtil.with2DEC(price)
                + "</font>" + "<font color='#929292'> (不含运费)" + "</font>"));
    }

    private void setSetup(ViewHolder viewHolder, int position) {
        // The position is stored on the button on every bind, so a recycled button reports the row
        // it currently shows.
        viewHolder.tv_setup.setTag(position);
        viewHolder.tv_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer) v.getTag();
                if (listener != null) {
                    listener.click(tag);
                }
            }
        });
    }

    public interface SetupClickListener {
        void click(int position);
    }

    public class ViewHolder {
        public TextView tv_tips = null;
        public LinearLayout layout_pic_list = null;
        public TextView tv_goods_number = null;
        public TextView tv_total_price_info = null;
        public TextView tv_setup = null;
    }

}
