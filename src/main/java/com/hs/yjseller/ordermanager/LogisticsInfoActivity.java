/*
 * Shows the shipment tracking of one order: the carrier name, tracking number and logo, a list of
 * tracking steps and a customs-clearance list that can be expanded. onCreate binds the views and
 * reads the OrderInfo and buyer flag from the intent, then initUI picks the delivery fields and
 * starts one expressIndex request. The reply comes back through refreshUI under LOGISTICS_TASK_ID,
 * which appends rows to the two LogisticsInfoAdapter lists. showNoDataTip then chooses between the
 * lists and the empty layout. The delivery fields and both adapters are shared state: initUI sets
 * them before any reply, click handler or empty check reads them.
 */
package com.hs.yjseller.ordermanager;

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

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.LogisticsInfoAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.LogisticsExpress;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.httpclient.InfoRestUsage;
import com.hs.yjseller.utils.ClipBoardUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ListViewNoScroll;
import com.hs.yjseller.view.MoreDropDownView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Header styling depends on isBuyer: buyers get a black title and back arrow on a light gray bar
 * with the drop-down visible, and everyone else gets white on orange with the drop-down hidden.
 */
public class LogisticsInfoActivity extends BaseFragmentActivity {

	protected RelativeLayout topReLay;
	protected MoreDropDownView moreDropDownView;
	protected Button backBtn;
	protected TextView titleView;
	protected ProgressBar titleProgressBar;
	protected TextView expressNameTxtView;
	protected TextView expressNoTxtView;
	protected Button copyTxt;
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
	protected TextView titleTxtView;
	protected ListViewNoScroll customerProcessListview;
	protected RelativeLayout emptyViewReLay;

	protected OrderInfo orderInfo;
	/**
	 * False unless the activity was opened through a startActivityFromBuyer method, because
	 * initViewAndData reads the extra with a false default.
	 */
	protected boolean isBuyer;

	/**
	 * Both request methods use this id, and refreshUI handles only replies carrying it.
	 */
	private final int LOGISTICS_TASK_ID = 1001;
	private static final String EXTRA_ORDER_INFO_KEY = "orderInfo";
	private static final String EXTRA_IS_BUYER_KEY = "isBuyer";

	/**
	 * 物流单号
	 */
	private String orderDeliveryNo = null;

	/**
	 * 物流公司代码
	 */
	private String deliveryCompanyCode = null;

	/**
	 * 物流公司名称
	 */
	private String deliveryCompanyName = null;

	/**
	 * 物流公司logo图片
	 */
	private String deliveryCompanyLogo = null;

	/**
	 * 海淘物流需要的参数
	 */
	private String deliveryOrderNo = null;

	/**
	 * 通过Fragment启动，传递OrderInfo
	 * 
	 * @param fragment
	 * @param orderInfo
	 */
	public static void startActivity(Fragment fragment, OrderInfo orderInfo) {
		// The Fragment variants build the intent with fragment.getActivity() as the context.
		// Neither plain startActivity method sets the buyer extra.
		fragment.startActivity(new Intent(fragment.getActivity(),
				LogisticsInfoActivity.class).putExtra(EXTRA_ORDER_INFO_KEY,
				orderInfo));
	}

	/**
	 * 通过Context启动，传递OrderInfo
	 * 
	 * @param context
	 * @param orderInfo
	 */
	public static void startActivity(Context context, OrderInfo orderInfo) {
		context.startActivity(new Intent(context, LogisticsInfoActivity.class)
				.putExtra(EXTRA_ORDER_INFO_KEY, orderInfo));
	}

	/**
	 * 从买家端，Context传递
	 * 
	 * @param context
	 *            买家端
	 * @param orderInfo
	 */
	public static void startActivityFromBuyer(Context context,
			OrderInfo orderInfo) {
		context.startActivity(new Intent(context, LogisticsInfoActivity.class)
				.putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(
						EXTRA_IS_BUYER_KEY, true));
	}

	/**
	 * 从买家端，Fragment传递
	 * 
	 * @param fragment
	 *            买家端
	 * @param orderInfo
	 */
	public static void startActivityFromBuyer(Fragment fragment,
			OrderInfo orderInfo) {
		fragment.startActivity(new Intent(fragment.getActivity(),
				LogisticsInfoActivity.class).putExtra(EXTRA_ORDER_INFO_KEY,
				orderInfo).putExtra(EXTRA_IS_BUYER_KEY, true));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViewAndData calls findViewById. initViewAndData must
		// also run before initUI, which reads orderInfo, isBuyer and every bound view.
		setContentView(R.layout.activity_logistics_info);
		initViewAndData();
		initOnClickListener();
		initUI();
	}

	private void initViewAndData() {
		topReLay = (RelativeLayout) findViewById(R.id.topReLay);
		moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		backBtn = (Button) findViewById(R.id.backBtn);
		titleView = (TextView) findViewById(R.id.titleView);
		titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);
		expressNameTxtView = (TextView) findViewById(R.id.expressNameTxtView);
		expressNoTxtView = (TextView) findViewById(R.id.expressNoTxtView);
		copyTxt = (Button) findViewById(R.id.copyTxt);
		emptyTxtView = (TextView) findViewById(R.id.emptyTxtView);
		emptyBtn = (Button) findViewById(R.id.emptyBtn);
		scrollView =  (ScrollView) findViewById(R.id.scrollView);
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

		// This is null when the extra is missing; initUI then shows a toast and finishes.
		orderInfo = (OrderInfo) getIntent().getSerializableExtra(
				EXTRA_ORDER_INFO_KEY);
		isBuyer = getIntent().getBooleanExtra(EXTRA_IS_BUYER_KEY, false);
	}

	private void initOnClickListener() {
		// 点击标题行，展开或收起清关信息
		((RelativeLayout) findViewById(R.id.customerTitleReLay))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						seeCustomerInfo();
					}
				});
	}

	@Override
	public void initUI() {
		// Returning right after finish() stops the null orderInfo from being dereferenced below.
		if (orderInfo == null) {
			ToastUtil.showCenter(this, "orderInfo为空！");
			finish();
			return;
		}
		titleTxtView.setText("物流信息");
		if (isBuyer) {
			titleTxtView.setTextColor(Color.BLACK);
			backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.btn_black_back), null, null, null);
			topReLay.setBackgroundResource(R.drawable.light_gray);
			moreDropDownView.setVisibility(View.VISIBLE);
		} else {
			titleTxtView.setTextColor(Color.WHITE);
			backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.top_fhjt), null, null, null);
			topReLay.setBackgroundResource(R.drawable.common_background_orange);
			moreDropDownView.setVisibility(View.INVISIBLE);
		}
		// 初始化无物流信息的布局
		initEmptyView();
		// The refund source is used only when refund info exists and its refund status is
		// non-empty. In that case all five delivery fields, order number included, come from the
		// refund info. An empty status falls back to the order's own fields.
		if (orderInfo.getRefund_info() != null
				&& !Util.isEmpty(orderInfo.getRefund_info().getRefund_status())) {
			orderDeliveryNo = orderInfo.getRefund_info().getDelivery_no();
			deliveryCompanyCode = orderInfo.getRefund_info()
					.getDelivery_company_code();
			deliveryCompanyName = orderInfo.getRefund_info()
					.getDelivery_company_name();
			deliveryCompanyLogo = orderInfo.getRefund_info()
					.getDelivery_company_logo();
			deliveryOrderNo = orderInfo.getRefund_info().getOrder_no();
		} else {
			orderDeliveryNo = orderInfo.getOrder_delivery_no();
			deliveryCompanyCode = orderInfo.getDelivery_company_code();
			deliveryCompanyName = orderInfo.getDelivery_company_name();
			deliveryCompanyLogo = orderInfo.getDelivery_company_logo();
			deliveryOrderNo = orderInfo.getOrder_no();
		}
		expressNameTxtView.setText(deliveryCompanyName);
		expressNoTxtView.setText(orderDeliveryNo);
		// Returning false leaves the long press unconsumed.
		expressNoTxtView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				D.showCopyDialog(LogisticsInfoActivity.this, orderDeliveryNo);
				return false;
			}
		});

		copyTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipBoardUtil.copy(orderDeliveryNo, LogisticsInfoActivity.this);
				ToastUtil.showCenterForBusiness(LogisticsInfoActivity.this, "复制成功");
			}
		});
		// Express steps use adapter type 0 and customs steps use type 1; refreshUI may later
		// switch the customs adapter to type 0.
		expressProcessListView.setAdapter(new LogisticsInfoAdapter(this, 0));
		customerProcessListview.setAdapter(new LogisticsInfoAdapter(this, 1));
		// The logo is cached in memory and on disk. The default logistics logo appears both for an
		// empty URI and when loading fails.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.default_logistics_logo)
				.showImageOnFail(R.drawable.default_logistics_logo).build();
		ImageLoader.getInstance().displayImage(deliveryCompanyLogo,
				logisticsImgView, displayImageOptions);

		// 判断参数是否缺失
		if (Util.isEmpty(deliveryCompanyCode) || Util.isEmpty(orderDeliveryNo)
				|| Util.isEmpty(deliveryOrderNo)) {
			showNoDataTip();
			return;
		}

		// 判断是否是海淘，并执行不同的调用接口方法
		boolean isOverseaGoods = false;
		if (orderInfo != null && orderInfo.getOrder_details() != null) {
			for (OrderDetail detail : orderInfo.getOrder_details()) {
				if (detail != null && detail.isShowOverseasTag()) {
					isOverseaGoods = true;
					break;
				}
			}
		}
		scrollView.smoothScrollTo(0,0);
		// The two requests differ only in their last argument: deliveryOrderNo for overseas
		// orders, null otherwise.
		if (isOverseaGoods) {
			requestSeaLogistics();
		} else {
			requestLogistics();
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case LOGISTICS_TASK_ID:
			// A failed reply or a null object adds nothing, but the code still falls through to
			// showNoDataTip. The progress bar is hidden after the switch for every task id.
			if (msg.getIsSuccess()) {
				LogisticsExpress logisticsExpress = (LogisticsExpress) msg
						.getObj();
				if (logisticsExpress != null) {
					if (logisticsExpress.getExpress_data() != null) {
						LogisticsInfoAdapter expressAdapter = (LogisticsInfoAdapter) expressProcessListView
								.getAdapter();
						// Rows are appended to the adapter's existing list, not swapped in, so
						// each reply adds to what is already shown.
						expressAdapter.getDataList().addAll(
								logisticsExpress.getExpress_data());
						expressAdapter.notifyDataSetChanged();
						scrollView.smoothScrollTo(0,0);
					}
					if (logisticsExpress.getStatus_lists() != null
							&& logisticsExpress.getStatus_lists().size() > 0) {
						LogisticsInfoAdapter customerAdapter = (LogisticsInfoAdapter) customerProcessListview
								.getAdapter();

						// 如果没有物流信息，则使清关那一档的信息单独在标题下显示
						if (logisticsExpress.getExpress_data() == null
								|| logisticsExpress.getExpress_data().size() == 0) {
							customerReLay.setVisibility(View.VISIBLE);
							customerProcessListview.setVisibility(View.VISIBLE);
							titleView.setText("清关信息");
							arrowLinLay.setVisibility(View.GONE);
							// 点击不起作用
							arrowLinLay.setClickable(false);
							idleView.setVisibility(View.VISIBLE);
							viewline.setVisibility(View.GONE);
							// With no express rows, the customs list is shown under the title as
							// the main list. It takes adapter type 0 and has its arrow hidden.
							customerAdapter.setAdapterType(0);
						} else {
							// When there are express rows, the customs section starts collapsed:
							// its header shows, its list is GONE, and idleView fills the space
							// until seeCustomerInfo expands it.
							customerReLay.setVisibility(View.VISIBLE);
							customerProcessListview.setVisibility(View.GONE);
							idleView.setVisibility(View.VISIBLE);
						}

						customerAdapter.getDataList().addAll(
								logisticsExpress.getStatus_lists());
						customerAdapter.notifyDataSetChanged();
						scrollView.smoothScrollTo(0,0);
					} else {
						// With no customs statuses, the whole customs section is hidden.
						customerReLay.setVisibility(View.GONE);
					}
				}
			}
			// The empty check runs after every reply for this task, whether or not it succeeded.
			showNoDataTip();
			break;
		default:
			break;
		}
		titleProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置空布局时显示的内容
	 */
	private void initEmptyView() {
		emptyViewReLay.setVisibility(View.VISIBLE);
		emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_truck), null, null);
		emptyTxtView.setText("商家已发货,请耐心等待哦~\n此时暂无物流详情,如需查看请登录快递官网");
		emptyTxtView.setTextSize(16);
		emptyBtn.setVisibility(View.GONE);
	}

	/**
	 * The empty layout shows only when both adapters are empty. If only the customs list has rows,
	 * the empty layout is hidden and the express list is made visible even though it has no rows.
	 */
	private void showNoDataTip() {
		LogisticsInfoAdapter expressAdapter = (LogisticsInfoAdapter) expressProcessListView
				.getAdapter();
		LogisticsInfoAdapter customerAdapter = (LogisticsInfoAdapter) customerProcessListview
				.getAdapter();
		if (expressAdapter.getCount() == 0 && customerAdapter.getCount() == 0) {
			emptyViewReLay.setVisibility(View.VISIBLE);
			expressProcessListView.setVisibility(View.GONE);
		} else {
			emptyViewReLay.setVisibility(View.GONE);
			expressProcessListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The progress bar shown here is hidden again in refreshUI once the reply arrives.
	 */
	private void requestLogistics() {
		titleProgressBar.setVisibility(View.VISIBLE);
		InfoRestUsage.expressIndex(LOGISTICS_TASK_ID, getIdentification(),
				this, orderDeliveryNo, deliveryCompanyCode, null);
	}

	private void requestSeaLogistics() {
		titleProgressBar.setVisibility(View.VISIBLE);
		InfoRestUsage.expressIndex(LOGISTICS_TASK_ID, getIdentification(),
				this, orderDeliveryNo, deliveryCompanyCode, deliveryOrderNo);
	}

	// 展开或收起清关信息
	private void seeCustomerInfo() {
		// 无快递信息时清关信息无法展开或收起
		if (expressProcessListView.getAdapter().getCount() != 0) {
			// Only VISIBLE and GONE are handled, so any other visibility leaves the section
			// unchanged. When the express list is empty, the guard above keeps the customs list
			// fixed in the state refreshUI gave it.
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
	 * The arrow turns 0→180 degrees when expanding and 180→360 when collapsing, each over 200 ms.
	 * Because 360 degrees looks the same as 0, the next expand, which starts at 0, begins where
	 * the last collapse ended.
	 */
	private void showRotationAnimator(boolean isShow) {
		ValueAnimator animator;
		if (isShow) {
			animator = ValueAnimator.ofFloat(0, 180);
		} else {
			animator = ValueAnimator.ofFloat(180, 360);
		}
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Since the animator was built with ofFloat, the animated value is a boxed Float.
				float rotation = (Float) animation.getAnimatedValue();
				arrowLinLay.setRotation(rotation);
			}
		});
		animator.start();
	}

}
