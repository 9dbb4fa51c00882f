/*
 * Settings screen for new-message notifications, with two switches (message detail in
 * notifications, night quiet mode) and a clear-chat-data action. Flipping a switch sends a shop
 * edit request carrying only the shop id and the changed field. refreshUI matches the reply by
 * request id: on success it commits the value to the in-memory shop and the local settings store,
 * on failure it flips the switch back. The shared reverting flag mutes both switch listeners
 * during that flip, so undoing a failed change does not send a second request.
 */
package com.wellatra.indiana.icenter.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.database.SettingSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.AppConfig;
import com.hs.yjseller.entities.Model.ClientConfig;
import com.wellatra.indiana.entities.Shop;
import com.wellatra.indiana.httpclient.ShopRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.IosAlertDialog;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.SwitchButton;

public class NewMsgNotifyActivity extends BaseActivity{
	/**
	 * Task ids passed to the REST layer and matched in refreshUI; they only need to differ from
	 * each other within this screen.
	 */
	private final int REQ_ID_EDIT_NOTIFY_DETAIL = 1001;
	private final int REQ_ID_EDIT_NIGHT_QUITE = 1002;
	private final int REQ_ID_CLEAR_CHAT_DATA = 1003;
	private SwitchButton switch_notify_msg_detail = null;
	private SwitchButton switch_night_quite = null;
	/**
	 * True only while refreshUI is undoing a failed change, so the switch listeners skip saving.
	 */
	private boolean reverting = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_msg_notify);
		initView();
	}
	
	private void initTitlebar(){
		TextView titleTxtView = (TextView)findViewById(R.id.titleTxtView);
		titleTxtView.setText(R.string.xinxiaoxitongzhi);
	}
	
	private void initView(){
		initTitlebar();
		initSoundLayout();
		initSwitchNotifyMsgDetail();
		initSwitchNightQuite();
		initClearChatData();
	}
	
	private void initSoundLayout(){
		RelativeLayout layout_sound = (RelativeLayout)findViewById(R.id.layout_sound);
		layout_sound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	private void initSwitchNotifyMsgDetail(){
		switch_notify_msg_detail = (SwitchButton)findViewById(R.id.switch_notify_msg_detail);
		switch_notify_msg_detail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!reverting){
					saveNotifyDetailSetting(isChecked);
				}
			}
		});
		
		// Detail defaults to shown; only a stored config whose app flag is exactly 0 hides it,
		// while no shop, an empty config string or any other flag value keep it shown.
		boolean bShow = true;
		if (IndApplication.getInstance().getShop() != null){
			String con=IndApplication.getInstance().getShop().getClient_config();
			if(!Util.isEmpty(con)){
				ClientConfig config = new Gson().fromJson(con,ClientConfig.class);
				if(config!=null&& config.getApp().getIs_show_detail_in_notice() == 0){
					bShow = false;
				}
			}
		}
		// Applies the decided state to the switch, the in-memory shop config and the local store
		// in one place, the same path refreshUI uses after a successful save.
		setNotifyDetail(bShow);
	}
	
	private void initSwitchNightQuite(){
		switch_night_quite = (SwitchButton)findViewById(R.id.switch_night_quite);
		// The initial state is read from the local store before the listener is attached, so
		// restoring it does not send an edit request.
		switch_night_quite.setChecked(SettingSimpleDB.getBoolean(this, SettingSimpleDB.getNightAntiHarassmentKey()));
		switch_night_quite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!reverting){
					saveNightQuiteSetting(isChecked);
				}
			}
		});
	}
	
	private void initClearChatData(){
		TextView tv_clear_chat_data=(TextView)findViewById(R.id.tv_clear_chat_data);
		tv_clear_chat_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IosAlertDialog alterdialog = new IosAlertDialog(NewMsgNotifyActivity.this);
				alterdialog.setCancelTextSize(15);
				alterdialog.setCancelTextColor(getResources().getColor(R.color.black4));
				// A single option, so it is index 0 in the listener below.
				alterdialog.setBtnGruops(new String[]{"清空聊天记录"}, new int[]{15, 19}, new int[]{R.color.grey38, R.color.red4});
				alterdialog.setListener(new IosAlertDialog.onBtnClick() {
					@Override
					public void onClick(int index) {
						if (index == 0){
							requestClearChatData();
						}
					}
				});
				alterdialog.show();
			}
		});
	}
	
	private void requestClearChatData(){
		showProgressDialog();
	}
	
	private String getNotifyDetailConfig() {
		ClientConfig config = new ClientConfig();
		AppConfig app = new AppConfig();
		// Reads the switch after it has changed, so the JSON carries the new value, 1 for shown
		// and 0 for hidden; only the app detail flag is filled in.
		app.setIs_show_detail_in_notice(switch_notify_msg_detail.isChecked() ?1 : 0);
		config.setApp(app);
		return new Gson().toJson(config);
	}
	
	/**
	 * With no shop loaded nothing is sent and the switch keeps its new position without any reply
	 * to confirm or undo it.
	 */
	private void saveNotifyDetailSetting(boolean isChecked){
		if (IndApplication.getInstance().getShop() != null){
			Shop shop = new Shop();
			shop.setShop_id(IndApplication.getInstance().getShop().getShop_id());
			shop.setClient_config(getNotifyDetailConfig());
			ShopRestUsage.edit(REQ_ID_EDIT_NOTIFY_DETAIL, getIdentification(), this, shop);
		}
	}
	
	private void saveNightQuiteSetting(boolean isChecked){
		if (IndApplication.getInstance().getShop() != null){
			Shop shop = new Shop();
			shop.setShop_id(IndApplication.getInstance().getShop().getShop_id());
			// The server field takes the strings "1" and "0", while the local store keeps a
			// boolean.
			shop.setNight_anti_interference(isChecked ? "1" : "0");
			ShopRestUsage.edit(REQ_ID_EDIT_NIGHT_QUITE, getIdentification(), this, shop);
		}
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch(taskId){
		case REQ_ID_EDIT_NOTIFY_DETAIL:
			if (msg.getIsSuccess()){
				// Re-running setNotifyDetail with the already-set state writes the new config into
				// the cached shop and the local store.
				setNotifyDetail(switch_notify_msg_detail.isChecked());
			}else{
				reverting = true;
				// Setting the opposite of the current state restores the value from before the
				// user's tap, e.g. a failed switch-off puts it back on.
				switch_notify_msg_detail.setChecked(switch_notify_msg_detail.isChecked() ? false : true);
				reverting = false;
			}
			break;
		case REQ_ID_EDIT_NIGHT_QUITE:
			if (msg.getIsSuccess()){
				IndApplication.getInstance().getShop().setNight_anti_interference(switch_night_quite.isChecked() ? "1" : "0");
				// Stored under the same key initSwitchNightQuite reads, so the screen reopens with
				// the confirmed value.
				SettingSimpleDB.store(this, SettingSimpleDB.getNightAntiHarassmentKey(), switch_night_quite.isChecked());
			}else{
				reverting = true;
				switch_night_quite.setChecked(switch_night_quite.isChecked() ? false : true);
				reverting = false;
			}
			break;
		case REQ_ID_CLEAR_CHAT_DATA:
			if (msg.getIsSuccess()){
				// The progress dialog is dismissed only on success here.
				dismissProgressDialog();
				ToastUtil.showCenter(NewMsgNotifyActivity.this, "清理完毕");
			}
			break;
		}
	}
	
	private void setNotifyDetail(boolean show){
		switch_notify_msg_detail.setChecked(show);
		if (IndApplication.getInstance().getShop() != null){
			IndApplication.getInstance().getShop().setClient_config(getNotifyDetailConfig());
		}
		// This key is written here but not read anywhere in this screen.
		SettingSimpleDB.store(NewMsgNotifyActivity.this, "SETTING_NOTIFY_DETAIL", show);
	}
	
	
}
