/*
 * Abstract list adapter that renders order rows: getView inflates or recycles a row, caches its
 * child views in a ViewHolder and keeps three per-row click listeners as view tags, so a recycled
 * row only has to move them to the new position. Each bind runs switchOrderStatus, then
 * addProductView, then initTxt. Subclasses supply the bottom button list, the product views and
 * the texts, and handle button taps in bottomClick. Pixel sizes and colors are computed once in
 * init and shared with subclasses, while the bottom buttons are removed and rebuilt on every bind.
 */
package com.wellatra.indiana.ordermanager.base.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.OrderDetail;
import com.wellatra.indiana.entities.OrderInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.ordermanager.LogisticsInfoActivity;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoneyTextView;
import com.wellatra.indiana.view.ShopWithLabelView;

import java.util.List;

public abstract class BaseOrderListAdapter extends CustomBaseAdapter<OrderInfo>{

    protected final String ONLINE_ADVISORY_TXT = "在线咨询";
    protected final String CALL_PHONE_TXT = "拨打电话";
    protected final String CANCEL_TXT = "取消";

    /**
     * Action keys a BottomBtnObj can carry as clickMethodName; this class only checks that the key
     * is non-empty before calling bottomClick, so what each key does is decided in the subclass's
     * bottomClick.
     */
    protected final String CLOSE_ORDER = "closeOrder"; // 关闭订单
    protected final String MODIFY_SHIPPING = "modifyShipping"; // 修改运费
    protected final String MODIFY_CONSIGNEE_INFO = "modifyConsigneeInfo"; // 修改收件人信息
    protected final String MODIFY_PRICE = "modifyPrice"; // 修改价格
    protected final String DELIVERY = "delivery"; // 去发货
    protected final String CONTACT_VENDOR = "contactVendor"; // 联系供应商
    protected final String CONTACT_CUSTOMER_SERVICE = "contactCustomerService"; // 联系客服
    protected final String LOGISTICS = "logistics"; // 物流详情
    protected final String WITHOUT_LOGISTICS = "withoutLogistics"; // 无物流信息
    protected final String DELETE_ORDER = "deleteOrder"; // 删除订单
    protected final String REJECT_APPLICATIONS =  "rejectApplications"; // 驳回申请
    protected final String CONFIRM_REFUND = "confirmRefund"; // 确认退款
    protected final String AGREE_REFUND = "agreeRefund"; // 同意退款
    protected final String TIP_RETURN = "tipReturn";
    protected final String TIP_SHIPMENT = "tipShipment";
    protected final String CANCEL_ORDER = "cancelOrder"; // 取消订单
    protected final String PAYMENT = "payment"; // 付款
    protected final String UPLOAD_ID_INFO = "uploadIdInfo"; // 上传身份证信息
    protected final String EVALUATION = "evaluation"; // 评价
    protected final String FILL_BASK = "fillBask";
    protected final String EXTEND_RECEIPT = "extendReceipt"; // 延迟收货
    protected final String CONFIRM_RECEIPT = "confirmReceipt"; // 确认收货
    protected final String CANCEL_REFUND = "cancelRefund"; // 取消退款
    protected final String REFUND_RETURN = "refundReturn"; // 退货退款
    protected final String DELETE_REFUND = "deleteRefund"; // 删除售后
    protected final String GROUPBUY_DETAILS = "groupbuyDetails"; // 拼团详情
    protected final String APPEND_COMMENT = "appendComment"; // 追加评论

    /**
     * Text sizes in sp, derived in init from 15 dp and 14 dp through a pixel round trip.
     */
    protected float productNameTxtSize;
    protected float productInfoTxtSize;

    /**
     * Colors and pixel metrics filled once by init; dp12px is set from 15 dp, dp35px from 34 dp
     * (bottom button height) and dp110px from 102 dp, so the name suffixes don't give the sizes.
     */
    protected int grey2;
    protected int commonLineColor;
    protected int red2;
    protected int buttonWidth;
    protected int buttonWidthSmall;
    protected int dp12px;
    protected int dp7px;
    protected int dp10px;
    protected int btnTxtSizeSmall;
    protected int screenWidth;
    /**
     * Width of one bottom button so four fit in a row: screen width minus 30 px minus twice
     * dp10px, divided by 4; e.g. 1080 px wide at density 3 gives (1080 - 30 - 60) / 4 = 247 px.
     */
    protected int button4Width;

    protected int dp35px;
    protected int dp110px;


    /**
     * Both constructors call init only after super, so the context field it reads is already set.
     */
    public BaseOrderListAdapter(Activity context) {
        super(context);
        init();
    }

    public BaseOrderListAdapter(Fragment fragment) {
        super(fragment);
        init();
    }


    /**
     * Runs once per adapter, so a later screen rotation or density change is not reflected in
     * these cached values.
     */
    private void init() {
        screenWidth = Util.getScreenWidth(context);
        dp35px = DensityUtil.dpTopx(context, 34);
        dp110px = DensityUtil.dp2px(context, 102);
        dp12px = DensityUtil.dp2px(context, 15);
        btnTxtSizeSmall = DensityUtil.dp2px(context, 14);
        dp10px = DensityUtil.dp2px(context, 10);
        dp7px = DensityUtil.dp2px(context, 7);
        buttonWidth = DensityUtil.dp2px(context, 94);
        buttonWidthSmall = DensityUtil.dp2px(context, 74);

        productNameTxtSize = DensityUtil.px2sp(context, DensityUtil.dp2px(context, 15));
        productInfoTxtSize = DensityUtil.px2sp(context, DensityUtil.dp2px(context, 14));

        grey2 =  context.getResources().getColor(R.color.grey2);
        red2 = context.getResources().getColor(R.color.red2);
        commonLineColor = context.getResources().getColor(R.color.common_line_color);

        //	一行显示4个按钮，为保持间距这里的计算需要稍作调整
        button4Width = (Util.getScreenWidth(context) - 30 - dp10px * 2) / 4;
    }

    /**
     * Binds one row; every row view owns one ViewHolder and one instance of each click listener,
     * reused for whatever position it later shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ReceiverClick receiverClick;
        OrderDetailClick orderDetailClick;
        GoodsAreaClick goodsAreaClick;
        // A new row: inflate, look up every child once, create and attach the listeners, then
        // store them as tags.
        if(convertView == null){
            holder = new ViewHolder();
            receiverClick = new ReceiverClick();
            orderDetailClick = new OrderDetailClick();
            goodsAreaClick = new GoodsAreaClick();

            // Inflated with a null parent, so the root layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.adapter_order_item_indiana, null);
            holder.buyerArrowImgView = (ImageView)convertView.findViewById(R.id.buyerArrowImgView);
            holder.buyersLabelTxtView = (TextView)convertView.findViewById(R.id.buyersLabelTxtView);
            holder.receiverNameTxtView = (TextView)convertView.findViewById(R.id.receiverNameTxtView);
            holder.orderStatusTxtView = (TextView)convertView.findViewById(R.id.orderStatusTxtView);
            holder.actuallyPaidLabelTxtView = (TextView)convertView.findViewById(R.id.actuallyPaidLabelTxtView);
            holder.actuallyPaidTxtView = (TextView)convertView.findViewById(R.id.actuallyPaidTxtView);
            holder.freightTxtView = (TextView)convertView.findViewById(R.id.freightTxtView);
            holder.totalLabelTxtView = (TextView)convertView.findViewById(R.id.totalLabelTxtView);
            holder.totalTxtView = (TextView)convertView.findViewById(R.id.totalTxtView);
            holder.totalGoodsNumTxtView = (TextView)convertView.findViewById(R.id.totalGoodsNumTxtView);
            holder.shipmentMoneyTxtView = (MoneyTextView) convertView.findViewById(R.id.shipmentMoneyTxtView);
            holder.buyerTotalMoneyTxtView = (MoneyTextView) convertView.findViewById(R.id.buyerTotalMoneyTxtView);
            holder.buyerAmountMoneyTxtView = (MoneyTextView) convertView.findViewById(R.id.buyerAmountMoneyTxtView);
            holder.refundAmountMoneyTxtView = (MoneyTextView) convertView.findViewById(R.id.refundAmountMoneyTxtView);

            holder.productLinLay = (LinearLayout)convertView.findViewById(R.id.productLinLay);
            holder.bottomBtnLinLay = (LinearLayout)convertView.findViewById(R.id.bottomBtnLinLay);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);

            holder.refundInfoRelay = (RelativeLayout)convertView.findViewById(R.id.refundInfoRelay);
            holder.orderItemReLay = (RelativeLayout)convertView.findViewById(R.id.orderItemReLay);
            holder.buyerRelayout = (RelativeLayout) convertView.findViewById(R.id.buyerRelayout);
            holder.actuallyRelay = (RelativeLayout) convertView.findViewById(R.id.actuallyRelay);
            holder.buyeOrderTxtReLay= (RelativeLayout) convertView.findViewById(R.id.buyeOrderTxtReLay);
            holder.buyerRefundOrderTxtReLay = (RelativeLayout) convertView.findViewById(R.id.buyerRefundOrderTxtReLay);
            holder.amountTxtView = (TextView) convertView.findViewById(R.id.amountTxtView);
            holder.refundBalanceTxtView = (TextView)convertView.findViewById(R.id.refundBalanceTxtView);
            holder.shopWithLabelView=(ShopWithLabelView) convertView.findViewById(R.id.shopWithLabelView);
            holder.buyerLineView=convertView.findViewById(R.id.buyerLineView);

            // 设置监听
            holder.buyerRelayout.setOnClickListener(receiverClick);
            holder.productLinLay.setOnClickListener(goodsAreaClick);

            // A tap anywhere on the row that is not taken by the receiver area or the product area
            // opens the order detail.
            convertView.setOnClickListener(orderDetailClick);

            convertView.setTag(holder);
            // Keyed tags need application resource ids as keys (View.setTag throws otherwise); the
            // child view ids serve only as keys here, and the detail listener lives under
            // orderItemReLay's id even though it is attached to the row itself.
            convertView.setTag(holder.buyerRelayout.getId(), receiverClick);
            convertView.setTag(holder.orderItemReLay.getId(), orderDetailClick);
            convertView.setTag(holder.productLinLay.getId(), goodsAreaClick);
        }else {
            // A recycled row: get back the holder and the same listener objects stored when it was
            // created.
            holder = (ViewHolder)convertView.getTag();
            receiverClick = (ReceiverClick)convertView.getTag(holder.buyerRelayout.getId());
            orderDetailClick = (OrderDetailClick)convertView.getTag(holder.orderItemReLay.getId());
            goodsAreaClick = (GoodsAreaClick)convertView.getTag(holder.productLinLay.getId());
        }

        OrderInfo info = dataList.get(position);

        // INVISIBLE rather than GONE keeps the progress bar's space, so the row layout doesn't
        // shift while a request runs.
        if(info.isRequesting()){
            holder.progressBar.setVisibility(View.VISIBLE);
        }else{
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        holder.productLinLay.setOnClickListener(goodsAreaClick);
        // Retargets the recycled listeners; without this a tap would act on the position the row
        // showed before.
        receiverClick.setPosition(position);
        orderDetailClick.setPosition(position);
        goodsAreaClick.setPosition(position);

        // Buttons and status first, then product views, then texts; subclasses that set status
        // text in getBottomBtnObjAndSwitchStatus may have it overwritten by initTxt.
        switchOrderStatus(holder, position);
        addProductView(holder.productLinLay, info, position);
        initTxt(holder, info, position);
        return convertView;
    }

    /**
     * Lets code outside getView reuse the button logic: a throwaway holder carries only these
     * three views and position 0 is used; a null status view is swapped for an unattached TextView
     * so the subclass can still write to it, but bottomBtnLinLay must not be null.
     */
    public void switchOrderStatus(TextView orderStatusTxtView, ProgressBar progressBar, LinearLayout bottomBtnLinLay){
        if (orderStatusTxtView == null){
            orderStatusTxtView = new TextView(context);
        }

        ViewHolder holder = new ViewHolder();
        holder.orderStatusTxtView = orderStatusTxtView;
        holder.progressBar = progressBar;
        holder.bottomBtnLinLay = bottomBtnLinLay;
        switchOrderStatus(holder, 0);
    }


    /**
     * 根据订单状态，处理按钮的显示
     */
    protected void switchOrderStatus(ViewHolder holder, int position){
        // Clears the previous buttons first, since a recycled row still holds the ones from its
        // last position.
        holder.bottomBtnLinLay.removeAllViews();
        List<BottomBtnObj> bottomBtnObjList = getBottomBtnObjAndSwitchStatus(holder, position);
        // A null or empty list hides the bar and drops the bottom padding; orderItemReLay is null
        // when called from the three-view overload, hence the checks.
        if(bottomBtnObjList == null || bottomBtnObjList.size() == 0){
            holder.bottomBtnLinLay.setVisibility(View.GONE);
            if (holder.orderItemReLay != null) {
                holder.orderItemReLay.setPadding(0, 0, 0, 0);
            }
        }else{
            holder.bottomBtnLinLay.setVisibility(View.VISIBLE);
            if (holder.orderItemReLay != null) {
                holder.orderItemReLay.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.dp10)); // 有底部按钮时加底部padding
            }
            // The progress bar is handed on so each button's handler can show progress for its
            // row.
            addBottomBtnView(holder.progressBar, holder.bottomBtnLinLay, bottomBtnObjList, position);
        }
    }

    /**
     * Public form for callers without a position; it passes 0.
     */
    public void addProductView(LinearLayout productLinLay, OrderInfo info) {
        addProductView(productLinLay, info, 0);
    }

    /**
     * Subclass hook that returns the buttons for the order at position, with the holder so it can
     * also set status views; null or empty hides the button bar.
     */
    protected abstract List<BottomBtnObj> getBottomBtnObjAndSwitchStatus(ViewHolder holder, int position);

    /**
     * Called last in getView, after buttons and products are built.
     */
    protected abstract void initTxt(ViewHolder holder, OrderInfo info, int position);

    /**
     * Receives the row's product container, which is reused across positions, so an implementation
     * needs to clear it before adding views.
     */
    protected abstract void addProductView(LinearLayout productLinLay, OrderInfo info, int position);

    /**
     * Empty defaults; subclasses override whichever row area should react to taps.
     */
    protected void receiverClick(int position){};

    protected void orderDetailClick(int position){};

    protected void goodsAreaClick(int position){};

    /**
     * Called only for buttons whose clickMethodName is non-empty.
     */
    protected abstract void bottomClick(BottomBtnObj bottomBtnObj, int position, ProgressBar progressBar);

    private void addBottomBtnView( ProgressBar progressBar, LinearLayout bottomBtnLinLay,
            List<BottomBtnObj> bottomBtnObjList, int position){
        if(bottomBtnObjList != null) {
            // Every button gets the same four-per-row width and the small text size, whatever the
            // number of buttons.
            int btnWidth = button4Width;
            int btnTxtSize = btnTxtSizeSmall;

            for (final BottomBtnObj bottomBtnObj : bottomBtnObjList) {
                Button bottomBtn = new Button(context);
                // Padding and the left margin below are raw pixels, not dp, so they look smaller
                // on dense screens.
                bottomBtn.setPadding(5, 0, 5, 0);
                bottomBtn.setGravity(Gravity.CENTER);
                // btnTxtSizeSmall is already pixels from dp2px, so the size is set in PX units to
                // avoid scaling it twice.
                bottomBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTxtSize);
                bottomBtn.setMinWidth(btnWidth);
                // -1 means no color resource and falls back to black; any other value is read as a
                // color state list resource id, so a plain color int here would fail the lookup.
                if (bottomBtnObj.textColor == -1) {
                    bottomBtn.setTextColor(Color.BLACK);
                } else {
                    bottomBtn.setTextColor(context.getResources().getColorStateList(bottomBtnObj.textColor));
                }
                bottomBtn.setBackgroundResource(bottomBtnObj.backgroundResId);
                bottomBtn.setText(bottomBtnObj.btnName);
                // The fixed width also matches setMinWidth, so long labels are clipped or wrapped
                // rather than widening the button.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btnWidth, dp35px);
                lp.leftMargin = 10;
                bottomBtn.setLayoutParams(lp);
                bottomBtnLinLay.addView(bottomBtn);

                // The listener captures this button's object, the row position and the progress
                // bar at bind time; the next bind removes the buttons and builds new listeners.
                bottomBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Util.isEmpty(bottomBtnObj.clickMethodName)) {
                            return;
                        }
                        bottomClick(bottomBtnObj, position, progressBar);
                    }
                });
            }
        }
    }


    /**
     * Null or empty numbers are ignored; otherwise the dial is handed to PhoneUtil.
     */
    public void callPhone(String phone){
        if(!Util.isEmpty(phone)){
            PhoneUtil.callPhoneDial(context, phone);
        }
    }

    /**
     * Same empty check before handing the number to PhoneUtil.sendSms.
     */
    public void sendSms(String phone){
        if(!Util.isEmpty(phone)){
            PhoneUtil.sendSms(context, phone);
        }
    }

    /**
     * 跳转到物流详情
     */
    protected void logistics(int position){
        // Starts the logistics screen from the fragment when the adapter holds one, otherwise from
        // the context, passing the whole OrderInfo at position.
        if(fragment != null){
            LogisticsInfoActivity.startActivityFromBuyer(fragment, dataList.get(position));
        }else{
            LogisticsInfoActivity.startActivityFromBuyer(context, dataList.get(position));
        }
    }



    // 底部按钮信息
    class BottomBtnObj{

        /**
         * Plain holder for one bottom button; textColor -1 selects the black default in
         * addBottomBtnView.
         */
        BottomBtnObj(String btnName, int backgroundResId, int textColor, String clickMethodName) {
            this.btnName = btnName;
            this.backgroundResId = backgroundResId;
            this.textColor = textColor;
            this.clickMethodName = clickMethodName;
        }

        public String btnName; // 按钮名称
        public int backgroundResId; // 按钮样式
        public int textColor; // 文字颜色
        public String clickMethodName; // 回调方法名称
    }

    /**
     * Cached child views of one row; when built by the three-view overload only
     * orderStatusTxtView, progressBar and bottomBtnLinLay are set and the rest are null.
     */
    class ViewHolder{
        ImageView buyerArrowImgView;
        TextView buyersLabelTxtView; // 收货人、地址 标签
        TextView receiverNameTxtView; // 收货人 姓名
        TextView orderStatusTxtView;
        TextView actuallyPaidLabelTxtView;
        TextView actuallyPaidTxtView;
        TextView freightTxtView;
        TextView totalLabelTxtView; // 实付款 标签
        TextView totalTxtView; // 实付款 具体信息
        TextView totalGoodsNumTxtView; // 商品总数量
        MoneyTextView shipmentMoneyTxtView; // 运费
        MoneyTextView buyerTotalMoneyTxtView; // 实付款
        MoneyTextView refundAmountMoneyTxtView; // 退款金额
        MoneyTextView buyerAmountMoneyTxtView;
        LinearLayout productLinLay;
        LinearLayout bottomBtnLinLay;
        ProgressBar progressBar;
        RelativeLayout refundInfoRelay;
        RelativeLayout orderItemReLay;
        RelativeLayout buyerRelayout;
        RelativeLayout actuallyRelay;
        RelativeLayout buyeOrderTxtReLay;
        RelativeLayout buyerRefundOrderTxtReLay;
        TextView amountTxtView;  // 实付款
        TextView refundBalanceTxtView;
        View buyerLineView;

        ShopWithLabelView shopWithLabelView;
    }


    /**
     * One instance per row view; its position is rewritten on every bind, so a tap always reports
     * the row's current position.
     */
    class ReceiverClick implements OnClickListener{
        private int position;
        public void setPosition(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            receiverClick(position);
        }

    }

    /**
     * Attached to the whole row, not to orderItemReLay, whose id only serves as its tag key.
     */
    class OrderDetailClick implements OnClickListener{
        private int position;
        public void setPosition(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            orderDetailClick(position);
        }
    }

    /**
     * Forwards product-area taps with the position set at the latest bind.
     */
    class GoodsAreaClick implements OnClickListener{
        private int position;
        public void setPosition(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            goodsAreaClick(position);
        }
    }

    /**
     * 判断订单中是否有售后中的商品
     */
    protected boolean isContainRefundingGoods(int position){
        // Scans the order's details and returns true at the first whose refund info reports
        // isBeConfirmed; a null or empty detail list gives false, e.g. three details where only
        // the second has confirmed refund info returns true at the second.
        OrderInfo info = dataList.get(position);
        if(info.getOrder_details() != null && info.getOrder_details().size() != 0){
            List<OrderDetail> orderDetails = info.getOrder_details();
            for (OrderDetail detail : orderDetails) {
                if(detail.getRefund_info() != null && detail.getRefund_info().isBeConfirmed()){
                    return true;
                }
            }
        }

        return false;
    }
}
