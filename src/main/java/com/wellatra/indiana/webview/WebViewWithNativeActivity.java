/*
 * Shows a web page with a native panel under it for switching the shop's sale-rights feature on or
 * off. afterInitSetting reads SaleRightsInfo from the Intent, closes the activity if it is
 * missing, and otherwise inflates the panel. Turning the feature off needs a confirmation dialog;
 * turning it on needs the agreement checkbox to be ticked. Both send a shop edit request whose
 * successful result, delivered to refreshUI, closes the activity.
 */
package com.wellatra.indiana.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.SaleRightsInfo;
import com.wellatra.indiana.entities.Shop;
import com.wellatra.indiana.httpclient.ShopRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.Util;

import java.util.Locale;

public class WebViewWithNativeActivity extends BaseWebViewActivity{
	private final int REQ_ID_SHOP_EDIT = 1000;
	
	private SaleRightsInfo saleRightsInfo = null;
	
	private ImageView iv_checkbox = null;
	private TextView tv_agreement = null;
	private Button btn = null;

	@Override
	public void afterInitSetting() {
		super.afterInitSetting();
		
		// Runs before the first page load, so a missing extra finishes the activity before
		// anything else is set up.
		saleRightsInfo = (SaleRightsInfo) getIntent().getSerializableExtra("saleRightsInfo");
		
		if( saleRightsInfo != null ){
			initSaleRightsInfoLayouts();
		}else{
			finish();
		}
	}
	
	private void initSaleRightsInfoLayouts(){
		// 修改布局
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getWebview().getLayoutParams();
		lp.setMargins(0, Util.dpToPx(getResources(), 20.0F), 0, 0);
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		getWebview().setLayoutParams(lp);
		
		// 设置下方布局
		RelativeLayout layout = getLayoutContainer();
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		lp2.addRule(RelativeLayout.BELOW, getWebview().getId());
		lp2.setMargins(0, Util.dpToPx(getResources(), 20.0F), 0, Util.dpToPx(getResources(), 20.0F));
		View view = LayoutInflater.from(this).inflate(R.layout.sale_rights_layout, null);
		layout.addView(view);
		
		LinearLayout layout_inflate = (LinearLayout) view.findViewById(R.id.layout);
		iv_checkbox = (ImageView) view.findViewById(R.id.iv_checkbox);
		iv_checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkboxClick();
			}
		});
		
		tv_agreement = (TextView) view.findViewById(R.id.tv_agreement);
		tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_agreement.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent it = new Intent( WebViewWithNativeActivity.this , BaseWebViewActivity.class);
				it.putExtra(EXTRA_URL, saleRightsInfo.getAgreement_url());
				it.putExtra(EXTRA_IS_HIDDEN_MORE_MENU_KEY, true);
				it.putExtra(EXTRA_IS_HIDDEN_SHARE_BTN_KEY, true);
				startActivity(it);
			}});
		btn = (Button) view.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the feature is on, the button asks for confirmation and turns it off only
				// on the positive button.
				if(saleRightsInfo.isRights_status()){
					D.show(WebViewWithNativeActivity.this, "", String.format(Locale.getDefault(), getResources().getString(R.string.sale_rights_tips), saleRightsInfo.getDefault_rights_days()), getResources().getString(R.string.cancel), getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == DialogInterface.BUTTON_POSITIVE){
								shopEditRightsInfo(false);
							}
						}
					});
				}else{
					// When the feature is off, it is turned on only if the checkbox tag is true.
					// The tag is set only in this off state, which is also the only state that
					// reads it.
					if((Boolean) iv_checkbox.getTag()){
						shopEditRightsInfo(true);
					}
				}
			}
		});
		
		if(saleRightsInfo.isRights_status()){
			layout_inflate.setVisibility(View.GONE);
			btn.setText("关闭此功能");
			btn.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
		}else{
			layout_inflate.setVisibility(View.VISIBLE);
			iv_checkbox.setTag(true);
			btn.setText("开通");
			btn.setBackgroundResource(R.drawable.common_button_background_orange);
		}
	}
	
	/**
	 * Flips the Boolean tag and restyles the button, agreement text and checkbox to match. The tag
	 * starts as true, so the first tap unticks it.
	 */
	private void checkboxClick(){
		boolean tag = (Boolean) iv_checkbox.getTag();
		if(tag){
			btn.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
			tv_agreement.setTextColor(getResources().getColor(R.color.grey30));
			iv_checkbox.setImageResource(R.drawable.btn_uncheck);
			iv_checkbox.setTag(false);
		}else{
			btn.setBackgroundResource(R.drawable.common_button_background_orange);
			tv_agreement.setTextColor(getResources().getColor(R.color.common_orange));
			iv_checkbox.setImageResource(R.drawable.btn_checked);
			iv_checkbox.setTag(true);
		}
	}
	
	/**
	 * Sends a Shop that carries only the sale-rights info from the application's current shop,
	 * with its status set to the requested value.
	 */
	private void shopEditRightsInfo(boolean status){
		Shop shop = new Shop();
		shop.setSale_rights_info(IndApplication.getInstance().getShop().getSale_rights_info());
		shop.getSale_rights_info().setRights_status(status);
		ShopRestUsage.edit(REQ_ID_SHOP_EDIT,getIdentification(),WebViewWithNativeActivity.this, shop);
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		// A successful edit closes the screen; a failed one leaves it open. Every result is still
		// passed on to super.
		switch (taskId) {
			case REQ_ID_SHOP_EDIT:
				if(msg.getIsSuccess()){
					finish();
				}
				break;
		}
		super.refreshUI(taskId, msg);
	}
}
