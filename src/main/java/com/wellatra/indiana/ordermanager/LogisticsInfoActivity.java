/*
 * Shows the shipment tracking for one order. The static launchers put an OrderInfo, and for buyers
 * a flag, into the Intent; onCreate reads them back, and initUI styles the header, picks the
 * delivery fields and sends one express query. The reply arrives in refreshUI under
 * LOGISTICS_TASK_ID, which appends tracking steps and customs/status entries to two list adapters.
 * It then shows the empty-state panel only if both lists are still empty. Tapping the customs
 * title row expands or collapses the second list while an arrow rotates.
 */
package com.wellatra.indiana.ordermanager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatra.indiana.adapter.LogisticsInfoAdapter;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.LogisticsExpress;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderDetail;
import com.wellatra.indiana.entities.OrderInfo;
import com.wellatra.indiana.httpclient.InfoRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.ListViewNoScroll;
import com.wellatra.indiana.view.MoreDropDownView;

import java.util.List;

public class LogisticsInfoActivity extends BaseActivity {
    private static final String EXTRA_ORDER_INFO_KEY = "orderInfo";
    private static final String EXTRA_IS_BUYER_KEY = "isBuyer";
    /**
     * Request id passed to InfoRestUsage.expressIndex by both request methods and matched in
     * refreshUI to recognise their reply.
     */
    private final int LOGISTICS_TASK_ID = 1001;

    /**
     * Set only through the startActivityFromBuyer launchers; it switches the header to dark text
     * on a light background and shows the more menu.
     */
    protected boolean isBuyer;
    protected OrderInfo orderInfo;

    protected RelativeLayout topReLay;
    protected Button backBtn;
    protected MoreDropDownView moreDropDownView;

    protected TextView titleView;
    protected ProgressBar titleProgressBar;
    protected TextView titleTxtView;
    protected TextView expressNameTxtView;
    protected TextView expressNoTxtView;
    protected TextView emptyTxtView;
    protected Button emptyBtn;
    protected ScrollView scrollView;
    protected ImageView logisticsImgView;
    protected ListViewNoScroll expressProcessListView;
    protected RelativeLayout customerReLay;
    protected RelativeLayout customerTitleReLay;
    protected LinearLayout arrowLinLay;
    protected View viewline;
    protected View idleView;
    protected ListViewNoScroll customerProcessListview;
    protected RelativeLayout emptyViewReLay;

    /**
     * These five delivery fields are filled once in initUI, from either the refund info or the
     * order itself, and are then read by the request methods.
     */
    private String orderDeliveryNo = null;          //物流公司单号
    private String deliveryCompanyCode = null;      //快递公司代码
    private String deliveryCompanyName = null;    //快递公司名称
    private String deliveryCompanyLogo = null;    //快递公司Logo
    private String deliveryOrderNo = null;          //订单号

    /**
     * 进入物流查看
     *
     * @param fragment
     * @param orderInfo
     */
    public static void startActivity(Fragment fragment, OrderInfo orderInfo) {
        // Fragment variant: the Intent is built from the host activity but launched through the
        // fragment.
        Intent intent = new Intent(fragment.getActivity(), LogisticsInfoActivity.class);
        intent.putExtra(EXTRA_ORDER_INFO_KEY, orderInfo);
        fragment.startActivity(intent);
    }

    public static void startActivity(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent(context, LogisticsInfoActivity.class);
        intent.putExtra(EXTRA_ORDER_INFO_KEY, orderInfo);
        context.startActivity(intent);
    }


    /**
     * 买家进入物流查看
     *
     * @param context
     * @param orderInfo
     */
    public static void startActivityFromBuyer(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent(context, LogisticsInfoActivity.class);
        intent.putExtra(EXTRA_ORDER_INFO_KEY, orderInfo);
        // Only the buyer launchers add this flag, so the other launchers leave isBuyer at its
        // default of false.
        intent.putExtra(EXTRA_IS_BUYER_KEY, true);
        context.startActivity(intent);
    }

    /**
     * 买家进入物流查看
     *
     * @param fragment
     * @param orderInfo
     */
    public static void startActivityFromBuyer(Fragment fragment, OrderInfo orderInfo) {
        Intent intent = new Intent(fragment.getActivity(), LogisticsInfoActivity.class);
        intent.putExtra(EXTRA_ORDER_INFO_KEY, orderInfo);
        intent.putExtra(EXTRA_IS_BUYER_KEY, true);
        fragment.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_info_indiana);
        // Order matters: extras and view references must be ready before initUI reads orderInfo
        // and touches the views.
        initExtra();
        initViews();
        initUI();
    }

    private void initExtra() {
        // The fallback is the field's current value, which is false on a freshly created activity.
        isBuyer = getIntent().getBooleanExtra(EXTRA_IS_BUYER_KEY, isBuyer);
        // A launch without this extra leaves orderInfo null, and initUI then shows a toast and
        // closes the screen.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER_INFO_KEY);
    }

    private void initViews() {
        topReLay = (RelativeLayout) findViewById(R.id.topReLay);
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);

        backBtn = (Button) findViewById(R.id.backBtn);
        titleView = (TextView) findViewById(R.id.titleView);
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);
        expressNameTxtView = (TextView) findViewById(R.id.expressNameTxtView);
        expressNoTxtView = (TextView) findViewById(R.id.expressNoTxtView);
        emptyTxtView = (TextView) findViewById(R.id.emptyTxtView);
        emptyBtn = (Button) findViewById(R.id.emptyBtn);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        logisticsImgView = (ImageView) findViewById(R.id.logisticsImgView);
        expressProcessListView = (ListViewNoScroll) findViewById(R.id.expressProcessListView);
        customerReLay = (RelativeLayout) findViewById(R.id.customerReLay);
        customerTitleReLay = (RelativeLayout) findViewById(R.id.customerTitleReLay);
        arrowLinLay = (LinearLayout) findViewById(R.id.arrowLinLay);
        viewline = findViewById(R.id.viewline);
        idleView = findViewById(R.id.idleView);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        customerProcessListview = (ListViewNoScroll) findViewById(R.id.customerProcessListview);
        emptyViewReLay = (RelativeLayout) findViewById(R.id.emptyViewReLay);

        // The activity is the click listener; onClick sends taps on this row to seeCustomerInfo.
        customerTitleReLay.setOnClickListener(this);
    }


    @Override
    public void initUI() {
        // Without an order there is nothing to show or query, so the screen is closed before any
        // field is read from it.
        if (orderInfo == null) {
            ToastUtil.showCenter(this, "orderInfo为空！");
            finish();
            return;
        }

        titleTxtView.setText("物流信息");
        if (isBuyer) {
            titleTxtView.setTextColor(Color.BLACK);
            backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
            topReLay.setBackgroundResource(R.drawable.light_gray);
            moreDropDownView.setVisibility(View.VISIBLE);
        } else {
            titleTxtView.setTextColor(Color.WHITE);
            backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.top_fhjt), null, null, null);
            topReLay.setBackgroundResource(R.drawable.common_background_orange);
            moreDropDownView.setVisibility(View.INVISIBLE);
        }

        // The empty panel starts visible and is hidden later by showNoDataTip once either list
        // gets rows.
        initEmptyView();

        // A non-empty refund status means the return shipment is tracked, so all five delivery
        // fields come from the refund info instead of the order.
        if (orderInfo.getRefund_info()!=null&&!Util.isEmpty(orderInfo.getRefund_info().getRefund_status())){
            orderDeliveryNo = orderInfo.getRefund_info().getDelivery_no();              //物流公司单号
            deliveryCompanyCode = orderInfo.getRefund_info().getDelivery_company_code();//快递公司代码
            deliveryCompanyName = orderInfo.getRefund_info().getDelivery_company_name();//快递公司名称
            deliveryCompanyLogo = orderInfo.getRefund_info().getDelivery_company_logo();//快递公司Logo
            deliveryOrderNo = orderInfo.getRefund_info().getOrder_no();                 //订单号
        }else {
            orderDeliveryNo = orderInfo.getOrder_delivery_no();
            deliveryCompanyCode = orderInfo.getDelivery_company_code();
            deliveryCompanyName = orderInfo.getDelivery_company_name();
            deliveryCompanyLogo = orderInfo.getDelivery_company_logo();
            deliveryOrderNo = orderInfo.getOrder_no();
        }

        expressNameTxtView.setText(deliveryCompanyName);
        expressNoTxtView.setText(orderDeliveryNo);
        // Type 0 for the tracking steps and type 1 for the customs/status list; refreshUI may
        // switch the second adapter to type 0.
        expressProcessListView.setAdapter(new LogisticsInfoAdapter(this, 0));
        customerProcessListview.setAdapter(new LogisticsInfoAdapter(this, 1));

        // An empty or failing logo URL falls back to the default logistics logo; results are
        // cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.default_logistics_logo)
                .showImageOnFail(R.drawable.default_logistics_logo)
                .build();
        ImageLoader.getInstance().displayImage(deliveryCompanyLogo, logisticsImgView, options);

        // All three values must be non-empty to query, even though the domestic request never
        // sends the order number; otherwise no request is made and the empty panel stays.
        if (!Util.isEmpty(deliveryCompanyCode) && !Util.isEmpty(orderDeliveryNo) && !Util.isEmpty(deliveryOrderNo)) {
            boolean isOverseaGoods = false;
            if (orderInfo != null) {
                List<OrderDetail> orderDetails = orderInfo.getOrder_details();
                if (orderDetails != null) {
                    // One detail flagged as overseas is enough to treat the whole order as
                    // overseas; null entries are skipped.
                    for (OrderDetail orderDetail : orderDetails) {
                        if (orderDetail != null && orderDetail.isShowOverseasTag()) {
                            isOverseaGoods = true;
                            break;
                        }
                    }
                }
            }

            scrollView.smoothScrollTo(0, 0);
            // Both paths call the same endpoint with the same task id; the overseas one adds the
            // order number, while the domestic one passes null.
            if (isOverseaGoods) {
                requestSeaLogistics();
            } else {
                requestLogistics();
            }
        } else {
            showNoDataTip();
        }
    }

    @Override
    public void refreshUI(int what, MSG msg) {
        super.refreshUI(what, msg);
        switch (what) {
            case LOGISTICS_TASK_ID:
                // On failure or a null body, both lists stay unchanged and only the empty-panel
                // check and progress-bar hiding run.
                if (msg.getIsSuccess()) {
                    LogisticsExpress logisticsExpress = (LogisticsExpress) msg.getObj();
                    if (logisticsExpress != null) {
                        if (logisticsExpress.getExpress_data() != null) {
                            LogisticsInfoAdapter adapter = (LogisticsInfoAdapter) expressProcessListView.getAdapter();
                            // Rows are appended to whatever the adapter already holds, not
                            // replaced.
                            adapter.getDataList().addAll(logisticsExpress.getExpress_data());
                            adapter.notifyDataSetChanged();
                            scrollView.smoothScrollTo(0, 0);
                        }

                        if (logisticsExpress.getStatus_lists() != null && logisticsExpress.getStatus_lists().size() > 0) {
                            LogisticsInfoAdapter adapter = (LogisticsInfoAdapter) customerProcessListview.getAdapter();
                            // With no tracking steps, the customs list opens expanded under its
                            // own title, and the arrow is hidden and made non-clickable. With
                            // tracking steps, the section opens collapsed for seeCustomerInfo to
                            // toggle.
                            if (logisticsExpress.getExpress_data() == null || logisticsExpress.getExpress_data().size() == 0) {
                                //清关信息
                                customerReLay.setVisibility(View.VISIBLE);
                                customerProcessListview.setVisibility(View.VISIBLE);
                                titleView.setText("清关信息");
                                arrowLinLay.setVisibility(View.GONE);
                                arrowLinLay.setClickable(false);
                                idleView.setVisibility(View.VISIBLE);
                                viewline.setVisibility(View.GONE);
                                // In this case the status entries are rendered with adapter type
                                // 0, the same layout as tracking steps.
                                adapter.setAdapterType(0);
                            } else {
                                customerReLay.setVisibility(View.VISIBLE);
                                customerProcessListview.setVisibility(View.GONE);
                                idleView.setVisibility(View.VISIBLE);
                            }

                            // The status entries are added in both cases, so the list is ready
                            // when it is later expanded.
                            adapter.getDataList().addAll(logisticsExpress.getStatus_lists());
                            adapter.notifyDataSetChanged();
                            scrollView.smoothScrollTo(0, 0);
                        } else {
                            // No status entries hides the whole customs section.
                            customerReLay.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs after every reply for this task, whether it succeeded or not.
                showNoDataTip();
                break;
        }
        // The progress bar is hidden for any message id, not only the logistics task.
        titleProgressBar.setVisibility(View.INVISIBLE);
    }

    private void initEmptyView() {
        emptyViewReLay.setVisibility(View.VISIBLE);
        // Truck icon above the text, and the retry button is hidden because this panel only
        // explains that no tracking data exists yet.
        emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_truck), null, null);
        emptyTxtView.setText("商家已发货,请耐心等待哦~\n此时暂无物流详情,如需查看请登录快递官网");
        emptyTxtView.setTextSize(16);
        emptyBtn.setVisibility(View.GONE);
    }

    //提示无数据
    private void showNoDataTip() {
        LogisticsInfoAdapter adapter = (LogisticsInfoAdapter) expressProcessListView.getAdapter();
        LogisticsInfoAdapter customerAdapter = (LogisticsInfoAdapter) customerProcessListview.getAdapter();

        // The panel shows only when both adapters are empty; for example 0 tracking steps and 3
        // status entries hides the panel and shows the tracking list.
        if (adapter.getCount() == 0 && customerAdapter.getCount() == 0) {
            emptyViewReLay.setVisibility(View.VISIBLE);
            expressProcessListView.setVisibility(View.GONE);
        } else {
            emptyViewReLay.setVisibility(View.GONE);
            expressProcessListView.setVisibility(View.VISIBLE);
        }
    }

    //获取物流信息
    private void requestLogistics() {
        titleProgressBar.setVisibility(View.VISIBLE);
        InfoRestUsage.expressIndex(LOGISTICS_TASK_ID, getIdentification(), this, orderDeliveryNo, deliveryCompanyCode,
                null);
    }

    //获取海淘物流信息
    private void requestSeaLogistics() {
        titleProgressBar.setVisibility(View.VISIBLE);
        InfoRestUsage.expressIndex(LOGISTICS_TASK_ID, getIdentification(), this, orderDeliveryNo, deliveryCompanyCode,
                deliveryOrderNo);
    }

    private void seeCustomerInfo() {
        // The toggle only works while the tracking list has rows; with no rows, refreshUI shows
        // the customs list expanded with nothing to toggle.
        if (expressProcessListView.getAdapter().getCount() != 0) {
            // A visibility of INVISIBLE matches neither branch, so the tap does nothing.
            if (customerProcessListview.getVisibility() == View.VISIBLE) {
                showRotationAnimator(false);
                customerProcessListview.setVisibility(View.GONE);
                idleView.setVisibility(View.VISIBLE);
            } else if (customerProcessListview.getVisibility() == View.GONE) {
                showRotationAnimator(true);
                customerProcessListview.setVisibility(View.VISIBLE);
                idleView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 箭头旋转180°动画效果
     */
    private void showRotationAnimator(boolean isRote) {
        // Expanding turns the arrow from 0 to 180 degrees over 200 ms.
        ValueAnimator rotateAnimator = null;
        if (isRote) {
            rotateAnimator = ValueAnimator.ofFloat(0f, 180f);
        } else {
            // Collapsing continues from 180 to 360 degrees instead of going back to 0. Since 360
            // looks the same as 0, the next expand that starts at 0 causes no visible jump.
            rotateAnimator = ValueAnimator.ofFloat(180f, (180f + 180f));
        }
        rotateAnimator.setDuration(200);

        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // Each animation frame writes the current angle straight onto the arrow container.
                arrowLinLay.setRotation(value);
            }
        });

        rotateAnimator.start();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.customerTitleReLay) {
            seeCustomerInfo();
        }
    }

}
