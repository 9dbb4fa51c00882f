/*
 * Post-payment result screen, launched through startActivity with the payment and order details as
 * intent extras, or opened from a segue whose link info overrides some of them. If the paid cart
 * still has unpaid shop orders, a list of those orders is shown; otherwise a staggered grid
 * appears under a result header. In the draw mode (YI_YUAN_DUO_BAO) the grid header is filled from
 * a pay-detail request with the result, the numbers obtained and bottom action buttons; in the
 * other modes the grid shows recommended goods. Network results come back through refreshUI, keyed
 * by the two task ids. Back-key handling chooses between a confirm dialog, a profit page, the
 * order list or simply closing.
 */
package com.hs.yjseller.ordermanager.buys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.RecommendGoodsAdapter;
import com.hs.yjseller.adapters.SetupCenterOrderAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.OrderOtherInfo;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.icenter.address.EditAddressActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.beginnerprofit.BeginnerCompleteActivity;
import com.hs.yjseller.module.earn.beginnerprofit.UserProfitActivity;
import com.hs.yjseller.umeng.UMEvent;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshStaggeredGridView;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.PayDBDetailVo;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付成功
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: startActivity writes under these and initViewAndData reads them back, so
     * the two must use the same constant for each value.
     */
    private static final String EXTRA_GOODS_ID_KEY = "goodsId";
    private static final String EXTRA_ORDER_ADDRESS_INFO_KEY = "orderAddressInfo";
    private static final String EXTRA_ORDER_NO_KEY = "orderNo";
    private static final String EXTRA_PAYMENT_AMOUNT_KEY = "paymentAmount";
    private static final String EXTRA_PAYMENT_NO_KEY = "paymentNo";
    private static final String EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY = "cartShopOrderClearList";
    private static final String EXTRA_SELL_SHOP_ID_KEY = "sellShopId";
    private static final String EXTRA_PERIODS_ID_KEY = "periodsId";
    private static final String EXTRA_AID_ID_KEY = "aId";
    private static final String EXTRA_PAY_TYPE_MODE_KEY = "payTypeMode";
    private static final String EXTRA_ORDER_OTHER_INFO_KEY = "orderOtherInfo";
    private static final String EXTRA_XIN_SHOU_ZHUAN_INFO_KEY = "earnResultResponse";

    /**
     * Cells per row in the number grid built by addNumView; it is used for the row slice size and
     * as the row's weight sum.
     */
    private final int INDIANA_RECORDS_COLUMN = 3;

    // 网络请求标识位
    private final int RECOMMEND_GOODS_TASK_ID = 1001;
    /**
     * Each request passes its task id to the REST helper, and refreshUI switches on that id to
     * tell which response arrived.
     */
    private final int PAY_DETAIL_TASK_ID = 1002;

    /**
     * Shows the post-payment header and either recommended goods or, in draw mode, just the header
     * with the draw result.
     */
    protected PullToRefreshStaggeredGridView goodsGridView;
    /**
     * Kept visible while the pay-detail request is pending; backClick reads its visibility to
     * decide whether to ask before leaving.
     */
    protected LinearLayout progressLinLay;
    /**
     * Holds the orders from the cart that are still unpaid; it is shown instead of goodsGridView
     * whenever its adapter has items.
     */
    protected ListView orderClearListView;
    protected TextView titleTxtView;

    /**
     * Created in initGridView, so it exists before switchListViewGridView checks its count.
     */
    private RecommendGoodsAdapter recommendGoodsAdapter;
    private ImageView payResultImgView;
    /**
     * These header views are assigned in initHeaderView and only filled later by
     * initIndianaRecordsView, once the pay-detail response arrives.
     */
    private TextView yydbTitleTxtView;
    private TextView yydbPeriodsTxtView;
    private TextView yydbTipTxtView;
    private View middleBtnLineView;
    private TextView otherGoodsTxtView;
    private LinearLayout yydbLinLay;
    /**
     * Container for the rows of numbers that addNumView adds; it is emptied on each pay-detail
     * response.
     */
    private LinearLayout indiRecordsLinLay;
    protected LinearLayout bottomLinLay;
    /**
     * Set only by a successful pay-detail response; it stays null until then and drives every
     * draw-mode branch in the click handlers.
     */
    private PayDBDetailVo payDBDetailVo;

    /**
     * Created in initListView during initUI, so later callbacks may use it; onActivityResult still
     * null-checks it.
     */
    private SetupCenterOrderAdapter setupCenterAdapter;

    /**
     * Overwritten from the intent in initViewAndData and can end up null if the extra is absent,
     * which isYiYuanDuoBaoPay allows for.
     */
    protected PayActivity.PayTypeMode payTypeMode = PayActivity.PayTypeMode.DEFAULT;

    protected String aId;
    protected OrderOtherInfo orderOtherInfo;
    protected ArrayList<OrderInfo> cartShopOrdersClearList;
    protected String orderNo;
    protected String paymentNo;
    protected String goodsId;
    protected String sellShopId;
    protected String periodsId;
    protected String paymentAmount;
    protected AddressInfo orderAddressInfo;
    protected EarnResultResponse earnResultResponse;

    /**
     * @param context
     * @param paymentAmount          付款总金额
     * @param cartShopOrdersClearList 从购物车支付时，剔除已支付的商品
     * @param paymentNo
     * @param orderNo
     * @param aId
     * @param earnResultResponse      判断是不是新手领取任务
     * @param goodsId                 非从购物车支付时，商品id
     * @param orderAddressInfo        订单收货地址
     */
    public static void startActivity(Context context, String paymentAmount, ArrayList<OrderInfo> cartShopOrdersClearList,
                                     String paymentNo, String orderNo, String sellShopId, String aId,
                                     EarnResultResponse earnResultResponse,
                                     String goodsId, String periodsId,
                                     AddressInfo orderAddressInfo, OrderOtherInfo orderOtherInfo, PayActivity.PayTypeMode payTypeMode) {
        // ArrayList and the entity and enum arguments travel as Serializable extras and are read
        // back with getSerializableExtra; null arguments are stored as null extras.
        context.startActivity(new Intent(context, PaySuccessActivity.class)
                .putExtra(EXTRA_PAYMENT_AMOUNT_KEY, paymentAmount)
                .putExtra(EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY, cartShopOrdersClearList)
                .putExtra(EXTRA_PAYMENT_NO_KEY, paymentNo)
                .putExtra(EXTRA_ORDER_NO_KEY, orderNo)
                .putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId)
                .putExtra(EXTRA_AID_ID_KEY, aId)
                .putExtra(EXTRA_XIN_SHOU_ZHUAN_INFO_KEY, earnResultResponse)
                .putExtra(EXTRA_GOODS_ID_KEY, goodsId)
                .putExtra(EXTRA_ORDER_ADDRESS_INFO_KEY, orderAddressInfo)
                .putExtra(EXTRA_ORDER_OTHER_INFO_KEY, orderOtherInfo)
                .putExtra(EXTRA_PAY_TYPE_MODE_KEY, payTypeMode)
                .putExtra(EXTRA_PERIODS_ID_KEY, periodsId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 103 returns the number of an order handled elsewhere, and that order is dropped
        // from the unpaid list.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 103:
                // All three checks are needed: a cancelled result, a missing intent or an adapter
                // not yet built leave the list as it is.
                if (resultCode == Activity.RESULT_OK && data != null && setupCenterAdapter != null) {
                    String orderNo = data.getStringExtra("orderNo");
                    if (!Util.isEmpty(orderNo)) {
                        int count = setupCenterAdapter.getCount();
                        // The loop removes by index and breaks at the first match, because count
                        // was read before the removal and would no longer match the list if the
                        // loop went on.
                        for (int i = 0; i < count; i++) {
                            OrderInfo orderInfo = setupCenterAdapter.getItem(i);
                            if (orderInfo != null && orderNo.equals(orderInfo.getOrder_no())) {
                                setupCenterAdapter.getDataList().remove(i);
                                setupCenterAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    // Runs even when nothing matched; once the last unpaid order is removed, the
                    // count drops to zero and the grid replaces the list.
                    switchListViewGridView();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // Must run before initUI, which reads the extras and the views looked up here.
        initViewAndData();
        initUI();
    }

    private void initViewAndData() {
        goodsId = getIntent().getStringExtra(EXTRA_GOODS_ID_KEY);
        periodsId = getIntent().getStringExtra(EXTRA_PERIODS_ID_KEY);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO_KEY);
        paymentNo = getIntent().getStringExtra(EXTRA_PAYMENT_NO_KEY);
        sellShopId = getIntent().getStringExtra(EXTRA_SELL_SHOP_ID_KEY);
        aId = getIntent().getStringExtra(EXTRA_AID_ID_KEY);
        // Unchecked cast; it stays null when the caller passed no list, and initListView then
        // leaves the adapter empty.
        cartShopOrdersClearList = (ArrayList<OrderInfo>) getIntent().getSerializableExtra(EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY);
        paymentAmount = getIntent().getStringExtra(EXTRA_PAYMENT_AMOUNT_KEY);
        earnResultResponse = (EarnResultResponse) getIntent().getSerializableExtra(EXTRA_XIN_SHOU_ZHUAN_INFO_KEY);

        // May be null if no mode was sent, which replaces the DEFAULT set at declaration.
        payTypeMode = (PayActivity.PayTypeMode) getIntent().getSerializableExtra(EXTRA_PAY_TYPE_MODE_KEY);
        orderOtherInfo = (OrderOtherInfo) getIntent().getSerializableExtra(EXTRA_ORDER_OTHER_INFO_KEY);
        orderAddressInfo = (AddressInfo) getIntent().getSerializableExtra(EXTRA_ORDER_ADDRESS_INFO_KEY);

        progressLinLay = (LinearLayout) findViewById(R.id.progressLinLay);
        goodsGridView = (PullToRefreshStaggeredGridView) findViewById(R.id.goodsGridView);
        orderClearListView = (ListView) findViewById(R.id.orderClearListView);
        bottomLinLay = (LinearLayout) findViewById(R.id.bottomLinLay);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
    }

    @Override
    public void initUI() {
        // A segue with non-empty link info takes priority over the intent extras for aId, the pay
        // type, paymentNo and goodsId.
        if (segue != null && segue.getLinkInfo() != null && segue.getLinkInfo().size() != 0) {
            aId = segue.getAid();
            Object payTypeObj = segue.getLinkInfo().get("payType");
            // The payType value is compared by its string form, so both a string "1" and a
            // floating-point 1.0 select draw mode; any other value, including a missing key
            // ("null"), selects DEFAULT.
            if ("1".equals("" + payTypeObj) || "1.0".equals("" + payTypeObj)) {
                payTypeMode = PayActivity.PayTypeMode.YI_YUAN_DUO_BAO;
                GlobalPageSegue globalPageSegue = new GlobalPageSegue();
                globalPageSegue.setDestClassName("IndPayResultActivity");
                globalPageSegue.setSegue(segue);
                WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
                // Draw mode from a segue is handed to another page; finish() only marks this
                // activity as finishing, so the rest of initUI still runs.
                controller.segueAppSpecifiedPages(globalPageSegue);
                finish();
            } else {
                payTypeMode = PayActivity.PayTypeMode.DEFAULT;
            }

            Object paymentNoObj = segue.getLinkInfo().get("paymentNo");
            if (paymentNoObj != null)
                paymentNo = paymentNoObj.toString();
            if (segue.getGoods() != null) {
                goodsId = segue.getGoods().getGoods_id();
            }
        }
        // Statistics are recorded on every creation, whether the values came from the intent or
        // from the segue.
        IStatistics.getInstance(this).pageStatisticPaySuccess(orderNo, sellShopId, aId);
        UMEvent.UMPaySuccess(this);
        UMEvent.UMPaySuccess(this, paymentAmount);
        titleTxtView.setText("支付成功");
        // Both adapters must exist before switchListViewGridView runs, since it reads their
        // counts.
        initListViewGridView();
        switchListViewGridView();
        // Runs last, so any beginner-task screen or guide view is shown on top of the screen just
        // built.
        toBeginnerComplete();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // Each task is handled by its id, and dismissProgressDialog at the end runs for any id,
        // pairing with showProgressDialog in switchListViewGridView.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case PAY_DETAIL_TASK_ID:
                // On failure payDBDetailVo keeps its earlier value, so on a first failure it is
                // null and initIndianaRecordsView shows the failure layout; statistic code "3"
                // marks this request failure.
                if (msg.getIsSuccess()) {
                    payDBDetailVo = (PayDBDetailVo) msg.getObj();
                } else {
                    IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(VkerApplication.getInstance().getPageName(), "pv", "view", aId, goodsId, sellShopId, "3");
                }
                initIndianaRecordsView();
                // The progress area is hidden for success and failure alike, which also lets
                // backClick close without the confirm dialog.
                progressLinLay.setVisibility(View.GONE);
                break;
            case RECOMMEND_GOODS_TASK_ID:
                if (msg.getIsSuccess()) {
                    // Unchecked cast of the response; a null list leaves the current items, while
                    // a list replaces them all.
                    List<MarketProduct> marketProductList = (List<MarketProduct>) msg.getObj();
                    if (marketProductList != null) {
                        recommendGoodsAdapter.getDataList().clear();
                        recommendGoodsAdapter.getDataList().addAll(marketProductList);
                        recommendGoodsAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        dismissProgressDialog();
    }

    /**
     * The list must be built first, because initGridView and later checks rely on
     * setupCenterAdapter already existing.
     */
    private void initListViewGridView() {
        initListView();
        initGridView();
    }

    private void switchListViewGridView() {
        // The unpaid-orders list wins whenever it has items; with no adapter or an empty one the
        // grid is shown instead.
        if (setupCenterAdapter == null || setupCenterAdapter.getCount() == 0) {
            orderClearListView.setVisibility(View.GONE);
            goodsGridView.setVisibility(View.VISIBLE);
            // Draw mode fetches the pay detail on every call, while other modes fetch
            // recommendations only while the grid adapter is empty, so a second call after
            // onActivityResult does not request them again.
            if (isYiYuanDuoBaoPay()) {
                progressLinLay.setVisibility(View.VISIBLE);
                requestPayDetail();
            } else if (recommendGoodsAdapter.getCount() == 0) {
                showProgressDialog();
                requestRecommendGoods();
            }
        } else {
            orderClearListView.setVisibility(View.VISIBLE);
            goodsGridView.setVisibility(View.GONE);
        }
    }

    private void toBeginnerComplete() {
        // A completed task takes priority over a completed study; with neither flag, or no
        // response at all, nothing is shown.
        if (earnResultResponse != null && earnResultResponse.isTaskCompleted()) {
            BeginnerCompleteActivity.startActivity(this, earnResultResponse);
        } else if (earnResultResponse != null && earnResultResponse.isStudyCompleted()) {
            endGuideTaskView(R.drawable.icon_yiyuangouwu_wancheng, "恭喜您完成1元购物体验，\n以后购物更方便", earnResultResponse);
        }
    }

    private void requestPayDetail() {
        // getIdentification() tags the request for this screen; the response returns to refreshUI
        // under PAY_DETAIL_TASK_ID.
        IndianPageRestUsage.getPayDetail(this, PAY_DETAIL_TASK_ID, getIdentification(), paymentNo);
    }

    private void requestRecommendGoods() {
        if (isYiYuanDuoBaoPay()) {
            if (Util.isEmpty(aId)) {
                aId = sellShopId;
            }
            sellShopId = null;
            orderNo = null;
        }
        // Sends the current aId, sellShopId, orderNo and goodsId; any of them may be null, and the
        // response is handled under RECOMMEND_GOODS_TASK_ID.
        GoodsRestUsage.orderPaySuccessGoodsRecommend(this, RECOMMEND_GOODS_TASK_ID, getIdentification(),
                aId, sellShopId, orderNo, goodsId);
    }

    /**
     * 购物结算支付成功后显示的header
     */
    private void initListView() {
        // 支付成功清空
        View paySuccessClearHeaderView = getLayoutInflater().inflate(R.layout.header_pay_success_clear, null);

        // This header belongs to the unpaid-orders list and holds its own upload-ID row, separate
        // from the one in the grid header.
        LinearLayout uploadIDInfoLinLay = (LinearLayout) paySuccessClearHeaderView.findViewById(R.id.uploadIDInfoLinLay);
        Button uploadIdPhotoBtn = (Button) paySuccessClearHeaderView.findViewById(R.id.uploadIdPhotoBtn);

        // The row is hidden first and shown only when orderOtherInfo exists and asks for an ID
        // upload.
        uploadIDInfoLinLay.setVisibility(View.GONE);
        if (orderOtherInfo != null && orderOtherInfo.isNeedUploadIDInfo()) {
            uploadIDInfoLinLay.setVisibility(View.VISIBLE);
        }

        // The button shares the activity's onClick; it can only be tapped while the row is
        // visible, which means orderOtherInfo is non-null.
        uploadIdPhotoBtn.setOnClickListener(this);

        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        orderClearListView.addHeaderView(paySuccessClearHeaderView);

        setupCenterAdapter = new SetupCenterOrderAdapter(this, false);
        // The list may be null or empty, for example when paying outside the cart; the adapter
        // then stays empty and the grid is shown.
        if (cartShopOrdersClearList != null && cartShopOrdersClearList.size() != 0) {
            setupCenterAdapter.getDataList().addAll(cartShopOrdersClearList);
        }
        orderClearListView.setAdapter(setupCenterAdapter);
    }

    /**
     * Builds the grid header and keeps references to the draw-mode views that
     * initIndianaRecordsView fills in later.
     */
    private void initHeaderView() {
        View paySuccessHeaderView = getLayoutInflater().inflate(R.layout.header_pay_success, null);
        payResultImgView = (ImageView) paySuccessHeaderView.findViewById(R.id.payResultImgView);

        LinearLayout safeLinLay = (LinearLayout) paySuccessHeaderView.findViewById(R.id.safeLinLay);
        yydbLinLay = (LinearLayout) paySuccessHeaderView.findViewById(R.id.yydbLinLay);
        LinearLayout uploadIDInfoLinLay = (LinearLayout) paySuccessHeaderView.findViewById(R.id.uploadIDInfoLinLay);
        Button uploadIdPhotoBtn = (Button) paySuccessHeaderView.findViewById(R.id.uploadIdPhotoBtn);
        indiRecordsLinLay = (LinearLayout) paySuccessHeaderView.findViewById(R.id.indiRecordsLinLay);

        TextView likeLabelTxtView = (TextView) paySuccessHeaderView.findViewById(R.id.likeLabelTxtView);
        View likeLabelTopLineView = paySuccessHeaderView.findViewById(R.id.likeLabelTopLineView);

        yydbTipTxtView = (TextView) paySuccessHeaderView.findViewById(R.id.yydbTipTxtView);
        yydbTitleTxtView = (TextView) paySuccessHeaderView.findViewById(R.id.yydbTitleTxtView);
        yydbPeriodsTxtView = (TextView) paySuccessHeaderView.findViewById(R.id.yydbPeriodsTxtView);
        middleBtnLineView = paySuccessHeaderView.findViewById(R.id.middleBtnLineView);
        otherGoodsTxtView = (TextView) paySuccessHeaderView.findViewById(R.id.otherGoodsTxtView);
        TextView orderDetailTxtView = (TextView) paySuccessHeaderView.findViewById(R.id.orderDetailTxtView);

        // The image height is the screen width divided by a fixed ratio, so a 1080 px wide screen
        // gives (int)(1080 / 2.742857) = 393 px.
        payResultImgView.getLayoutParams().height = (int) (Util.getScreenWidth(this) / 2.7428571428571428571428571428571f);

        // Draw mode relabels the two links and hides the safety, like and upload rows; yydbLinLay
        // stays hidden until a successful result.
        if (isYiYuanDuoBaoPay()) {
            otherGoodsTxtView.setText("夺宝记录");
            orderDetailTxtView.setText("继续夺宝");

            uploadIDInfoLinLay.setVisibility(View.GONE);
            likeLabelTopLineView.setVisibility(View.GONE);
            likeLabelTxtView.setVisibility(View.GONE);
            safeLinLay.setVisibility(View.GONE);
            yydbLinLay.setVisibility(View.GONE);
        } else {
            // Other modes show the safety and like rows and never show the draw block; the upload
            // row depends on orderOtherInfo as in the list header.
            safeLinLay.setVisibility(View.VISIBLE);
            likeLabelTopLineView.setVisibility(View.VISIBLE);
            likeLabelTxtView.setVisibility(View.VISIBLE);
            yydbLinLay.setVisibility(View.GONE);

            uploadIDInfoLinLay.setVisibility(View.GONE);
            if (orderOtherInfo != null && orderOtherInfo.isNeedUploadIDInfo()) {
                uploadIDInfoLinLay.setVisibility(View.VISIBLE);
            }
        }

        orderDetailTxtView.setOnClickListener(this);
        otherGoodsTxtView.setOnClickListener(this);
        uploadIdPhotoBtn.setOnClickListener(this);

        // Added before the grid's adapter is set in initGridView, following the same
        // header-before-adapter order as the list.
        goodsGridView.getRefreshableView().addHeaderView(paySuccessHeaderView);
    }

    private void initFooterView() {
        View paySuccessFooterView = getLayoutInflater().inflate(R.layout.in_end_footer, null);
        goodsGridView.getRefreshableView().addFooterView(paySuccessFooterView);
    }

    private void initGridView() {
        // Pull-to-refresh is disabled, so this view only lays out the grid and never starts a
        // reload.
        goodsGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        initHeaderView();
        // The end footer is added only outside draw mode, where recommended goods fill the grid.
        if (!isYiYuanDuoBaoPay()) {
            initFooterView();
        }

        // The adapter gets the pay mode so its items can follow the same mode as this screen.
        recommendGoodsAdapter = new RecommendGoodsAdapter(this).setPayTypeMode(payTypeMode);
        goodsGridView.setAdapter(recommendGoodsAdapter);
    }

    private void initIndianaRecordsView() {
        // Old rows are removed and the bottom bar is hidden first, so a repeated response rebuilds
        // them instead of adding duplicates.
        indiRecordsLinLay.removeAllViews();
        bottomLinLay.setVisibility(View.GONE);

        if (payDBDetailVo != null) {
            if (payDBDetailVo.isIndianaSuccess()) {
                // Statistic code "1" is sent for a successful draw and "2" for a failed one.
                IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(VkerApplication.getInstance().getPageName(), "pv", "view", aId, goodsId, sellShopId, "1");
                yydbLinLay.setVisibility(View.VISIBLE);
                titleTxtView.setText("夺宝成功");
                payResultImgView.setImageResource(R.drawable.icon_yydb_pay_success);
                otherGoodsTxtView.setVisibility(View.VISIBLE);
                middleBtnLineView.setVisibility(View.VISIBLE);
            } else {
                IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(VkerApplication.getInstance().getPageName(), "pv", "view", aId, goodsId, sellShopId, "2");
                titleTxtView.setText("夺宝失败");
                payResultImgView.setImageResource(R.drawable.icon_yydb_pay_failure);
                otherGoodsTxtView.setVisibility(View.GONE);
                middleBtnLineView.setVisibility(View.GONE);
            }

            if (payDBDetailVo.getdBDetail() != null) {
                // Server texts are rendered as HTML, and an empty or missing text becomes "" so no
                // stale value remains.
                yydbTipTxtView.setText(Util.isEmpty(payDBDetailVo.getdBDetail().getDescript()) ? ""
                        : Html.fromHtml(payDBDetailVo.getdBDetail().getDescript()));
                yydbTitleTxtView.setText(Util.isEmpty(payDBDetailVo.getdBDetail().getTitle()) ? ""
                        : Html.fromHtml(payDBDetailVo.getdBDetail().getTitle()));
            }

            if (payDBDetailVo.getDesc() != null) {
                yydbPeriodsTxtView.setText(Util.isEmpty(payDBDetailVo.getDesc().getTitle()) ? ""
                        : Html.fromHtml(payDBDetailVo.getDesc().getTitle()));
            }

            addNumView();

            addBottomBtnView();
        } else {
            // With no detail at all, only the title and the links change; the result image and the
            // draw block keep their earlier state.
            titleTxtView.setText("夺宝失败");
            otherGoodsTxtView.setVisibility(View.GONE);
            middleBtnLineView.setVisibility(View.GONE);
        }
    }

    private void addNumView() {
        // A null or empty list adds no rows, so indiRecordsLinLay stays empty after being cleared.
        if (payDBDetailVo == null || payDBDetailVo.getPeriodsList() == null || payDBDetailVo.getPeriodsList().size() == 0) {
            return;
        }
        final int minTxtHeight = DensityUtil.dp2px(this, 30);
        List<PictureInfo> periodsList = payDBDetailVo.getPeriodsList();
        // The rows are the list size divided by 3, rounded up; 7 numbers give ceil(2.33) = 3 rows
        // with slices [0,3), [3,6) and [6,7).
        int sumRows = (int) Math.ceil(periodsList.size() / 3f);
        for (int rowIndex = 0; rowIndex < sumRows; rowIndex++) {
            int start = rowIndex * INDIANA_RECORDS_COLUMN;
            int end = start + INDIANA_RECORDS_COLUMN;

            if (start >= periodsList.size()) {
                break;
            }
            // The end is clamped to the list size so the last, partial slice does not run past the
            // end of the list.
            if (end >= periodsList.size()) {
                end = periodsList.size();
            }
            List<PictureInfo> rowsList = periodsList.subList(start, end);
            if (rowsList == null || rowsList.size() == 0) {
                continue;
            }
            LinearLayout indiNumsLinLay = new LinearLayout(this);
            indiNumsLinLay.setOrientation(LinearLayout.HORIZONTAL);
            // The weight sum is fixed at 3 and each cell has weight 1, so a short last row keeps
            // its cells one third wide instead of stretching them.
            indiNumsLinLay.setWeightSum(INDIANA_RECORDS_COLUMN);
            indiRecordsLinLay.addView(indiNumsLinLay);
            int count = rowsList.size();
            for (int i = 0; i < count; i++) {
                final PictureInfo pictureInfo = rowsList.get(i);
                TextView txtView = new TextView(this);
                txtView.setText(Util.isEmpty(pictureInfo.getTitle()) ? ""
                        : (Html.fromHtml(pictureInfo.getTitle())));
                txtView.setMinHeight(minTxtHeight);
                txtView.setGravity(Gravity.CENTER);
                txtView.setTextColor(getResources().getColor(R.color.black));
                // The size is given in pixels from a dimension resource that is already converted
                // to pixels, so it is not scaled twice.
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp13));

                indiNumsLinLay.addView(txtView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

                // Only numbers that carry a segue can be tapped; a tap records a statistic and
                // opens that segue's page.
                if (pictureInfo.getSegue() != null) {
                    txtView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IStatistics.getInstance(PaySuccessActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "my_number", "tap");
                            WebViewNativeMethodController controller = new WebViewNativeMethodController(PaySuccessActivity.this, null);
                            controller.segueAppSpecifiedPages(pictureInfo.getSegue());
                        }
                    });
                }
            }
        }
    }

    private void addBottomBtnView() {
        // The bar is emptied first; with no actions it stays hidden, as set by
        // initIndianaRecordsView.
        bottomLinLay.removeAllViews();
        if (payDBDetailVo == null || payDBDetailVo.getBottomActionList() == null || payDBDetailVo.getBottomActionList().size() == 0) {
            return;
        }
        bottomLinLay.setVisibility(View.VISIBLE);
        int px10 = DensityUtil.dp2px(this, 10);
        int count = payDBDetailVo.getBottomActionList().size();
        for (int i = 0; i < count; i++) {
            final Action action = payDBDetailVo.getBottomActionList().get(i);
            Button button = new Button(this);
            button.setBackgroundResource(R.drawable.bg_orange_round);
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp16));
            button.setGravity(Gravity.CENTER);
            button.setText(action.getTitle());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every button except the last gets a 10 dp bottom gap, so 3 actions give 2 gaps.
            if (i != count - 1) {
                layoutParams.bottomMargin = px10;
            }
            button.setLayoutParams(layoutParams);
            bottomLinLay.addView(button);

            GlobalPageSegue globalPageSegue = action.getSegue();
            if (globalPageSegue != null && globalPageSegue.getSegue() != null
                    && globalPageSegue.getSegue().getLinkInfo() != null) {
                // Only actions whose link info carries a webViewShareMap become share buttons;
                // other buttons get no click listener.
                Object webShareObj = globalPageSegue.getSegue().getLinkInfo().get("webViewShareMap");
                if (webShareObj != null) {
                    try {
                        // The map is turned into JSON with Gson and stored in the shared helper; a
                        // conversion error is only printed, and the button is still wired if a map
                        // was stored earlier.
                        String shareJson = new Gson().toJson(webShareObj);
                        if (!Util.isEmpty(shareJson)) {
                            WebViewNativeHelperController.INSTANCE.setShareMap(shareJson);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (WebViewNativeHelperController.INSTANCE.getShareMap() != null) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The map is read from the shared INSTANCE at tap time, not
                                // captured in this loop, so the button shares whatever map was
                                // stored last.
                                ShareUtil.directShare(PaySuccessActivity.this,
                                        WebViewNativeHelperController.INSTANCE.getShareMap());
                            }
                        });
                    }
                }
            }
        }
    }

    private boolean isYiYuanDuoBaoPay() {
        // A null mode counts as not draw mode.
        return payTypeMode != null && payTypeMode == PayActivity.PayTypeMode.YI_YUAN_DUO_BAO;
    }

    private void showExitDialog() {
        D.showCustomHorizontal(this, null, "确定离开当前页面？", "取消", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button closes the screen; cancel just dismisses the
                        // dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            PaySuccessActivity.this.finish();
                        }
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void backClick(View view) {
        // In draw mode, leaving while the pay detail is still loading asks for confirmation first;
        // otherwise the screen closes at once.
        if (isYiYuanDuoBaoPay()) {
            if (progressLinLay.getVisibility() == View.VISIBLE) {
                showExitDialog();
            } else {
                finish();
            }
        } else {
            // A beginner-task payment with a payment number opens the profit page and leaves this
            // screen open.
            if (earnResultResponse != null && !Util.isEmpty(paymentNo)) {
                UserProfitActivity.startActivity(this);
            } else {
                // Remaining unpaid orders send the user to the order list's pending-payment tab
                // before closing; setupCenterAdapter is built in initUI, so it exists here.
                if (setupCenterAdapter.getCount() != 0) {
                    BuyerOrderListActivity.startActivity(this, BuyerOrderListActivity.PENDING_PAYMENT_GUIDE_MENU_INDEX);
                }
                finish();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b;
        // Only the back key's ACTION_DOWN is taken over and consumed, so the default back handling
        // does not also close the screen; all other events pass to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick(null);
            b = true;
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.otherGoodsTxtView:
                // In draw mode this link opens the first action only after a successful draw;
                // otherwise it does nothing and the screen stays open.
                if (isYiYuanDuoBaoPay()) {
                    if (payDBDetailVo != null && payDBDetailVo.isIndianaSuccess() &&
                            payDBDetailVo.getActionList() != null && payDBDetailVo.getActionList().size() != 0) {
                        Action action = payDBDetailVo.getActionList().get(0);
                        WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(this, null);
                        webViewNativeMethodController.segueAppSpecifiedPages(action.getSegue());
                        IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "record", "tap");
                    }
                } else {
                    // Outside draw mode it returns to the main shopping page and closes this
                    // screen.
                    VkerApplication.getApplication().goToMainActivityShopping();
                    finish();
                }
                break;
            case R.id.orderDetailTxtView:
                if (isYiYuanDuoBaoPay()) {
                    Action action = null;
                    if (payDBDetailVo != null) {
                        // After a successful draw "continue" uses the second action, since the
                        // first one belongs to the records link; after a failed draw it uses the
                        // first action.
                        if (payDBDetailVo.isIndianaSuccess()) {
                            if (payDBDetailVo.getActionList() != null && payDBDetailVo.getActionList().size() > 1) {
                                action = payDBDetailVo.getActionList().get(1);
                            }
                        } else {
                            if (payDBDetailVo.getActionList() != null && payDBDetailVo.getActionList().size() != 0) {
                                action = payDBDetailVo.getActionList().get(0);
                            }
                        }
                        if (action != null) {
                            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(this, null);
                            webViewNativeMethodController.segueAppSpecifiedPages(action.getSegue());
                            IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "continue_purchase", "tap");
                        }
                    }
                } else {
                    BuyerOrderInfoDetailActivity.startActivity(this, orderNo, sellShopId);
                }
                // The screen closes after this link in every mode, even when no draw action was
                // found.
                finish();
                break;
            case R.id.uploadIdPhotoBtn:
                if (orderAddressInfo != null) {
                    // This relies on orderOtherInfo being non-null; the upload button is only
                    // visible when it is, and the screen closes right after opening the address
                    // editor.
                    EditAddressActivity.startActivityForResultByOrder(this, orderAddressInfo, orderNo, sellShopId,
                            orderOtherInfo.getIdentityCardInfoInt(), 1001);
                    finish();
                }
                break;
        }
    }
}
