/*
 * Loads a web page and watches each resource it loads for a URL that carries a user id between two
 * keywords from the intent. It then opens that user's Taobao shop page and reads the shop id
 * through an injected JavaScript object. Control goes from onLoadResource (message 201, sent once)
 * to the handler, which loads the shop page. Next, pageFinished calls the bridge, the bridge sends
 * message 202, and the handler checks the page host. Depending on type, it either creates a move
 * task, whose reply refreshUI turns into saved flags and the progress screen, or it opens goods
 * selection.
 */
package com.hs.yjseller.shopmamager.house;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseCreateMoveHouseObject;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.IWebView.IWebViewClient;

/**
 * 已废弃
 */
@Deprecated
public class WebOauthActivity_3_0 extends BaseWebViewActivity {

	private RelativeLayout emptyReLay = null;
	private int type = 0;

	private String shelves = null;
	private String shop_keyword = null;
	private String userid_keyword = null;

	/**
	 * Set once a user-id URL is seen. It makes message 201 go out only once, and the bridge call
	 * and message 202 are acted on only after it is set.
	 */
	private boolean isGetUserIdComplete = false;
	private String taobao_shop_id = null;

	private final int OAUTH_TASK_ID = 1001;
	private final int START_MOVE_HOUSE_TASK_ID = 1002;

	private static final String SHOP_INDEX_URL = "https://shop.m.taobao.com/shop/shop_index.htm?userId=";

	/**
	 * True only for an https URL whose host is taobao.com or ends in ".taobao.com"; for example
	 * "m.taobao.com" passes, while "xtaobao.com" and an empty or null URL fail.
	 */
	private boolean isShopPage(String pageUrl) {
		if (Util.isEmpty(pageUrl)) {
			return false;
		}
		Uri uri = Uri.parse(pageUrl);
		String host = uri.getHost();
		return "https".equalsIgnoreCase(uri.getScheme()) && host != null
				&& (host.equalsIgnoreCase("taobao.com") || host.toLowerCase().endsWith(".taobao.com"));
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void afterInitSetting() {
		super.afterInitSetting();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		shop_keyword = getIntent().getStringExtra("shop_keyword");
		userid_keyword = getIntent().getStringExtra("userid_keyword");
		shelves = getIntent().getStringExtra("shelves");
		type = getIntent().getIntExtra("type", 0);
		addEmptyLayout();
		if (!Util.isEmpty(url)) {

			isGetUserIdComplete = false;
			// Bridge methods are called by the WebView off the main thread, so getInfo only posts
			// message 202 and the handler does the UI and network work.
			getWebview().addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void getInfo(String shop_id) {
					// An empty shop id is dropped and nothing is posted.
					if (!Util.isEmpty(shop_id)) {
						Message msg = new Message();
						msg.getData().putString("shop_id", shop_id);
						msg.what = 202;
						handler.sendMessage(msg);
					}
				}
			}, "WebOauthJS"); // 前面是本地注入对象，后面是对象名称
		}
	}

	private void addEmptyLayout() {
		// Added hidden; it is shown only when the create-task reply reports a count of 0.
		emptyReLay = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.none_taobao_layout, null);
		emptyReLay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		getLayoutContainer().addView(emptyReLay);
		emptyReLay.setVisibility(View.GONE);
		TextView emptyBtn = (TextView) emptyReLay.findViewById(R.id.emptyBtn);
		emptyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoveHouseActivity.startActivity(WebOauthActivity_3_0.this);
				finish();
			}
		});
	}

	@Override
	public void setWebViewClient() {
		getWebview().setWebViewClient(new IWebViewClient() {

			@Override
			public void pageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void pageFinished(WebView view, String url) {
				// The shop-id script is sent only after the user id is found, so it runs on page
				// loads from then on rather than on earlier pages.
				if (isGetUserIdComplete) {
					getWebview().loadUrl("javascript:window.WebOauthJS.getInfo(G_msp_shopId)");
				}
			}

			@Override
			public boolean needOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every URL itself.
				return false;
			}

			@Override
			public void onLoadResource(final WebView view, final String url) {
				if (AnalysisURLUtil.analysisThirdUrl(url, userid_keyword, shop_keyword)) {
					if(!isGetUserIdComplete){
						isGetUserIdComplete = true;
						Message msg = new Message();
						msg.getData().putString("url", url);
						msg.what = 201;
						handler.sendMessage(msg);
					}
				}
				// The parent handling runs for every resource, matched or not.
				super.onLoadResource(view, url);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 201) {
				String url = msg.getData().getString("url");
				// The user id is the text between the end of userid_keyword and the start of
				// shop_keyword; with keywords "uid=" and "&sid", a URL containing "uid=123&sid"
				// gives "123", which is encoded before it is added to the shop page URL.
				String taobao_user_id = url.substring(url.indexOf(userid_keyword) + userid_keyword.length(), url.indexOf(shop_keyword));
				getWebview().loadUrl(SHOP_INDEX_URL + Uri.encode(taobao_user_id));
			} else if (msg.what == 202) {
				// Drops shop ids that arrive before a user id was found or while the WebView is on
				// a page that isShopPage rejects.
				if (!isGetUserIdComplete || !isShopPage(getWebview().getUrl())) {
					return;
				}
				taobao_shop_id = msg.getData().getString("shop_id");
				// Type 0 moves the whole shop at once; any other type lets the user pick goods
				// first.
				if(type == 0){
					showProgressDialog();
					GoodsRestUsage.createMoveHouseTaskList(WebOauthActivity_3_0.this, START_MOVE_HOUSE_TASK_ID, getIdentification(), taobao_shop_id, null, shelves);
				}else{
					SelectGoodsNeedMoveActivity_3_0.startActivity(WebOauthActivity_3_0.this, "选择商品", taobao_shop_id, shelves);
					dismissProgressDialog();
					finish();
				}

			}
		}

	};

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case START_MOVE_HOUSE_TASK_ID:
			if (msg.getIsSuccess()) {
				ResponseCreateMoveHouseObject obj = (ResponseCreateMoveHouseObject) msg.getObj();
				// A nonzero count saves the flags that StartGoodsNeedMoveActivity reads
				// ("move_all_id" set to "true" marks a whole-shop move) and opens that screen.
				if(Integer.parseInt(obj.getCount()) != 0){
					UserSimpleDB.saveUserString(this, "move_house_id", "true");
					UserSimpleDB.saveUserString(this, "move_all_id", "true");
					UserSimpleDB.saveUserString(this, "taobao_id", "" + taobao_shop_id);
					StartGoodsNeedMoveActivity.startActivity(this);
					finish();
				}else{
					this.emptyReLay.setVisibility(View.VISIBLE);
				}
			} else {
				// Any failed create request is shown as having no goods to move, and the screen
				// closes.
				ToastUtil.showCenterForBusiness(this, "没有可搬家的商品哦");
				finish();
			}
			break;
			default:break;
		}
		dismissProgressDialog();
	}
	
}
