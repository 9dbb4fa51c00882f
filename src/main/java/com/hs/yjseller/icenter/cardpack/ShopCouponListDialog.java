/*
 * Shows a bottom sheet of one merchant's shop coupons over a dimmed background, loads the list
 * from the server and lets the user claim a coupon by tapping it. onCreate takes the merchant id
 * and page type from the segue or the launching Intent, builds the views, requests the list and
 * slides the sheet in. refreshUI receives both server replies and tells them apart by task id. The
 * shared isAniming flag stops show and hide animations from overlapping. The close button, a
 * background tap, the back key and a failed list load all go through hiddenAnim, which finishes
 * the activity when its animation ends.
 */
package com.hs.yjseller.icenter.cardpack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.CouponItem;
import com.hs.yjseller.entities.CouponItemResp;
import com.hs.yjseller.entities.CouponRecieveItemResp;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import java.util.List;

public class ShopCouponListDialog extends BaseActivity implements View.OnClickListener {

	public static final String EXTRAL_AID = "aid";
	public static final String EXTRAL_PAGE = "pageType";
	/**
	 * Task id that routes the coupon list reply to the first branch of refreshUI; it must differ
	 * from RECIEVE_SHOP_COUPON_TASK_ID.
	 */
	public static final int COUPON_COMMON_LIST_TASK_ID = 1001;
	private View bgView;
	private RelativeLayout bottomReLay;
	private Button closeButton;
	private ListView couponListView;
	private CouponCommonAdapter couponCommonAdapter;
	private CouponItemResp couponItemResp;
	private List<CouponItem> couponItemList;
	private String merchantId; // 商家ID
	/**
	 * True while either animation runs and cleared in its onAnimationEnd. A show or hide call made
	 * during a running animation is dropped, so the second showAnim from refreshUI does nothing if
	 * the first 500 ms slide is still running.
	 */
	public boolean isAniming = false;
	/**
	 * Passed to getCouponCommonList with the merchant id.
	 */
	private int pageType;//0为商品详情，1为购物车

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A segue with a non-empty aid wins over Intent extras, and its pid is read as the page
		// type; a pid that does not parse leaves pageType at 0.
		if (segue!=null&&!Util.isEmpty(segue.getAid())) {
			merchantId=segue.getAid();
			try {
				pageType=Integer.parseInt(segue.getPid());
			} catch (Exception e) {

			}
		} else {
			// Fallback used by the static start methods; a missing page extra gives 0.
			merchantId = getIntent().getStringExtra(EXTRAL_AID);
			pageType = getIntent().getIntExtra(EXTRAL_PAGE, 0);
		}

		// With no merchant id the activity closes before any content view exists, so none of the
		// view fields are set.
		if (TextUtils.isEmpty(merchantId)) {
			ToastUtil.showCenter(this, "aid 参数为空");
			finish();
			return;
		} else {
			setContentView(R.layout.activity_coupon_common_list);
			initView();
			initListView();
			requestConpon();
			showAnim();
			IStatistics.getInstance(this).pageStatisticWithSegue(
					VkerApplication.getApplication().getPageName(),
					"receive",
					"tap", segue);
		}

	}

	private void initView() {
		bgView = findViewById(R.id.bgView);
		// The sheet is two thirds of the screen height and pinned to the bottom, e.g. a 1920 px
		// screen gives 1920 * 2 / 3 = 1280 px.
		int screenHeight = Util.getScreenHeight(this);
		bottomReLay = (RelativeLayout) findViewById(R.id.bottomLinLay);
		RelativeLayout.LayoutParams reLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, screenHeight * 2 / 3);
		reLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomReLay.setLayoutParams(reLp);
		couponListView = (ListView) findViewById(R.id.coupon_listview);
		closeButton = (Button) findViewById(R.id.close_btn);
		closeButton.setOnClickListener(this);
		bgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.close_btn:
		// Both ids fall through to the same closing animation and close statistic.
		case R.id.bgView:
			hiddenAnim();
			IStatistics.getInstance(this).pageStatisticWithSegue(
					VkerApplication.getInstance().getPageName(),
					"close",
					"tap", segue);
			break;

		}
	}

	private void initListView() {
		couponCommonAdapter = new CouponCommonAdapter(this);
		couponListView.setAdapter(couponCommonAdapter);
		couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CouponCommonAdapter commonAdapter = (CouponCommonAdapter) couponListView
						.getAdapter();
				// A coupon with an empty pid ignores the tap; otherwise the claim request and its
				// statistic are wrapped in a Runnable handed to CheckLoginTool.startActivity.
				final CouponItem couponItem = commonAdapter.getItem(position);
				final String pid = couponItem.getCouponInfo().getPid();
				if (!Util.isEmpty(pid)) {
					CheckLoginTool.startActivity(ShopCouponListDialog.this, new Runnable() {
						
						@Override
						public void run() {
							requestRecieveShopCoupon(pid, merchantId);
							IStatistics.getInstance(getApplication()).pageStatisticWithRecieveShopCoupon(pid, segue);
						}
					});
				}
			}
		});
	}

	/**
	 * Private, so callers must use the two public entry points, which fix pageType at 0 or 1.
	 */
	private static void startActivity(Context context, String aid, int pageType) {
		Intent intent = new Intent(context, ShopCouponListDialog.class);
		intent.putExtra(EXTRAL_AID, aid);
		intent.putExtra(EXTRAL_PAGE, pageType);
		context.startActivity(intent);
	}
	public static void startActivityForGoodsDetial(Context context, String aid) {//0为商品详情
		startActivity(context, aid, 0);
	}
	
	public static void startActivityForGoodsCar(Context context, String aid) {//1为购物车
		startActivity(context, aid, 1);
	}
	private void showAnim() {
		if (!isAniming) {
			isAniming = true;
			AnimatorSet animatorSet = new AnimatorSet();
			ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(
					bottomReLay, "translationY",
					new float[] { bottomReLay.getMeasuredHeight(), 0 });
			ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(bgView,
					"alpha", new float[] { 0.0F, 1.0F });
			animatorSet.playTogether(new Animator[] { objectAnimator1,
					objectAnimator2 });
			animatorSet.setDuration(500L);
			animatorSet.addListener(new AnimatorListenerAdapter() {
				public void onAnimationStart(Animator arg0) {
					bgView.setVisibility(View.VISIBLE);
					bottomReLay.setVisibility(View.VISIBLE);
				}

				public void onAnimationEnd(Animator arg0) {
					isAniming = false;
				}
			});
			animatorSet.start();
		}
	}
	private void hiddenAnim() {
		if (!isAniming) {
			isAniming = true;
			// The reverse of showAnim, but 300 ms long and built on the nineoldandroids classes;
			// finish() is called only in onAnimationEnd, so the activity closes after the sheet
			// has slid out.
			com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
			com.nineoldandroids.animation.ObjectAnimator objectAnimator1 = com.nineoldandroids.animation.ObjectAnimator
					.ofFloat(bottomReLay, "translationY", new float[] { 0,
							bottomReLay.getMeasuredHeight() });
			com.nineoldandroids.animation.ObjectAnimator objectAnimator2 = com.nineoldandroids.animation.ObjectAnimator
					.ofFloat(bgView, "alpha", new float[] { 1.0F, 0.0F });
			animatorSet.playTogether(new com.nineoldandroids.animation.Animator[] {
					objectAnimator1, objectAnimator2 });
			animatorSet.setDuration(300L);
			animatorSet.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
				public void onAnimationStart(com.nineoldandroids.animation.Animator arg0) {
					bgView.setVisibility(View.VISIBLE);
					bottomReLay.setVisibility(View.VISIBLE);
				}
				
				public void onAnimationEnd(com.nineoldandroids.animation.Animator arg0) {
					isAniming = false;
					finish();
				}
			});
			animatorSet.start();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// A back key press is not passed to super, so the default back handling is replaced by the
		// closing animation; every other event goes to super.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			hiddenAnim();
		}else{
			result = super.dispatchKeyEvent(event);
			
		}
		return result;
	}
	
	
	private void requestConpon() {
		// The progress dialog is dismissed in the list branch of refreshUI on success and failure
		// alike.
		showProgressDialog();
		CouponSoaRestUsage.getCouponCommonList(COUPON_COMMON_LIST_TASK_ID,
				getIdentification(), this, pageType,merchantId);
	}

	public static final int RECIEVE_SHOP_COUPON_TASK_ID = 1002;

	/**
	 * 利用接口领取优惠券
	 * 
	 * @param pid
	 *            ： 优惠券ID
	 * @param merchantId
	 *            ：商家ID
	 */
	private void requestRecieveShopCoupon(String pid, String merchantId) {
		CouponSoaRestUsage.recieveShopCoupon(RECIEVE_SHOP_COUPON_TASK_ID,
				getIdentification(), this, pid, merchantId);
	}

	@Override
	public void refreshUI(int requestCode, MSG msg) {
		super.refreshUI(requestCode, msg);
		switch (requestCode) {
		case COUPON_COMMON_LIST_TASK_ID:
			if (msg.getIsSuccess()) {
				couponItemResp = (CouponItemResp) msg.getObj();
				List<CouponItem> coupons = couponItemResp.getCoupons();
				// The adapter rows are replaced only for a non-empty list; a null or empty list
				// keeps the current rows, and the sheet is still shown.
				if (coupons != null && coupons.size() != 0) {
					couponCommonAdapter.getDataList().clear();
					couponCommonAdapter.getDataList().addAll(coupons);
					couponCommonAdapter.notifyDataSetChanged();
				}
				showAnim();
			} else {
				// A failed list load closes the dialog through the hide animation.
				hiddenAnim();
			}

			dismissProgressDialog();

			break;

		// 利用接口领取优惠券
		case RECIEVE_SHOP_COUPON_TASK_ID:
			// Only a successful claim reply with a non-empty tip shows a toast; this branch does
			// nothing else.
			if (msg.getIsSuccess()) {
				CouponRecieveItemResp recieveItemResp = (CouponRecieveItemResp) msg
						.getObj();
				String tip = recieveItemResp.getTips();
				if (!Util.isEmpty(tip)) {
					ToastUtil.showCenterForBusiness(this, tip);
				}
			}
			break;
		}

	}
}
