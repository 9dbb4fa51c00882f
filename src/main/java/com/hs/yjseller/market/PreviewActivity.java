/*
 * Shows a product or shop preview page in the shared web view screen, with a share button on the
 * right. The static starters put the title, URL and share flag into the intent. afterInitSetting
 * reads the product or shop to pick the title and the button's visibility, and rightClick shares
 * whichever one is present. Links in the page go to AnalysisURLUtil first.
 */
package com.hs.yjseller.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.shopmamager.settings.ShopManagerSettingActivity;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.IWebView.IWebViewClient;

public class PreviewActivity extends BaseWebViewActivity {
	private MarketProduct marketProduct = null;
	/**
	 * Static, and set by the starters after startActivity; when true, afterInitSetting clears
	 * isHiddenShareBtn so the share button shows.
	 */
	private static boolean isHidde = false;
	private Shop shop = null;

	public static void startActivityOnlyUrl(Context context, String title, String url) {
		Intent intent = new Intent(context, PreviewActivity.class);
		intent.putExtra("isHiddenShareBtn", true);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
		isHidde = false;
	}

	public static void startActivityOnlyUrl(Context context, String title, String url, Shop shop) {
		Intent intent = new Intent(context, PreviewActivity.class);
		intent.putExtra("isHiddenShareBtn", false);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("shop", shop);
		context.startActivity(intent);
		isHidde = true;
	}

	@Override
	public void afterInitSetting() {
		super.afterInitSetting();
		marketProduct = (MarketProduct)getIntent().getSerializableExtra("marketProduct");
		shop = (Shop)getIntent().getSerializableExtra("shop");
		settingTxtView.setVisibility(View.GONE);
		setRightBtnOnlyImage(0, R.drawable.icon_black_share, 0, 0);
		hideMoreDropDownView(true);
		// A product takes the given title or the default product title, a shop does the same with
		// its own default, and otherwise the given title is used.
		if (marketProduct != null) {
			if (Util.isEmpty(title)) {
				setTitle("商品预览");
			} else {
				setTitle(title);
			}
		} else if (shop != null) {
			setTitle(Util.isEmpty(title) ? "店铺预览" : title);
		} else if (marketProduct != null) {
			setTitle("商品预览");
		} else {
			setTitle(title);
		}
		if (isHidde) {
			isHiddenShareBtn = false;
		}
		if (isHiddenShareBtn) {
			hideRightBtn(true);
		} else {
			hideRightBtn(false);
		}

	}

	
	@Override
	public void setWebViewClient() {
		getWebview().setWebViewClient(new IWebViewClient() {
			
			@Override
			public void pageStarted(WebView webView, String url, Bitmap favicon) {

			}
			
			@Override
			public void pageFinished(WebView webView, String url) {
				
			}
			
			@Override
			public boolean needOverrideUrlLoading(WebView view, String url) {
				// Every URL returns true, so the WebView never loads it itself; it is loaded here
				// only when analysisUrl reports it did not handle it.
				if(!AnalysisURLUtil.analysisUrl(PreviewActivity.this,url)){
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	@Override
	public void rightClick() {
		// A product takes precedence over a shop; with neither, the click does nothing.
		if (marketProduct != null) {
			ShareUtil.shareGoods(this, null, marketProduct);
		} else if (shop != null) {
			ShareUtil.shareShop(this);
		}
	}

	
	@Override
	public void settingClick() {
		super.settingClick();
		ShopManagerSettingActivity.startActivity(this);
	}
}
