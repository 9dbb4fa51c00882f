/*
 * Lists the user's coupons in one of three modes picked by the page name pn. "MDCoupons", the
 * default, loads coupon items plus an exchange link; "FxFdAllCoupons" loads all of the user's
 * coupons; "FxFdFilterCoupon" queries coupons for a pid and a share count. initData picks the
 * adapter and sends the requests, and each reply reaches refreshUI under its task id, which fills
 * the adapter or shows the empty layout and then dismisses the progress dialog. pn comes from the
 * segue when there is one, otherwise from the GET_PN extra.
 */
package com.hs.yjseller.icenter.cardpack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CouponAdapter;
import com.hs.yjseller.adapters.CouponItemAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.CouponData;
import com.hs.yjseller.entities.CouponItem;
import com.hs.yjseller.entities.CouponItemResp;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.GetMyCouponList;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.QueryCoupon;

import java.util.List;

public class CouponsManagerActivity extends BaseActivity {
	
	/**
	 * Intent extra keys; startActivityForResult fills GET_PN, GET_PID and GET_SHARES.
	 */
	public static final String GET_PN = "getPn";
	public static final String GET_PID = "getPID";
	public static final String GET_SHARES = "getShares";
	public static final String RETURN_COUPON = "returnCoupon";
	/**
	 * Task ids sent with each request so refreshUI can tell the replies apart.
	 */
	private final int REQ_ALL_COUPONS = 1001;
	private final int FXFD_GET_COUPONS = 1002;
	private final int FXFD_QUERY_COUPONS = 1003;
	private final int REQ_EXCHANGE = 1004;
	private Button backBtn;
	private TextView tv_title;
	private TextView rightTxtView;
	
	/**
	 * False until the first onResume, which follows onCreate's own load, so only later resumes
	 * reload the list.
	 */
	private boolean couponItemNeedRefresh = false;
	private PullToRefreshListView list_coupon = null;
	private LinearLayout emptyLayout = null;

	private CouponAdapter mAdapter = null;
	private CouponItemAdapter mCouponAdapter = null;
	private List<CouponData> CouponList = null;
	private List<CouponItem> CouponItemList = null;
	private GlobalPageSegue exchange = null;
	/**
	 * Mode selector; it stays "MDCoupons" when neither the segue nor the intent supplies a
	 * non-empty value.
	 */
	String pn = "MDCoupons";
	String Pid = null;
	String Shares = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_manager);
		if (null != segue) {
			if (null != segue.getMc() && !Util.isEmpty(segue.getMc().getPn())) {
				pn = segue.getMc().getPn();
			}
		}
		else {
			if (!Util.isEmpty(getIntent().getStringExtra(GET_PN))) {
				pn = getIntent().getStringExtra(GET_PN);
			}
		}
		// Read from the intent in every case, even when pn came from the segue; only the filter
		// mode uses them.
		Pid = getIntent().getStringExtra(GET_PID);
		Shares = getIntent().getStringExtra(GET_SHARES);
		IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "pv","view");
		initUI();
		initData();
	}

	@Override
	public void initUI() {
		backBtn = (Button) findViewById(R.id.backBtn);
		tv_title = (TextView) findViewById(R.id.titleTxtView);
		rightTxtView = (TextView) findViewById(R.id.rightTxtView);
		// This view later shows the exchange title from the REQ_EXCHANGE reply and opens its segue
		// on click.
		rightTxtView.setVisibility(View.VISIBLE);
		rightTxtView.setTextSize(16);
		rightTxtView.setTextColor(getResources().getColor(R.color.gb_goods_list_adapter_btn_grab_imd));
		rightTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		moreDropDownView.setVisibility(View.GONE);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		list_coupon = (PullToRefreshListView) findViewById(R.id.list_coupons);
		// Pull-to-refresh is off; the list reloads in onResume instead.
		list_coupon.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the MDCoupons mode reloads on resume, refetching both the coupon items and the
		// exchange entry.
		if (!Util.isEmpty(pn) && "MDCoupons".equals(pn)) {
			if (couponItemNeedRefresh) {
				CouponItemList = null;
				refreshCouponItemData();
			} else {
				couponItemNeedRefresh = true;
			}
		}
	}

	private void initData() {
		tv_title.setText("卡券");
		// Any other pn leaves the list without an adapter and sends no request.
		if (!Util.isEmpty(pn)) {
			if ("MDCoupons".equals(pn)) {
				mCouponAdapter = new CouponItemAdapter(this);
				list_coupon.setAdapter(mCouponAdapter);
				mCouponAdapter.setPackageName(VkerApplication.getInstance().getPageName());
				
				getCoupons();
				getExchange();
			}
			else if ("FxFdAllCoupons".equals(pn)) {
				mAdapter = new CouponAdapter(this);
				mAdapter.setPageName(pn);
				list_coupon.setAdapter(mAdapter);
				
				fxfdGetCoupon();
			}
			else if ("FxFdFilterCoupon".equals(pn)) {
				mAdapter = new CouponAdapter(this);
				mAdapter.setPageName(pn);
				list_coupon.setAdapter(mAdapter);
				
				fxfdQueryCoupon();
			}
		}
	}
	
	private void refreshCouponItemData() {
		getCoupons();
		getExchange();
	}

	private void fxfdGetCoupon() {
		GetMyCouponList coupons = new GetMyCouponList();
		coupons.setWid(GlobalHolder.getHolder().getUser().wid);
		showProgressDialog();
		FxFdRestUsage.getMyCouponList(this, FXFD_GET_COUPONS, getIdentification(), coupons);
	}
	
	private void fxfdQueryCoupon() {
		// Both values are required. Without them, no request is sent and no progress dialog
		// appears.
		if (Util.isEmpty(Pid) || Util.isEmpty(Shares)) {
			return;
		}
		QueryCoupon coupons = new QueryCoupon();
		coupons.setWid(GlobalHolder.getHolder().getUser().wid);
		coupons.setPid(Pid);
		coupons.setShares(Shares);
		showProgressDialog();
		FxFdRestUsage.queryCoupon(this, FXFD_QUERY_COUPONS, getIdentification(), coupons);
	}

	private void getCoupons() {
		showProgressDialog();
		CouponSoaRestUsage.getCoupon(REQ_ALL_COUPONS, getIdentification(), this);
	}

	/**
	 * Sends without a progress dialog of its own; the one shown by getCoupons is dismissed by
	 * whichever reply refreshUI handles first.
	 */
	private void getExchange() {
		CouponSoaRestUsage.getExchange(REQ_EXCHANGE, getIdentification(), this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		
		switch (taskId) {
		case REQ_ALL_COUPONS:
			// On failure, only the refresh state changes, so the list shown before stays visible.
			if (msg.getIsSuccess()) {
				CouponItemResp resp = (CouponItemResp) msg.getObj();
				List<CouponItem> coupons = resp.getCoupons();
				if (coupons == null || coupons.size() == 0) {
					list_coupon.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.GONE);
					list_coupon.setVisibility(View.VISIBLE);
					CouponItemList = coupons;
					mCouponAdapter.setListAndNotifyDataSetChanged(CouponItemList);
				}
			}
			list_coupon.onRefreshComplete();
			break;
		case FXFD_GET_COUPONS:
		case FXFD_QUERY_COUPONS:
			if (msg.getIsSuccess()) {
				ResponseObj<CouponData> resp = (ResponseObj<CouponData>) msg.getObj();
				// A null reply, a null list or an empty list all show the empty layout instead of
				// the list.
				if (resp == null || resp.getDatalist() == null || resp.getDatalist().size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					list_coupon.setVisibility(View.GONE);
				} else {
					emptyLayout.setVisibility(View.GONE);
					list_coupon.setVisibility(View.VISIBLE);
					List<CouponData> list = resp.getDatalist();
					if (list != null) {
						CouponList = list;
					}
					mAdapter.setListAndNotifyDataSetChanged(CouponList);
				}
			}
			break;
		case REQ_EXCHANGE:
			if (msg.getIsSuccess()) {
				PictureInfo exResp = (PictureInfo) msg.getObj();
				if (exResp != null) {
					if (!Util.isEmpty(exResp.getTitle())) {
						rightTxtView.setText(exResp.getTitle());
					}
					
					if (null != exResp.getSegue()) {
						exchange = exResp.getSegue();
						// The listener reads the exchange field at click time, so a later reply
						// with a new segue changes where the click leads.
						rightTxtView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (exchange != null) {
									WebViewNativeMethodController controller = new WebViewNativeMethodController(
											CouponsManagerActivity.this, null);
									controller.segueAppSpecifiedPages(exchange);
								}
							}
						});
					}
				}
			}
			break;
		}
		// Runs for every task id, on success and on failure alike.
		dismissProgressDialog();
	}
	
	/**
	 * Opens the filter mode for a pid and a share count; onCreate reads the mode from GET_PN only
	 * when the activity has no segue.
	 */
	public static void startActivityForResult(Activity context, int requestCode, String pid, String shares) {
		Intent intent = new Intent(context, CouponsManagerActivity.class);
		intent.putExtra(GET_PN, "FxFdFilterCoupon").putExtra(GET_PID, pid)
				.putExtra(GET_SHARES, shares);
		context.startActivityForResult(intent, requestCode);
	}

}
