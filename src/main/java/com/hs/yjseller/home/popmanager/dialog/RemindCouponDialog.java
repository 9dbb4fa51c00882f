/*
 * Shows a coupon reminder screen from the CouponItemResp passed as the "data" extra: a title and a
 * list of at most ten coupons, with a footer view when more exist. Stopping a scroll while
 * position 10 is the last visible row sends message 200 to the handler, which opens the coupon
 * manager and hides the footer. The close and view buttons each record a "home" statistics tap
 * first. Close finishes the screen, and view opens the coupon manager for "MDCoupons". lastItem
 * and mCouponItemResp are static, so every instance shares them.
 */
package com.hs.yjseller.home.popmanager.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CouponItemAdapter;
import com.hs.yjseller.entities.CouponItem;
import com.hs.yjseller.entities.CouponItemResp;
import com.hs.yjseller.home.popmanager.base.BasePopDialog;
import com.hs.yjseller.icenter.cardpack.CouponsManagerActivity;
import com.hs.yjseller.istatistics.IStatistics;

import java.util.List;

public class RemindCouponDialog extends BasePopDialog{

	private  ListView no_use_coupon;
	private  View moreView;

	/**
	 * Index of the last visible row, rewritten on every scroll callback and shared across
	 * instances.
	 */
	private  static int lastItem;
	private  Button iv_remind_btn;
	private  ImageView iv_remind_close;
	private  List<CouponItem> mCoupons;
	private  static CouponItemResp mCouponItemResp;
	private TextView iv_remind_title;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_remind_coupon);
		mCouponItemResp=(CouponItemResp) getIntent().getSerializableExtra("data");
		// getCoupons() is called on the extra directly, so the "data" extra must be present.
		mCoupons=mCouponItemResp.getCoupons();
		title = mCouponItemResp.getTitle();
		initView();
	}
	private void initView(){
		moreView = LayoutInflater.from(this).inflate(R.layout.remind_coupon_foot, null);
		iv_remind_close=(ImageView) findViewById(R.id.iv_remind_close);
		iv_remind_btn=(Button) findViewById(R.id.iv_remind_btn);
		no_use_coupon=(ListView) findViewById(R.id.no_use_coupon);
		iv_remind_title = (TextView) findViewById(R.id.iv_remind_title);
		initClick();
		iv_remind_title.setText(title);
		// For example, 15 coupons become the sublist of positions 0-9 and the footer is added,
		// which places it at position 10.
		if (mCoupons.size()>10) {
			no_use_coupon.addFooterView(moreView);
			mCoupons=mCoupons.subList(0, 10);
		}
		CouponItemAdapter couponItemAdapter = new CouponItemAdapter(this);
		couponItemAdapter.setPackageName("home");
		couponItemAdapter.setList(mCoupons);
		couponItemAdapter.setBgColor(R.color.white);
		couponItemAdapter.setScaleRate(1);
		no_use_coupon.setAdapter(couponItemAdapter);
		no_use_coupon.setOnScrollListener(new AbsListView.OnScrollListener(){ 
			@Override 
			public void onScrollStateChanged(AbsListView view, int scrollState) { 
				// With more than ten coupons, position 10 is the footer, so this fires only once
				// the list has been scrolled to its end and has come to rest.
				if (lastItem==10 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					moreView.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(200);
				}
			} 
			@Override 
			public void onScroll(AbsListView view, int firstVisibleItem, 
					int visibleItemCount, int totalItemCount) { 
				// For example, first visible row 3 with 8 rows on screen gives lastItem 10.
				lastItem = firstVisibleItem + visibleItemCount -1;
			} 
		}); 
	}

	/**
	 * Created during construction, so it runs on the thread that built the activity. Message 200
	 * opens the coupon manager without the "getPn" extra, then hides the footer again.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				Intent it = new Intent(RemindCouponDialog.this,CouponsManagerActivity.class);
				RemindCouponDialog.this.startActivity(it);
				moreView.setVisibility(View.GONE);
			}
		}
	};
	private void initClick(){
		iv_remind_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				IStatistics.getInstance(RemindCouponDialog.this).pageStatistic("home","know","tap");
				finish();
			}
		});
		iv_remind_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				IStatistics.getInstance(RemindCouponDialog.this).pageStatistic("home","viewpurse","tap");
				// Unlike the close button, this leaves the dialog open beneath the coupon manager.
				RemindCouponDialog.this.startActivity(new Intent(RemindCouponDialog.this, CouponsManagerActivity.class).putExtra("getPn", "MDCoupons"));
			}
		});
	}
}
