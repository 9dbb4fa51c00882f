/*
 * Shows a web page with one bottom button that turns a shop's training service on or off. The
 * intent extra "closed" picks the button: "1" means the service is on, so the button offers to
 * close it behind a confirmation dialog, while any other value offers to open it at once. Either
 * path sends a shop edit with only training_service set. A successful reply reaches refreshUI
 * under the same request id and closes the activity.
 */
package com.hs.yjseller.shopmamager.settings;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.BaseWebViewActivity;

/**
 * @Description:萌主商户培训服务开通
 */

public class TrainServiceMengZhuActivity extends BaseWebViewActivity{
	
	/**
	 * Raw value of the "closed" extra. Only the exact string "1" counts as enabled, so null or any
	 * other value shows the open button.
	 */
	private String trainStatus ;

    protected final int REQ_ID_SHOP_EDIT = 1000;
	private RelativeLayout layoutContainer =null;

	@Override
	public void afterInitSetting() {
		super.afterInitSetting();
		init();
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		
		switch (taskId) {
			case REQ_ID_SHOP_EDIT:
				// On success the screen closes; on failure it stays open so the user can press the
				// button again.
				if(msg.getIsSuccess()){
                    finish();
                }
				break;
		}
	}
	/**
	 * 初始化
	 */
	private void init(){
		setTitle(R.string.usertraining);
		
		// Read before initBottomView, because both the button text and the click path depend on
		// this value.
		trainStatus = getIntent().getStringExtra("closed");
		
		initWebView();
		initBottomView();
	}
	/**
	 * 初始化WebView
	 */
	private void initWebView(){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getWebview().getLayoutParams();
		// Adds a 20 dp top margin and lets the web view take its content height, so the bottom
		// container can sit right after it.
		params.setMargins(0, Util.dpToPx(getResources(), 20), 0, 0);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWebview().setLayoutParams(params);
    }
	/**
	 * 初始化底部
	 */
	private void initBottomView(){
		layoutContainer = getLayoutContainer();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
		// Clearing ALIGN_PARENT_BOTTOM and anchoring BELOW the web view makes the button follow
		// the page content instead of staying pinned to the screen bottom.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		params.addRule(RelativeLayout.BELOW, getWebview().getId());
		params.setMargins(0, Util.dpToPx(getResources(), 20), 0, Util.dpToPx(getResources(), 20));
		
		layoutContainer.removeAllViews();
		View bottomView = LayoutInflater.from(this)
				.inflate(R.layout.sale_rights_layout, null);
		Button btn = (Button) bottomView.findViewById(R.id.btn);
		if("1".equals(trainStatus)){
			btn.setText("关闭此功能");
			btn.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
		}else{
			btn.setText("开通");
			btn.setBackgroundResource(R.drawable.common_button_background_orange);
		}
		// The view with id layout is hidden, so only the button part of the inflated view shows.
		bottomView.findViewById(R.id.layout).setVisibility(View.GONE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleBtnOnClick();
			}
		});
		layoutContainer.addView(bottomView);
	}
	
	private void handleBtnOnClick(){
		if ("1".equals(trainStatus)) {
			D.show(this, "提示", "确认关闭？",
					getResources().getString(R.string.cancel),
					getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button sends the close request; cancel leaves the
                            // service unchanged.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                shopEditTrainInfo(false);
                            }
						}
					});
		} else {
			shopEditTrainInfo(true);
		}
	}
	
	private void shopEditTrainInfo(boolean status){
		// A new Shop with only training_service set is sent: true maps to "1" and false to "0".
		Shop shop = new Shop();
		if(status){
			shop.setTraining_service("1");
		}else{
			shop.setTraining_service("0");
		}
		
		ShopRestUsage.edit(REQ_ID_SHOP_EDIT, getIdentification(), this,shop);
	}
}
