/*
 * Binds OrderInfo items into the setup-center row layout: a tax tip, thumbnails for each order
 * detail in rows of five, the detail count with the payment amount, and a pay button. A thumbnail
 * click opens GoodsDetailActivity unless setIsGoToDetail(false) was called. The order type decides
 * whether that route uses the aid or the shop. A tap on pay logs a statistics event, then starts
 * PayActivity for that order and hands it the list's other orders.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.ordermanager.buys.PayActivity;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.GoodsWithLabelView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

public class SetupCenterOrderAdapter extends CustomBaseAdapter<OrderInfo> {
    /**
     * Thumbnail tags hold position * OFFSET + index, but only the position is decoded, because
     * each click handler captures its detail directly.
     */
    private final int OFFSET = 1000;
    private final int PIC_BY_ROW_MAX_NUMBER = 5;
    private int picWidth = 0;
    /**
     * When false, thumbnail taps do nothing; it is read at click time, so changing it also affects
     * rows already bound.
     */
    private boolean isGoToDetail = true;
    /**
     * Passed unchanged to PayActivity on every pay tap.
     */
    private boolean isStartPaySuccess = false;

    public SetupCenterOrderAdapter(Activity context,boolean isStartPaySuccess) {
        super(context);
        this.isStartPaySuccess = isStartPaySuccess;
        calcPicWidthHeight();
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SetupCenterOrderAdapter setIsGoToDetail(boolean isGoToDetail) {
        this.isGoToDetail = isGoToDetail;
        return this;
    }

    /**
     * Five squares across the screen, less 2 × 15dp of padding and 4 × 6dp of gaps; 1080px at
     * density 3 gives (1080 - 90 - 72) / 5 = 183.
     */
    private void calcPicWidthHeight() {
        picWidth = context.getResources().getDisplayMetrics().widthPixels;
        picWidth -= Util.dpToPx(context.getResources(), 15) * 2;
        picWidth -= Util.dpToPx(context.getResources(), 6) * 4;
        picWidth /= 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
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
        // dataList comes from CustomBaseAdapter and is indexed directly by the list position.
        OrderInfo orderInfo = dataList.get(position);

        setTaxTips(orderInfo, viewHolder);
        setPictures(orderInfo, viewHolder, position);
        setSummaryInfo(orderInfo, viewHolder);
        setSetup(position, viewHolder);

        return convertView;
    }

    private void setTaxTips(OrderInfo orderInfo, ViewHolder viewHolder) {
        if (!Util.isEmpty(orderInfo.getTax_message())) {
            viewHolder.tv_tips.setVisibility(View.VISIBLE);
            viewHolder.tv_tips.setText(Html.fromHtml(orderInfo.getTax_message()));
        } else {
            viewHolder.tv_tips.setVisibility(View.GONE);
        }
    }

    private void setSummaryInfo(OrderInfo orderInfo, ViewHolder viewHolder) {
        int quantity = 0;
        // A null detail list counts as 0 items; the count is the number of entries, not their SKU
        // quantities.
        if (orderInfo.getOrder_details() != null) {
            quantity = orderInfo.getOrder_details().size();
        }
        viewHolder.tv_goods_number.setText(String.format("%d件商品", quantity));
        // Shows the order's stored payment amount rather than summing its details.
        viewHolder.tv_total_price_info.setText(Html.fromHtml("<font color='#929292'>合计: </font>" + "<font color='#fd6847'>" +
                MathUtil.with2DEC(orderInfo.getPayment_amount()) + "</font>"));
    }

    private void setPictures(OrderInfo orderInfo, ViewHolder viewHolder, int position) {
        // Clears before the early return, so a recycled row for an order with no details shows no
        // stale thumbnails.
        viewHolder.layout_pic_list.removeAllViews();
        List<OrderDetail> orderDetailList = orderInfo.getOrder_details();
        if (orderDetailList == null || orderDetailList.size() == 0) {
            return;
        }

        // Ceiling division: 12 details give (12 + 4) / 5 = 3 rows.
        int goods_row = (orderDetailList.size() + PIC_BY_ROW_MAX_NUMBER - 1) / PIC_BY_ROW_MAX_NUMBER;
        for (int index = 0; index < goods_row; index++) {
            viewHolder.layout_pic_list.addView(createGoodsByRow(orderDetailList, index, position));
        }
    }

    private LinearLayout createGoodsByRow(List<OrderDetail> orderDetailList, int row, int position) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(0, Util.dpToPx(context.getResources(), 10), 0, 0);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        int quantity = PIC_BY_ROW_MAX_NUMBER;
        // The last row takes the remainder, so row 2 of 12 details gets 12 - 10 = 2.
        if ((orderDetailList.size() - (row * PIC_BY_ROW_MAX_NUMBER)) <= PIC_BY_ROW_MAX_NUMBER) {
            quantity = orderDetailList.size() - (row * PIC_BY_ROW_MAX_NUMBER);
        }

        for (int index = 0; index < quantity; index++) {
            linearLayout.addView(createGoods(orderDetailList, row * PIC_BY_ROW_MAX_NUMBER + index, position));
        }
        return linearLayout;
    }

    private View createGoods(List<OrderDetail> orderDetailList, int orderDetailIndex, int position) {
        GoodsWithLabelView goodsImageView = new GoodsWithLabelView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picWidth, picWidth);
        layoutParams.setMargins(0, 0, Util.dpToPx(context.getResources(), 6), 0);
        goodsImageView.setLayoutParams(layoutParams);
        goodsImageView.setTag(position * OFFSET + orderDetailIndex);
        // Final so the click handler uses this detail directly instead of decoding an index from
        // the tag.
        final OrderDetail orderDetail = orderDetailList.get(orderDetailIndex);
        goodsImageView.setGoods(orderDetail.getGoods_index_image(),orderDetail.getOverseasTagName(),orderDetail.getOverseasTagUrl());
        goodsImageView.setGoodsNumber(orderDetail.getSku_quantity());
        goodsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGoToDetail) {
                    int tag = (Integer) v.getTag();
                    // Only the position is decoded, to fetch the order for its aid, shop id and
                    // order type.
                    int position = tag / OFFSET;
                    OrderInfo orderInfo = dataList.get(position);
                    BaseSegueParams baseSegueParams = new BaseSegueParams();
                    baseSegueParams.setPid(orderDetail.getGoods_biz_activity_id());
                    GoodsDetail goodsDetail = new GoodsDetail();
                    // When isWpDisOrderType() is true, the route uses wp_aid and the goods id is
                    // wp_aid + "_" + wp goods id, so aid A1 and id 99 give "A1_99"; otherwise it
                    // uses the shop id and the plain goods id.
                    if (orderInfo.isWpDisOrderType()) {
                        baseSegueParams.setAid(orderInfo.getWp_aid());
                        goodsDetail.setWp_goods_id(orderInfo.getWp_aid() + "_" + orderDetail.getWp_goods_id());
                        goodsDetail.setGoodsType(orderDetail.getGoodsType());
                        goodsDetail.setSellType(orderDetail.getSellTypeInt());
                    } else {
                        baseSegueParams.setShop_id(orderInfo.getShop_id());
                        goodsDetail.setWp_goods_id(orderDetail.getGoods_id());
                        goodsDetail.setGoodsType(orderDetail.getGoodsType());
                        goodsDetail.setSellType(orderDetail.getSellTypeInt());
                    }
                    baseSegueParams.setGoods(goodsDetail);
                    BaseActivity.startActivity(context, GoodsDetailActivity.class, baseSegueParams);
                }
            }
        });
        return goodsImageView;
    }

    private void setSetup(final int position, ViewHolder viewHolder) {
        // The position is captured at bind time, and the listener is replaced on every bind, so a
        // recycled button pays for the row it currently shows.
        viewHolder.tv_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "zf_button", "tap");
                payOrder(position);
            }
        });
    }

    private void payOrder(int position) {
        OrderInfo object = dataList.get(position);
        // A final payment of zero or less only shows a toast and opens nothing.
        if (object.getFinalPaymentFloat() <= 0) {
            ToastUtil.showCenterForBusiness(context, "订单金额为0");
        }else{
            // Copies dataList so removing the order being paid leaves the adapter's own list
            // intact; the bounds check guards that removal.
            ArrayList<OrderInfo> orderInfos = new ArrayList<OrderInfo>(dataList);
            if (position >= 0 && position < orderInfos.size()){
                orderInfos.remove(position);//要支付的下单信息不在计算合并支付的列表中
            }
            PayActivity.startActivityForResultClearCenter(context, 103, orderInfos, object.getPayment_amount(), object.getOrder_no(), object.getShop_id(), object.getWp_aid(),isStartPaySuccess, object.getGlobalPayInt(), object.getIsSupportBankInt());
        }
    }

    class ViewHolder {
        public TextView tv_tips = null;
        public LinearLayout layout_pic_list = null;
        public TextView tv_goods_number = null;
        public TextView tv_total_price_info = null;
        public TextView tv_setup = null;
    }
}
