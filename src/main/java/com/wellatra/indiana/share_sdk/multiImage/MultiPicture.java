/*
 * A ShareSDK custom platform named after its simple class name, with sort id 17, whose share and
 * authorization hooks do nothing. setMarketProduct writes a static field, so one product value is
 * shared by every instance.
 */
package com.wellatra.indiana.share_sdk.multiImage;

import android.content.Context;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import com.wellatra.indiana.entities.MarketProduct;

/**
 * 多张图片分享
 * 
 */
public class MultiPicture extends CustomPlatform {

	public MultiPicture(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Resolves to "MultiPicture", which getName reports.
	 */
	public static final String NAME = MultiPicture.class.getSimpleName();

	private Context mContext;
	private static MarketProduct marketProduct;

	public static void setMarketProduct(MarketProduct marketProduct) {
		MultiPicture.marketProduct = marketProduct;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getSortId() {
		return 17;
	}

	@Override
	public void share(Platform.ShareParams params) {

	}

	@Override
	protected boolean checkAuthorize(int action, Object extra) {
		return false;
	}



}
