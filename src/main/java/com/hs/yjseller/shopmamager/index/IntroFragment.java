/*
 * Shows the about tab of a supplier shop: address, opening time and three ratings from the host
 * activity's cached shop detail, plus a shop-type label and an authentication badge driven by a
 * server reply. onActivityCreated binds views, fills the text, then requests the auth detail.
 * refreshUI stores that reply, and refreshAuth shows the badge only when its authShow flag is 1.
 * Taps open the business licence page, the auth detail, a phone-number picker or online
 * consulting; the last two are wrapped in CheckLoginTool. Every path reads the shop by casting the
 * host to ShopIndexActivity.
 */
package com.hs.yjseller.shopmamager.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.resp.AidShopAuthDetailResp;
import com.hs.yjseller.home.AbsHomeFragment;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.utils.D;
import com.wellatra.indiana.utils.IosAlertDialog;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ShopWithLabelView;
import com.hs.yjseller.webview.BaseWebViewActivity;

import java.util.ArrayList;

public class IntroFragment extends AbsHomeFragment implements View.OnClickListener {
	private TextView startTimeTxt;
	private TextView szdTxt;
	private TextView fhsdTxt;
	private TextView fwtdTxt;
	private TextView msxfTxt;
	private ScrollView scrollView;
	private ShopWithLabelView shopWithLabelView;

	private final int REQ_ID_AUTH = 1001;
	/**
	 * Set only by a successful auth reply and null until then, which hides the badge and disables
	 * the auth click.
	 */
	private AidShopAuthDetailResp authDetailResp = null;
	/**
	 * Filled when the phone entry is tapped, and read again by the picker callback to map the
	 * chosen index back to a number.
	 */
	private ArrayList<String> phoneList = null;
	private View mRootView = null;
	private ImageView iv_shop_auth = null;
	private LinearLayout authLayout = null;
	private LinearLayout layout_service_tele = null;
	private LinearLayout layout_service_online = null;
	private LinearLayout businessLicenseLinLay = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_shop_index_3, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
		MarketingRestUsage.getSupplierConfirm(REQ_ID_AUTH, getIdentification(), getActivity(),
				((ShopIndexActivity) getActivity()).getAid());
		IStatistics.getInstance(getActivity()).pageStatisticWithSupplier("supply_about", "pv", "view",
				((ShopIndexActivity) getActivity()).getAid(), null, -1);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			IStatistics.getInstance(getActivity()).pageStatisticWithSupplier("supply_about", "pv", "view",
					((ShopIndexActivity) getActivity()).getAid(), null, -1);
		}
	}

	private void initView() {
		scrollView = (ScrollView) mRootView.findViewById(R.id.scrollView);
		szdTxt = (TextView) mRootView.findViewById(R.id.szdTxt);
		startTimeTxt = (TextView) mRootView.findViewById(R.id.startTimeTxt);
		fhsdTxt = (TextView) mRootView.findViewById(R.id.fhsdTxt);
		fwtdTxt = (TextView) mRootView.findViewById(R.id.fwtdTxt);
		msxfTxt = (TextView) mRootView.findViewById(R.id.msxfTxt);
		shopWithLabelView = (ShopWithLabelView) mRootView.findViewById(R.id.shopWithLabelView);
		iv_shop_auth = (ImageView) mRootView.findViewById(R.id.iv_shop_auth);
		authLayout = (LinearLayout) mRootView.findViewById(R.id.authLayout);
		layout_service_tele = (LinearLayout) mRootView.findViewById(R.id.layout_service_tele);
		layout_service_online = (LinearLayout) mRootView.findViewById(R.id.layout_service_online);
		businessLicenseLinLay = (LinearLayout) mRootView.findViewById(R.id.businessLicenseLinLay);
		authLayout.setOnClickListener(this);
		layout_service_tele.setOnClickListener(this);
		layout_service_online.setOnClickListener(this);
		businessLicenseLinLay.setOnClickListener(this);
		// The licence row is shown only when the shop detail exists and has a non-empty licence
		// URL, since its click opens that URL.
		Shop shop = ((ShopIndexActivity)getActivity()).getShopDetail();
		if (shop!=null) {
			if (!Util.isEmpty(shop.getBusinessLicenseUrl())) {
				businessLicenseLinLay.setVisibility(View.VISIBLE);
			} else {
				businessLicenseLinLay.setVisibility(View.GONE);
			}
		} else {
			businessLicenseLinLay.setVisibility(View.GONE);
		}
	}

	private void initData() {
		Shop shop = ((ShopIndexActivity) getActivity()).getShopDetail();
		// With no shop detail, the text views keep their layout defaults.
		if (shop != null) {
			szdTxt.setText(shop.getAddress());
			startTimeTxt.setText(shop.getCreatTime());
			fhsdTxt.setText(MathUtil.with1DEC(shop.getAvgDeliverLevel()));
			fwtdTxt.setText(MathUtil.with1DEC(shop.getAvgServiceLevel()));
			msxfTxt.setText(MathUtil.with1DEC(shop.getAvgDescribeLevel()));
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		switch (taskId) {
		case REQ_ID_AUTH:
			if (msg.getIsSuccess()) {
				authDetailResp = (AidShopAuthDetailResp) msg.getObj();
			} else {
				// On failure the flag is turned off before super.refreshUI runs at the end of this
				// method, so the base class handles this message differently. refreshAuth still
				// runs, so the badge follows whatever reply is stored.
				msg.setIsCallSuperRefreshUI(false);
			}
			refreshAuth();
			break;
		default:
			break;
		}
		super.refreshUI(taskId, msg);
	}

	private void refreshAuth() {
		Shop shop = ((ShopIndexActivity) getActivity()).getShopDetail();
		if (shop != null) {
			// The badge needs a stored reply whose authShow is exactly 1; any other value, or no
			// successful reply yet, hides it.
			if (authDetailResp != null && authDetailResp.getAuthShow() == 1) {
				iv_shop_auth.setVisibility(View.VISIBLE);
			} else {
				iv_shop_auth.setVisibility(View.GONE);
			}
			shopWithLabelView.setShopLabel(shop.getShopType(), shop.getShopTypeTxt());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.businessLicenseLinLay:
			Shop shopDetail = ((ShopIndexActivity) getActivity()).getShopDetail();
			if (shopDetail != null) {
				BaseWebViewActivity.startActivity(getActivity(), shopDetail.getBusinessLicenseUrl(), shopDetail.getName(), 0);
			}
			break;
		case R.id.authLayout:
			Shop shop = ((ShopIndexActivity) getActivity()).getShopDetail();
			// Same authShow == 1 rule as the badge, so the detail page opens only when the badge
			// is shown.
			if (shop != null && authDetailResp != null && authDetailResp.getAuthShow() == 1) {
				ShopAuthDetailActivity.startActivity(getActivity(), shop.getName(), authDetailResp);
			}
			break;
		case R.id.layout_service_tele:
			CheckLoginTool.startActivity(getActivity(), new Runnable() {

				@Override
				public void run() {
					Shop shop = ((ShopIndexActivity) getActivity()).getShopDetail();
					// Numbers are read fresh at tap time from the shop detail; a missing shop or
					// an empty list shows a notice instead of the picker.
					phoneList = shop != null ? (ArrayList<String>) shop.getContactPhones() : null;
					if (phoneList == null || phoneList.size() == 0) {
						D.show(getActivity(), "提示", "暂无服务电话", getString(R.string.activity_name_auth_known),
								null);
					} else {
						new IosAlertDialog(getActivity()).setBtnGruops(phoneList.toArray(new String[0]),
								R.color.blue_light).setListener(new IosAlertDialog.onBtnClick() {
							@Override
							public void onClick(int which) {
								// Negative indices are ignored, and an empty number at the chosen
								// index dials nothing.
								if (which >= 0) {
									String number = phoneList.get(which);
									if (!Util.isEmpty(number)) {
										PhoneUtil.callPhoneDial(getActivity(), number);
									}
								}
							}
						}).show();
					}
				}
			});
			break;
		case R.id.layout_service_online:
			CheckLoginTool.startActivity(getActivity(), new Runnable() {
				@Override
				public void run() {
					ConsultTransitActivity.startActivityShopConsult(getActivity(),
							((ShopIndexActivity) getActivity()).getAid());
					IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "service", "tap");
				}
			});
			break;
		}
	}

	public boolean isOnTop() {
		// True when the scroll view exists and is scrolled to its very top.
		return scrollView != null && scrollView.getScrollY() == 0;
	}
}
