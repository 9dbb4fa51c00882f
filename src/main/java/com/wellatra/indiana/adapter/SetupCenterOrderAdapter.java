/*
 * Lists orders, each row showing an optional tax message, a grid of goods thumbnails five per row,
 * a goods count with the total, and a control that starts payment. Thumbnail width is computed
 * once in the constructor from the screen width. Each thumbnail's tag packs the row position with
 * the item index so its click can find the order, and tapping the pay control opens
 * IndianaPayActivity with the tapped order's details plus the list of the other orders.
 */
package com.wellatra.indiana.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.OrderDetail;
import com.wellatra.indiana.entities.OrderInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.ordermanager.IndianaPayActivity;
import com.hs.yjseller.utils.MathUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.UIComponent.GoodsWithLabelView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

public class SetupCenterOrderAdapter extends CustomBaseAdapter<OrderInfo> {
    /**
     * Multiplier for packing position and index into one tag; index must stay below it, since the
     * click decodes the position as tag / OFFSET.
     */
    private final int OFFSET = 1000;
    private final int PIC_BY_ROW_MAX_NUMBER = 5;

    private int picWidth = 0;
    /**
     * Only passed through to the pay activity.
     */
    private boolean isStartPaySuccess;
    /**
     * When false, thumbnail taps return without doing anything.
     */
    private boolean isGoToDetail = true;
    
    public SetupCenterOrderAdapter(Activity context, boolean isStartPaySuccess) {
        super(context);
        this.isStartPaySuccess = isStartPaySuccess;
        calcPicWidthHeight();
    }
    
    public SetupCenterOrderAdapter setIsGoToDetail(boolean isGoToDetail) {
        this.isGoToDetail = isGoToDetail;
        return this;
    }

    /**
     * Example: on a 1080 px wide screen where 15 dp is 45 px and 6 dp is 18 px, width = (1080 - 90
     * - 4 × 18) / 5 = 918 / 5, truncated to 183 px.
     */
    private void calcPicWidthHeight() {
        picWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Removes 15 dp on each side, then the four 6 dp gaps between five pictures, leaving one
        // fifth of the rest for each square picture.
        picWidth -= Util.dpToPx(context.getResources(), 15) * 2;
        picWidth -= Util.dpToPx(context.getResources(), 6) * (PIC_BY_ROW_MAX_NUMBER - 1);
        picWidth /= PIC_BY_ROW_MAX_NUMBER;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_setup_center_list_item, null);
            viewHolder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
            viewHolder.layout_pic_list = (LinearLayout) convertView.findViewById(R.id.layout_pic_list);
            viewHolder.tv_goods_number = (TextView) convertView.findViewById(R.id.tv_goods_number);
            viewHolder.tv_total_price_info = (TextView) convertView.findViewById(R.id.tv_total_price_info);
            viewHolder.tv_setup = (TextView) convertView.findViewById(R.id.tv_setup);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderInfo orderInfo = dataList.get(position);

        // Each helper resets every part it touches, so a recycled row keeps no content from the
        // order it showed before.
        setTaxTips(orderInfo, viewHolder);
        setPictures(orderInfo, viewHolder, position);
        setSummaryInfo(orderInfo, viewHolder);
        // A new listener capturing this position is attached on every bind, replacing the one from
        // the previous order.
        setSetup(position, viewHolder);

        return convertView;
    }
    
    private void setTaxTips(OrderInfo orderInfo, ViewHolder viewHolder) {
        // The tax message is rendered as HTML markup; an empty message hides the view.
        if (!Util.isEmpty(orderInfo.getTax_message())) {
            viewHolder.tv_tips.setVisibility(View.VISIBLE);
            viewHolder.tv_tips.setText(Html.fromHtml(orderInfo.getTax_message()));
        } else {
            viewHolder.tv_tips.setVisibility(View.GONE);
        }
    }

    private void setSummaryInfo(OrderInfo orderInfo, ViewHolder viewHolder) {
        // Null details count as zero goods.
        int goodsNum = (orderInfo.getOrder_details() != null) ? orderInfo.getOrder_details().size() : 0;
        viewHolder.tv_goods_number.setText(String.format("%d件商品", goodsNum));
        viewHolder.tv_total_price_info.setText(Html.fromHtml("<font color='#929292'>合计: </font><font color='#fd6847'>"
                + MathUtil.with2DEC(orderInfo.getPayment_amount()) + "</font>"));
    }

    private void setPictures(OrderInfo orderInfo, ViewHolder viewHolder, int position) {
        // Clears the rows a recycled view still holds before rebuilding them.
        viewHolder.layout_pic_list.removeAllViews();
        List<OrderDetail> orderDetailList = orderInfo.getOrder_details();
        if (orderDetailList == null || orderDetailList.size() == 0) {
            return;
        }
        // Ceiling division: 7 goods give (7 + 4) / 5 = 2 rows, and 5 goods give 1.
        int rowTotal = (orderDetailList.size() + PIC_BY_ROW_MAX_NUMBER - 1) / PIC_BY_ROW_MAX_NUMBER;
        for (int row = 0; row < rowTotal; row++) {
            viewHolder.layout_pic_list.addView(createGoodsByRow(orderDetailList, row, position));
        }
    }

    private LinearLayout createGoodsByRow(List<OrderDetail> orderDetailList, int row, int position) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(0, Util.dpToPx(context.getResources(), 10), 0, 0);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // With 7 goods, row 0 has 7 remaining, more than 5, so it takes 5; row 1 has 7 - 5 = 2
        // remaining, so it takes 2.
        int childNumber = (orderDetailList.size() - row * PIC_BY_ROW_MAX_NUMBER <= PIC_BY_ROW_MAX_NUMBER) ? orderDetailList
                .size() - row * PIC_BY_ROW_MAX_NUMBER
                : PIC_BY_ROW_MAX_NUMBER;

        for (int i = 0; i < childNumber; i++) {
            int index = row * PIC_BY_ROW_MAX_NUMBER + i;
            layout.addView(createGoods(orderDetailList, index, position));
        }

        return layout;
    }

    private View createGoods(List<OrderDetail> orderDetailList, int index, int position) {
        GoodsWithLabelView goodsView = new GoodsWithLabelView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picWidth, picWidth);
        lp.setMargins(0, 0, Util.dpToPx(context.getResources(), 6), 0);
        goodsView.setLayoutParams(lp);
        // Position 2 and index 7 give tag 2007.
        goodsView.setTag(position * OFFSET + index);

        final OrderDetail orderDetail = orderDetailList.get(index);
        goodsView.setGoods(orderDetail.getGoods_index_image(), orderDetail.getOverseasTagName(), orderDetail.getOverseasTagUrl());
        goodsView.setGoodsNumber(orderDetail.getSku_quantity());

        goodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGoToDetail) {
                    return;
                }
                
                // Only the position part of the tag is decoded (2007 / 1000 = 2); the detail comes
                // from the captured orderDetail.
                int tag = (Integer) v.getTag();
                int pos = tag / OFFSET;

                OrderInfo orderInfo = dataList.get(pos);
                BaseSegueParams paramsBase = new BaseSegueParams();
                GoodsDetail goods = new GoodsDetail();
                // For wp dis orders the goods id is the order's aid, an underscore and the goods
                // id, keyed by aid; other orders use the shop id and the plain goods id.
                if (orderInfo.isWpDisOrderType()) {
                    paramsBase.setAid(orderInfo.getWp_aid());
                    goods.setWp_goods_id(orderInfo.getWp_aid() + "_" + orderDetail.getWp_goods_id());
                    goods.setGoodsType(orderDetail.getGoodsType());
                    goods.setSellType(orderDetail.getSellTypeInt());
                } else {
                    paramsBase.setShop_id(orderInfo.getShop_id());
                    goods.setWp_goods_id(orderDetail.getGoods_id());
                    goods.setGoodsType(orderDetail.getGoodsType());
                    goods.setSellType(orderDetail.getSellTypeInt());
                }
                paramsBase.setGoods(goods);
           }
        });

        return goodsView;
    }

    private void setSetup(final int position, ViewHolder viewHolder) {
        viewHolder.tv_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder(position);
            }
        });
    }

    private void payOrder(final int position) {
        final OrderInfo orderInfo = dataList.get(position);
        // Zero or negative amounts stop here with a toast, and no activity is started.
        if (orderInfo.getFinalPaymentFloat() <= 0) {
            ToastUtil.showCenter(context, "订单金额为0");
            return;
        }

        // Works on a copy so removing the tapped order leaves the adapter's own list unchanged;
        // the remaining orders are passed on.
        ArrayList<OrderInfo> orderInfoArrayList = new ArrayList<OrderInfo>(dataList);
        if (position >= 0 && position < orderInfoArrayList.size()) {
            orderInfoArrayList.remove(position);
        }
        // Passes the tapped order's amount, order number, shop id, aid and payment flags along
        // with the other orders and isStartPaySuccess.
        IndianaPayActivity.startActivityForResultClearCenter(
                context,
                103,
                orderInfoArrayList,
                orderInfo.getPayment_amount(),
                orderInfo.getOrder_no(),
                orderInfo.getShop_id(),
                orderInfo.getWp_aid(),
                isStartPaySuccess,
                orderInfo.getGlobalPayInt(),
                orderInfo.getIsSupportBankInt());
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView tv_tips = null;
        public LinearLayout layout_pic_list = null;
        public TextView tv_goods_number = null;
        public TextView tv_total_price_info = null;
        public TextView tv_setup = null;
    }
}
