/*
 * Base list adapter that draws one card per OrderInfo and leaves order-specific content to
 * subclasses. getView reuses each row's ViewHolder and its three click listeners, sets the card's
 * top margin and progress bar, then calls switchOrderStatus, addProductView and initTxt in that
 * order. switchOrderStatus asks the subclass for a list of BottomBtnObj and lays them out as
 * right-aligned rows of fixed-width buttons. A button may also get an animated red-packet icon in
 * the frame above it. Button taps go to bottomClick; row taps go to the overridable receiverClick,
 * orderDetailClick and goodsAreaClick hooks.
 */
package com.hs.yjseller.ordermanager.base.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.ordermanager.LogisticsInfoActivity;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.ShopWithLabelView;

import java.util.List;

/**
 * Subclasses supply the product rows, texts and bottom buttons; this class owns view recycling,
 * click routing and button layout.
 */
public abstract class BaseOrderListAdapter extends CustomBaseAdapter<OrderInfo> {
    protected final String ONLINE_ADVISORY_TXT = "在线咨询";
    protected final String CALL_PHONE_TXT = "拨打电话";
    protected final String CANCEL_TXT = "取消";

    /**
     * Action keys for subclasses to put in BottomBtnObj.clickMethodName. A button only reaches
     * bottomClick when that name is non-empty.
     */
    protected final String CLOSE_ORDER = "closeOrder";
    protected final String MODIFY_SHIPPING = "modifyShipping";
    protected final String MODIFY_CONSIGNEE_INFO = "modifyConsigneeInfo";
    protected final String MODIFY_PRICE = "modifyPrice";
    protected final String DELIVERY = "delivery";
    protected final String CONTACT_VENDOR = "contactVendor";
    protected final String CONTACT_CUSTOMER_SERVICE = "contactCustomerService";
    protected final String LOGISTICS = "logistics";
    protected final String WITHOUT_LOGISTICS = "withoutLogistics";
    protected final String DELETE_ORDER = "deleteOrder";
    protected final String REJECT_APPLICATIONS = "rejectApplications";
    protected final String CONFIRM_REFUND = "confirmRefund";
    protected final String AGREE_REFUND = "agreeRefund";
    protected final String TIP_RETURN = "tipReturn";
    protected final String TIP_SHIPMENT = "tipShipment";
    protected final String CANCEL_ORDER = "cancelOrder";
    protected final String PAYMENT = "payment";
    protected final String UPLOAD_ID_INFO = "uploadIdInfo";
    protected final String EVALUATION = "evaluation";
    protected final String FILL_BASK = "fillBask";
    protected final String EXTEND_RECEIPT = "extendReceipt";
    protected final String CONFIRM_RECEIPT = "confirmReceipt";
    protected final String CANCEL_REFUND = "cancelRefund";
    protected final String REFUND_RETURN = "refundReturn";
    protected final String DELETE_REFUND = "deleteRefund";
    protected final String GROUPBUY_DETAILS = "groupbuyDetails";
    protected final String APPEND_COMMENT = "appendComment";
    protected final String THE_WINNERS = "theWinners";

    /**
     * Pixel sizes and colours resolved once in init from the adapter's context, so binding a row
     * does no resource lookups for them.
     */
    protected int screenWidth;
    protected int dp35px;
    protected int dp110px;
    protected int dp12px;
    protected int btnTxtSizeSmall;
    /**
     * Holds 5 dp converted to pixels.
     */
    @Deprecated
    protected int dp10px;
    protected int dp7px;
    protected int buttonWidth;
    protected int buttonWidthSmall;
    protected float productNameTxtSize;
    protected float productInfoTxtSize;
    protected int grey2;
    protected int red2;
    protected int commonLineColor;
    protected int dp10pxRes;
	/**
	 * Width of one bottom button, sized so that four buttons fit across the screen.
	 */
	protected int button4Width;

    public BaseOrderListAdapter(Fragment fragment) {
        super(fragment);
        init();
    }

    public BaseOrderListAdapter(Activity context) {
        super(context);
        init();
    }

    /**
     * Runs from both constructors after super(), which must already have set context. dp110px
     * holds 102 dp and dp12px holds 15 dp, as written.
     */
    private void init() {
        screenWidth = Util.getScreenWidth(context);
        dp35px = DensityUtil.dpTopx(context, 35);
        dp110px = DensityUtil.dp2px(context, 102);
        dp12px = DensityUtil.dp2px(context, 15);
        btnTxtSizeSmall = DensityUtil.dp2px(context, 14);
        dp10px = DensityUtil.dp2px(context, 5);
        dp7px = DensityUtil.dp2px(context, 7);
        buttonWidth = DensityUtil.dp2px(context, 94);
        buttonWidthSmall = DensityUtil.dp2px(context, 74);
        // Converts 15 dp to pixels and then to sp, giving a text size in sp for 15 dp.
        productNameTxtSize = DensityUtil.px2sp(context, DensityUtil.dp2px(context, 15));
        productInfoTxtSize = DensityUtil.px2sp(context, DensityUtil.dp2px(context, 14));
        grey2 = context.getResources().getColor(R.color.grey2);
        red2 = context.getResources().getColor(R.color.red11);
        commonLineColor = context.getResources().getColor(R.color.common_line_color);
        dp10pxRes = context.getResources().getDimensionPixelOffset(R.dimen.dp10);
		// Subtracts 30 px and two dp10 insets from the screen width, then splits the rest four
		// ways with integer division. Example: a 1080 px screen with dp10 = 30 px gives (1080 - 30
		// - 60) / 4 = 247.
		button4Width = (Util.getScreenWidth(context) - 30 - dp10pxRes * 2) / 4;
    }

    /**
     * Standard holder pattern. Each row view owns one ViewHolder and one instance of each click
     * class, and positions are reassigned on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler;
        ReceiverClick receiverClick;
        OrderDetailClick orderDetailClick;
        GoodsAreaClick goodsAreaClick;
        // A new row creates the listeners once and stores them on the view so recycled rows can
        // find them again.
        if (convertView == null) {
            viewHodler = new ViewHolder();
            receiverClick = new ReceiverClick();
            orderDetailClick = new OrderDetailClick();
            goodsAreaClick = new GoodsAreaClick();
            convertView = inflater.inflate(R.layout.adapter_order_item, null);
            viewHodler.buyerArrowImgView = (ImageView) convertView.findViewById(R.id.buyerArrowImgView);
            viewHodler.buyersLabelTxtView = (TextView) convertView.findViewById(R.id.buyersLabelTxtView);
            viewHodler.receiverNameTxtView = (TextView) convertView.findViewById(R.id.receiverNameTxtView);
            viewHodler.orderStatusTxtView = (TextView) convertView.findViewById(R.id.orderStatusTxtView);
            viewHodler.actuallyPaidLabelTxtView = (TextView) convertView.findViewById(R.id.actuallyPaidLabelTxtView);
            viewHodler.actuallyPaidTxtView = (TextView) convertView.findViewById(R.id.actuallyPaidTxtView);
            viewHodler.freightTxtView = (TextView) convertView.findViewById(R.id.freightTxtView);
            viewHodler.totalLabelTxtView = (TextView) convertView.findViewById(R.id.totalLabelTxtView);
            viewHodler.totalTxtView = (TextView) convertView.findViewById(R.id.totalTxtView);
            viewHodler.totalGoodsNumTxtView = (TextView) convertView.findViewById(R.id.totalGoodsNumTxtView);
            viewHodler.shipmentMoneyTxtView = (MoneyTextView) convertView.findViewById(R.id.shipmentMoneyTxtView);
            viewHodler.buyerTotalMoneyTxtView = (MoneyTextView) convertView.findViewById(R.id.buyerTotalMoneyTxtView);
            viewHodler.buyerAmountMoneyTxtView = (MoneyTextView) convertView.findViewById(R.id.buyerAmountMoneyTxtView);
            viewHodler.refundAmountMoneyTxtView = (MoneyTextView) convertView.findViewById(R.id.refundAmountMoneyTxtView);
            viewHodler.productLinLay = (LinearLayout) convertView.findViewById(R.id.productLinLay);
            viewHodler.bottomBtnLinLay = (LinearLayout) convertView.findViewById(R.id.bottomBtnLinLay);
            viewHodler.bottomBtnFrameLay = (FrameLayout) convertView.findViewById(R.id.bottomBtnFrameLay);
            viewHodler.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            viewHodler.refundInfoRelay = (RelativeLayout) convertView.findViewById(R.id.refundInfoRelay);
            viewHodler.orderItemReLay = (RelativeLayout) convertView.findViewById(R.id.orderItemReLay);
            viewHodler.buyerRelayout = (RelativeLayout) convertView.findViewById(R.id.buyerRelayout);
            viewHodler.actuallyRelay = (RelativeLayout) convertView.findViewById(R.id.actuallyRelay);
            viewHodler.buyeOrderTxtReLay = (RelativeLayout) convertView.findViewById(R.id.buyeOrderTxtReLay);
            viewHodler.buyerRefundOrderTxtReLay = (RelativeLayout) convertView.findViewById(R.id.buyerRefundOrderTxtReLay);
            viewHodler.amountTxtView = (TextView) convertView.findViewById(R.id.amountTxtView);
            viewHodler.refundBalanceTxtView = (TextView) convertView.findViewById(R.id.refundBalanceTxtView);
            viewHodler.shopWithLabelView = (ShopWithLabelView) convertView.findViewById(R.id.shopWithLabelView);
            viewHodler.buyerLineView = convertView.findViewById(R.id.buyerLineView);
            viewHodler.buyerRelayout.setOnClickListener(receiverClick);
            viewHodler.productLinLay.setOnClickListener(goodsAreaClick);
            convertView.setOnClickListener(orderDetailClick);
            convertView.setTag(viewHodler);
            // Keyed tags use view ids as keys, since View.setTag(int, Object) only accepts
            // resource ids. The default tag still holds the ViewHolder.
            convertView.setTag(viewHodler.buyerRelayout.getId(), receiverClick);
            convertView.setTag(viewHodler.orderItemReLay.getId(), orderDetailClick);
            convertView.setTag(viewHodler.productLinLay.getId(), goodsAreaClick);
        } else {

            // The recycled path relies on the keyed tags set when the row was first inflated.
            viewHodler = (ViewHolder) convertView.getTag();
            receiverClick = (ReceiverClick) convertView.getTag(viewHodler.buyerRelayout.getId());
            orderDetailClick = (OrderDetailClick) convertView.getTag(viewHodler.orderItemReLay.getId());
            goodsAreaClick = (GoodsAreaClick) convertView.getTag(viewHodler.productLinLay.getId());
        }
        // isRequesting shows the row spinner while work on this order is in progress. INVISIBLE
        // rather than GONE keeps the layout from shifting.
        OrderInfo orderInfo = dataList.get(position);
        if (orderInfo.isRequesting()) {
            viewHodler.progressBar.setVisibility(View.VISIBLE);
        } else {
            viewHodler.progressBar.setVisibility(View.INVISIBLE);
        }

        // 第一个订单的topMargin设置为0
        if (position == 0) {
            if (viewHodler.orderItemReLay.getLayoutParams() != null &&
                    viewHodler.orderItemReLay.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) viewHodler.orderItemReLay.getLayoutParams()).topMargin = 0;
            }
        } else {
            // Every card after the first gets a gap from the sp14 dimension. The value must be set
            // on both branches because a recycled view may still carry the other position's
            // margin.
            if (viewHodler.orderItemReLay.getLayoutParams() != null &&
                    viewHodler.orderItemReLay.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) viewHodler.orderItemReLay.getLayoutParams()).topMargin = context.getResources().getDimensionPixelSize(R.dimen.sp14);
            }
        }

        // The listener positions must be updated before the subclass hooks run. A recycled
        // listener would otherwise report the position of the row it served before.
        viewHodler.productLinLay.setOnClickListener(goodsAreaClick);
        receiverClick.setPosition(position);
        orderDetailClick.setPosition(position);
        goodsAreaClick.setPosition(position);
        // Buttons and status come first, then product rows, then texts. initTxt can therefore see
        // whatever getBottomBtnObjAndSwitchStatus changed on the holder.
        switchOrderStatus(viewHodler, position);
        addProductView(viewHodler.productLinLay, orderInfo, position);
        initTxt(viewHodler, orderInfo, position);
        return convertView;
    }

    /**
     * Lets a screen outside the list reuse the status and button logic for a single order. It
     * builds a holder with only these four views and passes position 0, so the subclass reads
     * dataList.get(0).
     */
    public void switchOrderStatus(TextView orderStatusTxtView,
                                  ProgressBar progressBar, FrameLayout bottomBtnFrameLay, LinearLayout bottomBtnLinLay) {
        // A throwaway TextView is supplied so subclass code that writes status text never hits a
        // null view.
        if (orderStatusTxtView == null) {
            orderStatusTxtView = new TextView(context);
        }
        // orderItemReLay stays null here, so the padding changes in switchOrderStatus are skipped.
        BaseOrderListAdapter.ViewHolder viewHolder = new ViewHolder();
        viewHolder.orderStatusTxtView = orderStatusTxtView;
        viewHolder.progressBar = progressBar;
        viewHolder.bottomBtnFrameLay = bottomBtnFrameLay;
        viewHolder.bottomBtnLinLay = bottomBtnLinLay;
        switchOrderStatus(viewHolder, 0);
    }

    /**
     * bottomBtnLinLay must not be null because it is cleared first. bottomBtnFrameLay and
     * orderItemReLay may be null.
     */
    protected void switchOrderStatus(BaseOrderListAdapter.ViewHolder viewHolder, int position) {

        viewHolder.bottomBtnLinLay.removeAllViews();
        if (viewHolder.bottomBtnFrameLay != null) {
            // The FrameLayout params are read before the frame is emptied, so re-adding the button
            // layout keeps its gravity and margins.
            FrameLayout.LayoutParams bottomBtnLinLayFrLay = null;
            if (viewHolder.bottomBtnLinLay.getLayoutParams() != null
                    && viewHolder.bottomBtnLinLay.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                bottomBtnLinLayFrLay = (FrameLayout.LayoutParams) viewHolder.bottomBtnLinLay
                        .getLayoutParams();
            }
            // Emptying the frame also drops red-packet icons left by an earlier bind. Only the
            // button layout is then put back.
            viewHolder.bottomBtnFrameLay.removeAllViews();
            viewHolder.bottomBtnFrameLay.addView(viewHolder.bottomBtnLinLay, bottomBtnLinLayFrLay);
        }
        // The subclass may set status text on the holder here as well as return the buttons. A
        // null or empty list counts as no buttons.
        List<BottomBtnObj> bottomBtnObjList = getBottomBtnObjAndSwitchStatus(viewHolder, position);
        // With no buttons, both containers are hidden and the card's bottom padding is removed, so
        // no blank strip is left.
        if (bottomBtnObjList == null || bottomBtnObjList.size() == 0) {
            viewHolder.bottomBtnLinLay.setVisibility(View.GONE);
            if (viewHolder.bottomBtnFrameLay != null) {

                viewHolder.bottomBtnFrameLay.setVisibility(View.GONE);
            }
            if (viewHolder.orderItemReLay != null) {
                viewHolder.orderItemReLay.setPadding(0, 0, 0, 0);
            }
        } else {
            viewHolder.bottomBtnLinLay.setVisibility(View.VISIBLE);
            if (viewHolder.bottomBtnFrameLay != null) {
                viewHolder.bottomBtnFrameLay.setVisibility(View.VISIBLE);
            }
            if (viewHolder.orderItemReLay != null) {
                // With buttons present, the card gets a dp10 bottom padding below the button rows.
                viewHolder.orderItemReLay.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.dp10));
            }
            addBottomBtnView(viewHolder.progressBar, viewHolder.bottomBtnFrameLay, viewHolder.bottomBtnLinLay,
                    bottomBtnObjList, position);

        }
    }

    /**
     * Overload for callers outside getView. It passes position 0.
     */
    public void addProductView(LinearLayout productLinLay, OrderInfo orderInfo) {
        addProductView(productLinLay, orderInfo, 0);
    }

    /**
     * Called with the bound position when the whole card is tapped. The default does nothing.
     */
    protected void orderDetailClick(int position) {
    }

    protected void receiverClick(int position) {

    }

    protected void goodsAreaClick(int position) {

    }

    /**
     * Caches the row's child views. Some fields are left null when the holder comes from the
     * public switchOrderStatus.
     */
    class ViewHolder {
        RelativeLayout refundInfoRelay, orderItemReLay, buyerRelayout, actuallyRelay,
                buyeOrderTxtReLay, buyerRefundOrderTxtReLay;
        ImageView buyerArrowImgView;
        TextView buyersLabelTxtView, receiverNameTxtView, orderStatusTxtView,
                actuallyPaidLabelTxtView, actuallyPaidTxtView, freightTxtView,
                totalLabelTxtView, totalTxtView, totalGoodsNumTxtView,
                amountTxtView, refundBalanceTxtView;
        MoneyTextView shipmentMoneyTxtView, buyerTotalMoneyTxtView, buyerAmountMoneyTxtView, refundAmountMoneyTxtView;
        ShopWithLabelView shopWithLabelView;
        LinearLayout productLinLay, bottomBtnLinLay;
        ProgressBar progressBar;
        FrameLayout bottomBtnFrameLay;
        View buyerLineView;
    }

    /**
     * The listener for the buyer or receiver area. It keeps only the position set during the last
     * bind.
     */
    class ReceiverClick implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            receiverClick(position);
        }
    }

    class OrderDetailClick implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            orderDetailClick(position);
        }
    }

    class GoodsAreaClick implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            goodsAreaClick(position);
        }
    }

    /**
     * Fills productLinLay for one order. It is called on every bind, including for recycled rows.
     */
    protected abstract void addProductView(LinearLayout productLinLay, OrderInfo orderInfo, int position);

    /**
     * Returns the bottom buttons for the order at position, in display order, and may update
     * status views on the holder.
     */
    protected abstract List<BottomBtnObj> getBottomBtnObjAndSwitchStatus(ViewHolder viewHolder, int position);

    /**
     * Binds the remaining texts after the buttons and product rows are in place.
     */
    protected abstract void initTxt(ViewHolder viewHolder, OrderInfo orderInfo, int position);

    /**
     * Sets the buttons per row and the row weightSum. button4Width is always sized for four
     * buttons, even if this value is overridden.
     */
    protected int getButtonColumn() {
        return 4;
    }

    /**
     * Receives the tapped button's object, the position captured when the button was created, and
     * the row spinner for showing progress.
     */
    protected abstract void bottomClick(BottomBtnObj bottomBtnObj, int position, ProgressBar progressBar);

    /**
     * Describes one bottom button. A textColor of -1 means plain black; any other value is used as
     * a colour-state-list resource id.
     */
    class BottomBtnObj {
        public boolean isShowRedCoupon;
        public int textColor;
        public String btnName;
        public int backgroundResId;
        /**
         * An empty or null name makes the button inert, because its click handler skips
         * bottomClick.
         */
        public String clickMethodName;

        BottomBtnObj(String btnName, int backgroundResId, int textColor, String clickMethodName) {
            this.btnName = btnName;
            this.backgroundResId = backgroundResId;
            this.textColor = textColor;
            this.clickMethodName = clickMethodName;
        }

        /**
         * true:显示
         */
        public BottomBtnObj setShowRedCoupon(boolean isShowRedCoupon) {
            this.isShowRedCoupon = isShowRedCoupon;
            return this;
        }
    }

    /**
     * Builds one horizontal row per group of getButtonColumn() buttons. Each button's click
     * handler captures position directly rather than through a setPosition holder.
     */
    private void addBottomBtnView(final ProgressBar progressBar, FrameLayout bottomBtnFrameLay,
                                  LinearLayout bottomBtnLinLay, List<BottomBtnObj> bottomBtnObjList, final int position) {
        if (bottomBtnObjList == null) {
            return;
        }
        int width = button4Width;
        int height = dp35px;
        int textSize = btnTxtSizeSmall;
        int column = getButtonColumn();
        // Rows are found by ceiling division. Example: 6 buttons with 4 columns gives ceil(1.5) =
        // 2 rows, holding items 0 to 3 and items 4 to 5.
        int sumRows = (int) Math.ceil(bottomBtnObjList.size() / (column * 1.0f));

        for (int rowIndex = 0; rowIndex < sumRows; rowIndex++) {
            int start = rowIndex * column;
            int end = start + column;
            if (start >= bottomBtnObjList.size()) {
                continue;
            }
            // Trims the last row's end index to the list size, so subList never runs past the end.
            if (end >= bottomBtnObjList.size()) {
                end = bottomBtnObjList.size();
            }
            List<BottomBtnObj> rowsList = bottomBtnObjList.subList(start, end);
            if (rowsList == null || rowsList.size() == 0) {
                continue;
            }
            LinearLayout rowLinLay = new LinearLayout(context);
            rowLinLay.setOrientation(LinearLayout.HORIZONTAL);
            rowLinLay.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // Rows are right-aligned. A row with fewer than four buttons packs against the right
            // edge.
            rowLinLay.setWeightSum(column);
            LinearLayout.LayoutParams rowsLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (rowIndex != 0) {
                // Only rows after the first get a 10 px gap above them. The icon's vertical offset
                // below reuses this value.
                rowsLp.topMargin = 10;
            }
            bottomBtnLinLay.addView(rowLinLay, rowsLp);
            int rowsSize = rowsList.size();
            int btnMarginLeft = 10;
            int i;
            for (i = 0; i < rowsSize; i++) {
                final BottomBtnObj bottomBtnObj = rowsList.get(i);
                Button button = new Button(context);
                button.setPadding(5, 0, 5, 0);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                button.setMinWidth(width);
                // -1 is kept for black, so a colour-state-list resource is only looked up for
                // other values.
                if (bottomBtnObj.textColor == -1) {
                    button.setTextColor(Color.BLACK);
                } else {
                    button.setTextColor(context.getResources().getColorStateList(bottomBtnObj.textColor));
                }
                button.setBackgroundResource(bottomBtnObj.backgroundResId);
                button.setText(bottomBtnObj.btnName);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        width,
                        height);
                layoutParams.leftMargin = btnMarginLeft;
                button.setLayoutParams(layoutParams);
                rowLinLay.addView(button);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The click handler checks the name at tap time and forwards the same
                        // BottomBtnObj that built the button.
                        if (!Util.isEmpty(bottomBtnObj.clickMethodName)) {
                            bottomClick(bottomBtnObj, position, progressBar);
                        }
                    }
                });
                // 设置红包动画按钮
                if (bottomBtnFrameLay != null && bottomBtnObj.isShowRedCoupon) {
                    FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(
                            DensityUtil.dp2px(context, 30), DensityUtil.dp2px(context, 30));

                    // Places the icon near the left edge of button i, measured from the right edge
                    // of the screen, because the row is right-aligned. It subtracts the widths of
                    // buttons i to the end, the gaps between them, the padding and 6 dp. Example:
                    // screen 1080, 3 buttons, i = 1, width 247, padding 0, 6 dp = 18 gives 1080 -
                    // (494 + 10 + 0 + 18) = 558.
                    int marginLeft = screenWidth - ((rowsSize - i) * layoutParams.width + (rowsSize - i - 1) * btnMarginLeft
                                    + bottomBtnLinLay.getPaddingRight() + DensityUtil.dp2px(context, 6));
                    // The icon moves down one button height plus the row gap for each row.
                    // Example: with a height of 105 px, row 1 gives 105 + 10 = 115.
                    int marginTop = rowIndex * (layoutParams.height + rowsLp.topMargin);
                    imgLp.topMargin = marginTop;
                    imgLp.leftMargin = marginLeft;
                    ImageView imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.drawable.anim_red_packet);
                    bottomBtnFrameLay.addView(imageView, imgLp);
                    // If the background is not an AnimationDrawable or fails to start, the
                    // exception is ignored and the icon stays still.
                    try {
                        ((AnimationDrawable) imageView.getBackground()).start();
                    } catch (Exception e) {

                    }
                }

            }

        }

    }

    /**
     * An empty number is ignored, so no dialer is opened.
     */
    public void callPhone(String phone) {
        if (!Util.isEmpty(phone))
            PhoneUtil.callPhoneDial(context, phone);
    }

    public void sendSms(String phone) {
        if (!Util.isEmpty(phone))
            PhoneUtil.sendSms(context, phone);
    }

    /**
     * Opens logistics for the order at position. It starts from the fragment when the adapter was
     * built with one, otherwise from the context.
     */
    protected void logistics(int position) {
        if (fragment != null) {
            LogisticsInfoActivity.startActivityFromBuyer(fragment, dataList.get(position));
        } else {
            LogisticsInfoActivity.startActivityFromBuyer(context, dataList.get(position));
        }
    }

    /**
     * Returns true as soon as any order detail has refund info that isBeConfirmed reports true. A
     * null or empty detail list gives false.
     */
    protected boolean isContainRefundingGoods(int position) {
        OrderInfo orderInfo = dataList.get(position);
        if (orderInfo.getOrder_details() == null || orderInfo.getOrder_details().size() == 0) {
            return false;
        }
        for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
            if (orderDetail.getRefund_info() != null && orderDetail.getRefund_info().isBeConfirmed()) {
                return true;
            }
        }
        return false;
    }

}
