/*
 * Lets the user type a shop key, confirm it in a dialog and send it to the server as an edit of
 * the cached shop. A text watcher switches the save button background and the clear icon between
 * an empty and a non-empty look, and the button's tag remembers the last state. The confirmation's
 * positive button posts the request. The reply comes back through refreshUI, which on success
 * copies the key into the cached shop and shows a dialog that closes the screen.
 */
package com.hs.yjseller.icenter.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;

import java.util.Locale;

public class ShopKeyActivity extends BaseActivity {

	/**
	 * Request id passed to ShopRestUsage.edit and matched in refreshUI to pick out the reply to
	 * this screen's save.
	 */
	private final int REQ_ID_EDIT_SHOP_KEY = 1001;
	private EditText et_shopkey = null;
	private ImageView iv_clear = null;
	private TextView tv_save = null;
	
	@Override protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_key);

		initView();
	}

	private void initTitlebar(){
		TextView titleText = (TextView)findViewById(R.id.titleTxtView);
		titleText.setText(R.string.activity_center_setting_shop_key_label);
	}
	
	private void initView(){
		initTitlebar();
		// The watcher registered here calls btnStatus, which reads tv_save; this works only
		// because it fires on later edits, after initSaveBtn has set tv_save and its tag.
		initEditText();
		initSaveBtn();
	}
	
	private void initEditText(){
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_clear.setVisibility(View.GONE);
		iv_clear.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v){
				et_shopkey.setText("");
			}
		});
		
		et_shopkey = (EditText) findViewById(R.id.et_shopkey);
		et_shopkey.addTextChangedListener(new TextWatcher(){
			@Override public void onTextChanged(CharSequence charSequence, int start, int before, int count){
			}
			
			@Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after){
			}
			
			@Override public void afterTextChanged(Editable editable){
				btnStatus(Util.isEmpty(editable.toString()));
			}
		});
	}
	
	private void initSaveBtn(){
		tv_save = (TextView) findViewById(R.id.tv_save);
		// Starts as true to match the empty field, so the first character typed counts as a change
		// in btnStatus.
		tv_save.setTag(true);
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				String str = et_shopkey.getText().toString();
				
				// The grey look does not disable the button, so this length check is what stops an
				// empty key from being saved.
				if (str.length()>0) {
						doSaveAlert();
				} 
			}
		});
	}
	
	// The save button's tag holds whether the key field was empty at the last update
	private void btnStatus(boolean enabled){
		boolean old_enabled = (boolean) tv_save.getTag();

		// Acts only when emptiness flips: typing "a" into an empty field gives false against the
		// stored true, so the button turns orange and the clear icon appears; typing "b" next
		// gives false again and nothing is redrawn.
		if(old_enabled!=enabled){
			tv_save.setTag(enabled);
			
			if (enabled) {
				tv_save.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
				iv_clear.setVisibility(View.GONE);
			} else {
				tv_save.setBackgroundResource(R.drawable.common_button_background_orange);
				iv_clear.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void doSaveAlert() {
		String strShopKey = String.format(Locale.getDefault(),
				getResources().getString(R.string.activity_shop_key_alert), et_shopkey.getText().toString());
		new AlertDialog.Builder(this).setTitle(R.string.tishi).setMessage(strShopKey)
				.setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
					@Override 
					public void onClick(DialogInterface dialog, int which) {
						doSave();
					}
				}).setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
					@Override 
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}
	
	private void doSave() {
		Shop shop_in_cache = VkerApplication.getInstance().getShop();
		// With no cached shop there is no shop id to send, so nothing happens and no progress
		// dialog is shown.
		if (shop_in_cache != null) {
			showProgressDialog();
			String shop_key = et_shopkey.getText().toString();
			Shop shop = new Shop();
			shop.setShop_id(VkerApplication.getInstance().getShop().getShop_id());
			shop.setShop_key(shop_key);
			ShopRestUsage.edit(REQ_ID_EDIT_SHOP_KEY, getIdentification(), this, shop);
		}
	}
	
	@Override public void refreshUI(int notifyCmdType, final MSG msg){
		super.refreshUI(notifyCmdType, msg);
		// The progress dialog is dismissed on every callback; a failed save or another command
		// type shows nothing further here.
		dismissProgressDialog();

		if (notifyCmdType == REQ_ID_EDIT_SHOP_KEY) {
			if (msg.getIsSuccess()) {
				// The cached shop's key is set from the field's text as it stands when the reply
				// arrives.
				VkerApplication.getInstance().getShop().setShop_key(et_shopkey.getText().toString()); 
				D.show(this, getString(R.string.chenggong), getString(R.string.yibaocun), onClickListener);
			}
		}
	}

	private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		@Override 
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};
	
}
