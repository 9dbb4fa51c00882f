/*
 * Full-screen pager over a product's images, started for a result by the share screen. The
 * product, the price and QR-code flags, a position map and the starting page all arrive as intent
 * extras. They are handed to MultiPicPagerAdapter, and a circle indicator follows the pager. On
 * every resume an animated guide is considered, but a stored flag means it plays only the first
 * time. When the price flag is on, finishing returns the adapter's price-position map to the
 * caller.
 */
package com.hs.yjseller.goodstuff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MultiPicPagerAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ShareImagesJsonObject;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiImageDetailActivity extends BaseActivity {

	private ViewPager vp_multi_pic = null;
	private CirclePageIndicator circlePageIndicator = null;
	private int[] margin = { 0, 0 };
	private ImageView guideImageView;
	private AnimationDrawable animDrawable;
	private static final String POSITION = "position";
	private static final String CHECK_POSITION = "checkPosition";
	private static final String MARKET_PRODUCT = "product";
	private static final String HAS_QRCODE = "hasQrcode";
	private static final String HAS_PRICE = "hasPrice";
	private MarketProduct product;
	private boolean hasPrice;
	private boolean hasQrcode;
	private int checkPosition;
	/**
	 * Map from an integer key to an int[] position. It is passed into the adapter and, when
	 * hasPrice is set, replaced by the adapter's map on finish.
	 */
	private HashMap<Integer, int[]> positionMap;


	/**
	 * context is cast to Activity for startActivityForResult, so it must be one. The caller gets
	 * the map back in onActivityResult under requestCode, and checkPositon picks the first page
	 * shown.
	 */
	public static void startActivity(Context context, int requestCode, MarketProduct product, boolean hasPrice, boolean hasQrcode, HashMap<Integer, int[]> positionMap, int checkPositon) {
		Intent it = new Intent(context, MultiImageDetailActivity.class);
		it.putExtra(MARKET_PRODUCT, product);
		it.putExtra(HAS_QRCODE, hasQrcode);
		it.putExtra(HAS_PRICE, hasPrice);
		it.putExtra(POSITION, positionMap);
		it.putExtra(CHECK_POSITION, checkPositon);
		((Activity)context).startActivityForResult(it, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_image_detail);
		product = (MarketProduct) getIntent().getSerializableExtra(MARKET_PRODUCT);
		hasQrcode = getIntent().getBooleanExtra(HAS_QRCODE, false);
		hasPrice = getIntent().getBooleanExtra(HAS_PRICE, false);
		positionMap = (HashMap<Integer, int[]>) getIntent().getSerializableExtra(POSITION);
		// With no extra, the pager opens on page 0.
		checkPosition = getIntent().getIntExtra(CHECK_POSITION, 0);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startGuide();
	}

	private void initView(){
		RelativeLayout rootReLay = (RelativeLayout) findViewById(R.id.rootReLay);
		// Tapping the background closes the screen through the overridden finish, so the result is
		// still set.
		rootReLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		MultiPicPagerAdapter adapter = new MultiPicPagerAdapter(this);
		adapter.setProduct(product, hasQrcode, hasPrice, positionMap);
		adapter.setData(getImageList());
		vp_multi_pic = (ViewPager) findViewById(R.id.vp_multi_pic);
		vp_multi_pic.setAdapter(adapter);
		// Runs after setAdapter so that the index refers to the adapter's data.
		vp_multi_pic.setCurrentItem(checkPosition);
		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circlePageIndicator);
		circlePageIndicator.setViewPager(vp_multi_pic);
		guideImageView = (ImageView) findViewById(R.id.guideImageView);
	}
	
	private ArrayList<String> getImageList(){
		ArrayList<String> list = new ArrayList<String>();
		// Share-image URLs take priority. Only a null or empty share list falls back to the
		// product's own images.
		List<ShareImagesJsonObject> shareImagesJson= product.getShareImagesJson();
		if(shareImagesJson != null && !shareImagesJson.isEmpty()){
			for (ShareImagesJsonObject temp : shareImagesJson) {
				list.add(temp.getUrl());
			}
		}else{
			list.addAll(product.getImages());
		}
		return list;
	}

	private void startGuide() {
		// Loading the animation frames can run out of memory; in that case the guide is skipped
		// entirely and no click listener is attached.
		try {
			guideImageView.setImageResource(R.drawable.multi_guide);
			animDrawable = (AnimationDrawable) guideImageView.getDrawable();
		}catch (OutOfMemoryError e){
			return;
		}
		// When the stored flag is true, the animation plays and the flag is cleared, so later
		// resumes take the else branch. That branch detaches the drawable and hides the view.
		if (GlobalSimpleDB.getBoolean(this, "FIRST_MULTI_PICTURE_GUIDE")) {
			guideImageView.setVisibility(View.VISIBLE);
			animDrawable.start();
			GlobalSimpleDB.store(this, "FIRST_MULTI_PICTURE_GUIDE", false);
		} else {
			guideImageView.setImageDrawable(null);
			guideImageView.setVisibility(View.GONE);
		}
		guideImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the guide stops a running animation and hides it.
				if (animDrawable.isRunning()) {
					animDrawable.stop();
				}

				guideImageView.setVisibility(View.GONE);
			}
		});
	}
	@Override
	public void finish() {
		// Without hasPrice no result is set, so the caller gets RESULT_CANCELED with null data and
		// keeps its own map.
		if(hasPrice){
			HashMap<Integer,int[]> map = ((MultiPicPagerAdapter)vp_multi_pic.getAdapter()).getPricetPosition();
			Intent intent = new Intent();
			intent.putExtra(POSITION, map);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}


}
