/*
 * Shows a buyer's refund record for one order and lets the buyer contact or call the seller. A
 * minimal OrderInfo is built from the order number, refund number and seller shop id, rendered at
 * once, then replaced by the full record fetched from the server, whose response arrives in
 * refreshUI by task id. Each successful fetch re-runs initOrderInfoTxt, which rebuilds the status
 * timeline, the texts, the voucher images and the bottom buttons. A once-per-second Timer advances
 * the refund's clock locally to refresh a countdown subtitle, and when the tip runs out it
 * re-fetches with a delay, at most three times. The bottom buttons run through a one-item
 * BuyerRefundOrderAdapter whose change callback either finishes the screen with the updated order
 * as result or refreshes the detail.
 */
package com.hs.yjseller.ordermanager.buys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.ContactInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.RefundInfo;
import com.hs.yjseller.entities.RefundStatusMessage;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.ordermanager.ShowPhotoActivity;
import com.hs.yjseller.ordermanager.base.adapter.BuyerRefundOrderAdapter;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.OrderDataUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.DragLinearView;
import com.hs.yjseller.view.DrawableCenterTextView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BuyerRefundInfoDetailActivity extends BaseActivity {
    /**
     * Key for the OrderInfo passed in by the start helpers and handed back in the result intent by
     * back().
     */
    public static final String EXTRA_ORDER_INFO_KEY = "orderInfo";

    protected TextView titleTxtView;
    protected ProgressBar titleProgressBar;
    protected TextView orderStatusTxtView;
    protected LinearLayout orderStatusLinLay, refundProgressLinLay, refundProgressReasonLinLay, bottomBtnLinLay;
    protected TextView refundFailureTxtView, refundTypeTxtView, goodsNameTxtView, refundInstrTxtView, refundNoTxtView, applicationTimeTxtView, refundBalanceTxtView, voucherTipTxtView;
    protected ImageView refundStatusArrowImgView;
    protected DragLinearView voucherDragLinearView;
    /**
     * Also replaced from segue data in initUI and by every accepted fetch; requests dereference
     * getRefund_info(), so it must carry refund info before any request.
     */
    protected OrderInfo orderInfo;//从上层Activity得到
    private BuyerRefundOrderAdapter buyerRefundOrderAdapter;
    private Timer orderTimer;
    /**
     * Subtitle of the first timeline row that the timer writes to; the timer stops itself whenever
     * this is null.
     */
    private TextView timerSubTitleTxtView;//记录main线程的订单进度子标题

    private ContactInfo contactInfo;
    /**
     * Caps timer-driven re-fetches; requestCount is never reset, so the cap holds for the life of
     * the activity.
     */
    private final int MAX_REQUEST_COUNT = 3;
    /**
     * Appended as the last choice of both phone dialogs; picking it never dials.
     */
    private final String CANCEL_TXT = "取消";
    /**
     * Set before an expand or collapse starts and cleared on its end, so taps during the 400 ms
     * animation are ignored.
     */
    private boolean isAniming = false;
    /**
     * Panel height is measured once per global layout after a timeline rebuild and is the expand
     * target; it stays 0 if the panel was not visible at that layout, so expanding then animates 0
     * to 0.
     */
    private int refundProgressReasonLinLayHeight, requestCount = 0;
    /**
     * Voucher URLs in display order, used to find the start index of a tapped image for the photo
     * viewer.
     */
    private ArrayList<String> imageUrlList;
    /**
     * Task ids that route network responses to the matching case in refreshUI.
     */
    private final int ORDER_REFUND_TASK_ID = 1001, CONTACT_TASK_ID = 1002;

    /**
     * 退款详情Activity跳转方法(注意：shopId是订单对应的卖家店铺ID，不是自己的shop_id)
     */
    public static void startActivity(Context context, String orderNo, String refundNo, String sellShopId) {
        // Only the three identifiers are filled; every other field arrives from the detail fetch
        // that initUI starts.
        OrderInfo currentOrderInfo = new OrderInfo();
        currentOrderInfo.setOrder_no(orderNo);
        currentOrderInfo.setShop_id(sellShopId);
        RefundInfo currentRefundInfo = new RefundInfo();
        currentRefundInfo.setRefund_no(refundNo);
        currentOrderInfo.setRefund_info(currentRefundInfo);

        context.startActivity(new Intent(context, BuyerRefundInfoDetailActivity.class).putExtra(EXTRA_ORDER_INFO_KEY, currentOrderInfo));
    }

    /**
     * 退款详情Activity跳转方法(注意：shopId是订单对应的卖家店铺ID，不是自己的shop_id)
     */
    public static void startActivityForResult(Activity context, int requestCode, String orderNo, String refundNo, String sellShopId) {
        OrderInfo currentOrderInfo = new OrderInfo();
        currentOrderInfo.setOrder_no(orderNo);
        currentOrderInfo.setShop_id(sellShopId);
        RefundInfo currentRefundInfo = new RefundInfo();
        currentRefundInfo.setRefund_no(refundNo);
        currentOrderInfo.setRefund_info(currentRefundInfo);

        context.startActivityForResult(new Intent(context, BuyerRefundInfoDetailActivity.class)
                .putExtra(EXTRA_ORDER_INFO_KEY, currentOrderInfo), requestCode);
    }

    /**
     * 退款详情Activity跳转方法(注意：shopId是订单对应的卖家店铺ID，不是自己的shop_id)
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, String orderNo, String refundNo, String sellShopId) {
        OrderInfo currentOrderInfo = new OrderInfo();
        currentOrderInfo.setOrder_no(orderNo);
        currentOrderInfo.setShop_id(sellShopId);
        RefundInfo currentRefundInfo = new RefundInfo();
        currentRefundInfo.setRefund_no(refundNo);
        currentOrderInfo.setRefund_info(currentRefundInfo);

        // The fragment's host activity serves as the Intent context; the result is delivered to
        // the fragment.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), BuyerRefundInfoDetailActivity.class)
                .putExtra(EXTRA_ORDER_INFO_KEY, currentOrderInfo), requestCode);
    }

    /**
     * 传入订单信息的退款详情Activity跳转方法(Activity专用)
     */
    public static void startActivityForResult(Activity context, int requestCode, OrderInfo currentOrderInfo) {
        // The caller's OrderInfo must already hold an order number and refund info with a refund
        // number, or initUI shows a toast and finishes.
        context.startActivityForResult(new Intent(context, BuyerRefundInfoDetailActivity.class)
                .putExtra(EXTRA_ORDER_INFO_KEY, currentOrderInfo), requestCode);
    }

    /**
     * 传入订单信息的退款详情Activity跳转方法(Fragment的专用)
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, OrderInfo currentOrderInfo) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), BuyerRefundInfoDetailActivity.class)
                .putExtra(EXTRA_ORDER_INFO_KEY, currentOrderInfo), requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown Timer so its background thread does not keep ticking and posting UI
        // work after the screen is gone.
        endTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only RESULT_OK with non-null data triggers a refetch, and it runs without the
            // progress dialog.
            case 103://返回后重新请求网络 刷新界面
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        requestOrderRefundInfo(false);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_refund_info_detail);
        // Views must be bound and orderInfo read from the intent before initUI uses them, hence
        // this order.
        initViewAndData();
        initOnClickListener();
        initUI();
    }

    private void initViewAndData() {
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);
        orderStatusTxtView = (TextView) findViewById(R.id.orderStatusTxtView);
        orderStatusLinLay = (LinearLayout) findViewById(R.id.orderStatusLinLay);
        refundProgressLinLay = (LinearLayout) findViewById(R.id.refundProgressLinLay);
        refundProgressReasonLinLay = (LinearLayout) findViewById(R.id.refundProgressReasonLinLay);
        bottomBtnLinLay = (LinearLayout) findViewById(R.id.bottomBtnLinLay);
        refundFailureTxtView = (TextView) findViewById(R.id.refundFailureTxtView);
        refundTypeTxtView = (TextView) findViewById(R.id.refundTypeTxtView);
        goodsNameTxtView = (TextView) findViewById(R.id.goodsNameTxtView);
        refundInstrTxtView = (TextView) findViewById(R.id.refundInstrTxtView);
        refundNoTxtView = (TextView) findViewById(R.id.refundNoTxtView);
        applicationTimeTxtView = (TextView) findViewById(R.id.applicationTimeTxtView);
        refundBalanceTxtView = (TextView) findViewById(R.id.refundBalanceTxtView);
        voucherTipTxtView = (TextView) findViewById(R.id.voucherTipTxtView);
        refundStatusArrowImgView = (ImageView) findViewById(R.id.refundStatusArrowImgView);
        voucherDragLinearView = (DragLinearView) findViewById(R.id.voucherDragLinearView);

        orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER_INFO_KEY);
    }

    @Override
    public void initUI() {
        titleTxtView.setText("退款/维权");

        // A routed entry that carries an order overrides whatever came in the intent extra.
        if (segue != null) {//根据路由跳转的
            if (segue.getOrder() != null) {
                orderInfo = new OrderInfo();
                orderInfo.setOrder_no(segue.getOrder().getOrder_no());
                orderInfo.setShop_id(segue.getShop_id());
                RefundInfo currentRefundInfo = new RefundInfo();
                currentRefundInfo.setRefund_no(segue.getOrder().getRefundNo());
                orderInfo.setRefund_info(currentRefundInfo);
            }
        }

        // Both numbers are required because requestOrderRefundInfo sends them; without them
        // nothing can be fetched, so the screen closes.
        if (orderInfo != null && orderInfo.getRefund_info() != null && !Util.isEmpty(orderInfo.getOrder_no()) && !Util.isEmpty(orderInfo.getRefund_info().getRefund_no())) {
            // The adapter is created only on this path, which addBottomView and back() rely on.
            buyerRefundOrderAdapter = new BuyerRefundOrderAdapter(this);

            initOrderInfoTxt();
            // The passed data is drawn right away, empty fields included, and then the full record
            // is fetched behind a progress dialog.
            requestOrderRefundInfo(true);
        } else {
            ToastUtil.showCenter(this, "订单号或维权号为空");
            finish();
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case ORDER_REFUND_TASK_ID://获取退款单详情
                // A failed response leaves the screen as it was and falls through to the dialog
                // dismissal below.
                if (msg.getIsSuccess()) {
                    OrderInfo tempOrderInfo = (OrderInfo) msg.getObj();
                    tempOrderInfo = OrderDataUtil.dealWithOrderRefund(tempOrderInfo);
                    // The normalised result is accepted only if it has an order number and refund
                    // info; otherwise the earlier data stays on screen.
                    if (tempOrderInfo != null && !Util.isEmpty(tempOrderInfo.getOrder_no()) && tempOrderInfo.getRefund_info() != null) {
                        orderInfo = tempOrderInfo;
                        // The countdown tip is computed from the refund's own current time, which
                        // startTimer advances each second, so it starts from the server clock.
                        orderInfo.getRefund_info().setCurrent_time(orderInfo.getCurrent_time());//把当前订单返回的时间赋给退款单
                        initOrderInfoTxt();
                    } else {
                        // Dismissed here because the early return skips the dismissal at the end
                        // of the method.
                        dismissProgressDialog();
                        ToastUtil.showCenter(this, "获取退款单详情失败");
                        return;
                    }
                }
                break;
            case CONTACT_TASK_ID://获取联系信息
                // Stored on success so later taps in callPhoneClick show the dialog without a new
                // request.
                if (msg.getIsSuccess()) {
                    contactInfo = (ContactInfo) msg.getObj();
                }
                if (contactInfo != null) {
                    showContactTipDialog();
                } else {
                    ToastUtil.showCenter(this, "获取联系信息失败");
                }
                break;
        }
        dismissProgressDialog();
    }

    /**
     * 请求退款信息接口
     */
    private void requestOrderRefundInfo(boolean isShowProgress) {
        // Background refreshes (activity result, adapter change, timer expiry) pass false for the
        // initial load only behaviour; the timer path passes true.
        if (isShowProgress)
            showProgressDialog();
        OrderRestUsage.orderBuyerRefundDetail(ORDER_REFUND_TASK_ID, getIdentification(), this, orderInfo.getOrder_no(),
                orderInfo.getRefund_info().getRefund_no(), orderInfo.getShop_id());
    }

    /**
     * 请求联系方式信息接口
     */
    private void requestContactInfo() {
        showProgressDialog();
        // Contacts are looked up by the order's wp_aid, not by the shop id.
        OrderRestUsage.checkContact(CONTACT_TASK_ID, getIdentification(), this, orderInfo.getWp_aid());
    }

    /**
     * 初始化退款进度view
     */
    private void initRefundProgressView() {
        // A one-shot listener that removes itself on the first layout after each rebuild; if the
        // panel is visible it pins the measured height as an explicit pixel height, so the
        // animations can drive lp.height and showRefundProgressViewClick can read 0 as collapsed.
        refundProgressReasonLinLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refundProgressReasonLinLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (refundProgressReasonLinLay.getVisibility() == View.VISIBLE) {
                    refundProgressReasonLinLayHeight = refundProgressReasonLinLay.getMeasuredHeight();
                    if (refundProgressReasonLinLayHeight != 0) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refundProgressReasonLinLay.getLayoutParams();
                        lp.height = refundProgressReasonLinLayHeight;
                        refundProgressReasonLinLay.setLayoutParams(lp);
                    }
                }
            }
        });

        // Rows are rebuilt from scratch on every refresh so repeated fetches do not duplicate
        // them.
        refundProgressLinLay.removeAllViews();//先清除视图

        addRefundProgressView(refundProgressLinLay, true);
    }

    /**
     * 为指定父容器添加订单进度view
     */
    private void addRefundProgressView(ViewGroup parentView, boolean isStartTimer) {
        // Without status info the status text is left as it was and no rows are added after the
        // clear above.
        if (orderInfo != null && orderInfo.getRefund_info() != null && orderInfo.getRefund_info().getStatus_info() != null) {
            orderStatusTxtView.setText(orderInfo.getRefund_info().getStatus_info().getStatus());//赋值状态提示文字

            if (orderInfo.getRefund_info().getStatus_info().getMessage() != null) {
                View childView;
                TextView titleTxtView, timeTxtView, addressTxtView, subTitleTxtView;
                View topImgLineView, bottomLineView;
                RelativeLayout lastReLay;
                RelativeLayout.LayoutParams lastReLayLp;
                ImageView roundImgView;
                Drawable iconWhiteRoundBigDraw = getResources().getDrawable(R.drawable.icon_white_round_big);
                Drawable iconWhiteRoundSmallDraw = getResources().getDrawable(R.drawable.icon_white_round_small);
                int lastBottomMargin = getResources().getDimensionPixelSize(R.dimen.dp2);
                // Rows follow the server's message order. With count 3: row 0 gets the big dot and
                // no top line, row 1 shows both lines, row 2 has no bottom line and gets the dp2
                // bottom margin. With count 1 both lines are hidden on the single row.
                int count = orderInfo.getRefund_info().getStatus_info().getMessage().size();

                RefundStatusMessage refundStatusMessage;

                for (int i = 0; i < count; i++) {
                    refundStatusMessage = orderInfo.getRefund_info().getStatus_info().getMessage().get(i);

                    childView = inflater.inflate(R.layout.activity_refund_progress_item, null);
                    titleTxtView = (TextView) childView.findViewById(R.id.titleTxtView);
                    timeTxtView = (TextView) childView.findViewById(R.id.timeTxtView);
                    addressTxtView = (TextView) childView.findViewById(R.id.addressTxtView);
                    subTitleTxtView = (TextView) childView.findViewById(R.id.subTitleTxtView);
                    topImgLineView = childView.findViewById(R.id.topImgLineView);
                    bottomLineView = childView.findViewById(R.id.bottomLineView);
                    lastReLay = (RelativeLayout) childView.findViewById(R.id.lastReLay);
                    roundImgView = (ImageView) childView.findViewById(R.id.roundImgView);

                    if (i == 0) {
                        topImgLineView.setVisibility(View.GONE);//最上方的topImgLineView隐藏
                        roundImgView.setImageDrawable(iconWhiteRoundBigDraw);
                    } else {
                        topImgLineView.setVisibility(View.VISIBLE);//除最上方的topImgLineView可见,其余都是可见
                        roundImgView.setImageDrawable(iconWhiteRoundSmallDraw);
                    }

                    if (i != count - 1) {
                        bottomLineView.setVisibility(View.VISIBLE);//除最下方的bottomLineView,其余都是可见
                    } else {
                        bottomLineView.setVisibility(View.GONE);//最下方的bottomLineView隐藏
                        // The params object is changed before the row is attached, so the margin
                        // takes effect at its first layout without calling setLayoutParams.
                        lastReLayLp = (RelativeLayout.LayoutParams) lastReLay.getLayoutParams();
                        lastReLayLp.bottomMargin = lastBottomMargin;
                    }

                    titleTxtView.setText(refundStatusMessage.getContent());//赋值主标题
                    timeTxtView.setText(refundStatusMessage.getTime());
                    // The address line is shown only when non-empty; otherwise it keeps the
                    // visibility set in the layout.
                    if (!Util.isEmpty(refundStatusMessage.getAddress())) {
                        addressTxtView.setText(refundStatusMessage.getAddress());
                        addressTxtView.setVisibility(View.VISIBLE);
                    }

                    // Only the first row can carry a subtitle, and only when its message has an
                    // auto-process time; the tip text comes from the refund info, not from the
                    // message.
                    if (i == 0 && !Util.isEmpty(refundStatusMessage.getAuto_process_time())) {
                        subTitleTxtView.setVisibility(View.VISIBLE);
                        subTitleTxtView.setText(orderInfo.getRefund_info().getBuyerRefundStatusTipTxt());//赋值副标题

                        // The subtitle view is stored before startTimer because the timer task
                        // stops itself when the view is null.
                        if (isStartTimer && orderInfo.getRefund_info().isNormalAutoProcessTime()) {
                            timerSubTitleTxtView = subTitleTxtView;
                            startTimer();
                        }
                    } else {
                        subTitleTxtView.setVisibility(View.GONE);
                    }

                    parentView.addView(childView);
                }
            }
        }
    }

    /**
     *    1、每隔1秒把退款单的当前时间加1秒，再重新计算副标题提示文字
     *    2、提示文字为空时停止timer，未满请求次数则5秒后重新请求退款详情
     *    3、触发UI刷新只能是主线程,所以需要用到runOnUiThread拿到主线程刷新
     */
    private void startTimer() {
        // Cancelling first keeps at most one Timer alive, since each timeline rebuild calls this
        // again.
        endTimer();//开始前先关闭再运行
        orderTimer = new Timer();
        // The task runs on the Timer's own thread with no initial delay and a 1000 ms period;
        // orderInfo is changed on that thread and only view work is posted to the main thread.
        orderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (timerSubTitleTxtView == null) {
                    endTimer();
                } else {
                    final String currDateTime = DateUtil.getDateAfterTime(orderInfo.getRefund_info().getCurrent_time(), 1L);
                    // A null result from advancing the time stops the countdown for good, until
                    // the next rebuild starts it again.
                    if (currDateTime == null) {
                        endTimer();
                    } else {
                        orderInfo.getRefund_info().setCurrent_time(currDateTime);
                        // The tip is recomputed from the advanced time; an empty tip marks the end
                        // of the countdown.
                        final String newTipStr = orderInfo.getRefund_info().getBuyerRefundStatusTipTxt();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timerSubTitleTxtView != null) {
                                    if (Util.isEmpty(newTipStr)) {
                                        endTimer();
                                        // Example: with requestCount 0 the first expiry schedules
                                        // a refetch 5 s later and the count becomes 1; after three
                                        // refetches any later expiry only stops the timer.
                                        if (requestCount < MAX_REQUEST_COUNT) {//如果没有满次数，就继续5s延时再去请求，然后把次数+1
                                            timerSubTitleTxtView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    requestOrderRefundInfo(true);
                                                    requestCount++;
                                                }
                                            }, 5000);
                                        }
                                    } else {
                                        timerSubTitleTxtView.setText(newTipStr);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * Can be called repeatedly and from inside the TimerTask; the field is nulled so startTimer
     * always creates a new Timer.
     */
    private void endTimer() {
        if (orderTimer != null)
            orderTimer.cancel();
        orderTimer = null;
    }

    /**
     * 初始化有订单信息的显示部分
     */
    private void initOrderInfoTxt() {
        // Runs on first display and after each accepted fetch, rebuilding every data-driven
        // section in this order.
        bottomBtnLinLay.setVisibility(View.VISIBLE);
        initRefundProgressView();//初始化订单进度view
        initDragLinearView();
        initTxt();
        addBottomView();
    }

    private void initDragLinearView() {
        // The voucher strip is view-only: delete buttons, dragging and the add tile are all turned
        // off.
        voucherDragLinearView.setShowDelBtn(false);
        voucherDragLinearView.setDisableDrag(true);//禁止拖动
        voucherDragLinearView.setShowAddImg(false);
        voucherDragLinearView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {
            @Override
            public void onAddItem(ImageView imageView, Object tag) {
                // Only http or https tags are loaded; other tags leave the image view untouched.
                // Images are pre-scaled to the view's layout size, fade in over 200 ms, are cached
                // in memory and on disk, and show the zwtx drawable while loading or for an empty
                // URI.
                if (!Util.isEmpty(tag) && (tag.toString().toLowerCase().startsWith("http://") || tag.toString().toLowerCase().startsWith("https://"))) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .preProcessor(new BitmapPreProcessor(imageView.getLayoutParams().width, imageView.getLayoutParams().height))
                            .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                            .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.zwtx)
                            .showImageForEmptyUri(R.drawable.zwtx).build();
                    ImageLoaderUtil.displayImage(BuyerRefundInfoDetailActivity.this, tag.toString(), imageView, options);
                }
            }

            @Override
            public void onItemClick(View itemView, Object tag) {
                if (tag == null || imageUrlList == null || imageUrlList.size() == 0) {
                    return;
                }

                // The index of the first URL equal to the tag is used; if none matches, the viewer
                // opens at 0, and duplicate URLs open at their first occurrence.
                int position = 0;

                for (int i = 0; i < imageUrlList.size(); i++) {
                    String imgUrl = imageUrlList.get(i);
                    if (imgUrl.equals(tag.toString())) {
                        position = i;
                        break;
                    }
                }
                ShowPhotoActivity.startActivity(BuyerRefundInfoDetailActivity.this, imageUrlList, position);
            }
        });
    }

    /**
     * 给相关文字赋值
     */
    private void initTxt() {
        OrderDetail tempOrderDetail;
        String refundFailureLabelTxt = null;
        // An empty OrderDetail stands in when there are no details, so the goods title line gets
        // the empty detail's title; only the first detail is ever shown.
        if (orderInfo.getOrder_details() == null || orderInfo.getOrder_details().size() == 0) {
            tempOrderDetail = new OrderDetail();
        } else {
            tempOrderDetail = orderInfo.getOrder_details().get(0);
        }

        // Status "6" gets the cancel-reason label and "4" the reject-reason label, and both use
        // reject_reason as the text; any other status hides the line.
        if ("6".equals(orderInfo.getRefund_info().getRefund_status())) {
            refundFailureLabelTxt = "取消原因：";
        } else if ("4".equals(orderInfo.getRefund_info().getRefund_status())) {
            refundFailureLabelTxt = "拒绝原因：";
        }
        if (!Util.isEmpty(refundFailureLabelTxt)) {
            refundFailureTxtView.setVisibility(View.VISIBLE);
            refundFailureTxtView.setText(refundFailureLabelTxt + orderInfo.getRefund_info().getReject_reason());
        } else {
            refundFailureTxtView.setVisibility(View.GONE);
        }

        refundBalanceTxtView.setText(orderInfo.getRefund_info().getFormatRefundBalance());
        // Only refund_type "0" reads as refund only; any other value, null included, reads as
        // return and refund.
        refundTypeTxtView.setText("0".equals(orderInfo.getRefund_info().getRefund_type()) ? "仅退款" : "退货退款");
        goodsNameTxtView.setText(tempOrderDetail.getGoods_title());//赋值宝贝名称
        // The remark falls back to the "暂无" (none yet) placeholder when it is empty.
        refundInstrTxtView.setText(Util.isEmpty(orderInfo.getRefund_info().getRefund_remark()) ? "暂无" : orderInfo.getRefund_info().getRefund_remark());
        refundNoTxtView.setText(orderInfo.getRefundNo());
        applicationTimeTxtView.setText(orderInfo.getRefund_info().getCreate_time());

        imageUrlList = new ArrayList<String>();
        // Old images are removed and the URL list is rebuilt so a refresh does not append to the
        // previous vouchers; each path is also the item tag read by onAddItem and onItemClick.
        voucherDragLinearView.removeItemView();
        LinkedList<DragLinearView.ImageTagElement> imageTagElementList = new LinkedList<DragLinearView.ImageTagElement>();
        for (String imagePath : orderInfo.getRefund_info().getRefundVouchers()) {
            imageUrlList.add(imagePath);
            imageTagElementList.add(new DragLinearView.ImageTagElement(null, imagePath));
        }

        // With no vouchers the tip text is shown in their place.
        if (imageTagElementList.size() != 0) {//图片不为空时
            voucherTipTxtView.setVisibility(View.GONE);
            voucherDragLinearView.setVisibility(View.VISIBLE);
            voucherDragLinearView.addMutilItemView(imageTagElementList, false);
        } else {//图片为空
            voucherTipTxtView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加底部按钮的BOTTOM VIEW
     */
    private void addBottomView() {
        // Both flags are set on the order before it is handed to the adapter that draws the
        // buttons.
        orderInfo.setActivityCall(true);
        orderInfo.setShowInDetail(true);

        // The adapter always holds exactly this one order, which getItem(0) reads back below.
        buyerRefundOrderAdapter.getDataList().clear();
        buyerRefundOrderAdapter.getDataList().add(orderInfo);
        // A new observer is registered on each call. On a change it either closes the screen
        // through back() when the order is marked for finish or deleted, or else updates the
        // buttons, stops the countdown, redraws the texts, unregisters itself and refetches
        // silently; an accepted fetch comes back through addBottomView, which registers a fresh
        // observer.
        buyerRefundOrderAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (buyerRefundOrderAdapter.getItem(0).isActivityFinish()) {//订单详情针对doActivityFinish要finish的特殊处理
                    back();//退出
                } else if (buyerRefundOrderAdapter.getItem(0).getIsDelete() != null && buyerRefundOrderAdapter.getItem(0).getIsDelete()) {//对orderInfo.getIsDelete()做判断
                    back();//退出
                } else {
                    buyerRefundOrderAdapter.switchOrderStatus(null, titleProgressBar, null, bottomBtnLinLay);//变更展现按钮的状态
                    endTimer();
                    initTxt();//先更新txt
                    buyerRefundOrderAdapter.unregisterDataSetObserver(this);

                    requestOrderRefundInfo(false);//刷新退款详情
                }
            }
        });

        // Draws the initial button state for the current order.
        buyerRefundOrderAdapter.switchOrderStatus(null, titleProgressBar, null, bottomBtnLinLay);//变更展现按钮的状态
    }

    /**
     * 显示订单进度
     */
    private void showRefundProgressAnim() {
        // Expands the panel by rotating the arrow 0 to 180 degrees while growing the height from 0
        // to the measured value, both over 400 ms.
        if (!isAniming) {
            isAniming = true;
            ObjectAnimator arrowObjAnim = ObjectAnimator.ofFloat(refundStatusArrowImgView, "rotation", 0, 180);
            ValueAnimator refundProgressValueAnim = ValueAnimator.ofInt(0, refundProgressReasonLinLayHeight);
            refundProgressValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is an Integer from ofInt, read through its string form.
                    int height = Integer.parseInt(animation.getAnimatedValue().toString());
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refundProgressReasonLinLay.getLayoutParams();
                    lp.height = height;
                    refundProgressReasonLinLay.setLayoutParams(lp);
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;

                    refundProgressReasonLinLay.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
            animatorSet.setDuration(400);
            animatorSet.playTogether(arrowObjAnim, refundProgressValueAnim);
            animatorSet.start();
        }
    }

    /**
     * 隐藏订单进度
     */
    private void hiddenRefundProgressAnim() {
        // Collapses the panel by rotating the arrow 180 to 360 degrees and shrinking the height to
        // 0, then hides it; the height left at 0 makes the next tap expand.
        if (!isAniming) {
            isAniming = true;
            ObjectAnimator arrowObjAnim = ObjectAnimator.ofFloat(refundStatusArrowImgView, "rotation", 180, 360);
            ValueAnimator refundProgressValueAnim = ValueAnimator.ofInt(refundProgressReasonLinLayHeight, 0);
            refundProgressValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = Integer.parseInt(animation.getAnimatedValue().toString());
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refundProgressReasonLinLay.getLayoutParams();
                    lp.height = height;
                    refundProgressReasonLinLay.setLayoutParams(lp);
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;

                    refundProgressReasonLinLay.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;

                    refundProgressReasonLinLay.setVisibility(View.GONE);
                }
            });
            animatorSet.setDuration(400);
            animatorSet.playTogether(arrowObjAnim, refundProgressValueAnim);
            animatorSet.start();
        }
    }

    private void initOnClickListener() {
        ((LinearLayout) findViewById(R.id.orderStatusLinLay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefundProgressViewClick();
            }
        });

        ((DrawableCenterTextView) findViewById(R.id.contactSellerTxtView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactSellerClick();
            }
        });

        ((DrawableCenterTextView) findViewById(R.id.callPhoneTxtView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhoneClick();
            }
        });
    }

    public void showRefundProgressViewClick() {
        // Toggles only once a status text has been rendered; the current height picks the
        // direction, with 0 meaning collapsed.
        if (!Util.isEmpty(orderStatusTxtView.getText().toString())) {
            if (refundProgressReasonLinLay.getLayoutParams().height == 0) {
                showRefundProgressAnim();
            } else {
                hiddenRefundProgressAnim();
            }
        }
    }

    public void contactSellerClick() {
        // Wp distribution orders open a consult by wp_aid; every other order consults by the
        // seller's shop id.
        if (orderInfo.isWpDisOrderType()) {
            ConsultTransitActivity.startActivityShopConsult(this, orderInfo.getWp_aid());
        } else {
            ConsultTransitActivity.startActivityMDer(this, orderInfo.getShop_id());
        }
    }

    public void callPhoneClick() {
        // Wp and wp distribution orders use the contact API, whose result is kept after the first
        // success. Other orders dial a single number, taken from wp_contact for master
        // self-distribution orders and from shop_mobile otherwise.
        if (orderInfo.isWpOrderType() || orderInfo.isWpDisOrderType()) {//使用微商的逻辑
            if (contactInfo != null) {//已经获取过联系方式
                showContactTipDialog();
            } else {//从来没有获取过联系方式
                requestContactInfo();
            }
        } else {//非微商，原来的逻辑
            String mobile = orderInfo.isMasterSelfDistriOrderType() ? orderInfo.getWp_contact() : orderInfo.getShop_mobile();
            if (!Util.isEmpty(mobile)) {
                final String finalMobile = mobile;
                D.show(this, null, new String[]{finalMobile, CANCEL_TXT}, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The menu is [number, cancel], so only index 0 dials.
                        if (which == 0) {
                            PhoneUtil.callPhoneDial(BuyerRefundInfoDetailActivity.this, finalMobile);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                ToastUtil.showCenterForBusiness(this, "卖家没有提供电话号码!");
            }
        }
    }

    /**
     * 显示联系接口返回结果之一
     */
    private void showContactTipDialog() {
        if (contactInfo != null) {
            // Example: contacts [a, b] give the menu [a, b, 取消]; choosing index 2 only closes the
            // dialog, as does an empty entry.
            if (contactInfo.getContact() != null && contactInfo.getContact().size() != 0) {
                final List<String> itemMenuList = new ArrayList<String>();
                itemMenuList.addAll(contactInfo.getContact());
                itemMenuList.add(CANCEL_TXT);

                // The list is copied into an array because D.show takes a String array, while the
                // click handler reads the list by the same index.
                final String[] menuItems = new String[itemMenuList.size()];
                for (int i = 0; i < itemMenuList.size(); i++) {
                    menuItems[i] = itemMenuList.get(i);
                }

                D.show(this, null, menuItems, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String menuName = itemMenuList.get(which);
                        if (!CANCEL_TXT.equals(menuName) && !Util.isEmpty(menuName)) {
                            PhoneUtil.callPhoneDial(BuyerRefundInfoDetailActivity.this, menuName);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                ToastUtil.showCenterForBusiness(this, "卖家没有提供电话号码!");
            }
        }
    }

    private void back() {
        //用Intent回传更新后的数据
        if (buyerRefundOrderAdapter != null && buyerRefundOrderAdapter.getCount() != 0) {
            orderInfo = buyerRefundOrderAdapter.getItem(0);//把刷新后的订单信息返回给上层
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_ORDER_INFO_KEY, orderInfo));
        }
        finish();
    }

    @Override
    public void backClick(View view) {
        back();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isUsed = false;
        // A Back key-down is consumed and routed to back() so the updated order is returned; every
        // other event goes to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    back();
                    isUsed = true;
                    break;
            }
        }
        if (!isUsed) {
            return super.dispatchKeyEvent(event);
        } else {
            return isUsed;
        }
    }
}
